package com.kunminx.musipro34.ok_ui.ok_page;

import com.kunminx.musipro34.ok_util.ToastUtils;

/**
 * Error runnable for KwDownloadCallback, run on the UI thread: calls disa, then shows a retry
 * toast.
 */
class KwDownloadFailureRunnable implements Runnable {
    public final KwDownloadCallback callback;

    public KwDownloadFailureRunnable(KwDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        SearchFragment fragment = callback.adapter.fragment;
        fragment.disa();
        ToastUtils.show("Loading failed, please try again");
    }
}
