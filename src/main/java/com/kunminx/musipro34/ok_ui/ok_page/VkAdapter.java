/*
 * Binds VK search results into rows: title, artist name, a download click and a row click. The row
 * click gets the adapter, the item, the stored query and the holder; the download click gets the
 * adapter and the item.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.musipro34.databinding.AdapterPlayItemBinding;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_player.OK_PlayerManager;

/**
 * Same row layout as the other search adapters, but with no cover image. It keeps the query
 * so row clicks receive the search text.
 */
class VkAdapter extends SimpleBaseBindingAdapter<OK_TestAlbum.TestMusic, AdapterPlayItemBinding> {
    /**
     * Fixed at construction, so new search text reaches row clicks only through a new adapter.
     */
    public final String query;
    public final SearchFragment fragment;

    public VkAdapter(SearchFragment fragment, Context context, String query) {
        super(context, R.layout.adapter_play_item);
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final void onSimpleBindItem(AdapterPlayItemBinding bind, OK_TestAlbum.TestMusic musics, RecyclerView.ViewHolder holder) {
        // A null item returns early, which leaves the recycled row's earlier text and listeners in
        // place.
        if (musics == null) {
            return;
        }
        bind.tvTitle.setText(musics.getTitle());
        // getArtist must not be null here; VkResultsRunnable sets an artist on every item before
        // adding it.
        bind.tvArtist.setText(musics.getArtist().getName());
        int i = OK_PlayerManager.sManager.mController.mPlayingInfoManager.mAlbumIndex;
        bind.ivDownload.setOnClickListener(new DrawerFragment$2$$ExternalSyntheticLambda0(this, musics, 4));
        bind.getRoot().setOnClickListener(new SearchItemClickListener(this, musics, this.query, holder));
    }
}
