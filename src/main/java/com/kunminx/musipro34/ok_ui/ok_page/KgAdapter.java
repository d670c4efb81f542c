/*
 * Binds a result row from a TestMusic: title, artist name and a cover loaded with Glide. It sets
 * listeners on the download icon and on the whole row, which receive this adapter, the track and a
 * fixed int; the row listener also gets the view holder.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.musipro34.databinding.AdapterPlayItemBinding;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;

class KgAdapter extends SimpleBaseBindingAdapter<OK_TestAlbum.TestMusic, AdapterPlayItemBinding> {
    public final SearchFragment fragment;

    public KgAdapter(SearchFragment fragment, Context context) {
        super(context, R.layout.adapter_play_item);
        this.fragment = fragment;
    }

    @Override
    public final void onSimpleBindItem(AdapterPlayItemBinding bind, OK_TestAlbum.TestMusic musics, RecyclerView.ViewHolder holder) {
        // A null item returns early and leaves the recycled row's old content in place.
        if (musics == null) {
            return;
        }
        bind.tvTitle.setText(musics.getTitle());
        bind.tvArtist.setText(musics.getArtist().getName());
        ImageView ivCover = bind.ivCover;
        Context context = ivCover.getContext();
        Glide.with(context).load(musics.getCoverImg()).into(ivCover);
        // Listeners are set again on every bind so a recycled row acts on its current track.
        bind.ivDownload.setOnClickListener(new DrawerFragment$2$$ExternalSyntheticLambda0(this, musics, 3));
        bind.getRoot().setOnClickListener(new SearchItemClickListener(this, musics, holder, 1));
    }
}
