/*
 * Connects a LandingDealsStoreContentAdapter.ViewHolder to the views inside its inflated cell. The
 * constructor looks up each required view by id, stores it in the holder's fields, and routes taps
 * on the rlStoreContent container to the holder's shopNow method. unbind reverses this by clearing
 * the fields and the click listener. It works only once, because the first call drops the target
 * reference.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingDealsStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the holder's fields. It is null after unbind, which is how a second
   * unbind is detected and rejected.
   */
  private LandingDealsStoreContentAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the listener attached to it.
   */
  private View rlStoreContentView;

  @UiThread
  public LandingDealsStoreContentAdapter$ViewHolder_ViewBinding(final LandingDealsStoreContentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    // Required lookups throw if the id is absent from the layout, so a layout without
    // rlStoreContent fails when the holder is created rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    rlStoreContentView = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so a double tap
    // reaches shopNow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopNow(p0);
      }
    });
    // The four ids fill the holder's array in the order ivImage1 to ivImage4. The adapter pairs
    // slot images with views by this index.
    target.multiIv = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    LandingDealsStoreContentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
