/*
 * Click handler for a KW result row: it calls Constants.showAd and the fragment's showLoading,
 * then sends the request the adapter prepared for that row. KwPlayCallback handles the reply and
 * hands the body to KwPlayRunnable.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.Constants;

import okhttp3.Request;

public final class KwPlayClickListener implements View.OnClickListener {
    public final KwAdapter parent;
    /**
     * Built beforehand for this row, so each click sends it again as a new call.
     */
    public final Request request;
    public final OK_TestAlbum.TestMusic music;
    public final RecyclerView.ViewHolder holder;

    public KwPlayClickListener(KwAdapter adapter, Request request, OK_TestAlbum.TestMusic bean, RecyclerView.ViewHolder viewHolder) {
        this.parent = adapter;
        this.request = request;
        this.music = bean;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        Constants.showAd();
        KwAdapter adapter = this.parent;
        adapter.fragment.showLoading();
        // The reply arrives on an OkHttp thread in KwPlayCallback, along with the item and
        // the holder.
        Constants.getOkhttpClient().newCall(this.request).enqueue(new KwPlayCallback(adapter, this.music, this.holder));
    }
}
