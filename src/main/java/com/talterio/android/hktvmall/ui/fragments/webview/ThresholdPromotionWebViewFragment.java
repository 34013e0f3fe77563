/*
 * Hosts a standalone WebView that POSTs promotion data to a URL given through setData, which must
 * be called before the view is created. On view creation the WebView is configured and a task
 * starts. That task clears cookies for the URL, waits one second off the UI thread, then adds the
 * app's cookies and posts "json=" plus the URL-encoded payload. Navigation to the same host
 * reapplies the cookies and proceeds, while navigation to another host is cancelled. The page
 * stays hidden behind the progress bar until loading reaches 100.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

@Deprecated
@SuppressLint("SetJavaScriptEnabled")
public class ThresholdPromotionWebViewFragment extends HKTVInternetFragment implements View.OnClickListener {
	private static final String TAG = ThresholdPromotionWebViewFragment.class.getSimpleName();

	private static final String GA_SCREENNAME = "";

	/**
	 * Set by setData. It is read when initialWebView creates the cookie task and on every URL
	 * change, for the host comparison.
	 */
	private String mUrl;
	private WebView mWebView;

	private OverlayBackButton mOverlayBackButton;
	/**
	 * Raw JSON text sent as the json form field. URLEncoder.encode requires it to be non-null.
	 */
	private String mPostData;

	private WebViewClient mWebViewClient = new WebViewClient(){

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the URL itself; returning true cancels the
			// navigation.
			return urlChangeHandler(url);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load, so the page is never shown over a failed certificate
			// check.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	};

	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(final WebView view,
				final int newProgress) {
			// At progress 40 the spinner shows and the WebView is gone. At 100 the spinner hides
			// and the WebView becomes visible.
			toggleLoading(newProgress != 100);
		}
	};

	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}

	@Override
	public boolean onBackPress() {
		// Always consumes the back press and pops the overlay container instead of navigating web
		// history.
		FragmentUtils.backPressed(getFragmentManager(),
				ContainerUtils.S_NINJAOVERLAY_CONTAINER);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_threshold_promotion_webview, container, false);

		mOverlayBackButton = (OverlayBackButton)v.findViewById(R.id.btnOverlayBack);
		mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER);
			}
		});

		mWebView = (WebView)v.findViewById(R.id.wvAccount);
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		initialWebView();
		return v;
	}

	@SuppressLint("NewApi")
	private void initialWebView() {
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setScrollbarFadingEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		String customUserAgent = mWebView.getSettings().getUserAgentString();
		// Appends " Mobile" to the WebView's default user agent string.
		mWebView.getSettings().setUserAgentString(customUserAgent + " Mobile");

		// Exposes the analytics caller to page JavaScript under the global name nativeConversion.
		mWebView.addJavascriptInterface(new AnalysticJavascriptCaller(getActivity()), "nativeConversion");

		// Must run before CookieSyncManager.getInstance is used in addNecessaryCookies.
		CookieSyncManager.createInstance(getActivity());
		// The task copies mUrl now, so a later setData call does not change the URL it posts to.
		SyncCookiesTask syncCookiesTask = new SyncCookiesTask(mUrl);
		syncCookiesTask.execute();
	}

	private boolean urlChangeHandler(String url) {
		LogUtils.d(TAG, String.format("UrlChange %s", url));
		String oldHost = "";
		try {
			oldHost = Uri.parse(mUrl).getHost();
		} catch (Exception e) {
		}
		String newHost = "";
		try {
			newHost = Uri.parse(url).getHost();
		} catch (Exception e) {
		}

		if (oldHost.equals(newHost)) {
			LogUtils.d(TAG, "Same domain handling");
			addNecessaryCookies(url);
			return false;
		}

		LogUtils.d(TAG, "No handling");
		return true;
	}

	private void toggleLoading(boolean visible) {
		if (visible) {
			setProgressBar(true);
			mWebView.setVisibility(View.GONE);
		} else {
			setProgressBar(false);
			mWebView.setVisibility(View.VISIBLE);
		}
	}

	public void setData(String url, String postData) {
		mUrl = url;
		mPostData = postData;
	}

	@Override
	public void setUserVisibleHint (boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && null != this.getActivity()) {
			// Locks the activity to portrait each time this fragment becomes visible.
			this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	/**
	 * onPreExecute resets cookies on the UI thread. doInBackground only sleeps 1000 ms.
	 * onPostExecute, back on the UI thread, adds cookies and then posts, so the new cookies are in
	 * place before the request.
	 */
	private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {

		private String mUrl;

		public SyncCookiesTask(String url){
			this.mUrl = url;
		}

		@Override
		protected void onPreExecute(){
			WebViewUtils.resetAllCookies(mUrl);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			SystemClock.sleep(1000);
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			addNecessaryCookies(mUrl);
			try {
				// For example, the post data {"a":1} becomes the body json=%7B%22a%22%3A1%7D.
				mWebView.postUrl(mUrl, EncodingUtils.getBytes("json=" + URLEncoder.encode(mPostData, "utf-8"), "BASE64"));
			} catch (UnsupportedEncodingException e) {
				// On failure only the stack trace is printed, and no page is loaded.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds the in-app, platform, device and fence cookies for the page host and the HKTV domains
	 */
	private void addNecessaryCookies(String url) {

		Activity activity = getActivity();

		// Without an activity, the ott-uuid cookie is sent with an empty value.
		String udidKey = activity == null ? "" : CommonUtils.getDeviceId(activity);

		String root = String.format("%s://%s", Uri.parse(url).getScheme(), Uri.parse(url).getHost());

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(root, "inapp=true");
		cookieManager.setCookie(root, "hktv-platform=android");
		cookieManager.setCookie(root, "device-type=android");
		cookieManager.setCookie(root, "ott-uuid=" + udidKey);

		// The inapp cookie is also set on both shared HKTV domains, whatever the page host is.
		cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, "inapp=true");
		cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, "inapp=true");

		// Add Fence cookie
		if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE)
				&& TokenUtils.getInstance().getOCCTokenPackage() != null) {
			// The cookie name is the configured FENCE value and its value is the member limit
			// level. It is added only when FENCE is non-empty and a token package exists.
			String fence = HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel();
			cookieManager.setCookie(root, fence);
			cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, fence);
			cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, fence);
		}

		LogUtils.d(TAG, "root:" + root + " |cookies:" + cookieManager.getCookie(root));

		// Flushes the new cookies to storage before the WebView requests the page.
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored when the shared click detector rejects the event.
		if (v != null && HKTVmall.getClickEventDetector().onEvent(null)) {
			if (v == mOverlayBackButton) {
				// Web history is used first. Otherwise the container registered for this fragment
				// is popped, and nothing happens if no bundle or container is found.
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
					if (bundle != null && bundle.getContainer() != null) {
						FragmentUtils.backPressed(getFragmentManager(), bundle.getContainer());
					}
				}
			}
		}
	}

}
