/*
 * Fills the three view fields of a multi-product row holder with views looked up by id in the row,
 * and sends taps on the brief area to the holder's click method through a debouncing listener.
 * unbind undoes this once by clearing the holder's fields and detaching the listener. A second
 * unbind call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuMultiProductRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportSkuMultiProductRecyclerAdapter.ViewHolder target;

  private View productBriefView;

  public ReportSkuMultiProductRecyclerAdapter$ViewHolder_ViewBinding(
      final ReportSkuMultiProductRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mProductImage = Utils.findRequiredViewAsType(source, R.id.ivProductImage, "field 'mProductImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlProductBrief, "field 'mProductBrief' and method 'onProductBriefClick'");
    target.mProductBrief = Utils.castView(view, R.id.rlProductBrief, "field 'mProductBrief'", RelativeLayout.class);
    // The clicked view is kept only so that unbind can remove its listener later.
    productBriefView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProductBriefClick();
      }
    });
    target.mItemMark = Utils.findRequiredView(source, R.id.rlView, "field 'mItemMark'");
  }

  @Override
  public void unbind() {
    ReportSkuMultiProductRecyclerAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a repeated call fails at once instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductImage = null;
    target.mProductBrief = null;
    target.mItemMark = null;

    productBriefView.setOnClickListener(null);
    productBriefView = null;
  }
}
