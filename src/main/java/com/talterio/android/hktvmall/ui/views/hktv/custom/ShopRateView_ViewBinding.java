/*
 * Attaches ShopRateView's five star images and its rating text to children of a source view, and
 * clears them on unbind. Each lookup throws when its id is missing or has the wrong view type, so
 * the layout must contain all six ids.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ShopRateView_ViewBinding implements Unbinder {
  private ShopRateView target;

  public ShopRateView_ViewBinding(ShopRateView target) {
    // Uses the view itself as the lookup source, which fits ButterKnife.bind(this) after the
    // layout is inflated into the view.
    this(target, target);
  }

  public ShopRateView_ViewBinding(ShopRateView target, View source) {
    this.target = target;

    target.ivStart1 = Utils.findRequiredViewAsType(source, R.id.ivStoreRate1, "field 'ivStart1'", ImageView.class);
    target.ivStart2 = Utils.findRequiredViewAsType(source, R.id.ivStoreRate2, "field 'ivStart2'", ImageView.class);
    target.ivStart3 = Utils.findRequiredViewAsType(source, R.id.ivStoreRate3, "field 'ivStart3'", ImageView.class);
    target.ivStart4 = Utils.findRequiredViewAsType(source, R.id.ivStoreRate4, "field 'ivStart4'", ImageView.class);
    target.ivStart5 = Utils.findRequiredViewAsType(source, R.id.ivStoreRate5, "field 'ivStart5'", ImageView.class);
    target.tvStoreRate = Utils.findRequiredViewAsType(source, R.id.tvStoreRate, "field 'tvStoreRate'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopRateView target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStart1 = null;
    target.ivStart2 = null;
    target.ivStart3 = null;
    target.ivStart4 = null;
    target.ivStart5 = null;
    target.tvStoreRate = null;
  }
}
