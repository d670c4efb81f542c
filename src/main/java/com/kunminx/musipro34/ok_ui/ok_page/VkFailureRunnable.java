package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

/**
 * Failure path of the VK request: hides pbSearchLoading and shows noMusicVk. It must run on the UI
 * thread.
 */
class VkFailureRunnable implements Runnable {
    public final VkSearchCallback this$1;

    public VkFailureRunnable(VkSearchCallback callback) {
        this.this$1 = callback;
    }

    @Override
    public final void run() {
        VkSearchCallback callback = this.this$1;
        callback.this$0.mBinding.pbSearchLoading.setVisibility(View.GONE);
        callback.this$0.mBinding.noMusicVk.setVisibility(View.VISIBLE);
    }
}
