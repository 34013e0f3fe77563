/*
 * Hosts one WebView whose behaviour depends on an integer page mode (account, cart, checkout,
 * registration, SMS login, redemption, tutorial, browser or general), set by the constructor.
 * onCreateView binds the views and runs initialUI, toggleBack and checkUserCredentials. Once the
 * token is verified, or the native login finishes, initUrl builds mUrl and initialWebView
 * configures the WebView, adds three JavaScript bridges and starts SyncCookiesTask, which copies
 * cookies and then loads the page by GET or POST. Each later navigation goes through
 * shouldOverrideUrlLoading into urlChangeHandler, which runs deep links natively, switches between
 * cart and checkout, sends payment URLs to other apps and finishes registration. State that the
 * page sets through the bridges, such as closeWithPopoup, paymentPatternURL and
 * inAppCloseActionRedirectUrl, is read later by the back, close and navigation code, while
 * uploadMessage links onShowFileChooser to onActivityResult.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.appbase.AuthorizationUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.LoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.SnsLoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.UserInfoHelper;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.MySMSBroadcastReceiver;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.main.HKTVmallRequestCode;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.dialogs.AppRatingPromptDialog;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.CartFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.homes.SupermarketLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingLayoutTopAppBarView;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailOverlayFragment;
import com.talterio.android.hktvmall.ui.fragments.tutorial.NewCustomerTutorialFragment;
import com.talterio.android.hktvmall.ui.utils.CartBadgeHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GoogleAdwordsUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.PiwikUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils;
import com.talterio.android.hktvmall.ui.utils.system.VirbateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.ResultCallbackJavascriptInterface;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.tasks.Task;

import com.facebook.AccessTokenTracker;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * A fragment built with the no-arg constructor keeps mode 0, which matches no MODE_ constant, so
 * every mode test takes its default branch, and its null URL is turned into an empty string in
 * onCreateView.
 */
