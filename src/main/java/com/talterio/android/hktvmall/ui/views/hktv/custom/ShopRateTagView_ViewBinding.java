/*
 * Binds ShopRateTagView's three fields to its inflated children and clears them again. The
 * constructor looks up each id in the source view and casts it, and throws if a view is missing or
 * has the wrong type. unbind sets the fields back to null.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class ShopRateTagView_ViewBinding implements Unbinder {
  private ShopRateTagView target;

  public ShopRateTagView_ViewBinding(ShopRateTagView target) {
    this(target, target);
  }

  public ShopRateTagView_ViewBinding(ShopRateTagView target, View source) {
    this.target = target;

    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tvStoreType, "field 'tvStore'", TextView.class);
    target.ivStore = Utils.findRequiredViewAsType(source, R.id.ivStoreType, "field 'ivStore'", ImageView.class);
    target.ivStoreDynamic = Utils.findRequiredViewAsType(source, R.id.ivStoreTypeDynamic, "field 'ivStoreDynamic'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ShopRateTagView target = this.target;
    // A second unbind call throws rather than doing nothing, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStore = null;
    target.ivStore = null;
    target.ivStoreDynamic = null;
  }
}
