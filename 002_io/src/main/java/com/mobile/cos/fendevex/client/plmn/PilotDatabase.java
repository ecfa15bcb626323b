/*
 * Keeps a bundled SQLite file of pilot profiles in the app's databases directory and reads from
 * it. The constructor copies the asset over the file when the file is absent or the pilot_version
 * saved in SimPrefs is below 2, and copyPilotDb saves version 2 once a copy finishes. findProfile
 * and randomPilotImsi each open the file read-only, query a table named "pilot_profile_" plus the
 * given country code, and close their cursors and the database before returning. findProfile gives
 * null and randomPilotImsi gives "" when no row is read.
 */
package com.mobile.cos.fendevex.client.plmn;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.store.SimPrefs;
import com.mobile.cos.fendevex.client.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class PilotDatabase {
    private static final String TAG = PilotDatabase.class.getSimpleName() + "_cos";
    /**
     * Built when the class is initialized, from the application context's package name, so
     * CosApp.getAppContext() must already return a context the first time this class is used.
     */
    private static final String DB_PATH = "/data/data/"
            + CosApp.getAppContext().getPackageName()
            + "/databases/pilot.db";

    /**
     * Copies the file when it is missing or when the saved version is below 2. The copy is done
     * before the constructor returns, so a query made right away finds the whole file.
     */
    public PilotDatabase(Context ct) {
        File db = new File(DB_PATH);
        // Because || short-circuits, the saved version is only read when the file already exists.
        if (!db.exists() || needsPilotUpgrade()){
            randomTwoDigits();
            PilotDatabase.copyPilotDb("00");
        }
    }

    /**
     * Streams the asset db/pilot.db into DB_PATH in 1024-byte chunks, then saves pilot_version 2.
     * Any exception is logged and swallowed rather than thrown, and because the version is saved
     * only after the last write and the flush, a failed copy never raises the saved version.
     */
    public static void copyPilotDb(String dbVersion) {
        LogUtil.info(TAG, "copyPolitDbFile");

        String dbDir = "/data/data/"
                + CosApp.getAppContext().getPackageName()
                + "/databases";

        String dbPath = DB_PATH;

        File dir = new File(dbDir);
        File f = new File(dbPath);
        InputStream is = null;
        FileOutputStream ops = null;

        try {
            // The databases directory must exist before createNewFile, which throws IOException
            // when the parent directory is missing.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (f.exists()) {
                f.delete();
            }

            if (!f.exists()) {
                f.createNewFile();
            }

            is = CosApp.getAppContext().getAssets().open(
                    "db/" + "pilot" + ".db");

            ops = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. Each pass writes only the length bytes just read,
            // because the final chunk is usually shorter than the buffer: a 2500-byte asset is
            // written as 1024, 1024 and 452 bytes.
            while ((length = is.read(buffer)) != -1) {
                ops.write(buffer, 0, length);
            }
            ops.flush();

            SimPrefs.getInstance().saveDbVersion("pilot_version", 2);
        } catch (Exception e) {
            LogUtil.info(TAG, "e = " + e);
        } finally {
            // Each stream is closed on its own, so a failure to close one does not skip the other;
            // close errors are only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.info(TAG, "exception = " + e.toString());
                }
            }
            if (ops != null) {
                try {
                    ops.close();
                } catch (IOException e) {
                    LogUtil.info(TAG, "exception = " + e.toString());
                }
            }
        }
    }

    /**
     * Pads to two characters: 7 gives "07" and 42 gives "42". Because the seed is the current time
     * in milliseconds, two calls in the same millisecond return the same value.
     */
    private String randomTwoDigits() {
        Random rand = new Random(System.currentTimeMillis());
        // Get a random number between 0 and 99, inclusive.
        int num = rand.nextInt(100);
        // If < 10, prepend a zero
        String str;
        if (num >= 10) {
            str = String.valueOf(num);
        } else {
            str = "0" + num;
        }
        return str;
    }

    /**
     * A device that never saved pilot_version reads the default 0, so it needs the copy. A saved 1
     * also counts as below 2, while 2 or more skips the copy.
     */
    private boolean needsPilotUpgrade() {

        int currentPilotDbVersion = SimPrefs.getInstance().getDbVersion(
                "pilot_version", 0);
        return 2 > currentPilotDbVersion;
    }

    /**
     * Matches the iccid argument against the imsi column and builds a profile from the first
     * matching row. It returns null when no row matches, when the table is missing, or when SQLite
     * throws. Every profile made here has empty PLMN lists, pilot set to true and expirationTime
     * 0.
     */
    public SimProfile findProfile(String iccid, String cc) {

        SimProfile simProfile = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // The country code goes into the SQL text itself, because SQLite bind arguments can stand
        // for values but not for table names; only the matched value is bound.
        String tableName = "pilot_profile_" + cc;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READONLY);
            cursor = db.rawQuery("select * from " + tableName + " where imsi=?",
                    new String[]{iccid});
            if (cursor.moveToFirst()) {
                String imsi = cursor.getString(cursor.getColumnIndex(
                        "imsi"));
                String iccid2 = cursor.getString(cursor.getColumnIndex(
                        "iccid"));
                String ki = cursor.getString(cursor.getColumnIndex(
                        "ki"));
                String opc = cursor.getString(cursor.getColumnIndex(
                        "opc"));
                String spn = cursor.getString(cursor.getColumnIndex(
                        "spn"));
                // A null spn gets a fixed default name, and hplmn, rplmn and acc become "",
                // because ImsiProfile throws on a null spn or hplmn. A null imsi, iccid, ki, opc
                // or apn is not defaulted, so ImsiProfile throws NullPointerException, which the
                // SQLiteException handler below does not catch.
                spn = (spn == null) ? "iRomaing" : spn;
                String apn = cursor.getString(cursor.getColumnIndex(
                        "apn"));
                String hplmn = cursor.getString(cursor.getColumnIndex(
                        "hplmn"));
                hplmn = (hplmn == null) ? "" : hplmn;

                String rplmn = cursor.getString(cursor.getColumnIndex(
                        "rplmn"));
                rplmn = (rplmn == null) ? "" : rplmn;

                String acc = cursor.getString(cursor.getColumnIndex(
                        "acc"));
                acc = (acc == null) ? "" : acc;

                int rat = cursor.getInt(cursor.getColumnIndex(
                        "rat"));

                int simType = cursor.getInt(cursor.getColumnIndex(
                        "sim_type"));

                int securityMode = cursor.getInt(cursor.getColumnIndex(
                        "secure_environment"));

                ArrayList<String> fplmns = new ArrayList<>();
                ArrayList<String> ehplmns = new ArrayList<>();
                ArrayList<String> oplmns = new ArrayList<>();
                // create copies these empty lists into ImmutableList, so the profile holds no
                // reference to them.
                simProfile = SimProfile.create(imsi, ki, opc, iccid2, spn, apn,
                        rat, hplmn, rplmn, fplmns, simType,
                        true, 0, acc, ehplmns, oplmns, securityMode);
            }
        } catch (SQLiteException e) {
            LogUtil.info(TAG, "exception = " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return simProfile;
    }


    /**
     * Counts the rows in the country's table, picks an offset in [0, count) and returns the imsi
     * of the row at that offset. For example, with 5 rows nextInt(5) might give 3, and OFFSET 3
     * reads the fourth row. An empty or missing table gives "".
     */
    public String randomPilotImsi(String cc) {

        String pilotImsi = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String tableName = "pilot_profile_" + cc;

        // The database is opened outside both try blocks, so an exception while opening reaches
        // the caller. The one handle serves both queries and is closed in the second finally.
        db = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = null;
        Long profileCounts = 0L;
        try {
            c = db.rawQuery("select count(*) from " + tableName, null);
            if (c.moveToFirst()) {
                profileCounts = c.getLong(0);
            }
        } catch (SQLiteException e) {
            LogUtil.info(TAG, "exception = " + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        int random = 0;
        // nextInt requires a positive bound, so the draw only happens when the count is above 0;
        // otherwise the offset stays 0.
        if (profileCounts.intValue() > 0) {
            Random rand = new Random(System.currentTimeMillis());
            random = rand.nextInt(profileCounts.intValue());
        }
        LogUtil.info(TAG, "findPilotImsiRandom: count = " + profileCounts + " random = " + random);

        try {
            cursor = db.rawQuery("select * from " + tableName + " LIMIT 1 OFFSET " + random,
                    null);
            if (cursor.moveToFirst()) {
                pilotImsi = cursor.getString(cursor.getColumnIndex(
                        "imsi"));
            }
            LogUtil.info(TAG, "findPilotIiRandom:pilotIi");
        } catch (SQLiteException e) {
            LogUtil.info(TAG, "exception = " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return pilotImsi;
    }

}
