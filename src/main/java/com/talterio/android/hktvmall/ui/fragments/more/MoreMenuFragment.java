/*
 * Drives the account menu shown as a list in the ninja overlay, and turns each tapped row into a
 * screen, dialog, deeplink or analytics event. onCreateView registers the list in the shared
 * ContainerUtils.S_NINJAOVERLAY_CONTAINER. onCreateDelayed builds the profile and telesales
 * callers on one shared Bundle, asks for the profile and attaches a new adapter that is also
 * stored in that container. A successful profile parse rebuilds the list and then requests
 * telesales messages. A successful telesales parse stores the response and rebuilds the list
 * again, so rows can appear in two steps after login. Most destinations are pushed with
 * FragmentUtils.transaction into the logon, ninja-overlay, content or menu-overlay container, and
 * most actions ping a GTM event under the "account" category.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetUserProfileCaller;
import com.talterio.android.hktvlib.bg.caller.telesales.GetToCustomerMsgCaller;
import com.talterio.android.hktvlib.bg.dto.telesales.ToCustomerMsgResponseDto;
import com.talterio.android.hktvlib.bg.dto.telesales.ToCustomerMsgResponseItemDto;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.occ.MgmPromotionCampaign;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.common.SolnobexEcomObject;
import com.talterio.android.hktvlib.bg.parser.occ.GetUserProfileParser;
import com.talterio.android.hktvlib.bg.parser.telesales.GetToCustomerMsgParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtilsDebugHelper;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.BuildInfo;
import com.talterio.android.hktvmall.bg.handler.DefaultLandingHandler;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.adapters.MoreMenuListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.cashback.MyMallDollarFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.RedirectRegisterFragment;
import com.talterio.android.hktvmall.ui.fragments.more.accountedm.EnhancedAccountEdmFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.thankful2020.ThankfulGame2020SettingWebFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InsuranceHistoryWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment that shows the side menu in portrait layout mode *
 */
public class MoreMenuFragment extends HKTVInternetFragment implements View.OnClickListener, ListView.OnItemClickListener, HKTVCaller.CallerCallback {
    private static final String TAG = "MoreMenuFragment";

    /**
     * Used both for the screen-view ping in onCreateView and as the value returned by
     * getGAScreenName, so the two always report the same name.
     */
    private static final String GA_SCREENNAME = "account";

    /**
     * Category for the GTM events pinged here, except the code-sharing, MGM and thankful-game
     * rows, which pass "Account" directly.
     */
    private static final String GA_EVENT_CATEGORY = "account";

    /**
     * Close button of the overlay; onCreateView hands it this fragment through setFragment.
     */
    private OverlayCloseButton mOverlayCloseButton;

    /**
     * Created fresh by setupAPI and given to both callers, then passed to whichever parser's
     * parseAll runs in onSuccess, so both API paths read from this one object.
     */
    private Bundle mBundle;
    /**
     * Built in onCreateView; while it exists, onBackPress hands every back press to it and never
     * reaches the superclass.
     */
    private NinjaHelper mNinjaHelper;
    /**
     * The list
     */
    private ListView mList;

    /**
     * The adapter
     */
    private MoreMenuListAdapter mListAdapter;

    /**
     * Random zone id made once per fragment instance; the debug "Add home fragment" action passes
     * it to ZoneUtils.setCurrentZone.
     */
    private final String mZoneId = ZoneUtils.genRandomZoomId();

    /**
     * Null until setupAPI runs; fetchUserProfile checks for that before fetching.
     */
    private GetUserProfileCaller mGetUserProfileCaller;

    /**
     * Parses the profile response out of mBundle; its callback triggers the menu rebuild and the
     * telesales fetch.
     */
    private GetUserProfileParser mGetUserProfileParser;

    /**
     * Stays null when no SolnobexEcom message endpoint is configured, which turns off every
     * telesales fetch.
     */
    private GetToCustomerMsgCaller mGetToCustomerMsgCaller;

    /**
     * Built together with mGetToCustomerMsgCaller; onSuccess only calls it when that caller is the
     * one reporting.
     */
    private GetToCustomerMsgParser mGetToCustomerMsgParser;

    /**
     * Latest telesales response. It is set on parse success, cleared on parse failure, and handed
     * to the adapter at creation and to addTelesalesButton on each updateMenuList.
     */
    private ToCustomerMsgResponseDto mToCustomerMsgResponseDto;

    private ToCustomerMsgResponseItemDto mToCustomerMsgResponseItemDto;

    /**
     * setupAPI must run first: fetchUserProfile does nothing while the caller is still null. The
     * adapter is built after the fetch is issued, and it receives the telesales response this
     * instance holds at that moment, which is null on a fresh instance.
     */
    @Override
    public void onCreateDelayed() {
        // Builds a new Bundle and new callers each time this runs.
        setupAPI();
        // Has no effect when the user is logged out; the adapter below still shows the logged-out
        // menu.
        fetchUserProfile();
        // Create the adapter

        ContainerUtils.S_NINJAOVERLAY_CONTAINER.setMoreMenuListAdapter(new MoreMenuListAdapter(getActivity(), this, mToCustomerMsgResponseDto));
        // The adapter is read back from the shared container, so mListAdapter is the same instance
        // other code gets from ContainerUtils.S_NINJAOVERLAY_CONTAINER.
        mListAdapter = ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuListAdapter();

        // Configure the view
        mList.setAdapter(mListAdapter);

        // Move on
        super.onCreateDelayed();
    }

