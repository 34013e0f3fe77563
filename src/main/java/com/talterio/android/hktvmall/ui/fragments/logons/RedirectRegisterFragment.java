/*
 * Shows a registration chooser inside the logon overlay container, with a close button, a Facebook
 * button and a submit button whose phone or email label depends on whether an SMS web view URL is
 * configured. Submitting pushes a registration web view. The Facebook path either refreshes a
 * stored token or starts the SDK login, whose result reaches the callback manager created in
 * onCreateDelayed through onActivityResult. The token is then exchanged with the backend through
 * TokenUtils.loginSns, whose result or error code decides whether to stop, open account info, or
 * push a registration web view carrying SNS cookies. Each pushed URL gets the deeplink query from
 * the fragment arguments appended.
 */
package com.talterio.android.hktvmall.ui.fragments.logons;

import org.apache.http.NameValuePair;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.utils.appbase.SnsLoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.UserInfoHelper;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;

/**
 * Hosts set the login and register listeners through the setters at the bottom. Calls into them
 * check for null, while submitClick hands them on to the pushed web view as they are.
 */
public class RedirectRegisterFragment extends HKTVInternetFragment {

    static private final String TAG = "RedirectRegisterFragment";

    /**
     * Built once from host config and passed to every LoginManager.logIn call in this class.
     */
    static private final List<String> FB_REQUEST_PERMISSIONS = Arrays.asList(HKTVmallHostConfig.FB_REQUEST_PERMISSIONS);

    /**
     * Stays null until onCreateDelayed runs, so onActivityResult forwards nothing before then.
     */
    private CallbackManager mFbCallbackManager;

    View mSubmitBtn;
    View mFbLoginBtn;

    TextView mFbLoginTextView;
    TextView mBtnSubmitCellphone;
    TextView mBtnSubmitEmail;

    private LoginFragment.Listener mLoginListener;
    private LoginFragment.RegisterListener mRegisterListener;

    OverlayCloseButton mOverlayCloseButton;

    private static final int REQ_CODE_GET_SMS = 200;

    /**
     * Request code for the account-info web view opened after an SC003 login result.
     */
    private static final int REQ_CODE_SETTING_PERMISSIONS = 201;

