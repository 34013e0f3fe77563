/*
 * Forwards each WebChromeClient callback it overrides to the client passed to its constructor and
 * returns that client's result unchanged. A web view can therefore be given this object while all
 * the chrome behaviour comes from the wrapped client. Because it is a plain subclass, a subclass
 * of it can override a single callback to act before, after or instead of the forwarded call, and
 * leave the rest delegated.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class HKTVBaseWebViewChromeClientWrapper extends WebChromeClient {

    /**
     * Set once in the constructor and never replaced; a null here makes every forwarded call throw
     * NullPointerException.
     */
    private WebChromeClient mWebChromeClient;

    public HKTVBaseWebViewChromeClientWrapper(WebChromeClient webChromeClient) {
        mWebChromeClient = webChromeClient;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Nulls returned by the wrapped client reach the web view as they are, which then uses its
        // own defaults.
        return mWebChromeClient.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mWebChromeClient.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        mWebChromeClient.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(WebView window) {
        mWebChromeClient.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Whether a new window opens is decided by the wrapped client; when it returns true, it
        // must also send resultMsg with the new web view.
        return mWebChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    /**
     * Deprecated callbacks are forwarded too, so platforms that still call them reach the wrapped
     * client.
     */
    @Override
    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        mWebChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        mWebChromeClient.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Forwarding does not answer the prompt; the wrapped client must invoke the callback to
        // grant or deny.
        mWebChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The returned boolean tells the WebView whether the dialog was handled; on true, the
        // wrapped client must confirm or cancel the result.
        return mWebChromeClient.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return mWebChromeClient.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mWebChromeClient.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The same rule holds for prompts: on true, the wrapped client must finish the
        // JsPromptResult.
        return mWebChromeClient.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    @Deprecated
    public boolean onJsTimeout() {
        return mWebChromeClient.onJsTimeout();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The request stays pending until the wrapped client grants or denies it.
        mWebChromeClient.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        mWebChromeClient.onPermissionRequestCanceled(request);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mWebChromeClient.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        mWebChromeClient.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mWebChromeClient.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        mWebChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Both console-message overloads are forwarded, so whichever one the platform calls
        // reaches the wrapped client.
        mWebChromeClient.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public void onRequestFocus(WebView view) {
        mWebChromeClient.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Both custom-view overloads forward, and the callback must later be used by the wrapped
        // client to leave the custom view.
        mWebChromeClient.onShowCustomView(view, callback);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return mWebChromeClient.onConsoleMessage(consoleMessage);
    }

    @Override
    @Deprecated
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        mWebChromeClient.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // On true, the wrapped client owns filePathCallback and must call it, even with null when
        // the user cancels, before another chooser can open.
        return mWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
