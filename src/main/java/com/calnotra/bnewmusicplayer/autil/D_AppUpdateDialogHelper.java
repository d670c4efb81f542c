/*
 * Builds a two-button update prompt each time show is called, using the activity passed in. The
 * Update button uses the activity's own package name to open the store listing.
 */
package com.calnotra.bnewmusicplayer.autil;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Update prompt: "Update" opens this app's store page, "Later" closes the dialog.
 */
public class D_AppUpdateDialogHelper {

    /**
     * Owns the dialog's window and supplies the package name for the store link.
     */
    private final Activity activity;

    public D_AppUpdateDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new dialog is built on each call, so two calls show two dialogs.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("New version available")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store page opens for the running app's own package.
                        D_GooglePlayUtils.goToGooglePlay(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later just closes the dialog.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
