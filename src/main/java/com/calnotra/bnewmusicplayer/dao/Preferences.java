/*
 * Gives the whole process one lazily built preference object that reads and writes three keys
 * directly. It passes the store and editor inherited from AbstractPreference to its two operation
 * objects, so all three write through the same editor. Each put method stages a value on the
 * editor and then calls the inherited save().
 */
package com.calnotra.bnewmusicplayer.dao;

import android.content.Context;

public class Preferences extends AbstractPreference{
    private OpSetting opSetting;
    private OpOnline opOnline;
    private static volatile Preferences INSTANCE;

    private Preferences(Context context){
        super(context);
        initOps();
    }

    private void initOps(){
        opSetting = new OpSetting(mSettings,mEditor);
        opOnline = new OpOnline(mSettings,mEditor);
    }

    /**
     * Double-checked locking on the volatile field: only the first caller's context builds the
     * instance, and contexts passed in later calls are ignored.
     */
    public static Preferences getIns(Context context){
        if (INSTANCE == null){
            synchronized (Preferences.class){
                if (INSTANCE==null){
                    INSTANCE = new Preferences(context);
                }
            }
        }
        return INSTANCE;
    }

    public void putFeedIndex(int index) {
        mEditor.putInt("key_feed_index", index);
        save();
    }

    public int getIndex() {
        return mSettings.getInt("key_index", 0);
    }

    public void putIndex(int index) {
        mEditor.putInt("key_index", index);
        save();
    }

    /**
     * Returns 0 when no feed index has been stored yet, the same default getIndex uses for its own
     * key.
     */
    public int getFeedIndex() {
        return mSettings.getInt("key_feed_index", 0);
    }

    public void putIsFirst(boolean isFirst){
        mEditor.putBoolean("key_is_first",isFirst);
        save();
    }

    public boolean getIsFirst(){
        // With no stored value this returns true, and it keeps doing so until putIsFirst(false)
        // has been called.
        return mSettings.getBoolean("key_is_first",true);
    }
}
