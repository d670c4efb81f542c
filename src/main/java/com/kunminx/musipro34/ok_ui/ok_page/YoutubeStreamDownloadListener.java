/*
 * Stream-metadata counterpart of YoutubeDownloadListener. On success it stores the stream uri as
 * the item's url, calls disa and starts download() for that item. On error it shows a retry toast
 * and calls disa.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.ToastUtils;
import com.kunminx.musipro34.ok_youtube.OK_GetDesiredStreamListener;
import com.kunminx.musipro34.ok_youtube.OK_StreamMetaData;

class YoutubeStreamDownloadListener implements OK_GetDesiredStreamListener {
    public final YoutubeAdapter adapter;

    public YoutubeStreamDownloadListener(YoutubeAdapter adapter, OK_TestAlbum.TestMusic item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final OK_TestAlbum.TestMusic item;

    @Override
    public final void onGetDesiredStreamError() {
        ToastUtils.show("Please try again");
        adapter.fragment.disa();
    }

    @Override
    public final void onGetDesiredStream(OK_StreamMetaData streamMetaData) {
        OK_TestAlbum.TestMusic musics = item;
        // The metadata gives one uri, so there is no choice between audio and video formats here;
        // it is stored as text.
        String uri = streamMetaData.uri.toString();
        musics.setUrl(uri);
        SearchFragment fragment = adapter.fragment;
        fragment.disa();
        // currentMusic must be set first, because download() takes no arguments.
        fragment.currentMusic = musics;
        fragment.download();
    }
}
