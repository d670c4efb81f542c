package com.kunminx.musipro34.ok_ui.ok_page;

/**
 * Fallback posted when the parse task could not be posted: hides the spinner and shows the empty
 * view.
 */
class JmdFallbackRunnable implements Runnable {
    public final JmdSearchCallback this$1;

    public JmdFallbackRunnable(JmdSearchCallback callback) {
        this.this$1 = callback;
    }

    @Override
    public final void run() {
        JmdSearchCallback callback = this.this$1;
        callback.this$0.mBinding.pbJmdLoading.setVisibility(8);
        callback.this$0.mBinding.noMusicJmd.setVisibility(0);
    }
}
