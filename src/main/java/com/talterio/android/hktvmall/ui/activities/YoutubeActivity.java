/*
 * Displays the link passed in the intent extra "link" inside a WebView, by building a small HTML
 * page that holds the link in a full-size iframe. onCreate reads the link, sets up the WebView
 * (JavaScript on, a JavaScript bridge, no scroll bars) and loads the page. When loading finishes,
 * the WebViewClient hides the progress bar and sends a synthetic tap to the page. onPause and
 * onResume pass the activity lifecycle on to the WebView.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;

public class YoutubeActivity extends Activity {
    private static final String TAG = "YoutubeActivity";
    private ProgressBar mProgressBar;
    private String mYoutubeLink;
    private WebView mWebView;
    /**
     * Only onPageFinished and onReceivedSslError add behaviour; the other overrides defer to the
     * default client.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            YoutubeActivity.this.mProgressBar.setVisibility(View.GONE);
            YoutubeActivity.this.emulateClick(webView);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels that request instead of proceeding.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    };

    // Simulates a tap in the middle of the web view so the embedded player starts
    private void emulateClick(final WebView webView) {
        // Both events share one down time and one event time, 100 ms after now. The up point is
        // offset 10 px right and down, e.g. centre (540, 960) gives down at (540, 960) and up at
        // (550, 970).
        long currentTimeMillis = SystemClock.uptimeMillis();
        float left = (float) (webView.getLeft() + (webView.getWidth() / 2));
        float top = (float) (webView.getTop() + (webView.getHeight() / 2));
        final MotionEvent downEvent = MotionEvent.obtain(currentTimeMillis, currentTimeMillis + 100, MotionEvent.ACTION_DOWN, left, top, 0);
        final MotionEvent upEvent = MotionEvent.obtain(currentTimeMillis, currentTimeMillis + 100, MotionEvent.ACTION_UP, left + 10.0f, top + 10.0f, 0);
        // Posting runs the dispatch from the view's message queue after the current onPageFinished
        // callback has returned, with down always sent before up.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.dispatchTouchEvent(downEvent);
                    webView.dispatchTouchEvent(upEvent);
                }
            }
        });
    }

    private String getLocalYoutubeHTML() {
        // The link is HTML-escaped before it goes into the src attribute. String.valueOf turns a
        // missing link into the text "null", so the page is still built. The fixed parameters are
        // appended after the link, with '&' written as "&amp;" because they sit inside an
        // attribute.
        String str = (("") + "<html><head><style>    body{margin:0} iframe{margin:0;width:100%}</style></head><body bgcolor=\"#000000\">") + "<iframe width=\"100%\" height=\"100%\" src=\"" + TextUtils.htmlEncode(String.valueOf(this.mYoutubeLink)) + "?rel=0&amp;autoplay=1&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" ></iframe>";
        return str + "</body></html>";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_youtube);
        Intent intent = getIntent();
        // If the intent or its extras are missing, mYoutubeLink stays null and only reaches the
        // page through getLocalYoutubeHTML.
        if (intent != null) {
            if (intent.getExtras() != null) {
                this.mYoutubeLink = intent.getExtras().getString("link");
            }
        }
        LogUtils.d(TAG, "link: " + this.mYoutubeLink);
        this.mWebView = (WebView) findViewById(R.id.wvMain);
        // A transparent view shows the layout behind it until the page's black body paints.
        this.mWebView.setBackgroundColor(Color.TRANSPARENT);
        this.mProgressBar = (ProgressBar) findViewById(R.id.pb);
        this.mWebView.setWebViewClient(this.mWebViewClient);
        this.mWebView.setVerticalScrollBarEnabled(false);
        this.mWebView.setHorizontalScrollBarEnabled(false);
        this.mWebView.setScrollbarFadingEnabled(false);
        // JavaScript must be enabled for the iframe content and for the bridge added next to run.
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Page scripts reach AnalysticJavascriptCaller through the global name nativeConversion.
        this.mWebView.addJavascriptInterface(new AnalysticJavascriptCaller(this), "nativeConversion");
        String localYoutubeHTML = getLocalYoutubeHTML();
        // loadDataWithBaseURL takes the markup as plain text, so characters such as '#' and '%'
        // are kept as written.
        this.mWebView.loadDataWithBaseURL(null, localYoutubeHTML, "text/html", "UTF-8", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause suspends the WebView's extra processing while the activity is hidden;
        // onResume below undoes it.
        WebView webView = this.mWebView;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = this.mWebView;
        if (webView != null) {
            webView.onResume();
        }
    }
}
