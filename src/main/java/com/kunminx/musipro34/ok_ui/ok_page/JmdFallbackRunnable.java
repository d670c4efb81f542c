/*
 * Posted when handing the parsed results to the UI thread threw. It hides the loading spinner and
 * shows the empty-results view.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

class JmdFallbackRunnable implements Runnable {
    public final JmdSearchCallback callback;

    public JmdFallbackRunnable(JmdSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.mBinding.pbJmdLoading.setVisibility(View.GONE);
        callback.fragment.mBinding.noMusicJmd.setVisibility(View.VISIBLE);
    }
}
