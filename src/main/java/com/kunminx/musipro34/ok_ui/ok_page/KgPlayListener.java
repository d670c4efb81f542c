/*
 * Turns a video lookup result for a KG row into playback. It writes a stream URL into the row's
 * track, builds a new album from the fragment's mKGMusiclist with an empty-named artist, and loads
 * that album into the shared player manager. It then plays the row's current adapter position.
 * Lookup errors and exceptions show a message, and disa() is called on both paths.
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

class KgPlayListener implements GetYoutubeListener {
    public final RecyclerView.ViewHolder holder;
    public final KgAdapter adapter;
    public final OK_TestAlbum.TestMusic item;

    public KgPlayListener(KgAdapter adapter, OK_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onError() {
        ToastUtils.show("Please try again");
        SearchFragment fragment = adapter.fragment;
        fragment.disa();
    }

    @Override
    public void onGet(VideoInfo videoInfo) {
        BaseMusicItem music = item;
        SearchFragment fragment = adapter.fragment;
        try {
            fragment.disa();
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
            // The album holds the whole KG list, not only this track, so the adapter position is
            // used as an index into it. That index is right only while mKGMusiclist is in the same
            // order as the adapter's rows.
            testAlbum.setMusics(fragment.mKGMusiclist);
            artist.setName("");
            testAlbum.setArtist(artist);
            // One artist object is shared by the album and the clicked track.
            music.setArtist(artist);
            OK_PlayerManager.sManager.loadAlbum(testAlbum);

            // If the row is gone (-1), nothing plays and no message is shown.
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                OK_PlayerManager.sManager.playAudio(holder.getAdapterPosition());
            }

        } catch (Exception e) {
            // Any exception here ends with "No data", including one thrown by loadAlbum or
            // playAudio.
            ToastUtils.show("No data");
        }
    }
}
