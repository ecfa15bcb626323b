package app.donate;

/**
 * 记录捐赠状态的条目。
 */
public final class DonateCacheEntry {
    /**
     * Plain holder: both fields are public and set directly by callers.
     */
    public DonateStatus donateStatus;
    public long updateTime;
}
