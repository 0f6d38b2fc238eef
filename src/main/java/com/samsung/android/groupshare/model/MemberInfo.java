/*
 * Describes one group member: member and group ids, name, role, mute and connection flags, a
 * phone-number text and a uid. The full constructor accepts a packed name and splits memName on
 * "µ". With five or more pieces it takes the name from piece 1, the phone number from piece 2 and
 * the uid from piece 4. Otherwise piece 0 is the name, the uid stays null and the phone-number
 * field holds imageId as text. The image-id accessors reuse that same phone-number field and
 * convert it to and from int.
 */
package com.samsung.android.groupshare.model;

import com.samsung.android.groupshare.utils.DLog;

public class MemberInfo {
    private String mMemId; // Member Id
    private String mGroupId; // Group Id
    private String mMemName; // Member name
    private String mRole; // Role of the member
    private boolean mIsMuted; // Mute flag
    private String mPhoneNumber; // phone number
    private String mUid; // UId for that member in group
    private boolean mIsConnected; // Connected or not

    public MemberInfo() {}
    /**
     * Example: memName "aµAnnµ555µbµu7" gives name "Ann", phone "555" and uid "u7", and imageId is
     * ignored. Plain "Ann" with imageId 3 gives name "Ann", phone field "3" and uid null.
     */
    public MemberInfo(String memId, String groupId, String memName, String role, boolean mute, boolean connected, String memUid, int imageId) {
        DLog.e("MemberInfo", "MemberInfo " , " memUid: " + memUid + " imageId: " + imageId);
        // memName must not be null, since it is split directly.
        String[] memberDetail = memName.split("µ");

        // Default used when the name is not in the packed five-piece form.
        String mPhoneNumberL = Integer.toString(imageId) ;
        String mUidL = null;
        String memNameL = memberDetail[0];

        // Two to four pieces also fall back here, so "aµAnn" yields the name "a".
        if(memberDetail.length >= 5) {
            memNameL = memberDetail[1];
            mPhoneNumberL = memberDetail[2];
            mUidL = memberDetail[4];
        }

        this.mMemId = memId;
        this.mGroupId = groupId;
        this.mMemName = memNameL;
        this.mRole = role;
        this.mIsMuted = mute;
        this.mPhoneNumber =mPhoneNumberL;
        this.mUid = mUidL;
        this.mIsConnected = connected;
    }

    public String getMemId() {
        return mMemId;
    }

    public void setMemId(String memId) {
        mMemId = memId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String grpId) {
        mGroupId = grpId;
    }

    public String getMemName() {
        return mMemName;
    }

    public void setMemName(String name) {
        mMemName = name;
    }

    public String getRole() {
        return mRole;
    }

    public void setRole(String role) {
        mRole = role;
    }

    public boolean isMuted() {
        return mIsMuted;
    }

    public void setMuted(boolean isMute) {
        mIsMuted = isMute;
    }

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String uId) {
        mUid = uId;
    }

    public void setIsConnected(boolean connected) {
        mIsConnected = connected;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Overwrites the same field that holds a phone number, so a number taken from a packed name is
     * replaced.
     */
    public void setImageId(int imageId) {
        mPhoneNumber = Integer.toString(imageId) ;
    }

    /**
     * A phone number such as "+1555" or a null field fails parseInt, which then returns 0; a field
     * set by setImageId round-trips exactly.
     */
    public int getImageId() {
        int imageID = 0;
        try{
            imageID = Integer.parseInt(mPhoneNumber);
        }catch(NumberFormatException ex){
            ex.printStackTrace();
        }

        return imageID;
    }


    @Override
    public String toString() {
        return "MemberInfo{" +
                "memId='" + mMemId + '\'' +
                ",grpId='" + mGroupId + '\'' +
                ",memName='" + mMemName + '\'' +
                ",role='" + mRole + '\'' +
                ",mIsMute='" + mIsMuted + '\'' +
                ",mPhoneNumber='" + mPhoneNumber + '\'' +
                ",mUid='" + mUid + '\'' +
                ",mIsConnected='" + mIsConnected + '\'' + '}';
    }


}
