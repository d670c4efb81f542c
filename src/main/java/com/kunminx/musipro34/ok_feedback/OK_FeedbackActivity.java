/*
 * Feedback screen: sets a layout, installs the toolbar as action bar with an up arrow, finds the
 * text field and submit button, and hides a text view. Submit clicks go to a listener built with
 * this activity and the number 2, and the up arrow finishes the activity.
 */
package com.kunminx.musipro34.ok_feedback;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.nativeAds.SubmitClickListener;
import com.freemusic.downloader.rtyyr12.R;

public class OK_FeedbackActivity extends AppCompatActivity {

    public EditText editText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ok_m_f_c_activity_feedback);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //显示返回主页按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept in a public field so code holding this activity can reach the typed text.
        editText = findViewById(R.id.et_feedback);


        Button b_btn_submit = findViewById(R.id.b_btn_submit);
        b_btn_submit.setOnClickListener(new SubmitClickListener(this, 2));
        TextView tv_youtube_music_download = findViewById(R.id.tv_youtube_music_download);
        tv_youtube_music_download.setVisibility(View.GONE);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow arrives as android.R.id.home; any other item falls through to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
