/*
 * Holds the display state of one group row: name, id, whether it can expand, progress display, a
 * wrong-password flag and the owner state. A new group starts not expandable, in CLOSE, with both
 * flags false.
 */
package com.samsung.android.groupshareapp.ui.phone;

public class TravelSyncGroupList {
    /**
     * The name has no setter, so it is fixed at construction. The id can be replaced.
     */
    protected  String mGroupName;
    protected String mGroupid;
    private boolean mIsExpandable;
    private GroupOwnerState mCurrentState;
    private boolean misProgressBar;
    /**
     * Separate from the INCORRECT_PASSWORD state, so setting one does not change the other.
     */
    private boolean mIncorrectPassword;

    public TravelSyncGroupList(String name, String gid) {
        this.mGroupName = name;
        this.mGroupid = gid;
        this.mIsExpandable = false;
        this.mCurrentState = GroupOwnerState.CLOSE;
    }

    public void setIsExpandable(boolean isExpandable) {
        this.mIsExpandable = isExpandable;
    }

    /**
     * Package-private, so only classes in this package can read the expand flag.
     */
    boolean isExpandable() {
        return this.mIsExpandable;
    }



    public String getGroupName() {

        return mGroupName;
    }

    public void setProgressBar(boolean isProgressBar) {
        this.misProgressBar = isProgressBar;
    }

    public boolean isProgressBarEnabled() {
        return this.misProgressBar;
    }

    public String getGroupid() {
        return mGroupid;
    }

    public void setGroupid(String mGroupid) {
        this.mGroupid = mGroupid;
    }

    public void setIncorrectPassword(boolean incorrectPassword) {
        this.mIncorrectPassword = incorrectPassword;
    }

    public boolean isIncorrectPassword() {
        return this.mIncorrectPassword ;
    }

    public void setCurrentState(GroupOwnerState state) {
        this.mCurrentState = state;
    }

    public GroupOwnerState getCurrentState() {
        return this.mCurrentState;
    }

    /**
     * Nothing here moves between states. Callers choose the state through setCurrentState, and
     * CLOSE is the initial one.
     */
    public enum GroupOwnerState
    {
        CLOSE,
        EDITABLE,
        CONNECTING,
        NOT_ACTIVE,
        INCORRECT_PASSWORD,
        STATUS_MAX_CLIENT_LIMIT_REACHED,
    }
}
