/*
 * Forwards every WebViewClient callback it overrides, unchanged, to one delegate client given at
 * construction, so the WebView sees this object while the delegate decides each outcome. Each
 * method passes its arguments straight through and returns the delegate's result as is, keeping no
 * state beyond the delegate reference. Both the deprecated and the newer overloads of request
 * interception, URL override and error reporting are forwarded, so whichever form the delegate
 * overrides is reached. The delegate must be non-null, since every callback dereferences it.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.annotation.TargetApi;
import android.os.Build;

public class HKTVBaseWebViewClientWrapper extends android.webkit.WebViewClient {
    /**
     * Delegate that receives every forwarded call; assigned only in the constructor and read by
     * each override.
     */
    private android.webkit.WebViewClient mWebViewClient;

    public HKTVBaseWebViewClientWrapper(android.webkit.WebViewClient webViewClient) {
        mWebViewClient = webViewClient;
    }

    /**
     * Older URL-string overload; returning the delegate's response unchanged means a null result
     * still lets the WebView fetch the resource itself.
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url)
    {
        return mWebViewClient.shouldInterceptRequest(view, url);
    }

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request)
    {
        return mWebViewClient.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String urlStr)
    {
        return mWebViewClient.shouldOverrideUrlLoading(webView, urlStr);
    }

    /**
     * TargetApi only silences lint for this request-based overload and adds no runtime version
     * check, which is not needed because the platform calls this form only where it exists. A true
     * result from the delegate stops the WebView from loading the URL.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, android.webkit.WebResourceRequest request)
    {
        return mWebViewClient.shouldOverrideUrlLoading(webView, request);
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl)
    {
        mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Forwarded separately from the int-code overload above, so a delegate that overrides either
     * form still sees the error.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error)
    {
        mWebViewClient.onReceivedError(view, request, error);
    }

    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView view, java.lang.String url, boolean isReload) {
        mWebViewClient.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(android.webkit.WebView view, android.os.Message dontResend, android.os.Message resend) {
        mWebViewClient.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(android.webkit.WebView view, java.lang.String url) {
        mWebViewClient.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(android.webkit.WebView view, java.lang.String url) {
        mWebViewClient.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, java.lang.String url) {
        mWebViewClient.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, java.lang.String url, android.graphics.Bitmap favicon) {
        mWebViewClient.onPageStarted(view, url, favicon);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(android.webkit.WebView view, android.webkit.ClientCertRequest request) {
        mWebViewClient.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler, java.lang.String host, java.lang.String realm) {
        mWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
        mWebViewClient.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedLoginRequest(android.webkit.WebView view, java.lang.String realm, java.lang.String account, java.lang.String args) {
        mWebViewClient.onReceivedLoginRequest(view, realm, account, args);
    }

    /**
     * The SslErrorHandler is handed over untouched, so the delegate alone decides whether the load
     * proceeds or is cancelled.
     */
    @Override
    public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
        mWebViewClient.onReceivedSslError(view, handler, error);
    }

    /**
     * The delegate's boolean is returned unchanged; it tells the platform whether the app dealt
     * with the lost renderer.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(android.webkit.WebView view, android.webkit.RenderProcessGoneDetail detail) {
        return mWebViewClient.onRenderProcessGone(view, detail);
    }

    @TargetApi(Build.VERSION_CODES.O_MR1)
    @Override
    public void onSafeBrowsingHit(android.webkit.WebView view, android.webkit.WebResourceRequest request, int threatType, android.webkit.SafeBrowsingResponse callback) {
        mWebViewClient.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override
    public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
        mWebViewClient.onScaleChanged(view, oldScale, newScale);
    }

    /**
     * Deprecated redirect callback, forwarded with both messages so the delegate chooses which one
     * to send.
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public void onTooManyRedirects(android.webkit.WebView view, android.os.Message cancelMsg, android.os.Message continueMsg) {
        mWebViewClient.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(android.webkit.WebView view, android.view.KeyEvent event) {
        mWebViewClient.onUnhandledKeyEvent(view, event);
    }

    /**
     * A true result from the delegate means it consumes the key, so the WebView does not handle
     * it.
     */
    @Override
    public boolean shouldOverrideKeyEvent(android.webkit.WebView view, android.view.KeyEvent event) {
        return mWebViewClient.shouldOverrideKeyEvent(view, event);
    }
}
