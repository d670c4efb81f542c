/*
 * Binds the search screen layout to its search view model and click proxy. Construction resolves
 * 35 view slots, creates click callbacks 1 and 2, and marks a full rebind. setVm, setClick and
 * changes to initTabAndPage set dirty bits and request a rebind. executeBindings reads and clears
 * those bits under a lock, attaches the click listeners on a full rebind, and, once initTabAndPage
 * is true, builds a pager adapter titled from the existing tabs and links it to the tab layout.
 */
package com.kunminx.musipro34.databinding;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.freemusic.downloader.rtyyr12.R;
import com.google.android.material.tabs.TabLayout;
import com.kunminx.architecture.ui.adapter.CommonViewPagerAdapter;
import com.kunminx.musipro34.generated.callback.OnClickListener;
import com.kunminx.musipro34.ok_bridge.ok_state.OK_SearchViewModel;
import com.kunminx.musipro34.ok_ui.ok_page.SearchFragment;
import com.kunminx.musipro34.ok_util.Constants;
import com.kunminx.musipro34.ok_util.OK_MusicDownloader;

public class FragmentSearchBindingImpl extends FragmentSearchBinding implements com.kunminx.musipro34.generated.callback.OnClickListener.Listener {

    /**
     * Holds the slots for views found by id, 4 to 34; slots 0 to 3 are tagged root, icon, tab and
     * button views that mapBindings finds by tag, and the constructor clears those tags.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_view, 4);
        sViewsWithIds.put(R.id.service1, 5);
        sViewsWithIds.put(R.id.service4, 6);
        sViewsWithIds.put(R.id.service5, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
        sViewsWithIds.put(R.id.pager_youtube, 9);
        sViewsWithIds.put(R.id.rv_youtube, 10);
        sViewsWithIds.put(R.id.pb_youtube_loading, 11);
        sViewsWithIds.put(R.id.no_music_yt, 12);
        sViewsWithIds.put(R.id.pager_vk, 13);
        sViewsWithIds.put(R.id.rv_vk, 14);
        sViewsWithIds.put(R.id.pb_search_loading, 15);
        sViewsWithIds.put(R.id.no_music_vk, 16);
        sViewsWithIds.put(R.id.pager_juc, 17);
        sViewsWithIds.put(R.id.rv_juc, 18);
        sViewsWithIds.put(R.id.pb_juc_loading, 19);
        sViewsWithIds.put(R.id.no_music_juc, 20);
        sViewsWithIds.put(R.id.pager_kg, 21);
        sViewsWithIds.put(R.id.rv_kg, 22);
        sViewsWithIds.put(R.id.pb_kg_loading, 23);
        sViewsWithIds.put(R.id.no_music_kg, 24);
        sViewsWithIds.put(R.id.pager_kw, 25);
        sViewsWithIds.put(R.id.rv_kw, 26);
        sViewsWithIds.put(R.id.pb_kw_loading, 27);
        sViewsWithIds.put(R.id.no_music_kw, 28);
        sViewsWithIds.put(R.id.pager_jmd, 29);
        sViewsWithIds.put(R.id.rv_jmd, 30);
        sViewsWithIds.put(R.id.pb_jmd_loading, 31);
        sViewsWithIds.put(R.id.no_music_jmd, 32);
        sViewsWithIds.put(R.id.view_suggestion, 33);
        sViewsWithIds.put(R.id.rv_search_suggestion, 34);
    }

    public final com.kunminx.musipro34.generated.callback.OnClickListener mCallback6;

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
		// Source 1 is the back button (mCallback6) and source 2 is the download icon (mCallback7);
		// with no click proxy set, a click does nothing.
		if (sourceId != 1) {
            if (sourceId == 2) {
                final SearchFragment.ClickProxy click = mClick;
                if (click != null) {
                    SearchFragment fragment = click.fragment;
                    // Opens the downloads screen, then broadcasts ACTION_DOWNLOAD with number 0
                    // after setting the static OK_MusicDownloader.number to the same 0.
                    fragment.startActivity(new Intent(fragment.getContext(), com.kunminx.musipro34.ok_util.OK_DownloadedActivity.class));
                    Constants.showLocal();
                    int number = 0;
                    Intent sendIntent = new Intent("MusicDownloader.ACTION_DOWNLOAD");
                    sendIntent.putExtra("number", number);
                    OK_MusicDownloader.number = number;
                    fragment.getContext().sendBroadcast(sendIntent);
                }
            }
        } else {
            final SearchFragment.ClickProxy click = mClick;
            if (click != null) {
                SearchFragment fragment = click.fragment;
                NavHostFragment.findNavController(fragment).navigateUp();
                Constants.showLocal();
            }
        }
	}


    /**
     * Bits: 1 means initTabAndPage changed, 2 a new vm, 4 a new click proxy, 8 a full rebind; the
     * start value of -1 is replaced with 8 by invalidateAll in the constructor.
     */
    public long mDirtyFlags = -1L;

