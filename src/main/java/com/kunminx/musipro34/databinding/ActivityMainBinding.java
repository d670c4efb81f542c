/*
 * Declares the abstract binding for the main activity layout, holding the DrawerLayout and the
 * view model whose values drive it; subclasses decide how setVm updates the views.
 */
package com.kunminx.musipro34.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.kunminx.musipro34.ok_bridge.ok_state.OK_MainActivityViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {

  @NonNull
  public final DrawerLayout dl;

  public OK_MainActivityViewModel mVm;

  public ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout dl) {
    // The local field count is the number of observable slots a subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.dl = dl;
  }

  public abstract void setVm(@Nullable OK_MainActivityViewModel vm);
}
