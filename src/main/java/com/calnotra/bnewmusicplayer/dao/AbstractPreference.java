/*
 * Subclasses share the private "preferences" file. They stage edits on one editor, which save
 * commits.
 */
package com.calnotra.bnewmusicplayer.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of Preferences: one private SharedPreferences file and its editor.
 */
public abstract class AbstractPreference {

    protected SharedPreferences mSettings;
    protected SharedPreferences.Editor mEditor;

    public AbstractPreference(Context context) {
        // The application context keeps the preferences from holding on to an activity.
        mSettings = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // One editor is made per instance, so all edits made through it are committed together by
        // save.
        mEditor = mSettings.edit();
    }

    /**
     * apply updates memory at once and writes to disk asynchronously.
     */
    public void save() {
        mEditor.apply();
    }
}
