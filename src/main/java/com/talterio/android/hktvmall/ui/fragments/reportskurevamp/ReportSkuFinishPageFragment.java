/*
 * Shows the last step of the product-problem report: it displays the case number and offers a way
 * back out or on to the report history. The caller must set the case number and order code with
 * the two setters before the view is built, because onCreateView reads the case number once. Both
 * the back row and the close button close the shared logon container and then this page's own
 * container. The history row pushes a history fragment carrying the order code. refreshLoading
 * drives a loading/error overlay that onFailure and the retry listener switch between states.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuFinishPageFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String GA_EVENT_CATEGORY = "3R";

    private static final String TAG = "ReportSkuFinishPageFragment";

    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;

    @BindView(R.id.llErrorMessage)
    protected LinearLayout mErrorMessageLayout;

    @BindView(R.id.tvErrorMessage)
    protected HKTVTextView mErrorMessageTv;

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

    @BindView(R.id.tvCaseNumber)
    protected TextView mTvCaseNumber;

    /**
     * Case number set by setCompleteCaseNumber; it is formatted into the header text and sent as
     * the second analytics label.
     */
    private String mCaseNumber;

    /**
     * Order code set by setOrderCode; it is handed to the history fragment and sent as the first
     * analytics label.
     */
    private String mOrderCode;

    public ReportSkuFinishPageFragment() {
    }

    /**
     * Looks up the bundle registered for this fragment and closes its container. If either the
     * bundle or its container is missing, nothing happens, so a call while detached does not
     * throw.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    private void fetchData() {
    }

    private void goToHistoryPage() {
        // The history page gets the same order code this page holds, so it can show the cases for
        // that order.
        ReportSkuAllHistoryFragment historyFragment = new ReportSkuAllHistoryFragment();
        historyFragment.setOrderCode(mOrderCode);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, historyFragment,
                true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Moves the overlay between three states. Loading and no error shows the overlay with the
     * spinner and hides the error panel. Loading with an error stops the spinner and shows the
     * error panel with retryText and retryListener. Not loading turns the spinner off and hides
     * the whole overlay. The early return covers calls made before binding or after unbind has
     * nulled the views.
     */
    private void refreshLoading(boolean isLoading, boolean isError, String retryText, View.OnClickListener retryListener) {
        if (mLoadingRl == null) {
            return;
        }

        if (isLoading) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (isError) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(retryText);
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

    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Puts the overlay back into spinner mode before fetchData runs again, so the error
            // panel is hidden while the retry is in progress.
            startLoading();
            fetchData();
        }
    };

    /**
     * Example: showError(msg, listener) becomes refreshLoading(true, true, msg, listener), which
     * shows the overlay, stops the spinner and shows msg with a retry button bound to listener.
     */
    private void showError(String messageError, View.OnClickListener resetError) {
        refreshLoading(true, true, messageError, resetError);
    }

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public boolean onBackPress() {
        return true;
    }

    @OnClick(R.id.llBack)
    protected void onBackToHome() {
        // Logs the back tap with the order code and case number as labels. Each falls back to "NA"
        // when empty, so the event is still labelled before the setters have run.
        GTMUtils.gaEventBuilder("report_product_problem_step_4_back")
                .setCategoryId("return_and_refund")
                .setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA"), StringUtils.getFirstNonEmptyString(mCaseNumber, "NA"))
                .ping(getActivity());
        // The logon container is closed before this page's own container. closePage then closes
        // whatever container the fragment bundle records.
        ContainerUtils.S_LOGON_CONTAINER.close();
        closePage();
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_sku_finished, container, false);
        ButterKnife.bind(this, view);

        // The close button is given this fragment and a listener that repeats the back row's two
        // closes, but without the analytics event.
        mCloseBtn.setFragment(this);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerUtils.S_LOGON_CONTAINER.close();
                closePage();
            }
        });

        // Reads mCaseNumber once, so setCompleteCaseNumber must be called before the view is
        // created. A later call changes only the analytics labels, not the shown text.
        mTvCaseNumber.setText(String.format(getActivity().getResources().getString(R.string.report_sku_finish_case_number), mCaseNumber));

        return view;
    }

    /**
     * A failed call logs its stack trace and shows the error overlay. Its retry button uses
     * mRetryListener, which restarts loading and fetches again.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception ex) {
        ex.printStackTrace();
        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }

    @OnClick(R.id.llGoToHistory)
    protected void onGoToHistory() {
        // Same labelling as the back event, with "NA" fallbacks, but under the progress event
        // name. The navigation happens after the ping.
        GTMUtils.gaEventBuilder("report_product_problem_step_4_progress")
                .setCategoryId("return_and_refund")
                .setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA"), StringUtils.getFirstNonEmptyString(mCaseNumber, "NA"))
                .ping(getActivity());
        goToHistoryPage();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setCompleteCaseNumber(String completeCaseNumber) {
        mCaseNumber = completeCaseNumber;
    }

    public void setOrderCode(String orderCode) {
        mOrderCode = orderCode;
    }
}
