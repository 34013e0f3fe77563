/*
 * Displays a splash advertisement page in a WebView inside an overlay fragment and keeps it from
 * being dismissed until a countdown ends. The caller passes the ad URL and metadata through
 * setData before the view is created. onCreateView then sizes the WebView and starts a task that
 * resets cookies, waits one second, adds device and in-app cookies, and loads the URL. When the
 * page reaches full progress, the main layout is shown and its next layout pass starts the
 * one-second countdown. Reaching zero, a load or SSL error, or onStop replaces the countdown with
 * the close button and clears isCloseLocked. Page finishes and link clicks send analytics pings,
 * and links to other hosts go to the deeplink executor.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.HKTVPromotion;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import resources.ViewIds;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragmentcontainers.PromotionContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.Timer;
import java.util.TimerTask;

import app.security.RootSecurityHelper;

/**
 * The lint suppression covers the setJavaScriptEnabled(true) call made in initialWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SplashAdWebViewFragment extends HKTVInternetFragment {

    /**
     * Event name shared by the view, click and close pings; the close ping appends "_close" to it.
     */
    private static final String GA_EVENT_NAME = "splash_ad";
    /**
     * Used as the creative screen name and category id for every ping sent from this fragment.
     */
    private static final String GA_SCREENNAME = "overlay";
    private static final String GA_SCREENNAME_LINK = "splash_ad";
    private static final String SPONSOR_NAME = "Ad";
    private static final String TAG = "SplashAdWebViewFragment";

    private OverlayCloseButton mOverlayCloseButton;
    private HKTVWebView mWebView;
    private RelativeLayout rlMain;
    private ImageView mAllowCloseCountDownButtonImageView;
    private TextView mAllowCloseCountDownTextView;

    /**
     * Created on the first real countdown start and never reset to null, so the null check in
     * startAllowCountDownTimer allows only one timer per fragment.
     */
    private Timer mAllowCloseCountDownTimer;
    /**
     * Starts true so back presses are refused until the countdown ends, a load error occurs or the
     * fragment stops.
     */
    private boolean isCloseLocked = true;
    /**
     * Seconds left before closing is allowed; set by setData and decremented only inside the
     * UI-thread runnable posted by the timer.
     */
    private int mAllowCloseCountDownRemainInSecond;

    /**
     * Ad URL; its host decides both where cookies are added and whether clicked links stay inside
     * the WebView.
     */
    private String mUrl;
    /**
     * May be empty; pings then fall back to the ad name and finally to "mabs_false".
     */
    private String mMabsRefId;

    private int mAdId;
    private String mAdName;
    private HKTVPromotion.AdSubType mAdSubType;
    private HKTVPromotion.AdType mAdType;

    private String mCurrentGAScreenName;
    private SplashAdWebLoadingStatus mSplashAdWebLoadingStatus;

    private void addNecessaryCookies(String root) {
        try {
            Activity activity = getActivity();

            // When the fragment is detached, the uuid cookie is still set but with an empty value.
            String ott_uuid = activity == null ? "" : CommonUtils.getDeviceId(activity);
            Uri uri = Uri.parse(root);
            // Cookies are set on the origin rather than on the full URL, so a path or query in the
            // ad URL does not narrow them.
            root = String.format("%s://%s", uri.getScheme(), uri.getHost());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(root, "device-type=android");
            cookieManager.setCookie(root, "ott-uuid=" + ott_uuid);

            // Add in-app cookies
            cookieManager.setCookie(root, "inapp=true");
            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, "inapp=true");
            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, "inapp=true");

            // Add fence cookie
            if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE) && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                final String fenceString = HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel();
                cookieManager.setCookie(root, fenceString);
                cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, fenceString);
                cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, fenceString);
            }
            LogUtils.d(TAG, "root:" + root + " |cookies:" + cookieManager.getCookie(root));

            // Flushes the cookie changes before the WebView loads the page.
            CookieSyncManager.getInstance().sync();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Matches on host only, so a different path or scheme on the same host still counts. A null
     * host or a parse failure returns false.
     */
    private boolean isAdHost(String url) {
        try {
            String host = Uri.parse(url).getHost();
            return host != null && host.equals(Uri.parse(mUrl).getHost());
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Timer.cancel stops all future ticks. The field stays non-null, so a later
     * startAllowCountDownTimer call never schedules a new timer.
     */
    private void cancelAllowCountDownTimer() {
        if (mAllowCloseCountDownTimer != null) {
            mAllowCloseCountDownTimer.cancel();
        }
    }

    /**
     * Does nothing if the fragment is not found in a container.
     */
    private void closeSelfFragment() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    /**
     * Example: a 1080-px-wide screen gives a 1620-px-tall WebView. On a 2340-px screen with
     * density 3, offsetY = 2340 - 1620 - 75 = 645, so the top margin is 322.
     */
    private void initialSize() {
        // Height is 3:2 of the screen width
        final float height = ScreenUtils.getScreenWidth() * 3 / 2;

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) height);
        // Reserves 25 dp of the remaining height before centering.
        int offsetY = (int) (ScreenUtils.getScreenHeight() - height - 25 * getResources().getDisplayMetrics().density);
        // Halving the leftover space centers the view vertically; Math.max keeps the margin at
        // zero when the view is taller than the screen.
        layoutParams.setMargins(0, Math.max(offsetY / 2, 0), 0, 0);

        mWebView.setLayoutParams(layoutParams);
    }

    @SuppressLint("NewApi")
    private void initialWebView() {
        // Both clients must be attached before SyncCookiesTask triggers the load, or the countdown
        // and pings would never start.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        // Set disable scroll
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);

        // Enable javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Together with clearCache below, this makes each display fetch the ad page fresh instead
        // of reusing a stored copy.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        AnalysticJavascriptCaller calleeObj = new AnalysticJavascriptCaller(getActivity());
        // Page scripts reach the AnalysticJavascriptCaller under the name "nativeConversion".
        mWebView.addJavascriptInterface(calleeObj, "nativeConversion");

        // Reset all cache
        mWebView.clearCache(true);

        // Enable different UA
        String sDefaultAgent = mWebView.getSettings().getUserAgentString();
        // Keeps the platform user agent and appends " Mobile" to it.
        mWebView.getSettings().setUserAgentString(sDefaultAgent + " Mobile");

        // The sync manager must exist before addNecessaryCookies calls
        // CookieSyncManager.getInstance().sync() from the task.
        CookieSyncManager.createInstance(getActivity());
        // Loading is deferred to the task's onPostExecute so cookies are reset and re-added first.
        new SyncCookiesTask(mUrl).execute();
    }

    /**
     * Only swaps the visible controls; callers clear isCloseLocked themselves. The null checks let
     * error and stop callbacks call it at any point.
     */
    private void showCloseButton() {
        if (mAllowCloseCountDownTextView != null) {
            mAllowCloseCountDownTextView.setVisibility(View.GONE);
        }
        if (mAllowCloseCountDownButtonImageView != null) {
            mAllowCloseCountDownButtonImageView.setVisibility(View.GONE);
        }
        if (mOverlayCloseButton != null) {
            mOverlayCloseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the countdown and ticks it once per second until closing is allowed. A layout listener
     * in the chrome client calls it once the page has loaded.
     */
    private void startAllowCountDownTimer() {
        // A visible close button means closing is already allowed, so the countdown is not shown
        // again.
        if (mOverlayCloseButton.getVisibility() == View.VISIBLE) {
            return;
        }
        // A zero or negative setting unlocks at once without showing any countdown.
        if (mAllowCloseCountDownRemainInSecond <= 0) {
            cancelAllowCountDownTimer();
            showCloseButton();
            isCloseLocked = false;
            return;
        }
        if (mAllowCloseCountDownTimer == null) {
            mAllowCloseCountDownTextView.setText(String.valueOf(mAllowCloseCountDownRemainInSecond));
            mAllowCloseCountDownTextView.setVisibility(View.VISIBLE);
            mAllowCloseCountDownButtonImageView.setVisibility((View.VISIBLE));

            mAllowCloseCountDownTimer = new Timer();
            // The first tick comes after 1000 ms, then one every 1000 ms. Starting at 3, the label
            // shows 3, then 2, then 1, and at 3 s the count hits 0 and the close button appears.
            mAllowCloseCountDownTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on a background thread, so the update is posted to the
                    // view's UI thread. If the view is gone, the timer cancels itself.
                    final View view = SplashAdWebViewFragment.this.mAllowCloseCountDownTextView;
                    if (view != null) {
                        view.post(new Runnable() {

                            @Override
                            public void run() {
                                mAllowCloseCountDownRemainInSecond--;
                                if (mAllowCloseCountDownRemainInSecond > 0) {
                                    mAllowCloseCountDownTextView.setText(String.valueOf(mAllowCloseCountDownRemainInSecond));
                                } else {
                                    cancelAllowCountDownTimer();
                                    showCloseButton();
                                    isCloseLocked = false;
                                }
                            }
                        });
                    } else {
                        cancelAllowCountDownTimer();
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Returning true tells the WebView the deeplink executor took the navigation; false lets the
     * WebView load the URL itself.
     */
    private boolean urlChangeHandler(String url) {
        if (url == mUrl) {
            return false;
        }

        // Without an activity no deeplink can run, so the WebView loads the link.
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        // If the ad URL has no host, the equals call throws inside the try and sameHost stays
        // false, so the link is treated as external.
        boolean sameHost = false;
        try {
            Uri u1 = Uri.parse(mUrl);
            Uri u2 = Uri.parse(url);
            sameHost = u1.getHost().equals(u2.getHost());
        } catch (Exception ignored) {
        }

        if (!sameHost) {
            DeeplinkParser parser = DeeplinkParser.Parse(url);
            // Before the deeplink runs, the pre-action closes this fragment's container, but only
            // if it is a PromotionContainer or an overlay.
            DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setPreAction(new Runnable() {
                @Override
                public void run() {
                    FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(SplashAdWebViewFragment.this);
                    if (bundle != null && bundle.getContainer() != null && (bundle.getContainer() instanceof PromotionContainer || bundle.getContainer().isOverlay())) {
                        bundle.getContainer().close();
                    }
                }
            });

            // Only recognised deeplinks that the executor does not ignore are taken over, and they
            // may open in an external browser.
            if (parser.isDefined() && !executor.ignored()) {
                executor.setAllowExternalBrowser(true).execute();
                return true;
            }
        }

        return false;
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        // Makes the view ping and onFinished(false) happen once, even when several pages or
        // redirects finish.
        private boolean mIsPingAd = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("SplashAd", "onPageFinished debug");

            if (!mIsPingAd) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // The flag is set only after the activity check, so a finish while detached leaves
                // the ping for a later finish.
                mIsPingAd = true;
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, GA_EVENT_NAME)
                        .setCreativeScreenName(GA_SCREENNAME)
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.getFirstNonEmptyString(mMabsRefId, mAdName, "mabs_false"))
                        .ping(getActivity());

                // Interest-zone splash ads ping under a label built from the screen name, event
                // name and "interest"; all others use "overlay_splash_ad".
                if (HKTVPromotion.AdType.splash.equals(mAdType) && HKTVPromotion.AdSubType.INTEREST_ZONE_CAT.equals(mAdSubType)) {
                    KafkaUtils.pingPromotion(getActivity(), true, StringUtils.join("_", GA_SCREENNAME, GA_EVENT_NAME, "interest"), "",
                            KafkaUtils.getItemsForSingleItemPromotion(mAdName, 1, mMabsRefId, url));
                } else {
                    KafkaUtils.pingPromotion(getActivity(), true, "overlay_splash_ad", "",
                            KafkaUtils.getItemsForSingleItemPromotion(mAdName, 1, mMabsRefId, url));
                }
                
                // Records this ad's id as the last splash shown.
                GAUtils.setLastSplashAdId(mAdId);

                if (mSplashAdWebLoadingStatus != null) {
                    mSplashAdWebLoadingStatus.onFinished(false);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // A failed load unlocks closing so the user is not stuck behind a broken page.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showCloseButton();
            isCloseLocked = false;
        }

        // Cancelling the handler stops the load of a page with a certificate error instead of
        // continuing it; closing is then unlocked.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
            showCloseButton();
            isCloseLocked = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Cookies are added for a target on the ad's own host before the click pings so the
            // new page receives them.
            if (isAdHost(url)) {
                addNecessaryCookies(url);
            }

            // Ping click event
            GTMUtils
                    .gaEventBuilder(GA_EVENT_NAME).setCategoryId(GA_SCREENNAME)
                    .setLabelId(StringUtils.getFirstNonEmptyString(mAdName, "NA"), StringUtils.getFirstNonEmptyString(mUrl, "NA"),
                            StringUtils.isNullOrEmpty(mMabsRefId) ? "mabs_false" : "mabs_" + mMabsRefId)
                    .ping(getActivity());

            // The promotion ping reports the ad URL, while the KafkaUtils pings below report the
            // clicked URL.
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, GA_EVENT_NAME).setCreativeScreenName(GA_SCREENNAME)
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(mUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mMabsRefId, mAdName, "mabs_false"))
                    .ping(getActivity());

            if (HKTVPromotion.AdType.splash.equals(mAdType) && HKTVPromotion.AdSubType.INTEREST_ZONE_CAT.equals(mAdSubType)) {
                KafkaUtils.pingPromotion(getActivity(), false, StringUtils.join("_", GA_SCREENNAME, GA_EVENT_NAME, "interest"), "",
                        KafkaUtils.getItemsForSingleItemPromotion(mAdName, 1, mMabsRefId, url));
            } else {
                KafkaUtils.pingPromotion(getActivity(), false, "overlay_splash_ad", "",
                        KafkaUtils.getItemsForSingleItemPromotion(mAdName, 1, mMabsRefId, url));
            }

            // The pings are sent before the deeplink decision, so they fire whether or not the
            // WebView loads the link.
            return urlChangeHandler(url);
        }
    };


    /**
     * Shows the ad only at full progress and hides it while any load is under way, so a half-drawn
     * page is never visible.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            LogUtils.d("SplashAd", "onProgressChanged " + progress);
            if (progress == 100) {
                if (rlMain != null) {
                    LogUtils.d("SplashAd", "100% " + progress);
                    rlMain.setVisibility(View.VISIBLE);

                    // The countdown waits for the next layout of the now-visible layout. The
                    // listener removes itself after one call, and repeated full-progress events
                    // are guarded by startAllowCountDownTimer's own checks.
                    rlMain.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                                   int oldRight, int oldBottom) {

                            startAllowCountDownTimer();
                            v.removeOnLayoutChangeListener(this);
                        }
                    });
                } else {
                    // Nothing to show, so allow closing directly
                    showCloseButton();
                    isCloseLocked = false;
                }

                // Forces a redraw and relayout so the finished page is drawn at its set size.
                if (mWebView != null) {
                    mWebView.refreshDrawableState();
                    mWebView.requestFocus();
                    mWebView.requestLayout();
                    mWebView.invalidate();
                }
            } else {
                // A new navigation drops progress below 100 and hides the layout again until that
                // page completes.
                if (rlMain != null) {
                    rlMain.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * onPreExecute resets cookies on the UI thread, doInBackground waits one second off the UI
     * thread, and onPostExecute re-adds cookies and loads the URL.
     */
    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Shadows the fragment's mUrl and holds the URL captured when the task was created.
         */
        private String mUrl;

        public SyncCookiesTask(String Url) {
            this.mUrl = Url;
        }

        @Override
        protected void onPreExecute() {
            WebViewUtils.resetAllCookies(this.mUrl);

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Sleep 1 second for waiting sync cookies..
            SystemClock.sleep(1000);
            // The result is not used
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            addNecessaryCookies(mUrl);
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    /**
     * Refuses while locked. Otherwise it clicks the close button, so a back press sends the same
     * close ping and closes the container the same way a tap does.
     */
    @Override
    public boolean onBackPress() {
        if (isCloseLocked) {
            return false;
        }
        if (mOverlayCloseButton != null) {
            mOverlayCloseButton.performClick();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_splash_ad_webview, container, false);

        rlMain = (RelativeLayout) v.findViewById(ViewIds.rlMain);
        mWebView = (HKTVWebView) v.findViewById(ViewIds.wvPromotion);
        mAllowCloseCountDownButtonImageView = (ImageView) v.findViewById(ViewIds.ivAllowCloseCountDownButton);
        mAllowCloseCountDownTextView = (TextView) v.findViewById(ViewIds.tvAllowCloseCountDown);
        mOverlayCloseButton = (OverlayCloseButton) v.findViewById(ViewIds.btnWvPromotionClose);
        // Click handling is registered here, so closing always pings "splash_ad_close" before
        // closing the container.
        mOverlayCloseButton.setFragment(this);
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // GA tracking
                GTMUtils.gaEventBuilder(GA_EVENT_NAME + "_close").setCategoryId(GA_SCREENNAME).setLabelId("NA").ping(getActivity());

                closeSelfFragment();
            }
        });

        // Both steps need the views bound above, and initialWebView starts loading mUrl, so
        // setData must already have been called.
        initialSize();
        initialWebView();

        return v;
    }

    /**
     * Reports the loading as finished with isDestroying true, even if onFinished(false) was
     * already sent after the page finished.
     */
    @Override
    public void onDestroy() {
        // Report the loading as finished because the fragment is being destroyed
        if (mSplashAdWebLoadingStatus != null) {
            mSplashAdWebLoadingStatus.onFinished(true);
        }

        super.onDestroy();
    }

    /**
     * Forwards the fragment's pause and resume to the WebView.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Loading about:blank drops the ad page. Because the timer is cancelled and its field stays
     * set, the countdown never resumes, so closing is unlocked here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            // Stop loading the page
            mWebView.stopLoading();
            // Clear the page
            mWebView.loadUrl("about:blank");
        }
        cancelAllowCountDownTimer();
        showCloseButton();
        isCloseLocked = false;
    }

    /**
     * Must run before onCreateView, since the view setup loads mUrl right away.
     */
    public void setData(String url, int adId, String mabsRefId, String adName, int allowCloseCountDownRemainInSecond, final HKTVPromotion.AdType adType, final HKTVPromotion.AdSubType adSubType) {
        this.mUrl = url;
        this.mAdId = adId;
        this.mMabsRefId = mabsRefId;
        this.mAdName = adName;
        this.mAdType = adType;
        this.mAdSubType = adSubType;
        // Countdowns above RootSecurityHelper.maxRetries are clamped to it. Smaller values pass
        // through unchanged, and zero or negative values give an immediate close button.
        if (allowCloseCountDownRemainInSecond > RootSecurityHelper.maxRetries) {
            this.mAllowCloseCountDownRemainInSecond = RootSecurityHelper.maxRetries;
        } else {
            this.mAllowCloseCountDownRemainInSecond = allowCloseCountDownRemainInSecond;
        }
    }

    public void setSplashAdWebLoadingStatusCallback(SplashAdWebLoadingStatus callback) {
        this.mSplashAdWebLoadingStatus = callback;
    }

    /**
     * Locks the activity to portrait each time the fragment becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * isDestroying is false when the first page finishes and true from onDestroy, so a listener
     * may get both calls for one ad.
     */
    public interface SplashAdWebLoadingStatus {

        void onFinished(boolean isDestroying);
    }
}
