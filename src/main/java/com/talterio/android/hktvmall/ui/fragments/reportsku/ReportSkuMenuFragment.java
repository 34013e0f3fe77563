/*
 * Shows a report-an-item menu for one order: it fetches menu data, renders the returned video list
 * as HTML in a WebView, and lets menu rows push record-list or report-list fragments for the
 * stored order code. onCreateView binds the views, installs the WebView client and shows the
 * spinner, onViewCreated builds the caller and parser, and onCreateDelayed starts the fetch. A
 * caller success makes the parser read the shared mBundle, and the parser callback either renders
 * content or shows the error panel. setHashMap has to be called before the fetch, and setOrderCode
 * before a row is tapped. Links tapped inside the web content are routed through the deeplink
 * executor.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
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
import com.talterio.android.hktvlib.bg.parser.occ.GetReportSkuMenuParser;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.reportSkuRecord.RefundRecordListFragment;
import com.talterio.android.hktvmall.ui.fragments.reportSkuRecord.ReplacementRecordListFragment;
import com.talterio.android.hktvmall.ui.fragments.reportSkuRecord.ReturnRecordListFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.occ.DisplayValueUtils;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ReportSkuMenuFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    @SuppressWarnings("unused")
    private static final String TAG = "ReportSkuMenuFragment";

    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mBackBtn;

    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;

    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;

    @BindView(R.id.wvReportSkuMenuContent)
    protected HKTVWebView mMenuContentWv;

    @BindView(R.id.llMenuReportSku)
    protected LinearLayout mMenuReportSku;

    @BindView(R.id.llMenuReplacementRecord)
    protected LinearLayout mMenuReplacementRecord;

    @BindView(R.id.llMenuRefundRecord)
    protected LinearLayout mMenuRefundRecord;

    @BindView(R.id.llMenuReturnRecord)
    protected LinearLayout mMenuReturnRecord;


    @BindView(R.id.rlLoading)
    protected RelativeLayout mLoadingRl;

    @BindView(R.id.llError)
    protected LinearLayout mErrorLl;

    @BindView(R.id.ivError)
    protected ImageView mErrorIv;

    @BindView(R.id.tvErrorMsg)
    protected TextView mErrorMsgTv;

    @BindView(R.id.btRetry)
    protected Button mRetryBt;

    /**
     * Shared by caller and parser: the caller is built around it and parseLast reads it after
     * onSuccess, so both must use this same instance; setupApi replaces it with a fresh one.
     */
    private Bundle mBundle;
    private GetReportSkuMenuCaller mGetReportSkuMenuCaller;
    private GetReportSkuMenuParser mGetReportSkuMenuParser;
    /**
     * Videos from the last successful parse; null until then, and kept so onShow can re-render
     * them after onHide blanks the WebView.
     */
    private ArrayList<ReportSkuMenuVideo> mReportSkuMenuVideos;
    /**
     * Request parameters handed to each fetch, including retries; stored as given by setHashMap.
     */
    private LinkedHashMap<String, String> mHashMap;
    /**
     * Forwarded to whichever list fragment a menu row pushes; null if setOrderCode was never
     * called.
     */
    private String mOrderCode;



    /**
     * Intercepts every navigation in the menu content so links go through handleUrl, and drives
     * the loading overlay from page-finished and SSL-error events.
     */
    private WebViewClient mWvDeeplinkClient;
    
    
    @Override
    public String getGAScreenName() {
        return null;
    }


    // -------- METHODS --------
    // close page
    private void closePage() {
        // Closes only when a bundle and its container are both found, so nothing happens if this
        // fragment is not hosted in a tracked container.
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);

        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }
    
    // fetchData
    private void fetchData() {
        // The caller is null until setupApi runs in onViewCreated; without it the error panel with
        // retry is shown instead of fetching.
        if (mGetReportSkuMenuCaller != null) {
            mGetReportSkuMenuCaller.fetch(mHashMap);
        } else {
            showError(
                    getString(R.string.report_sku_error_msg),
                    mRetryListener
            );
        }
    }

    // handle url
    private void handleUrl(String url) {
        // Null or empty URLs and calls made after the fragment has left its activity are dropped,
        // because the executor is created from the activity.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Activity ac = getActivity();

        if (ac == null) {
            return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(url);

        DeeplinkExecutor executor = DeeplinkExecutor.Create(ac, parser);
        executor.setAllowExternalBrowser(true);

        // Unrecognised links, or links the executor chooses to skip, return before anything is
        // closed, so the user stays on this page.
        if (!parser.isDefined() || executor.ignored()) {
            return;
        }

        // Get Type
        DeeplinkType type = parser.getType();

        // Close this page and the menu overlay container unless the link opens externally
        if (type != DeeplinkType.ExternalWebLink && type != DeeplinkType.SalesForceExternalDomain) {
            closePage();
            ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
        }

        // Runs after any closing, so an in-app destination opens with this page and the menu
        // overlay already dismissed.
        executor.execute();
    }

    // retry listener
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    // refresh loading
    private void refreshLoading(boolean loading, boolean failure, String errorMessage, View.OnClickListener retry) {
        // Three states: loading without failure shows the spinner, loading with failure swaps the
        // spinner for the error panel and its retry button, and not loading hides the overlay. All
        // updates are skipped while views are unbound, because unbind sets them to null.
        if (mLoadingRl == null) {
            return;
        }
        if (loading) {
            mLoadingRl.setVisibility(View.VISIBLE);

            if (failure) {
                // The overlay stays visible on failure, so the error panel covers the content
                // until a retry succeeds.
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(errorMessage);
                mRetryBt.setOnClickListener(retry);
            } else {
                setProgressBar(true);
                mErrorLl.setVisibility(View.GONE);
            }
        } else {
            setProgressBar(false);
            mLoadingRl.setVisibility(View.GONE);
        }
    }

    // setup API
    private void setupApi() {
        // A fresh bundle for each setup: the caller fills it and the parser reads it back in the
        // caller success callback.
        mBundle = new Bundle();
        mGetReportSkuMenuCaller = new GetReportSkuMenuCaller(mBundle);
        mGetReportSkuMenuCaller.setCallerCallback(this);

        mGetReportSkuMenuParser = new GetReportSkuMenuParser();
        mGetReportSkuMenuParser.setCallback(new GetReportSkuMenuParser.Callback() {
            @Override
            public void onSuccess(ReportSkuMenuResp response) {
                // Only the exact, case-sensitive status "success" with non-null menu data counts
                // as success. For example, "SUCCESS", a missing status or missing data all show
                // the error panel.
                if (response.getStatus() == null || !response.getStatus().equals("success") || response.getReportSkuMenuData() == null) {
                    showError(
                            getString(R.string.report_sku_error_msg),
                            mRetryListener
                    );
                } else {
                    // Stored before rendering so the list survives onHide and can be shown again
                    // in onShow.
                    mReportSkuMenuVideos = response.getReportSkuMenuData().getReportSkuMenuVideos();
                    updateContent();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();

                showError(
                        getString(R.string.report_sku_error_msg),
                        mRetryListener
                );
            }
        });
    }

    // show error
    private void showError(String errorMsg, View.OnClickListener retry) {
        refreshLoading(true, true, errorMsg, retry);
    }

    // start loading
    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    // stop loading
    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    // update content
    private void updateContent() {
        // With no videos nothing is loaded, so onPageFinished does not fire from here to hide the
        // loading overlay.
        if (mReportSkuMenuVideos == null || mReportSkuMenuVideos.size() == 0) {
            return;
        }

        // The HTML is built from the video list and loaded only when the result is non-empty.
        String displayContent = DisplayValueUtils.constructReportSkuMenuContent(mReportSkuMenuVideos);

        if (!StringUtils.isNullOrEmpty(displayContent)) {
            // JavaScript is enabled and allowed to open windows just before each load. Navigation
            // still goes through mWvDeeplinkClient, which never lets the WebView follow a link
            // itself.
            mMenuContentWv.getSettings().setJavaScriptEnabled(true);
            mMenuContentWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mMenuContentWv.loadDataWithBaseURL("", displayContent, "text/html", "utf-8", "");
        }
    }

    // -------- SETTERS --------
    public void setHashMap(LinkedHashMap<String, String> hashMap) {
        // Must be set before the delayed fetch, since fetchData passes this map straight to the
        // caller.
        mHashMap = hashMap;
    }

    public void setOrderCode(String orderCode) {
        // Read only when a menu row is tapped, so it can be set at any point before that.
        mOrderCode = orderCode;
    }

    // -------- OVERRIDED METHODS --------
    // caller callback
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Reached when the caller's request fails; the panel offers the same retry as the parse
        // errors.
        e.printStackTrace();
        showError(
                getSafeString(R.string.report_sku_error_msg),
                mRetryListener
        );
    }

    @Override
    public void onHide() {
        // Posted to the WebView's queue and null-checked again inside, because the views may be
        // unbound by the time it runs. Loading about:blank clears the menu content while the page
        // is hidden.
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
    public void onPause() {
        super.onPause();

        if (mMenuContentWv != null) {
            // Pauses the WebView along with the fragment, and onResume restarts it, so its
            // processing follows the fragment's lifecycle.
            mMenuContentWv.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mMenuContentWv != null) {
            mMenuContentWv.onResume();
        }
    }

    @Override
    public void onShow() {
        // Restores the content that onHide replaced with about:blank; this does nothing until a
        // parse has stored videos.
        if (mMenuContentWv != null) {
            updateContent();
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only a success from this page's own caller starts parsing, and parseLast reads the
        // shared mBundle. Any other caller, or a missing parser, shows the error panel.
        if (caller == mGetReportSkuMenuCaller && mGetReportSkuMenuParser != null) {
            mGetReportSkuMenuParser.parseLast(mBundle);
        } else {
            showError(
                    getString(R.string.report_sku_error_msg),
                    mRetryListener
            );
        }
    }


    // -------- OVERRIDED METHODS --------
    // onCreateDelayed
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Relies on setupApi having already built the caller; otherwise fetchData shows the error
        // panel instead of fetching.
        fetchData();
    }

    // on view created
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Creates the caller and parser once the view exists, so later callbacks can update bound
        // views.
        setupApi();
    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_sku_menu, container, false);
        // Fills the annotated fields and wires the three record rows to their @OnClick methods.
        ButterKnife.bind(this, view);

        // close button
        mCloseBtn.setFragment(this);
        // Closing needs confirmation: only the yes button closes the page container, while cancel
        // and no just hide the dialog.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity ac = getActivity();

                if (ac == null) {
                    return;
                }

                String message  = getSafeString(R.string.report_sku_close_menu_alert);
                String no       = getSafeString(R.string.report_sku_close_menu_alert_cancel);
                String yes      = getSafeString(R.string.report_sku_close_menu_alert_confirm);

                YesNoHUD.show(ac, message, no, yes, false, true,
                        // cancel
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                YesNoHUD.hide();
                            }
                        },
                        // no
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        },
                        // yes
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                // The dialog is hidden before the container closes.
                                closePage();
                            }
                        }
                );
            }
        });

        // back button
        mBackBtn.setFragment(this);

        // Report Sku button
        mMenuReportSku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report list in the logon container with the current order code and a
                // slide-in-from-right animation, the same transaction the record rows use.
                ReportSkuAllListFragment reportSkuAllListFragment = new ReportSkuAllListFragment();
                reportSkuAllListFragment.setOrderCode(mOrderCode);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, reportSkuAllListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });

        // initial WebView Deeplink client
        mWvDeeplinkClient = new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates itself and handleUrl alone
                // decides what a link does.
                handleUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A null request or URL is consumed without any action.
                if (request != null && request.getUrl() != null) {
                    String url = request.getUrl().toString();
                    handleUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hides the overlay when any page finishes, including the about:blank load
                // triggered by onHide.
                stopLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Shows the error panel; its retry refetches through the caller rather than
                // reloading the page.
                super.onReceivedSslError(view, handler, error);

                showError(
                        getString(R.string.report_sku_error_msg),
                        mRetryListener
                );
            }
        };

        // Set before any content is loaded, so the first render already goes through the deeplink
        // client.
        mMenuContentWv.setWebViewClient(mWvDeeplinkClient);

        // The overlay starts with the spinner and stays until onPageFinished hides it or an error
        // replaces it.
        startLoading();

        return view;
    }

    // goto Replacement Record Page
    @OnClick(R.id.llMenuReplacementRecord)
    protected void gotoReplacementRecordPage() {
        // The three record rows differ only in the fragment type; each gets the order code through
        // setOrderID and opens with the same transaction.
        ReplacementRecordListFragment replacementRecordListFragment = new ReplacementRecordListFragment();
        replacementRecordListFragment.setOrderID(mOrderCode);

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, replacementRecordListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    // goto Refund Record Page
    @OnClick(R.id.llMenuRefundRecord)
    protected void gotoRefundRecordPage() {
        RefundRecordListFragment refundRecordListFragment = new RefundRecordListFragment();
        refundRecordListFragment.setOrderID(mOrderCode);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, refundRecordListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    // goto Return Record Page
    @OnClick(R.id.llMenuReturnRecord)
    protected void gotoReturnRecordPage() {
        ReturnRecordListFragment returnRecordListFragment = new ReturnRecordListFragment();
        returnRecordListFragment.setOrderID(mOrderCode);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, returnRecordListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }
}
