/*
 * Shows a list of reported SKU items between a fixed header row and a footer row that holds
 * report-more and confirm buttons. The view type of each position is a layout resource ID, which
 * onCreateViewHolder inflates and maps to a holder class. onBindViewHolder then fills that holder.
 * Item rows read mReportSkuCheckItems at the position minus one to skip the header, and their edit
 * and delete clicks report that same item index to the Listener. setReportSkuCheckItems must be
 * called before the list is shown, since getItemCount reads the list.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuCheckItem;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;

public class ReportSkuCheckAdapter extends RecyclerView.Adapter<ReportSkuCheckAdapter.ViewHolder> {

    /**
     * Callbacks for row and footer actions. onDelete and onEdit receive the item's index in the
     * list, not its adapter position.
     */
    public interface Listener {
        void onDelete(int position);
        void onEdit(int position);
        void onReportMore();
        void onConfirm();
    }


    private ArrayList<ReportSkuCheckItem> mReportSkuCheckItems;
    /**
     * When true, the footer hides its report-more button.
     */
    private boolean mHasSelectAll;
    private Listener mListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout ID from getItemViewType, so it can be inflated directly. Passing
        // false for attachToRoot leaves adding the row to the RecyclerView.
        View row = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.element_report_sku_check:
                return new ListItemViewHolder(row);
            case R.layout.element_report_sku_check_footer:
                return new FooterViewHolder(row);
            case R.layout.element_report_sku_check_header:
                return new HeaderViewHolder(row);
            default:
                // A layout ID outside the three known ones gets a plain holder with no fields to
                // fill.
                return new ViewHolder(row);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each case fills the holder only when it is of the matching subclass, so the instanceof
        // checks decide which fill method runs.
        switch (getItemViewType(position)) {
            case R.layout.element_report_sku_check_header:
                if (holder instanceof HeaderViewHolder) {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.setHeaderViewHolder();
                }

            case R.layout.element_report_sku_check:
                if (holder instanceof ListItemViewHolder) {
                    ListItemViewHolder listItemViewHolder = (ListItemViewHolder) holder;
                    listItemViewHolder.setListItemViewHolder(position);
                }

            case R.layout.element_report_sku_check_footer:
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    footerViewHolder.setFooterViewHolder();
                }
        }
    }


    // One header row and one footer row surround the items
    @Override
    public int getItemCount() {
        return mReportSkuCheckItems.size() + 2;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 5, so position 0 is the header, 4 is the footer, and 1 to 3
        // are items. With no items, positions 0 and 1 are the header and footer.
        if (position == 0) {
            return R.layout.element_report_sku_check_header;
        }

        if (position == getItemCount() - 1) {
            return R.layout.element_report_sku_check_footer;
        }

        return R.layout.element_report_sku_check;
    }


    public void setHasSelectAll(boolean hasSelectAll) {
        mHasSelectAll = hasSelectAll;
    }


    /**
     * The listener may stay null, and every click handler checks for null and then does nothing.
     */
    public void setListener(Listener l) {
        mListener = l;
    }


    public void setReportSkuCheckItems(ArrayList<ReportSkuCheckItem> reportSkuCheckItems) {
        // The adapter keeps this list object itself and reads it on every count and bind, so later
        // changes to the list are seen by the next count or bind.
        mReportSkuCheckItems = reportSkuCheckItems;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

            // Runs from each subclass constructor with this as the target, so the @BindView fields
            // and @OnClick methods of the concrete subclass get bound.
            ButterKnife.bind(this, itemView);
        }
    }


    public class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.tvCheckHeader) protected HKTVTextView mCheckHeaderTv;


        public HeaderViewHolder(View itemView) {
            super(itemView);
        }


        public void setHeaderViewHolder() {
            mCheckHeaderTv.setText(itemView.getContext().getString(R.string.report_sku_check_report_skus));
        }
    }


    public class ListItemViewHolder extends ViewHolder {

        @BindView(R.id.ivCheckSkuImage) protected ImageView mCheckSkuImageIv;
        @BindView(R.id.tvCheckReportReason) protected HKTVTextView mCheckReportReasonTv;
        @BindView(R.id.tvCheckSkuName) protected HKTVTextView mCheckSkuNameTv;
        @BindView(R.id.tvCheckSkuPackingSpec) protected HKTVTextView mCheckSkuPackingSpecTv;
        @BindView(R.id.tvCheckSkuQuantity) protected HKTVTextView mCheckSkuQuantityTv;
        @BindView(R.id.tvCheckEdit) protected HKTVTextView mCheckEditTv;
        @BindView(R.id.tvCheckDelete) protected HKTVTextView mCheckDeleteTv;


        public ListItemViewHolder(View itemView) {
            super(itemView);
        }


        @OnClick(R.id.tvCheckEdit)
        protected void checkEdit() {
            if (mListener != null) {
                // Subtracts one for the header, so a tap on adapter position 1 reports item index
                // 0.
                mListener.onEdit(getAdapterPosition() - 1);
            }
        }


        @OnClick(R.id.tvCheckDelete)
        protected void checkDelete() {
            if (mListener != null) {
                mListener.onDelete(getAdapterPosition() - 1);
            }
        }


        public void setListItemViewHolder(int position) {
            // Position minus one skips the header, so position 1 reads the first item.
            ReportSkuCheckItem reportSkuCheckItem = mReportSkuCheckItems.get(position - 1);
            mCheckSkuNameTv.setText(reportSkuCheckItem.getName());
            // Assumes every item has a report reason, because its shortened name is read with no
            // null check.
            mCheckReportReasonTv.setText(reportSkuCheckItem.getReportReason().getShortenName());
            mCheckSkuPackingSpecTv.setText(reportSkuCheckItem.getPackingSpec());
            // The report quantity is inserted into the report_sku_sku_quantity format string from
            // resources.
            mCheckSkuQuantityTv.setText(String.format(itemView.getContext().getString(R.string.report_sku_sku_quantity), reportSkuCheckItem.getReportQuantity()));

            // OCCUtils.getImageLink turns the item's image value into a link before it is loaded
            // into the row's image view.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(reportSkuCheckItem.getImage()), mCheckSkuImageIv);
        }

    }

    public class FooterViewHolder extends ViewHolder {

        @BindView(R.id.btnCheckReportMore) protected TextView mCheckReportMoreBtn;
        @BindView(R.id.btnCheckConfirm) protected HKTVTextView mCheckConfirmBtn;


        public FooterViewHolder(View itemView) {
            super(itemView);
        }


        @OnClick(R.id.btnCheckReportMore)
        protected void checkReportMore() {
            if (mListener != null) {
                mListener.onReportMore();
            }
        }


        @OnClick(R.id.btnCheckConfirm)
        protected void checkConfirm() {
            if (mListener != null) {
                mListener.onConfirm();
            }
        }


        public void setFooterViewHolder() {
            mCheckConfirmBtn.setText(itemView.getContext().getString(R.string.report_sku_check_confirm));
            // GONE removes report-more from the layout, so it takes no space. mHasSelectAll is
            // read only here, so changing it affects the footer the next time the footer is bound.
            mCheckReportMoreBtn.setVisibility(mHasSelectAll ? View.GONE : View.VISIBLE);
        }
    }
}
