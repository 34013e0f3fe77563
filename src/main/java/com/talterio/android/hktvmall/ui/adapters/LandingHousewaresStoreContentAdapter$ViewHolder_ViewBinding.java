/*
 * Wires the store-content view holder's fields to the views with matching ids in the cell layout,
 * gathers the four grid image views into the multiIv array, and sends taps on rlStoreContent to
 * shopNow along with the tapped view. The constructor binds everything. unbind clears the fields
 * and detaches the listener, and a second call throws because target is already null.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingHousewaresStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingHousewaresStoreContentAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View rlStoreContentView;

  public LandingHousewaresStoreContentAdapter$ViewHolder_ViewBinding(
      final LandingHousewaresStoreContentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    rlStoreContentView = view;
    // Debounced, so a burst of taps reaches shopNow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shopNow(v);
      }
    });
    // Each view is required, so a missing id fails before the array is built. The array order
    // ivImage1 to ivImage4 is the index order that the adapter uses for images.
    target.multiIv = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    LandingHousewaresStoreContentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowTv = null;
    target.multiIv = null;

    // Detaching the listener drops the view's reference to the cleared holder.
    rlStoreContentView.setOnClickListener(null);
    rlStoreContentView = null;
  }
}
