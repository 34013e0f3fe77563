package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

/**
 * Looks up each ViewHolder field by id and wires the shop-now click; a missing view throws at bind
 * time.
 */
public class LandingPetCareStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingPetCareStoreContentAdapter.ViewHolder target;

  private View rlStoreContentView;

  public LandingPetCareStoreContentAdapter$ViewHolder_ViewBinding(
      final LandingPetCareStoreContentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    // The click is debounced, and the clicked view is passed on to shopNow.
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    rlStoreContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopNow(p0);
      }
    });
    // The array order follows ivImage1 to ivImage4, which is the index order that onBindViewHolder
    // fills from the bottom.
    target.multiIv = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    LandingPetCareStoreContentAdapter.ViewHolder target = this.target;
    // Unbinding twice is a state error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowTv = null;
    target.multiIv = null;

    // Detaches the click listener so the layout no longer refers to the holder.
    rlStoreContentView.setOnClickListener(null);
    rlStoreContentView = null;
  }
}
