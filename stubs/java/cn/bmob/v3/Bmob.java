// Stand-in for the Bmob cloud SDK (Bmob): a cloud SDK that is not rebuilt here.
// initialize() keeps the application context that BmobObject.save() writes under.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

    private static Context context;

    public static void initialize(Context context, String appKey) {
        Bmob.context = context.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
