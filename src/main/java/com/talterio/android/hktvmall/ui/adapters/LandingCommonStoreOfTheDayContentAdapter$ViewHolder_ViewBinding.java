/*
 * Binds a LandingCommonStoreOfTheDayContentAdapter.ViewHolder's fields to views by resource id and
 * wires taps on the store content area to the holder's shopNow method through ButterKnife's
 * debounced listener. Calling unbind clears each bound field and the click listener, so the holder
 * stops referencing the views; it may be called only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingCommonStoreOfTheDayContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingCommonStoreOfTheDayContentAdapter.ViewHolder target;

  private View rlStoreContentView;

  public LandingCommonStoreOfTheDayContentAdapter$ViewHolder_ViewBinding(LandingCommonStoreOfTheDayContentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the cell; the quoted text names the
    // field or method in that error.
    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    target.backgroundBlockView = Utils.findRequiredView(source, R.id.blueBlock, "field 'backgroundBlockView'");
    rlStoreContentView = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    // ButterKnife's debouncing listener ignores further taps made in quick succession, so shopNow
    // runs once per burst.
    rlStoreContentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopNow(p0);
      }
    });
    // Collects the four grid images into multiIv in id order; arrayFilteringNull drops any null
    // entry.
    target.multiIv = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    LandingCommonStoreOfTheDayContentAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowTv = null;
    target.backgroundBlockView = null;
    target.multiIv = null;

    rlStoreContentView.setOnClickListener(null);
    rlStoreContentView = null;
  }
}
