package com.kunminx.musipro34.ok_ui.ok_page;

/**
 * Network failure path of the list request: hides the spinner and shows the empty view.
 */
class KwFailureRunnable implements Runnable {
    public final KwSearchCallback this$1;

    public KwFailureRunnable(KwSearchCallback callback) {
        this.this$1 = callback;
    }

    @Override
    public final void run() {
        KwSearchCallback callback = this.this$1;
        // 8 is View.GONE and 0 is View.VISIBLE.
        callback.this$0.mBinding.pbKwLoading.setVisibility(8);
        callback.this$0.mBinding.noMusicKw.setVisibility(0);
    }
}
