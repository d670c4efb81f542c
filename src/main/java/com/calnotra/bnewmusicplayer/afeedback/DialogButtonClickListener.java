package com.calnotra.bnewmusicplayer.afeedback;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calnotra.bnewmusicplayer.autil.D_GooglePlayUtils;

/**
 * Click listener of the feedback dialog's buttons: kind 1 is OK, kind 2 is Cancel.
 */
public class DialogButtonClickListener implements View.OnClickListener {

    private final int kind;
    private final D_FeedbackDialogFragment fragment;
    private final Dialog dialog;

    public DialogButtonClickListener(int kind, D_FeedbackDialogFragment fragment, Dialog dialog) {
        this.kind = kind;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (kind == 1 && activity != null) {
            // OK stores the choice, so the dialog is not offered again. "Like it" and "Love it"
            // (above 3 stars) open the store page.
            D_FeedbackDialogFragment.neverShowFeedbackDialog(activity);
            if (fragment.ratingBar.getRating() > 3) {
                D_GooglePlayUtils.goToGooglePlay(activity, activity.getPackageName());
            }
        }
        dialog.dismiss();
        if (activity != null) {
            activity.finish();
        }
    }
}
