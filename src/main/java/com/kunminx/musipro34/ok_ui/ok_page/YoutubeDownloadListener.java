/*
 * Receives the video info fetched for a download click. It stores a playable url on the row's
 * item, makes that item the fragment's currentMusic and calls download(). disa is called on both
 * outcomes.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.kunminx.musipro34.GetYoutubeListener;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.ToastUtils;

import java.util.List;

class YoutubeDownloadListener implements GetYoutubeListener {
    public final YoutubeAdapter adapter;

    public YoutubeDownloadListener(YoutubeAdapter adapter, OK_TestAlbum.TestMusic item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final OK_TestAlbum.TestMusic item;

    @Override
    public final void onError() {
        ToastUtils.show("Please try again");
        adapter.fragment.disa();
    }

    @Override
    public final void onGet(VideoInfo videoInfo) {
        OK_TestAlbum.TestMusic musics = item;
        adapter.fragment.disa();
        try {
            List<AudioFormat> videoFormats = videoInfo.audioFormats();
            // The first listed audio format wins; with none, the best video-with-audio format is
            // used. With three audio formats, index 0 is taken. Any exception in this block skips
            // the download and shows "No data".
            musics.setUrl(videoFormats.isEmpty() ? videoInfo.bestVideoWithAudioFormat().url : videoFormats.get(0).url);
            SearchFragment fragment = adapter.fragment;
            fragment.currentMusic = musics;
            fragment.download();
        } catch (Exception e) {
            ToastUtils.show("No data");
        }
    }
}
