/*
 * Lists the refund requests for one order, set through setOrderID, using a loading, error and
 * retry overlay. onCreateView binds the views, attaches the adapter and shows the spinner;
 * onViewCreated builds the caller and parser over a shared Bundle; onCreateDelayed fetches by
 * order id. On success the parser callback fills the adapter and hides the overlay, and any
 * failure shows the error message with retry. Tapping a request opens
 * RefundRecordDetailListFragment with that request's number.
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
import com.talterio.android.hktvlib.bg.caller.occ.GetRefundRecordListCaller;
import com.talterio.android.hktvlib.bg.objects.occ.RefundRecordResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecord;
import com.talterio.android.hktvlib.bg.parser.occ.GetRefundRecordListParser;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuRefundAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class RefundRecordListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    @BindView(R.id.btnOverlayBack) protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose) protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTitle) protected TextView mTitleTv;
    @BindView(R.id.rlTitlebar) protected View mTitleBlock;
    @BindView(R.id.rv_refundList) protected RecyclerView mRefundRecordRv;
    @BindView(R.id.rlLoading) protected RelativeLayout mLoadingRl;
    @BindView(R.id.llError) protected LinearLayout mErrorLl;
    @BindView(R.id.ivError) protected ImageView mErrorIv;
    @BindView(R.id.tvErrorMsg) protected TextView mErrorMsgTv;
    @BindView(R.id.btRetry) protected Button mRetryBt;


    /**
     * Null until setupApi runs in onViewCreated. fetchData reports an error rather than calling
     * through a null caller.
     */
    private GetRefundRecordListCaller mGetRefundRecordListCaller;
    private GetRefundRecordListParser mGetRefundRecordListParser;
    /**
     * Given to the caller's constructor and later to parseLast, so the caller and parser share
     * this one Bundle.
     */
    private Bundle mBundle;

    private ReportSkuRefundAdapter mRufundAdapter;

    /**
     * Stays null unless setOrderID is called before fetching. A null or empty id sends fetchData
     * straight to the error overlay.
     */
    private String mOrderID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refund_record_list, container, false);
        ButterKnife.bind(this, rootView);

        mCloseBtn.setFragment(this);
        mBackBtn.setFragment(this);


        if(mRefundRecordRv.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRefundRecordRv.setLayoutManager(linearLayoutManager);
        }


        mRufundAdapter = new ReportSkuRefundAdapter();
        mRufundAdapter.setOnItemClickListener(new ReportSkuRefundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReportSkuRecord record) {
                // The detail fragment fetches by requestNumber, so it is set here before the
                // transaction adds the fragment to the logon container.
                RefundRecordDetailListFragment fragment = new RefundRecordDetailListFragment();
                fragment.requestNumber = record.requestNumber;
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });


        mRefundRecordRv.setAdapter(mRufundAdapter);

        // The spinner shows until a callback hides it or an error replaces it.
        startLoading();

        return rootView;
    }


    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // Initial fetch by order id. It needs setupApi and setOrderID to have run first, or it
        // shows the error.
        fetchData();
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupApi();
    }

    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        // Parses only a result from this fragment's caller with a parser in place; a success from
        // any other caller is shown as an error.
        if(hktvCaller == mGetRefundRecordListCaller && mGetRefundRecordListParser != null){
            mGetRefundRecordListParser.parseLast(mBundle);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {
        e.printStackTrace();
        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }

    /**
     * Built with the fragment, so all error paths can pass it. Tapping retry goes back to loading
     * and repeats the fetch with the current order id.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };


    private void setupApi(){
        mBundle = new Bundle();

        mGetRefundRecordListCaller = new GetRefundRecordListCaller(mBundle);
        mGetRefundRecordListCaller.setCallerCallback(this);

        mGetRefundRecordListParser = new GetRefundRecordListParser();
        mGetRefundRecordListParser.setCallback(new GetRefundRecordListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }

            @Override
            public void onSuccess(RefundRecordResp result) {
                // A null result counts as a failure.
                if(result == null){
                    showError(getString(R.string.report_sku_error_msg), mRetryListener);
                } else {
                    mRufundAdapter.setRefundRecord(result);
                    mRufundAdapter.notifyDataSetChanged();
                    mRefundRecordRv.setVisibility(View.VISIBLE);
                    stopLoading();
                }
            }
        });
    }

    private void fetchData(){
        if(mGetRefundRecordListCaller != null && !StringUtils.isNullOrEmpty(mOrderID)) {
            mGetRefundRecordListCaller.fetch(mOrderID);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }



    private void startLoading(){
        refreshLoading(true, false, null, null);
    }

    private void stopLoading(){
        refreshLoading(false, false, null, null);
    }

    private void showError(String errorMsg, View.OnClickListener listener){
        refreshLoading(true, true, errorMsg, listener);
    }

    /**
     * For example, showError calls this with (true, true, msg, retry): the overlay stays, the
     * spinner turns off, the error panel shows msg and retry is wired to the button. stopLoading's
     * (false, false) hides the spinner and the overlay.
     */
    private void refreshLoading(boolean visible, boolean isError, String errorMsg, View.OnClickListener listener) {
        // Skips every update when the views are unbound, such as for a late network callback.
        if(mLoadingRl == null) {
            return;
        }

        if (visible) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (isError) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                // Set error text
                mErrorMsgTv.setText(errorMsg);
                // Set on click listener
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

    /**
     * Must be called before the first fetch, because the value is read only when fetchData runs.
     */
    public void setOrderID(String orderID){
        this.mOrderID = orderID;
    }
}
