/*
 * Binds the landscape player screen's views to an OK_PlayerViewModel and a
 * PlayerFragment.ClickProxy. The setters and observable-change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears that mask under the
 * lock, reads only the view-model fields whose bits are set, re-registers observers for them, and
 * pushes the values into the album art (through Glide), the play/pause view and the seek bar. The
 * previous, play/pause and next buttons share one callback, _internalCallbackOnClick, keyed by
 * source id. It acts through the shared OK_PlayerManager.sManager, not through the ClickProxy.
 */
package com.kunminx.musipro34.databinding;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.musipro34.ok_player.OK_PlayerManager;
import com.kunminx.player.PlayerController;
import com.kunminx.player.helper.MediaPlayerHelper;

/**
 * Implements the Listener interface so that each of the three OnClickListener instances can call
 * _internalCallbackOnClick with its own source id.
 */
public class FragmentPlayerBindingLandImpl extends FragmentPlayerBinding implements com.kunminx.musipro34.generated.callback.OnClickListener.Listener {

    /**
     * Puts lyric_view and icon_container in slots 6 and 7 of the bindings array. They carry no
     * bound expressions, but the superclass constructor still receives them.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lyric_view, 6);
        sViewsWithIds.put(R.id.icon_container, 7);
    }
    // listeners
    @Nullable
    public final com.kunminx.musipro34.generated.callback.OnClickListener mCallback4;
    @Nullable
    public final com.kunminx.musipro34.generated.callback.OnClickListener mCallback5;
    @Nullable
    public final com.kunminx.musipro34.generated.callback.OnClickListener mCallback3;

    public FragmentPlayerBindingLandImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // mapBindings walks the view tree and fills an array of 8 slots. Slots 0-5 come from the
        // views this layout tags, and slots 6-7 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private FragmentPlayerBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots (0-4) that updateRegistration and onFieldChange use.
        // Each null is a view the superclass accepts that this landscape layout does not have.
        super(bindingComponent, root, 5
            , (com.kunminx.musipro34.ok_ui.ok_view.ForegroundImageView) bindings[1]
            , null
            , null
            , null
            , null
            , (android.view.View) bindings[7]
            , (com.kunminx.musipro34.ok_ui.ok_view.LyricView) bindings[6]
            , null
            , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[4]
            , (com.kunminx.musipro34.ok_ui.ok_view.PlayPauseView) bindings[3]
            , null
            , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[2]
            , (android.widget.SeekBar) bindings[5]
            , null
            , null
            , null
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]);
        // The tags served only to locate these views during mapBindings, so they are cleared once
        // the views are in fields.
        this.albumArt.setTag(null);
        this.next.setTag(null);
        this.playPause.setTag(null);
        this.previous.setTag(null);
        this.seekBottom.setTag(null);
        this.topContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x80 is set in every mask executeBindings tests
                // (0xbf, 0xa5, 0xa2, 0xa8, 0xb0, 0xc0), so this single bit makes the next pass
                // refresh every view and re-attach every listener.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a bit set on another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the view model and id 1 is the click proxy. Any other id returns false,
        // which tells the caller this layout has no such variable.
        if (2 == variableId) {
            setVm((com.kunminx.musipro34.ok_bridge.ok_state.OK_PlayerViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.kunminx.musipro34.ok_ui.ok_page.PlayerFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.kunminx.musipro34.ok_bridge.ok_state.OK_PlayerViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x20 is part of all four view-model masks (0xa5, 0xa2, 0xa8, 0xb0). Replacing
            // the model therefore re-reads and re-registers every one of its fields.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable com.kunminx.musipro34.ok_ui.ok_page.PlayerFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x40 appears only in mask 0xc0, so a new proxy resets just the seek-bar
            // listener. The buttons need no reset because _internalCallbackOnClick reads mClick at
            // click time.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 coverImg, 1 maxSeekDuration, 2
        // placeHolder, 3 isPlaying, 4 currentSeekPosition. It maps to dirty bits 0x1, 0x2, 0x4,
        // 0x8 and 0x10. An unknown slot returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCoverImg((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmMaxSeekDuration((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeVmPlaceHolder((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 3 :
                return onChangeVmIsPlaying((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeVmCurrentSeekPosition((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCoverImg(androidx.databinding.ObservableField<java.lang.String> VmCoverImg, int fieldId) {
        // fieldId 0 is the whole-value change an observable field reports on set(). Only that
        // change marks the cover dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMaxSeekDuration(androidx.databinding.ObservableInt VmMaxSeekDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPlaceHolder(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> VmPlaceHolder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsPlaying(androidx.databinding.ObservableBoolean VmIsPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCurrentSeekPosition(androidx.databinding.ObservableInt VmCurrentSeekPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed in one locked step. A change that arrives while views are
        // being updated then sets bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCoverImgGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCoverImg = null;
        int vmMaxSeekDurationGet = 0;
        androidx.databinding.ObservableInt vmMaxSeekDuration = null;
        com.kunminx.musipro34.ok_bridge.ok_state.OK_PlayerViewModel vm = mVm;
        android.graphics.drawable.Drawable vmPlaceHolderGet = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> vmPlaceHolder = null;
        boolean vmIsPlayingGet = false;
        androidx.databinding.ObservableBoolean vmIsPlaying = null;
        int vmCurrentSeekPositionGet = 0;
        androidx.databinding.ObservableInt vmCurrentSeekPosition = null;
        com.kunminx.musipro34.ok_ui.ok_page.PlayerFragment.ClickProxy click = mClick;

        // 0xbf is every bit except 0x40. When only the click proxy changed (mask 0x40), all
        // view-model reads are skipped.
        if ((dirtyFlags & 0xbfL) != 0) {


            // 0xa5 = 0x1 coverImg | 0x4 placeHolder | 0x20 vm | 0x80 full. Both fields are read
            // together because the single Glide call needs both. For example, a cover change gives
            // mask 0x1, 0x1 & 0xa5 = 0x1, and the image reloads with the current placeholder.
            if ((dirtyFlags & 0xa5L) != 0) {

                    if (vm != null) {
                        // read vm.coverImg
                        vmCoverImg = vm.coverImg;
                        // read vm.placeHolder
                        vmPlaceHolder = vm.placeHolder;
                    }
                    // Re-points slot 0 (and slot 2 below) at the current model's field. When vm is
                    // null, null is passed, so the old model's field stops marking this binding
                    // dirty.
                    updateRegistration(0, vmCoverImg);
                    updateRegistration(2, vmPlaceHolder);


                    // With no model or no field, the value stays null, so Glide is given a null
                    // model and a null placeholder. The other groups fall back likewise to 0 or
                    // false.
                    if (vmCoverImg != null) {
                        // read vm.coverImg.get()
                        vmCoverImgGet = vmCoverImg.get();
                    }
                    if (vmPlaceHolder != null) {
                        // read vm.placeHolder.get()
                        vmPlaceHolderGet = vmPlaceHolder.get();
                    }
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                    if (vm != null) {
                        // read vm.maxSeekDuration
                        vmMaxSeekDuration = vm.maxSeekDuration;
                    }
                    updateRegistration(1, vmMaxSeekDuration);


                    if (vmMaxSeekDuration != null) {
                        // read vm.maxSeekDuration.get()
                        vmMaxSeekDurationGet = vmMaxSeekDuration.get();
                    }
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (vm != null) {
                        // read vm.isPlaying
                        vmIsPlaying = vm.isPlaying;
                    }
                    updateRegistration(3, vmIsPlaying);


                    if (vmIsPlaying != null) {
                        // read vm.isPlaying.get()
                        vmIsPlayingGet = vmIsPlaying.get();
                    }
            }
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (vm != null) {
                        // read vm.currentSeekPosition
                        vmCurrentSeekPosition = vm.currentSeekPosition;
                    }
                    updateRegistration(4, vmCurrentSeekPosition);


                    if (vmCurrentSeekPosition != null) {
                        // read vm.currentSeekPosition.get()
                        vmCurrentSeekPositionGet = vmCurrentSeekPosition.get();
                    }
            }
        }
        if ((dirtyFlags & 0xa5L) != 0) {

            Glide.with(this.albumArt.getContext()).load(vmCoverImgGet).placeholder(vmPlaceHolderGet).into(this.albumArt);
        }
        // Runs only on a full invalidation, since the three button listeners depend neither on vm
        // nor on click.
        if ((dirtyFlags & 0x80L) != 0) {

            this.next.setOnClickListener(mCallback5);
            this.playPause.setOnClickListener(mCallback4);
            this.previous.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            com.kunminx.musipro34.ok_ui.ok_base.OK_AdapterBinding.isPlaying(this.playPause, vmIsPlayingGet);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            // setMax runs before setProgress in the same pass. A new position larger than the old
            // maximum would otherwise be clamped by the SeekBar.
            this.seekBottom.setMax(vmMaxSeekDurationGet);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBottom, vmCurrentSeekPositionGet);
        }
        // 0xc0 = click (0x40) | full (0x80). The proxy itself is installed as the seek bar's
        // change listener, and a null proxy is passed as-is.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.seekBottom.setOnSeekBarChangeListener(click);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // localize variables for thread safety
        // click
        com.kunminx.musipro34.ok_ui.ok_page.PlayerFragment.ClickProxy click = mClick;



        // each control only acts once an album has been loaded
        switch(sourceId) {
            // Id 1, the previous button.
            case 1: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                // Acts only while a click proxy is bound. The action itself goes through
                // OK_PlayerManager.sManager, not through click.
                if (clickJavaLangObjectNull) {
                    OK_PlayerManager manager = OK_PlayerManager.sManager;
                    // Skips the action when no album is loaded in the controller's playing-info
                    // manager.
                    if (manager.mController.mPlayingInfoManager.mMusicAlbum != null) {
                        manager.playPrevious();
                    }
                }
                break;
            }
            // Id 2, the play/pause button.
            case 2: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    OK_PlayerManager manager = OK_PlayerManager.sManager;
                    PlayerController controller = manager.mController;
                    if (controller.mPlayingInfoManager.mMusicAlbum != null) {
                        Context context = manager.mContext;
                        // Toggles on the live MediaPlayer state rather than on vm.isPlaying: a
                        // playing player is paused, and anything else is started.
                        if (MediaPlayerHelper.getInstance(context).getMediaPlayer().isPlaying()) {
                            controller.pauseAudio(context);
                        } else {
                            controller.playAudio(context);
                        }
                    }
                }
                break;
            }
            // Id 3, the next button.
            case 3: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    OK_PlayerManager manager = OK_PlayerManager.sManager;
                    if (manager.mController.mPlayingInfoManager.mMusicAlbum != null) {
                        manager.getCurrentPlayingMusic();
                        manager.playNext();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.coverImg
        flag 1 (0x2L): vm.maxSeekDuration
        flag 2 (0x4L): vm.placeHolder
        flag 3 (0x8L): vm.isPlaying
        flag 4 (0x10L): vm.currentSeekPosition
        flag 5 (0x20L): vm
        flag 6 (0x40L): click
        flag 7 (0x80L): null
    flag mapping end*/
}
