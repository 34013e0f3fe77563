/*
 * Connects a TakeawayDeliveryAddressMapFragment to its map, back button, search input, address
 * list and two clickable views. Taps on the location button go through a debouncing listener to
 * onCurrentLocationClick, and taps on the add-address layout go to onAddAddressClick. Both
 * clickable views are also kept in this object, so unbind can null the seven fragment fields and
 * then detach the two listeners. unbind may run only once.
 */
package com.talterio.android.hktvmall.ui.fragments.takeaway;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class TakeawayDeliveryAddressMapFragment_ViewBinding implements Unbinder {
  private TakeawayDeliveryAddressMapFragment target;

  /**
   * Kept separately from the fragment's field because unbind nulls that field before removing this
   * view's listener.
   */
  private View viewMyLocation;

  private View viewAddAddress;

  public TakeawayDeliveryAddressMapFragment_ViewBinding(
      final TakeawayDeliveryAddressMapFragment target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.deliveryAddressMapView, "field 'mMapView'", MapView.class);
    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    View view;
    // The description names both the field and the method, so a missing btnMyLocation reports both
    // in the exception message.
    view = Utils.findRequiredView(source, R.id.btnMyLocation, "field 'mMyLocationButton' and method 'onCurrentLocationClick'");
    target.mMyLocationButton = Utils.castView(view, R.id.btnMyLocation, "field 'mMyLocationButton'", ImageButton.class);
    viewMyLocation = view;
    // DebouncingOnClickListener drops taps that arrive in rapid succession before calling doClick,
    // so a quick double tap does not run the fragment handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCurrentLocationClick();
      }
    });
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.searchInput, "field 'mSearchInput'", EditText.class);
    // view is reused for the second clickable lookup; its first value is already saved in
    // viewMyLocation.
    view = Utils.findRequiredView(source, R.id.addAddress, "field 'mAddAddressLayout' and method 'onAddAddressClick'");
    target.mAddAddressLayout = Utils.castView(view, R.id.addAddress, "field 'mAddAddressLayout'", LinearLayout.class);
    viewAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAddressClick();
      }
    });
    target.mSearchAddressList = Utils.findRequiredViewAsType(source, R.id.lvSearchAddress, "field 'mSearchAddressList'", ListView.class);
    target.tvAddAddress = Utils.findRequiredViewAsType(source, R.id.tvAddAddress, "field 'tvAddAddress'", HKTVTextView.class);
  }

  @Override
  public void unbind() {
    TakeawayDeliveryAddressMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mOverlayBackButton = null;
    target.mMyLocationButton = null;
    target.mSearchInput = null;
    target.mAddAddressLayout = null;
    target.mSearchAddressList = null;
    target.tvAddAddress = null;

    // Listeners are removed only after the fields are nulled. Both saved views are still non-null
    // here, because the constructor always sets them and the null check above lets this method run
    // only once.
    viewMyLocation.setOnClickListener(null);
    viewMyLocation = null;
    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
  }
}
