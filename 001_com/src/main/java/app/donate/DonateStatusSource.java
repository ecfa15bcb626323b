package app.donate;

import android.os.Bundle;

/**
 * Where a donation status can be looked up: by app type, by request, or by request with extras.
 * Status 0 means nothing is known.
 */
public interface DonateStatusSource {

    DonateStatus getStatus(int appType);

    DonateStatus getStatusByKey(DonateRequest request);

    DonateStatus getStatusWithExtras(DonateRequest request, Bundle bundle);
}
