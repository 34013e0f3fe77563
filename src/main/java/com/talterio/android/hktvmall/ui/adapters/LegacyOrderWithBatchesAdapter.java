/*
 * Shows an order's products as list rows grouped by delivery batch. `setData` flattens each
 * delivery batch into one wrapper per product, in batch order then entry order, and marks the
 * first product of each batch. `getView` reads those wrappers by position to fill a recycled row,
 * and shows the batch header only on first-of-batch rows after `setHasBatches(true)`. Each bind
 * rebuilds the row's sub-entry block. It adds one cell per sub-entry, or a single cell built from
 * the product itself. Taps on the image go to whatever listener `setListener` last stored.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase.OrderProduct;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase.OrderSubEntry;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches.DeliveryBatch;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.OrderBaseAdapter;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class LegacyOrderWithBatchesAdapter extends OrderBaseAdapter {

    /**
     * `getView` casts this to `Activity` to inflate rows, outside its try block, so the adapter
     * must be built with an Activity context.
     */
    private Context mContext;
    private Listener mListener;

    /**
     * Keyed by batch number, so a later batch with the same number replaces the earlier summary.
     */
    private HashMap<Integer, SimplifedBatch> mDeliveryBatches = new HashMap<>();
    /**
     * Rows in display order; `getCount` and `getView` index straight into this list, so it must be
     * rebuilt by `setData` before the list is drawn.
     */
    private List<EntryWrapper> mEntries = new ArrayList<>();
    /**
     * Starts false, so no batch header is shown until `setHasBatches(true)` is called.
     */
    private boolean mHasBatches;

    /**
     * Formatted with the batch number for unnamed batches; batch number 0 uses
     * `mDeliveryBatchZero` instead.
     */
    private final String mDeliveryBatch;
    private final String mDeliveryBatchZero;
    /**
     * Resource strings are read once here, so later calls avoid repeated lookups.
     */
    private final String mQuantityFormat;
    private final String mDeliveryFormat;
    private final String mStatusFormat;
    private final String mStatusDateFormat;
    private final String mReturnableFormat;

    public LegacyOrderWithBatchesAdapter(Context context) {
        mContext = context;
        mDeliveryBatch = context.getString(R.string.account_order_detail_delivery_batch);
        mDeliveryBatchZero = context.getString(R.string.account_order_detail_delivery_batch_zero);
        mQuantityFormat = context.getResources().getString(R.string.account_order_qty);
        mDeliveryFormat = context.getResources().getString(R.string.account_order_delivery_format);
        mStatusFormat = context.getResources().getString(R.string.account_order_status_format);
        mStatusDateFormat = context.getResources().getString(R.string.account_order_status_date_format);
        mReturnableFormat = context.getResources().getString(R.string.account_order_returnable_format);
    }

    /**
     * Inflating with attachToRoot false and then calling `addView` appends the cell as the block's
     * last child. Each call adds one more cell, so the caller must clear the block before a fresh
     * bind.
     */
    private SubEntryViewHolder buildSubEntryView(ViewGroup blockLayout) {
        View subEntryView = LayoutInflater.from(mContext).inflate(R.layout.element_order_subentry_cell_legacy, blockLayout, false);
        blockLayout.addView(subEntryView);

        return new SubEntryViewHolder(subEntryView);
    }

    /**
     * The fields are filled by ButterKnife in the constructor through the generated binding class,
     * so they are usable only after construction.
     */
    static class SubEntryViewHolder {
        @BindView(R.id.rowName)                     public View nameRow;
        @BindView(R.id.tvBundleIndexName)           public HKTVTextView bundleIndexText;
        @BindView(R.id.tvName)                      public HKTVTextView nameText;
        @BindView(R.id.rowDelivery)                 public View deliveryRow;
        @BindView(R.id.tvDelivery)                  public HKTVTextView deliveryText;
        @BindView(R.id.rowStatus)                   public View statusRow;
        @BindView(R.id.tvStatus)                    public HKTVTextView statusText;
        @BindView(R.id.rowStatusDate)               public View statusDateRow;
        @BindView(R.id.tvStatusDate)                public HKTVTextView statusDateText;
        @BindView(R.id.rowReturn)                   public View returnRow;
        @BindView(R.id.tvReturn)                    public HKTVTextView returnText;

        public View subEntryView;

        private SubEntryViewHolder(View subEntryView) {
            this.subEntryView = subEntryView;
            ButterKnife.bind(this, subEntryView);
        }

        /**
         * Each row is shown only when its value is non-empty and set to GONE otherwise. The name
         * row also needs `isBundle`. For a bundle whose `bundleIndexCode` is 2, the index text
         * reads "2.".
         */
        public void updateData(OrderSubEntry orderSubEntry, boolean isBundle) {
            if (isBundle && !StringUtils.isNullOrEmpty(orderSubEntry.name)) {
                bundleIndexText.setText(String.format("%s.", orderSubEntry.bundleIndexCode));
                nameText.setText(orderSubEntry.name);
                nameRow.setVisibility(View.VISIBLE);
            } else {
                nameRow.setVisibility(View.GONE);
            }

            if (StringUtils.isNullOrEmpty(orderSubEntry.deliveryTime)) {
                deliveryRow.setVisibility(View.GONE);
            } else {
                deliveryText.setText(orderSubEntry.deliveryTime);
                deliveryRow.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(orderSubEntry.status)) {
                statusRow.setVisibility(View.GONE);
            } else {
                statusText.setText(orderSubEntry.status);
                statusRow.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(orderSubEntry.statusUpdateDateTime)) {
                statusDateRow.setVisibility(View.GONE);
            } else {
                statusDateText.setText(orderSubEntry.statusUpdateDateTime);
                statusDateRow.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(orderSubEntry.returnDate)) {
                returnRow.setVisibility(View.GONE);
            } else {
                returnText.setText(orderSubEntry.returnDate);
                returnRow.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Used when a product has no sub-entries. The name row is always hidden. The status date
         * comes from `statusDate` rather than the sub-entry's `statusUpdateDateTime`.
         */
        public void updateData(OrderProduct orderProduct) {

            nameRow.setVisibility(View.GONE);

            if (StringUtils.isNullOrEmpty(orderProduct.deliveryTime)) {
                deliveryRow.setVisibility(View.GONE);
            } else {
                deliveryText.setText(orderProduct.deliveryTime);
                deliveryRow.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(orderProduct.status)) {
                statusRow.setVisibility(View.GONE);
            } else {
                statusText.setText(orderProduct.status);
                statusRow.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(orderProduct.statusDate)) {
                statusDateRow.setVisibility(View.GONE);
            } else {
                statusDateText.setText(orderProduct.statusDate);
                statusDateRow.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(orderProduct.returnDate)) {
                returnRow.setVisibility(View.GONE);
            } else {
                returnText.setText(orderProduct.returnDate);
                returnRow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Filled by `findViewById` in `getView` and stored as the row's tag, so recycled rows skip the
     * lookups.
     */
    private static class ViewHolder {
        public View batchLayout;
        public HKTVTextView batchText;
        public HKTVTextView merchantInfoText;
        public SquareWidthImageView image;
        public HKTVTextView priceText;
        public HKTVTextView nameText;
        public HKTVTextView detailText;
        public HKTVTextView optionText;
        public HKTVTextView quantityText;
        public HKTVTextView removalTextView;
        public ViewGroup subEntriesBlock;
    }

    /**
     * A per-batch copy of the fields `setData` reads from a delivery batch.
     */
    private static class SimplifedBatch {
        public int batchNumber;
        public String batchDisplayName;
        public String merchantContactDetail;
        public String deliveryDate;
        public String deliveryTimeSlot;
        public String deliveryBy;
        public boolean isDeliveryRatingWritable;
        public boolean isDeliveryRatingPosted;
    }

    /**
     * Carries its batch's header data so `getView` can draw the header without looking up the
     * batch.
     */
    private static class EntryWrapper {
        public int batchNumber;
        public String batchDisplayName;
        public String merchantContactDetail;
        public boolean firstOfBatch;
        public OrderProduct orderProduct;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mEntries == null ? 0 : mEntries.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers cannot fetch row data through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when `setData` reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view with no tag is treated like no view and is replaced by a fresh
        // inflation.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_order_with_batch_cell, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.batchLayout = convertView.findViewById(R.id.llBatch);
            holder.batchText = (HKTVTextView) convertView.findViewById(R.id.tvBatch);
            holder.merchantInfoText = (HKTVTextView) convertView.findViewById(R.id.tv_merchant_info);
            holder.image = (SquareWidthImageView) convertView.findViewById(R.id.ivImage);
            holder.priceText = (HKTVTextView) convertView.findViewById(R.id.tvPrice);
            holder.nameText = (HKTVTextView) convertView.findViewById(R.id.tvName);
            holder.detailText = (HKTVTextView) convertView.findViewById(R.id.tvDetail);
            holder.optionText = (HKTVTextView) convertView.findViewById(R.id.tvOption);
            holder.quantityText = (HKTVTextView) convertView.findViewById(R.id.tvQuantity);
            holder.subEntriesBlock = (ViewGroup) convertView.findViewById(R.id.llSubEntriesBlock);
            holder.removalTextView = (HKTVTextView) convertView.findViewById(R.id.tvRemovalService);

            convertView.setTag(holder);
        }

        // Any exception while binding is printed and the row is returned in whatever state it
        // reached. It may show leftover content from the row it was recycled from.
        try {
            final EntryWrapper entryWrapper = mEntries.get(position);
            final OrderProduct product = entryWrapper.orderProduct;

            ViewHolder holder = (ViewHolder) convertView.getTag();

            // Every branch sets visibility explicitly because the row may be recycled from a
            // header row.
            if (entryWrapper.firstOfBatch && mHasBatches) {
                holder.batchLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(entryWrapper.batchDisplayName)) {
                    // An unnamed batch numbered 3 gets `mDeliveryBatch` formatted with 3. One
                    // numbered 0 gets the fixed zero-batch string.
                    holder.batchText.setText(entryWrapper.batchNumber == 0 ? mDeliveryBatchZero : String.format(mDeliveryBatch, entryWrapper.batchNumber));
                } else {
                    holder.batchText.setText(entryWrapper.batchDisplayName);
                }

                if (!TextUtils.isEmpty(entryWrapper.merchantContactDetail)) {
                    holder.merchantInfoText.setText(entryWrapper.merchantContactDetail);
                    holder.merchantInfoText.setVisibility(View.VISIBLE);
                } else {
                    holder.merchantInfoText.setVisibility(View.GONE);
                }

            } else {
                holder.batchLayout.setVisibility(View.GONE);
            }

            String url = OCCUtils.getImageLink(product.product.getDefaultProductImage());
            HKTVImageUtils.loadImageForSkuThumbnail(product.product.getId(), url, holder.image);

            // The detail line is hidden only when there is no packing spec and at most one color.
            // With spec "500g" and 3 colors it shows "500g // " followed by the color message.
            // With spec only, it shows the spec. With colors only, it shows the color message.
            if (TextUtils.isEmpty(product.product.getPackingSpec()) && product.product.getNumberOfColor() <= 1) {
                holder.detailText.setVisibility(View.GONE);
            } else {
                holder.detailText.setVisibility(View.VISIBLE);
                String message = "";
                if (!TextUtils.isEmpty(product.product.getPackingSpec()) && product.product.getNumberOfColor() > 1) {
                    String colorMessage = String.format(mContext.getString(R.string.element_product_listview_cell_morecolor), product.product.getNumberOfColor());
                    message = String.format("%s // %s", product.product.getPackingSpec(), colorMessage);
                } else if (!TextUtils.isEmpty(product.product.getPackingSpec())) {
                    message = product.product.getPackingSpec();
                } else if (product.product.getNumberOfColor() > 1) {
                    message = String.format(mContext.getString(R.string.element_product_listview_cell_morecolor), product.product.getNumberOfColor());
                }
                holder.detailText.setText(message);
            }

            String details = "";
            // An empty brand shows just the product name; otherwise the line reads "Brand - Name".
            if (product.product.getBrandName().equals("")) {
                details = product.product.getName();
            } else {
                details = String.format("%s - %s", product.product.getBrandName(), product.product.getName());
            }
            holder.nameText.setText(details);

            String optionsString = ProductHelper.getSelectedOptionsString(mContext, product.product);
            if (StringUtils.isNullOrEmpty(optionsString)) {
                holder.optionText.setVisibility(View.GONE);
            } else {
                holder.optionText.setVisibility(View.VISIBLE);
                holder.optionText.setText(optionsString);
            }

            // requireRemoval selects a message only for exactly "Y" or "N"; any other value,
            // including null, hides the line.
            if ("Y".equals(product.requireRemoval)) {
                holder.removalTextView.setText(R.string.order_removal_message_required);
                holder.removalTextView.setVisibility(View.VISIBLE);
            } else if ("N".equals(product.requireRemoval)) {
                holder.removalTextView.setText(R.string.order_removal_message_not_required);
                holder.removalTextView.setVisibility(View.VISIBLE);
            } else {
                holder.removalTextView.setVisibility(View.GONE);
            }

            // Zero or negative quantities hide the quantity line rather than showing "0".
            if (product.quantity <= 0) {
                holder.quantityText.setVisibility(View.GONE);
            } else {
                holder.quantityText.setText(String.format(mQuantityFormat, product.quantity));
                holder.quantityText.setVisibility(View.VISIBLE);
            }

            // The price string is shown as supplied, with no formatting here.
            holder.priceText.setText(product.entryPrice);

            // Sub Entries
            holder.subEntriesBlock.removeAllViews();

            // The block was emptied just above, so a recycled row does not keep the previous row's
            // cells. A product with sub-entries gets one cell per sub-entry. A product without
            // them gets exactly one cell from its own fields.
            if (product.subEntries != null && !product.subEntries.isEmpty()) {
                for (OrderSubEntry orderSubEntry : product.subEntries) {
                    SubEntryViewHolder subEntryViewHolder = buildSubEntryView(holder.subEntriesBlock);
                    subEntryViewHolder.updateData(orderSubEntry, product.isBundle);
                }
            } else {
                SubEntryViewHolder subEntryViewHolder = buildSubEntryView(holder.subEntriesBlock);
                subEntryViewHolder.updateData(product);
            }

            // A new listener is set on every bind, so a recycled image opens the current row's
            // product. `mListener` is read at click time, so a later `setListener` still applies.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onProductClick(product.product.getId());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same view is returned even when binding failed, so the list always receives a row.
        return convertView;
    }

    @Override
    public void setData(OrderBase result) {

        // The argument must be an `OrderWithBatches`, or the cast throws. Both collections are
        // cleared first, so repeated calls replace the data rather than append. Nothing here
        // notifies the list that the data changed.
        OrderWithBatches orderResult = (OrderWithBatches) result;
        mDeliveryBatches.clear();
        mEntries.clear();
        for (DeliveryBatch deliveryBatch : orderResult.deliveryBatches) {

            SimplifedBatch batch = new SimplifedBatch();
            batch.batchNumber = deliveryBatch.batchNumber;
            batch.batchDisplayName = deliveryBatch.batchDisplayName;
            batch.merchantContactDetail = deliveryBatch.merchantContactDetail;
            batch.deliveryDate = deliveryBatch.deliveryDate;
            batch.deliveryTimeSlot = deliveryBatch.deliveryTimeSlot;
            batch.deliveryBy = deliveryBatch.deliveryBy;
            batch.isDeliveryRatingWritable = deliveryBatch.isDeliveryRatingWritable;
            batch.isDeliveryRatingPosted = deliveryBatch.isDeliveryRatingPosted;

            mDeliveryBatches.put(batch.batchNumber, batch);

            // In a batch with 3 entries only the first wrapper gets `firstOfBatch` true. A batch
            // with no entries adds no rows, so its header never appears.
            for (int j = 0; j < deliveryBatch.entries.size(); j++) {
                OrderProduct product = deliveryBatch.entries.get(j);

                EntryWrapper wrapper = new EntryWrapper();
                wrapper.batchNumber = batch.batchNumber;
                wrapper.batchDisplayName = batch.batchDisplayName;
                wrapper.merchantContactDetail = batch.merchantContactDetail;
                wrapper.firstOfBatch = j == 0;
                wrapper.orderProduct = product;
                mEntries.add(wrapper);
            }
        }
    }

    @Override
    public void setHasBatches(boolean hasBatches) {
        // Stored only; it takes effect the next time rows are bound.
        mHasBatches = hasBatches;
    }

    @Override
    public void setListener(Listener listener) {
        // May be null; clicks are then ignored.
        mListener = listener;
    }
}
