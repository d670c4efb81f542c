package com.kunminx.musipro34.ok_ui.ok_page;

import com.kunminx.musipro34.ok_util.ToastUtils;

/**
 * Error runnable for KwPlayCallback, run on the UI thread: calls disa, then shows a retry
 * toast.
 */
class KwPlayFailureRunnable implements Runnable {
    public final KwPlayCallback callback;

    public KwPlayFailureRunnable(KwPlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        KwPlayCallback callback = this.callback;
        SearchFragment fragment = callback.adapter.fragment;
        fragment.disa();
        ToastUtils.show("Loading failed, please try again");
    }
}
