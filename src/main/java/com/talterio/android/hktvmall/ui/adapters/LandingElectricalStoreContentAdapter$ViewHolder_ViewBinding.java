/*
 * Connects a LandingElectricalStoreContentAdapter.ViewHolder to its cell views. The constructor
 * looks up the single image, the grid container, the title, the headline and the four grid images
 * by id, storing each in the holder. It also routes taps on rlStoreContent to the holder's shopNow
 * with the tapped view. unbind clears all of these and detaches the listener, and a second call
 * throws because the target is already null.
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

public class LandingElectricalStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is the marker that the bindings have been cleared.
   */
  private LandingElectricalStoreContentAdapter.ViewHolder target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View rlStoreContentView;

  @UiThread
  public LandingElectricalStoreContentAdapter$ViewHolder_ViewBinding(
      final LandingElectricalStoreContentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    // A missing rlStoreContent id makes this lookup throw while the holder is being built.
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    rlStoreContentView = view;
    // Repeat taps in quick succession are dropped, so shopNow runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopNow(p0);
      }
    });
    // Fills the holder's array in the order ivImage1 to ivImage4, the same index the adapter uses
    // for slot images.
    target.multiIv = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    LandingElectricalStoreContentAdapter.ViewHolder target = this.target;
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
