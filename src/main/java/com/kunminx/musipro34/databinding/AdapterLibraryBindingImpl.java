/*
 * Binds a library list item whose icon, summary and title views are passed in already resolved.
 * The layout binds no variables, so invalidateAll and executeBindings only set and clear one dirty
 * bit and never write to the views.
 */
package com.kunminx.musipro34.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.freemusic.downloader.rtyyr12.R;

public class AdapterLibraryBindingImpl extends AdapterLibraryBinding {

  /**
   * Maps the item's view ids to binding slots 1 to 3.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_icon, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.tv_summary, 3);
  }

  public AdapterLibraryBindingImpl(DataBindingComponent bindingComponent, View root, ImageView tvIcon,
      TextView tvSummary, TextView tvTitle) {
    super(bindingComponent, root, tvIcon, tvSummary, tvTitle);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // This is the only flag, so hasPendingBindings stays true from here until executeBindings
        // clears it.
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
    // Returns true for every id without storing anything, so callers see any variable as accepted.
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
