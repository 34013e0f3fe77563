/*
 * Hosts a Chinese New Year game page in a WebView and connects it to native invite, consent and
 * shake features. Page JavaScript calls the bridge methods inviteFriend, goToTnc and
 * setInappTitle. inviteFriend leads to checkVip, then checkMobileVerified, then privacy consent,
 * then the contact invite picker; the invited callback posts a signed contact list back into the
 * page. setInappTitle steps swap the progress image and decide whether closing asks for
 * confirmation. The lucky_draw step arms one-shot accelerometer shake detection, which calls
 * gameController.startShaking() in the page. mUrl matched against CNY_GAME_PAGE decides whether an
 * instance acts as the main game page or as a secondary page.
 */
package com.talterio.android.hktvmall.ui.fragments.cny2019;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.objects.Contact;
import com.talterio.android.hktvlib.bg.utils.appbase.LoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.more.ContactCnySyncPrivacyFragment;
import com.talterio.android.hktvmall.ui.fragments.more.ContactPromotionInviteFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The same class also serves secondary pages such as the terms page opened by openTnc; each method
 * that branches on role compares mUrl with CNY_GAME_PAGE.
 */
public class CNY2019GameWebFragment extends HKTVBaseWebViewFragment implements ContactPromotionInviteFragment.Callback {

    /**
     * Bundle key written by IntentBuilder.setUrl and read back into mUrl in both attach callbacks.
     */
    public static final String ARG_INITIAL_URL = "ARG_INITIAL_URL";

    private static final String GA_SCREEN_NAME = "CNY_2019";

