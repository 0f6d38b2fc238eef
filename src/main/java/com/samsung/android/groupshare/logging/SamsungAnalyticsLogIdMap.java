/*
 * Holds the string ids this app sends to its analytics logger: screen ids, event ids, status ids
 * and the detail values that go with some events, all as static constants. A few lookups turn
 * app-side integers into those strings. Command ids and camera setting ids go through static
 * SparseArray tables, and the status table is handed out whole. Each getDetailBy... helper returns
 * a detail string for an option. In the shown code every one of them except
 * getDetailByRecordingTime returns a fixed value whatever its argument. There is no instance
 * state, and the only shared mutable objects are the five tables.
 */
package com.samsung.android.groupshare.logging;

import android.util.Log;
import android.util.SparseArray;

/**
 * Static-only holder. Every member is static, so callers read constants and call lookups on the
 * class itself, and no object is created.
 */
public class SamsungAnalyticsLogIdMap {
    /**
     * Log tag passed to Log.e by the two shooting-mode lookups, so their failure messages can be
     * filtered under one name in logcat.
     */
    private static final String TAG = "SALogIdMap";

    /**
     * The private constructor stops anyone from creating an instance. Combined with the all-static
     * members, the class acts as a namespace.
     */
    private SamsungAnalyticsLogIdMap() {

    }

    /**
     * Each table is an anonymous SparseArray subclass whose inner braces are an instance
     * initializer. That block runs once, when the static field is assigned during class
     * initialization, and entries would be added there with put calls. As shown the block adds
     * nothing, so getEventIdByCommandId returns null for every command id. SparseArray keeps its
     * int keys sorted and finds them by binary search, which avoids boxing keys the way a
     * HashMap<Integer, String> would.
     */
    private static final SparseArray<String> mEventIdByCommandIdArray = new SparseArray<String>() {
        {

        }
    };

    /**
     * Same construction as the command table. It is keyed by the current camera setting id and
     * read by getEventIdByCameraSetting, and with the empty initializer every lookup yields null.
     */
    private static final SparseArray<String> mEventIdByCameraSettingArray = new SparseArray<String>() {
        {

        }
    };

    /**
     * Keyed by dialog id like the negative table below. The two are separate arrays, so one dialog
     * id can map to a different event id in each table.
     */
    private static final SparseArray<String> mPositiveEventIdByDialogIdArray = new SparseArray<String>() {
        {

        }
    };

    /**
     * Counterpart of the positive table above. It is filled the same way, here with nothing, so a
     * get on it returns null for any key.
     */
    private static final SparseArray<String> mNegativeEventIdByDialogIdArray = new SparseArray<String>() {
        {

        }
    };

    /**
     * Keyed by menu id with status ids as values. Unlike the other tables it is exposed as a whole
     * through getStatusIdByMenuIdArray rather than through a single-key lookup.
     */
    private static final SparseArray<String> mStatusIdByMenuIdArray = new SparseArray<String>() {
        {

        }
    };

    /**
     * Returns the shared static instance itself, not a copy. A put, remove or clear by any caller
     * changes what every later caller sees. SparseArray has no synchronization of its own, so
     * concurrent writers and readers must coordinate outside this class.
     */
    public static SparseArray<String> getStatusIdByMenuIdArray() {
        return mStatusIdByMenuIdArray;
    }

    /**
     * SparseArray.get returns null when the key is absent. With the empty table that means every
     * commandId gives null, so callers must null-check the result before logging it as an event
     * id.
     */
    public static String getEventIdByCommandId(int commandId) {
        return mEventIdByCommandIdArray.get(commandId);
    }

    /**
     * Same contract as getEventIdByCommandId: a setting id with no entry gives null, and the table
     * as shown has no entries.
     */
    public static String getEventIdByCameraSetting(int currentSettingId) {
        return mEventIdByCameraSettingArray.get(currentSettingId);
    }

    /**
     * Ignores facing and does no lookup. Each call writes an error line naming the shooting mode
     * id and returns null, so callers get no screen id for any mode and must handle null.
     */
    public static String getScreenIdByShootingModeId(int shootingModeId, int facing) {
        Log.e(TAG, "No screen id is defined with this shooting mode, Failed! : " + shootingModeId);
        return null;
    }

    /**
     * Ignores isFrontCamera. Like the screen-id lookup above it logs an error with the command id
     * and returns null for every input, so a caller building a detail string must fall back or
     * skip logging.
     */
    public static String getDetailByShootingModeCommandID(int commandID, boolean isFrontCamera) {
        Log.e(TAG, "No detail id is defined with this commandId, Failed! : " + commandID);
        return null;
    }

    /**
     * Returns TIMER_OFF ("1") for every modeCommand. TIMER_OFF is declared further down, and that
     * forward reference compiles because it is read inside a method body, not in a field
     * initializer.
     */
    public static String getDetailByTimerMode(int modeCommand) {
        return TIMER_OFF;
    }

    /**
     * The two-argument overload also returns "1" whatever modeCommand and intervalId are. None of
     * the TIMER_*_INTERVAL_ON values can come out of either timer helper.
     */
    public static String getDetailByTimerMode(int modeCommand, int intervalId) {
        return TIMER_OFF;
    }

    /**
     * All ids here are Strings, so they must be compared with equals; two equal ids built at run
     * time are not guaranteed to be the same object.
     */
    public static final String SCREEN_GROUP_SHARE_DETAIL_SCREEN = "357";

    /**
     * Launch-source detail values. The numbering is sparse: no constant in this group carries "3",
     * so a receiver can see only 1, 2 and 4 from these names.
     */
    public static final String CAMERA_LAUNCH_BY_MAIN = "1";
    public static final String CAMERA_LAUNCH_QUICK_LAUNCH_BY_POWER_BUTTON = "2";
    public static final String CAMERA_LAUNCH_BY_MMS = "4";
    public static final String CAMERA_REAR_RECORD = "13";
    public static final String CAMERA_FRONT_RECORD = "14";

    /**
     * Unlike most values here these are ints, not strings. They work directly in == tests or
     * switch labels, but must be converted, for example with String.valueOf, wherever a string id
     * is expected.
     */
    public static final int FULL_VIEW_OFF = 0;
    public static final int FULL_VIEW_ON = 1;

    /**
     * Timer detail values. Each equals its INTERVAL_OFF counterpart further down: TIMER_5S and
     * TIMER_5S_INTERVAL_OFF are both "3", so logging either gives the same detail.
     */
    public static final String TIMER_2S = "2";
    public static final String TIMER_5S = "3";
    public static final String TIMER_10S = "4";
    /**
     * Front-mode detail values. None of them equals any REAR_CAMERA_* value below; for example
     * front uses 9 to 12 while rear jumps from 8 to 13. Declaration order is not numeric order,
     * since "20" comes before "19".
     */
    public static final String FRONT_CAMERA_SELFIE = "9";
    public static final String FRONT_CAMERA_WIDE_SELFIE = "10";
    public static final String FRONT_CAMERA_VIRTUAL_SHOT_SELFIE = "11";
    public static final String FRONT_CAMERA_SELECTIVE_FOCUS = "12";
    public static final String FRONT_CAMERA_ANIMATED_GIF = "20";
    public static final String FRONT_CAMERA_SOUND_AND_SHOT = "19";
    public static final String FRONT_CAMERA_WECHAT_VIDEO = "93";
    public static final String FRONT_CAMERA_ANTI_FOG = "92";
    /**
     * Recording-method details. They use the same first three strings as the CAPTURE_BY_* group
     * ("1", "2", "3"), so a detail value only means something together with the event id it is
     * sent with.
     */
    public static final String RECORDING_BY_SHUTTER_BUTTON = "1";
    public static final String RECORDING_BY_VOLUME_KEY = "2";
    public static final String RECORDING_BY_VOICE_COMMAND = "3";
    /**
     * Buckets returned by getDetailByRecordingTime, in increasing duration order. Each bucket's
     * upper bound is inclusive, as the <= tests below show.
     */
    public static final String RECORDING_TIME_0S_TO_15S = "1";
    public static final String RECORDING_TIME_15S_TO_60S = "2";
    public static final String RECORDING_TIME_1M_TO_3M = "3";
    public static final String RECORDING_TIME_3M_TO_10M = "4";
    public static final String RECORDING_TIME_10M_TO_60M = "5";
    public static final String RECORDING_TIME_1H_TO_2H = "6";
    public static final String RECORDING_TIME_OVER_2H = "7";

