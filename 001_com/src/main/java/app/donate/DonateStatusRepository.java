/*
 * Resolves a donation status by asking a local store first and a remote store second, both built
 * from the same Context. It does this for three kinds of query: by app type, by request key, and
 * by request plus an extra Bundle. The first nonzero code wins at once, and a zero code falls
 * through to the next source.
 */
package app.donate;

import android.content.Context;
import android.os.Bundle;

/**
 * 捐赠状态的统一获取入口：先查第一个来源，状态为0时再查第二个来源，仍为0则返回默认状态。
 */
public final class DonateStatusRepository implements DonateStatusSource {
    public final DonateStatusLocalStore localSource;
    public final DonateStatusRemoteStore remoteSource;

    public DonateStatusRepository(Context context) {
        localSource = new DonateStatusLocalStore(context);
        remoteSource = new DonateStatusRemoteStore(context);
    }

    @Override
    public final DonateStatus getStatus(int appType) {
        // The local store must return a non-null status, because its code is read directly; a code
        // of 0 sends the query on to the remote store.
        DonateStatus localStatus = localSource.getStatus(appType);
        if (localStatus.getStatus() != 0) {
            return localStatus;
        }
        DonateStatus remoteStatus = remoteSource.getStatus(appType);
        if (remoteStatus.getStatus() != 0) {
            return remoteStatus;
        }
        // Both sources gave 0, so a fresh default status with code 0 is returned instead of either
        // source's object.
        return new DonateStatus();
    }

    @Override
    public final DonateStatus getStatusByKey(DonateRequest request) {
        DonateStatus localStatus = localSource.getStatusByKey(request);
        if (localStatus.getStatus() != 0) {
            return localStatus;
        }
        DonateStatus remoteStatus = remoteSource.getStatusByKey(request);
        if (remoteStatus.getStatus() != 0) {
            return remoteStatus;
        }
        return new DonateStatus();
    }

    @Override
    public final DonateStatus getStatusWithExtras(DonateRequest request, Bundle bundle) {
        DonateStatus localStatus = localSource.getStatusWithExtras(request, bundle);
        if (localStatus.getStatus() != 0) {
            return localStatus;
        }
        DonateStatus remoteStatus = remoteSource.getStatusWithExtras(request, bundle);
        if (remoteStatus.getStatus() != 0) {
            return remoteStatus;
        }
        return new DonateStatus();
    }
}
