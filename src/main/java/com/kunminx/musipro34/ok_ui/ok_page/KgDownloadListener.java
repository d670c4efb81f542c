/*
 * Turns a video lookup result for a KG row into a download. On success it takes a stream URL from
 * the lookup result, stores it in the row's track, makes that track the fragment's currentMusic
 * and calls download(). A lookup error shows a retry message instead. Both paths call disa().
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.kunminx.musipro34.GetYoutubeListener;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.ToastUtils;

import java.util.List;

class KgDownloadListener implements GetYoutubeListener {
    public final KgAdapter adapter;
    public final OK_TestAlbum.TestMusic item;

    public KgDownloadListener(KgAdapter adapter, OK_TestAlbum.TestMusic item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onError() {
        ToastUtils.show("Please try again");
        adapter.fragment.disa();
    }

    /**
     * Like onError, this path calls disa() first. A failure shows "Please try again".
     */
    @Override
    public void onGet(VideoInfo videoInfo) {
        OK_TestAlbum.TestMusic bean = item;
        adapter.fragment.disa();
        try {
            List<AudioFormat> itagFormats = videoInfo.audioFormats();

            // When there is no audio-only format, the URL of the best format that carries both
            // video and audio is used. Otherwise the first audio format is taken, so the order of
            // that list decides which stream is downloaded.
            if (itagFormats.isEmpty()) {
                String uriStr = videoInfo.bestVideoWithAudioFormat().url;
                bean.setUrl(uriStr);
                // download() gets no argument, so the track is passed through currentMusic, which
                // is set just before the call.
                adapter.fragment.currentMusic = bean;
                adapter.fragment.download();
            } else {
                String uriStr = itagFormats.get(0).url;
                bean.setUrl(uriStr);
                adapter.fragment.currentMusic = bean;
                adapter.fragment.download();
            }

        } catch (Exception e) {
            ToastUtils.show("Please try again");
        }
    }
}
