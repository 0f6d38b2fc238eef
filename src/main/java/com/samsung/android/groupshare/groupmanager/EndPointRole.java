package com.samsung.android.groupshare.groupmanager;

/**
 * Role of this phone in the current group: none, the owner that created it, or a member.
 */
public enum EndPointRole {
    NONE,
    OWNER,
    CLIENT
}
