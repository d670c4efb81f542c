/*
 * Shows the drawer header and a RecyclerView of library rows: Download, Share, and Version Pro
 * unless Constants.isShowJmd is true. onViewCreated installs a LibraryAdapter first, and each
 * MusicDownloader.ACTION_DOWNLOAD broadcast then replaces it with a BadgeAdapter built from the
 * broadcast's count. The receiver is registered in onCreateView and unregistered in onDestroyView,
 * so it is tied to the view's lifetime. Header taps are timed in hits to switch on
 * Constants.isShowYT.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.musipro34.databinding.FragmentDrawerBinding;
import com.kunminx.musipro34.ok_bridge.ok_request.OK_InfoRequestViewModel;
import com.kunminx.musipro34.ok_bridge.ok_state.OK_DrawerViewModel;
import com.kunminx.musipro34.ok_data.ok_bean.OK_LibraryInfo;
import com.kunminx.musipro34.ok_data.ok_usecase.OK_TestUseCase;
import com.kunminx.musipro34.ok_ui.ok_base.OK_BaseFragment;
import com.kunminx.musipro34.ok_util.Constants;
import com.kunminx.musipro34.ok_util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawerFragment extends OK_BaseFragment {
    public FragmentDrawerBinding mBinding;
    /**
     * Declared with the base adapter type so it can hold either LibraryAdapter or BadgeAdapter;
     * each broadcast replaces it rather than updating it.
     */
    public SimpleBaseBindingAdapter mAdapter;
    public OK_InfoRequestViewModel mInfoRequestViewModel;
    /**
     * Window in milliseconds that the run of header taps must fit in.
     */
    public final int time = 1000;
    /**
     * Number of taps needed, which is also the length of hits.
     */
    public final int index = 8;
    /** Uptimes of the most recent header taps. */
    public long[] hits = new long[index];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfoRequestViewModel = ViewModelProviders.of(this).get(OK_InfoRequestViewModel.class);
        OK_DrawerViewModel mOK_DrawerViewModel = ViewModelProviders.of(this).get(OK_DrawerViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        mBinding = FragmentDrawerBinding.bind(view);

        statusChangedReceiver = new StatusChangedReceiver();
        // ItemClickListener broadcasts this same action with number 0 after opening downloads; the
        // "number" extra sets the badge count.
        IntentFilter filter = new IntentFilter("MusicDownloader.ACTION_DOWNLOAD");
        // This registration is paired with the unregister call in onDestroyView.
        ContextCompat.registerReceiver(getContext(), statusChangedReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        mBinding.header.setOnClickListener(new View.OnClickListener() {
            /** Eight taps on the header within one second turn on isShowYT. */
            @Override
            public void onClick(View v) {
                // Shifts every entry one slot left, so hits stays ordered oldest first and the
                // newest uptime goes in the last slot.
                System.arraycopy(hits, 1, hits, 0, hits.length - 1);
                hits[hits.length - 1] = SystemClock.uptimeMillis();
                // hits[0] is the eighth most recent tap. Taps at uptimes 5000, 5100 … 5700 give
                // hits[0] = 5000, which is at least 5700 - 1000, so this fires. Zeros left from
                // the start or from a reset never pass once the device has been up for more than a
                // second.
                if (hits[0] >= SystemClock.uptimeMillis() - time) {
                    // Starting over means the next trigger needs eight new taps.
                    hits = new long[index];
                    Constants.isShowYT = true;
                    ToastUtils.show("show");
                }
            }
        });
        return view;
    }

    public abstract class ClickProxy {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (statusChangedReceiver != null)
            getContext().unregisterReceiver(statusChangedReceiver);
    }

    /**
     * Điều này là cần thiết để bind sự thay đổi trong adapter library
     */
    public class StatusChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which BadgeAdapter shows as no badge.
            int count = intent.getIntExtra("number", 0);
            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ok_download_ico);
            // A new adapter is built each time because the count is fixed when the adapter is
            // constructed.
            mAdapter = new BadgeAdapter(DrawerFragment.this, getContext(), count, defaultBitmap);

            List<OK_LibraryInfo> test = new ArrayList<>();
            OK_LibraryInfo downloaded = new OK_LibraryInfo("Download", R.drawable.ok_download_ico);
            OK_LibraryInfo share = new OK_LibraryInfo("Share", R.drawable.ok_share_icon);
            OK_LibraryInfo version = new OK_LibraryInfo("Version Pro", R.drawable.nav_vip);
            test.add(downloaded);
            test.add(share);
            // The Version Pro row, which is position 2 in ItemClickListener, is added only when
            // isShowJmd is false; without it the list has two rows.
            if (!Constants.isShowJmd(getContext()))
                test.add(version);
            mAdapter.mList = test;
            mBinding.rv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    public StatusChangedReceiver statusChangedReceiver = null;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ViewModel outlives recreation of the fragment, so an existing use case is reused
        // instead of being replaced.
        if (mInfoRequestViewModel.mTestUseCase == null) {
            mInfoRequestViewModel.mTestUseCase = new OK_TestUseCase();
        }
        getLifecycle().addObserver(mInfoRequestViewModel.mTestUseCase);
        // The list starts with a badge-free adapter; the receiver swaps in a BadgeAdapter when a
        // count arrives.
        mAdapter = new LibraryAdapter(this, getContext());
        List<OK_LibraryInfo> test = new ArrayList<>();
        OK_LibraryInfo downloaded = new OK_LibraryInfo("Download", R.drawable.ok_download_ico);
        OK_LibraryInfo share = new OK_LibraryInfo("Share", R.drawable.ok_share_icon);
        OK_LibraryInfo version = new OK_LibraryInfo("Version Pro", R.drawable.nav_vip);
        test.add(downloaded);
        test.add(share);
        if (!Constants.isShowJmd(getContext()))
            test.add(version);
        mAdapter.mList = test;
        mBinding.rv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }
}
