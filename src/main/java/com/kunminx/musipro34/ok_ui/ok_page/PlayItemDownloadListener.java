/*
 * Handles the GetYoutubeVideoTask result for the play list's download icon. On success it picks a
 * stream URL, stores it in the track, makes the track the fragment's currentMusic and calls
 * download(). An exception shows "No data" and a lookup error shows a retry message. disa() is
 * called on both paths.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.kunminx.musipro34.GetYoutubeListener;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.ToastUtils;

import java.util.List;

class PlayItemDownloadListener implements GetYoutubeListener {
    public final PlayItemAdapter adapter;
    public final OK_TestAlbum.TestMusic item;

    public PlayItemDownloadListener(PlayItemAdapter adapter, OK_TestAlbum.TestMusic item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onGet(VideoInfo videoInfo) {
        OK_TestAlbum.TestMusic bean = item;
        SearchFragment fragment = adapter.fragment;
        try {
            // disa() is the first call inside the try, so it has already run when the format
            // lookup after it throws.
            fragment.disa();
            List<AudioFormat> itagFormats = videoInfo.audioFormats();

            // With no audio-only format, the best combined video-and-audio format is used;
            // otherwise the first audio format wins.
            if (itagFormats.isEmpty()) {
                String uriStr = videoInfo.bestVideoWithAudioFormat().url;
                bean.setUrl(uriStr);
                fragment.currentMusic = bean;
                fragment.download();
            } else {
                String uriStr = itagFormats.get(0).url;
                bean.setUrl(uriStr);
                fragment.currentMusic = bean;
                fragment.download();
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
