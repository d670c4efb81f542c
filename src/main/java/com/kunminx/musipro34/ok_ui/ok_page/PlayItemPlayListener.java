/*
 * Turns a GetYoutubeVideoTask result for a play-list row into playback. It sets the track's stream
 * URL and loads an album built from the fragment's mJucMusiclist into the shared player manager.
 * It then plays the row's current adapter position, or shows "Play failed" if the row is no longer
 * bound. Exceptions show "No data", and lookup errors show a retry message.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import androidx.recyclerview.widget.RecyclerView;

import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.kunminx.musipro34.GetYoutubeListener;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_player.OK_PlayerManager;
import com.kunminx.musipro34.ok_util.ToastUtils;
import com.kunminx.player.bean.base.BaseArtistItem;
import com.kunminx.player.bean.base.BaseMusicItem;

import java.util.List;

class PlayItemPlayListener implements GetYoutubeListener {
    public final RecyclerView.ViewHolder holder;
    public final PlayItemAdapter adapter;
    public final OK_TestAlbum.TestMusic item;

    public PlayItemPlayListener(PlayItemAdapter adapter, OK_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onGet(VideoInfo videoInfo) {
        BaseMusicItem music = item;
        SearchFragment fragment = adapter.fragment;
        // disa() is called outside the try, so an exception from it does not produce the "No data"
        // message.
        fragment.disa();
        try {
            List<AudioFormat> itagFormats = videoInfo.audioFormats();

            // With no audio-only format, the best combined video-and-audio format is used;
            // otherwise the first audio format is used.
            if (itagFormats.isEmpty()) {
                music.setUrl(videoInfo.bestVideoWithAudioFormat().url);
            } else {
                music.setUrl(itagFormats.get(0).url);
            }

            OK_TestAlbum testAlbum = new OK_TestAlbum();
            BaseArtistItem artist = new OK_TestAlbum.TestArtist();
            // The adapter position is used as an index into mJucMusiclist, so that list must be in
            // the same order as the adapter's rows.
            testAlbum.setMusics(fragment.mJucMusiclist);
            artist.setName("");
            testAlbum.setArtist(artist);
            music.setArtist(artist);
            OK_PlayerManager.sManager.loadAlbum(testAlbum);

            // If the row is no longer bound, the album has still been loaded, but nothing is
            // played.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                ToastUtils.show("Play failed");
            } else {
                OK_PlayerManager.sManager.playAudio(holder.getAdapterPosition());
            }

        } catch (Exception e) {
            ToastUtils.show("No data");
        }
    }

    @Override
    public void onError() {
        ToastUtils.show("Please try again");
        SearchFragment fragment = adapter.fragment;
        fragment.disa();
    }
}
