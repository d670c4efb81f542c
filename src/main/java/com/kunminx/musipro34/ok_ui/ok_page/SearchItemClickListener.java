/*
 * A single click handler shared by the search result lists, where kind picks the adapter, music
 * list and lookup listeners. Row clicks keep the row's ViewHolder in payload. If the track has a
 * URL they play it straight from the matching fragment list; if not, they start a lookup task
 * whose listener plays it later. Kind 4 keeps an OkHttp Request instead and enqueues it with
 * KwDownloadCallback. Every branch except kind 4 calls Constants.showAd() first. The adapter and
 * payload are cast by kind, so a kind that does not match the adapter passed in throws
 * ClassCastException on click.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.musipro34.GetYoutubeVideoTask;
import com.kunminx.musipro34.OK_App;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_player.OK_PlayerManager;
import com.kunminx.musipro34.ok_util.Constants;
import com.kunminx.musipro34.ok_util.ToastUtils;
import com.kunminx.musipro34.ok_youtube.OK_GetVideoStreamTask;

import okhttp3.Request;

public final class SearchItemClickListener implements View.OnClickListener {
    // 0 = play item, 1 = KG item, 2 = VK item, 3 = YouTube item, 4 = download request, otherwise JMD item
    public final int kind;
    /**
     * Stored as the base adapter type; onClick casts it to YoutubeAdapter, JmdAdapter, VkAdapter,
     * KwAdapter, PlayItemAdapter or KgAdapter depending on kind.
     */
    public final SimpleBaseBindingAdapter adapter;
    public final OK_TestAlbum.TestMusic music;
    /**
     * Holds a RecyclerView.ViewHolder for row clicks, or an OkHttp Request for kind 4.
     */
    public final Object payload;

    /**
     * Builds a kind 4 listener that enqueues the given request when clicked.
     */
    public SearchItemClickListener(KwAdapter adapter, Request request, OK_TestAlbum.TestMusic music) {
        this.kind = 4;
        this.adapter = adapter;
        this.payload = request;
        this.music = music;
    }

    /**
     * The caller picks kind, and the adapter must be the type that kind casts to; for example,
     * PlayItemAdapter passes kind 0 with itself.
     */
    public SearchItemClickListener(SimpleBaseBindingAdapter adapter, OK_TestAlbum.TestMusic music, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.music = music;
        this.payload = holder;
    }

    /**
     * Builds a kind 2 listener for a VK row.
     */
    public SearchItemClickListener(VkAdapter adapter, OK_TestAlbum.TestMusic music, String albumId, RecyclerView.ViewHolder holder) {
        this.kind = 2;
        this.adapter = adapter;
        this.music = music;
        this.payload = holder;
    }

    @Override
    public final void onClick(View v) {
        // Java matches case values whatever order they are written in, so default runs only for
        // kinds other than 0 to 4, even though it comes second.
        switch (this.kind) {
            case 3: {
                YoutubeAdapter youtubeAdapter = (YoutubeAdapter) this.adapter;
                OK_TestAlbum.TestMusic testMusic = this.music;
                RecyclerView.ViewHolder viewHolder2 = (RecyclerView.ViewHolder) this.payload;
                SearchFragment searchFragment = youtubeAdapter.fragment;
                Constants.showAd();

                // A missing URL starts a lookup. As in PlayItemAdapter, TubeEngine "2" selects
                // GetYoutubeVideoTask and any other value selects OK_GetVideoStreamTask.
                if (testMusic.getUrl() == null || "".equals(testMusic.getUrl())) {
                    searchFragment.showLoading();
                    if (OK_App.getFreeMusic().TubeEngine.equals("2")) {
                        new GetYoutubeVideoTask(testMusic.getMusicId(), new YoutubePlayListener(youtubeAdapter, testMusic, viewHolder2))
                                .executeInParallel();
                    } else {
                        new OK_GetVideoStreamTask(testMusic.getMusicId(), new YoutubeStreamPlayListener(youtubeAdapter, testMusic, viewHolder2), false)
                                .executeInParallel();
                    }
                } else {
                    // With a URL, a new album of mYoutubeMusiclist is loaded and the row's current
                    // position is played, so that list must follow the adapter's row order.
                    OK_TestAlbum testAlbum = new OK_TestAlbum();
                    testAlbum.setMusics(searchFragment.mYoutubeMusiclist);
                    OK_PlayerManager.sManager.loadAlbum(testAlbum);
                    OK_PlayerManager.sManager.playAudio(viewHolder2.getAdapterPosition());

                }
                return;
            }
            default: {
                // Any kind value not listed is handled as a JMD row.
                JmdAdapter jmdAdapter = (JmdAdapter) this.adapter;
                OK_TestAlbum.TestMusic testMusic = this.music;
                RecyclerView.ViewHolder viewHolder2 = (RecyclerView.ViewHolder) this.payload;
                SearchFragment searchFragment = jmdAdapter.fragment;
                Constants.showAd();

                // "Loading song" shows before the URL check, so a track without a URL shows both
                // messages.
                ToastUtils.show("Loading song");

                // JMD rows have no lookup task; a missing URL only shows a message.
                if (testMusic.getUrl() == null || testMusic.getUrl().isEmpty()) {
                    ToastUtils.show("Song does not exist");
                } else {
                    OK_TestAlbum testAlbum = new OK_TestAlbum();
                    testAlbum.setMusics(searchFragment.mJMDMusiclist);
                    OK_PlayerManager.sManager.loadAlbum(testAlbum);
                    OK_PlayerManager.sManager.playAudio(viewHolder2.getAdapterPosition());
                }
                return;
            }
            case 2: {
                VkAdapter vkAdapter = (VkAdapter) this.adapter;
                OK_TestAlbum.TestMusic testMusic = this.music;
                RecyclerView.ViewHolder viewHolder2 = (RecyclerView.ViewHolder) this.payload;
                SearchFragment searchFragment = vkAdapter.fragment;
                Constants.showAd();

                ToastUtils.show("Loading song");

                // VK rows also have no lookup task, so a missing URL just shows the message.
                if (testMusic.getUrl() == null || testMusic.getUrl().isEmpty()) {
                    ToastUtils.show("Song does not exist");
                } else {
                    OK_TestAlbum testAlbum = new OK_TestAlbum();
                    testAlbum.setMusics(searchFragment.mVKMusiclist);
                    OK_PlayerManager.sManager.loadAlbum(testAlbum);
                    OK_PlayerManager.sManager.playAudio(viewHolder2.getAdapterPosition());
                }
                return;
            }
            case 4: {
                KwAdapter kwAdapter = (KwAdapter) this.adapter;
                Request request = (Request) this.payload;
                OK_TestAlbum.TestMusic testMusic = this.music;
                // Download UI and loading state appear before the request is enqueued.
                // KwDownloadCallback runs later on OkHttp's worker thread.
                Constants.showDownload();
                kwAdapter.fragment.showLoading();

                // The callback receives the clicked track so it can act on it when the response
                // arrives.
                Constants.getOkhttpClient().newCall(request).enqueue(new KwDownloadCallback(kwAdapter, testMusic));
                return;
            }
            case 0: {
                PlayItemAdapter playItemAdapter = (PlayItemAdapter) this.adapter;
                OK_TestAlbum.TestMusic testMusic = this.music;
                RecyclerView.ViewHolder viewHolder2 = (RecyclerView.ViewHolder) this.payload;
                SearchFragment searchFragment = playItemAdapter.fragment;
                Constants.showAd();

                if (testMusic.getUrl() == null || "".equals(testMusic.getUrl())) {
                    searchFragment.showLoading();
                    if (OK_App.getFreeMusic().TubeEngine.equals("2")) {
                        new GetYoutubeVideoTask(testMusic.getMusicId(), new PlayItemPlayListener(playItemAdapter, testMusic, viewHolder2))
                                .executeInParallel();
                    } else {
                        new OK_GetVideoStreamTask(testMusic.getMusicId(), new PlayItemStreamPlayListener(playItemAdapter, testMusic, viewHolder2), false)
                                .executeInParallel();
                    }
                } else {
                    // Only this branch calls disa() before playing a track that already has a URL.
                    searchFragment.disa();
                    OK_TestAlbum testAlbum = new OK_TestAlbum();
                    testAlbum.setMusics(searchFragment.mJucMusiclist);
                    OK_PlayerManager.sManager.loadAlbum(testAlbum);
                    OK_PlayerManager.sManager.playAudio(viewHolder2.getAdapterPosition());
                }
                return;
            }
            case 1: {
                KgAdapter kgAdapter = (KgAdapter) this.adapter;
                OK_TestAlbum.TestMusic testMusic = this.music;
                RecyclerView.ViewHolder viewHolder2 = (RecyclerView.ViewHolder) this.payload;
                SearchFragment searchFragment = kgAdapter.fragment;
                Constants.showAd();

                if (testMusic.getUrl() == null || "".equals(testMusic.getUrl())) {
                    searchFragment.showLoading();
                    // KG rows always use GetYoutubeVideoTask, whatever TubeEngine holds.
                    new GetYoutubeVideoTask(testMusic.getMusicId(), new KgPlayListener(kgAdapter, testMusic, viewHolder2))
                            .executeInParallel();
                } else {
                    OK_TestAlbum testAlbum = new OK_TestAlbum();
                    // The played position indexes mKGMusiclist, so that list must be in the
                    // adapter's row order.
                    testAlbum.setMusics(searchFragment.mKGMusiclist);
                    OK_PlayerManager.sManager.loadAlbum(testAlbum);
                    OK_PlayerManager.sManager.playAudio(viewHolder2.getAdapterPosition());
                }
                return;
            }
        }
    }
}
