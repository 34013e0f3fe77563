/*
 * Runs a special add-to-cart form page in a web view and guards leaving it while the form is in
 * progress. The page reports its state through the JavaScript bridge: "form" and "preview" make
 * back and close ask for confirmation, and any other state lets the user leave freely. Links
 * matching the checkout pattern open a separate checkout web view in the menu overlay container.
 * Other links either reload in place or go to an external browser or viewer. Close actions are
 * logged as GA events, labelled with data the page supplies.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.appinstalled.AppInstalledUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

/**
 * Special spec add cart flow
 */
public class SpecialAddCartFlowWebviewFragment extends HKTVBaseWebViewFragment {

    /**
     * gaPrefix and gaData are written only by the page through actionPrefix; gaData becomes the
     * label of every close event, with "NA" used while it is empty.
     */
    String gaPrefix = "";
    String gaData = "";
    private static final String GA_CATEGORY_ID = "pdp";
    /**
     * Cached initial URL, filled from the fragment arguments the first time getInitialUrl needs
     * it.
     */
    private String mSpecialAddCartFormUrl;

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String deeplink) {
        return true;
    }

    @Override
    protected boolean getSupportMultipleWindows() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.insurance_special_checkout_title);
    }

    @Override
    public String getGAScreenName() {
        return "SpecialAddCartFlowWebviewFragment";
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        // These deeplink types are listed as ignored, so links of these kinds reach the
        // undefined-URL handlers below rather than being routed as deeplinks.
        return new DeeplinkType[] {DeeplinkType.Undefined, DeeplinkType.UndefinedLink, DeeplinkType.UndefinedPromoLink};
    }

    @Override
    protected String getInitialUrl() {
        // The arguments are read only while the cache is null or empty, so the language is applied
        // once and later calls return the same string; if the key is absent, the current (empty)
        // value is kept as the default.
        if (StringUtils.isNullOrEmpty(mSpecialAddCartFormUrl) && getArguments() != null) {
            mSpecialAddCartFormUrl = getArguments().getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL, mSpecialAddCartFormUrl);
            mSpecialAddCartFormUrl = com.talterio.android.hktvlib.bg.utils.commons.StringUtils.applyLanguage(mSpecialAddCartFormUrl);
        }
        return mSpecialAddCartFormUrl;
    }

    @Override
    protected boolean ignoreAllDeeplinkType() {
        return false;
    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        // Returns false only when the URL or the checkout pattern is empty. Otherwise the URL is
        // always handled: one containing the pattern opens the checkout overlay, and any other
        // reloads in this same web view.
        if (!StringUtils.isNullOrEmpty(url) && !StringUtils.isNullOrEmpty(HKTVmallHostConfig.SPECIAL_ADDCART_CHECKOUT_PATTERN)) {
            if (url.contains(HKTVmallHostConfig.SPECIAL_ADDCART_CHECKOUT_PATTERN)) {
                openCheckoutWebview(url);
            } else {
                mWebView.loadUrl(url);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onBackPress() {
        // mConfirmLeave true means no confirmation is needed, and false lets the caller carry on
        // with the normal back. Otherwise the base class gets the first chance, the leave dialog
        // appears only if it did not consume the press, and the press is consumed either way.
        if (mConfirmLeave) {
            return false;
        } else {
            if (!super.onBackPress()) {
                showLeaveDialog(true);
            }
            return true;
        }
    }

    /**
     * Starts true, so leaving needs no confirmation until the page reports "form" or "preview".
     */
    private boolean mConfirmLeave = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_universal_webview;
    }

    @Override
    protected WebChromeClient getWebChromeClient() {
        return new HKTVBaseWebViewChromeClientWrapper(super.getWebChromeClient()) {
            // Intercepts new-window requests; getSupportMultipleWindows returns false for this
            // fragment.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView targetView = view;
                // Asks the WebView to fill the message's data bundle with the focused link, whose
                // "url" entry is read below.
                targetView.requestFocusNodeHref(resultMsg);
                if (resultMsg != null) {
                    BaseBundle resultData = resultMsg.getData();
                    if (resultData != null) {
                        LogUtils.d(TAG, "resultData:" + resultData);
                        final String url = resultData.getString("url");
                        // With no URL, false is returned and no window is opened; otherwise the
                        // link opens in the external browser on the UI thread.
                        if (!TextUtils.isEmpty(url)) {
                            getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), url));
                            return true;
                        }
                    }
                }
                return false;
            }
        };
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {

            @JavascriptInterface
            public void actionPrefix(String prefix, String gaData) {
                // The parameter shadows the field gaData, so the field is assigned through the
                // outer instance.
                gaPrefix = prefix;
                SpecialAddCartFlowWebviewFragment.this.gaData = gaData;
            }

            @JavascriptInterface
            public void currentStatus(String jsonDataStr) {
                // If parsing fails, status stays empty and falls into the default branch, which
                // turns confirmation off.
                String status = "";
                try {
                    IndiaJSONObject jsonData = new IndiaJSONObject(jsonDataStr);
                    status = jsonData.getString("status");
                } catch (Exception e) {
                    // NOOP
                }
                // Only "form" and "preview" require confirmation on leave; "completed" and any
                // unknown value allow leaving freely.
                switch (status) {
                    case "form":
                    case "preview":
                        mConfirmLeave = false;
                        setNinjaBack(mConfirmLeave);
                        break;
                    case "completed":
                    default:
                        mConfirmLeave = true;
                        setNinjaBack(mConfirmLeave);
                }
            }
        };
    }

    public void openCheckoutWebview(String url) {
        Activity activity = getActivity();
        // Does nothing when the fragment is detached or the URL is empty.
        if (activity != null && !StringUtils.isNullOrEmpty(url)) {
            AppInstalledUtils.updatePaymentAppInstalled(activity);

            // The checkout runs in its own UniversalWebViewFragment in MODE_NCHECKOUT, with the
            // same title as this page.
            UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_NCHECKOUT,
                    url,
                    activity.getString(R.string.insurance_special_checkout_title),
                    "",
                    true);
            // Pushed into the menu overlay container with slide-in and slide-out-to-bottom
            // animations.
            FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * isBack picks how the confirm button leaves: true re-dispatches the activity back press,
     * false calls performClose. The flag is cleared first, so the state shown behind the dialog
     * asks for confirmation.
     */
    private void showLeaveDialog(boolean isBack) {
        mConfirmLeave = false;
        setNinjaBack(mConfirmLeave);
        // The cancel button comes first; the quit button confirms. The first listener passed is
        // null.
        YesNoHUD.show(getActivity(), getString(R.string.insurance_special_checkout_quit_msg), getString(R.string._common_button_cancel), getString(R.string.insurance_special_checkout_quit_btn),
                true, true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only hides the dialog and logs a cancel event; the page stays
                        // open and confirmation remains on.
                        YesNoHUD.hide();

                        if (getActivity() != null) {
                            GTMUtils.gaEventBuilder("life_insurance_fill_in_the_form_close_cancel")
                                    .setCategoryId(GA_CATEGORY_ID)
                                    .setLabelId(StringUtils.getFirstNonEmptyString(gaData, "NA"))
                                    .ping(getActivity());
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Must be set before the back press is re-dispatched: onBackPress would
                        // otherwise see false and open the dialog again.
                        mConfirmLeave = true;
                        setNinjaBack(mConfirmLeave);
                        YesNoHUD.hide();
                        if (isBack) {
                            getActivity().onBackPressed();
                        } else {
                            performClose();

                            // The confirm event is logged only on the close path, not when leaving
                            // by back.
                            if (getActivity() != null) {
                                GTMUtils.gaEventBuilder("life_insurance_fill_in_the_form_close_confirm")
                                        .setCategoryId(GA_CATEGORY_ID)
                                        .setLabelId(StringUtils.getFirstNonEmptyString(gaData, "NA"))
                                        .ping(getActivity());
                            }
                        }
                    }
                }
        );
    }

    @Override
    protected void closeOverlay() {
        // The generic close event is logged in both branches, including when the dialog is only
        // being shown and the user has not yet answered.
        if (mConfirmLeave) {
            performClose();
        }
        else {
            showLeaveDialog(false);
        }
        if (getActivity() != null) {
            GTMUtils.gaEventBuilder("life_insurance_fill_in_the_form_close")
                    .setCategoryId(GA_CATEGORY_ID)
                    .setLabelId(StringUtils.getFirstNonEmptyString(gaData, "NA"))
                    .ping(getActivity());
        }
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        // A detached fragment reports the URL as handled without acting on it, while an empty URL
        // is reported as not handled.
        if (getActivity() == null) {
            return true;
        }

        Context context = getActivity();
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        ContentResolver cR = context.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The MIME type is guessed from the URL's extension. For example, ".../form.zip" gives
        // "zip", then "application/zip", which is not text, so it opens in the browser;
        // ".../page.html" gives "text/html" and falls through.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        String type2 = mime.getMimeTypeFromExtension(extension);
        LogUtils.d(TAG, "mime:" + type2 + "||url:" + url);

        if (!TextUtils.isEmpty(type2) && !type2.startsWith("text")) {
            CommonUtils.openBrowser(context, url);
            return true;
        }

        // A last path segment ending in ".pdf", such as ".../docs/policy.pdf", is handed to a
        // viewer through an ACTION_VIEW intent.
        Uri u = Uri.parse(url);
        String lastPathSegment = u.getLastPathSegment();
        if (!TextUtils.isEmpty(lastPathSegment) && lastPathSegment.endsWith(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, u);
            startActivity(intent);
            return true;
        }

        // Anything else goes to the external browser; a failure there is swallowed, and the URL
        // still counts as handled.
        try {
            CommonUtils.openBrowser(getActivity(), url);
        } catch (Exception e) {
            // NOOP
        }
        return true;
    }
}
