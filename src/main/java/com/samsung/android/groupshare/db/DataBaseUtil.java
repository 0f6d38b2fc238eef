/*
 * Wraps one DbHelper and hands the table classes an SQLiteDatabase. The writable handle is cached
 * so repeated calls reuse it until closeDataBase or clearDataBase resets the cache. Clearing drops
 * and recreates all four tables, then closes the database.
 */
package com.samsung.android.groupshare.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DataBaseUtil {
    private static String TAG = "GroupShare_" + DataBaseUtil.class.getSimpleName();
    private Context sContext;
    private DbHelper sDbHelper = null;
    private SQLiteDatabase sqlDB = null;

    public DataBaseUtil(Context context) {
        this.sContext = context;
        sDbHelper = new DbHelper(sContext);
    }

    /**
     * Returns null only when the helper is missing. Otherwise the first call opens the writable
     * database and later calls return that same cached handle.
     */
    public SQLiteDatabase openWritableDatabase() {

        SQLiteDatabase database;
        Log.d(TAG, "getInstance");
        if (sDbHelper == null) {
            Log.d(TAG, "null");
            database = null;
        } else {
            Log.d(TAG, "!null");
            if (sqlDB == null) {
                sqlDB = sDbHelper.getWritableDatabase();
            }
            database = sqlDB;
        }
        return database;
    }

    /**
     * Not cached: each call asks the helper directly and does not touch sqlDB.
     */
    public SQLiteDatabase openReadableDatabase() {
        return sDbHelper.getReadableDatabase();
    }

    public void closeDataBase() {
        Log.d(TAG, "closeDataBase");
        sDbHelper.close();
        // Cleared so the next openWritableDatabase reopens the database instead of returning the
        // closed handle.
        sqlDB = null;
    }

    public void clearDataBase() {
        Log.d(TAG, "clearDataBase");
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        GroupInfoTable.dropGroupInfoTable(db);
        GroupMembersTable.dropGroupMembersTable(db);
        FiletransferTable.dropFileTransferTable(db);
        SkippedFileTable.dropSkippedFileTable(db);
        db.close();
        sqlDB = null;
    }
}
