/*
 * Hosts an insurance application form in the shared web view base and guards exit with a confirm
 * dialog until leaving is allowed. The mConfirmLeave flag is the shared state. When it is true,
 * back presses and overlay close go straight through. Otherwise they show a yes/no dialog whose OK
 * sets the flag and then repeats the action. Links the base does not map are filtered in
 * handleUndefinedUrl: a one-shot pass set from page JavaScript, or a whitelisted host and path,
 * keeps them in the web view, and other links go to the external browser or a view intent. A flag
 * in the page history helper marks the form open from onCreateDelayed until onDestroy.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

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
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.List;

public class AXAInsuranceFormWebviewFragment extends HKTVBaseWebViewFragment {
    /**
     * True lets back and close through without the dialog. It is set by dialog OK, by
     * handleUndefinedHKTVUrl and by the one-shot external pass. It is cleared when the dialog
     * opens or when navigation moves off the URL that the pass allowed.
     */
    private boolean mConfirmLeave = false;
    /**
     * Set from page JavaScript through allowExternalRedirectOnce and consumed by the next
     * non-empty URL checked in handleUndefinedUrl.
     */
    private boolean mAllowOnceToExternalPage = false;
    /**
     * Holds the URL let through by the one-shot pass; a later, different URL resets it and re-arms
     * the dialog.
     */
    private String mFullPathAXAForm = "";
    /**
     * Both this and gaData are filled from page JavaScript through actionPrefix.
     */
    String gaPrefix = "";
    String gaData = "";

    /**
     * Cached after the first successful lookup, so the argument read and the language substitution
     * run only once.
     */
    private String mInsuranceFormUrl = "";

    @Override
    public String getGAScreenName() {
        return "AXAInsuranceForm";
    }

    @Override
    protected String getTitle() {
        return getString(R.string.insurance_from_axa_title);
    }

    @Override
    protected boolean ignoreAllDeeplinkType() {
        return false;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[] {
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink,
                DeeplinkType.WebviewInsuranceForm,
                DeeplinkType.AXAInsuranceForm
        };
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {

        if (DeeplinkType.AXAInsuranceForm == type) {
            return false;
        }

        return true;
    }

    @Override
    protected boolean getSupportMultipleWindows() {
        return false;
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    protected String getInitialUrl() {
        // Runs only while the cache is empty. With no arguments, or no initial-URL argument, the
        // cache stays empty and an empty string is returned.
        if (TextUtils.isEmpty(mInsuranceFormUrl)) {
            if (getArguments() != null) {
                mInsuranceFormUrl = getArguments().getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL, mInsuranceFormUrl);
                mInsuranceFormUrl = StringUtils.applyLanguage(mInsuranceFormUrl);
            }
        }
        return TextUtils.isEmpty(mInsuranceFormUrl) ? "" : mInsuranceFormUrl;
    }

    private void showLeaveDialog(boolean back) {
        // Both this flag and the base's back flag are cleared before the dialog opens; Cancel
        // leaves them false, so the next back or close asks again.
        mConfirmLeave = false;
        setNinjaBack(false);
        YesNoHUD.show(getActivity(), getString(R.string.insurance_form_close_msg), getString(R.string._common_button_cancel), getString(R.string._common_button_ok), true, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YesNoHUD.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK marks leaving as confirmed first, so the repeated back press below passes
                // through onBackPress instead of opening the dialog again.
                mConfirmLeave = true;
                setNinjaBack(mConfirmLeave);
                YesNoHUD.hide();
                if (back) {
                    getActivity().onBackPressed();
                } else {
                    performClose();
                }
            }
        });
    }

    @Override
    protected void closeOverlay() {
        if (mConfirmLeave) {
            performClose();
        } else {
            showLeaveDialog(false);
        }
    }

    @Override
    public boolean onBackPress() {
        // Once leaving is confirmed, false hands the press back to the caller. Otherwise the base
        // gets the first chance, and the dialog appears only if the base does not consume the
        // press. Either way true is returned, so the press ends here.
        if (mConfirmLeave) {
            return false;
        }
        if (!super.onBackPress()) {
            showLeaveDialog(true);
        }
        return true;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Marks the form as open in the shared history helper; onDestroy clears the mark.
        OCCPageHistoryHelper.getInstance().setCheckAXAInsuranceFormOpened(true);
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {
            @JavascriptInterface
            public void actionPrefix(String gaActionPrefix, String gaData) {
                // Qualified with the outer class because the parameter gaData shadows the field of
                // the same name.
                AXAInsuranceFormWebviewFragment.this.gaPrefix = gaActionPrefix;
                AXAInsuranceFormWebviewFragment.this.gaData = gaData;
            }

            @JavascriptInterface
            public void allowExternalRedirectOnce() {
                // Arms a single pass for the next external URL checked in handleUndefinedUrl.
                mAllowOnceToExternalPage = true;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OCCPageHistoryHelper.getInstance().setCheckAXAInsuranceFormOpened(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_universal_webview;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        // Site links the base does not map are loaded in place, and leaving is then treated as
        // confirmed, so back and close stop prompting.
        mWebView.loadUrl(url);
        mConfirmLeave = true;
        return true;
    }

    @Override
    protected WebChromeClient getWebChromeClient() {
        return new HKTVBaseWebViewChromeClientWrapper(super.getWebChromeClient()) {
            @Override
            public boolean onCreateWindow(WebView view, final boolean isDialog, boolean isUserGesture, final Message resultMsg) {
                // Asks the web view to put the focused link's href into resultMsg's data under the
                // key url, which is read below.
                view.requestFocusNodeHref(resultMsg);
                if (resultMsg != null) {
                    BaseBundle data = resultMsg.getData();
                    if (data != null) {
                        LogUtils.d(TAG, "resultData:" + data);
                        final String url = data.getString("url");
                        // With a URL, the new window is opened in the external browser on the UI
                        // thread and true is returned; without one, false is returned.
                        if (!TextUtils.isEmpty(url)) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.openBrowser(getActivity(), url);
                                }
                            });
                            return true;
                        }
                    }
                }
                return false;
            }
        };
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        // Without an activity the URL is reported as handled and nothing opens.
        if (getActivity() == null) {
            return true;
        }

        Context context = getActivity();

        if (!TextUtils.isEmpty(url)) {
            // Consumes the one-shot pass. The URL is left to the web view and leaving counts as
            // confirmed. The URL is also remembered, so moving elsewhere can re-arm the dialog.
            if (mAllowOnceToExternalPage) {
                mAllowOnceToExternalPage = false;
                mConfirmLeave = true;
                mFullPathAXAForm = url;
                return false;
            }

            List<Uri> insuranceForms = HKTVmallHostConfig.AXA_WHITE_LIST_OPEN_INAPP_URL;

            if (insuranceForms != null && !insuranceForms.isEmpty()) {
                // A URL whose scheme and host match a whitelisted entry, with a path under the
                // entry's path, stays in the web view.
                Uri target = Uri.parse(url);
                for (Uri insuranceForm : HKTVmallHostConfig.AXA_WHITE_LIST_OPEN_INAPP_URL) {
                    String formHost = insuranceForm.getHost();
                    String formScheme = insuranceForm.getScheme();
                    String formPath = insuranceForm.getPath();
                    String targetPath = target.getPath();
                    // Take an entry with scheme https, host H and path /forms. A target on host h
                    // (case ignored) with path /forms/apply matches, but the same target over http
                    // does not. An entry without a scheme accepts any scheme, and one with an
                    // empty path accepts any path.
                    if (formHost != null && formHost.equalsIgnoreCase(target.getHost())
                            && (formScheme == null || formScheme.equalsIgnoreCase(target.getScheme()))
                            && (TextUtils.isEmpty(formPath) || (targetPath != null && targetPath.startsWith(formPath)))) {
                        return false;
                    }
                }
            }

            // A URL other than the one the pass allowed, compared ignoring case, clears the
            // confirmation and the remembered URL, so back and close prompt again.
            if (!StringUtils.isNullOrEmpty(mFullPathAXAForm) && !mFullPathAXAForm.equalsIgnoreCase(url)) {
                mConfirmLeave = false;
                mFullPathAXAForm = "";
            }

            context.getContentResolver();
            MimeTypeMap mtm = MimeTypeMap.getSingleton();
            // The MIME type is guessed only from the URL's file extension; an unknown extension
            // gives null and falls to the else branch.
            String mime = mtm.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            LogUtils.d(TAG, "mime:" + mime + "||url:" + url);

            if (!TextUtils.isEmpty(mime) && !mime.startsWith("text")) {
                // we don't support any other type able to view within the webview
                CommonUtils.openBrowser(context, url);
                return true;
            } else {
                Uri uri = Uri.parse(url);
                String lastSection = uri.getLastPathSegment();

                // Reached when the guessed type is empty or text. A last path segment ending in
                // lowercase .pdf goes to a view intent; anything else goes to the external
                // browser.
                if (TextUtils.isEmpty(lastSection) || !lastSection.endsWith(".pdf")) {
                    try {
                        CommonUtils.openBrowser(getActivity(), url);
                    }catch (Exception e) { }
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        }
        // Every URL that reaches this point, including an empty one, is reported as handled.
        return true;
    }
}
