/*
 * Base for every stage of an enable run: it holds the shared callback and an aborted flag, and
 * check returns false to stop a run or throws OpenPlanException.
 */
package app.openplan;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.OpenPlanException;

public abstract class OpenPlanStep {

    protected OpenPlanCallback callback;

    private Boolean aborted = false;

    public OpenPlanStep(OpenPlanCallback callback){
        this.callback = callback;
    }

    public boolean getAborted(){
        return aborted;
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public abstract boolean check(OrderDataBean orderDataBean,boolean active, int networkType) throws OpenPlanException;

}