    // Maps a recording duration in milliseconds to its time range id
    public static String getDetailByRecordingTime(long recordingTime) {
        // Integer division drops the fractional second. For example 15999 ms becomes 15 and still
        // lands in the first bucket, while 16000 ms becomes 16 and moves to the second.
        int second = (int) recordingTime / 1000;
        // Zero and negative durations also pass this test, so 0 ms and -5000 ms both map to "1".
        if (second <= 15) {
            return RECORDING_TIME_0S_TO_15S;
        } else if (second <= 60) {
            // Reached for 16 to 60 whole seconds. Exactly 60000 ms gives 60 and returns "2", while
            // 61000 ms falls through to the next test.
            return RECORDING_TIME_15S_TO_60S;
        } else if (second <= 180) {
            return RECORDING_TIME_1M_TO_3M;
        } else if (second <= 600) {
            // Covers 181 to 600 seconds. For example 300000 ms gives 300, which fails the 180 test
            // and passes the 600 test, so it returns "4".
            return RECORDING_TIME_3M_TO_10M;
        } else if (second <= 3600) {
            return RECORDING_TIME_10M_TO_60M;
        } else if (second <= 7200) {
            // Covers 3601 to 7200 seconds. Exactly 7200000 ms is 7200 and still returns "6".
            return RECORDING_TIME_1H_TO_2H;
        }
        // Anything past 7200 seconds ends here. For example 7201000 ms gives 7201 and returns "7".
        return RECORDING_TIME_OVER_2H;
    }

    /**
     * Pause and resume markers are longs, not strings, unlike the detail values around them. They
     * must be converted before use as a string detail.
     */
    public static final long RECORDING_RESUME = 0;
    public static final long RECORDING_PAUSE = 1;

    /**
     * Screen ids for front-camera modes. Several come in pairs where a capture or recording screen
     * follows its mode screen, such as 411/412 and 421/422.
     */
    public static final String SCREEN_FRONT_SHOOTINGMODE_RECORDING = "112";
    public static final String SCREEN_FRONT_SHOOTINGMODE_SELFIE = "401";
    public static final String SCREEN_FRONT_SHOOTINGMODE_SELFIE_HRM_GUIDE = "402";
    public static final String SCREEN_FRONT_SHOOTINGMODE_SOUND_AND_SHOT = "999";
    public static final String SCREEN_FRONT_SHOOTINGMODE_SELECTIVE_FOCUS = "222";
    public static final String SCREEN_FRONT_SHOOTINGMODE_MOTION_WIDE_SELFIE = "411";
    public static final String SCREEN_FRONT_SHOOTINGMODE_MOTION_WIDE_SELFIE_CAPTURE = "412";
    public static final String SCREEN_FRONT_SHOOTINGMODE_ANIMATED_GIF = "342";
    public static final String SCREEN_FRONT_SHOOTINGMODE_VIRTUAL_SHOT = "421";
    public static final String SCREEN_FRONT_SHOOTINGMODE_VIRTUAL_SHOT_CAPTURE = "422";

    /**
     * SCREEN_SOCIAL_SHOOTING_MODE, SCREEN_REAR_SHOOTINGMODE_SOCIAL and SCREEN_LIVE_MUSIC_HOME
     * below all hold "350". A logged 350 cannot tell which of the three constants produced it.
     */
    public static final String SCREEN_SOCIAL_SHOOTING_MODE = "350";
    public static final String SCREEN_REAR_SHOOTINGMODE_SOCIAL = "350";

    /**
     * Rear food-mode screen id, a single screen with no separate capture or recording id here.
     */
    public static final String SCREEN_REAR_SHOOTINGMODE_FOOD = "251";

    //slow motion
    public static final String SCREEN_REAR_SHOOTINGMODE_SLOW_MOTION = "231";
    /**
     * Recording screen id paired with the slow-motion mode screen "231" just above.
     */
    public static final String SCREEN_REAR_SHOOTINGMODE_SLOW_MOTION_RECORDING = "232";

    //hyperlapse
    public static final String SCREEN_REAR_SHOOTINGMODE_HYPERLAPSE = "241";
    /**
     * Recording screen paired with the hyperlapse mode screen "241".
     */
    public static final String SCREEN_REAR_SHOOTINGMODE_HYPERLAPSE_RECORDING = "242";

    // Virtual shot
    public static final String SCREEN_REAR_SHOOTINGMODE_VIRTUAL_SHOT = "261";
    public static final String SCREEN_REAR_SHOOTINGMODE_VIRTUAL_SHOT_CAPTURE = "262";

    /**
     * Rear beauty-face screen id, used as the constant name stands.
     */
    public static final String SCREEN_REAR_SHOOTINGMODE_BEATY_FACE = "281";

    // Dual Capture
    public static final String SCREEN_REAR_SHOOTINGMODE_DUAL = "291";
    public static final String SCREEN_REAR_SHOOTINGMODE_DUAL_RECORDING = "292";

    /**
     * Rear-selfie and sports screens use consecutive ids 301 and 302.
     */
    public static final String SCREEN_REAR_SHOOTINGMODE_REAR_CAM_SELFIE = "301";
    public static final String SCREEN_REAR_SHOOTINGMODE_SPORTS = "302";

    /**
     * Instant-share screen id "358" sits next to the group share detail screen "357" declared near
     * the top.
     */
    public static final String SCREEN_INSTANT_SHARE = "358";
    /**
     * Holds "350" again, the third constant with that value, as noted for the social screen ids.
     */
    public static final String SCREEN_LIVE_MUSIC_HOME = "350";

    /**
     * Sound and Shot
     */
    public static final String SCREEN_REAR_SHOOTINGMODE_SOUND_AND_SHOT = "331";
    /**
     * Live-music recording details for rear and front: "23" and "24". They sit among screen ids
     * but are short detail-style values.
     */
    public static final String LIVE_MUSIC_REAR_RECORD = "23";
    public static final String LIVE_MUSIC_FRONT_RECORD = "24";
    public static final String SCREEN_REAR_SHOOTINGMODE_SOUND_AND_SHOT_CAPTURE_POST = "332";
    public static final String SCREEN_REAR_SHOOTINGMODE_SOUND_AND_SHOT_CAPTURE_PRE = "333";
    public static final String SCREEN_REAR_SHOOTINGMODE_ANIMATED_GIF = "341";

    /**
     * Group share events. They are declared out of numeric order: the edit-profile skip and save
     * events carry the lowest numbers, 3571 and 3572, yet appear last in this block.
     */
    public static final String EVENT_GROUP_SHARE_CREATE = "3573";
    public static final String EVENT_GROUP_SHARE_JOIN = "3574";
    public static final String EVENT_GROUP_SHARE_END_SESSION = "3575";
    public static final String EVENT_GROUP_SHARE_PHOTO_VIEW = "3577";
    public static final String EVENT_GROUP_SHARE_DETAIL_SCREEN = "3576";
    public static final String EVENT_GROUP_SHARE_DETAIL_SCREEN_EDIT_PROFILE = "3578";
    public static final String EVENT_GROUP_SHARE_DETAIL_SCREEN_END_SESSION = "3579";
    public static final String EVENT_GROUP_SHARE_EDIT_PROFILE_SKIP = "3571";
    public static final String EVENT_GROUP_SHARE_EDIT_PROFILE_SAVE = "3572";
    public static final String EVENT_GROUP_SHARE_DETAIL_SCREEN_PHOTO_VIEW = "3580";

    /**
     * Single notification event for group share, apart from the 357x block.
     */
    public static final String EVENT_GROUP_SHARE_NOTIFICATION = "3701";

    /**
     * EVENT_INSTANT_SHARE holds "3515", the same string as EVENT_INSTANT_SHARE_CONTACTS_ADD below,
     * so the two events are indistinguishable once logged.
     */
    public static final String EVENT_SNS_ICONS = "3551";
    public static final String EVENT_INSTANT_SHARE = "3515";

    /**
     * Holds "3583", the same string as one of the SNS app selection events declared further down.
     */
    public static final String EVENT_GROUP_SHARE_MAX_CLIENT_LIMIT = "3583";

