/*
 * Stores in SQLite, for each member uid, the files that member missed, each with its initiator's
 * uid. Rows are written one file at a time, read back by member uid in insertion order, and
 * cleared by member uid or by group id. Each instance method opens the writable database through
 * the shared DataBaseUtil on every call and holds no other state. The static create and drop
 * helpers need no instance and work on whatever database they are given.
 */
package com.samsung.android.groupshare.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.groupshare.utils.DLog;

import java.util.LinkedHashMap;

/**
 * Files that a member missed while it was out of range, one row per member uid and file, kept
 * until they are sent to it again.
 */
public class SkippedFileTable {
    private static final String TAG = "SkippedFileTable";
    /**
     * Table name shared by the create and drop statements and by every query below.
     */
    private static final String TABLE_SKIPPED_FILES = "skippedfiles";

    private DataBaseUtil mDataBaseUtil;

    /**
     * Column names shared by the create statement and the queries; the autoincrement _id gives the
     * insertion order that getSkippedFiles sorts by.
     */
    interface Columns {

        String COLUMN_ID = "_id";
        String COLUMN_GROUP_ID = "group_id";
        String COLUMN_MEMBER_ID = "member_id";
        /**
         * member_uid and file_path are both required, and together they form the unique key that
         * insertSkippedFile relies on.
         */
        String COLUMN_MEMBER_UID = "member_uid";
        String COLUMN_FILE_PATH = "file_path";
        String COLUMN_INITIATOR_UID = "initiator_uid";
    }

    /**
     * A file reported twice for the same member is kept once.
     */
    private static final String CREATE_TABLE_SKIPPED_FILES =
            "create table " + TABLE_SKIPPED_FILES + "(" + Columns.COLUMN_ID + " integer primary key autoincrement, "
                    + Columns.COLUMN_GROUP_ID + " text, "
                    + Columns.COLUMN_MEMBER_ID + " text, "
                    + Columns.COLUMN_MEMBER_UID + " text not null, "
                    + Columns.COLUMN_FILE_PATH + " text not null, "
                    + Columns.COLUMN_INITIATOR_UID + " text, "
                    + "unique(" + Columns.COLUMN_MEMBER_UID + ", " + Columns.COLUMN_FILE_PATH + "));";

    public SkippedFileTable(DataBaseUtil dataBaseUtil) {
        this.mDataBaseUtil = dataBaseUtil;
    }

    static void createSkippedFileTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SKIPPED_FILES);
    }

    /**
     * Recreates the table straight after dropping it, so it exists again afterwards but empty,
     * with every kept file lost.
     */
    static void dropSkippedFileTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SKIPPED_FILES);
        createSkippedFileTable(db);
    }

    /**
     * Returns the new row id; the initiator stored is the one from the first report of a file.
     */
    public long insertSkippedFile(String groupId, String memberId, String memberUid, String filePath, String initiatorUid) {
        DLog.d(TAG, "insertSkippedFile", "memberUid : " + memberUid + " file : " + filePath);
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put(Columns.COLUMN_GROUP_ID, groupId);
        initialValues.put(Columns.COLUMN_MEMBER_ID, memberId);
        initialValues.put(Columns.COLUMN_MEMBER_UID, memberUid);
        initialValues.put(Columns.COLUMN_FILE_PATH, filePath);
        initialValues.put(Columns.COLUMN_INITIATOR_UID, initiatorUid);
        // With CONFLICT_IGNORE, an existing (member uid, file path) pair is left untouched and the
        // call returns -1 instead of replacing the row or throwing.
        return sqlDB.insertWithOnConflict(TABLE_SKIPPED_FILES, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Maps each file the member missed to its initiator's uid, in the order they were missed.
     */
    public LinkedHashMap<String, String> getSkippedFiles(String memberUid) {
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_SKIPPED_FILES);
        String[] projection = {Columns.COLUMN_FILE_PATH, Columns.COLUMN_INITIATOR_UID};
        // Sorting by _id gives the insertion order; e.g. rows _id 3 "a.jpg"/"u1" and _id 5
        // "b.jpg"/null give {a.jpg=u1, b.jpg=null}. Because paths are unique per member uid, no
        // key is overwritten, and a null initiator comes through as a null value.
        Cursor dataCursor = builder.query(sqlDB, projection, Columns.COLUMN_MEMBER_UID + "=?",
                new String[]{String.valueOf(memberUid)}, null, null, Columns.COLUMN_ID);
        LinkedHashMap<String, String> files = new LinkedHashMap<String, String>();
        while (dataCursor.moveToNext()) {
            files.put(dataCursor.getString(0), dataCursor.getString(1));
        }
        dataCursor.close();
        return files;
    }

    /**
     * Returns the number of rows removed, 0 when the member has none.
     */
    public int deleteMemberFiles(String memberUid) {
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        return sqlDB.delete(TABLE_SKIPPED_FILES, Columns.COLUMN_MEMBER_UID + "=?", new String[]{String.valueOf(memberUid)});
    }

    public int deleteGroupFiles(String groupId) {
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        // Matches by group_id, which may be null; rows inserted with a null group id are never
        // matched by an equality test and so stay.
        return sqlDB.delete(TABLE_SKIPPED_FILES, Columns.COLUMN_GROUP_ID + "=?", new String[]{String.valueOf(groupId)});
    }
}
