/*
 * Stores SIM records and traffic-plan data per IMSI in a local SQLite database with two tables,
 * each keyed by the imsi column. Reads turn imsi_table rows into ImsiInfo objects through
 * ImsiInfo.create, or fill one ImsiTrafficStats from a traffic_table row. Writes use replace, so a
 * new row for an IMSI swaps out the old one. Query and write methods log SQLite errors and return
 * a fallback of null, an empty list, -1 or false. updateExpirationTime and updateProfileStr open
 * the database before their try, so a failure to open reaches their caller. Table creation and
 * migration run through the helper's onCreate and onUpgrade when the database is opened.
 */
package com.mobile.cos.fendevex.client.imsi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.store.TrafficManager;
import com.mobile.cos.fendevex.client.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ImsiDatabase extends SQLiteOpenHelper {
    private static final String tag = ImsiDatabase.class.getSimpleName() + "_cos";

    /**
     * Column names below are also written as string literals inside the queries and cursor reads,
     * so renaming a constant alone does not change what the methods read or write.
     */
    private static final String imsiTable = "imsi_table";
    private static final String imsi = "imsi";
    private static final String iccid = "iccid";
    private static final String acc = "acc";
    private static final String apn = "apn";
    private static final String rat = "rat";
    private static final String simType = "sim_type";
    private static final String pilot = "is_pilot";
    private static final String expirationTime = "expiration_time";
    private static final String pflStr = "profile_str";
    private static final String supportCall = "support_call";
    private static final String msisdn = "msisdn";
    private static final String smsp = "smsp";
    private static final String dropImsiTableSql = String.format("DROP TABLE IF EXISTS %s", imsiTable);
    /**
     * imsi is the primary key, so each IMSI has at most one row. supportCallDomestic is given as a
     * literal rather than a constant; it is the column that onUpgrade adds for databases below
     * version 3.
     */
    private static final String createImsiTableSql = String.format("CREATE TABLE IF NOT EXISTS %s "
            + "(%s VARCHAR(15) PRIMARY KEY, %s VARCHAR(20), %s VARCHAR(4),"
            + "%s VARCHAR, %s INTEGER, %s INTEGER, "
            + "%s INTEGER, %s BIGINT,"
            + "%s VARCHAR(1024), %s INTEGER, %s VARCHAR(15), %s VARCHAR(15), %s INTEGER)",
            imsiTable, imsi, iccid, acc, apn, rat, simType, pilot, expirationTime, pflStr, supportCall, msisdn, smsp, "supportCallDomestic");

    /**
     * Column names for the per-IMSI traffic plan; imsi is reused as this table's key.
     */
    private static final String trafficTable = "traffic_table";
    private static final String planType = "plan_type";
    private static final String quota = "quota";
    private static final String weight = "weight";
    private static final String usage = "usage";
    private static final String startTime = "start_time";
    private static final String permitPackage = "permit_package";
    private static final String forbidPackage = "forbid_package";

    private static final String dropTrafficTableSql = String.format("DROP TABLE IF EXISTS %s", trafficTable);
    /**
     * Keyed by imsi as well, so a lookup by IMSI finds zero or one row, and replace in
     * upsertTrafficStats overwrites the previous plan for that IMSI.
     */
    private static final String createTrafficTableSql = String.format("CREATE TABLE IF NOT EXISTS %s "
                    + "(%s VARCHAR(15) PRIMARY KEY, %s INTEGER, %s BIGINT, %s FLOAT, %s BIGINT, %s BIGINT,"
                    + " %s VARCHAR, %s VARCHAR)",
            trafficTable, imsi, planType, quota, weight, usage, startTime, permitPackage, forbidPackage);


    /**
     * Opens virtualsim.db at schema version 3. The helper calls onCreate for a new file and
     * onUpgrade when the stored version is lower; both run on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public ImsiDatabase(Context context) {
        super(context, "virtualsim.db", null, 3);
    }

    /**
     * Maps each row of an imsi_table cursor to an ImsiInfo in cursor order and closes the cursor
     * when done, so callers must not touch it afterwards. If reading fails partway, it returns the
     * rows parsed before the failure.
     */
    private List<ImsiInfo> parseImsiCursor(Cursor cursor) {
        ArrayList<ImsiInfo> list = new ArrayList<>(cursor.getCount());
        try {
            // moveToFirst is false for an empty cursor, which yields an empty list.
            if (cursor.moveToFirst()) {
                do {
                    cursor.getString(cursor.getColumnIndex("acc"));

                    // is_pilot and support_call become true only for the value 1; any other
                    // number, including 0, maps to false. supportCallDomestic stays an int.
                    ImsiInfo info = ImsiInfo.create(cursor.getString(cursor.getColumnIndex("imsi")), cursor.getString(cursor.getColumnIndex("iccid")), cursor.getString(cursor.getColumnIndex("acc")), cursor.getString(cursor.getColumnIndex("apn")), cursor.getInt(cursor.getColumnIndex("rat")), cursor.getInt(cursor.getColumnIndex("is_pilot")) == 1, cursor.getInt(cursor.getColumnIndex("sim_type")), cursor.getLong(cursor.getColumnIndex("expiration_time")), cursor.getString(cursor.getColumnIndex("profile_str")), cursor.getInt(cursor.getColumnIndex("support_call")) == 1,
                            cursor.getString(cursor.getColumnIndex("msisdn")), cursor.getString(cursor.getColumnIndex("smsp")), cursor.getInt(cursor.getColumnIndex("supportCallDomestic")));
                    list.add(info);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // any other failure still returns the rows read so far
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns every row whose expiration_time is zero or more, so a row stored with -1 is left
     * out. The result is an empty list when nothing matches. It is null only when the query itself
     * throws, because parseImsiCursor handles its own errors.
     */
    public List<ImsiInfo> findAllImsi() {
        Cursor cursor = null;
        List<ImsiInfo> list = null;
        try {
            cursor = getReadableDatabase().query("imsi_table", null, "expiration_time >= 0", null, null, null, null);
            list = parseImsiCursor(cursor);
            return list;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // other failures are reported as no result
        }
        return null;
    }

    /**
     * Same as findAllImsi, but filters on is_pilot being 1 instead of on expiration time.
     */
    public List<ImsiInfo> findPilotImsi() {
        Cursor cursor = null;
        List<ImsiInfo> list = null;
        try {
            cursor = getReadableDatabase().query("imsi_table", null, "is_pilot == 1", null, null, null, null);
            list = parseImsiCursor(cursor);
            return list;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // other failures are reported as no result
        }
        return null;
    }

    /**
     * Builds an ImsiInfo from the row for the given IMSI. It returns null when no row exists or
     * any read fails; the cursor is closed on every path.
     */
    public ImsiInfo findImsi(String imsi) {
        Cursor cursor = null;
        ImsiInfo info;
        LogUtil.info(tag, "findIi()");
        try {
            cursor = getReadableDatabase().query("imsi_table", null, "imsi = ?", new String[]{imsi}, null, null, null);
            if (!cursor.moveToFirst())
                return null;
            String accValue = cursor.getString(cursor.getColumnIndex("acc"));
            // A null acc column is turned into an empty string, so the returned ImsiInfo never
            // carries a null acc.
            if (accValue == null)
                accValue = "";
            info = ImsiInfo.create(cursor.getString(cursor.getColumnIndex("imsi")), cursor.getString(cursor.getColumnIndex("iccid")), accValue, cursor.getString(cursor.getColumnIndex("apn")), cursor.getInt(cursor.getColumnIndex("rat")), cursor.getInt(cursor.getColumnIndex("is_pilot")) == 1, cursor.getInt(cursor.getColumnIndex("sim_type")), cursor.getLong(cursor.getColumnIndex("expiration_time")), cursor.getString(cursor.getColumnIndex("profile_str")), cursor.getInt(cursor.getColumnIndex("support_call")) == 1, cursor.getString(cursor.getColumnIndex("msisdn")), cursor.getString(cursor.getColumnIndex("smsp")), cursor.getInt(cursor.getColumnIndex("supportCallDomestic")));
            return info;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // other failures are reported as no result
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Fills a new ImsiTrafficStats from the traffic row for the IMSI, or returns null when there
     * is no single matching row or the query fails.
     */
    public ImsiTrafficStats findTrafficStats(String imsi) {
        Cursor cursor = null;
        ImsiTrafficStats stats = null;
        try {
            cursor = getReadableDatabase().query("traffic_table", null, "imsi = ?", new String[]{imsi}, null, null, null);
            if (cursor == null) {
                LogUtil.info(tag, "findIiTrafficStats: returning INVALID. No matching traffic found");
                return stats;
            }
            // With imsi as the primary key the count is 0 or 1, so this is the branch taken when
            // the IMSI has no traffic row.
            if (cursor.getCount() != 1) {
                LogUtil.info(tag, "findIiTrafficStats: returning INVALID");
                return stats;
            }
            // The count check above guarantees exactly one row, so the result of moveToFirst needs
            // no test.
            cursor.moveToFirst();

            stats = new ImsiTrafficStats();
            stats.putImsi(cursor.getString(cursor.getColumnIndex("imsi")));
            stats.putPlanType(cursor.getInt(cursor.getColumnIndex("plan_type")));
            stats.putQuota(cursor.getLong(cursor.getColumnIndex("quota")));
            stats.putWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
            stats.putUsage(cursor.getLong(cursor.getColumnIndex("usage")));
            stats.putStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
            stats.putPermitPackage(cursor.getString(cursor.getColumnIndex("permit_package")));
            stats.putForbidPackage(cursor.getString(cursor.getColumnIndex("forbid_package")));
            LogUtil.info(tag, "findIiTrafficStats");
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // a partly filled result is still returned
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return stats;
    }

    /**
     * Returns the permit_package value of the IMSI's traffic row as a list. The list is empty when
     * no row exists, the value is null or empty, or the query fails.
     */
    public List<String> findPermitPackages(String imsi) {
        String[] packages;
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query("traffic_table", null, "imsi = ?", new String[]{imsi}, null, null, null);
            if (cursor.moveToFirst()) {
                String str = cursor.getString(cursor.getColumnIndex("permit_package"));
                if ((str == null) || (str.isEmpty()))
                    return list;
                // Entries are separated by semicolons. For example, "a;b" gives [a, b], and "a;b;"
                // also gives [a, b], because String.split drops trailing empty strings.
                packages = str.split(";");
                for (int i = 0; i < packages.length; i++)
                    list.add(packages[i]);
                return list;
            }
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // other failures return the packages collected so far
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Returns the stored quota for the IMSI, or -1 when no row exists or the query fails.
     */
    public long findQuota(String imsi) {
        Cursor cursor = null;
        long quotaValue = -1L;
        try {
            cursor = getReadableDatabase().query("traffic_table", null, "imsi = ?", new String[]{imsi}, null, null, null);
            if (cursor.moveToFirst())
                quotaValue = cursor.getLong(cursor.getColumnIndex("quota"));
            return quotaValue;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // other failures are reported as unknown quota
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return -1L;
    }

    /**
     * Returns the stored usage for the IMSI, or -1 when no row exists or the query fails.
     */
    public long findUsage(String imsi) {
        Cursor cursor = null;
        long usageValue = -1L;
        try {
            cursor = getReadableDatabase().query("traffic_table", null, "imsi = ?", new String[]{imsi}, null, null, null);
            if (cursor.moveToFirst())
                usageValue = cursor.getLong(cursor.getColumnIndex("usage"));
            return usageValue;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // other failures are reported as unknown usage
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return -1L;
    }

    /**
     * Deletes the IMSI's imsi_table row. delete returns the number of removed rows, so an IMSI
     * with no row gives 0 and still returns true. The result is false only when an exception
     * leaves count at -1.
     */
    public boolean removeImsi(String imsi) {
        int count = -1;
        try {
            count = getWritableDatabase().delete("imsi_table", "imsi = ?", new String[]{imsi});
            LogUtil.info(tag, "removeIi() returns " + count);
            if (count >= 0)
                return true;
            return false;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // result depends only on whether the delete completed
        }
        // Reached only after an exception. It is true only if the delete had already returned a
        // count before the failure.
        return count >= 0;
    }

    /**
     * Same contract as removeImsi, applied to the traffic_table row.
     */
    public boolean removeTrafficStats(String imsi) {
        int count = -1;
        try {
            count = getWritableDatabase().delete("traffic_table", "imsi = ?", new String[]{imsi});
            LogUtil.info(tag, "removeIiTrafficStats() returns " + count);
            if (count >= 0)
                return true;
            return false;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // result depends only on whether the delete completed
        }
        return count >= 0;
    }

    /**
     * Overwrites only the usage column of an existing traffic row. An IMSI with no row updates 0
     * rows and returns false; no row is inserted.
     */
    public boolean updateTrafficUsage(String imsi, long newUsage) {
        int count = 0;
        LogUtil.verbose(tag, "updataIiTrafficStatsUsage  usage=" + newUsage);
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("usage", String.valueOf(newUsage));
            count = db.update("traffic_table", values, "imsi = ?", new String[]{imsi});
            LogUtil.info(tag, "updataIiTrafficStatsUsage() returns " + count);
            if (count == 1)
                return true;
            return false;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // result depends only on the number of updated rows
        }
        return count == 1;
    }

    /**
     * Sets expiration_time on the existing imsi_table row. It returns true only when exactly one
     * row changed, and false when the IMSI is absent.
     */
    public boolean updateExpirationTime(String imsi, long newExpirationTime) {
        int count = 0;
        // This call sits outside the try, so an error opening the database propagates instead of
        // producing false.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("expiration_time", Long.valueOf(newExpirationTime));
        try {
            count = db.update("imsi_table", values, "imsi = ?", new String[]{imsi});
            LogUtil.info(tag, "updateIiExpirationTime() returns " + count);
            if (count == 1)
                return true;
            return false;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // result depends only on the number of updated rows
        }
        return count == 1;
    }

    /**
     * Replaces profile_str on the existing imsi_table row. It returns true only when exactly one
     * row was changed.
     */
    public boolean updateProfileStr(String imsi, String profileStr) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("profile_str", profileStr);
        try {
            count = db.update("imsi_table", values, "imsi = ?", new String[]{imsi});
            LogUtil.info(tag, "updateImsiProfileStr() returns " + count);
            if (count == 1)
                return true;
            return false;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // result depends only on the number of updated rows
        }
        return count == 1;
    }

    /**
     * Writes the ImsiInfo with SQLite replace: an existing row with the same imsi is deleted and
     * the new row is inserted. replace returns -1 on failure, which maps to false.
     */
    public boolean upsertImsi(ImsiInfo info) {
        long rowId = -1L;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("imsi", info.getImsi());
            values.put("iccid", info.getIccid());
            values.put("apn", info.getApn());
            values.put("rat", Integer.valueOf(info.getRat()));
            values.put("sim_type", Integer.valueOf(info.getSimType()));
            // Booleans are stored as 1 and 0, which match the == 1 checks used when reading rows
            // back.
            values.put("is_pilot", Integer.valueOf(info.isPilot() ? 1 : 0));
            values.put("expiration_time", Long.valueOf(info.getExpirationTime()));
            values.put("profile_str", info.getProfileStr());
            values.put("support_call", Integer.valueOf(info.isSupportCall() ? 1 : 0));
            values.put("msisdn", info.getMsisdn());
            values.put("smsp", info.getSmsp());
            values.put("supportCallDomestic", Integer.valueOf(info.getSupportCallDomestic()));
            rowId = db.replace("imsi_table", null, values);
            LogUtil.info(tag, "upsertIi() returns " + rowId);
            if (rowId == -1L)
                return false;
            return true;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // result depends only on whether a row was written
        }
        return rowId != -1L;
    }

    /**
     * Writes the traffic plan for stats.getImsi() with replace, overwriting any earlier row for
     * that IMSI. It returns false if the write fails.
     */
    public boolean upsertTrafficStats(ImsiTrafficStats stats) {
        long rowId = -1L;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("imsi", stats.getImsi());
            values.put("plan_type", stats.getPlanType());
            values.put("quota", stats.getQuota());
            values.put("weight", stats.getWeight());
            values.put("start_time", stats.getStartTime());

            // The stored usage comes from TrafficManager for this IMSI, not from stats.getUsage(),
            // so each upsert sets usage to that query's result.
            Long currentUsage = TrafficManager.queryMobileTraffic(CosApp.getContext(), stats.getImsi(), true);

            LogUtil.info(tag, "upsertIiTrafficStats() usage = " + currentUsage);
            values.put("usage", currentUsage);

            values.put("permit_package", stats.getPermitPackage());
            values.put("forbid_package", stats.getForbidPackage());
            rowId = db.replace("traffic_table", null, values);
            LogUtil.info(tag, "upsertIiTrafficStats() returns " + rowId);
            if (rowId != -1L)
                return true;
            return false;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        } catch (Throwable ignored) {
            // result depends only on whether a row was written
        }
        return rowId != -1L;
    }

    /**
     * Creates both tables for a new database. A SQLite error is logged and not rethrown, so
     * opening continues either way.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.info(tag, "onCreate()");
        try {
            db.execSQL(createImsiTableSql);
            db.execSQL(createTrafficTableSql);
            return;
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        }
    }

    /**
     * Migrates an older schema to version 3. The steps are: ensure both tables exist, add the
     * columns each older version lacks, then run onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.info(tag, "onUpgrade() oldVersion = " + oldVersion + " newVersion = " + newVersion);
        try {
            // Creating the tables first gives the ALTER statements a table to work on. When a
            // table is created fresh here, it already has every column, so the ALTERs below fail
            // with a duplicate-column error that is caught and logged.
            db.execSQL(createImsiTableSql);
            db.execSQL(createTrafficTableSql);
        } catch (SQLiteException e) {
            LogUtil.info(tag, "exception = " + e.toString());
        }

        // For example, oldVersion 1 runs both this block and the next, adding four columns.
        // oldVersion 2 skips this block and adds only supportCallDomestic.
        if (oldVersion <= 1) {
            try {
                db.execSQL("ALTER TABLE imsi_table ADD COLUMN support_call INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE imsi_table ADD COLUMN msisdn TEXT DEFAULT '';");
                db.execSQL("ALTER TABLE imsi_table ADD COLUMN smsp TEXT DEFAULT '';");
            } catch (SQLiteException e) {
                LogUtil.info(tag, "onUpgrade() e = " + e);
            }
        }
        if (oldVersion <= 2) {
            try {
                db.execSQL("ALTER TABLE imsi_table ADD COLUMN supportCallDomestic INTEGER DEFAULT 2;");
            } catch (SQLiteException e) {
                LogUtil.info(tag, "onUpgrade() e = " + e);
            }
        }

        // Both CREATE statements use IF NOT EXISTS, so this call leaves existing tables and their
        // rows untouched.
        onCreate(db);
    }
}
