/*
 * Binds a LandingMacauStoreContentAdapter.ViewHolder to its cell layout. The constructor stores
 * the single image, grid container, title and shop-now text views, gathers the four grid images
 * into the multiIv array, and routes a debounced click on rlStoreContent to shopNow with the
 * clicked view. unbind undoes this once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingMacauStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingMacauStoreContentAdapter.ViewHolder target;

  private View rlStoreContentView;

  public LandingMacauStoreContentAdapter$ViewHolder_ViewBinding(
      final LandingMacauStoreContentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    View view;
    // The description names shopNow, so a missing rlStoreContent view yields an error that points
    // at that method.
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    rlStoreContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shopNow(v);
      }
    });
    // Each of the four lookups throws if its view is missing, so the array always holds four
    // entries in id order, ivImage1 to ivImage4. These match the indexes the adapter walks.
    target.multiIv = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    LandingMacauStoreContentAdapter.ViewHolder target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowTv = null;
    target.multiIv = null;

    // Clearing the listener drops the anonymous class's hold on the old holder.
    rlStoreContentView.setOnClickListener(null);
    rlStoreContentView = null;
  }
}
