/*
 * Lists the SKUs and refund methods for one refund number, sends the method the user picks, and
 * then opens either a completion page or an exchange page. onCreateView binds the views, builds
 * the adapter and shows the loading overlay. onViewCreated builds two caller/parser pairs that
 * share one Bundle, and onCreateDelayed starts the fetch. Each caller reports to this fragment,
 * which passes the stored response to the matching parser; the parser's callback then fills the
 * list or navigates. setRefundExchangeNumber has to run before the view is created, because the
 * adapter mode and both requests read those fields. Every failure reuses one overlay whose retry
 * button repeats the request that failed.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.talterio.android.hktvlib.bg.caller.occ.GetRefundSkusCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SubmitRefundMethodCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportRefundSkuData;
import com.talterio.android.hktvlib.bg.objects.occ.ReportRefundSkuListResp;
import com.talterio.android.hktvlib.bg.parser.occ.GetRefundSkusParser;
import com.talterio.android.hktvlib.bg.parser.occ.SubmitRefundMethodParser;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportRefundAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

public class ReportRefundListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "ReportRefundListFragment";

    /**
     * Sent with both the fetch request and the submit request; an empty value makes fetchData
     * report a failure without sending anything.
     */
    private String mRefundNumber;
    /**
     * Only checked for emptiness, and only when the adapter is built, to choose the adapter's
     * exchange mode.
     */
    private String mExchangeNumber;

    /**
     * Set just before each submit; the submit retry sends this stored value again.
     */
    private String mChosenMethodCode;

    /**
     * Shared by both callers and both parsers: a caller stores its response here and the matching
     * parser reads it back in onSuccess through parseLast.
     */
    private Bundle mBundle;
    private GetRefundSkusCaller mGetRefundSkusCaller;
    private GetRefundSkusParser mGetRefundSkusParser;
    private SubmitRefundMethodCaller mSubmitRefundMethodCaller;
    private SubmitRefundMethodParser mSubmitRefundMethodParser;

    private ReportRefundAdapter mReportRefundAdapter;
    private MadEventDetector mClickEventDetector;

    private boolean mEnableLoading = false;
    /**
     * Receives the final result from this page, or from the exchange page opened after it.
     */
    private ReportOptionListFragment.ReportOptionCompleteListener mReportOptionCompleteListener;

    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;

    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;

    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;

    @BindView(R.id.ivError)
    protected ImageView mErrorIv;

    @BindView(R.id.rv_report_refund)
    protected RecyclerView mReportRefundRv;

    @BindView(R.id.rlLoading)
    protected RelativeLayout mLoadingRl;

    @BindView(R.id.llError)
    protected LinearLayout mErrorLl;

    @BindView(R.id.tvErrorMsg)
    protected TextView mErrorMsgTv;

    @BindView(R.id.btRetry)
    protected Button mRetryBt;

    /**
     * Given to the retry button after a failed fetch, so retrying requests the SKU list again.
     */
    private View.OnClickListener mRetryGetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    /**
     * Given to the retry button after a failed submit, so retrying resends the stored method code.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_refund_list, container, false);
        ButterKnife.bind(this, view);

        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                YesNoHUD.show(activity,
                        getSafeString(R.string.report_sku_close_menu_alert),
                        getSafeString(R.string.report_sku_close_menu_alert_cancel),
                        getSafeString(R.string.report_sku_close_menu_alert_confirm),
                        false,
                        true,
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
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                closePage();
                            }
                        });
            }
        });

        mOverlayBackButton.setFragment(this);

        // A layout manager already set on the RecyclerView is kept; a vertical linear one is added
        // only when none is set.
        RecyclerView.LayoutManager layoutManager = mReportRefundRv.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mReportRefundRv.setLayoutManager(layoutManager);
        }

        // A non-empty exchange number puts the adapter in exchange mode, so the numbers must be
        // set before this point.
        mReportRefundAdapter = new ReportRefundAdapter(!TextUtils.isEmpty(mExchangeNumber));
        mReportRefundAdapter.setListener(new ReportRefundAdapter.Listener() {
            @Override
            public void onNextClick(String methodCode) {
                // Ignore rapid repeated clicks
                if (!mClickEventDetector.onEvent(null)) {
                    return;
                }
                // Kept in a field so the submit retry listener can resend the same choice.
                mChosenMethodCode = methodCode;

                startLoading();
                postData();
            }
        });
        mReportRefundRv.setAdapter(mReportRefundAdapter);

        // Built before any row can be clicked, so the detector exists when onNextClick first runs.
        mClickEventDetector = new MadEventDetector(TAG, 1, 750, null);

        // The overlay stays visible until the fetch succeeds or fails.
        startLoading();
        return view;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The fetch runs from here and not from onCreateView, so the callers built in
        // onViewCreated by setupApi already exist.
        fetchData();
    }

    private void fetchData() {
        if (mGetRefundSkusCaller != null) {
            // An empty refund number goes through the same onFailure path as a network failure,
            // which shows the fetch retry button; retrying fails the same way until the number is
            // set.
            if (!TextUtils.isEmpty(mRefundNumber)) {
                mGetRefundSkusCaller.fetch(mRefundNumber);
            } else {
                onFailure(mGetRefundSkusCaller, new IllegalArgumentException());
            }
        } else {
            // A null caller means setupApi has not run yet, so an error with a fetch retry is
            // shown instead of a request.
            showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
        }
    }

    private void postData() {
        if (mSubmitRefundMethodCaller != null) {
            // The request carries the refund number and the method code stored in onNextClick.
            mSubmitRefundMethodCaller.fetch(mRefundNumber, mChosenMethodCode);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryPostListener);
        }
    }

    /**
     * Switches the overlay between three states: loading (overlay shown, progress on, error panel
     * hidden), error (overlay shown, progress off, message and retry listener set) and hidden. It
     * returns at once when the views are unbound, so a callback that arrives after the view is
     * gone changes nothing.
     */
    private void refreshLoading(boolean enable, boolean isError, String errorMsg, View.OnClickListener onClickListener) {
        if (mLoadingRl == null) {
            return;
        }

        if (enable) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (isError) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(errorMsg);
                // A null listener, as passed for an unknown caller, leaves the retry button with
                // no click action.
                mRetryBt.setOnClickListener(onClickListener);
            } else {
                setProgressBar(true);
                mErrorLl.setVisibility(View.GONE);
            }
        } else {
            setProgressBar(false);
            mLoadingRl.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces both callers and parsers with new ones that share a new Bundle, so a
     * recreated view never reads an old response.
     */
    private void setupApi() {
        mBundle = new Bundle();

        mGetRefundSkusCaller = new GetRefundSkusCaller(mBundle);
        mGetRefundSkusCaller.setCallerCallback(this);

        mGetRefundSkusParser = new GetRefundSkusParser();
        mGetRefundSkusParser.setCallback(new GetRefundSkusParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
            }

            @Override
            public void onSuccess(ReportRefundSkuListResp resp) {
                stopLoading();
                // A null response, or one whose success flag is false, shows the fetch retry; this
                // reopens the overlay that stopLoading just hid.
                if (resp == null || !resp.isSuccess()) {
                    showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
                    return;
                }

                ReportRefundSkuData data = resp.getData();
                if (data == null) {
                    showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
                    return;
                }
                // The adapter gets the remark, the method already chosen, the products and the
                // method options; the whole list is then redrawn.
                mReportRefundAdapter.setData(data.getRefundRemark(),
                        data.getChosenRefundMethod(),
                        data.getProducts(),
                        data.getRefundMethods());
                mReportRefundAdapter.notifyDataSetChanged();
                stopLoading();
            }
        });

        mSubmitRefundMethodCaller = new SubmitRefundMethodCaller(mBundle);
        mSubmitRefundMethodCaller.setCallerCallback(this);

        mSubmitRefundMethodParser = new SubmitRefundMethodParser();
        mSubmitRefundMethodParser.setCallback(new SubmitRefundMethodParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryPostListener);
            }

            @Override
            public void onSuccess(String status, String number) {
                // Only the status "complete" opens the completion page. Any other status, null
                // included, treats the number as an exchange number and opens the exchange page.
                if ("complete".equals(status)) {
                    gotoCompletePage(number);
                } else {
                    gotoExchangePage(number);
                }
            }
        });
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        if (caller == mGetRefundSkusCaller) {
            showError(getSafeString(R.string.report_sku_error_msg), mRetryGetListener);
        } else if (caller == mSubmitRefundMethodCaller) {
            showError(getSafeString(R.string.report_sku_error_msg), mRetryPostListener);
        } else {
            showError(getSafeString(R.string.report_sku_error_msg), null);
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetRefundSkusCaller && mGetRefundSkusParser != null) {
            mGetRefundSkusParser.parseLast(mBundle);
        } else if (caller == mSubmitRefundMethodCaller && mSubmitRefundMethodParser != null) {
            mSubmitRefundMethodParser.parseLast(mBundle);
        } else {
            // An unknown caller, or a parser that has not been built yet, shows an error without a
            // retry action.
            showError(getString(R.string.report_sku_error_msg), null);
        }
    }

    private void showError(String errorMsg, View.OnClickListener onClickListener) {
        refreshLoading(true, true, errorMsg, onClickListener);
    }

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    /**
     * Runs after onCreateView. It shows the loading state and builds the callers, which fetchData
     * and postData need before they can send anything.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startLoading();
        setupApi();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();

        // The adapter exists only after the view has been built. Once it does, the overlay,
        // including any error panel, is hidden each time the page is about to show again.
        if (mReportRefundAdapter != null) {
            stopLoading();
        }
    }

    /**
     * Closes the whole container this fragment sits in, not just this page; nothing happens if no
     * container is found.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    /**
     * Needs to be called before the view is created, because onCreateView reads the exchange
     * number and the requests read the refund number.
     */
    public void setRefundExchangeNumber(String refundNumber, String exchangeNumber) {
        mRefundNumber = refundNumber;
        mExchangeNumber = exchangeNumber;
    }

    public void setReportOptionCompleteListener(ReportOptionListFragment.ReportOptionCompleteListener onComplete) {
        mReportOptionCompleteListener = onComplete;
    }

    /**
     * Pushes the completion page with a slide, then removes this page from the back stack without
     * animation so that back does not return here, and finally passes the number to the listener.
     */
    private void gotoCompletePage(String completeNumber) {
        ReportCompleteFragment fragment = new ReportCompleteFragment();
        fragment.setCompleteNumber(completeNumber);

        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
        );

        FragmentUtils.removeFromBackStack(
                getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                this,
                R.anim.no_ani_in,
                R.anim.no_ani_out
        );

        if (mReportOptionCompleteListener != null) {
            mReportOptionCompleteListener.onComplete(completeNumber);
        }
    }

    /**
     * This page stays on the back stack while the exchange page is open. When that page completes
     * or fails, this page is removed and the result is passed on to this page's own listener.
     */
    private void gotoExchangePage(String exchangeNumber) {
        ReportExchangeListFragment fragment = new ReportExchangeListFragment();
        fragment.setExchangeNumber(exchangeNumber);
        fragment.setReportOptionCompleteListener(new ReportOptionListFragment.ReportOptionCompleteListener() {
            @Override
            public void onComplete(String number) {
                FragmentUtils.removeFromBackStack(
                        getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ReportRefundListFragment.this,
                        R.anim.no_ani_in,
                        R.anim.no_ani_out
                );
                if (mReportOptionCompleteListener != null) {
                    mReportOptionCompleteListener.onComplete(number);
                }
            }

            @Override
            public void onError(String errorMessage) {
                FragmentUtils.removeFromBackStack(
                        getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ReportRefundListFragment.this,
                        R.anim.no_ani_in,
                        R.anim.no_ani_out
                );
                if (mReportOptionCompleteListener != null) {
                    mReportOptionCompleteListener.onError(errorMessage);
                }
            }
        });

        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
        );
    }

}
