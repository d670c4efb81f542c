package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

/**
 * Swaps the pbYoutubeLoading spinner for the noMusicYt empty message. It touches views, so it must
 * run on the UI thread.
 */
class YoutubeNoMusicRunnable implements Runnable {
    public final SearchFragment this$0;

    public YoutubeNoMusicRunnable(SearchFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public final void run() {
        SearchFragment fragment = this.this$0;
        fragment.mBinding.pbYoutubeLoading.setVisibility(View.GONE);
        fragment.mBinding.noMusicYt.setVisibility(View.VISIBLE);
    }
}
