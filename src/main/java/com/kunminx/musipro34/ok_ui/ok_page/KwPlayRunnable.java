package com.kunminx.musipro34.ok_ui.ok_page;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_player.OK_PlayerManager;
import com.kunminx.musipro34.ok_util.ToastUtils;

/**
 * Runs on the UI thread once the stream url for a tapped track arrives. It stores the url on the
 * track and starts playback from the tapped row.
 */
class KwPlayRunnable implements Runnable {
    public final KwPlayCallback callback;
    public final String json;

    public KwPlayRunnable(KwPlayCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public final void run() {
        KwPlayCallback callback = this.callback;
        KwAdapter adapter = callback.adapter;
        OK_TestAlbum.TestMusic testMusic = callback.item;
        try {
            testMusic.setUrl(this.json);

            adapter.fragment.currentMusic = testMusic;
            OK_TestAlbum okTestAlbum = new OK_TestAlbum();
            // The whole search list is loaded as the album, so the track's index in it picks the
            // same track for playback, even if its row was recycled meanwhile.
            okTestAlbum.setMusics(adapter.fragment.mKWMusiclist);
            OK_PlayerManager.sManager.loadAlbum(okTestAlbum);
            OK_PlayerManager.sManager.playAudio(adapter.fragment.mKWMusiclist.indexOf(testMusic));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("No data");
        }
    }
}
