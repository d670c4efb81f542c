/*
 * Runs on the UI thread to end a YouTube load that found nothing: it hides pbYoutubeLoading and
 * shows noMusicYt.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

class YoutubeNoMusicRunnable implements Runnable {
    public final SearchFragment fragment;

    public YoutubeNoMusicRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SearchFragment fragment = this.fragment;
        fragment.mBinding.pbYoutubeLoading.setVisibility(View.GONE);
        fragment.mBinding.noMusicYt.setVisibility(View.VISIBLE);
    }
}
