/*
 * Shows a wallet legal agreement page in the shared web view base. Its URL, toolbar title and back
 * and close button visibility all come from the fragment arguments. Unrecognised in-app links and
 * non-text file links go out to the external browser, and the file check uses the MIME type
 * guessed from the URL's extension. Closing goes through the activity's back press. The page is
 * registered with OCCPageHistoryHelper as an open wallet page from onCreateDelayed until
 * onDestroy.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;

public class EWalletLegalAgreementWebViewFragment extends HKTVBaseWebViewFragment {

    /**
     * Argument keys read in onPostCreate. A missing title leaves mToolbarTitle null, and missing
     * flags default to false.
     */
    public static final String BUNDLE_URL = "BUNDLE_URL";
    public static final String BUNDLE_TOOLBAR_TITLE = "BUNDLE_TOOLBAR_TITLE";
    public static final String BUNDLE_SHOW_BACK_BUTTON = "BUNDLE_SHOW_BACK_BUTTON";
    public static final String BUNDLE_SHOW_CLOSE_BUTTON = "BUNDLE_SHOW_CLOSE_BUTTON";

    private String mUrl;
    private CharSequence mToolbarTitle;

    public EWalletLegalAgreementWebViewFragment() {
    }

    /**
     * Acts only when the click detector accepts the event, an activity is attached, and this
     * fragment is topmost. A close tapped on a covered page therefore does nothing.
     */
    @Override
    protected void closeOverlay() {
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            if (getActivity() != null && isOnTopmost()) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    protected String getInitialUrl() {
        return mUrl;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wallet_legal_agreement_webview;
    }

    @Override
    protected String getTitle() {
        return String.valueOf(mToolbarTitle);
    }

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

        if (getActivity() == null) {
            return true;
        }
        Context context = getActivity();


        if (!TextUtils.isEmpty(url)) {
            context.getContentResolver();

            // Only the extension decides the type. A link ending in .pdf opens in the browser,
            // while a .html or extensionless link returns false.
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
        return !DeeplinkType.WebviewInsuranceForm.equals(deeplinkType);
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink
        };
    }

    /**
     * mShowBackBtn and mShowCloseBtn are inherited fields, set from the arguments in onPostCreate.
     */
    @Override
    protected boolean hasBackBtn() {
        return mShowBackBtn;
    }

    @Override
    protected boolean hasCloseBtn() {
        return mShowCloseBtn;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Without arguments mUrl stays null, so getInitialUrl returns null.
        if (getArguments() != null) {
            mUrl = getArguments().getString(BUNDLE_URL);
            mToolbarTitle = getArguments().getCharSequence(BUNDLE_TOOLBAR_TITLE);
            mShowBackBtn = getArguments().getBoolean(BUNDLE_SHOW_BACK_BUTTON, false);
            mShowCloseBtn = getArguments().getBoolean(BUNDLE_SHOW_CLOSE_BUTTON, false);
        }
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // For e-Wallet
        OCCPageHistoryHelper.getInstance().addWalletOpenedPage();
    }

    /**
     * Balances the addWalletOpenedPage call made in onCreateDelayed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // For e-Wallet
        OCCPageHistoryHelper.getInstance().removeWalletOpenedPage();
    }
}
