/*
 * Builds the log text from any number of parts and sends it to debug or error output under the
 * given tag.
 */
package com.calnotra.bnewmusicplayer.autil;

import android.util.Log;

/**
 * Log helper over android.util.Log: the message parts are joined into one line.
 */
public abstract class D_LogHelper {

    /**
     * The tag is the class's simple name, without its package.
     */
    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void d(String tag, Object... messages) {
        Log.d(tag, join(messages));
    }

    public static void e(String tag, Object... messages) {
        Log.e(tag, join(messages));
    }

    /**
     * Parts are appended with no separator, and a null part appears as "null": ("id=", 5) gives
     * "id=5".
     */
    private static String join(Object... messages) {
        StringBuilder sb = new StringBuilder();
        for (Object m : messages) {
            sb.append(m);
        }
        return sb.toString();
    }
}
