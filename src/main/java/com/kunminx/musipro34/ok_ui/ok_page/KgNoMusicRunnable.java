/*
 * Ends this list's loading state by hiding its spinner and showing its empty-results view; it
 * changes views, so it must run on the UI thread.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

class KgNoMusicRunnable implements Runnable {
    public final SearchFragment fragment;

    public KgNoMusicRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SearchFragment fragment = this.fragment;
        fragment.mBinding.pbKgLoading.setVisibility(View.GONE);
        fragment.mBinding.noMusicKg.setVisibility(View.VISIBLE);
    }
}
