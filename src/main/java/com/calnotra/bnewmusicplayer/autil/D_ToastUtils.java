/*
 * Shows short toasts for playback errors, source errors and file events on the given context. The
 * song name or path, where one is passed, is inserted into the message text.
 */
package com.calnotra.bnewmusicplayer.autil;

import android.content.Context;
import android.widget.Toast;

public abstract class D_ToastUtils {

    /**
     * String.format places songName at %s, so a null name appears as the word "null".
     */
    public static void playingSongToast(Context context, String songName) {
        Toast.makeText(context, String.format("Playing %s", songName), Toast.LENGTH_SHORT).show();
    }

    public static void playingSongError(Context context) {
        Toast.makeText(context, "Sorry,music source exception.Please change another song", Toast.LENGTH_SHORT).show();

    }

    public static void sourceExceptionToast(Context context) {
        Toast.makeText(context, "Music source exception.Please delete and download again", Toast.LENGTH_SHORT).show();
    }

    public static void commonToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

    }

    public static void fileExtensionException(Context context) {
        Toast.makeText(context, "The file extension has an exception,please change to .mp3 ", Toast.LENGTH_SHORT).show();
    }

    /**
     * The path is shown exactly as passed, so a full path appears in full.
     */
    public static void deleteFileSucceed(Context context, String path) {
        Toast.makeText(context, String.format("Deleted %s successfully", path), Toast.LENGTH_SHORT).show();
    }

    public static void deleteFileFailed(Context context, String path) {
        Toast.makeText(context, String.format("Deleted %s failed", path), Toast.LENGTH_SHORT).show();
    }


}
