/*
 * Connects a LandingToysStoreContentAdapter.ViewHolder to the views of its inflated cell. The
 * constructor fills the single image, the grid container, both text views and the four-image
 * array, and routes clicks on rlStoreContent to shopNow with the clicked view. unbind clears all
 * of these and the listener, and it may run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingToysStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingToysStoreContentAdapter.ViewHolder target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View shopNowView;

  public LandingToysStoreContentAdapter$ViewHolder_ViewBinding(
      final LandingToysStoreContentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    // The grid container is bound as a plain View because its visibility is the only thing set on
    // it.
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    // The whole cell is the click target. The tapped view is passed on to shopNow.
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    shopNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shopNow(v);
      }
    });
    // Array index follows id order, with ivImage1 at 0, and every lookup is required. The adapter
    // relies on this when it indexes multiIv by image position.
    target.multiIv = Utils.arrayFilteringNull(new ImageView[] {
        Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class)
    });
  }

  @Override
  public void unbind() {
    LandingToysStoreContentAdapter.ViewHolder target = this.target;
    // Calling unbind again throws rather than clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowTv = null;
    target.multiIv = null;

    // Removes the debouncing listener, which holds target, from the cell view.
    shopNowView.setOnClickListener(null);
    shopNowView = null;
  }
}
