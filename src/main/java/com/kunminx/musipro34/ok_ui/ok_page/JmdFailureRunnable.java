package com.kunminx.musipro34.ok_ui.ok_page;

/**
 * Network failure path of the paged request: hides its spinner and shows the empty view.
 */
class JmdFailureRunnable implements Runnable {
    public final JmdSearchCallback this$1;

    public JmdFailureRunnable(JmdSearchCallback callback) {
        this.this$1 = callback;
    }

    @Override
    public final void run() {
        JmdSearchCallback callback = this.this$1;
        callback.this$0.mBinding.pbJmdLoading.setVisibility(8);
        callback.this$0.mBinding.noMusicJmd.setVisibility(0);
    }
}
