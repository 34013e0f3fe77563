/*
 * Wires the views of one store-content cell to its holder's fields and sends clicks on the cell
 * root to shopNow. It also gathers the four grid images into one array, in id order. unbind clears
 * the fields and the listener, and a second call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingHealthStoreContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingHealthStoreContentAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the cell root.
   */
  private View storeContentView;

  public LandingHealthStoreContentAdapter$ViewHolder_ViewBinding(final LandingHealthStoreContentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time, naming the field in the message.
    target.singleIv = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'singleIv'", ImageView.class);
    target.multiGv = Utils.findRequiredView(source, R.id.gvMulti, "field 'multiGv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.shopNowTv = Utils.findRequiredViewAsType(source, R.id.tvShopNow, "field 'shopNowTv'", HKTVTextView.class);
    // The whole cell root is the click target, so a tap anywhere on it calls shopNow.
    view = Utils.findRequiredView(source, R.id.rlStoreContent, "method 'shopNow'");
    storeContentView = view;
    // Debounced, so a rapid double tap calls shopNow once. The clicked view is passed through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shopNow(v);
      }
    });
    // Index 0 is ivImage1 through index 3 for ivImage4. onBindViewHolder matches image i of a slot
    // to this index. Each lookup is required, so all four are present.
    target.multiIv = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'multiIv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'multiIv'", ImageView.class));
  }

  @Override
  public void unbind() {
    LandingHealthStoreContentAdapter.ViewHolder target = this.target;
    // Detects a repeated unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleIv = null;
    target.multiGv = null;
    target.titleTv = null;
    target.shopNowTv = null;
    target.multiIv = null;

    // Detaching the listener stops the root view from holding the old holder.
    storeContentView.setOnClickListener(null);
    storeContentView = null;
  }
}
