// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): no registry serves this version.
// Only the members the app calls; the app never styles the bars through it, so they do nothing.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {

    private ImmersionBar() {
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public void destroy() {
    }
}
