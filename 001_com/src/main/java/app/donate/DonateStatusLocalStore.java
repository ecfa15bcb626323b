/*
 * In-memory DonateStatusSource backed by a concurrent map. put stores a status with its timestamp
 * under the prefixed key, and every lookup applies the same prefix, so int app types and entity
 * ids share one key space.
 */
package app.donate;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Donation statuses remembered in this process, keyed with the "_V_" prefix: by app type, or by
 * the request's intent entity id.
 */
public final class DonateStatusLocalStore implements DonateStatusSource {
    private final Map<String, DonateCacheEntry> entries = new ConcurrentHashMap<>();

    /**
     * The context is accepted but not kept, and entries live only as long as this object.
     */
    public DonateStatusLocalStore(Context context) {
    }

    public void put(String key, DonateStatus status) {
        // ConcurrentHashMap rejects null keys and values, so nulls are dropped here instead of
        // throwing.
        if (key == null || status == null) {
            return;
        }
        DonateCacheEntry entry = new DonateCacheEntry();
        entry.donateStatus = status;
        entry.updateTime = System.currentTimeMillis();
        entries.put(PrefixUtils.addVPrefix(key), entry);
    }

    private DonateStatus find(String key) {
        DonateCacheEntry entry = key == null ? null : entries.get(PrefixUtils.addVPrefix(key));
        // A miss, or an entry without a status, returns a fresh DonateStatus rather than null, so
        // callers need no null check.
        return entry != null && entry.donateStatus != null ? entry.donateStatus : new DonateStatus();
    }

    @Override
    public DonateStatus getStatus(int appType) {
        return find(String.valueOf(appType));
    }

    @Override
    public DonateStatus getStatusByKey(DonateRequest request) {
        return find(request == null ? null : request.getIntentEntityId());
    }

    @Override
    public DonateStatus getStatusWithExtras(DonateRequest request, Bundle bundle) {
        return getStatusByKey(request);
    }
}
