package com.kunminx.musipro34.ok_ui.ok_page;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_player.OK_PlayerManager;
import com.kunminx.musipro34.ok_util.ToastUtils;

/**
 * Runs on the UI thread once the stream url for a tapped track arrives. It stores the url on the
 * track and starts playback from the tapped row.
 */
class KwPlayRunnable implements Runnable {
    public final KwPlayCallback this$2;
    public final String val$json;

    public KwPlayRunnable(KwPlayCallback callback, String json) {
        this.this$2 = callback;
        this.val$json = json;
    }

    @Override
    public final void run() {
        KwPlayCallback search_fragment_19_2 = this.this$2;
        KwAdapter search_fragment_19 = search_fragment_19_2.this$1;
        OK_TestAlbum.TestMusic testMusic = search_fragment_19_2.val$item;
        try {
            testMusic.setUrl(this.val$json);

            search_fragment_19.this$0.currentMusic = testMusic;
            OK_TestAlbum okTestAlbum = new OK_TestAlbum();
            // The whole search list is loaded as the album, so the track's index in it picks the
            // same track for playback, even if its row was recycled meanwhile.
            okTestAlbum.setMusics(search_fragment_19.this$0.mKWMusiclist);
            OK_PlayerManager.sManager.loadAlbum(okTestAlbum);
            OK_PlayerManager.sManager.playAudio(search_fragment_19.this$0.mKWMusiclist.indexOf(testMusic));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("No data");
        }
    }
}
