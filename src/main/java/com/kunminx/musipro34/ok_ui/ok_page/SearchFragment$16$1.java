package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

/**
 * Failure path of the VK request: hides pbSearchLoading and shows noMusicVk. It must run on the UI
 * thread.
 */
class SearchFragment$16$1 implements Runnable {
    public final SearchFragment$16 this$1;

    public SearchFragment$16$1(SearchFragment$16 callback) {
        this.this$1 = callback;
    }

    @Override
    public final void run() {
        SearchFragment$16 callback = this.this$1;
        callback.this$0.mBinding.pbSearchLoading.setVisibility(View.GONE);
        callback.this$0.mBinding.noMusicVk.setVisibility(View.VISIBLE);
    }
}
