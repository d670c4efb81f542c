/*
 * Stream-metadata counterpart of YoutubePlayListener. It sets the item's url from the stream uri
 * and loads mYoutubeMusiclist as the album, with an artist named "" shared with the item. It then
 * plays the holder's current adapter position. An error shows a retry toast and calls disa.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_player.OK_PlayerManager;
import com.kunminx.musipro34.ok_util.ToastUtils;
import com.kunminx.musipro34.ok_youtube.OK_GetDesiredStreamListener;
import com.kunminx.musipro34.ok_youtube.OK_StreamMetaData;
import com.kunminx.player.bean.base.BaseArtistItem;
import com.kunminx.player.bean.base.BaseMusicItem;

class YoutubeStreamPlayListener implements OK_GetDesiredStreamListener {
    public final RecyclerView.ViewHolder holder;
    public final YoutubeAdapter adapter;
    public final OK_TestAlbum.TestMusic item;

    public YoutubeStreamPlayListener(YoutubeAdapter adapter, OK_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onGetDesiredStream(OK_StreamMetaData streamMetaData) {
        SearchFragment fragment = this.adapter.fragment;
        // disa is called before any other work, so it has already run if a later step throws.
        fragment.disa();
        BaseMusicItem music = this.item;
        music.setUrl(streamMetaData.uri.toString());
        BaseArtistItem artist = new OK_TestAlbum.TestArtist();
        OK_TestAlbum album = new OK_TestAlbum();
        album.setMusics(fragment.mYoutubeMusiclist);
        artist.setName("");
        album.setArtist(artist);
        music.setArtist(artist);
        OK_PlayerManager manager = OK_PlayerManager.sManager;
        manager.loadAlbum(album);
        // The position is read after loadAlbum; a row detached in the meantime gives NO_POSITION,
        // and only the toast appears. The position must equal the item's index in
        // mYoutubeMusiclist.
        int adapterPosition = this.holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {
            manager.playAudio(adapterPosition);
        } else ToastUtils.show("Play failed");
    }

    @Override
    public final void onGetDesiredStreamError() {
        ToastUtils.show("Please try again");
        this.adapter.fragment.disa();
    }
}
