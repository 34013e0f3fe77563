/*
 * Connects a FashionLandingTopPickAdapter.ViewHolder to its inflated cell view. The constructor
 * finds the image and title views by id, stores them in the holder's fields, and attaches a
 * debounced click listener to the item cell that forwards taps to clickItem. unbind undoes all of
 * this and can run only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FashionLandingTopPickAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FashionLandingTopPickAdapter.ViewHolder target;

  private View llItemCellView;

  public FashionLandingTopPickAdapter$ViewHolder_ViewBinding(FashionLandingTopPickAdapter.ViewHolder target, View source) {
    this.target = target;

    target.topPickIv = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'topPickIv'", SimpleDraweeView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    View view;
    // This lookup throws if the layout has no llItemCell view. The view is kept in a field so that
    // unbind can later detach its listener.
    view = Utils.findRequiredView(source, R.id.llItemCell, "method 'clickItem'");
    llItemCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FashionLandingTopPickAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topPickIv = null;
    target.titleTv = null;

    // Detaching the listener drops the cell view's reference to the anonymous listener, which
    // holds the holder it was bound to.
    llItemCellView.setOnClickListener(null);
    llItemCellView = null;
  }
}
