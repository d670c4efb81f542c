/*
 * Binds one search-result row per TestMusic: title, artist name and a cover loaded with Glide. It
 * also sets click listeners on the download icon and on the whole row. Both listeners receive this
 * adapter, the track and a fixed int, and the row listener also gets the view holder.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.musipro34.databinding.AdapterPlayItemBinding;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_player.OK_PlayerManager;

class JmdAdapter extends SimpleBaseBindingAdapter<OK_TestAlbum.TestMusic, AdapterPlayItemBinding> {
    public final SearchFragment fragment;

    public JmdAdapter(SearchFragment searchFragment, Context context) {
        super(context, R.layout.adapter_play_item);
        this.fragment = searchFragment;
    }

    @Override
    public final void onSimpleBindItem(AdapterPlayItemBinding adapterPlayItemBinding, OK_TestAlbum.TestMusic music, RecyclerView.ViewHolder holder) {
        // A null item is not bound, so the recycled row keeps whatever it showed last.
        if (music != null) {
            TextView textView = adapterPlayItemBinding.tvTitle;
            ImageView imageView = adapterPlayItemBinding.ivCover;
            textView.setText(music.getTitle());
            // getArtist must not return null here.
            adapterPlayItemBinding.tvArtist.setText(music.getArtist().getName());
            Glide.with(imageView.getContext()).load(music.getCoverImg()).into(imageView);
            int mAlbumIndex = OK_PlayerManager.sManager.mController.mPlayingInfoManager.mAlbumIndex;

            // Listeners are set again on every bind because rows are recycled; otherwise a row
            // would act on its previous track.
            adapterPlayItemBinding.ivDownload.setOnClickListener(new DrawerFragment$2$$ExternalSyntheticLambda0(this, music, 6));
            adapterPlayItemBinding.getRoot().setOnClickListener(new SearchItemClickListener(this, music, holder, 5));

        }
    }


}
