/*
 * Wires a HousewaresHotCategoryAdapter.ViewHolder to its cell. The constructor looks up the title
 * and image views by id and stores them in the holder's fields, and it routes taps on llLayout to
 * categoryClicked. unbind undoes each of these steps.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class HousewaresHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HousewaresHotCategoryAdapter.ViewHolder target;

  private View layoutView;

  @UiThread
  public HousewaresHotCategoryAdapter$ViewHolder_ViewBinding(final HousewaresHotCategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'iconIv'", SimpleDraweeView.class);
    // The layout view is kept so unbind can detach its click listener from the same view.
    view = Utils.findRequiredView(source, R.id.llLayout, "method 'categoryClicked'");
    layoutView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap triggers a single
    // categoryClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HousewaresHotCategoryAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.iconIv = null;

    layoutView.setOnClickListener(null);
    layoutView = null;

    this.target = null;
  }
}
