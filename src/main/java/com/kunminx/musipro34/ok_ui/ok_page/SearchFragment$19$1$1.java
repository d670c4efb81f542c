package com.kunminx.musipro34.ok_ui.ok_page;

import com.kunminx.musipro34.ok_util.ToastUtils;

/**
 * Error runnable for SearchFragment$19$1, run on the UI thread: calls disa, then shows a retry
 * toast.
 */
class SearchFragment$19$1$1 implements Runnable {
    public final SearchFragment$19$1 this$2;

    public SearchFragment$19$1$1(SearchFragment$19$1 callback) {
        this.this$2 = callback;
    }

    @Override
    public final void run() {
        SearchFragment$19$1 callback = this.this$2;
        SearchFragment fragment = callback.this$1.this$0;
        fragment.disa();
        ToastUtils.show("Loading failed, please try again");
    }
}
