package com.kunminx.musipro34.ok_ui.ok_page;

/**
 * Posted on a parse error: hides the spinner and shows the empty view.
 */
class SearchFragment$20$2$1 implements Runnable {
    public final SearchFragment$20$2 this$2;

    public SearchFragment$20$2$1(SearchFragment$20$2 task) {
        this.this$2 = task;
    }

    @Override
    public final void run() {
        SearchFragment$20$2 task = this.this$2;
        task.this$1.this$0.mBinding.pbKwLoading.setVisibility(8);
        task.this$1.this$0.mBinding.noMusicKw.setVisibility(0);
    }
}
