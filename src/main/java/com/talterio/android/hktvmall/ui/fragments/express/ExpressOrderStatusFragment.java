/*
 * Shows the live status of one express or food-delivery order: a map with store, customer and
 * courier markers, a bottom sheet listing products and the payment summary, and an expandable list
 * of past status steps. After the view is created, one status request goes out. Its reply runs
 * through updateUI, which sets currentStatus, and then through updateStatusAdapterData and the
 * product adapter. When currentStatus lies strictly between ReadyForPick and AcceptedByCustomer, a
 * courier location request also runs, and startTimer queues the next status poll. The caller, the
 * parser and the map share mBundle, type and orderNumber, so setType and setOrderNumber must be
 * called before the view exists.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.express.GetExpressOrderStatusCaller;
import com.talterio.android.hktvlib.bg.caller.express.GetFoodDeliveryOrderStatusCaller;
import com.talterio.android.hktvlib.bg.caller.express.GetFoodZeekPartnerLocationCaller;
import com.talterio.android.hktvlib.bg.caller.express.GetZeekPartnerLocationCaller;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatus;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusData;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusDetailProcess;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusGeoloc;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusProduct;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusStoreData;
import com.talterio.android.hktvlib.bg.objects.express.ExpressZeekPartnerLocation;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryOrderStatusData;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryProduct;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryRefundData;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryStoreData;
import com.talterio.android.hktvlib.bg.parser.express.GetExpressOrderStatusParser;
import com.talterio.android.hktvlib.bg.parser.express.GetFoodDeliveryOrderStatusParser;
import com.talterio.android.hktvlib.bg.parser.express.GetFoodZeekPartnerLocationParser;
import com.talterio.android.hktvlib.bg.parser.express.GetZeekPartnerLocationParser;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.ExpressOrderStatusProductAdapter;
import com.talterio.android.hktvmall.ui.adapters.express.ExpressOrderStatusAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.express.OrderStatusHelper;
import com.talterio.android.hktvmall.ui.utils.express.OrderStatusHelper.OrderStatus;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.ExpressBottomSheetListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExpressOrderStatusFragment extends HKTVInternetFragment{

    private static final String TAG = "ExpressOrderStatusFragment";

    /*GA*/
    private static final String GA_SCREEN_NAME = "";
    private static final String GA_EVENT_CATEGORY = "express";
    private static final String GA_EVENT_CONTACT = "order_detail_contact";
    private static final String GA_EVENT_DELIVERY_FEE = "order_detail_summary_delivery_fee";
    private static final String GA_EVENT_SUMMARY_COLLAPSE = "order_detail_summary_collapse";
    private static final String GA_EVENT_SUMMARY_EXPAND = "order_detail_summary_expand";
    private static final String GA_EVENT_PROGRESS_EXPAND = "order_detail_progress_expand";
    private static final String GA_EVENT_PROGRESS_COLLAPSE = "order_detail_progress_collapse";

    /**
     * Fallback poll interval of 60000 ms, returned only by the default branch of getScanTimeout.
     */
    private static final int SCAN_TIMEOUT = 60 * 1000;

    @BindView(R.id.btnOverlayBack) protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.tvTitle) protected TextView tvTitle;
    @BindView(R.id.tvStatus) protected TextView tvStatus;
    @BindView(R.id.tvStatusMessage) protected TextView tvStatusMessage;

    @BindView(R.id.ivExpand) protected ImageView ivExpand;
    @BindView(R.id.ivDeliveryStatus) protected ImageView ivDeliveryStatus;
    @BindView(R.id.tvEstimateTime) protected TextView tvEstimateTime;
    @BindView(R.id.tvEstimateTimeLabel) protected TextView tvEstimateTimeLabel;

    @BindView(R.id.rlStatus) protected RelativeLayout rlStatus;
    @BindView(R.id.rlTitlebar) protected RelativeLayout rlTitlebar;

    @BindView(R.id.orderStatusMapView) protected MapView mMapView;
    @BindView(R.id.tvDistance) protected TextView tvDistance;

    @BindView(R.id.lvOrderDetails)  protected ExpressBottomSheetListView lvOrderDetails;

    @BindView(R.id.rlOrderStatus) protected RelativeLayout rlOrderStatus;
    @BindView(R.id.lvStatus) protected ListView lvStatus;

    @BindView(R.id.rlCourierMarker) protected RelativeLayout rlCourierMarker;

    /**
     * Kept from onCreateView so initBottomSheet can look up the sheet container; initBottomSheet
     * does nothing while this is null.
     */
    View rootView;

    private BottomSheetBehavior bottomSheetBehavior;
    private com.google.android.gms.maps.GoogleMap googleMap;
    /**
     * Each marker is created once, on the first position that arrives after the map is ready, and
     * is only moved after that.
     */
    private Marker storeMarker, courierMarker, customerMarker;

    // The Google Map default zoom level
    private static final float DEFAULT_ZOOM = 16f;
    /**
     * Camera target used by goToDefaultLocation when the map first becomes ready, before any store
     * or courier position has arrived.
     */
    private final LatLng mDefaultLocation = new LatLng(22.312065258583974, 114.17470572100777);
    /**
     * Follows the live camera zoom through the camera-move listener set in initMap.
     */
    private float mCurrentZoomLevel = 0.f;

    private ExpressOrderStatusAdapter statusAdapter;
    /**
     * Shared by the ivExpand click handler and the bottom sheet callback, so that moving the sheet
     * can fold the status list back and reset the arrow icon.
     */
    private boolean statusExpanded = false;

    private RelativeLayout bottomSheetHeader;
    private LinearLayout bottomSheetFooter;

    private ImageView ivShopIcon;
    private TextView tvOrderNumber;
    private TextView tvContactNumber;
    private TextView tvShopName;
    private TextView tvShippingAddressValue;
    private TextView tvShippingViewMap;
    private TextView tvDeliveryFee;
    private TextView tvRefund;
    private TextView tvDiscount;
    private TextView tvTotalPrice;
    private TextView tvTotalPriceLabel;
    private TextView tvMallDollar;
    private TextView tvMinConsumption;
    private TextView tvNetPrice;
    private LinearLayout llCallCourier;
    private TextView tvCall;

    private LinearLayout llRefund;
    private LinearLayout llMallDollar;
    private LinearLayout llDiscount;
    private LinearLayout llMinConsumption;

    private TextView tvCsLabel;
    private LinearLayout llCs;
    private TextView tvContactCs;

    private TextView tvContactLabel;
    private LinearLayout llCallRestaurant;
    private TextView tvRestaurantPhoneNumber;
    private TextView tvCallRestaurant;

    private Button btHowToCalculate;

    /**
     * Non-null only after the first status reply has called startTimer; onResume relies on this to
     * decide whether polling should resume.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Incremented by every startTimer call, so only the newest timer's onFinish fires a request
     * and any older timer that still finishes does nothing.
     */
    private int mCountDownToken;

    private ExpressOrderStatusFragment mFragment;
    private Listener mOrderStatusListener;

    private ExpressOrderStatusProductAdapter productAdapter;

    /**
     * Each poll builds a fresh caller/parser pair: the caller's fetch writes the response into
     * mBundle, and its success callback has the parser read it back with parseLast.
     */
    private GetExpressOrderStatusCaller mGetOrderStatusCaller;
    private GetExpressOrderStatusParser mGetOrderStatusParser;
    private GetFoodDeliveryOrderStatusCaller mGetFoodDeliveryOrderStatusCaller;
    private GetFoodDeliveryOrderStatusParser mGetFoodDeliveryOrderStatusParser;

    /**
     * Courier-location pairs, created only while the order status falls in the courier range;
     * their replies move the deliveryman marker.
     */
    private GetZeekPartnerLocationCaller mGetZeekPartnerLocationCaller;
    private GetZeekPartnerLocationParser mGetZeekPartnerLocationParser;
    private GetFoodZeekPartnerLocationCaller mGetFoodZeekPartnerLocationCaller;
    private GetFoodZeekPartnerLocationParser mGetFoodZeekPartnerLocationParser;

    /**
     * Latest customer geolocation from a status reply; addMarker uses it as the reference point
     * when it computes the courier distance.
     */
    private ExpressOrderStatusGeoloc customerAddress;

    /**
     * Set by updateUI on every status reply, and read right afterwards by the parser callbacks and
     * by addMarker, so updateUI must run before those checks.
     */
    private OrderStatus currentStatus;
    /**
     * Created in onViewCreated and passed to every caller, so each caller and its parser exchange
     * data through this one bundle.
     */
    private Bundle mBundle;

    /**
     * Passed to every fetch and used in the GA label, so it must be set through setOrderNumber
     * before onViewCreated sends the first request.
     */
    private String orderNumber = "";
    /**
     * Raw status code from the latest reply, used only for the second half of the GA event label.
     */
    private String currentOrderStatus = "";

    /**
     * Only the food-delivery reply sets this; the delivery-fee dialog compares it, ignoring case,
     * with "catering".
     */
    private String serviceType = "";

    /**
     * Picks the request, the text and image set of OrderStatus, and the adapters' mode (through
     * name()); it stays express unless setType changes it.
     */
    private MapType type = MapType.express;

    /**
     * Set by the first courier location and never cleared here, so from then on store updates stop
     * moving the camera and the courier drives it.
     */
    private boolean hasZeekPartnerLocation = false;

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    /**
     * Picks which marker field addMarker fills and which icon it uses.
     */
    private enum MarkerType{
        customer, store, deliveryman
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binding must happen before anything below, because mMapView and the back
        // button come from it.
        rootView = inflater.inflate(R.layout.fragment_express_order_detail, container, false);

        ButterKnife.bind(this, rootView);

        mFragment = this;

        if (mMapView != null) {
            // MapView needs every lifecycle event forwarded, starting with onCreate; the overrides
            // below pass on the rest.
            mMapView.onCreate(savedInstanceState);
        }

        if(mOverlayBackButton != null){
            mOverlayBackButton.setFragment(this);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Markers go with the clear, then the MapView is destroyed and dropped so later lifecycle
        // calls skip it.
        if (this.googleMap != null) {
            this.googleMap.clear();
        }

        if (this.mMapView != null) {
            this.mMapView.onDestroy();
            this.mMapView = null;
        }

        // Tells the host that the status screen is gone; the call happens on every destroy, even
        // when the host never opened the screen again.
        if (mOrderStatusListener != null) {
            mOrderStatusListener.orderStatusClosed();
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
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }

        // Pausing stops polling; onResume starts it again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }

        // Polling has started once a first status reply came; a new timer goes on with it.
        if (mCountDownTimer != null) {
            startTimer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null)  mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMapView != null)  mMapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null)  mMapView.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bottom sheet, map and adapters are set up before the first fetch so that the reply
        // finds every view it fills.
        mBundle = new Bundle();
        initBottomSheet();
        initMap();
        initAdapter();

        if(type == MapType.foodDelivery){
            callFoodDeliveryOrderStatusAPI();
        }else {
            callOrderStatusAPI();
        }
    }

    /**
     * call express order status
     */
    private void callOrderStatusAPI(){
        // Request flow: fetch, then the caller's success callback, then parseLast, then the parser
        // callback below. Only the parser callbacks restart the timer; a failure reported to the
        // caller's own callback leaves polling stopped.
        mGetOrderStatusCaller = new GetExpressOrderStatusCaller(mBundle);
        mGetOrderStatusCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                // The parser is created and assigned below before fetch is called, so it is
                // already in place when this callback runs.
                if (mGetOrderStatusParser != null) mGetOrderStatusParser.parseLast(mBundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
            }
        });

        mGetOrderStatusParser = new GetExpressOrderStatusParser();
        mGetOrderStatusParser.setCallback(new GetExpressOrderStatusParser.Callback() {
            @Override
            public void onSuccess(ExpressOrderStatus expressOrderStatus) {
                // Stored before updateUI, so GA events fired from the refreshed screen carry the
                // new status code.
                if(expressOrderStatus.getData() != null){
                    currentOrderStatus = expressOrderStatus.getData().getOrderStatusCode();
                }

                if(expressOrderStatus.getData() != null){
                    // updateUI also sets currentStatus, which the courier-range check further down
                    // reads.
                    updateUI(expressOrderStatus.getData());
                }

                // update expandable list
                updateStatusAdapterData(expressOrderStatus);

                // update refund list
                if(expressOrderStatus.getData() != null && expressOrderStatus.getData().getProducts() != null){
                    // Builds the adapter list as all products, without refund data, followed by a
                    // copy of each refunded product. For example, products A (cancelled for
                    // another reason) and B (no refund) become [A, B, copy of A].
                    List<ExpressOrderStatusProduct> refunds = new ArrayList<>();
                    for(ExpressOrderStatusProduct item : expressOrderStatus.getData().getProducts()){
                        // customer_no_show product does not show in refund section
                        if(item.getRefundData() != null && item.getRefundData().getCancelReason() != null && !item.getRefundData().getCancelReason().equalsIgnoreCase("customer_no_show")){
                            // The copy is taken before the original's refund data is cleared on
                            // the next line, so only the copy keeps the cancel reason.
                            refunds.add(new ExpressOrderStatusProduct(item));
                        }
                        // reset refund info for header
                        item.setRefundData(null);
                    }
                    // Prepending keeps the plain product rows ahead of the refund rows in the
                    // list.
                    refunds.addAll(0, expressOrderStatus.getData().getProducts());

                    if(productAdapter != null){
                        productAdapter.setData(refunds);
                    }
                }

                // Ordinals follow the declaration order of OrderStatus, so this fetches the
                // courier location only for statuses strictly after ReadyForPick and strictly
                // before AcceptedByCustomer.
                if(currentStatus != null && currentStatus.ordinal() > OrderStatus.ReadyForPick.ordinal() && currentStatus.ordinal() < OrderStatus.AcceptedByCustomer.ordinal()){
                    callZeekPartnerLocationAPI();
                }
                // Queues the next poll after every parsed reply, whatever the order status.
                startTimer();
            }

            @Override
            public void onFailure(Exception ex) {
                // A parse failure still queues another poll, so a single bad reply does not stop
                // the updates.
                startTimer();
            }
        });

        // Sends the first request of this cycle; everything above only reacts once the reply
        // arrives.
        mGetOrderStatusCaller.fetch(orderNumber);
    }

    /**
     * call food delivery order status
     */
    private void callFoodDeliveryOrderStatusAPI(){
        // Same flow as callOrderStatusAPI, but with the food-delivery caller and parser, and with
        // serviceType captured from the reply.
        mGetFoodDeliveryOrderStatusCaller = new GetFoodDeliveryOrderStatusCaller(mBundle);
        mGetFoodDeliveryOrderStatusCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                if (mGetFoodDeliveryOrderStatusParser != null) mGetFoodDeliveryOrderStatusParser.parseLast(mBundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
            }
        });

        mGetFoodDeliveryOrderStatusParser = new GetFoodDeliveryOrderStatusParser();
        mGetFoodDeliveryOrderStatusParser.setCallback(new GetFoodDeliveryOrderStatusParser.Callback() {
            @Override
            public void onSuccess(ExpressOrderStatus expressOrderStatus) {
                if(expressOrderStatus.getData() != null){
                    currentOrderStatus = expressOrderStatus.getData().getOrderStatusCode();
                    // Only this path records the service type, so the catering message in the
                    // delivery-fee dialog depends on a food-delivery reply.
                    serviceType = expressOrderStatus.getData().getServiceType();
                }

                if(expressOrderStatus.getData() != null){
                    updateUI(expressOrderStatus.getData());
                }

                // update expandable list
                updateStatusAdapterData(expressOrderStatus);

                // update refund list
                if(expressOrderStatus.getData() != null && expressOrderStatus.getData() instanceof FoodDeliveryOrderStatusData && ((FoodDeliveryOrderStatusData) expressOrderStatus.getData()).getFoodProducts() != null){
                    // Refund entries are added to the list that getFoodProducts returns, after the
                    // food products, each built from the entry id, quantity, name and refund time.
                    List<FoodDeliveryProduct> refunds = ((FoodDeliveryOrderStatusData) expressOrderStatus.getData()).getFoodProducts();
                    for(FoodDeliveryRefundData item : ((FoodDeliveryOrderStatusData) expressOrderStatus.getData()).getRefundData()){
                        // Null refund entries are skipped instead of added as empty rows.
                        if(item!=null) refunds.add(new FoodDeliveryProduct(item.getOrderEntryId(), item.getQuantity(), item.getName(), item.getRefundTime()));
                    }

                    if(productAdapter != null){
                        productAdapter.setFoodData(refunds);
                    }
                }

                // Same courier range as the express path, but the location comes from the
                // food-delivery endpoint.
                if(currentStatus != null && currentStatus.ordinal() > OrderStatus.ReadyForPick.ordinal() && currentStatus.ordinal() < OrderStatus.AcceptedByCustomer.ordinal()){
                    callFoodZeekPartnerLocationAPI();
                }
                startTimer();
            }

            @Override
            public void onFailure(Exception ex) {
                startTimer();
            }
        });

        mGetFoodDeliveryOrderStatusCaller.fetch(orderNumber);
    }

    /**
     * call Zeek partner location
     */
    private void callZeekPartnerLocationAPI(){
        // Courier location for express orders; a reply with data moves or creates the deliveryman
        // marker, and failures are ignored until the next poll tries again.
        mGetZeekPartnerLocationCaller = new GetZeekPartnerLocationCaller(mBundle);
        mGetZeekPartnerLocationCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                if (mGetZeekPartnerLocationParser != null) mGetZeekPartnerLocationParser.parseLast(mBundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
            }
        });

        mGetZeekPartnerLocationParser = new GetZeekPartnerLocationParser();
        mGetZeekPartnerLocationParser.setCallback(new GetZeekPartnerLocationParser.Callback() {
            @Override
            public void onSuccess(ExpressZeekPartnerLocation expressZeekPartnerLocation) {
                // A reply without location data leaves the courier marker and the distance text as
                // they were.
                if(expressZeekPartnerLocation.getExpressZeekPartnerLocationData() != null){
                    addMarker(new LatLng(expressZeekPartnerLocation.getExpressZeekPartnerLocationData().getLatitude(), expressZeekPartnerLocation.getExpressZeekPartnerLocationData().getLongitude()), MarkerType.deliveryman);
                }
            }

            @Override
            public void onFailure(Exception ex) {
            }
        });

        mGetZeekPartnerLocationCaller.fetch(orderNumber);
    }

    /**
     * call Zeek partner location for food delivery
     */
    private void callFoodZeekPartnerLocationAPI(){
        // Food-delivery counterpart of callZeekPartnerLocationAPI, with the same marker handling.
        mGetFoodZeekPartnerLocationCaller = new GetFoodZeekPartnerLocationCaller(mBundle);
        mGetFoodZeekPartnerLocationCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                if (mGetFoodZeekPartnerLocationParser != null) mGetFoodZeekPartnerLocationParser.parseLast(mBundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
            }
        });

        mGetFoodZeekPartnerLocationParser = new GetFoodZeekPartnerLocationParser();
        mGetFoodZeekPartnerLocationParser.setCallback(new GetFoodZeekPartnerLocationParser.Callback() {
            @Override
            public void onSuccess(ExpressZeekPartnerLocation expressZeekPartnerLocation) {
                if(expressZeekPartnerLocation.getExpressZeekPartnerLocationData() != null){
                    addMarker(new LatLng(expressZeekPartnerLocation.getExpressZeekPartnerLocationData().getLatitude(), expressZeekPartnerLocation.getExpressZeekPartnerLocationData().getLongitude()), MarkerType.deliveryman);
                }
            }

            @Override
            public void onFailure(Exception ex) {
            }
        });

        mGetFoodZeekPartnerLocationCaller.fetch(orderNumber);
    }

    private void initBottomSheet(){
        // Without the inflated root there is no sheet container to attach the behaviour to.
        if (rootView == null) return;

        LinearLayout llBottomSheet = rootView.findViewById(R.id.llBottomSheet);

        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);

        // collapsed
        bottomSheetBehavior.setState(4);
        // Peek height is given in pixels, and the sheet cannot be hidden, so at least this strip
        // always stays on screen.
        bottomSheetBehavior.setPeekHeight(290);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                    // collapsed
                    pingGA(GA_EVENT_SUMMARY_COLLAPSE);
                }else if(newState == BottomSheetBehavior.STATE_EXPANDED){
                    // expanded
                    pingGA(GA_EVENT_SUMMARY_EXPAND);
                }

                // order status is expanded while the bottom sheet is neither collapsed nor settling
                if(statusExpanded && (newState != BottomSheetBehavior.STATE_COLLAPSED && newState != BottomSheetBehavior.STATE_SETTLING)){
                    // Settling is excluded because ivExpand's click collapses the sheet while it
                    // opens the list, and the settling state on the way to collapsed must not
                    // close the list again.
                    statusExpanded = false;
                    rlOrderStatus.setVisibility(View.GONE);
                    ivExpand.setImageResource(R.drawable.ic_express_expand_more);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        // Posted so that rlStatus has been measured before its height is read; run earlier,
        // getMeasuredHeight would return zero.
        rlStatus.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getActivity().getWindowManager() != null && getActivity().getWindowManager().getDefaultDisplay() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // The sheet fills the screen height minus the status area and the title-bar
                    // button height (converted from dip). For example, 2000 px of screen, a 400 px
                    // status area and 150 px of button give a 1450 px sheet.
                    int myHeight = (int) (displayMetrics.heightPixels - rlStatus.getMeasuredHeight() - ScreenUtils.dipToPixels(getActivity(), getSafeDimen(R.dimen.element_titlebar_backoverlay_button_height)));

                    ViewGroup.LayoutParams layoutParams = llBottomSheet.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = myHeight;
                        llBottomSheet.setLayoutParams(layoutParams);
                    }
                }
            }
        });

    }

    private void initAdapter(){
        // type.name() hands the adapter the enum name, "express" or "foodDelivery".
        statusAdapter = new ExpressOrderStatusAdapter(getActivity(), type.name());
        lvStatus.setAdapter(statusAdapter);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with the list as parent only to get matching layout params; addHeaderView and
        // addFooterView attach them later.
        bottomSheetHeader = (RelativeLayout)layoutInflater.inflate(R.layout.element_express_bottom_sheet_header, lvOrderDetails,false);
        bottomSheetFooter = (LinearLayout)layoutInflater.inflate(R.layout.element_express_bottom_sheet_footer, lvOrderDetails,false);

        ivShopIcon = bottomSheetHeader.findViewById(R.id.ivShopIcon);
        tvShopName = bottomSheetHeader.findViewById(R.id.tvShopName);
        tvOrderNumber = bottomSheetHeader.findViewById(R.id.tvOrderNumber);
        tvContactNumber = bottomSheetHeader.findViewById(R.id.tvContactNumber);

        llCallCourier = bottomSheetHeader.findViewById(R.id.llCallCourier);
        tvCall = bottomSheetHeader.findViewById(R.id.tvCall);

        tvShippingAddressValue = bottomSheetHeader.findViewById(R.id.tvShippingAddressValueLabel);
        tvShippingViewMap = bottomSheetHeader.findViewById(R.id.tvShippingViewMap);

        tvContactLabel = bottomSheetHeader.findViewById(R.id.tvContactLabel);
        llCallRestaurant = bottomSheetHeader.findViewById(R.id.llCallRestaurant);
        tvRestaurantPhoneNumber = bottomSheetHeader.findViewById(R.id.tvRestaurantPhoneNumber);
        tvCallRestaurant = bottomSheetHeader.findViewById(R.id.tvCallRestaurant);

        tvCsLabel = bottomSheetHeader.findViewById(R.id.tvCsLabel);
        llCs = bottomSheetHeader.findViewById(R.id.llCs);
        tvContactCs = bottomSheetHeader.findViewById(R.id.tvContactCs);
        tvContactCs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer-service page from the host config in a browser; the link row
                // is only visible for catering orders.
                CommonUtils.openBrowser(getContext(), HKTVmallHostConfig.EXPRESS_CS_PAGE);
            }
        });

        tvNetPrice = bottomSheetFooter.findViewById(R.id.tvNetPrice);
        tvDeliveryFee = bottomSheetFooter.findViewById(R.id.tvDeliveryFee);
        tvRefund = bottomSheetFooter.findViewById(R.id.tvRefund);
        tvDiscount = bottomSheetFooter.findViewById(R.id.tvDiscount);
        tvTotalPrice = bottomSheetFooter.findViewById(R.id.tvTotalPrice);
        tvTotalPriceLabel = bottomSheetFooter.findViewById(R.id.tvTotalPriceLabel);

        tvMallDollar = bottomSheetFooter.findViewById(R.id.tvMallDollar);
        tvMinConsumption = bottomSheetFooter.findViewById(R.id.tvMinConsumption);

        btHowToCalculate = bottomSheetFooter.findViewById(R.id.btHowToCalculate);
        btHowToCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pingGA(GA_EVENT_DELIVERY_FEE);

                // Picks the message by precedence: catering first (for either type), then any
                // other food-delivery order, and otherwise the express text.
                int msgId = R.string.express_how_to_calculate_content;

                // delivery fee message
                if (serviceType != null && serviceType.toLowerCase().equals("catering")) {
                    // For catering order show
                    msgId = R.string.food_delivery_catering_delivery_fee_message;
                } else if (type == MapType.foodDelivery) {
                    // For food_delivery order show
                    msgId = R.string.food_delivery_how_to_calculate_content;
                }

                String message = getSafeString(msgId);
                String buttonText = getSafeString(R.string._common_button_ok);

                // A single OK button that only hides the HUD; nothing else happens when it closes.
                MessageHUD.show(getActivity(), message, buttonText, false, false, null, new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        MessageHUD.hide();
                    }
                });
            }
        });

        llMallDollar = bottomSheetFooter.findViewById(R.id.llMallDollar);
        llMinConsumption = bottomSheetFooter.findViewById(R.id.llMinConsumption);
        llRefund = bottomSheetFooter.findViewById(R.id.llRefund);
        llDiscount = bottomSheetFooter.findViewById(R.id.llDiscount);

        // Header and footer are added before setAdapter and are marked not selectable, so tapping
        // the summary does not select a row.
        lvOrderDetails.addHeaderView(bottomSheetHeader, null, false);
        lvOrderDetails.addFooterView(bottomSheetFooter, null, false);

        // The product adapter stays empty until a status reply calls setData or setFoodData.
        productAdapter = new ExpressOrderStatusProductAdapter(getActivity(), type.name());
        lvOrderDetails.setAdapter(productAdapter);
    }

    private void initMap() {

        // no map view in here
        if(mMapView == null) return;

        try {
            if (getActivity() == null) return;
            // Maps must be initialised before the async map request; any failure here is printed
            // and leaves googleMap null, so every marker and camera call below turns into a no-op.
            MapsInitializer.initialize(getActivity().getApplicationContext());
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

                    // The callback can arrive after the fragment has detached, when resources are
                    // no longer there.
                    if(getActivity() == null) return;

                    // Until this point googleMap is null, so any status reply that arrived earlier
                    // added no markers; they appear on the next poll.
                    ExpressOrderStatusFragment.this.googleMap = googleMap;
                    MapStyleOptions style = new MapStyleOptions(getResources().getString(R.string.thankful_map_style));
                    ExpressOrderStatusFragment.this.googleMap.setMapStyle(style);
                    mMapView.setVisibility(View.VISIBLE);

                    googleMap.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                        }
                    });

                    // Only records the zoom; the camera is moved elsewhere, always with
                    // DEFAULT_ZOOM.
                    ExpressOrderStatusFragment.this.googleMap.setOnCameraMoveListener(new com.google.android.gms.maps.GoogleMap.OnCameraMoveListener() {
                        @Override
                        public void onCameraMove() {
                            if (ExpressOrderStatusFragment.this.googleMap != null && ExpressOrderStatusFragment.this.googleMap.getCameraPosition() != null)
                                mCurrentZoomLevel = ExpressOrderStatusFragment.this.googleMap.getCameraPosition().zoom;
                        }
                    });

                    // Starts at the default location; the store or courier position replaces it
                    // once addMarker runs.
                    goToDefaultLocation();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a laid-out view into an ARGB bitmap so it can serve as a marker icon; it returns
     * null while the view has no size yet, and callers must then skip the icon update.
     */
    public Bitmap getBitmapFromView(View view) {
        if (view == null ||
                view.getWidth() <= 0 ||
                view.getHeight() <= 0) {
            return null;
        }

        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        // A white fill under views without a background keeps the transparent parts of the icon
        // from showing the map through them.
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Does nothing before the map is ready; it centres on mDefaultLocation at DEFAULT_ZOOM without
     * animating.
     */
    public void goToDefaultLocation() {
        if (googleMap != null) {
            // Instantiates a new CameraPosition object and set the center and zoom level
            CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
            cameraPositionBuilder.target(mDefaultLocation);
            cameraPositionBuilder.zoom(DEFAULT_ZOOM);
            CameraPosition camera = cameraPositionBuilder.build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
        }
    }

    /**
     * Implemented by the host to learn when this screen is destroyed; see onDestroy.
     */
    public interface Listener {
        void orderStatusClosed();
    }

    /**
     * Great-circle distance in metres by the haversine formula; it returns -1 only when an end
     * point is null.
     */
    private double calDistance(LatLng startLatLng, LatLng endLatLng) {
        if (startLatLng == null || endLatLng == null) {
            return -1;
        }

        final double EARTH_RADIUS = 6371000; // meters

        // Differences are taken in degrees and then converted, because the trig functions need
        // radians.
        double dLat = Math.toRadians(endLatLng.latitude - startLatLng.latitude);
        double dLng = Math.toRadians(endLatLng.longitude - startLatLng.longitude);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(startLatLng.latitude)) * Math.cos(Math.toRadians(endLatLng.latitude)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // c is the central angle in radians; multiplying by the Earth radius gives the arc length.
        // For example, 0.0001 rad gives about 637 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // The value is narrowed to float before being returned as a double.
        return Math.abs((float) (EARTH_RADIUS * c));
    }

    /**
     * Creates the marker of the given kind on its first use once the map is ready, and only moves
     * it afterwards; null arguments are ignored.
     */
    private void addMarker(LatLng latLng, MarkerType markerType){
        if(latLng == null || markerType == null) return;
        switch (markerType){
            case store:
                // Before the map is ready neither branch does anything, because storeMarker stays
                // null.
                if (storeMarker == null && googleMap != null) {
                    MarkerOptions options = new MarkerOptions()
                            .position(latLng)
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_express_store_location));

                    storeMarker = googleMap.addMarker(options);
                } else {
                    if (storeMarker != null) {
                        storeMarker.setPosition(latLng);
                    }
                }
                // Instantiates a new CameraPosition object and set the center and zoom level
                if (!hasZeekPartnerLocation && googleMap != null) {
                    // The camera follows the store only until a courier position has been seen;
                    // after that, store updates leave the camera where it is.
                    CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
                    cameraPositionBuilder.target(latLng);
                    cameraPositionBuilder.zoom(DEFAULT_ZOOM);
                    CameraPosition camera = cameraPositionBuilder.build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
                }
                break;

            case deliveryman:
                // Set before anything else, so that from now on the store updates stop moving the
                // camera.
                hasZeekPartnerLocation = true;
                // update distance
                String orderStatus = "";
                if ( currentStatus != null ){
                    // The status name comes from the text set that matches the order type; the
                    // name is a string resource id resolved by getSafeString.
                    orderStatus = getSafeString( type == MapType.express ? currentStatus.getName() : currentStatus.getFoodName() );
                }

                double distance = 0;
                String distanceString = "";
                if (customerAddress != null) {
                    distance = calDistance(new LatLng(customerAddress.getLat(), customerAddress.getLng()), latLng);

                    // Rounds to the nearest 10 m. For example, 1234.6 → 123.46 → 123 → 1230.
                    distance = Math.round(distance / 10 ) * 10;

                    if (distance > 1000) {
                        // Above 1000 m the text switches to kilometres with %s, so 1230 becomes
                        // "1.23km", while 850 stays "850.0m".
                        distanceString = String.format("%s%s", distance / 1000 , "km");
                    } else {
                        distanceString = String.format("%s%s", distance, "m");
                    }
                }
                tvDistance.setText(String.format(getSafeString(R.string.express_order_status_distance), orderStatus, distanceString));

                // Posted so that rlCourierMarker is laid out; on the first call the marker created
                // just below already exists by the time this runs, so its icon gets set.
                rlCourierMarker.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = getBitmapFromView(rlCourierMarker);
                        if (bitmap != null && courierMarker != null) {
                            courierMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                        }
                    }
                });

                // add marker
                if (courierMarker == null && googleMap != null) {
                    // The courier marker starts with the default pin, and the posted bitmap
                    // replaces it.
                    MarkerOptions options = new MarkerOptions()
                            .position(latLng)
                            .draggable(false);

                    courierMarker = googleMap.addMarker(options);
                } else {
                    if (courierMarker != null) {
                        courierMarker.setPosition(latLng);
                    }
                }
                // Every courier update recentres the camera on the courier at DEFAULT_ZOOM.
                if (googleMap != null) {
                    CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
                    cameraPositionBuilder.target(latLng);
                    cameraPositionBuilder.zoom(DEFAULT_ZOOM);
                    CameraPosition camera = cameraPositionBuilder.build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
                }
                break;

            case customer:
                // add marker
                if (customerMarker == null && googleMap != null) {
                    // The customer marker is only placed and moved; it never moves the camera.
                    MarkerOptions options = new MarkerOptions()
                            .position(latLng)
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_express_delivery_destination));

                    customerMarker = googleMap.addMarker(options);
                } else {
                    if (customerMarker != null) {
                        customerMarker.setPosition(latLng);
                    }
                }
                break;
        }
    }

    /**
     * Feeds the status-step list. When a payment_captured step exists, it first drops one created
     * or checked_valid step from the reply's own list, so the later step replaces the earlier one
     * in the timeline.
     */
    private void updateStatusAdapterData(ExpressOrderStatus orderStatus){
        if(orderStatus == null || orderStatus.getData() == null || orderStatus.getData().getOrderDetailProcess() == null) return;

        // cancel reason
        String cancelReason = "";
        // Only the first cancel reason is passed on; it is empty when the reply has none.
        if(orderStatus.getData().getCancelReason() != null && orderStatus.getData().getCancelReason().size()>0) cancelReason = orderStatus.getData().getCancelReason().get(0);

        // check has payment_captured status
        boolean hasPaymentCaptured = false;
        // check order detail process
        List<ExpressOrderStatusDetailProcess> statusDetailProcess = orderStatus.getData().getOrderDetailProcess();
        // Scans from the end and stops at the first match; null steps and steps without a status
        // are skipped.
        for(int i= statusDetailProcess.size()-1; i>=0; i--){
            if(statusDetailProcess.get(i)==null || statusDetailProcess.get(i).getNewStatus() == null) continue;
            if(statusDetailProcess.get(i).getNewStatus().equalsIgnoreCase("payment_captured")){
                hasPaymentCaptured = true;
                break;
            }
        }
        if(hasPaymentCaptured){
            // remove created or checked_valid status
            for(ExpressOrderStatusDetailProcess item : statusDetailProcess){
                // Only the first created or checked_valid step is removed, and the break ends the
                // loop right after the removal, before the loop moves on over the changed list.
                if(item.getNewStatus()!=null && (item.getNewStatus().equalsIgnoreCase("created") || item.getNewStatus().equalsIgnoreCase("checked_valid"))){
                    statusDetailProcess.remove(item);
                    break;
                }
            }
        }

        if(statusAdapter != null){
            // Gets the list just changed above, since it is the same object the reply holds.
            statusAdapter.setData(orderStatus.getData().getOrderDetailProcess(), cancelReason);
        }
    }

    /**
     * Turns one status reply into the whole screen: it sets currentStatus, the store and customer
     * markers, the header and footer values, courier and restaurant contacts, the estimate time,
     * and the status badge and expand toggle.
     */
    private void updateUI(ExpressOrderStatusData orderStatusData){

        // Replies can arrive after the fragment has detached, when resources and views can no
        // longer be used.
        if (!isAdded()) return;

        if (orderStatusData == null) return;
        // cancel reason
        String cancelReason = "";
        if(orderStatusData.getCancelReason() != null && orderStatusData.getCancelReason().size()>0) cancelReason = orderStatusData.getCancelReason().get(0);

        // Without a customer status code the method leaves both the screen and currentStatus
        // unchanged.
        if(orderStatusData.getCustomerOrderStatusCode() == null) return;

        // The helper maps the code, the cancel reason and the type name to an OrderStatus; a null
        // result still overwrites currentStatus, which then turns off the courier checks.
        OrderStatus orderStatus = OrderStatusHelper.convertOrderStatusByString(orderStatusData.getCustomerOrderStatusCode(), cancelReason, type.name());

        currentStatus = orderStatus;

        if(orderStatus != null){
            String orderCode = "";
            String orderImageUrl = "";
            ExpressOrderStatusGeoloc geoloc = null;

            // For food orders the store comes only from the food store data; a food order without
            // it gets an empty name and no store marker, because the express store data is not
            // used as a fallback.
            if(type == MapType.foodDelivery && orderStatusData instanceof  FoodDeliveryOrderStatusData ){
                // food delivery version
                if(((FoodDeliveryOrderStatusData) orderStatusData).getFoodStoreData() != null){
                    FoodDeliveryStoreData data = ((FoodDeliveryOrderStatusData) orderStatusData).getFoodStoreData();

                    orderCode = data.getName();
                    orderImageUrl =  data.getImageUrl();
                    geoloc = data.getGeoloc();
                }
            }else if(orderStatusData.getStoreData() != null){
                orderCode = orderStatusData.getStoreData().getName();
                orderImageUrl =  orderStatusData.getStoreData().getImageUrl();
                geoloc = orderStatusData.getStoreData().getGeoloc();
            }

            tvShopName.setText(orderCode);
            // The image is requested in its cropped size (see addCropToImageUrl), with the same
            // placeholder used for loading and for errors.
            if(StringUtils.isNullOrEmpty(orderImageUrl) == false) HKTVImageUtils.loadImage(OCCUtils.getImageLink(addCropToImageUrl(orderImageUrl)), ivShopIcon, R.drawable.img_takeaway_pdpcover, R.drawable.img_takeaway_pdpcover, true);

            if(geoloc != null) addMarker(new LatLng(geoloc.getLat(), geoloc.getLng()), MarkerType.store);

            tvOrderNumber.setText(String.format(getSafeString(R.string.express_order_number_template), orderStatusData.getOrderCode()));

            // Amounts use two decimals with a dollar sign; for example, 58.5 shows as "$58.50".
            tvNetPrice.setText(String.format("$%.2f", orderStatusData.getNetPrice() ));

            if (orderStatusData.getCustomerAddress() != null) {
                // Stored for the distance shown under the courier marker, and refreshed on every
                // reply that carries an address.
                customerAddress = orderStatusData.getCustomerAddress();
                tvShippingAddressValue.setText(orderStatusData.getCustomerAddress().getFullAddress());
                addMarker(new LatLng(orderStatusData.getCustomerAddress().getLat(), orderStatusData.getCustomerAddress().getLng()), MarkerType.customer);

                // The listener is replaced on every reply; it recentres on the address and
                // collapses the sheet so the map can be seen.
                tvShippingViewMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (googleMap != null) {
                            LatLng latLng = new LatLng(orderStatusData.getCustomerAddress().getLat(), orderStatusData.getCustomerAddress().getLng());
                            // Instantiates a new CameraPosition object and set the center and zoom level
                            CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
                            cameraPositionBuilder.target(latLng);
                            cameraPositionBuilder.zoom(DEFAULT_ZOOM);
                            CameraPosition camera = cameraPositionBuilder.build();
                            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
                        }

                        if (bottomSheetBehavior != null) {
                            // collapsed
                            bottomSheetBehavior.setState(4);
                        }
                    }
                });
            }

            // The customer-service row is shown only for catering orders, compared without regard
            // to case.
            if (orderStatusData.getServiceType() != null && orderStatusData.getServiceType().toLowerCase().equals("catering")) {
                tvCsLabel.setVisibility(View.VISIBLE);
                llCs.setVisibility(View.VISIBLE);
            } else {
                tvCsLabel.setVisibility(View.GONE);
                llCs.setVisibility(View.GONE);
            }

            // Any non-zero mall-dollar amount is shown as a deduction, for example 5 → "-$5.00".
            if(orderStatusData.getMallDollar() != 0){
                tvMallDollar.setText(String.format("-$%.2f", orderStatusData.getMallDollar() ));
                llMallDollar.setVisibility(View.VISIBLE);
            }else{
                llMallDollar.setVisibility(View.GONE);
            }

            tvDeliveryFee.setText(String.format("$%.2f", orderStatusData.getDeliveryFee() ));

            // Refunded cash and refunded mall dollars are added together; for example, 10.5 + 2
            // shows "-$12.50", and the total label switches to the paid-amount text.
            if(orderStatusData.getTotalRefundAmount() + orderStatusData.getTotalRefundMallDollar() > 0){
                tvRefund.setText(String.format("-$%.2f", orderStatusData.getTotalRefundAmount() + orderStatusData.getTotalRefundMallDollar()));
                llRefund.setVisibility(View.VISIBLE);

                tvTotalPriceLabel.setText(getSafeString(R.string.express_order_status_paid_amount));
            }else{
                llRefund.setVisibility(View.GONE);

                tvTotalPriceLabel.setText(getSafeString(R.string.express_order_status_total_payment));
            }
            // Only a positive discount shows the row; zero or negative values hide it.
            if(orderStatusData.getDiscount() > 0){
                tvDiscount.setText(String.format("-$%.2f", orderStatusData.getDiscount() ));
                llDiscount.setVisibility(View.VISIBLE);
            }else{
                llDiscount.setVisibility(View.GONE);
            }
            // Any non-zero administrative fee is shown as an added charge, for example 8 →
            // "+$8.00".
            if(orderStatusData.getAdministrativeFee() != 0){
                tvMinConsumption.setText(String.format("+$%.2f", orderStatusData.getAdministrativeFee() ));
                llMinConsumption.setVisibility(View.VISIBLE);
            }else{
                llMinConsumption.setVisibility(View.GONE);
            }
            tvTotalPrice.setText(String.format("$%.2f", orderStatusData.getTotalPrice() ));

            // Two time-based overrides that let the courier call button show outside its normal
            // status range.
            boolean timeout = false;
            boolean delivered = false;
            if (orderStatusData.getOrderDetailProcess() != null) {
                for (ExpressOrderStatusDetailProcess process : orderStatusData.getOrderDetailProcess()) {

                    if (process.getNewStatus() != null &&
                            process.getNewStatus().toLowerCase().equals("payment_captured") &&
                            process.getTimestamp() != null) {
                        // timeout holds when payment was captured more than 3,600,000 ms (one
                        // hour) ago and the status is still before AcceptedByCustomer; with
                        // several matching steps, the last one decides.
                        long diff = new Date().getTime() - process.getTimestamp().getTime();
                        timeout = diff > (1000 * 60 * 60) && orderStatus.ordinal() < OrderStatus.AcceptedByCustomer.ordinal();
                    }
                    if (process.getNewStatus() != null &&
                            process.getNewStatus().toLowerCase().equals("received_by_customer") &&
                            process.getTimestamp() != null) {
                        long diff = new Date().getTime() - process.getTimestamp().getTime();
                        // delivered holds for 1,800,000 ms (30 minutes) after the
                        // received_by_customer step.
                        delivered = diff < (1000 * 60 * 30);
                    }
                }
            }

            // The courier contact needs a partner number and a status before Completed, and then
            // either a status strictly between OrderAccepted and AcceptedByCustomer, or one of the
            // timeout and delivered overrides.
            if (orderStatusData.getZeekData() != null &&
                    !StringUtils.isNullOrEmpty(orderStatusData.getZeekData().getPartnerMobileNumber()) &&
                    orderStatus.ordinal() < OrderStatus.Completed.ordinal() &&
                    ((orderStatus.ordinal() > OrderStatus.OrderAccepted.ordinal() &&
                            orderStatus.ordinal() < OrderStatus.AcceptedByCustomer.ordinal()) ||
                    timeout || delivered)) {
                tvContactNumber.setVisibility(View.VISIBLE);

                llCallCourier.setVisibility(View.VISIBLE);
                tvCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pingGA(GA_EVENT_CONTACT);
                        call(orderStatusData.getZeekData().getPartnerMobileNumber());
                    }
                });

            } else {
                tvContactNumber.setVisibility(View.GONE);
                llCallCourier.setVisibility(View.GONE);
                // Clearing the listener keeps a hidden button from dialling a stale number.
                tvCall.setOnClickListener(null);
            }

            tvEstimateTime.setVisibility(View.VISIBLE);
            tvEstimateTimeLabel.setVisibility(View.VISIBLE);

            // The label text comes from the food or the express message set of OrderStatus; only
            // food orders with store data show the restaurant phone.
            if(type == MapType.foodDelivery){
                // food delivery version
                tvEstimateTimeLabel.setText(orderStatus.getFoodTimeEstimateMessage());

                if(orderStatusData instanceof  FoodDeliveryOrderStatusData && ((FoodDeliveryOrderStatusData) orderStatusData).getFoodStoreData() != null){
                    FoodDeliveryStoreData foodDeliveryStoreData = ((FoodDeliveryOrderStatusData) orderStatusData).getFoodStoreData();
                    tvContactLabel.setVisibility(View.VISIBLE);
                    llCallRestaurant.setVisibility(View.VISIBLE);
                    tvRestaurantPhoneNumber.setText(foodDeliveryStoreData.getContactNumber());
                    tvCallRestaurant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call(foodDeliveryStoreData.getContactNumber());
                        }
                    });
                }

            }else{
                tvEstimateTimeLabel.setText(orderStatus.getTimeEstimateMessage());
            }

            // Times are shown as "HH:mm" and days as "dd/MM", in the device's default time zone.
            SimpleDateFormat hk = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dm = new SimpleDateFormat("dd/MM");

            // Finished, failed and cancelled orders show when their status last changed, as "dd/MM
            // HH:mm", in place of an estimate.
            if (orderStatus == OrderStatus.Completed ||
                    orderStatus == OrderStatus.AcceptedByCustomer ||
                    orderStatus == OrderStatus.PaymentFailure ||
                    (orderStatusData.getCustomerOrderStatusCode() != null &&
                            (orderStatusData.getCustomerOrderStatusCode().equalsIgnoreCase("cancel") ||
                                    orderStatusData.getCustomerOrderStatusCode().equalsIgnoreCase("merchant_cancel") ||
                                    orderStatusData.getCustomerOrderStatusCode().equalsIgnoreCase("no_show") ||
                                    orderStatusData.getCustomerOrderStatusCode().equalsIgnoreCase("cs_cancel")))) {
                tvEstimateTime.setText(String.format("%s %s", dm.format(orderStatusData.getCustomerStatusUpdateTime()), hk.format(orderStatusData.getCustomerStatusUpdateTime())));
            } else if (orderStatus == OrderStatus.PaymentPending) {
                tvEstimateTimeLabel.setVisibility(View.GONE);
                tvEstimateTime.setVisibility(View.GONE);
            } else if (orderStatusData.getZeekData() != null &&
                    orderStatusData.getZeekData().getStartTime() != null &&
                    orderStatusData.getZeekData().getEndTime() != null) {
                // A courier time window takes precedence over the booked delivery window, shown as
                // "dd/MM HH:mm-HH:mm".
                tvEstimateTime.setText(String.format("%s %s-%s", dm.format(orderStatusData.getZeekData().getStartTime()), hk.format(orderStatusData.getZeekData().getStartTime()), hk.format(orderStatusData.getZeekData().getEndTime())));
            } else {
                // The booked window is shown only for non-instant orders still at PaymentSuccess
                // or OrderAccepted; in every other case the estimate is hidden.
                if (!orderStatusData.isInstant() &&
                        (orderStatus == OrderStatus.PaymentSuccess ||
                        orderStatus == OrderStatus.OrderAccepted)) {
                    if (orderStatusData.getDeliveryStart() != null && orderStatusData.getDeliveryEnd() != null) {
                        tvEstimateTime.setText(String.format("%s %s-%s", dm.format(orderStatusData.getDeliveryStart()), hk.format(orderStatusData.getDeliveryStart()), hk.format(orderStatusData.getDeliveryEnd())));
                    }else{
                        tvEstimateTime.setVisibility(View.GONE);
                        tvEstimateTimeLabel.setVisibility(View.GONE);
                    }
                }else{
                    tvEstimateTime.setVisibility(View.GONE);
                    tvEstimateTimeLabel.setVisibility(View.GONE);
                }
            }

            if(type == MapType.express){
                tvStatus.setText(orderStatus.getName());
                tvStatusMessage.setText(orderStatus.getMessage());

                ivDeliveryStatus.setImageResource(orderStatus.getImageResourceId());
            }else{
                tvStatus.setText(orderStatus.getFoodName());
                tvStatusMessage.setText(orderStatus.getFoodMessage());

                ivDeliveryStatus.setImageResource(orderStatus.getFoodImageResource());
            }

            // Hollow badges use the status's own drawable; filled ones tint a white shape with the
            // status colour.
            if(orderStatus.isHollow()){
                tvStatus.setBackground(getResources().getDrawable(orderStatus.getBackground()));
            }else{
                tvStatus.setBackground(getResources().getDrawable(R.drawable.bg_express_order_status_bg_white));
                tvStatus.setBackgroundTintList(getResources().getColorStateList(orderStatus.getBackground()));
            }
            tvStatus.setTextColor(getSafeColor(orderStatus.getTextColor()));

            // The handler is set again on every reply; opening the list also collapses the sheet,
            // and the sheet callback's settling check keeps the list open.
            ivExpand.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    statusExpanded = !statusExpanded;
                    if(statusExpanded){
                        pingGA(GA_EVENT_PROGRESS_EXPAND);

                        // expand
                        ivExpand.setImageResource(R.drawable.ic_express_expand_less);
                        rlOrderStatus.setVisibility(View.VISIBLE);

                        // not to expand bottom sheet
                        bottomSheetBehavior.setState(4);
                    }else{
                        pingGA(GA_EVENT_PROGRESS_COLLAPSE);

                        // collapse
                        ivExpand.setImageResource(R.drawable.ic_express_expand_more);
                        rlOrderStatus.setVisibility(View.GONE);
                    }
                }
            });
            // A host-config switch can hide the progress toggle, leaving the status list
            // unreachable.
            if (HKTVmallHostConfig.EXPRESS_ORDER_STATUS_HIDE_PROGRESS) {
                ivExpand.setVisibility(View.GONE);
            } else {
                ivExpand.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each call replaces mCountDownTimer without cancelling the previous timer; the token makes
     * any earlier timer's onFinish return without action.
     */
    private void startTimer() {
        mCountDownToken++;
        final int token = mCountDownToken;

        // Tick interval equals the total, so onTick has no work and only onFinish matters.
        mCountDownTimer = new CountDownTimer(getScanTimeout(), getScanTimeout()) {
            public void onFinish() {
                // A stale timer, one replaced by a later startTimer, stops here.
                if (token != mCountDownToken) return;

                switch (type) {
                    case express:
                        callOrderStatusAPI();
                        break;
                    case foodDelivery:
                        callFoodDeliveryOrderStatusAPI();
                        break;
                }
            }

            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    /**
     * Config intervals are in seconds; for example, 30 becomes 30000 ms. The default branch covers
     * any type outside the two cases.
     */
    private int getScanTimeout() {
        int updateInterval;
        switch (type) {
            case express:
                updateInterval = HKTVmallHostConfig.EXPRESS_ORDER_STATUS_UPDATE_INTERVAL;
                break;
            case foodDelivery:
                updateInterval = HKTVmallHostConfig.FOOD_DELIVERY_ORDER_STATUS_UPDATE_INTERVAL;
                break;
            default:
                return SCAN_TIMEOUT;
        }
        return updateInterval * 1000; // milliseconds

    }

    /**
     * Opens the dialer only on devices with telephony; the number is never dialled without the
     * user.
     */
    private void call(String item) {
        if (getActivity() == null || StringUtils.isNullOrEmpty(item)) return;

        TelephonyManager systemService = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (systemService.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            try {
                // parseInt accepts only plain digits within int range and drops leading zeros;
                // anything else throws, the exception is caught, and nothing is dialled.
                int pos = Integer.parseInt(item);
                // A number such as "12345678" is turned into "+85212345678" before being handed to
                // ACTION_DIAL.
                String url = "+852" + pos;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", url, null));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The label joins the order number and raw status code, for example "A100 | delivering"; the
     * status part is empty until the first reply.
     */
    private void pingGA(String event) {
        String label = String.format("%s | %s", orderNumber, currentOrderStatus);
        GTMUtils.gaEventBuilder(event).setCategoryId(GA_EVENT_CATEGORY).setLabelId(label).ping(getActivity());
    }

    /**
     * Inserts the crop suffix before the last dot, so "img/shop.jpg" becomes
     * "img/shop_250_250_crop.jpg"; null gives an empty string.
     */
    private String addCropToImageUrl(String url) {
        if (url == null) return "";
        String cropSetting = "_250_250_crop";
        String splitKey = ".";
        int index = url.lastIndexOf(splitKey);
        String baseUrl = url.substring(0, index);
        String suffix = url.substring(index);
        String newUrl = baseUrl.concat(cropSetting).concat(suffix);
        return newUrl;
    }

    /**
     * The string must match an enum name exactly, "express" or "foodDelivery", otherwise valueOf
     * throws; call it before the view is created.
     */
    public void setType(String type) {
        switch (MapType.valueOf(type)) {
            case express:
                this.type = MapType.express;
                break;
            case foodDelivery:
                this.type = MapType.foodDelivery;
                break;
        }
    }

    /**
     * The listener is told only when the fragment is destroyed, through orderStatusClosed.
     */
    public void setOrderStatusListener(Listener orderStatusListener) {
        this.mOrderStatusListener = orderStatusListener;
    }

    /**
     * Its names are passed as strings to the adapters and to OrderStatusHelper, so renaming a
     * constant changes what they receive.
     */
    enum MapType {
        express, foodDelivery
    }

    /**
     * The order number is read by the first fetch in onViewCreated and by every later poll.
     */
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
