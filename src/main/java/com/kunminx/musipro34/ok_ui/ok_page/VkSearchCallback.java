/*
 * OkHttp callback for a VK search. It parses the HTML reply with jsoup on the OkHttp thread,
 * selects the li items under ul.playlist, and posts them to the UI thread in VkResultsRunnable. A
 * network failure posts VkFailureRunnable.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

class VkSearchCallback implements Callback {
    public final SearchFragment fragment;

    public VkSearchCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        try {
            this.fragment.getActivity().runOnUiThread(new VkFailureRunnable(this));
        } catch (Exception e2) {
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        final SearchFragment fragment = this.fragment;
        // Parsing is done here, off the UI thread, so only the selected elements go over to it.
        final Elements select = Parser.parse(response.body().string()).select("ul.playlist li");
        try {
            fragment.getActivity().runOnUiThread(new VkResultsRunnable(this, select));
        } catch (Exception e) {
            // If posting the results throws, the fallback post is tried; if that throws too, the
            // page is dropped with no UI change.
            try {
                fragment.getActivity().runOnUiThread(new VkFallbackRunnable(this));
            } catch (Exception e2) {
            }
        }
    }
}
