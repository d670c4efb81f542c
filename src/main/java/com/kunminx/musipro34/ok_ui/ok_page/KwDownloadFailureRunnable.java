package com.kunminx.musipro34.ok_ui.ok_page;

import com.kunminx.musipro34.ok_util.ToastUtils;

/**
 * Error runnable for KwDownloadCallback, run on the UI thread: calls disa, then shows a retry
 * toast.
 */
class KwDownloadFailureRunnable implements Runnable {
    public final KwDownloadCallback this$2;

    public KwDownloadFailureRunnable(KwDownloadCallback callback) {
        this.this$2 = callback;
    }

    @Override
    public final void run() {
        KwDownloadCallback callback = this.this$2;
        SearchFragment fragment = callback.this$1.this$0;
        fragment.disa();
        ToastUtils.show("Loading failed, please try again");
    }
}