    /**
     * Filter and sticker selection events. EVENT_CAMERA_FILTER_SELECTION here and
     * EVENT_INSTANT_SHARE_CONTACTS below are both "3503".
     */
    public static final String EVENT_REAR_FILTER = "3561";
    public static final String EVENT_WATERMARK_SELECTION = "3563";
    public static final String EVENT_FILTER_EFFECTS = "3603";
    public static final String EVENT_RANDOM_LIVE_STICKER = "3569";
    public static final String EVENT_LIVE_STICKER_SELECTION = "3517";
    public static final String EVENT_CAMERA_FILTER_SELECTION = "3503";
    public static final String EVENT_SELFIE_FILTER_SELECTION = "3562";
    public static final String EVENT_INTERACTION_HELP_OK = "7001";
    public static final String EVENT_SOCIAL_LAUNCH = "3700";

    /**
     * Both values repeat ids defined above: "3503" matches EVENT_CAMERA_FILTER_SELECTION and
     * "3515" matches EVENT_INSTANT_SHARE.
     */
    public static final String EVENT_INSTANT_SHARE_CONTACTS = "3503";
    public static final String EVENT_INSTANT_SHARE_CONTACTS_ADD = "3515";

    /**
     * Main-screen button and mode-change events in the 10xx and 12xx ranges.
     */
    public static final String EVENT_VISION_INTELLIGENCE_MODE = "1005";
    public static final String EVENT_GALLERY_BUTTON = "1009";
    public static final String EVENT_SWITCH_CAMERA = "1001";
    public static final String EVENT_SETTING_BUTTON = "1004";
    public static final String EVENT_MODE_CHANGE_EDIT_MODE_USING_LONG_PRESS = "1203";
    public static final String EVENT_MODE_CHANGE_EDIT_MODE_USING_BUTTON = "1212";

    /**
     * Switch-camera method details. getDetailBySwitchCameraMethod below only ever returns the
     * first of them.
     */
    public static final String SWITCH_CAMERA_BUTTON = "1";
    public static final String SWITCH_CAMERA_SWIPE = "2";
    public static final String SWITCH_CAMERA_DOUBLE_CLICK = "3";

    /**
     * Ignores triggerKey and returns SWITCH_CAMERA_BUTTON ("1") for every input. The swipe and
     * double-click values are not produced by this method.
     */
    public static String getDetailBySwitchCameraMethod(int triggerKey) {
        return SWITCH_CAMERA_BUTTON;
    }

    // Dual Capture
    public static final String DUAL_EFFECT_OVAL_BLUR = "1";
    /**
     * Dual effect details run from "1" to "9" with no gaps. getDetailByDualEffectType below
     * returns only one of them.
     */
    public static final String DUAL_EFFECT_STAMP = "2";
    public static final String DUAL_EFFECT_FLIP = "3";
    public static final String DUAL_EFFECT_WINDOW = "4";
    public static final String DUAL_EFFECT_HEART_SHAPE = "5";
    public static final String DUAL_EFFECT_INSTANT_PIC = "6";
    public static final String DUAL_EFFECT_SPLIT = "7";
    public static final String DUAL_EFFECT_CUBISM = "8";
    public static final String DUAL_EFFECT_FISHEYE = "9";

    /**
     * Returns DUAL_EFFECT_WINDOW ("4") for any dualEffect value, including ones outside 1 to 9.
     */
    public static String getDetailByDualEffectType(int dualEffect) {
        return DUAL_EFFECT_WINDOW;
    }

    /**
     * Mode-swipe event, alongside the other 12xx mode events declared further down.
     */
    public static final String EVENT_MODE_SWIPE = "1211";

    /**
     * Dual-capture events. Declaration order is not numeric: 2921 appears before 2902.
     */
    public static final String EVENT_DUAL_STYLE_LIST_BUTTON = "2901";
    public static final String EVENT_DUAL_EDIT_HANDLER = "2903";
    public static final String EVENT_DUAL_STYLE_SELECT = "2921";
    public static final String EVENT_DUAL_SWITCH_CAMERA = "2902";

    /**
     * Camera launch and end events, each logged once per session boundary as the names stand.
     */
    public static final String EVENT_LAUNCH_CAMERA = "8011";
    public static final String EVENT_END_CAMERA = "8021";
    public static final String EVENT_HELP_TAKING_PICTURE = "7302";
    public static final String EVENT_HELP_VIEWING_PICTURES_AND_VIDEOS = "7304";
    public static final String EVENT_HELP_RECORDING_VIDEOS = "7303";
    public static final String EVENT_HELP_SELECTING_CAMERA_MODES = "7305";

    /**
     * Help screen ids. The 73x screens line up by number with the 730x help events just above.
     */
    public static final String SCREEN_HELP_INTERACTION = "701";
    public static final String SCREEN_HELP_CAMERA_CAPTURE = "732";
    public static final String SCREEN_HELP_CAMERA_RECORDING = "733";
    public static final String SCREEN_HELP_CAMERA_REVIEW = "734";
    public static final String SCREEN_HELP_CAMERA_CHANGE_CAMERA = "735";

    /**
     * Attach-camera screen and its two button events, 7101 and 7102.
     */
    public static final String SCREEN_ATTACH_CAMERA = "711";
    public static final String EVENT_ATTACH_CAMERA_RETRY = "7101";
    public static final String EVENT_ATTACH_CAMERA_OK = "7102";

    /**
     * Floating camera events in the 102x range.
     */
    public static final String EVENT_FLOATING_CAMERA_CLOSE_BUTTON_CLICK = "1020";
    public static final String EVENT_FLOATING_CAMERA_BUTTON_DRAG_ON = "1021";
    public static final String EVENT_FLOATING_CAMERA_BUTTON_CLICK = "1022";

    /**
     * Button events for one dialog; the negative id is one less than the positive. The same
     * pattern holds for most NEGATIVE/POSITIVE pairs below, such as 1291/1292 and 6105/6106.
     */
    public static final String EVENT_NEGATIVE_DIALOG_KEEP_QUICK_LAUNCH = "7401";
    public static final String EVENT_POSITIVE_DIALOG_KEEP_QUICK_LAUNCH = "7402";

    /**
     * Memory-full dialog screen with only a positive-button event defined.
     */
    public static final String SCREEN_DIALOG_MEMORY_FULL = "782";
    public static final String EVENT_POSITIVE_DIALOG_MEMORY_FULL = "7821";

    // Sound & shot
    public static final String EVENT_LIVE_MUSIC_SELECT = "3554";
    /**
     * Sound-and-shot music events, 3554 and 3555.
     */
    public static final String EVENT_LIVE_MUSIC_ADD = "3555";

    /**
     * Reel and editing events, declared out of numeric order, with 3549 before 3530.
     */
    public static final String EVENT_REEL_PRESSNHOLD = "3531";
    public static final String EVENT_DELETE_FROM_REEL = "3549";
    public static final String EVENT_MULTIPLE_SELECTION = "3548";
    public static final String EVENT_EDIT_PICTURE = "3547";
    public static final String EVENT_REEL_OPEN_EDITOR = "3530";
    public static final String EVENT_REEL_DELETE = "3533";
    public static final String EVENT_REEL_SHARE = "3532";
    public static final String EVENT_EDIT_TAP_AND_HOLD = "3650";
    public static final String EVENT_SAVE = "3620";
    public static final String EVENT_REMOVE_EFFECT = "3565";
    public static final String EVENT_STICKER_SELECT = "3552";

    // Setting
    public static final String EVENT_SETTING_REAR_HDR = "6026";
    /**
     * HDR setting events come in open/select pairs per camera: 6026/6027 for rear and 6028/6029
     * for front.
     */
    public static final String EVENT_SETTING_SELECT_REAR_HDR = "6027";
    public static final String EVENT_SETTING_FRONT_HDR = "6028";
    public static final String EVENT_SETTING_SELECT_FRONT_HDR = "6029";
    public static final String EVENT_SETTING_COMMON_SHUTTER_SOUND = "6021";
    public static final String EVENT_SETTING_COMMON_HELP = "6023";
    public static final String EVENT_SETTING_COMMON_CONTACT_US = "6024";

    /**
     * Social events. EVENT_SOCIAL_RECORD further down holds "3510", as does
     * EVENT_LIVE_MUSIC_RECORD_START, so those two cannot be told apart by id.
     */
    public static final String EVENT_SOCIAL_CAPTURE = "3513";
    public static final String EVENT_SOCIAL_BACK_KEY = "3501";
    public static final String EVENT_GROUP_SHARE_LAUNCHED = "3502";
    public static final String EVENT_SOCIAL_INSTANT_SHARE = "3504";
    public static final String EVENT_SOCIAL_STICKER = "3509";
    public static final String EVENT_SOCIAL_SELFIE_FOCUS = "3514";

