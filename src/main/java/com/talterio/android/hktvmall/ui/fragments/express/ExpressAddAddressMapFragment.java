/*
 * Lets the user choose a delivery address by panning a Google map whose center is marked by a pin.
 * Each time the camera settles, the map center is sent as a geo query to an Algolia address index.
 * The closest hit is graded by distance into one of four cases, and the case decides which address
 * object and labels are shown. A result picked on the search screen replaces the lookup result
 * directly and skips the lookup for the camera move it causes. Location permission and provider
 * checks gate both the initial centering and the my-location button, and their dialogs lead to
 * system settings. Tapping Next hands the current address and its case number to the Listener and
 * pops this fragment, while MapView lifecycle calls are forwarded from the fragment's own.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.algolia.search.saas.AbstractQuery;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.Query;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.Task;
import com.talterio.android.hktvlib.bg.objects.algolia.express.ExpressHitsItem;
import com.talterio.android.hktvlib.bg.objects.algolia.express.Geoloc;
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
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * State here is shared between the map listeners, the location callbacks and the Algolia
 * completion handler; caseNumber and nearestAddress are always assigned together and are what Next
 * reports.
 */
public class ExpressAddAddressMapFragment extends HKTVInternetFragment {

    /**
     * Root view inflated in onCreateView and returned to the framework; ButterKnife binds the
     * annotated fields below against it.
     */
    View v;

    private final String TAG = ExpressAddAddressMapFragment.class.getSimpleName();
    /**
     * Returned by getGAScreenName and passed to GTMUtils when the my-location button is tapped.
     */
    private final String GA_SCREEN_NAME = "Express_add_address_map";

    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * fragment; it schedules mExpiredRunnable as the timeout for a current-location request.
     */
    private Handler mInternalHandler;
    /**
     * Source of the Algolia client used by searchDeliveryAddress; when it or its client is null,
     * lookups are skipped silently.
     */
    private AlgoliaUtils mAlgoliaUtils;

