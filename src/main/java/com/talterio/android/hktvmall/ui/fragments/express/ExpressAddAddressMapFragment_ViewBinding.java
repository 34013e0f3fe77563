/*
 * Assigns ExpressAddAddressMapFragment's view fields from the inflated layout by id. It also wires
 * the my-location button and the next label to the fragment's click methods through debouncing
 * listeners. The constructor needs the inflated root as source. unbind clears every field and both
 * listeners, and it can run only once.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ExpressAddAddressMapFragment_ViewBinding implements Unbinder {
  /**
   * A non-null target marks the bindings as live; unbind sets it to null.
   */
  private ExpressAddAddressMapFragment target;

  /**
   * The view reference is kept so unbind can remove its click listener.
   */
  private View btnMyLocationView;

  private View tvNextView;

  public ExpressAddAddressMapFragment_ViewBinding(final ExpressAddAddressMapFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not the given class; the quoted text names the
    // field in that error.
    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.deliveryAddressMapView, "field 'mMapView'", MapView.class);
    View view;
    // Looked up once as a plain View, so the same reference fills the field, is kept for unbind
    // and receives the listener.
    view = Utils.findRequiredView(source, R.id.btnMyLocation, "field 'mMyLocationButton' and method 'onCurrentLocationClick'");
    target.mMyLocationButton = Utils.castView(view, R.id.btnMyLocation, "field 'mMyLocationButton'", ImageButton.class);
    btnMyLocationView = view;
    // The debouncing listener drops a click that follows too quickly after a handled one, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentLocationClick();
      }
    });
    target.tvSearchInput = Utils.findRequiredViewAsType(source, R.id.tvSearchInput, "field 'tvSearchInput'", HKTVTextView.class);
    target.tvStreet = Utils.findRequiredViewAsType(source, R.id.tvStreet, "field 'tvStreet'", HKTVTextView.class);
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tvDistrict, "field 'tvDistrict'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onNextClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", HKTVTextView.class);
    tvNextView = view;
    // Debounced the same way, so a double tap calls onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.ivMovingMarker = Utils.findRequiredViewAsType(source, R.id.ivMovingMarker, "field 'ivMovingMarker'", ImageView.class);
    target.rlIdleMarker = Utils.findRequiredViewAsType(source, R.id.rlIdleMarker, "field 'rlIdleMarker'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExpressAddAddressMapFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverlayBackButton = null;
    target.mMapView = null;
    target.mMyLocationButton = null;
    target.tvSearchInput = null;
    target.tvStreet = null;
    target.tvDistrict = null;
    target.tvNext = null;
    target.ivMovingMarker = null;
    target.rlIdleMarker = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // handlers.
    btnMyLocationView.setOnClickListener(null);
    btnMyLocationView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
