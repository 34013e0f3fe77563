/*
 * Hosts a chatbot page in a web view and bridges it to native login and user data. The page calls
 * the JavaScript bridge methods getUserInfo, setInappCloseBtn and login on the web view's bridge
 * thread. Each method moves to the UI thread, updates cookies or native views, and answers by
 * loading a javascript: URL built from JS_WEB_RECEIVE_MESSAGE through sendResponseToWebview.
 * Cookies are written for the scheme and host of the page currently shown, so they only apply once
 * a page has loaded. Deeplinks other than the chatbot's own close this fragment before they are
 * opened, and undefined links are either loaded here or sent to the system browser.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.dto.chatbot.ChatbotUserInfoModelDto;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.more.MoreMenuFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.SolnobexChatbotUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class SolnobexChatbotWebViewFragment extends HKTVBaseWebViewFragment {
    private static final String TAG = "SolnobexChatbotWebViewFragment";

    /**
     * Two %s slots take the page's callback name and the payload. Both are inserted unescaped
     * between single quotes, so a payload must not contain a single quote; JSON that uses double
     * quotes fits.
     */
    public String JS_WEB_RECEIVE_MESSAGE ="javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    /**
     * Callback name the page listens on for the user-info reply.
     */
    private static final String getUserInfoSubscriptionKey = "receiveUserInfo";

    /**
     * Status values placed in the user-info reply; "fail" is sent only when encoding the name
     * throws.
     */
    private static final String sendMessageToWebSuccess = "success";
    private static final String sendMessageToWebFail = "fail";

    /**
     * Cookie name under which getMoreCookies passes the JSON string from SolnobexChatbotUtils.
     */
    private static final String cookiesJSONName = "chatbotImportantConfig";

    /**
     * Set to this in onCreateDelayed.
     */
    private SolnobexChatbotWebViewFragment fragment;

    private TextView tvDebugMsg;
    private RelativeLayout rlRoot;

    /**
     * Wraps the encoded name and status in a ChatbotUserInfoModelDto, serialises it with Gson and
     * sends it to the receiveUserInfo callback.
     */
    private void sendResponseForUserInfo(String userInfo,String status){
        ChatbotUserInfoModelDto chatbotUserInfoModelDto = new ChatbotUserInfoModelDto(userInfo,status);
        sendResponseToWebview(getUserInfoSubscriptionKey,GsonUtils.get().toJson(chatbotUserInfoModelDto));
    }

    /**
     * Reads the first name from the current OCC token package. With no package the name stays
     * empty and is still sent as success.
     */
    private void sendUserInfoToWeb(){
        TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        String userName = "";

        if (tokenPackage != null){
            userName = tokenPackage.getOCCUserFirstName();
        }

        try {
            // URL-encoding turns "Ann Lee" into "Ann+Lee" and escapes non-ASCII characters and
            // quotes as %XX, so the page must decode it. A quote in the name therefore cannot end
            // the single-quoted JavaScript argument.
            String encodedUserName = URLEncoder.encode(userName, "UTF-8");
            sendResponseForUserInfo(encodedUserName,sendMessageToWebSuccess);
        } catch (Exception e) {
            // A null first name makes encode throw, and the page then gets an empty name with the
            // fail status.
            sendResponseForUserInfo("",sendMessageToWebFail);
        }
    }

    /**
     * Forces a white status bar. Translucency must be cleared and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or the window does not draw the colour. Called on
     * resume and before each deeplink callback load.
     */
    private void setStatusBarColor() {
        if (getActivity() != null) {
            Window w = getActivity().getWindow();
            //draw a white status bar
            if (w != null) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                int statusBarColor = getActivity().getResources().getColor(R.color.white, null);
                w.setStatusBarColor(statusBarColor);
            }
        }
    }

    //region - Chabot cookie

    private void updateCookieIsAnonymous(){
        // Writes "_is-anonymous" as the string "true" when no user is logged in, and "false"
        // otherwise.
        boolean isAnoymous = !HKTVLib.isLoggedIn();
        updateCookies("_is-anonymous",isAnoymous ? "true":"false");
    }

    /**
     * Stores the OCC token in "_occ-token" only when isSuccess is true and a token package exists.
     * It then always answers the named callback with a body such as {"success": true}, even when
     * no cookie was written.
     */
    private void updateCookieOCCToken(String callbackName,boolean isSuccess){
        if (isSuccess && TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            String eckoToken = TokenUtils.getInstance().getOCCTokenPackage().getOCCToken();
            updateCookies("_occ-token",eckoToken);
        }

        sendResponseToWebview(callbackName,String.format("{\"success\": %s}",isSuccess));
    }

    /**
     * update cookies for host site
     */
    private void updateCookies(String key, String value) {
        if (mWebView == null) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        Uri currentUri = Uri.parse(mWebView.getUrl());
        if (currentUri == null || cookieManager == null || CookieSyncManager.getInstance() == null) {
            return;

        }

        cookieManager.setCookie(String.format("%s://%s", currentUri.getScheme(), currentUri.getHost()), String.format("%s=%s", key, value));
        // Flushes the cookie store right after the write.
        CookieSyncManager.getInstance().sync();
    }
    //endregion

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.SolnobexChatbot
        };
    }


    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type,String originalUrl) {

        // Returns false only for the chatbot type and true for every other type, undefined ones
        // included.
        return DeeplinkType.SolnobexChatbot!= type;
    }

    /**
     * Add additional cookies
     */
    @Override
    public String[] getMoreCookies() {
        // One extra cookie, "chatbotImportantConfig=<JSON string>", with the JSON inserted as is.
        String[] ret = new String[1];
        int i = 0;
        ret[i++] = String.format("%s=%s", cookiesJSONName, SolnobexChatbotUtils.getSolnobexChatbotImportantCookiesJSONString(getActivity()));
        return ret;
    }

    @Override
    protected void deeplinkPreAction(DeeplinkType type) {
        super.deeplinkPreAction(type);
        // Closes the chatbot after the base pre-action, so any deeplink the page triggers also
        // dismisses this screen.
        performClose();
    }

    /**
     * Reloads the web view with the URL built from the given deeplink and restores the white
     * status bar first. Does nothing once the web view is gone.
     */
    public void handleDeeplinkCallback(String deepLink) {
        if(mWebView != null) {
            setStatusBarColor();
            Uri targetUri = constructURL(deepLink, false);

            goToUrlPage(mWebView, targetUri);
        }

    }

    @Override
    public boolean onBackPress() {
        return super.onBackPress();
    }


    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    protected String getInitialUrl() {
        // Stays empty when there are no arguments or no ARGS_INITIAL_URL was given.
        String initialUrl = "";
        if(getArguments() != null) {
            initialUrl = getArguments().getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL, "");
        }
        return initialUrl;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_solnobex_chatbot;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Keeps a self reference and lets the overlay close button act on this fragment.
        fragment = this;
        if (mOverlayCloseButton != null) {
            mOverlayCloseButton.setFragment(this);
        }
    }

    //region - webview setting
    @Override
    protected void goToUrlPage(WebView view, Uri targetUri) {
        super.goToUrlPage(view, targetUri);
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);
        if(webView != null)
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected boolean onProgressChangeShowLoading(int newProgress) {
        //hide default loading
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor();
        if(mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after super.onCreateView so this value replaces whatever the base setup chose: the
        // chatbot page shows no back button.
        mShowBackBtn = false;
        tvDebugMsg = view.findViewById(R.id.tvDebugMsg);
        rlRoot = view.findViewById(R.id.rlRoot);
        return view;
    }

    @Override
    public boolean showErrorDialog() {
        // Instead of a dialog, debug builds show the current page URL in tvDebugMsg and release
        // builds keep it hidden. Returning true reports the error as handled.
        if (HKTVLibConfig.isDebug) {
            if(!StringUtils.isNullOrEmpty(mWebView.getUrl())){
                tvDebugMsg.setText(mWebView.getUrl());
                tvDebugMsg.setVisibility(View.VISIBLE);
            }else{
                tvDebugMsg.setVisibility(View.GONE);
            }
        } else {
            tvDebugMsg.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Consume clicks on the root view
        if(rlRoot != null) {
            // An empty listener makes the root view clickable, so taps on blank areas stop here
            // rather than reaching views behind the fragment.
            rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Do nothing
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes cookies written during the session whenever the fragment pauses.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mWebView != null) {
            // Stops any page load still in progress while the fragment is not visible.
            mWebView.stopLoading();
        }
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String targetUrl, DeeplinkType deeplinkType) {
        if(mWebView != null) {
            // URLs routed here are loaded inside this same web view, and true marks them as
            // handled.
            mWebView.loadUrl(targetUrl);
        }
        return true;
    }

    @Override
    protected boolean handleUndefinedUrl(String targetUrl, DeeplinkType deeplinkType) {

        try {
            // Other undefined URLs open in the external browser. A failure is only logged, and the
            // URL counts as handled either way.
            CommonUtils.openBrowser(getActivity(), targetUrl);
        } catch (Exception e) {
            LogUtils.e(TAG, "Error handle undefined url: " + e.toString());
        }
        return true;
    }

    //endregion

    public void sendResponseToWebview(String callbackname, String message){
        // Loading a javascript: URL runs InappCommunicationManager.receiveMessage on the page. For
        // example, callback "receiveLogin" with message {"success": true} runs
        // receiveMessage('receiveLogin','{"success": true}'). WebView calls belong on the UI
        // thread, so the bridge methods post to it first.
        if (mWebView != null && JS_WEB_RECEIVE_MESSAGE != null){
            mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE,callbackname,message));
            LogUtils.d(TAG, "send to js message: "+ callbackname+ " | "+message);
        }
    }


    /**
     * Pushes a LoginFragment into the logon container. Cancel pops it, and exit does nothing.
     * After a successful login, either the whole container closes or only this login fragment is
     * removed, depending on shouldCloseAfterLogin. A MoreMenuFragment on top of
     * S_NINJAOVERLAY_CONTAINER is refreshed, and only then does pendingTask run, so the task sees
     * the logged-in state.
     */
    protected void requireLoginWithPendingTask(Runnable pendingTask, boolean shouldCloseAfterLogin, int loginSourceForAnalytics) {

        LoginFragment logonFragment = new LoginFragment();
        logonFragment.setMode(loginSourceForAnalytics);
        logonFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onLoggedIn() {
                if (shouldCloseAfterLogin) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                } else {
                    FragmentUtils.removeFromBackStack(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, logonFragment, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
                HKTVFragment nOFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
                if (nOFragment != null && nOFragment instanceof MoreMenuFragment) {
                    ((MoreMenuFragment) nOFragment).refreshFragment();
                }
                pendingTask.run();
            }
        });
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, logonFragment,
                                  true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }


    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        // Extends the base bridge with the chatbot's calls. They arrive off the UI thread, so each
        // one posts its work to the UI thread before touching views or the web view.
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {

            @JavascriptInterface
            public void getUserInfo() {
                // Returns nothing to the page; the answer arrives later on the receiveUserInfo
                // callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendUserInfoToWeb();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void setInappCloseBtn(String jsonParams){
                if (getActivity() == null) {
                    return;
                }

                try {
                    // Parses {"show": true|false} on the bridge thread into mShowCloseBtn, which
                    // the posted task then reads. On any parse exception the catch below leaves
                    // the button as it was.
                    IndiaJSONObject base = new IndiaJSONObject(jsonParams);
                    mShowCloseBtn = base.getBoolean("show");

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mShowCloseBtn){
                                    mOverlayCloseButton.setVisibility(View.VISIBLE);
                                }else{
                                    mOverlayCloseButton.setVisibility(View.GONE);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @JavascriptInterface
            public void login(String jsonParams){
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // When a user is already logged in, both cookies are refreshed and
                            // receiveLogin is answered at once; redirectUrl is ignored.
                            if (HKTVLib.isLoggedIn()) {
                                updateCookieIsAnonymous();
                                updateCookieOCCToken("receiveLogin",true);
                            } else {
                                // Otherwise redirectUrl is read from the JSON and URL-decoded. An
                                // empty value shows no login screen and sends no reply.
                                String redirectStr = new IndiaJSONObject(jsonParams).getString("redirectUrl");
                                if (!StringUtils.isNullOrEmpty(redirectStr)) {
                                    String redirectUrl = URLDecoder.decode(redirectStr, "utf-8");

                                    // After login, cookies are refreshed, receiveLogin is answered
                                    // with success, and the decoded redirect URL runs as a
                                    // deeplink that may open the external browser. The login
                                    // container closes afterwards because shouldCloseAfterLogin is
                                    // true.
                                    requireLoginWithPendingTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateCookieIsAnonymous();
                                            updateCookieOCCToken("receiveLogin",true);
                                            DeeplinkParser deeplinkParser = DeeplinkParser.Parse(redirectUrl);
                                            DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();
                                        }
                                    }, true, 40);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        };
    }

}
