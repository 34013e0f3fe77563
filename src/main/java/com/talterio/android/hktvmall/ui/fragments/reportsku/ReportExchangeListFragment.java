/*
 * Shows the exchange items for one exchange number in a list and submits the contact name, phone
 * and time slot picked in the list. onCreateView binds views, builds the adapter and the click
 * gate. onViewCreated calls setupApi, which creates both callers and parsers around one shared
 * Bundle, and onCreateDelayed starts the first fetch. Each caller reports back to this fragment's
 * onSuccess/onFailure, which hands the result to the matching parser. The parser callbacks then
 * fill the adapter, move to the completion or option page, or show the error overlay with a retry
 * for the request that failed.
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
import com.talterio.android.hktvlib.bg.caller.occ.GetReportExchangeSkusCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SubmitExchangeDetailCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportExchangeSkuListResp;
import com.talterio.android.hktvlib.bg.objects.occ.SubmitExchangeDetailResp;
import com.talterio.android.hktvlib.bg.parser.occ.GetReportExchangeSkusParser;
import com.talterio.android.hktvlib.bg.parser.occ.SubmitExchangeDetailParser;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportExchangeAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

/**
 * Acts as the callback for both callers, so onSuccess and onFailure tell the two requests apart by
 * comparing the caller reference.
 */
