/*
 * Loads the return records for one request number and lists them, with a loading or error overlay
 * and a retry button. setupApi, run from onViewCreated, creates a caller and a parser that share
 * one Bundle. The caller fetches into that Bundle, and on success this fragment, as the caller's
 * callback, asks the parser to read the result back out. The parser callback then fills the
 * adapter or shows the error. Fetches start in onCreateDelayed and again in onWillShow, and
 * tapping a row or its QR code pushes a detail or QR fragment into the logon container.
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
import com.talterio.android.hktvlib.bg.caller.occ.GetReturnRecordWithNumberCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ReturnRecordListResp;
import com.talterio.android.hktvlib.bg.parser.occ.GetReturnRecordWithNumberParser;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuReturnDetailAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class ReturnRecordDetailListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback{

    @BindView(R.id.rlTitlebar) protected View mTitleBlock;
    @BindView(R.id.btnOverlayBack) protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose) protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTitle) protected TextView mTitleTv;
    @BindView(R.id.rv_returnDetailList) protected RecyclerView mReturnRecordRv;
    @BindView(R.id.rlLoading) protected RelativeLayout mLoadingRl;
    @BindView(R.id.llError) protected LinearLayout mErrorLl;
    @BindView(R.id.ivError) protected ImageView mErrorIv;
    @BindView(R.id.tvErrorMsg) protected TextView mErrorMsgTv;
    @BindView(R.id.btRetry) protected Button mRetryBt;

    /**
     * Set by the creator before the fragment is shown. requestNumber is what fetchData sends, and
     * orderId is handed to the adapter once in onCreateView.
     */
    public String requestNumber;
    public String orderId;

    /**
     * Shared result holder: the caller writes into it and parseLast reads from it, so both must
     * use this same instance.
     */
    private Bundle mBundle;

    private GetReturnRecordWithNumberCaller mGetReturnRecordWithNumberCaller;
    private GetReturnRecordWithNumberParser mGetReturnRecordWithNumberParser;

    private ReportSkuReturnDetailAdapter mReturnAdapter;

    /**
     * With no caller yet (setupApi has not run) or a null or empty request number, no request is
     * made and the error overlay with retry appears at once.
     */
    private void fetchData(){
        if(mGetReturnRecordWithNumberCaller != null && !StringUtils.isNullOrEmpty(requestNumber)){
            mGetReturnRecordWithNumberCaller.fetch(requestNumber);
        }else{
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    /**
     * Three states: refresh with showError shows the overlay with the message and retry listener
     * and stops the spinner. Refresh alone shows the overlay with the spinner and hides the error
     * block. No refresh hides the whole overlay. The mLoadingRl check skips everything while views
     * are unbound, and the other views are used as if bound with it.
     */
    private void refreshLoading(boolean refresh, boolean showError, String errMsg, View.OnClickListener listener) {
        if(mLoadingRl == null){
            return;
        }
        if (refresh) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (showError) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(errMsg);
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
     * Replaces any earlier caller, parser and Bundle with new ones each time the view is created.
     * It must run before fetchData can reach the network.
     */
    private void setupApi(){
        mBundle = new Bundle();
        mGetReturnRecordWithNumberCaller = new GetReturnRecordWithNumberCaller(mBundle);
        mGetReturnRecordWithNumberCaller.setCallerCallback(this);

        mGetReturnRecordWithNumberParser = new GetReturnRecordWithNumberParser();
        mGetReturnRecordWithNumberParser.setCallback(new GetReturnRecordWithNumberParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }

            @Override
            public void onSuccess(ReturnRecordListResp returnRecordListResp) {
                // A null parsed response is shown as the same error as a failed request.
                if(returnRecordListResp == null){
                    showError(getString(R.string.report_sku_error_msg), mRetryListener);
                } else {
                    // Only this path fills the adapter, shows the list and hides the overlay.
                    // Every failure path leaves the overlay up with a retry button.
                    mReturnAdapter.setReturnRecord(returnRecordListResp);
                    mReturnAdapter.notifyDataSetChanged();
                    mReturnRecordRv.setVisibility(View.VISIBLE);
                    stopLoading();
                }
            }
        });
    }

    /**
     * A retry first shows the loading state, then fetches again, so the spinner replaces the error
     * message while the request runs.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    private void showError(String errMsg, View.OnClickListener listener) {
        refreshLoading(true, true, errMsg, listener);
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
    public void onCreateDelayed() {
        super.onCreateDelayed();
        fetchData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view    = inflater.inflate(R.layout.fragment_return_record_detail_list, container, false);

        ButterKnife.bind(this, view);
        mCloseBtn.setFragment(this);
        mBackBtn.setFragment(this);

        // A vertical manager is added only when the layout has not already supplied one.
        if (mReturnRecordRv.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mReturnRecordRv.setLayoutManager(linearLayoutManager);
        }

        mReturnAdapter = new ReportSkuReturnDetailAdapter();
        mReturnAdapter.setOrderId(orderId);
        mReturnAdapter.setOnItemClickListener(new ReportSkuReturnDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReportSkuRecordProduct product) {
                // A row tap opens the product detail for that product's requestPk with the
                // return-section title, sliding in within the logon container.
                ReportSkuProductDetailFragment fragment = new ReportSkuProductDetailFragment();
                fragment.requestPK = product.requestPk;
                fragment.title = getSafeString(R.string.report_sku_return_section_title);

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

            }

            @Override
            public void qrCodeClicked(String number) {
                ReportSkuQRCodeFragment fragment = new ReportSkuQRCodeFragment();
                fragment.setRequestNumber(number);
                fragment.title = getSafeString(R.string.report_sku_return_section_title);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

            }
        });
        mReturnRecordRv.setAdapter(mReturnAdapter);
        // The overlay starts in its loading state. The fetch that clears it begins later, in
        // onCreateDelayed or onWillShow.
        startLoading();
        return view;
    }

    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {
        e.printStackTrace();
        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }

    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        // Only a success from this fragment's own caller is parsed. Any other caller, or a missing
        // parser, is treated as an error.
        if(hktvCaller == mGetReturnRecordWithNumberCaller && mGetReturnRecordWithNumberParser != null){
            mGetReturnRecordWithNumberParser.parseLast(mBundle);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupApi();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // mReturnAdapter is non-null only after onCreateView, so this reload is skipped while the
        // view has not yet been built.
        if (mReturnAdapter != null) {
            startLoading();
            fetchData();
        }
    }
}
