/*
 * Keeps one row per group (id, name, role, client count) keyed by group id, using the writable
 * handle cached by the DataBaseUtil given at construction. DataBaseUtil and DbHelper call the
 * static create and drop methods. The instance methods insert, delete and look up a single group.
 */
package com.samsung.android.groupshare.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.utils.DLog;

public class GroupInfoTable {
    private static final String TAG = "GroupInfoTable";
    private static final String TABLE_GROUP_INFO = "groupinfo";

    private DataBaseUtil mDataBaseUtil;

    interface Columns {

        String COLUMN_GROUP_ID = "group_id";
        String COLUMN_GROUP_NAME = "group_name";
        String COLUMN_ROLE = "role";
        String COLUMN_NO_OF_CLIENTS = "no_of_clients";
    }

    /**
     * group_id is the primary key, so a second insert with the same id fails instead of adding a
     * row.
     */
    private static final String CREATE_TABLE_GROUP_INFO =
            "create table " + TABLE_GROUP_INFO + "(" + Columns.COLUMN_GROUP_ID + " text primary key, "
                    + Columns.COLUMN_GROUP_NAME + " text not null, "
                    + Columns.COLUMN_ROLE + " text not null, "
                    + Columns.COLUMN_NO_OF_CLIENTS + " integer not null);";

    public GroupInfoTable(DataBaseUtil dataBaseUtil) {
        this.mDataBaseUtil = dataBaseUtil;
    }

    static void createGroupInfoTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_GROUP_INFO);
    }

    /**
     * Recreates the table right after dropping it, leaving it empty but present.
     */
    static void dropGroupInfoTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUP_INFO);
        createGroupInfoTable(db);
    }

    /**
     * Returns the new rowid narrowed from long to int. It is -1 if SQLiteDatabase.insert fails,
     * for example on a duplicate group id or a null name or role.
     */
    public int insertGroup(GroupInfo grpInfo) {
        DLog.d(TAG, "insertGroup", "Group Name = " + grpInfo.getGroupName());
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put(Columns.COLUMN_GROUP_ID, grpInfo.getGroupId());
        initialValues.put(Columns.COLUMN_GROUP_NAME, grpInfo.getGroupName());
        initialValues.put(Columns.COLUMN_ROLE, grpInfo.getRole());
        initialValues.put(Columns.COLUMN_NO_OF_CLIENTS, grpInfo.getMemberCount());
        int id = (int) sqlDB.insert(TABLE_GROUP_INFO, null, initialValues);
        return id;
    }

    /**
     * Returns the number of rows deleted, at most 1 because group_id is unique.
     */
    public int deleteGroup(String grpId) {
        DLog.d(TAG, "deleteGroup", "Group Id = " + grpId);
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        return sqlDB.delete(TABLE_GROUP_INFO, Columns.COLUMN_GROUP_ID + "=?", new String[]{String.valueOf(grpId)});
    }

    /**
     * Returns null when no row has this group id; otherwise builds a GroupInfo from the first row.
     */
    public GroupInfo getGroupInfo(String grpId) {
        DLog.d(TAG, "getGroupInfo", "Group ID " + grpId);
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        String[] projection = {Columns.COLUMN_GROUP_ID, Columns.COLUMN_GROUP_NAME, Columns.COLUMN_NO_OF_CLIENTS, Columns.COLUMN_ROLE};
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_GROUP_INFO);
        String selection = Columns.COLUMN_GROUP_ID + "=?";
        String[] selectionArgs = {String.valueOf(grpId)};
        Cursor dataCursor = builder.query(sqlDB, projection, selection, selectionArgs, null, null, null);

        if (dataCursor.getCount() == 0) {
            dataCursor.close();
            return null;
        }

        String grpName;
        GroupInfo grpInfo = null;
        String role = null;
        int noOfClients;
        if (dataCursor.moveToFirst()) {
            grpName = dataCursor.getString(dataCursor.getColumnIndex(Columns.COLUMN_GROUP_NAME));
            role = dataCursor.getString(dataCursor.getColumnIndex(Columns.COLUMN_ROLE));
            noOfClients = dataCursor.getInt(dataCursor.getColumnIndex(Columns.COLUMN_NO_OF_CLIENTS));
            // The id passed in is reused rather than read back from the cursor, and the last two
            // constructor arguments are fixed values this table does not store.
            grpInfo = new GroupInfo(grpId, grpName, noOfClients, role, 0, null);
        }

        dataCursor.close();

        return grpInfo;
    }

}
