/*
 * Binds the six views of a delivery label cell to the fields of a DeliveryLabelViewHolder and
 * later clears them through the ButterKnife Unbinder contract. The constructor looks up each view
 * by id in the source view and stores it on the holder. unbind() then sets those fields back to
 * null.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class DeliveryLabelAdapter$DeliveryLabelViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind() runs. A null value marks the bindings as already
   * cleared.
   */
  private DeliveryLabelAdapter.DeliveryLabelViewHolder target;

  @UiThread
  public DeliveryLabelAdapter$DeliveryLabelViewHolder_ViewBinding(
      DeliveryLabelAdapter.DeliveryLabelViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the source view, so the inflated layout
    // must contain every one of these ids.
    target.infoLabelBg = Utils.findRequiredView(source, R.id.llDeliveryLabelInfo, "field 'infoLabelBg'");
    target.infoIconIv = Utils.findRequiredViewAsType(source, R.id.ivDeliveryLabelInfo, "field 'infoIconIv'", ImageView.class);
    target.infoNameTv = Utils.findRequiredViewAsType(source, R.id.tvDeliveryLabelName, "field 'infoNameTv'", TextView.class);
    target.infoDescTv = Utils.findRequiredViewAsType(source, R.id.tvDeliveryLabelDesc, "field 'infoDescTv'", HKTVTextView.class);
    // These last two fields are the multi-label container and its name text. The bind code in
    // DeliveryLabelAdapter shows these for labels that have no icon URL.
    target.infoMultiLabelBg = Utils.findRequiredView(source, R.id.llMultiDeliveryLabelInfo, "field 'infoMultiLabelBg'");
    target.infoMultiNameTv = Utils.findRequiredViewAsType(source, R.id.tvMultiDeliveryLabelName, "field 'infoMultiNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveryLabelAdapter.DeliveryLabelViewHolder target = this.target;
    // A second unbind() call fails fast instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the holder is no longer
    // reachable from this object.
    this.target = null;

    target.infoLabelBg = null;
    target.infoIconIv = null;
    target.infoNameTv = null;
    target.infoDescTv = null;
    target.infoMultiLabelBg = null;
    target.infoMultiNameTv = null;
  }
}
