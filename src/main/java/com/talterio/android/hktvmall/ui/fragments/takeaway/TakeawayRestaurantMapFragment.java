/*
 * Shows takeaway restaurants as clustered markers on a Google map, with a swipeable pager of
 * restaurant cards beneath. The Action set before the map is ready picks the mode: search centres
 * on mInitialLatLng, queries an Algolia index within 1500 m and turns the valid hits into cluster
 * items, while any other value (display or null) shows the single restaurant given to
 * setTargetDisplayRestaurant. Tapping a marker or cluster fills the pager, and tapping a card
 * hands its restaurant to the Listener and presses the overlay back button. The my-location button
 * checks permissions and location providers, asks for one high-accuracy fix under a timeout, then
 * moves the camera to the last known location.
 */
package com.talterio.android.hktvmall.ui.fragments.takeaway;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.algolia.search.saas.AbstractQuery;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.Query;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.Iterables;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.RestaurantHitsItem;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.TakeawayRestaurantViewpagerAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Fragment for show restaurant map with multiple markers
 * <p>
 */

public class TakeawayRestaurantMapFragment extends HKTVInternetFragment {
    private final String TAG = TakeawayRestaurantMapFragment.class.getSimpleName();
    private final String GA_SCREEN_NAME = "Takeaway_restaurant_map";

