/*
 * Binds playlist songs to list rows and hands each row action to an OnClick callback. Each row
 * shows the song's title and artist. Tapping a row turns the whole data list into LOCAL Music
 * entries and calls play with the tapped position, so the player gets the full playlist. The
 * options button opens a three-item menu whose choices map to remove, addPlaylist and share.
 */
package com.calnotra.bnewmusicplayer.playlist;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.model.Music;

import java.util.ArrayList;
import java.util.List;

import com.freemusic.downloader.rtyyr12.R;

public class PlaylistSongAdapter extends BaseAdapter<Song> {

    /**
     * Set through setOnClick. Every listener below calls it without a null check, so it must be
     * set before any row is tapped.
     */
    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public PlaylistSongAdapter(Context context, List<Song> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(final int position, BaseHolder holder, final Song item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.artist, item.artistName);
        // Rebuilt on every bind from each item in mDatas, in list order, so position points at the
        // same song in musicList as in the adapter.
        List<Music> musicList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            Music m = new Music();
            m.setSingerName(mDatas.get(i).artistName);
            m.setSongName(mDatas.get(i).title);
            m.setLocalPath(mDatas.get(i).getData());
            m.setType(Music.Type.LOCAL);
            musicList.add(m);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.showLocal();
                onClick.play(position, musicList);
            }
        });

        holder.setViewOnClickListener(R.id.options, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(item.title);
                // Menu index 0 removes, 1 adds to a playlist and 2 shares. The cases follow the
                // array order, not the order they are written in.
                builder.setItems(new String[]{"Delete from playlist", "Add to playlist", "share"}, (di, i) -> {
                    switch (i) {
                        case 0:
                            onClick.remove(item);
                            break;
                        case 2:
                            onClick.share(item);
                            break;
                        case 1:
                            onClick.addPlaylist(item);
                            break;
                    }
                });
                builder.show();
            }
        });
    }

    public interface OnClick {
        void play(int position, List<Music> music);

        void remove(Song song);

        void addPlaylist(Song song);

        void share(Song song);
    }
}
