/*
 * View binding for the d_fragment_qq_list layout, whose root must be a CoordinatorLayout holding
 * nine required child views. Callers use inflate to build the layout or bind to wrap an existing
 * view, and inflate itself ends by calling bind. bind looks up each child by id in a fixed order
 * and stops at the first one that is absent. When that happens it throws a NullPointerException
 * naming the missing resource, so a partly built binding is never returned.
 */
package com.calnotra.bnewmusicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ajguan.library.EasyRefreshLayout;
import com.freemusic.downloader.rtyyr12.R;

public final class DFragmentQqListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView bgNorusult;

  @NonNull
  public final Button btnSearchQq;

  @NonNull
  public final EasyRefreshLayout easyLayout;

  @NonNull
  public final EditText etSearchQq;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar pbSearchLoading;

  @NonNull
  public final FrameLayout rvPlaceholder;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so a binding can only be made through bind, after every lookup has succeeded.
   */
  private DFragmentQqListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView bgNorusult, @NonNull Button btnSearchQq,
      @NonNull EasyRefreshLayout easyLayout, @NonNull EditText etSearchQq,
      @NonNull RecyclerView list, @NonNull ProgressBar pbSearchLoading,
      @NonNull FrameLayout rvPlaceholder, @NonNull ImageView searchBtn, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.bgNorusult = bgNorusult;
    this.btnSearchQq = btnSearchQq;
    this.easyLayout = easyLayout;
    this.etSearchQq = etSearchQq;
    this.list = list;
    this.pbSearchLoading = pbSearchLoading;
    this.rvPlaceholder = rvPlaceholder;
    this.searchBtn = searchBtn;
    this.tvTip = tvTip;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DFragmentQqListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, so root is the layout's own root and not
    // the parent. It is added to the parent by hand only when asked, which means parent must not
    // be null when attachToParent is true.
    View root = inflater.inflate(R.layout.d_fragment_qq_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DFragmentQqListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup. After a break, id therefore still holds the view that
    // was not found, and the code after the block reports it; for example, if search_btn is
    // absent, id is R.id.search_btn.
    missingId: {
      id = R.id.bg_norusult;
      ImageView bgNorusult = ViewBindings.findChildViewById(rootView, id);
      if (bgNorusult == null) {
        break missingId;
      }

      id = R.id.btn_search_qq;
      Button btnSearchQq = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchQq == null) {
        break missingId;
      }

      id = R.id.easyLayout;
      EasyRefreshLayout easyLayout = ViewBindings.findChildViewById(rootView, id);
      if (easyLayout == null) {
        break missingId;
      }

      id = R.id.et_search_qq;
      EditText etSearchQq = ViewBindings.findChildViewById(rootView, id);
      if (etSearchQq == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.pb_search_loading;
      ProgressBar pbSearchLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbSearchLoading == null) {
        break missingId;
      }

      id = R.id.rv_placeholder;
      FrameLayout rvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaceholder == null) {
        break missingId;
      }

      id = R.id.search_btn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; if the given view is not a
      // CoordinatorLayout, this cast throws ClassCastException.
      return new DFragmentQqListBinding((CoordinatorLayout) rootView, bgNorusult, btnSearchQq,
          easyLayout, etSearchQq, list, pbSearchLoading, rvPlaceholder, searchBtn, tvTip);
    }
    // Turns the numeric id left by the failed step into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
