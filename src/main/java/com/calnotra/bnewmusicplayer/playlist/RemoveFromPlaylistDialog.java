/*
 * Confirms removal of one or more songs from a named playlist and deletes them when the user
 * confirms. The static create methods store the songs and the playlist name in the fragment
 * arguments. onCreateDialog reads them back to build the message and the remove action. Removal
 * goes through MyDbFunctions one song at a time.
 */
package com.calnotra.bnewmusicplayer.playlist;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotra.bnewmusicplayer.db.MyDbFunctions;
import com.freemusic.downloader.rtyyr12.R;

import java.util.ArrayList;
import java.util.List;

public class RemoveFromPlaylistDialog extends DialogFragment {
    /**
     * Wraps a single song in a list so both factories share one argument layout.
     */
    public static RemoveFromPlaylistDialog create(final Song song, final String playlistName) {
        final List<Song> songs = new ArrayList<>();
        songs.add(song);
        return create(songs, playlistName);
    }

    public static RemoveFromPlaylistDialog create(final List<Song> songs, final String playlistName) {
        RemoveFromPlaylistDialog dialog = new RemoveFromPlaylistDialog();
        Bundle args = new Bundle();
        // Songs are stored as a parcelable list copy, so Song must be Parcelable and the arguments
        // hold their own list.
        args.putParcelableArrayList("songs", new ArrayList<>(songs));
        args.putString("playlist_name", playlistName);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Song> songs = getArguments().getParcelableArrayList("songs");
        final String playlistName = getArguments().getString("playlist_name");
        Spanned content;
        int title;

        // With three songs, the plural resource gets quantity 3 and format argument 3. A single
        // song is named by its title, so the list must hold at least one song.
        if (songs.size() > 1) {
            content = Html.fromHtml(getResources().getQuantityString(R.plurals.remove_x_songs_from_playlist,
                    songs.size(), songs.size()));
            title = R.string.remove_songs_from_playlist_title;
        } else {
            content = Html.fromHtml(getString(R.string.remove_song_x_from_playlist, songs.get(0).title));
            title = R.string.remove_song_from_playlist_title;
        }

        return new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(content)
                .positiveText(R.string.remove_action)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> {
                    // With no activity there is no context for the database, so confirming then
                    // does nothing.
                    if (getActivity() == null) {
                        return;
                    }

                    for (Song song : songs) {
                        MyDbFunctions.getInstance(getActivity()).remove(song, playlistName);
                    }
                })
                .build();
    }
}
