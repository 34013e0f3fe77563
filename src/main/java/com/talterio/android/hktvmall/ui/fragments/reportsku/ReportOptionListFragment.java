/*
 * Shows the report options for one request number, lets the user confirm a product selection, and
 * opens whichever next page the server names. setupApi builds two callers that share a single
 * Bundle. Each caller reports back through this fragment's onSuccess or onFailure, which hands the
 * Bundle to the matching parser, and the parser's callback then updates the list, the error panel
 * or the navigation. Options are fetched in onCreateDelayed and again each time the page is shown
 * once the view exists. A confirm click posts the chosen products. One loading overlay doubles as
 * the error panel, and its retry button is re-wired to whichever request last failed.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReportSkusCaller;
import com.talterio.android.hktvlib.bg.caller.occ.ReportSkuActionListCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuActionListResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuBeforeSubmitResp;
import com.talterio.android.hktvlib.bg.parser.occ.GetReportSkusParser;
import com.talterio.android.hktvlib.bg.parser.occ.ReportSkuActionListParser;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportOptionAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.List;

public class ReportOptionListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = "ReportOptionListFragment";

    /**
     * Handed to the refund and exchange pages so they can report back here when their step ends.
     */
    public interface ReportOptionCompleteListener {
        public void onComplete(String refundExchangeNumber);
        public void onError(String refundExchangeNumber);
    }

    @BindView(R.id.rlTitlebar)
    protected View mTitleBlock;

    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;

    @BindView(R.id.rv_report_option)
    protected RecyclerView mReportOptionRv;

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

    private ReportOptionAdapter mAdapter;

    private String mRequestNumber;

    private GetReportSkusCaller mGetReportSkusCaller;
    private GetReportSkusParser mGetReportSkusParser;
    private ReportSkuActionListCaller mReportSkuActionListCaller;
    private ReportSkuActionListParser mReportSkuActionListParser;

    private Bundle mBundle;
    private List<ReportSkuBeforeSubmitResp.Product> mProducts;

    private MadEventDetector mClickEventDetector;

    /**
     * onComplete removes only this fragment, not the whole container. onError stores the number
     * passed back and reloads the options for it.
     */
    private ReportOptionCompleteListener mReportOptionCompleteListener = new ReportOptionCompleteListener() {
        @Override
        public void onComplete(String refundExchangeNumber) {
            closeSelf();
        }

        @Override
        public void onError(String refundExchangeNumber) {
            setRequestNumber(refundExchangeNumber);
            fetchData();
        }
    };

    /**
     * Retry for the options fetch. It puts the spinner back first because showError left the error
     * panel visible.
     */
    private View.OnClickListener mRetryGetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    /**
     * Retry for the submit. It resends mProducts as kept from the last confirm click.
     */
    private View.OnClickListener mRetryPostListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            postData();
        }
    };

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public boolean onBackPress() {
        showCloseAlert();
        return true;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // If setupApi has not run yet, fetchData finds no caller and shows the error panel with
        // the fetch retry.
        fetchData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report_option_list, container, false);
        ButterKnife.bind(this, v);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseAlert();
            }
        });

        // A layout manager is only created when the RecyclerView has none, so one already set on
        // the view is kept.
        if (mReportOptionRv.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mReportOptionRv.setLayoutManager(layoutManager);
        }

        mAdapter = new ReportOptionAdapter();
        mAdapter.setOnItemClickListener(new ReportOptionAdapter.OnItemClickListener() {
            @Override
            public void onConfirmClick(List<ReportSkuBeforeSubmitResp.Product> productList) {
                // A click the detector rejects is dropped, so repeated taps within its window do
                // not post the selection twice.
                if (!mClickEventDetector.onEvent(null)) {
                    return;
                }
                // The list is kept so the submit retry can resend the same products.
                mProducts = productList;
                startLoading();
                postData();
            }
        });
        mReportOptionRv.setAdapter(mAdapter);

        // The detector is assigned after the listener that reads it. This still works because
        // clicks can only arrive after this method returns the view.
        mClickEventDetector = new MadEventDetector(TAG, 1, 750, null);
        startLoading();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupApi replaces the Bundle and both callers and parsers every time a view is created.
        startLoading();
        setupApi();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // mAdapter is only set once onCreateView has run, so this skips the refetch when no view
        // exists yet.
        if (mAdapter != null) {
            startLoading();
            fetchData();
        }
    }

    public void setRequestNumber(String refundExchangeNumber) {
        mRequestNumber = refundExchangeNumber;
    }

    /**
     * Pops just this fragment with no animation, so the page below it shows again.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (fragmentBundle != null) {
            FragmentUtils.removeFromBackStack(getFragmentManager(), fragmentBundle.getContainer(), this, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * Closes the whole container that holds this fragment, not just this page.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (fragmentBundle != null) {
            if (fragmentBundle.getContainer() != null) {
                fragmentBundle.getContainer().close();
            }
        }
    }

    private void fetchData() {
        if (mGetReportSkusCaller != null) {
            // The current mRequestNumber is sent unchanged, so setRequestNumber has to be called
            // first for the intended request.
            mGetReportSkusCaller.fetch(mRequestNumber);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
        }
    }

    private void showCloseAlert() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String title = getSafeString(R.string.report_sku_close_menu_alert);
        String confirmTxt = getSafeString(R.string.report_sku_close_menu_alert_confirm);
        String cancelTxt = getSafeString(R.string.report_sku_close_menu_alert_cancel);

        // Cancel text is passed before confirm text. Dismissing the dialog or pressing cancel only
        // hides it, while confirm hides it and closes the container.
        YesNoHUD.show(activity, title, cancelTxt, confirmTxt, false, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                        closePage();
                    }
                }
        );
    }

    private void postData() {
        if (mReportSkuActionListCaller != null) {
            mReportSkuActionListCaller.fetch(mProducts);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryPostListener);
        }
    }

    /**
     * Does nothing when the views are not bound. show plus showRetry shows the overlay with the
     * error panel and no spinner. show alone shows the spinner with the error panel hidden. No
     * show hides the whole overlay. The retry listener is replaced on each error call, and a null
     * listener leaves the retry button with no action.
     */
    private void refreshLoading(boolean show, boolean showRetry, String retryMsg, View.OnClickListener retryListener) {
        if (mLoadingRl == null) {
            return;
        }

        if (show) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (showRetry) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(retryMsg);
                mRetryBt.setOnClickListener(retryListener);
            } else {
                setProgressBar(true);
                mErrorLl.setVisibility(View.GONE);
            }
        } else {
            setProgressBar(false);
            mLoadingRl.setVisibility(View.GONE);
        }
    }

    private void setupApi() {
        // Both callers write their responses into this one Bundle, and the parsers read them back
        // from it with parseLast in onSuccess.
        mBundle = new Bundle();

        mGetReportSkusCaller = new GetReportSkusCaller(mBundle);
        mGetReportSkusCaller.setCallerCallback(this);
        mGetReportSkusParser = new GetReportSkusParser();
        mGetReportSkusParser.setCallback(new GetReportSkusParser.Callback() {
            @Override
            public void onSuccess(ReportSkuBeforeSubmitResp reportSkuBeforeSubmitResp) {
                // A null parse result is treated as a failure and offers the fetch retry.
                if (reportSkuBeforeSubmitResp == null) {
                    showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
                } else {
                    mAdapter.setReportSkuResp(reportSkuBeforeSubmitResp);
                    mAdapter.notifyDataSetChanged();
                    // The list is made visible only once data has arrived.
                    mReportOptionRv.setVisibility(View.VISIBLE);
                    stopLoading();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
            }
        });

        mReportSkuActionListCaller = new ReportSkuActionListCaller(mBundle);
        mReportSkuActionListCaller.setCallerCallback(this);
        mReportSkuActionListParser = new ReportSkuActionListParser();
        mReportSkuActionListParser.setCallback(new ReportSkuActionListParser.Callback() {
            @Override
            public void onSuccess(ReportSkuActionListResp reportSkuActionListResp) {
                // A response without data or nextStep is routed to onFailure, which shows the
                // error panel with the submit retry.
                if (reportSkuActionListResp != null && reportSkuActionListResp.data != null && reportSkuActionListResp.data.nextStep != null) {
                    // There is no default branch, so any other nextStep value leaves the overlay
                    // as it is.
                    switch (reportSkuActionListResp.data.nextStep) {
                        case refund:
                            ReportRefundListFragment refundListFragment = new ReportRefundListFragment();
                            // The refund page gets both the refund number and the exchange number.
                            refundListFragment.setRefundExchangeNumber(reportSkuActionListResp.data.refundNumber, reportSkuActionListResp.data.exchangeNumber);
                            refundListFragment.setReportOptionCompleteListener(mReportOptionCompleteListener);
                            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, refundListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                            break;
                        case exchange:
                            ReportExchangeListFragment exchangeListFragment = new ReportExchangeListFragment();
                            exchangeListFragment.setExchangeNumber(reportSkuActionListResp.data.exchangeNumber);
                            exchangeListFragment.setReportOptionCompleteListener(mReportOptionCompleteListener);
                            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, exchangeListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                            break;
                        case complete:
                            ReportCompleteFragment completeFragment = new ReportCompleteFragment();
                            completeFragment.setCompleteNumber(reportSkuActionListResp.data.completeNumber);
                            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, completeFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                            // After the complete page is pushed, this fragment is removed so going
                            // back does not return to the option list.
                            closeSelf();
                            break;
                    }
                } else {
                    onFailure(new IllegalStateException());
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryPostListener);
            }
        });
    }

    private void showError(String retryMsg, View.OnClickListener retryListener) {
        refreshLoading(true, true, retryMsg, retryListener);
    }

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // The caller is matched by identity to choose the parser. A caller that matches neither,
        // or a parser that is null, shows the error with no retry.
        if (caller == mGetReportSkusCaller && mGetReportSkusParser != null) {
            mGetReportSkusParser.parseLast(mBundle);
        } else if (caller == mReportSkuActionListCaller && mReportSkuActionListParser != null) {
            mReportSkuActionListParser.parseLast(mBundle);
        } else {
            showError(getString(R.string.report_sku_error_msg), null);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        exception.printStackTrace();

        // Each failed request gets its own retry, which repeats that same request.
        if (caller == mGetReportSkusCaller) {
            showError(getSafeString(R.string.report_sku_error_msg), mRetryGetListener);
        } else if (caller == mReportSkuActionListCaller) {
            showError(getSafeString(R.string.report_sku_error_msg), mRetryPostListener);
        } else {
            showError(getSafeString(R.string.report_sku_error_msg), null);
        }
    }
}
