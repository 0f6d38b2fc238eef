/*
 * Creates the four group-share tables on the first open of the version 2 database, and throws
 * their data away on upgrade.
 */
package com.samsung.android.groupshare.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "GroupShare.db";
    private static final int DB_VERSION = 2;

    /**
     * Constructor for DbHelper
     *
     * @param context The application context
     */
    DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FiletransferTable.createFileTable(db);
        GroupInfoTable.createGroupInfoTable(db);
        GroupMembersTable.createGroupMembersTable(db);
        SkippedFileTable.createSkippedFileTable(db);
    }

    /**
     * Neither version number is consulted. Each drop method also recreates its table, so any
     * upgrade leaves the four tables present, empty and in the current schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int olderVersion, int newVersion) {
        GroupInfoTable.dropGroupInfoTable(db);
        GroupMembersTable.dropGroupMembersTable(db);
        FiletransferTable.dropFileTransferTable(db);
        SkippedFileTable.dropSkippedFileTable(db);
    }

}
