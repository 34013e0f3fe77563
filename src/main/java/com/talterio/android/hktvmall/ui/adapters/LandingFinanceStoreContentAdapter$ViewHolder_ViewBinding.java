/*
 * Connects a store-content row holder to its inflated layout. The constructor stores the single
 * image, grid container, title and shop-now text in the holder. It also collects the four grid
 * images into the holder's array and sends clicks on the row container to shopNow along with the
 * clicked view. unbind clears these references and removes the click listener once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingFinanceStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws.
   */
  private LandingFinanceStoreContentAdapter.ViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener; the holder has no field for this view.
   */
  private View rlStoreContentView;

  public LandingFinanceStoreContentAdapter$ViewHolder_ViewBinding(final LandingFinanceStoreContentAdapter.ViewHolder target,
                                                                  View source) {
    this.target = target;

    View view;
    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    // Stored as a plain View because the adapter only toggles its visibility.
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    rlStoreContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so that shopNow can forward it to the item-click
        // listener.
        target.shopNow(v);
      }
    });
    // All four lookups are required and throw if missing, so the array always has four entries;
    // ivImage1 to ivImage4 become indexes 0 to 3.
    target.multiIv = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    LandingFinanceStoreContentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowTv = null;
    target.multiIv = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    rlStoreContentView.setOnClickListener(null);
    rlStoreContentView = null;
  }
}
