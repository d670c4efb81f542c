/*
 * Receives the stream-URL response for one track. On success, the raw body becomes the track's
 * url, the track becomes the fragment's currentMusic and download() runs. On failure or an error
 * status, the url is cleared and a retry toast is posted. disa() is called on both the success and
 * failure paths.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class KwDownloadCallback implements Callback {
    public final OK_TestAlbum.TestMusic item;
    public final KwAdapter adapter;

    public KwDownloadCallback(KwAdapter adapter, OK_TestAlbum.TestMusic item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        SearchFragment fragment = this.adapter.fragment;
        this.item.setUrl("");
        try {
            fragment.getActivity().runOnUiThread(new KwDownloadFailureRunnable(this));
        } catch (Exception e2) {
            // If posting to the UI thread fails, disa runs here on the callback thread instead,
            // and no toast is shown.
            fragment.disa();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        OK_TestAlbum.TestMusic bean = this.item;
        String string = response.body().string();
        // An error status carries no url: it takes the failure path.
        if (!response.isSuccessful()) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        SearchFragment fragment = this.adapter.fragment;
        // disa and download run on OkHttp's callback thread, not on the UI thread.
        fragment.disa();
        try {
            // The whole body text is stored as the url without parsing.
            bean.setUrl(string);
            fragment.currentMusic = bean;
            fragment.download();
        } catch (Exception e) {
            // Exceptions from download() end up here and show "No data".
            e.printStackTrace();
            ToastUtils.show("No data");
        }
    }
}
