package com.mobile.cos.fendevex.client.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Keeps the APN of the virtual card in the telephony carriers table: adds a row matched to the
 * card (by ICCID or IMSI), makes it the preferred APN of the card's subscription, and removes the
 * rows it added when the card goes away. The ids of the added rows are kept in the preferences
 * "vsim_apn" so a later call (or a restarted process) can remove them.
 */
public class ApnManager {
    private static final String TAG = "ApnManager_cos";
    private static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
    private static final String PREFER_APN_URI = "content://telephony/carriers/preferapn/subId/";
    private static final String PREFS = "vsim_apn";
    private static final String KEY_IDS = "ids";

    private final Context context;
    private final ContentResolver resolver;

    public ApnManager(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void rememberRow(Uri row) {
        if (row == null) {
            return;
        }
        String ids = prefs().getString(KEY_IDS, "");
        String id = row.getLastPathSegment();
        ids = TextUtils.isEmpty(ids) ? id : ids + ";" + id;
        prefs().edit().putString(KEY_IDS, ids).apply();
    }

    /**
     * Removes the rows an earlier enable added, this class's and the "iRoamingYidian" rows of
     * CosSocketClient.insertApn, before a new APN is written.
     */
    public void prepare() {
        resetApn();
        try {
            resolver.delete(CARRIERS_URI, "name=?", new String[]{"iRoamingYidian"});
        } catch (Exception e) {
            LogUtil.error(TAG, "prepare error " + e);
        }
    }

    /** Adds the card's APN, matched to its ICCID. */
    public void addApn(String apn, String numeric, String iccid) {
        insert(apn, numeric, "iccid", iccid);
    }

    /** Makes sure the APN of the card now in the virtual slot is present, matched to its IMSI. */
    public void saveApn(String apn, String numeric, String imsi) {
        if (findApnId(apn, numeric) >= 0) {
            LogUtil.debug(TAG, "saveApn: already present " + apn);
            return;
        }
        insert(apn, numeric, "imsi", imsi);
    }

    /** Sets the card's APN as the preferred APN of its subscription. */
    public void setApn(int subId, String apn, String numeric) {
        long id = findApnId(apn, numeric);
        if (id < 0) {
            LogUtil.info(TAG, "setApn: no row for " + apn + " " + numeric);
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("apn_id", id);
            resolver.update(Uri.parse(PREFER_APN_URI + subId), values, null, null);
        } catch (Exception e) {
            LogUtil.error(TAG, "setApn error " + e);
        }
    }

    /** Deletes every APN row this class added. */
    public void resetApn() {
        String ids = prefs().getString(KEY_IDS, "");
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(";")) {
                try {
                    resolver.delete(CARRIERS_URI, "_id=?", new String[]{id});
                } catch (Exception e) {
                    LogUtil.error(TAG, "resetApn error " + e);
                }
            }
        }
        prefs().edit().remove(KEY_IDS).apply();
    }

    private void insert(String apn, String numeric, String mvnoType, String matchData) {
        if (TextUtils.isEmpty(apn) || TextUtils.isEmpty(numeric) || numeric.length() < 5) {
            LogUtil.info(TAG, "insert: invalid apn " + apn + " numeric " + numeric);
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("name", apn);
            values.put("apn", apn);
            values.put("numeric", numeric);
            values.put("mcc", numeric.substring(0, 3));
            values.put("mnc", numeric.substring(3));
            values.put("type", "default,supl");
            values.put("mvno_type", mvnoType);
            values.put("mvno_match_data", matchData);
            rememberRow(resolver.insert(CARRIERS_URI, values));
            LogUtil.info(TAG, "insert apn " + apn + " numeric " + numeric);
        } catch (Exception e) {
            LogUtil.error(TAG, "insert error " + e);
        }
    }

    private long findApnId(String apn, String numeric) {
        long id = -1;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CARRIERS_URI, new String[]{"_id"}, "apn=? AND numeric=?",
                    new String[]{apn, numeric}, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "findApnId error " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }
}