    /**
     * Argument key under which the host passes a query string; its pairs are appended to every web
     * view URL this fragment opens.
     */
    public static String BUNDLE_DEEPLINK_URL_PARA = "BUNDLE_DEEPLINK_URL_PARA";
    /**
     * Null when there are no arguments or the key is absent; addDeeplinkPara passes it to
     * UrlUtils.splitQuery unchanged.
     */
    public String deeplinkPara;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedViewState) {
        View layoutView = inflater.inflate(R.layout.fragment_redirect_register, parent, false);
        // Must run before the visibility lines below, which use the view fields it assigns.
        initViews(layoutView);

        Bundle arguments = getArguments();
        if (arguments != null) {
            deeplinkPara = arguments.getString(BUNDLE_DEEPLINK_URL_PARA);
        }

        // True when WEBVIEW_SMS_LOGIN is non-empty. For example, an empty value hides the
        // cellphone label, shows the email label and uses the plain Facebook text. submitClick
        // picks its URL from SNS_FB_LOGIN, not from this flag.
        showSms = !HKTVmallHostConfig.WEBVIEW_SMS_LOGIN.isEmpty();
        mBtnSubmitCellphone.setVisibility(showSms ? View.VISIBLE : View.GONE);
        mBtnSubmitEmail.setVisibility(showSms ? View.GONE : View.VISIBLE);
        mFbLoginTextView.setText(showSms ? R.string.redirect_register_facebook_register_sms : R.string.redirect_register_facebook_register);

        // Sent each time the view is created, so returning to this fragment pings the screen
        // again.
        GTMUtils.screenViewEventBuilder("registration").ping(getActivity());

        return layoutView;
    }

    /**
     * Assigned in onCreateView and read only there.
     */
    private boolean showSms;

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // The Facebook callback is registered here, after the superclass setup, not in
        // onCreateView.
        setupFacebookLogin();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the SDK login result to the callback registered in setupFacebookLogin, which then
        // calls loginWithSnsAccessToken.
        if (mFbCallbackManager != null) {
            mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The listener hears onCancel before the container closes, and the escape event is sent after
     * the close.
     */
    void closeOverlay() {
        if (mLoginListener != null) {
            mLoginListener.onCancel();
        }
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(RedirectRegisterFragment.this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        } else {
            closeSelf();
        }

        GTMUtils.gaEventBuilder("escape")
                .setCategoryId("registration")
                .setLabelId("phone")
                .ping(getActivity());
    }

    /**
     * Closes the whole container holding this fragment and does nothing when no container is
     * found. Nested listeners call it so that an outcome in a pushed fragment dismisses the
     * overlay.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(RedirectRegisterFragment.this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    /**
     * Appends the deeplink query, pushes the web view into the logon container with a
     * slide-from-right animation, then calls onExit on the login listener. Extra cookies are
     * name=value strings such as inappfeature.showFacebook=true.
     */
    private void startWebView(int requestCode, String webViewUrl, String title, String gaScreenName, String... extraCookies) {
        webViewUrl = addDeeplinkPara(webViewUrl);

        UniversalWebViewFragment fragment = new UniversalWebViewFragment(requestCode,
                webViewUrl,
                title,
                gaScreenName);
        fragment.setMoreCookies(extraCookies);

        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        if (mLoginListener != null) {
            mLoginListener.onExit();
        }
    }

    /**
     * Follows the same steps as the overload above; loginWithSnsAccessToken calls it with the
     * resolved new web view URL.
     */
    private void startWebView(boolean closeOverlay, int requestCode, String webViewUrl, String title, String gaScreenName, String... extraCookies) {
        webViewUrl = addDeeplinkPara(webViewUrl);

        UniversalWebViewFragment fragment = new UniversalWebViewFragment(requestCode,
                webViewUrl,
                title,
                gaScreenName);
        fragment.setMoreCookies(extraCookies);

        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        if (mLoginListener != null) {
            mLoginListener.onExit();
        }
    }

    /**
     * splitQuery turns the stored deeplink query into a map, ParamUtils turns the map into
     * NameValuePair entries, and EncodeUtils combines those with the given URL.
     */
    public String addDeeplinkPara(String url) {
        Map<String, String> paras = UrlUtils.splitQuery(deeplinkPara);
        List<NameValuePair> realParas = ParamUtils.convertFromMap(paras);

        url = EncodeUtils.convertToQueryString(url, realParas);

        return url;
    }

    /**
     * Returns early when detached, because every later step needs the activity.
     */
    void fbLoginClick() {
        if(getActivity() == null){
            return;
        }
        FaceBookUtils.switchToShareId();
        // Refresh a stored access token instead of starting a new login
        AccessToken token = AccessToken.getCurrentAccessToken();
        // An expired or absent token skips the refresh and starts a fresh interactive login. A
        // refreshed token goes straight to the backend, while a null refresh result or a failure
        // falls back to the interactive login.
        if (token != null && !token.isExpired()) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback(){
                @Override
                public void OnTokenRefreshed(AccessToken refreshedToken) {
                    if(refreshedToken != null){
                        loginWithSnsAccessToken("facebook",refreshedToken.getToken());
                    }else {
                        LoginManager.getInstance().logIn(RedirectRegisterFragment.this, FB_REQUEST_PERMISSIONS);
                    }
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    LoginManager.getInstance().logIn(RedirectRegisterFragment.this, FB_REQUEST_PERMISSIONS);
                }
            });
        }else {
            LoginManager.getInstance().logIn(RedirectRegisterFragment.this, FB_REQUEST_PERMISSIONS);
        }


        // These pings run at once, whatever the login outcome, because the refresh and the login
        // finish asynchronously.
        GTMUtils.pingScreenName(getActivity(), GAUtils.kScreenName_AppPrefix + "/click/facebook/register");

        GTMUtils.gaEventBuilder("register")
                .setCategoryId("registration")
                .setLabelId("facebook")
                .ping(getActivity());
    }

    /**
     * Called when the backend login fails. After OK is tapped it hides the message and pushes a
     * LoginFragment, without animation, whose cancel, exit and login all close the overlay. Only
     * login is also reported to mLoginListener.
     */
    private void goBackToLoginPage() {
        MessageHUD.show(
                getActivity(),
                getSafeString(R.string.logon_register_successful),
                getSafeString(R.string._common_button_ok),
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();

                        // overlay goes to login page
                        LoginFragment fragment = new LoginFragment();
                        fragment.setMode(0);
                        fragment.setListener(new LoginFragment.Listener() {
                            @Override
                            public void onCancel() {
                                closeSelf();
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

                                closeSelf();
                            }
                        });

                        FragmentUtils.transaction(getFragmentManager(),
                                ContainerUtils.S_LOGON_CONTAINER,
                                ContainerUtils.S_LOGON_CONTAINER_RESID,
                                fragment,
                                true,
                                true);
                    }
                }
        );
    }

    /**
     * The null guard covers a failed inflate. Each looked-up view must exist in the layout, since
     * the click bindings use the results directly.
     */
    private void initViews(View layoutView) {
        if (layoutView == null) {
            return;
        }

        mOverlayCloseButton = layoutView.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setOnClickListener(v -> closeOverlay());

        mFbLoginBtn = layoutView.findViewById(R.id.llFbLogin);
        mFbLoginBtn.setOnClickListener(v -> fbLoginClick());

        mSubmitBtn = layoutView.findViewById(R.id.btnSubmit);
        mSubmitBtn.setOnClickListener(v -> submitClick());

        mFbLoginTextView = layoutView.findViewById(R.id.llFbLoginTextView);
        mBtnSubmitCellphone = layoutView.findViewById(R.id.btnSubmitCellphone);
        mBtnSubmitEmail = layoutView.findViewById(R.id.btnSubmitEmail);
    }



    /**
     * A null or empty token returns before the progress HUD shows. Every callback below hides the
     * HUD first.
     */
    private void loginWithSnsAccessToken(final String platform,final String accessToken){
        if(StringUtils.isNullOrEmpty(accessToken)){
            return;
        }
        ProgressHUD.show(RedirectRegisterFragment.this.getActivity(), "", true, false, null);
        TokenUtils.getInstance().loginSns(platform, accessToken, false, new SnsLoginListener() {

            @Override
            public void onSuccess() {
                // A success without a code is handled as SC001, which needs nothing beyond the
                // shared success steps.
                this.onSuccess("SC001");
            }

            @Override
            public void onSuccess(String resultCode) {
                ProgressHUD.hide();
                // The token is stored and the host hears onLoggedIn before the code is checked, so
                // even for SC003 the login is reported before the account web view is pushed.
                UserInfoHelper.setPlatformToken(platform,accessToken);
                if(mLoginListener != null){
                    mLoginListener.onLoggedIn();
                }
                // Only SC003 does more. Any other code ends after the shared steps above.
                switch (resultCode){
                    case "SC001":
                        break;
                    case "SC003":
                        // A null config value skips the account web view, although the login
                        // already succeeded.
                        if (HKTVmallHostConfig.WEBVIEW_ACCOUNT_INFO != null) {
                            String url = HKTVLibHostConfig.getNewWebViewUrl(HKTVmallHostConfig.WEBVIEW_ACCOUNT_INFO);
                            // The branch depends on whether the host resolves a newer web view
                            // URL. The first call passes the resolved URL, the second the raw
                            // config value, and startWebView appends the deeplink query.
                            if(url != null && !url.isEmpty()){
                                startWebView(true, REQ_CODE_SETTING_PERMISSIONS, url,
                                        getSafeString(R.string.more_menu_list_changePw),
                                        GAUtils.kScreenName_AccInfo, "inappfeature.showFacebook=true");
                            }else {
                                startWebView(REQ_CODE_SETTING_PERMISSIONS, HKTVmallHostConfig.WEBVIEW_ACCOUNT_INFO,
                                        getSafeString(R.string.more_menu_list_changePw),
                                        GAUtils.kScreenName_AccInfo, "inappfeature.showFacebook=true");
                            }
                        }
                        break;
                }
            }

            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();
                // Clears the platform session in TokenUtils without showing any message.
                TokenUtils.getInstance().logoutPlatform(platform);
            }

            @Override
            public void onFail(LoginFailReason loginFailReason) {
                ProgressHUD.hide();
                // Shows the message and the path back to login, then clears the platform session.
                goBackToLoginPage();
                TokenUtils.getInstance().logoutPlatform(platform);
            }

            @Override
            public void onSnsError(String errorCode, String message, String platform, String token, String email) {
                ProgressHUD.hide();
                switch (errorCode){
                    case "EC001":
                        // The message is treated as a path and made a full URL. The registration
                        // view gets no GA screen name and no cookies, and the SNS session is
                        // cleared.
                        register(UniversalWebViewFragment.MODE_REGISTER, UrlUtils.getFullUrl(message),"",new String[0]);
                        TokenUtils.getInstance().logoutPlatform(platform);
                        break;

                    case "EC002":
                        // Takes the same steps as EC001.
                        register(UniversalWebViewFragment.MODE_REGISTER, UrlUtils.getFullUrl(message),"",new String[0]);
                        TokenUtils.getInstance().logoutPlatform(platform);

                        break;
                    case "EC003":

                        // Unlike the other codes, this one keeps the SNS session and passes it on
                        // as cookies. For example, platform facebook, token abc and a null email
                        // give two entries, snsPlatform=facebook and snsToken=abc. A non-empty
                        // email adds both snsEmail and contactEmail, for four entries.
                        List<String> registerParams = new ArrayList<>();
                        if(!StringUtils.isNullOrEmpty(platform)){
                            registerParams.add("snsPlatform="+platform);
                        }
                        if(!StringUtils.isNullOrEmpty(token)){
                            registerParams.add("snsToken="+token);
                        }
                        if(!StringUtils.isNullOrEmpty(email)){
                            registerParams.add("snsEmail="+email);
                        }
                        if(!StringUtils.isNullOrEmpty(email)){
                            registerParams.add("contactEmail="+email);
                        }
                        register(UniversalWebViewFragment.MODE_REGISTER_SNS, UrlUtils.getFullUrl(message), GAUtils.kScreenName_RegisterPage
                                ,registerParams.toArray(new String[registerParams.size()]));
                        break;

                    default:
                        // A registration view opens only when the message is non-empty, but the
                        // session is always cleared.
                        if (!TextUtils.isEmpty(message)) {
                            register(UniversalWebViewFragment.MODE_REGISTER, UrlUtils.getFullUrl(message),"",new String[0]);
                        }
                        TokenUtils.getInstance().logoutPlatform(platform);
                        break;
                }
            }
        });

    }


    /**
     * Wraps the host listeners instead of passing them through, so that a login inside the
     * registration view also closes this overlay. Cancel, exit and register are forwarded only.
     */
    private void register(int requestCode, String registerUrl, String gaScreenName, String... moreCookies) {
        registerUrl = addDeeplinkPara(registerUrl);

        UniversalWebViewFragment fragment = new UniversalWebViewFragment(requestCode,
                registerUrl,
                getSafeString(R.string.logon_register_title),
                gaScreenName);

        fragment.setMoreCookies(moreCookies);

        fragment.setLoginListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                if (mLoginListener != null) {
                    mLoginListener.onCancel();
                }
            }

            @Override
            public void onExit() {
                if (mLoginListener != null) {
                    mLoginListener.onExit();
                }
            }

            @Override
            public void onLoggedIn() {
                // auto-closing after logined
                closeSelf();

                // Runs after the overlay has closed.
                if (mLoginListener != null) {
                    mLoginListener.onLoggedIn();
                }
            }
        });
        fragment.setRegisterListener(new LoginFragment.RegisterListener() {
            @Override
            public void onRegister() {
                if (mRegisterListener != null) {
                    mRegisterListener.onRegister();
                }
            }
        });

        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

    }

    /**
     * Creates a new callback manager each time it is called and registers the callback with the
     * shared LoginManager. A success with a null access token does nothing, and a cancel or error
     * clears the facebook session in TokenUtils.
     */
    private void setupFacebookLogin() {
        mFbCallbackManager = CallbackManager.Factory.create();
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.d(TAG, "facebook login: onSuccess");
                AccessToken accessToken = loginResult.getAccessToken();

                if (accessToken != null) {
                    loginWithSnsAccessToken("facebook", accessToken.getToken());
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d(TAG, "facebook login: onCancel");
                TokenUtils.getInstance().logoutPlatform("facebook");
            }

            @Override
            public void onError(FacebookException ex) {
                LogUtils.d(TAG, "facebook login: onError");
                TokenUtils.getInstance().logoutPlatform("facebook");
            }
        };
        LoginManager.getInstance().registerCallback(mFbCallbackManager, callback);
    }

    void submitClick() {
        // With SNS_FB_LOGIN set, the email registration URL is used, otherwise the general
        // registration URL.
        String url = HKTVmallHostConfig.SNS_FB_LOGIN
                ? HKTVmallHostConfig.WEBVIEW_REGISTER_EMAIL
                : HKTVmallHostConfig.WEBVIEW_REGISTER;

        url = addDeeplinkPara(url);

        UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_REGISTER,
                url,
                getString(R.string.logon_register_title),
                GAUtils.kScreenName_RegisterPage);

        // The host listeners are passed straight through, so after a login here, closing the
        // overlay is left to the host listener, unlike in register.
        fragment.setLoginListener(mLoginListener);
        fragment.setRegisterListener(mRegisterListener);

        // Slides in from the bottom, whereas the SNS-driven web views slide in from the right.
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);

        GTMUtils.screenViewEventBuilder("registration_phone").ping(getActivity());
        GTMUtils.gaEventBuilder("register")
                .setCategoryId("registration")
                .setLabelId("phone")
                .ping(getActivity());

    }

    /**
     * Read by the close, web view and SNS login paths, so it should be set before the user can tap
     * anything.
     */
    public void setLoginListener(LoginFragment.Listener listener) {
        mLoginListener = listener;
    }

    /**
     * Forwarded to the registration web views opened by submitClick and register.
     */
    public void setRegisterListener(LoginFragment.RegisterListener listener){
        mRegisterListener = listener;
    }
}
