/*
 * Shows the summary screen for a submitted report: it fetches the summary for mCompleteNumber and
 * fills refund, exchange, return and customer-service-follow sections from it. onCreateView binds
 * the views and raises the loading overlay, onViewCreated builds the caller, parser and shared
 * Bundle in setupApi, and onCreateDelayed starts fetchData. A caller success is handed to the
 * parser through that Bundle, and the parser callback then runs updateDisplay and stopLoading.
 * Every failure path goes through showError with mRetryListener, which reloads and fetches again.
 * fetchData needs setCompleteNumber and setupApi to have run first, or it shows the error instead.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.app.FragmentManager;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReportSkuListCaller;
import com.talterio.android.hktvlib.bg.objects.occ.RefundRecordListResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportExchangeBatch;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSummaryData;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSummaryResp;
import com.talterio.android.hktvlib.bg.parser.occ.GetReportSkuListParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.more.OrderFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.reportSku.ReportProductBriefViewHolder;

import java.util.List;

/**
 * Acts as the CallerCallback for its own GetReportSkuListCaller, so the network result arrives in
 * onSuccess or onFailure here.
 */
public class ReportCompleteFragment extends HKTVInternetFragment
        implements HKTVCaller.CallerCallback {
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;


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

    @BindView(R.id.ll_content_block)
    protected View mContentBlock;

    @BindView(R.id.llRefundSkusBlock)
    protected LinearLayout mRefundSkusBlock;
    @BindView(R.id.llRefundDetailItemsBlock)
    protected LinearLayout mRefundDetailItemsBlock;
    @BindView(R.id.llRefundTotalItemsBlock)
    protected LinearLayout mRefundTotalItemsBlock;
    @BindView(R.id.tv_refund_header_title)
    protected TextView mRefundHeaderTitleTv;
    @BindView(R.id.tvRefundMethodRemark)
    protected TextView mRefundMethodRemarkTv;
    @BindView(R.id.llRefundBlock)
    protected View mRefundBlock;

    @BindView(R.id.llAddressBlock)
    protected View mAddressBlock;
    @BindView(R.id.tv_exchange_address_contact)
    protected TextView mExchangeAddressContactTv;
    @BindView(R.id.tv_exchange_detail_number)
    protected TextView mExchangeNumberTv;
    @BindView(R.id.tv_exchange_batch_remark)
    protected TextView mExchangeBatchRemarkTv;
    @BindView(R.id.llExchangeBatchBlock)
    protected LinearLayout mExchangeBatchBlock;
    @BindView(R.id.llExchangeBlock)
    protected View mExchangeBlock;

    @BindView(R.id.tv_return_time_title)
    protected TextView mReturnTimeSlotTv;
    @BindView(R.id.llReturnProductBlock)
    protected LinearLayout mReturnSkusBlock;
    @BindView(R.id.tv_return_remark)
    protected TextView mReturnRemarkTv;
    @BindView(R.id.llReturnBlock)
    protected View mReturnBlock;

    @BindView(R.id.llCsFollowProductBlock)
    protected LinearLayout mCsFollowSkusBlock;
    @BindView(R.id.llCsFollowBlock)
    protected View mCsFollowBlock;

    /**
     * Recreated in each setupApi call; fetchData treats null as not ready and shows the error.
     */
    private GetReportSkuListCaller mGetReportSkuListCaller;
    private GetReportSkuListParser mGetReportSkuListParser;
    /**
     * The same Bundle instance is passed to the caller's constructor and to parseLast in
     * onSuccess, which links the fetched result to the parser.
     */
    private Bundle mBundle;

    /**
     * Report number sent to the server; null or empty makes fetchData show the error without
     * calling the caller.
     */
    private String mCompleteNumber;

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * The binding class attaches this to the tv_report_home_page view, and onBackPress reuses it.
     */
    @OnClick
    protected void gotoReportHomePage() {
        FragmentManager fm = this.getFragmentManager();
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        // With no FragmentBundle for this fragment there is no container to walk, so every
        // fragment in S_LOGON_CONTAINER is removed.
        if (bundle == null) {
            FragmentUtils.removeAllContainFragment(true, fm, ContainerUtils.S_LOGON_CONTAINER);
        } else {
            final FragmentContainer fragmentContainer = bundle.getContainer();
            HKTVFragment fragment = FragmentUtils.findTopmostFragment(fragmentContainer);
            // Pops the topmost fragment until a ReportSkuMenuFragment or OrderFragment is on top,
            // or the container has no fragment left and findTopmostFragment returns null.
            while (fragment != null && !(fragment instanceof ReportSkuMenuFragment) && !(fragment instanceof OrderFragment)) {
                FragmentUtils.backPressed(fm, fragmentContainer);
                fragment = FragmentUtils.findTopmostFragment(fragmentContainer);
            }
        }
    }

    /**
     * Returns true to consume the back press, so back leads to the report menu or order screen and
     * not to the report form.
     */
    @Override
    public boolean onBackPress() {
        gotoReportHomePage();
        return true;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The only place the first fetch starts; a retry goes through mRetryListener.
        fetchData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_report_complete, container, false);
        ButterKnife.bind(this, root);

        mOverlayBackButton.setFragment(this);

        mOverlayCloseButton.setFragment(this);
        // Unlike the home-page link, close clears the whole logon container and does not stop at a
        // menu screen.
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.removeAllContainFragment(true, getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }
        });

        // The overlay stays up until the parser callback calls stopLoading or an error path calls
        // showError.
        startLoading();

        return root;
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        // The retry button re-runs startLoading and fetchData.
        View.OnClickListener retyListener = mRetryListener;
        showError(getString(R.string.report_sku_error_msg), retyListener);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Parses only a success from this fragment's own caller when a parser exists. The parsed
        // result arrives in the parser callback set in setupApi, and any other case shows the
        // error.
        if (caller == mGetReportSkuListCaller && mGetReportSkuListParser != null) {
            mGetReportSkuListParser.parseLast(mBundle);
        } else {
            View.OnClickListener retyListener = mRetryListener;
            showError(getString(R.string.report_sku_error_msg), retyListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupApi();
    }

    public void setCompleteNumber(String completeNumber) {
        this.mCompleteNumber = completeNumber;
    }

    /**
     * Each section is shown only when its has-flag is true and its update method returns true; the
     * content block is hidden when no section shows. Example: hasRefundSku true with a non-null
     * refundSummary and every other flag false leaves only the refund block and the content block
     * visible.
     */
    protected void updateDisplay(ReportSummaryData reportSummary) {
        if (reportSummary == null) {
            mContentBlock.setVisibility(View.GONE);
            return;
        }
        boolean hasContents = false;
        // The flag is checked first, so the update method does not run for a section the summary
        // does not have.
        if (reportSummary.hasRefundSku && updateRefundBlock(reportSummary.refundSummary)) {
            mRefundBlock.setVisibility(View.VISIBLE);
            hasContents = true;
        } else {
            mRefundBlock.setVisibility(View.GONE);
        }

        if (reportSummary.hasExchangeSku && updateExchangeBlock(reportSummary.exchangeSummary)) {
            mExchangeBlock.setVisibility(View.VISIBLE);
            hasContents = true;
        } else {
            mExchangeBlock.setVisibility(View.GONE);
            // The address block is hidden here as well, because updateExchangeBlock may have made
            // it visible before returning false.
            mAddressBlock.setVisibility(View.GONE);
        }

        if (reportSummary.hasReturnSku && updateReturnBlock(reportSummary.returnSummary)) {
            mReturnBlock.setVisibility(View.VISIBLE);
            hasContents = true;
        } else {
            mReturnBlock.setVisibility(View.GONE);
        }

        if (reportSummary.hasCsSpecialSku && updateCsSpecialBlock(reportSummary.csSpecialSummary)) {
            mCsFollowBlock.setVisibility(View.VISIBLE);
            hasContents = true;
        } else {
            mCsFollowBlock.setVisibility(View.GONE);
        }

        mContentBlock.setVisibility(hasContents ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when the summary and its product list are non-null. An empty list still returns
     * true, so the block shows with no rows.
     */
    private boolean updateCsSpecialBlock(ReportSummaryData.CsSpecialSummary csSpecialSummary) {
        if (csSpecialSummary == null) {
            return false;
        }
        // Clears rows from any earlier display so a retry does not add duplicates.
        mCsFollowSkusBlock.removeAllViews();
        List<ReportSkuRecordProduct> products = csSpecialSummary.products;
        if (products != null) {
            for (ReportSkuRecordProduct product : products) {
                ReportProductBriefViewHolder.build(mCsFollowSkusBlock, product);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only when deliveryExchangeBatches is non-null. The address, number and remark
     * are set before that check, even in the case where the block is then hidden.
     */
    private boolean updateExchangeBlock(ReportSummaryData.ExchangeSummary exchangeSummary) {
        if (exchangeSummary == null) {
            return false;
        }
        // An empty or null address hides the address block instead of showing a blank contact
        // line.
        if (!TextUtils.isEmpty(exchangeSummary.address)) {
            mExchangeAddressContactTv.setText(exchangeSummary.address);
            mAddressBlock.setVisibility(View.VISIBLE);
        } else {
            mAddressBlock.setVisibility(View.GONE);
        }

        // The exchange number is formatted into a string resource, not shown on its own.
        mExchangeNumberTv.setText(getString(R.string.report_complete_lbl_header_exchange_number, exchangeSummary.exchangeNumber));
        mExchangeBatchRemarkTv.setText(exchangeSummary.exchangeRemark);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mExchangeBatchBlock.removeAllViews();
        List<ReportExchangeBatch> exchangeBatches = exchangeSummary.deliveryExchangeBatches;
        if (exchangeBatches != null) {
            for (ReportExchangeBatch exchangeBatch : exchangeBatches) {
                // Null batches are skipped, so no row is inflated for them.
                if (exchangeBatch == null) {
                    continue;
                }
                // The row is inflated with attachToRoot false so its products can be filled before
                // addView adds it to the batch block.
                View exchangeBatchItemContentView = inflater.inflate(R.layout.element_report_exchange_batch_item, mExchangeBatchBlock, false);
                TextView sameBatchDeliveryDetailTv = exchangeBatchItemContentView.findViewById(R.id.tv_exchange_batch_delivery_detail);
                sameBatchDeliveryDetailTv.setText(exchangeBatch.batchDisplayName);

                LinearLayout llExchangeBatchProducts = exchangeBatchItemContentView.findViewById(R.id.ll_exchange_batch_products);
                llExchangeBatchProducts.removeAllViews();
                // batchEntries is iterated only when it is not null. Only null entries, or entries
                // without a product, are skipped.
                if (exchangeBatch.batchEntries != null) {
                    for (ReportExchangeBatch.BatchEntry entry : exchangeBatch.batchEntries) {
                        if (entry != null && entry.product != null) {
                            ReportProductBriefViewHolder.build(llExchangeBatchProducts, entry.product);
                        }
                    }
                }
                mExchangeBatchBlock.addView(exchangeBatchItemContentView);
            }
            return true;
        }
        return false;
    }


    /**
     * Returns true for any non-null summary, so the refund block shows even with no products,
     * details or totals.
     */
    private boolean updateRefundBlock(ReportSummaryData.RefundSummary refundSummary) {
        if (refundSummary == null) {
            return false;
        }
        mRefundHeaderTitleTv.setText(getString(R.string.report_complete_lbl_header_refund_number, refundSummary.refundNumber));
        mRefundMethodRemarkTv.setText(refundSummary.refundRemark);

        // Each of the three lists is cleared before rebuilding, so a repeated display replaces
        // rows instead of appending to them.
        mRefundSkusBlock.removeAllViews();
        List<ReportSkuRecordProduct> refundProducts = refundSummary.products;
        if (refundProducts != null) {
            for (ReportSkuRecordProduct product : refundProducts) {
                ReportProductBriefViewHolder.build(mRefundSkusBlock, product);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mRefundDetailItemsBlock.removeAllViews();
        List<RefundRecordListResp.RefundDetail> refundDetails = refundSummary.refundDetails;
        if (refundDetails != null) {
            for (RefundRecordListResp.RefundDetail refundDetail : refundDetails) {
                // One detail row per entry, with title and formatted amount. The findViewById null
                // checks leave a field blank if the layout lacks that view.
                View view = inflater.inflate(R.layout.element_report_refund_detail_item, mRefundDetailItemsBlock, false);
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                if (tvTitle != null) {
                    tvTitle.setText(refundDetail.title);
                }
                TextView tvPrice = view.findViewById(R.id.tvPrice);
                if (tvPrice != null) {
                    tvPrice.setText(refundDetail.amountFormatted);
                }
                mRefundDetailItemsBlock.addView(view);
            }
        }

        // Totals follow the same row pattern as the details but use their own row layout and
        // container.
        List<RefundRecordListResp.RefundDetail> refundTotal = refundSummary.refundTotal;
        mRefundTotalItemsBlock.removeAllViews();
        if (refundTotal != null) {
            for (RefundRecordListResp.RefundDetail refundDetail : refundTotal) {
                View view = inflater.inflate(R.layout.element_report_refund_total_item, mRefundTotalItemsBlock, false);
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                if (tvTitle != null) {
                    tvTitle.setText(refundDetail.title);
                }
                TextView tvPrice = view.findViewById(R.id.tvPrice);
                if (tvPrice != null) {
                    tvPrice.setText(refundDetail.amountFormatted);
                }
                mRefundTotalItemsBlock.addView(view);
            }
        }
        return true;
    }

    /**
     * Returns true only when the product list is non-null, after setting the time and remark
     * texts.
     */
    private boolean updateReturnBlock(ReportSummaryData.ReturnSummary returnSummary) {
        if (returnSummary == null) {
            return false;
        }
        mReturnTimeSlotTv.setText(returnSummary.returnTime);
        mReturnRemarkTv.setText(returnSummary.returnRemark);

        mReturnSkusBlock.removeAllViews();
        List<ReportSkuRecordProduct> returnProducts = returnSummary.products;
        if (returnProducts != null) {
            for (ReportSkuRecordProduct product : returnProducts) {
                ReportProductBriefViewHolder.build(mReturnSkusBlock, product);
            }
            return true;
        }
        return false;
    }

    /**
     * Switches the overlay from the error panel back to the spinner before fetching again.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    /**
     * A new Bundle, caller and parser are built each time the view is created. The caller reports
     * to this fragment, and the parser reports to the anonymous callback below.
     */
    private void setupApi() {
        mBundle = new Bundle();
        mGetReportSkuListCaller = new GetReportSkuListCaller(mBundle);
        mGetReportSkuListCaller.setCallerCallback(this);
        mGetReportSkuListParser = new GetReportSkuListParser();
        mGetReportSkuListParser.setCallback(new GetReportSkuListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }

            @Override
            public void onSuccess(ReportSummaryResp result) {
                // A null result, a result not marked success, or missing data all count as failure
                // and show the retry panel.
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    showError(getString(R.string.report_sku_error_msg), mRetryListener);
                    return;
                }
                // The display is filled before the overlay is removed, so the content is never
                // shown half built.
                updateDisplay(result.getData());

                stopLoading();
            }
        });
    }

    private void fetchData() {
        // A missing number or an unbuilt caller cannot be fetched, so the retry panel shows at
        // once.
        if (TextUtils.isEmpty(mCompleteNumber) || mGetReportSkuListCaller == null) {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
            return;
        }
        mGetReportSkuListCaller.fetchData(mCompleteNumber);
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

    /**
     * The flag pairs are: loading without error shows the spinner with the error panel hidden,
     * loading with error hides the spinner and shows the message and retry button, and not loading
     * hides the whole overlay. It does nothing when the views are not bound and mLoadingRl is
     * null.
     */
    private void refreshLoading(boolean isLoading, boolean isError, String msg, View.OnClickListener retryListener) {
        if (mLoadingRl == null) {
            return;
        }
        if (isLoading) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (isError) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(msg);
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
}
