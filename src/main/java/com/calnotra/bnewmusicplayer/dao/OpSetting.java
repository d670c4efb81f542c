/*
 * Preference operation class with no members beyond its base; it passes on the store and editor it
 * receives.
 */
package com.calnotra.bnewmusicplayer.dao;

import android.content.SharedPreferences;

public class OpSetting extends AbstractOp{

    public OpSetting(SharedPreferences settings, SharedPreferences.Editor editor) {
        super(settings, editor);
    }
}
