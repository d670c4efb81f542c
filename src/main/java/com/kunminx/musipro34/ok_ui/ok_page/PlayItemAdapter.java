/*
 * Binds each play-list track to a row that shows its title, artist name and cover image. If the
 * track already has a URL, the download icon starts a download at once. If not, it first starts
 * one of two lookup tasks, and that task's listener then starts the download. Tapping the row
 * hands off to SearchItemClickListener with kind 0 for playback.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.musipro34.GetYoutubeVideoTask;
import com.kunminx.musipro34.OK_App;
import com.kunminx.musipro34.databinding.AdapterPlayItemBinding;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_youtube.OK_GetVideoStreamTask;

class PlayItemAdapter extends SimpleBaseBindingAdapter<OK_TestAlbum.TestMusic, AdapterPlayItemBinding> {
    public final SearchFragment fragment;

    public PlayItemAdapter(SearchFragment fragment, Context context) {
        super(context, R.layout.adapter_play_item);
        this.fragment = fragment;
    }

    @Override
    public void onSimpleBindItem(AdapterPlayItemBinding binding, OK_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
        // A null item returns early, so the row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        
        TextView tvTitle = binding.tvTitle;
        ImageView ivCover = binding.ivCover;
        tvTitle.setText(item.getTitle());
        // getArtist() must not be null here, or binding throws.
        binding.tvArtist.setText(item.getArtist().getName());
        Glide.with(ivCover.getContext()).load(item.getCoverImg()).into(ivCover);

        binding.ivDownload.setOnClickListener(v -> {
            // A null or empty URL means the stream is not resolved yet. showLoading() runs before
            // the task starts, and the listener calls disa() when the task reports back.
            if (item.getUrl() == null || item.getUrl().isEmpty()) {
                fragment.showLoading();
                // If TubeEngine equals "2", GetYoutubeVideoTask runs with
                // PlayItemDownloadListener. Any other value runs OK_GetVideoStreamTask with
                // PlayItemStreamDownloadListener.
                if (OK_App.getFreeMusic().TubeEngine.equals("2")) {
                    new GetYoutubeVideoTask(item.getMusicId(), new PlayItemDownloadListener(PlayItemAdapter.this, item))
                            .executeInParallel();
                } else {
                    new OK_GetVideoStreamTask(item.getMusicId(), new PlayItemStreamDownloadListener(PlayItemAdapter.this, item), false)
                            .executeInParallel();
                }
                // Returning here stops download() from running with an empty URL; the listener
                // calls it once the URL is set.
                return;
            }

            fragment.currentMusic = item;
            fragment.download();
        });
        binding.getRoot().setOnClickListener(new SearchItemClickListener(this, item, holder, 0));
    }
}
