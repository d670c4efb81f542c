package com.kunminx.musipro34.ok_ui.ok_page;

import com.kunminx.musipro34.ok_util.ToastUtils;

/**
 * Error runnable for KwPlayCallback, run on the UI thread: calls disa, then shows a retry
 * toast.
 */
class KwPlayFailureRunnable implements Runnable {
    public final KwPlayCallback this$2;

    public KwPlayFailureRunnable(KwPlayCallback callback) {
        this.this$2 = callback;
    }

    @Override
    public final void run() {
        KwPlayCallback callback = this.this$2;
        SearchFragment fragment = callback.this$1.this$0;
        fragment.disa();
        ToastUtils.show("Loading failed, please try again");
    }
}
