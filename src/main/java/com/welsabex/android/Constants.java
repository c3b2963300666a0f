/*
 * Collects string constants: key names, a folder name, two Android package names, screen names and
 * an analytics user-property name. Only the strings themselves matter at runtime, so changing a
 * USER_PREFS_ value makes any value saved under the old string unreachable.
 */
package com.welsabex.android;

public class Constants {
    public static final String FOLDER = "welsabex";
    public static final String LOCAL_AUDIO_FILE_PATH = "local.audio.path";
    public static final String SHARE_ENABLE_RESET = "enable.reset";
    public static final String CATEGORY_NAME = "cat.name";
    public static final String SHOW_GIPHY_LOGO = "giphy.logo";

    public static final String PACKAGE_INSTAGRAM = "com.instagram.android";
    public static final String PACKAGE_FACEBOOK = "com.facebook.katana";

    public static final String FINAL_VIDEO_FILE_PATH = "video.final.path";
    public static final String AUDIO_FILE_PATH = "audio.path";
    public static final String VIDEO_FILE_PATH = "video.path";
    public static final String VIDEO_LOOP_COUNT = "video.loop";
    public static final String IMAGE_WIDTH = "image.width";

    /**
     * Preference keys. WelsabexApplication reads USER_PREFS_AUTO_PLAY_GIFS from the "prefs" store
     * and uses true when it is absent.
     */
    public static final String USER_PREFS_NOTIFICATIONS = "notifications";
    public static final String USER_PREFS_SEEN_RECORDING_COACHMARK = "recording";
    public static final String USER_PREFS_SEEN_LOAD_LOCAL_GIF = "local.gif";
    public static final String USER_PREFS_FIRST_TIME = "first.time";
    public static final String USER_PREFS_AUTO_PLAY_GIFS = "autoplay";

    /**
     * Screen name strings, held in a class that can't be instantiated.
     */
    public static class ScreenId {
        private ScreenId() { }
        public static final String MAIN = "Main";
        public static final String BROWSE = "Browse";
        public static final String SEARCH = "Search";
        public static final String RECORD = "Record";
        public static final String PROCESSING = "Processing";
        public static final String SHARE = "Share";
        public static final String SUB_CATEGORY = "SubCategory";
        public static final String EDITORS_PICK = "EditorsPick";
        public static final String MY_SHABAAMS = "MyShabaams";
        public static final String SETTINGS = "Settings";
    }

    public static class AnalyticsProperties {
        private AnalyticsProperties() { }
        /**
         * Name of the user property that WelsabexApplication sets to the default locale's
         * three-letter ISO language code.
         */
        public static final String LANGUAGE = "language";
    }
}
