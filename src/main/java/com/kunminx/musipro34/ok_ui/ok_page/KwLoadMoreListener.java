/*
 * Scroll listener for the KW result list that calls SearchFragment.getKWMusicList once the final
 * row is fully on screen.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class KwLoadMoreListener extends RecyclerView.OnScrollListener {
    public final SearchFragment fragment;

    public KwLoadMoreListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // This fires on every scroll event while the last row stays fully visible: with 20 rows,
        // position 19 equals 20 - 1. The cast needs a LinearLayoutManager.
        if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            SearchFragment searchFragment = this.fragment;
            searchFragment.getKWMusicList();
        }
    }
}
