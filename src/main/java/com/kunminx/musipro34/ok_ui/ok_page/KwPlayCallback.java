/*
 * OkHttp callback for a KW play request sent by KwPlayClickListener. A good reply calls disa and
 * posts KwPlayRunnable with the raw body to the UI thread. A network failure or an HTTP error
 * status posts KwPlayFailureRunnable instead. The item and holder are carried along for those
 * runnables.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class KwPlayCallback implements Callback {
    public final KwAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final OK_TestAlbum.TestMusic item;

    public KwPlayCallback(KwAdapter adapter, OK_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        KwAdapter adapter = this.adapter;
        try {
            // If the fragment has no activity the post throws, and disa is then called here on the
            // OkHttp thread, with no toast.
            adapter.fragment.getActivity().runOnUiThread(new KwPlayFailureRunnable(this));
        } catch (Exception ignored) {
            adapter.fragment.disa();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read in full before the status check, so error replies are read too.
        String string = response.body().string();
        // An error status carries no url: it takes the failure path.
        if (!response.isSuccessful()) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        KwAdapter adapter = this.adapter;
        // disa runs here on the OkHttp thread, before the play runnable is posted.
        adapter.fragment.disa();
        try {
            adapter.fragment.getActivity().runOnUiThread(new KwPlayRunnable(this, string));
        } catch (Exception ignored) {
            adapter.fragment.disa();
        }
    }
}
