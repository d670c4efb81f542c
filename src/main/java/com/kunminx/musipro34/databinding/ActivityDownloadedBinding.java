/*
 * Declares the data-binding holder for the downloaded-files screen. It keeps final references to
 * the back button, copy button, root frame, empty-state image and list, plus a click proxy that a
 * concrete subclass sets and then routes clicks to.
 */
package com.kunminx.musipro34.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.musipro34.ok_util.OK_DownloadedActivity;

import net.steamcrafted.materialiconlib.MaterialIconView;

public abstract class ActivityDownloadedBinding extends ViewDataBinding {

  @NonNull
  public final MaterialIconView btnBack;

  @NonNull
  public final ImageButton copy;

  @NonNull
  public final FrameLayout downloadPage;

  @NonNull
  public final ImageView nodownload;

  @NonNull
  public final RecyclerView rvLocal;

  /**
   * Set through setClick; the shown subclass reads it only when a click arrives.
   */
  public OK_DownloadedActivity.ClickProxy mClick;

  public ActivityDownloadedBinding(DataBindingComponent _bindingComponent, View _root,
      MaterialIconView btnBack, ImageButton copy, FrameLayout downloadPage, ImageView nodownload,
      RecyclerView rvLocal) {
    // Zero local fields means the layout observes no observable values, so no field-change
    // callbacks are ever registered.
    super(_bindingComponent, _root, 0);
    this.btnBack = btnBack;
    this.copy = copy;
    this.downloadPage = downloadPage;
    this.nodownload = nodownload;
    this.rvLocal = rvLocal;
  }

  public abstract void setClick(@Nullable OK_DownloadedActivity.ClickProxy click);
}
