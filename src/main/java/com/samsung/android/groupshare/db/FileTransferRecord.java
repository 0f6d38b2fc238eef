/*
 * Holds one row of the file-transfer table in memory; getFileRecord fills one from a query result.
 */
package com.samsung.android.groupshare.db;

public class FileTransferRecord {

    private int mFileId;
    private String mFileName;
    private String mGroupId;
    private String mTransferInitiator;
    private String mStatus;
    private String mMemberList;
    private int mErrorCode;

    /**
     * Package-private, like the other constructor, so records are built only inside this package.
     * The defaults are file id 1, empty strings and error code 0.
     */
    FileTransferRecord()
    {
        mFileId = 1;
        mFileName = "";
        mGroupId = "";
        mTransferInitiator = "";
        mStatus = "";
        mMemberList = "";
        mErrorCode = 0;
    }

    /**
     * Takes values in column order: id, file name, group, initiator, status, member list, error
     * code.
     */
    FileTransferRecord(int mfileId,String mfileName, String mgroupId, String mtransferInitiator, String mstatus, String mmemberList, int merrorCode)
    {
        mFileId = mfileId;
        mFileName = mfileName;
        mGroupId = mgroupId;
        mTransferInitiator = mtransferInitiator;
        mStatus = mstatus;
        mMemberList = mmemberList;
        mErrorCode = merrorCode;
    }


    public String getGroupId() { return mGroupId; }

    /**
     * Setters exist only for group, file name and status, and they change only this object. The
     * table is written through FiletransferTable.updateFileRecord, which takes its values as
     * arguments.
     */
    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public String getFileName() {
        return mFileName;
    }
    public int getFileId() {
        return mFileId;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getTransferInitiator() {
        return mTransferInitiator;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getMemberList() {
        return mMemberList;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
