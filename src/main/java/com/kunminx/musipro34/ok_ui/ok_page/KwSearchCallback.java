/*
 * OkHttp callback for a KW search page. A reply is read on the OkHttp thread and posted as
 * KwResultsRunnable; a network failure posts KwFailureRunnable. If the fragment has no activity
 * the post throws, and the page is dropped silently.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class KwSearchCallback implements Callback {
    public final SearchFragment fragment;

    public KwSearchCallback(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        try {
            this.fragment.getActivity().runOnUiThread(new KwFailureRunnable(this));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The status is not checked, so any body goes to KwResultsRunnable; one without abslist
        // ends in the parse-error view.
        String string = response.body().string();
        Log.e("", string);
        try {
            this.fragment.getActivity().runOnUiThread(new KwResultsRunnable(this, string));
        } catch (Exception ignored) {
        }
    }
}
