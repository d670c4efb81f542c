/*
 * The download path is the app cache directory plus a trailing slash, computed once when the class
 * loads.
 */
package com.kunminx.musipro34.ok_data.ok_config;

import com.kunminx.architecture.utils.Utils;

public abstract class OK_Configs {
    public static final String MUSIC_DOWNLOAD_PATH = Utils.getApp().getCacheDir().getAbsolutePath() + "/";
}