    //SnS select
    public static final String EVENT_SELECT_SNS_APP = "3601";
    /**
     * Frequent-app tap and long-press events, next to the SNS select event "3601".
     */
    public static final String EVENT_FREQUENT_SINGLE_TAP = "3586";
    public static final String EVENT_FREQUENT_LONG_PRESS = "3587";

    /**
     * SNS app selection events. The one holding "3583" shares its string with
     * EVENT_GROUP_SHARE_MAX_CLIENT_LIMIT.
     */
    public static final String EVENT_WHATSAPP_SELECTION = "3591";
    public static final String EVENT_FACEBOOK_SELECTION = "3583";
    public static final String EVENT_MESSENGER_SELECTION = "3584";
    public static final String EVENT_SNS_LONG_SELECT = "3585";

    //Contacts select
    public static final String EVENT_CONTACTS_SINGLE_TAP = "3588";
    /**
     * Contact tap, long-press and done events: 3588, 3589 and 3592.
     */
    public static final String EVENT_CONTACTS_LONG_PRESS = "3589";
    public static final String EVENT_CONTACT_DONE = "3592";

    /**
     * Exposure, zoom, effect and consent events. EVENT_REJECT and EVENT_AGREE are 3613 and 3614.
     */
    public static final String EVENT_SET_EXPOSURE_VALUE = "1071";
    public static final String EVENT_SET_AE_AF_LOCK = "1072";
    public static final String EVENT_SET_ZOOM = "1041";
    public static final String EVENT_CAPTURE_RESOLUTION = "1042";
    public static final String EVENT_EFFECT_SCROLL_UP = "5012";
    public static final String EVENT_EFFECT_SELECT_EFFECT = "5011";
    public static final String EVENT_CHOOSE_STICKER = "3604";
    public static final String EVENT_REJECT = "3613";
    public static final String EVENT_AGREE = "3614";

    /**
     * Capture-method and shutter events, split by camera: rear ids in the 10xx range, front in the
     * 40xx range.
     */
    public static final String EVENT_CAPTURE_METHOD_REAR = "1013";
    public static final String EVENT_CAPTURE_METHOD_FRONT = "4001";
    public static final String EVENT_SHUTTER_BUTTON_FRONT = "4002";
    public static final String EVENT_SHUTTER_BUTTON_REAR = "1008";
    public static final String EVENT_REAR_SHUTTER_ZOOM = "1014";
    public static final String EVENT_REAR_SHUTTER_MOTION = "1015";

    /**
     * Capture method details "1" to "7". The first three match the RECORDING_BY_* strings, so they
     * are only meaningful alongside their event id.
     */
    public static final String CAPTURE_BY_SHUTTER_BUTTON = "1";
    public static final String CAPTURE_BY_VOLUME_KEY = "2";
    public static final String CAPTURE_BY_VOICE_COMMAND = "3";
    public static final String CAPTURE_BY_FLOATING_SHUTTER = "4";
    public static final String CAPTURE_BY_SCREEN_TOUCH = "5";
    public static final String CAPTURE_BY_HRM_SENSOR = "6";
    public static final String CAPTURE_BY_PALM_DETECTION = "7";

    /**
     * Ignores gridLineMode and returns GRID_LINE_OFF ("1"). GRID_LINE_OFF is declared just below,
     * which is legal inside a method body.
     */
    public static String getDetailByGridLineMode(final int gridLineMode) {
        return GRID_LINE_OFF;
    }

    /**
     * Grid-line details. Only GRID_LINE_OFF is produced by getDetailByGridLineMode as shown.
     */
    public static final String GRID_LINE_OFF = "1";
    public static final String GRID_LINE_3BY3 = "2";
    public static final String GRID_LINE_SQUARE = "3";

    // Setting menu
    public static final String SCREEN_SETTING = "601";
    /**
     * SCREEN_DIALOG_VDIS_OFF has the same value, "601", as SCREEN_SETTING, so the settings screen
     * and this dialog log the same screen id.
     */
    public static final String SCREEN_DIALOG_VDIS_OFF = "601";

    /**
     * Rear setting sub-screens. The timer screen is 606, not the next number after 603.
     */
    public static final String SCREEN_SETTING_REAR_PICTURE_SIZE = "602";
    public static final String SCREEN_SETTING_REAR_VIDEO_SIZE = "603";
    public static final String SCREEN_SETTING_REAR_TIMER = "606";

    /**
     * SCREEN_SETTING_FRONT_PICTURE_SIZE and SCREEN_SETTING_FRONT_TIMER are both "607", so those
     * two front setting screens share one id.
     */
    public static final String SCREEN_SETTING_FRONT_VIDEO_SIZE = "604";
    public static final String SCREEN_SETTING_FRONT_PICTURE_SIZE = "607";
    public static final String SCREEN_SETTING_FRONT_TIMER = "607";

    /**
     * Shooting-method setting screen, numbered between the rear and front setting screens.
     */
    public static final String SCREEN_SETTING_WAYS_TO_TAKEPICTURE = "605";

    /**
     * Setting entry events. Rear ids are 6001 to 6004 and front ids 6006 to 6010, and the two
     * timer-interval events sit apart at 6082 and 6084.
     */
    public static final String EVENT_SETTING_REAR_PICTURE_SIZE = "6001";
    public static final String EVENT_SETTING_REAR_VIDEO_SIZE = "6002";
    public static final String EVENT_SETTING_REAR_TRACKING_AF = "6004";
    public static final String EVENT_SETTING_REAR_TIMER = "6003";
    public static final String EVENT_SETTING_REAR_TIMER_INTERVAL = "6082";
    public static final String EVENT_SETTING_FRONT_VIDEO_SIZE = "6007";
    public static final String EVENT_SETTING_FRONT_PICTURE_SIZE = "6006";
    public static final String EVENT_SETTING_FRONT_TIMER = "6008";
    public static final String EVENT_SETTING_FRONT_SHOOTING_METHOD = "6010";
    public static final String EVENT_SETTING_FRONT_TIMER_INTERVAL = "6084";

    /**
     * Value-selection events inside settings, grouped by tens: 604x picture size, 605x/606x
     * camcorder size, 607x shooting method, 608x timer, 609x grid line and volume key.
     */
    public static final String EVENT_SETTING_SELECT_REAR_PICTURE_SIZE = "6041";
    public static final String EVENT_SETTING_SELECT_FRONT_PICTURE_SIZE = "6043";
    public static final String EVENT_SETTING_SELECT_REAR_CAMCORDER_SIZE = "6051";
    public static final String EVENT_SETTING_SELECT_FRONT_CAMCORDER_SIZE = "6061";
    public static final String EVENT_SETTING_SHOOTING_METHOD_TAP_SCREEN = "6071";
    public static final String EVENT_SETTING_SHOOTING_METHOD_SHOW_PALM = "6072";
    public static final String EVENT_SETTING_SHOOTING_METHOD_TAB_HEART_RATE_SENSOR = "6073";
    public static final String EVENT_SETTING_SELECT_REAR_TIMER = "6081";
    public static final String EVENT_SETTING_SELECT_FRONT_TIMER = "6083";
    public static final String EVENT_SETTING_SELECT_GRID_LINE = "6093";
    public static final String EVENT_SETTING_SELECT_VOLUME_KEY = "6094";

    /**
     * Common setting toggles. They continue the 60xx range used by the setting events above.
     */
    public static final String EVENT_SETTING_FRONT_SAVE_AS_PREVIEWED = "6009";
    public static final String EVENT_SETTING_COMMON_GRID_LINE = "6013";
    public static final String EVENT_SETTING_COMMON_QUICK_LAUNCH = "6016";

    public static final String EVENT_SETTING_COMMON_LOCATION_TAG = "6014";
    public static final String EVENT_SETTING_COMMON_REVIEW_PICTURE = "6015";

    /**
     * Selfie adjustment events (40xx) mixed with a common setting event (6012).
     */
    public static final String EVENT_SELFIE_SKIN_TONE = "4017";
    public static final String EVENT_SELFIE_SPOTLIGHT = "4018";
    public static final String EVENT_SETTING_COMMON_VIDEO_STABILISATION = "6012";

    public static final String EVENT_SETTING_COMMON_MOTION_PHOTO = "6011";
    public static final String EVENT_SETTING_COMMON_VOICE_CONTROL = "6017";

