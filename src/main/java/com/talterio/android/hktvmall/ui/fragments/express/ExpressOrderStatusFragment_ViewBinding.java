/*
 * Assigns each of ExpressOrderStatusFragment's sixteen view fields from the inflated layout by id,
 * and unbind sets all sixteen back to null. No listeners are attached, so unbind has only fields
 * to clear. The fragment can use these fields only between construction and unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.listview.ExpressBottomSheetListView;

public class ExpressOrderStatusFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses that to refuse a second call.
   */
  private ExpressOrderStatusFragment target;

  /**
   * The source must be the root that holds every id below; a missing id or a view of the wrong
   * class throws an exception naming the field.
   */
  public ExpressOrderStatusFragment_ViewBinding(ExpressOrderStatusFragment target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.orderStatusMapView, "field 'mMapView'", MapView.class);
    // The layout's view for this id must be an ExpressBottomSheetListView or a subclass, or the
    // cast check fails.
    target.lvOrderDetails = Utils.findRequiredViewAsType(source, R.id.lvOrderDetails, "field 'lvOrderDetails'", ExpressBottomSheetListView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvEstimateTimeLabel = Utils.findRequiredViewAsType(source, R.id.tvEstimateTimeLabel, "field 'tvEstimateTimeLabel'", TextView.class);
    target.tvEstimateTime = Utils.findRequiredViewAsType(source, R.id.tvEstimateTime, "field 'tvEstimateTime'", TextView.class);
    target.tvStatusMessage = Utils.findRequiredViewAsType(source, R.id.tvStatusMessage, "field 'tvStatusMessage'", TextView.class);
    target.ivDeliveryStatus = Utils.findRequiredViewAsType(source, R.id.ivDeliveryStatus, "field 'ivDeliveryStatus'", ImageView.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.ivExpand, "field 'ivExpand'", ImageView.class);
    // This one is a plain ListView, unlike lvOrderDetails above.
    target.lvStatus = Utils.findRequiredViewAsType(source, R.id.lvStatus, "field 'lvStatus'", ListView.class);
    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlOrderStatus = Utils.findRequiredViewAsType(source, R.id.rlOrderStatus, "field 'rlOrderStatus'", RelativeLayout.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rlStatus, "field 'rlStatus'", RelativeLayout.class);
    target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rlTitlebar, "field 'rlTitlebar'", RelativeLayout.class);
    target.rlCourierMarker = Utils.findRequiredViewAsType(source, R.id.rlCourierMarker, "field 'rlCourierMarker'", RelativeLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpressOrderStatusFragment target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the fragment before clearing the fields.
    this.target = null;

    // Nulling each field drops the fragment's references to views of the discarded layout; a field
    // added to the constructor also needs a line here.
    target.mMapView = null;
    target.lvOrderDetails = null;
    target.tvStatus = null;
    target.tvEstimateTimeLabel = null;
    target.tvEstimateTime = null;
    target.tvStatusMessage = null;
    target.ivDeliveryStatus = null;
    target.ivExpand = null;
    target.lvStatus = null;
    target.mOverlayBackButton = null;
    target.tvTitle = null;
    target.rlOrderStatus = null;
    target.rlStatus = null;
    target.rlTitlebar = null;
    target.rlCourierMarker = null;
    target.tvDistance = null;
  }
}
