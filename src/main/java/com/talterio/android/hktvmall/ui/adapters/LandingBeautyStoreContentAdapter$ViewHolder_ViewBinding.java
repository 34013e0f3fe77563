/*
 * Binds a LandingBeautyStoreContentAdapter.ViewHolder to its inflated row. The constructor looks
 * up each required child view by id and stores it on the holder's fields. It also puts a debounced
 * click listener on the store-content container, which forwards the click to the holder's shopNow.
 * unbind undoes this by nulling every field and detaching the listener. unbind can run only once,
 * because a second call finds target already null and throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingBeautyStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingBeautyStoreContentAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was attached to, since
   * the holder has no field for this container.
   */
  private View rlStoreContentView;

  public LandingBeautyStoreContentAdapter$ViewHolder_ViewBinding(
      final LandingBeautyStoreContentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    // Only the container's click is used, so the view is looked up but never assigned to the
    // holder.
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    rlStoreContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopNow(p0);
      }
    });
    // The views are listed in the order ivImage1 to ivImage4, so index i of multiIv is the cell
    // the adapter fills with image i of a slot.
    target.multiIv = Utils.arrayFilteringNull(
        Utils.<ImageView>findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), 
        Utils.<ImageView>findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), 
        Utils.<ImageView>findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), 
        Utils.<ImageView>findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    LandingBeautyStoreContentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call fails the check above instead of
    // running twice.
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowTv = null;
    target.multiIv = null;

    rlStoreContentView.setOnClickListener(null);
    rlStoreContentView = null;
  }
}