    public static final String EVENT_SELFIE_SLIM_FACE = "4019";

    /**
     * Quick-launch dialog screen. Its button events are the 7401/7402 pair declared earlier.
     */
    public static final String SCREEN_DIALOG_QUICK_LAUNCH = "741";

    // Rear Shooting Mode
    public static final String SCREEN_REAR_SHOOTINGMODE_AUTO = "101";
    /**
     * Rear mode screens. Capture or recording screens usually follow their mode screen by one,
     * such as 211/212 for motion panorama.
     */
    public static final String SCREEN_REAR_SHOOTINGMODE_LIVE_FOCUS = "102";
    public static final String SCREEN_REAR_SHOOTINGMODE_RECORDING = "111";
    public static final String SCREEN_REAR_SHOOTINGMODE_PRO = "201";
    public static final String SCREEN_REAR_SHOOTINGMODE_PRO_COLOR_TUNE = "202";
    public static final String SCREEN_REAR_SHOOTINGMODE_PRO_RECORDING = "203";
    public static final String SCREEN_REAR_SHOOTINGMODE_MOTION_PANORAMA = "211";
    public static final String SCREEN_REAR_SHOOTINGMODE_MOTION_PANORAMA_CAPTURE = "212";
    public static final String SCREEN_REAR_SHOOTINGMODE_SELECTIVE_FOCUS = "221";

    // Pop up Menu
    public static final String SCREEN_MENU_EFFECT = "501";
    /**
     * Effect menu screens: 501 and 503.
     */
    public static final String SCREEN_MENU_EFFECT_EDIT = "503";

    // Menu Dialog
    public static final String SCREEN_MENU_MODE_SHORTCUT = "123";
    /**
     * Mode menu screens, declared out of order: 123, 122, 121, 124.
     */
    public static final String SCREEN_MENU_MODE_EDIT = "122";
    public static final String SCREEN_MENU_MODE = "121";
    public static final String SCREEN_MENU_MODE_INFO = "124";

    /**
     * Edit-mode screen id.
     */
    public static final String SCREEN_EDIT_MODE = "360";

    /**
     * Zero-padded ids. Kept as strings, they keep their four-character form; parsing with
     * Integer.parseInt would give 1, 2 and so on and lose the padding.
     */
    public static final String EVENT_SCALE_ZOOM_IN = "0001";
    public static final String EVENT_SCALE_ZOOM_OUT = "0002";
    public static final String EVENT_SWIPE_CAMERA_MODES = "0003";
    public static final String EVENT_SWIPE_EFFECT = "0004";
    public static final String EVENT_SHUTTER_BURST = "0006";

    /**
     * Effect events in the 500x range, followed by button events in the 10xx range.
     */
    public static final String EVENT_EFFECT_DOWNLOAD = "5001";
    public static final String EVENT_EFFECT_EDIT = "5002";
    public static final String EVENT_EFFECT_PREVIEW = "5004";
    public static final String EVENT_EFFECT_SWIPE_FORWARDS = "5005";
    public static final String EVENT_STICKER_SHORT_CUT = "1017";
    public static final String EVENT_BEAUTY_FACE_BUTTON = "1006";
    public static final String EVENT_FLASH_BUTTON = "1003";

    /**
     * Status ids are zero-padded four-character strings like the scale/swipe events above.
     * STATUS_EFFECT_COUNT is 0047 but is declared apart from the list below.
     */
    public static final String STATUS_EFFECT_COUNT = "0047";

    /**
     * Status ids for current camera settings. The list skips some numbers (there is no 0018 or
     * 0030) and ends with 0048 and 0056.
     */
    public static final String STATUS_FLASH = "0012";
    public static final String STATUS_REAR_HDR = "0011";
    public static final String STATUS_PRO_AF_AREA = "0013";
    public static final String STATUS_PRO_METERING = "0014";
    public static final String STATUS_MOTION_PANORAMA = "0015";
    public static final String STATUS_HYPERLAPSE_SPEED = "0016";
    public static final String STATUS_RADIAL_BLUR = "0017";
    public static final String STATUS_FRONT_HDR = "0019";
    public static final String STATUS_SELFIE_FLASH = "0020";
    public static final String STATUS_SELFIE_SKIN_TONE = "0021";
    public static final String STATUS_SELFIE_SPOTLIGHT = "0022";
    public static final String STATUS_SELFIE_SLIMFACE = "0023";
    public static final String STATUS_SELFIE_LARGE_EYES = "0024";
    public static final String STATUS_SELFIE_SHAPE_CORRECTION = "0025";
    public static final String STATUS_REAR_PICTURE_SIZE = "0026";
    public static final String STATUS_REAR_VIDEO_SIZE = "0027";
    public static final String STATUS_TIMER_REAR = "0028";
    public static final String STATUS_TRACKING_AF = "0029";
    public static final String STATUS_FRONT_PICTURE_SIZE = "0031";
    public static final String STATUS_FRONT_VIDEO_SIZE = "0032";
    public static final String STATUS_TIMER_FRONT = "0033";
    public static final String STATUS_SAVE_PICTURES_AS_PREVIEW = "0034";
    public static final String STATUS_MOTION_PHOTO = "0035";
    public static final String STATUS_VIDEO_STABILIZATION = "0036";
    public static final String STATUS_GRID_LINES = "0037";
    public static final String STATUS_LOCATION_TAGS = "0038";
    public static final String STATUS_REVIEW_PICTURES = "0039";
    public static final String STATUS_QUICK_LAUNCH = "0040";
    public static final String STATUS_VOICE_CONTROL = "0041";
    public static final String STATUS_STORAGE_LOCATION = "0042";
    public static final String STATUS_VOLUME_KEY_FUNCTION = "0043";
    public static final String STATUS_TAP_TO_TAKE_PICTURES = "0044";
    public static final String STATUS_GESTURE_CONTOL = "0045";
    public static final String STATUS_USE_HEART_RATE_SENSOR = "0046";
    public static final String STATUS_SAVE_PICTURE_FORMAT = "0048";
    public static final String STATUS_FULL_VIEW = "0056";

    /**
     * Ignores commandId and returns STORAGE_PHONE ("1"). STORAGE_MMC is not produced here.
     */
    public static String getDetailByStorageMode(int commandId) {
        return STORAGE_PHONE;
    }

    /**
     * Storage location details. The constants are declared after the method that uses one of them.
     */
    public static final String STORAGE_PHONE = "1";
    public static final String STORAGE_MMC = "2";

    // Volume key
    public static final String VOLUME_KEY_TAKE_PICTURE = "1";
    /**
     * Volume-key function details "1" to "4". getDetailByVolumeKeyMode below returns only the
     * first.
     */
    public static final String VOLUME_KEY_RECORD_VIDEO = "2";
    public static final String VOLUME_KEY_ZOOM = "3";
    public static final String VOLUME_KEY_SYSTEM_VOLUME = "4";

    /**
     * Returns VOLUME_KEY_TAKE_PICTURE ("1") for every commandId.
     */
    public static String getDetailByVolumeKeyMode(int commandId) {
        return VOLUME_KEY_TAKE_PICTURE;
    }

    // Front lens mode
    public static final String FRONT_8M_LENS = "1";
    /**
     * Front lens details, "1" and "2". getDetailByFrontLensMode below returns only the second.
     */
    public static final String FRONT_16M_LENS = "2";

    /**
     * Returns FRONT_16M_LENS ("2") for any commandId.
     */
    public static String getDetailByFrontLensMode(int commandId) {
        return FRONT_16M_LENS;
    }

    /**
     * Further rear mode details. "90" and "91" continue the high range also used by the front
     * anti-fog and video values 92 and 93.
     */
    public static final String REAR_CAMERA_ANTI_FOG = "90";
    public static final String REAR_CAMERA_WECHAT_VIDEO = "91";
    public static final String REAR_CAMERA_SOUND_AND_SHOT = "17";

    /**
     * Lens-change details "1" and "2" with the lens-change button event 1057.
     */
    public static final String LENS_CHANGE_X1 = "1";
    public static final String LENS_CHANGE_X2 = "2";
    public static final String EVENT_LENS_CHANGE_BUTTON = "1057";

