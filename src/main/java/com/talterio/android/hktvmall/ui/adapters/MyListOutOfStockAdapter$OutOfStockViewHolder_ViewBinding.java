/*
 * Binds the three views of an out-of-stock cell to the holder's fields by resource id, and
 * releases them on unbind. A missing view or one of the wrong type makes the lookup fail and
 * report the quoted field name.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class MyListOutOfStockAdapter$OutOfStockViewHolder_ViewBinding implements Unbinder {
  private MyListOutOfStockAdapter.OutOfStockViewHolder target;

  public MyListOutOfStockAdapter$OutOfStockViewHolder_ViewBinding(
      MyListOutOfStockAdapter.OutOfStockViewHolder target, View source) {
    this.target = target;

    target.sdvOOS = Utils.findRequiredViewAsType(source, R.id.sdvMyListCellOOS, "field 'sdvOOS'", SimpleDraweeView.class);
    target.tvOOSTitle = Utils.findRequiredViewAsType(source, R.id.tvMyListCellOOSTitle, "field 'tvOOSTitle'", TextView.class);
    target.tvOOSQTY = Utils.findRequiredViewAsType(source, R.id.tvMyListCellOOSQTY, "field 'tvOOSQTY'", TextView.class);
  }

  @Override
  public void unbind() {
    MyListOutOfStockAdapter.OutOfStockViewHolder target = this.target;
    // The target is nulled after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvOOS = null;
    target.tvOOSTitle = null;
    target.tvOOSQTY = null;
  }
}
