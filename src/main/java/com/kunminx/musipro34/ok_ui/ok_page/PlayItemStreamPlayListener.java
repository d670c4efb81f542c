/*
 * Turns an OK_GetVideoStreamTask result for a play-list row into playback. It sets the track's URL
 * from the stream uri and loads an album of the fragment's mJucMusiclist into the shared player
 * manager. It then plays the row's current position, or shows "Play failed" if the row is no
 * longer bound. On error it shows a retry message.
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

class PlayItemStreamPlayListener implements OK_GetDesiredStreamListener {
    public final RecyclerView.ViewHolder holder;
    public final PlayItemAdapter adapter;
    public final OK_TestAlbum.TestMusic item;

    public PlayItemStreamPlayListener(PlayItemAdapter adapter, OK_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onGetDesiredStreamError() {
        ToastUtils.show("Please try again");
        SearchFragment fragment = adapter.fragment;
        fragment.disa();
    }

    @Override
    public void onGetDesiredStream(OK_StreamMetaData data) {
        SearchFragment fragment = adapter.fragment;
        fragment.disa();
        // There is no catch here, so data and its uri must not be null; an exception escapes after
        // disa() has run.
        String uriStr = data.uri.toString();
        BaseMusicItem bean = item;
        bean.setUrl(uriStr);

        OK_TestAlbum testAlbum = new OK_TestAlbum();
        BaseArtistItem artist = new OK_TestAlbum.TestArtist();
        // The album holds the whole list, and the adapter position is the index played, so
        // mJucMusiclist must match the row order.
        testAlbum.setMusics(fragment.mJucMusiclist);
        artist.setName("");
        testAlbum.setArtist(artist);
        bean.setArtist(artist);
        OK_PlayerManager.sManager.loadAlbum(testAlbum);

        // If the row is gone, the album stays loaded but nothing plays.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            ToastUtils.show("Play failed");
        } else {
            OK_PlayerManager.sManager.playAudio(holder.getAdapterPosition());
        }
    }
}
