/*
 * Looks up three required children of a delivery label view (the info container, the name text and
 * the info icon) and stores them in the view's fields. unbind sets those fields back to null and
 * can be called only once.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class DeliveryLabelView_ViewBinding implements Unbinder {
  private DeliveryLabelView target;

  public DeliveryLabelView_ViewBinding(DeliveryLabelView target) {
    // The label view is its own layout root, so it serves both as the target and as the source
    // searched for its children.
    this(target, target);
  }

  public DeliveryLabelView_ViewBinding(DeliveryLabelView target, View source) {
    this.target = target;

    target.llDeliveryLabelInfo = Utils.findRequiredViewAsType(source, R.id.llDeliveryLabelInfo, "field 'llDeliveryLabelInfo'", LinearLayout.class);
    target.tvDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvDeliveryLabelName, "field 'tvDeliveryLabelName'", TextView.class);
    target.ivDeliveryLabelInfo = Utils.findRequiredViewAsType(source, R.id.ivDeliveryLabelInfo, "field 'ivDeliveryLabelInfo'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeliveryLabelView target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDeliveryLabelInfo = null;
    target.tvDeliveryLabelName = null;
    target.ivDeliveryLabelInfo = null;
  }
}
