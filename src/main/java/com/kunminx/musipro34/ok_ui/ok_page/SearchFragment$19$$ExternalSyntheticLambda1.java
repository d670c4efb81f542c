package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.Constants;

import okhttp3.Request;

/**
 * Row click handler: shows an ad and the loading state, then enqueues the request captured when
 * the row was bound.
 */
public final class SearchFragment$19$$ExternalSyntheticLambda1 implements View.OnClickListener {
    public final SearchFragment$19 parent;
    public final Request request;
    public final OK_TestAlbum.TestMusic music;
    public final RecyclerView.ViewHolder holder;

    public SearchFragment$19$$ExternalSyntheticLambda1(SearchFragment$19 adapter, Request request, OK_TestAlbum.TestMusic bean, RecyclerView.ViewHolder viewHolder) {
        this.parent = adapter;
        this.request = request;
        this.music = bean;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        Constants.showAd();
        SearchFragment$19 adapter = this.parent;
        SearchFragment._$$Nest$mshowLoading(adapter.this$0);
        // The reply arrives on an OkHttp thread in SearchFragment$19$2, along with the item and
        // the holder.
        Constants.getOkhttpClient().newCall(this.request).enqueue(new SearchFragment$19$2(adapter, this.music, this.holder));
    }
}
