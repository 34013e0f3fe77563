/*
 * Shows the replacement records for one request number in a vertical list, with a loading overlay
 * that switches between a progress state, an error block with a retry button, and hidden. View
 * creation builds the adapter and shows the progress state, setupApi builds a Bundle plus a caller
 * and a parser that share it, and fetchData asks the caller for requestNumber. When the caller
 * reports success the parser is given the same Bundle and its callback fills the adapter and hides
 * the overlay. Every failure path shows the error block wired to mRetryListener.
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
import com.talterio.android.hktvlib.bg.caller.occ.GetReplacementRecordWithNumberCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReplacementRecordListResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordProduct;
import com.talterio.android.hktvlib.bg.parser.occ.GetReplacementRecordWithNumberParser;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuReplacementDetailAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class ReplacementRecordDetailListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    //Component
    private ReportSkuReplacementDetailAdapter mReplacementAdapter;

    //Caller
    private GetReplacementRecordWithNumberCaller mGetReplacementRecordListCaller;
    /**
     * Created in setupApi and passed both to the caller's constructor and, in onSuccess, to the
     * parser's parseLast, so caller and parser work with one shared Bundle instance.
     */
    private Bundle mBundle;
    //Parser
    private GetReplacementRecordWithNumberParser mGetReplacementRecordListParser;
    //Data

    public String orderId;
    /**
     * Public fields set by whoever creates the fragment. orderId goes to the adapter when the view
     * is built, and a null or empty requestNumber makes fetchData show the error block instead of
     * making a request.
     */
    public String requestNumber;
    /**
     * Retry puts the overlay back into its progress state and fetches again with the current
     * caller and requestNumber.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    @BindView(R.id.rv_replacementDetailList)
    protected RecyclerView mReplacementRecordRv;

    //Loading Block Component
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

    @BindView(R.id.rlTitlebar)
    protected View mTitleBlock;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        fetchData();
    }

    /**
     * Needs setupApi to have run. If the caller does not exist yet or requestNumber is empty, the
     * error block is shown and no request is made; otherwise the result arrives later through
     * onSuccess or onFailure.
     */
    private void fetchData(){
        if (mGetReplacementRecordListCaller == null || StringUtils.isNullOrEmpty(requestNumber)) {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
            return;
        }
        mGetReplacementRecordListCaller.fetch(requestNumber);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_replacement_record_detail_list, container, false);
        ButterKnife.bind(this, view);

        mCloseBtn.setFragment(this);
        mBackBtn.setFragment(this);

        //Setup RecyclerView
        if (mReplacementRecordRv.getLayoutManager() == null) {
            // A layout manager is added only when the RecyclerView has none, so an existing one is
            // left as is.
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mReplacementRecordRv.setLayoutManager(layoutManager);
        }
        //Setup rv Adapter
        mReplacementAdapter = new ReportSkuReplacementDetailAdapter();
        mReplacementAdapter.setOrderId(orderId);
        // Tapping a record opens the product detail screen for that record's requestPk, and
        // tapping its QR code opens the QR screen for the given request number. Both screens get
        // the replacement section title and slide in from the right inside the logon container.
        mReplacementAdapter.setOnItemClickListener(new ReportSkuReplacementDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReportSkuRecordProduct data) {
                ReportSkuProductDetailFragment reportSkuProductDetailFragment =
                        new ReportSkuProductDetailFragment();
                reportSkuProductDetailFragment.requestPK = data.requestPk;
                reportSkuProductDetailFragment.title = ReplacementRecordDetailListFragment.this.getSafeString(R.string.report_sku_replacement_section_title);

                FragmentUtils.transaction(ReplacementRecordDetailListFragment.this.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, reportSkuProductDetailFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }

            @Override
            public void qrCodeClicked(String requestNumber) {
                ReportSkuQRCodeFragment reportSkuQRCodeFragment = new ReportSkuQRCodeFragment();
                reportSkuQRCodeFragment.setRequestNumber(requestNumber);
                reportSkuQRCodeFragment.title = ReplacementRecordDetailListFragment.this.getSafeString(R.string.report_sku_replacement_section_title);
                FragmentUtils.transaction(ReplacementRecordDetailListFragment.this.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, reportSkuQRCodeFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
        mReplacementRecordRv.setAdapter(mReplacementAdapter);
        // The overlay stays in the progress state until a parsed result or an error arrives.
        startLoading();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The caller and parser are rebuilt with a fresh Bundle each time the view is created, so
        // a fetch that runs before this point meets a null caller and shows the error block.
        setupApi();
    }

    @Override
    public void onSuccess(HKTVCaller sender) {
        // Only a success from the current caller with a parser in place leads to parsing. Any
        // other sender is treated as an error.
        if (sender == mGetReplacementRecordListCaller && mGetReplacementRecordListParser != null){
            mGetReplacementRecordListParser.parseLast(mBundle);
        }else{
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    @Override
    public void onFailure(HKTVCaller sender, Exception e) {
        e.printStackTrace();
        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }

    private void showError(String msg, View.OnClickListener retry){
        refreshLoading(true, true, msg, retry);
    }
    private void startLoading(){
        refreshLoading(true, false, null, null);
    }
    private void stopLoading(){
        refreshLoading(false, false, null, null);
    }
    /**
     * If show is false, the whole overlay is hidden. With show true and showBlock false,
     * setProgressBar(true) runs and the error block is gone. With both true, the progress bar is
     * off and msg is shown with retry bound to the button; for example, showError(text, listener)
     * calls this as (true, true, text, listener). Returns early while mLoadingRl is null, before
     * binding or after unbind.
     */
    private void refreshLoading (boolean show, boolean showBlock, String msg, View.OnClickListener retry) {
        if (mLoadingRl == null) {
            return;
        }

        // Show Loading
        if (show) {
            mLoadingRl.setVisibility(View.VISIBLE);
            // Show Block Content
            if (showBlock) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(msg);
                mRetryBt.setOnClickListener(retry);
            // Not Show Block Content
            } else {
                setProgressBar(true);
                mErrorLl.setVisibility(View.GONE);
            }
        //Hide Loading
        } else {
            setProgressBar(false);
            mLoadingRl.setVisibility(View.GONE);
        }
    }
    private void setupApi(){
        mBundle = new Bundle();

        //get replacement record list caller
        mGetReplacementRecordListCaller = new GetReplacementRecordWithNumberCaller(mBundle);
        mGetReplacementRecordListCaller.setCallerCallback(this);

        mGetReplacementRecordListParser = new GetReplacementRecordWithNumberParser();
        mGetReplacementRecordListParser.setCallback(new GetReplacementRecordWithNumberParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }

            @Override
            public void onSuccess(ReplacementRecordListResp data) {
                // A null parsed result counts as an error. Otherwise the adapter takes the whole
                // response and redraws, and the list becomes visible as the overlay hides.
                if (data == null) {
                    showError(getString(R.string.report_sku_error_msg), mRetryListener);
                    return;
                }
                mReplacementAdapter.setReplacementRecord(data);
                mReplacementAdapter.notifyDataSetChanged();
                mReplacementRecordRv.setVisibility(View.VISIBLE);
                stopLoading();
            }
        });
    }
    @Override
    public void onWillShow() {
        super.onWillShow();
        // mReplacementAdapter is null until onCreateView has run, so this refetch on reappearance
        // is skipped before the view exists.
        if (mReplacementAdapter != null) {
            startLoading();
            fetchData();
        }
    }
}
