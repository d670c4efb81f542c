/*
 * OkHttp callback for the search request, called on a background thread. It reads the body and
 * posts a runnable to the activity's UI thread for each outcome.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class JmdSearchCallback implements Callback {
    public final SearchFragment fragment;

    public JmdSearchCallback(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        try {
            // getActivity returns null once the fragment is detached; the exception is swallowed
            // and the outcome is dropped.
            this.fragment.getActivity().runOnUiThread(new JmdFailureRunnable(this));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        SearchFragment searchFragment = this.fragment;
        // The body is read off the UI thread and passed on whatever the HTTP status. An
        // IOException from reading it leaves onResponse.
        String string = response.body().string();
        try {
            searchFragment.getActivity().runOnUiThread(new JmdResultsRunnable(this, string));
        } catch (Exception ignored) {
            try {
                searchFragment.getActivity().runOnUiThread(new JmdFallbackRunnable(this));
            } catch (Exception ignored2) {
            }
        }
    }
}
