/*
 * Binds a result row and builds an OkHttp Request for each track, with a query ending in
 * rid=MUSIC_ plus the track's music id. The same Request goes to both the download-icon listener
 * and the row listener. Building the Request sends nothing over the network.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.musipro34.databinding.AdapterPlayItemBinding;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_player.OK_PlayerManager;

import okhttp3.Request;

class KwAdapter extends SimpleBaseBindingAdapter<OK_TestAlbum.TestMusic, AdapterPlayItemBinding> {
    public final SearchFragment fragment;

    public KwAdapter(SearchFragment searchFragment, Context context) {
        super(context, R.layout.adapter_play_item);
        this.fragment = searchFragment;
    }

    @Override
    public final void onSimpleBindItem(AdapterPlayItemBinding adapterPlayItemBinding, OK_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
        // A null item is left unbound, so the recycled row keeps its old text.
        if (item != null) {
            adapterPlayItemBinding.tvTitle.setText(item.getTitle());
            adapterPlayItemBinding.tvArtist.setText(item.getArtist().getName());
            // For a music id of 123, the URL ends with rid=MUSIC_123.
            String str = "https://antiserver.kuwo.cn/anti.s?response=url&type=convert_url&br=128kmp3&format=mp3&rid=MUSIC_" + item.getMusicId();
            int albumIndex = OK_PlayerManager.sManager.mController.mPlayingInfoManager.mAlbumIndex;
            item.getMusicId();
            // request that resolves the playable stream url for this track
            final Request build = new Request.Builder().url(str).build();
            adapterPlayItemBinding.ivDownload.setOnClickListener(new SearchItemClickListener(this, build, item));
            adapterPlayItemBinding.getRoot().setOnClickListener(new KwPlayClickListener(this, build, item, holder));
        }
    }

}
