/*
 * Reads a flag from the private "customSetting" preferences to decide whether the feedback dialog
 * is offered.
 */
package com.calnotra.bnewmusicplayer.autil;

import android.content.Context;

/**
 * Reads the choice that afeedback.D_FeedbackDialogFragment.neverShowFeedbackDialog stores.
 */
public abstract class D_PreferencesUtils {

    public static boolean isShowFeedbackDialog(Context context) {
        // The default is true, so the dialog is offered until OK in that dialog stores false.
        return context.getSharedPreferences("customSetting", Context.MODE_PRIVATE)
                .getBoolean("isShowFeedbackDialog", true);
    }
}
