/*
 * Connects a LandingSupermarketStoreContentAdapter.ViewHolder to its cell. The constructor assigns
 * the single image, grid container, title and shop-now fields by id. It collects ivImage1 to
 * ivImage4 into multiIv in that order. It also forwards debounced taps on rlStoreContent to the
 * holder's shopNow, passing the tapped view. unbind nulls those fields, removes the listener, and
 * throws if it is called a second time.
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

public class LandingSupermarketStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {

  private LandingSupermarketStoreContentAdapter.ViewHolder target;

  /**
   * Retained only so that unbind can remove the listener it set.
   */
  private View storeContentView;

  @UiThread
  public LandingSupermarketStoreContentAdapter$ViewHolder_ViewBinding(
      final LandingSupermarketStoreContentAdapter.ViewHolder target, View source) {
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
    // The debounced listener stops quick repeated taps from calling shopNow again before the first
    // tap is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shopNow(v);
      }
    });
    // Argument order decides the index, so ivImage4 is multiIv[3]. Every lookup is required, so no
    // null is filtered out and the array always holds four views.
    target.multiIv = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingSupermarketStoreContentAdapter.ViewHolder target = this.target;
    // target is null after the first unbind, so repeating the call throws instead of clearing
    // twice.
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
