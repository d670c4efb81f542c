// Stand-in for Umeng analytics (MobclickAgent): an analytics SDK that is not rebuilt here.
// Only the members the app calls; every call is a no-op.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
