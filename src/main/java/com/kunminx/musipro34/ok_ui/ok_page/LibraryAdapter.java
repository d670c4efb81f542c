/*
 * Binds each OK_LibraryInfo to a drawer row with its title, an empty summary and its resource
 * icon, with no count badge, and sends taps to ItemClickListener. DrawerFragment installs it
 * first, before any download broadcast has arrived.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.musipro34.databinding.AdapterLibraryBinding;
import com.kunminx.musipro34.ok_data.ok_bean.OK_LibraryInfo;

class LibraryAdapter extends SimpleBaseBindingAdapter< OK_LibraryInfo, AdapterLibraryBinding > {

    public final DrawerFragment fragment;

    public LibraryAdapter( DrawerFragment fragment, Context context) {
        super(context, R.layout.adapter_library);
        this.fragment = fragment;

    }

    @Override
    public void onSimpleBindItem(AdapterLibraryBinding binding, OK_LibraryInfo item, RecyclerView.ViewHolder holder) {
        binding.tvTitle.setText(item.title);
        binding.tvSummary.setText("");
        binding.tvIcon.setImageResource(item.imageId);
        // A new listener on each bind keeps this holder, so the position is read at the moment of
        // the tap.
        binding.getRoot().setOnClickListener(new ItemClickListener(this,holder));
    }

}
