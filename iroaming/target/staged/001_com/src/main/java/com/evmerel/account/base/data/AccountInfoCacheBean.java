package com.evmerel.account.base.data;

import android.os.SystemClock;

/**
 * One cached account value with the time it was stored (elapsedRealtime).
 */
public class AccountInfoCacheBean {
    public String key;
    public String value;
    public long updateTime;

    public AccountInfoCacheBean(String key, String value) {
        this.key = key;
        this.value = value;
        this.updateTime = SystemClock.elapsedRealtime();
    }
}
