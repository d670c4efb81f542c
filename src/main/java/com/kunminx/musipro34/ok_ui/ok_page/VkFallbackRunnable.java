package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

/**
 * Used when posting the results runnable throws. It hides pbSearchLoading and shows noMusicVk on
 * the UI thread.
 */
class VkFallbackRunnable implements Runnable {
    public final VkSearchCallback this$1;

    public VkFallbackRunnable(VkSearchCallback callback) {
        this.this$1 = callback;
    }

    @Override
    public final void run() {
        VkSearchCallback callback = this.this$1;
        callback.this$0.mBinding.pbSearchLoading.setVisibility(View.GONE);
        callback.this$0.mBinding.noMusicVk.setVisibility(View.VISIBLE);
    }
}
