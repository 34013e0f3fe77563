/*
 * Hosts a web page inside the base web view fragment and sends its first request as a POST. setUrl
 * stores the target and query parameters, and constructURL appends the token and an encoded return
 * query string to the target, then records the result in mConstructedPostUrl. performLoadUrl posts
 * the query of any recorded URL to its base address and loads every other URL with GET. Pages call
 * back through a JavaScript bridge named nativeConversion to require login before opening a
 * deeplink, to pop out to a deeplink or browser, and to show or hide the overlay close button.
 * Non-HTTPS links and HTTPS PDFs are reported as handled instead of being loaded in place, and the
 * page history helper's opened flag is raised on show and cleared on hide or destroy.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class EverutsWebViewFragment extends HKTVBaseWebViewFragment {

    /**
     * Key in queryParams whose value is the return URL; the same text names the query parameter
     * that carries the encoded return query string.
     */
    public static final String PARAM_RETURNED_URL_FOR_POST_BODY = "URL";
    /**
     * Key in queryParams for the token, which is copied unchanged onto the constructed URL as a
     * query parameter of the same name.
     */
    public static final String PARAM_OCC_TOKEN = "occ_token";

    @BindView(R.id.progress_bar)
    protected View progressBar;

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getCanonicalName();

    private WebView mWebview;
    private String mUrl;
    /**
     * Extra values merged in by setUrl; constructURL reads only the token and return URL keys and
     * uses empty strings when either is missing.
     */
    private final Map<String, String> queryParams = new HashMap<>();

    // URLs built by constructURL that must be loaded via POST
    private final List<String> mConstructedPostUrl = new ArrayList<>();

    /**
     * Exposes a fresh caller from getNativeConversionJavascriptCaller to page scripts under the
     * name nativeConversion; a null web view is ignored.
     */
    @Override
    protected void applyJavascriptInterface(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.addJavascriptInterface(this.getNativeConversionJavascriptCaller(), "nativeConversion");
    }

    @Override
    protected void closeOverlay() {
        performClose();
    }

    @Override
    Uri constructURL(String url, boolean isLoggingIn) {
        final String token = queryParams.getOrDefault(PARAM_OCC_TOKEN, "");
        final String returnedUrl = queryParams.getOrDefault(PARAM_RETURNED_URL_FOR_POST_BODY, "");
        final List<NameValuePair> webParams = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());

        // Runs before the conversion so that any parameters it adds to webParams end up in the
        // query string.
        addExtraParams(returnedUrl, webParams);

        final String queryString = EncodeUtils.convertToQueryString(returnedUrl, webParams);

        // An empty target short-circuits to a blank page, which is not recorded for POST.
        if (StringUtils.isNullOrEmpty(url)) {
            return Uri.parse("about:blank");
        }
        final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter(PARAM_OCC_TOKEN, token);
        uriBuilder.appendQueryParameter(PARAM_RETURNED_URL_FOR_POST_BODY, queryString);
        final Uri outputUri = uriBuilder.build();
        // Stored as its full string so performLoadUrl can match the exact same text; each matching
        // load consumes one entry.
        if (outputUri != null) {
            mConstructedPostUrl.add(outputUri.toString());
        }
        return outputUri;
    }

    @Override
    protected FragmentUtils.FragmentBundle getFragmentBundle() {
        return FragmentUtils.findFragmentBundle(this);
    }

    @Override
    public String getGAScreenName() {
        return "everuts_webview";
    }

    /**
     * Deeplink types this fragment passes to the base deeplink flow to be ignored.
     */
    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.Everuts,
                DeeplinkType.ImagePhotoLink
        };
    }

    @Override
    protected String getInitialUrl() {
        return mUrl;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_everuts_webview;
    }

    /**
     * Returns a new caller on each call, extending the listener-backed base caller with three
     * methods that pages can invoke. Bridge calls arrive off the UI thread, so UI work is posted
     * to the activity, and each method returns early when the fragment has no activity.
     */
    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {
            @JavascriptInterface
            public void login(String jsonDataStr) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (StringUtils.isNullOrEmpty(jsonDataStr)) {
                                return;
                            }
                            final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                            final String destinationUrl = jsonObject.optString("destinationUrl", "");
                            if (StringUtils.isNullOrEmpty(destinationUrl)) {
                                return;
                            }
                            final String url = URLDecoder.decode(destinationUrl, "utf-8");
                            final Runnable openDeeplinkUrl = () -> {
                                final DeeplinkParser parser = DeeplinkParser.Parse(url);
                                DeeplinkExecutor.Create(EverutsWebViewFragment.this.getActivity(), parser)
                                        .setAllowExternalBrowser(true)
                                        .execute();
                            };
                            if (!HKTVLib.isLoggedIn()) {
                                requireLoginWithPendingTask(openDeeplinkUrl, true);
                            } else {
                                openDeeplinkUrl.run();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Reads the url field and passes it to popoutToDeeplink; an empty value is ignored,
            // and any parsing error is printed and swallowed.
            @JavascriptInterface
            public void popoutToExternal(String jsonDataStr) {
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                            final String externalUrl = jsonObject.getString("url");
                            if (!StringUtils.isNullOrEmpty(externalUrl)) {
                                popoutToDeeplink(externalUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Unlike the other two methods, this parses the JSON on the bridge thread and sets
            // mShowCloseBtn there, then posts only the visibility change to the UI thread.
            // hasCloseBtn returns the same flag. If parsing fails before the assignment, the flag
            // keeps its old value and the error is logged.
            @JavascriptInterface
            public void setInappCloseBtn(String jsonDataStr) {
                if (EverutsWebViewFragment.this.getActivity() == null) {
                    return;
                }

                try {
                    final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                    mShowCloseBtn = jsonObject.getBoolean("show");

                    EverutsWebViewFragment.this.getActivity().runOnUiThread(() -> {
                        try {
                            if (mOverlayCloseButton != null) {
                                if (mShowCloseBtn) {
                                    mOverlayCloseButton.setVisibility(View.VISIBLE);
                                } else {
                                    mOverlayCloseButton.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e(EverutsWebViewFragment.this.TAG, e.getMessage());
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(EverutsWebViewFragment.this.TAG, e.getMessage());
                }
            }
        };
    }

    /**
     * Returns an empty string before setupWebView has stored the web view, but null when the page
     * has no title.
     */
    @Override
    protected String getTitle() {
        if (mWebview == null) {
            return "";
        } else {
            return StringUtils.isNullOrEmpty(mWebview.getTitle()) ? null : mWebview.getTitle();
        }
    }

    /**
     * onProgressChangeShowLoading(0) is always false here, so loading is switched off before
     * prepareCookies runs; nothing happens without a web view, a URI or an activity.
     */
    @Override
    protected void goToUrlPage(WebView webView, Uri uri) {
        if (webView == null || uri == null || getActivity() == null) {
            return;
        }
        toggleLoading(webView, onProgressChangeShowLoading(0));
        prepareCookies(webView, uri);
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType deeplinkType) {
        return true;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType deeplinkType) {
        // Must start with HTTPS
        if (StringUtils.isNullOrEmpty(url)) {
            return false;
        }
        if (!url.startsWith("https://")) {
            return true;
        }

        // If its .pdf, open in external browser
        if (url.startsWith("https://") && url.endsWith(".pdf")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected boolean hasBackBtn() {
        return false;
    }

    @Override
    protected boolean hasCloseBtn() {
        return mShowCloseBtn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before calling the base so that any read of hasCloseBtn during view creation returns
        // true; a page can hide the button later through setInappCloseBtn.
        mShowCloseBtn = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here as well as in onWillHide, so the flag ends false even when no hide callback
        // comes before destruction.
        OCCPageHistoryHelper.getInstance().setEverustOpened(false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        final TextView textView = getTitleTv();
        final String title = view.getTitle();

        if (textView != null) {
            if (title == null || title.isEmpty()) {
                textView.setText(null);
            } else {
                textView.setText(title);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
    }

    @Override
    protected boolean onProgressChangeShowLoading(int progress) {
        return false;
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        OCCPageHistoryHelper.getInstance().setEverustOpened(false);
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        OCCPageHistoryHelper.getInstance().setEverustOpened(true);
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String foundUrl) {
        if (StringUtils.isNullOrEmpty(foundUrl)) {
            return false;
        } else if (!foundUrl.startsWith("https://")) {
            return true;
        } else if (foundUrl.startsWith("https://") && foundUrl.endsWith(".pdf")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void performLoadUrl(Uri uri, WebView webView) {
        if (uri == null) {
            return;
        }
        final String matchUrl = uri.toString();
        if (mConstructedPostUrl.remove(matchUrl)) {
            String[] parts = matchUrl.split("\\?");
            String baseUrl;
            if (parts.length > 0) {
                baseUrl = parts[0];
            } else {
                baseUrl = matchUrl;
            }
            if (uri.getEncodedQuery() != null) {
                webView.postUrl(baseUrl, uri.getEncodedQuery().getBytes(StandardCharsets.UTF_8));
            }
        } else {
            webView.loadUrl(matchUrl);
        }
    }

    /**
     * Defined deeplinks run through the executor with browser fallback allowed; otherwise a URL
     * with a non-empty scheme that the parser accepts as valid opens in the browser, and anything
     * else is dropped.
     */
    protected void popoutToDeeplink(String url) {
        if (getActivity() == null) {
            return;
        }
        final DeeplinkParser parser = DeeplinkParser.Parse(url);
        if (parser.isDefined()) {
            DeeplinkExecutor.Create(getActivity(), parser)
                    .setAllowExternalBrowser(true)
                    .execute();
        } else if (!parser.getScheme().isEmpty() && parser.isValidUri()) {
            CommonUtils.openBrowser(getActivity(), url);
        }
    }

    /**
     * Pushes a login fragment into the logon container with slide animations. Cancelling pops that
     * container. A successful login either closes the whole container or removes just this login
     * fragment, depending on the flag, and then runs pendingTask. The task runs only from
     * onLoggedIn, so cancel or exit drops it.
     */
    protected void requireLoginWithPendingTask(Runnable pendingTask, boolean isAfterLoginBackLogonContainer) {
        final LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(47);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {

            }

            @Override
            public void onLoggedIn() {
                if (isAfterLoginBackLogonContainer) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                } else {
                    FragmentUtils.removeFromBackStack(
                            getFragmentManager(),
                            ContainerUtils.S_LOGON_CONTAINER,
                            loginFragment,
                            R.anim.slide_in_from_bottom,
                            R.anim.slide_out_to_bottom);
                }
                pendingTask.run();
            }
        });

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * queryParams must not be null, since isEmpty is called on it; entries are merged into the
     * existing map, so keys from earlier calls remain unless overwritten.
     */
    public void setUrl(String url, Map<String, String> queryParams) {
        mUrl = url;
        if (!queryParams.isEmpty()) {
            this.queryParams.putAll(queryParams);
        }
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);

        if (progressBar != null) {
            progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_slow));
        }

        if (webView != null) {
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            webView.setBackgroundColor(0x00000000);
        }

        mWebview = webView;
    }

    @Override
    protected boolean shouldByPassDeeplinkFlow(String url) {
        return false;
    }

    @Override
    protected boolean supportWebBack() {
        return true;
    }
}
