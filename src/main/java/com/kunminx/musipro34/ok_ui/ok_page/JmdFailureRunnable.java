/*
 * Posted to the UI thread when the search request fails. It hides the loading spinner and shows
 * the empty-results view.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

class JmdFailureRunnable implements Runnable {
    public final JmdSearchCallback callback;

    public JmdFailureRunnable(JmdSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.mBinding.pbJmdLoading.setVisibility(View.GONE);
        callback.fragment.mBinding.noMusicJmd.setVisibility(View.VISIBLE);
    }
}