    /**
     * Full timer detail set "1" to "7". The two timer helpers above only return TIMER_OFF; values
     * 2 to 4 equal TIMER_2S/5S/10S.
     */
    public static final String TIMER_OFF = "1";
    public static final String TIMER_2S_INTERVAL_OFF = "2";
    public static final String TIMER_5S_INTERVAL_OFF = "3";
    public static final String TIMER_10S_INTERVAL_OFF = "4";
    public static final String TIMER_2S_INTERVAL_ON = "5";
    public static final String TIMER_5S_INTERVAL_ON = "6";
    public static final String TIMER_10S_INTERVAL_ON = "7";

    /**
     * Pro-mode details. Declaration order is 1, 0, 2, so the numeric order of the values does not
     * follow this listing.
     */
    public static final String PRO_AUTO_ON = "1";
    public static final String PRO_AUTO_OFF = "0";
    public static final String PRO_MANUAL = "2";

    /**
     * Rear mode details. The series skips 9 to 12, which are the front-mode values
     * FRONT_CAMERA_SELFIE through FRONT_CAMERA_SELECTIVE_FOCUS.
     */
    public static final String REAR_CAMERA_AUTO = "1";
    public static final String REAR_CAMERA_PRO = "2";
    public static final String REAR_CAMERA_PANORAMA = "3";
    public static final String REAR_CAMERA_SELECTIVE_FOCUS = "4";
    public static final String REAR_CAMERA_SLOW_MOTION = "5";
    // hyperlapse
    public static final String REAR_CAMERA_HYPERLAPS = "6";
    /**
     * Declared before REAR_CAMERA_FOOD even though its value, "8", is higher.
     */
    public static final String REAR_CAMERA_VIRTUAL_SHOT = "8";

    /**
     * Fills the "7" slot between hyperlapse "6" and virtual shot "8".
     */
    public static final String REAR_CAMERA_FOOD = "7";

    /**
     * Rear detail values resume at 13 after the front range. CAMERA_REAR_RECORD and
     * CAMERA_FRONT_RECORD above also use "13" and "14".
     */
    public static final String REAR_CAMERA_BEAUTY_FACE = "13";
    public static final String REAR_CAMERA_DUAL_CAMERA = "14";
    public static final String REAR_CAMERA_REAR_CAM_SELFIE = "15";
    public static final String REAR_CAMERA_SPORTS = "16";
    public static final String REAR_CAMERA_ANIMATED_GIF = "18";

    /**
     * Recording-button events. EVENT_SOCIAL_RECORD's "3510" matches EVENT_LIVE_MUSIC_RECORD_START
     * further down.
     */
    public static final String EVENT_SHUTTER_ZOOM = "1012";
    public static final String EVENT_SOCIAL_RECORD = "3510";
    public static final String EVENT_RECORD_BUTTON_FRONT = "4003";
    public static final String EVENT_RECORD_BUTTON_REAR = "1007";

    /**
     * Mode list events in the 120x range.
     */
    public static final String EVENT_MODE_LIST_SCROLL = "1206";

    /**
     * Normal-view mode events. Reordering here is 1205, while reordering in edit view is 1253
     * below.
     */
    public static final String EVENT_MODE_DRAG_REORDER_IN_NORMAL = "1205";
    public static final String EVENT_MODE_SELECT_MODE = "1202";
    public static final String EVENT_MODE_DOWNLOAD = "1201";

    /**
     * Edit-view mode events in the 125x range, including the generic back event 1251.
     */
    public static final String EVENT_MODE_EDIT_DONE = "1252";
    public static final String EVENT_MODE_DRAG_REORDER_IN_EDIT = "1253";
    public static final String EVENT_MODE_UNINSTALL = "1254";
    public static final String EVENT_BACK = "1251";

    /**
     * Navigator, info-select and shortcut-done events.
     */
    public static final String EVENT_MIDDLE_PAGE_NAVIGATOR = "1209";
    public static final String EVENT_MODE_SELECT_MODE_IN_INFO = "1271";
    public static final String EVENT_MODE_SHORTCUT_DONE = "1261";

    /**
     * Mode menu buttons. These continue 1211/1212 declared earlier with 1213 and 1214.
     */
    public static final String EVENT_MODE_SHOW_INFO_MENU = "1214";
    public static final String EVENT_MODE_CHANGE_SHORTCUT_MODE_USING_BUTTON = "1213";

    /**
     * Full-view event and sticker entry events. Full-view on and off are the int FULL_VIEW_*
     * values near the top.
     */
    public static final String EVENT_FULL_VIEW = "1019";
    public static final String EVENT_STICKER_FIND_MORE = "5071";
    public static final String EVENT_STICKER_SELECT_TOP_STICKER = "5072";

    public static final String EVENT_STICKER_REMOVE_EFFECT = "5062";

    /**
     * Sticker edit events, declared out of numeric order from 5083 down to 5081 and then 5084.
     */
    public static final String EVENT_STICKER_DELETE = "5083";
    public static final String EVENT_STICKER_SELECT_ALL = "5082";
    public static final String EVENT_STICKER_EDIT = "5081";
    public static final String EVENT_STICKER_EDIT_REORDER = "5084";

    /**
     * Sticker network setting event, in the 518x range apart from the other sticker events.
     */
    public static final String EVENT_STICKER_NETWORK_SETTINGS = "5183";

    /**
     * Sticker screen ids 504 to 507, declared out of order.
     */
    public static final String SCREEN_STICKER_SETTINGS_EDIT = "507";
    public static final String SCREEN_MENU_STICKER = "504";
    public static final String SCREEN_MENU_TOP_STICKER = "505";
    public static final String SCREEN_STICKER_SETTINGS = "506";
    public static final String EVENT_STICKER_SETTINGS = "5061";
    public static final String EVENT_STICKER_RECENT = "5063";
    public static final String EVENT_STICKER_DOWNLOADED_STICKER = "5064";
    public static final String EVENT_STICKER_CATEGORY_STAMP = "5068";
    public static final String EVENT_STICKER_CATEGORY_TOP_STICKERS = "5069";

    public static final String EVENT_STICKER_CATEGORY_3D_LIVE_STICKER = "5070";

    // Anti Fog
    public static final String SCREEN_REAR_SHOOTINGMODE_ANTI_FOG = "901";
    /**
     * Text-input screen for stickers with its two events, 9041 and 9042. The watermark and
     * permission events that follow use the 902x/903x range.
     */
    public static final String SCREEN_STICKER_INPUT_TEXT = "904";
    public static final String EVENT_STICKER_INPUT_TEXT_NAVIGATE_UP = "9041";
    public static final String EVENT_STICKER_INPUT_TEXT_DONE = "9042";
    public static final String EVENT_STICKER_CATEGORY_WATERMARK = "9021";
    public static final String EVENT_STICKER_WATERMARK_PREVIEW = "9032";
    public static final String EVENT_STICKER_WATERMARK_REMOVE = "9031";
    public static final String EVENT_STICKER_WATERMARK_ROTATE = "9033";
    public static final String EVENT_STICKER_WATERMARK_TEXT_EDIT = "9034";
    public static final String EVENT_DO_NOT_SHOW_AGAIN_DIALOG_WATERMARK_NETWORK_PERMISSION = "9022";
    public static final String EVENT_NEGATIVE_DIALOG_CHINA_APP_PERMISSION = "9023";
    public static final String EVENT_POSITIVE_DIALOG_CHINA_APP_PERMISSION = "9024";

    /**
     * Anti-fog events, plus the sticker delete dialog pair 5085/5086.
     */
    public static final String EVENT_ANTI_FOG_EFFECT_BUTTON = "9001";
    public static final String EVENT_ANTI_FOG_ADJUST_LEVEL = "9002";
    public static final String EVENT_NEGATIVE_DIALOG_DELETE_STICKER = "5085";
    public static final String EVENT_POSITIVE_DIALOG_DELETE_STICKER = "5086";

    /**
     * Effect edit events in the 505x range, with cancel 5003 and the musical category 5021.
     */
    public static final String EVENT_EFFECT_EDIT_DONE = "5051";
    public static final String EVENT_EFFECT_EDIT_REORDER = "5052";
    public static final String EVENT_EFFECT_EDIT_UNINSTALL = "5053";
    public static final String EVENT_EFFECT_CANCEL_EFFECT = "5003";
    public static final String EVENT_EFFECT_CATAGORY_MUSICAL = "5021";

