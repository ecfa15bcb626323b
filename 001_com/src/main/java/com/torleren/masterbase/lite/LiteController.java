/*
 * Queries for device identity and carrier data, each taking a Context or a SIM slot index. The
 * engine reads them through whichever implementation LiteEngine currently holds.
 */
package com.torleren.masterbase.lite;

import android.content.Context;
import androidx.annotation.NonNull;

public interface LiteController {
    String getImei(@NonNull Context context);
    String getImsiBySlot(@NonNull Context context, int slot);
    String getCurrentMcc(@NonNull Context context);
    boolean hasIccCard(@NonNull Context context, int slot);
    long getSubId(int slot);
    String getPhoneNumber(@NonNull Context context, int slot);
    String getMacAddress(@NonNull Context context);
    String getOperatorName(@NonNull Context context, int slot);
    String getRomVersion();
}