    /**
     * The list view is stored in the shared container and read back into mList. onCreateDelayed
     * later calls mList.setAdapter and depends on this assignment having happened.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View v = inflater.inflate(R.layout.fragment_more_menu, container, false);

        // Get all views
        ContainerUtils.S_NINJAOVERLAY_CONTAINER.setMoreMenuList((ListView) v.findViewById(R.id.lvMain));
        // Row taps are routed to onItemClick of this fragment; button taps inside rows come to
        // onClick.
        ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuList().setOnItemClickListener(this);
        mList = ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuList();
        // The overlay close button lives in this fragment's own layout, not inside the list.
        mOverlayCloseButton = (OverlayCloseButton) v.findViewById(R.id.btnOverlayClose);
        // Gives the close button a reference to this fragment.
        mOverlayCloseButton.setFragment(this);


        // GA - Screenname
        GTMUtils
                .screenViewEventBuilder(GA_SCREENNAME)
                .ping(getActivity());

        // Craft the ninja helper
        mNinjaHelper = new NinjaHelper(this);

        // Returns the inflated root; the adapter is not attached here but later in
        // onCreateDelayed.
        return v;
    }

    /*--------------*
     * Click events
     *--------------*/
    //Reference R.id.btLogin, R.id.btRegister view
    @Override
    public void onClick(View v) {
        // Anti-flood feature
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;
        // Every handled button pings GTM with the activity, so a detached fragment ignores the
        // click entirely.
        Activity act = getActivity();
        if (act == null)
            return;

        // Only the login and register buttons are handled; any other view id falls to the empty
        // default and does nothing.
        switch (v.getId()) {
            // Opens LoginFragment in mode 0 with mLoginListener, then records a "sign-in" event.
            case R.id.btLogin:
                login();
                GTMUtils
                        .gaEventBuilder("sign-in")
                        .setCategoryId(GA_EVENT_CATEGORY)
                        .setLabelId("NA")
                        .ping(act);
                break;
            // Register takes one of two paths depending on SNS_FB_LOGIN; the "register" event
            // below is pinged either way.
            case R.id.btRegister:
                // With SNS_FB_LOGIN off, registration is a web page in the logon container; with
                // it on, RedirectRegisterFragment is opened with both the login and register
                // listeners.
                if (!HKTVmallHostConfig.SNS_FB_LOGIN)
                    startWebView(206, HKTVmallHostConfig.WEBVIEW_REGISTER, getSafeString(R.string.logon_register_title), GAUtils.kScreenName_RegisterPage);
                else
                    goToRedirectRegister();

                GTMUtils
                        .gaEventBuilder("register")
                        .setCategoryId(GA_EVENT_CATEGORY)
                        .setLabelId("NA")
                        .ping(act);
                break;
            default:
        }
    }

    /**
     * Fetch a {@link GetUserProfileCaller} caller to get updated user info *
     */
    private void fetchUserProfile() {
        // Logged-out users get no profile request, so the menu is only rebuilt from here after a
        // login.
        if (!HKTVLib.isLoggedIn())
            return;
        // The null check covers a call made before setupAPI has built the caller.
        if (mGetUserProfileCaller != null)
            mGetUserProfileCaller.fetch();
    }

    /**
     * Fetch the TeleSales messages shown within the More menu list *
     */
    private void fetchTelesalesInfo() {
        // TeleSales Bar should only display to users with occ token
        if (!HKTVLib.isLoggedIn())
            return;

        // Nothing is requested unless the caller exists (it needs a configured endpoint) and an
        // OCC language code is available.
        if (mGetToCustomerMsgCaller == null || StringUtils.isNullOrEmpty(LanguageCodeUtils.getOCCLangCode()))
            return;

        // The customer groups sent with the request come from the cached OCC token package.
        TokenUtils.OCCTokenPackage otp = TokenUtils.getInstance().getOCCTokenPackage();
        if (otp == null)
            return;

        // A null or empty group list ends the fetch, so users with no customer groups never get a
        // telesales request.
        ArrayList<String> customerGroupLimits = otp.getCustomerGroupList();
        if (customerGroupLimits == null || customerGroupLimits.size() <= 0)
            return;

        // Called only from the profile parser's success path, so telesales messages always follow
        // a fresh profile parse.
        mGetToCustomerMsgCaller.fetch(LanguageCodeUtils.getOCCLangCode(), customerGroupLimits);
    }

    /*-------------------------
     * Ninja Register callback
     *-------------------------*/
    private LoginFragment.RegisterListener mRegisterListener = new LoginFragment.RegisterListener() {
        // After a successful registration the top fragment of the logon container is popped, the
        // menu is rebuilt for the now logged-in state, and the list scrolls back to the first row.
        @Override
        public void onRegister() {
            // Pops the login or register screen pushed into the logon container.
            FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            // Rebuilds the rows and re-adds the telesales button from the currently held response.
            updateMenuList();
            // Reads the list from the shared container instead of mList; both refer to the same
            // view set in onCreateView.
            ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuList().smoothScrollToPosition(0);
        }
    };

    /*----------------------
     * Ninja Login callback
     *----------------------*/
    private LoginFragment.Listener mLoginListener = new LoginFragment.Listener() {
        // Same sequence as onRegister: pop the login screen, rebuild the menu, scroll to the top.
        @Override
        public void onLoggedIn() {
            FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            updateMenuList();
            ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuList().smoothScrollToPosition(0);
        }

        @Override
        public void onCancel() {
            // Cancelling only pops the login screen; the menu is left as it was.
            FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
        }

        // Exit is ignored, so whatever is in the logon container stays.
        @Override
        public void onExit() {
            //DO NOTHING
        }
    };