    public FragmentSearchBindingImpl(View view, DataBindingComponent component) {
        // 35 is the slot count, indexes 0 to 34, matching the highest index in sViewsWithIds.
        this(component, view, ViewDataBinding.mapBindings(component, view, 35, null, sViewsWithIds));
    }

    private FragmentSearchBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The casts follow the parameter order of the superclass constructor, so a reordered slot
        // would hand it the wrong view.
        super(component, root,
                (ImageView) bindings[1],
                (ImageButton) bindings[3],
                (TextView) bindings[32],
                (TextView) bindings[20],
                (TextView) bindings[24],
                (TextView) bindings[28],
                (TextView) bindings[16],
                (TextView) bindings[12],
                (RelativeLayout) bindings[29],
                (RelativeLayout) bindings[9],
                (ProgressBar) bindings[31],
                (ProgressBar) bindings[19],
                (ProgressBar) bindings[23],
                (ProgressBar) bindings[27],
                (ProgressBar) bindings[15],
                (ProgressBar) bindings[11],
                (RecyclerView) bindings[30],
                (RecyclerView) bindings[18],
                (RecyclerView) bindings[22],
                (RecyclerView) bindings[26],
                (RecyclerView) bindings[14],
                (RecyclerView) bindings[10],
                (TabLayout) bindings[2],
                (ViewPager) bindings[8]);
        btnBack.setTag(null);
        icDownload.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        tabLayout.setTag(null);
        setRootTag(root);
        // The ids given here are the sourceId values that _internalCallbackOnClick switches on.
        mCallback6 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 2);
        invalidateAll();
    }

    public final OnClickListener mCallback7;

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Only local field 0, the initTabAndPage registered in executeBindings, is observed;
		// fieldId 0 is the data binding id for a change to the whole value, and returning true
		// asks for a rebind.
		switch (localFieldId) {
			case 0:
				ObservableBoolean field = (ObservableBoolean) object;
				if (fieldId == 0) {
					synchronized (FragmentSearchBindingImpl.this) {
						mDirtyFlags |= 1;
					}
					return true;
				}
				return false;
		}
		return false;
	}

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
		boolean vmInitTabAndPageGet = false;

        synchronized (this) {
            // Taking and clearing the bits in one locked step means a bit set during binding stays
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final OK_SearchViewModel viewModel = mVm;

		// Mask 11 is 1 + 2 + 8, so a field change, a new vm or a full rebind runs this; bit 4 is
		// left out because the listeners read mClick when clicked.
		if ((dirtyFlags & 11) != 0) {
			ObservableBoolean initTabAndPage = viewModel != null  ? viewModel.initTabAndPage : null;
			// Re-registering moves the observer to the current vm's field; with a null vm the old
			// field is unregistered.
			updateRegistration(0, initTabAndPage);
			if (initTabAndPage != null) {
				vmInitTabAndPageGet = initTabAndPage.get();
			}
		}

        // Bit 8 is set only by invalidateAll, so the listeners are attached once per full rebind.
        if ((dirtyFlags & 8) != 0) {
            // Listener setup for static views
            btnBack.setOnClickListener(mCallback6);
            icDownload.setOnClickListener(mCallback7);
        }

		if ((dirtyFlags & 11) != 0) {
			if (vmInitTabAndPageGet) {
				// Title each page after its tab, then bind the pager to the tab layout
				int tabCount = tabLayout.getTabCount();
				String[] titles = new String[tabCount];
				for (int i = 0; i < tabCount; i++) {
					// Each tab needs text here; the titles are copied before setupWithViewPager,
					// which fills the tab layout again from the adapter.
					titles[i] = tabLayout.getTabAt(i).getText().toString();
				}
				ViewPager pager = tabLayout.getRootView().findViewById(R.id.view_pager);
				if (pager != null) {
					// Keeps the other pages alive: with 6 tabs the limit is 5, while 3 or fewer
					// tabs use the tab count itself.
					pager.setOffscreenPageLimit(tabCount > 3 ? tabCount - 1 : tabCount);
					CommonViewPagerAdapter adapter = new CommonViewPagerAdapter();
					adapter.count = tabCount;
					adapter.title = titles;
					pager.setAdapter(adapter);
					tabLayout.setupWithViewPager(pager);
				}
			}
		}
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left set means a binding pass is still owed.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
		// Variable id 2 is the vm and 1 the click proxy; any other id returns false so the caller
		// knows it was not applied.
		if (2 == variableId) {
			setVm((OK_SearchViewModel) variable);
		} else if (1 == variableId) {
			setClick((SearchFragment.ClickProxy) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
	}

	@Override
	public final void setVm(OK_SearchViewModel Vm) {
		mVm = Vm;
		synchronized(this) {
			mDirtyFlags |= 2;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	public final void setClick(SearchFragment.ClickProxy Click) {
		mClick = Click;
		synchronized(this) {
			mDirtyFlags |= 4;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing; bit 8 alone is enough to run the listener setup and,
            // through mask 11, the tab and pager block.
            mDirtyFlags = 8;
        }
        requestRebind();
    }
}
