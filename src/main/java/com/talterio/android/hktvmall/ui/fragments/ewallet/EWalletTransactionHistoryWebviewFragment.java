/*
 * Shows the wallet transaction history in a web view, loading the URL passed in the fragment
 * arguments. The OCC access token and wallet id are added as extra cookies. Requests to open a new
 * window, and undefined links that point at non-text files, go to the external browser instead of
 * the web view. The page registers itself with OCCPageHistoryHelper in onCreateDelayed and
 * unregisters in onDestroy. After a token refresh error it closes the logon, menu overlay and
 * ninja overlay containers.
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
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewChromeClientWrapper;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;

@Deprecated
public class EWalletTransactionHistoryWebviewFragment extends HKTVBaseWebViewFragment {

    /**
     * Overwritten by getInitialUrl with the URL taken from the arguments.
     */
    private String mTransactionHistoryUrl = "";

    @Override
    public String getGAScreenName() {
        return "";
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{DeeplinkType.Undefined, DeeplinkType.UndefinedLink, DeeplinkType.UndefinedPromoLink
        };
    }

    @Override
    protected String getInitialUrl() {
        Bundle bundle = getArguments();
        // Arguments must be set before the page loads, or getArguments() returns null and this
        // line throws.
        mTransactionHistoryUrl = bundle.getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL);
        return mTransactionHistoryUrl;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wallet_transaction_history;
    }

    @Override
    public String[] getMoreCookies() {
        // Both values are read from HKTVLibPreference on each call, so they reflect the stored
        // token and wallet id at that moment.
        return new String[]{"occ_token=" + HKTVLibPreference.get("OCC_ACCESS_TOKEN", ""),
                "walletId=" + HKTVLibPreference.get("KEY_WALLET_ID", "")};
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        // The anonymous subclass overrides nothing, so it behaves exactly like the base caller
        // built from the same listener.
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {

        };
    }

    @Override
    protected boolean getSupportMultipleWindows() {
        // Enabling multiple windows is what makes the web view call onCreateWindow below.
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.wallet_transaction_history_list);
    }

    @Override
    protected WebChromeClient getWebChromeClient() {
        return new HKTVBaseWebViewChromeClientWrapper(super.getWebChromeClient()) {
            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // requestFocusNodeHref fills resultMsg's data bundle with the focused link,
                // including its "url" entry, which is read just below.
                webView.requestFocusNodeHref(resultMsg);
                if(null != resultMsg) {
                    Bundle bundle = resultMsg.getData();
                    if(null != bundle) {
                        LogUtils.d(TAG,"resultData:" + bundle);
                        final String url = bundle.getString("url");
                        // A non-empty URL opens in the external browser and true is returned.
                        // Otherwise false tells the web view that no window was created.
                        if (!TextUtils.isEmpty(url)) {
                            getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(),url));
                            return true;
                        }
                    }
                }
                return false;
            }

        };
    }

    @Override
    protected void handleRefreshTokenError() {
        super.handleRefreshTokenError();
        // The three containers are closed after the base handling has run.
        ContainerUtils.S_LOGON_CONTAINER.close();
        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
        ContainerUtils.S_NINJAOVERLAY_CONTAINER.close();
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String uri, DeeplinkType type) {
        try{
            // Any exception from opening the browser is dropped, and the link is still reported as
            // handled.
            CommonUtils.openBrowser(getActivity(),uri);
        }catch (Exception e){
        }
        return true;
    }

    @Override
    protected boolean handleUndefinedUrl(String uri, DeeplinkType type) {
        // With no activity attached, the URL is reported as handled without doing anything.
        if (null == getActivity()) {
            return true;
        }

        final Context context = getActivity();
        if (!TextUtils.isEmpty(uri)) {
            context.getContentResolver();
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The MIME type is guessed from the file extension in the URL. For example,
            // ".../statement.pdf" gives application/pdf, which is not text, so it opens in the
            // browser. A ".html" URL gives text/html, so the method returns false.
            String type2 = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri));
            LogUtils.d(TAG, "mime:" + type2 + "||url:" + uri);

            if (!TextUtils.isEmpty(type2) && !type2.startsWith("text")) {
                CommonUtils.openBrowser(context, uri);
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean ignoreAllDeeplinkType() {
        return false;
    }

    @Override
    protected boolean needUserOauth() {
        return false;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Records this page as an open wallet page; onDestroy removes the same entry, so the two
        // calls stay paired.
        OCCPageHistoryHelper.getInstance().addWalletOpenedPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OCCPageHistoryHelper.getInstance().removeWalletOpenedPage();
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String uri) {
        // Every deeplink type reaching this check, undefined ones included, is reported as
        // openable.
        return true;
    }

    @Override
    protected boolean supportWebBack() {
        return true;
    }

}
