/*
 * Ends this list's loading state through the callback's fragment by hiding the spinner and showing
 * the empty-results view.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

class KwFailureRunnable implements Runnable {
    public final KwSearchCallback callback;

    public KwFailureRunnable(KwSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.mBinding.pbKwLoading.setVisibility(View.GONE);
        callback.fragment.mBinding.noMusicKw.setVisibility(View.VISIBLE);
    }
}
