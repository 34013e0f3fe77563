/*
 * Hosts the card-linkage page in a web view. Every undefined URL is sent to the external browser,
 * and undefined HKTV URLs are reported as handled without opening anything. As in the registration
 * page, leaving needs confirmation through a dialog that sets mConfirmLeave. Confirmed closes send
 * an analytics event keyed by the signed-in user. A shared page-history flag is set in
 * onCreateDelayed and cleared in onDestroy.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

public class CitibankCoBrandCardLinkageFragment extends HKTVBaseWebViewFragment {
    /**
     * False until the user taps Yes in the leave dialog and never reset afterwards; closeOverlay
     * and onBackPress read it to skip the dialog.
     */
    private boolean mConfirmLeave;

    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {
            @Override
            @JavascriptInterface
            public void setInappTitle(String title) {
                super.setInappTitle(title);
            }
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
                        mConfirmLeave = true;
                        setNinjaBack(mConfirmLeave);
                        YesNoHUD.hide();
                        // For a back press, the activity's back handling is run again. Since
                        // mConfirmLeave is now true, this fragment's onBackPress returns false for
                        // that press.
                        if(back){ CitibankCoBrandCardLinkageFragment.this.getActivity().onBackPressed(); } else {
                            performClose();

                            // The event is sent only when an OCC token package exists, with the
                            // mall UId turned into text as the label.
                            if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                                long occMallUId = TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId();
                                GTMUtils.pingEvent(CitibankCoBrandCardLinkageFragment.this.getActivity(),
                                        "Citihktvmallcreditcard_MyWallet_linkage",
                                        "Click_confirmLeave",
                                        occMallUId + "",
                                        0
                                );
                            }
                        }
                    }
                });
    }

    @Override
    protected void closeOverlay(){
        if(mConfirmLeave){
            performClose();

            // This path labels the event with the OCC user ID instead and skips the event when
            // that ID is empty.
            if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                String occMallUId = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId();
                if (!TextUtils.isEmpty(occMallUId)) {
                    GTMUtils.pingEvent(getActivity(),
                            "Citihktvmallcreditcard_MyWallet_linkage",
                            "Click_confirmLeave",
                            occMallUId,
                            0
                    );
                }
            }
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
                DeeplinkType.CitiBankCardActivate
        };
    }

    @Override
    protected String getInitialUrl() {
        return HKTVmallHostConfig.WEBVIEW_CITIBANK_CARD_ACTIVATE;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_citibank_cobrand_linkage;
    }

    @Override
    protected String getTitle() {
        return getSafeString(R.string.co_brand_linkage_title);
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType deeplinkType) {
        // Reports every such URL as handled, so none of them loads in the web view.
        return true;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType deeplinkType) {
        // Returns true even if opening the browser throws, so the web view never loads the URL.
        try {
            CommonUtils.openBrowser(getActivity(), url);
            return true;
        }catch (Exception e){
            return true;
        }
    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    public boolean onBackPress() {
        // While not confirmed, back is always consumed, and the dialog is shown only when the base
        // class did not use the press. Once confirmed it returns false.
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
        // Always false, whatever the deeplink type.
        return false;
    }

    @Override
    protected boolean supportWebBack() { return false; }
}
