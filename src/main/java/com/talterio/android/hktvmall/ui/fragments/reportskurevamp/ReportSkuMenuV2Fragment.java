/*
 * Shows the return-and-refund menu for one order: a help area whose HTML is fetched from the
 * server, tip texts, and entries that open sub-pages or deeplinks. Callers set the order code and
 * the request map, and the fragment lifecycle does the rest. onCreateView binds the views and
 * shows the spinner, onViewCreated builds the caller and parser, and onCreateDelayed starts the
 * fetch. A successful fetch goes from the caller callback to the parser, which fills the WebView
 * from the video list and hides the overlay. Any failure shows the error panel, whose retry button
 * runs the fetch again.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReportSkuMenuCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuMenuResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuMenuVideo;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuTutorialFlag;
import com.talterio.android.hktvlib.bg.parser.occ.GetReportSkuMenuParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragmentcontainers.LogonContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.reportsku.ReportSkuAllListV2Fragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.DisplayValueUtils;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReportSkuMenuV2Fragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback{
    /**
     * Log tag; nothing in this class reads it.
     */
    private static final String TAG = ReportSkuMenuV2Fragment.class.getSimpleName();

    /**
     * Used both as the analytics screen name and as the category of every click event sent here.
     */
    private static final String GA_SCREENNAME = "return_and_refund";

    /**
     * Order code passed to sub-pages and sent as the analytics label; it may be null, in which
     * case labels fall back to "NA".
     */
    private String mOrderCode;

    private WebViewClient mWvDeeplinkClient;

    /**
     * Request parameters passed as-is to the menu caller and to the product-problem list page; set
     * only through setHashMap.
     */
    private LinkedHashMap<String, String> mHashMap;

    private GetReportSkuMenuCaller mGetReportSkuMenuCaller;
    private GetReportSkuMenuParser mGetReportSkuMenuParser;
    /**
     * Shared between the caller, which writes the response into it, and the parser, which reads it
     * in parseLast; both must use this same instance.
     */
    private Bundle mBundle;

    /**
     * Videos from the last successful parse, from which updateContent builds the WebView HTML.
     */
    private ArrayList<ReportSkuMenuVideo> mReportSkuMenuVideos;

    @BindView(R.id.llAllDestory)
    protected LinearLayout mAllDestory;
    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTipsOne)
    protected TextView mTvTipsOne;
    @BindView(R.id.tvTipsTwo)
    protected TextView mTvTipsTwo;
    @BindView(R.id.tvTipsThree)
    protected TextView mTvTipsThree;
    @BindView(R.id.tvReportTnc)
    protected TextView mTvTnc;
    @BindView(R.id.llMenuReportSku)
    protected LinearLayout mMenuReportSku;
    @BindView(R.id.llMenuReportEVoucher)
    protected LinearLayout mMenuReportEVoucher;
    @BindView(R.id.llMenuHistory)
    protected LinearLayout mMenuReturnRecord;
    @BindView(R.id.wvReportSkuMenuContent)
    protected HKTVWebView mMenuContentWv;
    @BindView(R.id.rlLoading)
    protected RelativeLayout mLoadingRl;
    @BindView(R.id.llError)
    protected LinearLayout mErrorLl;
    @BindView(R.id.tvErrorMsg)
    protected TextView mErrorMsgTv;
    @BindView(R.id.ivError)
    protected ImageView mErrorIv;
    @BindView(R.id.btRetry)
    protected Button mRetryBt;

    /**
     * Given to every showError call so that the retry button shows the spinner again and repeats
     * the same request.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    public void setOrderCode(String orderCode) {
        mOrderCode = orderCode;
    }

    /**
     * If setupApi has not run yet, the caller is null and the error panel is shown instead of
     * sending a request.
     */
    private void fetchData() {
        if(mGetReportSkuMenuCaller != null){
            mGetReportSkuMenuCaller.fetch(mHashMap);
        }else{
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    /**
     * Empty URLs, a detached fragment, undefined deeplinks and links the executor ignores are all
     * dropped. Links that stay in the app first close this page's container and the menu overlay
     * so the target is not opened beneath them. External web links leave both open.
     */
    private void routeUrl(String rawUrl) {
        if(!TextUtils.isEmpty(rawUrl)) {
            Activity activity = getActivity();
            if(activity == null) {
                return;
            }
            DeeplinkParser parser = DeeplinkParser.Parse(rawUrl);
            DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);
            executor.setAllowExternalBrowser(true);
            if(parser.isDefined() && !executor.ignored()) {
                DeeplinkType type = parser.getType();
                if(type != DeeplinkType.ExternalWebLink && type != DeeplinkType.SalesForceExternalDomain) {
                    closePage();
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                }
                executor.execute();
            }
        }
    }

    /**
     * Opens the whole-order-lost web page with order_id and cust_pk (the mall user id from the OCC
     * token) as query parameters. The analytics event is sent even when the configured URL is
     * null.
     */
    @OnClick
    protected void gotoRefundRecordPage() {
        String url = HKTVmallHostConfig.WEBVIEW_REPORT_SKU_REVAMP_WHOLE_ORDER_LOST;
        if(url!=null){
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("order_id", mOrderCode));
            params.add(new BasicNameValuePair("cust_pk", String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId())));
            DeeplinkParser parser = DeeplinkParser.Parse(EncodeUtils.convertToQueryString(url, params));
            DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
        }
        GTMUtils.gaEventBuilder("entire_order_lost").setCategoryId(getGAScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA")).ping(getActivity());
    }

    /**
     * Same flow as gotoRefundRecordPage but for the e-voucher help URL and its own event name.
     */
    @OnClick
    protected void gotoEVoucherCsHelp() {
        String url = HKTVmallHostConfig.WEBVIEW_REPORT_SKU_REVAMP_E_VOUCHER;
        if(url!=null){
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("order_id", mOrderCode));
            params.add(new BasicNameValuePair("cust_pk", String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId())));
            DeeplinkParser parser = DeeplinkParser.Parse(EncodeUtils.convertToQueryString(url, params));
            DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
        }
        GTMUtils.gaEventBuilder("e-voucher_problem").setCategoryId(getGAScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA")).ping(getActivity());
    }

    /**
     * Pushes the history page into the logon container with slide animations, passing the order
     * code on.
     */
    @OnClick
    protected void gotoReturnRecordPage() {
        ReportSkuAllHistoryFragment allHistoryFragment = new ReportSkuAllHistoryFragment();
        allHistoryFragment.setOrderCode(mOrderCode);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, allHistoryFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        GTMUtils.gaEventBuilder("progress").setCategoryId(getGAScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA")).ping(getActivity());
    }

    /**
     * Closes whichever container hosts this fragment, if one is found.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if(bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    /**
     * Resets the shared static tutorial flags, so each time this menu is created every flag starts
     * false for the pages opened from it.
     */
    private void initReportTutorialFlag() {
        ReportSkuTutorialFlag.mShowWrongItem = false;
        ReportSkuTutorialFlag.mShowMissingItem = false;
        ReportSkuTutorialFlag.mShowBrokentItem = false;
        ReportSkuTutorialFlag.mShowReplaceItem = false;
        ReportSkuTutorialFlag.mShowExpiredItem = false;
        ReportSkuTutorialFlag.mShowMoltenItem = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_sku_menu_v2, container, false);
        ButterKnife.bind(this, view);

        // The close button dismisses the whole logon container rather than only popping this
        // fragment.
        mCloseBtn.setFragment(this);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogonContainer logonContainer = ContainerUtils.S_LOGON_CONTAINER;
                if(logonContainer != null){
                    logonContainer.close();
                }
            }
        });
        mBackBtn.setFragment(this);

        // The product-problem entry opens the list page with the same order code and request map
        // used for the menu request.
        mMenuReportSku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportSkuAllListV2Fragment allListV2Fragment = new ReportSkuAllListV2Fragment();
                allListV2Fragment.setOrderCode(mOrderCode);
                allListV2Fragment.setHashMap(mHashMap);
                FragmentUtils.transaction(getFragmentManager(),ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, allListV2Fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                GTMUtils.gaEventBuilder("report_product_problem").setCategoryId(getGAScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA")).ping(getActivity());
            }
        });

        // Every link the WebView tries to open is sent through routeUrl, and returning true keeps
        // the WebView from loading it itself. Both the String and the WebResourceRequest overloads
        // are overridden because the system calls one or the other.
        mWvDeeplinkClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                routeUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request != null && request.getUrl() != null) {
                    String url = request.getUrl().toString();
                    routeUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the overlay once the HTML has rendered; stopLoading is also called right
                // after a successful parse.
                stopLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base implementation cancels the load, and the error panel with retry is
                // shown in its place.
                super.onReceivedSslError(view, handler, error);
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }
        };
        mMenuContentWv.setWebViewClient(mWvDeeplinkClient);

        initReportTutorialFlag();

        /* Start loading anyway */
        startLoading();

        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the caller and parser exist before onCreateDelayed calls
        // fetchData.
        setupApi();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // Posted to the WebView's queue, which clears the page content after the current work on
        // the UI thread.
        mMenuContentWv.post(new Runnable() {
            @Override
            public void run() {
                if (mMenuContentWv != null) {
                    mMenuContentWv.loadUrl("about:blank");
                }
            }
        });
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // The tip strings contain HTML markup, so they are converted to styled text before
        // display.
        mTvTipsOne.setText(Html.fromHtml(getSafeString(R.string.report_sku_menu_report_tips_one)));
        mTvTipsTwo.setText(Html.fromHtml(getSafeString(R.string.report_sku_menu_report_tips_two)));
        mTvTipsThree.setText(Html.fromHtml(getSafeString(R.string.report_sku_menu_report_tips_three)));

        mTvTnc.setText(Html.fromHtml(getSafeString(R.string.report_sku_problem_tnc)));

        // The first request for the menu data is sent here, after the tip texts are set.
        fetchData();
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the WebView so it resumes or pauses its own processing with
        // the fragment.
        if(mMenuContentWv!=null){
            mMenuContentWv.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mMenuContentWv!=null){
            mMenuContentWv.onPause();
        }
    }

    /**
     * Overlay visible with the progress bar and no error panel.
     */
    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    /**
     * Overlay and progress bar both hidden.
     */
    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    /**
     * Overlay visible with the progress bar off and the error panel holding the message and retry
     * listener.
     */
    private void showError(String errorTxt, View.OnClickListener listener) {
        refreshLoading(true, true, errorTxt, listener);
    }

    /**
     * Three states follow from the two flags. If show is false the whole overlay is hidden and
     * errorWay is ignored. If show is true and errorWay is false the spinner is shown. If both are
     * true the error panel is shown. It returns without change when the views are not bound.
     */
    private void refreshLoading(boolean show, boolean errorWay, String errorTxt, View.OnClickListener listener) {
        if(mLoadingRl == null) return;
        if(show){
            mLoadingRl.setVisibility(View.VISIBLE);
            if(errorWay){
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(errorTxt);
                mRetryBt.setOnClickListener(listener);
            }else{
                setProgressBar(true);
                mErrorLl.setVisibility(View.GONE);
            }
        }else{
            setProgressBar(false);
            mLoadingRl.setVisibility(View.GONE);
        }
    }

    @OnClick
    protected void onTncClick(){
        // Closes both the menu overlay and the logon container before opening the terms page, so
        // it is shown on top. When the URL is null or empty nothing happens and no event is sent.
        if(!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_REPORT_SKU_REVAMP_TNC)){
            ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            ContainerUtils.S_LOGON_CONTAINER.close();
            DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_REPORT_SKU_REVAMP_TNC);
            DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
            GTMUtils.gaEventBuilder("terms_and_conditions").setCategoryId(getGAScreenName()).setLabelId("NA").ping(getActivity());
        }
    }

    /**
     * Creates a new bundle, caller and parser each time the view is created. Results come back
     * through this fragment's CallerCallback methods and the parser callback below.
     */
    private void setupApi() {
        mBundle = new Bundle();

        mGetReportSkuMenuCaller = new GetReportSkuMenuCaller(mBundle);
        mGetReportSkuMenuCaller.setCallerCallback(this);
        mGetReportSkuMenuParser = new GetReportSkuMenuParser();
        mGetReportSkuMenuParser.setCallback(new GetReportSkuMenuParser.Callback() {
            @Override
            public void onFailure(Exception x) {
                // A parse error goes to the same retryable error panel as a network error.
                x.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }

            @Override
            public void onSuccess(ReportSkuMenuResp response) {
                // A response counts as success only when the status is exactly "success" and the
                // data object is present. Any other case, including a null status, shows the error
                // panel.
                if(response.getStatus() != null && response.getStatus().equals("success") && response.getReportSkuMenuData() != null) {
                    // The video list is stored and the WebView content is filled from it before
                    // the loading overlay is removed.
                    mReportSkuMenuVideos = response.getReportSkuMenuData().getReportSkuMenuVideos();
                    updateContent();
                    stopLoading();
                }else{
                    showError(getString(R.string.report_sku_error_msg), mRetryListener);
                }
            }
        });
    }

    /**
     * A failed network call skips parsing and shows the retryable error panel.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception x) {
        x.printStackTrace();
        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the menu caller's result is parsed, from the shared bundle; a result from any other
        // caller is treated as an error.
        if(caller == mGetReportSkuMenuCaller) {
            if(mGetReportSkuMenuParser != null){
                mGetReportSkuMenuParser.parseLast(mBundle);
            }else{
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    private void updateContent() {
        // Nothing is loaded when the video list is null or empty, or when the built HTML is null
        // or empty. In that case the WebView keeps its old content, and the overlay is still
        // hidden by the parse success path.
        if(!(mReportSkuMenuVideos==null || mReportSkuMenuVideos.size()==0)){
        String contentHtml = DisplayValueUtils.constructReportSkuMenuContent(mReportSkuMenuVideos);

        if (!StringUtils.isNullOrEmpty(contentHtml)) {
            // JavaScript and script-opened windows are enabled before the generated HTML is loaded
            // into the WebView.
            mMenuContentWv.getSettings().setJavaScriptEnabled(true);
            mMenuContentWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mMenuContentWv.loadDataWithBaseURL("", contentHtml, "text/html", "utf-8", "");
        }
        }

    }

    /**
     * Must be called before the fetch runs, since fetchData and the product-problem entry read the
     * map at that moment.
     */
    public void setHashMap(LinkedHashMap<String, String> mHashMap) {
        this.mHashMap = mHashMap;
    }
}
