/*
 * DonateStatusSource that asks DonateService on every call and caches nothing; each answer becomes
 * a DonateStatus of 1 or 0.
 */
package app.donate;

import android.content.Context;
import android.os.Bundle;

import donateservice.DonateService;

/**
 * Donation statuses as the intent service knows them: 1 when the request's intent is donated
 * there, else 0.
 */
public final class DonateStatusRemoteStore implements DonateStatusSource {
    private final Context context;

    public DonateStatusRemoteStore(Context context) {
        this.context = context;
    }

    @Override
    public DonateStatus getStatus(int appType) {
        // Any donated count above zero counts as donated, so a count of 3 yields status 1 and a
        // count of 0 yields 0.
        return new DonateStatus(DonateService.getInstance(context).getDonatedCount(appType) > 0 ? 1 : 0);
    }

    @Override
    public DonateStatus getStatusByKey(DonateRequest request) {
        if (request == null) {
            return new DonateStatus();
        }
        return new DonateStatus(DonateService.getInstance(context).isDonated(request.getType(), request.getIntentEntityId()) ? 1 : 0);
    }

    @Override
    public DonateStatus getStatusWithExtras(DonateRequest request, Bundle bundle) {
        // The extras are ignored, so the answer matches getStatusByKey.
        return getStatusByKey(request);
    }
}
