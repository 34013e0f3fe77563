/*
 * Connects a LandingSportsStoreContentAdapter.ViewHolder to its cell. The constructor fills the
 * single image, grid container, title and shop-now fields by id. It gathers the four grid image
 * views into multiIv in the order ivImage1 to ivImage4. It also routes debounced taps on
 * rlStoreContent to the holder's shopNow, passing the tapped view. unbind clears those fields and
 * the listener, and it can succeed only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingSportsStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {

  private LandingSportsStoreContentAdapter.ViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from this exact view.
   */
  private View storeContentView;

  @UiThread
  public LandingSportsStoreContentAdapter$ViewHolder_ViewBinding(
      final LandingSportsStoreContentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.singleIv = Utils
        .findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils
        .findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils
        .findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    storeContentView = view;
    // Debouncing keeps quick repeated taps from calling shopNow more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shopNow(v);
      }
    });
    // The argument order sets the array indexes, so ivImage1 becomes multiIv[0]. Because each
    // lookup is required and throws rather than returning null, all four entries end up in the
    // array.
    target.multiIv = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingSportsStoreContentAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so calling unbind again throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowTv = null;
    target.multiIv = null;

    storeContentView.setOnClickListener(null);
    storeContentView = null;
  }
}
