package com.kunminx.musipro34.ok_ui.ok_page;

/**
 * Network failure path of the list request: hides the spinner and shows the empty view.
 */
class SearchFragment$20$1 implements Runnable {
    public final SearchFragment$20 this$1;

    public SearchFragment$20$1(SearchFragment$20 callback) {
        this.this$1 = callback;
    }

    @Override
    public final void run() {
        SearchFragment$20 callback = this.this$1;
        // 8 is View.GONE and 0 is View.VISIBLE.
        callback.this$0.mBinding.pbKwLoading.setVisibility(8);
        callback.this$0.mBinding.noMusicKw.setVisibility(0);
    }
}