    /**
     * Shake detector; once it fires it unregisters itself and clears mSensorManager, so each
     * arming gives at most one startShaking call.
     */
    private SensorEventListener2 mSensorListener = new SensorEventListener2() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }

        @Override
        public void onFlushCompleted(Sensor sensor) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only accelerometer readings are used; any other sensor event is ignored.
            if (event != null && event.sensor != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                if (event.values == null || event.values.length < 2) {
                    return;
                }
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                long currentTime = event.timestamp;
                // Throttles by event timestamp: an event less than 200 after the last accepted one
                // is dropped, and only accepted events move mShakeLastUpdate forward.
                if (currentTime - mShakeLastUpdate < 200) {
                    return;
                }
                mShakeLastUpdate = currentTime;

                // Squared magnitude divided by squared gravity; a phone lying still gives about (0
                // + 0 + 9.81²) / 9.81² = 1, so the threshold of 5 needs a total acceleration of
                // about 2.24 g.
                float accelationSquareRoot = (x * x + y * y + z * z)
                        / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
                /**
                 * The lower this threshold is, the easier it is to trigger a shake.
                 */
                if (accelationSquareRoot >= 5) {

                    if (getActivity() != null) {
                        // The script is injected through runOnUiThread because the WebView must be
                        // driven from the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override public void run() {
                                loadJavascript("gameController.startShaking()");
                            }
                        });
                        // Clearing mSensorManager after unregistering stops onResume from
                        // re-arming the detector once the shake has been reported.
                        mSensorManager.unregisterListener(this);
                        mSensorManager = null;
                    }
                }
            }
        }
    };
    private Handler mHandler = new Handler();
    /**
     * True while closing needs no confirmation; updateProgress sets it false on the compose,
     * preview and lucky_draw steps and back to true on completed, and performClose reads it.
     */
    private boolean mHideConfirmQuitDialog = true;

    @BindView(R.id.layout_title_bar) protected View mTitleBarLayout;
    @BindView(R.id.ll_tool_bar) protected View mToolbarLayout;
    @BindView(R.id.iv_progress_bar) protected ImageView mProgressBarIv;

    /**
     * Non-null only while shake detection is armed; onPause and onResume use this null check to
     * decide whether to touch the listener.
     */
    private SensorManager mSensorManager;
    /**
     * Timestamp of the last accepted accelerometer event, used by the 200 throttle.
     */
    private long mShakeLastUpdate;
    /**
     * Page URL taken from the arguments; may stay null if no arguments were set.
     */
    private String mUrl;

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        // An empty array, so no deeplink type is excluded.
        return new DeeplinkType[0];
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_cny_2019;
    }

    @Override
    protected String getInitialUrl() {
        return mUrl;
    }

    @Override
    public String[] getMoreCookies() {
        // Extra cookie string handed to the base web view fragment.
        return new String[]{"hktv-appsecret=YOUR_APP_SECRET"};
    }

    @Override
    protected String getTitle() {
        boolean pageWebview = HKTVmallHostConfig.CNY_GAME_PAGE.equals(mUrl);
        return getString(R.string.cny_2021_landing_title);
    }

    @Override
    protected boolean hasBackBtn() {
        // A back button is shown only on secondary pages; the comparison ignores case.
        boolean pageWebview = HKTVmallHostConfig.CNY_GAME_PAGE.equalsIgnoreCase(mUrl);
        return !pageWebview;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        // The result depends only on this instance's role: true on a secondary page, false on the
        // main game page; url and type are not examined.
        boolean pageWebview = HKTVmallHostConfig.CNY_GAME_PAGE.equalsIgnoreCase(mUrl);
        if (!pageWebview) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        return false;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach callbacks read the same argument, so mUrl is set whichever one the host
        // invokes before the page loads.
        Bundle args = getArguments();
        if (args != null) {
            this.mUrl = args.getString(ARG_INITIAL_URL);
        }
    }

    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);
        Bundle args = getArguments();
        if (args != null) {
            this.mUrl = args.getString(ARG_INITIAL_URL);
        }
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        // Methods annotated with @JavascriptInterface are callable from page script and run on a
        // WebView background thread, so each one moves its UI work onto the UI thread.
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {


            // Starts the invite chain using the current token package; a null package ends it in
            // checkVip with no feedback.
            @JavascriptInterface
            public void inviteFriend() {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkVip(TokenUtils.getInstance().getOCCTokenPackage());
                    }
                });
            }

            @JavascriptInterface
            public void goToTnc(String msg) {
                try {
                    IndiaJSONObject json = new IndiaJSONObject(msg);
                    final String url = json.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openTnc(url);
                        }
                    });
                }
                catch (Exception e) {
                    // do nothing
                }
            }

            @JavascriptInterface
            @Override
            public void setInappTitle(String s) {
                // The base handling runs first; afterwards a "step" field in the same JSON drives
                // updateProgress, and payloads without a step only take the base handling.
                super.setInappTitle(s);
                try {
                    IndiaJSONObject json = new IndiaJSONObject(s);
                    final String step = json.getString("step");
                    if (TextUtils.isEmpty(step)) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(step);
                        }
                    });
                }
                catch (Exception e) {
                    // do nothing
                }
            }
        };
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        // Re-applies the status bar colour each time this fragment returns to the top, since
        // fragments pushed over it may have changed the window.
        setStatusBarColor();
    }

    private void setStatusBarColor() {
        if (getActivity() != null) {
            // FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
            // for Window.setStatusBarColor to show.
            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getSafeColor(R.color.bg_cny_2021_status_bar));
        }
    }

    @Override
    public void onPause() {
        // The listener is released while paused only if shake detection is still armed.
        if (mSensorManager != null) {
            unregisterSensorListener();
        }
        super.onPause();
    }

    @Override public void onResume() {
        // Re-registers only if the lucky_draw step armed detection and no shake has fired yet.
        if (mSensorManager != null) {
            registerSensorListener();
        }
        setStatusBarColor();
        super.onResume();
    }

    @Override
    public void performClose() {
        // Secondary pages close through the activity's back press. The main page closes at once
        // while mHideConfirmQuitDialog is true; otherwise a dialog asks first, and only its
        // confirm button closes.
        boolean pageWebview = HKTVmallHostConfig.CNY_GAME_PAGE.equalsIgnoreCase(mUrl);
        if (!pageWebview) {
            getActivity().onBackPressed();
            return;
        }
        if (mHideConfirmQuitDialog) {
            super.performClose();
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        final String msg = getSafeString(R.string.contact_cny2021_close_invite_msg);
        final String cancel = getSafeString(R.string._button_cny_cancel);
        final String confirm = getSafeString(R.string._button_cny_confirm_close);

        YesNoHUD.show(activity, msg, cancel, confirm, false, true,
                new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialogInterface) {
                YesNoHUD.hide();
            }
        }, new View.OnClickListener() {
            @Override public void onClick(View view) {
                YesNoHUD.hide();
            }
        }, new View.OnClickListener() {
            @Override public void onClick(View view) {
                YesNoHUD.hide();
                // The qualified super call reaches the base close from inside the anonymous
                // listener and skips this override's checks.
                CNY2019GameWebFragment.super.performClose();
            }
        });
    }

    /**
     * Only VIP users go on to the mobile check; everyone else gets a dismiss-only message, and a
     * null package does nothing.
     */
    private void checkVip(TokenUtils.OCCTokenPackage oCCTokenPackage) {
        if (oCCTokenPackage == null) {
            return;
        }
        if (oCCTokenPackage.isOCCVip()) {
            checkMobileVerified(oCCTokenPackage);
        } else {
            MessageHUD.show(getActivity(), getString(R.string.cny_2021_only_vip_message)
                    , getString(R.string.cny_2021_btn_leave), false, true, null, new View.OnClickListener() {
                @Override public void onClick(View view) {
                    MessageHUD.hide();
                }
            });

        }
    }

    /**
     * A verified mobile goes straight to the contact list. Otherwise the user is refreshed and, on
     * success, prompted to open account info; onFail and onException show nothing.
     */
    private void checkMobileVerified(TokenUtils.OCCTokenPackage oCCTokenPackage) {
        if (oCCTokenPackage == null) {
            return;
        }
        if (!oCCTokenPackage.getIsVerifyedMobile()) {
            TokenUtils.getInstance().refreshUser(oCCTokenPackage, null, new LoginListener() {
                @Override
                public void onException(Exception e) {

                }

                @Override
                public void onFail(LoginFailReason loginFailReason) {

                }

                @Override
                public void onSuccess() {
                    YesNoHUD.show(getActivity(),
                            getString(R.string.cny_2021_verify_phone_message),
                            getString(R.string.cny_2021_btn_leave),
                            getString(R.string.cny_2021_btn_go_to_account),
                            false,
                            true,
                            null,
                            new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    YesNoHUD.hide();
                                }
                            },
                            new View.OnClickListener() {
                                @Override public void onClick(View view) {

                                    // Prefers the converted web view URL with the flagged
                                    // constructor and falls back to the raw account info URL when
                                    // conversion yields null or empty.
                                    String newUrl = HKTVmallHostConfig.WEBVIEW_ACCOUNT_INFO;
                                    if (newUrl != null) {
                                        String url = HKTVLibHostConfig.getNewWebViewUrl(newUrl);
                                        if (url != null && !url.isEmpty()) {
                                            startWebView(true, UniversalWebViewFragment.MODE_ACCOUNT,
                                                    url, getSafeString(R.string.more_menu_list_changePw), GAUtils.kScreenName_AccInfo);
                                        }
                                        else {
                                            startWebView(UniversalWebViewFragment.MODE_ACCOUNT,
                                                    HKTVmallHostConfig.WEBVIEW_ACCOUNT_INFO, getSafeString(R.string.more_menu_list_changePw),
                                                    GAUtils.kScreenName_AccInfo);
                                        }
                                    }
                                    YesNoHUD.hide();
                                }
                            });
                }
            });
        }
        else {
            openContactList();
        }
    }

    private void openTnc(String url) {
        // Opens a new instance of this fragment with the given url; because that url differs from
        // CNY_GAME_PAGE, the new instance shows a back button and closes without confirmation.
        CNY2019GameWebFragment fragment = new CNY2019GameWebFragment();
        fragment.setArguments(CNY2019GameWebFragment.newIntent(getActivity())
                .setUrl(url).build());
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true, false,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Maps a step to a progress image. For example "sms_compose" shows step 2 and enables the quit
     * dialog, "completed" shows step 4 and disables it, and an unknown step leaves res at 0,
     * hiding the bar with the flag unchanged. Matching ignores case.
     */
    private void updateProgress(String step) {

        int res = 0;

        if ("sms_compose".equalsIgnoreCase(step)) {
            res = R.drawable.bg_cny2021_step2;
            mHideConfirmQuitDialog = false;
        }

        if ("sms_preview".equalsIgnoreCase(step)) {
            res = R.drawable.bg_cny2021_step3;
            mHideConfirmQuitDialog = false;
        }

        if ("lucky_draw".equalsIgnoreCase(step)) {
            // init sensor here..
            if (mSensorManager == null) {
                // The sensor manager is fetched once and reused if this step arrives again.
                mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            }

            res = R.drawable.bg_cny2021_step3;
            // On a device without an accelerometer the manager is cleared, so onPause, onResume
            // and the shake listener all treat detection as off.
            if (!registerSensorListener()) {
                mSensorManager = null;
            }
            mHideConfirmQuitDialog = false;
        }

        if ("completed".equalsIgnoreCase(step)) {
            mHideConfirmQuitDialog = true;
            res = R.drawable.bg_cny2021_step4;
        }

        if (res != 0) {
            mProgressBarIv.setImageResource(res);
        }

        mProgressBarIv.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
    }


    private void openContactList() {
        // Consent is stored as a preference; once it is true, later invites skip the consent
        // screen.
        boolean hasPrivacy = HKTVmallPreference.get(HKTVmallPreference.KEY_HAS_CONTACT_PRIVACY, false);
        if (hasPrivacy) {
            showPromotionContactInvite();
        } else {
            ContactCnySyncPrivacyFragment f = new ContactCnySyncPrivacyFragment();
            f.setPrivacyActionListener(new ContactCnySyncPrivacyFragment.Listener() {
                @Override
                public void agreeSync() {
                    // Every consent outcome first pops the consent fragment; only agreeing
                    // persists the flag before the invite picker opens.
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_HAS_CONTACT_PRIVACY, true);
                    showPromotionContactInvite();
                }

                @Override
                public void deniedSync() {
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                }

                @Override
                public void readPrivacy() {
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    showPrivacyDetail();
                }
            });
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID, f, true, true,
                    R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void showPrivacyDetail() {

        if (getActivity() == null) {
            return;
        }

        // Same fallback as the account page: converted URL with the flagged constructor when
        // available, raw privacy URL otherwise.
        String url = HKTVLibHostConfig.getNewWebViewUrl(HKTVmallHostConfig.WEBVIEW_PRIVACY);
        if (url != null && !url.isEmpty()) {
            startWebView(true, UniversalWebViewFragment.MODE_GENERAL,
                    url, getSafeString(R.string.more_menu_list_privacy), GAUtils.kScreenName_PRIVACY);
        }
        else {
            startWebView(UniversalWebViewFragment.MODE_GENERAL,
                    HKTVmallHostConfig.WEBVIEW_PRIVACY, getSafeString(R.string.more_menu_list_privacy),
                    GAUtils.kScreenName_PRIVACY);
        }
    }

    /**
     * Both overloads differ only in which UniversalWebViewFragment constructor they use; each
     * pushes onto the logon container with a right-slide animation.
     */
    private void startWebView(int type, String url, String title, String screenName) {
        UniversalWebViewFragment nextF = new UniversalWebViewFragment(type, url, title, screenName);
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, nextF, true, true,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void startWebView(boolean withFlag, int type, String url, String title, String screenName) {
        UniversalWebViewFragment nextF = new UniversalWebViewFragment(withFlag, type, url, title, screenName);
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, nextF, true, true,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onBackPress() {
        // The result depends only on whether this instance shows the main game page, compared
        // without regard to case.
        return HKTVmallHostConfig.CNY_GAME_PAGE.equalsIgnoreCase(mUrl);
    }

    private void unregisterSensorListener() {
        // Callers must check mSensorManager for null first, because this dereferences it directly.
        mSensorManager.unregisterListener(mSensorListener);
    }

    private boolean registerSensorListener() {
        // Returns false when the device has no default accelerometer; otherwise registers at
        // SENSOR_DELAY_GAME and returns true.
        Sensor s = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (s == null) {
            return false;
        }
        mSensorManager.registerListener(mSensorListener, s, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    public static IntentBuilder newIntent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Sends the invited contacts and the sender to the game server by POST inside the page
     * WebView, so the server's response replaces the current page. Does nothing without a WebView
     * or a configured post URL.
     */
    private void postFriendList(List<Contact> contacts) {

        WebView webView = getPageWebView();
        if (webView == null) {
            return;
        }

        String postUrl = HKTVmallHostConfig.CNY_GAME_POST_CONTACT;

        if (TextUtils.isEmpty(postUrl)) {
            return;
        }

        // api request need building up the needed params
        SampleData arrays = new SampleData();
        arrays.arrays = new ArrayList<>();
        Conn item;
        String jsoned = "";
        // Each contact adds isNewUser, name and phone to the signature text in list order. For
        // example, an existing user "A" with phone "1" adds "falseA1", so reordering the contacts
        // changes the signature.
        for (Contact contact : contacts) {
            Conn pojo = item = new Conn();
            pojo.name = contact.name;
            pojo.phone = contact.getFirstPhone();
            // newUser is the inverse of isExistsUser.
            pojo.newUser = contact.isExistsUser() ? false : true;
            arrays.arrays.add(item);
            jsoned += (item.newUser + item.name + item.phone);
        }

        // append the language params to the post url
        String path = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Language parameters go into the query string; only the URL path enters the signature, so
        // they do not affect it.
        ParamUtils.addLangParam(nameValuePairs);

        try {
            Uri.Builder uriBuilder = Uri.parse(postUrl).buildUpon();

            for (NameValuePair nameValuePair : nameValuePairs) {
                uriBuilder.appendQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
            }

            Uri uri = uriBuilder.build();
            // If parsing fails, path stays empty and the signature text starts directly with the
            // contact fields.
            path = uri.getPath();
            postUrl = uri.toString();
        } catch (Exception e) {
            // keep the original url
        }

        // The sender is filled, and its fields appended to the signature text, only when a token
        // package exists.
        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            Conn pojo = arrays.sender = new Conn();
            arrays.sender.newUser = false;
            arrays.sender.name = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName();
            arrays.sender.phone = TokenUtils.getInstance().getOCCTokenPackage().getVerifyedMobileNo();
            jsoned += (arrays.sender.newUser + arrays.sender.name + arrays.sender.phone);
        }

        // The signature is the MD5 of the path, then the contact and sender fields, then the
        // configured key; any change to fields or order changes the hash.
        String signature = path + jsoned + HKTVLibConfig.occ_signatureKey; // SIGNATURE KEY
        String sign = EncodeUtils.encryptionMD5(signature);

        arrays.signature = sign;
        String jsonedData = GsonUtils.get().toJson(arrays);


        // The whole JSON payload travels as a single URL-encoded "data" form field in the POST
        // body.
        Uri.Builder formBuilder = new Uri.Builder();

        formBuilder.appendQueryParameter("data", jsonedData);

        byte[] postData = formBuilder.build().getEncodedQuery().getBytes(Charset.defaultCharset());

        webView.postUrl(postUrl, postData);
    }

    @Override
    public void invited(int requestCode, boolean success, List<Contact> contacts) {
        // requestCode and success are not checked; whatever contacts arrive are posted.
        postFriendList(contacts);
    }

    private void showPromotionContactInvite() {
        ContactPromotionInviteFragment f = new ContactPromotionInviteFragment();
        f.setCallback(this);
        // The picker is capped at 20 invites.
        f.setMaxInvite(20);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, f, true, true,
                R.anim.fade_in, R.anim.fade_out);
    }

    private void loadJavascript(String javascript) {

        WebView webView = getPageWebView();
        if (webView == null) {
            return;
        }
        // A "javascript:" URL runs the script in the currently loaded page; it does nothing when
        // there is no page WebView.
        webView.loadUrl("javascript:" + javascript);
    }

    /**
     * Builds the argument Bundle for this fragment rather than an Intent; the context is not used.
     */
    public static class IntentBuilder {
        private final Bundle intent = new Bundle();

        private IntentBuilder(Context context) {
            // do nothing
        }

        public Bundle build() {
            return this.intent;
        }

        public IntentBuilder setUrl(String url) {
            this.intent.putString(ARG_INITIAL_URL, url);
            return this;
        }
    }

    /**
     * JSON body for postFriendList; Gson uses the serialized names contact_list, sender and
     * signature.
     */
    public static class SampleData {
        @Expose
        @SerializedName("contact_list")
        public List<Conn> arrays;
        @Expose
        @SerializedName("sender")
        public Conn sender;
        @Expose
        @SerializedName("signature")
        public String signature;
    }

    /**
     * One person in the payload, used both for contacts and for the sender.
     */
    public static class Conn {
        @Expose
        @SerializedName("isNewUser")
        public boolean newUser;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("phone")
        public String phone;
    }
}
