package com.kunminx.musipro34.ok_ui.ok_page;

/**
 * Network failure path of the paged request: hides its spinner and shows the empty view.
 */
class SearchFragment$22$1 implements Runnable {
    public final SearchFragment$22 this$1;

    public SearchFragment$22$1(SearchFragment$22 callback) {
        this.this$1 = callback;
    }

    @Override
    public final void run() {
        SearchFragment$22 callback = this.this$1;
        callback.this$0.mBinding.pbJmdLoading.setVisibility(8);
        callback.this$0.mBinding.noMusicJmd.setVisibility(0);
    }
}