    /*--------------*
     * List Events
     *--------------*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Anti-flood feature
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;
        // All GTM pings in this method need the activity, so a detached fragment ignores the tap.
        Activity act = getActivity();
        if (act == null)
            return;

        // Check for VIP
        TokenUtils.OCCTokenPackage otp = TokenUtils.getInstance().getOCCTokenPackage();
        // The VIP flag is computed on every tap but only used as the event label of the VIP row.
        boolean isVIP = otp.isOCCVip();

        // The position indexes the adapter's current rows, so a tap resolves against the list as
        // last rebuilt by refreshList.
        if (mListAdapter != null) {
            MoreMenuListAdapter.MenuObject mobj = mListAdapter.getItem(position);
            // Dispatches on the row's numeric menu type. Values not listed here fall to default
            // and do nothing. Web-view rows pass a page code and an analytics key name on to
            // UniversalWebViewFragment.
            switch (mobj.mMenuType) {
                case 200: // Language
                    // Opens the language picker; the actual switch happens in the dialog callback.
                    showLanguageDialog();
                    GTMUtils
                            .gaEventBuilder("language")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 201: // VIP
                    // Opened with an empty analytics key name, unlike the other web views here.
                    startWebView(200, HKTVmallHostConfig.WEBVIEW_VIP, getSafeString(R.string.more_menu_list_vip_howto), "");
                    GTMUtils
                            .pingEvent(act, GA_EVENT_CATEGORY, "VIP", isVIP ? "VIP_Entitled" : "No_VIP_Entitled", 0L);
                    break;
                case 203: // FAQ
                    // If this fragment sits in a container, that container is closed before
                    // customer service opens from the content menu bar, so the overlay does not
                    // cover it.
                    FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
                    if (bundle != null && bundle.getContainer() != null) {
                        bundle.getContainer().close();
                    }

                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openCustomerService();

                    // Two pings follow: an event and a separate "faq" screen view.
                    GTMUtils
                            .gaEventBuilder("faq")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    GTMUtils
                            .screenViewEventBuilder("faq")
                            .ping(act);

                    break;
                case 204: // Terms and conditions
                    // A non-empty converted URL is opened with isNewUrl true; a null or empty one
                    // falls back to the raw WEBVIEW_TC value through the four-argument
                    // startWebView.
                    String url = HKTVLibHostConfig.getNewWebViewUrl(HKTVmallHostConfig.WEBVIEW_TC);

                    if (url != null && !url.isEmpty()) {
                        startWebView(true, 200, url, getSafeString(R.string.more_menu_list_t_c), "terms_and_conditions");
                    } else {
                        startWebView(200, HKTVmallHostConfig.WEBVIEW_TC, getSafeString(R.string.more_menu_list_t_c), "terms_and_conditions");
                    }

                    GTMUtils
                            .gaEventBuilder("terms_and_conditions")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 205: // Contact
                    // No analytics event is pinged for Contact here; only the screen name is
                    // passed to the web view.
                    startWebView(200, HKTVmallHostConfig.WEBVIEW_CONTACT, getSafeString(R.string.more_menu_list_contact), GAUtils.kScreenName_Contact);
                    break;
                case 212: // Tutorial
                    // Pushed into the logon container with slide animations; the same container
                    // and animations are used for most rows below.
                    TutorialFragment tutorialFragment = new TutorialFragment();
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                            tutorialFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    GTMUtils
                            .gaEventBuilder("tutorial")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 208: // Privacy policy
                    // showPrivacyDetail pings its own "privacy_policy" event, so none is pinged
                    // here.
                    showPrivacyDetail();
                    break;
                case 301: // Order history
                    // goToOrderList picks native or web and pings "order_history" itself.
                    goToOrderList();
                    break;
                case 302: // Mall dollar
                    // Navigation is delegated entirely to the companion object with this fragment
                    // manager.
                    MyMallDollarFragment.Companion.navigate(getFragmentManager());

                    GTMUtils
                            .gaEventBuilder("mall_dollar")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 303: // Profile
                    // When the configured URL is null no screen opens, but the "profile" event
                    // below is still pinged.
                    String url2 = HKTVmallHostConfig.WEBVIEW_ACCOUNT_INFO;
                    if (url2 != null) {
                        // The converted URL is preferred when non-empty, as with terms and
                        // conditions.
                        String _url2 = HKTVLibHostConfig.getNewWebViewUrl(url2);

                        if (_url2 != null && !_url2.isEmpty()) {
                            startWebView(true, 201, _url2, getSafeString(R.string.more_menu_list_changePw), "profile");
                        } else {
                            startWebView(201, HKTVmallHostConfig.WEBVIEW_ACCOUNT_INFO, getSafeString(R.string.more_menu_list_changePw), "profile");
                        }
                    }
                    GTMUtils
                            .gaEventBuilder("profile")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 304: // Delivery address
                    // NATIVE_ACCOUNT_ADDRESS chooses the native AddressFragment over the
                    // shipping-address web page.
                    if (HKTVmallHostConfig.NATIVE_ACCOUNT_ADDRESS) {
                        AddressFragment addressFragment = new AddressFragment();
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, addressFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    } else {
                        startWebView(201, HKTVmallHostConfig.WEBVIEW_ACCOUNT_SHIPPING_ADDRESS, getSafeString(R.string.more_menu_list_shipAddress), "delivery_address");
                    }

                    GTMUtils
                            .gaEventBuilder("delivery_address")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 305: // Payment
                    // NATIVE_ACCOUNT_PAYMENT chooses the native fragment. Otherwise the web view's
                    // title is the e-wallet string when POS_PAYMENT_ENABLED is set, and the
                    // payment string when it is not.
                    if (HKTVmallHostConfig.NATIVE_ACCOUNT_PAYMENT) {
                        PaymentMethodFragment paymentMethodFragment = new PaymentMethodFragment();
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, paymentMethodFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    } else {
                        startWebView(201, HKTVmallHostConfig.WEBVIEW_ACCOUNT_PAYMENT, getSafeString(OCCSystemConfig.POS_PAYMENT_ENABLED ? R.string.more_menu_list_ewallet : R.string.more_menu_list_payment), "e-wallet");
                    }

                    GTMUtils
                            .gaEventBuilder("e-wallet")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 308: // TV pairing
                    // Uses pingEvent with action "TV_Key" and an empty label rather than the
                    // builder used by most rows.
                    MoreHKTVAuthCodeFragment moreHKTVAuthCodeFragment = new MoreHKTVAuthCodeFragment();
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                            moreHKTVAuthCodeFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    GTMUtils
                            .pingEvent(act, GA_EVENT_CATEGORY, "TV_Key", "", 0L);
                    break;
                case 309: // VIP detail
                    // Opens the same VIP URL and title as the VIP row, but with page code 201 and
                    // key "vip_detail".
                    startWebView(201, HKTVmallHostConfig.WEBVIEW_VIP, getSafeString(R.string.more_menu_list_vip_howto), "vip_detail");
                    GTMUtils
                            .gaEventBuilder("vip_detail")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 306: // Notifications
                    // NATIVE_ACCOUNT_EDM chooses the native notification settings screen over the
                    // EDM web page.
                    if (HKTVmallHostConfig.NATIVE_ACCOUNT_EDM) {
                        EnhancedAccountEdmFragment enhancedAccountEdmFragment = new EnhancedAccountEdmFragment();
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, enhancedAccountEdmFragment,
                                true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    } else {
                        startWebView(201, HKTVmallHostConfig.WEBVIEW_ACCOUNT_EDM, getSafeString(R.string.more_menu_list_edm), "notifications");
                    }

                    GTMUtils
                            .gaEventBuilder("notifications")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 215: // Quick start guide
                    // The URL comes from OCCSystemConfig rather than HKTVmallHostConfig.
                    startWebView(200, OCCSystemConfig.WV_QUICK_START_GUIDE_URL, getSafeString(R.string.more_menu_list_start_guide), "quick_start_guide");
                    GTMUtils
                            .gaEventBuilder("quick_start_guide")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 214: // Store locator
                    // The English URL is used only when the current language is English; every
                    // other language gets the Chinese one.
                    String serverUrl = HKTVmallHostConfig.WEBVIEW_STORE_LOCATOR_EN;
                    if (!LanguageCodeUtils.isEnglish()) {
                        serverUrl = HKTVmallHostConfig.WEBVIEW_STORE_LOCATOR_ZH;
                    }

                    startWebView(213, serverUrl, getSafeString(R.string.more_menu_list_store_locator), "store_location");
                    GTMUtils
                            .gaEventBuilder("store_location")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 312: // E-coupon
                    EcouponFragment ecouponFragment = new EcouponFragment();
                    // Goes into the ninja overlay container, and the transaction result is
                    // registered with this fragment through registerNinja.
                    FragmentUtils.registerNinja(MoreMenuFragment.this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, ecouponFragment, true, true,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right));
                    GTMUtils
                            .gaEventBuilder("e-coupon")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 315: // Pay at store
                    // NATIVE_POS_QRCODE chooses the native QR screen; otherwise the POS payment
                    // page opens with page code 211.
                    if (HKTVmallHostConfig.NATIVE_POS_QRCODE) {
                        PosNativeQRCodeFragment posNativeQRCodeFragment = new PosNativeQRCodeFragment();
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, posNativeQRCodeFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    } else {
                        startWebView(211, HKTVmallHostConfig.WEBVIEW_POS_PAYMENT, getSafeString(R.string.more_menu_list_pay_at_store), "pay_at_store");
                    }
                    GTMUtils
                            .gaEventBuilder("pay_at_store")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 216: // Merchants recruitment
                    startWebView(213, HKTVmallHostConfig.WEBVIEW_STORE_ENTRANCE, getSafeString(R.string.more_menu_list_store_entrance), "merchants_recruitment");
                    GTMUtils
                            .gaEventBuilder("merchants_recruitment")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 209: // Debug config
                    // The debug config and debug tools rows open dialogs and ping no analytics.
                    showDebugConfigDialog();
                    break;
                case 210: // Debug tools
                    showDebugMenuDialog();
                    break;
                case 211: // Login in mode 6
                    // Opens LoginFragment in mode 6 with the same login listener as the normal
                    // login button.
                    login(6);
                    break;
                case 311: // My review wall
                    // The allowed-access flag chooses between the community and comprehensive
                    // review screens. Both get the OCC mall user id as a string and are marked as
                    // the user's own wall.
                    if (HKTVLibHostConfig.isAllowedAccessUserReviewWall()) {
                        CommunityUserReviewFragment communityUserReviewFragment = new CommunityUserReviewFragment();
                        communityUserReviewFragment.setUserId(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));
                        communityUserReviewFragment.setMySelf(true);
                        // Unlike most rows, the review wall goes into the content container, and
                        // its transaction passes false as the fifth argument.
                        FragmentUtils.registerNinja(MoreMenuFragment.this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                communityUserReviewFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right));
                    } else {
                        ComprehensiveUserReviewFragment comprehensiveUserReviewFragment = new ComprehensiveUserReviewFragment();
                        comprehensiveUserReviewFragment.setUserId(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));
                        comprehensiveUserReviewFragment.setMySelf(true);
                        FragmentUtils.registerNinja(MoreMenuFragment.this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                ContainerUtils.S_CONTENT_CONTAINER_RESID, comprehensiveUserReviewFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right));
                    }

                    GTMUtils
                            .gaEventBuilder("my_review_wall")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 316: // Paid voucher
                    // Uses the ninja-overlay variant of the web view, so the page is registered
                    // with this fragment.
                    startWebViewNinja(201, HKTVmallHostConfig.WEBVIEW_PAID_VOUCHER, getSafeString(R.string.more_menu_list_paid_voucher), "paid_voucher");
                    GTMUtils
                            .gaEventBuilder("paid_voucher")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 213: // Invite friends
                    // Shows the contact-sync privacy screen first unless the user has already
                    // agreed, in which case the invite screen opens directly.
                    showContactSyncPrivacy();
                    GTMUtils
                            .gaEventBuilder("invite_friends")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 310: // Code sharing
                    ReferralCodeFragment codeSharingFragment = new ReferralCodeFragment();
                    // The screen title is taken from the tapped row's description string.
                    codeSharingFragment.setTitle(mobj.mDescString);
                    // Goes into the menu overlay container, not the logon container.
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                            codeSharingFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    GTMUtils
                            .pingEvent(act, "Account", "Code_Sharing", "", 0L);
                    break;
                case 317: // MGM
                    ReferralDomesticHelperFragment referralDomesticHelperFragment = new ReferralDomesticHelperFragment();
                    // The campaign code is set only when the token package has a non-empty
                    // campaign list whose first entry is non-null. The code itself comes from the
                    // row, not from the list.
                    TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
                    List<MgmPromotionCampaign> campaignList = occTokenPackage.getMgmPromotionCampaigns();
                    if (campaignList != null && !campaignList.isEmpty() && campaignList.get(0) != null) {
                        referralDomesticHelperFragment.setMgmCampaignCode(mobj.mMgmCampaignCode);
                    }
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                            referralDomesticHelperFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    GTMUtils
                            .pingEvent(act, "Account", "MGM_DHRP", "", 0L);
                    break;
                case 318: // Insurance history
                    InsuranceHistoryWebViewFragment insuranceHistoryWebViewFragment = new InsuranceHistoryWebViewFragment();
                    FragmentUtils.registerNinja(MoreMenuFragment.this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                            insuranceHistoryWebViewFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right));
                    GTMUtils
                            .gaEventBuilder("insurance_order")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 319: // Thankful game 2020
                    // Thankful game settings open in the logon container; the event uses category
                    // "Account" and label "N/A".
                    ThankfulGame2020SettingWebFragment gift2020SettingWebFragment = new ThankfulGame2020SettingWebFragment();
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                            gift2020SettingWebFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    GTMUtils
                            .pingEvent(act, "Account", "Thankful_2020", "N/A", 0L);
                    break;
                case 320: // Voucher code
                    VoucherFragment voucherFragment = new VoucherFragment();
                    // Voucher codes open in the ninja overlay and are registered with this
                    // fragment, like e-coupons.
                    FragmentUtils.registerNinja(MoreMenuFragment.this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                            voucherFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right));
                    GTMUtils
                            .gaEventBuilder("voucher_code")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(act);
                    break;
                case 313: // Reservable products
                    UserReservableFragment userReservableFragment = new UserReservableFragment();
                    // The reservable and reserved product rows push their screens without any
                    // analytics event.
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                            userReservableFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    break;
                case 314: // Reserved products
                    UserReservedFragment userReservedFragment = new UserReservedFragment();
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                            userReservedFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    break;
                case 321: // Linked account info
                    LinkedAccountInfoFragment linkedAccountInfoFragment = new LinkedAccountInfoFragment();
                    // Linked account info goes into the ninja overlay without registerNinja and
                    // without analytics.
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                            linkedAccountInfoFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    break;
                case 322: // Telesales
                    // A telesales row without a message view model does nothing.
                    if (mobj.mToCustomerMessageViewModel != null) {
                        // Navigates only when the message has a click-through path; the event
                        // below is decided on its own.
                        if (!StringUtils.isNullOrEmpty(mobj.mToCustomerMessageViewModel.getClickThrough())) {
                            openDeeplink(mobj.mToCustomerMessageViewModel.getClickThrough());
                        }

                        // The event is pinged only when both the customer group id and the title
                        // are non-empty; they become the two label values.
                        if (!StringUtils.isNullOrEmpty(mobj.mToCustomerMessageViewModel.getCustomerGroupID()) && !StringUtils.isNullOrEmpty(mobj.mToCustomerMessageViewModel.getTitle())) {
                            GTMUtils.gaEventBuilder("telesales_accountpage")
                                    .setCategoryId(GA_EVENT_CATEGORY)
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(mobj.mToCustomerMessageViewModel.getCustomerGroupID(), "NA"),
                                            StringUtils.getFirstNonEmptyString(mobj.mToCustomerMessageViewModel.getTitle(), "NA"))
                                    .ping(act);
                        }
                    }

                    break;
                case 323: // Plus membership page
                    // With no configured membership page, the tap neither navigates nor pings.
                    if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE)) {
                        openDeeplink(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE);
                        GTMUtils.gaEventBuilder("plus_member_page")
                                .setCategoryId(GA_EVENT_CATEGORY)
                                .setLabelId("NA")
                                .ping(act);
                    }
                    break;
                case 324: // eCoins
                    // The deeplink opens only when the description URL is non-empty. The event
                    // below is pinged either way, labelled with the user's eCoins rebate total.
                    if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_URL)) {
                        openDeeplink(OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_URL);
                    }

                    GTMUtils.gaEventBuilder("telesales_accountpage")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId(TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal())
                            .ping(act);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing without an activity or with an empty path. Otherwise the path is parsed and
     * executed against the activity, with the external browser allowed.
     */
    private void openDeeplink(String deeplinkPath) {
        if (getActivity() == null || TextUtils.isEmpty(deeplinkPath))
            return;

        DeeplinkParser parser = DeeplinkParser.Parse(deeplinkPath);
        DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser)
                .setAllowExternalBrowser(true);
        // Create can yield no executor for the parsed link, and then nothing happens.
        if (executor != null) {
            executor.execute();
        }
    }

    /*------------------
     * Log out actions
     *------------------*/
    /**
     * Logout *
     */
    @Deprecated
    private void logout() {
        Activity act = getActivity();
        if (act == null)
            return;

        ProgressHUD.show(act, "", false, false, null);
        // OTT logout
        TokenUtils.getInstance().logoutUser(new TokenUtils.LogoutListener() {
            @Override
            public void onSuccess() {
                ProgressHUD.hide();
                mListAdapter.refreshList();
                mListAdapter.notifyDataSetInvalidated();
                mList.invalidate();
                mList.requestLayout();

                mList.smoothScrollToPosition(0);
                // Update event
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
                // Update other info
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_EXPRESS_ENTRANCE);

                // Remove Cache
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_TODAY_WAYBILLS_JSON);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_SELECTED_WAYBILL_JSON);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_CLOSED);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_LAST_VALID_RESPONSE_DATE_TIME);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE_JSON);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_MABS_SKU_CACHE_LIST);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_MABS_SKU_REF_ID_CACHE_LIST);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_PERSONAL_VOUCHER_LAST_OPEN_TIMESTAMP);
            }

            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();
            }
        });
    }

    /*---------------------
     * Choose Lang Dialog
     *---------------------*/

    /**
     * Show the language selecion dialog
     */
    private void showLanguageDialog() {
        // The picker lists R.array.languages. Choosing an entry switches language only when
        // isLanguageChanged reports a change for that index. Cancelling pings "language_cancel".
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(R.string.more_menu_list_choose_language)
                .setItems(R.array.languages, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped index is only used for the comparison; changeLanguage gets
                        // its target from LocaleUtils.getTargetLangEnum, not from this index.
                        if (isLanguageChanged(which)) {
                            changeLanguage();
                        }
                    }
                })
                .setNegativeButton(R.string.more_menu_list_choose_language_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // GA Report on cancel of language selection
                        Activity act = getActivity();
                        if (act == null)
                            return;
                        GTMUtils
                                .gaEventBuilder("language_cancel")
                                .setCategoryId(GA_EVENT_CATEGORY)
                                .setLabelId("NA")
                                .ping(act);
                    }
                });
        builder.create().show();
    }

    /**
     * Checks if the language setting has been modified or not *
     *
     * @param pos The index of the current selected language. In same order with
     *            those items in xml/arrays.xml
     * @return True if it is a language changed. otherwise false.
     */
    private boolean isLanguageChanged(int pos) {
        // Finds the LanguageEnum whose toString equals the stored KEY_LANGUAGE value (English when
        // unset) and compares it with values()[pos]. If stored English and pos is English's index,
        // the result is false. If the stored value matches no enum, isSameLang stays false and any
        // pick counts as a change. pos must fall within values() and follow the same order as the
        // array.
        boolean isSameLang = false;
        String currentLang = HKTVmallPreference.get(HKTVmallPreference.KEY_LANGUAGE, LanguageEnum.English.toString());
        for (LanguageEnum le : LanguageEnum.values()) {
            if (currentLang.equals(le.toString())) {
                // Stops at the first match, so only the stored language's enum is compared.
                isSameLang = (LanguageEnum.values()[pos] == le);
                break;
            }
        }
        return !isSameLang;
    }

    /**
     * Change the language
     */
    private void changeLanguage() {
        // Without an activity nothing changes, so the library, locale and screen stay as they
        // were.
        Activity act = getActivity();
        if (act == null)
            return;

        // Change language within HKTVLib
        LanguageEnum le = LocaleUtils.getTargetLangEnum();

        // The library language is set before the locale and before the activity refresh.
        HKTVLib.setLanguage(le);

        // GA
        GTMUtils.pingScreenName(act, GAUtils.kScreenName_ChangeLang + le.toString());
        // Any language other than English is reported as "language_chinese".
        GTMUtils
                .gaEventBuilder(le == LanguageEnum.English ? "language_english" : "language_chinese")
                .setCategoryId(GA_EVENT_CATEGORY)
                .setLabelId("NA")
                .ping(act);

        // Applies the locale for the new language's code to the activity before refreshing.
        LocaleUtils.setLocaleByCode(getActivity(), le.toString());

        // Trigger refresh on the entire app
        ((MainActivity) getActivity()).refresh();
    }

    /*-----------
     * 測試用方法
     *-----------*/
    /**
     * Show the dialog to let testers choose the config
     */
    private void showDebugConfigDialog() {
        // Builds one "Config <description>" label per DEBUG_CONFIGS entry, in the same order. The
        // tapped index therefore maps straight back to DEBUG_CONFIGS[which].
        ArrayList<String> configs = new ArrayList<String>();
        for (String c : HKTVmallHostConfig.DEBUG_CONFIGS) {
            configs.add(String.format("Config %s", ServerConfigUtils.getConfigURLDesc(c))); //NON-NLS
        }

        String[] items = new String[configs.size()];
        configs.toArray(items);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Debug Config") //NON-NLS
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The chosen config is stored and committed, then MainActivity
                            // refreshes. The cast requires the host activity to be a MainActivity.
                            HKTVmallPreference.set(HKTVmallPreference.KEY_DEBUG_CONFIG,
                                    HKTVmallHostConfig.DEBUG_CONFIGS[which]);
                            HKTVmallPreference.commit();
                            ((MainActivity) getActivity()).refresh();
                        } catch (Exception e) {

                        }
                    }
                })
                .setNegativeButton(R.string.more_menu_list_choose_language_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                });
        builder.create().show();
    }

    /**
     * Show the dialog to let testers modify some cache or inset invalid token
     */
    private void showDebugMenuDialog() {
        // The position of each entry is the case number handled in the switch below, from 0 to 5.
        final String[] items = new String[]{
                "Insert invaild OCC token",
                "Insert invaild OTT token",
                "Call Garbage Collection",
                "Remove all content fragment",
                "Add home fragment",
                "Invalidate recently viewed recommendation cache"
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Debug tools") //NON-NLS
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Each case runs one debug action; case 4 continues into case 5.
                            switch (which) {
                                case 0:
                                    // Insert invaild OCC token
                                    TokenUtilsDebugHelper.insertInvaildOCC();
                                    break;
                                case 1:
                                    TokenUtilsDebugHelper.insertInvaildOTT();
                                    break;
                                case 2:
                                    System.gc();
                                    break;
                                case 3:
                                    // Clears the content container; this call passes false as the
                                    // last argument, where "Add home fragment" passes true.
                                    FragmentUtils.removeAllContainFragment(false,
                                            getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                            R.anim.no_ani_out, false);
                                    break;
                                case 4: {
                                    Activity act = getActivity();
                                    if (act != null) {
                                        // Clear everything
                                        FragmentUtils.removeAllContainFragment(false,
                                                getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                                R.anim.no_ani_out, true);
                                        // Update zone just like what we did after location
                                        ZoneUtils.setCurrentZone(HKTVmallPreference.get(HKTVmallPreference.KEY_DEFAULT_ZONE,
                                                ZoneUtils.getCurrentZone()), mZoneId);
                                        // Run the delayed operation
                                        DefaultLandingHandler rh = new DefaultLandingHandler(act);
                                        // The landing handler is posted to the UI thread after the
                                        // content container has been cleared.
                                        act.runOnUiThread(rh);
                                    }
                                }
                                // Falls through to clear the recommendation cache as well
                                case 5:
                                    // Removes the four recommendation and MABS cache keys; reached
                                    // from both case 4 and case 5.
                                    HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE_JSON);
                                    HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST);
                                    HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_MABS_SKU_CACHE_LIST);
                                    HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_MABS_SKU_REF_ID_CACHE_LIST);
                                    break;
                            }
                        } catch (Exception e) {
                            // Any exception from a debug action is shown as a long toast instead
                            // of propagating.
                            ToastUtils.showLong(e.toString());
                        }
                    }
                })
                .setNegativeButton(R.string.more_menu_list_choose_language_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                });
        builder.create().show();
    }

    /**
     * 顯示建造時間 *
     */
    private void showBuildTime() {
        try {
            ToastUtils.showLong(String.format("Build time: %s", BuildInfo.buildDate));
        } catch (Exception e) {
            // Nothing
        }
    }

    /**
     * Lock the requested orientation to portrait when this fragment becomes visible *
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a change to visible locks the orientation to portrait; hiding the fragment does not
        // restore any orientation here.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity act = getActivity();
            if (act != null)
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Refresh the menu list.
     */
    public void refreshFragment() {
        // Unlike updateMenuList, this does not re-add the telesales button and does not invalidate
        // or relayout the ListView.
        mListAdapter.refreshList();
        mListAdapter.notifyDataSetInvalidated();
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Callers are matched by identity, so each response goes to its own parser. Both parsers
        // read the shared mBundle.
        if (caller == mGetUserProfileCaller) {
            mGetUserProfileParser.parseAll(mBundle);
        } else if (caller == mGetToCustomerMsgCaller) {
            mGetToCustomerMsgParser.parseAll(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
    }

    private void initUserProfileApiService(Bundle bundle) {
        // The caller shares the Bundle created in setupAPI and reports back to this fragment's
        // onSuccess and onFailure.
        mGetUserProfileCaller = new GetUserProfileCaller(bundle);
        mGetUserProfileCaller.setCallerCallback(this);
        mGetUserProfileParser = new GetUserProfileParser();
        mGetUserProfileParser.setCallback(new GetUserProfileParser.Callback() {
            @Override
            public void onSuccess() {
                // A profile that arrives after a log-out is dropped, as fetchUserProfile asks for
                // none then: the logged-out menu keeps what the adapter already shows.
                if (!HKTVLib.isLoggedIn())
                    return;
                // The menu is rebuilt first, then the telesales request goes out.
                updateMenuList();
                fetchTelesalesInfo();
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    private void initTelesalesApiService(Bundle bundle) {
        SolnobexEcomObject.SolnobexEcom solnobexEcom = HKTVLibHostConfig.SOLNOBEX_ECOM;
        // Without a configured SolnobexEcom message endpoint, no telesales caller or parser is
        // built, and fetchTelesalesInfo then returns early.
        if (solnobexEcom == null || StringUtils.isNullOrEmpty(solnobexEcom.getGetToCustomerMessage()))
            return;

        // Built only after the endpoint check above; the caller reports to this fragment like the
        // profile caller.
        mGetToCustomerMsgCaller = new GetToCustomerMsgCaller(bundle);
        mGetToCustomerMsgCaller.setCallerCallback(this);
        mGetToCustomerMsgParser = new GetToCustomerMsgParser();
        mGetToCustomerMsgParser.setCallback(new GetToCustomerMsgParser.Callback() {
            @Override
            public void onSuccess(ToCustomerMsgResponseDto dto) {
                // The response is kept, the telesales flag in HKTVLibHostConfig is turned on for
                // the whole library, and the menu is rebuilt so the button can show.
                mToCustomerMsgResponseDto = dto;
                HKTVLibHostConfig.setEnableTelesales(true);
                updateMenuList();
            }

            @Override
            public void onFailure(Exception e) {
                // Failure clears the response and turns the flag off but does not rebuild the
                // list, so rows already shown stay until the next updateMenuList.
                mToCustomerMsgResponseDto = null;
                HKTVLibHostConfig.setEnableTelesales(false);
            }
        });
    }

    private void setupAPI() {
        // Both callers and both parsers depend on this Bundle, so it must exist before either init
        // call.
        mBundle = new Bundle();
        initUserProfileApiService(mBundle);
        // May leave the telesales caller and parser null when no endpoint is configured.
        initTelesalesApiService(mBundle);
    }

    @Override
    public void onWillShow() {
        // Each time the fragment is shown, a logged-in user's profile is fetched again, which in
        // turn refreshes the menu and the telesales messages.
        super.onWillShow();
        fetchUserProfile();
    }

    private void updateMenuList() {
        // Passes the currently held response, possibly null, before the rows are rebuilt.
        mListAdapter.addTelesalesButton(mToCustomerMsgResponseDto);
        mListAdapter.refreshList();
        // The data set is invalidated and the ListView is asked to redraw and relayout after the
        // rows are rebuilt.
        mListAdapter.notifyDataSetInvalidated();
        mList.invalidate();
        mList.requestLayout();
    }

    /*-------------*
     * Login Start
     *-------------*/
    private void login() {
        // Mode 0 is the normal login; only the debug row uses another mode.
        login(0);
    }

    private void login(int mode) {
        // The login screen reports back through mLoginListener, which pops it and rebuilds the
        // menu.
        LoginFragment fragment = new LoginFragment();
        fragment.setMode(mode);
        fragment.setListener(mLoginListener);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /*----------------------*
     * Redirect Register
     *----------------------*/
    private void goToRedirectRegister() {
        // Gets both listeners, so either logging in or registering pops it and rebuilds the menu.
        RedirectRegisterFragment ninja = new RedirectRegisterFragment();
        ninja.setLoginListener(mLoginListener);
        ninja.setRegisterListener(mRegisterListener);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                ninja, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /*------------------------------
     * 如果不用進入另一個fragment
     *------------------------------*/
    private void startWebView(int page, String url, String title, String analyticKeyName) {
        // Four-argument form: the URL is passed as given. The screen is pushed into the logon
        // container.
        UniversalWebViewFragment fragment = new UniversalWebViewFragment(page, url, title, analyticKeyName);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void startWebView(boolean isNewUrl, int page, String url, String title, String analyticKeyName) {
        // Five-argument form, used where a converted URL from getNewWebViewUrl is available and
        // isNewUrl is true.
        UniversalWebViewFragment fragment = new UniversalWebViewFragment(isNewUrl, page, url, title, analyticKeyName);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void startWebViewNinja(int page, String url, String title, String analyticKeyName) {
        // Same web view as the four-argument form, but placed in the ninja overlay and registered
        // with this fragment.
        UniversalWebViewFragment fragment = new UniversalWebViewFragment(page, url, title, analyticKeyName);
        FragmentUtils.registerNinja(MoreMenuFragment.this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right));
    }

    private void showPrivacyDetail() {
        // Returns early without an activity, since the event ping needs it.
        Activity act = getActivity();
        if (act == null) {
            return;
        }

        // Prefers the converted privacy URL when it is non-empty and otherwise falls back to the
        // raw config value.
        String url = HKTVLibHostConfig.getNewWebViewUrl(HKTVmallHostConfig.WEBVIEW_PRIVACY);
        if (url != null && !url.isEmpty()) {
            startWebView(true, 200, url, getSafeString(R.string.more_menu_list_privacy), "privacy_policy");
        } else {
            startWebView(200, HKTVmallHostConfig.WEBVIEW_PRIVACY, getSafeString(R.string.more_menu_list_privacy), "privacy_policy");
        }

        GTMUtils
                .gaEventBuilder("privacy_policy")
                .setCategoryId(GA_EVENT_CATEGORY)
                .setLabelId("NA")
                .ping(act);
    }

    public void goToOrderList() {
        // NATIVE_ACCOUNT_ORDER chooses the native orders screen, registered in the ninja overlay,
        // over the web page in the logon container.
        if (HKTVmallHostConfig.NATIVE_ACCOUNT_ORDER) {
            OrdersFragment ordersFragment = new OrdersFragment();
            FragmentUtils.registerNinja(this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, ordersFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right));
        } else {
            startWebView(201, HKTVmallHostConfig.WEBVIEW_ACCOUNT_ORDER, getSafeString(R.string.more_menu_list_trackOrder), "order_history");
        }

        // Pings with getContext() and, unlike the other handlers, does not check for a missing
        // activity first.
        GTMUtils
                .gaEventBuilder("order_history")
                .setCategoryId(GA_EVENT_CATEGORY)
                .setLabelId("NA")
                .ping(getContext());
    }

    private void showContactSyncPrivacy() {
        // The stored agreement defaults to false, so the privacy screen appears until the user
        // agrees once.
        boolean hasPrivacy = HKTVmallPreference.get(HKTVmallPreference.KEY_HAS_CONTACT_PRIVACY, false);
        if (hasPrivacy) {
            showContactInvite();
        } else {
            ContactSyncPrivacyFragment ninja = new ContactSyncPrivacyFragment();
            // Each choice first pops the privacy screen from the logon container, so the next
            // screen replaces it rather than stacking on it.
            ninja.setPrivacyActionListener(new ContactSyncPrivacyFragment.Listener() {
                @Override
                public void agreeSync() {
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    // The agreement is committed before the invite opens, so later taps skip the
                    // privacy screen.
                    HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_HAS_CONTACT_PRIVACY, true);
                    showContactInvite();
                }

                @Override
                public void deniedSync() {
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                }

                @Override
                public void readPrivacy() {
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    // Reading the policy leaves the sync question unanswered; the next invite tap
                    // shows the privacy screen again.
                    showPrivacyDetail();
                }
            });
            // The privacy screen fades in and out instead of sliding.
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                    ninja, true, true, R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void showContactInvite() {
        // Also pushed into the logon container with fade animations.
        ContactInviteFragment ninja = new ContactInviteFragment();
        ninja.setMaxInvite(-1);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                ninja, true, true, R.anim.fade_in, R.anim.fade_out);
    }

    private void showPromotionContactInvite() {
        ContactPromotionInviteFragment ninja = new ContactPromotionInviteFragment();
        ninja.setMaxInvite(50);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                ninja, true, true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onBackPress() {
        // The helper is created in onCreateView, so once the view exists every back press goes to
        // it and returns true.
        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
            return true;
        }

        // Reached only when no NinjaHelper has been created yet.
        return super.onBackPress();
    }
}
