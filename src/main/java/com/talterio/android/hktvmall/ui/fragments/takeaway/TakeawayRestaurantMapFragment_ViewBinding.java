/*
 * Connects a TakeawayRestaurantMapFragment to its map, back button, restaurant ViewPager,
 * search-area views and empty-result views. Taps on btnMyLocation call onCurrentLicationClick and
 * taps on the search-area layout call onSearchAreaClick, each through a debouncing listener. The
 * two tapped views are kept here so unbind can detach their listeners after nulling the nine
 * fragment fields. A second unbind throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.fragments.takeaway;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class TakeawayRestaurantMapFragment_ViewBinding implements Unbinder {
  private TakeawayRestaurantMapFragment target;

  /**
   * Saved so unbind can remove the click listener after the fragment's mMyLocationButton has been
   * cleared.
   */
  private View viewMyLocation;

  /**
   * Saved for the same reason, for the search-area layout.
   */
  private View viewSearchAreaLayout;

  public TakeawayRestaurantMapFragment_ViewBinding(final TakeawayRestaurantMapFragment target,
      View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.restaurantMapView, "field 'mMapView'", MapView.class);
    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    View view;
    // One lookup feeds both the field and the listener. castView then requires an ImageButton and
    // throws IllegalStateException for any other class.
    view = Utils.findRequiredView(source, R.id.btnMyLocation, "field 'mMyLocationButton' and method 'onCurrentLicationClick'");
    target.mMyLocationButton = Utils.castView(view, R.id.btnMyLocation, "field 'mMyLocationButton'", ImageButton.class);
    viewMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCurrentLicationClick();
      }
    });
    target.mRestaurantDetails = Utils.findRequiredViewAsType(source, R.id.vpRestaurantDetails, "field 'mRestaurantDetails'", ViewPager.class);
    // The mSearchArea text view and the mSearchAreaLayout layout are found under separate ids;
    // only the layout gets a click listener.
    target.mSearchArea = Utils.findRequiredViewAsType(source, R.id.tvSearchArea, "field 'mSearchArea'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.searchAreaLayout, "field 'mSearchAreaLayout' and method 'onSearchAreaClick'");
    target.mSearchAreaLayout = Utils.castView(view, R.id.searchAreaLayout, "field 'mSearchAreaLayout'", RelativeLayout.class);
    viewSearchAreaLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchAreaClick();
      }
    });
    // The empty-result layout and its title and message text views are bound as three independent
    // fields, each of which must exist in source.
    target.mNoRestaurant = Utils.findRequiredViewAsType(source, R.id.noRestaurantLayout, "field 'mNoRestaurant'", LinearLayout.class);
    target.mNoRestaurantTitle = Utils.findRequiredViewAsType(source, R.id.tvNoRestaurantTitle, "field 'mNoRestaurantTitle'", HKTVTextView.class);
    target.mNoRestaurantMessage = Utils.findRequiredViewAsType(source, R.id.tvNoRestaurantMessage, "field 'mNoRestaurantMessage'", HKTVTextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a repeated unbind fail at the check above rather than
    // touching fields or views again.
    TakeawayRestaurantMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mOverlayBackButton = null;
    target.mMyLocationButton = null;
    target.mRestaurantDetails = null;
    target.mSearchArea = null;
    target.mSearchAreaLayout = null;
    target.mNoRestaurant = null;
    target.mNoRestaurantTitle = null;
    target.mNoRestaurantMessage = null;

    // Detaching the listeners drops the views' references to this binding's handlers, which
    // capture the fragment.
    viewMyLocation.setOnClickListener(null);
    viewMyLocation = null;
    viewSearchAreaLayout.setOnClickListener(null);
    viewSearchAreaLayout = null;
  }
}
