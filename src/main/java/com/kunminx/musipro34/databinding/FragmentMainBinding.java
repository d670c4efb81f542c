/*
 * Declares the abstract binding for the main fragment layout. It holds final references to the
 * flow layout, menu and icon buttons, menu and search icons, toolbar and app title, plus a
 * nullable click proxy that a subclass's setClick supplies.
 */
package com.kunminx.musipro34.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kunminx.musipro34.ok_ui.ok_page.MainFragment;
import com.kunminx.musipro34.ok_ui.ok_view.OK_FlowLayout;

import net.steamcrafted.materialiconlib.MaterialIconView;

public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton iMenu;

  @NonNull
  public final ImageButton ivIcon;

  @NonNull
  public final MaterialIconView ivMenu;

  @NonNull
  // Search icon
  public final MaterialIconView ivSearch;

  @NonNull
  public final OK_FlowLayout flowLayout;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvApp;

  /**
   * May be null, so code that reads it must handle a missing proxy.
   */
  @Nullable
  public MainFragment.ClickProxy mClick;

  public FragmentMainBinding(DataBindingComponent _bindingComponent, View _root,
      OK_FlowLayout flowLayout, ImageButton iMenu, ImageButton ivIcon, MaterialIconView ivMenu,
      MaterialIconView ivSearch, ConstraintLayout toolbar, TextView tvApp) {
    // Passing zero local fields means the binding registers no observable values, so field-change
    // callbacks never fire.
    super(_bindingComponent, _root, 0);
    this.flowLayout = flowLayout;
    this.iMenu = iMenu;
    this.ivIcon = ivIcon;
    this.ivMenu = ivMenu;
    this.ivSearch = ivSearch;
    this.toolbar = toolbar;
    this.tvApp = tvApp;
  }

  public abstract void setClick(@Nullable MainFragment.ClickProxy click);
}