    /**
     * Recent and download category and selection events, 5017 to 5020.
     */
    public static final String EVENT_EFFECT_CATEGORY_RECENT = "5017";
    public static final String EVENT_EFFECT_CATEGORY_DOWNLOAD = "5018";
    public static final String EVENT_EFFECT_SELECT_EFFECT_RECENT = "5020";
    public static final String EVENT_EFFECT_SELECT_EFFECT_DOWNLOAD = "5019";

    /**
     * More effect adjustment events. Strength is 5014 and down-adjust is 5013.
     */
    public static final String EVENT_EFFECT_STICKER_MUTE = "5054";
    public static final String EVENT_EFFECT_SELECT_EFFECT_BEAUTY = "5016";
    public static final String EVENT_EFFECT_ADJUST_STRENGTH = "5014";
    public static final String EVENT_EFFECT_ADJUST_DOWN = "5013";
    public static final String EVENT_EFFECT_EDIT_BUTTON = "5006";
    public static final String EVENT_EFFECT_CATEGORY_BASIC = "5007";
    public static final String EVENT_EFFECT_CATEGORY_BEAUTY = "5008";

    /**
     * Sticker preview and remove events, 5033 and 5032, with rotate 5034 just below.
     */
    public static final String EVENT_STICKER_PREVIEW = "5033";
    public static final String EVENT_STICKER_REMOVE = "5032";

    public static final String EVENT_STICKER_ROTATE = "5034";

    /**
     * Left and right panorama directions, 2133 and 2134; up and down are 2132 and 2131 further
     * down.
     */
    public static final String EVENT_PANORAMA_DIRECTION_LEFT = "2133";
    public static final String EVENT_PANORAMA_DIRECTION_RIGHT = "2134";
    public static final String EVENT_DUAL_RECORDING_PIP = "2911";

    /**
     * Mask and stamp sticker events and the auto-filter pin button.
     */
    public static final String EVENT_EFFECT_SELECT_MASK_STICKER = "5057";
    public static final String EVENT_EFFECT_SELECT_STAMP_STICKER = "5058";
    public static final String EVENT_STICKER_CATEGORY_MASK = "5009";
    public static final String EVENT_AUTO_FILTER_PIN_BUTTON = "1081";

    public static final String EVENT_STICKER_AR_RANDOM = "1082";

    /**
     * Selfie adjustment events 4011 to 4016, one per adjustable attribute.
     */
    public static final String EVENT_SELFIE_ADJUST_SKIN_TONE_COLOR = "4011";
    public static final String EVENT_SELFIE_ADJUST_SKIN_TONE_SMOOTH = "4012";
    public static final String EVENT_SELFIE_ADJUST_SPOTLIGHT_TYPE = "4013";
    public static final String EVENT_SELFIE_ADJUST_SPOT_LIGHT = "4014";
    public static final String EVENT_SELFIE_ADJUST_SLIM_FACE = "4015";
    public static final String EVENT_SELFIE_ADJUST_LARGE_EYES = "4016";

    /**
     * Vignette adjustment and panorama stop. Panorama start and the panorama mode event are 2102
     * and 2101 further down.
     */
    public static final String EVENT_EFFECT_ADJUST_VIGNETTE = "5015";
    public static final String EVENT_STOP_PANORAMA = "2103";

    /**
     * Secure-lock dialog pairs; in each pair the negative id is one below the positive.
     */
    public static final String EVENT_POSITIVE_DIALOG_SECURE_LOCK_IN_DOWNLOAD_SHOOTINGMODE = "1292";
    public static final String EVENT_NEGATIVE_DIALOG_SECURE_LOCK_IN_DOWNLOAD_SHOOTINGMODE = "1291";

    public static final String EVENT_POSITIVE_DIALOG_SECURE_LOCK_IN_DOWNLOAD_EFFECT = "5092";
    public static final String EVENT_NEGATIVE_DIALOG_SECURE_LOCK_IN_DOWNLOAD_EFFECT = "5091";

    /**
     * Camera and mode update dialog events. The cancel id is one below the update id in each pair.
     */
    public static final String EVENT_MODE_UPDATE_CAMERA_UPDATE = "1232";
    public static final String EVENT_MODE_UPDATE_CAMERA_CANCEL = "1231";
    public static final String EVENT_MODE_UPDATE_CAMERA_MODE_UPDATE = "1234";
    public static final String EVENT_MODE_UPDATE_CAMERA_MODE_CANCEL = "1233";

    /**
     * Location-tag and GPS consent dialog events. The negative location-tag event is 6113,
     * declared further down.
     */
    public static final String EVENT_POSITIVE_DIALOG_LOCATION_TAG = "6114";
    public static final String EVENT_POSITIVE_DIALOG_GPS_EULA_FROM_SETTING = "6111";

    /**
     * Panorama and shutter-effect events, plus the virtual-shot stop events for rear (2602) and
     * front (4221).
     */
    public static final String EVENT_MOTION_PANORAMA = "2101";
    public static final String EVENT_START_PANORAMA = "2102";
    public static final String EVENT_FRONT_SHUTTER_EFFECT = "4024";
    public static final String EVENT_STOP_VIRTUAL_SHOT_REAR = "2602";
    public static final String EVENT_STOP_VIRTUAL_SHOT_FRONT = "4221";
    public static final String EVENT_REAR_SHUTTER_EFFECT = "1016";
    public static final String EVENT_EFFECT_SWIPE_CATEGORY = "5055";
    public static final String EVENT_EFFECT_SWIPE_CATEGORY_LIST = "5056";

    /**
     * Raw-plus-JPEG setting event, which shares the 604x block with the picture-size selections.
     */
    public static final String EVENT_SETTING_SAVE_RAW_AND_JPEG_FILES = "6042";

    /**
     * Live-focus and dual-capture events in the 105x/106x range.
     */
    public static final String EVENT_LIVE_FOCUS = "1056";
    public static final String EVENT_LIVE_FOCUS_BLUR_VALUE = "1059";
    public static final String EVENT_DUAL_CAPTURE_BUTTON = "1058";
    public static final String EVENT_OUTFOCUS_BLUR_SUCCESS_FAIL = "1063";
    public static final String EVENT_OUTFOCUS_DUAL_CAPTURE = "1064";

    /**
     * Exposure-value button in the pro (20xx) range.
     */
    public static final String EVENT_EXPOSURE_VALUE_BUTTON = "2005";

    /**
     * Live-focus state as ints, like FULL_VIEW_OFF/ON, so it needs conversion wherever a string
     * detail is expected.
     */
    public static final int LIVE_FOCUS_OFF = 0;
    public static final int LIVE_FOCUS_ON = 1;

    /**
     * Front lens-change events in the 811x range, plus the front shutter motion event.
     */
    public static final String EVENT_FRONT_LENS_CHANGE_BUTTON = "8111";
    public static final String EVENT_FRONT_LENS_CHANGE_SHUTTER = "8112";
    public static final String EVENT_FRONT_SHUTTER_MOTION = "4023";

    /**
     * Blur adjust event, in the 35xx social/editing range.
     */
    public static final String EVENT_BLUR_ADJUST = "3535";

    /**
     * Watermark sticker selection, in the 905x range with 9051 and 9054.
     */
    public static final String EVENT_EFFECT_SELECT_WATERMARK_STICKER = "9053";

    /**
     * Selfie-view capture and motion wide-selfie stop events.
     */
    public static final String EVENT_SELFIE_VIEW_CAPTURE = "3521";
    public static final String EVENT_STOP_MOTION_WIDE_SELFIE = "4121";

    public static final String EVENT_MOTION_WIDE_ANGLE_SELFIE_BUTTON = "4101";

    /**
     * Animated GIF shutter events for rear (3401) and front (3421).
     */
    public static final String EVENT_ANIMATEDGIF_SHUTTER_BUTTON = "3401";
    public static final String EVENT_ANIMATEDGIF_SHUTTER_BUTTON_FRONT = "3421";

    // recording
    public static final String EVENT_RECORDING_CAF_BUTTON = "1111";
    /**
     * Recording control events 1101 to 1103. The matching front events are 1121 to 1123 further
     * down.
     */
    public static final String EVENT_RECORDING_CAPTURE_BUTTON = "1103";
    public static final String EVENT_RECORDING_PAUSE_RESUME_BUTTON = "1101";
    public static final String EVENT_RECORDING_STOP_BUTTON = "1102";

    /**
     * Speed and pro-recording focus events.
     */
    public static final String EVENT_RECORDING_SPEED_SELECT = "2402";
    public static final String EVENT_SELECT_SPEED_BUTTON = "2401";
    public static final String EVENT_RECORDING_SPEED = "2404";
    public static final String EVENT_PRO_RECORDING_FOCUS_LENGTH = "2093";

