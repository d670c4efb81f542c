package com.kunminx.musipro34.ok_util;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtils {
    public static Context sContext;

    public static Toast sToast;

    public static void show(String msg) {
        if (sToast == null) {
            sToast = Toast.makeText(sContext, msg, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }
}
