/*
 * Runs a tapped search-history query in the SearchFragment passed at construction. The query is
 * written into its search box and focus leaves the box. The history rows and suggestion panel are
 * then cleared away, and only after that does the fragment start the search.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.kunminx.musipro34.ok_ui.IOnItemClickListener;

import java.util.Collections;

/**
 * Tapping a history entry runs it as a search.
 */
class HistoryItemClickListener implements IOnItemClickListener {
    public final SearchFragment fragment;

    public HistoryItemClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onItemClick(String query) {
        SearchFragment searchFragment = this.fragment;
        // Passing true also submits the query, rather than only filling the box.
        searchFragment.searchView.setQuery(query, true);
        SearchView searchView = searchFragment.searchView;
        if (searchView != null) {
            searchView.clearFocus();
        }
        // Clears the history list and hides the suggestion panel before the search starts.
        searchFragment.searchHistoryAdapter.submitData(Collections.emptyList());
        searchFragment.searchHistoryAdapter.notifyDataSetChanged();

        if (searchFragment.viewSuggestion.getVisibility() == View.VISIBLE) {
            searchFragment.viewSuggestion.setVisibility(View.GONE);
        }

        // This runs last, so the search begins with the history list already empty and the panel
        // hidden.
        searchFragment.startSearch(query);

    }

}
