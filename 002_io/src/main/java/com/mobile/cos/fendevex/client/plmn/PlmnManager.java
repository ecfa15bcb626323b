/*
 * Keeps a local SQLite copy of a PLMN database that ships in the app assets, and looks up rows by
 * MCC. The constructor copies the asset when the file is missing or when the version stored in
 * SimPrefs under "plmn_version" is below DB_CUR_VERSION. The version is saved only after a full
 * copy. findPlmnInfo opens the file read-only for each call and builds a PlmnInfo from the first
 * matching row, splitting the semicolon lists.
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

public class PlmnManager {
    private static final String TAG = PlmnManager.class.getSimpleName() + "_cos";

    /**
     * Built from the package name when the class loads, so CosApp's instance must exist before the
     * class is first used.
     */
    private static final String dbPath = "/data/data/" + CosApp.getInstance().getPackageName() +
                                         "/databases/plmn.db";

	private static final int    DB_CUR_VERSION = 3;
    
    public PlmnManager(Context context) {
        LogUtil.debug(TAG, "PlmnManager: init");
        
        File file = new File(dbPath);
        if (!file.exists() || isPlmnDbOutdated()) {
            copyPlmnDbFile();
        }
    }

    /**
     * Any existing file is deleted and replaced byte for byte from the asset in 1 KB chunks. If
     * anything fails, the error is logged and swallowed and the stored version is left unchanged,
     * so a later construction copies again while that version stays below 3.
     */
    public static void copyPlmnDbFile() {
    	LogUtil.debug(TAG, "copyPlmnDbFile");
    	
		String dirPath = "/data/data/" + CosApp.getInstance().getPackageName() +
                "/databases";

		File file = new File(dbPath);
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;

		try {
			File folder = new File(dirPath);
			if (!folder.exists())
				folder.mkdirs();

			if (file.exists())
				file.delete();

			if (!file.exists())
				file.createNewFile();

			inputStream = CosApp.getInstance().getAssets().open("db/plmn.db");
			fileOutputStream = new FileOutputStream(file);

			byte[] buffer = new byte[1024];
			int length;

			while ((length = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, length);
			}

			fileOutputStream.flush();
			
			SimPrefs simPrefs = SimPrefs.getInstance();
			simPrefs.saveDbVersion("plmn_version", DB_CUR_VERSION);
		} catch (Exception e) {
			LogUtil.debug(TAG, "exception = " + e.toString());
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException e) {
				LogUtil.debug(TAG, "exception = " + e.toString());
			}
		}
	}
    
    /**
     * An unset preference reads as 0, so a fresh install gives 3 > 0, which is outdated; a stored
     * 3 is current.
     */
    private boolean isPlmnDbOutdated() {
    	SimPrefs simPrefs = SimPrefs.getInstance();
    	int version = simPrefs.getDbVersion("plmn_version", 0);
    	return (DB_CUR_VERSION > version);
    }

    /**
     * Splits on ";". Null or empty input gives an empty list, and String.split drops trailing
     * empty items, so "a;b;" gives [a, b].
     */
    public ArrayList<String> splitPlmnList(String withSeparater) {
        ArrayList<String> list = new ArrayList<String>();

        if (withSeparater == null || withSeparater.isEmpty()) {
            return list;
        }

        String[] items = withSeparater.split(";");

        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }

        return list;
    }

    /**
     * Returns null when no row matches or on an SQLiteException; if several rows share the MCC,
     * only the first is used. Cursor and database are closed on every path.
     */
    public PlmnInfo findPlmnInfo(String mcc) {
        LogUtil.debug(TAG, "findPlmnInfo() mcc" + mcc);

        Cursor cursor = null;
        PlmnInfo info = null;
        SQLiteDatabase db = null;

        try {
            String sql = "select * from plmn_profile where mcc=?";
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY); 
            cursor = db.rawQuery(sql, new String[]{mcc});

            if (cursor.moveToFirst()) {
                info = new PlmnInfo(cursor.getInt(cursor.getColumnIndex("id")),
                                    cursor.getString(cursor.getColumnIndex("mcc")),
                                    cursor.getInt(cursor.getColumnIndex("rat")),
                                    cursor.getString(cursor.getColumnIndex("hplmn")),
                                    splitPlmnList(cursor.getString(cursor.getColumnIndex("ehplmns"))),
                                    cursor.getString(cursor.getColumnIndex("rplmn")),
                                    splitPlmnList(cursor.getString(cursor.getColumnIndex("oplmns"))),
                                    splitPlmnList(cursor.getString(cursor.getColumnIndex("fplmns"))));
            }
        } catch (SQLiteException e) {
            LogUtil.debug(TAG, "exception = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return info;
    }
}