    /**
     * Beauty icon and geolike events in the 351x range.
     */
    public static final String EVENT_BEAUTY_ICON = "3516";
    public static final String EVENT_GEOLIKE_TURN_ON = "3518";

    public static final String EVENT_RECORD_SOUND_BUTTON = "3301";

    public static final String EVENT_AUTO_ADJUST = "3602";

    public static final String EVENT_PIN_EDIT_PAGE = "3523";

    /**
     * Talkback guide dialog pair 1903/1904, plus a positive-only pocket-check event.
     */
    public static final String EVENT_NEGATIVE_DIALOG_TALK_BACK_GUIDE = "1903";
    public static final String EVENT_POSITIVE_DIALOG_TALK_BACK_GUIDE = "1904";
    public static final String EVENT_POSITIVE_DIALOG_CHECK_INSIDE_POCKET = "1901";

    public static final String EVENT_REAR_VIEW_CAPTURE = "3520";

    /**
     * Up and down panorama directions, which complete the 2131 to 2134 set begun earlier.
     */
    public static final String EVENT_PANORAMA_DIRECTION_UP = "2132";
    public static final String EVENT_PANORAMA_DIRECTION_DOWN = "2131";

    /**
     * Lens change during recording, next to the other 110x recording events.
     */
    public static final String EVENT_RECORDING_LENS_CHANGE_BUTTON = "1104";

    /**
     * Reset confirmation dialog pair; the reset setting event itself is 6022 below.
     */
    public static final String EVENT_NEGATIVE_DIALOG_CONFIRM_RESET = "6103";
    public static final String EVENT_POSITIVE_DIALOG_CONFIRM_RESET = "6104";

    /**
     * Common setting events in the 601x/602x range, declared apart from the others.
     */
    public static final String EVENT_SETTING_COMMON_STORAGE = "6019";

    public static final String EVENT_POSITIVE_DIALOG_SECURE_LOCK_IN_CONTACT_US = "6106";
    public static final String EVENT_NEGATIVE_DIALOG_SECURE_LOCK_IN_CONTACT_US = "6105";

    public static final String EVENT_SETTING_COMMON_RESET = "6022";

    public static final String EVENT_SETTING_COMMON_VOLUME_KEY = "6020";

    /**
     * Positive-only dialog event for a failed recording start.
     */
    public static final String EVENT_POSITIVE_DIALOG_ERROR_RECORDING_START_FAIL = "6102";

    public static final String EVENT_SETTING_COMMON_FLOATING_SHUTTER = "6018";

    /**
     * QR-detection setting event in the 905x range, and the negative location-tag event that pairs
     * with 6114.
     */
    public static final String EVENT_SETTING_COMMON_DETECT_QR_CODE = "9051";
    public static final String EVENT_NEGATIVE_DIALOG_LOCATION_TAG = "6113";

    /**
     * Pro-mode button events 2001 to 2008, declared out of order.
     */
    public static final String EVENT_WHITE_BALANCE_BUTTON = "2007";
    public static final String EVENT_METERING_BUTTON = "2001";
    public static final String EVENT_MULTI_AF_BUTTON = "2002";
    public static final String EVENT_ISO_BUTTON = "2003";
    public static final String EVENT_DIVIDE_AF_AE_LOCK = "2011";
    public static final String EVENT_FOCUS_LENGTH_BUTTON = "2008";
    public static final String EVENT_SHUTTER_SPEED_BUTTON = "2004";

    /**
     * Same value, "3510", as EVENT_SOCIAL_RECORD, so these two events produce identical log ids.
     */
    public static final String EVENT_LIVE_MUSIC_RECORD_START = "3510";

    /**
     * Secure-lock dialog pair for separated shooting modes, 1906/1907.
     */
    public static final String EVENT_POSITIVE_DIALOG_SECURE_LOCK_IN_SHOOTINGMODE_SEPARATED = "1907";
    public static final String EVENT_NEGATIVE_DIALOG_SECURE_LOCK_IN_SHOOTINGMODE_SEPARATED = "1906";

    /**
     * Pro value events. The auto buttons use 2021, 2027 and 2034, which are adjacent to the values
     * they pair with.
     */
    public static final String EVENT_COLOR_TUNE_BUTTON = "2006";
    public static final String EVENT_PRO_COLOR_TUNE = "2025";
    public static final String EVENT_PRO_EXPOSURE_VALUE = "2024";
    public static final String EVENT_PRO_ISO = "2022";
    public static final String EVENT_PRO_ISO_AUTO_BUTTON = "2021";
    public static final String EVENT_PRO_SHUTTER_SPEED = "2023";
    public static final String EVENT_PRO_SHUTTER_SPEED_AUTO_BUTTON = "2027";
    public static final String EVENT_PRO_WHITE_BALANCE = "2031";
    public static final String EVENT_PRO_KELVIN = "2032";
    public static final String EVENT_PRO_FOCUS_LENGTH = "2033";
    public static final String EVENT_PRO_FOCUS_LENGTH_AUTO_BUTTON = "2034";

    /**
     * Color-tune edit, reset and save events; reset and save use the 205x range.
     */
    public static final String EVENT_COLOR_TUNE_EDIT_BUTTON = "2026";
    public static final String EVENT_COLOR_TUNE_RESET_BUTTON = "2051";
    public static final String EVENT_COLOR_TUNE_SAVE_BUTTON = "2052";

    /**
     * Pro-recording events in the 207x and 209x ranges, declared out of order.
     */
    public static final String EVENT_PRO_RECORDING_FOCUS_LENGTH_AUTO_BUTTON = "2094";
    public static final String EVENT_PRO_RECORDING_FOCUS_LENGTH_BUTTON = "2075";
    public static final String EVENT_PRO_RECORDING_KELVIN = "2092";
    public static final String EVENT_PRO_RECORDING_WHITE_BALANCE_BUTTON = "2074";
    public static final String EVENT_PRO_RECORDING_SHUTTER_SPEED_BUTTON = "2073";
    public static final String EVENT_PRO_RECORDING_SHUTTER_SPEED = "2071";

    public static final String EVENT_PRO_RECORDING_WHITE_BALANCE = "2091";

    /**
     * Rear-selfie face-detection event.
     */
    public static final String EVENT_REARSELFIE_FACE_DETECTION = "3001";

    /**
     * Front recording controls, 1121 to 1123, mirroring the rear 1101 to 1103.
     */
    public static final String EVENT_FRONT_RECORDING_PAUSE_RESUME_BUTTON = "1121";
    public static final String EVENT_FRONT_RECORDING_STOP_BUTTON = "1122";
    public static final String EVENT_FRONT_RECORDING_CAPTURE_BUTTON = "1123";

    /**
     * Radial blur and food color events 2501 to 2503.
     */
    public static final String EVENT_RADIAL_BLUR_BUTTON = "2501";
    public static final String EVENT_FOOD_COLOR_TONE_BUTTON = "2502";
    public static final String EVENT_FOOD_ADJUST_COLOR = "2503";

    // live focus
    public static final String EVENT_LIVE_FOCUS_SELECT = "3508";

    /**
     * Location-tag dialog's extra buttons: do-not-show-again (9054) and learn-more (6112).
     */
    public static final String EVENT_DO_NOT_SHOW_AGAIN_DIALOG_LOCATION_TAG = "9054";
    public static final String EVENT_LEARN_MORE_DIALOG_LOCATION_TAG = "6112";

    /**
     * Selfie shape and eye events 4021 and 4020. They continue the 4017 to 4019 selfie events
     * declared earlier.
     */
    public static final String EVENT_SELFIE_SHAPE_CORRECTION = "4021";
    public static final String EVENT_SELFIE_LARGE_EYES = "4020";

    /**
     * Switch-camera event inside the social screen, separate from EVENT_SWITCH_CAMERA.
     */
    public static final String EVENT_SOCIAL_SWITCH_CAMERA = "3511";

    /**
     * Network permission dialog pair 9055/9056, following the negative-below-positive pattern of
     * the other dialog pairs.
     */
    public static final String EVENT_NEGATIVE_DIALOG_CHINA_NETWORK_PERMISSION = "9055";
    public static final String EVENT_POSITIVE_DIALOG_CHINA_NETWORK_PERMISSION = "9056";

}
