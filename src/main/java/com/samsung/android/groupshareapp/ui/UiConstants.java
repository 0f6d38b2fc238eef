/*
 * Holds compile-time constants shared across the UI: screen and activity ids, intent extra and
 * preference keys, camera facing and flash keys, image size and rotation values, message codes and
 * dialog tags. Every member is public static final, and the private constructor keeps the class
 * from being instantiated, so values are reached only by static access, such as the static imports
 * in SecurityLegalGuideline.
 */
package com.samsung.android.groupshareapp.ui;

public class UiConstants {

    /**
     * Screen ids run from 1 to 5 with no gaps or repeats, so each screen has its own value.
     */
    public static final int SCREEN_MAIN = 1;

    public static final int SCREEN_GROUPSHARE = 2;

    public static final int SCREEN_CREATE_GROUP = 3;

    public static final int SCREEN_JOIN_GROUP = 4;

    public static final int SCREEN_GROUP_PASSCODE = 5;

    public static final float ACTIONBAR_DONE_BUTTON_PADDING = 24.0f;

    /**
     * These ids reuse the values 1 and 2 that SCREEN_MAIN, SCREEN_GROUPSHARE and the task-state
     * constants also hold, so values from different groups must not be compared with each other.
     */
    public static final int MAIN_ACTIVITY_ID = 1;

    public static final int CAMERA_ACTIVITY_ID = 2;

    public static final String MAIN_ACTIVITY = "MainActivity";

    public static final String CAMERA_ACTIVITY = "CameraActivity";

    /**
     * GROUP_NAME and EXTRA_GROUP_NAME hold the same string, so either one addresses the same extra
     * key.
     */
    public static final String GROUP_NAME = "group_name";

    public static final String EXTRA_PASSCODE = "passcode";

    public static final String EXTRA_MEM_NAME = "mem_name";

    public static final String EXTRA_GROUP_ID = "group_id";

    public static final String EXTRA_CREATE_GROUP = "create_group";

    public static final String EXTRA_GROUP_NAME = "group_name";

    /**
     * Evaluated at compile time to 40000.
     */
    public static final int JOIN_GROUP_WAIT_TIME = 40 * 1000;

    public static final String CAMERA_FACE_MODE = "camera_face_mode";

    public static final String CAMERA_FACE_MODE_FRONT = "camera_face_front";

    public static final String CAMERA_FACE_MODE_REAR = "camera_face_rear";

    public static final String REAR_FLASH_VALUE = "rear_flash_value";

    public static final String FRONT_FLASH_VALUE = "front_flash_value";

    public static final String REAR_FLASH_OFF = "rear_flash_off";

    public static final String REAR_FLASH_AUTO = "rear_flash_auto";

    public static final String REAR_FLASH_ON = "rear_flash_on";

    public static final String FRONT_FLASH_OFF = "front_flash_off";

    public static final String FRONT_FLASH_AUTO = "front_flash_auto";

    public static final String FRONT_FLASH_ON = "front_flash_on";

    public static final String ROLE_GO = "GO";

    public static final String ROLE_MEMBER = "Member";

    public static final String PROFILE = "Profile";

    public static final String SP_PROFILE_NAME = "Profile Name";

    /**
     * PROFILE and PROFILE_NAME are equal strings and address the same key wherever one is used as
     * a key.
     */
    public static final String PROFILE_NAME = "Profile";

    /**
     * SecurityLegalGuideline sends these as the PRIVACY_ID extra, one per learn-more link, to
     * choose the policy page shown.
     */
    public static final int LEGAL_ID_1 = 1;

    public static final int LEGAL_ID_2 = 2;

    public static final int LEGAL_ID_3 = 3;

    public static final int MSG_RETRY_CONNECTION_TIMEOUT = 100;

    public static final int MSG_CONNECTION_TIMEOUT = 101;

    public static final String EDIT_PROFILE_IMAGE_ID = "image id";

    public static final String GROUP_SHARE_IMAGE_PATH = "GroupShareImage";

    public static final String GROUP_SHARE_IMAGE_FOLDER_NAME = "Group Share";

    public static final String PRIVACY_POLICY_URL = "http://www.samsung.com/in/info/privacy/";

    public static final String GOOGLE_POLICY_URL = "https://policies.google.com/privacy/partners";

    public static final String PRIVACY_ID = "privacy_id";

    public static final int ACTIVITY_NOT_IN_CURRENT_TASK = 2;

    public static final int ACTIVITY_IN_CURRENT_TASK = 1;

    /**
     * SecurityLegalGuideline stores true under this key when the user moves past the terms screen.
     */
    public static final String POLICY_PREF_NAME = "policy_pref_name";

    /**
     * False, the opposite of the value stored on acceptance.
     */
    public static final boolean POLICY_PREF_VALUE = false;

    public static final String EXTRA_IMAGE_INDEX = "imageindex";

    public static final String EXTRA_IMAGE_PATHS = "imagepaths";

    public static final float SPLASH_IMAGE_WIDTH = 235.0f;

    public static final int ANGLE_270 = 270;

    public static final int ANGLE_180 = 180;

    public static final int ANGLE_90 = 90;

    public static final int ANGLE_360 = 360;

    public static final int MAX_HEIGHT = 1280;

    public static final int MAX_WIDTH = 720;

    public static final String LOW_BATTERY_DIALOG = "Low Battery Dialog shown";

    public static final String LOW_BATTERY_TOAST = "Low Battery Toast shown";

    /**
     * Key and value of the extra that, compared ignoring case, open SecurityLegalGuideline with
     * its consent controls hidden.
     */
    public static final String INTENT_FROM = "from";

    public static final String INTENT_DATA = "menu";

    public static final String FCG = "FCG";

    public static final String FCG_END_SESSION_FROM_OTHER_ACTIVITY = "END_SESSION_FROM_OTHER_ACTIVITY";

    public static final String STORAGE_STATE = "storage_state";

    public static final String STORAGE_INTERNAL = "storage_internal";

    public static final String STORAGE_SDCARD = "storage_sdcard";

    public static final String STORAGE_DIALOG_TAG = "Storage Dialog Fragment";

    public static final float TERMS_CONDITIONS_BACK_BUTTON_WIDTH = 24.0f;

    public static final String FCG_SET = "FCG set";

    public static final String PROFILE_SET = "Profile Set";

    public static final String SELECTED_MEMBER = "selectedmember";

    /**
     * Private so that no instance can be made; the class only carries constants.
     */
    private UiConstants() {

    }
}
