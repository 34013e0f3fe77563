/*
 * Loads the game's store and branch list, plots one map marker per branch, and shows a detail
 * panel for the branch the user taps. onCreateView binds the views and calls setupAPI and then
 * fetchData. The caller's onSuccess hands mBundle to the parser, and the parser's onSuccess calls
 * initialMap. initialMap builds mBranchDetailsHashMap and then, once the map is ready, adds the
 * cluster items and wires the cluster manager. setSelectedBrandId must run before the list is
 * parsed, because it decides whether all branches or only one store's branches are kept. Location
 * features first pass a permission check and a device-provider check, then read the last known
 * fix, with a one-shot high-accuracy request and a timed fallback.
 */
package com.talterio.android.hktvmall.ui.fragments.thankfulGame2020;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetThankfulGameStoreBranchCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ThankfulGameBranchDetails;
import com.talterio.android.hktvlib.bg.objects.occ.ThankfulGameStoreDetails;
import com.talterio.android.hktvlib.bg.objects.occ.ThankfulGameStoreList;
import com.talterio.android.hktvlib.bg.parser.occ.GetThankfulGameStoreBranchParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.thankful2020.QRCodeHandler.ThankfulGame2020QRCodeVerifyHandler;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThankfulStampGameMapFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    /**
     * Tag passed to LogUtils when opening the settings page fails.
     */
    private final String TAG = "ThankfulStampGameMapFragment";
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1000;
    /**
     * Request code used both for the runtime location permission request and for the app-details
     * settings screen opened by goToPermission.
     */
    private static final int PERMISSION_REQ_CODE_GOTO_GAME_PAGE = 400;

    /**
     * Zoom threshold for clustering: at this zoom or above, shouldRenderAsCluster returns false,
     * so every branch is drawn as its own marker.
     */
    private static final float CLUSTER_UNCLUT_LEVEL = 14.0f;
    /**
     * Zoom for the first camera move onto mDefaultLocation, before any device location is known.
     */
    private static final float DEFAULT_INIT_ZOOM = 12.0f;
    /**
     * Zoom used when the camera goes to the device's location, or to the default location when the
     * last-location lookup fails.
     */
    private static final float DEFAULT_ZOOM = 14.2f;
    /**
     * Minimum zoom when focusing a tapped branch; a camera already zoomed in further keeps its
     * zoom.
     */
    private static final float DEFAULT_STORE_ZOOM = 16.8f;
    public static final int REQ_LOCATION_PERMISSION = 1003;

    /**
     * Assigned only in onMapReady and null until then, so methods that can run earlier, such as
     * updateLocationUI and addMarkerFromDataSource, check it first.
     */
    private GoogleMap googleMap;

    private boolean mLocationPermissionGranted = false;
    private boolean mDeviceLocationPermissionGranted = false;

    /**
     * Latest fix from the fused client; reset to null when updateLocationUI finds location access
     * unavailable.
     */
    private Location mLastKnownLocation;
    /**
     * Address of the branch currently shown in the detail panel; onCopyMapAddress copies it to the
     * clipboard.
     */
    private String mCurrentSelectedAddress = "";

    /**
     * Branch id to branch details for the branches to plot. It is replaced only when a parse
     * yields at least one branch. Its keys equal the MarkerClusterItem titles, which lets a tapped
     * marker find its details.
     */
    private HashMap<String, ThankfulGameBranchDetails> mBranchDetailsHashMap;
    private GetThankfulGameStoreBranchCaller mGetThankfulGameStoreBranchCaller;
    private GetThankfulGameStoreBranchParser mGetThankfulGameStoreBranchParser;

    /**
     * Shared between caller and parser: the caller fills it with the response and the parser reads
     * the same bundle in onSuccess.
     */
    Bundle mBundle;
    View rootView;

    /**
     * Fallback camera target, used for the first camera position and whenever the last-location
     * task fails.
     */
    private LatLng mDefaultLocation = new LatLng(22.3122953, 114.1731922);

    /**
     * Created in onMapReady for the map instance that was just delivered; it is also the map's
     * marker-click and camera-idle listener.
     */
    private ClusterManager mClusterManager;
    /**
     * Item whose marker currently shows the selected icon. The renderer compares against it by
     * reference, so the highlight survives when markers are redrawn.
     */
    private MarkerClusterItem mLastMarkerClusterItem;

    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.ivOverlayBack)
    protected OverlayBackButton mOverlayBackButton;

    @BindView(R.id.ll_branch_detail)
    protected LinearLayout mBranchDetailsLayout;

    @BindView(R.id.iv_close_detail)
    protected ImageView mIvCloseBranchDetail;

    @BindView(R.id.ll_store_detail_block)
    protected LinearLayout mLLTopSelectedStoreBlock;

    @BindView(R.id.iv_selected_brand)
    protected SimpleDraweeView mIvTopSelectedBrand;

    @BindView(R.id.tv_selected_brand)
    protected TextView mTvTopStoreName;

    @BindView(R.id.tv_contact)
    protected TextView mTVContact;

    @BindView(R.id.tv_time)
    protected TextView mTvTime;

    @BindView(R.id.tv_store_name)
    protected TextView mTvStoreName;

    @BindView(R.id.tv_address)
    protected TextView mTvAddress;

    @BindView(R.id.tv_description)
    protected TextView mTvDescription;

    @BindView(R.id.iv_store)
    protected SimpleDraweeView mIvStoreImage;

    @BindView(R.id.tv_visit_store)
    protected TextView mTvStoreClickThrough;

    @BindView(R.id.ll_branch_contact_layout)
    protected LinearLayout mLLBranchContact;

    @BindView(R.id.ll_branch_address_layout)
    protected LinearLayout mLLBranchAddress;

    @BindView(R.id.ll_branch_desc_layout)
    protected LinearLayout mLLBranchDesc;

    @BindView(R.id.ll_branch_operation_time_layout)
    protected LinearLayout mLLBranchOperationTime;

    /**
     * Receives onScanTrigger when the scan button is tapped.
     */
    private ScanQrCodeActionListener mListener;
    /**
     * True when setSelectedBrandId got an empty id; clustering is allowed only in this all-stores
     * mode.
     */
    private boolean mIsDisplayAllStore = false;
    /**
     * Click-through of the branch in the detail panel; while it is empty, the visit-store link
     * does nothing.
     */
    private String mClickThroughUrl = "";

    //Play location
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Built anew on each one-shot request. The callback is kept in mLocationCallback so onDestroy
     * can unregister it.
     */
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;

    /**
     * Refreshed on every camera move and read by the renderer to decide clustering. It starts at
     * 0, so clustering is allowed until the first move.
     */
    private float mCurrentZoomLevel = 0;
    private final String GA_SCREEN_NAME = "Thankful_2020_Game";
    /**
     * Store id given through setSelectedBrandId; empty means every store.
     * displayBranchDetailsLayout later overwrites it with the master store id of the shown branch,
     * which feeds the visit-store analytics label.
     */
    private String mSelectedStoreId = "";
    /**
     * Filled by convertFullListToMap from the first matching store. A non-empty name makes
     * onMapReady show the top selected-store block.
     */
    private String mSelectedStoreImageUrl = "";
    private String mSelectedStoreName = "";

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Sets a flag in the shared page-history helper when delayed creation runs.
        OCCPageHistoryHelper.getInstance().setCheckCitiPromoRelatedOpened(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_map_thankful_2020, container, false);

        // Binding must come before any @BindView field is used below; until then those fields are
        // null.
        ButterKnife.bind(this, rootView);
        // Activity-scoped client used by getDeviceLocation for the last known location;
        // requestCurrentLocation instead uses the app-wide client returned by the application
        // instance.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        mOverlayBackButton.setFragment(this);

        // MapView needs onCreate with the saved state before getMapAsync; the lifecycle overrides
        // further down forward the remaining callbacks.
        mMapView.onCreate(savedInstanceState);

        mTvStoreClickThrough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a branch with a click-through has been shown.
                if (TextUtils.isEmpty(mClickThroughUrl)) {
                    return;
                }
                parseStoreClickThrough(mClickThroughUrl, mSelectedStoreId);
            }
        });

        mLLBranchContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialer is started from the activity context, so a detached fragment skips
                // the tap.
                if (getActivity() == null) {
                    return;
                }

                try {
                    // ACTION_DIAL only pre-fills the dialer, so no call permission is needed. Any
                    // failure, such as no app handling tel: URIs, is swallowed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + mTVContact.getText().toString().trim()));
                    startActivity(callIntent);
                } catch (Exception ignore) {
                }
            }
        });

        // setupAPI must run first: fetchData does nothing while the caller is still null. The
        // result comes back later through onSuccess or onFailure.
        setupAPI();
        fetchData();
        return rootView;
    }

    /**
     * Handler of the thread that creates the fragment, used to post and cancel the location
     * timeout.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * True while a one-shot location request is in flight. Set when the request starts and cleared
     * by the result or by the timeout, so repeated calls cannot stack requests.
     */
    private boolean mUpdatingCurrentLocation = false;
    /**
     * Returns true when the network provider is enabled. Otherwise it offers the device location
     * settings in a dialog and returns false. Only the timeout runnable calls it, after no fix has
     * arrived.
     */
    private boolean alertRequestHighAccurcy() {

        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean locationEnabled= false;
        try {
            // isProviderEnabled can throw; any exception leaves the provider treated as disabled.
            locationEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!locationEnabled) {
            // Only one YesNoHUD at a time: if one is already visible, no dialog is shown, but
            // false is still returned.
            if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(), getString(R.string.thankful_game_2020_low_gps_signal_device_permission),
                        getString(R.string.thankful_game_2020_low_gps_signal_no),
                        getString(R.string.thankful_game_2020_low_gps_signal_yes),
                        false, false, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }, new View.OnClickListener() { //Cancel
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() { //Ok
                            @Override
                            public void onClick(View v) {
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
     * Returns true when either GPS or the network provider is enabled. When both are off it offers
     * the location settings in a dialog and returns false. Example: GPS off and network on returns
     * true.
     */
    private boolean getDeviceLocationPermission() {

        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean networkEnabled = false;
        try {
            gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {}
        try {
            networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {}

        if (!gpsEnabled && !networkEnabled) {
            if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(), getString(R.string.thankful_game_2020_device_permission),
                        getString(R.string._common_button_cancel),
                        getString(R.string._common_button_ok),
                        false, false, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }, new View.OnClickListener() { //Cancel
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() { //Ok
                            @Override
                            public void onClick(View v) {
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
     * Opens this app's system details page so a user who denied location can grant it by hand; the
     * activity is launched with request code 400.
     */
    protected void goToPermission() {

        try {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, PERMISSION_REQ_CODE_GOTO_GAME_PAGE);
        } catch (Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    /**
     * Returns true only when both fine and coarse location are already granted. Otherwise it
     * either starts the system prompt or shows a dialog leading to settings, and returns false
     * even if the user grants access afterwards, so callers must check again later. Example: fine
     * location missing with no rationale needed gives the system prompt and false.
     */
    private boolean permissionGranted(int requestCode) {
        String[] missingPermissions = PermissionUtils.missingPermissions(getActivity(),
                ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);

        if (missingPermissions == null || missingPermissions.length == 0) {
            return true;
        }

        String[] permissionsNeedExplain = PermissionUtils.needToShowExplain(getActivity(),
                missingPermissions);

        // An empty explain list means the system prompt can still be shown; otherwise the user is
        // sent to the app settings page through the dialog.
        if (permissionsNeedExplain.length == 0) {
            PermissionUtils.askForSystemPermissions(getActivity(), requestCode, missingPermissions);
        } else {
            if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(), getString(R.string.thankful_game_2020_grant_location_permission),
                        getString(R.string._common_button_cancel),
                        getString(R.string._common_button_ok),
                        false, false, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }, new View.OnClickListener() { //Cancel
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() { //Ok
                            @Override
                            public void onClick(View v) {
                                goToPermission();
                                YesNoHUD.hide();
                            }
                        });
            }
        }

        return false;
    }

    /**
     * Drops repeated taps through the global click detector, then leaves this page and lets the
     * listener start the scanner. Without a listener, nothing happens.
     */
    public void gotoGameQRCodeScanner() {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (mListener != null) {
            // Leaves the map page through the overlay back button before the scanner is triggered.
            mOverlayBackButton.performClick();
            mListener.onScanTrigger();
        }
    }

    /**
     * Deeplink types the executor ignores, so a link that parses to an undefined type does not
     * navigate.
     */
    protected DeeplinkType[] getIgnoredDeeplinkType(){
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink
        };
    }

    /**
     * Runs a non-empty click-through as a deeplink, with external browser allowed, and always
     * sends the analytics event, even for an empty link. Example: store id 123 gives the label
     * Enter_Store_123.
     */
    private void parseStoreClickThrough(String clickThrough, String storeId) {

        if (getActivity() == null) {
            return;
        }

        if (!TextUtils.isEmpty(clickThrough)) {
            DeeplinkParser parser = DeeplinkParser.Parse(clickThrough);
            DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser).setIgnoreTypes(getIgnoredDeeplinkType()).setAllowExternalBrowser(true);
            executor.execute();
        }
        GTMUtils.pingEvent(getActivity(), getGAScreenName(), "Map", String.format("Enter_Store_%s", storeId), 0);
    }

    public boolean grantDeviceGPSPermission() {
        // The && short-circuits: the device-provider dialog appears only once the app permission
        // is already granted.
        return permissionGranted(PERMISSION_REQ_CODE_GOTO_GAME_PAGE) && getDeviceLocationPermission();
    }

    /**
     * When location access passes both checks, asks for the last known location. A null result
     * hands off to requestCurrentLocation, whose callback comes back here with a fresh fix. A
     * failed task falls back to the default location and hides the my-location button. Exceptions
     * inside the listener are swallowed.
     */
    private void getDeviceLocation() {
        try {
            if (grantDeviceGPSPermission()) {

                if (getActivity() == null) {
                    return;
                }

                // Raw Task type, so the result is cast to Location below.
                final Task locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(getActivity(), new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        try {
                            if (task.isSuccessful()) {

                                // Set the map's camera position to the current location of the device.
                                mLastKnownLocation = (Location) task.getResult();

                                // The cached fix is null when the device has no recent location,
                                // for example just after location was switched on.
                                if (mLastKnownLocation == null) {
                                    requestCurrentLocation();
                                } else {
                                    LatLng currentLocation = new LatLng(mLastKnownLocation.getLatitude(),
                                            mLastKnownLocation.getLongitude());

                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                            .target(currentLocation)
                                            .zoom(DEFAULT_ZOOM)
                                            .build();

                                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                }

                            } else {
                                googleMap.moveCamera(CameraUpdateFactory
                                        .newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                                googleMap.getUiSettings()
                                        .setMyLocationButtonEnabled(false);
                            }

                        } catch (Exception ignore) {
                        }
                    }
                });
            }
        } catch (SecurityException e) {
        }
    }

    /**
     * Starts a single high-accuracy update. The callback and a 3100 ms timeout race, and whichever
     * comes first clears mUpdatingCurrentLocation. Nothing happens while a request is already in
     * flight or access is not granted.
     */
    private void requestCurrentLocation() {

        try {
            if (grantDeviceGPSPermission()) {

                if (mUpdatingCurrentLocation) {
                    return;
                }

                mLocationRequest = LocationRequest.create();
                mLocationRequest.setInterval(2000);
                mLocationRequest.setFastestInterval(2500);
                mLocationRequest.setMaxWaitTime(3000);
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // Exactly one update is delivered, after which the request ends by itself.
                mLocationRequest.setNumUpdates(1);

                // Give up shortly after the max wait time if no location arrives
                mInternalHandler.postDelayed(mExpiredRunnable, 3100);
                // Set only after the timeout is posted, so a later call returns early until the
                // result or the timeout clears it.
                mUpdatingCurrentLocation = true;
                mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {

                        // Cleared on every callback, even one carrying no result.
                        mUpdatingCurrentLocation = false;
                        if (locationResult != null) {

                            // Cancels the timeout so its provider dialog does not appear, and
                            // unregisters this callback from the same app-wide client it was
                            // registered on.
                            mInternalHandler.removeCallbacks(mExpiredRunnable);
                            HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(this);

                            // Re-enters getDeviceLocation, whose last-location query should now
                            // return the fresh fix and move the camera. If it still gets null,
                            // another one-shot request starts.
                            getDeviceLocation();
                        }
                    }
                };

                // A null looper makes the client deliver callbacks on the calling thread's looper.
                HKTVmall.getInstance().getFusedLocationProviderClient().requestLocationUpdates(mLocationRequest, mLocationCallback, null);
            }
        } catch (SecurityException ignore) {
        }
    }

    /**
     * Runs 3100 ms after a request with no result. It clears the in-flight flag so a later tap can
     * retry, then checks the network provider and may prompt for settings.
     */
    private final Runnable mExpiredRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdatingCurrentLocation = false;
            alertRequestHighAccurcy();
        }
    };


    /**
     * A cluster tap only centers the camera on the cluster, keeping the zoom. Returning true marks
     * the tap as handled.
     */
    private void setClusterManagerClickListener() {
        mClusterManager.setOnClusterClickListener(
                new ClusterManager.OnClusterClickListener<MarkerClusterItem>() {
                    @Override
                    public boolean onClusterClick(Cluster cluster) {
                        Collection markers = cluster.getItems();

                        List<String> list = new ArrayList<String>();
                        for (MarkerClusterItem markerClusterItem : (Collection<MarkerClusterItem>) markers) {
                            list.add(markerClusterItem.getTitle());
                        }

                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(cluster.getPosition()), new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                        return true;
                    }
                }
        );
    }

    /**
     * One map item per branch. The title holds the branch id, which is the key into
     * mBranchDetailsHashMap when the item is tapped.
     */
    public class MarkerClusterItem implements ClusterItem {

        private LatLng latLng;
        private String title;

        public MarkerClusterItem(LatLng position, String id) {
            this.latLng = position;
            this.title = id;
        }

        @Override
        public LatLng getPosition() {
            return latLng;
        }

        @Override
        public String getTitle() {
            return title;
        }

        /**
         * No snippet text for any branch item.
         */
        @Override
        public String getSnippet() {
            return "";
        }

        // No own stacking order: the renderer's default z-index
        @Override
        public Float getZIndex() {
            return null;
        }
    }

    /**
     * Installs the custom renderer; this must happen before cluster() so markers use its icons and
     * clustering rule.
     */
    private void setRenderer() {

        MarkerClusterRenderer<MarkerClusterItem> markerRenderer =
                new MarkerClusterRenderer<MarkerClusterItem>(getActivity(), googleMap, mClusterManager);
        mClusterManager.setRenderer(markerRenderer);

    }

    /**
     * Order matters: listeners first, then marker taps routed to the cluster manager, then the
     * renderer, and finally cluster() draws the items already added by addMarkerFromDataSource.
     */
    private void setupClusterManager() {

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        setClusterManagerClickListener();

        // The cluster manager gets every marker tap and dispatches it to the cluster or item
        // listener below.
        googleMap.setOnMarkerClickListener(mClusterManager);

        setRenderer();

        //Reset and redraw cluster
        mClusterManager.cluster();
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener() {

                                                          @Override
                                                          public boolean onClusterItemClick(ClusterItem item) {

                                                              // The item listener is registered raw, so the item
                                                              // is cast back to MarkerClusterItem.
                                                              return onClusterItemClick((MarkerClusterItem) item);
                                                          }

                                                          public boolean onClusterItemClick(MarkerClusterItem item) {

                                                              // Zooms in to at least DEFAULT_STORE_ZOOM and never
                                                              // out: current 18 stays 18, current 15 becomes 16.8.
                                                              float mCurrentZoom = googleMap.getCameraPosition().zoom;
                                                              float zoomLevel = mCurrentZoom > DEFAULT_STORE_ZOOM ? mCurrentZoom : DEFAULT_STORE_ZOOM;
                                                              CameraPosition cameraPosition = new CameraPosition
                                                                      .Builder()
                                                                      .target(item.getPosition())
                                                                      .zoom(zoomLevel)
                                                                      .build();

                                                              try {

                                                                  // getMarker returns null for an item that is
                                                                  // currently drawn inside a cluster, hence the null
                                                                  // check before resetting the previous marker's icon.
                                                                  DefaultClusterRenderer<MarkerClusterItem> defaultRenderer = (MarkerClusterRenderer) mClusterManager.getRenderer();
                                                                  if (mLastMarkerClusterItem != null && defaultRenderer.getMarker(mLastMarkerClusterItem) != null) {
                                                                      defaultRenderer.getMarker(mLastMarkerClusterItem).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_default));
                                                                  }

                                                                  // Remembered so the next tap, the close button and
                                                                  // the renderer know which marker to show as
                                                                  // selected.
                                                                  mLastMarkerClusterItem = item;
                                                                  defaultRenderer.getMarker(item).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_selected));

                                                                  googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                                                  // The item title is the branch id, which the detail
                                                                  // panel uses for its lookup.
                                                                  displayBranchDetailsLayout(item.getTitle());
                                                              } catch (ClassCastException ignore) {
                                                              }
                                                              return true;
                                                          }
                                                      }
        );
    }

    /**
     * Builds the branch map right away, then waits for the map asynchronously to add markers and
     * listeners. Any exception during setup is only printed. Without a MapView, nothing runs.
     */
    private void initialMap(ThankfulGameStoreList storeList) {

        if (mMapView == null) {
            return;
        }

        try {

            MapsInitializer.initialize(getActivity().getApplicationContext());
            // Runs before getMapAsync so the branch map and the selected store name and image are
            // ready when onMapReady reads them.
            convertFullListToMap(storeList);

            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {

                    // The fragment may be detached by the time the map loads; getResources and the
                    // UI below need an attached activity.
                    if (getActivity() == null) {
                        return;
                    }

                    googleMap = map;

                    // Bottom padding of 200 pixels keeps the map controls and the camera's logical
                    // center inside the area above the bottom.
                    googleMap.setPadding(0, 0, 0, 200);
                    // Map style JSON is read from a string resource.
                    googleMap.setMapStyle(new MapStyleOptions(getResources().getString(R.string.thankful_map_style)));

                    // Must exist before addMarkerFromDataSource and setupClusterManager, which
                    // both use it.
                    mClusterManager = new ClusterManager(getActivity(), googleMap);

                    // May start the location permission prompt or a settings dialog; the camera
                    // then begins at the default location with zoom 12.
                    updateLocationUI();
                    goToDefaultLocation();

                    //Display all the pins on the map
                    addMarkerFromDataSource();
                    setupClusterManager();
                    mMapView.setVisibility(View.VISIBLE);

                    // The top store block is shown only when a store filter matched at least one
                    // branch; convertFullListToMap clears the name otherwise.
                    if (!TextUtils.isEmpty(mSelectedStoreName)) {
                        if (!TextUtils.isEmpty(mSelectedStoreImageUrl)) {
                            HKTVImageUtils.loadImage(mSelectedStoreImageUrl, mIvTopSelectedBrand);
                        }
                        mTvTopStoreName.setText(mSelectedStoreName);
                        mLLTopSelectedStoreBlock.setVisibility(View.VISIBLE);
                    } else {
                        mLLTopSelectedStoreBlock.setVisibility(View.GONE);
                    }

                    // Reclusters after each camera stop, so a zoom crossing level 14 switches
                    // between clusters and single markers.
                    googleMap.setOnCameraIdleListener(mClusterManager);
                    googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                        @Override
                        public boolean onMyLocationButtonClick() {
                            getDeviceLocation();
                            GTMUtils.pingEvent(getActivity(), getGAScreenName(), "Map", "Click_My_Location_Success", 0);
                            return true;
                        }
                    });

                    googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                        @Override
                        public void onCameraMove() {
                            // Stored for the renderer's clustering rule.
                            mCurrentZoomLevel = googleMap.getCameraPosition().zoom;
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In all-stores mode, collects every branch with a non-empty id. In filtered mode, keeps only
     * branches of the store whose id matches mSelectedStoreId and whose master store id matches
     * too, both compared ignoring case. Example: store S1 with branches B1 (master S1), B2 (master
     * S2) and one with an empty id yields only B1. A null list changes nothing.
     */
    private void convertFullListToMap(ThankfulGameStoreList storesList) {

        if (storesList == null) {
            return;
        }

        // Reset so a repeat parse cannot keep the name or image of an earlier selection.
        mSelectedStoreImageUrl = "";
        mSelectedStoreName = "";

        if (TextUtils.isEmpty(mSelectedStoreId)) {

            HashMap<String, ThankfulGameBranchDetails> branchHashMap = new HashMap<>();
            for (ThankfulGameStoreDetails storeDetails : storesList.getStoresList()) {
                for (ThankfulGameBranchDetails branchDetails : storeDetails.getBranchsList()) {
                    String id = branchDetails.getBranchId();
                    if (!TextUtils.isEmpty(id)) {
                        // A duplicate branch id keeps the last branch seen.
                        branchHashMap.put(id, branchDetails);
                    }
                }
            }

            // An empty result keeps the previous map instead of wiping the markers' data.
            if (branchHashMap.size() > 0) {
                mBranchDetailsHashMap = branchHashMap;
            }
        } else {

            HashMap<String, ThankfulGameBranchDetails> branchHashMap = new HashMap<>();
            String clickThrough = "";

            for (ThankfulGameStoreDetails storeDetails : storesList.getStoresList()) {

                if (mSelectedStoreId.equalsIgnoreCase(storeDetails.getStoreId())) {

                    // When several stores share the id, the last one's click-through wins.
                    clickThrough = storeDetails.getStoreClickThrough();

                    for (ThankfulGameBranchDetails branchDetails : storeDetails.getBranchsList()) {
                        String branchId = branchDetails.getBranchId();
                        if (!TextUtils.isEmpty(branchId)) {
                            if (mSelectedStoreId.equalsIgnoreCase(branchDetails.getMasterStoreId())) {

                                // The first matching store supplies the image and name.
                                if (TextUtils.isEmpty(mSelectedStoreImageUrl)) {
                                    mSelectedStoreImageUrl = storeDetails.getStoreImage();
                                }
                                if (TextUtils.isEmpty(mSelectedStoreName)) {
                                    mSelectedStoreName = storeDetails.getStoreName();
                                }

                                branchHashMap.put(branchId, branchDetails);
                            }
                        }
                    }
                }
            }

            // No matching branch: the top block stays hidden, and the user gets a generic error
            // toast or, when the store has a click-through, an offer to visit the store.
            if (branchHashMap.size() > 0) {
                mBranchDetailsHashMap = branchHashMap;
            } else {
                mSelectedStoreName = "";
                if (TextUtils.isEmpty(clickThrough)) {
                    ToastUtils.showShort(getActivity().getResources().getString(R.string._common_unexpected_error));
                } else {
                    showNoBranchStoreMatchMessage(clickThrough);
                }
            }
        }
    }

    private void goToDefaultLocation() {

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(mDefaultLocation)
                .zoom(DEFAULT_INIT_ZOOM)
                .build();

        // Moves instantly, not animated, so the first frame already shows the default area.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    private void copyClipboard(String text) {
        // Copies the text as a plain-text clip and confirms with a long toast.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        String format = getString(R.string.thankful_game_copy_success_message);
        ClipData clip = ClipData.newPlainText("%s", text);
        clipboard.setPrimaryClip(clip);

        if (getActivity() != null) {
            ToastUtils.showLong(format);
        }
    }

    private void setupAPI() {

        // The same bundle object goes to the caller here and to parseAll in onSuccess.
        mBundle = new Bundle();

        mGetThankfulGameStoreBranchCaller = new GetThankfulGameStoreBranchCaller(mBundle);
        mGetThankfulGameStoreBranchCaller.setCallerCallback(this);
        mGetThankfulGameStoreBranchParser = new GetThankfulGameStoreBranchParser();
        // Parse results come back here; success moves on to building the map.
        mGetThankfulGameStoreBranchParser.setCallback(new GetThankfulGameStoreBranchParser.Callback() {
            @Override
            public void onFailure(Exception e) {

                e.printStackTrace();

                if (getActivity() == null) {
                    return;
                }

                ToastUtils.showShort(getActivity().getResources().getString(R.string.thankful_game_error_message));
            }

            @Override
            public void onSuccess(ThankfulGameStoreList storeList) {
                initialMap(storeList);
            }
        });
    }

    private void fetchData() {
        // Does nothing until setupAPI has created the caller.
        if (mGetThankfulGameStoreBranchCaller != null) {
            mGetThankfulGameStoreBranchCaller.fetch();
        }
    }

    /**
     * Fills and shows the detail panel for one branch id. An unknown id, or a map that was never
     * built, leaves the panel unchanged. Optional rows with empty values are hidden.
     */
    private void displayBranchDetailsLayout(String branchId) {
        if (mBranchDetailsHashMap == null) {
            return;
        }
        ThankfulGameBranchDetails details = mBranchDetailsHashMap.get(branchId);

        if (details != null) {

            // An empty image leaves the previous branch's image in place.
            if (!TextUtils.isEmpty(details.getBranchImage())) {
                HKTVImageUtils.loadImage(details.getBranchImage(), mIvStoreImage);
            }
            mBranchDetailsLayout.setVisibility(View.VISIBLE);
            mCurrentSelectedAddress = details.getBranchAddress();
            // May be empty, which leaves the visit-store link inert.
            mClickThroughUrl = details.getClickThroughUrl();

            // Operation Time
            if (!TextUtils.isEmpty(details.getBranchOperationTimeFormatted())) {
                mTvTime.setText(details.getBranchOperationTimeFormatted());
                mLLBranchOperationTime.setVisibility(View.VISIBLE);
            } else {
                mLLBranchOperationTime.setVisibility(View.GONE);
            }

            // Contact
            if (!TextUtils.isEmpty(details.getBranchPhone())) {
                mTVContact.setText(details.getBranchPhone());
                mLLBranchContact.setVisibility(View.VISIBLE);
            } else {
                mLLBranchContact.setVisibility(View.GONE);
            }

            // An empty name leaves the previous branch's name on screen.
            if (!TextUtils.isEmpty(details.getBranchName())) {
                mTvStoreName.setText(details.getBranchName());
            }

            if (!TextUtils.isEmpty(details.getBranchAddress())) {
                mTvAddress.setText(details.getBranchAddress());
                mLLBranchAddress.setVisibility(View.VISIBLE);
            } else {
                mLLBranchAddress.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(details.getBranchDesc())) {
                mTvDescription.setText(details.getBranchDesc());
                mLLBranchDesc.setVisibility(View.VISIBLE);
            } else {
                mLLBranchDesc.setVisibility(View.GONE);
            }

            // Overwrites the id given through setSelectedBrandId; later visit-store analytics use
            // this master store id.
            mSelectedStoreId = details.getMasterStoreId();
        }
    }

    /**
     * Adds one cluster item per non-null branch, titled with its branch id. It requires
     * mClusterManager, which onMapReady creates just before calling it. An empty map or a missing
     * map adds nothing.
     */
    private void addMarkerFromDataSource() {
        if (mBranchDetailsHashMap == null || mBranchDetailsHashMap.size() < 1) {
            return;
        }

        if (googleMap == null) {
            return;
        }

        Set<Map.Entry<String, ThankfulGameBranchDetails>> entrySet = mBranchDetailsHashMap.entrySet();

        for (Map.Entry<String, ThankfulGameBranchDetails> entry : entrySet) {
            if (entry.getValue() == null) {
                continue;
            }

            ThankfulGameBranchDetails branchDetails = entry.getValue();
            LatLng latLng = new LatLng(branchDetails.getLocationLat(), branchDetails.getLocationLong());
            MarkerClusterItem markerClusterItem = new MarkerClusterItem(latLng, branchDetails.getBranchId());
            mClusterManager.addItem(markerClusterItem);
        }
    }

    /**
     * Renderer that shows exact cluster counts, uses one fixed cluster color, clusters only in
     * all-stores mode below zoom 14, and keeps the selected marker's icon.
     */
    public class MarkerClusterRenderer<T extends MarkerClusterItem> extends DefaultClusterRenderer<T> {

        public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected int getBucket(Cluster cluster) {
            // With the library's default bucketing, 23 items fall into bucket 20 and read "20+".
            // Here the bucket is 23; getClusterText gives "23+" and the override strips the plus
            // to show "23".
            return cluster.getSize(); // Always return the real size of the cluster
        }

        @Override
        protected String getClusterText(int bucket) {
            String bucketStr = super.getClusterText(bucket);
            // Strips the plus suffix the library appends for counts at or above its first bucket.
            String newBucket = bucketStr.replace("+", "");
            return newBucket;
        }

        @Override
        public int getColor(int clusterSize) {
            // Every cluster size gets the same color.
            return Color.parseColor("#229494");
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            //Start clustering if at least 5 items overlap
            return cluster.getSize() > 4 && mCurrentZoomLevel < CLUSTER_UNCLUT_LEVEL && mIsDisplayAllStore;
        }

        @Override
        protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {

            MarkerClusterItem clusterItem = item;
            // The icon is chosen when each marker is built, so the selected branch keeps its
            // highlight after reclustering. Items match by reference.
            if (mLastMarkerClusterItem != null && mLastMarkerClusterItem == clusterItem) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_selected));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_default));
            }

            super.onBeforeClusterItemRendered(item, markerOptions);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {

            super.onBeforeClusterRendered(cluster, markerOptions);
        }
    }

    /**
     * Turns on the location dot and button only when the permission and provider checks both pass;
     * otherwise turns them off and forgets the last fix. A SecurityException from the map is
     * swallowed.
     */
    private void updateLocationUI() {
        if (googleMap == null) {
            return;
        }
        try {
            if (grantDeviceGPSPermission()) {
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                googleMap.setMyLocationEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mLastKnownLocation = null;
            }
        } catch (SecurityException e) {
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    @Override
    public void onStart() {
        super.onStart();
        // MapView needs each lifecycle callback forwarded. The null check covers calls after
        // onDestroy has dropped the view.
        if (mMapView != null) {
            mMapView.onStart();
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
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    /**
     * Cancels the pending timeout, unregisters any location callback, clears the markers and
     * destroys the MapView. Nulling the MapView lets later lifecycle calls skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mInternalHandler.removeCallbacks(mExpiredRunnable);
        if (mLocationCallback != null) {
            HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(mLocationCallback);
        }
        if (googleMap != null) {
            googleMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        // Clears a flag in the shared page-history helper as the page goes away.
        OCCPageHistoryHelper.getInstance().setCheckThankfulGame2020Opened(false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Listener for the scan button; without one, the button does nothing.
     */
    public void setScanQrCodeActionListener(ScanQrCodeActionListener listener) {
        mListener = listener;
    }

    /**
     * Must be called before the store list is parsed, because convertFullListToMap reads
     * mSelectedStoreId. An empty or null id selects all stores and enables clustering.
     */
    public void setSelectedBrandId(String selectedBrandId) {
        mIsDisplayAllStore = TextUtils.isEmpty(selectedBrandId);
        mSelectedStoreId = selectedBrandId;
    }

    /**
     * Implemented by the host that starts the QR scanner.
     */
    public interface ScanQrCodeActionListener {
        void onScanTrigger();
    }

    @OnClick(R.id.iv_close_detail)
    protected void onCloseDetailBlockClick() {
        // Hides the panel and restores the default icon. The selection is cleared only when its
        // marker is found, so an item hidden inside a cluster stays selected.
        mBranchDetailsLayout.setVisibility(View.GONE);
        try {
            MarkerClusterRenderer<MarkerClusterItem> defaultRenderer = (MarkerClusterRenderer) mClusterManager.getRenderer();
            if (mLastMarkerClusterItem != null && defaultRenderer != null) {
                Marker marker = defaultRenderer.getMarker(mLastMarkerClusterItem);
                if (marker != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_default));
                    mLastMarkerClusterItem = null;
                }
            }
        } catch (Exception ignore) {
        }
    }

    @OnClick(R.id.iv_scan)
    protected void onImageScanClick() {
        gotoGameQRCodeScanner();
    }

    @OnClick(R.id.ll_address)
    protected void onCopyMapAddress() {
        // Copies the address of the branch last shown in the panel; it is empty before any branch
        // was tapped.
        copyClipboard(mCurrentSelectedAddress);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Callers are matched by reference. The parser then reads the filled bundle and reports
        // back through the callback set in setupAPI.
        if (caller == mGetThankfulGameStoreBranchCaller) {
            mGetThankfulGameStoreBranchParser.parseAll(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Request failure: the trace is printed and, while attached, a toast shows the game's
        // error message.
        e.printStackTrace();

        if (getActivity() == null) {
            return;
        }

        ToastUtils.showShort(getActivity().getResources().getString(R.string.thankful_game_error_message));
    }

    /**
     * Shown when the selected store has no plottable branches but has a click-through. OK runs
     * that click-through, and cancel or dismissing the dialog just closes it.
     */
    private void showNoBranchStoreMatchMessage(String clickThrough) {

        if (getActivity() == null) {
            return;
        }

        String message = getSafeString(R.string.thankful_game_error_message);
        String okTxt = getSafeString(R.string.thankful_game_error_visit_store);
        String cancelTxt = getSafeString(R.string._common_button_cancel);

        YesNoHUD.show(getActivity(), message, cancelTxt, okTxt, false, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() { //Cancel
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() { //Ok
                    @Override
                    public void onClick(View v) {
                        parseStoreClickThrough(clickThrough, mSelectedStoreId);
                        YesNoHUD.hide();
                    }
                }
        );
    }

    /**
     * Maps a QR verification error to text. Distance with non-empty distance text is inserted into
     * the distance format resource. Format uses its own resource. Any other case, including
     * Distance with empty text, returns "Error".
     */
    public String getQRCodeErrorMessage(ThankfulGame2020QRCodeVerifyHandler.ThankfulGame2020QRCodeErrorType type, String distance) {

        if (type == ThankfulGame2020QRCodeVerifyHandler.ThankfulGame2020QRCodeErrorType.Distance) {
            if (!StringUtils.isNullOrEmpty(distance)) {

                String message = getSafeString(R.string.thankful_game_2020_qr_code_format_distance);
                return String.format(message, distance);
            }
        } else if (type == ThankfulGame2020QRCodeVerifyHandler.ThankfulGame2020QRCodeErrorType.Format) {
            return getSafeString(R.string.thankful_game_2020_qr_code_format_error);
        }

        return "Error";
    }
}
