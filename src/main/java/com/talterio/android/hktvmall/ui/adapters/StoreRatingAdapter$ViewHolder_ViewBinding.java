/*
 * Connects a StoreRatingAdapter.ViewHolder to its three child views by id. Each view is cast to
 * its field's type, and the lookup throws if a view is missing. unbind clears the three fields and
 * the target, and a second call throws IllegalStateException. No click listeners are attached.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateView;

public class StoreRatingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoreRatingAdapter.ViewHolder target;

  public StoreRatingAdapter$ViewHolder_ViewBinding(StoreRatingAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the exception thrown when the id is not found or has the
    // wrong type.
    target.shopRateTagView = Utils.findRequiredViewAsType(source, R.id.srtvList, "field 'shopRateTagView'", ShopRateTagView.class);
    target.shopRateView = Utils.findRequiredViewAsType(source, R.id.srvList, "field 'shopRateView'", ShopRateView.class);
    target.tvRateDesc = Utils.findRequiredViewAsType(source, R.id.tvListDesc, "field 'tvRateDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreRatingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopRateTagView = null;
    target.shopRateView = null;
    target.tvRateDesc = null;
  }
}
