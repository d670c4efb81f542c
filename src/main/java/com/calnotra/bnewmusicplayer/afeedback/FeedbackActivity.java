/*
 * Sets a content layout, then shows a feedback dialog fragment on top of it.
 */
package com.calnotra.bnewmusicplayer.afeedback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.freemusic.downloader.rtyyr12.R;

public class FeedbackActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Any exception from show is swallowed, leaving the activity open with only the layout
        // visible.
        try {
            new D_FeedbackDialogFragment().show(getSupportFragmentManager(), "B_FeedbackDialogFragment");
        } catch (Exception ignored) {

        }
    }
}
