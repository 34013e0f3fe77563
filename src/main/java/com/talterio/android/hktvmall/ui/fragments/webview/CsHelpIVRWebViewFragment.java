/*
 * A customer-service help web view page that adds referrer cookies, exposes two JavaScript bridges
 * and a floating chatbot button, and decides where links and page-driven actions open. setLink
 * records the origin URL, and openExternalUrl compares against it: same-host links stay here,
 * other links open an in-app web view fragment, and Salesforce form pages get user and language
 * query parameters from constructFormUrl before going to the parent handler. The page calls
 * nativeConversion.ivrAction with JSON, which is posted to the UI thread and dispatched by
 * performIVRAction. onWillShow and onWillHide toggle a shared open flag in OCCPageHistoryHelper.
 * mWebViewMode only affects deeplink handling if setWebViewMode runs before addDeeplinkIgnoreType.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.more.CSGoldVIPHotlineFragment;
import com.talterio.android.hktvmall.ui.fragments.more.CSVipHotlineFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CsHelpIVRWebViewFragment extends CamouflageWebViewFragment {

    private static final String TAG = "CsHelpIVRWebViewFragment";

    private static final String GA_SCREENNAME = "cs_help";

    /**
     * Mode values read by addDeeplinkIgnoreType; each picks which cs-help deeplink type the
     * executor ignores.
     */
    public static final int WEB_MODE_ROOT = 1001;

    public static final int WEB_MODE_ORDERS_REPORT = 1002;

    /**
     * Defaults to 0, which matches neither mode, so only the parent's ignore types apply until
     * setWebViewMode is called.
     */
    private int mWebViewMode;

    /**
     * Set by setLink and used only for the same-host check in openExternalUrl.
     */
    private String mOriginUrl;

    @Override
    protected void addDeeplinkIgnoreType(DeeplinkExecutor p_executor) {
        super.addDeeplinkIgnoreType(p_executor);

        // WEB_MODE_ROOT ignores the root cs-help deeplink type and WEB_MODE_ORDERS_REPORT the
        // orders-report type; any other value adds nothing.
        switch (mWebViewMode) {
            case WEB_MODE_ROOT:
                p_executor.setIgnoreTypes(DeeplinkType.WebviewCsHelp);
                break;
            case WEB_MODE_ORDERS_REPORT:
                p_executor.setIgnoreTypes(DeeplinkType.WebviewCsHelpReportOrders);
                break;
        }

    }

    @Override
    protected void addMoreCookies(CookieManager p_cookieManager, String p_url) {
        super.addMoreCookies(p_cookieManager, p_url);

        String referPage = FragmentUtils.getLastShowPage();
        String referContent = FragmentUtils.getLastShowContent();

        p_cookieManager.setCookie(p_url, "app-referre-page=" + referPage);
        // The content cookie is skipped only when the last page is "other" (any letter case); a
        // null page still sets it, because equalsIgnoreCase(null) is false.
        if (!"other".equalsIgnoreCase(referPage)) {
            p_cookieManager.setCookie(p_url, "app-referre-content=" + referContent);
        }

    }

    @Override
    protected void implementJavascriptInterface(WebView p_WebView) {
        // The page reaches performIVRAction through the object named nativeConversion and its
        // ivrAction method.
        p_WebView.addJavascriptInterface(new AnalysticJavascriptCaller(getActivity()), "androidAnalytics");
        p_WebView.addJavascriptInterface(new CSHelpIvrJavascriptCaller(), "nativeConversion");
    }

    @Override
    public void onViewCreated(View p_view, Bundle p_savedInstanceState) {
        super.onViewCreated(p_view, p_savedInstanceState);
        // The screen-view event is sent only when the chatbot flag is on; the share button is
        // hidden in every case.
        if (OCCSystemConfig.CHAT_BOT_CLARE_ENABLE) {
            mChatbot.setVisibility(View.VISIBLE);
            GTMUtils.screenViewEventBuilder(GA_SCREENNAME).ping(getActivity());
        } else {
            mChatbot.setVisibility(View.GONE);
        }
        mShare.setVisibility(View.GONE);

		mChatbot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // A false result from the shared click detector drops the click, so no navigation,
                // dialog or event happens.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // If Solnobex Chatbot is enable, not check with HKTV Chatbot
                if (HKTVmallHostConfig.isSolnobexChatbotEnable()) {

                    // With the Solnobex chatbot enabled, its URL goes through the deeplink
                    // executor with external browsers allowed; otherwise an unavailable dialog
                    // appears whose OK button logs a failure event and closes it.
                    DeeplinkParser l_parser = DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_SOLNOBEX_CHAT_BOT_URL);
					DeeplinkExecutor.Create(getActivity(), l_parser).setAllowExternalBrowser(true).execute();

				} else {
                    MessageHUD.show(getActivity(),
                            getString(R.string.clare_chatbot_not_available_msg),
                            getString(R.string._common_button_ok), false, false, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    GTMUtils.pingEvent(getActivity(), "CS_Help", "MallMallChatFailure", "", 0L);
                                    MessageHUD.hide();
                                }
                            });
				}

                // This event is sent in both branches, once the click gate has passed.
                GTMUtils.gaEventBuilder("chatbot")
                        .setCategoryId("floating")
                        .setLabelId("NA")
                        .ping(getActivity());
			}
		});

		// The icon is replaced only when a remote URL is configured; otherwise the view keeps its
		// existing image.
		if (!TextUtils.isEmpty(OCCSystemLocalization.CHATBOT_ICON_IMAGE_URL)) {
			HKTVImageUtils.loadImage(OCCUtils.getImageLink(OCCSystemLocalization.CHATBOT_ICON_IMAGE_URL), mChatbot);
		}
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        // Cleared on hide and set on show, so the helper flag follows whether this page is the
        // visible one.
        OCCPageHistoryHelper.getInstance().setCsHelpWebOpened(false);
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        OCCPageHistoryHelper.getInstance().setCsHelpWebOpened(true);
    }

    @Override
    protected boolean openExternalUrl(String p_url) {
        try {
            // same host as the origin page stays in this web view
            String targetHost = Uri.parse(p_url).getHost();
            // A link with no host throws on equalsIgnoreCase; the empty catch swallows it and
            // routing continues with the checks below.
            String originHost = Uri.parse(mOriginUrl).getHost();
            if (targetHost.equalsIgnoreCase(originHost)) {
                return false;
            }
        } catch (Exception e) {

        }

        try {
            Uri uri = Uri.parse(p_url);
            String host = uri.getHost();
            List<String> paths = uri.getPathSegments();
            // anything but a salesforce form page opens in an in-app web view
            if (!isSalesforceSiteHost(host)
                    || paths == null || !paths.contains("form")) {
                ExternalUrlWebViewFragment l_fragment = new ExternalUrlWebViewFragment();
                l_fragment.setUrl(constructFormUrl(p_url));
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        l_fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                return true;
            }
            // If anything above throws, p_url reaches the parent without the added parameters.
            p_url = constructFormUrl(p_url);
        } catch (Exception e) {

        }

        return super.openExternalUrl(p_url);
    }

    /**
     * Matches a listed domain exactly or as a dot-separated suffix, so a.force.com matches and
     * myforce.com does not. The host must be non-null: every caller either checks it first or
     * wraps the call in a try.
     */
    private static boolean isSalesforceSiteHost(String host) {
        String l_host = host.toLowerCase(Locale.ROOT);
        String[] l_domains = {"force.com", "hktv.my.salesforce-sites.com", "hktv.my.site.com"};
        for (String l_domain : l_domains) {
            if (l_host.equals(l_domain) || l_host.endsWith("." + l_domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends origin_platform, optional name and contact_email, and language to Salesforce-site
     * URLs. Other URLs, and any URL whose processing throws, come back unchanged.
     */
    private String constructFormUrl(String originUrl) {
        try {
            String targetHost = Uri.parse(originUrl).getHost();

            if (!TextUtils.isEmpty(targetHost) && isSalesforceSiteHost(targetHost)) {
                //Add extra params to the url
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("origin_platform", "Android"));
                // User details are added only when logged in and a token package exists; the real
                // contact email is preferred, with the account email as fallback when it is empty.
                if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                    TokenUtils.OCCTokenPackage token = TokenUtils.getInstance().getOCCTokenPackage();
                    params.add(new BasicNameValuePair("name", token.getOCCUserName()));
                    String email = token.getOCCUserRealContactEmail();
                    if (TextUtils.isEmpty(email)) {
                        email = token.getOCCUserEmail();
                    }
                    params.add(new BasicNameValuePair("contact_email", email));

                }
                // English maps to en_US; every other language maps to zh_TW.
                params.add(new BasicNameValuePair("language", HKTVLib.getLanguage() == LanguageEnum.English ? "en_US" : "zh_TW"));

                originUrl = EncodeUtils.convertToQueryString(originUrl, params);
            }
        } catch (Exception e) {

        }
        return originUrl;
    }

    /**
     * Runs the action the help page asks for. It does nothing without an activity, with an empty
     * type, or with an unknown type. param1 carries the URL or form link, and param2 chooses how a
     * form opens.
     */
    public void performIVRAction(String type, String param1, String param2) {
        if (getActivity() == null || TextUtils.isEmpty(type)) return;

        switch (type) {
            case "web":
            case "merchant":
            case "personal":
                String url = param1;
                if (!TextUtils.isEmpty(url)) {
                    // urlChangeHandler gets the first chance at the URL; it is loaded here only
                    // when that handler returns false.
                    if (!urlChangeHandler(url)) {
                        mWebView.loadUrl(url);
                    }
                }
                break;
            case "password":
                CommonUtils.openBrowser(getActivity(), HKTVmallHostConfig.WEBVIEW_FORGET_PASSWORD);
                break;
            case "form":
                String formLink = param1;
                if (!TextUtils.isEmpty(formLink)) {
                    formLink = constructFormUrl(formLink);
                    // Only "inapp" (any letter case) opens the form in an in-app fragment; any
                    // other value, null included, sends a VIEW intent to whatever app handles the
                    // link.
                    if ("inapp".equalsIgnoreCase(param2)) {
                        ExternalUrlWebViewFragment fragment = new ExternalUrlWebViewFragment();
                        fragment.setUrl(formLink);
                        FragmentUtils.transaction(getActivity().getFragmentManager(),
                                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    } else {
                        LogUtils.d(TAG, "form url: " + formLink);
                        Intent form = new Intent(Intent.ACTION_VIEW, Uri.parse(formLink));
                        // When called through the bridge, an exception such as no app handling the
                        // intent is swallowed by the runnable in ivrAction.
                        getActivity().startActivity(form);
                    }
                }
                break;
            // Both hotline pages open in the logon container, while form and link fragments use
            // the content container.
            case "vipHotline":
                CSVipHotlineFragment l_vipFragment = new CSVipHotlineFragment();
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                        l_vipFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                break;
            case "svipHotline":
                CSGoldVIPHotlineFragment l_goldvipFragment = new CSGoldVIPHotlineFragment();
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                        l_goldvipFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setContentMenu() {

        if(getActivity() == null){
            return;
        }

        // The menu bar is changed on the UI thread because this can be reached while getActivity
        // may still return null, which is checked first.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        mBackHandler,
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        null);
            }
        });
    }

    @Override
    public void setLink(String p_url, boolean loginRequired, boolean isRequiredMotherWindow) {
        this.mOriginUrl = p_url;
        // Login is required if the caller asks for it or the user is already logged in.
        super.setLink(p_url, loginRequired || HKTVLib.isLoggedIn(), isRequiredMotherWindow);
    }

    public void setWebViewMode(int mode) {
        mWebViewMode = mode;
    }

    /**
     * Bridge exposed to page scripts as nativeConversion. JavascriptInterface methods run off the
     * UI thread, so the action is posted with runOnUiThread.
     */
    private class CSHelpIvrJavascriptCaller {
        @JavascriptInterface
        public void ivrAction(String param) {
            Activity activity;
            try {
                activity = getActivity();

                if (activity != null) {
                    // The JSON fields type, content and target map to performIVRAction's type,
                    // param1 and param2; parse errors are caught below and the call does nothing.
                    IndiaJSONObject paramJson = new IndiaJSONObject(param);
                    final String type = paramJson.getString("type");
                    final String content = paramJson.getString("content");
                    final String target = paramJson.getString("target");
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                performIVRAction(type, content, target);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            } catch (Exception ex) {
            }
        }
    }
}
