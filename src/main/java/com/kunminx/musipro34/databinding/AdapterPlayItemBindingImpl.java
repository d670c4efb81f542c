/*
 * Binds a playlist item row holding cover, download, artist and title views plus a
 * ConstraintLayout, all supplied by the caller. No variables are bound: invalidateAll sets 0x1,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view. Any text
 * or image therefore has to be set directly on the exposed fields.
 */
package com.kunminx.musipro34.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.freemusic.downloader.rtyyr12.R;

public class AdapterPlayItemBindingImpl extends AdapterPlayItemBinding {

  public static final SparseIntArray sViewsWithIds;
  static {
    // Maps five view ids to binding slots 1 to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_cover, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.tv_artist, 3);
    sViewsWithIds.put(R.id.iv_play_status, 4);
    sViewsWithIds.put(R.id.iv_download, 5);
  }

  public AdapterPlayItemBindingImpl(DataBindingComponent bindingComponent, View root, ImageView ivCover,
      ImageButton ivDownload, ConstraintLayout ccl, TextView tvArtist, TextView tvTitle) {
    super(bindingComponent, root, ivCover, ivDownload, ccl, tvArtist, tvTitle);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // This is the only flag, so hasPendingBindings stays true from here until executeBindings
        // runs.
        mDirtyFlags = 0x1L;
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
  public final boolean setVariable(int variableId, Object variable)  {
    // Every variable id is reported as set, though nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }


  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
