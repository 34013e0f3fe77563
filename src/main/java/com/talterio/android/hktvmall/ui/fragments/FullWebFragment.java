/*
 * Hosts a full-screen web page in a fragment. The URL and two flags arrive in the arguments bundle
 * built by IntentBuilder; onCreateView turns them into the final URL through accessIntent and
 * setUrl. setupWebView then configures the HKTVWebView, clears its cookies and loads the page once
 * cleanup reports done. The WebViewClient filters navigation through deeplinks and a same-domain
 * check, and the WebChromeClient drives the loading spinner from progress. Page script reaches
 * native code through the object registered as nativeConversion, and invite results come back
 * through invited or onActivityResult, which can notify the page and set mNeedRefresh for back.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.fragments.more.ContactInviteFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FullWebFragment extends HKTVInternetFragment implements ContactInviteFragment.Callback {

    private static final String TAG = "FullWebFragment";

    private static final String EXTRA_URL = TAG + ".url";
    private static final String EXTRA_OAUTH = TAG + ".oauth";
    private static final String EXTRA_SIGNATURE = TAG + ".signature";
    /**
     * Request code matched in onActivityResult; results carrying any other code are passed to the
     * superclass and otherwise ignored here.
     */
    private static final int REQ_CODE_INVITE_FRIEND = 201;

    private static final String GA_SCREEN_NAME = "";

    /**
     * Collects the arguments for this fragment; build hands back the same Bundle each time, so
     * setter calls made later still change a bundle already returned, and accessIntent defaults
     * both flags to false when absent.
     */
    public static class IntentBuilder {
        private final Bundle intent = new Bundle();

        private IntentBuilder(Context context) {

        }

        public Bundle build() {
            return intent;
        }

        public IntentBuilder setUrl(String url) {
            intent.putString(EXTRA_URL, url);
            return this;
        }

        public IntentBuilder setOauth(boolean oauth) {
            intent.putBoolean(EXTRA_OAUTH, oauth);
            return this;
        }

        public IntentBuilder setSignature(boolean signature) {
            intent.putBoolean(EXTRA_SIGNATURE, signature);
            return this;
        }
    }

    public static IntentBuilder newIntent(Context context) {
        return new IntentBuilder(context);
    }

    @BindView(R.id.webview)
    protected HKTVWebView mWebView;

    private String mUrl;
    private String mCurrentUrl;
    private ShareFragment mShareFragment;

    /**
     * Rewritten on each intercepted navigation from the target URL; while true the spinner is
     * never shown and the page stays visible, and it starts true, so nothing is hidden until the
     * first intercepted navigation.
     */
    private boolean mShouldFastRender = true;

    /**
     * Chooses what the page's back call does: refresh MainActivity when true, otherwise close the
     * hosting container; set from invite results.
     */
    private boolean mNeedRefresh = false;

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String toUrl) {
            // Case-insensitive match: a target such as /game?FastRender=TRUE lowercases to contain
            // fastrender=true, so the spinner stays hidden for that page.
            mShouldFastRender = toUrl.toLowerCase().contains("fastrender=true");

            String originUrl = view.getUrl();
            // A deeplink matching this URL change gets the first chance; when it executes,
            // returning true stops the WebView from loading the URL itself.
            DeeplinkExecutor deeplinkExecutor = WebViewUtils.urlChangeHandler(getActivity(), originUrl, toUrl, DeeplinkType.CNYGame);
            LogUtils.d(TAG, "originUrl: " + originUrl + "|toUrl:" + toUrl);
            if (deeplinkExecutor != null && deeplinkExecutor.execute()) {
                return true;
            }

            // Any other target outside the current domain is dropped, since true cancels the load,
            // while false lets the WebView load same-domain pages.
            if (!WebViewUtils.sameDomain(getActivity(), originUrl, toUrl)) {
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load instead of proceeding.
            handler.cancel();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The spinner shows, with the WebView hidden, while fast render is off and progress
            // differs from 0x64, which is 100, the top of WebView's progress scale; reaching 100
            // reveals the page.
            toggleLoading(!mShouldFastRender && newProgress != 0x64);
        }
    };

    private Object mJavascriptInterface = new AnalysticJavascriptCaller(getActivity()) {

        private static final String JSON_KEY_INVITE_MAX = "max";

        @JavascriptInterface
        public void back() {
            FullWebFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showDebug("back pressed");
                    // Refreshes MainActivity when an invite asked for it, otherwise closes the
                    // container holding this fragment; nothing happens when no container is found.
                    if (mNeedRefresh) {
                        ((MainActivity) FullWebFragment.this.getActivity()).refresh();
                    } else {
                        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(FullWebFragment.this);
                        if (bundle != null && bundle.getContainer() != null) {
                            bundle.getContainer().close();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void share() {
            showShareFragment();
        }

        @JavascriptInterface
        public void invite(String qs) throws JSONException {
            // qs must be a JSON object string or JSONException propagates to the caller; optInt
            // gives 0 when max is absent, so {"max":5} opens the picker limited to 5 and {} passes
            // 0.
            JSONObject json = new JSONObject(qs);
            int max = json.optInt(JSON_KEY_INVITE_MAX);

            inviteFriend(max);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_full_web, container, false);
        ButterKnife.bind(this, view);

        // accessIntent must run before setupWebView, which reads mUrl for cookie cleanup and
        // loading.
        accessIntent();
        setupWebView();


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Flushes pending cookies to storage before stopping the sync, and onResume restarts it;
        // CookieSyncManager.getInstance depends on the createInstance call made in setupWebView.
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().stopSync();

        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CookieSyncManager.getInstance().startSync();

        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    private void accessIntent() {
        Bundle bundle = getArguments();
        setUrl(bundle.getString(EXTRA_URL), bundle.getBoolean(EXTRA_OAUTH, false), bundle.getBoolean(EXTRA_SIGNATURE, false));
    }

    /**
     * Combines the base URL, the oauth and signature flags and the mall user id parameter into one
     * URL, stored in both mUrl and mCurrentUrl.
     */
    private void setUrl(String baseUrl, boolean oauth, boolean signature) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        ParamUtils.addMallUserIdParam(nameValuePairs);
        mCurrentUrl = mUrl = WebViewUtils.constructURL(baseUrl, oauth, signature, nameValuePairs);
        LogUtils.e(TAG, "mURL: " + mUrl);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Caching is disabled and the existing cache cleared below, so each load fetches fresh
        // content.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.addJavascriptInterface(mJavascriptInterface, "nativeConversion");
        mWebView.clearCache(true);

        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends Mobile to the platform user agent, which is then sent with every request from
        // this WebView.
        mWebView.getSettings().setUserAgentString(userAgent + " Mobile");

        CookieSyncManager.createInstance(getActivity());
        // Loading waits for the cleanup callback, so the first request carries the cookies added
        // there rather than stale ones.
        WebViewUtils.cleanWebViewCookies(mUrl, new WebViewUtils.CookiesOnCleanListener() {

            @Override
            public void cleanFinised() {
                WebViewUtils.addNecessaryCookies(getActivity(), mUrl, "hktv-appsecret=YOUR_APP_SECRET");
                mWebView.loadUrl(mUrl);
            }
        });
    }

    /**
     * The WebView is made INVISIBLE rather than GONE, keeping its layout space while the base
     * class's progress bar shows.
     */
    private void toggleLoading(boolean isLoading) {
        if (isLoading) {
            setProgressBar(true);
            mWebView.setVisibility(View.INVISIBLE);
        } else {
            setProgressBar(false);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the contact picker over the menu overlay container with a fade; this fragment is
     * registered as its Callback, and max becomes the picker's invite limit.
     */
    private void inviteFriend(final int max) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContactInviteFragment fragment = new ContactInviteFragment();
                fragment.setCallback(FullWebFragment.this);
                fragment.setMaxInvite(max);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER,
                        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        fragment,
                        true,
                        true,
                        R.anim.fade_in,
                        R.anim.fade_out);
            }
        });
    }

    private void showShareFragment() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new ShareFragment is built per call, set to share the CNY game deeplink, and
                // slid up from the bottom in the menu overlay container.
                mShareFragment = new ShareFragment();
                mShareFragment.shareCnyGame(HKTVmallHostConfig.CNY_GAME_DEEPLINK);
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER,
                        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        mShareFragment,
                        true,
                        true,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom);

            }
        });
    }

    private void inviteComplete() {
        // Runs the page's gameController.inviteComplete function by loading a javascript: URL into
        // the WebView.
        mWebView.loadUrl("javascript:gameController.inviteComplete()");
    }

    @Override
    public void invited(int count, boolean needRefresh) {
        mNeedRefresh = needRefresh;
        if (count == Activity.RESULT_OK) {
            inviteComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK tells the page the invite finished; a need_refresh extra, when present,
        // replaces mNeedRefresh, and without it the earlier value stays.
        if (requestCode == REQ_CODE_INVITE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                inviteComplete();
            }

            if (data != null && data.hasExtra("ContactInviteFragment.need_refresh")) {
                mNeedRefresh = data.getBooleanExtra("ContactInviteFragment.need_refresh", false);
            }
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }
}
