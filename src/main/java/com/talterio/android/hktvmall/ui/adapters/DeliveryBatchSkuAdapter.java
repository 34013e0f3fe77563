/*
 * Shows one header row followed by one row per DeliveryBatchReportableItem, where reportable items
 * can be selected and reported. The view type of each position is the layout resource id itself;
 * onCreateViewHolder inflates that layout and switches on it to pick the header, SKU or child-SKU
 * holder, and each holder's updateValue binds its row. Adapter positions are offset by a single
 * header, and getItem maps them to list indices, returning null outside the list. Selection lives
 * on the items themselves: the header's select-all writes it and every header bind recounts it,
 * while a row click goes to Listener.reportItem. setData and setShowEmptyMsg only store values, so
 * the caller must request a refresh.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.DeliveryBatchReportableItem;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryBatchSkuAdapter extends RecyclerView.Adapter<DeliveryBatchSkuAdapter.ViewHolder> {
    private static final String TAG = DeliveryBatchSkuAdapter.class.getSimpleName();
    /**
     * The caller's list is stored as given, and selectAll changes the selected flags of its items
     * in place.
     */
    private List<DeliveryBatchReportableItem> mDeliveryBatchSkuList;
    private String mDeliveryTime;
    private String mHeaderMsg;
    /**
     * Set by a select-all click and recomputed on every header bind; isHasSelectAll returns it.
     */
    private boolean mHasSelectAll;
    /**
     * Controls whether the select-none message shows in the header; a select-all check clears it.
     */
    private boolean mShowEmptyMsg;
    private Listener mListener;

    public interface Listener {
        void reportItem(DeliveryBatchReportableItem item);
    }

    /**
     * The constructor binds the annotated fields through ButterKnife, so the views are ready
     * before onBindViewHolder calls updateValue; the base updateValue does nothing.
     */
    protected static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        protected void updateValue(int position) {

        }
    }

    protected class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tv_selected_count)
        protected TextView mSelectCountTv;
        @BindView(R.id.tv_header_msg)
        protected TextView mHeaderMsgTv;
        @BindView(R.id.tv_select_none)
        protected TextView mSelectNoneTv;
        @BindView(R.id.cb_delivery_batch_select_all)
        protected CheckBox mSelectAllCb;
        @BindView(R.id.tv_delivery_batch_delivery_time)
        protected TextView mDeliveryTimeTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.cb_delivery_batch_select_all)
        protected void selectAll(View view) {
            // The checkbox has already toggled by the time this runs, so its new state is applied
            // to every reportable item while non-reportable items keep their flags.
            boolean isChecked = mSelectAllCb.isChecked();
            mHasSelectAll = isChecked;
            if (mDeliveryBatchSkuList != null) {
                for (DeliveryBatchReportableItem item : mDeliveryBatchSkuList) {
                    if (item.isReportable()) {
                        item.setSelected(isChecked);
                    }
                }
            }
            // Only checking hides the empty message; unchecking leaves mShowEmptyMsg as it was.
            if (mHasSelectAll == true) {
                mShowEmptyMsg = false;
            }
            // Rebinds every row, so the checkboxes, the highlights and the header count all
            // reflect the new selection.
            notifyDataSetChanged();
        }

        @Override
        protected void updateValue(int position) {
            if (mDeliveryBatchSkuList != null) {
                // hasSelectAll starts true and is ANDed over the reportable items, so it stays
                // true when none are reportable. For example, three reportable items with two
                // selected give a count of 2 and an unchecked box.
                boolean hasSelectAll = true;
                int selectCount = 0;
                for (DeliveryBatchReportableItem item : mDeliveryBatchSkuList) {
                    if (item != null && item.isReportable()) {
                        selectCount += item.isSelected() ? 1 : 0;
                        hasSelectAll &= item.isSelected();
                    }
                }

                mSelectAllCb.setChecked(hasSelectAll);
                mHasSelectAll = hasSelectAll;

                mHeaderMsgTv.setText(mHeaderMsg);
                mDeliveryTimeTv.setText(mDeliveryTime);
                mSelectCountTv.setText(String.format("%d", selectCount));
            }

            mHeaderMsgTv.setText(StringUtils.getValue(mHeaderMsg));

            // With exactly one item the box is hidden but keeps its space, because INVISIBLE is
            // used rather than GONE.
            if (mDeliveryBatchSkuList.size() == 1) {
                mSelectAllCb.setVisibility(View.INVISIBLE);
            } else {
                mSelectAllCb.setVisibility(View.VISIBLE);
            }

            mSelectNoneTv.setVisibility(mShowEmptyMsg ? View.VISIBLE : View.GONE);
        }

    }

    protected class SkuViewHolder extends ViewHolder {
        @BindView(R.id.v_divider_top)
        protected View mDividerTopV;
        @BindView(R.id.v_divider_bottom)
        protected View mDividerBottomV;
        @BindView(R.id.ivSkuThumbnail)
        protected SimpleDraweeView mThumbnailIv;
        @BindView(R.id.cbSelectedItem)
        protected CheckBox mSelectedCb;
        @BindView(R.id.tvSkuTitle)
        protected TextView mSkuTitleTv;
        @BindView(R.id.tvSkuDesc)
        protected TextView mSkuDescTv;
        @BindView(R.id.tvSkuQuantity)
        protected TextView mSkuQuantityTv;
        @BindView(R.id.tvSkuTotalPrice)
        protected TextView mSkuPriceTv;

        public SkuViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.vItemRow)
        protected void itemRowClicked() {
            // getAdapterPosition can be NO_POSITION (-1), which getItem maps to index -2 and
            // returns null, so nothing is reported; the header position also yields null.
            DeliveryBatchReportableItem item = getItem(getAdapterPosition());
            if (item != null && item.isReportable()) {
                if (mListener != null) {
                    mListener.reportItem(item);
                }
            }
        }

        @Override
        protected void updateValue(int position) {
            // A row whose item or SKU is missing is hidden. The VISIBLE set further down is needed
            // because a recycled holder may have been hidden on an earlier bind.
            DeliveryBatchReportableItem item = getItem(position);
            if (item == null) {
                itemView.setVisibility(View.GONE);
                return;
            }

            ReportSku reportSku = item.getReportSku();
            if (reportSku == null) {
                itemView.setVisibility(View.GONE);
                return;
            }

            String thumbnailUrl = OCCUtils.getImageLink(reportSku.getImage());
            // Position 1 is the first data row, so its top divider is hidden; from position 2
            // onward the divider is shown.
            mDividerTopV.setVisibility(position > getHeaderViewCount() ? View.VISIBLE : View.GONE);
            HKTVImageUtils.loadImage(thumbnailUrl, mThumbnailIv);
            mSelectedCb.setChecked(item.isSelected());
            // Non-reportable items get no checkbox, and only reportable selected items get the
            // highlight background.
            mSelectedCb.setVisibility(item.isReportable() ? View.VISIBLE : View.GONE);
            mSkuTitleTv.setText(reportSku.getName());
            mSkuDescTv.setText(reportSku.getPackingSpec());
            mSkuQuantityTv.setText(String.format("%d", reportSku.getTotalQuantity()));
            mSkuPriceTv.setText(reportSku.getTotalPriceFormatted());
            itemView.setBackgroundResource(item.isReportable() && item.isSelected() ? R.color.bg_delivery_batch_sku_item_selected : R.color.white);
            itemView.setVisibility(View.VISIBLE);
            // The bottom divider is hidden when the next row is a child SKU, so a parent and its
            // children read as one block; past the end of the list getItem returns null and the
            // divider shows.
            DeliveryBatchReportableItem nextItem = getItem(position + 1);
            mDividerBottomV.setVisibility(nextItem == null || !nextItem.isChildSku() ? View.VISIBLE : View.GONE);
        }
    }

    protected class ChildSkuViewHolder extends ViewHolder {
        @BindView(R.id.cbSelectedItem)
        protected CheckBox mSelectedCb;
        @BindView(R.id.tvSkuTitle)
        protected TextView mSkuTitleTv;
        @BindView(R.id.v_divider_bottom)
        protected View mDividerBottomV;

        public ChildSkuViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.vItemRow)
        protected void itemRowClicked() {
            DeliveryBatchReportableItem item = getItem(getAdapterPosition());
            if (item != null && item.isReportable()) {
                if (mListener != null) {
                    mListener.reportItem(item);
                }
            }
        }

        @Override
        protected void updateValue(int position) {
            // An item or SKU that is missing returns early and leaves the views as they were;
            // unlike SkuViewHolder, visibility is not changed.
            DeliveryBatchReportableItem item = getItem(position);
            if (item == null) {
                return;
            }

            ReportSku reportSku = item.getReportSku();
            if (reportSku == null) {
                return;
            }

            mSelectedCb.setChecked(item.isSelected());
            itemView.setBackgroundResource(item.isReportable() && item.isSelected() ? R.color.bg_delivery_batch_sku_item_selected : R.color.white);
            mSkuTitleTv.setText(reportSku.getName());
            DeliveryBatchReportableItem nextItem = getItem(position + 1);
            mDividerBottomV.setVisibility(nextItem == null || !nextItem.isChildSku() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view type is a layout id, the layout is inflated directly before choosing
        // the holder.
        View elementView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.element_delivery_batch_sku_header:
                return new HeaderViewHolder(elementView);
            case R.layout.element_delivery_batch_sku_child_list_item:
                return new ChildSkuViewHolder(elementView);
            // Any other type falls back to the plain SKU list-item holder.
            default:
                return new SkuViewHolder(elementView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.updateValue(position);
    }

    /**
     * A fixed one-row header offset is used by getItem, getItemCount and the divider checks, while
     * getItemViewType hard-codes position 0 as the header.
     */
    private int getHeaderViewCount() {
        return 1;
    }

    public DeliveryBatchReportableItem getItem(int position) {
        // Position 1 maps to index 0, and position 0 maps to -1 and returns null. This requires
        // the list to be non-null, since its size is read.
        int dataPosition = position - getHeaderViewCount();
        return (dataPosition >= 0 && dataPosition < mDeliveryBatchSkuList.size()) ? mDeliveryBatchSkuList.get(dataPosition) : null;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even a header, while an empty list gives only the
        // header row.
        return mDeliveryBatchSkuList == null ? 0 : getHeaderViewCount() + mDeliveryBatchSkuList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.element_delivery_batch_sku_header;
        }

        DeliveryBatchReportableItem item = getItem(position);
        // A null item past the end of the list falls back to the plain list-item layout.
        return (item != null && item.isChildSku()) ? R.layout.element_delivery_batch_sku_child_list_item : R.layout.element_delivery_batch_sku_list_item;
    }

    /**
     * Only stores the values; nothing is redrawn until the caller notifies the adapter.
     */
    public void setData(String headerMsg, String deliveryTime, List<DeliveryBatchReportableItem> deliveryBatchSkuList) {
        mHeaderMsg = headerMsg;
        mDeliveryTime = deliveryTime;
        mDeliveryBatchSkuList = deliveryBatchSkuList;
    }

    /**
     * Builds a new list on each call from the reportable selected items, in list order and
     * skipping null SKUs; it is empty when no data has been set.
     */
    public List<ReportSku> getSelectedReportSkuList() {
        List<ReportSku> selectedSkuList = new ArrayList<>();
        if (mDeliveryBatchSkuList != null) {
            for (DeliveryBatchReportableItem item : mDeliveryBatchSkuList) {
                if (item != null && item.isReportable() && item.isSelected()) {
                    if (item.getReportSku() != null) {
                        selectedSkuList.add(item.getReportSku());
                    }
                }
            }
        }
        return selectedSkuList;
    }

    public boolean isHasSelectAll() {
        return mHasSelectAll;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Takes effect on the next header bind, so the caller must refresh the header after setting
     * it.
     */
    public void setShowEmptyMsg(boolean showEmptyMsg) {
        this.mShowEmptyMsg = showEmptyMsg;
    }

}
