/*
 * Lets the user choose a delivery address on a map in two ways. Typed keywords are searched
 * against an Algolia index after a one-second pause and shown as a suggestion list. Map taps and
 * marker drags run a geo search around that point and snap the marker to the nearest indexed
 * address within 41 metres. The chosen address is kept in nearestAddress, and the add button hands
 * it to the Listener. The caller must set the action, and for edit the initial coordinates and
 * address name, before the map becomes ready, because onMapReady reads them to place the first
 * marker and camera. Each fragment lifecycle callback is forwarded to the MapView.
 */
package com.talterio.android.hktvmall.ui.fragments.takeaway;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.Geoloc;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.HitsItem;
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
import com.talterio.android.hktvmall.ui.adapters.TakeawaySearchAddressAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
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

public class TakeawayDeliveryAddressMapFragment extends HKTVInternetFragment {

    private final String TAG = "TakeawayDeliveryAddressMapFragment";
    private final String GA_SCREEN_NAME = "Takeaway_delivery_address_map";
    private static final float DEFAULT_ZOOM = 16;
    /**
     * Radius in metres for Algolia's aroundRadius, and the limit findNearestLocation applies to a
     * hit's reported geo distance. distance() returns one more than this (42) for out-of-range
     * coordinates.
     */
    private static final int DEFAULT_AROUND_RADIUS = 41;

    /**
     * add starts the camera at the device location with no selection. Edit places a marker at the
     * initial coordinates and pre-fills nearestAddress.
     */
    public enum Action {
        add, edit
    }

    /**
     * Receives the selected address when the add button is pressed and a selection exists.
     */
    public interface Listener {
        void onComplete(HitsItem address);
    }


    @BindView(R.id.deliveryAddressMapView)
    protected MapView mMapView;
    @BindView(R.id.searchInput)
    protected EditText mSearchInput;
    @BindView(R.id.btnMyLocation)
    protected ImageButton mMyLocationButton;
    @BindView( R.id.addAddress )
    protected LinearLayout mAddAddressLayout;
    @BindView( R.id.tvAddAddress )
    protected HKTVTextView tvAddAddress;
    @BindView(R.id.lvSearchAddress)
    protected ListView mSearchAddressList;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;

    /**
     * Camera target used when neither a device fix nor initial coordinates are available.
     * setInitialLatLng also stores it for coordinates out of range.
     */
    private final LatLng mDefaultLocation = new LatLng(22.312065258583974, 114.17470572100777);

    private GoogleMap googleMap;
    private TakeawaySearchAddressAdapter mAdapter;
    private CountDownTimer mSearchTaskTimer;
    /**
     * True while a one-shot location request is pending. It blocks repeat requests until the
     * callback or the 3100 ms expiry runnable clears it.
     */
    private boolean mUpdatingCurrentLocation = false;
    private TakeawayDeliveryAddressMapFragment mFragment;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    /**
     * Bound to the looper of the thread that constructs the fragment. It runs mExpiredRunnable.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * Last fix from the one-shot request or from getLastLocation. It is reset to null when
     * permission or providers are unavailable and at the start of each request.
     */
    private Location mLastKnownLocation;
    /**
     * Request code used both for the runtime permission request and for opening the app settings
     * page.
     */
    private static final int PERMISSION_REQ_CODE_GOTO_DELIVERY_MAP = 400;
    private AlgoliaUtils mAlgoliaUtils = AlgoliaUtils.initialize();
    /**
     * Updated on every camera move. It starts at 0, so a marker placed before any move always
     * zooms in to DEFAULT_ZOOM.
     */
    private float mCurrentZoomLevel = 0;
    private String mTargetEditAddressName;
    private Action mAction;

    private Listener mListener;

