/*
 * Shows a guest checkout form with three ways to reach a signed-in session: open the regular login
 * screen, register a guest account by email, or sign in through Facebook. Email registration goes
 * through OCCRegisterGuestAccountAPI, and its success passes the returned credentials to
 * guestLogin. A Facebook token goes to TokenUtils.loginSns; if that SNS account is not registered
 * yet, the SNS caller and parser register a guest SNS account, and the token they return is again
 * passed to guestLogin. onCreateDelayed must run setupFbLogin and setupAPI before these flows
 * work, and the host hears the outcome through the Listener given to setListener.
 */
package com.talterio.android.hktvmall.ui.fragments.cart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talterio.android.hktvlib.bg.api.occ.OCCRegisterGuestAccountAPI;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.RegisterGuestSnsAccountCaller;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.parser.occ.RegisterGuestSnsAccountParser;
import com.talterio.android.hktvlib.bg.utils.appbase.LoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.SnsLoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.Arrays;
import java.util.List;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class GuestCheckoutFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback
{

    private static final String GA_SCREENNAME = "guest_checkout_email";
    /**
     * Arrays.asList wraps the configured permission array as a fixed-size list, the form
     * logInWithReadPermissions takes.
     */
    private static final List<String> FB_REQUEST_PERMISSIONS = Arrays.asList(HKTVmallHostConfig.FB_REQUEST_PERMISSIONS );
    private static final String TAG = "GuestCheckoutFragment";

    /**
     * The host is told onLoggedIn after a successful login by any route, and onExit when the
     * overlay is left by back press, by the overlay back button, or when a web view is opened over
     * it.
     */
    public static interface Listener
    {
        public void onLoggedIn();
        public void onRegistered();
        public void onExit();
    }

    private OverlayBackButton mOverlayBackButton;
    private HKTVButton mLoginButton;
    private HKTVButton mRegisterButton;
    private HKTVTextView mRegisterError;
    private EditText mEmailText;
    private OCCRegisterGuestAccountAPI mOCCRegisterGuestAccountAPI;
    private Listener mListener;
    private View mSnsBlock;
    private View mSnsFbLogin;
    /**
     * Created in setupFbLogin; onActivityResult feeds it results so the Facebook SDK can deliver
     * the login outcome to the callback registered there.
     */
    private CallbackManager mFbCallbackManager;
    /**
     * The SNS caller is constructed with this bundle and fills it, and the parser reads the same
     * bundle in onSuccess, so both must come from the same setupAPI call.
     */
    private Bundle mBundle;
    private RegisterGuestSnsAccountCaller mRegisterGuestSnsAccountCaller;
    private RegisterGuestSnsAccountParser mRegisterGuestSnsAccountParser;
    /**
     * Holds the email from the SNS error callback across the asynchronous guest SNS registration,
     * so the parser's success callback can log in with it.
     */
    private String mSnsEmail;

    @Override
    public String getGAScreenName()
    {
        return GA_SCREENNAME;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The manager stays null until onCreateDelayed runs setupFbLogin, so results arriving
        // before then are not forwarded to the SDK.
        if (mFbCallbackManager!=null)
        {
            mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPress()
    {
        // Pops the overlay container and then notifies the host; returning true marks the back
        // press as handled here.
        FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER);
        if (mListener!=null)
            mListener.onExit();
        return true;
    }

    @Override
    public void onCreateDelayed()
    {
        Activity activity = getActivity();
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                new DefaultBackHandler(activity),
                new DefaultHomeHandler(activity),
                new DefaultCategoryDirectoryHandler(activity),
                new DefaultShowStoreDirectoryHandler(activity),
                new DefaultShowSearchPanelHandler(activity),
                new DefaultLiveChatHandler(activity));

        // The register button and SNS flow depend on the objects built here, so they are usable
        // only after this delayed step has run.
        setupFbLogin();
        setupAPI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_guest_checkout, container, false);
        mOverlayBackButton = (OverlayBackButton) v.findViewById(R.id.btnOverlayBack);
        mLoginButton = (HKTVButton) v.findViewById(R.id.btLogin);
        mRegisterButton = (HKTVButton) v.findViewById(R.id.btRegister);
        mRegisterError = (HKTVTextView) v.findViewById(R.id.tvRegisterError);
        mEmailText = (EditText) v.findViewById(R.id.etEmail);
        mSnsBlock = v.findViewById(R.id.llSnsBlock);
        mSnsFbLogin = v.findViewById(R.id.llFbLogin);

        // Does the same as onBackPress: pop the overlay container, then notify the host of the
        // exit.
        mOverlayBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER);
                if (mListener!=null)
                    mListener.onExit();
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                login();
            }
        });

        mRegisterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Activity activity = getActivity();
                if (activity==null)
                    return;

                if (mEmailText.getText().toString().equals(""))
                {
                    guestRegister();
                }
                else
                {
                    String message = String.format(getSafeString(R.string.guestcheckout_register_confirm), mEmailText.getText().toString());
                    // The first label is cancel and the second is OK; cancel only hides the
                    // dialog, OK hides it and then starts registration.
                    YesNoHUD.show(getActivity(), message, getSafeString(R.string._common_button_cancel), getSafeString(R.string._common_button_ok), false, false,
                            null,
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    YesNoHUD.hide();
                                }
                            },
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    YesNoHUD.hide();
                                    guestRegister();
                                }
                            }
                    );
                }
            }
        });

        // The SNS block and the Facebook row are both shown or hidden by the same SNS_FB_LOGIN
        // flag.
        mSnsBlock.setVisibility(HKTVmallHostConfig.SNS_FB_LOGIN ? View.VISIBLE : View.GONE);

        mSnsFbLogin.setVisibility(HKTVmallHostConfig.SNS_FB_LOGIN ? View.VISIBLE : View.GONE);
        mSnsFbLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fbLogin();
            }
        });

        GTMUtils.pingScreen(this);

        return v;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e)
    {
        // Only failures of the guest SNS registration caller are handled, by hiding the progress
        // overlay that guestSnsRegister showed; no message is shown.
        if (caller==mRegisterGuestSnsAccountCaller)
        {
            ProgressHUD.hide();
        }
    }

    @Override
    public void onStop()
    {
        // Clears the cart-overlay flag in the shared page-history helper each time the fragment
        // stops.
        OCCPageHistoryHelper.getInstance().setCartOverlayOpened(false);
        super.onStop();
    }

    @Override
    public void onSuccess(HKTVCaller caller)
    {
        if (caller==mRegisterGuestSnsAccountCaller)
        {
            ProgressHUD.hide();
            // The parser reads the response from mBundle and reports through the callback set in
            // setupAPI, either a guest token for guestLogin or an exception whose message appears
            // under the form.
            if (mRegisterGuestSnsAccountParser != null) {
                mRegisterGuestSnsAccountParser.parseAll(mBundle);
            }
        }
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Forces portrait orientation whenever the fragment becomes visible, if it is still
        // attached to an activity.
        if (isVisibleToUser)
        {
            Activity activity = getActivity();
            if (activity!=null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setupAPI()
    {
        mOCCRegisterGuestAccountAPI = new OCCRegisterGuestAccountAPI();
        // On success the progress overlay stays up, because guestLogin's listener is what hides
        // it; onFail shows the server's message under the form, and onException shows only a
        // generic toast.
        mOCCRegisterGuestAccountAPI.setListener(new OCCRegisterGuestAccountAPI.Listener()
        {
            @Override
            public void onException(Exception e)
            {
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onFail(String message)
            {
                ProgressHUD.hide();
                mRegisterError.setText( message );
                mRegisterError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String email, String password)
            {
                guestLogin(email, password);
            }
        });

        // Each call makes a fresh bundle and a caller bound to it, so the caller and parser always
        // share the bundle made here.
        mBundle = new Bundle();
        mRegisterGuestSnsAccountCaller = new RegisterGuestSnsAccountCaller(mBundle);
        mRegisterGuestSnsAccountCaller.setCallerCallback(this);

        mRegisterGuestSnsAccountParser = new RegisterGuestSnsAccountParser();
        mRegisterGuestSnsAccountParser.setCallback(new RegisterGuestSnsAccountParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                // A refused registration's message is shown under the form, as onFail above does.
                mRegisterError.setText(exception.getMessage());
                mRegisterError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String guestAccessToken) {

                // The guest access token is passed as guestLogin's password argument, together
                // with the email kept from the SNS error callback.
                guestLogin(mSnsEmail, guestAccessToken);
            }
        });
    }

    /**
     * With no current token, the SDK login screen opens and its result arrives through the
     * callback from setupFbLogin. With a token, it is refreshed first; a refreshed token goes
     * straight to loginWithSnsAccessToken. If refresh fails, the stale session is logged out and a
     * tracker waits for that change, then calls fbLogin again, which now finds no token and starts
     * a fresh login.
     */
    private void fbLogin() {

        if(AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, FB_REQUEST_PERMISSIONS);
        } else {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {

                    ProgressHUD.show(getActivity(), "", false, false, null);

                    AccessTokenTracker facebookAccessTokenTracker = new AccessTokenTracker() {
                        @Override
                        protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                            // The tracker stops on its first change, so it reacts only to the
                            // logout it was started for.
                            stopTracking();

                            ProgressHUD.hide();

                            // Only a change to no token restarts login; any other change just
                            // hides the progress overlay.
                            if(currentAccessToken == null) {
                                fbLogin();
                            }
                        }
                    };
                    // Tracking starts before logOut so the token change caused by the logout is
                    // not missed.
                    facebookAccessTokenTracker.startTracking();

                    LoginManager.getInstance().logOut();
                }

                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    loginWithSnsAccessToken("facebook", accessToken.getToken());
                }
            });
        }
    }

    /**
     * Does nothing if the fragment is detached; the progress overlay shown here is hidden by the
     * API listener or, on success, by guestLogin.
     */
    private void guestRegister()
    {
        final Activity activity = getActivity();
        if (activity==null)
            return;
        ProgressHUD.show(activity, "", false, false, null);
        mOCCRegisterGuestAccountAPI.get( mEmailText.getText().toString() );
    }

    private void guestLogin(String email, String password)
    {
        // The email and password are passed to TokenUtils.loginUser, with null and true as further
        // arguments. On success, a fragment no longer added returns before hiding the overlay or
        // notifying the host. On failure or exception the overlay is hidden and a generic
        // server-error toast is shown; exceptions are also logged.
        TokenUtils.getInstance().loginUser(email, password, null, true, new LoginListener() {
            @Override
            public void onException(Exception exception) {

                LogUtils.e(TAG, exception.toString());
                onFailDo(false);
            }

            @Override
            public void onFail(LoginFailReason reason) {

                onFailDo(false);
            }

            @Override
            public void onSuccess() {
                if (!isAdded())
                    return;
                ProgressHUD.hide();
                if (mListener!=null)
                    mListener.onLoggedIn();
            }

            private void onFailDo(boolean succuess) {

                ProgressHUD.hide();

                ToastUtils.showLong(getSafeString(R.string._common_internal_server_error));
            }
        });
    }

    private void guestSnsRegister(final String snsEamil, String provider, String accessToken) {

        // Runs only once setupAPI has created the caller; the overlay shown here is hidden in this
        // fragment's onSuccess or onFailure for that caller.
        if(mRegisterGuestSnsAccountCaller != null) {
            ProgressHUD.show(getActivity(), "", false, false, null);
            mRegisterGuestSnsAccountCaller.fetch(snsEamil, provider, accessToken);
        }
    }

    private void login()
    {
        // Opens the login screen in the logon container with a slide-from-bottom animation; mode 4
        // is passed as is. A login pops that container and then notifies the host, a cancel only
        // pops it, and exit does nothing.
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(4);
        loginFragment.setListener(new LoginFragment.Listener()
        {
            @Override
            public void onLoggedIn()
            {
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                if (mListener!=null)
                    mListener.onLoggedIn();
            }

            @Override
            public void onCancel()
            {
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }

            @Override
            public void onExit()
            {

            }
        });
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void loginWithSnsAccessToken(final String provider, final String accessToken) {

        // Every outcome below hides this progress overlay, either directly or through onFailDo.
        ProgressHUD.show(getActivity(), "", false, false, null);

        // Both success overloads end in the first one, which hides the overlay and tells the host
        // it is logged in without checking the status code; the no-argument form forwards "SC001".
        TokenUtils.getInstance().loginSns(provider, accessToken, false, new SnsLoginListener() {
            @Override
            public void onSuccess(String snsStatusCode) {

                ProgressHUD.hide();
                if(mListener != null) {
                    mListener.onLoggedIn();
                }
            }

            @Override
            public void onSuccess() {

                onSuccess("SC001");
            }

            @Override
            public void onException(Exception e) {

                onFailDo(false);
            }

            @Override
            public void onFail(LoginFailReason reason) {

                onFailDo(false);
            }

            @Override
            public void onSnsError(String snsStatusCode, String redirectUrl, String registerUrl, String accessToken, String email) {

                ProgressHUD.hide();
                // Logging out of Facebook here means the next fbLogin call finds no current token
                // and starts a new SDK login.
                LoginManager.getInstance().logOut();

                // EC003 registers a guest SNS account with the email and access token from this
                // error and the provider fixed to "facebook". EC001 and EC002 open the redirect
                // URL in a web view. Any other code opens it only when redirectUrl is non-empty,
                // and otherwise nothing further happens.
                switch(snsStatusCode) {
                    case "EC003":   // Not Registered in HKTVmall
                        mSnsEmail = email;
                        guestSnsRegister(mSnsEmail, "facebook", accessToken);
                        break;
                    case "EC002":
                        startWebView(206, redirectUrl, getSafeString(R.string.logon_register_title), "");
                        break;
                    case "EC001":
                        startWebView(206, redirectUrl, getSafeString(R.string.logon_register_title), "");
                        break;
                    default:
                        if(!TextUtils.isEmpty(redirectUrl)) {
                            startWebView(206, redirectUrl, getSafeString(R.string.logon_register_title), "");
                        }
                }
            }

        });
    }

    /**
     * Used by the SNS login listener for both failure and exception: it hides the overlay and
     * shows a generic server-error toast.
     */
    private void onFailDo(boolean succuess) {

        ProgressHUD.hide();

        ToastUtils.showLong(getSafeString(R.string._common_internal_server_error));
    }

    // SNS

    private void setupFbLogin() {

        // Registers on the LoginManager singleton. Only a success with a non-null result and token
        // continues into loginWithSnsAccessToken; cancel and error leave the screen as it is.
        mFbCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                if(loginResult != null) {
                    if(loginResult.getAccessToken() != null) {
                        loginWithSnsAccessToken("facebook", loginResult.getAccessToken().getToken());
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    private void startWebView(int toID, String url, String title, String userCookieString, String... moreCookieStrings)
    {
        // The target id, URL, title and cookie string are passed straight to the web view; with no
        // extra arguments, moreCookieStrings is an empty array.
        UniversalWebViewFragment browserFragment = new UniversalWebViewFragment(
                toID,
                url,
                title,
                userCookieString);

        browserFragment.setMoreCookies(moreCookieStrings);
        // Pushes the web view into the logon container, sliding in from the right, and adds it to
        // the back stack. The host is then told to exit the guest checkout overlay.
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, browserFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

        if (mListener!=null)
            mListener.onExit();
    }

}
