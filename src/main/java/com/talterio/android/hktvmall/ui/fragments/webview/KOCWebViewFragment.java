/*
 * Hosts a web page in a WebView and sends it an RS256-signed JWT describing the current user, both
 * as a cookie and as a request header on every load. The page calls back through a JavaScript
 * bridge. Each bridge method moves to the UI thread and then opens a product page, a login flow, a
 * share sheet, or a full-screen live or video player. After every URL change, a five-second
 * countdown reveals the overlay close button, unless the page hid it through the bridge. The
 * fragment also listens to the live show view, restoring the menu bar and status bar colour around
 * full-screen changes and sending analytics events.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.material.snackbar.Snackbar;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.Banner;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowType;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.more.MoreMenuFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.talterio.android.hktvmall.bg.utils.JWTUtils;
import androidx.core.content.ContextCompat;

public class KOCWebViewFragment extends HKTVBaseWebViewFragment implements ILiveShowView.LiveShowViewListener
{
    private static final String TAG = "KOCWebViewFragment";
    private static final String GA_SCREEN_NAME = "koc_landing";
    /**
     * membershipLevel value put in the JWT when the user is logged in but has an empty VIP level.
     */
    private static final String NORMAL = "NORMAL";
    /**
     * membershipLevel value put in the JWT whenever HKTVLib.isLoggedIn() is false, whatever the
     * token package holds.
     */
    private static final String ANONYMOUS = "ANONYMOUS";

    /**
     * Only shown by showErrorDialog, and only in debug builds with a non-empty WebView URL.
     */
    TextView tvDebugMsg;
    /**
     * Replaced by a new instance on every urlChanged, because a cancelled CountDownTimer is simply
     * started again from scratch here.
     */
    CountDownTimer countDownTimer;

    /**
     * Set by the hideCloseButton bridge call and cleared only inside the timer's onFinish, which
     * then skips showing the button for that one cycle.
     */
    boolean jsHideClose = false;

    KOCWebViewFragment fragment;

    /**
     * Records whether the menu bar was open when the live show went full screen, so that leaving
     * full screen or closing the view reopens it exactly once.
     */
    private boolean mMenuBarOpenedBeforeLiveShowGoFullScreen;
    /**
     * Obtained once from the hosting context's ViewModelStore, so every user of that owner shares
     * the same instance; it stays across view recreation because of the null check.
     */
    private LiveShowViewModel mLiveShowEpgListFromViewModel;
    /**
     * Latest map delivered by the view model observer, forwarded to live show views whose type
     * equals 2.
     */
    private Map<String, Integer> mViewCountMap;
    /**
     * Status bar colour saved just before switching to black for full screen; it stays -1 until
     * the first full-screen switch.
     */
    private int mHomeOverlayStoragedColor = -1;
    /**
     * Previous layout mode, so the saved colour is restored only on a transition out of full
     * screen.
     */
    private int mLastLiveShowLayoutMode = -1;
    private RelativeLayout rlRoot;

    @Override
    protected String getTitle()
    {
        return "";
    }

    @Override
    @Nullable
    protected DeeplinkType[] getIgnoredDeeplinkType()
    {
        return new DeeplinkType[]{DeeplinkType.Undefined, DeeplinkType.UndefinedLink, DeeplinkType.KOC};
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_web_koc;
    }

    @Override
    protected boolean hasCloseBtn()
    {
        return false;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Wires the overlay button to this fragment first, then builds the timer before executeWeb
        // starts it, so the button begins hidden and can appear five seconds later.
        fragment = this;
        if (mOverlayCloseButton != null) {
            mOverlayCloseButton.setFragment(this);
        }
        createCountDownTimer();
        showCloseButton(false);
        executeWeb();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mShowBackBtn = false;

        Context context = getContext();
        // Casting the context to ViewModelStoreOwner ties the model's lifetime to the host rather
        // than to this fragment.
        if(mLiveShowEpgListFromViewModel == null)
        {
            mLiveShowEpgListFromViewModel = new ViewModelProvider((ViewModelStoreOwner)context).get(LiveShowViewModel.class);
        }
        GTMUtils.pingScreen(this);

        tvDebugMsg = view.findViewById(R.id.tvDebugMsg);
        rlRoot = view.findViewById(R.id.rlRoot);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if(rlRoot != null)
        {
            // Attaching any listener makes the layout clickable, so it consumes taps even though
            // the handler does nothing.
            rlRoot.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    //to avoid rlRoot to click through the webview.
                }
            });
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reapplied here and in onTopmost because the status bar belongs to the activity window,
        // which other screens also change.
        setStatusBarColor();


        // On resume for webview to resume playing
        if (mWebView != null) {
            mWebView.onResume();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pushes the cookies written in addNecessaryCookies to storage when the fragment leaves
        // the foreground.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onStop() {
        super.onStop();
        // On Stop for webview to stop playing
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    @Override
    public void onTopmost()
    {
        super.onTopmost();
        setStatusBarColor();
    }

    @Override
    public void onEpgLiveShowFullScreenButtonOnPressed(LiveShowEpgCardSliderModelDto epgCardSliderModelDto) {

    }

    @Override
    public void onEpgLiveShowBackPressed(LiveShowEpgCardSliderModelDto epgCardSliderModelDto, long currentPlaybackTime) {

    }

    /**
     * Lasts 5000 ms with 1000 ms ticks that do nothing; only onFinish matters. If the page called
     * hideCloseButton, that call cancels the current timer, so the flag is still true when the
     * next timer (from urlChanged) finishes; that finish skips showing the button once and resets
     * the flag.
     */
    private void createCountDownTimer() {
        countDownTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if ( !jsHideClose) {
                    showCloseButton(true);
                } else {
                    jsHideClose = false;
                }
            }
        };
    }

    /**
     * Loads nothing itself; it only starts the close-button countdown, and does not even do that
     * when no page WebView exists yet.
     */
    private void executeWeb() {
        if (getPageWebView() == null) {
            return;
        }

        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected boolean onProgressChangeShowLoading(final int progress) {
        // Always false, so goToUrlPage passes false to toggleLoading and progress updates never
        // ask for the loading indicator.
        return false;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(@NonNull String url, DeeplinkType deeplinkType) {
        return false;
    }

    @Override
    protected boolean handleUndefinedUrl(@NonNull String url, DeeplinkType deeplinkType)
    {
        // Hands the URL to an external browser. A failure is swallowed, yet the method still
        // reports the URL as handled.
        try {
            Activity activity = getActivity();
            CommonUtils.openBrowser(activity, url);
        }
        catch (Exception e)
        {

        }
        return true;
    }


    private void setStatusBarColor() {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            if (window != null) {
                // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, hence the two flag calls first.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                int color = getActivity().getResources().getColor(R.color.ecomart_header);
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button takes no layout space; does nothing when
     * the base class has no overlay button.
     */
    private void showCloseButton(boolean enable) {
        if (mOverlayCloseButton != null) {
            if (enable) {
                mOverlayCloseButton.setVisibility(View.VISIBLE);
            } else {
                mOverlayCloseButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);

        if (webView != null) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // With the non-persist flag off, the default cache mode is set explicitly; with it on,
            // whatever mode the base setup chose is kept.
            if(!HKTVmallHostConfig.ENABLE_KOC_WV_NON_PERSIST) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
        }
    }

    @Override
    protected void addNecessaryCookies(@NonNull Uri uri)
    {
        try{
            // Cookies are scoped to scheme and host only, joined by "://", so any port, path or
            // query in the page URI is dropped.
            final String ROOT = String.format("%s://%s", uri.getScheme(), uri.getHost());
            CookieManager cm = CookieManager.getInstance();
            // A fresh JWT is signed on each call. If the key or TokenUtils is unavailable, getJWT
            // returns an empty string and the cookie is sent with an empty value.
            cm.setCookie(ROOT, String.format("%s=%s", "authentication-token", getJWT()));
            cm.setCookie(ROOT, "inapp=true");
            cm.setCookie(ROOT, "hktv-platform=android");

            // Each extra entry must already be a full name=value cookie string; null means there
            // are none.
            final String[] MORE_COOKIES = getMoreCookies();
            if (MORE_COOKIES != null)
            {
                for (final String COOKIE : MORE_COOKIES)
                {
                    cm.setCookie(ROOT, COOKIE);
                }
            }

            LogUtils.d(TAG, "root:" +ROOT +" |cookies:" + cm.getCookie(ROOT));

            cm.flush();
        }catch (Exception e){

        }
    }

    @Override
    protected String getInitialUrl() {
        if (getArguments() != null) {
            // getString with a default also returns the default page when the arguments bundle
            // lacks the key.
            String url = getArguments().getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL, HKTVmallHostConfig.HKTV_KOC_PAGE);
            return url;
        } else {
            return HKTVmallHostConfig.HKTV_KOC_PAGE;
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    @Override
    protected void urlChanged(String url)
    {
        // Each navigation cancels the running countdown and starts a new five-second one with the
        // button hidden. jsHideClose is not touched here, so an earlier hide request still applies
        // to the new timer.
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }

        createCountDownTimer();
        showCloseButton(false);
        countDownTimer.start();
    }

    /**
     * Entry point used by handleKOCDeeplinkCallback. It passes the result of
     * onProgressChangeShowLoading(0), always false here, to toggleLoading and then leaves cookie
     * setup and loading to prepareCookies.
     */
    protected void goToUrlPage(@NonNull WebView webView, @NonNull Uri url) {

        if (webView == null || url == null || getActivity() == null) {
            return;
        }

        //loading dialog
        toggleLoading(webView, onProgressChangeShowLoading(0));

        prepareCookies(webView, url);
    }

    @Override
    protected void performLoadUrl(@NonNull Uri url, @NonNull WebView webView) {
        // Sends the token as a header as well as a cookie, with getHeaders signing another JWT for
        // this request.
        webView.loadUrl(url.toString(), getHeaders());
    }

    protected void requireLoginWithPendingTask(final Runnable loggedInHandler, final boolean closeLogonContainer, int loginMode)
    {
        // This local shadows the fragment field, so the listener below removes the LoginFragment,
        // not this web view fragment.
        LoginFragment fragment = new LoginFragment();
        fragment.setMode(loginMode);
        fragment.setListener(new LoginFragment.Listener()
        {
            @Override
            public void onLoggedIn()
            {

                // The login UI is dismissed before loggedInHandler runs, so a deeplink started by
                // the handler opens with the logon container already closed or popped.
                if (closeLogonContainer) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                } else {
                    FragmentUtils.removeFromBackStack( getFragmentManager(),  ContainerUtils.S_LOGON_CONTAINER, fragment, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }

                //Refresh the More Menu if topmost.
                HKTVFragment topmostFragment = FragmentUtils.findTopmostFragment( ContainerUtils.S_NINJAOVERLAY_CONTAINER);
                // The More menu in the overlay container is refreshed only when it is the topmost
                // fragment there, so it reflects the new login state.
                if (topmostFragment != null && topmostFragment instanceof MoreMenuFragment) {
                    ((MoreMenuFragment)topmostFragment).refreshFragment();
                }
                if (loggedInHandler != null) {
                    loggedInHandler.run();
                }
            }

            @Override
            public void onCancel()
            {
                // Cancelling pops the logon container's back stack and never runs loggedInHandler.
                FragmentUtils.backPressed(getFragmentManager(),  ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit()
            {

            }
        });

        FragmentUtils.transaction( getFragmentManager(),  ContainerUtils.S_LOGON_CONTAINER,  ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private Map<String, String> getHeaders() {
        // A single-entry map carrying the same signed token that addNecessaryCookies sets as a
        // cookie.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("authentication-token", getJWT());
        return headers;
    }

    private String getJWTPK() {
        // Returns Base64 text that getKey decodes as a PKCS#8 RSA private key.
        String value = JWTUtils.KOC_SIGNING_KEY;
        return value;
    }

    /**
     * Rebuilt on every call: Base64-decodes the key text, wraps it in a PKCS#8 spec and asks the
     * RSA KeyFactory for a private key. Any decoding or key-spec failure is printed and yields
     * null, which makes getJWT return an empty token.
     */
    private PrivateKey getKey(){
        final String privateKeyRAW = getJWTPK();
        PrivateKey res = null;
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec keySpecPK8 = new PKCS8EncodedKeySpec(Base64.decode(privateKeyRAW, Base64.DEFAULT));
            if(kf != null){
                res = kf.generatePrivate(keySpecPK8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Builds the JSON payload by hand and signs it. Membership is the VIP level when logged in
     * with a non-empty level, NORMAL when logged in with an empty level, and ANONYMOUS when logged
     * out. For example, muid 123, VIP GOLD and create time 42 give "muid": "123",
     * "membershipLevel": "GOLD", "userCreateAt": "42".
     */
    private String getJWT() {
        PrivateKey key =getKey();
        if(key==null){
            return "";
        }
        String ret = "";
        TokenUtils tu = TokenUtils.getInstance();

        if(tu ==null){
            return "";
        }
        String mobileNo = (tu.getOCCTokenPackage().getVerifyedMobileNo());
        String name = (tu.getOCCTokenPackage().getOCCUserName());
        // Concatenating with an empty string turns a null id into the text null rather than
        // throwing.
        String MUID = TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId() + "";
        String lang = LanguageCodeUtils.getOCCLangCode();
        String membershipLevel = NORMAL;

        if(HKTVLib.isLoggedIn()) {
            if(!TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel().isEmpty()) {
                membershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
            }
        } else {
            membershipLevel = ANONYMOUS;
        }

        // The long is written into the payload inside quotes, so the token carries it as a string,
        // not a number.
        long userCreateAt = TokenUtils.getInstance().getOCCTokenPackage().getAccountCreateTime();

        LogUtils.d(TAG, "name: " + name + " mobile: " + mobileNo + " name: " + name + " lang: " + lang);
        // the user name is quoted so that it cannot alter the JSON structure
        String payLoad = "{\"name\": " + JSONObject.quote(String.valueOf(name)) + ", \"muid\": \"" + MUID + "\", \"language\": \"" + lang + "\", \"membershipLevel\": \"" + membershipLevel + "\", \"userCreateAt\": \"" + userCreateAt + "\" }";
        LogUtils.d(TAG, "payload: " + payLoad);
        // setPayload keeps the hand-built string exactly as it is, including its key order. RS256
        // signs it with the RSA key, and compact() joins the Base64url header, payload and
        // signature with dots.
        ret = Jwts.builder().setPayload(payLoad).signWith(SignatureAlgorithm.RS256, key).setHeaderParam("typ", "JWT").compact();

        return ret;
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller()
    {
        // Methods marked @JavascriptInterface can be called from the page's JavaScript on a
        // WebView background thread, which is why each one posts its work to the UI thread before
        // touching views or fragments.
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener())
        {
            @JavascriptInterface
            public void openNativePDP(final String data) {
                KOCWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject jo = new IndiaJSONObject(data);
                            // Expects JSON with a skuId. For skuId A1, the deeplink goes to the
                            // refresh-token redirect API for path p/A1.
                            final String SKUID = jo.getString("skuId");
                            if (!StringUtils.isNullOrEmpty(SKUID)) {
                                final String REDIRECT_API = HKTVLibHostConfig.getOccRefreshTokenRedirectAPI("p/" + SKUID);

                                // The current fragment bundle's tag becomes the executor's old
                                // tag. An empty string is used when this fragment is not found in
                                // a bundle.
                                FragmentUtils.FragmentBundle fb = FragmentUtils.findFragmentBundle(KOCWebViewFragment.this);
                                String tag = null;
                                if (fb == null ) {
                                    tag = "";
                                } else {
                                    tag = fb.getTag();
                                }
                                DeeplinkParser parser = DeeplinkParser.Parse(REDIRECT_API);
                                DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser);
                                executor.setOldTag(tag);
                                executor.setAllowExternalBrowser(true).execute();

                            }
                        }catch (Exception e){
                            // Malformed JSON or a missing field is printed and ignored, so the
                            // page gets no response.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void login(final String data) {
                if (KOCWebViewFragment.this.getActivity() == null) {
                    return;
                }

                KOCWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject jo = new IndiaJSONObject(data);
                            final String REDIRECT_URL = jo.getString("redirectUrl");

                            if (!StringUtils.isNullOrEmpty(REDIRECT_URL)) {
                                // The redirectUrl arrives URL-encoded, so %2Fp%2FA1 becomes /p/A1
                                // before it is parsed as a deeplink.
                                final String URLTOREDIRECT = URLDecoder.decode(REDIRECT_URL, "utf-8");
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        DeeplinkParser parser = DeeplinkParser.Parse(URLTOREDIRECT);
                                        DeeplinkExecutor executor = DeeplinkExecutor.Create( getActivity(), parser);
                                        executor.setAllowExternalBrowser(true).execute();
                                    }
                                };
                                // The deeplink runs only after a successful login; this closes the
                                // whole logon container and uses login mode 33.
                                KOCWebViewFragment.this.requireLoginWithPendingTask(runnable, true, 33);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void hideCloseButton() {
                if (KOCWebViewFragment.this.getActivity() == null) {
                    return;
                }

                KOCWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the button, raises jsHideClose and cancels the countdown. This
                        // only happens if an overlay button exists; otherwise the call is a no-op.
                        if (mOverlayCloseButton != null) {
                            showCloseButton(false);
                            jsHideClose = true;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }
                    }
                });
            }

            @JavascriptInterface
            public void share(final String data) {
                if (KOCWebViewFragment.this.getActivity() == null) {
                    return;
                }

                KOCWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject jo = new IndiaJSONObject(data);
                            final String URL = jo.getString("url");
                            final String CONTENT = jo.getString("content");
                            // Both url and content must be non-empty. Only the URL is decoded, and
                            // the content is passed unchanged as the text to copy.
                            if (!StringUtils.isNullOrEmpty(URL) && !StringUtils.isNullOrEmpty(CONTENT)) {
                                final String URLTOSHARE = URLDecoder.decode(URL, "utf-8");
                                showShareKOCDialog(URLTOSHARE, CONTENT);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openLiveHubFullScreen(final String liveHubJson)
            {
                KOCWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both video entry points share parseVideoJsonString, and the app type
                        // chooses which JSON field is read.
                        parseVideoJsonString(liveHubJson, LiveShow.LiveShowAppType.LIVE_HUB);
                    }
                });
            }

            @JavascriptInterface
            public void openKocVodPostOnFullscreen(final String kocVodJson)
            {
                KOCWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseVideoJsonString(kocVodJson, LiveShow.LiveShowAppType.KOC_VOD);
                    }
                });
            }
        };
    }

    /**
     * A null LiveShow opens nothing. Otherwise the player is shown first, and then the
     * expand-area-hide event is broadcast.
     */
    private void openPlayerViewOnFullScreen(LiveShow liveShow)
    {

        if(liveShow != null)
        {
            openLiveShowView(liveShow);
            hideKOCWebView();
        }
    }

    /**
     * The order matters: the count observer is registered, any old live show view is removed, the
     * menu overlay is closed, and the show is stored as the selected card before the view model
     * triggers full screen. closeView and onRetryNoLiveShow later read that selected card.
     */
    private void openLiveShowView(LiveShow liveShow)
    {
        initLiveShowViewModel();

        resetLiveShowView();

        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();

        // The type is forced to LIVE_HUB whatever the parsed JSON said.
        liveShow.setLiveShowAppType(LiveShow.LiveShowAppType.LIVE_HUB);
        LiveShowEpgCardSliderModelDto liveShowObj = new LiveShowEpgCardSliderModelDto();
        liveShowObj.setLiveShowEpgModelDto(liveShow);
        ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowObj);

        mLiveShowEpgListFromViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(liveShow,LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, false));
        pingGAFullScreen(LiveShowCardSliderView.getInstance());
    }

    private void resetLiveShowView()
    {
        ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
        ContainerUtils.S_CONTENT_CONTAINER.startHideLiveShowTimer();
    }

    private void initLiveShowViewModel()
    {
        Context context = getContext();
        if(context != null && mLiveShowEpgListFromViewModel != null)
        {
            final Context finalContext = context;
            // The context is cast to LifecycleOwner, so updates stop when the host's lifecycle is
            // destroyed rather than this fragment's.
            mLiveShowEpgListFromViewModel.getViewCountMap().observe((LifecycleOwner)finalContext, new Observer<Map<String, Integer>>()
            {
                @Override
                public void onChanged(Map<String, Integer> viewCountMap)
                {
                    mViewCountMap = viewCountMap;
                    ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                    if(liveShowView != null)
                    {
                        if(liveShowView.getLiveShowType() != null)
                        {
                            // Only a live show view whose type field equals 2 receives the counts;
                            // for others, just the field is updated.
                            if(liveShowView.getLiveShowType().type == 2)
                            {
                                liveShowView.setViewCountMap(mViewCountMap);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLiveShowViewClose()
    {
        // The view is closed first. The menu bar is then reopened only if it was open before full
        // screen, and the flag is cleared so a later close does not reopen it.
        closeView();
        if(mMenuBarOpenedBeforeLiveShowGoFullScreen)
        {
            mMenuBarOpenedBeforeLiveShowGoFullScreen = false;
            ContainerUtils.S_MENUBAR_CONTAINER.open();
        }
    }

    @Override
    public void onLiveShowViewBackPressed(ILiveShowView iLiveShowView) {

    }

    /**
     * The analytics ping must read the selected card before it is set to null; otherwise the label
     * would fall back to NA.
     */
    private void closeView()
    {
        closeMainLiveShow();
        LiveShowEpgCardSliderModelDto cardSliderObj = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDtoForPing();
        pingGACloseLiveShow(cardSliderObj);
        ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(null);
        mLiveShowEpgListFromViewModel.setLiveShowViewExists(false);
    }

    private void pingGACloseLiveShow(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto)
    {
        GTMUtils.gaEventBuilder("live_show_card_slider_close")
                .setCategoryId(GAUtils.getCurrentScreenName())
                .setLabelId(getGaLabelId(liveShowEpgCardSliderModelDto))
                .ping(LiveShowCardSliderView.getInstance());
    }

    private void closeMainLiveShow()
    {
        ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
        if(liveShowView != null)
        {
            liveShowView.removeLiveShowViewContainer();
        }
        // The hide timer is started even when no live show view exists.
        ContainerUtils.S_CONTENT_CONTAINER.startHideLiveShowTimer();
    }


    @Override
    public void onLiveShowPlay(ILiveShowView iLiveShowView, int position, boolean fromUser)
    {
    }

    private void pingEELiveClick(LiveShowEpgCardSliderModelDto cardSliderModelDto, int position)
    {
        // The category is the current screen name joined by an underscore to
        // live_show_card_slider. Empty stream URL and host name are replaced by NA and mabs_false.
        String category = StringUtils.join("_", GAUtils.getCurrentScreenName(), "live_show_card_slider");

        if(cardSliderModelDto != null)
        {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, category)
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(cardSliderModelDto.getLiveShowEpgModelDto().getStreamingUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(cardSliderModelDto.getLiveShowEpgModelDto().getHostName(), "mabs_false"),
                            StringUtils.getFirstNonEmptyString(String.valueOf(position)))
                    .ping(getContext());
        }
    }

    /**
     * Joins show id, name, category and host with a vertical bar, replacing empty parts with NA.
     * For example, S1, empty, Food and H1 give S1|NA|Food|H1. A null card gives NA. Values of 100
     * characters or more are cut to their first 99.
     */
    private String getGaLabelId(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto)
    {
        final String FIELD_SEPARATOR = "|";
        final String NOT_AVAILABLE = "NA";
        final String labelId;
        String value = NOT_AVAILABLE;

        if(liveShowEpgCardSliderModelDto != null && liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto() != null) {
            value =
                    StringUtils.getFirstNonEmptyString(liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto().getShowId(), NOT_AVAILABLE) + FIELD_SEPARATOR
                    + StringUtils.getFirstNonEmptyString(liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto().getShowName(), NOT_AVAILABLE) + FIELD_SEPARATOR
                    + StringUtils.getFirstNonEmptyString(liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto().getCategory(), NOT_AVAILABLE) + FIELD_SEPARATOR
                    + StringUtils.getFirstNonEmptyString(liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto().getHostName(), NOT_AVAILABLE);
        }
        if(value.length() >= 100)
        {
            labelId = value.substring(0, 99);
        }
        else
        {
            labelId = value;
        }
        return labelId;
    }

    private void pingGAFullScreen(Context context) {
        // The full-screen event always uses the label NA, unlike the close event, which describes
        // the show.
        GTMUtils.gaEventBuilder("live_show_card_slider_full_screen")
                .setCategoryId(GAUtils.getCurrentScreenName())
                .setLabelId("NA")
                .ping(context);
    }

    @Override
    public boolean onBackPress()
    {
        return super.onBackPress();
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(@Nullable DeeplinkType deeplinkType, @Nullable String value)
    {

        // Returns true for every type except KOC, including a null type.
        return deeplinkType != DeeplinkType.KOC;
    }

    @Override
    public void onRetryNoLiveShow()
    {
        // Replays the stored selected show in the existing live show view as a card-slider type;
        // it does nothing if the view, the card or its show is missing.
        ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
        LiveShowEpgCardSliderModelDto cardSliderObj = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto();
        if(liveShowView != null && cardSliderObj != null && cardSliderObj.getLiveShowEpgModelDto() != null)
        {
            liveShowView.playVideo(cardSliderObj.getLiveShowEpgModelDto(), new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER));
        }

    }

    /**
     * Any type other than KOC_VOD is handled as a live hub: the liveHub string field is read and
     * mapped by Gson into a LiveShow. For KOC_VOD, kocVodInfo is mapped into a VideoDeeplinkModel.
     * Every failure path, including JSON or Gson exceptions, shows the same deeplink error popup.
     */
    private void parseVideoJsonString(final String videoJson, LiveShow.LiveShowAppType liveShowAppType)
    {
        try {
            IndiaJSONObject kocVideoJSONObj = new IndiaJSONObject(videoJson);

            //for live hub
            if(liveShowAppType != LiveShow.LiveShowAppType.KOC_VOD)
            {
                String liveHubStr = kocVideoJSONObj.getString("liveHub");

                if(!StringUtils.isNullOrEmpty(liveHubStr)){
                    Gson gson = GsonUtils.get();
                    LiveShow liveShow = gson.fromJson(liveHubStr, LiveShow.class);
                    openPlayerViewOnFullScreen(liveShow);
                }
                else{
                    popupDeeplinkErrorAlert();
                }
            }
            else //for koc video
            {
                String videoJasonStr = kocVideoJSONObj.getString("kocVodInfo");
                if(!StringUtils.isNullOrEmpty(videoJasonStr))
                {
                    Gson gson = GsonUtils.get();
                    VideoDeeplinkModel videoObj = gson.fromJson(videoJasonStr, VideoDeeplinkModel.class);
                    if(videoObj != null)
                    {
                        String deeplickId = videoObj.getDeeplinkId();
                        String zone = videoObj.getZone();
                        // The literal text null is rejected along with an empty id, because JSON
                        // serialisers can produce that string for a missing value.
                        if(StringUtils.isNullOrEmpty(deeplickId) || deeplickId.equals("null"))
                        {
                            popupDeeplinkErrorAlert();
                        }
                        else
                        {
                            String openPPUrl = HKTVLibHostConfig.getLiveShowDeepLinkUrl(deeplickId, liveShowAppType, zone);
                            // Only whether the built URL is empty is checked here. The view model
                            // then receives a new model holding just the id and zone.
                            if(StringUtils.isNullOrEmpty(openPPUrl))
                            {
                                popupDeeplinkErrorAlert();
                            }
                            else
                            {
                                VideoDeeplinkModel model = new VideoDeeplinkModel();
                                model.setDeeplinkId(deeplickId);
                                model.setZone(zone);
                                if(mLiveShowEpgListFromViewModel != null)
                                {
                                    mLiveShowEpgListFromViewModel.setVideoDeeplinkModel(model);
                                    mLiveShowEpgListFromViewModel.checkPostUuIdForKocVod( model.getDeeplinkId(), model.getZone());
                                }
                            }
                        }
                    }
                    else {
                        popupDeeplinkErrorAlert();
                    }
                }
                else{
                    popupDeeplinkErrorAlert();
                }

            }

        } catch (Exception e){
            LogUtils.e(TAG, "parseVideoJsonString exception: "+ e.getMessage());
            popupDeeplinkErrorAlert();
        }
    }

    public void onShareLiveShow(String videoDeepLinkID)
    {
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.shareLiveShow(videoDeepLinkID);
        // Uses the fragment manager of LiveShowCardSliderView.getInstance() rather than this
        // fragment's own.
        FragmentUtils.transaction(LiveShowCardSliderView.getInstance().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,shareFragment,true,true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void popupDeeplinkErrorAlert()
    {
        // A one-button message whose close handler hides the HUD again.
        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MessageHUD.hide();
            }
        });
    }

    /**
     * Does nothing when detached from an activity; otherwise it pushes a share sheet holding the
     * decoded URL and copy text into the menu overlay container.
     */
    protected void showShareKOCDialog(String url, String copyString)
    {
        Activity activity = getActivity();
        if(activity == null)
        {
            return;
        }

        ShareFragment shareFragment = new ShareFragment();
        shareFragment.shareKOC(url,copyString);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,shareFragment,true,true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void hideKOCWebView()
    {
        // The broadcast is sent only when the content container currently has a menu bar.
        ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
        if(contentMenuBar2018 != null)
        {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_ZONE_EXPAND_AREA_HIDE);
        }
    }

    @Override
    public void onLiveShowRequestLogin()
    {
        // Mode 0 login. Success only closes the logon container, and no pending action is resumed.
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(0);
        loginFragment.setListener(new LoginFragment.Listener()
        {
            @Override
            public void onLoggedIn()
            {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onCancel()
            {
                FragmentUtils.backPressed(LiveShowCardSliderView.getInstance().getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit()
            {

            }
        });

        FragmentUtils.transaction(LiveShowCardSliderView.getInstance().getFragmentManager(),  ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onLiveShowVisibleViewSizeChanged(int width, int height)
    {
    }

    @Override
    public void onLiveShowBannerClick(Banner banner)
    {
        String clickThroughUrl = banner.getClickThroughUrl();
        DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
        // External browser fallback is allowed, so links the app cannot route may leave the app.
        DeeplinkExecutor executor = DeeplinkExecutor.Create(LiveShowCardSliderView.getInstance(), parser);
        executor.setAllowExternalBrowser(true);
        executor.execute();
    }

    @Override
    public void onLiveShowProductClick(OCCProduct product)
    {
        // The menu bar is opened before the product page is shown.
        ContainerUtils.S_MENUBAR_CONTAINER.open();
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    @Override
    public void onCopyLiveShowPromoCodeClick(String promoCode)
    {
        ClipboardManager clipboard = (ClipboardManager) LiveShowCardSliderView.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The promo code serves as both the clip label and its text.
        ClipData clip = ClipData.newPlainText(promoCode, promoCode);
        clipboard.setPrimaryClip(clip);
        Snackbar.make(ContainerUtils.S_CONTENT_CONTAINER, R.string.live_show_copied_promo_code, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onLiveShowLayoutModeChanged(int mode)
    {
        // On entering full screen, the menu bar state and the current status bar colour are saved,
        // and then the bar turns black. On leaving, the menu bar is reopened once if needed. The
        // colour is restored only when the previous mode was full screen, so switching between two
        // non-full-screen modes leaves it alone.
        if(mode == ILiveShowView.LAYOUT_MODE_FULL_SCREEN)
        {
            mMenuBarOpenedBeforeLiveShowGoFullScreen = ContainerUtils.S_MENUBAR_CONTAINER.isOpened();
            ContainerUtils.S_MENUBAR_CONTAINER.close();
            Window window = LiveShowCardSliderView.getInstance().getWindow();
            if(window != null)
            {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                mHomeOverlayStoragedColor = window.getStatusBarColor();
                window.setStatusBarColor(ContextCompat.getColor(LiveShowCardSliderView.getInstance(), R.color.black));
            }
        }
        else
        {
            if(mMenuBarOpenedBeforeLiveShowGoFullScreen)
            {
                mMenuBarOpenedBeforeLiveShowGoFullScreen = false;
                ContainerUtils.S_MENUBAR_CONTAINER.open();
            }

            if(mLastLiveShowLayoutMode == ILiveShowView.LAYOUT_MODE_FULL_SCREEN)
            {
                Window window = LiveShowCardSliderView.getInstance().getWindow();
                if(window != null)
                {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(mHomeOverlayStoragedColor);
                }
            }
        }
        // Updated last so that the check above compares against the mode before this call.
        mLastLiveShowLayoutMode = mode;
    }

    @Override
    public boolean showErrorDialog()
    {
        // Returns true in every branch; the only visible effect is the debug line showing the
        // current WebView URL.
        if (HKTVLibConfig.isDebug)
        {
            if( !StringUtils.isNullOrEmpty(mWebView.getUrl()))
            {
                tvDebugMsg.setText(mWebView.getUrl());
                tvDebugMsg.setVisibility(View.VISIBLE);
            }
            else
            {
                tvDebugMsg.setVisibility(View.GONE);
            }
        }
        else
        {
            tvDebugMsg.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Does nothing until the WebView exists. Otherwise it resets the status bar colour and reloads
     * the page through goToUrlPage, so new cookies with a freshly signed token are prepared first.
     */
    public void handleKOCDeeplinkCallback(String url)
    {
        if (mWebView != null) {
            setStatusBarColor();
            Uri parseKoc = constructURL(url, false);
            goToUrlPage(mWebView, parseKoc);
        }
    }
}
