/*
 * Shows an input dialog that renames a playlist in the database through MyDbFunctions. The current
 * playlist name travels in the fragment arguments under the key playlist_id and serves as the old
 * name for the rename.
 */
package com.calnotra.bnewmusicplayer.playlist;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotra.bnewmusicplayer.db.MyDbFunctions;

/**
 * Asks for a new playlist name. The stored name also fills the input field at start.
 */
public class RenamePlaylistDialog extends DialogFragment {
    public static RenamePlaylistDialog create(final String playlistName) {
        RenamePlaylistDialog dialog = new RenamePlaylistDialog();
        Bundle args = new Bundle();
        // The key says id, but it holds the playlist name, which rename later receives as the old
        // name.
        args.putString("playlist_id", playlistName);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String playlistName = getArguments().getString("playlist_id");
        return new MaterialDialog.Builder(getActivity())
                .title("Rename playlist")
                .positiveText("Rename")
                .negativeText(android.R.string.cancel)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input("Playlist name", playlistName, false, (dialog, input) -> {
                    // Trimming catches whitespace-only input, which passes the dialog's own empty
                    // check. A name of three spaces leaves the playlist unchanged.
                    final String name = input.toString().trim();
                    if (!name.isEmpty()) {
                        // The old name is read again from the arguments rather than taken from the
                        // captured playlistName. Both hold the same value.
                        String oldName = getArguments().getString("playlist_id");
                        MyDbFunctions.getInstance(getActivity()).rename(oldName, name);
                    }
                })
                .build();
    }
}
