/*
 * Runs on the UI thread when the VK search request fails: it hides the pbSearchLoading spinner and
 * shows the VK empty-result view.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

class VkFailureRunnable implements Runnable {
    public final VkSearchCallback callback;

    public VkFailureRunnable(VkSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.mBinding.pbSearchLoading.setVisibility(View.GONE);
        callback.fragment.mBinding.noMusicVk.setVisibility(View.VISIBLE);
    }
}