    @BindView(R.id.deliveryAddressMapView)
    protected MapView mMapView;
    @BindView(R.id.tvDistrict)
    protected HKTVTextView tvDistrict;
    @BindView(R.id.tvSearchInput)
    protected HKTVTextView tvSearchInput;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.btnMyLocation)
    protected ImageButton mMyLocationButton;
    @BindView(R.id.tvStreet)
    protected HKTVTextView tvStreet;
    @BindView(R.id.tvNext)
    protected HKTVTextView tvNext;

    /**
     * Pin shown while the camera moves; the camera listeners swap it with rlIdleMarker on each
     * move and each stop.
     */
    @BindView(R.id.ivMovingMarker)
    protected ImageView ivMovingMarker;
    @BindView(R.id.rlIdleMarker)
    protected RelativeLayout rlIdleMarker;
    /**
     * Last zoom read in onCameraMove. It starts at 0, so until a camera move is reported, a picked
     * search result is always shown at DEFAULT_ZOOM.
     */
    private float mCurrentZoomLevel = 0.0f;
    /**
     * Set just before a picked search result moves the camera, so the following onCameraIdle does
     * not replace the picked address with a nearby-lookup result.
     */
    private boolean isSearchResultMove = false;
    /**
     * Counts address lookups. Only the response of the latest one is applied.
     */
    private int mSearchRequestId = 0;


    /**
     * Shared by the system permission request and the app-settings activity launched by
     * goToPermission.
     */
    private static final int PERMISSION_REQ_CODE_GOTO_DELIVERY_MAP = 400;
    /**
     * Zoom used when centering on the device location or on a picked result; goToDefaultLocation
     * uses the same value as a literal 16.
     */
    private static final float DEFAULT_ZOOM = 16;
    /**
     * Fallback map center used when no last known location exists, when permission or providers
     * are missing, or when setInitialLatLng gets invalid coordinates.
     */
    private final LatLng mDefaultLocation = new LatLng(22.312065258583974, 114.17470572100777);

    /**
     * True while a one-shot high-accuracy request is pending; it blocks repeated taps and is
     * cleared by the result callback or by the timeout runnable.
     */
    private boolean mUpdatingCurrentLocation = false;

    /**
     * Device location from getLastLocation or the latest location update; reset to null when
     * permission is missing and before each new request.
     */
    private Location mLastKnownLocation;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;

    private Listener mListener;
    private GoogleMap googleMap;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    private String mTargetEditAddressName;
    /**
     * Hits parsed from the latest accepted Algolia response; findNearestLocationInRange writes
     * computed distances into these items and sorts the list in place.
     */
    private List<ExpressHitsItem> result;

    /**
     * One of 1 to 4, set on every accepted lookup or picked result; it selects the text shown by
     * updateBottomViewByHitItem and is passed to Listener.onComplete.
     */
    private int caseNumber;
    /**
     * Address that Next reports; it stays null until the first lookup response or picked result,
     * and until then Next shows the please-select dialog.
     */
    private ExpressHitsItem nearestAddress;

    private static final int CASE_1_RADIUS = 100; //"0 - 100m"
    private static final int CASE_2_RADIUS = 200; //"100 - 200m"
    /**
     * Also the aroundRadius of the Algolia query, so hits farther away than this are not returned
     * at all.
     */
    private static final int CASE_4_RADIUS = 300; //"300m"

    /**
     * Self reference used by the anonymous listeners to find this fragment's container and pop it.
     */
    private ExpressAddAddressMapFragment mFragment;

    /**
     * Callback to the screen that opened the map: onComplete receives the chosen address with its
     * case number when Next is tapped, and onMapClose is called when the overlay back button is
     * tapped.
     */
    public interface Listener {
        void onComplete(ExpressHitsItem selectedAddress, int caseNumber);
        void onMapClose();
    }

    public ExpressAddAddressMapFragment() {
        // Both helpers are created here, so they exist before any view, map or location callback
        // can use them.
        mInternalHandler = new Handler();
        mAlgoliaUtils = AlgoliaUtils.initialize();
    }

    /**
     * Fires 3100 ms after requestCurrentLocation starts, 100 ms after the request's 3000 ms
     * expiration, unless a location result removes it first; it allows a new request and checks
     * whether network location is turned off.
     */
    private final Runnable mExpiredRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdatingCurrentLocation = false;
            alertRequestHighAccurcy();
        }
    };

    /**
     * Returns true when the network location provider is enabled. Otherwise it returns false and,
     * unless a YesNoHUD is already up, shows a dialog whose confirm button opens the system
     * location source settings; an exception from the provider check counts as disabled. Its only
     * caller ignores the returned value.
     */
    private boolean alertRequestHighAccurcy() {
        if (getActivity() == null) {
            return false;
        }
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean network_enabled = false;
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {
            // Do nothing
        }
        if (!network_enabled) {
            if (!YesNoHUD.IsShowing()) {

                YesNoHUD.show(getActivity(),
                        getString(R.string.thankful_game_2020_low_gps_signal_device_permission),
                        getString(R.string.thankful_game_2020_low_gps_signal_no),
                        getString(R.string.thankful_game_2020_low_gps_signal_yes),
                        false,
                        false,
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
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                YesNoHUD.hide();
                            }
                        });
            }
            return false;
        }
        return true;
    }

    /**
     * Haversine great-circle distance in meters on a sphere of radius 6371000 m. If either point
     * fails isLatLngValid it returns defaultDistance + 1, just above the caller's limit, so that
     * item sorts after in-range ones. Example: two points one degree of latitude apart give c =
     * π/180 and a distance of about 111195 m.
     */
    private double distance(double lat1, double lng1, double lat2, double lng2, int defaultDistance) {
        if (!isLatLngValid(lat1, lng1) || !isLatLngValid(lat2, lng2)) {
            return defaultDistance + 1;
        }

        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        // Narrowed to float before being returned as a double, so the result carries only float
        // precision.
        float dist = (float) (earthRadius * c);

        return Math.abs(dist);
    }

    /**
     * Latitude must lie in [-90, 90) and longitude in [-180, 180); the upper bounds are exclusive,
     * so a latitude of exactly 90 is rejected.
     */
    private boolean isLatLngValid(double lat, double lng) {
        return (-90 <= lat && lat < 90) && (-180 <= lng && lng < 180);
    }

    /**
     * Returns null for a null or empty list. Otherwise it stores each hit's real distance to (lat,
     * lng), sorts the list ascending by it, and returns the first hit only if that hit's Algolia
     * ranking geoDistance is below limit. Each later call re-sorts the same list in place.
     * Example: a first hit with geoDistance 150 gives null for limit 100 and the hit for limit
     * 200.
     */
    private ExpressHitsItem findNearestLocationInRange(double lat, double lng, int limit) {
        if (result == null || result.isEmpty()) {
            return null;
        }

        // Every hit from parseAlgoliaResponse has a geoloc, so each one gets a distance here.
        for (ExpressHitsItem item : result) {
            if (item.getGeoloc() != null) {
                double distance = distance(item.getGeoloc().getLat(), item.getGeoloc().getLng(), lat, lng, limit);
                item.setRealDistance(distance);
            }
        }

        Collections.sort(result, new Comparator<ExpressHitsItem>() {
            public int compare(ExpressHitsItem o1, ExpressHitsItem o2) {
                return Double.compare(o1.getRealDistance(), o2.getRealDistance());
            }
        });
        // The range test uses Algolia's ranking geoDistance, not the real distance computed above;
        // the sort only decides which hit is tested.
        if (result.get(0) != null) {
            if (result.get(0).getRankingInfo().getGeoDistance() < limit)
            return result.get(0);
        }
        return null;
    }

    /**
     * Returns true when the GPS or the network provider is enabled. With both off it returns false
     * and, unless a YesNoHUD is already up, shows a dialog whose OK button opens the location
     * source settings; a provider check that throws counts as off.
     */
    private boolean getDeviceLocationPermission() {
        if (getActivity() == null) {
            return false;
        }
        boolean gps_enabled = false;
        boolean network_enabled = false;
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {
            // Do nothing
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {
            // Do nothing
        }

        if (!gps_enabled && !network_enabled ) {
            if (!YesNoHUD.IsShowing()) {

                YesNoHUD.show(getActivity(),
                        getString(R.string.takeaway_device_permission),
                        getString(R.string._common_button_cancel),
                        getString(R.string._common_button_ok),
                        false,
                        false,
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
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                YesNoHUD.hide();
                            }
                        });
            }
            return false;
        }
        return true;
    }

    /**
     * Both runtime permissions and at least one enabled provider are required. Because of &&, the
     * provider check and its dialog are skipped when permission is still missing.
     */
    public boolean grantDeviceGPSPermission() {
        return permissionGranted(PERMISSION_REQ_CODE_GOTO_DELIVERY_MAP) && getDeviceLocationPermission();
    }

    /**
     * With permission and a provider, it fetches the fused client's last location. On success it
     * centers the map at DEFAULT_ZOOM on that location, or on mDefaultLocation when none is
     * cached, and starts a lookup for that point. Without permission it only moves the camera to
     * the default location. A failed task does nothing, and a SecurityException from the location
     * call is swallowed.
     */
    private void goToInitLocation () {
        try {
            if (grantDeviceGPSPermission()) {
                if (getActivity() == null) {
                    return;
                }

                if (mFusedLocationProviderClient == null) {
                    return;
                }

                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                if (locationResult == null) {
                    return;
                }
                locationResult.addOnCompleteListener(getActivity(), new com.google.android.gms.tasks.OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                         try {
                            if (task.isSuccessful()) {
                                mLastKnownLocation = task.getResult();

                                LatLng latLng = mDefaultLocation;
                                if (mLastKnownLocation != null) {
                                    latLng = new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude());
                                }


                                if (googleMap != null) {
                                    CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
                                    cameraPositionBuilder.target(latLng);
                                    cameraPositionBuilder.zoom(DEFAULT_ZOOM);

                                    CameraPosition cp = cameraPositionBuilder.build();
                                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
                                }

                                // Runs the lookup here rather than waiting for onCameraIdle; if an
                                // idle lookup also starts, mSearchRequestId keeps only the newer
                                // response.
                                searchDeliveryAddress(latLng);

                            }
                         } catch (Exception ex) {
                             ex.printStackTrace();
                         }
                    }
                });
            } else {
                goToDefaultLocation();
            }
        } catch (SecurityException e)  {
            // Do nothing
        }
    }

    /**
     * Opens this app's system details screen so the user can grant location after a denial, using
     * the same request code as the permission request; any failure is only logged.
     */
    protected void goToPermission() {
        if (getActivity() == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, PERMISSION_REQ_CODE_GOTO_DELIVERY_MAP);

        } catch (Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds the layout, creates the fused location client from the activity, and
        // wires the back and search controls; the map itself is set up later in onViewCreated.
        v = inflater.inflate(R.layout.fragment_express_add_address_map, container, false);
        ButterKnife.bind(this, v);
        mFragment = this;
        if (getActivity() != null) {
            mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getActivity());
        }

        // Back notifies the listener first and then pops this fragment from its container; if the
        // fragment manager or container cannot be found, it stops after the notification.
        if (mOverlayBackButton != null) {
            mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onMapClose();
                    }

                    FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(mFragment);
                    if (mFragment.getFragmentManager() == null || fragmentBundle == null || fragmentBundle.getContainer() == null) {
                        return;
                    }
                    FragmentUtils.backPressed(mFragment.getFragmentManager(), fragmentBundle.getContainer());
                }
            });
        }

        if (mMapView != null) {
            // MapView must receive onCreate with the saved state before getMapAsync and the other
            // forwarded lifecycle calls.
            mMapView.onCreate(savedInstanceState);
        }

        // Opens the address search screen over the logon container with slide animations; the
        // chosen hit becomes the current address with case 1, and the map is recentered on it.
        tvSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpressSearchAddressFragment fragment = new ExpressSearchAddressFragment();
                fragment.setmListener(new ExpressSearchAddressFragment.Listener() {
                    @Override
                    public void onComplete(ExpressHitsItem item) {
                        // Bumping the id makes any in-flight lookup response stale, so that
                        // response cannot overwrite the picked address.
                        mSearchRequestId++;
                        nearestAddress = item;
                        caseNumber = 1;
                        if (item.getGeoloc() != null && googleMap != null) {
                            LatLng latLng = new LatLng(item.getGeoloc().getLat(), item.getGeoloc().getLng());
                            // Set only when the camera actually moves; if the item has no geoloc
                            // or the map is not ready, the next idle lookup runs as usual.
                            isSearchResultMove = true;
                            // Zooms in to DEFAULT_ZOOM only when the user is zoomed out further;
                            // otherwise only the center changes. Example: at zoom 12 the camera
                            // jumps to zoom 16, while at zoom 18 it stays at 18.
                            if (mCurrentZoomLevel < DEFAULT_ZOOM) {
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
                            } else {
                                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            }

                        }
                        updateBottomViewByHitItem(item);
                    }
                });
                String ninjaTag = FragmentUtils.transaction(
                        ExpressAddAddressMapFragment.this.getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        fragment,
                        true,
                        true,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom);
                // Registers the tag returned by the transaction with this fragment through
                // FragmentUtils.
                FragmentUtils.registerNinja(ExpressAddAddressMapFragment.this, ninjaTag);
            }
        });
        return v;
    }

    /**
     * Stores a starting point, falling back to mDefaultLocation when the coordinates fail
     * isLatLngValid, such as a latitude of 95 or exactly 90.
     */
    public void setInitialLatLng(double lat, double lng) {
        if (isLatLngValid(lat,lng)) {
            mInitialLatLng = new LatLng(lat, lng);
        } else {
            mInitialLatLng = mDefaultLocation;
        }
    }

    private LatLng mInitialLatLng;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Map setup needs the mMapView bound in onCreateView, so it starts here, once the view
        // exists.
        initialMap();
    }

    /**
     * Initializes Maps and asynchronously obtains the GoogleMap. Once the map is ready it styles
     * it, sets the location layer, centers on the start location and installs the camera listeners
     * that drive lookups. Exceptions are printed, and the map then stays uninitialized.
     */
    private void initialMap() {
        if (mMapView == null || getActivity() == null) {
            return;
        }
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());

            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap map) {
                    if (getActivity() == null) {
                        return;
                    }

                    googleMap = map;
                    // The map style JSON is read from a string resource.
                    googleMap.setMapStyle(new MapStyleOptions(getResources().getString(R.string.thankful_map_style)));


                    // updateLocationUI returns early while googleMap is null, so the assignment
                    // above must come first.
                    updateLocationUI();
                    goToInitLocation();

                    mMapView.setVisibility(View.VISIBLE);

                    // Each move records the zoom for the search-result zoom rule and shows the
                    // moving pin in place of the idle one.
                    googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                        @Override
                        public void onCameraMove() {
                            if (googleMap != null) {
                                mCurrentZoomLevel = googleMap.getCameraPosition().zoom;
                            }

                            ivMovingMarker.setVisibility(View.VISIBLE);
                            rlIdleMarker.setVisibility(View.GONE);
                        }
                    });

                    googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        @Override
                        public void onCameraIdle() {
                            // Each camera stop looks up the map center unless the stop came from a
                            // picked search result; the idle pin then replaces the moving one.
                            if (!isSearchResultMove && googleMap.getCameraPosition() != null) {
                                searchDeliveryAddress(googleMap.getCameraPosition().target);
                            }
                            // a move caused by a picked search result skips only one lookup
                            isSearchResultMove = false;

                            ivMovingMarker.setVisibility(View.GONE);
                            rlIdleMarker.setVisibility(View.VISIBLE);

                        }
                    });
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the map's built-in my-location button, since recentering goes through btnMyLocation.
     * The blue location dot is turned on only when grantDeviceGPSPermission passes; otherwise the
     * dot is off and the cached location is cleared. A SecurityException from setMyLocationEnabled
     * is ignored.
     */
    private void updateLocationUI() {
        if (googleMap == null || googleMap.getUiSettings() == null) {
            return;
        }

        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        try {
            if (grantDeviceGPSPermission()) {
                googleMap.setMyLocationEnabled(true);
            } else {
                googleMap.setMyLocationEnabled(false);
                mLastKnownLocation = null;
            }
        } catch (SecurityException e)  {
            // do nothing
        }
    }

    /**
     * Returns true only when fine and coarse location are both already granted. Otherwise it asks
     * the system directly when no rationale is needed, or shows a dialog leading to app settings,
     * and returns false either way; a grant only counts on a later call. No new dialog opens while
     * a YesNoHUD is showing.
     */
    private boolean permissionGranted(int requestCode) {
        // Validate those permissions
        String[] mustHavePermissions = new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        String[] missingPermissions = PermissionUtils.missingPermissions(getActivity(), mustHavePermissions);
        if (missingPermissions == null || missingPermissions.length == 0) {
            return true;
        }
        String[] systemBadToShow = PermissionUtils.needToShowExplain(getActivity(), missingPermissions);
        // A null array from needToShowExplain falls to the dialog branch, the same as a non-empty
        // one.
        if (systemBadToShow != null && systemBadToShow.length == 0) {
            // system ok to show
            PermissionUtils.askForSystemPermissions(getActivity(), requestCode, missingPermissions);
        } else {
            if (YesNoHUD.IsShowing()) {
                return false;
            }
            YesNoHUD.show(getActivity(),
                    getString(R.string.takeaway_grant_location_permission),
                    getString(R.string.takeaway_grant_location_later),
                    getString(R.string.takeaway_grant_location_confirm),
                    false,
                    false,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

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

    /**
     * Writes the street and district labels for the current case, using English or Traditional
     * Chinese names. With no language set, or with any other language value, the labels keep their
     * previous text.
     */
    private void updateBottomViewByHitItem(ExpressHitsItem item) {
        if (HKTVLib.getLanguage() == null) {
            return;
        }
        switch (HKTVLib.getLanguage()) {
            case English:
                // Case 1 shows the hit's own names, case 2 shows the district plus a
                // current-location label, and case 4 shows only that label. Case 3 shares the
                // default branch, so any number outside 1, 2 and 4 clears both labels.
                switch (caseNumber) {
                    case 1:
                        if (item != null && item.getAddressType() != null) {
                            // Street addresses join the street name and street number with nothing
                            // between them; an address type other than street or estate leaves the
                            // street label unchanged.
                            if (item.getAddressType().equals("street") & (item.getEstateOrStreet() != null & item.getStreetNumber() != null )) {
                                String address = String.format("%s%s", item.getEstateOrStreet().getNameEn(), item.getStreetNumber().getNameEn());
                                tvStreet.setText(address);
                            } else if (item.getAddressType().equals("estate") && (item.getEstateOrStreet() != null)) {
                                tvStreet.setText(item.getEstateOrStreet().getNameEn());

                            }

                            if (item.getDistrict() != null) {
                                tvDistrict.setText(item.getDistrict().getNameEn());
                            }
                        }
                        break;
                    case 2:
                        if (item != null && item.getDistrict() != null) {
                            tvDistrict.setText(item.getDistrict().getNameEn());
                        }
                        tvStreet.setText(getString(R.string.takeaway_current_location));
                        break;
                    case 3:
                    default:
                        tvStreet.setText("");
                        tvDistrict.setText("");
                        break;
                    case 4:
                        tvStreet.setText(getString(R.string.takeaway_current_location));
                        tvDistrict.setText("");
                        break;

                }
                break;
            // Same mapping as the English branch, using the Chinese names.
            case TraditionalChinese:
                switch (caseNumber) {
                    case 1:
                        if (item != null && item.getAddressType() != null) {
                            if (item.getAddressType().equals("street") & (item.getEstateOrStreet() != null & item.getStreetNumber() != null )) {
                                String address = String.format("%s%s", item.getEstateOrStreet().getNameZh(), item.getStreetNumber().getNameZh());
                                tvStreet.setText(address);
                            } else if (item.getAddressType().equals("estate") && (item.getEstateOrStreet() != null)) {
                                tvStreet.setText(item.getEstateOrStreet().getNameZh());

                            }

                            if (item.getDistrict() != null) {
                                tvDistrict.setText(item.getDistrict().getNameZh());
                            }
                        }
                        break;
                    case 2:
                        if (item != null && item.getDistrict() != null) {
                            tvDistrict.setText(item.getDistrict().getNameZh());
                        }
                        tvStreet.setText(getString(R.string.takeaway_current_location));
                        break;
                    case 3:
                    default:
                        tvStreet.setText("");
                        tvDistrict.setText("");
                        break;
                    case 4:
                        tvStreet.setText(getString(R.string.takeaway_current_location));
                        tvDistrict.setText("");
                        break;

                }
                break;
        }
    }

    /**
     * Queries the express address index around latLng within CASE_4_RADIUS, one hit per page, then
     * grades the result. A hit under 100 m is used as-is (case 1). Otherwise an address is built
     * at latLng with area, district and object id from a hit under 200 m (case 2), with area and
     * object id from a hit under 300 m (case 4), or with nothing more (case 3). Does nothing when
     * the helper, point, client or index name is missing.
     */
    private void searchDeliveryAddress(LatLng latLng) {
        if (mAlgoliaUtils == null || latLng == null) {
            return;
        }

        final double lat = latLng.latitude;
        final double lng = latLng.longitude;

        Client client = mAlgoliaUtils.getTakeawayClient();
        String indexName = OCCSystemConfig.EXPRESS_ADDRESS_INDEX;
        if (client == null || StringUtils.isNullOrEmpty(indexName)) {
            return;
        }
        // Empty query text leaves the geo filter and Algolia's distance ranking to pick the hit;
        // the ranking info supplies the geoDistance that findNearestLocationInRange tests.
        Query query = new Query("")
                .setAroundLatLng(new AbstractQuery.LatLng(lat, lng))
                .setAroundRadius(Integer.valueOf(CASE_4_RADIUS))
                .setAttributesToHighlight("")
                .setAttributesToRetrieve("*")
                .setGetRankingInfo(Boolean.valueOf(true))
                .setHitsPerPage(Integer.valueOf(1));

        // Captured for this lookup and compared with the field when the response arrives.
        final int requestId = ++mSearchRequestId;
        client.getIndex(indexName).searchAsync(query, new HKTVmallCompletionHandler() {
            @Override
            protected void parseJsonObject(String jsonObject) {
                // Each response replaces the shared result list. A response from a lookup that a
                // newer lookup or a picked search result has superseded is ignored.
                if (requestId != mSearchRequestId) {
                    return;
                }
                result = parseAlgoliaResponse(jsonObject);
                // Example: a first hit 150 m away fails the 100 m test and passes the 200 m test,
                // giving case 2 with that hit's area and district. At 250 m it gives case 4 with
                // no district. With no hit within 300 m the list is empty, and case 3 keeps only
                // the coordinates.
                ExpressHitsItem nearest = findNearestLocationInRange(lat, lng, CASE_1_RADIUS);
                if (nearest != null) {
                    caseNumber = 1;
                    nearestAddress = nearest;
                    updateBottomViewByHitItem(nearestAddress);
                } else {
                    nearest = findNearestLocationInRange(lat, lng, CASE_2_RADIUS);
                    // Built for every case except 1; it carries the exact map-center coordinates,
                    // not the hit's.
                    ExpressHitsItem constructedAddress = new ExpressHitsItem();
                    Geoloc geoloc = new Geoloc();
                    geoloc.setLat(lat);
                    geoloc.setLng(lng);
                    constructedAddress.setGeoloc(geoloc);
                    if (nearest != null) {
                        //case 2
                        constructedAddress.setArea(nearest.getArea());
                        constructedAddress.setDistrict(nearest.getDistrict());
                        constructedAddress.setObjectID(nearest.getObjectID());
                        caseNumber = 2;
                        nearestAddress = constructedAddress;
                        updateBottomViewByHitItem(constructedAddress);
                    } else {
                        //case 3, 4
                        nearest = findNearestLocationInRange(lat, lng, CASE_4_RADIUS);
                        if (nearest != null) {
                            constructedAddress.setArea(nearest.getArea());
                            constructedAddress.setObjectID(nearest.getObjectID());
                            caseNumber = 4;
                            nearestAddress = constructedAddress;
                            updateBottomViewByHitItem(constructedAddress);
                        } else {
                            caseNumber = 3;
                            nearestAddress = constructedAddress;
                            updateBottomViewByHitItem(constructedAddress);
                        }
                    }

                }
            }

            @Override
            protected void receivedError(Exception error) {
                // Errors are only printed; caseNumber, nearestAddress and the labels keep their
                // previous values.
                error.printStackTrace();
            }
        });
    }

    /**
     * Turns the response's hits array into items through Gson, keeping each hit's JSON as its raw
     * response. Hits that fail to map, lack a geoloc, or lie outside latitude [-90, 90] or
     * longitude [-180, 180] are dropped. A parse error stops the loop and returns the items
     * collected so far, possibly none.
     */
    private List<ExpressHitsItem> parseAlgoliaResponse(String response) {
        List<ExpressHitsItem> result = new ArrayList<>();
        try {
            IndiaJSONObject root = new IndiaJSONObject(response);
            IndiaJSONArray jsonArray = root.getJSONArray("hits");

            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
                String object = jsonObject.toString();
                ExpressHitsItem hit = GsonUtils.get().fromJson(object, ExpressHitsItem.class);
                if (hit != null) {
                    hit.setRawResponse(object);
                }
                if (hit != null && hit.getGeoloc() != null
                        && hit.getGeoloc().getLng() >= -180 && hit.getGeoloc().getLng() <= 180
                        && hit.getGeoloc().getLat() >= -90 && hit.getGeoloc().getLat() <= 90) {
                    result.add(hit);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;

    }

    /**
     * Shown by Next when no address has been set yet; its OK button only hides it.
     */
    private void showNoSelectedAddressDialog() {
        MessageHUD.show(getActivity(),
                getString(R.string.takeaway_please_select_address),
                getString(R.string._common_button_ok),
                false,
                true,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageHUD.hide();
                    }
                });
    }


    @OnClick(R.id.btnMyLocation)
    protected void onCurrentLocationClick() {
        requestCurrentLocation();
        GTMUtils.pingEvent(getActivity(), getGAScreenName(), "Map", "Click_My_Location_Success", 0L);
    }

    /**
     * Asks the application's fused client for one high-accuracy fix that expires after 3000 ms,
     * then recenters the map on it at DEFAULT_ZOOM. It is skipped while a request is pending or
     * when permission or providers are missing.
     */
    private void requestCurrentLocation() {
        if (!grantDeviceGPSPermission() || mUpdatingCurrentLocation) {
            return;
        }
        try {
            mLastKnownLocation = null;
            mLocationRequest =  LocationRequest.create();
            mLocationRequest.setInterval(2000L);
            mLocationRequest.setFastestInterval(2500L);
            mLocationRequest.setExpirationDuration(3000L);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setNumUpdates(1);
            if (mInternalHandler != null) {
                // Posted before the request is made; whichever comes first, the location result or
                // this timeout, clears mUpdatingCurrentLocation.
                mInternalHandler.postDelayed(mExpiredRunnable, 3100);
            }
            mUpdatingCurrentLocation = true;
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Clearing the flag, cancelling the timeout and removing updates first keeps
                    // the callback one-shot and stops the timeout from showing its dialog after a
                    // result.
                    mUpdatingCurrentLocation = false;
                    mInternalHandler.removeCallbacks(mExpiredRunnable);

                    if (HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
                        HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(this);
                    }

                    if (locationResult != null) {
                        mLastKnownLocation = locationResult.getLastLocation();
                    } else {
                        // With a null result it falls back to the cached last location; that task
                        // writes mLastKnownLocation only when it completes.
                        if (getActivity() == null) {
                            return;
                        }
                        if (grantDeviceGPSPermission()) {
                            final Task<Location> lastLocationResult = HKTVmall.getInstance().getFusedLocationProviderClient().getLastLocation();
                            if (lastLocationResult == null) {
                                return;
                            }
                            lastLocationResult.addOnCompleteListener(getActivity(), new com.google.android.gms.tasks.OnCompleteListener<Location>() {
                                @Override
                                public void onComplete(Task<Location> task) {
                                    mLastKnownLocation = lastLocationResult.getResult();
                                }
                            });
                        }
                    }

                    // Recenters on the fix; no lookup runs here, so the address comes from the
                    // camera listeners.
                    if (mLastKnownLocation != null && googleMap != null) {
                        LatLng latLng = new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude());
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
                    }
                }
            };
            if (HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
                HKTVmall.getInstance().getFusedLocationProviderClient().requestLocationUpdates(mLocationRequest, mLocationCallback, null);
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.tvNext)
    protected void onNextClick() {
        nextAction();
    }

    /**
     * Does nothing without a listener. Otherwise it reports nearestAddress with caseNumber and
     * pops this fragment, or shows the please-select dialog when no address has been resolved yet.
     */
    private void nextAction() {
        if (mListener == null) {
            return;
        }
        if (nearestAddress == null) {
            showNoSelectedAddressDialog();
        } else {
            mListener.onComplete(nearestAddress, caseNumber);
            FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(mFragment);
            if (mFragment == null || mFragment.getFragmentManager() == null || fragmentBundle == null || fragmentBundle.getContainer() == null) {
                return;
            }
            FragmentUtils.backPressed(mFragment.getFragmentManager(), fragmentBundle.getContainer());
        }
    }

    /**
     * MapView needs each fragment lifecycle call forwarded to it; this and the following overrides
     * forward save-state, low memory, destroy, resume, start, stop and pause.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        // After destruction the map is cleared and mMapView is nulled, so the null checks in the
        // other forwards skip the view.
        super.onDestroy();
        if (googleMap != null) {
            googleMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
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
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Without a listener, Next does nothing and back only pops the fragment.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Moves the camera to the fallback center without starting a lookup itself; it does nothing
     * before the map is ready.
     */
    public void goToDefaultLocation() {
        if (googleMap != null) {
            CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
            cameraPositionBuilder.target(mDefaultLocation);
            cameraPositionBuilder.zoom(16);

            CameraPosition cp = cameraPositionBuilder.build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
        }
    }

    /**
     * Screen name used for analytics events from this fragment.
     */
    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }
}
