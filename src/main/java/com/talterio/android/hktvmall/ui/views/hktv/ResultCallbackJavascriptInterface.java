package com.talterio.android.hktvmall.ui.views.hktv;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * JS bridge (added to a web view as "androidResultCallback") that hands the result of a page's
 * back handling to its fragment: while the JS-back flag is true the page is asked first, and a
 * false answer from the page runs the fragment's native back.
 */
public class ResultCallbackJavascriptInterface {

    public interface JsResultListener {
        void performBack();
    }

    private final Activity mActivity;
    private final JsResultListener mListener;
    /**
     * Volatile because setBoolResult comes in on the WebView's JavaScript thread while
     * isJsBackResult is read elsewhere. It starts true until the page answers.
     */
    private volatile boolean mJsBackResult = true;

    public ResultCallbackJavascriptInterface(Activity activity, JsResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public boolean isJsBackResult() {
        return mJsBackResult;
    }

    public void setJsBackResult(boolean jsBackResult) {
        mJsBackResult = jsBackResult;
    }

    /**
     * The javascript: URL that calls jsMethodCall in the page and passes its boolean result back
     * to {@link #setBoolResult(boolean)}.
     */
    public String waitForBoolMethod(String jsMethodCall) {
        // jsMethodCall is pasted in as it is and must be a JavaScript expression that yields a
        // boolean. For example, "onBack()" gives
        // "javascript:window.androidResultCallback.setBoolResult(onBack());".
        return "javascript:window.androidResultCallback.setBoolResult(" + jsMethodCall + ");";
    }

    /**
     * Called by the page: true means the page handled the back itself; false hands it to the
     * fragment's native back, on the UI thread.
     */
    @JavascriptInterface
    public void setBoolResult(boolean result) {
        mJsBackResult = result;
        if (!result && mActivity != null && mListener != null) {
            // Posted to the UI thread because bridge calls arrive on a background thread and
            // performBack works on the fragment.
            mActivity.runOnUiThread(mListener::performBack);
        }
    }
}
