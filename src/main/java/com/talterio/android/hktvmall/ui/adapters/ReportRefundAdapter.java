/*
 * Shows a refund report as one list: a header row, one row per reported product, and a footer
 * where the user picks a refund method and continues. setData loads the remark, the preselected
 * method code, the products and the methods. getItemCount and getItemViewType lay out header,
 * products and footer, using layout ids as view types so onCreateViewHolder can inflate straight
 * from them. Each holder fills itself in updateValue. Picking a method in the footer stores its
 * code in shared adapter state and re-binds the footer, and the next button hands the current code
 * to the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.RefundRecordListResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportRefundMethod;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class ReportRefundAdapter extends RecyclerView.Adapter<ReportRefundAdapter.ViewHolder> {

    /**
     * Receives the current method code when next is pressed, which is whatever setData supplied,
     * null included, if no method row was clicked.
     */
    public interface Listener {
        void onNextClick(String selectedCode);
    }

    /**
     * hasExchange only chooses the footer button's label.
     */
    public ReportRefundAdapter(boolean hasExchange) {
        this.hasExchange = hasExchange;
    }

    private String mRefundRemark;
    /**
     * Written by setData and by every method click, and read when the footer draws and when next
     * is pressed, so it is the single record of the current choice.
     */
    private String mSelectedRefundMethodCode;
    private List<ReportSkuRecordProduct> mReportSkuRecordProductList;
    private List<ReportRefundMethod> mRefundMethods;
    private boolean hasExchange;
    private Listener mListener;

    /**
     * Every holder binds its annotated fields in this constructor, so subclasses need no binding
     * call of their own.
     */
    protected abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected abstract void updateValue(int pos);
    }

    protected class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void updateValue(int pos) {

        }
    }

    protected class ItemViewHolder extends ViewHolder {

        @BindView(R.id.ivThumbnail)
        protected SimpleDraweeView mThumbnailIv;

        @BindView(R.id.tvReportReason)
        protected TextView mReasonTv;

        @BindView(R.id.tvTitle)
        protected TextView mTitleTv;

        @BindView(R.id.tvSkuPackingSpec)
        protected TextView mPackingSpecTv;

        @BindView(R.id.tvSinglePrice)
        protected TextView mSinglePriceTv;

        @BindView(R.id.tvQuantity)
        protected TextView mQuantityTv;

        @BindView(R.id.tvTotalPrice)
        protected TextView mTotalPriceTv;


        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void updateValue(int pos) {
            // getItem subtracts the header itself, so pos is the raw adapter position; null means
            // pos lies outside the product range.
            ReportSkuRecordProduct skuRecordProduct = getItem(pos);
            if (skuRecordProduct == null) {
                return;
            }

            String imageLink = OCCUtils.getImageLink(skuRecordProduct.image);
            HKTVImageUtils.loadImage(imageLink, mThumbnailIv);
            mReasonTv.setText(skuRecordProduct.reportReason);
            mTitleTv.setText(skuRecordProduct.name);
            mPackingSpecTv.setText(skuRecordProduct.packingSpec);
            mSinglePriceTv.setText(skuRecordProduct.unitPriceFormatted);
            // Formatting turns the number into text; an int passed straight to setText would be
            // taken as a string resource id.
            mQuantityTv.setText(String.format("%d", skuRecordProduct.quantity));
            mTotalPriceTv.setText(skuRecordProduct.totalPriceFormatted);
        }
    }

    protected class FooterViewHolder extends ViewHolder {

        @BindView(R.id.llRefundMethodItemsBlock)
        protected LinearLayout mRefundMethodItemsBlock;

        @BindView(R.id.llRefundDetailItemsBlock)
        protected LinearLayout mRefundDetailItemsBlock;

        @BindView(R.id.llRefundTotalItemsBlock)
        protected LinearLayout mRefundTotalItemsBlock;


        @BindView(R.id.tvRefundMethodRemark)
        protected TextView mRefundRemarkTv;

        @BindView(R.id.tvNext)
        protected TextView mNextTv;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void updateValue(int pos) {
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

            mRefundRemarkTv.setText(mRefundRemark);
            // An empty or null remark hides the line instead of leaving a blank gap.
            mRefundRemarkTv.setVisibility(TextUtils.isEmpty(mRefundRemark) ? View.GONE : View.VISIBLE);
            mNextTv.setText(hasExchange ? R.string.report_refund_lbl_next_exchange : R.string.report_refund_exchange_lbl_submit);
            // The footer is rebuilt on every bind, so old radio rows are removed first to avoid
            // duplicates after a re-bind.
            mRefundMethodItemsBlock.removeAllViews();

            for (int i = 0; i < mRefundMethods.size(); i++) {
                ReportRefundMethod refundMethod = mRefundMethods.get(i);
                String title = refundMethod.getTitle();

                // Methods without a title get no radio row and so cannot be chosen here.
                if (TextUtils.isEmpty(title)) {
                    continue;
                }

                View view = inflater.inflate(R.layout.element_report_refund_method_item, mRefundMethodItemsBlock, false);
                RadioButton radioButton = view.findViewById(R.id.rb_refund_method_title);
                radioButton.setOnClickListener(mMethodOnClickListener);
                // Check state is derived from the stored code on each bind, so after a click the
                // re-bind checks only rows matching the new code.
                radioButton.setChecked(refundMethod.getCode().equals(mSelectedRefundMethodCode));
                // The tag key equals the button's own id, which is why the click handler can read
                // it back with v.getTag(v.getId()).
                radioButton.setTag(R.id.rb_refund_method_title, refundMethod.getCode());
                radioButton.setText(title);
                mRefundMethodItemsBlock.addView(view);

                // Only the selected method shows its detail and total breakdown
                if (refundMethod.getCode().equals(mSelectedRefundMethodCode)) {
                    // The breakdown blocks are cleared here, once the selected method is reached,
                    // and then refilled from that method's detail.
                    mRefundDetailItemsBlock.removeAllViews();
                    mRefundTotalItemsBlock.removeAllViews();

                    // A null detail or total list leaves that block empty.
                    List<RefundRecordListResp.RefundDetail> refundDetails = refundMethod.getRefundMethodDetail().refundDetail;
                    if (refundDetails != null) {
                        for (RefundRecordListResp.RefundDetail refundDetail : refundDetails) {
                            View refundDetailView = inflater.inflate(R.layout.element_report_refund_detail_item, mRefundDetailItemsBlock, false);
                            TextView titleTv = refundDetailView.findViewById(R.id.tvTitle);
                            // Missing title or price views are skipped, so the row still appears
                            // without them.
                            if (titleTv != null) {
                                titleTv.setText(refundDetail.title);
                            }


                            TextView priceTv = refundDetailView.findViewById(R.id.tvPrice);
                            if (priceTv != null) {
                                priceTv.setText(refundDetail.amountFormatted);
                            }

                            mRefundDetailItemsBlock.addView(refundDetailView);
                        }
                    }

                    List<RefundRecordListResp.RefundDetail> refundTotal = refundMethod.getRefundMethodDetail().refundTotal;
                    if (refundTotal != null) {
                        for (RefundRecordListResp.RefundDetail refundDetail : refundTotal) {
                            View refundTotalView = inflater.inflate(R.layout.element_report_refund_total_item, mRefundTotalItemsBlock, false);
                            TextView titleTv = refundTotalView.findViewById(R.id.tvTitle);
                            if (titleTv != null) {
                                titleTv.setText(refundDetail.title);
                            }

                            TextView priceTv = refundTotalView.findViewById(R.id.tvPrice);
                            if (priceTv != null) {
                                priceTv.setText(refundDetail.amountFormatted);
                            }

                            mRefundTotalItemsBlock.addView(refundTotalView);
                        }
                    }
                }
            }
        }

        @OnClick(R.id.tvNext)
        protected void onNextClick(View view) {
            if (mListener != null) {
                mListener.onNextClick(mSelectedRefundMethodCode);
            }
        }

        /**
         * One listener serves all radio rows in this footer. It stores the clicked row's code and
         * re-binds just this footer position, which redraws the checks and the breakdown for the
         * new choice.
         */
        private View.OnClickListener mMethodOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedRefundMethodCode = (String) v.getTag(v.getId());
                ReportRefundAdapter.this.notifyItemChanged(getAdapterPosition());
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.updateValue(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // viewType is a layout id as returned by getItemViewType, so it can be inflated directly.
        View view = layoutInflater.inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.element_report_refund_header:
                return new HeaderViewHolder(view);
            case R.layout.element_report_refund_footer:
                return new FooterViewHolder(view);
            // Any other type, which in practice is the product row layout, gets an item holder.
            default:
                return new ItemViewHolder(view);
        }
    }

    private int getHeaderCount() {
        return 1;
    }
    private int getFooterCount() {
        return 1;
    }

    public ReportSkuRecordProduct getItem(int position) {
        if (mReportSkuRecordProductList == null) {
            return null;
        }

        // Positions are shifted past the header: with three products, positions 1 to 3 map to
        // indexes 0 to 2, while 0 (header) and 4 (footer) give null.
        int offsetPosition = position - getHeaderCount();
        if (offsetPosition >= 0 && offsetPosition < mReportSkuRecordProductList.size()) {
            return mReportSkuRecordProductList.get(offsetPosition);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // With no product list there are no rows at all, not even header and footer; an empty list
        // still gives two.
        if (mReportSkuRecordProductList == null) {
            return 0;
        }
        return getHeaderCount()  + mReportSkuRecordProductList.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer sit at the ends: with three products the count is 5, so 0 is the
        // header, 4 the footer and 1 to 3 the product rows.
        if (position == 0) {
            return R.layout.element_report_refund_header;
        } else if (position == getItemCount() - 1) {
            return R.layout.element_report_refund_footer;
        } else {
            return R.layout.element_report_refund_item;
        }
    }

    /**
     * Only stores the values, so the caller must notify the adapter for shown rows to change.
     * reportRefundMethods must be set before the footer binds, since its size is read there.
     */
    public void setData(String refundRemark,
                        String selectedRefundMethodCode,
                        List<ReportSkuRecordProduct> skuRecordProductList,
                        List<ReportRefundMethod> reportRefundMethods) {
        mRefundRemark = refundRemark;
        mSelectedRefundMethodCode = selectedRefundMethodCode;
        mReportSkuRecordProductList = skuRecordProductList;
        mRefundMethods = reportRefundMethods;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