@SuppressLint({"SetJavaScriptEnabled","ValidFragment"})
public class UniversalWebViewFragment extends ComposeEdgeToEdgeFragment
        implements View.OnClickListener,
        ResultCallbackJavascriptInterface.JsResultListener {
    // Log tag, also passed as the event key to the shared click-event detector in
    // handleCheckoutCookiesError.
    private static final String TAG = "UniversalWebViewFragment";

    // Page modes passed to the constructors. The values skip 207, 214 and 215, and changeMode can
    // swap a running page between MODE_CART and MODE_CHECKOUT only.
    public static final int MODE_GENERAL = 200;
    public static final int MODE_ACCOUNT = 201;
    public static final int MODE_CART = 202;
    public static final int MODE_CHECKOUT = 203;
    public static final int MODE_NCHECKOUT = 204;
    public static final int MODE_WISHLIST = 205;
    public static final int MODE_REGISTER = 206;
    public static final int MODE_REGISTER_SNS = 210;
    public static final int MODE_POS_PAYMENT = 211;
    public static final int MODE_LOGIN_SMS = 212;
    public static final int MODE_VIP_HOTLINE = 209;
    public static final int MODE_TUTORIAL = 213;
    public static final int MODE_REDEMPTION = 216;
    public static final int MODE_BROWSER = 208;

    private static final String SMS_CODE_RECEIVED = "SMS_CODE_RECEIVED_ACTION";

    // Permissions asked for when getFacebookToken starts an SDK login to link an account; read
    // once from the host config when the class loads.
    private static final List<String> FB_REQUEST_PERMISSIONS =
            Arrays.asList(HKTVmallHostConfig.FB_REQUEST_PERMISSIONS);

    // Animated image that initialUI loads into mSdCartLoading for the checkout modes;
    // toggleLoading shows it in place of the progress bar.
    private static final String ASSET_LOADING_TRUCK = "asset:///loading_truck.gif";

    // Filled by tokenLogin from the page's JSON. The access and refresh tokens go on to
    // TokenUtils.loginWithToken; the type and expiry are stored but not read within this class.
    public String mAccessToken;
    public String mRefreshToken;
    public String mTokenType;
    public String mExpiresIn;

    // The last six-digit code that mySmsCodeReceiver took from an SMS and passed to the page.
    public String mySmsCode;

    // Every result goes to the SDK callback manager first, which completes LoginManager.logIn
    // calls started from getFacebookToken. The image-pick branches then answer the pending file
    // chooser, and the redirect branch resumes checkout after an external payment app returns.
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mFbCallbackManager != null) {
            mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Gallery pick started by openGalleryToPickPhoto. A cancelled pick leaves uploadMessage
        // pending, and onShowFileChooser answers it with null before it opens the next chooser.
        if ((requestCode == CROP_REQUEST_CODE || requestCode ==CROPED_REQUEST_CODE) && resultCode == Activity.RESULT_OK){

            // No pending chooser means nothing is waiting for the image. Returning here also skips
            // the redirect check below, which matches a different request code anyway.
            if(uploadMessage == null) {
                return;
            }

            // Prefers the URI carried in the result Intent and falls back to mCapturedImageURI
            // when the Intent or its data is missing.
            Uri result;
            if (data == null) { // capturing from camera
                result = mCapturedImageURI;
            } else {
                if (data.getData() == null) {
                    result = mCapturedImageURI;
                } else {
                    result = data.getData();
                }
            }
            // Only a non-null URI is delivered. The callback is cleared in every case so that a
            // later chooser starts with no pending callback.
            if(result != null) {
                uploadMessage.onReceiveValue(new Uri[]{result});
            }
            uploadMessage = null;

        }

        // Same delivery rule as the gallery branch, for results under CAMERA_REQUEST.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            if(uploadMessage == null) {
                return;
            }

            Uri result;
            if (data == null) { // capturing from camera
                result = mCapturedImageURI;
            } else {
                if (data.getData() == null) {
                    result = mCapturedImageURI;
                } else {
                    result = data.getData();
                }
            }
            if(result != null) {
                uploadMessage.onReceiveValue(new Uri[]{result});
            }
            uploadMessage = null;
        }
        // Checked without looking at resultCode, so any return from the popped-out payment app,
        // cancel included, reloads the return URL saved in urlChangeHandler. Clearing it
        // afterwards stops a second result from loading it again.
        if(requestCode == HKTVmallRequestCode.REQUEST_CODE_CHECKOUT_REDIRECT_POP_OUT) {
            handlePaymentCallback(this.mCheckoutRedirectReturnUrl);
            this.mCheckoutRedirectReturnUrl = null;
        }
    }

    // Registered in onCreateView for the register, SNS register, SMS login, account and redemption
    // modes, and unregistered in onDestroy under the same test. Status code 0 is the success code;
    // any other status is ignored.
    public MySMSBroadcastReceiver mySmsCodeReceiver = new MySMSBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                com.google.android.gms.common.api.Status status = (com.google.android.gms.common.api.Status)
                        extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                switch (status.getStatusCode()) {
                    case 0:
                        String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                        // Extract the six-digit one-time code and pass it to the web page
                        Pattern p = Pattern.compile("(\\d{6})");
                        // For a message such as "Code 123456 expires soon", find() returns 123456.
                        // A longer run such as 1234567 also matches, giving its first six digits,
                        // because the pattern sets no digit boundaries.
                        Matcher m = p.matcher(message);
                        if (m.find()){
                            mySmsCode = m.group (1);
                            // Calls the page's receiveMessage with the name fillSmsCode and the
                            // code through a javascript: URL, e.g.
                            // receiveMessage('fillSmsCode','123456').
                            mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE, "fillSmsCode", mySmsCode));
                        }
                        break;
                }
            }
        }
    };

    // Set by the page through pageUnloadPopup. When true, the close button, the special-checkout
    // back press and performBack ask for confirmation with YesNoHUD before leaving.
    boolean closeWithPopoup = false;
    // Given only by the five-argument constructor. It makes a back press in MODE_NCHECKOUT close
    // the page, and initialUI then shows the given title instead of the checkout title.
    boolean mIsSpecialCheckout = false;
    // Set by openNewCustomerTutorialFragment once registration has succeeded, so that
    // closeSelfContainer no longer logs out the SNS platform.
    private boolean mRegisterFinish = false;

    // Added to the page as "nativeConversion". Bridge methods run on the WebView's JavaBridge
    // thread, not the UI thread, so any method that touches views first posts its work through
    // mHanlder, runOnUiThread or a main-looper Handler.
    private class CheckoutJavascriptInterface {
        /**
         * Kept so that old pages calling it with no arguments still find a method; it does
         * nothing.
         */
        @Deprecated
        @JavascriptInterface
        public void checkoutSuccess() {
            // Ignore the event sent by web
        }

        /**
         * Forwards to the five-argument overload with empty quantity and currency arrays. That
         * overload is empty too, so no checkoutSuccess on this bridge tracks anything; purchase
         * tracking runs in RegisterJavascriptInterface.checkoutSuccess.
         */
        @Deprecated
        @JavascriptInterface
        public void checkoutSuccess(String orderNumber,
                                    String[] p,
                                    String[] pName){
            // backward compatible area
            checkoutSuccess(
                    orderNumber,
                    p,
                    pName,
                    new String[0], // empty pQty
                    new String[0] // empty currency
            );
        }

        @JavascriptInterface
        public void checkoutSuccess(String orderNumber,
                                    String[] p,
                                    String[] pName,
                                    String[] pQty,
                                    String[] currency) {
        }

        /**
         * Empty. Its parameters take pQty before pName, unlike checkoutSuccess, and pages calling
         * it pass values by position.
         */
        @JavascriptInterface
        public void checkoutFail(String orderNumber,
                                    String[] p,
                                    String[] pQty,
                                    String[] pName,
                                    String[] currency) {
        }

        /**
         * Returns when the fragment is detached, because runOnUiThread needs an activity;
         * otherwise it vibrates for 500 through VirbateUtils on the UI thread.
         */
        @JavascriptInterface
        public void shake(){
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VirbateUtils.vibrateFor(getActivity(), 500);
                }
            });
        }

        /**
         * Shows the rating prompt only to VIP members whose level is vip, goldvip or diamondvip
         * (case is ignored) and whose user id is not yet in the rated-accounts list stored in
         * preferences.
         */
        @JavascriptInterface
        public void alertAppRatingDialog() {
            boolean hasToShow = false;
            boolean inAppRatedBefore = false;
            boolean isVIPAccounts = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
            String OCCVipMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
            List<String> vipLevels = new ArrayList<>();
            vipLevels.add("vip");
            vipLevels.add("goldvip");
            vipLevels.add("diamondvip");
            // The VIP flag alone is not enough. For example, isOCCVip true with a level of
            // "silver" gives hasToShow false.
            if (isVIPAccounts && (OCCVipMembershipLevel.equalsIgnoreCase(vipLevels.get(0)) || OCCVipMembershipLevel.equalsIgnoreCase(vipLevels.get(1)) || OCCVipMembershipLevel.equalsIgnoreCase(vipLevels.get(2)))) {
                hasToShow = true;
            } else {
                hasToShow = false;
            }

            // The stored list gains one id for each account that answered the prompt, and it is
            // what stops the prompt from showing twice for the same account.
            ArrayList<String> inAppRatedAccounts = HKTVmallPreference.get(HKTVmallPreference.KEY_RATED_APP_ACCOUNTS, new ArrayList<String>());
            String userId = "";
            if (TokenUtils.getInstance() != null) {
                // The mall user id is turned into text so that it compares equal to the strings
                // saved in the list.
                userId = String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
            }
            if (inAppRatedAccounts.contains(userId)) {
                inAppRatedBefore = true;
            } else {
                inAppRatedBefore = false;
            }

            if (!hasToShow || inAppRatedBefore) {
                return;
            }

            // Shown only if the fragment is still resumed when the UI-thread task runs. Otherwise
            // the request is dropped without recording anything, so a later call can try again.
            getActivity().runOnUiThread(() -> {
                if (isResumed()) {
                    AppRatingPromptDialog appRatingPromptDialog = new AppRatingPromptDialog();
                    appRatingPromptDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Returns without acting when the shared click-event detector rejects
                            // this tap.
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                return;
                            }
                            // Choice 2 opens the store page and choice 0 does nothing more; both
                            // then record the account. Any other value only dismisses the dialog,
                            // which leaves the account eligible for a later prompt.
                            switch (which) {
                                case 2:
                                    if (getActivity() != null) {
                                        Uri uri = Uri.parse("market://details?id=" + "com.talterio.android.hktvmall");
                                        Intent intentInstalledApplication = new Intent(Intent.ACTION_VIEW, uri);

                                        Uri playStoreStr = Uri.parse("https://play.google.com/store/apps/details?id=com.talterio.android.hktvmall");
                                        Intent intentNonInstalledApplication = new Intent(Intent.ACTION_VIEW, playStoreStr);
                                        // Tries the store app's URI first and the web page only
                                        // when no app can open it. If neither resolves, nothing
                                        // opens, but the account is still recorded below.
                                        if (intentInstalledApplication.resolveActivity(getActivity().getPackageManager()) != null) {
                                            startActivity(intentInstalledApplication);
                                        } else if (intentNonInstalledApplication.resolveActivity(getActivity().getPackageManager()) != null) { //Open URL on Browser
                                            startActivity(intentNonInstalledApplication);
                                        }
                                    }
                                    break;
                                case 0:
                                    break;
                                default:
                                    dialog.dismiss();
                                    return;
                            }
                            // Reads the list from preferences again instead of reusing the earlier
                            // copy, so entries written in the meantime are kept. The id is added
                            // without a duplicate check.
                            if (TokenUtils.getInstance() != null) {
                                String userId = String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
                                ArrayList<String> inAppRatedAccounts = HKTVmallPreference.get(HKTVmallPreference.KEY_RATED_APP_ACCOUNTS, new ArrayList<String>());
                                inAppRatedAccounts.add(userId);
                                HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_RATED_APP_ACCOUNTS, inAppRatedAccounts);
                            }
                            dialog.dismiss();
                        }
                    });

                    // The child fragment manager ties the dialog to this fragment's lifecycle.
                    appRatingPromptDialog.show(getChildFragmentManager(), AppRatingPromptDialog.class.getSimpleName());
                }
            });
        }

        /**
         * Both deprecated analytics calls are no-ops kept so that old pages still find them;
         * analytics now go through the androidAnalytics bridge.
         */
        @Deprecated
        @JavascriptInterface
        public void analyticsScreen(String screenName){
        }

        @Deprecated
        @JavascriptInterface
        public void analyticsEvent(String category,
                                   String action,
                                   String label){
        }

        /**
         * Moved to the UI thread because WebView.goBack and fragment navigation in performBack
         * have to run there.
         */
        @JavascriptInterface
        public void back() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    performBack();
                }
            });

        }

        @JavascriptInterface
        public void deliveryEvent(String title,
                                  String location,
                                  String datetimeStart,
                                  String datetimeEnd,
                                  String description) {
            // The date pattern needs values like 2000-01-31T09:30:00+0800. Z accepts a four-digit
            // offset such as +0800 but not +08:00, and a parse failure only prints the stack trace
            // and opens nothing.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                startCal.setTime(formatter.parse(datetimeStart));
                endCal.setTime(formatter.parse(datetimeEnd));
                // Opens the calendar's insert screen prefilled with title, place, description, a
                // default reminder and start and end times in epoch milliseconds.
                Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.Events.TITLE, title)
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                        .putExtra(CalendarContract.Events.DESCRIPTION, description)
                        .putExtra(CalendarContract.Events.HAS_ALARM, true)
                        .putExtra(CalendarContract.Events.ALLOWED_REMINDERS, CalendarContract.Reminders.METHOD_DEFAULT)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startCal.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endCal.getTimeInMillis());
                startActivity(intent);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void tokenLogin(String jsonDataStr) {
            try {
                IndiaJSONObject data = new IndiaJSONObject(jsonDataStr);
                // An empty object such as {} returns at once, without hiding the close button or
                // starting a login.
                if (data.length() == 0) {
                    return;
                }

                mHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the close button while the login is under way; nothing in this
                        // method shows it again.
                        mOverlayCloseButton.setVisibility(View.INVISIBLE);
                    }
                });

                mAccessToken = data.getString("access_token");
                mTokenType = data.getString("token_type");
                mRefreshToken = data.getString("refresh_token");
                mExpiresIn = data.getString("expires_in");

                // Stores all four values before logging in, so an exception from a missing value
                // lands in the outer catch and leads to the alert.
                TokenUtils
                        .getInstance()
                        .loginWithToken(
                                mAccessToken,
                                mRefreshToken,
                                new LoginListener() {
                                    @Override
                                    public void onException(Exception e) {
                                        waitAndShowAlertAndGoBackToLoginPage(1000);
                                    }

                                    @Override
                                    public void onFail(LoginFailReason loginFailReason) {
                                        waitAndShowAlertAndGoBackToLoginPage(1000);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                closeSelfContainer();
                                                if (mLoginListener != null) {
                                                    mLoginListener.onLoggedIn();
                                                }
                                                // After a token login, the remembered username and
                                                // SNS choice are cleared.
                                                UserInfoHelper.forgotUsername();
                                                UserInfoHelper.forgotSns();
                                            }
                                        };
                                        // The 1000 ms delay runs on mHanlder, which posts to the
                                        // looper of the thread that created the fragment.
                                        mHanlder.postDelayed(runnable, 1000);
                                    }
                                }
                        );
            } catch (Exception e) {
                waitAndShowAlertAndGoBackToLoginPage(1000);
            }
        }

        @JavascriptInterface
        public void pageUnloadPopup(String jsonDataStr) {
            try{
                IndiaJSONObject data = new IndiaJSONObject(jsonDataStr);
                closeWithPopoup = data.getBoolean("enable");
            }
            catch (Exception e){

            }
        }

        @JavascriptInterface
        public void close() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOverlayCloseButton.performClick();
                }
            });
        }

        @JavascriptInterface
        public void openPDPOverlay(String jsonDataStr) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject data = new IndiaJSONObject(jsonDataStr);
                        String productId = data.getString("code");
                        if (!TextUtils.isEmpty(productId)) {
                            final ProductDetailOverlayFragment fragment = new ProductDetailOverlayFragment();
                            fragment.setProductId(productId);
                            FragmentUtils.overridePreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_REPLACE);
                            FragmentUtils.transaction(
                                    getActivity().getFragmentManager(),
                                    ContainerUtils.S_MENUOVERLAY_CONTAINER,
                                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                                    fragment,
                                    true,
                                    true,
                                    R.anim.slide_in_from_bottom,
                                    R.anim.slide_out_to_bottom
                            );
                        }
                    } catch (Exception e) {
                    }

                }
            });
        }

        @JavascriptInterface
        public void setInappTitle(String data) {
            try{
                IndiaJSONObject jsonObject = new IndiaJSONObject(data);
                final String title = jsonObject.getString("title");

                if (TextUtils.isEmpty(title)) {
                    return;
                }
                mHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        mTitleTV.setText(title);
                    }
                });
            }catch (Exception e ){

            }

        }

        @JavascriptInterface
        public void showErrorView() {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleCheckoutCookiesError();
                }
            });
        }

        @JavascriptInterface
        public void enableSmsCodeListener() {
            enableSmsRetriever();
        }

        @JavascriptInterface
        public void hideInappCloseBtn() {
            mHanlder.post(new Runnable() {
                @Override
                public void run() {
                    mOverlayCloseButton.setVisibility(View.INVISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void fpsPaymentUrl(String jsonStr){
            try{
                IndiaJSONObject data = new IndiaJSONObject(jsonStr);
                String url = "";
                if(data.has("URL")) {
                    url = data.getString("URL");
                    if (!url.isEmpty()) {
                        url = URLDecoder.decode(url, "utf-8");
                    }
                }

                String callback="";
                if(data.has("callback")) {
                    callback = data.getString("callback");
                    if (!callback.isEmpty()) {
                        callback = URLDecoder.decode(callback, "utf-8");
                    }
                }

                try {
                    if (!TextUtils.isEmpty(url)) {
                        Intent pushIntent = new Intent("hk.com.hkicl");
                        pushIntent.putExtra("url", url);
                        if(!TextUtils.isEmpty(callback)) {
                            pushIntent.putExtra("callback", callback);
                        }
                        startActivity(pushIntent);
                    }
                } catch (Exception ex) {
                    LogUtils.d(TAG, "fpsPaymentUrl intent catch e=" + ex.toString());
                }

            }catch (Exception e){
                LogUtils.d(TAG, "fpsPaymentUrl e=" + e.toString());
            }
        }

        @JavascriptInterface
        public void payMeCheckReadiness(String jsonStr) {
            if(TextUtils.isEmpty(HKTVmallHostConfig.APP_PAYMENT_PAYME_CHECK_READY_URI)) {
                return;
            }
            if(TextUtils.isEmpty(jsonStr)) {
                return;
            }
            try {
                IndiaJSONObject data = new IndiaJSONObject(jsonStr);
                String orderPaymentToken =  data.getString("totalPrice");

                Uri uriLib = Uri.parse(HKTVmallHostConfig.APP_PAYMENT_PAYME_CHECK_READY_URI);
                Set<String> keys = uriLib.getQueryParameterNames();

                // clearQuery removes every template parameter, and only those whose value is a
                // known placeholder are added back. For a template ?amount={@1$s}&ret={@2$s}&x=y
                // with totalPrice 99, the result is ?amount=99&ret=<fixed return URI>, and x=y is
                // dropped.
                Uri.Builder uriBuilder = Uri.parse(HKTVmallHostConfig.APP_PAYMENT_PAYME_CHECK_READY_URI)
                        .buildUpon()
                        .clearQuery();
                for(String key: keys) {
                    String value = uriLib.getQueryParameter(key);
                    if(TextUtils.isEmpty(value)) {
                        continue;
                    }
                    String toBeAppended = "";
                    switch (value) {
                        // The labelled blocks only group statements; each break ends the switch,
                        // and any other value leaves toBeAppended empty so the parameter is
                        // skipped.
                        case "{@1$s}": await: {
                            toBeAppended = orderPaymentToken;
                        } break;
                        case "{@2$s}": await: {
                            toBeAppended = "hktv://www.shop.example/psp/payme/check";
                        } break;
                    }
                    if(!TextUtils.isEmpty(toBeAppended)) {
                        uriBuilder.appendQueryParameter(key, toBeAppended);
                    }
                }
                Uri paymeUri = uriBuilder.build();
                LogUtils.d(TAG, "paymeUri:" + paymeUri.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, paymeUri);
                // NO_HISTORY keeps the launched activity out of the back stack once the user
                // leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    startActivity(intent);
                } catch (Exception ignored) {
                    // The map becomes {"status":"0"} in handlePaymentCheckReady, which passes it
                    // to the page as JSON.
                    handlePaymentCheckReady("payme", new HashMap<String, String>(){{
                        put("status", "0");
                    }});
                }

            } catch (Exception ignored) {

            }

        }

        @JavascriptInterface
        public void payWithPayMe(String jsonStr) {
            if(TextUtils.isEmpty(HKTVmallHostConfig.APP_PAYMENT_PAYME_PAY_ORDER_URI)) {
                return;
            }
            if(TextUtils.isEmpty(jsonStr)) {
                return;
            }

            try {
                IndiaJSONObject data = new IndiaJSONObject(jsonStr);
                String orderPaymentToken =  data.getString("orderPaymentToken");
                String successCallbackUrl = replaceFirstRegex(data.getString("successCallbackUrl"),
                        "^(http[s]?:)", "hktv:");
                String failCallbackUrl = replaceFirstRegex(data.getString("failCallbackUrl"),
                        "^(http[s]?:)", "hktv:");
                Uri uriLib = Uri.parse(HKTVmallHostConfig.APP_PAYMENT_PAYME_PAY_ORDER_URI);
                Set<String> keys = uriLib.getQueryParameterNames();

                Uri.Builder uriBuilder = Uri.parse(HKTVmallHostConfig.APP_PAYMENT_PAYME_PAY_ORDER_URI)
                        .buildUpon()
                        .clearQuery();
                for(String key: keys) {
                    String value = uriLib.getQueryParameter(key);
                    if(TextUtils.isEmpty(value)) {
                        continue;
                    }
                    String toBeAppended = "";
                    switch (value) {
                        case "{@1$s}": await: {
                            toBeAppended = orderPaymentToken;
                        } break;
                        case "{@2$s}": await: {
                            toBeAppended = successCallbackUrl;
                        } break;
                        case "{@3$s}": await: {
                            toBeAppended = failCallbackUrl;
                        } break;
                    }
                    if(!TextUtils.isEmpty(toBeAppended)) {
                        uriBuilder.appendQueryParameter(key, toBeAppended);
                    }
                }
                Uri paymeUri = uriBuilder.build();
                LogUtils.d(TAG, "paymeUri:" + paymeUri.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, paymeUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    startActivity(intent);
                } catch (Exception ignored) {
                    // If no app opens the URI, the checkout page loads the fail callback through
                    // handlePaymentCallback, which does nothing outside the checkout modes.
                    handlePaymentCallback(failCallbackUrl);
                }

            } catch (Exception ignored) {

            }

        }

        @JavascriptInterface
        public void selectedPaymentUrlPattern(String jsonDataStr) {
            try{
                IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                if(jsonObject.has("contains")) {
                    String value = jsonObject.getString("contains");
                    if(value != null) {
                        if (value.isEmpty()) {
                            paymentPatternURL = value;
                        } else {
                            paymentPatternURL = URLDecoder.decode(value, "utf-8");
                        }
                    }
                }
            }catch (Exception e) {
                LogUtils.d(TAG, "selectedPaymentUrlPattern e=" + e.toString());
            }
        }

        @JavascriptInterface
        public void actionPrefix(String ga_prefix, String ga_cId) {
            gaPrefix = ga_prefix;
            gaData = ga_cId;
        }

        @JavascriptInterface
        public void hideLoadingView() {
            mHanlder.post(new Runnable() {
                @Override
                public void run() {
                    // if loading is run with alarm function, it should not be hide
                    if (isLoading) {
                        isTriggerHideLoading = true;
                    }
                }
            });
        }

        @JavascriptInterface
        public void registerInfo(String jsonDataStr){
            try {
                IndiaJSONObject data = new IndiaJSONObject(jsonDataStr);

                mUsername = data.getString("username");
                mPassword = data.getString("password");
                mCountryCode = data.getString("countryCode");

            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void getFacebookToken(String message){
            try {
                JSONObject json = new IndiaJSONObject(message);
                final AccessToken fbToken = AccessToken.getCurrentAccessToken();

                // Stored before the empty check, so an empty callback also stops jsFacebooklink
                // from calling the page until a later call sets a name.
                mLastFbCallback = json.getString("callback");
                if(TextUtils.isEmpty(mLastFbCallback)) {
                    return;
                }

                String cb = mLastFbCallback;
                // For linkFacebook, a current token with no declined permissions is refreshed;
                // otherwise an SDK login starts. For unlinkFacebook, an existing token is logged
                // out; with none, the page gets an empty token at once. The token tracker from
                // setupFacebookLogin reports the changes, and it exists only in account and
                // redemption modes.
                await: switch (cb) {
                    case "linkFacebook": {
                        if(fbToken != null && fbToken.getDeclinedPermissions().isEmpty()) {
                            AccessToken.refreshCurrentAccessTokenAsync();
                        } else {
                            LoginManager.getInstance().logIn(UniversalWebViewFragment.this, FB_REQUEST_PERMISSIONS);
                        }
                    } break await;
                    case "unlinkFacebook": {
                        if(fbToken != null) {
                            LoginManager.getInstance().logOut();
                        } else {
                            jsFacebooklink("");
                        }
                    } break await;
                }
            } catch (JSONException e) {
                // Do nothing ...
            }
        }

        @JavascriptInterface
        public void closeAction(String data) {
            UniversalWebViewFragment.this.inAppCloseActionRedirectUrl = "";
            try {
                IndiaJSONObject jsonObject = new IndiaJSONObject(data);
                if(!jsonObject.isNull("url")) {
                    UniversalWebViewFragment.this.inAppCloseActionRedirectUrl = jsonObject.getString("url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Added to the page as "androidAnalytics". It turns checkout and registration events into
    // analytics pings and refreshes personal-price and cart state; product data arrive as parallel
    // JSON arrays matched by index.
    private class RegisterJavascriptInterface extends AnalysticJavascriptCaller {

        private static final String JSON_KEY_ORDER_NUMBER = "orderNumber";

        private static final String JSON_KEY_ORDER_AMOUNT = "orderAmount";

        public RegisterJavascriptInterface(Context context) {
            super(context);
        }

        /**
         * Returns arr[index], or defaultValue when index is past the end or the entry is empty;
         * getValue({"a", ""}, 1, "1") gives "1".
         */
        private String getValue(String[] arr, int index) {
            return getValue(arr, index, "");
        }

        private String getValue(String[] arr, int index, String defaultValue) {
            if (index >= arr.length || TextUtils.isEmpty(arr[index])) {
                return defaultValue;
            }
            return arr[index];
        }

        /**
         * Builds one product entry per SKU in p. The loop runs from the last index to the first,
         * so the list comes out in the reverse of page order.
         */
        private List<Object> buildCartProduct(
                String[] p,
                String[] pName,
                String[] pPrice,
                String[] pBrand,
                String[] pCat,
                String[] pQty,
                String[] pStore,
                String[] pStoreOrig) {
            List<Object> objList = new ArrayList<>();

            for(int i = p.length - 1; i >= 0; --i) {
                // An index is skipped when pName, pCat or pQty is shorter than p, or when the SKU
                // is empty. Shorter brand, store or price arrays only give default values.
                if(i >= pName.length || i >= pCat.length || i >= pQty.length) {
                    continue;
                }
                if(TextUtils.isEmpty(p[i])) {
                    continue;
                }

                // Key: SKU
                int qtyInt = 0;
                // A missing quantity becomes "1". A non-integer one such as "2.0" fails parseInt
                // and stays 0.
                String qty = getValue(pQty, i, "1");
                try {
                    qtyInt = Integer.parseInt(qty);
                } catch (Exception ignored) {}

                objList.add(GTMUtils.ecommProduct(
                        p[i],                                       // product.id
                        getValue(pName, i),                         // name
                        getValue(pBrand, i),                        // brand
                        getValue(pCat, i),                          // category
                        qtyInt,                                     // quantity
                        getValue(pStore, i),                        // storeId
                        getValue(pPrice, i, "0.0"),           // price
                        getValue(pStoreOrig, i)
                ));
            }

            return objList;
        }

        /**
         * Copies every element as text, keeping the array's length so that indexes stay aligned
         * with the other arrays. A failed read leaves temp null, which also becomes "".
         */
        private String[] copyJSONArray(JSONArray jsonArray) {
            List<String> list = new ArrayList<>();
            for(int i = 0, size = jsonArray.length(); i < size; ++i) {
                String temp = null;
                try {
                    temp = jsonArray.getString(i);
                } catch (JSONException e) {}
                if(temp == null || temp.equalsIgnoreCase("null")) { // temp is a intended string "null", not the default "null" string
                    temp = "";
                }
                list.add(temp);
            }
            return list.toArray(new String[0]);
        }

        @JavascriptInterface
        public void checkoutSuccess(String jsonStr){
            try{
                LogUtils.d(UniversalWebViewFragment.TAG,"jsonStr:" + jsonStr);
                IndiaJSONObject data =  new IndiaJSONObject(jsonStr);

                String orderNumber = data.getString(JSON_KEY_ORDER_NUMBER);
                String revenue = data.getString(JSON_KEY_ORDER_AMOUNT);
                String shipping = data.getString("deliveryCost");
                String paymentType = data.getString("paymentMethod");
                String area = data.getString("estateCode");
                String gaPaidVouchers = data.getString("gaPaidVouchers");
                String gaCouponCodes = data.getString("gaCouponCodes");
                String gaAddrAreaDistrict = data.getString("gaAddrAreaDistrict");
                String gaAddrType = data.getString("gaAddrType");
                String[] p = copyJSONArray(data.getJSONArray("p"));
                String[] pBase = copyJSONArray(data.getJSONArray("pBase"));
                String[] pCat = copyJSONArray(data.getJSONArray("pCat"));
                String[] pName = copyJSONArray(data.getJSONArray("pName"));
                String[] pQty = copyJSONArray(data.getJSONArray("pQty"));
                String[] pStore = copyJSONArray(data.getJSONArray("pStore"));
                String[] pStoreOrig = copyJSONArray(data.getJSONArray("pStoreOrig"));
                String[] pBrand = copyJSONArray(data.getJSONArray("pBrand"));
                String[] pPrice = copyJSONArray(data.getJSONArray("pPrice"));
                String zslbi = data.getString("ZSLBI");

                FaceBookUtils.logVeiewThankyou(p, pQty, pPrice, pStore, revenue);

                // Pings that need the activity are skipped when the fragment is detached; the
                // conversion tracking and refreshes below still run.
                if (UniversalWebViewFragment.this.getActivity() != null) {
                    KafkaUtils.pingTransaction(
                            UniversalWebViewFragment.this.getActivity(),
                            orderNumber,
                            revenue,
                            shipping,
                            paymentType,
                            area,
                            gaPaidVouchers,
                            gaCouponCodes,
                            gaAddrAreaDistrict,
                            gaAddrType,
                            p,
                            pCat,
                            pName,
                            pQty,
                            pStore,
                            pStoreOrig,
                            pBrand,
                            pPrice,
                            zslbi
                    );
                    GoogleAdwordsUtils.pingThankYouPage(UniversalWebViewFragment.this.getActivity());
                    GTMUtils.pingTransaction(
                            UniversalWebViewFragment.this.getActivity(),
                            orderNumber,
                            revenue,
                            shipping,
                            paymentType,
                            area,
                            gaPaidVouchers,
                            gaCouponCodes,
                            gaAddrAreaDistrict,
                            gaAddrType,
                            p,
                            pName,
                            pCat,
                            pQty,
                            pPrice,
                            GTMUtils.buildEcommBaseMap(
                                    GTMUtils.EcommAction.Purchase,
                                    GTMUtils.getDataLayerMap(
                                            "id", orderNumber,
                                            "revenue", revenue,
                                            "shipping", shipping,
                                            "coupon", gaCouponCodes,
                                            "checkout_progress", "4"),
                                    buildCartProduct(
                                            p,
                                            pName,
                                            pPrice,
                                            pBrand,
                                            pCat,
                                            pQty,
                                            pStore,
                                            pStoreOrig
                                    ).toArray()
                            )
                    );
                    // Gives a screen name like /_ga/screenview/order_confirmation/success/
                    // followed by the order number.
                    GTMUtils.pingScreenName(UniversalWebViewFragment.this.getActivity(), String.format("/_ga/screenview/order_confirmation/success/%s", orderNumber));

                    // The second argument says whether Google Play services is available (result
                    // code 0).
                    GTMUtils.dispatch(UniversalWebViewFragment.this.getActivity(), googlePlayServicesAvailable());

                }
                MarketingCloudUtils.trackConversion(
                        orderNumber,
                        p,
                        pCat,
                        pName,
                        pQty,
                        pBase
                );

                // refresh cached product list when conversion tracking
                PersonalPriceRepository.getInstance().refreshPersonalPriceProducts(null);
                // Updates the cart count, which can change after an order.
                checkCart();

            }catch (Exception e){

            }
        }

        @JavascriptInterface
        public void initiateCheckout(String jsonDataStr) {
            try {
                String actionBaseExtLabel = "";

                IndiaJSONObject data = new IndiaJSONObject(jsonDataStr);
                String[] p = copyJSONArray(data.getJSONArray("p"));
                String[] pName = copyJSONArray(data.getJSONArray("pName"));
                String[] pPrice = copyJSONArray(data.getJSONArray("pPrice"));
                String[] pBrand = copyJSONArray(data.getJSONArray("pBrand"));
                String[] pCat = copyJSONArray(data.getJSONArray("pCat"));
                String[] pQty = copyJSONArray(data.getJSONArray("pQty"));
                String[] pStore = copyJSONArray(data.getJSONArray("pStore"));
                String[] pStoreOrig = copyJSONArray(data.getJSONArray("pStoreOrig"));

                List<Object> linkedProducts = buildCartProduct(
                        p,
                        pName,
                        pPrice,
                        pBrand,
                        pCat,
                        pQty,
                        pStore,
                        pStoreOrig
                );
                actionBaseExtLabel = data.getString("ZSLBI");
                if(!linkedProducts.isEmpty()) {
                    GTMUtils.pingEcommPdp(UniversalWebViewFragment.this.getActivity(), GTMUtils.EcommAction.Checkout, GTMUtils.getDataLayerMap(
                            "step", 3,
                            "checkout_progress", "3"
                    ), linkedProducts.toArray());

                    KafkaUtils.pingCheckout(UniversalWebViewFragment.this.getActivity(), p, pName, pPrice, pBrand, pCat, pQty, pStore, pStoreOrig, actionBaseExtLabel);
                }

                // truncate the cached personal price product list
                PersonalPriceRepository.getInstance().removePersonalPriceData();
            } catch (Exception e) {
                // no other event should be triggered, when exception occurs
                return;
            }
        }

        @JavascriptInterface
        public void registerSuccess(String jsonStr) {
            try {
                IndiaJSONObject json = new IndiaJSONObject(jsonStr);
                String gender = json.getString("gender");
                String age = json.getString("ageRange");
                String income = json.getString("incomeRange");

                MarketingCloudUtils.trackRegister(gender, age, income);

                LogUtils.d(UniversalWebViewFragment.TAG, "registerSuccess JavascriptInterface ");
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void checkoutFail(String jsonStr) {
            try {
                IndiaJSONObject data = new IndiaJSONObject(jsonStr);

                GTMUtils.pingScreenName(UniversalWebViewFragment.this.getActivity(), String.format("/_ga/screenview/order_confirmation/fail/%s", data.getString(JSON_KEY_ORDER_NUMBER)), data.getString("ZSLBI"));

                // refresh cached product list when conversion tracking
                PersonalPriceRepository.getInstance().refreshPersonalPriceProducts(null);
                checkCart();
            } catch (Exception e) {

            }
        }
    }
    
    // Only account and redemption modes get the token tracker and callback manager. In other modes
    // mFbCallbackManager stays null and onActivityResult skips it. It runs from onCreateDelayed,
    // and onDestroy stops the tracker.
    private void setupFacebookLogin() {
        if((mWebViewMode == MODE_ACCOUNT) || (mWebViewMode == MODE_REDEMPTION)) {
            // Every change of the current token is reported to the page's stored callback, with an
            // empty string meaning logged out; the tracker, not the login callback below, feeds
            // the page.
            mAccessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken currentToken) {
                    jsFacebooklink(currentToken == null ? "" : currentToken.getToken());
                }
            };
            mAccessTokenTracker.startTracking();

            mFbCallbackManager = CallbackManager.Factory.create();
            FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {

                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException e) {
                }
            };
            LoginManager.getInstance().registerCallback(mFbCallbackManager, callback);
        }
    }

    // Runs the first load. onPreExecute resets cookies on the UI thread, doInBackground waits, and
    // onPostExecute, back on the UI thread, writes cookies and loads mUrl. Its Boolean result is
    // always false and is not used.
    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {
        private Uri mUrl;
        public SyncCookiesTask(Uri url) {
            mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            // Calls WebViewUtils.resetAllCookies with the URL text, or with an empty string when
            // there is no URL.
            WebViewUtils.resetAllCookies(mUrl != null ? mUrl.toString() : "");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A fixed 1000 ms pause between that reset and the cookie writes in onPostExecute.
            SystemClock.sleep(1000);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isTokenVerify) {
            CookieManager cookieManager = CookieManager.getInstance();

            java.net.CookieManager ckManager = HttpClient.cookieManager;
            List<HttpCookie> cookies = ckManager.getCookieStore().getCookies();
            if (cookies != null && !cookies.isEmpty()) {
                for(HttpCookie cookie: cookies) {

                    // Register pages get the cookie names with empty values
                    String value = cookie.getValue();
                    // In the register modes, every copied cookie keeps its name but gets an empty
                    // value.
                    if (mWebViewMode == MODE_REGISTER || mWebViewMode == MODE_REGISTER_SNS) {
                        value = "";
                    }

                    String cookieString = String.format("%s=%s", cookie.getName(), value);
                    cookieManager.setCookie(String.format("http://%s", cookie.getDomain()), cookieString);
                    cookieManager.setCookie(String.format("https://%s", cookie.getDomain()), cookieString);
                    LogUtils.i(TAG, String.format("Sync cookies: %s , %s", cookie.getDomain(), cookieString));
                }
            }

            if(mWebViewMode == MODE_WISHLIST) {
                // Wishlist mode also sets appaddtocart=true on the cart page URL.
                cookieManager.setCookie(HKTVmallHostConfig.WEBVIEW_CART, "appaddtocart=true");
                LogUtils.i(TAG, "Add wistlist cookies");
            }

            // The app cookies are written after the copied ones, so for the page's own host they
            // replace any copied cookie with the same name.
            addNecessaryCookies(mUrl);

            // The OAuth login URL is loaded by POST: the text before the first ? becomes the
            // target and the encoded query becomes the body. L?userid=u&occ_token=t&URL=... posts
            // userid=u&occ_token=t&URL=... to L. constructURL always adds query parameters when
            // isOAuth is set, so the query is not null here.
            if (isOAuth) {
                String url = mUrl.toString();
                String[] domains = url.split("\\?");
                String newDomains = domains.length > 0 ? domains[0] : url;

                byte[] postData = mUrl.getEncodedQuery().getBytes();
                mWebView.postUrl(newDomains, postData);
                LogUtils.i(TAG, "WebView - using Post method");
            } else {
                // A GET carries the Authorization header only for migrated pages; the POST branch
                // sends no extra headers.
                mWebView.loadUrl(mUrl.toString(), getAuthorizeHeaders());
                LogUtils.i(TAG, "WebView - using Get method");
            }

        }
    }

    // Logs back in with the saved guest credentials after guestLogout. Every outcome is only
    // logged and the UI is not updated; an empty username or password skips the call.
    private void userLogin(String username, String password) {
        LogUtils.d(TAG, String.format("Username: %s ,Password: %s", username, "***"));
        if(!StringUtils.isNullOrEmpty(username) && !StringUtils.isNullOrEmpty(password)) {
            TokenUtils.getInstance().loginUser(username, password, null, false, new LoginListener() {
                @Override
                public void onException(Exception e) {
                    LogUtils.i(TAG, "UserLogin onException " + e.toString());
                }

                @Override
                public void onFail(LoginFailReason loginFailReason) {
                    switch(loginFailReason) {
                        case EMAIL_NOT_REGISTERED:
                            LogUtils.i(TAG, "UserLogin email not registered");
                            break;
                        case MOBILE_NOT_REGISTERED:
                            LogUtils.i(TAG, "UserLogin mobile not registered");
                            break;
                        case BAD_CREDENTIALS:
                        case UNKNOWN_ERROR:
                            LogUtils.i(TAG, "UserLogin onBadCredentials");
                            break;
                        case ACCOUNT_INACTIVE:
                            LogUtils.i(TAG, "UserLogin onAccountInactive");
                            break;
                        case ACCOUNT_SUSPENDED:
                            LogUtils.i(TAG, "UserLogin onAccountSuspended");
                            break;
                        case EMPTY_AUTHORITIES:
                            LogUtils.i(TAG, "UserLogin onEmptyAuthorities");
                            break;
                        default:
                            LogUtils.i(TAG, "UserLogin unknown fail case");
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtils.i(TAG, "UserLogin onSuccess");
                }
            });
        }
    }


    // Starts the SMS Retriever only when Play services is available. Its listeners do nothing, so
    // the page gets a code only if mySmsCodeReceiver later receives the broadcast.
    public void enableSmsRetriever() {
        if(googlePlayServicesAvailable()) {
            Task<Void> task = SmsRetriever.getClient(getActivity()).startSmsRetriever();

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }

    public boolean googlePlayServicesAvailable() {
        // A result of 0 is the Play services success code.
        return (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == 0);
    }

    // Set by closeAction and read by closeSelf; an empty value means a plain close.
    String inAppCloseActionRedirectUrl;

    // ====================================================================================================
    // Internal variables
    // ====================================================================================================
    private static final int MAX_GA_CHAR_LENGTH = 100;

    // One of the MODE_ values. changeMode may switch it between cart and checkout while the page
    // is open.
    private int mWebViewMode;
    private String mInputUrl;
    private String mOriginalTitle;
    private String mGAScreenName;
    // The URL actually loaded, built by constructURL. In the OAuth modes it is the OAuth login URL
    // wrapping the page URL, not the page itself.
    private Uri mUrl;

    private LinearLayout logoutLayout;
    private HKTVButton logoutButton;
    private RelativeLayout mLayoutContainer;
    private SettingLayoutTopAppBarView mSettingLayoutTopAppBarView;
    private HKTVTextView mTitleTV;
    private OverlayCloseButton mOverlayCloseButton;
    private HKTVWebView mWebView;
    private RelativeLayout mTitlebar;
    private RelativeLayout mDivider;
    private OverlayBackButton mOverlayBackButton;
    private SimpleDraweeView mSdCartLoading;
    private ImageView mBlockView;
    private RelativeLayout mRedemptionTitlebar;
    private HKTVTextView mRedemptionTitle;
    private HKTVTextView mRedemptionCancel;

    // Posts to the looper of the thread that created the fragment; the bridges use it to reach
    // views.
    private Handler mHanlder = new Handler();
    // The "androidResultCallback" bridge. Its JS back flag decides whether onBackPress asks the
    // page or lets the press through.
    private ResultCallbackJavascriptInterface mJsCallback;
    // The pending file-chooser callback. It is answered and cleared in onActivityResult, or
    // answered with null when a new chooser replaces it.
    public ValueCallback<Uri[]> uploadMessage;

    String currentPhotoPath = "";
    // Distinct request codes, 100010 to 100014, so that onActivityResult can tell the results
    // apart.
    public int REQUEST_SELECT_FILE = 100010;
    public int CAMERA_REQUEST = 100011;
    public int CROP_REQUEST_CODE = 100014;
    public int CROPED_REQUEST_CODE = 100013;
    public int CAMERA_ACTION_PICK_REQUEST_CODE = 100012;
    private Uri mCapturedImageURI = null;

    // Limits the chooser Intent to images. When no activity can handle it, the pending callback is
    // dropped and a toast is shown.
    public void showFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
        final Intent intent = fileChooserParams.createIntent();
        intent.setType("image/*");

        try {
            startActivityForResult(intent, REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            uploadMessage = null;
            Toast.makeText(getActivity(), "Cannot open file chooser", Toast.LENGTH_LONG).show();
        }
    }

    // Creates an empty temporary file named JPEG_<millis>_<random digits>.jpg in DCIM/Camera and
    // records its file: path; it returns null if creation fails, for example when that folder does
    // not exist.
    private File getImageFile() {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"Camera");
        File imageFile = null;
        boolean success = true;
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            currentPhotoPath = "file:" + imageFile.getAbsolutePath();
        } catch (Exception e) {
            success = false;
        }
        return success ? imageFile : null;
    }

    // Writes the bitmap at JPEG quality 100 to Pictures/AndroidSample/img_<millis>.jpg, creating
    // the folder first. try-with-resources closes the stream even when compressing fails, and an
    // IOException reaches the caller.
    private File saveBitmap(Bitmap bitmap) throws IOException {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidSample");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imageFile = new File(storageDir + File.separator + "img_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        try (OutputStream outputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }
        return imageFile;
    }

    private void openGalleryToPickPhoto() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Uses CROP_REQUEST_CODE, so the picked image comes back through the first image branch of
        // onActivityResult.
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    // Event prefix and label for performBack's close-confirmation events; actionPrefix replaces
    // both.
    String gaPrefix = "checkout";
    String gaData = "";

    // When true, urlChangeHandler's last step stops the WebView from loading URLs whose scheme
    // does not start with http, such as tel: links.
    private Boolean mBlockLoadingNonHttpUrl = false;

    // Calls the page's receiveMessage through loadUrl; the first %s is the message name and the
    // second its value.
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    /**
     * FacebookLogin
     */
     private String mLastFbCallback;

    private CallbackManager mFbCallbackManager;
    private AccessTokenTracker mAccessTokenTracker;

    // URL fragment from selectedPaymentUrlPattern; a navigation containing it opens in the
    // external browser.
    private String paymentPatternURL;

    // Migrated pages never use the OAuth wrapper. They get a Bearer Authorization header and the
    // white close-button style set in onViewCreated.
    private boolean mIsMigratedWeb = false;

    // ====================================================================================================
    // Life Cycle functions
    // ====================================================================================================
    public UniversalWebViewFragment() {

    }

    // These values are held only in fields. A fragment rebuilt by the framework through the no-arg
    // constructor starts with mode 0, no URL and every flag false.
    public UniversalWebViewFragment(boolean isMigratedWeb, int webViewMode,
                                    String inputUrl,
                                    String originalTitle,
                                    String GAScreenName) {
        this.mIsMigratedWeb = isMigratedWeb;
        this.mWebViewMode = webViewMode;
        this.mInputUrl = inputUrl;
        this.mOriginalTitle = originalTitle;
        this.mGAScreenName = GAScreenName;
    }

    public UniversalWebViewFragment(int webViewMode,
                                    String inputUrl,
                                    String originalTitle,
                                    String GAScreenName) {
        this.mWebViewMode = webViewMode;
        this.mInputUrl = inputUrl;
        this.mOriginalTitle = originalTitle;
        this.mGAScreenName = GAScreenName;
    }

    public UniversalWebViewFragment(int webViewMode,
                                    String inputUrl,
                                    String originalTitle,
                                    String GAScreenName,
                                    boolean isSpecials) {
        this.mWebViewMode = webViewMode;
        this.mInputUrl = inputUrl;
        this.mOriginalTitle = originalTitle;
        this.mGAScreenName = GAScreenName;
        this.mIsSpecialCheckout = isSpecials;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A null URL becomes an empty string and sends an error event named with mode and title,
        // e.g. Error_WebView_203_<title>. The event carries the mall user id when logged in,
        // otherwise the saved device UUID.
        if (mInputUrl == null) {
            mInputUrl = "";
            PiwikUtils.pingEvent(
                    getActivity(),
                    "Error_WebView_" + mWebViewMode + "_" + mOriginalTitle,
                    UrlUtils.getLbi(),
                    (HKTVLib.isLoggedIn() ? String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()) : HKTVLibPreference.get("DEVICE_UUID", "")),
                    0f,
                    null);
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_universal_webview, container, false);

        mLayoutContainer = view.findViewById(R.id.rlLayoutContainer);
        mSettingLayoutTopAppBarView = view.findViewById(R.id.cvSettingLayoutTopAppBar);
        mTitleTV = view.findViewById(R.id.tvTitle);
        mWebView = view.findViewById(R.id.wvAccount);

        logoutLayout = view.findViewById(R.id.logoutLayout);
        logoutButton = view.findViewById(R.id.btLogout);
        logoutButton.setOnClickListener(this);

        mTitlebar = view.findViewById(R.id.rlTitlebar);
        mDivider = view.findViewById(R.id.rlDivider);

        mOverlayCloseButton = view.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the popup flag set, the confirm button completes checkout (in checkout
                // modes) and then closes; without it, both happen at once.
                if (closeWithPopoup) {

                    YesNoHUD.show(getActivity(),
                            getString(R.string.add_order_quit),
                            getString(R.string._common_button_cancel),
                            getString(R.string._common_button_confirm),
                            true,
                            false,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    YesNoHUD.hide();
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
                                public void onClick(View v) {
                                    YesNoHUD.hide();

                                    if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
                                        checkoutComplete();
                                    }

                                    closeSelf();
                                }
                            }
                    );

                } else {
                    if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
                        checkoutComplete();
                    }

                    closeSelf();
                }

                // Runs on every tap in the checkout modes, even when the confirmation dialog is
                // then cancelled.
                if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
                    PersonalPriceRepository.getInstance().refreshPersonalPriceProducts(null);
                }
            }
        });

        mOverlayBackButton = view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setOnClickListener(this);

        mSdCartLoading = view.findViewById(R.id.sdCartLoading);
        mBlockView = view.findViewById(R.id.ivBlockView);

        // Set before initialUI, which reads it for the checkout title.
        mCheckoutTitle = getSafeString(R.string.checkout_title);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mJsCallback = new ResultCallbackJavascriptInterface(getActivity(), this);
        // Starts set to true, so the first back press asks the page before leaving.
        mJsCallback.setJsBackResult(true);

        initialUI();
        toggleBack();
        checkUserCredentials();

        if ((mWebViewMode == MODE_REGISTER) || (mWebViewMode == MODE_REGISTER_SNS)) {
            GTMUtils.pingScreenName(getActivity(), String.format(GAUtils.kScreenName_RegisterOpen, HKTVLib.getLanguage()));
        } else {
            GTMUtils.screenViewEventBuilder(mGAScreenName).ping(getActivity());
        }

        // The same mode list decides unregistering in onDestroy. changeMode only moves between
        // cart and checkout, neither of which is in the list, so registering and unregistering
        // always match.
        if ((mWebViewMode == MODE_REGISTER)
            || (mWebViewMode == MODE_REGISTER_SNS)
            || (mWebViewMode == MODE_LOGIN_SMS)
            || (mWebViewMode == MODE_ACCOUNT)
            || (mWebViewMode == MODE_REDEMPTION)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            intentFilter.setPriority(Integer.MAX_VALUE);

            try {
                // Android 14 and later need an explicit export flag for receivers registered at
                // run time; a registration failure is ignored.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                    // 2: receiver exported, limited to the SMS Retriever sender permission
                    androidx.core.content.ContextCompat.registerReceiver(getActivity(), mySmsCodeReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
                } else{
                    getActivity().registerReceiver(mySmsCodeReceiver, intentFilter);
                }
            } catch (Exception ignored) {}
        }

        FragmentUtils.FragmentBundle containerBundle = FragmentUtils.findFragmentBundle(this);
        // NinjaHelper is created only inside a NinjaOverlayContainer, and performBack then leaves
        // through it instead of the activity.
        if (containerBundle != null && containerBundle.getContainer() != null && (containerBundle.getContainer() instanceof NinjaOverlayContainer)) {
            mNinjaHelper = new NinjaHelper(this);
        }

        mRedemptionTitlebar = view.findViewById(R.id.rlRedemptionTitlebar);
        mRedemptionTitle = view.findViewById(R.id.tvRedemptionTitle);
        // Redemption mode shows its own title bar with a cancel text that closes the page; other
        // modes use the normal title bar and divider.
        if (mWebViewMode == MODE_REDEMPTION) {
            mTitlebar.setVisibility(View.GONE);
            mRedemptionTitlebar.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.GONE);
            mRedemptionTitle.setText(mOriginalTitle);
        } else {
            mTitlebar.setVisibility(View.VISIBLE);
            mRedemptionTitlebar.setVisibility(View.GONE);
            mDivider.setVisibility(View.VISIBLE);
        }
        mRedemptionCancel = view.findViewById(R.id.tvRedemptionCancel);
        mRedemptionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });

        return view;
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle == null || bundle.getContainer() == null) {
            return;
        }

        FragmentContainer container = bundle.getContainer();
        if (container instanceof ContentContainer) {
            ContainerUtils.S_MENUBAR_CONTAINER.close();
        }
    }

    @Override
    protected boolean isEdgeToEdgeEnabled() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle == null || bundle.getContainer() == null) return false;
        FragmentContainer container = bundle.getContainer();
        return container instanceof ContentContainer;
    }

    @Override
    public void onCreateDelayed() {
        if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
            if(mSdCartLoading.getController() != null && mSdCartLoading.getController().getAnimatable() != null && !mSdCartLoading.getController().getAnimatable().isRunning()){
                mSdCartLoading.getController().getAnimatable().start();
            }
            mSdCartLoading.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        } else {
            setProgressBar(true);
        }

        setupFacebookLogin();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops an unfinished load once the fragment is no longer visible.
        super.onStop();
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mAccessTokenTracker != null) {
            mAccessTokenTracker.stopTracking();
        }

        if ((mWebViewMode == MODE_REGISTER)
                || (mWebViewMode == MODE_REGISTER_SNS)
                || (mWebViewMode == MODE_LOGIN_SMS)
                || (mWebViewMode == MODE_ACCOUNT)
                || (mWebViewMode == MODE_REDEMPTION)) {
            // Uses the same mode test as registration in onCreateView.
            getActivity().unregisterReceiver(mySmsCodeReceiver);
        }

        // Clears the checkout-overlay flag that onResume sets in cart and checkout modes.
        OCCPageHistoryHelper.getInstance().setCheckoutOverlayOpened(false);
    }

    @Override
    public void onPause() {
        // In cart and checkout modes the block view covers the page while paused; onResume hides
        // it again.
        if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT) || (mWebViewMode == MODE_CART)) {
            if(mBlockView != null){
                mBlockView.setVisibility(View.VISIBLE);
            }
        }

        super.onPause();
        if (mWebView != null) {
            // Pauses the WebView along with the fragment; onResume resumes it.
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT) || (mWebViewMode == MODE_CART) ) {
            OCCPageHistoryHelper.getInstance().setCheckoutOverlayOpened(true);
        }

        if (mWebView != null) {
            mWebView.onResume();
        }

        if (mBlockView != null) {
            mBlockView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(logoutLayout != null) {
            // The logout button appears only in account or redemption mode, when the title equals
            // the change-password text and the user is logged in.
            logoutLayout.setVisibility((((mWebViewMode == MODE_ACCOUNT) || (mWebViewMode == MODE_REDEMPTION)) &&
                    (getSafeString(R.string.more_menu_list_changePw).equals(mOriginalTitle)) &&
                    (HKTVLib.isLoggedIn()) ? View.VISIBLE : View.GONE));
        }
        if(mIsMigratedWeb) {
            if(mOverlayCloseButton != null) {
                mOverlayCloseButton.setBackground(getResources().getDrawable(R.drawable.bg_overlay_titlebar_close_white));
                mOverlayCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_overlay_close_black));
            }
        }

    }

    @Override
    public boolean onBackPress() {
        if(mWebView == null) {
            return false;
        }

        if(mIsSpecialCheckout && (mWebViewMode == MODE_NCHECKOUT)){
            if (closeWithPopoup) {
                YesNoHUD.show(getActivity(),
                        getString(R.string.add_order_quit),
                        getString(R.string._common_button_cancel),
                        getString(R.string._common_button_confirm),
                        true,
                        false,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                YesNoHUD.hide();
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
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                closeSelf();
                            }
                        }
                );
            }else{
                closeSelf();
            }
            return true;
        }
        if (mWebViewMode == MODE_CHECKOUT || mWebViewMode == MODE_NCHECKOUT ||
                mWebViewMode == MODE_LOGIN_SMS || mWebViewMode == MODE_REGISTER_SNS ||
                mWebViewMode == MODE_REGISTER) {
            return true;
        }
        // While the flag is set, the page is asked to close its overlay menu and the flag's value
        // afterwards decides. performBack clears the flag just before calling
        // activity.onBackPressed, so that press reaches the last branch, passes through and sets
        // the flag again.
        if (mJsCallback.isJsBackResult()) {
            mWebView.loadUrl(mJsCallback.waitForBoolMethod("InappCommunicationManager.receiveMessage('closeOverlayMenu')"));
            return mJsCallback.isJsBackResult();
        }
        mJsCallback.setJsBackResult(true);
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible && getActivity() != null) {
            // Locks the activity to portrait whenever this page becomes visible.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public String getGAScreenName() {
        return mGAScreenName;
    }

    @Override
    public void onClick(View view) {
        if(view == null) {
            return;
        }

        if(view == mOverlayBackButton) {
            // The back button goes through the activity, which reaches onBackPress and its JS
            // handshake instead of calling performBack directly.
            getActivity().onBackPressed();
        } else if (view == logoutButton) {
            logout();

            GTMUtils.gaEventBuilder("sign-out").setCategoryId("profile").setLabelId("NA").ping(getActivity());
        }
    }

    public void setLoginListener(LoginFragment.Listener listener) {
        mLoginListener = listener;
    }

    public void setRegisterListener(LoginFragment.RegisterListener listener) {
        mRegisterListener = listener;
    }

    // Extra name=value cookies added to every page host. In SNS registration, snsPlatform and
    // snsToken are also read from them.
    public void setMoreCookies(String[] moreCookies) {
        mMoreCookies = moreCookies;
    }

    public void addExtraParams(NameValuePair... params) {
        // A null argument keeps the current list; params passed later replace it.
        if (params != null) {
            mExtraParams = Arrays.asList(params);
        }
    }

    public void setBlockLoadingNonHttpUrl(Boolean blockLoadingNonHttpUrl) {
        mBlockLoadingNonHttpUrl = blockLoadingNonHttpUrl;
    }

    // Loads the URL with the standard query parameters but without the OAuth wrapper. It does
    // nothing for an empty URL or outside the checkout modes.
    public void handlePaymentCallback(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
            mUrl = constructURL(url, false);
            mWebView.loadUrl(mUrl.toString());
        }
    }

    // Only the payment type matched in the switch is handled; its result map is sent to the page
    // as JSON through receiveMessage.
    public void handlePaymentCheckReady(String paymentType, Map<String, String> result) {
        if (TextUtils.isEmpty(paymentType)) {
            return;
        }
        switch (paymentType) {
            case "payme":
                mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE, "payMeReadinessResult", GsonUtils.get().toJson(result)));
                break;
        }
    }

    private LoginFragment.Listener mLoginListener;
    private LoginFragment.RegisterListener mRegisterListener;
    private String mUsername;
    private String mPassword;
    // Stays null unless the page sends one; the email-registration login then uses "852".
    private String mCountryCode = null;
    private String[] mMoreCookies = null;
    private List<NameValuePair> mExtraParams = null;

    private NinjaHelper mNinjaHelper;

    // ====================================================================================================
    // Internal functions
    // ====================================================================================================
    private void checkUserCredentials() {
        if(mWebViewMode == MODE_CART ||
                mWebViewMode == MODE_WISHLIST ||
                mWebViewMode == MODE_ACCOUNT ||
                mWebViewMode == MODE_REDEMPTION ||
                mWebViewMode == MODE_POS_PAYMENT ||
                mWebViewMode == MODE_VIP_HOTLINE) {
            AuthorizationUtils.verifyToken(new AuthorizationUtils.Listener() {
                @Override
                public void onException(Exception e) {
                    nativeLogin();
                }

                @Override
                public void onSuccess() {
                    initUrl();
                    initialWebView();
                }
            });
        } else {
            initUrl();
            initialWebView();
        }
    }

    // Opens the login page in the logon container in mode 3. Cancel closes only that container and
    // this fragment stays without a page; login builds the page and closes the login.
    private void nativeLogin() {
        if (getActivity() == null || getActivity().getFragmentManager() == null) {
            return;
        }

        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(3);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onLoggedIn() {
                initUrl();
                initialWebView();
                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        });

        FragmentUtils.transaction(
                getActivity().getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                loginFragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom
        );
    }

    private void goBackToLoginPage() {
        // Used when the automatic login after registration fails or has no credentials. The OK
        // button opens the login page; its cancel and login close this fragment's container, with
        // login also notifying mLoginListener, and its exit calls closeSelf.
        MessageHUD.show(getActivity(),
                getSafeString(R.string.logon_register_successful),
                getSafeString(R.string._common_button_ok),
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageHUD.hide();

                        LoginFragment loginFragment = new LoginFragment();
                        loginFragment.setMode(0);
                        loginFragment.setListener(new LoginFragment.Listener() {
                            @Override
                            public void onCancel() {
                                closeSelfContainer();
                            }

                            @Override
                            public void onExit() {
                                closeSelf();
                            }

                            @Override
                            public void onLoggedIn() {
                                if (mLoginListener != null) {
                                    mLoginListener.onLoggedIn();
                                }
                                closeSelfContainer();
                            }
                        });

                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true);
                    }
                });
    }

    // Delays the failure alert by the given number of milliseconds, using a Handler on the calling
    // thread's looper.
    private void waitAndShowAlertAndGoBackToLoginPage(int waitMilliseconds) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAlertAndGoBackToLoginPage();
            }
        }, waitMilliseconds);
    }

    private void showAlertAndGoBackToLoginPage() {
        // Same flow as goBackToLoginPage but with the SMS-login failure message; tokenLogin uses
        // it for every failure.
        MessageHUD.show(getActivity(),
                getSafeString(R.string.logon_login_sms_login_failed),
                getSafeString(R.string._common_button_ok),
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageHUD.hide();

                        LoginFragment loginFragment = new LoginFragment();
                        loginFragment.setMode(0);
                        loginFragment.setListener(new LoginFragment.Listener() {
                            @Override
                            public void onCancel() {
                                closeSelfContainer();
                            }

                            @Override
                            public void onExit() {
                                closeSelf();
                            }

                            @Override
                            public void onLoggedIn() {
                                if (mLoginListener != null) {
                                    mLoginListener.onLoggedIn();
                                }
                                closeSelfContainer();
                            }
                        });

                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true);
                    }
                });
    }

    private void initUrl() {
        // Migrated pages never use the OAuth wrapper. The session modes wrap the URL in the OAuth
        // login URL, and cart also records a cart view in the page history.
        if(mIsMigratedWeb) {
            this.mUrl = constructURL(mInputUrl, false);
        } else {
            switch (mWebViewMode) {
                case MODE_WISHLIST:
                case MODE_VIP_HOTLINE:
                case MODE_POS_PAYMENT:
                case MODE_REDEMPTION:
                case MODE_ACCOUNT:
                case MODE_CHECKOUT:
                case MODE_NCHECKOUT:
                    mUrl = constructURL(mInputUrl, true);
                    break;
                case MODE_CART:
                    mUrl = constructURL(mInputUrl, true);
                    OCCPageHistoryHelper.getInstance().onViewCart();
                    break;
                default:
                    mUrl = constructURL(mInputUrl, false);
                    break;
            }
        }
    }

    private void initialUI() {
        // Runs at creation, after each changeMode and after each browser-mode page finishes with
        // that page's title, so it has to stay safe to call repeatedly.
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (isEdgeToEdgeEnabled()) {
            mLayoutContainer.setBackgroundResource(R.color.app_background);
            mTitleTV.setVisibility(View.GONE);
            mOverlayBackButton.setVisibility(View.GONE);
            mOverlayCloseButton.setVisibility(View.GONE);
            mDivider.setBackgroundResource(R.color.white);
            Window window = getFragmentActivity().getWindow();
            if (window != null) {
                // The bottom padding equals the navigation bar inset, so a 48 px bar gives 48 px
                // of padding and the page content stays above it.
                int bottomInset = EdgeToEdgeUtils.INSTANCE.getNavigationBarsInsets(window).bottom;
                mLayoutContainer.setPadding(0, 0, 0, bottomInset);
            }
            mSettingLayoutTopAppBarView.setVisibility(View.VISIBLE);
            // Checkout modes show the checkout title unless this is a special checkout; every
            // other case shows the title given at construction.
            mSettingLayoutTopAppBarView.setTitle(((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) && !mIsSpecialCheckout ? mCheckoutTitle : mOriginalTitle);
            mSettingLayoutTopAppBarView.setHktvFragment(UniversalWebViewFragment.this);
        } else {
            mTitleTV.setText(((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) && !mIsSpecialCheckout ? mCheckoutTitle : mOriginalTitle);
        }

        final boolean isNinja = fragmentBundle != null && fragmentBundle.getContainer() == ContainerUtils.S_MENUOVERLAY_CONTAINER;
        final boolean isNinjaOpened = HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel().isMaximized();

        if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
            HKTVImageUtils.loadImage(ASSET_LOADING_TRUCK, mSdCartLoading,true);
            // In the menu overlay, checkout opens the overlay's top part and cart calls closeTop.
            // Both happen only when the draggable panel is maximized and the top is not already
            // open.
            if (isNinja && !ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpenedTop() && isNinjaOpened) {
                ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
            }
        } else if (mWebViewMode == MODE_CART) {
            if (isNinja && !ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpenedTop() && isNinjaOpened) {
                ContainerUtils.S_MENUOVERLAY_CONTAINER.closeTop();
            }
        }
    }

    // Always adds the WebView parameters and any extra parameters to the URL. With isOAuthHeaders
    // the result becomes the URL parameter of the OAuth login URL, next to userid and occ_token,
    // which are empty when there is no token package. isOAuth records the choice for
    // SyncCookiesTask's GET or POST.
    private Uri constructURL(String url, boolean isOAuthHeaders) {
        Uri.Builder builder = new Uri.Builder(); // initialise a default value

        if (isOAuthHeaders) {
            isOAuth = true;
            List<NameValuePair> params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            if (mExtraParams != null) {
                params.addAll(mExtraParams);
            }

            url = EncodeUtils.convertToQueryString(url, params);
            String userId = "";
            String token = "";
            if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                userId = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
                token = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
            }

            // Example: page P becomes the OAuth login URL ?userid=u&occ_token=t&URL= followed by P
            // with its parameters, encoded by appendQueryParameter.
            builder = Uri.parse(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN).buildUpon();
            builder.appendQueryParameter("userid", userId);
            builder.appendQueryParameter("occ_token", token);
            builder.appendQueryParameter("URL", url);
        } else {
            isOAuth = false;
            List<NameValuePair> params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            if (mExtraParams != null) {
                params.addAll(mExtraParams);
            }

            url = EncodeUtils.convertToQueryString(url, params);
            builder = Uri.parse(url).buildUpon();
        }

        LogUtils.d(TAG, "Builder: " + builder.build().toString());
        return builder.build();
    }

    private void addNecessaryCookies(Uri finalUrl) {
        try {
            Activity activity = getActivity();
            String ott_uuid = activity == null ? "" : CommonUtils.getDeviceId(activity);

            String domain = String.format("%s://%s", finalUrl.getScheme(), finalUrl.getHost());

            String level = null;
            // The level cookie is FENCE=<member limit level>; it is set only when FENCE is
            // configured and a token package exists.
            if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE)) {
                if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                    level = HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel();
                }
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(domain, "inapp=true");
            cookieManager.setCookie(domain, "device-type=android");
            cookieManager.setCookie(domain, "hktv-platform=android");
            cookieManager.setCookie(domain, "ott-uuid=" + ott_uuid);
            cookieManager.setCookie(domain, "enableCountryCode=true");
            cookieManager.setCookie(domain, "app-version=" + CommonUtils.formatAppVersionName("4.7.1.1", false));

            if (level != null) {
                cookieManager.setCookie(domain, level);
            }

            // The nested tests reduce to mode == MODE_REDEMPTION, since none of the inner
            // exclusions can hold then. Only redemption writes inapp and the level cookie to the
            // two shared domains.
            if (mWebViewMode != MODE_ACCOUNT) {
                if (mWebViewMode == MODE_REDEMPTION) {
                    if ((mWebViewMode != MODE_REGISTER) && (mWebViewMode != MODE_REGISTER_SNS)
                            && (mWebViewMode != MODE_LOGIN_SMS) && (mWebViewMode != MODE_POS_PAYMENT)
                            && (mWebViewMode != MODE_CART)) {
                        cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, "inapp=true");
                        cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, "inapp=true");

                        if (level != null) {
                            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, level);
                            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, level);
                        }
                    }
                }
            }

            if (HKTVmallHostConfig.SNS_FB_LOGIN) {
                cookieManager.setCookie(domain, "inappfeature.showFacebook=true");
            } else {
                cookieManager.setCookie(domain, "inappfeature.showFacebook=false");
            }
            // Checkout modes tell the page which payment apps are installed, as true or false
            // cookie values taken from the host config.
            if(mWebViewMode == MODE_NCHECKOUT || mWebViewMode == MODE_CHECKOUT){
                if (HKTVmallHostConfig.APP_PAYMENT_PAYME_INSTALLED) {
                    cookieManager.setCookie(domain, "inappfeature.installedPayMe2021=true");
                } else {
                    cookieManager.setCookie(domain, "inappfeature.installedPayMe2021=false");
                }
                cookieManager.setCookie(domain, "inappfeature.installedOctopus="+HKTVmallHostConfig.APP_PAYMENT_OCTOPUS_INSTALLED);
                cookieManager.setCookie(domain, "inappfeature.installedAlipayHK="+HKTVmallHostConfig.APP_PAYMENT_ALIPAY_INSTALLED);
                cookieManager.setCookie(domain, "inappfeature.installedWeChat="+HKTVmallHostConfig.APP_PAYMENT_WECHAT_INSTALLED);
                cookieManager.setCookie(domain, "inappfeature.installedBoCPay="+HKTVmallHostConfig.APP_PAYMENT_BOCPAY_INSTALLED);
                cookieManager.setCookie(domain, "inappfeature.installedAtome="+HKTVmallHostConfig.APP_PAYMENT_ATOME_INSTALLED);
                cookieManager.setCookie(domain, "inappfeature.installedMPay="+HKTVmallHostConfig.APP_PAYMENT_MPAY_INSTALLED);
            }

            /*
              hktv-appsecret is only sent to the CS hotline page;
              otherwise an expired empty value removes any existing one
             */
            if (finalUrl.toString().contains(HKTVmallHostConfig.WEBVIEW_CS_HOTLINE)) {
                cookieManager.setCookie(domain, "hktv-appsecret=APP_SECRET_PLACEHOLDER");
            } else {
                cookieManager.setCookie(domain, "hktv-appsecret=;expires=Thu, 01 Jan 1970 00:00:00 GMT;path=/;");
            }


            // Added last, so a cookie here with the same name replaces the value set above for
            // this domain.
            if (mMoreCookies != null) {
                for(String moreCookie: mMoreCookies) {
                    cookieManager.setCookie(domain, moreCookie);
                }
            }
            WebViewUtils.addFantasticPromoCookie(cookieManager, domain);
            LogUtils.d(TAG, "root:" + domain + " |cookies:" + cookieManager.getCookie(domain));
            // Pushes the cookie changes to the WebView's store before the load goes on.
            CookieSyncManager.getInstance().sync();
        } catch (Exception ignored) {
        }
    }

    private Map<String, String> getAuthorizeHeaders() {
        // Returns an empty map for non-migrated pages; migrated pages get Authorization: Bearer
        // <OCC token>.
        Map<String, String> header = new LinkedHashMap<>();

        if(mIsMigratedWeb) {
            String auth = TokenUtils.getInstance().getOCCTokenPackage().getOCCToken();
            header.put("Authorization", "Bearer " + auth);
        }

        return header;
    }

    @SuppressLint("NewApi")
    private void initialWebView() {
        if (getActivity() == null) {
            ToastUtils.showLong(getSafeString(R.string._common_internal_server_error));
            closeSelf();
            return;
        }

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);

        // enable javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        String newUA = "";

        // No cache plus clearCache(true) make every load come from the network. DOM storage and
        // database support are on for the page's scripts.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.clearCache(true);

        newUA = mWebView.getSettings().getUserAgentString();
        // Adds " Mobile" to the default user agent.
        mWebView.getSettings().setUserAgentString(newUA + " Mobile");

        // The three bridges are added before the first load, so the first page can already call
        // them.
        mWebView.addJavascriptInterface(new CheckoutJavascriptInterface(), "nativeConversion");
        mWebView.addJavascriptInterface(mJsCallback, "androidResultCallback");
        mWebView.addJavascriptInterface(new RegisterJavascriptInterface(getActivity()), "androidAnalytics");

        configureModeSpecificWebViewSetting(mWebViewMode);

        CookieSyncManager.createInstance(getActivity());

        new SyncCookiesTask(mUrl).execute();
    }

    private void configureModeSpecificWebViewSetting(int mode) {
        if (mode == MODE_NCHECKOUT) {
            // Only MODE_NCHECKOUT lets media play without a user gesture.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    // Set by each constructURL call; SyncCookiesTask reads it to choose POST or GET.
    private boolean isOAuth = false;

    // Set when performBack calls goBack. onPageStarted then runs the shouldOverrideUrlLoading
    // checks for the page reached, ignores their result and clears the flag.
    private boolean mIsGoBack = false;

    private void logout() {
        // Shows a blocking progress HUD and logs out. On success it refreshes the more menu, hides
        // the add-order and express-entrance views and removes the cached express-entrance,
        // recently-viewed and recommendation entries; on failure it only hides the HUD.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        ProgressHUD.show(activity, "", false, false, null);

        TokenUtils.LogoutListener logoutListener = new TokenUtils.LogoutListener() {
            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();
            }

            @Override
            public void onSuccess() {
                ProgressHUD.hide();
                ContainerUtils.S_NINJAOVERLAY_CONTAINER.refreshMoreMenu();
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_EXPRESS_ENTRANCE);

                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_TODAY_WAYBILLS_JSON);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_SELECTED_WAYBILL_JSON);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_CLOSED);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_LAST_VALID_RESPONSE_DATE_TIME);

                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE_JSON);

                // remove the fetch result to force attach the latest personalized recommendation in the next ProductCell
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_MABS_SKU_CACHE_LIST);
                HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_MABS_SKU_REF_ID_CACHE_LIST);
            }
        };

        TokenUtils.getInstance().logoutUser(logoutListener);
    }

    private void checkoutComplete() {
        // Runs at most once per fragment. For a guest session,
        // AuthorizationUtils.checkGuestAccount decides whether the account is still a guest; if
        // not, guestLogout logs out and logs in again with the saved guest email and password.
        if (mCheckedCheckout)
            return;
        mCheckedCheckout = true;
        if (TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            AuthorizationUtils.checkGuestAccount(new AuthorizationUtils.CheckAccountListener() {
                @Override
                public void onException(Exception e) {
                    LogUtils.i(TAG, "CheckoutComplete onException " + e.toString());
                }

                @Override
                public void onSuccess(boolean isGuestAccount) {
                    LogUtils.i(TAG, "CheckoutComplete isGuestAccount: " + isGuestAccount);
                    if (!isGuestAccount) {
                        guestLogout();
                    }
                }
            });
        }
    }

    private void guestLogout() {
        // Reads the guest credentials before logging out, then logs in again whether the logout
        // succeeds or fails.
        TokenUtils.OCCGuestPackage guestPackage = TokenUtils.getInstance().getOCCGuestPackage();
        if (guestPackage == null) return;

        final String username = guestPackage.getOCCGuestEmail();
        final String password = guestPackage.getOCCGuestPassword();

        TokenUtils.LogoutListener logoutListener = new TokenUtils.LogoutListener() {
            @Override
            public void onException(Exception e) {
                LogUtils.i(TAG, "GuestLogout onException " + e.toString());
                userLogin(username, password);
            }

            @Override
            public void onSuccess() {
                LogUtils.i(TAG, "GuestLogout onSuccess");
                userLogin(username, password);
            }
        };

        TokenUtils.getInstance().logoutUser(logoutListener);
    }

    private boolean mCheckedCheckout = false;

    private void checkCart() {
        CartBadgeHelper.getInstance().fetchCount();
        // reflect the cart item count in other pages
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_CART_BADGE);
    }

    private void pingRegisterSuccess(String registerType) {
        // Gives the register-success screen name for the current language, followed by /email or
        // /<platform>.
        GTMUtils.pingScreenName(getActivity(), String.format(GAUtils.kScreenName_RegisterSuccess, HKTVLib.getLanguage().toString()) + "/" + registerType);
    }

    private void refreshPersonalPriceProducts() {
        PersonalPriceRepository.getInstance().refreshPersonalPriceProducts(null);
    }

    private void removePersonalPriceList() {
        PersonalPriceRepository.getInstance().removePersonalPriceData();
    }

    @Override
    public void performBack() {
        if (mWebView.canGoBack() && (mWebViewMode != MODE_CART)) {
            try {
                if(!closeWithPopoup){
                    mJsCallback.setJsBackResult(true);
                    mWebView.goBack();
                    mIsGoBack = true;
                    return;
                }else{
                    if(getActivity() != null){
                        GTMUtils.pingEvent(getActivity(), "checkout", gaPrefix + "_close", gaData, 0L);
                    }
                    YesNoHUD.show(getActivity(),
                            getString(R.string.add_order_quit),
                            getString(R.string._common_button_cancel),
                            getString(R.string._common_button_confirm),
                            true,
                            false,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    YesNoHUD.hide();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(getActivity() != null){
                                        GTMUtils.pingEvent(getActivity(), "checkout", gaPrefix + "_close_cancel", gaData, 0L);
                                    }
                                    YesNoHUD.hide();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(getActivity() != null){
                                        GTMUtils.pingEvent(getActivity(), "checkout", gaPrefix + "_close_confirm", gaData, 0L);
                                    }
                                    YesNoHUD.hide();
                                    mJsCallback.setJsBackResult(true);
                                    mWebView.goBack();
                                    mIsGoBack = true;
                                }
                            }
                    );
                    return;
                }

            }catch (Exception e){

            }
        }
        mJsCallback.setJsBackResult(false);
        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void closeSelf() {
        // Closes plainly unless a checkout page has a redirect from closeAction. The redirect is
        // then run as a deep link with the close as its pre-action, so the container closes before
        // navigating; ignored types and external browsers are not allowed.
        final FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);

        if(getActivity() == null || !(mWebViewMode == MODE_CHECKOUT || mWebViewMode == MODE_NCHECKOUT) || StringUtils.isNullOrEmpty(this.inAppCloseActionRedirectUrl)) {
            closeCurrentContainer(bundle);
            return;
        }

        String navigationUrl = this.inAppCloseActionRedirectUrl;
        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(navigationUrl);
        DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                .setIgnoreTypes(DeeplinkType.Undefined, DeeplinkType.UndefinedLink, DeeplinkType.ExternalHoKoBuy, DeeplinkType.SalesForceExternalDomain)
                .setAllowExternalBrowser(false);

        if(deeplinkExecutor == null || deeplinkExecutor.ignored()) {
            closeCurrentContainer(bundle);
            return;
        }

        deeplinkExecutor.setPreAction(new Runnable() {
            @Override
            public void run() {
                closeCurrentContainer(bundle);
            }
        });
        deeplinkExecutor.execute();
    }

    private void closeSelfContainer() {
        // Before closing an unfinished SNS registration, logs out the platform named by the
        // snsPlatform cookie; snsPlatform=x logs out x. This split has no limit, so a value that
        // itself contains = gives three parts and is skipped.
        if (mWebViewMode == MODE_REGISTER_SNS && !mRegisterFinish) {
            String platform = "";
            if (mMoreCookies != null) {
                for (String moreCookie : mMoreCookies) {
                    if (!TextUtils.isEmpty(moreCookie)) {
                        String[] keyValues = moreCookie.split("=");
                        if (keyValues != null && keyValues.length == 2) {
                            if ("snsPlatform".equalsIgnoreCase(keyValues[0])) {
                                platform = keyValues[1];
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(platform)) {
                TokenUtils.getInstance().logoutPlatform(platform);
            }
        }

        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        closeCurrentContainer(bundle);
    }

    // Does nothing when the fragment is not inside a container.
    private void closeCurrentContainer(FragmentUtils.FragmentBundle fragmentBundle) {
        if (fragmentBundle == null || fragmentBundle.getContainer() == null) {
            return;
        }

        fragmentBundle.getContainer().close();
    }

    private void closeOverlay() {
        FragmentUtils.FragmentBundle containerBundle = FragmentUtils.findFragmentBundle(this);
        if (containerBundle == null || containerBundle.getContainer() == null) return;
        containerBundle.getContainer().close();
    }

    private void loadJavascript(final String js) {
        // Posted to the WebView's thread because callers such as the token tracker and the bridges
        // may run off the UI thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:" + js);
            }
        });
    }

    private String replaceFirstRegex(String source, String regex, String replace) {
        if(TextUtils.isEmpty(source)) {
            return source;
        }
        if(TextUtils.isEmpty(regex)) {
            return source;
        }
        return source.replaceFirst(regex, replace);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (mWebViewMode == MODE_BROWSER) {
                mOriginalTitle = webView.getTitle();
                initialUI();
            }

            if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
                if (!TextUtils.isEmpty(url)) {
                    String label = "";
                    if (url.length() > 100) {
                        label = url.substring(url.length() - 100,url.length());
                    } else {
                        label = url;
                    }
                    GTMUtils.pingEvent(getActivity(), "Checkout_Tracking", "Checkout_Page", "Display", 0L, label, "");
                }
            }
            // Back-button visibility depends on canGoBack, which changes once a page finishes.
            toggleBack();
            GTMUtils.pingDebugWebview(getActivity(), "PageFinished", url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // History navigation started by goBack is run through the same URL checks here; the
            // result is ignored, so the checks cannot block it.
            if (mIsGoBack) {
                shouldOverrideUrlLoading(webView, url);
                mIsGoBack = false;
            }

            GTMUtils.pingInAppWebview(getActivity(), url);
            GTMUtils.pingDebugWebview(getActivity(), "PageStarted", url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Any reported load error ends the loading state, shows the close button and shows an
            // error message whose OK closes the page.
            super.onReceivedError(webView, errorCode, description, failingUrl);
            toggleLoading(false);
            mOverlayCloseButton.setVisibility(View.VISIBLE);

            if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
                GTMUtils.pingEvent(getActivity(), "Checkout_Tracking", "Checkout_Page", "Error", 0L);
            }

            if (getActivity() != null) {
                String message = getSafeString(R.string._common_unexpected_error);
                String button = getSafeString(R.string._common_button_ok);
                MessageHUD.show(getActivity(), message, button, false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageHUD.hide();
                        closeSelf();
                    }
                });
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of any page that has a certificate error.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView myWebView, String url) {
            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);
            if (url.startsWith("mailto:")) {
                return true;
            } else {
                if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
                    if (!TextUtils.isEmpty(url)) {
                        String label = "";
                        if (url.length() > 100) {
                            label = url.substring(url.length() - 100,url.length());
                        } else {
                            label = url;
                        }
                        GTMUtils.pingEvent(getActivity(), "Checkout_Tracking", "Checkout_Page", "Start", 0L, label, "");
                    }
                }

                if(mWebViewMode == MODE_REDEMPTION) {
                    // Redemption closes its overlay on a paid-voucher URL and still passes the URL
                    // on to urlChangeHandler.
                    if(url.contains("my-account/paid-voucher")) {
                        closeOverlay();
                    }
                }

                addNecessaryCookies(Uri.parse(url));

                return urlChangeHandler(url);
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // The key text is split into InappCommunicationManager and receiveMessage. A message
            // naming the object without a dot after it, such as "InappCommunicationManager is not
            // defined", calls performBack. A message naming receiveMessage after the object's dot,
            // without a dot of its own, also calls performBack; any other message does not.
            if (null != consoleMessage) {
                String message = consoleMessage.message();
                if (!TextUtils.isEmpty(message)) {
                    String allKeysConcat = "InappCommunicationManager.receiveMessage";
                    if (allKeysConcat != null) {
                        if(allKeysConcat.indexOf(".") > 0) {
                            List<String> keys = Arrays.asList(allKeysConcat.split("\\."));
                            for(String key: keys) {
                                if(message.contains(key + ".")) {
                                    continue;
                                }
                                if (message.contains(key)) {
                                    performBack();
                                }
                                break;
                            }
                        }
                    }
                    return super.onConsoleMessage(consoleMessage);
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Every value below 100 counts as loading. The flag set by hideLoadingView is cleared
            // only when the load reaches 100.
            isLoading = progress != 100;
            toggleLoading(progress != 100);
            // if loading is run with alarm function, it should not be hide
            if (isTriggerHideLoading && progress == 100) {
                isTriggerHideLoading = false;
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed right after the HUD is shown, so the page's script goes on
            // without waiting for the tap. Checkout modes label the button Confirm, the others OK.
            if ( getActivity() == null ) {
                return super.onJsAlert(view, url, message, result);
            } else {
                String button = "";
                switch (mWebViewMode) {
                    case MODE_CHECKOUT:
                    case MODE_NCHECKOUT:
                        button = getSafeString(R.string._common_button_confirm);
                        break;
                    default:
                        button = getSafeString(R.string._common_button_ok);
                        break;
                }
                MessageHUD.show(getActivity(), message, button, false, true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageHUD.hide();
                    }
                });
                result.confirm();
                return true;
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Double check that we don'FacebookException have any existing callbacks
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            // Returning true makes this fragment answer filePathCallback through onActivityResult.
            uploadMessage = filePathCallback;

            // Always opens the image picker, whatever the page asked for in fileChooserParams.
            openGalleryToPickPhoto();
            return true;
        }
    };

    // Visible only outside the listed modes, and only when the WebView can go back or the
    // container holds more than one fragment. A general page's first screen, alone in its
    // container, hides the button.
    private void toggleBack() {
        boolean hasPreviousBackStack = false;
        FragmentUtils.FragmentBundle containerBundle = FragmentUtils.findFragmentBundle(this);
        if (containerBundle != null) {
            hasPreviousBackStack = FragmentUtils.getFragmentCountInContainer(containerBundle.getContainerResid()) > 1;
        }

        boolean isWebViewCanGoBack = mWebView != null && mWebView.canGoBack();

        mOverlayBackButton.setVisibility((
                (mWebViewMode == MODE_REGISTER)
                        || (mWebViewMode == MODE_REGISTER_SNS)
                        || (mWebViewMode == MODE_LOGIN_SMS)
                        || (mWebViewMode == MODE_POS_PAYMENT)
                        || (mWebViewMode == MODE_CHECKOUT)
                        || (mWebViewMode == MODE_NCHECKOUT)
                        || (mWebViewMode == MODE_CART)
                        || (!isWebViewCanGoBack && !hasPreviousBackStack)
        ) ? View.INVISIBLE : View.VISIBLE);
    }

    private boolean isLoading = false;
    private boolean isTriggerHideLoading = false;
    private String mCheckoutTitle;

    // Saved just before the popped-out payment app starts, and used once in onActivityResult.
    private String mCheckoutRedirectReturnUrl;

    // Shows the spinner and hides the WebView only while loading and not overridden by
    // hideLoadingView. Otherwise it stops the truck animation or hides the progress bar and shows
    // the WebView.
    private void toggleLoading(boolean isLoading) {
        if (isLoading && !isTriggerHideLoading) {
            if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
                if(mSdCartLoading.getController() != null && mSdCartLoading.getController().getAnimatable() != null && !mSdCartLoading.getController().getAnimatable().isRunning()){
                    mSdCartLoading.getController().getAnimatable().start();
                }
                mSdCartLoading.setVisibility(View.VISIBLE);
            } else {
                setProgressBar(true);
            }
            mWebView.setVisibility(View.GONE);
        } else {
            if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
                if(mSdCartLoading.getController() != null && mSdCartLoading.getController().getAnimatable() != null){
                    mSdCartLoading.getController().getAnimatable().stop();
                }
                mSdCartLoading.setVisibility(View.GONE);
            } else {
                setProgressBar(false);
            }
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    private boolean urlChangeHandler(String url) {
        // Returns true when the WebView must not load the URL. Checks run in order: native deep
        // links, the tutorial's external scheme, close-button visibility, mode switches and
        // checkout exits, payment hand-offs, finishing on the mall home page, checkout errors,
        // intent: fallbacks and finally the non-http block.
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
        // Deep links of these types stay in the WebView instead of opening natively.
        DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(activity, deeplinkParser)
                .setIgnoreTypes(
                        DeeplinkType.WebviewCart,
                        DeeplinkType.WebviewMyAccountOrderHistory,
                        DeeplinkType.WebviewMyAccountProfile,
                        DeeplinkType.WebviewMyAccountAddresses,
                        DeeplinkType.WebviewMyAccountPayment,
                        DeeplinkType.WebviewMyAccountEdm,
                        DeeplinkType.WebviewMyAccountPaidVoucher,
                        DeeplinkType.WebviewMyAccountVoucherRedemption,
                        DeeplinkType.WebviewAmendDelivery,
                        DeeplinkType.VipDetail,
                        DeeplinkType.Faq,
                        DeeplinkType.TnC,
                        DeeplinkType.PrivacyPolicy,
                        DeeplinkType.DomesticReferralCode,
                        DeeplinkType.UndefinedLink,
                        DeeplinkType.AddOrder,
                        DeeplinkType.RenewalInsurance,
                        DeeplinkType.CitiBankCardActivate,
                        DeeplinkType.PurchaseByInvitation)
                .setPreAction(new Runnable() {
                    // Runs before the deep link opens. It completes checkout when needed and
                    // closes the menu overlay for SalesForce links opened from account, redemption
                    // or the VIP page. It then hides a top NinjaOverlayContainer or closes this
                    // page's container.
                    @Override
                    public void run() {
                        if ((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT)) {
                            checkoutComplete();
                        }

                        // sometimes we need to close the NinjaOverlayContainer
                        if (((mWebViewMode == MODE_ACCOUNT)
                                || (mWebViewMode == MODE_REDEMPTION)
                                || ((mWebViewMode == MODE_GENERAL) && (HKTVmallHostConfig.WEBVIEW_VIP.equalsIgnoreCase(mInputUrl))))
                                && ((deeplinkParser.getType() == DeeplinkType.SalesForceExternalDomain)
                                || (deeplinkParser.getType() == DeeplinkType.SalesForceDomain))) {
                            FragmentUtils.removeAllContainFragment(true, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER);
                        }

                        // close all overlay containers
                        FragmentContainer fragmentContainer = ContainerUtils.findTopmostContainer();
                        if (fragmentContainer != null && fragmentContainer instanceof NinjaOverlayContainer) {
                            ((NinjaOverlayContainer) fragmentContainer).hide(false);
                        } else {
                            closeSelfContainer();
                        }
                    }
                });
        // Per-mode changes: account and redemption set the page referral, registration adds its
        // own ignored types, the tutorial keeps in-app browser links, and checkout leaves payment
        // ready-check and callback links to the checks below.
        if (mWebViewMode == MODE_ACCOUNT) {
            deeplinkExecutor.setPageReferral(Referrer.Page_AccountWebview);
        } else if ((mWebViewMode == MODE_REGISTER) || (mWebViewMode == MODE_REGISTER_SNS)) {
            deeplinkExecutor.setIgnoreTypes(DeeplinkType.Registration, DeeplinkType.DefaultLanding);
        } else if (mWebViewMode == MODE_REDEMPTION) {
            deeplinkExecutor.setPageReferral(Referrer.Page_AccountWebview);
        } else if (mWebViewMode == MODE_TUTORIAL) {
            deeplinkExecutor.setIgnoreTypes(DeeplinkType.InAppBrowser);
        } else if(mWebViewMode == MODE_CHECKOUT || mWebViewMode == MODE_NCHECKOUT) {
            deeplinkExecutor.setIgnoreTypes(DeeplinkType.PaymentCheckReady, DeeplinkType.PaymentCallback);
        }
        if (deeplinkParser.isDefined() && !deeplinkExecutor.ignored()) {
            FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
            // Inside the ninja overlay, the executor gets this fragment's tag.
            if (fragmentBundle != null && fragmentBundle.getContainerResid() == ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID) {
                deeplinkExecutor.setOldTag(fragmentBundle.getTag());
            }
            deeplinkExecutor.execute();
            return true;
        }

        // In tutorial mode the messaging link opens in its app when one resolves. It returns true
        // either way, so the WebView never loads it.
        if(mWebViewMode == MODE_TUTORIAL && deeplinkParser.getType() == DeeplinkType.Undefined) {
            if(url.startsWith("whatsapp://")) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if(i.resolveActivity(getActivity().getPackageManager()) == null) {

                    } else {
                        startActivity(i);
                    }
                    return true;
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        GTMUtils.pingDebugWebview(getActivity(), "UrlChanged", url);

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String host = uri.getHost();

        // Tutorial mode always shows the close button. Elsewhere it is shown when the host matches
        // the OCC base host, or when the host appears anywhere in the lower-cased new WebView
        // domain text; an empty host hides it.
        boolean isOccOrWebviewUrl = !((mWebViewMode != MODE_TUTORIAL) && (StringUtils.isNullOrEmpty(host) || !(DeeplinkParser.isSameHost(HKTVLibHostConfig.OCC_BASE_URL, host)))
                && (StringUtils.isNullOrEmpty(host) || !(HKTVmallHostConfig.NEW_WEBVIEW_DOMAIN.toLowerCase().contains(host))));

        mOverlayCloseButton.setVisibility(isOccOrWebviewUrl? View.VISIBLE : View.INVISIBLE);

        if (mWebViewMode == MODE_TUTORIAL) {
            return false;
        } else if ((mWebViewMode == MODE_CART) && url.toLowerCase().contains("/checkout")) {
            changeMode(MODE_CHECKOUT);
            return false;
        } else if (((mWebViewMode == MODE_CHECKOUT) && (url.toLowerCase().endsWith("/cart") || url.toLowerCase().endsWith("/cart/")))) {
            changeMode(MODE_CART);
            return false;
        } else if (((mWebViewMode == MODE_NCHECKOUT) &&  (url.toLowerCase().endsWith("/cart") || url.toLowerCase().endsWith("/cart/")))) {
            ContainerUtils.S_MENUOVERLAY_CONTAINER.close();

            CartFragmentKt cartFragment = new CartFragmentKt();
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                    cartFragment,
                    true,
                    false,
                    R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom
            );
            return true;
        } else if ((mWebViewMode == MODE_NCHECKOUT)
                && StringUtils.containsIgnoreCase(host, HKTVLibHostConfig.PAYMENT_URL_DOMAIN)
                && StringUtils.endsWithIgnoreCase(uri.getLastPathSegment(), "popout")
                && !StringUtils.isNullOrEmpty(uri.getQueryParameter("url"))) {
            String urlToPerform = uri.getQueryParameter("url");
            try {
                Uri alipayhkUri = Uri.parse(urlToPerform);
                // For this one scheme, the nested return URL's own url parameter is saved and the
                // app is started for a result, so that onActivityResult can reload it. A missing
                // return parameter makes Uri.parse throw, and the catch opens the browser instead.
                if("octopus".equalsIgnoreCase(alipayhkUri.getScheme())) {
                    String returnString = alipayhkUri.getQueryParameter("return");
                    Uri returnUri = Uri.parse(returnString);
                    this.mCheckoutRedirectReturnUrl = returnUri.getQueryParameter("url");
                    Intent pushIntent = new Intent(Intent.ACTION_VIEW, alipayhkUri);
                    startActivityForResult(pushIntent, HKTVmallRequestCode.REQUEST_CODE_CHECKOUT_REDIRECT_POP_OUT);
                } else {
                    getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), urlToPerform));
                }
            } catch (Exception ignored) {
                LogUtils.e(TAG, ignored.toString());
                getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), urlToPerform));
            }
            return true;

        } else if((mWebViewMode == MODE_NCHECKOUT) && (
                "alipayhk".equalsIgnoreCase(uri.getScheme()) || "weixin".equalsIgnoreCase(uri.getScheme()) || "mpay".equalsIgnoreCase(uri.getScheme())
        ) ||
                (!TextUtils.isEmpty(this.paymentPatternURL) && uri.toString().contains(this.paymentPatternURL))) {
            getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), uri.toString()));
            return true;
        } else if(
                (mWebViewMode == MODE_NCHECKOUT)
                        && StringUtils.endsWithIgnoreCase(
                        uri.getLastPathSegment(),
                        "paymentRedirect"
                )
                        && !StringUtils.isNullOrEmpty(uri.getQueryParameter("url"))
        ) {
            String paymentRedirectUrl = uri.getQueryParameter("url");
            getActivity().runOnUiThread(() -> handlePaymentCallback(paymentRedirectUrl));
            return true;
        } else if ((!StringUtils.isNullOrEmpty(host) && (DeeplinkParser.isSameHost(HKTVLibHostConfig.OCC_BASE_URL, host)))) {
            if (StringUtils.isNullOrEmpty(path) || path.toLowerCase().endsWith("/hktv/zh/") || path.toLowerCase().endsWith("/hktv/en/") ||
                    path.toLowerCase().endsWith("/hktv/zh") || path.toLowerCase().endsWith("/hktv/en") || path.toLowerCase().endsWith("/")) {
                if ((mWebViewMode == MODE_REGISTER) || (mWebViewMode == MODE_REGISTER_SNS)){
                    if (mWebViewMode == MODE_REGISTER) {
                        String username = mUsername;
                        String password = mPassword;
                        // Logs in with the details from registerInfo. Every outcome pings register
                        // success; failures go back to the login page, and success saves the
                        // credentials when SAVE_PASSWORD is set, then opens the tutorial.
                        String countryCode = mCountryCode == null ? "852" : mCountryCode;

                        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                            ProgressHUD.show(getActivity(), "", true, false, null);
                            LoginListener listener = new LoginListener() {
                                @Override
                                public void onException(Exception e) {
                                    LogUtils.e(TAG, e.toString());
                                    pingRegisterSuccess("email");
                                    ProgressHUD.hide();
                                    goBackToLoginPage();
                                }

                                @Override
                                public void onFail(LoginFailReason loginFailReason) {
                                    pingRegisterSuccess("email");
                                    ProgressHUD.hide();
                                    goBackToLoginPage();
                                }

                                @Override
                                public void onSuccess() {
                                    pingRegisterSuccess("email");
                                    if(!isAdded()) {
                                        return;
                                    }
                                    ProgressHUD.hide();

                                    if(HKTVmallHostConfig.SAVE_PASSWORD) {
                                        UserInfoHelper.setUserInfo(username, password, true, countryCode);
                                    }

                                    openNewCustomerTutorialFragment();
                                }
                            };
                            TokenUtils.getInstance().loginUser(username, password, countryCode, false, listener);
                        }else{
                            goBackToLoginPage();
                        }
                        return true;
                    } else {
                        String platform = "";
                        String token = "";
                        if (mMoreCookies != null) {
                            for (String moreCookie : mMoreCookies) {
                                if (!TextUtils.isEmpty(moreCookie)) {
                                    // The limit of 2 keeps any = inside the value, so
                                    // snsToken=ab=c gives the token ab=c.
                                    String[] keyValues = moreCookie.split("=", 2);
                                    if (keyValues != null && keyValues.length == 2) {
                                        if ("snsPlatform".equalsIgnoreCase(keyValues[0])) {
                                            platform = keyValues[1];
                                        }
                                        if ("snsToken".equalsIgnoreCase(keyValues[0])) {
                                            token = keyValues[1];
                                        }
                                    }
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(platform) && !TextUtils.isEmpty(token)) {
                            ProgressHUD.show(getActivity(), "", true, false, null);
                            final String finalPlatform = platform;
                            SnsLoginListener listener = new SnsLoginListener() {
                                @Override
                                public void onSuccess(String code) {
                                    ProgressHUD.hide();
                                    pingRegisterSuccess(finalPlatform);
                                    openNewCustomerTutorialFragment();
                                }

                                @Override
                                public void onSuccess() {
                                    // The no-argument success goes to the coded overload with a
                                    // fixed code.
                                    this.onSuccess("SC001");
                                }

                                @Override
                                public void onException(Exception e) {
                                    pingRegisterSuccess(finalPlatform);
                                    ProgressHUD.hide();
                                    goBackToLoginPage();
                                }

                                @Override
                                public void onFail(LoginFailReason loginFailReason) {
                                    pingRegisterSuccess(finalPlatform);
                                    ProgressHUD.hide();
                                    goBackToLoginPage();
                                }

                                @Override
                                public void onSnsError(String snsType, String createAccountUrl, String socialType, String socialTitle, String socialLogoUrl) {
                                    ProgressHUD.hide();
                                    pingRegisterSuccess(finalPlatform);
                                    // The platform reports an account to create; its URL is loaded
                                    // in this WebView and the page stays open.
                                    mWebView.loadUrl(UrlUtils.getFullUrl(createAccountUrl));
                                }
                            };
                            TokenUtils.getInstance().loginSns(platform, token, false, listener);
                        } else {
                            goBackToLoginPage();
                        }
                        return true;
                    }
                } else if ((mWebViewMode == MODE_NCHECKOUT) || (mWebViewMode == MODE_CHECKOUT)) {
                    checkoutComplete();

                    closeOverlay();
                    return true;
                }
                else if (mWebViewMode == MODE_REDEMPTION) {
                    closeOverlay();
                    return true;
                }
                closeOverlay();
                return true;
            } else if(((mWebViewMode == MODE_CHECKOUT) || (mWebViewMode == MODE_NCHECKOUT) ) &&
                    !TextUtils.isEmpty(HKTVmallHostConfig.CHECKOUT_ERROR_PATH) &&
                    !TextUtils.isEmpty(path) &&
                    path.toLowerCase().contains(HKTVmallHostConfig.CHECKOUT_ERROR_PATH)) {
                handleCheckoutCookiesError();
                return true;
            }
        }

        try {
            // An intent: URL with a browser_fallback_url extra loads that fallback in the WebView.
            // Without one, or when parsing fails, it falls through to the final check.
            if("intent".equals(uri.getScheme())) {
                Intent i = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                String fallback = i.getStringExtra("browser_fallback_url");
                if(fallback != null) {
                    mWebView.loadUrl(fallback);
                    return true;
                }
            }
        } catch (Exception e) {
            // not an intent uri
            LogUtils.e(TAG, "Error parsing url: " + e.getMessage());
        }

        // With blocking on, any URL whose scheme does not start with http is not loaded; a URL
        // with no scheme always loads.
        return mBlockLoadingNonHttpUrl && uri.getScheme() != null && !uri.getScheme().startsWith("http");
    }

    // Stops at a repeated trigger rejected by the click-event detector, or when the fragment is
    // being removed or is detached. In MainActivity it stops loading, removes all WebView cookies
    // and the HTTP client's cookies, and shows an error whose OK refreshes the activity. The
    // tracking event is sent even outside MainActivity.
    private void handleCheckoutCookiesError() {
        if(!HKTVmall.getClickEventDetector().onEvent(TAG)){
            return;
        }

        if (isRemoving() || isDetached()) {
            return;
        }

        if(mWebView != null ){
            mWebView.stopLoading();
        }
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            CookieManager cookieManager = CookieManager.getInstance();
            java.net.CookieManager pythonCookieManager = HttpClient.cookieManager;

            // Remove the cookies of the WebView and of the HTTP client
            if(cookieManager != null) {
                cookieManager.removeAllCookie();
            }

            if(pythonCookieManager != null && pythonCookieManager.getCookieStore() != null) {
                pythonCookieManager.getCookieStore().removeAll();
            }

            final String message = getSafeString(R.string.checkout_cookie_error);
            final String button = getSafeString(R.string._common_button_ok);
            if (MessageHUD.IsShowing()) {
                MessageHUD.hide();
            }
            MessageHUD.show(getActivity(), message, button, false, false, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageHUD.hide();
                    mainActivity.refresh();
                }
            });
        }

        GTMUtils.pingEvent(getActivity(), "Checkout_Tracking", "Checkout_Page", "Error_Checkout_Login", 0L);

    }

    // Changes only the mode, the header and the back button. The URL and cookies already set stay
    // as they are.
    private void changeMode(int mode) {
        mWebViewMode = mode;
        initialUI();
        toggleBack();
    }

    private void openNewCustomerTutorialFragment() {
        // Marks registration finished first, so the closeSelfContainer at the end skips the SNS
        // logout. It then notifies the register listener, opens the supermarket landing deep link
        // and closes the overlays and live show.
        mRegisterFinish = true;

        if (getFragmentActivity() == null) {
            return;
        }

        if (mRegisterListener != null) {
            mRegisterListener.onRegister();
        }

        if(ContainerUtils.S_CONTENT_CONTAINER == null) {
            return;
        }

        String mUrl = HKTVLibHostConfig.OCC_BASE_URL+"/supermarket";
        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(mUrl);
        DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getFragmentActivity(), deeplinkParser);
        deeplinkExecutor.execute();


        ContainerUtils.closeAllOverlayContainer(ContainerUtils.S_CONTENT_CONTAINER);
        ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

        // The tutorial is pushed only when the content container's top fragment is the supermarket
        // landing page and no payment-related overlay is open.
        if(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof SupermarketLandingFragment && !OCCPageHistoryHelper.getInstance().isPaymentRelatedOverlayOpened()){
            NewCustomerTutorialFragment newCustomerTutorialFragment = new NewCustomerTutorialFragment();
            FragmentUtils.transaction(
                            getFragmentActivity().getFragmentManager(),
                                    ContainerUtils.S_PROMOTION_CONTAINER,
                                    ContainerUtils.S_PROMOTION_CONTAINER_RESID,
                                    newCustomerTutorialFragment,
                                    true,
                                    true,
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_right
            );
        }
        closeSelfContainer();
    }

    // Calls the page function named by mLastFbCallback, running on the WebView's thread through
    // loadJavascript; callback linkFacebook with token T runs linkFacebook('T'). Without a stored
    // callback name, nothing is sent.
    private void jsFacebooklink(String accessToken) {
        if(TextUtils.isEmpty(mLastFbCallback)) {
            return;
        }
        loadJavascript(String.format("%1$s('%2$s')",
                mLastFbCallback,
                (TextUtils.isEmpty(accessToken) ? "" : String.valueOf(accessToken))
        ));
    }

}
