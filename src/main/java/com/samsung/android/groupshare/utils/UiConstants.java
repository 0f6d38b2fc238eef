/*
 * Shared integer codes and string keys. They cover handler message codes, screen identifiers,
 * intent extra keys, a target component name and maximum image dimensions.
 */
package com.samsung.android.groupshare.utils;

public interface UiConstants {

    /**
     * Message codes run consecutively from 100 to 106, so a handler can switch on them without two
     * codes colliding.
     */
    int MSG_RETRY_CONNECTION_TIMEOUT = 100;
    int MSG_CONNECTION_TIMEOUT = 101;
    int MSG_DESTROY_GROUP = 102;
    int MSG_START_ADVERTISING = 103;
    int RESET_CONNECTIONS = 104;
    int MSG_INACTIVITY_TIMER = 105;
    int MSG_CLIENT_OUT_OF_PROXIMITY_TIMEOUT = 106;


    /**
     * Main screen.
     */
    int SCREEN_MAIN = 1;

    /**
     * Group screen.
     */
    int SCREEN_GROUPSHARE = 2;

    /**
     * Create group screen.
     */
    int SCREEN_CREATE_GROUP = 3;

    /**
     * Join group screen.
     */
    int SCREEN_JOIN_GROUP = 4;

    /**
     * Params for TravelSyncActivity.
     */
    String EXTRA_GROUP_ID = "group_id";
    String EXTRA_PASSCODE = "passcode";
    String EXTRA_GROUP_NAME = "group_name";
    String EXTRA_MEM_NAME = "mem_name";

    /**
     * String keys under which values are put into and read from intent extras.
     */
    String EXTRA_CREATE_GROUP = "create_group";
    String EXTRA_IMAGE_PATHS = "imagepaths";
    String EXTRA_IMAGE_INDEX = "imageindex";
    String CLASS_NAME = "com.sec.android.app.camera.shootingmode.social.elements.travelsync.TravelSyncActivity";
    String PACKAGE_NAME = "com.sec.android.app.camera.shootingmode.social";

    /**
     * The height bound of 1280 is the larger one; the width bound is 720.
     */
    int MAX_HEIGHT = 1280;
    int MAX_WIDTH = 720;

    /**
     * Passcode screen.
     */
    int SCREEN_GROUP_PASSCODE = 5;
}
