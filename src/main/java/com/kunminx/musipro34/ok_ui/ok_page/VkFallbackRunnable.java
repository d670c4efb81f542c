/*
 * Runs on the UI thread when VkSearchCallback could not post its results. It sets the same state
 * as VkFailureRunnable: spinner hidden, empty view shown.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

class VkFallbackRunnable implements Runnable {
    public final VkSearchCallback callback;

    public VkFallbackRunnable(VkSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.mBinding.pbSearchLoading.setVisibility(View.GONE);
        callback.fragment.mBinding.noMusicVk.setVisibility(View.VISIBLE);
    }
}
