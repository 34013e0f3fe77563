/*
 * Connects a list row holder of the SKU report to the views in its layout: a delivery time text, a
 * quantity text, four image views and a bottom divider, each looked up by id under source. unbind
 * nulls all seven fields and may run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuAllListAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private ReportSkuAllListAdapter.ListItemViewHolder target;

  public ReportSkuAllListAdapter$ListItemViewHolder_ViewBinding(
      ReportSkuAllListAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // A lookup throws when its id is absent or of another class, so the row layout must carry all
    // seven ids. The quoted text names the field in that error.
    target.mAllListDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tvAllListDeliveryTime, "field 'mAllListDeliveryTime'", HKTVTextView.class);
    target.mAllListSkuQuantity = Utils.findRequiredViewAsType(source, R.id.tvAllListSkuQuantity, "field 'mAllListSkuQuantity'", HKTVTextView.class);
    target.mAllListImage1 = Utils.findRequiredViewAsType(source, R.id.ivAllListImage1, "field 'mAllListImage1'", AspectRatioWidthImageView.class);
    target.mAllListImage2 = Utils.findRequiredViewAsType(source, R.id.ivAllListImage2, "field 'mAllListImage2'", AspectRatioWidthImageView.class);
    target.mAllListImage3 = Utils.findRequiredViewAsType(source, R.id.ivAllListImage3, "field 'mAllListImage3'", AspectRatioWidthImageView.class);
    target.mAllListImage4 = Utils.findRequiredViewAsType(source, R.id.ivAllListImage4, "field 'mAllListImage4'", AspectRatioWidthImageView.class);
    target.mAllListBottomDivider = Utils.findRequiredViewAsType(source, R.id.ivAllListBottomDivider, "field 'mAllListBottomDivider'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReportSkuAllListAdapter.ListItemViewHolder target = this.target;
    // A null target means unbind already ran, so the repeated call throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the holder with no view references once unbind returns.
    target.mAllListDeliveryTime = null;
    target.mAllListSkuQuantity = null;
    target.mAllListImage1 = null;
    target.mAllListImage2 = null;
    target.mAllListImage3 = null;
    target.mAllListImage4 = null;
    target.mAllListBottomDivider = null;
  }
}
