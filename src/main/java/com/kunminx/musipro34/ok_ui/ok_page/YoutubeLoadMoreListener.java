/*
 * Scroll listener for the YouTube result list. When the last row is fully visible and the fragment
 * holds a getYouTubeVideos source, it shows the YouTube spinner and starts another GetYoutubeMusic
 * task on that source.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class YoutubeLoadMoreListener extends RecyclerView.OnScrollListener {
    public final SearchFragment fragment;

    public YoutubeLoadMoreListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            SearchFragment searchFragment = this.fragment;
            // With null there is nothing to continue from, so reaching the end does nothing. Each
            // scroll event at the bottom starts one more task.
            if (searchFragment.getYouTubeVideos != null) {
                searchFragment.mBinding.pbYoutubeLoading.setVisibility(View.VISIBLE);
                searchFragment.new GetYoutubeMusic(searchFragment.getYouTubeVideos).executeInParallel();
            }
        }
    }
}
