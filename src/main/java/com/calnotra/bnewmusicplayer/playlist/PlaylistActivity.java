/*
 * Shows one RecyclerView that switches between the list of playlists and the songs of a single
 * playlist, with currentPlaylist recording which view is active. The activity registers itself as
 * the MyDbFunctions listener on create and clears it on destroy. In between, change() rebuilds
 * whichever view is showing. Row actions either open dialog fragments or delete a playlist
 * directly, and the screen refreshes through that callback. Playing a song first hands the whole
 * song list to the player service, then starts the tapped position.
 */
package com.calnotra.bnewmusicplayer.playlist;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.bnewmusicplayer.aui.amediaplaerui.D_BaseMusicMediaPlayerActivity;
import com.calnotra.bnewmusicplayer.db.MyDbFunctions;
import com.calnotra.bnewmusicplayer.model.Music;
import com.freemusic.downloader.rtyyr12.R;

import java.io.File;
import java.util.List;

/**
 * Lists the playlists; a tapped playlist shows its songs in the same list, and back returns to
 * the playlists.
 */
public class PlaylistActivity extends D_BaseMusicMediaPlayerActivity
        implements MyDbFunctions.PlaylistListener, PlaylistSongAdapter.OnClick {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    /** Name of the playlist whose songs are shown, or null while the playlists are shown. */
    private String currentPlaylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        toolbar = findViewById(R.id.toolbar);
        // The navigation icon goes through onBackPressed, so in song view it returns to the
        // playlists instead of leaving the screen.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tvEmpty = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.rv_playlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Registered before the first load so later database edits refresh this screen. onDestroy
        // sets it back to null so the listener no longer refers to a destroyed activity.
        MyDbFunctions.setListener(this);
        showPlaylists();
    }

    @Override
    protected void onDestroy() {
        MyDbFunctions.setListener(null);
        super.onDestroy();
    }

    /**
     * MyDbFunctions calls this after a playlist is added, renamed or deleted and after a song is
     * removed.
     */
    @Override
    public void change() {
        // Both branches re-query and install a new adapter rather than updating rows in place.
        if (currentPlaylist == null) {
            showPlaylists();
        } else {
            showSongs(currentPlaylist);
        }
    }

    private void showPlaylists() {
        // Cleared first so change() and onBackPressed treat the screen as the playlist view from
        // now on.
        currentPlaylist = null;
        toolbar.setTitle("Playlists");
        List<Playlist> playlists = MyDbFunctions.getInstance(this).getAllPlaylists();
        recyclerView.setAdapter(new BaseAdapter<Playlist>(this, playlists, R.layout.item_playlist) {
            @Override
            public void convert(int position, BaseHolder holder, Playlist item) {
                holder.setText(R.id.title, item.getName());
                holder.itemView.setOnClickListener(v -> showSongs(item.getName()));
                // In the options menu, item 0 is Rename and any other index is Delete. Delete runs
                // with no confirmation, and the list reloads when MyDbFunctions calls change().
                holder.setViewOnClickListener(R.id.options, v -> new AlertDialog.Builder(mContext)
                        .setTitle(item.getName())
                        .setItems(new String[]{"Rename", "Delete"}, (di, i) -> {
                            if (i == 0) {
                                RenamePlaylistDialog.create(item.getName()).show(getSupportFragmentManager(), "RENAME_PLAYLIST");
                            } else {
                                MyDbFunctions.getInstance(mContext).deletePlaylist(item.getName());
                            }
                        })
                        .show());
            }
        });
        // tvEmpty is shared by both views, so its text is set again on each switch before its
        // visibility is toggled.
        tvEmpty.setText("No playlists");
        tvEmpty.setVisibility(playlists.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showSongs(String playlistName) {
        // Recorded so change() reloads this playlist and back returns to the playlists.
        currentPlaylist = playlistName;
        toolbar.setTitle(playlistName);
        List<Song> songs = MyDbFunctions.getInstance(this).getPlaylistSongs(playlistName);
        PlaylistSongAdapter adapter = new PlaylistSongAdapter(this, songs, R.layout.item_playlist_song);
        adapter.setOnClick(this);
        recyclerView.setAdapter(adapter);
        tvEmpty.setText("No songs");
        tvEmpty.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Back from a playlist's songs returns to the playlists; the base handles the rest.
     */
    @Override
    public void onBackPressed() {
        // While the playing fragment is showing, back goes to the base class even in song view.
        if (currentPlaylist != null && !isPlayingFragmentShowed()) {
            showPlaylists();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The whole playlist becomes the player queue, so position indexes into it.
     */
    @Override
    public void play(int position, List<Music> music) {
        // If the service binder is not connected, the queue is left unchanged but start still
        // runs. The position then may not match the service's list.
        if (getSimplePlayServiceBinder() != null) {
            getSimplePlayServiceBinder().getService().setPlayList(music);
        }
        // position must lie within music; tapping the third row, for example, passes 2.
        start(music.get(position), position);
    }

    @Override
    public void remove(Song song) {
        RemoveFromPlaylistDialog.create(song, currentPlaylist).show(getSupportFragmentManager(), "REMOVE_FROM_PLAYLIST");
    }

    @Override
    public void addPlaylist(Song song) {
        AddToPlaylistDialog.create(song).show(getSupportFragmentManager(), "ADD_PLAYLIST");
    }

    @Override
    public void share(Song song) {
        File file = new File(song.getData());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.freemusic.downloader.rtyyr12.provider", file);
        } else
            uri = Uri.fromFile(file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share"));
    }
}
