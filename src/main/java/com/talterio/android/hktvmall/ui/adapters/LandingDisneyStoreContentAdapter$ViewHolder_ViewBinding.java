/*
 * Binds a LandingDisneyStoreContentAdapter.ViewHolder's view fields to children of its inflated
 * cell, and routes clicks on the store-content container to the holder's shopNow method. The
 * constructor does all lookups at once and fails if any required view is missing. unbind reverses
 * this by clearing every field and the click listener. Call unbind at most once per binding,
 * because it throws once the target has been cleared.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingDisneyStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingDisneyStoreContentAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the click listener it installed.
   */
  private View rlStoreContent;

  public LandingDisneyStoreContentAdapter$ViewHolder_ViewBinding(
      final LandingDisneyStoreContentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    rlStoreContent = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so shopNow fires once per burst
    // rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shopNow(clickedView);
      }
    });
    // The four grid image views are gathered into one array in layout order, so multiIv[0] is
    // ivImage1 and multiIv[3] is ivImage4.
    target.multiIv = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    LandingDisneyStoreContentAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than quietly doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowTv = null;
    target.multiIv = null;

    // Removing the listener drops the anonymous listener's reference to the old target.
    rlStoreContent.setOnClickListener(null);
    rlStoreContent = null;
  }
}
