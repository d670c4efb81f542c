/*
 * Binds the player screen's views to a player view model and a click proxy, and turns button
 * clicks into player actions. Setters and observable-change callbacks each OR a bit into
 * mDirtyFlags and request a rebind. executeBindings later takes those bits, re-reads only the
 * affected observables, re-registers listeners on them and pushes the values into the views. All
 * seven click callbacks go through _internalCallbackOnClick by source id, and four of its cases
 * act directly on the shared OK_PlayerManager.sManager instance. The constructor ends with
 * invalidateAll, so the first pass wires the listeners and reads every value.
 */
package com.kunminx.musipro34.databinding;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.musipro34.generated.callback.OnClickListener;
import com.kunminx.musipro34.ok_player.OK_PlayerManager;
import com.kunminx.player.PlayerController;
import com.kunminx.player.PlayingInfoManager;
import com.kunminx.player.helper.MediaPlayerHelper;

/**
 * Implements the callback Listener so each per-view OnClickListener created in the constructor can
 * forward its source id back into _internalCallbackOnClick on this instance.
 */
public class FragmentPlayerBindingImpl extends FragmentPlayerBinding implements com.kunminx.musipro34.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Lists views that have ids but no bound expressions, with their slots 13 to 16 in the
        // 17-entry bindings array. mapBindings uses this list to fill those slots, so the
        // constructor can pass them to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.custom_toolbar, 13);
        sViewsWithIds.put(R.id.lyric_view, 14);
        sViewsWithIds.put(R.id.summary, 15);
        sViewsWithIds.put(R.id.icon_container, 16);
    }
    // variables
    @Nullable
    public final OnClickListener mCallback13;
    @Nullable
    public final OnClickListener mCallback11;
    @Nullable
    public final OnClickListener mCallback8;
    @Nullable
    public final OnClickListener mCallback14;
    @Nullable
    public final OnClickListener mCallback12;
    @Nullable
    public final OnClickListener mCallback10;
    @Nullable
    public final OnClickListener mCallback9;

    public FragmentPlayerBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // The size 17 must cover every slot index used below: 0 is the root and 16 is the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private FragmentPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of local observable slots, 0 through 7. It must match the ids used
        // with updateRegistration and handled in onFieldChange.
        super(bindingComponent, root, 8
                , (com.kunminx.musipro34.ok_ui.ok_view.ForegroundImageView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[2]
                , (android.widget.RelativeLayout) bindings[13]
                , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[11]
                , (android.view.View) bindings[16]
                , (com.kunminx.musipro34.ok_ui.ok_view.LyricView) bindings[14]
                , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[10]
                , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[7]
                , (com.kunminx.musipro34.ok_ui.ok_view.PlayPauseView) bindings[8]
                , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[3]
                , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[9]
                , (android.widget.SeekBar) bindings[12]
                , (android.widget.ProgressBar) bindings[4]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.TextView) bindings[5]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        );
        // Clears the view tags that mapBindings used to find these views once they are captured in
        // fields.
        this.albumArt.setTag(null);
        this.artist.setTag(null);
        this.btnClose.setTag(null);
        this.icPlayList.setTag(null);
        this.mark.setTag(null);
        this.next.setTag(null);
        this.playPause.setTag(null);
        this.popupMenu.setTag(null);
        this.previous.setTag(null);
        this.seekBottom.setTag(null);
        this.songProgressNormal.setTag(null);
        this.title.setTag(null);
        this.topContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 6);
        mCallback11 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 4);
        mCallback8 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 1);
        mCallback14 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 7);
        mCallback12 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 5);
        mCallback10 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones initial value of mDirtyFlags with just the invalidate-all bit,
        // then schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x400 is part of every mask tested in executeBindings, so
            // this one bit already forces every observable read, every view update and the
            // listener wiring.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The ids 2 and 1 are the binding-variable ids for vm and click. Any other id returns
        // false so the caller knows the variable does not belong to this layout.
        boolean variableSet = true;
        if (2 == variableId) {
            setVm((com.kunminx.musipro34.ok_bridge.ok_state.OK_PlayerViewModel) variable);
        } else if (1 == variableId) {
            setClick((com.kunminx.musipro34.ok_ui.ok_page.PlayerFragment.ClickProxy) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.kunminx.musipro34.ok_bridge.ok_state.OK_PlayerViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x100 appears in every observable mask (0x501, 0x50a, ...), so a new view model
            // makes executeBindings re-read and re-register all eight observables.
            mDirtyFlags |= 0x100L;
        }
        // Notifies observers of this binding before the rebind is scheduled. Rebind requests are
        // coalesced into one later executeBindings call.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setClick(@Nullable com.kunminx.musipro34.ok_ui.ok_page.PlayerFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized (this) {
            // Bit 0x200 appears only in mask 0x600, so a new click proxy only re-attaches the seek
            // bar listener. The buttons keep their fixed callbacks, which read mClick at click
            // time.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration for the observable that changed,
        // for example 0 for vm.title and 7 for vm.currentSeekPosition. Unknown slots return false
        // and trigger no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeVmTitle(fieldId);
            case 1:
                return onChangeVmCoverImg(fieldId);
            case 2:
                return onChangeVmMaxSeekDuration(fieldId);
            case 3:
                return onChangeVmPlaceHolder(fieldId);
            case 4:
                return onChangeVmIsPlaying(fieldId);
            case 5:
                return onChangeVmArtist(fieldId);
            case 6:
                return onChangeVmPlayModeIcon(fieldId);
            case 7:
                return onChangeVmCurrentSeekPosition(fieldId);
        }
        return false;
    }

    public final boolean onChangeVmTitle(int fieldId) {
        // Field id 0 means the observable as a whole changed. Any other field id is ignored and
        // returns false, so no rebind happens.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVmCoverImg(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVmMaxSeekDuration(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVmPlaceHolder(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVmIsPlaying(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVmArtist(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVmPlayModeIcon(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike its siblings this handler is private, but it is reached the same way through
     * onFieldChange slot 7.
     */
    private boolean onChangeVmCurrentSeekPosition(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and clears the flags in one locked step, so a change that arrives
            // during this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null, 0, false) are what the views receive when vm or one of its
        // observables is null.
        java.lang.String vmTitleGet = null;
        java.lang.String vmArtistGet = null;
        int vmCurrentSeekPositionGet = 0;
        boolean vmIsPlayingGet = false;
        int vmMaxSeekDurationGet = 0;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> vmPlaceHolder = null;
        com.kunminx.musipro34.ok_bridge.ok_state.OK_PlayerViewModel vm = mVm;
        java.lang.String vmCoverImgGet = null;
        androidx.databinding.ObservableInt vmCurrentSeekPosition = null;
        androidx.databinding.ObservableField<java.lang.String> vmCoverImg = null;
        androidx.databinding.ObservableBoolean vmIsPlaying = null;
        androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
        androidx.databinding.ObservableField<net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue> vmPlayModeIcon = null;
        androidx.databinding.ObservableInt vmMaxSeekDuration = null;
        androidx.databinding.ObservableField<java.lang.String> vmArtist = null;
        android.graphics.drawable.Drawable vmPlaceHolderGet = null;
        net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue vmPlayModeIconGet = null;
        com.kunminx.musipro34.ok_ui.ok_page.PlayerFragment.ClickProxy click = mClick;

        // 0x5ff covers bits 0 to 8 plus the invalidate bit. A change only to click (0x200) fails
        // this test, so no observable is read.
        if ((dirtyFlags & 0x5ffL) != 0) {


            // Example: when vm.title fires, the flags are 0x1. 0x1 & 0x501 is non-zero, so title
            // is re-read, while 0x1 & 0x50a and the other masks are zero and those blocks are
            // skipped.
            if ((dirtyFlags & 0x501L) != 0) {

                    if (vm != null) {
                        // read vm.title
                        vmTitle = vm.title;
                    }
                    // Moves the slot-0 listener to the current observable, dropping the old one.
                    // Passing null, when vm is null, leaves slot 0 unobserved.
                    updateRegistration(0, vmTitle);


                    if (vmTitle != null) {
                        // read vm.title.get()
                        vmTitleGet = vmTitle.get();
                    }
            }
            // Cover image and placeholder share one mask (0x2 | 0x8 | 0x500), so a change to
            // either re-reads both, because the Glide load below needs the two values together.
            if ((dirtyFlags & 0x50aL) != 0) {

                    if (vm != null) {
                        // read vm.coverImg
                        vmCoverImg = vm.coverImg;
                        // read vm.placeHolder
                        vmPlaceHolder = vm.placeHolder;
                    }
                    updateRegistration(1, vmCoverImg);
                    updateRegistration(3, vmPlaceHolder);


                    if (vmCoverImg != null) {
                        // read vm.coverImg.get()
                        vmCoverImgGet = vmCoverImg.get();
                    }
                    if (vmPlaceHolder != null) {
                        // read vm.placeHolder.get()
                        vmPlaceHolderGet = vmPlaceHolder.get();
                    }
            }
            if ((dirtyFlags & 0x504L) != 0) {

                    if (vm != null) {
                        // read vm.maxSeekDuration
                        vmMaxSeekDuration = vm.maxSeekDuration;
                    }
                    updateRegistration(2, vmMaxSeekDuration);


                    if (vmMaxSeekDuration != null) {
                        // read vm.maxSeekDuration.get()
                        vmMaxSeekDurationGet = vmMaxSeekDuration.get();
                    }
            }
            if ((dirtyFlags & 0x510L) != 0) {

                    if (vm != null) {
                        // read vm.isPlaying
                        vmIsPlaying = vm.isPlaying;
                    }
                    updateRegistration(4, vmIsPlaying);


                    if (vmIsPlaying != null) {
                        // read vm.isPlaying.get()
                        vmIsPlayingGet = vmIsPlaying.get();
                    }
            }
            if ((dirtyFlags & 0x520L) != 0) {

                    if (vm != null) {
                        // read vm.artist
                        vmArtist = vm.artist;
                    }
                    updateRegistration(5, vmArtist);


                    if (vmArtist != null) {
                        // read vm.artist.get()
                        vmArtistGet = vmArtist.get();
                    }
            }
            if ((dirtyFlags & 0x540L) != 0) {

                    if (vm != null) {
                        // read vm.playModeIcon
                        vmPlayModeIcon = vm.playModeIcon;
                    }
                    updateRegistration(6, vmPlayModeIcon);


                    if (vmPlayModeIcon != null) {
                        // read vm.playModeIcon.get()
                        vmPlayModeIconGet = vmPlayModeIcon.get();
                    }
            }
            // The mask 0x580 lets every position update re-read only this observable and leaves
            // the other blocks untouched.
            if ((dirtyFlags & 0x580L) != 0) {

                    if (vm != null) {
                        // read vm.currentSeekPosition
                        vmCurrentSeekPosition = vm.currentSeekPosition;
                    }
                    updateRegistration(7, vmCurrentSeekPosition);


                    if (vmCurrentSeekPosition != null) {
                        // read vm.currentSeekPosition.get()
                        vmCurrentSeekPositionGet = vmCurrentSeekPosition.get();
                    }
            }
        }
        if ((dirtyFlags & 0x50aL) != 0) {

            // Uses Glide to load the cover URL or path into albumArt, showing the placeholder
            // drawable while the image loads. A null cover string is still passed to Glide.
            Glide.with(this.albumArt.getContext()).load(vmCoverImgGet).placeholder(vmPlaceHolderGet).into(this.albumArt);
        }
        if ((dirtyFlags & 0x520L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artist, vmArtistGet);
        }
        // The callbacks are final and never change, so they are attached only on a full
        // invalidation, not on vm or click changes.
        if ((dirtyFlags & 0x400L) != 0) {

            this.btnClose.setOnClickListener(mCallback8);
            this.icPlayList.setOnClickListener(mCallback14);
            this.mark.setOnClickListener(mCallback13);
            this.next.setOnClickListener(mCallback10);
            this.playPause.setOnClickListener(mCallback11);
            this.popupMenu.setOnClickListener(mCallback9);
            this.previous.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0x540L) != 0) {

            this.mark.setIcon(vmPlayModeIconGet);
        }
        if ((dirtyFlags & 0x510L) != 0) {

            // Delegates the play/pause state of the custom view to a static binding adapter.
            com.kunminx.musipro34.ok_ui.ok_base.OK_AdapterBinding.isPlaying(this.playPause, vmIsPlayingGet);
        }
        if ((dirtyFlags & 0x504L) != 0) {

            // Both progress widgets share one maximum, so the seek bar and the thin progress bar
            // stay on the same scale.
            this.seekBottom.setMax(vmMaxSeekDurationGet);
            this.songProgressNormal.setMax(vmMaxSeekDurationGet);
        }
        if ((dirtyFlags & 0x580L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBottom, vmCurrentSeekPositionGet);
            this.songProgressNormal.setProgress(vmCurrentSeekPositionGet);
        }
        if ((dirtyFlags & 0x600L) != 0) {

            // ClickProxy is passed as the SeekBar change listener, so it must implement
            // OnSeekBarChangeListener. A null click removes the listener.
            this.seekBottom.setOnSeekBarChangeListener(click);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, vmTitleGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId) {
        // click
        com.kunminx.musipro34.ok_ui.ok_page.PlayerFragment.ClickProxy click = mClick;

        switch (sourceId) {
            case 6: {
                // null checks
                if (click != null) {
                    // Reads and writes the repeat mode straight on the shared player manager's
                    // controller, without going through the view model.
                    PlayerController controller = OK_PlayerManager.sManager.mController;
                    PlayingInfoManager playingInfoManager = controller.mPlayingInfoManager;
                    PlayingInfoManager.RepeatMode repeatMode = playingInfoManager.mRepeatMode;
                    // cycle list loop -> one loop -> random -> list loop
                    if (repeatMode == PlayingInfoManager.RepeatMode.LIST_LOOP) {
                        playingInfoManager.mRepeatMode = PlayingInfoManager.RepeatMode.ONE_LOOP;
                    } else if (repeatMode == PlayingInfoManager.RepeatMode.ONE_LOOP) {
                        playingInfoManager.mRepeatMode = PlayingInfoManager.RepeatMode.RANDOM;
                    } else {
                        // Reached from RANDOM or from any other mode value, so an unexpected mode
                        // also resets to LIST_LOOP.
                        playingInfoManager.mRepeatMode = PlayingInfoManager.RepeatMode.LIST_LOOP;
                    }
                    // Publishing through the LiveData lets observers such as the view model update
                    // playModeIcon. LiveData setValue must run on the main thread, where click
                    // callbacks arrive.
                    controller.playModeLiveData.setValue(playingInfoManager.mRepeatMode);
                }
                break;
            }
            case 4: {
                // null checks
                if (click != null) {
                    OK_PlayerManager manager = OK_PlayerManager.sManager;
                    PlayerController controller = manager.mController;
                    // With no album loaded there is nothing to play, so the click is ignored.
                    if (controller.mPlayingInfoManager.mMusicAlbum == null) {
                        return;
                    }
                    Context context = manager.mContext;
                    // Decides the toggle from the media player's own state rather than
                    // vm.isPlaying, so the action follows what the player is actually doing.
                    if (MediaPlayerHelper.getInstance(context).getMediaPlayer().isPlaying()) {
                        controller.pauseAudio(context);
                        return;
                    }
                    controller.playAudio(context);
                }
                break;
            }
            case 1: {
                // null checks
                if (click != null) {
                    click.closeSlidePanel();
                }
                break;
            }
            case 7: {
                // null checks
                if (click != null) {
                    click.showPlayList();
                }
                break;
            }
            case 5: {
                // null checks
                if (click != null) {
                    OK_PlayerManager manager = OK_PlayerManager.sManager;
                    // As with play/pause, previous does nothing until an album is loaded.
                    if (manager.mController.mPlayingInfoManager.mMusicAlbum == null) {
                        return;
                    }
                    manager.playPrevious();
                }
                break;
            }
            case 3: {
                // null checks
                if (click != null) {
                    OK_PlayerManager manager = OK_PlayerManager.sManager;
                    // Next also needs a loaded album, then moves to the following track.
                    if (manager.mController.mPlayingInfoManager.mMusicAlbum == null) {
                        return;
                    }
                    manager.getCurrentPlayingMusic();
                    manager.playNext();
                }
                break;
            }
            case 2: {
                break;
            }
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.coverImg
        flag 2 (0x4L): vm.maxSeekDuration
        flag 3 (0x8L): vm.placeHolder
        flag 4 (0x10L): vm.isPlaying
        flag 5 (0x20L): vm.artist
        flag 6 (0x40L): vm.playModeIcon
        flag 7 (0x80L): vm.currentSeekPosition
        flag 8 (0x100L): vm
        flag 9 (0x200L): click
        flag 10 (0x400L): invalidate all
    flag mapping end*/
}
