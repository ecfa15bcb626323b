/*
 * Fire-and-forget command that sends one reporting event with a fixed event id, the given start
 * time, a zero duration and caller-supplied parameters. doCommand runs the base command and then
 * calls cancel(), and callBack ignores any reply.
 */
package account.sdk;

import android.os.Bundle;

public final class ReporterHelper extends CommandBase {

    public final String eventId;
    public final String startTime;
    public final String duration;
    public final Bundle singleParams;

    /**
     * Only startTime and the parameter Bundle vary; the Bundle is kept by reference and sent under
     * singleParams.
     */
    public ReporterHelper(String startTime, Bundle bundle) {
        this.eventId = "10122|011";
        this.startTime = startTime;
        this.duration = "0";
        this.singleParams = bundle;
    }

    @Override
    public final void onPrepareBundle(Bundle data) {
        AccountLog.info(tag, "appendParams");
        data.putString("eventId", eventId);
        data.putString("startTime", startTime);
        data.putString("duration", duration);
        data.putBundle("singleParams", singleParams);
    }

    @Override
    public final void doCommand() {
        super.doCommand();
        cancel();
    }

    @Override
    public final String getCommandType() {
        return "reporterHelper";
    }

    @Override
    public final void callBack(String command, Bundle ret) {

    }
}
