/*
 * Hosts an insurance form web page and asks the user to confirm before leaving while the form is
 * unfinished. The page reports its stage through the currentStatus JavaScript bridge, which sets
 * mConfirmLeave. onBackPress and closeOverlay read that flag and either let the exit go through or
 * open a confirm dialog, whose OK button sets the flag back to true before repeating the exit.
 * Undefined in-app links, links to non-text files and links opened as new windows go to the
 * external browser. The form URL is read once from the fragment arguments.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.content.ContentResolver;
import android.content.Context;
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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

public class InsuranceFormWebViewFragment extends HKTVBaseWebViewFragment {

    /**
     * Cached start URL; while it is empty, getInitialUrl looks in the arguments again on each
     * call.
     */
    private String mInsuranceFormUrl = "";
    /**
     * True when the user may leave without a prompt; it starts true so nothing is asked before the
     * page reports a status, and it is cleared while the page is on its form or preview stage.
     */
    private boolean mConfirmLeave = true;

    @Override
    public boolean onBackPress() {
        // Returning false leaves the back press unconsumed so normal back handling runs; this is
        // also the path taken when the dialog's OK button calls onBackPressed after setting the
        // flag.
        if(mConfirmLeave) {
            return false;
        }

        // The base fragment tries first; the dialog is shown only when it reports that it did not
        // handle the press, and true is returned either way so the press goes no further.
        boolean webBack = super.onBackPress();
        if(!webBack) {
            showLeaveDialog(true);
        }

        return true;
    }

    /**
     * isBackPress picks how an accepted exit is finished: true repeats the activity back press,
     * false calls performClose as the close button path does.
     */
    private void showLeaveDialog(final boolean isBackPress) {
        mConfirmLeave = false;
        setNinjaBack(mConfirmLeave);

        YesNoHUD.show(getActivity(), getString(R.string.insurance_form_close_msg), getString(R.string._common_button_cancel), getString(R.string._common_button_ok),true, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YesNoHUD.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be true before onBackPressed runs, otherwise onBackPress would see
                // a guarded page again and reopen this dialog instead of leaving.
                mConfirmLeave = true;
                setNinjaBack(mConfirmLeave);
                YesNoHUD.hide();
                if(isBackPress){
                    getActivity().onBackPressed();
                }else {
                    performClose();
                }
            }
        });
    }

    @Override
    protected void closeOverlay() {
        // Close button path: closes at once when leaving is allowed, else asks first with
        // isBackPress false so OK ends in performClose.
        if(mConfirmLeave) {
            performClose();
        }else {
            showLeaveDialog(false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_universal_webview;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.insurance_form_title_fill_insurance);
    }

    @Override
    public String getGAScreenName() {
        return "InsuranceForm";
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        // Adds a currentStatus method to the JavaScript bridge so the page can report its stage as
        // JSON with a status field.
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {
            @JavascriptInterface
            public void currentStatus(final String statusJson) {
                String status = "";
                // A malformed payload leaves status empty, which falls to the default branch and
                // allows leaving without a prompt.
                try {
                    status = new IndiaJSONObject(statusJson).getString("status");
                }catch (Exception ignored) {

                }
                // Example: {"status":"form"} clears the flag so back and close ask first;
                // {"status":"completed"} or any unknown value sets it so they exit directly.
                switch (status) {
                    case "preview":
                    case "form":
                        mConfirmLeave = false;
                        setNinjaBack(mConfirmLeave);
                        break;
                    case "completed":
                    default:
                        mConfirmLeave = true;
                        setNinjaBack(mConfirmLeave);
                        break;
                }
            }
        };
    }

    @Override
    protected String getInitialUrl() {
        // Reads ARGS_INITIAL_URL only while nothing is cached, and applyLanguage runs on the value
        // read; with no arguments the method returns the empty string.
        if(TextUtils.isEmpty(mInsuranceFormUrl) && getArguments() != null) {
            mInsuranceFormUrl = getArguments().getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL, mInsuranceFormUrl);
            mInsuranceFormUrl = StringUtils.applyLanguage(mInsuranceFormUrl);
        }
        return mInsuranceFormUrl;
    }

    @Override
    protected boolean ignoreAllDeeplinkType() {
        return false;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        // The form's own deeplink type is ignored along with the undefined types.
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink,
                DeeplinkType.WebviewInsuranceForm,
        };
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        // False only for the form's own type; every other type gets true.
        return !DeeplinkType.WebviewInsuranceForm.equals(type);
    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    protected boolean getSupportMultipleWindows() {
        return true;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType deeplinkType) {
        try {
            // Undefined in-app links open in the external browser; a failure to launch is
            // swallowed and the link is still reported as handled.
            CommonUtils.openBrowser(getActivity(), url);
        }catch (Exception ignored) {

        }
        return true;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType deeplinkType) {
        if(getActivity() == null) {
            return true;
        }

        Context context = getActivity();
        // Only links whose extension maps to a non-text MIME type leave the app: a .pdf link gives
        // application/pdf and opens in the browser, a .html link gives text/html and returns
        // false, and an unknown extension gives a null type and also returns false.
        if (!TextUtils.isEmpty(url)) {
            String mime;
            ContentResolver resolver = context.getContentResolver();
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            LogUtils.d(TAG, "mime:" + mime + "||url:" + url);
            //not webresources
            if (!TextUtils.isEmpty(mime) && !mime.startsWith("text")) {
                CommonUtils.openBrowser(context, url);
                return true;
            }
        }
        return false;
    }

    @Override
    protected WebChromeClient getWebChromeClient() {
        return new HKTVBaseWebViewChromeClientWrapper(super.getWebChromeClient()) {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Asks the WebView for the link at the last tapped point, which is delivered in
                // resultMsg's data under the url key.
                view.requestFocusNodeHref(resultMsg);
                if (resultMsg != null) {
                        BaseBundle resultData = resultMsg.getData();
                        if (resultData != null) {
                            LogUtils.d(TAG, "resultData:" + resultData);
                            final String url = resultData.getString("url");
                            // When a url is found, it opens in the external browser and true is
                            // returned; with no url, false is returned and no new window is set
                            // up.
                            if(!TextUtils.isEmpty(url)) {
                                getActivity().runOnUiThread(() -> {
                                    CommonUtils.openBrowser(getActivity(), url);
                                });
                                return true;
                            }
                        }
                }
                return false;
            }
        };
    }
}
