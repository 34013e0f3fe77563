/*
 * Hosts the card-registration page in a web view, with a JavaScript bridge whose qrcode call opens
 * a QR scanner and passes the scanned text back to the page. It also decides which links stay in
 * the web view, using a host white list. Leaving is gated by a confirmation dialog: closeOverlay
 * and onBackPress check mConfirmLeave, and only the dialog's Yes button sets it. A shared
 * page-history flag is set in onCreateDelayed and cleared in onDestroy, so it stays true while
 * this fragment exists.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.barcode.CommonCampaignQRCodeScanFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.List;

public class CitibankCoBrandCardFragment extends HKTVBaseWebViewFragment {
    /**
     * Starts false and becomes true only after the user confirms in the leave dialog; it is never
     * reset, so later close or back requests skip the dialog.
     */
    private boolean mConfirmLeave;

    /**
     * Takes two %s values, the callback name and the message, each placed inside single quotes and
     * escaped with escapeForJsString first.
     */
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    private static boolean matchesWhiteListEntry(String url, String entry) {
        if (TextUtils.isEmpty(entry) || !url.startsWith(entry)) {
            return false;
        }
        if (url.length() == entry.length() || entry.endsWith("/")) {
            return true;
        }
        char next = url.charAt(entry.length());
        return next == '/' || next == '?' || next == '#';
    }

    /**
     * Escapes a value so it can be placed inside a single-quoted JavaScript string literal.
     */
    private static String escapeForJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; "it's" becomes "it\'s". A null result is formatted by String.format
        // as the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Pushes a scanner fragment whose listener evaluates JS_WEB_RECEIVE_MESSAGE in this web view
     * with the given callback name and the scanned text.
     */
    private void gotoScan(final String callbackMethod){
        final CommonCampaignQRCodeScanFragment fragment = new CommonCampaignQRCodeScanFragment();
        fragment.requestHideMenubar();
        fragment.setCampaignScanListener(new CommonCampaignQRCodeScanFragment.CampaignScanListener() {
            @Override
            public void onQRCodeReceived(String qrcodeURL) {
                mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE, escapeForJsString(callbackMethod), escapeForJsString(qrcodeURL)));
            }
        });

        final FragmentUtils.FragmentBundle thisBundle = FragmentUtils.findFragmentBundle(CitibankCoBrandCardFragment.this);
        Activity currentActivity = getActivity();

        // JavascriptInterface methods are called on a WebView background thread, so the fragment
        // transaction is posted to the UI thread.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registers the scanner under this fragment's bundle tag, or an empty tag when no
                // bundle is found.
                String tag = (thisBundle == null) ? "" : thisBundle.getTag();
                FragmentUtils.registerNinja(FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right), tag);

                // After the scanner is pushed, a topmost Ninja overlay is hidden and any other
                // overlay container is closed so the scanner is visible.
                FragmentContainer container = ContainerUtils.findTopmostContainer();
                if (container != null) {
                    if (container instanceof NinjaOverlayContainer) {
                        ((NinjaOverlayContainer) container).hide(false);
                    } else if (container.isOverlay()) {
                        container.close();
                    }
                }
            }
        });
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {
            // Called from page script with JSON such as {"callbackReceiver":"onScan"}. Any parse
            // error or missing key is printed and ignored, and no scanner opens.
            @JavascriptInterface
            public void qrcode(String callback) {
                try {
                    IndiaJSONObject jsonObject = new IndiaJSONObject(callback);
                    String callbackReceiver = jsonObject.getString("callbackReceiver");
                    gotoScan(callbackReceiver);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            @Override
            @JavascriptInterface
            public void setInappTitle(String title) { super.setInappTitle(title); }
        };
    }

    private void showLeaveDialog(final boolean back){
        YesNoHUD.show(getActivity(),
                getString(R.string.co_brand_back_alert),
                getString(R.string._common_button_no),
                getString(R.string._common_button_yes),
                true, true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before performClose so any closeOverlay or onBackPress reached
                        // afterwards goes straight through without showing the dialog again.
                        mConfirmLeave = true;
                        setNinjaBack(mConfirmLeave);
                        YesNoHUD.hide();
                        performClose();
                    }
                });
    }

    @Override
    protected void closeOverlay(){
        // The first close request only shows the dialog. The real close happens from its Yes
        // button or after confirmation.
        if(mConfirmLeave){
            performClose();
        } else {
            showLeaveDialog(false);
        }
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[] {
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.CitiBankCardRegister
        };
    }

    @Override
    protected String getInitialUrl() {
        return HKTVmallHostConfig.WEBVIEW_CITIBANK_CARD_REGISTER;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_citibank_cobrand_register;
    }

    @Override
    protected boolean getSupportMultipleWindows() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getSafeString(R.string.wv_title_citibank_card_register);
    }

    /**
     * Reports the URL as handled whether or not the browser could be opened.
     */
    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType deeplinkType) {
        try {
            CommonUtils.openBrowser(getActivity(), url);
            return true;
        }catch (Exception e){
            return true;
        }
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType deeplinkType) {
        // With no activity the URL is reported as handled, so nothing is loaded.
        if(getActivity() == null){
            return true;
        }

        if(TextUtils.isEmpty(url)){
            return false;
        }

        try {
            final Activity tempActivity = getActivity();

            // A URL beginning with any entry of the white list stays in the web view. All others go to
            // the external browser. With an empty or null list, every URL stays in the web view.
            List<Uri> patterns = HKTVmallHostConfig.CITI_BANK_WHITE_LIST_OPEN_INAPP_URL;
            if (patterns != null && patterns.size() > 0) {
                for (Uri pattern : HKTVmallHostConfig.CITI_BANK_WHITE_LIST_OPEN_INAPP_URL) {
                    if (matchesWhiteListEntry(url, pattern.toString())) {
                        return false;
                    }
                }

                // tempActivity is captured before posting because the lambda runs later on the UI
                // thread; returning true stops the web view from loading the URL.
                getActivity().runOnUiThread(() -> CommonUtils.openBrowser(tempActivity, url));
                return true;
            }
        } catch (Exception err) {}
        // Reached when the white list is null or empty, or after an exception, so the URL loads in
        // the web view.
        return false;
    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    public boolean onBackPress() {
        // Until leaving is confirmed, every back press is consumed; the dialog appears only when
        // the base class did not handle the press itself. After confirmation it returns false so
        // the host handles back.
        if (!mConfirmLeave) {
            if(!super.onBackPress()){
                showLeaveDialog(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        OCCPageHistoryHelper.getInstance().setCheckCitiPromoRelatedOpened(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OCCPageHistoryHelper.getInstance().setCheckCitiPromoRelatedOpened(false);
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String url) {
        // Returns false only for the registration deeplink type and true for every other type.
        return !(DeeplinkType.CitiBankCardRegister == deeplinkType);
    }

    @Override
    protected boolean supportWebBack() { return false; }
}
