/*
 * Whenever a scroll ends with the last row fully visible, asks the fragment for another page of
 * this list, reusing the current searchKey.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class JmdLoadMoreListener extends RecyclerView.OnScrollListener {
    public final SearchFragment fragment;

    public JmdLoadMoreListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // load the next page once the last item is fully visible
        if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            SearchFragment searchFragment = this.fragment;
            searchFragment.getJMDMusic(searchFragment.searchKey);

        }
    }
}
