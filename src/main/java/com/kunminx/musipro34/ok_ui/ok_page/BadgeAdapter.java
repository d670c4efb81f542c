/*
 * Binds one drawer row per OK_LibraryInfo and, for the row titled "Download", draws the pending
 * count onto a bitmap as a badge. DrawerFragment builds a new instance with the latest count each
 * time its receiver fires, and each row's tap goes to ItemClickListener.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.musipro34.databinding.AdapterLibraryBinding;
import com.kunminx.musipro34.ok_data.ok_bean.OK_LibraryInfo;
import com.kunminx.musipro34.ok_util.BitmapUtil;

class BadgeAdapter extends SimpleBaseBindingAdapter< OK_LibraryInfo, AdapterLibraryBinding > {

    public final DrawerFragment fragment;
    /**
     * Count drawn on the Download icon; zero or less leaves the plain resource icon.
     */
    public final int number;
    public final Bitmap bitmap;

    public BadgeAdapter( DrawerFragment fragment, Context context,int count, Bitmap bm) {
        super(context, R.layout.adapter_library);
        this.fragment = fragment;
        number = count;
        bitmap = bm;
    }

    @Override
    public void onSimpleBindItem(AdapterLibraryBinding binding, OK_LibraryInfo item, RecyclerView.ViewHolder holder) {
        ImageView icon = binding.tvIcon;
        TextView title = binding.tvTitle;
        title.setText(item.title);
        binding.tvSummary.setText("");
        // The badge is drawn only when both checks pass, so a count of 3 on the Download row
        // passes "3"; any other row, or a zero count, gets item.imageId.
        if (binding.tvTitle.getText().equals("Download") && number > 0) {
            icon.setImageBitmap(BitmapUtil.generatorNumIcon3(fragment.getContext(), bitmap, number + ""));
        } else {
            icon.setImageResource(item.imageId);
        }
        binding.getRoot().setOnClickListener(new ItemClickListener(this,holder));
    }

}
