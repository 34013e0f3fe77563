/*
 * Shows one product's details. Its HTML description, and any terms-and-conditions section, go in a
 * web view, and its classification name/value rows go in a list below. The product must be passed
 * to setProduct before onCreateView runs, because the view is built from it only once. Links
 * tapped in the web view are kept out of the view and handed to the deeplink parser and executor.
 * Once the view is built with a product, an analytics screen name is made from the product id and
 * a screen ping is sent. Each time the fragment becomes visible, the activity is locked to
 * portrait.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.OCCClassification;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.occ.DisplayValueUtils;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.textviewUrl.HKTVClickURLSpan;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

import java.util.List;

public class ProductSpecFragment extends HKTVInternetFragment {

    private static final String TAG = "ProductSpecFragment";

    /**
     * Read only in onCreateView, so a product set after the view exists is not shown until the
     * view is created again.
     */
    private OCCProduct mProduct;
    /**
     * Null until onCreateView runs with a product; for a product id "123" it becomes
     * "product_description_123".
     */
    private String mCurrentGAScreenName;
    private static final String GA_SCREENNAME = "product_description";

    private LinearLayout mLayout;
    private HKTVScrollView mMainScroll;
    private HKTVWebView mSpecDescWv;
    private HKTVClickURLSpan.OnURLClickListener mOnUrlClickListener;
    private WebViewClient mWvDeeplinkClient;


    /**
     * Adds one inflated row per classification to the end of mLayout, after anything already
     * there, so calling it twice would add each row twice. A null product or list returns quietly,
     * and an empty list adds nothing.
     */
    private void initClassification() {
        if (mProduct == null) return;
        List<OCCClassification> list = mProduct.getClassification();
        if (list == null) return;

        for (OCCClassification c : list) {
            // Inflated with attachToRoot false so the row takes mLayout's layout params but is
            // added only by the explicit addView below; this runs from onCreateView, while the
            // fragment is attached.
            ViewGroup v = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.element_product_classification, mLayout, false);
            HKTVTextView firstCol = (HKTVTextView)v.findViewById(R.id.feature_tv);
            HKTVTextView secondCol = (HKTVTextView)v.findViewById(R.id.value_tv);

            firstCol.setText(c.getName());
            secondCol.setText(c.getValue());

            mLayout.addView(v);
        }
    }

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product_product_spec, container, false);

        mLayout = v.findViewById(R.id.layout);
        mMainScroll = v.findViewById(R.id.svMain);
        mSpecDescWv = v.findViewById(R.id.wvSpecText);

        // Builds the HTML as the description, then, only if the terms detail is non-empty, a
        // break, a rule, a title, another break and the detail. Example: with detail "X" and an
        // empty title, it appends "<br/><hr/>", the string-resource title, "<br/>X".
        StringBuilder sb = new StringBuilder();
        if(mProduct != null) {
            sb.append(mProduct.getDescription());
            if (!TextUtils.isEmpty(mProduct.getTncDetail())) {
                sb.append("<br/><hr/>");
                // The product's own terms title is used when present; otherwise the title falls
                // back to the product_detail_tnc_title string resource.
                sb.append(!TextUtils.isEmpty(mProduct.getTncDetailTitle()) ? mProduct.getTncDetailTitle() : getString(R.string.product_detail_tnc_title));
                sb.append("<br/>");
                sb.append(mProduct.getTncDetail());
            }
        }
        mSpecDescWv.loadDataWithBaseURL("", DisplayValueUtils.constructMobileDescription(sb.toString()), "text/html", "utf-8", null);

        mMainScroll.setParallaxToggleMenu(true);

        // Both overloads return true, so the web view never navigates on its own and every tapped
        // link goes through handleUrl instead; the WebResourceRequest overload is used from
        // Android N, the String one before it.
        mWvDeeplinkClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                handleUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A null request or URL is still consumed, but nothing is done with it.
                if(request!=null && request.getUrl()!=null) {
                    handleUrl(request.getUrl().toString());
                }
                return true;
            }

            // An empty URL, or a fragment no longer attached to an activity, is ignored. The
            // executor may open an external browser or an internal photo view, but it runs only
            // when the parser recognised the URL and the executor did not flag it as ignored.
            private void handleUrl(String url){
                if (!TextUtils.isEmpty(url)) {
                    com.talterio.android.hktvlib.bg.utils.commons.LogUtils.d(TAG, "handle url: " + url);
                    Activity a = getActivity();
                    if (a == null) return;
                    DeeplinkParser dp = DeeplinkParser.Parse(url);
                    DeeplinkExecutor de = DeeplinkExecutor.Create(a, dp);
                    de.setAllowExternalBrowser(true);
                    de.setAllowInternalPhoto(true);
                    if (dp.isDefined() && !de.ignored()) {
                        de.execute();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url){
                com.talterio.android.hktvlib.bg.utils.commons.LogUtils.d(TAG, "pdp detail view Height: "+view.getHeight());
                super.onPageFinished(view, url);
            }
        };

        mSpecDescWv.setWebViewClient(mWvDeeplinkClient);

        if(mProduct != null){

            initClassification();

            // Set before pingScreen, which receives this fragment and can read the name back
            // through getGAScreenName.
            mCurrentGAScreenName = GA_SCREENNAME + "_" + mProduct.getId();
            GTMUtils.pingScreen(ProductSpecFragment.this);
        }

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers pause calls that come before onCreateView has created the web
        // view.
        if (mSpecDescWv!=null) mSpecDescWv.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSpecDescWv!=null) mSpecDescWv.onResume();
    }

    public void setProduct(OCCProduct product) {
        mProduct = product;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            Activity a = getActivity();
            if (a!=null){
                a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
