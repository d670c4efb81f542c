/*
 * Runs on the UI thread after a KW results page fails to parse: it hides the KW loading spinner
 * and shows the empty-result view, reaching the fragment through the results task's callback.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

class KwParseErrorRunnable implements Runnable {
    public final KwResultsRunnable task;

    public KwParseErrorRunnable(KwResultsRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.callback.fragment.mBinding.pbKwLoading.setVisibility(View.GONE);
        task.callback.fragment.mBinding.noMusicKw.setVisibility(View.VISIBLE);
    }
}
