/*
 * Builds the downloaded-screen binding from an inflated root and wires its two buttons to the
 * click proxy. The constructor maps the layout's views into a seven-slot array and creates two
 * OnClickListener callbacks with source ids 1 and 2. It then calls invalidateAll, so the first
 * executeBindings attaches those callbacks. Clicks arrive in _internalCallbackOnClick, which reads
 * mClick at that moment, so a proxy set later takes effect without reattaching listeners.
 */
package com.kunminx.musipro34.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.musipro34.generated.callback.OnClickListener;
import com.kunminx.musipro34.ok_util.OK_DownloadedActivity;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class ActivityDownloadedBindingImpl extends ActivityDownloadedBinding implements com.kunminx.musipro34.generated.callback.OnClickListener.Listener {

  /**
   * Maps layout ids to array slots 3 to 6; slots 0 to 2 are filled from the views' binding tags
   * and are read below as root frame, back button and copy button.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nodownload, 3);
    sViewsWithIds.put(R.id.bar, 4);
    sViewsWithIds.put(R.id.title, 5);
    sViewsWithIds.put(R.id.rv_local, 6);
  }
  public final OnClickListener mCallback1;
  public final OnClickListener mCallback2;

  public ActivityDownloadedBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }
  private ActivityDownloadedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (MaterialIconView) bindings[1]
        , (ImageButton) bindings[2]
        , (FrameLayout) bindings[0]
        , (ImageView) bindings[3]
        , (RecyclerView) bindings[6]
        );
    // mapBindings has already found these views through their tags, so the tags are cleared;
    // setRootTag then links this binding to the root view.
    this.btnBack.setTag(null);
    this.copy.setTag(null);
    this.downloadPage.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new OnClickListener(this, 1);
    mCallback2 = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      setClick((com.kunminx.musipro34.ok_util.OK_DownloadedActivity.ClickProxy) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setClick(@Nullable com.kunminx.musipro34.ok_util.OK_DownloadedActivity.ClickProxy Click) {
    this.mClick = Click;
    synchronized(this) {
        // Bit 0x1 marks the click variable dirty, but executeBindings acts only on 0x2, so this
        // rebind attaches nothing new.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Example: after the constructor the flags are 0x2, so the listeners attach; after a later
    // setClick alone the flags are 0x1, and this block is skipped.
    if ((dirtyFlags & 0x2L) != 0) {
        this.btnBack.setOnClickListener(mCallback1);
        this.copy.setOnClickListener(mCallback2);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId) {
    // Source ids match those given to mCallback1 and mCallback2: 1 finishes the proxy's activity,
    // 2 runs its copy action, and a null proxy makes either click a no-op.
    switch (sourceId) {
      case 1: {
        // localize variables for thread safety
        OK_DownloadedActivity.ClickProxy click = mClick;
        if (click != null) {
            click.activity.finish();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        OK_DownloadedActivity.ClickProxy click = mClick;
        if (click != null) {
            click.copy();
        }
        break;
      }
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): click
      flag 1 (0x2L): null
    flag mapping end*/
}
