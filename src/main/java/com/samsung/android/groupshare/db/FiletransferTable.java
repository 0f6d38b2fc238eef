/*
 * Stores and reads per-group file-transfer rows in an SQLite table whose file_id is assigned by
 * autoincrement. Every instance method fetches the shared writable handle from the DataBaseUtil
 * given at construction, so calls made through one DataBaseUtil share one connection. Writes
 * return the insert or update result. Reads walk a cursor, build a list, a map or a
 * FileTransferRecord, and close the cursor on the no-match path as well as after reading.
 */
package com.samsung.android.groupshare.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.groupshare.utils.DLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FiletransferTable {
    private static String FILE_MANAGEMENT_TABLE = "FILE_MANAGEMENT_TABLE";
    private final DataBaseUtil mDataBaseUtil;
    /**
     * With autoincrement, file_id grows with each insert and is not reused, which lets
     * getFileRecord treat the highest id as the newest row. Status, member list and error code may
     * be null.
     */
    private static final String DATABASE_CREATE =
            "create table " + FILE_MANAGEMENT_TABLE + "(" + columns.FILE_ID + " integer primary key autoincrement, "
                    + columns.FILE_NAME + " text not null, "
                    + columns.GROUP_ID + " text not null, "
                    + columns.TRANSFER_INITIATOR + " text not null, "
                    + columns.STATUS + " text,"
                    + columns.MEMBER_LIST + " text,"
                    + columns.ERROR_CODE + " integer);";

    public FiletransferTable(DataBaseUtil dataBaseUtil) {
        this.mDataBaseUtil = dataBaseUtil;
    }

    /**
     * Called from DbHelper.onCreate and after each drop. It fails if the table already exists,
     * because the statement has no IF NOT EXISTS.
     */
    public static void createFileTable(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Returns the new row's file_id as given by SQLiteDatabase.insert. That is -1 if the insert
     * fails, for example when a null file name, group or initiator breaks a not-null column. It is
     * also -1 when no database handle is available.
     */
    public long addFileRecord(String groupId, String file_name, String transfer_initiator, String status, String member_list, int errorcode) {
        DLog.e("FiletransferTable", "addFileRecord", "");
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        ContentValues contentValues = new ContentValues();
        long rowCount = -1;

        if (sqlDB != null) {
            contentValues.put(columns.GROUP_ID, groupId);
            contentValues.put(columns.FILE_NAME, file_name);
            contentValues.put(columns.TRANSFER_INITIATOR, transfer_initiator);
            contentValues.put(columns.STATUS, status);
            contentValues.put(columns.MEMBER_LIST, member_list);
            contentValues.put(columns.ERROR_CODE, errorcode);
            rowCount = sqlDB.insert(FILE_MANAGEMENT_TABLE, null, contentValues);
        }
        return rowCount;
    }

    /**
     * Overwrites every column of the row whose file_id equals mFileId and returns the number of
     * rows changed. That is 1 on a match, 0 if no row has that id, and -1 without a database
     * handle.
     */
    public long updateFileRecord(int mFileId, String group_id, String file_name, String transfer_initiator, String status, String member_list, int errorcode) {
        DLog.e("FiletransferTable", "updateFileRecord", "");
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        ContentValues contentValues = new ContentValues();
        long rowCount = -1;

        if (sqlDB != null) {
            contentValues.put(columns.GROUP_ID, group_id);
            contentValues.put(columns.FILE_NAME, file_name);
            contentValues.put(columns.TRANSFER_INITIATOR, transfer_initiator);
            contentValues.put(columns.STATUS, status);
            contentValues.put(columns.MEMBER_LIST, member_list);
            contentValues.put(columns.ERROR_CODE, errorcode);
            // The id is an int concatenated into the where clause, so it needs no quoting or
            // argument binding.
            rowCount = sqlDB.update(FILE_MANAGEMENT_TABLE, contentValues, columns.FILE_ID + "=" + mFileId, null);
        }
        return rowCount;
    }

    /**
     * Drops and immediately recreates the table, so callers get an empty table rather than a
     * missing one.
     */
    static void dropFileTransferTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + FILE_MANAGEMENT_TABLE);
        createFileTable(db);
    }

    /**
     * Returns the file names a given member started in a group, in the order the cursor yields
     * them. No sort order is requested, so that order is whatever SQLite returns.
     */
    public ArrayList<String> getFilePaths(String groupid, String memUid) {
        DLog.e("FiletransferTable", "getFilePaths", "");
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(FILE_MANAGEMENT_TABLE);
        String selection = columns.GROUP_ID + "=? AND " + columns.TRANSFER_INITIATOR + "=?";
        // String.valueOf on a null String gives the text "null", so a null argument matches only
        // rows storing that literal text.
        String[] selectionArgs = {String.valueOf(groupid), String.valueOf(memUid)};
        String[] projection = {columns.FILE_NAME};
        Cursor dataCursor = builder.query(sqlDB, projection, selection, selectionArgs, null, null, null, null);
        ArrayList<String> mFilePaths = new ArrayList<String>();
        String filepath;
        DLog.e("FiletransferTable", "cursor.getCount()", "" + dataCursor.getCount());
        if (dataCursor.getCount() == 0) {
            dataCursor.close();
            return mFilePaths;
        }
        // Walking from the last row to the first while inserting each name at index 0 rebuilds the
        // list in cursor order. Rows A, B, C are visited C, B, A, and the list grows C, then B C,
        // then A B C.
        dataCursor.moveToLast();
        int i = 0;
        do {
            filepath = dataCursor.getString(dataCursor.getColumnIndex(columns.FILE_NAME));
            mFilePaths.add(0, filepath);
            i++;
        } while (dataCursor.moveToPrevious());

        dataCursor.close();
        return mFilePaths;
    }

    /**
     * Maps each file name in the group to its initiator's id, keeping cursor order through
     * LinkedHashMap.
     */
    public LinkedHashMap<String, String> getFilePaths(String groupid) {
        DLog.e("FiletransferTable", "getFilePaths", "");
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(FILE_MANAGEMENT_TABLE);
        String selection = columns.GROUP_ID + "=?";
        String[] selectionArgs = {String.valueOf(groupid)};
        String[] projection = {columns.FILE_NAME, columns.TRANSFER_INITIATOR};
        Cursor dataCursor = builder.query(sqlDB, projection, selection, selectionArgs, null, null, null, null);
        LinkedHashMap<String, String> mFilePaths = new LinkedHashMap<String, String>();
        if (dataCursor.getCount() == 0) {
            dataCursor.close();
            return mFilePaths;
        }
        dataCursor.moveToFirst();
        int i = 0;
        do {
            String filepath = dataCursor.getString(dataCursor.getColumnIndex(columns.FILE_NAME));
            String uid = dataCursor.getString(dataCursor.getColumnIndex(columns.TRANSFER_INITIATOR));
            // If two rows share a file name, the later row's initiator replaces the earlier value
            // while the key keeps its first position.
            mFilePaths.put(filepath, uid);
            i++;
        } while (dataCursor.moveToNext());

        if (dataCursor != null) {
            dataCursor.close();
        }
        return mFilePaths;
    }

    /**
     * @param filename
     * @return file records
     */
    public FileTransferRecord getFileRecord(String groupid, String filename) {
        DLog.e("FiletransferTable", "getFileRecord", "");
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        String selection = columns.GROUP_ID + "=? AND " + columns.FILE_NAME + "=?";
        String[] selectionArgs = {String.valueOf(groupid), String.valueOf(filename)};
        int mfile_id = -1;
        String myfile_name = null;
        String mgroup_id = null;
        String mtransfer_initiator = null;
        String mstatus = null;
        String mmember_list;
        int merror_code = -1;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(FILE_MANAGEMENT_TABLE);
        FileTransferRecord mftRecord = null;
        String[] projection = {columns.FILE_ID, columns.FILE_NAME, columns.GROUP_ID, columns.TRANSFER_INITIATOR, columns.STATUS, columns.MEMBER_LIST, columns.ERROR_CODE};
        // Sorting by file_id descending puts the most recently inserted match first. So when a
        // group holds the same file name more than once, only the newest row is returned.
        String sortOrder = columns.FILE_ID + " DESC";

        Cursor dataCursor = builder.query(sqlDB, projection, selection, selectionArgs, null, null, sortOrder);
        // No matching row gives null rather than an empty record.
        if (dataCursor.getCount() == 0) {
            dataCursor.close();
            return mftRecord;
        }
        if (dataCursor.moveToFirst()) {
            mfile_id = dataCursor.getInt(dataCursor.getColumnIndex(columns.FILE_ID));
            myfile_name = dataCursor.getString(dataCursor.getColumnIndex(columns.FILE_NAME));
            mgroup_id = dataCursor.getString(dataCursor.getColumnIndex(columns.GROUP_ID));
            mtransfer_initiator = dataCursor.getString(dataCursor.getColumnIndex(columns.TRANSFER_INITIATOR));
            mstatus = dataCursor.getString(dataCursor.getColumnIndex(columns.STATUS));
            mmember_list = dataCursor.getString(dataCursor.getColumnIndex(columns.MEMBER_LIST));
            merror_code = dataCursor.getInt(dataCursor.getColumnIndex(columns.ERROR_CODE));
            mftRecord = new FileTransferRecord(mfile_id, myfile_name, mgroup_id, mtransfer_initiator, mstatus, mmember_list, merror_code);
        }

        dataCursor.close();
        return mftRecord;
    }

    /**
     * Column names shared by the create statement, the writes and the queries; interface fields
     * are implicitly public static final.
     */
    interface columns {
        String FILE_ID = "file_id";
        String FILE_NAME = "file_name";
        String GROUP_ID = "group_id";
        String TRANSFER_INITIATOR = "transfer_initiator";
        String STATUS = "status";
        String MEMBER_LIST = "member_list";
        String ERROR_CODE = "error_code";
    }

}
