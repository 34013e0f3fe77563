/*
 * Runs a web-view login screen for third-party sign-in on top of the shared web-view base class,
 * which it configures through overrides. The start URL comes from host config when that is set,
 * otherwise from the fragment arguments. While the screen is alive, a shared page-history flag
 * marks it as open; onWillShow sets it and onDestroy clears it. Links of the ThirdPartyLogin
 * deeplink type are kept out of the base class's undefined-link path. Other undefined URLs are
 * handed to CommonUtils.openIntentView and the screen closes, while undefined HKTV URLs load in
 * place. The lang query parameter is stripped from requests, and in debug builds the error path
 * shows the current URL in a label.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.List;

import org.apache.http.NameValuePair;

public class ThirdPartyLoginWebViewFragment extends HKTVBaseWebViewFragment
{
    private static final String TAG = ThirdPartyLoginWebViewFragment.class.getSimpleName();

    private ThirdPartyLoginWebViewFragment fragment;

    /**
     * Found in onCreateView, so it is null until the view exists. Only showErrorDialog uses it.
     */
    private TextView tvDebugMsg;

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    protected String getInitialUrl() {
        // The host-config URL wins over any URL passed in arguments. With neither source, an empty
        // string is returned.
        if(!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_THIRD_PARTY_LOGIN_URL)){
            return HKTVmallHostConfig.WEBVIEW_THIRD_PARTY_LOGIN_URL;
        }
        if(getArguments() != null && getArguments().getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL, "") != null) {
            return getArguments().getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL, "");
        }
        return "";
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType(){
        DeeplinkType[] types = {DeeplinkType.Undefined, DeeplinkType.UndefinedLink, DeeplinkType.ThirdPartyLogin};
        return types;
    }

    @Override
    protected boolean supportWebBack(){
        return true;
    }

    @Override
    protected String getTitle(){
        return "";
    }

    @Override
    protected void goToUrlPage(WebView webView, Uri uri) {
        super.goToUrlPage(webView, uri);

    }

    private void setStatusBarColor() {
        if (null == this.getActivity()) {
            return;
        }
        Window window = this.getActivity().getWindow();
        if (window == null) {
            return;
        }
        // This is a resource id, not a colour; getColor resolves it to an ARGB value below.
        int color = R.color.white;
        // Translucent status must be cleared and system-bar background drawing enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getActivity().getResources().getColor(color, null));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_third_party_login;
    }

    @Override
    public void onCreateDelayed(){
        super.onCreateDelayed();
        fragment = this;
        if (mOverlayCloseButton != null) {
            mOverlayCloseButton.setFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // This is set only after super.onCreateView returns, so any read of the flag inside the
        // base view setup still sees the previous value.
        mShowBackBtn = false;
        tvDebugMsg = (TextView) v.findViewById(R.id.tvDebugMsg);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes cookies held in memory to storage on every pause, so cookies set during the
        // login survive if the process is killed.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that onWillShow sets, so the shared helper stops treating the login page
        // as open.
        OCCPageHistoryHelper.getInstance().setThirdPartyLoginWebOpened(false);
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);
        if (webView != null) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public String getGAScreenName(){
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume because the window is owned by the activity and other screens
        // can change the status bar.
        setStatusBarColor();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String url) {
        // Returns false only for ThirdPartyLogin and true for every other type.
        return DeeplinkType.ThirdPartyLogin != deeplinkType;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType deeplinkType){
        // On success the URL is opened through an intent and this screen closes. If either call
        // throws, the error is logged and the screen stays open. True is returned in both cases.
        try {
            CommonUtils.openIntentView(getActivity(), url);
            performClose();
        } catch (Exception e) {
            LogUtils.e(TAG, "Error handle undefined url: " + e.toString());
        }
        return true;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType deeplinkType){
        // Undefined HKTV URLs stay inside this web view instead of leaving the app.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
        return true;
    }

    @Override
    public void addExtraParams(String url, List<NameValuePair> params) {
        super.addExtraParams(url, params);
        // Remove language param
        if (params != null) {
            // This runs after the base class has added its parameters. Every parameter whose name
            // matches case-insensitively is removed, so both lang=en and LANG=zh are dropped.
            params.removeIf(param -> "lang".equalsIgnoreCase(param.getName()));
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        OCCPageHistoryHelper.getInstance().setThirdPartyLoginWebOpened(true);
    }

    @Override
    public boolean onBackPress(){
        return super.onBackPress();
    }

    @Override
    public boolean showErrorDialog(){
        // Always returns true. In debug builds the label shows the web view's current URL, or is
        // hidden when that URL is empty; in release builds it is always hidden.
        if (HKTVLibConfig.isDebug) {
            if (!StringUtils.isNullOrEmpty(mWebView.getUrl())) {
                tvDebugMsg.setText(mWebView.getUrl());
                tvDebugMsg.setVisibility(View.VISIBLE);
            } else {
                tvDebugMsg.setVisibility(View.GONE);
            }
        } else {
            tvDebugMsg.setVisibility(View.GONE);
        }
        return true;
    }
}
