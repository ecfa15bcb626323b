// Stand-in for the phone's telephony provider, its APN part (content://telephony/carriers): the carriers table's rows
// (query, insert, delete by selection) and the preferred APN of a subscription, which an update of
// content://telephony/carriers/preferapn/subId/<subId> with the row's "apn_id" sets and a query of it reads. The rows are kept in an
// SQLite table of the carriers columns; it starts empty (the phone's own APN list matches no soft card).
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CarriersProvider extends ContentProvider {
    private static final String TAG = "TelephonyProvider";
    private static final int CARRIERS = 1;
    private static final int PREFER_APN = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("telephony", "carriers", CARRIERS);
        MATCHER.addURI("telephony", "carriers/preferapn/subId/#", PREFER_APN);
    }

    private final Map<Long, Long> preferredApn = new ConcurrentHashMap<>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, name TEXT, numeric TEXT, mcc TEXT, mnc TEXT,"
                + " apn TEXT, user TEXT, password TEXT, authtype INTEGER DEFAULT -1, type TEXT, mvno_type TEXT,"
                + " mvno_match_data TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == PREFER_APN) {
            Long id = preferredApn.get(ContentUris.parseId(uri));
            return db.query("carriers", projection, "_id=?", new String[] {String.valueOf(id)}, null, null, null);
        }
        return MATCHER.match(uri) == CARRIERS
                ? db.query("carriers", projection, selection, selectionArgs, null, null, sortOrder) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != CARRIERS) {
            return null;
        }
        long id = db.insert("carriers", null, values);
        Log.i(TAG, "inserted APN row " + id + ": " + values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return MATCHER.match(uri) == CARRIERS ? db.delete("carriers", selection, selectionArgs) : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != PREFER_APN || values.getAsLong("apn_id") == null) {
            return 0;
        }
        long subId = ContentUris.parseId(uri);
        preferredApn.put(subId, values.getAsLong("apn_id"));
        Log.i(TAG, "preferred APN of subscription " + subId + ": row " + values.getAsLong("apn_id"));
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
