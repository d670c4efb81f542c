/*
 * Static screen-measurement helpers that read display metrics and resources through the
 * application context. Width comes from the default display, status-bar height from the platform
 * dimen resource, and dp2px scales by the display density.
 */
package com.calnotra.bnewmusicplayer.autil;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.calnotra.bnewmusicplayer.D_MyApplication;

public abstract class D_ScreenUtils {
    private static String TAG = D_LogHelper.makeLogTag(D_ScreenUtils.class);
    /**
     * Read once when the class loads, so every method uses this same context.
     */
    private static Context sContext = D_MyApplication.Companion.getMApplicationContext();

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) sContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a window manager, dm keeps its default values and the method returns a width of
        // 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        float density = dm.density;
        int densityDpi = dm.densityDpi;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        Log.e(TAG + " DisplayMetrics", "xdpi=" + xdpi + "; ydpi="
                + ydpi);
        Log.e(TAG + " DisplayMetrics", "density=" + density
                + "; densityDPI=" + densityDpi);

        return dm.widthPixels;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = sContext.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, so the height then stays 0.
        if (resourceId > 0) {
            result = sContext.getResources().getDimensionPixelSize(
                    resourceId);
        }
        return result;
    }

    public static int dp2px(float dpValue) {
        final float scale = sContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
