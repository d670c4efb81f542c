/*
 * Shows a non-cancelable progress dialog over the update layout and finishes the activity two
 * seconds after creation; any exception while building the dialog or posting the finish is
 * swallowed.
 */
package com.calnotra.bnewmusicplayer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.freemusic.downloader.rtyyr12.R;

public class UpdateActivity extends AppCompatActivity {

    boolean isUpdate = false;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading ad...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The no-argument Handler uses the looper of onCreate's thread; 2 * 1000 ms is two
            // seconds.
            new Handler().postDelayed(this::finish, 2 * 1000);

        }catch (Exception e){

        }

    }

}
