/*
 * Abstract base binding for the search screen. It holds final references to its views: a back
 * button, a download button, six result RecyclerViews, six empty-state labels, six loading bars,
 * two pager containers, a TabLayout and a ViewPager. It also holds the two bindable variables mVm
 * and mClick. The constructor copies the views it is given into the fields, and subclasses supply
 * setVm and setClick to assign the variables.
 */
package com.kunminx.musipro34.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.kunminx.musipro34.ok_bridge.ok_state.OK_SearchViewModel;
import com.kunminx.musipro34.ok_ui.ok_page.SearchFragment;

public abstract class FragmentSearchBinding extends ViewDataBinding {

    public static final int initialized = 0;

    /**
     * Null until setClick assigns a proxy, so readers must allow for its absence.
     */
    @Nullable

    @Bindable

    public SearchFragment.ClickProxy mClick;

    /**
     * Each view reference is final and fixed by the constructor. Code that changes a view's state
     * works on these instances rather than replacing them.
     */
    public final ImageView btnBack;
    public final ImageButton icDownload;

    /**
     * The labels and the RecyclerViews both come in sixes, though their suffixes do not all match
     * one for one (noMusicYt beside rvYoutube).
     */
    public final TextView noMusicJmd;
    public final TextView noMusicJuc;
    public final TextView noMusicKg;
    public final TextView noMusicKw;
    public final TextView noMusicVk;
    public final TextView noMusicYt;

    public final RelativeLayout pagerJmd;
    public final RelativeLayout pagerYoutube;

    /**
     * pbSearchLoading has no label or list with the same suffix, unlike the other loading bars.
     */
    public final ProgressBar pbJmdLoading;
    public final ProgressBar pbJucLoading;
    public final ProgressBar pbKgLoading;
    public final ProgressBar pbKwLoading;
    public final ProgressBar pbSearchLoading;
    public final ProgressBar pbYoutubeLoading;

    public final RecyclerView rvJmd;
    public final RecyclerView rvJuc;
    public final RecyclerView rvKg;
    public final RecyclerView rvKw;
    public final RecyclerView rvVk;
    public final RecyclerView rvYoutube;

    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    @Bindable
    public OK_SearchViewModel mVm;

    /**
     * Together with setClick, this is the abstract entry point that subclasses implement to assign
     * the two bindable variables.
     */
    public abstract void setVm(@Nullable OK_SearchViewModel Vm);

    public abstract void setClick(@Nullable SearchFragment.ClickProxy Click);

    public FragmentSearchBinding(DataBindingComponent bindingComponent, View root
            , ImageView btnBack
            , ImageButton icDownload
            , TextView noMusicJmd
            , TextView noMusicJuc
            , TextView noMusicKg
            , TextView noMusicKw
            , TextView noMusicVk
            , TextView noMusicYt
            , RelativeLayout pagerJmd
            , RelativeLayout pagerYoutube
            , ProgressBar pbJmdLoading
            , ProgressBar pbJucLoading
            , ProgressBar pbKgLoading
            , ProgressBar pbKwLoading
            , ProgressBar pbSearchLoading
            , ProgressBar pbYoutubeLoading
            , RecyclerView rvJmd
            , RecyclerView rvJuc
            , RecyclerView rvKg
            , RecyclerView rvKw
            , RecyclerView rvVk
            , RecyclerView rvYoutube
            , TabLayout tabLayout
            , ViewPager viewPager
    ) {
            // The 1 passed here is the number of observable slots a subclass may register with
            // updateRegistration.
            super(bindingComponent, root, 1);
            this.btnBack = btnBack;
            this.icDownload = icDownload;
            this.noMusicJmd = noMusicJmd;
            this.noMusicJuc = noMusicJuc;
            this.noMusicKg = noMusicKg;
            this.noMusicKw = noMusicKw;
            this.noMusicVk = noMusicVk;
            this.noMusicYt = noMusicYt;
            this.pagerJmd = pagerJmd;
            this.pagerYoutube = pagerYoutube;
            this.pbJmdLoading = pbJmdLoading;
            this.pbJucLoading = pbJucLoading;
            this.pbKgLoading = pbKgLoading;
            this.pbKwLoading = pbKwLoading;
            this.pbSearchLoading = pbSearchLoading;
            this.pbYoutubeLoading = pbYoutubeLoading;
            this.rvJmd = rvJmd;
            this.rvJuc = rvJuc;
            this.rvKg = rvKg;
            this.rvKw = rvKw;
            this.rvVk = rvVk;
            this.rvYoutube = rvYoutube;
            this.tabLayout = tabLayout;
            this.viewPager = viewPager;
    }

}
