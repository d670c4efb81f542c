/*
 * Handles a tap on a drawer row by the row's adapter position at click time. Position 0 opens the
 * downloaded list and clears the badge, 1 shares a store link as plain text, and 2 opens a store
 * page. Each constructor sets exactly one of badgeAdapter and listener, and onClick chooses its
 * branch by testing listener. Both branches do the same work through their own adapter's fragment
 * context.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.musipro34.OK_App;
import com.kunminx.musipro34.ok_feedback.OK_GooglePlayerHelper;
import com.kunminx.musipro34.ok_util.Constants;
import com.kunminx.musipro34.ok_util.OK_DownloadedActivity;
import com.kunminx.musipro34.ok_util.OK_MusicDownloader;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Set only by the BadgeAdapter constructor and null otherwise.
     */
    private final BadgeAdapter badgeAdapter;
    private final RecyclerView.ViewHolder holder;
    /**
     * Set only by the LibraryAdapter constructor; when it is null, onClick takes the badgeAdapter
     * branch.
     */
    private final LibraryAdapter listener;

    public ItemClickListener(BadgeAdapter badgeAdapter, RecyclerView.ViewHolder holder) {
        this.listener = null;
        this.badgeAdapter = badgeAdapter;
        this.holder = holder;
    }

    public ItemClickListener(LibraryAdapter libraryAdapter, RecyclerView.ViewHolder holder) {
        this.badgeAdapter = null;
        this.listener = libraryAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position is read when the row is tapped, not when it was bound, so it follows
            // the row's current place; RecyclerView.NO_POSITION (-1) falls to default and does
            // nothing.
            switch (holder.getAdapterPosition()) {
                case 0:
                    Intent intent1 = new Intent(listener.fragment.getContext(), OK_DownloadedActivity.class);
                    listener.fragment.getContext().startActivity(intent1);
                    Constants.showLocal();
                    // Broadcasting number 0 makes DrawerFragment's receiver rebuild the list with
                    // a BadgeAdapter that shows no badge; OK_MusicDownloader.number is set to 0 as
                    // well.
                    Intent unlock = new Intent("MusicDownloader.ACTION_DOWNLOAD");
                    unlock.putExtra("number", 0);
                    OK_MusicDownloader.number = 0;
                    listener.fragment.getContext().sendBroadcast(unlock);
                    break;
                case 1:
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
                    String shareText= "https://play.google.com/store/apps/details?id=com.freemusic.downloader.rtyyr12";
                    sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                    sendIntent.setType("text/plain");
                    listener.fragment.getContext().startActivity(sendIntent);
                    break;
                case 2:
                    // A non-empty promotionID replaces the default id passed to the store helper.
                    String promotion = OK_App.getFreeMusic().promotionID;
                    String id ="com.freemusic.downloader.rtyyr12";
                    if(!TextUtils.isEmpty(promotion))
                        id=promotion;
                    OK_GooglePlayerHelper.goToGooglePlay(listener.fragment.getContext(), id);
                    break;
                default:
                    break;
            }
        } else {
            // The same three cases as above, reached after DrawerFragment's receiver has swapped
            // in a BadgeAdapter.
            switch (holder.getAdapterPosition()) {
                case 0:
                    Intent intent1 = new Intent(badgeAdapter.fragment.getContext(), OK_DownloadedActivity.class);
                    badgeAdapter.fragment.getContext().startActivity(intent1);
                    Constants.showLocal();
                    Intent unlock = new Intent("MusicDownloader.ACTION_DOWNLOAD");
                    unlock.putExtra("number", 0);
                    OK_MusicDownloader.number = 0;
                    badgeAdapter.fragment.getContext().sendBroadcast(unlock);
                    break;
                case 1:
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
                    String shareText= "https://play.google.com/store/apps/details?id=com.freemusic.downloader.rtyyr12";
                    sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                    sendIntent.setType("text/plain");
                    badgeAdapter.fragment.getContext().startActivity(sendIntent);
                    break;
                case 2:
                    String promotion = OK_App.getFreeMusic().promotionID;
                    String id ="com.freemusic.downloader.rtyyr12";
                    if(!TextUtils.isEmpty(promotion))
                        id=promotion;
                    OK_GooglePlayerHelper.goToGooglePlay(badgeAdapter.fragment.getContext(), id);
                    break;
                default:
                    break;
            }
        }
    }
}
