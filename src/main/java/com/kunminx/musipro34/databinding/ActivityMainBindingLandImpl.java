/*
 * Provides a landscape variant of the main binding that observes nothing. setVm and setVariable
 * only store the view model, and executeBindings just clears the dirty flags, so this class never
 * changes the drawer.
 */
package com.kunminx.musipro34.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.kunminx.musipro34.ok_bridge.ok_state.OK_MainActivityViewModel;

public class ActivityMainBindingLandImpl extends ActivityMainBinding {
  public long mDirtyFlags;

  public ActivityMainBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root
      , int numBindings, DrawerLayout dl) {
    super(bindingComponent, root, numBindings,dl);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // The requested rebind only resets the flags, so hasPendingBindings reports true just
        // until that rebind runs.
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
    // Id 2 stores the view model without marking anything dirty or requesting a rebind.
    if (2 == variableId) {
      mVm = (com.kunminx.musipro34.ok_bridge.ok_state.OK_MainActivityViewModel) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setVm(@Nullable OK_MainActivityViewModel Vm) {
    this.mVm = Vm;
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
}
