/*
 * Handles the OK_GetVideoStreamTask result for the play list's download icon. On success the
 * stream's uri becomes the track's URL, the track becomes the fragment's currentMusic, and
 * download() runs. On error a retry message is shown. Both paths call disa().
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.ToastUtils;
import com.kunminx.musipro34.ok_youtube.OK_GetDesiredStreamListener;
import com.kunminx.musipro34.ok_youtube.OK_StreamMetaData;

class PlayItemStreamDownloadListener implements OK_GetDesiredStreamListener {
    public final PlayItemAdapter adapter;
    public final OK_TestAlbum.TestMusic item;

    public PlayItemStreamDownloadListener(PlayItemAdapter adapter, OK_TestAlbum.TestMusic item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onGetDesiredStreamError() {
        ToastUtils.show("Please try again");
        SearchFragment fragment = adapter.fragment;
        fragment.disa();
    }

    @Override
    public void onGetDesiredStream(OK_StreamMetaData data) {
        // There is no try block here, so data and data.uri must not be null, or the exception
        // leaves this callback before disa() runs.
        String uriStr = data.uri.toString();

        OK_TestAlbum.TestMusic bean = item;
        bean.setUrl(uriStr);
        SearchFragment fragment = adapter.fragment;
        fragment.disa();
        fragment.currentMusic = bean;
        fragment.download();
    }
}