public class ReportExchangeListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = ReportExchangeListFragment.class.getSimpleName();

    @BindView(R.id.rv_report_exchange)
    protected RecyclerView mReportExchangeRv;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;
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
     * Replaced on every onCreateView, so the list always belongs to the current view.
     */
    private ReportExchangeAdapter mAdapter;
    private GetReportExchangeSkusCaller mExchangeSkusCaller;
    private SubmitExchangeDetailCaller mSubmitExchangeDetailCaller;
    private GetReportExchangeSkusParser mExchangeSkusParser;
    private SubmitExchangeDetailParser mSubmitExchangeDetailParser;
    /**
     * Shared by both callers and both parsers: a caller's result is read back from it in onSuccess
     * through parseLast.
     */
    private Bundle mBundle;
    private boolean mEnableLoading = false;
    /**
     * Sent as the first argument of both the list request and the submit request; it stays null
     * unless setExchangeNumber is called.
     */
    private String mExchangeNumber;
    private String mName;
    /**
     * Kept from the last Next click so that mRetryPostListener can resend the same details.
     */
    private String mPhone;
    private String mSelectedTimeSlot;
    /**
     * Told onComplete after a finished submit and onError when out-of-stock items send the user
     * back to the option page.
     */
    private ReportOptionListFragment.ReportOptionCompleteListener mReportOptionCompleteListener;

    /**
     * Gates Next clicks: a click it rejects is ignored and sends no request.
     */
    private MadEventDetector mClickEventDetector;

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // First load of the list; if setupApi has not yet created the caller, fetchData shows the
        // error overlay with a list retry instead.
        fetchData();
    }

    /**
     * Put on the retry button by showError when loading the list fails; it shows the spinner again
     * and repeats the list request.
     */
    private View.OnClickListener mRetryGetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    /**
     * Retry for a failed submit; it resends the stored exchange number, name, phone and time slot.
     */
    private View.OnClickListener mRetryPostListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            postData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_exchange_list, container, false);
        ButterKnife.bind(this, rootView);

        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Asks for confirmation first: the cancel path and one button only hide the
                // dialog, and only the last listener also closes the whole container.
                String message = getSafeString(R.string.report_sku_close_menu_alert);
                String positive = getSafeString(R.string.report_sku_close_menu_alert_confirm);
                String negative = getSafeString(R.string.report_sku_close_menu_alert_cancel);
                YesNoHUD.show(activity, message, negative, positive, false, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() {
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

        // Keeps a layout manager that is already set and adds a vertical one only when none
        // exists.
        if (mReportExchangeRv.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mReportExchangeRv.setLayoutManager(layoutManager);
        }

        mAdapter = new ReportExchangeAdapter();
        mAdapter.setListener(new ReportExchangeAdapter.Listener() {
            @Override
            public void onNextClick(String name, String phone, String timeSlot) {
                // mClickEventDetector is assigned further down in this same method, before the
                // view is returned, so it exists by the time any click arrives.
                if (!mClickEventDetector.onEvent(null)) {
                    return;
                }
                mName = name;
                mPhone = phone;
                mSelectedTimeSlot = timeSlot;
                // The submit outcome is handled by mSubmitExchangeDetailParser's callback, which
                // hides this spinner by moving to another page or replacing it with the error
                // block.
                startLoading();
                postData();
            }
        });
        mReportExchangeRv.setAdapter(mAdapter);

        mClickEventDetector = new MadEventDetector(TAG, 1, 750, null);
        // The overlay stays up until the list parser succeeds and calls stopLoading.
        startLoading();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startLoading();
        // Creates the callers here, so fetchData and postData show the error overlay instead of
        // sending if they run before this point.
        setupApi();
    }

    public void setExchangeNumber(String exchangeNumber) {
        mExchangeNumber = exchangeNumber;
    }

    public void setReportOptionCompleteListener(ReportOptionListFragment.ReportOptionCompleteListener reportOptionCompleteListener) {
        mReportOptionCompleteListener = reportOptionCompleteListener;
    }

    /**
     * Each call makes a new Bundle and new callers and parsers, replacing the earlier ones; a
     * result from a replaced caller no longer matches in onSuccess and ends in the generic error.
     */
    private void setupApi() {
        mBundle = new Bundle();

        mExchangeSkusCaller = new GetReportExchangeSkusCaller(mBundle);
        mExchangeSkusCaller.setCallerCallback(this);

        mExchangeSkusParser = new GetReportExchangeSkusParser();
        mExchangeSkusParser.setCallback(new GetReportExchangeSkusParser.Callback() {
            @Override
            public void onSuccess(ReportExchangeSkuListResp networkInfo) {
                // A null response or one not marked successful goes through onFailure, so it gets
                // the same message and list retry as a network failure.
                if (networkInfo != null && networkInfo.isSuccess()) {
                    mAdapter.setReportExchangeData(networkInfo.data);
                    mAdapter.notifyDataSetChanged();
                    stopLoading();
                } else {
                    onFailure(new IllegalArgumentException());
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
            }
        });

        mSubmitExchangeDetailCaller = new SubmitExchangeDetailCaller(mBundle);
        mSubmitExchangeDetailCaller.setCallerCallback(this);

        mSubmitExchangeDetailParser = new SubmitExchangeDetailParser();
        mSubmitExchangeDetailParser.setCallback(new SubmitExchangeDetailParser.Callback() {
            @Override
            public void onSuccess(SubmitExchangeDetailResp networkInfo) {
                // Only two outcomes leave this screen: a successful response whose nextStep is
                // "complete" (any letter case) with a non-empty completeNumber, or an unsuccessful
                // one that reports out-of-stock items with a non-empty requestNumber. Anything
                // else, such as success with another nextStep or missing data, shows the error
                // with a submit retry.
                if (networkInfo != null && networkInfo.data != null) {
                    if (networkInfo.isSuccess()) {
                        if ("complete".equalsIgnoreCase(networkInfo.data.nextStep) && !TextUtils.isEmpty(networkInfo.data.completeNumber)) {
                            gotoCompleteReportPage(networkInfo.data.completeNumber);
                            return;
                        }
                    } else {
                        if (networkInfo.data.hasOutOfStockSku && !TextUtils.isEmpty(networkInfo.data.requestNumber)) {
                            showOutOfStockSkuDialog(networkInfo.data.outOfStockSkus, networkInfo.data.requestNumber);
                            return;
                        }
                    }
                }
                onFailure(new IllegalArgumentException());
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryPostListener);
            }
        });
    }

    /**
     * These three helpers are the only callers of refreshLoading and fix its flag combinations.
     */
    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    private void showError(String msg, View.OnClickListener retryHandler) {
        refreshLoading(true, true, msg, retryHandler);
    }

    private void showOutOfStockSkuDialog(String[] skuList, final String requestNumber) {
        // Build a String out of skuList. Separate different lines with "\n".
        String skuListString = "";
        if (skuList != null) {
            skuListString = TextUtils.join("\n", skuList);
        }
        String msg = getString(R.string.report_exchange_out_of_stock_message, skuListString);
        // Both dismissing the dialog and pressing its button lead to gotoReportOptionPage with the
        // same request number.
        MessageHUD.show(getActivity(),
                msg,
                getString(R.string.report_exchange_out_of_stock_sku_dialog_confirm),false, false,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        gotoReportOptionPage(requestNumber);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoReportOptionPage(requestNumber);
                    }
                }
        );
    }

    /**
     * The overlay has three states: spinner only (show, no error), error block with message and
     * retry (show and error), or hidden. A null retryHandler leaves the retry button with no
     * action.
     */
    private void refreshLoading(boolean isShow, boolean isError, String errorMsg, View.OnClickListener retryHandler) {
        // The views are null before binding and after unbind clears them, so a late network
        // callback changes nothing here.
        if (mLoadingRl == null) {
            return;
        }
        if (isShow) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (isError) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(errorMsg);
                mRetryBt.setOnClickListener(retryHandler);
            } else {
                setProgressBar(true);
                mErrorLl.setVisibility(View.GONE);
            }
        } else {
            setProgressBar(false);
            mLoadingRl.setVisibility(View.GONE);
        }
    }

    private void fetchData() {
        if (mExchangeSkusCaller == null) {
            showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
        } else {
            // The reply arrives later in onSuccess or onFailure; this call only starts the
            // request.
            mExchangeSkusCaller.fetch(mExchangeNumber);
        }
    }

    private void postData() {
        if (mSubmitExchangeDetailCaller == null) {
            showError(getString(R.string.report_sku_error_msg), mRetryPostListener);
        } else {
            mSubmitExchangeDetailCaller.fetch(mExchangeNumber, mName, mPhone, mSelectedTimeSlot);
        }
    }

    /**
     * Adds the completion page to the logon container and then takes this fragment off the back
     * stack, so going back does not return to the submitted form; the listener is told last.
     */
    private void gotoCompleteReportPage(String requestNumber) {
        ReportCompleteFragment reportCompleteFragment = new ReportCompleteFragment();
        reportCompleteFragment.setCompleteNumber(requestNumber);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, reportCompleteFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null) {
            FragmentUtils.removeFromBackStack(getFragmentManager(), bundle.getContainer(), this, R.anim.slide_in_from_left, R.anim.slide_out_to_left);
        }
        if (mReportOptionCompleteListener != null) {
            mReportOptionCompleteListener.onComplete(requestNumber);
        }
    }

    private void gotoReportOptionPage(String requestNumber) {
        // Notify the listener of the error with the request number.
        if (mReportOptionCompleteListener != null) {
            mReportOptionCompleteListener.onError(requestNumber);
        }
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null) {
            FragmentUtils.removeFromBackStack(getFragmentManager(), bundle.getContainer(), this, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
    }

    /**
     * Closes the whole container, not just this fragment; without a fragment bundle it does
     * nothing.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle == null) {
            return;
        }
        if (bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // If a caller matches but its parser is null, control falls through to the generic error
        // below, which has no retry action.
        if (mExchangeSkusCaller == caller) {
            if (mExchangeSkusParser != null) {
                // parseLast reads this caller's latest result from the shared mBundle; the result
                // then reaches the parser callback set in setupApi.
                mExchangeSkusParser.parseLast(mBundle);
                return;
            }
        }
        if (mSubmitExchangeDetailCaller == caller) {
            if (mSubmitExchangeDetailParser != null) {
                mSubmitExchangeDetailParser.parseLast(mBundle);
                return;
            }
        }
        // Not handled. Show a common error view.
        showError(getString(R.string.report_sku_error_msg), null);
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        // Each failed request gets its own retry, so pressing retry repeats only the request that
        // failed.
        if (mExchangeSkusCaller == caller) {
            showError(getSafeString(R.string.report_sku_error_msg), mRetryGetListener);
        } else if (mSubmitExchangeDetailCaller == caller) {
            showError(getSafeString(R.string.report_sku_error_msg), mRetryPostListener);
        } else {
            // Not handled. Show a common error view.
            showError(getSafeString(R.string.report_sku_error_msg), null);
        }
    }

    /**
     * Returns no screen name for this page.
     */
    @Override
    public String getGAScreenName() {
        return null;
    }

}
