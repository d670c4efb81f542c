/*
 * Builds the feedback rating dialog: a star bar whose value picks the caption beside it, and OK
 * and Cancel buttons that DialogButtonClickListener handles. The dialog cannot be closed by the
 * back key or by a touch outside it, so only those buttons end it. neverShowFeedbackDialog stores
 * a false "isShowFeedbackDialog" flag in the private "customSetting" preferences.
 */
package com.calnotra.bnewmusicplayer.afeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.freemusic.downloader.rtyyr12.R;

/**
 * @description: feedback dialog
 */
public class D_FeedbackDialogFragment extends DialogFragment {

    /**
     * Public so that DialogButtonClickListener can read the rating when OK is tapped; it stays
     * null until onCreateDialog has run.
     */
    public RatingBar ratingBar;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.FeedbackDialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.ok_m_f_c_dialog_feedback, null);
        TextView likeText = view.findViewById(R.id.likeOrdislike);
        ratingBar = view.findViewById(R.id.b_rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ratings up to 2 give "Disliked it", up to 3 "It's OK", up to 4 "Like it", and
                // above 4 "Love it"; for example 2.5 stars shows "It's OK" and 3.5 shows "Like
                // it".
                if (ratingBar.getRating() <= 2) {
                    likeText.setText("Disliked it");
                } else if (ratingBar.getRating() <= 3) {
                    likeText.setText("It's OK");
                } else if (ratingBar.getRating() <= 4) {
                    likeText.setText("Like it");
                } else {
                    likeText.setText("Love it");
                }
            }
        });

        builder.setView(view);
        final Dialog dialog = builder.create();

        Button ok = view.findViewById(R.id.ok);
        Button cancel = view.findViewById(R.id.cancel);

        // Kind 1 marks OK and kind 2 Cancel; either button dismisses this dialog and finishes the
        // host activity.
        ok.setOnClickListener(new DialogButtonClickListener(1, this, dialog));
        cancel.setOnClickListener(new DialogButtonClickListener(2, this, dialog));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    public static void neverShowFeedbackDialog(FragmentActivity fragmentActivity) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferences.Editor editor = fragmentActivity.getSharedPreferences("customSetting", Activity.MODE_PRIVATE).edit();
        editor.putBoolean("isShowFeedbackDialog", false);
        editor.apply();
    }
}
