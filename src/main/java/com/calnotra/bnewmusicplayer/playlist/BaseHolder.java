/*
 * Wraps one row view. Its helpers look up a child by id on each call and set its text or click
 * listener.
 */
package com.calnotra.bnewmusicplayer.playlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseAdapter; finds the row's child views by id.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The id must name a TextView inside this row, or the cast fails.
     */
    public void setText(int id, String text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    public void setViewOnClickListener(int id, View.OnClickListener listener) {
        // The id must exist in the row; a missing view gives a null lookup.
        itemView.findViewById(id).setOnClickListener(listener);
    }
}
