/*
 * Stores group members in an SQLite table keyed by member_uid, with member_id and group_id as
 * further lookup keys. Mute and connection flags are kept as 1/0 integers through the public
 * constants and turned back into booleans on read. Instance methods work on the writable handle
 * cached by the DataBaseUtil passed in, while DbHelper and DataBaseUtil drive the static create
 * and drop methods. Deletes and updates select rows by member uid, member id or group id, and
 * those that return a value return the count of rows affected.
 */
package com.samsung.android.groupshare.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.groupshare.model.MemberInfo;
import com.samsung.android.groupshare.utils.DLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupMembersTable {
    private static final String TAG = "GroupMembersTable";
    private static final String TABLE_GROUP_MEMBERS = "groupmembers";
    /**
     * CONNECTED and MUTED share the value 1, and DISCONNECTED and UNMUTED share 0. They are told
     * apart only by which column they are written to.
     */
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 0;
    public static final int MUTED = 1;
    public static final int UNMUTED = 0;

    private DataBaseUtil mDataBaseUtil;

    interface Columns {

        String COLUMN_MEMBER_UID = "member_uid";
        String COLUMN_MEMBER_ID = "member_id";
        String COLUMN_GROUP_ID = "group_id";
        String COLUMN_MEMBER_NAME = "member_name";
        String COLUMN_MEMBER_ROLE = "member_role";
        String COLUMN_MEMBER_MUTED = "member_muted";
        String COLUMN_MEMBER_CONNECTED = "member_connected";
        String COLUMN_IMAGE_ID = "image_id";
    }

    /**
     * member_uid is the primary key, so a uid appears at most once across all groups. Every column
     * is not null, so a member with any null field cannot be inserted.
     */
    private static final String CREATE_TABLE_GROUP_MEMBERS =
            "create table " + TABLE_GROUP_MEMBERS + "(" + Columns.COLUMN_MEMBER_UID + " text not null primary key, "
                    + Columns.COLUMN_MEMBER_ID + " text not null, "
                    + Columns.COLUMN_GROUP_ID + " text not null, "
                    + Columns.COLUMN_MEMBER_NAME + " text not null, "
                    + Columns.COLUMN_MEMBER_ROLE + " text not null, "
                    + Columns.COLUMN_MEMBER_MUTED + " integer not null, "
                    + Columns.COLUMN_MEMBER_CONNECTED + " integer not null, "
                    + Columns.COLUMN_IMAGE_ID + " integer not null"
                    + ");";

    public GroupMembersTable(DataBaseUtil dataBaseUtil) {
        this.mDataBaseUtil = dataBaseUtil;
    }

    static void createGroupMembersTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_GROUP_MEMBERS);
    }

    static void dropGroupMembersTable(SQLiteDatabase db) {
        String query = "DROP TABLE IF EXISTS " + TABLE_GROUP_MEMBERS;
        db.execSQL(query);
        createGroupMembersTable(db);
    }

    /**
     * Returns the new rowid, or -1 if the insert fails, for example on a uid already present or a
     * null field.
     */
    public long insertMember(MemberInfo grpMem) {
        DLog.d(TAG, "insertMember", "Member Name = " + grpMem.getMemName() + "Mem ID : " + grpMem.getMemId() + "Group ID : " + grpMem.getGroupId());
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();

        ContentValues initialValues = new ContentValues();

        initialValues.put(Columns.COLUMN_MEMBER_UID, grpMem.getmUid());
        initialValues.put(Columns.COLUMN_MEMBER_ID, grpMem.getMemId());
        initialValues.put(Columns.COLUMN_GROUP_ID, grpMem.getGroupId());
        initialValues.put(Columns.COLUMN_MEMBER_NAME, grpMem.getMemName());
        initialValues.put(Columns.COLUMN_MEMBER_ROLE, grpMem.getRole());
        initialValues.put(Columns.COLUMN_MEMBER_MUTED, grpMem.isMuted() ? MUTED : UNMUTED);
        initialValues.put(Columns.COLUMN_MEMBER_CONNECTED, grpMem.isConnected() ? CONNECTED : DISCONNECTED);
        initialValues.put(Columns.COLUMN_IMAGE_ID, grpMem.getImageId());

        return sqlDB.insert(TABLE_GROUP_MEMBERS, null, initialValues);
    }

    /**
     * Deletes by uid alone and returns the number of rows removed, at most 1 since uid is the
     * primary key.
     */
    public int deleteMember(String memUId) {
        DLog.d(TAG, "deleteMember", "Mem UID : " + memUId);
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        return sqlDB.delete(TABLE_GROUP_MEMBERS, Columns.COLUMN_MEMBER_UID + "=?", new String[]{String.valueOf(memUId)});
    }

    /**
     * Deletes only when both uid and member id match. The arguments array lists uid first to
     * follow the order of the placeholders, not the order of the parameters.
     */
    public int deleteMember(String memId, String memUId) {
        DLog.d(TAG, "deleteMember", "Mem UID : " + memUId);
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        return sqlDB.delete(TABLE_GROUP_MEMBERS, Columns.COLUMN_MEMBER_UID + "=? AND "
                + Columns.COLUMN_MEMBER_ID + "=?", new String[]{String.valueOf(memUId), String.valueOf(memId)});
    }

    /**
     * Removes all members of one group and returns how many rows were deleted.
     */
    public int deleteGroupMembers(String grpId) {
        DLog.d(TAG, "deleteGroupMembers", "grpId ID : " + grpId);
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        return sqlDB.delete(TABLE_GROUP_MEMBERS, Columns.COLUMN_GROUP_ID + "=?", new String[]{String.valueOf(grpId)});
    }

    /**
     * Rewrites the µ-separated member_name for every row with this member id. It keeps the first
     * field, replaces the second and third with the new name and image id, and keeps any fields
     * after the third. Returns the number of rows updated.
     */
    public int updateName(String memberId, String memberName, int imageId) {
        DLog.d(TAG, "updateName", "grpId ID : " + memberId);
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();

        String[] projection = {Columns.COLUMN_MEMBER_NAME};
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_GROUP_MEMBERS);
        String selection = Columns.COLUMN_MEMBER_ID + "=?";
        String[] selectionArgs = {String.valueOf(memberId)};
        Cursor dataCursor = builder.query(sqlDB, projection, selection, selectionArgs, null, null, null);

        String memName = "";
        ArrayList<String> memInfo = new ArrayList<String>();

        // If several rows share the member id, the loop leaves memName holding the last row's
        // value. With no rows it stays empty.
        if (dataCursor.getCount() != 0 && dataCursor.moveToFirst()) {
            do {
                memName = dataCursor.getString(dataCursor.getColumnIndex(Columns.COLUMN_MEMBER_NAME));
                DLog.e(TAG, "updateName", "old Member Name = " + memName);

            } while (dataCursor.moveToNext());
        }
        dataCursor.close();

        String t2 = "\u00b5";
        // split treats µ as a regular expression, which matches just that character. With no
        // matching row memName is empty, and splitting it yields a single empty field, so the
        // rebuilt name starts with an empty first field.
        memInfo = new ArrayList<String>(Arrays.asList(memName.split(t2)));
        //modifying the name
        memName = memInfo.get(0);
        // Example: old name "Dev01µAnnµ3µxµy" with memberName "Bob" and imageId 7 splits into
        // Dev01, Ann, 3, x, y. The result is "Dev01µBobµ7", and the loop appends "µx" and "µy",
        // because index 3 onward is copied.
        memName = memName + "\u00b5" + memberName + "\u00b5" + imageId;

        for (int i = 3; i < memInfo.size(); i++) {
            memName = memName + "\u00b5" + memInfo.get(i);
        }

        DLog.e(TAG, "updateName", "new Member Name = " + memName);

        ContentValues values = new ContentValues();
        values.put(Columns.COLUMN_MEMBER_NAME, memName);
        // image_id is set to the same value embedded in the name string, keeping the column and
        // the name's third field in step.
        values.put(Columns.COLUMN_IMAGE_ID, imageId);
        int ID = sqlDB.update(TABLE_GROUP_MEMBERS, values, Columns.COLUMN_MEMBER_ID + "=?", new String[]{String.valueOf(memberId)});
        return ID;
    }


    /**
     * Returns every member of the group as MemberInfo objects in cursor order, or an empty list
     * when the group has none.
     */
    public List<MemberInfo> getAllGroupMembers(String grpId) {
        DLog.d(TAG, "getAllGroupMembers", "grpId ID : " + grpId);
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();
        String[] projection = {Columns.COLUMN_MEMBER_UID, Columns.COLUMN_MEMBER_ID, Columns.COLUMN_GROUP_ID, Columns.COLUMN_MEMBER_NAME, Columns.COLUMN_MEMBER_ROLE, Columns.COLUMN_MEMBER_MUTED, Columns.COLUMN_MEMBER_CONNECTED, Columns.COLUMN_IMAGE_ID};
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_GROUP_MEMBERS);
        String selection = Columns.COLUMN_GROUP_ID + "=?";
        String[] selectionArgs = {String.valueOf(grpId)};
        Cursor dataCursor = builder.query(sqlDB, projection, selection, selectionArgs, null, null, null);
        String memUId;
        String memId;
        String memName;
        String role;
        boolean isMuted;
        boolean isConnected;
        int imageId;

        List<MemberInfo> list = new ArrayList<MemberInfo>();

        if (dataCursor.getCount() == 0) {
            dataCursor.close();
            return list;
        }

        if (dataCursor.moveToFirst()) {
            do {
                memUId = dataCursor.getString(dataCursor.getColumnIndex(Columns.COLUMN_MEMBER_UID));
                memId = dataCursor.getString(dataCursor.getColumnIndex(Columns.COLUMN_MEMBER_ID));
                memName = dataCursor.getString(dataCursor.getColumnIndex(Columns.COLUMN_MEMBER_NAME));
                role = dataCursor.getString(dataCursor.getColumnIndex(Columns.COLUMN_MEMBER_ROLE));
                // A flag counts as true only when it equals 1; any other stored integer reads as
                // false.
                isMuted = dataCursor.getInt(dataCursor.getColumnIndex(Columns.COLUMN_MEMBER_MUTED)) == MUTED;
                isConnected = dataCursor.getInt(dataCursor.getColumnIndex(Columns.COLUMN_MEMBER_CONNECTED)) == CONNECTED;
                imageId = dataCursor.getInt(dataCursor.getColumnIndex(Columns.COLUMN_IMAGE_ID));

                DLog.e(TAG, "getAllGroupMembers", "Member Name = " + memName + "Mem ID : " + memId);

                // grpId is the argument rather than the stored group_id column, which the query
                // already matched to it.
                MemberInfo memInfo = new MemberInfo(memId, grpId, memName, role, isMuted, isConnected, memUId, imageId);
                list.add(memInfo);
            } while (dataCursor.moveToNext());
        }

        dataCursor.close();

        return list;
    }

    /**
     * Sets the muted flag on every row with this member id, in any group; the count of updated
     * rows is discarded.
     */
    public void setMute(String memId, boolean mute) {
        DLog.d(TAG, "setMute", "memId : " + memId + " mute : " + mute);
        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.COLUMN_MEMBER_MUTED, mute ? MUTED : UNMUTED);

        sqlDB.update(TABLE_GROUP_MEMBERS, contentValues, Columns.COLUMN_MEMBER_ID + "=?", new String[]{String.valueOf(memId)});

    }

    /**
     * Marks every row with this member id as disconnected and returns how many rows changed.
     * memUid appears only in the log line and does not narrow the update.
     */
    public int setDisconnected(String memId, String memUid) {
        DLog.d(TAG, "setDisconnected", "memId : " + memId + " memUid : " + memUid);

        SQLiteDatabase sqlDB = mDataBaseUtil.openWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.COLUMN_MEMBER_CONNECTED, DISCONNECTED);

        int i = sqlDB.update(TABLE_GROUP_MEMBERS, contentValues, Columns.COLUMN_MEMBER_ID + "=?", new String[]{String.valueOf(memId)});

        return i;
    }

}
