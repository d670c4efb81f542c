/*
 * Receives the video info fetched for a row click and stores a playable url on that row's item. It
 * then loads the whole mYoutubeMusiclist as the player's album and plays the row's current adapter
 * position. An error shows a retry toast. disa is called on both outcomes.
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

class YoutubePlayListener implements GetYoutubeListener {
    public final RecyclerView.ViewHolder holder;
    public final YoutubeAdapter adapter;

    public YoutubePlayListener(YoutubeAdapter adapter, OK_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    public final OK_TestAlbum.TestMusic item;

    @Override
    public final void onError() {
        ToastUtils.show("Please try again");
        adapter.fragment.disa();
    }

    @Override
    public final void onGet(VideoInfo videoInfo) {
        BaseMusicItem music = item;
        RecyclerView.ViewHolder viewHolder = holder;
        SearchFragment fragment = adapter.fragment;
        fragment.disa();
        try {
            List<AudioFormat> videoFormats = videoInfo.audioFormats();
            // This is the same choice as the download path: the first audio format, or else the
            // best video-with-audio format.
            String urlVal = videoFormats.isEmpty() ? videoInfo.bestVideoWithAudioFormat().url : videoFormats.get(0).url;
            music.setUrl(urlVal);
            BaseArtistItem artist = new OK_TestAlbum.TestArtist();
            OK_TestAlbum albumInfo = new OK_TestAlbum();
            albumInfo.setMusics(fragment.mYoutubeMusiclist);
            // One artist named "" is shared by the album and the item, so this item's artist reads
            // empty from now on.
            artist.setName("");
            albumInfo.setArtist(artist);
            music.setArtist(artist);
            OK_PlayerManager manager = OK_PlayerManager.sManager;
            manager.loadAlbum(albumInfo);
            // The position is read at play time, not at click time: a row detached in the meantime
            // gives NO_POSITION and nothing plays. The position indexes the album, so the adapter
            // rows must match mYoutubeMusiclist in order: row 4 plays entry 4.
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                manager.playAudio(viewHolder.getAdapterPosition());
            } else {
                ToastUtils.show("Play failed");
            }
        } catch (Exception e) {
            ToastUtils.show("No data");
        }
    }
}
