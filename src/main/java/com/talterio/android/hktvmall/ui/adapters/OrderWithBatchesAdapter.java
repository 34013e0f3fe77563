/*
 * Shows the products of an order as ListView rows, grouped by delivery batch. setData flattens
 * each batch's entries into one row list and marks the first entry of every batch. getView uses
 * that mark to draw a batch header above the row, but only after setHasBatches(true). Each row
 * gets the product image, name, detail, options, removal note, quantity and price, with a block of
 * sub-entry views below built through SubEntryViewHolder. A tap on a product image is passed by
 * product id to the Listener given to setListener.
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
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;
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

public class OrderWithBatchesAdapter extends OrderBaseAdapter {
    /**
     * Must be an Activity, because getView casts it to reach the layout inflater; any other
     * Context fails there with ClassCastException.
     */
    private Context mContext;
    /**
     * Batch summaries keyed by batch number, refilled by setData; two batches with the same number
     * leave only the later one in the map.
     */
    private HashMap<Integer, SimplifedBatch> mDeliveryBatches = new HashMap<>();
    /**
     * One row per order product, in batch order and then entry order; getCount and getView both
     * index into this list.
     */
    private List<EntryWrapper> mEntries = new ArrayList<>();
    /**
     * Set from outside through setHasBatches; when false, no row shows a batch header even if it
     * opens a batch.
     */
    private boolean mHasBatches;
    private Listener mListener;

    /**
     * String resources are read once here so getView does not fetch them for every row.
     * mDeliveryBatch takes the batch number as its format argument and mQuantityFormat takes the
     * quantity.
     */
    private final String mDeliveryBatch;
    private final String mDeliveryBatchZero;
    private final String mQuantityFormat;
    private final String mDeliveryFormat;
    private final String mStatusFormat;
    private final String mStatusDateFormat;
    private final String mReturnableFormat;

    public OrderWithBatchesAdapter(Context context) {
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
     * The position doubles as the row id, so ids only stay meaningful until the next setData call.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mEntries == null ? 0 : mEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public void setData(OrderBase orderBase) {
        // Throws ClassCastException if given any other OrderBase subtype. Each call replaces the
        // existing rows and map.
        OrderWithBatches order = (OrderWithBatches) orderBase;
        mDeliveryBatches.clear();
        mEntries.clear();
        // The order's deliveryBatches and each batch's entries must be non-null, or the loops
        // throw. Example: batch 1 with two entries and batch 2 with one entry give three rows,
        // marked firstOfBatch true, false, true.
        for (OrderWithBatches.DeliveryBatch batch : order.deliveryBatches) {
            SimplifedBatch simplifiedBatch = new SimplifedBatch();
            simplifiedBatch.batchNumber = batch.batchNumber;
            simplifiedBatch.batchDisplayName = batch.batchDisplayName;
            simplifiedBatch.merchantContactDetail = batch.merchantContactDetail;
            simplifiedBatch.deliveryDate = batch.deliveryDate;
            simplifiedBatch.deliveryTimeSlot = batch.deliveryTimeSlot;
            simplifiedBatch.deliveryBy = batch.deliveryBy;
            simplifiedBatch.isDeliveryRatingWritable = batch.isDeliveryRatingWritable;
            simplifiedBatch.isDeliveryRatingPosted = batch.isDeliveryRatingPosted;
            mDeliveryBatches.put(simplifiedBatch.batchNumber, simplifiedBatch);

            for (int i = 0; i < batch.entries.size(); i++) {
                OrderBase.OrderProduct product = batch.entries.get(i);
                EntryWrapper wrapper = new EntryWrapper();
                // Batch header fields are copied onto every row so getView can draw a header
                // without a lookup in mDeliveryBatches.
                wrapper.batchNumber = simplifiedBatch.batchNumber;
                wrapper.batchDisplayName = simplifiedBatch.batchDisplayName;
                wrapper.merchantContactDetail = simplifiedBatch.merchantContactDetail;
                // Only index 0 is marked, so a batch with no entries adds no rows and therefore
                // never shows a header.
                wrapper.firstOfBatch = (i == 0);
                wrapper.orderProduct = product;
                mEntries.add(wrapper);
            }
        }
    }

    @Override
    public void setHasBatches(boolean hasBatches) {
       mHasBatches = hasBatches;
    }

    @Override
    public void setListener(Listener listener) {
       mListener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled cell is reused only if it carries a ViewHolder tag; otherwise a fresh cell is
        // inflated and its child views are cached in a new holder.
        if(view == null || view.getTag() == null)  {
            LayoutInflater mInflater = ((Activity) mContext).getLayoutInflater();
            view = mInflater.inflate(R.layout.element_order_with_batch_cell, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.batchLayout = view.findViewById(R.id.llBatch);
            holder.batchText = (HKTVTextView) view.findViewById(R.id.tvBatch);
            holder.merchantInfoText = (HKTVTextView) view.findViewById(R.id.tv_merchant_info);
            holder.image = (SquareWidthImageView) view.findViewById(R.id.ivImage);
            holder.priceText = (HKTVTextView) view.findViewById(R.id.tvPrice);
            holder.nameText = (HKTVTextView) view.findViewById(R.id.tvName);
            holder.detailText = (HKTVTextView) view.findViewById(R.id.tvDetail);
            holder.optionText = (HKTVTextView) view.findViewById(R.id.tvOption);
            holder.quantityText = (HKTVTextView) view.findViewById(R.id.tvQuantity);
            holder.subEntriesBlock = (ViewGroup) view.findViewById(R.id.llSubEntriesBlock);
            holder.removalTextView = (HKTVTextView) view.findViewById(R.id.tvRemovalService);
            view.setTag(holder);
        }

        // Any exception while a row is being filled is printed and swallowed. The row is then
        // returned partly filled, and a recycled cell may still show parts of its previous row.
        try {
            EntryWrapper wrapper = mEntries.get(position);
            final OrderBase.OrderProduct product = wrapper.orderProduct;
            ViewHolder tag = (ViewHolder) view.getTag();
            // Header text is chosen in order: a non-empty display name first, then the batch-zero
            // text for batch 0, then mDeliveryBatch formatted with the number. For example, batch
            // 3 with an empty name shows mDeliveryBatch formatted with 3.
            if (wrapper.firstOfBatch && mHasBatches) {
                tag.batchLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(wrapper.batchDisplayName))
                    tag.batchText.setText(wrapper.batchDisplayName);
                else if (wrapper.batchNumber == 0) {
                    tag.batchText.setText(mDeliveryBatchZero);
                }
                else {
                    String batch = String.format(mDeliveryBatch, wrapper.batchNumber);
                    tag.batchText.setText(batch);
                }
                // Every branch sets the merchant line's visibility so that a recycled cell never
                // keeps the previous batch's contact text.
                if (!TextUtils.isEmpty(wrapper.merchantContactDetail)) {
                    tag.merchantInfoText.setText(wrapper.merchantContactDetail);
                    tag.merchantInfoText.setVisibility(View.VISIBLE);
                } else {
                    tag.merchantInfoText.setVisibility(View.GONE);
                }
            } else {
                tag.batchLayout.setVisibility(View.GONE);
            }

            // The thumbnail is loaded by product id and image link, so each rebind reloads the
            // image for the current product.
            String imageUrl = OCCUtils.getImageLink(product.product.getDefaultProductImage());
            HKTVImageUtils.loadImageForSkuThumbnail(product.product.getId(), imageUrl, tag.image);

            // The detail line shows the packing spec, or the more-colour text when there is more
            // than one colour, or both joined by " // ". Example: packing "500g" with 3 colours
            // gives "500g // " followed by the more-colour text formatted with 3.
            if (!TextUtils.isEmpty(product.product.getPackingSpec()) || product.product.getNumberOfColor() > 1) {
                tag.detailText.setVisibility(View.VISIBLE);
                String detail = "";
                if (!TextUtils.isEmpty(product.product.getPackingSpec()) && product.product.getNumberOfColor() > 1) {
                    String morecolor = String.format(mContext.getString(R.string.element_product_listview_cell_morecolor),
                            product.product.getNumberOfColor());
                    detail = String.format("%s // %s", product.product.getPackingSpec(), morecolor);
                } else if (!TextUtils.isEmpty(product.product.getPackingSpec())) {
                    detail = product.product.getPackingSpec();
                } else if (product.product.getNumberOfColor() > 1) {
                    String morecolor = String.format(mContext.getString(R.string.element_product_listview_cell_morecolor),
                            product.product.getNumberOfColor());
                    detail = morecolor;
                }
                tag.detailText.setText(detail);
            } else {
                tag.detailText.setVisibility(View.GONE);
            }

            String name = "";
            // With an empty brand name the product name appears alone; otherwise the row shows
            // "Brand - Name".
            if (product.product.getBrandName().equals(""))
                name = product.product.getName();
            else
                name = String.format("%s - %s", product.product.getBrandName(), product.product.getName());

            tag.nameText.setText(name);

            // Options come from ProductHelper; a null or empty result hides the option line.
            String options = ProductHelper.getSelectedOptionsString(mContext, product.product);
            if(StringUtils.isNullOrEmpty(options)) {
                tag.optionText.setVisibility(View.GONE);
            } else{
                tag.optionText.setVisibility(View.VISIBLE);
                tag.optionText.setText(options);
            }

            // Only the exact values "Y" and "N" show a removal message; any other value, including
            // null, hides it.
            if("Y".equals(product.requireRemoval)) {
                tag.removalTextView.setText(R.string.order_removal_message_required);
                tag.removalTextView.setVisibility(View.VISIBLE);
            } else if("N".equals(product.requireRemoval)) {
                tag.removalTextView.setText(R.string.order_removal_message_not_required);
                tag.removalTextView.setVisibility(View.VISIBLE);
            } else {
                tag.removalTextView.setVisibility(View.GONE);
            }

            // A quantity of zero or less hides the quantity line instead of printing it.
            if (product.quantity <= 0)
                tag.quantityText.setVisibility(View.GONE);
            else {
                tag.quantityText.setText(String.format(mQuantityFormat, product.quantity));
                tag.quantityText.setVisibility(View.VISIBLE);
            }
            // The entry price string is shown exactly as received, with no formatting applied.
            tag.priceText.setText(product.entryPrice);

            // Cleared first because a recycled cell still holds the sub-entry views added for its
            // previous row.
            tag.subEntriesBlock.removeAllViews();
            // A product without sub-entries fills a single sub-entry view from its own delivery,
            // status and date fields. Otherwise one view is added per sub-entry, and bundle index
            // names appear only if the product is a bundle.
            if(product.subEntries == null || product.subEntries.isEmpty()){
                buildSubEntryView(tag.subEntriesBlock).updateData(product);
            } else {
                for(OrderBase.OrderSubEntry entry : product.subEntries) {
                    buildSubEntryView(tag.subEntriesBlock).updateData(entry, product.isBundle);
                }
            }

            // A new listener is attached on every bind so a click reports this row's product
            // rather than one from an earlier use of the cell. mListener is read at click time, so
            // a listener set later still takes effect.
            tag.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onProductClick(product.product.getId());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    // Build an sub-entry view and add it as child of baseView
    private SubEntryViewHolder buildSubEntryView(ViewGroup baseView) {
        // The cell is inflated with baseView as parent for layout parameters but without
        // attaching, then added explicitly so it sits after any views already added.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mView = inflater.inflate(R.layout.element_order_subentry_cell, baseView, false);
        baseView.addView(mView);
        return new SubEntryViewHolder(mView);
    }

    /**
     * Holds the views of one sub-entry cell; ButterKnife fills the annotated fields in the
     * constructor through the generated binding class. Each update method sets the visibility of
     * every row and hides any row whose text is null or empty.
     */
    static class SubEntryViewHolder {
        public View subEntryView;

        @BindView(R.id.rowName) public View nameRow;
        @BindView(R.id.tvBundleIndexName) public HKTVTextView bundleIndexText;
        @BindView(R.id.tvName) public HKTVTextView nameText;

        @BindView(R.id.rowDelivery) public View deliveryRow;
        @BindView(R.id.tvDelivery) public HKTVTextView deliveryText;

        @BindView(R.id.rowStatus) public View statusRow;
        @BindView(R.id.tvStatus) public HKTVTextView statusText;

        @BindView(R.id.rowStatusDate) public View statusDateRow;
        @BindView(R.id.tvStatusDate) public HKTVTextView statusDateText;

        @BindView(R.id.rowReturn) public View returnRow;
        @BindView(R.id.tvReturn) public HKTVTextView returnText;

        /**
         * Private, so these holders are created only by the outer adapter's buildSubEntryView; the
         * Unbinder returned by bind is not kept.
         */
        private SubEntryViewHolder(View subEntryView){
            this.subEntryView = subEntryView;
            ButterKnife.bind(this, subEntryView);
        }

        /**
         * Product-level fill: the name row is always hidden, and the status date comes from
         * statusDate.
         */
        public void updateData( OrderBase.OrderProduct product){
            nameRow.setVisibility(View.GONE);
            if (StringUtils.isNullOrEmpty(product.deliveryTime)) {
                deliveryRow.setVisibility(View.GONE);
            } else {
                deliveryText.setText(product.deliveryTime);
                deliveryRow.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(product.status)) {
                statusRow.setVisibility(View.GONE);
            } else {
                statusText.setText(product.status);
                statusRow.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(product.statusDate)) {
                statusDateRow.setVisibility(View.GONE);
            } else {
                statusDateText.setText(product.statusDate);
                statusDateRow.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(product.returnDate)) {
                returnRow.setVisibility(View.GONE);
            } else {
                returnText.setText(product.returnDate);
                returnRow.setVisibility(View.VISIBLE);
            }
        }
        /**
         * The name row shows only for a bundle parent whose sub-entry has a non-empty name.
         * Example: bundleIndexCode A with name Soap shows "A." beside "Soap".
         */
        public void updateData(OrderBase.OrderSubEntry orderSubEntry, boolean parentIsBundle){
            if(parentIsBundle && !StringUtils.isNullOrEmpty(orderSubEntry.name)) {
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

            // Unlike the product-level method, the status date here comes from
            // statusUpdateDateTime.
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
    }

    /**
     * Child views of a product row cell, cached in the cell's tag so that reused cells skip the
     * findViewById lookups.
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
        public ViewGroup subEntriesBlock;
        public HKTVTextView removalTextView;
    }

    /**
     * Copy of one delivery batch's fields, stored in mDeliveryBatches under its batch number.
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
     * One list row: an order product, the header fields of its batch, and whether it is the first
     * entry of that batch.
     */
    private static class EntryWrapper {
        public int batchNumber;
        public String batchDisplayName;
        public String merchantContactDetail;
        public boolean firstOfBatch;
        public OrderBase.OrderProduct orderProduct;
    }
}
