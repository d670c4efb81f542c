/*
 * Click handler that empties the search history: it clears the fragment's historys list, gives the
 * history adapter an empty list and redraws it, then hides the suggestion view if it is showing.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

import java.util.Collections;

class ClearHistoryClickListener implements View.OnClickListener {
    public final SearchFragment fragment;

    public ClearHistoryClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An exception at any step skips the steps after it and shows no message.
        try {
            fragment.historys.clear();
            fragment.searchHistoryAdapter.submitData(Collections.EMPTY_LIST);
            fragment.searchHistoryAdapter.notifyDataSetChanged();
            if (fragment.viewSuggestion.getVisibility() == View.VISIBLE) {
                fragment.viewSuggestion.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
