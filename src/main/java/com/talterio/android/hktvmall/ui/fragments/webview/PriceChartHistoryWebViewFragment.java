/*
 * Shows a price-chart page in a web view at a URL supplied by the caller, adding the user's VIP
 * membership level as an extra cookie. The membership level is fixed once, at construction, while
 * the URL stays null, and so does getInitialUrl, until setPriceChartHistoryUrl is called. The
 * loading indicator and web back navigation are turned off, the undefined-link hooks all return
 * false, and a tap on the root view closes the fragment. On destroy it reads the cookies stored
 * for the chart URL and logs the one holding "pricechart-firstopen".
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;

public class PriceChartHistoryWebViewFragment extends HKTVBaseWebViewFragment {

    private String mPriceChartHistoryUrl;
    private String mMembershipLevel;


    public PriceChartHistoryWebViewFragment () {

        // If the token package's level is empty the level becomes "NORMAL"; otherwise it is read
        // from preferences, falling back to an empty string.
        if(!TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel().isEmpty()){
            mMembershipLevel = HKTVLibPreference.get("OCC_VIP_MEMBERSHIPLEVEL", "");
        }else{
            mMembershipLevel = "NORMAL";
        }
    }


    @Override
    public String getGAScreenName() {
        return "PriceChartHistory";
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[] {
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink
        };
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {

        return false;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    @Override
    protected String getInitialUrl() {
        return mPriceChartHistoryUrl;
    }

    public void setPriceChartHistoryUrl(String urlAppend) {
        this.mPriceChartHistoryUrl = urlAppend;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_price_chart_history;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only taps that no child view consumes reach this listener.
        view.setOnClickListener((v -> {
            performClose();
        }));
    }

    @Override
    public String[] getMoreCookies() {

        // For example, a level of NORMAL yields the single cookie "memberShipLevel=NORMAL".
        return new String[]{"memberShipLevel=" + mMembershipLevel};
    }

    @Override
    protected void toggleLoading(WebView webView, boolean isLoading) {
        // Passes false whatever isLoading says, so the base never enters its loading state.
        super.toggleLoading(webView, false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.product_price_chart_button_text);
    }

    @Override
    public void onDestroy() {


        // getCookie returns null when nothing is stored for the URL, which the null check below
        // skips.
        String cookieString = CookieManager.getInstance().getCookie(mPriceChartHistoryUrl);
        Log.d("PriceChartHistoryTrace","onDestroy");

        if (cookieString != null) {
            // For "a=1; pricechart-firstopen=true" the second piece is "
            // pricechart-firstopen=true" with a leading space, which contains still matches, and
            // splitting on "=" gives the name and "true".
            String[] individualCookes = cookieString.split(";");
            for (String individualCookie : individualCookes) {
                if (individualCookie.contains("pricechart-firstopen")) {
                    final String[] nameAndValue = individualCookie.split("=");
                    // nameAndValue[0] is the cookie name, nameAndValue[1] the cookie value

                    Log.d("PriceChartHistoryTrace","final result :   "+nameAndValue[0]+"     "+nameAndValue[1]);
                }
            }
        }
        // The cookies are read before super.onDestroy runs.
        super.onDestroy();
    }
}
