/*
 * Shows a picker whose first item creates a playlist and whose other items are the stored playlist
 * names. The song travels in the fragment arguments, so a recreated dialog still has it. Picking a
 * name adds the song straight away. Picking the first item opens a second dialog that creates the
 * playlist if needed and then adds the song.
 */
package com.calnotra.bnewmusicplayer.playlist;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calnotra.bnewmusicplayer.autil.D_ToastUtils;
import com.calnotra.bnewmusicplayer.db.MyDbFunctions;

import java.util.List;

/**
 * Lists "New playlist" and the existing playlists; picking one adds the song to it. The song is
 * kept in the fragment arguments.
 */
public class AddToPlaylistDialog extends DialogFragment {
    /**
     * Use this factory instead of the constructor so the song lands in the arguments bundle.
     */
    public static AddToPlaylistDialog create(Song song) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = requireActivity();
        // The song is read back from the arguments that create stored.
        final Song song = getArguments().getParcelable("song");
        // Playlists are read once, when the dialog is built, so the list shows the database as it
        // was at that moment.
        List<Playlist> playlists = MyDbFunctions.getInstance(activity).getAllPlaylists();
        // Item 0 is "New playlist"; item i is playlist i - 1.
        final String[] items = new String[playlists.size() + 1];
        items[0] = "New playlist";
        for (int i = 0; i < playlists.size(); i++) {
            items[i + 1] = playlists.get(i).getName();
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Add to playlist")
                .setItems(items, (di, which) -> {
                    // Any item above 0 is an existing playlist, whose item text is its name: item
                    // 2 names the second playlist.
                    if (which > 0) {
                        add(activity, song, items[which]);
                        return;
                    }
                    // A plain EditText is the whole content of the second dialog.
                    final EditText input = new EditText(activity);
                    input.setHint("Playlist name");
                    new AlertDialog.Builder(activity)
                            .setTitle("New playlist")
                            .setView(input)
                            .setPositiveButton("Create", (d, w) -> {
                                // A name of only spaces is dropped.
                                String name = input.getText().toString().trim();
                                if (name.isEmpty()) {
                                    return;
                                }
                                MyDbFunctions db = MyDbFunctions.getInstance(activity);
                                // An existing name is reused rather than created twice, and the
                                // song is then added to that playlist.
                                if (!db.isPlaylistExist(name)) {
                                    db.addPlaylist(name);
                                }
                                add(activity, song, name);
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                })
                .create();
    }

    /**
     * Adds the song to the playlist by name and confirms it with a toast.
     */
    private static void add(Activity activity, Song song, String playlistName) {
        MyDbFunctions.getInstance(activity).addToPlaylist(song, playlistName);
        D_ToastUtils.commonToast(activity, "Added to " + playlistName);
    }
}
