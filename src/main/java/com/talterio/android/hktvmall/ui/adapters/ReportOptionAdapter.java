/*
 * Shows the products of a report as rows with a refund or replacement choice, followed by one
 * confirm footer. setReportSkuResp flattens the response's refund, exchange and csSpecial sections
 * into one list, tagging each product with its section type and putting the section title on the
 * first product of each section. setReportSkuResp does not notify the adapter itself. Binding a
 * row reads these fields and may also write the product's userAction, and the two radio buttons
 * write it too. The confirm click checks that every exchange product has a choice. If one is
 * missing it redraws the rows with reminders; otherwise it hands the list to the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuBeforeSubmitResp;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportOptionAdapter extends RecyclerView.Adapter<ReportOptionAdapter.ViewHolder> {

    public ReportOptionAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows get the product at their position. The footer sits at the position equal to the
        // product count and takes nothing from the list.
        if(holder instanceof ReportOptionAdapter.RefundViewHolder){
            ((RefundViewHolder)holder).updateDisplay(getItem(position));
        }

        if(holder instanceof FooderViewHolder){
            ((FooderViewHolder)holder).updateDisplay();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is the layout id from getItemViewType, so it is inflated directly; any other
        // id, which here is the footer layout, gives a footer holder.
        if(viewType == R.layout.element_report_option_item_refund){
            return new RefundViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }else {
            return new FooderViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
    }

    /**
     * Flat list of every section's products in display order. setReportSkuResp replaces it rather
     * than clearing it, and itemClicked passes it as-is to the listener.
     */
    private List<ReportSkuBeforeSubmitResp.Product> mProducts = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private ReportSkuBeforeSubmitResp mReportRecord;
    /**
     * Returns null for the footer position, for NO_POSITION (-1) and for any other position
     * outside the list.
     */
    public ReportSkuBeforeSubmitResp.Product getItem(int position){
        if(position >= 0 && position < mProducts.size()){
            return mProducts.get(position);
        }
        return null;
    }
    @Override
    public int getItemCount() {
        // One extra slot for the footer. Three products give a count of 4: positions 0 to 2 are
        // rows and 3 is the footer. With no response set the list is empty, so the count is 1 and
        // only the footer shows.
        return mProducts == null?0:mProducts.size() + 1;
    }
    @Override
    public int getItemViewType(int position) {
        if (position == mProducts.size()) {
            return R.layout.element_report_option_recyclerview_footer;
        } else {
            return R.layout.element_report_option_item_refund;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Rebuilds the list in the order refund, exchange, csSpecial, and requires the response's data
     * to be non-null. The product objects are the response's own, so the tags and choices set
     * later are written into the response.
     */
    public void setReportSkuResp(ReportSkuBeforeSubmitResp reportRecord) {
        mReportRecord = reportRecord;
        mProducts = new ArrayList<>();
        // A section is used only when it has a product list and a non-empty title, so a section
        // with an empty title is dropped together with its products.
        if( mReportRecord.data.refundSkus != null && mReportRecord.data.refundSkus.products != null && !TextUtils.isEmpty(mReportRecord.data.refundSkus.title)){
            List<ReportSkuBeforeSubmitResp.Product> datas = setType(setSessionTitle(mReportRecord.data.refundSkus.products, mReportRecord.data.refundSkus.title), ReportSkuBeforeSubmitResp.ReportSkuType.refund);
            mProducts.addAll(datas);
        }
        if( mReportRecord.data.exchangeSkus != null && mReportRecord.data.exchangeSkus.products != null && !TextUtils.isEmpty(mReportRecord.data.exchangeSkus.title)){
            List<ReportSkuBeforeSubmitResp.Product> datas = setType(setSessionTitle(mReportRecord.data.exchangeSkus.products, mReportRecord.data.exchangeSkus.title), ReportSkuBeforeSubmitResp.ReportSkuType.exchange);
            mProducts.addAll(datas);
        }
        if( mReportRecord.data.csSpecialSkus != null && mReportRecord.data.csSpecialSkus.products != null && !TextUtils.isEmpty(mReportRecord.data.csSpecialSkus.title)){
            List<ReportSkuBeforeSubmitResp.Product> datas = setType(setSessionTitle(mReportRecord.data.csSpecialSkus.products, mReportRecord.data.csSpecialSkus.title), ReportSkuBeforeSubmitResp.ReportSkuType.csSpecial);
            mProducts.addAll(datas);
        }
    }

    /**
     * Sets the title on the first product of the list passed in and returns that same list. For
     * example, [A, B] with title T leaves A.sessionTitle = T and B unchanged, so the header shows
     * once per section. A null or empty list, or an empty title, returns a new empty list.
     */
    public List<ReportSkuBeforeSubmitResp.Product> setSessionTitle(List<ReportSkuBeforeSubmitResp.Product> products, String sessionTitle){
        List<ReportSkuBeforeSubmitResp.Product> mProducts = new ArrayList<>();
        if(products != null && products.size() > 0 && !TextUtils.isEmpty(sessionTitle)){
            products.get(0).sessionTitle = sessionTitle;
        }else{
            products = mProducts;
        }
        return products;
    }
    /**
     * Sets the section type on every product in place and returns the same list; a null or empty
     * list returns a new empty list.
     */
    public List<ReportSkuBeforeSubmitResp.Product> setType(List<ReportSkuBeforeSubmitResp.Product> products, ReportSkuBeforeSubmitResp.ReportSkuType type){
        List<ReportSkuBeforeSubmitResp.Product> mProducts = new ArrayList<>();
        if(products != null && products.size() > 0 ){
            for(int index = 0 ; index < products.size() ; index++){
                products.get(index).type = type;
            }
        }else{
            products = mProducts;
        }
        return products;
    }
    public interface OnItemClickListener {
        void onConfirmClick(List<ReportSkuBeforeSubmitResp.Product> datas);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View rootView) {
            super(rootView);
            // ButterKnife.bind finds the binding class for the holder's runtime type. A
            // RefundViewHolder therefore gets its views and radio clicks wired, and a
            // FooderViewHolder gets its confirm click.
            ButterKnife.bind(this, rootView);
        }
    }

    protected class RefundViewHolder extends ViewHolder {
        @BindView(R.id.tv_header_msg)
        protected TextView tv_header_msg;
        @BindView(R.id.tv_error_top_msg)
        protected TextView tv_error_top_msg;
        @BindView(R.id.ivRecordDetailImage)
        protected ImageView ivRecordDetailImage;
        @BindView(R.id.tvRecordDetailStatus)
        protected TextView tvRecordDetailStatus;
        @BindView(R.id.tvRecordDetailName)
        protected TextView tvRecordDetailName;
        @BindView(R.id.tvRecordDetailSpec)
        protected TextView tvRecordDetailSpec;
        @BindView(R.id.tvRecordDetailQuantity)
        protected TextView tvRecordDetailQuantity;

        @BindView(R.id.tv_RecordDetailPrice)
        protected TextView tv_RecordDetailPrice;
        @BindView(R.id.tv_error_bottom_msg)
        protected TextView tv_error_bottom_msg;
        @BindView(R.id.llActionPanel)
        protected LinearLayout llActionPanel;
        @BindView(R.id.llRefundable)
        protected LinearLayout llRefundable;
        @BindView(R.id.llErrorMsgBottom)
        protected LinearLayout llErrorMsgBottom;

        @BindView(R.id.btnRefundOnly)
        protected TextView btnRefundOnly;
        @BindView(R.id.btnRefund)
        protected RadioButton btnRefund;
        @BindView(R.id.btnReplacement)
        protected RadioButton btnReplacement;


        public RefundViewHolder(View rootView) {
            super(rootView);

        }

        @OnClick(R.id.btnRefund)
        protected void onRefundClick(){
            // The position can be NO_POSITION (-1) while the layout changes; getItem then returns
            // null.
            ReportSkuBeforeSubmitResp.Product row = getItem(this.getAdapterPosition());
            if(row  != null){
                // The choice is stored on the product, and the other button is unchecked by hand
                // so only one of the pair appears checked.
                row.userAction = ReportSkuBeforeSubmitResp.UserAction.returnSku;
                btnReplacement.setChecked(false);
            }
        }

        @OnClick(R.id.btnReplacement)
        protected void onReplacementClick(){
            ReportSkuBeforeSubmitResp.Product row = getItem(this.getAdapterPosition());
            if(row != null){
                row.userAction = ReportSkuBeforeSubmitResp.UserAction.replacement;
                btnRefund.setChecked(false);
            }
        }

        /**
         * Besides filling the views, this writes item.userAction. Out of stock forces returnSku,
         * the refund type overwrites it with refund, and csSpecial overwrites it with csSpecial.
         * The radio buttons are then set from the value that results.
         */
        protected void updateDisplay(ReportSkuBeforeSubmitResp.Product item){
            //sessionTitle
            if(!TextUtils.isEmpty(item.sessionTitle)){
                String ssesionTitle = item.sessionTitle;
                // Only the adapter's first row puts the report_action_header string before its
                // section title.
                if( this.getAdapterPosition() == 0){
                    ssesionTitle = itemView.getContext().getString(R.string.report_action_header) + item.sessionTitle;
                }
                tv_header_msg.setText(ssesionTitle);
                tv_header_msg.setVisibility(View.VISIBLE);
            }else{
                tv_header_msg.setVisibility(View.GONE);
            }

            //image
            if(!TextUtils.isEmpty(item.image)){
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.image), ivRecordDetailImage);
            }
            //reportReason
            if(!TextUtils.isEmpty(item.reportReason)){
                tvRecordDetailStatus.setText(item.reportReason);
            }
            //name
            if(!TextUtils.isEmpty(item.name)){
                tvRecordDetailName.setText(item.name);
            }
            if(!TextUtils.isEmpty(item.packingSpec)){
                tvRecordDetailSpec.setText(item.packingSpec);
            }
            if(!TextUtils.isEmpty(item.totalPriceFormatted)){
                tv_RecordDetailPrice.setText(item.totalPriceFormatted);
            }
            //quantity
            tvRecordDetailQuantity.setText(String.format(itemView.getContext().getString(R.string.report_sku_sku_quantity),item.quantity));
            //inStock
            if(item.inStock != null && !item.inStock){
                llErrorMsgBottom.setVisibility(View.VISIBLE);
                item.userAction = ReportSkuBeforeSubmitResp.UserAction.returnSku;
                btnReplacement.setAlpha((float)0.5);
                btnReplacement.setClickable(false);
                btnRefund.setChecked(true);
            }else{
                llErrorMsgBottom.setVisibility(View.GONE);
                btnReplacement.setAlpha(1f);
                btnReplacement.setClickable(true);
            }
            // For a refund product, userAction becomes refund even when the stock check set
            // returnSku. The final switch then falls to its default and unchecks both buttons.
            // Only exchange shows the radio panel and keeps the stored choice.
            if(item.type != null){
                switch (item.type){
                    case refund:
                        llActionPanel.setVisibility(View.GONE);
                        llRefundable.setVisibility(View.VISIBLE);
                        item.userAction = ReportSkuBeforeSubmitResp.UserAction.refund;
                        break;
                    case exchange:
                        llActionPanel.setVisibility(View.VISIBLE);
                        llRefundable.setVisibility(View.GONE);
                        break;
                    case csSpecial:
                        llActionPanel.setVisibility(View.GONE);
                        llRefundable.setVisibility(View.GONE);
                        item.userAction = ReportSkuBeforeSubmitResp.UserAction.csSpecial;
                        break;
                }
            }
            // The reminder shows only after a confirm click has flagged this exchange product as
            // having no choice.
            if(item.shouldShowRemindMsg && item.type == ReportSkuBeforeSubmitResp.ReportSkuType.exchange){
                tv_error_top_msg.setVisibility(View.VISIBLE);
            }else{
                tv_error_top_msg.setVisibility(View.GONE);
            }

            // Checks are recomputed from the stored choice on every bind, so a reused holder never
            // keeps the previous product's checks; refund and csSpecial values clear both buttons.
            if (item.userAction != null) {
                switch (item.userAction) {
                    case returnSku:
                        btnRefund.setChecked(true);
                        btnReplacement.setChecked(false);
                        break;
                    case replacement:
                        btnRefund.setChecked(false);
                        btnReplacement.setChecked(true);
                        break;
                    default:
                        btnRefund.setChecked(false);
                        btnReplacement.setChecked(false);
                        break;
                }
            }else{
                btnRefund.setChecked(false);
                btnReplacement.setChecked(false);
            }

        }
    }
    protected class FooderViewHolder extends ViewHolder {

        public FooderViewHolder(View rootView) {
            super(rootView);

        }
        protected void updateDisplay(){

        }
        @OnClick(R.id.tvConfirmBtn)
        protected void itemClicked(){
            // Flags each exchange product that has no choice and clears the flag on all others, so
            // earlier reminders go away once answered. An out-of-stock exchange product gets
            // returnSku when bound, so it does not block confirming after that.
            Boolean showRemindMessage = false;
            for(int index = 0 ; index < mProducts.size() ; index++){
                if (mProducts.get(index).type == ReportSkuBeforeSubmitResp.ReportSkuType.exchange && mProducts.get(index).userAction == null) {
                    showRemindMessage = true;
                    mProducts.get(index).shouldShowRemindMsg = true;
                }else{
                    mProducts.get(index).shouldShowRemindMsg = false;
                }
            }
            // A missing choice redraws every row to show the reminders and skips the listener.
            // Otherwise the listener gets the adapter's own list, not a copy.
            if(showRemindMessage){
                notifyDataSetChanged();
            }
            if(!showRemindMessage && mOnItemClickListener != null){
                mOnItemClickListener.onConfirmClick(mProducts);
            }
        }
    }

}
