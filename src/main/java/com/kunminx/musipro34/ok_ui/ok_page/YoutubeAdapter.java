/*
 * Binds each search result into a row with its title, artist name and a cover loaded by Glide, and
 * wires the download and row clicks. The row listener also gets the ViewHolder so playback can
 * read its position later. Null items are skipped.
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

/**
 * Row binding for the results whose clicks resolve through the Youtube*PlayListener classes, which
 * play from mYoutubeMusiclist.
 */
class YoutubeAdapter extends SimpleBaseBindingAdapter<OK_TestAlbum.TestMusic, AdapterPlayItemBinding> {
    public final SearchFragment fragment;

    public YoutubeAdapter(SearchFragment searchFragment, Context context) {
        super(context, R.layout.adapter_play_item);
        this.fragment = searchFragment;
    }

    @Override
    public final void onSimpleBindItem(AdapterPlayItemBinding binding, OK_TestAlbum.TestMusic bean, RecyclerView.ViewHolder viewHolder) {
        // Returning early keeps the recycled row's earlier content, since nothing is cleared.
        if (bean == null) {
            return;
        }
        binding.tvTitle.setText(bean.getTitle());
        // getArtist must not be null. If a play listener has replaced the artist with one named
        // "", this line shows an empty artist on the next bind.
        binding.tvArtist.setText(bean.getArtist().getName());

        ImageView ivCover = binding.ivCover;
        // Glide takes the view's own context, and loading into the view replaces any earlier
        // request still pending on it.
        Glide.with(ivCover.getContext()).load(bean.getCoverImg()).into(ivCover);
        binding.ivDownload.setOnClickListener(new DrawerFragment$2$$ExternalSyntheticLambda0(this, bean, 5));
        binding.getRoot().setOnClickListener(new SearchItemClickListener(this, bean, viewHolder, 3));
    }
}
