/*
 * Runs a web page that carries out an e-wallet payment. The page is given a payment record id as a
 * request parameter and the access token and wallet id as cookies. Status messages the page sends
 * through JavaScript become performance tagging pings: a page-load START from performLoadUrl, then
 * page-load SUCCESS and socket states from onSocketStatusChange. onStart and onStop post
 * foreground and background messages into the page. The back button is hidden and back presses are
 * absorbed, and the close button stays hidden until the page calls showInappCloseBtn.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talterio.android.hktvlib.bg.objects.PerformanceTagging.EventActionStatus;
import com.talterio.android.hktvlib.bg.objects.PerformanceTagging.TaggingEventAction;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.wallet.HKTVpayPerformanceTaggingHelper;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EWalletTransactionProcessingFragment extends HKTVBaseWebViewFragment{

    /**
     * Argument keys, read in both onCreateView and performLoadUrl.
     */
    public static final String BUNDLE_PAYMENT_RECORD_ID = "BUNDLE_PAYMENT_RECORD_ID";
    public static final String BUNDLE_PAYMENT_FLOW_TYPE = "BUNDLE_PAYMENT_FLOW_TYPE";
    public static final String BUNDLE_PAYMENT_CARD_TYPE = "BUNDLE_PAYMENT_CARD_TYPE";

    private static String JS_WEB_CALLBACK_APP_BECOME_ACTIVE = "appBecomeActive";
    private static String JS_WEB_CALLBACK_APP_GO_TO_BACKGROUND = "appGotoBackground";
    /**
     * The first %s is the message name and the second is its payload; for example, onStart
     * produces "javascript:InappCommunicationManager.receiveMessage('appBecomeActive','')".
     */
    private static String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    /**
     * Sent to the page as the paymentRecordId parameter by addExtraParams.
     */
    private String mPaymentRecordId;
    /**
     * Passed, together with mCardType, to every tagging ping this fragment sends.
     */
    private String mFlowType;
    private String mCardType;

    @Override
    public void onCreateDelayed() {
        // The wallet-opened page count raised here is lowered again in onDestroy, so the two calls
        // must stay paired.
        super.onCreateDelayed();

        // Increase Activated Feature
        OCCPageHistoryHelper.getInstance().addWalletOpenedPage();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Decrease Activated Feature
        OCCPageHistoryHelper.getInstance().removeWalletOpenedPage();
    }

    @Override
    public String getGAScreenName() {
        // No screen name is reported for this page.
        return null;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String url) {
        return false;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{DeeplinkType.Undefined, DeeplinkType.UndefinedLink};
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected String getInitialUrl() {
        return "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wallet_transaction_processing;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType deeplinkType) {
        return false;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType deeplinkType) {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            mPaymentRecordId = getArguments().getString(BUNDLE_PAYMENT_RECORD_ID);
            mFlowType = getArguments().getString(BUNDLE_PAYMENT_FLOW_TYPE);
            mCardType = getArguments().getString(BUNDLE_PAYMENT_CARD_TYPE);
        }

        // Both flags start false, so hasCloseBtn reports false until the page asks for the button,
        // and no back button is shown.
        mShowCloseBtn = false;
        mShowBackBtn = false;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        // Adds two methods that the page's JavaScript can call. WebView runs such methods on its
        // own background thread, not on the UI thread.
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()){
            @JavascriptInterface
            public void onSocketStatusChange(String msg){
                try {

                    // msg is a JSON object with a "status" field. Any exception thrown while
                    // parsing it or while tagging is caught below and only printed.
                    IndiaJSONObject result = new IndiaJSONObject(msg);
                    String status = result.getString("status");

                    // An empty status sends nothing, and a status not listed in the switch falls
                    // through without a ping.
                    if (!TextUtils.isEmpty(status)) {
                        switch (status) {
                            // Error and timeout share one ping, labelled with the websocket_error
                            // suffix.
                            case "WS_ERROR":
                            case "WS_TIMEOUT":
                                HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_CONNECT_SOCKET, EventActionStatus.SOCKET_STATUS, "socket error",
                                        mFlowType, mCardType, "create_transaction_websocket_error");
                                break;
                            case "WS_CONNECTED":
                                HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_CONNECT_SOCKET, EventActionStatus.SOCKET_STATUS, "connect Socket",
                                        mFlowType, mCardType, "create_transaction_websocket");
                                break;
                            case "PAYMENT_PENDING":
                                HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_CONNECT_SOCKET, EventActionStatus.SOCKET_STATUS, "Payment Pending",
                                        mFlowType, mCardType, "create_transaction_websocket_pending");
                                break;
                            case "PAYMENT_FAILED":
                            // Failure and success are tagged the same way, with status SUCCESS and
                            // "payment finish", so the tag marks the end of the socket flow and
                            // does not carry the payment result.
                            case "PAYMENT_SUCCESS":
                                HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_CONNECT_SOCKET,EventActionStatus.SUCCESS,"payment finish",
                                        mFlowType, mCardType, "create_transaction_websocket_success");
                                break;
                            // This closes the page-load START sent by performLoadUrl with a
                            // SUCCESS, and it opens a socket-wait START that the later WS_ states
                            // answer.
                            case "WS_PAGE_LOAD":
                                HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_WEB_LOADED,
                                        EventActionStatus.SUCCESS, "page loaded", mFlowType, mCardType, "create_transaction");
                                HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_CONNECT_SOCKET,
                                        EventActionStatus.START, "waiting_socket_connect", mFlowType, mCardType
                                        , "create_transaction_websocket");
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void showInappCloseBtn(){
                // If no callback listener is set, the call does nothing and the close button stays
                // hidden.
                CallbackListener listener = callbackListener();
                if(listener != null){
                    listener.setCloseBtnVisibility(true);
                }
            }
        };
    }

    @Override
    public boolean onBackPress() {
        // Always returns true, and supportWebBack returns false, so the user cannot go back in the
        // web history from this page.
        return true;
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    @Override
    protected void performLoadUrl(Uri currUri, WebView webView) {
        // The arguments are read again here, so the ping below and addExtraParams use the bundle
        // values as they stand at load time.
        if (getArguments() != null) {
            mPaymentRecordId = getArguments().getString(BUNDLE_PAYMENT_RECORD_ID);
            mFlowType = getArguments().getString(BUNDLE_PAYMENT_FLOW_TYPE);
            mCardType = getArguments().getString(BUNDLE_PAYMENT_CARD_TYPE);
        }

        super.performLoadUrl(currUri, webView);

        // Starts the page-load timing. The WS_PAGE_LOAD message later closes it, using the same
        // action and the same "create_transaction" label.
        HKTVpayPerformanceTaggingHelper.pingPayAction(getActivity(), TaggingEventAction.PAY_EVENT_WALLET_WEB_LOADED,EventActionStatus.START,"page loaded",
                mFlowType,mCardType,"create_transaction");
    }

    @Override
    public String[] getMoreCookies() {
        // Missing preferences give empty strings, which still produce cookies such as "occ_token="
        // with no value.
        String mOCCAccessToken = HKTVLibPreference.get("OCC_ACCESS_TOKEN", "");
        String mWalletId = HKTVLibPreference.get("KEY_WALLET_ID", "");
        return new String[]{"occ_token=" + mOCCAccessToken, "wallet_id=" + mWalletId};
    }

    @Override
    protected void handleRefreshTokenError() {
        super.handleRefreshTokenError();
        // After the base handling, all three overlay containers are closed.
        ContainerUtils.S_LOGON_CONTAINER.close();
        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
        ContainerUtils.S_NINJAOVERLAY_CONTAINER.close();
    }

    @Override
    protected boolean hasCloseBtn() {
        return mShowCloseBtn;
    }

    @Override
    protected boolean hasBackBtn() {
        return false;
    }

    @Override
    public void addExtraParams(String url, List<NameValuePair> extraParams) {
        super.addExtraParams(url, extraParams);
        // Appended after the base parameters. The value is null when no payment record id argument
        // was given.
        extraParams.add(new BasicNameValuePair("paymentRecordId", mPaymentRecordId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set only when the layout provides mTitleTV.
        if(mTitleTV != null){
            mTitleTV.setText(R.string.wallet_create_transaction_page_title);
        }
    }


    //Javascript Trigger Messages
    @Override
    protected void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);

    }


    @Override
    public void onStart() {
        super.onStart();
        // The web view may not exist yet, so this null check keeps onStart from sending the
        // message too early.
        if(mWebView != null){
            mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE, JS_WEB_CALLBACK_APP_BECOME_ACTIVE, ""));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(mWebView != null){
            // The page is told that the app went to the background, so it can react while the
            // payment is pending.
            mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE, JS_WEB_CALLBACK_APP_GO_TO_BACKGROUND, ""));
        }
    }
}
