/*
 * Shows the e-wallet FAQ in the shared web view base with an empty start URL, and sends links it
 * does not show in-app out to the external browser. Pop-up windows are allowed but are never
 * opened inside the app: onCreateWindow pulls out the target link and hands it to the browser.
 * Non-text file links are also sent out, based on the MIME type guessed from the URL's extension.
 * Creating and destroying the fragment mark and unmark it in OCCPageHistoryHelper, both as an open
 * wallet page and as the FAQ.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewChromeClientWrapper;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;

@Deprecated
public class EWalletFAQWebviewFragment extends HKTVBaseWebViewFragment {
    public EWalletFAQWebviewFragment() {
    }

    @Override
    public String getGAScreenName() {
        return "";
    }

    @Override
    protected String getInitialUrl() {
        return "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wallet_faq;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.wallet_faq_title);
    }

    @Override
    protected WebChromeClient getWebChromeClient() {
        return new HKTVBaseWebViewChromeClientWrapper(
                super.getWebChromeClient()) {
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                // requestFocusNodeHref fills the message data with the focused link, whose "url"
                // entry is read below. With no usable url, false is returned and no window is
                // opened.
                view.requestFocusNodeHref(resultMsg);
                if (resultMsg != null) {
                    Bundle resultData = resultMsg.getData();
                    if (resultData != null) {
                        LogUtils.d(EWalletFAQWebviewFragment.this.TAG, "resultData:" + resultData);
                        String url = resultData.getString("url");
                        if (!TextUtils.isEmpty(url)) {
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

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    @Override
    protected boolean needUserOauth() {
        return false;
    }

    /**
     * Returns true even if opening the browser throws, so the link counts as handled either way.
     */
    @Override
    protected boolean handleUndefinedHKTVUrl(String webviewLink, DeeplinkType type) {
        try {
            CommonUtils.openBrowser(getActivity(), webviewLink);
        } catch (Exception ex) {
            // do nothing
        }
        return true;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {

        // With no activity the URL is reported as handled, and nothing is opened.
        if (getActivity() == null) {
            return true;
        }
        Context context = getActivity();


        if (!TextUtils.isEmpty(url)) {
            context.getContentResolver();

            // Only the extension decides the type. A URL ending in b.pdf maps to application/pdf
            // and opens in the browser, and b.html maps to text/html and returns false. A URL with
            // no known extension gives an empty type and also returns false.
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type2 = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));

            LogUtils.d(TAG, "mime:"+type2+"||url:"+url);

            if (!TextUtils.isEmpty(type2) && !type2.startsWith("text")) {

                CommonUtils.openBrowser(context, url);
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String url) {
        // Every type except WebviewInsuranceForm is allowed.
        return !DeeplinkType.WebviewInsuranceForm.equals(deeplinkType);
    }

    @Override
    protected boolean ignoreAllDeeplinkType() {
        return false;
    }

    /**
     * Lists the three undefined link kinds for the base class to treat as ignored.
     */
    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink
        };
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {};
    }

    @Override
    protected boolean getSupportMultipleWindows() {
        return true;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // For e-Wallet
        OCCPageHistoryHelper.getInstance().addWalletOpenedPage();
        OCCPageHistoryHelper.getInstance().setWalletFAQOpened(true);
    }

    /**
     * Undoes both changes made in onCreateDelayed, so the history helper no longer counts this
     * page or flags the FAQ as open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // For e-Wallet
        OCCPageHistoryHelper.getInstance().removeWalletOpenedPage();
        OCCPageHistoryHelper.getInstance().setWalletFAQOpened(false);
    }
}