    /**
     * Current selection, set by a list pick, a geo lookup (nearest hit or a synthetic
     * current-location item) or the edit pre-fill. While it is null, the add button shows a prompt
     * instead of completing.
     */
    private HitsItem nearestAddress;
    /**
     * Hits of the latest applied geo lookup. findNearestLocation sorts it in place.
     */
    private List<HitsItem> result;
    // Counts address lookups. Only the response of the latest one is applied.
    private int mSearchRequestId = 0;
    /**
     * Null until setInitialLatLng is called. Edit mode uses it for the first marker, and
     * goToInitLocation uses it for the camera.
     */
    private LatLng mInitialLatLng;

    View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before the listeners below touch mOverlayBackButton, mMapView or
        // mSearchInput.
        mView = inflater.inflate(R.layout.fragment_map_takeaway_develivery_address, container, false);
        ButterKnife.bind(this, mView);
        mFragment = this;

        mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getActivity());
        mOverlayBackButton.setFragment(this);

        // The MapView needs onCreate with the saved state before initialMap calls getMapAsync.
        mMapView.onCreate(savedInstanceState);

        // Only typing while the field has focus starts a search. addMarker writes the marker title
        // into this field, and the callers clear focus first, so that text does not trigger a
        // keyword search. Blank or whitespace-only input starts nothing and leaves the current
        // list as it is.
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isNullOrEmpty(OCCSearchHelper.safeKeyword(s.toString()).trim())) {
                    if (OCCSearchHelper.safeKeyword(s.toString()).trim().length() > 0 && mSearchInput.hasFocus()) {
                        startSearchTimer();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        return mView;
    }

    /**
     * Only used for edit mode. If either value is out of range, the default location is stored
     * instead. For example, (91.0, 114.0) fails the latitude check and stores mDefaultLocation.
     */
    public void setInitialLatLng(Double latitude, Double longitude) {
        if(isLatLngValid(latitude, longitude)){
            mInitialLatLng = new LatLng(latitude, longitude);
        }else{
            mInitialLatLng = mDefaultLocation;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The list adapter is set up before the map, so suggestions work while the map is still
        // loading asynchronously.
        super.onViewCreated(view, savedInstanceState);
        initListView();
        initialMap();
    }

    /**
     * Called when a one-shot location request expires without a result. Only the network provider
     * is checked. If it is off, or the check throws, the method offers the location settings
     * screen and returns false; otherwise it returns true.
     */
    private boolean alertRequestHighAccurcy(){

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean networkEnabled = false;

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception ex){}

        if(!networkEnabled){

            // The guard keeps a second dialog from stacking on one already showing.
            if(!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(),
                        getString(R.string.thankful_game_2020_low_gps_signal_device_permission),
                        getString(R.string.thankful_game_2020_low_gps_signal_no),
                        getString(R.string.thankful_game_2020_low_gps_signal_yes),
                        false, false,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() {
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
     * Checks location providers rather than permissions. It returns false only when both GPS and
     * network are off (an exception counts as off), and then offers the location settings screen.
     * Cancel just hides the dialog.
     */
    private boolean getDeviceLocationPermission(){

        LocationManager  locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception ex){}

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception ex){}

        if (!gpsEnabled && !networkEnabled) {

            if(!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(),
                        getString(R.string.takeaway_device_permission),
                        getString(R.string._common_button_cancel),
                        getString(R.string._common_button_ok),
                        false, false,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() {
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
     * True only when both location permissions are already granted and at least one provider is
     * enabled. Each call may request permissions or show a dialog, so every caller can cause UI to
     * appear.
     */
    public boolean grantDeviceGPSPermission(){

        if(permissionGranted(PERMISSION_REQ_CODE_GOTO_DELIVERY_MAP)){

            if(getDeviceLocationPermission()){
                return true;
            }

        }

        return false;
    }


    /**
     * Returns true only when missingPermissions reports nothing missing. Otherwise the result
     * arrives later, so it returns false after one of two actions. If no permission needs an
     * explanation, it asks the system directly. If any does, it shows a dialog whose confirm
     * button opens the app settings page.
     */
    private boolean permissionGranted(final int requestCode){

        String[] permissions = PermissionUtils.missingPermissions(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if(permissions==null || permissions.length==0){
            return true;
        }

        String[] askPermissions = PermissionUtils.needToShowExplain(getActivity(), permissions);
        if(askPermissions.length==0){
            PermissionUtils.askForSystemPermissions(getActivity(), requestCode, permissions);
        }else{

            if(!YesNoHUD.IsShowing()){

                YesNoHUD.show(getActivity(),
                        getString(R.string.takeaway_grant_location_permission),
                        getString(R.string.takeaway_grant_location_later),
                        getString(R.string.takeaway_grant_location_confirm),
                        false, false,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                goToPermission();
                                YesNoHUD.hide();
                            }
                        });

            }

        }

        return false;
    }

    private void updateLocationUI() {
        if (googleMap == null) {
            return;
        }

        // The built-in button is turned off; the layout's btnMyLocation triggers
        // requestCurrentLocation instead.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // setMyLocationEnabled throws SecurityException without location permission. That
        // exception is caught and ignored.
        try {
            if (grantDeviceGPSPermission()) {
                googleMap.setMyLocationEnabled(true);
            } else {
                googleMap.setMyLocationEnabled(false);
                // Clears the stored fix so a fix taken before permission or providers were lost is
                // not reused.
                mLastKnownLocation = null;
            }
        } catch (SecurityException e)  {

        }
    }

    @OnClick(R.id.btnMyLocation)
    protected void onCurrentLocationClick() {
        requestCurrentLocation();
        // The analytics event is sent on every click, whether or not a location request actually
        // starts.
        GTMUtils.pingEvent(getActivity(), getGAScreenName(), "Map", "Click_My_Location_Success", 0l);
    }

    @OnClick( R.id.addAddress )
    protected void onAddAddressClick() {

        // Without a listener, the button does nothing, even when an address is selected.
        if(mListener==null){
            return;
        }

        if(nearestAddress==null){
            showNoSelectedAddressDialog();
        }else{
            mListener.onComplete(nearestAddress);
            // The listener gets the address first, and then the overlay back button is clicked
            // programmatically.
            mOverlayBackButton.performClick();
        }

    }

    /**
     * Opens this app's details page in system settings, kept out of the recents list. Any failure
     * is only logged.
     */
    protected void goToPermission(){

        try {

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, PERMISSION_REQ_CODE_GOTO_DELIVERY_MAP);

        }catch(Exception ex){
            LogUtils.e(TAG, "goToPermission failed: " + ex.getMessage());
        }

    }

    /**
     * Posted 3100 ms after a request starts, 100 ms past the request's 3000 ms expiration. It runs
     * only if the location callback has not removed it. It clears the pending flag so the button
     * works again, then checks the network provider.
     */
    private Runnable mExpiredRunnable = new Runnable() {
        @Override
        public void run() {

            mUpdatingCurrentLocation = false;
            alertRequestHighAccurcy();

        }
    };

    /**
     * Order matters. Permission and provider checks come first and may show prompts; then a
     * request already pending returns early. Only then is a single high-accuracy update requested
     * with a 3000 ms expiration, backed by the 3100 ms expiry runnable.
     */
    private void requestCurrentLocation(){

        if(!grantDeviceGPSPermission()){
            return;
        }

        if(mUpdatingCurrentLocation){
            return;
        }

        try {

            // Cleared so the camera step in the callback cannot reuse a fix from an earlier
            // request.
            mLastKnownLocation = null;

            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(2000L);
            mLocationRequest.setFastestInterval(2500L);
            mLocationRequest.setExpirationDuration(3000L);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setNumUpdates(1);

            // The expiry runnable is posted before the request is sent, so it exists by the time
            // the callback tries to remove it.
            mInternalHandler.postDelayed(mExpiredRunnable,3100);

            mUpdatingCurrentLocation = true;

            mLocationCallback = new LocationCallback() {

                @Override
                public void onLocationResult(LocationResult locationResult) {

                    // The callback clears the flag, cancels the expiry runnable and removes itself
                    // from the application-wide client. This happens before any other step, so a
                    // one-shot request never stays registered after delivering.
                    mUpdatingCurrentLocation = false;
                    mInternalHandler.removeCallbacks(mExpiredRunnable);
                    HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(this);

                    if(locationResult != null){
                        mLastKnownLocation = locationResult.getLastLocation();
                    }else {

                        // The fragment may be detached by now, and getActivity would be needed for
                        // the listener below.
                        if(getActivity() == null){
                            return;
                        }

                        if(grantDeviceGPSPermission()){

                            // The fallback last-location result arrives asynchronously and is only
                            // stored. The camera step below has already run with the cleared value
                            // by then.
                            final Task<Location> lastLocationResult = HKTVmall.getInstance().getFusedLocationProviderClient().getLastLocation();
                            lastLocationResult.addOnCompleteListener(getActivity(), new com.google.android.gms.tasks.OnCompleteListener<Location>() {
                                @Override
                                public void onComplete(Task<Location> task) {
                                    mLastKnownLocation = lastLocationResult.getResult();
                                }
                            });
                        }

                    }

                    // The camera moves only for a fix taken in this callback, at DEFAULT_ZOOM.
                    if(mLastKnownLocation != null){
                        LatLng latLng = new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude());
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
                    }

                }
            };

            // With a null looper, updates are delivered on the calling thread's looper.
            HKTVmall.getInstance().getFusedLocationProviderClient().requestLocationUpdates(mLocationRequest, mLocationCallback, null);

        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the suggestion list used by keyword search. Picking a suggestion makes it the
     * selection and places the marker on it.
     */
    private void initListView(){

        mAdapter = new TakeawaySearchAddressAdapter(getActivity());
        mSearchAddressList.setAdapter(mAdapter);
        mAdapter.setListener(new TakeawaySearchAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HitsItem item) {

                // Bumping the id makes any geo lookup still in flight ignore its response, so it
                // cannot overwrite the picked address.
                mSearchRequestId++;
                nearestAddress = item;

                // Focus is cleared before addMarker writes the title into the field, so the text
                // watcher does not start another keyword search.
                mSearchInput.clearFocus();
                KeyboardUtils.hideKeyboard(getActivity(), mSearchInput);
                mSearchAddressList.setVisibility(View.GONE);

                // Only English and Traditional Chinese place a marker. For any other language,
                // nearestAddress is still set but no marker is drawn.
                switch (HKTVLib.getLanguage()) {
                    case English: addMarker(new LatLng(item.getGeoloc().getLat(), item.getGeoloc().getLng()), item.getEstateOrStreetNameEn(), true); break;
                    case TraditionalChinese:addMarker(new LatLng(item.getGeoloc().getLat(), item.getGeoloc().getLng()), item.getEstateOrStreetNameZh(), true); break;
                }

            }
        });

    }

    private void initialMap(){

        if (mMapView == null) {
            return;
        }

        try {

            MapsInitializer.initialize(getActivity().getApplicationContext());

            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {

                    // The map loads asynchronously, so the fragment may already be detached here.
                    if (getActivity() == null) {
                        return;
                    }

                    googleMap = map;
                    googleMap.setMapStyle(new MapStyleOptions(getResources().getString(R.string.thankful_map_style)));

                    // In edit mode, the marker goes down first, then nearestAddress is pre-filled
                    // with the initial point. The name goes in the field that matches the current
                    // language. Pressing add without changes therefore returns that point.
                    if(mAction == Action.edit) {

                        addMarker(mInitialLatLng, mTargetEditAddressName, true);
                        tvAddAddress.setText(getString(R.string.takeaway_map_edit_address));

                        nearestAddress = new HitsItem();
                        nearestAddress.setGeoloc(new Geoloc(mInitialLatLng.latitude, mInitialLatLng.longitude));

                        if (HKTVLib.getLanguage().equalsName("en")) {
                            nearestAddress.setEstateOrStreetNameEn(mTargetEditAddressName);
                        } else {
                            nearestAddress.setEstateOrStreetNameZh(mTargetEditAddressName);
                        }

                    }

                    // updateLocationUI and goToInitLocation both call grantDeviceGPSPermission, so
                    // opening the map may show permission or settings prompts.
                    updateLocationUI();
                    goToInitLocation();

                    //显示地图
                    mMapView.setVisibility(View.VISIBLE);

                    googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {

                            // Focus is cleared before the lookup, so the title that addMarker
                            // later writes into the field does not trigger a keyword search.
                            mSearchInput.clearFocus();

                            KeyboardUtils.hideKeyboard(getActivity());
                            searchDeliveryAddress(latLng);
                        }
                    });

                    googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                        @Override
                        public void onMarkerDrag(com.google.android.gms.maps.model.Marker marker) {
                            // While the marker is dragged, the camera recentres on it at the
                            // current zoom. The lookup waits for the drag to end.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                        }

                        @Override
                        public void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
                            searchDeliveryAddress(marker.getPosition());
                        }

                        @Override
                        public void onMarkerDragStart(com.google.android.gms.maps.model.Marker marker) {
                        }
                    });

                    googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                        @Override
                        public void onCameraMove() {
                            // Keeps the zoom level that addMarker compares with DEFAULT_ZOOM.
                            mCurrentZoomLevel = googleMap.getCameraPosition().zoom;
                        }
                    });

                }

            });

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Jumps the camera without animation. googleMap must already be ready.
     */
    public void goToDefaultLocation() {
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(mDefaultLocation);
        builder.zoom(DEFAULT_ZOOM);
        CameraPosition cameraPosition = builder.build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * In add mode, the camera goes to the device's last known location, or to the default when no
     * location is stored. If the task fails, the camera stays where it is. If permission or
     * providers are missing, the camera goes to the default location. Any other action, including
     * a null one, goes to mInitialLatLng, or to the default location when that is null.
     */
    private void goToInitLocation() {

        if(mAction == Action.add){

            try {

                if(grantDeviceGPSPermission()){

                    if (getActivity() == null) {
                        return;
                    }

                    mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(getActivity(), new com.google.android.gms.tasks.OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {

                            try {

                                if (task.isSuccessful()) {

                                    mLastKnownLocation = task.getResult();

                                    LatLng latLng = mDefaultLocation;
                                    if (mLastKnownLocation != null) {
                                        latLng = new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude());
                                    }

                                    CameraPosition.Builder builder = new CameraPosition.Builder();
                                    builder.target(latLng);
                                    builder.zoom(DEFAULT_ZOOM);
                                    CameraPosition cameraPosition = builder.build();
                                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                    });

                }else{
                    goToDefaultLocation();
                }

            }catch (SecurityException e) {}

        }else {

            if(mInitialLatLng != null){
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.target(mInitialLatLng);
                builder.zoom(DEFAULT_ZOOM);
                CameraPosition cameraPosition = builder.build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }else{
                goToDefaultLocation();
            }

        }

    }

    /**
     * Keeps a single marker on the map. markerTitle must be non-null because isEmpty is called on
     * it. shouldAnimate only selects the colour: hue 120 (green) or hue 0 (red).
     */
    private void addMarker(LatLng latLng, String markerTitle, Boolean shouldAnimate) {

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(true);

        if(!markerTitle.isEmpty()){
            markerOptions.title(markerTitle);
        }

        if(shouldAnimate){
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(120));
        }else{
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0));
        }

        googleMap.clear();

        // The camera zooms in only when it is farther out. For example, at zoom 12 it moves to 16
        // and centres; at zoom 18 it only recentres and keeps 18.
        if (mCurrentZoomLevel < DEFAULT_ZOOM){
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
        } else {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }

        googleMap.addMarker(markerOptions);
        // The title becomes the search text. Callers clear the field's focus so this does not
        // start a keyword search.
        mSearchInput.setText(markerTitle);

    }

    /**
     * Keyword search for up to 8 hits, with ranking info and all attributes. Hits are shown in the
     * suggestion list.
     */
    private void searchAddressByKeyword(final String keyword) {

        if(mAlgoliaUtils == null){
            return;
        }

        Client client = mAlgoliaUtils.getTakeawayClient();
        String indexName = OCCSystemConfig.TAKEAWAY_DELIVERY_ADDRESS_INDEX;
        if (client == null || StringUtils.isNullOrEmpty(indexName)) {
            return;
        }

        Query query = new Query(keyword).setAttributesToHighlight("").setAttributesToRetrieve("*").setGetRankingInfo(true).setHitsPerPage(8);

        client.getIndex(indexName).searchAsync(query, new HKTVmallCompletionHandler() {

            @Override
            protected void parseJsonObject(String rawResponse) {
                List<HitsItem> addressLi = new ArrayList<>();

                try{
                    IndiaJSONObject jsonObject = new IndiaJSONObject(rawResponse);
                    IndiaJSONArray jsonArray = jsonObject.getJSONArray("hits");
                    for (int i = 0 ; i < jsonArray.length() ; i ++) {
                        String rawResult = jsonArray.getJSONObject(i).toString();
                        HitsItem item = GsonUtils.get().fromJson(rawResult, HitsItem.class);
                        // The raw JSON of each hit is kept on the item alongside the parsed
                        // fields.
                        item.setRawResponse(rawResult);
                        // Hits whose coordinates fall outside valid latitude and longitude bounds
                        // are dropped. If parsing fails partway, the hits added so far are still
                        // shown.
                        if (item.getGeoloc().getLng() >= -180 && item.getGeoloc().getLng() <= 180 && item.getGeoloc().getLat() >= -90 && item.getGeoloc().getLat() <= 90) {
                            addressLi.add(item);
                        }
                    }

                }catch(Exception ex){
                    ex.printStackTrace();
                }

                // With no usable hits, the list is hidden and emptied, so stale suggestions are
                // not shown.
                if (addressLi.size() > 0) {
                    mSearchAddressList.setVisibility(View.VISIBLE);
                    mAdapter.setData(addressLi);
                }else{
                    mSearchAddressList.setVisibility(View.GONE);
                    mAdapter.setData(new ArrayList<>());
                }

            }

            @Override
            protected void receivedError(Exception error) {
                error.printStackTrace();
            }

        });

    }

    /**
     * Reverse lookup for a tapped or dragged point. An empty-text query within
     * DEFAULT_AROUND_RADIUS of the point returns up to 1000 hits, and the result sets the marker
     * and nearestAddress.
     */
    private void searchDeliveryAddress(final LatLng latLng) {

        if(mAlgoliaUtils == null){
            return;
        }

        Client client = mAlgoliaUtils.getTakeawayClient();
        String indexName = OCCSystemConfig.TAKEAWAY_DELIVERY_ADDRESS_INDEX;
        if (client == null || StringUtils.isNullOrEmpty(indexName)) {
            return;
        }

        Query query = new Query("").setAroundLatLng(new AbstractQuery.LatLng(latLng.latitude, latLng.longitude)).setAroundRadius( DEFAULT_AROUND_RADIUS ).setAttributesToHighlight("").setAttributesToRetrieve("*").setGetRankingInfo(true).setHitsPerPage(1_000);
        // The pre-incremented id is captured for this request. A later lookup or a suggestion pick
        // raises mSearchRequestId, so this response no longer matches.
        final int requestId = ++mSearchRequestId;
        client.getIndex(indexName).searchAsync(query, new HKTVmallCompletionHandler() {

            @Override
            protected void parseJsonObject(String rawResponse) {

                // A response from a lookup that a newer lookup or a picked search result has
                // superseded is ignored.
                if (requestId != mSearchRequestId) {
                    return;
                }

                // result is replaced only for the current lookup, so findNearestLocation never
                // sorts hits from an older one.
                result = new ArrayList<>();

                try{

                    IndiaJSONObject jsonObject = new IndiaJSONObject(rawResponse);
                    IndiaJSONArray jsonArray = jsonObject.getJSONArray("hits");
                    for (int i = 0 ; i < jsonArray.length() ; i ++) {
                        String rawResult = jsonArray.getJSONObject(i).toString();
                        HitsItem item = GsonUtils.get().fromJson(rawResult, HitsItem.class);
                        item.setRawResponse(rawResult);
                        if (item.getGeoloc().getLng() >= -180 && item.getGeoloc().getLng() <= 180 && item.getGeoloc().getLat() >= -90 && item.getGeoloc().getLat() <= 90) {
                            result.add(item);
                        }

                    }

                }catch(Exception ex){
                    ex.printStackTrace();
                }

                nearestAddress = findNearestLocation( latLng.latitude, latLng.longitude );

                // With no hit within range, a synthetic address is built at the exact point. It is
                // labelled with the current-location text in the field for the current language
                // and shown with a red marker.
                if(nearestAddress == null) {

                    HitsItem address = new HitsItem();
                    Geoloc geoloc = new Geoloc();
                    geoloc.setLat(latLng.latitude);
                    geoloc.setLng(latLng.longitude);
                    address.setGeoloc(geoloc);
                    if (HKTVLib.getLanguage().equalsName("en")) {
                        address.setEstateOrStreetNameEn(getSafeString(R.string.takeaway_current_location));
                    } else {
                        address.setEstateOrStreetNameZh(getSafeString(R.string.takeaway_current_location));
                    }
                    nearestAddress = address;

                    addMarker(
                            latLng,
                            getSafeString(R.string.takeaway_current_location),
                            false
                    );

                } else {

                    // With a match, the marker goes on the hit's own coordinates rather than the
                    // tapped point. It is green and titled in the current language; other
                    // languages draw no marker.
                    LatLng latLngPoint = new LatLng(nearestAddress.getGeoloc().getLat(), nearestAddress.getGeoloc().getLng());
                    switch (HKTVLib.getLanguage()) {
                        case English: addMarker(latLngPoint, nearestAddress.getEstateOrStreetNameEn(), true); break;
                        case TraditionalChinese: addMarker(latLngPoint, nearestAddress.getEstateOrStreetNameZh(), true); break;
                    }

                }

            }

            @Override
            protected void receivedError(Exception error) {
                error.printStackTrace();
            }

        });

    }

    /**
     * Sets each hit's haversine distance to the given point, then sorts result ascending by it, in
     * place. It returns the first hit only when Algolia's reported geo distance for that hit is
     * below 41. For example, hits at 30 m and 12 m put the 12 m hit first; if its reported
     * distance is 12, it is returned.
     */
    private HitsItem findNearestLocation( double currentLatitude , double currentLongitude ) {

        if(result==null || result.isEmpty()){
            return null;
        }

        for ( HitsItem item : result ) {
            item.setRealDistance (distance( item.getGeoloc().getLat() , item.getGeoloc().getLng() , currentLatitude , currentLongitude ) );
        }

        Collections.sort(result, new Comparator<HitsItem>() {
            @Override
            public int compare(HitsItem o1, HitsItem o2) {
                return Double.compare( o1.getRealDistance() , o2.getRealDistance());
            }
        });

        if ( result.get( 0 ).getRankingInfo().getGeoDistance() < DEFAULT_AROUND_RADIUS ) {
            return result.get( 0 );
        } else {
            return null;
        }

    }

    /**
     * Haversine distance in metres on a sphere of radius 6371000 m. Example: a latitude difference
     * of 0.0001 degrees gives 6371000 × 0.0001 × π/180 ≈ 11.1 m. If either point is out of range,
     * it returns 42.
     */
    private double distance(double lat1, double lng1, double lat2, double lng2) {

        if(!isLatLngValid(lat1, lng1) || !isLatLngValid(lat2, lng2)){
            return DEFAULT_AROUND_RADIUS+1;
        }

        double earthRadius = 6371000.0D;
        double dLat = Math.toRadians( lat2 - lat1 );
        double dLng = Math.toRadians( lng2 - lng1 );
        double a = Math.sin( dLat / 2 ) * Math.sin( dLat / 2 ) +
                Math.cos( Math.toRadians( lat1 ) ) * Math.cos( Math.toRadians( lat2 ) ) *
                        Math.sin( dLng / 2 ) * Math.sin( dLng / 2 );
        double c = 2 * Math.atan2( Math.sqrt( a ), Math.sqrt( 1 - a ) );
        // The result passes through float before being returned, so precision is reduced to float.
        return Math.abs( ( float ) ( earthRadius * c ) );
    }

    /**
     * Debounces typing. Each call cancels the pending timer and starts a new 1000 ms one, and the
     * text is read again when it finishes. For example, typing "ab" and then "abc" within a second
     * searches only "abc", one second after the last keystroke.
     */
    private void startSearchTimer() {

        if(mSearchTaskTimer!=null){
            mSearchTaskTimer.cancel();
        }

        mSearchTaskTimer = new CountDownTimer(getSearchInterval(), getSearchInterval()) {
            @Override
            public void onTick(long mils) {
            }

            @Override
            public void onFinish() {

                // The field may have been cleared in the meantime. A blank keyword after
                // safeKeyword and trim sends no search.
                if(mSearchInput!=null && mSearchInput.getText()!=null && !StringUtils.isNullOrEmpty(OCCSearchHelper.safeKeyword(mSearchInput.getText().toString()).trim())){
                    searchAddressByKeyword(OCCSearchHelper.safeKeyword(mSearchInput.getText().toString()).trim());
                }

            }
        };

        mSearchTaskTimer.start();

    }

    /**
     * Shown by the add button when nothing is selected yet. OK simply hides it.
     */
    private void showNoSelectedAddressDialog() {

        MessageHUD.show(
                getActivity(),
                getString(R.string.takeaway_please_select_address),
                getString(R.string._common_button_ok),
                false,
                true,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                    }
                }
        );

    }

    /**
     * Debounce delay in milliseconds, used as both the timer's duration and its tick interval.
     */
    private int getSearchInterval() {
        return 1_000;
    }

    /**
     * Accepts latitude in [-90, 90) and longitude in [-180, 180). For example, latitude 90 or
     * longitude 180 is rejected here, though the hit parsers accept both.
     */
    private boolean isLatLngValid(double lat, double lng){

        boolean isLatValid = -90d <= lat && lat < 90d;
        boolean isLngValid = -180d <= lng && lng < 180d;

        return isLatValid && isLngValid;
    }

    /**
     * Must be set before the map is ready. With a null action, no edit marker is drawn, and the
     * camera goes to mInitialLatLng or the default location.
     */
    public void setAction(Action action) {
        this.mAction = action;
    }

    /**
     * Used as the edit marker title, so it must be non-null in edit mode.
     */
    public void setTargetEditAddressName(String addressName) { this.mTargetEditAddressName = addressName; }

    /**
     * Without a listener, the add button does nothing.
     */
    public void setListener( Listener listener ) {
        this.mListener = listener;
    }

    @Override
    public void onDestroy() {
        // The map is cleared and the MapView destroyed and set to null, so later lifecycle
        // forwards skip it. The debounce timer, expiry runnable and location updates are all
        // stopped, so none of them runs against a destroyed fragment.
        super.onDestroy();

        if(googleMap!=null){
            googleMap.clear();
        }

        if(mMapView!=null){
            mMapView.onDestroy();
            mMapView = null;
        }

        if(mSearchTaskTimer!=null){
            mSearchTaskTimer.cancel();
            mSearchTaskTimer = null;
        }

        mInternalHandler.removeCallbacks(mExpiredRunnable);
        if(mLocationCallback!=null){
            HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(mLocationCallback);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }
}
