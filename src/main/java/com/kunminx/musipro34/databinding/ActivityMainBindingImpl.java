/*
 * Keeps the main DrawerLayout in step with two Boolean LiveData fields of the view model: one
 * chooses the lock mode, the other opens or closes the start drawer. setVm, invalidateAll and
 * LiveData change callbacks each set a bit in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears the flags under the lock and updates only what those bits call for. The
 * bits are 0x1 for an open-drawer change, 0x2 for an allow-open change, 0x4 for a new view model
 * and 0x8 for full invalidation.
 */
package com.kunminx.musipro34.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.musipro34.ok_bridge.ok_state.OK_MainActivityViewModel;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    // Dirty Flags to track if the data has changed or not
    // These flags will be set within the binding update methods or within a change from the observers
    public long mDirtyFlags;

    // - Binds a view id with with a value
     public static final SparseIntArray sViewsWithIds;
      static {
          sViewsWithIds = new SparseIntArray();
          sViewsWithIds.put(R.id.sliding_layout, 1);
      }

      public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root
              , int numBindings, DrawerLayout dl) {
          super(bindingComponent, root, numBindings, dl);
      }

    // "executeBindings()"  applies changes to the view hierarchy if there is a change
     @Override
    public final void executeBindings() {
          long dirtyFlags;
          // Copying and clearing under the lock means a change that arrives during the update sets
          // fresh bits and causes another pass instead of being lost.
          synchronized(this) {
              dirtyFlags = mDirtyFlags;
              mDirtyFlags = 0L;
          }

          int dlDrawerLockMode = 0;
          OK_MainActivityViewModel vm = mVm;
          LiveData<Boolean> vmOpenDrawer = null;
          LiveData<Boolean> vmAllowDrawerOpen = null;
          boolean safeUnboxVmOpenDrawerGetValue;
          boolean safeUnboxVmAllowDrawerOpenGetValue;

          if ((0xfL & dirtyFlags) != 0) {

              // Mask 0xd covers 0x1, 0x4 and 0x8, so the open-drawer value is reread when it
              // changed, when the view model was replaced, or on full invalidation.
              if ((dirtyFlags & 0xdL & 0xdL) != 0) {
                  if (vm != null) {
                      vmOpenDrawer = vm.openDrawer;
                  }
                  // Observes slot 0, or drops the old observer when passed null, so later changes
                  // come back through onFieldChange with localFieldId 0.
                  updateLiveDataRegistration(0, vmOpenDrawer);

                  if (vmOpenDrawer != null) {
                      Boolean vmOpenDrawerGetValue = vmOpenDrawer.getValue();

                      // A null view model, null LiveData or null value all count as false, which
                      // closes the drawer below.
                      if (vmOpenDrawerGetValue != null) {
                          safeUnboxVmOpenDrawerGetValue = vmOpenDrawerGetValue.booleanValue();
                      } else {
                          safeUnboxVmOpenDrawerGetValue = false;
                      }
                  } else {
                      safeUnboxVmOpenDrawerGetValue = false;
                  }
              } else {
                  safeUnboxVmOpenDrawerGetValue = false;
              }
              // Mask 0xe covers 0x2, 0x4 and 0x8. Example: a change to allowDrawerOpen alone sets
              // 0x2, so the lock mode is recomputed, while the open state stays untouched because
              // 0x2 & 0xd is 0.
              if ((dirtyFlags & 0xeL & 0xeL) != 0) {
                  if (vm != null) {
                      vmAllowDrawerOpen = vm.allowDrawerOpen;
                  }
                  updateLiveDataRegistration(1, vmAllowDrawerOpen);

                  if (vmAllowDrawerOpen != null) {
                      Boolean vmAllowDrawerOpenGetValue = vmAllowDrawerOpen.getValue();

                      if (vmAllowDrawerOpenGetValue != null) {
                          safeUnboxVmAllowDrawerOpenGetValue = vmAllowDrawerOpenGetValue.booleanValue();
                      } else {
                          safeUnboxVmAllowDrawerOpenGetValue = false;
                      }
                  } else {
                      safeUnboxVmAllowDrawerOpenGetValue = false;
                  }

                  // True leaves the drawer free to open; false or a missing value locks it closed.
                  dlDrawerLockMode = safeUnboxVmAllowDrawerOpenGetValue ? androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED : androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
              }
          } else {
              safeUnboxVmOpenDrawerGetValue = false;
          }
          if ((0xeL & dirtyFlags) != 0) {
              this.dl.setDrawerLockMode(dlDrawerLockMode);
          }

          // if Drawer bound value is changed
          if ((0xdL & dirtyFlags) != 0) {
              // openDrawer is called only when the drawer is not already open, so repeated true
              // values do nothing; false always calls closeDrawer.
              if (safeUnboxVmOpenDrawerGetValue && !this.dl.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
                  // open the drawer
                  this.dl.openDrawer(androidx.core.view.GravityCompat.START);
              } else if (!safeUnboxVmOpenDrawerGetValue) {
                  this.dl.closeDrawer(androidx.core.view.GravityCompat.START);
              }
          }
      }


    // Pending if any dirty flag is set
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
    public final void invalidateAll() {
        synchronized(this) {
            // The full-invalidation bit passes both the 0xd and 0xe masks, so both drawer
            // properties are recomputed.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

     @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmOpenDrawer(fieldId);
            case 1 :
                return onChangeVmAllowDrawerOpen((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeVmOpenDrawer(int fieldId) {
        // Only fieldId 0 marks the value dirty; any other id returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAllowDrawerOpen(MutableLiveData<Boolean> VmAllowDrawerOpen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

     @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
          // Id 2 is the same id that setVm passes to notifyPropertyChanged; any other id is
          // rejected with false.
          if (2 == variableId) {
              setVm((com.kunminx.musipro34.ok_bridge.ok_state.OK_MainActivityViewModel) variable);
          }
          else {
              variableSet = false;
          }
        return variableSet;
    }

    @Override
    public final void setVm(@Nullable OK_MainActivityViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 matches both masks, so a new view model rebinds the lock mode and the open
            // state and moves both LiveData registrations to its fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
