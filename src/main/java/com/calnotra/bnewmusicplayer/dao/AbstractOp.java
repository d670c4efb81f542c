/*
 * Base for preference operation classes, holding a store to read and an editor to write, both
 * passed in by the constructor.
 */
package com.calnotra.bnewmusicplayer.dao;

import android.content.SharedPreferences;

public abstract class AbstractOp {

    protected SharedPreferences.Editor mEditor;
    protected SharedPreferences mSettings;

    public AbstractOp(SharedPreferences settings, SharedPreferences.Editor editor) {
        this.mSettings = settings;
        this.mEditor = editor;
    }
}
