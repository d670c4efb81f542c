package com.kunminx.musipro34.ok_ui.ok_page;

/**
 * Posted on a parse error: hides the spinner and shows the empty view.
 */
class KwParseErrorRunnable implements Runnable {
    public final KwResultsRunnable this$2;

    public KwParseErrorRunnable(KwResultsRunnable task) {
        this.this$2 = task;
    }

    @Override
    public final void run() {
        KwResultsRunnable task = this.this$2;
        task.this$1.this$0.mBinding.pbKwLoading.setVisibility(8);
        task.this$1.this$0.mBinding.noMusicKw.setVisibility(0);
    }
}
