/*
 * Shows the replacement records for one order in a vertical list and opens a detail page when a
 * record is tapped. The order id must be set through setOrderID; fetchData passes it to the
 * caller, whose success callback makes the parser read the shared Bundle, and the parser's
 * callback either fills the adapter or shows the error panel. One loading overlay covers three
 * states through refreshLoading: spinner, error with retry, or hidden. The adapter is built in
 * onCreateView, the caller and parser in onViewCreated, and the first fetch starts from
 * onCreateDelayed.
 */
package com.talterio.android.hktvmall.ui.fragments.reportSkuRecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReplacementRecordListCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReplacementRecordResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecord;
import com.talterio.android.hktvlib.bg.parser.occ.GetReplacementRecordListParser;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuReplacementAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class ReplacementRecordListFragment extends HKTVInternetFragment
        implements HKTVCaller.CallerCallback {

    @BindView(R.id.rv_replacementList)
    protected RecyclerView mReplacementRecordRv;
    @BindView(R.id.rlTitlebar)
    protected View mTitleBlock;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;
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
     * Given to the caller's constructor and later read by the parser in parseLast; setupApi
     * replaces it together with the caller so the two stay paired.
     */
    private Bundle mBundle;

    private ReportSkuReplacementAdapter mReplacementAdapter;

    private GetReplacementRecordListParser mGetReplacementRecordListParser;
    private GetReplacementRecordListCaller mGetReplacementRecordListCaller;

    /**
     * Switching back to the spinner first hides the error block while the new request runs, so a
     * second failure shows a fresh error instead of a stale one.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    private String mOrderID;

    /**
     * A missing caller (setupApi not yet run) or a null or empty order id skips the request and
     * goes straight to the error panel; retry then calls this again with the same state.
     */
    private void fetchData() {
        if (mGetReplacementRecordListCaller != null && !StringUtils.isNullOrEmpty(mOrderID)) {
            mGetReplacementRecordListCaller.fetch(mOrderID);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    /**
     * Does nothing while mLoadingRl is unbound, before binding or after unbind. Example: isShow
     * false ignores every other argument and hides the overlay; isShow true with showErrorMsg
     * false shows the spinner and hides the error block; both true shows the message and wires the
     * retry button.
     */
    private void refreshLoading(boolean isShow, boolean showErrorMsg, @Nullable String error,
                                @Nullable View.OnClickListener retryListener) {
        if (mLoadingRl == null) return;
        if (isShow) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (showErrorMsg) {
                // show error
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(error);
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

    /**
     * Rebuilds the Bundle, caller and parser on each view creation, so a callback from an earlier
     * caller no longer equals mGetReplacementRecordListCaller and onSuccess takes the error
     * branch.
     */
    private void setupApi() {
        mBundle = new Bundle();
        mGetReplacementRecordListCaller = new GetReplacementRecordListCaller(mBundle);
        mGetReplacementRecordListCaller.setCallerCallback(this);

        mGetReplacementRecordListParser = new GetReplacementRecordListParser();
        mGetReplacementRecordListParser.setCallback(new GetReplacementRecordListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }

            @Override
            public void onSuccess(ReplacementRecordResp response) {
                // A null parsed response is handled like a failure, with the same message and
                // retry.
                if (response == null) {
                    showError(getString(R.string.report_sku_error_msg), mRetryListener);
                } else {
                    // The adapter comes from onCreateView, so this path expects the view to have
                    // been created before parsing finishes.
                    mReplacementAdapter.setReplacementRecord(response);
                    mReplacementAdapter.notifyDataSetChanged();
                    // The list is made visible here, once data has arrived, and only then is the
                    // overlay hidden.
                    mReplacementRecordRv.setVisibility(View.VISIBLE);
                    stopLoading();
                }
            }
        });
    }

    private void showError(String msg, View.OnClickListener retryListener) {
        refreshLoading(true, true, msg, retryListener);
    }

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    @Nullable
    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * The first request is issued here rather than in onCreateView; if the caller has not been set
     * up yet, fetchData shows the error panel instead.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        fetchData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_replacement_record_list, container, false);

        ButterKnife.bind(this, root);

        mCloseBtn.setFragment(this);
        mBackBtn.setFragment(this);

        // A layout manager is added only when the RecyclerView does not already have one.
        if (mReplacementRecordRv.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mReplacementRecordRv.setLayoutManager(layoutManager);
        }

        mReplacementAdapter = new ReportSkuReplacementAdapter();
        mReplacementAdapter.setOnItemClickListener(new ReportSkuReplacementAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReportSkuRecord record) {
                // go to next page
                ReplacementRecordDetailListFragment fragment = new ReplacementRecordDetailListFragment();
                // The detail page receives the tapped record's request number and this fragment's
                // order id before the transaction runs.
                fragment.requestNumber = record.requestNumber;
                fragment.orderId = mOrderID;
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                        fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
        mReplacementRecordRv.setAdapter(mReplacementAdapter);

        // The overlay starts as a spinner and stays so until a success or error callback changes
        // it.
        startLoading();

        return root;
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        exception.printStackTrace();
        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }

    /**
     * Parsing starts only for the current caller with a parser in place; any other caller reports
     * an error, and the parser's callback completes the flow.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetReplacementRecordListCaller && mGetReplacementRecordListParser != null) {
            mGetReplacementRecordListParser.parseLast(mBundle);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupApi();
    }

    /**
     * Must be set before fetchData runs; a null or empty id leads to the error panel.
     */
    public void setOrderID(String id) {
        mOrderID = id;
    }

}
