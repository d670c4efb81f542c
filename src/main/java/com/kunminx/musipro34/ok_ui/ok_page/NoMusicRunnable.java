/*
 * Switches the fragment's results area to its empty state by hiding the pbJucLoading progress bar
 * and showing the noMusicJuc view. It changes views, so it must run on the main thread.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

class NoMusicRunnable implements Runnable {
    public final SearchFragment fragment;

    public NoMusicRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchFragment fragment = this.fragment;
        fragment.mBinding.pbJucLoading.setVisibility(View.GONE);
        fragment.mBinding.noMusicJuc.setVisibility(View.VISIBLE);
    }
}
