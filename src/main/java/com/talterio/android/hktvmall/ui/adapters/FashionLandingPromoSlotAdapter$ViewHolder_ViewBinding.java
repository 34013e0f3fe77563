/*
 * Finds the promo slot cell's child views in the inflated source view and stores them in a
 * FashionLandingPromoSlotAdapter.ViewHolder, and sends clicks on the vItemCell view to the
 * holder's shopNow method. The constructor does all the lookups and the click wiring in one pass.
 * unbind reverses both steps and can run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FashionLandingPromoSlotAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FashionLandingPromoSlotAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener it attached to this view.
   */
  private View itemCellView;

  public FashionLandingPromoSlotAdapter$ViewHolder_ViewBinding(
      final FashionLandingPromoSlotAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowBtn = Utils.findRequiredViewAsType(source, R.id.btnShopNow, "field 'shopNowBtn'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.vItemCell, "method 'shopNow'");
    itemCellView = view;
    // doClick receives the clicked view and passes it on to shopNow, which reports the holder's
    // current adapter position.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopNow(p0);
      }
    });
    // Builds multiIv in the order ivImage1 to ivImage4, so index i is the cell for the slot's i-th
    // image. Each lookup is a required one, so a missing view throws here rather than leaving a
    // null in the array.
    target.multiIv = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    FashionLandingPromoSlotAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowBtn = null;
    target.multiIv = null;

    itemCellView.setOnClickListener(null);
    itemCellView = null;
  }
}