    View rootView;
    @BindView(R.id.vpRestaurantDetails)
    protected ViewPager mRestaurantDetails;
    @BindView(R.id.searchAreaLayout)
    protected RelativeLayout mSearchAreaLayout;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.restaurantMapView)
    protected MapView mMapView;
    @BindView(R.id.noRestaurantLayout)
    protected LinearLayout mNoRestaurant;
    @BindView(R.id.tvNoRestaurantTitle)
    protected HKTVTextView mNoRestaurantTitle;
    @BindView(R.id.tvNoRestaurantMessage)
    protected HKTVTextView mNoRestaurantMessage;
    @BindView(R.id.tvSearchArea)
    protected HKTVTextView mSearchArea;
    @BindView(R.id.btnMyLocation)
    protected ImageButton mMyLocationButton;

    /**
     * Fallback position, used when setInitialLatLng receives coordinates out of range and when
     * reading the last location fails.
     */
    private final LatLng mDefaultLocation = new LatLng(22.312065258583974, 114.17470572100777);

    /**
     * Current restaurant, written by pager scrolling and by marker and cluster taps.
     */
    private RestaurantHitsItem mSelectedRestaurant;
    private Listener mListener;

    /**
     * Created in the constructor; searchRestaurant silently does nothing while it is null.
     */
    private AlgoliaUtils mAlgoliaUtils;
    /**
     * Null until onMapReady runs, so onSearchAreaClick uses it as the sign that the map and
     * googleMap are ready.
     */
    private ClusterManager<MarkerClusterItem> mClusterManager;

    /**
     * The fragment's own client, used only to read the last location; updates are requested
     * through the application singleton's client instead.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;

    private Location mLastKnownLocation;

    private TakeawayRestaurantViewpagerAdapter mAdapter;

    /**
     * Read once in onMapReady: only Action.search runs a search, and any other value, null
     * included, takes the display path.
     */
    private Action mAction;

    /**
     * Camera target and search centre in search mode; it has to be set before onMapReady runs, as
     * it is read there with no null check.
     */
    private LatLng mInitialLatLng;
    /**
     * Zoom used for every camera jump in this class; CLUSTER_UNCLUT_LEVEL is the zoom at and above
     * which the renderer stops grouping markers.
     */
    private static final float DEFAULT_ZOOM = 16;
    private static final float CLUSTER_UNCLUT_LEVEL = 14;

    /**
     * Item whose marker carries the selected icon; compared by reference, so items recreated after
     * a new search never match it.
     */
    private MarkerClusterItem mLastMarkerClusterItem;

    /**
     * Starts at 0 and changes only on camera moves, so until the first move the renderer treats
     * the map as zoomed out and clusters of five or more are grouped.
     */
    private float mCurrentZoomLevel;

    private LocationRequest mLocationRequest;

    private LocationCallback mLocationCallback;

    private RestaurantHitsItem mTargetDisplayRestaurant;

    /**
     * No-arg Handler, so it posts to the looper of the thread that constructs the fragment; it
     * only carries the location timeout runnable.
     */
    private Handler mInternalHandler;

    private TakeawayRestaurantMapFragment mFragment;

    /**
     * Null until onMapReady; methods that use it directly run only from map callbacks or after the
     * cluster manager exists.
     */
    private GoogleMap googleMap;

    /**
     * Shared by the runtime permission prompt and the app-settings screen opened from the
     * explanation dialog.
     */
    private static final int PERMISSION_REQ_CODE_GOTO_RESTAURANT_MAP = 400;

    @Override
    public String getGAScreenName() {
        // Returns no screen name; the click event in onCurrentLicationClick passes this value
        // through as it is.
        return null;
    }

    public TakeawayRestaurantMapFragment() {
        // Zoom 0 lets the first onSearchAreaClick animate to DEFAULT_ZOOM if the camera never
        // moved.
        mCurrentZoomLevel = 0;
        mInternalHandler = new Handler();
        mAlgoliaUtils = AlgoliaUtils.initialize();
    }

    @OnClick(R.id.btnMyLocation)
    protected void onCurrentLicationClick() {
        // Can return early without a fix (permission missing, providers off or a request in
        // flight); the event below is still sent either way.
        requestCurrentLocation();
        GTMUtils.pingEvent(getActivity(), getGAScreenName(), "Map", "Click_My_Location_Success", 0);
    }

    @OnClick(R.id.searchAreaLayout)
    protected void onSearchAreaClick() {
        // Acts only after onMapReady, since the cluster manager is created there.
        if (mClusterManager != null) {
            // Clearing and re-clustering removes the old restaurant markers before the new results
            // arrive.
            mClusterManager.clearItems();
            mClusterManager.cluster();

            mRestaurantDetails.setVisibility(View.GONE);
            LatLng centerLatLng = googleMap.getCameraPosition().target;
            // Zooms in only when the map is wider than DEFAULT_ZOOM: at zoom 12 the camera
            // animates to 16 around the same centre, while at 17 it stays put.
            if (mCurrentZoomLevel < DEFAULT_ZOOM) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, DEFAULT_ZOOM));
            }
            // Searches around the centre read before the animation, which is the same point the
            // animation targets.
            searchRestaurant(centerLatLng);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound the views, so these fields are non-null here.
        mSearchArea.setText(getString(R.string.takeaway_search_area));
        mNoRestaurantTitle.setText(getString(R.string.takeaway_no_restaurant_title));
        mNoRestaurantMessage.setText(getString(R.string.takeaway_no_restaurant_message));

        // The pager adapter must exist before the map is set up, since display mode fills the
        // pager from onMapReady.
        initViewPager();
        initialMap();
    }

    /**
     * Creates the card adapter and keeps mSelectedRestaurant in step with swiping.
     */
    private void initViewPager() {
        mAdapter = new TakeawayRestaurantViewpagerAdapter(getActivity());
        mAdapter.setListener(new TakeawayRestaurantViewpagerAdapter.Listener() {
            @Override
            public void onItemClick(RestaurantHitsItem item) {
                // With no listener set, tapping a card does nothing, not even closing the screen.
                if (mListener != null) {
                    mListener.onComplete(item);
                    // Closes this screen through the overlay back button once the choice has been
                    // handed over.
                    mOverlayBackButton.performClick();
                }
            }
        });

        mRestaurantDetails.setAdapter(mAdapter);

        mRestaurantDetails.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // During a scroll, i is the leftmost visible page, so the selection follows the
                // card being dragged from.
                mSelectedRestaurant = mAdapter.getItem(i).mItem;
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    /**
     * Lower bounds are inclusive and upper bounds exclusive: (22.3, 114.2) passes, but latitude 90
     * or longitude 180 fails.
     */
    private boolean isLatLngValid(double latitude, double longitude) {
        boolean isValidLatitude  = (-90 <= latitude  && latitude  < 90);
        boolean isValidLongitude = (-180 <= longitude && longitude < 180);
        return isValidLatitude && isValidLongitude;
    }

    public void setInitialLatLng(Double latitude, Double longitude) {
        // Out-of-range input does not fail; it quietly becomes mDefaultLocation, e.g. (95, 10)
        // centres the search there.
        if (isLatLngValid(latitude, longitude)) {
            mInitialLatLng = new LatLng(latitude, longitude);
        } else {
            mInitialLatLng = mDefaultLocation;
        }
    }

    /**
     * Display-mode restaurant; if it stays null, addMarker returns at once and the map shows no
     * restaurant.
     */
    public void setTargetDisplayRestaurant(RestaurantHitsItem item) {
        mTargetDisplayRestaurant = item;
    }

    public void setAction(Action action) {
        mAction = action;
    }

    private void initialMap() {
        // Nothing is set up if the view was not bound, and the map view then stays in its initial
        // visibility.
        if (mMapView == null) return;

        try {
            // Initialise the MapView
            MapsInitializer.initialize(getActivity().getApplicationContext());

            // The map arrives asynchronously, so everything that needs googleMap happens inside
            // onMapReady.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap cgoogleMap) {
                    // Skips setup when the fragment was detached before the map became ready.
                    if (getActivity() == null) return;

                    googleMap = cgoogleMap;

                    // customise map
                    googleMap.setMapStyle(new MapStyleOptions(getResources().getString(R.string.thankful_map_style)));

                    mClusterManager = new ClusterManager<MarkerClusterItem>(getActivity(), googleMap);

                    // The info-window adapter goes on the marker collection that holds the
                    // individual restaurant markers.
                    mClusterManager.getMarkerCollection().setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity().getLayoutInflater()));

                    // Can show a permission or location-settings dialog while the map is being set
                    // up.
                    updateLocationUI();

                    // Click listeners and renderer must be installed before any items are added
                    // and clustered below.
                    setupClusterManager();

                    // Re-clusters each time the camera stops, which is when a changed zoom takes
                    // effect on grouping.
                    googleMap.setOnCameraIdleListener(mClusterManager);
                    // The marker manager forwards info-window requests to the collection a marker
                    // belongs to, so the adapter set just above draws the window.
                    googleMap.setInfoWindowAdapter((GoogleMap.InfoWindowAdapter) mClusterManager.getMarkerManager());

                    googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                        @Override
                        public void onCameraMove() {
                            // Records zoom for the renderer's grouping rule and for the zoom-in
                            // check in onSearchAreaClick.
                            mCurrentZoomLevel = googleMap.getCameraPosition().zoom;
                        }
                    });

                    if (mAction == Action.search) {
                        // Moves without animation so the first search and the camera share the
                        // same centre.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mInitialLatLng, DEFAULT_ZOOM));

                        searchRestaurant(mInitialLatLng);

                        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                // Map taps only recentre at DEFAULT_ZOOM; the search-area button
                                // must be pressed to search the new spot.
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
                            }
                        });
                    } else {
                        // Display mode hides the search-area button, so no new searches can start.
                        mSearchAreaLayout.setVisibility(View.GONE);
                        addMarker(mTargetDisplayRestaurant);
                    }

                    mMapView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every marker on the map, restaurant markers drawn by the cluster manager included,
     * then adds one plain marker at the search centre.
     */
    private void addUserLocationMarker(LatLng latLng) {
        MarkerOptions myLocationMarker = new MarkerOptions();
        myLocationMarker.position(latLng);
        myLocationMarker.draggable(false);
        googleMap.clear();
        googleMap.addMarker(myLocationMarker);
    }

    private void setClusterManagerClickListener() {
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MarkerClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<MarkerClusterItem> cluster) {
                // All restaurants in the tapped cluster become pager cards, in the cluster's
                // iteration order.
                Collection<MarkerClusterItem> markerList = cluster.getItems();
                List<String> restaurantNameArrayList = new ArrayList<>();

                for (MarkerClusterItem item : markerList) {
                    restaurantNameArrayList.add(item.getTitle());
                }

                // The renderer installed in setRenderer is a MarkerClusterRenderer, so this cast
                // holds; getMarker returns null for an item currently drawn inside a cluster.
                DefaultClusterRenderer<MarkerClusterItem> renderer = (MarkerClusterRenderer<MarkerClusterItem>) mClusterManager.getRenderer();
                if (mLastMarkerClusterItem != null && renderer.getMarker(mLastMarkerClusterItem) != null) {
                    renderer.getMarker(mLastMarkerClusterItem).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_shop_pindim_unselect));
                }

                // The first card is selected, matching the pager being reset to page 0 in
                // updateViewPagerData.
                if (markerList.size() > 0) {
                    mSelectedRestaurant = Iterables.get(markerList, 0).mItem;
                }

                updateViewPagerData(new ArrayList<>(markerList));

                // Pans to the cluster centre without changing zoom; the callbacks are empty.
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(cluster.getPosition()), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

                // Returning true consumes the tap, so the library's default handling of the click
                // is skipped.
                return true;
            }
        });

        mClusterManager
                .setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MarkerClusterItem>() {
                    @Override
                    public boolean onClusterItemClick(MarkerClusterItem item) {
                        // Keeps the zoom at least DEFAULT_ZOOM: current zoom 12 becomes 16, and 18
                        // stays 18.
                        float zoom = DEFAULT_ZOOM;
                        if (googleMap.getCameraPosition().zoom > DEFAULT_ZOOM) {
                            zoom = googleMap.getCameraPosition().zoom;
                        }
                        CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
                        cameraPositionBuilder.target(item.getPosition());
                        cameraPositionBuilder.zoom(zoom);
                        CameraPosition cameraPosition = cameraPositionBuilder.build();
                        try {
                            DefaultClusterRenderer<MarkerClusterItem> renderer = (MarkerClusterRenderer<MarkerClusterItem>) mClusterManager.getRenderer();
                            // Resets the previous selection to the dimmed icon before marking the
                            // new one.
                            if (mLastMarkerClusterItem != null && renderer.getMarker(mLastMarkerClusterItem) != null) {
                                renderer.getMarker(mLastMarkerClusterItem).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_shop_pindim_unselect));
                            }
                            // Stored before the icons change so a later re-render keeps the
                            // selected icon, via onBeforeClusterItemRendered.
                            mLastMarkerClusterItem = item;
                            mSelectedRestaurant = item.mItem;

                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            renderer.getMarker(item).showInfoWindow();
                            renderer.getMarker(item).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_shop_pindim_selected));

                            // Only the tapped restaurant is shown in the pager.
                            updateViewPagerData(Arrays.asList(item));

                        } catch (ClassCastException e) {

                        }

                        return true;
                    }
                });
    }

    /**
     * Opens this app's system settings page, from where the user can grant location access by
     * hand.
     */
    protected void goToPermission() {
        try {
            Intent appDetailIntent = new Intent();
            appDetailIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appDetailIntent.addCategory(Intent.CATEGORY_DEFAULT);
            appDetailIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            appDetailIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(appDetailIntent, PERMISSION_REQ_CODE_GOTO_RESTAURANT_MAP);
        } catch (Exception e) {
            // Failures, such as no activity to resolve the intent, are only logged.
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    /**
     * The provider check runs only when the permissions are already held, so at most one kind of
     * prompt appears per call; true means permission plus GPS or network provider on.
     */
    public boolean grantDeviceGPSPermission() {
        return permissionGranted(PERMISSION_REQ_CODE_GOTO_RESTAURANT_MAP) && getDeviceLocationPermission();
    }

    /**
     * Returns true only when fine and coarse location are both granted already; otherwise it
     * starts a prompt and returns false, because the answer arrives later.
     */
    private boolean permissionGranted(int requestCode) {
        final String PermissionGPS = Manifest.permission.ACCESS_FINE_LOCATION;
        final String PermissionNetwork = Manifest.permission.ACCESS_COARSE_LOCATION;
        String[] permissions = PermissionUtils.missingPermissions(getActivity(), PermissionGPS, PermissionNetwork);
        // Null or empty means nothing is missing.
        if (permissions == null || permissions.length == 0) return true;

        // When the system says an explanation is due, a dialog leads to the app settings page
        // instead of asking the system directly.
        if (PermissionUtils.needToShowExplain(getActivity(), permissions).length != 0)
        {
            // Never stacks a second dialog over one already showing.
            if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(), getString(R.string.takeaway_grant_location_permission), getString(R.string.takeaway_grant_location_later), getString(R.string.takeaway_grant_location_confirm), false, false,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YesNoHUD.hide();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                goToPermission();
                                YesNoHUD.hide();
                            }
                        });
            }

            return false;
        }
        else
        {
            // The result comes back through the activity with this request code, so this call
            // still reports false.
            PermissionUtils.askForSystemPermissions(getActivity(), requestCode, permissions);
            return false;
        }
    }

    private void updateLocationUI() {
        if (googleMap == null) {
            return;
        }
        // The built-in button stays off because btnMyLocation provides the same action.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        try {
            // Enables the location dot only when permission is held and a provider is on;
            // otherwise any stored location is dropped.
            if (grantDeviceGPSPermission()) {
                googleMap.setMyLocationEnabled(true);
            } else {
                googleMap.setMyLocationEnabled(false);
                mLastKnownLocation = null;
            }
        } catch (SecurityException e) {
        }
    }

    /**
     * Despite its name this checks location providers, not permissions: true when GPS or network
     * location is on.
     */
    private boolean getDeviceLocationPermission() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean bGpsEnabled = false;
        // Each provider is checked in its own try, so an exception counts as that provider being
        // off.
        try {
            bGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        boolean bNetWorkoEnabled = false;
        try {
            bNetWorkoEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // With both providers off, a dialog offers the system location settings and false is
        // returned.
        if (!bGpsEnabled && !bNetWorkoEnabled) {
            if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(),
                        getString(R.string.thankful_game_2020_device_permission),
                        getString(R.string._common_button_cancel),
                        getString(R.string._common_button_ok), false, false,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                YesNoHUD.hide();
                            }
                        });
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Gets one fresh fix: asks for a single high-accuracy update, and a watchdog fires if none
     * comes within the expiry.
     */
    private void requestCurrentLocation() {
        if (!grantDeviceGPSPermission()) {
            return;
        }
        // Ignores taps while a request is already waiting for its result or its timeout.
        if (mUpdatingCurrentLocation) {
            return;
        }

        try {
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(2000L);
            mLocationRequest.setFastestInterval(2500L);
            // Three seconds to expiry, with setNumUpdates(1) ending the request after the first
            // fix.
            mLocationRequest.setExpirationDuration(3000L);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setNumUpdates(1);
            // The watchdog runs at 3100 ms, 100 ms after the request expires, so it fires only
            // when no result arrived.
            mInternalHandler.postDelayed(mExpiredRunnable, 3000 + 100);
            mUpdatingCurrentLocation = true;
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // On a result, clears the flag, cancels the watchdog and unregisters before
                    // reading the location.
                    mUpdatingCurrentLocation = false;
                    mInternalHandler.removeCallbacks(mExpiredRunnable);
                    HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(this);
                    // Reads the last known location, which by now holds the fix just delivered,
                    // and moves the camera there.
                    getDeviceLocation();
                }
            };
            // A null looper means results are delivered on the calling thread's looper.
            HKTVmall.getInstance().getFusedLocationProviderClient().requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        } catch (final SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * True from a started request until its result or its timeout; it blocks a second request.
     */
    private boolean mUpdatingCurrentLocation;
    // Runs when no location update arrived in time
    private final Runnable mExpiredRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag lets the user retry with the button.
            mUpdatingCurrentLocation = false;

            alertRequestHighAccurcy();
        }
    };

    /**
     * Despite the variable name it checks the network provider; when that is off it offers the
     * location settings and returns false, otherwise true with no dialog.
     */
    private boolean alertRequestHighAccurcy() {
        boolean bGpsEnabled = false;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            bGpsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        if (!bGpsEnabled) {
            if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(), getString(R.string.thankful_game_2020_low_gps_signal_device_permission),
                        getString(R.string.thankful_game_2020_low_gps_signal_no),
                        getString(R.string.thankful_game_2020_low_gps_signal_yes), false, false,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                YesNoHUD.hide();
                            }
                        });
            }
            return false;
        } else {
            return true;
        }
    }

    private void getDeviceLocation() {
        try {
            // Rechecks permission because this can run long after the request started.
            if (grantDeviceGPSPermission()) {
                if (getActivity() == null) return;

                final Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                // Binding the listener to the activity removes it when that activity stops.
                locationResult.addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        try {
                            if (task.isSuccessful()) {
                                mLastKnownLocation = task.getResult();

                                // A successful task can still hold a null location; the camera
                                // then stays where it is.
                                if (mLastKnownLocation != null) {
                                    LatLng currentLocation = new LatLng(mLastKnownLocation.getLatitude(),
                                            mLastKnownLocation.getLongitude());
                                    CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
                                    cameraPositionBuilder.target(currentLocation);
                                    cameraPositionBuilder.zoom(DEFAULT_ZOOM);
                                    CameraPosition cameraPosition = cameraPositionBuilder.build();
                                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                }
                            } else {
                                // When the task fails, the camera jumps to the fallback position
                                // and the built-in button stays off.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                            }
                        } catch (final Exception ex) {
                        }
                    }
                });
            }
        } catch (final SecurityException e) {
        }
    }

    /**
     * Listeners first, then marker taps are routed to the cluster manager so it can dispatch them
     * to the item and cluster listeners, then the custom renderer.
     */
    private void setupClusterManager() {
        setClusterManagerClickListener();

        googleMap.setOnMarkerClickListener(mClusterManager);

        setRenderer();
    }

    private void setRenderer() {
        // Kept in a field; the click listeners still fetch it through getRenderer.
        mClusterRenderer = new MarkerClusterRenderer<MarkerClusterItem>(getActivity(), googleMap, mClusterManager);

        mClusterManager.setRenderer(mClusterRenderer);
    }

    private MarkerClusterRenderer<MarkerClusterItem> mClusterRenderer;

    /**
     * Turns the latest search hits into cluster items; the pager stays hidden until a marker or
     * cluster is tapped.
     */
    private void addMarkerFromDataSource() {
        if (mResult == null) {
            return;
        }

        for (RestaurantHitsItem item : mResult) {
            // Hits without a location are skipped, since an item's position comes from it.
            if (item.getGeoloc() != null) {
                MarkerClusterItem markerClusterItem = new MarkerClusterItem(item);
                mClusterManager.addItem(markerClusterItem);
            }
        }

        // A single cluster pass after all items are added, rather than one per item.
        mClusterManager.cluster();
    }

    /**
     * Display-mode path: one marker, one card and an instant camera move; the item must carry a
     * location, as it is read without a check.
     */
    private void addMarker(RestaurantHitsItem item) {
        if (item == null) {
            return;
        }

        double latitude = item.getGeoloc().getLat();
        double longitude = item.getGeoloc().getLng();

        LatLng logLat = new LatLng(latitude, longitude);
        MarkerClusterItem markerClusterItem = new MarkerClusterItem(item);
        // In display mode the renderer then shows this marker's info window and selected icon once
        // it is drawn.
        mClusterManager.addItem(markerClusterItem);
        mClusterManager.cluster();

        updateViewPagerData(Collections.singletonList(markerClusterItem));

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(logLat, DEFAULT_ZOOM));
    }

    /**
     * Loads cards into the pager and shows the pager or the no-restaurant panel, never both.
     */
    private void updateViewPagerData(List<MarkerClusterItem> markerClusterItem) {
        mAdapter.setData(markerClusterItem);

        // An empty list shows the no-restaurant message, e.g. after a search with no usable hits.
        if (markerClusterItem.isEmpty()) {
            mRestaurantDetails.setVisibility(View.GONE);
            mNoRestaurant.setVisibility(View.VISIBLE);
        } else {
            mRestaurantDetails.setVisibility(View.VISIBLE);
            mNoRestaurant.setVisibility(View.GONE);

            // Raw pixel padding of 20 left and 100 right lets part of the next card show.
            mRestaurantDetails.setPadding(20, 0, 100, 0);
            mRestaurantDetails.setPageMargin(20);
            // Every update starts from the first card.
            mRestaurantDetails.setCurrentItem(0);
            // Replaces the previous transformer each time; with one card nothing is shifted.
            mRestaurantDetails.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View view, float position) {
                    if (mAdapter.getCount() > 1) {
                        // With two or more cards, while the last card is current every page is
                        // shifted 80 px right, so the last card does not sit against the left
                        // edge; otherwise no shift.
                        if (mRestaurantDetails.getCurrentItem() == mAdapter.getCount() - 1) {
                            view.setTranslationX((float) 80);
                        } else if (mRestaurantDetails.getCurrentItem() == 0) {
                            view.setTranslationX(0);
                        } else {
                            view.setTranslationX(0);
                        }
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_map_takeaway_restaurant, container, false);
        // Binding has to happen before onViewCreated touches the annotated views.
        ButterKnife.bind(this, rootView);

        mFragment = this;
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Lets the overlay back button act on this fragment, which the card tap relies on to close
        // the screen.
        mOverlayBackButton.setFragment(this);

        // The map view needs this call before getMapAsync, which runs later in onViewCreated.
        mMapView.onCreate(savedInstanceState);

        return rootView;
    }

    /**
     * Replaced by each search response and read by addMarkerFromDataSource.
     */
    private List<RestaurantHitsItem> mResult;

    private void searchRestaurant(LatLng latLng) {
        // Returns silently, with no message, if the Algolia helper, its client or the index name
        // is missing.
        if (mAlgoliaUtils == null) {
            return;
        }

        Client client = mAlgoliaUtils.getTakeawayClient();
        String indexName = OCCSystemConfig.TAKEAWAY_RESTAURANT_INDEX;

        if (client == null || StringUtils.isNullOrEmpty(indexName)) {
            return;
        }

        // Clears the old markers and marks the search centre before the request is sent.
        addUserLocationMarker(latLng);

        // Both panels stay hidden while waiting; an error response leaves them hidden.
        mNoRestaurant.setVisibility(View.GONE);
        mRestaurantDetails.setVisibility(View.GONE);

        // Empty query text around the centre: radius 1500 metres, no highlighting, all attributes,
        // ranking info, and at most 50 hits.
        Query query = new Query("")
                .setAroundLatLng(new AbstractQuery.LatLng(latLng.latitude, latLng.longitude))
                .setAroundRadius(Integer.valueOf(1500))
                .setAttributesToHighlight("")
                .setAttributesToRetrieve("*")
                .setGetRankingInfo(Boolean.valueOf(true))
                .setHitsPerPage(Integer.valueOf(50));

        client.getIndex(indexName).searchAsync(query, new HKTVmallCompletionHandler() {
            @Override
            protected void parseJsonObject(String response) {
                // A new list per response, so old hits never mix with new ones.
                mResult = new ArrayList<>();

                try {
                    IndiaJSONObject jsonObject = new IndiaJSONObject(response);
                    IndiaJSONArray hits = jsonObject.getJSONArray("hits");

                    for (int i = 0; i < hits.length(); ++i) {
                        String rawResponse = hits.getJSONObject(i).toString();
                        RestaurantHitsItem object = GsonUtils.get().fromJson(rawResponse, RestaurantHitsItem.class);
                        // Keeps the hit's raw JSON on the parsed object next to the mapped fields.
                        object.setRawResponse(rawResponse);
                        // Keeps only active restaurants with coordinates inside inclusive ranges,
                        // so latitude 90 or longitude 180 is accepted here.
                        if ((object.isIsActive()) &&
                            (object.getGeoloc().getLng() >= -180) &&
                            (object.getGeoloc().getLng() <= 180) &&
                            (object.getGeoloc().getLat() >= -90) &&
                            (object.getGeoloc().getLat() <= 90)) {
                                mResult.add(object);
                            }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no usable hits the no-restaurant panel is shown; otherwise markers are
                // added and the pager waits for a tap.
                if (mResult.size() > 0) {
                    addMarkerFromDataSource();
                } else {
                    updateViewPagerData(new ArrayList<>());
                }
            }

            @Override
            protected void receivedError(final Exception error) {
                // Errors are only printed; no message reaches the user.
                error.printStackTrace();
            }
        });
    }

    /**
     * The map view needs every lifecycle event forwarded to it; these overrides do that while it
     * exists.
     */
    @Override
    public void	onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timeout and stops any location request so neither calls back into a
        // destroyed fragment.
        mInternalHandler.removeCallbacks(mExpiredRunnable);
        if (mLocationCallback != null) {
            HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(mLocationCallback);
        }
        if (googleMap != null) {
            googleMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            // Set to null so the other lifecycle forwards skip the destroyed map view.
            mMapView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(bundle);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Receives the restaurant whose card the user tapped.
     */
    public interface Listener {
        void onComplete(RestaurantHitsItem selectedRestaurant);
    }

    /**
     * Adapts a search hit to the clustering library; the title doubles as the marker title and
     * info-window text.
     */
    public class MarkerClusterItem implements ClusterItem {

        private RestaurantHitsItem mItem;

        public MarkerClusterItem(RestaurantHitsItem item) {
            mItem = item;
        }

        public RestaurantHitsItem getItem() {
            return mItem;
        }

        @Override
        public LatLng getPosition() {
            // Built from the hit's location on each call; the hit must carry one.
            return new LatLng(mItem.getGeoloc().getLat(), mItem.getGeoloc().getLng());
        }

        @Override
        public String getTitle() {
            // The English name when the app language is en, otherwise getNameZh.
            return (HKTVLib.getLanguage().equalsName("en")) ? mItem.getNameEn() : mItem.getNameZh();
        }

        @Override
        public String getSnippet() {
            // Empty snippet: the custom info window shows only the title.
            return "";
        }

        @Override
        public Float getZIndex() {
            // No own z-index: the clustering library's default order is used.
            return null;
        }

    }

    /**
     * Chooses the mode in onMapReady: search runs a nearby search, display shows one given
     * restaurant.
     */
    public enum Action {
        search,
        display
    }

    /**
     * Draws the info window from a custom layout and lifts the marker icon according to how many
     * lines the name takes.
     */
    public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final LayoutInflater mInflater;

        public CustomInfoWindowAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            View infoView = mInflater.inflate(R.layout.element_takeaway_custom_info_window, null);
            TextView titleLabel = (TextView) infoView.findViewById(R.id.tvName);
            titleLabel.setText(marker.getTitle());

            // sin(-π) is about 0, giving x = 0.5, the horizontal centre of the icon.
            float anchorOffsetX = (float) (Math.sin(-Math.PI) * 0.5 + 0.5);
            // cos(-π) is -1, so y = -(-0.5 - 0.5) = 1.0, the bottom edge of the icon.
            float anchorOffsetY = (float) -(Math.cos(-Math.PI) * 0.5 - 0.5);

            // Counts label lines; a one-line name keeps it at 1.
            float labelLine = 1.0f;
            // The check skips the division when line height is 0.
            if (titleLabel.getLineHeight() != 0) {
                // Adds half of each line beyond the first: height 40 px at line height 20 gives 2
                // lines, so 1 + (2 - 1) / 2 = 1.5.
                labelLine += ((getHeightOfView(titleLabel) / titleLabel.getLineHeight()) - labelLine) / 2;
            }

            marker.setAnchor(anchorOffsetX, anchorOffsetY + labelLine);

            return infoView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Used only when getInfoWindow returns null, and it never does here.
            return null;
        }

        private float getHeightOfView (View view) {
            // Measure specs of 0 mean unspecified, so this yields the view's natural height.
            view.measure(0, 0);
            return view.getMeasuredHeight();
        }
    }

    /**
     * Draws clusters with exact counts and one colour, groups only larger clusters while zoomed
     * out, and picks item icons from the current selection.
     */
    public class MarkerClusterRenderer<T extends MarkerClusterItem> extends DefaultClusterRenderer<T> {

        public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected int getBucket(Cluster<T> cluster) {
            // The exact size is the bucket, so no rounding down to shared buckets.
            return cluster.getSize();
        }

        @Override
        public int getColor(int bucket) {
            return Color.parseColor("#229494");
        }

        @Override
        protected String getClusterText(int bucket) {
            String title = super.getClusterText(bucket);
            // The parent appends + to larger counts; removing it shows 25 instead of 25+.
            title = title.replace("+", "");
            return title;
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
            super.onBeforeClusterRendered(cluster, markerOptions);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Groups only clusters of more than four while zoom is below 14: five items at zoom 13
            // form a cluster, at zoom 14 they show apart, and four never group.
            return cluster.getSize() > 4 && mCurrentZoomLevel < CLUSTER_UNCLUT_LEVEL;
        }

        @Override
        protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
            // Reference comparison keeps the selected icon on the tapped item when its marker is
            // rebuilt.
            if (mLastMarkerClusterItem != null && mLastMarkerClusterItem == item) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_shop_pindim_selected));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_shop_pindim_unselect));
            }
            markerOptions.title(item.getTitle());
            super.onBeforeClusterItemRendered(item, markerOptions);
        }

        @Override
        protected void onClusterItemRendered(T item, Marker marker) {
            super.onClusterItemRendered(item, marker);
            // In display mode every item marker, only the target restaurant there, opens its info
            // window with the selected icon once drawn.
            if (mAction == Action.display) {
                marker.showInfoWindow();
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_shop_pindim_selected));
            }
        }
    }
}
