/*
 * Shows the refund lines that belong to one request number in a vertical list, with one overlay
 * that switches between a spinner, an error message with a retry button, and hidden. onCreateView
 * binds the views, sets up the adapter and shows the spinner; onViewCreated builds the caller and
 * parser around one shared Bundle; onCreateDelayed and onWillShow fetch by requestNumber. A
 * successful fetch hands the Bundle to the parser, whose callback fills the adapter and hides the
 * overlay, and every failure path ends in showError with the retry listener. Tapping a line opens
 * a product-detail fragment for that line's request key.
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
import com.talterio.android.hktvlib.bg.caller.occ.GetRefundRecordWithNumberCaller;
import com.talterio.android.hktvlib.bg.objects.occ.RefundRecordListResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordProduct;
import com.talterio.android.hktvlib.bg.parser.occ.GetRefundRecordWithNumberParser;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuRefundDetailAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class RefundRecordDetailListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    @BindView(R.id.btnOverlayBack) protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose) protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTitle) protected TextView mTitleTv;
    @BindView(R.id.rlTitlebar) protected View mTitleBlock;
    @BindView(R.id.rv_refundDetailList) protected RecyclerView mRefundRecordRv;
    @BindView(R.id.rlLoading) protected RelativeLayout mLoadingRl;
    @BindView(R.id.llError) protected LinearLayout mErrorLl;
    @BindView(R.id.ivError) protected ImageView mErrorIv;
    @BindView(R.id.tvErrorMsg) protected TextView mErrorMsgTv;
    @BindView(R.id.btRetry) protected Button mRetryBt;


    /**
     * Created in setupApi. fetchData treats a null caller as an error, so a fetch before
     * onViewCreated shows the error overlay and makes no call.
     */
    private GetRefundRecordWithNumberCaller mGetRefundRecordWithNumberCaller;
    private GetRefundRecordWithNumberParser mGetReplacementRecordListParser;
    /**
     * The caller is built with this Bundle, and the same instance is passed to parseLast on
     * success, so the caller and parser must share it.
     */
    private Bundle mBundle;
    private ReportSkuRefundDetailAdapter mRefundAdapter;


    /**
     * Must be set by the opener before the fragment loads. A null or empty value sends every fetch
     * to the error overlay.
     */
    public String requestNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refund_record_detail_list, container, false);
        ButterKnife.bind(this, rootView);

        mCloseBtn.setFragment(this);
        mBackBtn.setFragment(this);


        // Installs a layout manager only when none is present, so one already set on the
        // RecyclerView is kept.
        if(mRefundRecordRv.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRefundRecordRv.setLayoutManager(linearLayoutManager);
        }


        mRefundAdapter = new ReportSkuRefundDetailAdapter();
        mRefundAdapter.setOnItemClickListener(new ReportSkuRefundDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReportSkuRecordProduct record) {
                // Opens the product detail for the tapped line, passing its request key and the
                // refund section title, and pushes it into the logon container with slide
                // animations.
                ReportSkuProductDetailFragment fragment = new ReportSkuProductDetailFragment();
                fragment.requestPK = record.requestPk;
                fragment.title = getSafeString(R.string.report_sku_refund_section_title);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });


        mRefundRecordRv.setAdapter(mRefundAdapter);

        // The spinner stays until the parser callback hides it or an error replaces it.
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

        fetchData();
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupApi();
    }

    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        // Parses only a success from this fragment's own caller with a parser in place; a success
        // from any other caller is shown as an error.
        if(hktvCaller == mGetRefundRecordWithNumberCaller && mGetReplacementRecordListParser != null){
            mGetReplacementRecordListParser.parseLast(mBundle);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {
        e.printStackTrace();
        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }

    @Override
    public void onWillShow() {
        super.onWillShow();

        // The adapter exists only after onCreateView, so a show before the view is built does not
        // fetch. Each later show reloads the list.
        if(mRefundAdapter != null){
            startLoading();
            fetchData();
        }
    }

    /**
     * Initialised when the fragment is constructed, so every error path can pass it. A tap
     * restarts the spinner and repeats the same fetch.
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

        mGetRefundRecordWithNumberCaller = new GetRefundRecordWithNumberCaller(mBundle);
        mGetRefundRecordWithNumberCaller.setCallerCallback(this);

        mGetReplacementRecordListParser = new GetRefundRecordWithNumberParser();
        mGetReplacementRecordListParser.setCallback(new GetRefundRecordWithNumberParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }

            @Override
            public void onSuccess(RefundRecordListResp result) {
                // A null result is handled like a failed parse.
                if(result == null){
                    showError(getString(R.string.report_sku_error_msg), mRetryListener);
                } else {
                    // Fills the adapter, redraws the rows and makes the list visible, then hides
                    // the overlay.
                    mRefundAdapter.setRefundRecord(result);
                    mRefundAdapter.notifyDataSetChanged();
                    mRefundRecordRv.setVisibility(View.VISIBLE);
                    stopLoading();
                }
            }
        });
    }

    private void fetchData(){
        if(mGetRefundRecordWithNumberCaller != null && !StringUtils.isNullOrEmpty(requestNumber)) {
            mGetRefundRecordWithNumberCaller.fetch(requestNumber);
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
     * Handles three states. Visible without error shows the spinner and hides the error panel.
     * Visible with error, as in (true, true, msg, retry), turns the spinner off, shows msg and
     * wires retry to the button. Not visible hides the spinner and the whole overlay.
     */
    private void refreshLoading(boolean visible, boolean isError, String errorMsg, View.OnClickListener listener) {
        // Returns with no change when the overlay is not bound, for example after unbind has set
        // the fields to null.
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
}
