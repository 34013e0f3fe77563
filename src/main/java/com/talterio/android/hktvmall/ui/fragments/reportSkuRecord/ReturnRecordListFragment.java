/*
 * Shows the return records of one order, set through setOrderID, in a RecyclerView covered by a
 * loading, error and retry overlay. onCreateView binds the views and shows the spinner,
 * onViewCreated builds the caller and parser around one shared Bundle, and onCreateDelayed starts
 * the fetch. A successful call is parsed from that Bundle and the response fills the adapter.
 * Tapping a row pushes a detail fragment carrying that record's request number and the same order
 * ID.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReturnRecordListCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecord;
import com.talterio.android.hktvlib.bg.objects.occ.ReturnRecordResp;
import com.talterio.android.hktvlib.bg.parser.occ.GetReturnRecordListParser;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuReturnAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class ReturnRecordListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    @BindView(R.id.rlTitlebar)
    protected View mTitleBlock;

    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mBackBtn;

    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;

    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;

    @BindView(R.id.rv_returnList)
    protected RecyclerView mReturnRecordRv;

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
     * Shared by the caller, which is built with it, and the parser, which reads the response from
     * it in parseLast. Each setupApi call replaces it.
     */
    private Bundle mBundle;
    private GetReturnRecordListCaller mGetReturnRecordListCaller;
    private GetReturnRecordListParser mGetReturnRecordListParser;
    private ReportSkuReturnAdapter mReturnAdapter;

    /**
     * Must be set through setOrderID before the fetch runs; a null or empty ID makes fetchData
     * show the error overlay instead of calling the API.
     */
    private String mOrderID;

    public ReturnRecordListFragment(){}

    public void setOrderID(String orderID){ mOrderID = orderID;}

    /**
     * Until this runs, the caller is null, so fetchData reports an error instead of fetching.
     */
    private void setupApi(){
        mBundle = new Bundle();

        mGetReturnRecordListCaller = new GetReturnRecordListCaller(mBundle);
        mGetReturnRecordListCaller.setCallerCallback(this);

        mGetReturnRecordListParser = new GetReturnRecordListParser();
        mGetReturnRecordListParser.setCallback(new GetReturnRecordListParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }

            @Override
            public void onSuccess(ReturnRecordResp resp) {
                // A null response counts as a failure: the list keeps its old contents and retry
                // is offered.
                if(resp != null){
                    mReturnAdapter.setReturnRecord(resp);
                    mReturnAdapter.notifyDataSetChanged();
                    mReturnRecordRv.setVisibility(View.VISIBLE);
                    stopLoading();
                }else{
                    showError(getString(R.string.report_sku_error_msg), mRetryListener);
                }
            }
        });
    }

    /**
     * Every error path reuses this listener. It puts the overlay back into its spinner state, then
     * fetches again with the same caller and order ID.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    private void fetchData() {
        if (mGetReturnRecordListCaller == null || StringUtils.isNullOrEmpty(mOrderID)) {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
            return;
        }

        mGetReturnRecordListCaller.fetch(mOrderID);

    }

    private void showError(String msg, View.OnClickListener listener) {
        refreshLoading(true, true, msg, listener);
    }

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    /**
     * Drives one overlay with three states. isLoading with isError shows the message and binds
     * listener to the retry button. isLoading alone shows the progress bar and hides the error
     * block. Without isLoading the whole overlay is hidden and isError is ignored.
     */
    private void refreshLoading(boolean isLoading, boolean isError, String msg, View.OnClickListener listener) {
        // The overlay field is null before binding and after unbind, so late callbacks change
        // nothing here.
        if (mLoadingRl == null) {
            return;
        }

        if (isLoading) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (isError) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(msg);
                mRetryBt.setOnClickListener(listener);
            } else {
                setProgressBar(true);
                mErrorLl.setVisibility(View.GONE);
            }
        } else {
            setProgressBar(false);
            mLoadingRl.setVisibility(View.GONE);
        }
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_return_record_list, container, false);

        ButterKnife.bind(this, view);

        mCloseBtn.setFragment(this);
        mBackBtn.setFragment(this);

        // A vertical layout manager is installed only when the layout has not already supplied
        // one.
        if (mReturnRecordRv.getLayoutManager() == null) {
            LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mReturnRecordRv.setLayoutManager(lm);
        }

        // Each view creation makes a new adapter. The parser callback reads this field when it
        // fires, so it fills the adapter attached to the current list.
        mReturnAdapter = new ReportSkuReturnAdapter();
        mReturnAdapter.setOnItemClickListener(new ReportSkuReturnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReportSkuRecord item) {
                // The detail screen gets the tapped record's request number and this screen's
                // order ID. It is pushed into the logon container with slide animations.
                ReturnRecordDetailListFragment fragment = new ReturnRecordDetailListFragment();
                fragment.requestNumber = item.requestNumber;
                fragment.orderId = mOrderID;

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });

        mReturnRecordRv.setAdapter(mReturnAdapter);

        // The overlay starts with the spinner and stays until the parser delivers a response or an
        // error is shown.
        startLoading();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupApi();
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        fetchData();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only a success from the list caller is parsed; a success from another caller, or a
        // missing parser, is shown as an error.
        if (caller == mGetReturnRecordListCaller && mGetReturnRecordListParser != null) {
            mGetReturnRecordListParser.parseLast(mBundle);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception ex) {
        ex.printStackTrace();

        // Any failure from the caller shows the same error message with the retry action.
        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }
}
