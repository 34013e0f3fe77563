/*
 * Displays one product line of an order batch. It shows the thumbnail, name, packing and colour
 * detail, variant options, removal service note, service deal options, quantity, price, sub and
 * dynamic entries, and a best-before date. setBatchEntry stores the entry and runs updateViews,
 * which rebuilds each part from that entry and logs any exception instead of throwing it. The
 * listener is read in two places: during updateViews, to hide the price for replacement orders,
 * and again at click time, so setListener should come before setBatchEntry. Sub entries and
 * dynamic entries share one container, and each row is inflated by buildSubEntryView and filled by
 * SubEntryViewHolder.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderdetails;

import app.binding.ElementOrderSubentryCellBinding;
import app.binding.OrderDetailsBatchEntryBinding;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType;
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import kotlin.Pair;

public class OrderDetailsBatchEntryView extends ConstraintLayout {

    private static final String TAG = OrderDetailsBatchEntryView.class.getSimpleName();

    /**
     * Entry last passed to setBatchEntry; read again by the click handler.
     */
    private OrderBase.OrderProduct mBatchEntry;
    /**
     * Asked during updateViews whether this is a replacement order, and told of product clicks.
     */
    private OrderDetailsBatchEntryListener mListener;

    private OrderDetailsBatchEntryBinding binding;

    public OrderDetailsBatchEntryView(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailsBatchEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDetailsBatchEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        // attachToParent is true, so the inflated layout becomes this view's content.
        binding = OrderDetailsBatchEntryBinding.inflate(LayoutInflater.from(context),this,true);
    }

    /**
     * Returns early, leaving the previous content, when the entry, its product or the binding is
     * null.
     */
    private void updateViews() {
        if (mBatchEntry == null)
            return;

        final OCCProduct product = mBatchEntry.product;
        if (product == null)
            return;

        if (binding == null)
            return;

        // Product thumbnail
        String imageURL = OCCUtils.getImageLink(product.getDefaultProductImage());
        HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageURL, binding.ivImage);

        // Packing specification / Number of color
        if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {
            binding.tvDetail.setVisibility(View.GONE);
        } else {
            binding.tvDetail.setVisibility(View.VISIBLE);
            String combinedDetails;
            // With both parts present, packing spec "500g" and 3 colours give "500g // " followed
            // by the more-colour string formatted with 3.
            if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                String colorText = String.format(getContext().getString(R.string.element_product_listview_cell_morecolor), product.getNumberOfColor());
                combinedDetails = String.format("%s // %s", product.getPackingSpec(), colorText);
            } else if (!product.getPackingSpec().equals("")) {
                combinedDetails = product.getPackingSpec();
            } else if (product.getNumberOfColor() > 1) {
                combinedDetails = String.format(getContext().getString(R.string.element_product_listview_cell_morecolor), product.getNumberOfColor());
            } else {
                combinedDetails = "";
            }
            // The combined text is parsed as HTML, so markup in the packing spec renders as styled
            // text.
            binding.tvDetail.setText(Html.fromHtml(combinedDetails));
        }

        // Product name
        String product_name = (product.getBrandName().equals("")) ?
                product.getName() :
                String.format("%s - %s", product.getBrandName(), product.getName());
        binding.tvName.setText(product_name);

        // Product variant options
        String variantOptions = ProductHelper.getSelectedOptionsString(getContext(), product);
        if(StringUtils.isNullOrEmpty(variantOptions)){
            binding.tvOption.setVisibility(View.GONE);
        }else{
            binding.tvOption.setVisibility(View.VISIBLE);
            binding.tvOption.setText(Html.fromHtml(variantOptions));
        }

        // Only "Y" and "N" show a removal message; any other value, including null, hides the
        // line. The constant-first equals also copes with a null field.
        if ("Y".equals(mBatchEntry.requireRemoval)) {
            binding.tvRemovalService.setText(R.string.order_removal_message_required);
            binding.tvRemovalService.setVisibility(View.VISIBLE);
        } else if ("N".equals(mBatchEntry.requireRemoval)) {
            binding.tvRemovalService.setText(R.string.order_removal_message_not_required);
            binding.tvRemovalService.setVisibility(View.VISIBLE);
        } else {
            binding.tvRemovalService.setVisibility(View.GONE);
        }

        // Cleared on every update so option rows from an earlier entry don't pile up.
        binding.llServiceDealOptionsContainer.removeAllViews();
        //service deal options
        if(mBatchEntry.serviceDealOptions != null && !mBatchEntry.serviceDealOptions.isEmpty()) {
            binding.llServiceDealOptionsContainer.setVisibility(View.VISIBLE);
            // Each pair shows as "first: second". Both elements are cast to String, so a
            // non-String element throws ClassCastException; setBatchEntry then logs it and the
            // steps after this one are not run.
            for (Pair option : mBatchEntry.serviceDealOptions) {
                HKTVTextView optionTextView = new HKTVTextView(getContext());
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                optionTextView.setLayoutParams(layoutParams);
                optionTextView.setTextColor(getContext().getResources().getColor(R.color.app_dark_text, null));
                // The single-argument setTextSize takes scaled pixels (sp).
                optionTextView.setTextSize(14);
                optionTextView.setText((String) option.getFirst() + ": " + (String) option.getSecond());
                binding.llServiceDealOptionsContainer.addView(optionTextView);
            }

        }else{
            binding.llServiceDealOptionsContainer.setVisibility(View.GONE);
        }

        // Quantity
        binding.tvQuantity.setText(String.valueOf(mBatchEntry.quantity));

        // Price
        if (mListener != null && mListener.isReplacementOrder()) {
            binding.tvTotalPrice.setVisibility(View.GONE);
        } else {
            binding.tvTotalPrice.setVisibility(View.VISIBLE);
            binding.tvTotalPrice.setText(mBatchEntry.entryPrice);
        }

        // Sub entries
        binding.llSubEntriesBlock.removeAllViews();

        // When there are sub entries they replace the status message; otherwise the status message
        // shows the entry status in the order_details_entry_status_format string.
        if (mBatchEntry.subEntries != null && !mBatchEntry.subEntries.isEmpty()) {
            binding.tvStatusMessage.setVisibility(View.GONE);
            binding.llSubEntriesBlock.setVisibility(View.VISIBLE);
            // The first row gets no extra top margin; each later row gets 8dp from
            // buildSubEntryView.
            boolean firstEntry = true;
            for(OrderBase.OrderSubEntry subEntry : mBatchEntry.subEntries){
                SubEntryViewHolder subEntryViewHolder = buildSubEntryView(binding.llSubEntriesBlock, firstEntry);
                subEntryViewHolder.updateData(subEntry);
                if(firstEntry)
                    firstEntry = false;
            }
        } else {
            binding.llSubEntriesBlock.setVisibility(View.GONE);
            binding.tvStatusMessage.setVisibility(View.VISIBLE);
            binding.tvStatusMessage.setText(String.format(getContext().getString(R.string.order_details_entry_status_format), mBatchEntry.status));
        }

        //dynamic order entries
        if (mBatchEntry.dynamicEntries != null && !mBatchEntry.dynamicEntries.isEmpty()) {

            // the first dynamic entry gets no top margin only when no sub entries were added
            boolean firstEntry = mBatchEntry.subEntries == null || mBatchEntry.subEntries.isEmpty();

            // Made visible even when there are no sub entries, because the block above may have
            // hidden it.
            binding.llSubEntriesBlock.setVisibility(View.VISIBLE);

            for (OrderBase.OrderSubEntry subEntry : mBatchEntry.dynamicEntries) {
                // A non-null dynamic entry with no name is skipped, so it adds no row and does not
                // use up the first-row slot.
                if (subEntry != null && StringUtils.isNullOrEmpty(subEntry.name))
                    continue;

                SubEntryViewHolder subEntryViewHolder = buildSubEntryView(binding.llSubEntriesBlock, firstEntry);
                subEntryViewHolder.updateData(subEntry);
                if (firstEntry)
                    firstEntry = false;
            }
        }

        // Hides the container when both lists are null or empty, overriding the visibility set
        // above.
        if ((mBatchEntry.subEntries == null || mBatchEntry.subEntries.isEmpty()) && (mBatchEntry.dynamicEntries == null || mBatchEntry.dynamicEntries.isEmpty())) {
            binding.llSubEntriesBlock.setVisibility(View.GONE);
        }

        // OnClickListener
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards for event detector
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Call listener with product Id
                if (mListener != null && mBatchEntry != null) {
                    mListener.onProductClick(product.getId());
                }
            }
        });

        // The best-before line shows only when GreenLabHelper places the product's deadline in
        // DeadLineType.BestBefore at the current server time.
        if(GreenLabHelper.whichDeadlineBelong(product, ServerTimeUtils.getCurrentTimestamp()) instanceof DeadLineType.BestBefore){
            String expiredDateTextFormat = getContext().getString(R.string.order_details_greenlab_best_before);
            expiredDateTextFormat = String.format(expiredDateTextFormat, GreenLabHelper.getExpiryDateString(product, ""));
            binding.tvExpiredDate.setText(expiredDateTextFormat);
            binding.tvExpiredDate.setVisibility(View.VISIBLE);
        }else{
            binding.tvExpiredDate.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a cell without attaching it, adjusts its margin, then adds it to parent itself.
     * Rows after the first get an 8dp top margin converted with the display density and truncated
     * by the int cast: density 2.0 gives 16px, and density 1.5 gives 12px.
     */
    private SubEntryViewHolder buildSubEntryView(ViewGroup parent, boolean firstItem){
        ElementOrderSubentryCellBinding itemView = ElementOrderSubentryCellBinding.inflate(LayoutInflater.from(getContext()), parent, false);

        View view = itemView.getRoot();
        if(!firstItem){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if(layoutParams == null)
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int)(8f * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(layoutParams);
        }

        parent.addView(view);
        return new SubEntryViewHolder(itemView);
    }

    /**
     * Any exception from updateViews is logged under TAG and not rethrown, so the views may be
     * left partly updated.
     */
    public void setBatchEntry(OrderBase.OrderProduct batchEntry) {
        mBatchEntry = batchEntry;

        try {
            updateViews();
        } catch (Exception ex) {
            LogUtils.e(TAG, ex.toString());
        }
    }

    public void setListener(OrderDetailsBatchEntryListener listener) {
        mListener = listener;
    }

    /**
     * Holds the binding of one inflated sub entry cell so that updateData can fill it.
     */
    public static class SubEntryViewHolder{
        public final ElementOrderSubentryCellBinding binding;

        private SubEntryViewHolder(ElementOrderSubentryCellBinding binding) {
            this.binding = binding;
        }

        /**
         * Fills the name row, with a "code." bundle index prefix when present, and then either the
         * status row or the quantity and price block. For example, an empty price, quantity 0 and
         * status "Delivered" show only the status row.
         */
        public void updateData(OrderBase.OrderSubEntry subEntry) {
            if (!StringUtils.isNullOrEmpty(subEntry.name)) {
                // name
                if(!StringUtils.isNullOrEmpty(subEntry.bundleIndexCode)){
                    binding.tvBundleIndexName.setText(String.format("%s.", subEntry.bundleIndexCode));
                    binding.tvBundleIndexName.setVisibility(View.VISIBLE);
                }else
                    binding.tvBundleIndexName.setVisibility(View.GONE);


                binding.tvName.setText(subEntry.name);
                binding.rowName.setVisibility(View.VISIBLE);
            } else
                binding.rowName.setVisibility(View.GONE);


            // The status row is used only when there is no price and no positive quantity; if the
            // status is also empty, all of these rows stay hidden.
            if (StringUtils.isNullOrEmpty(subEntry.price) && subEntry.dynamicEntryQuantity <= 0) {
                // If there is no price and quantity to show then add a label to display status
                if (!StringUtils.isNullOrEmpty(subEntry.status)) {
                    binding.rowStatus.setVisibility(VISIBLE);
                    binding.tvStatus.setText(subEntry.status);

                    binding.rlQuantityAndPrice.setVisibility(GONE);
                } else {
                    binding.rowStatus.setVisibility(GONE);

                    binding.rlQuantityAndPrice.setVisibility(GONE);
                }
            } else {
                binding.rowStatus.setVisibility(GONE);
                binding.rlQuantityAndPrice.setVisibility(VISIBLE);
                if (!StringUtils.isNullOrEmpty(subEntry.price)) {
                    binding.tvPrice.setVisibility(View.VISIBLE);
                    binding.tvPrice.setText(subEntry.price);
                } else
                    binding.tvPrice.setVisibility(View.GONE);


                // The quantity label and the value appear and disappear together, and only for a
                // quantity above 0.
                if (subEntry.dynamicEntryQuantity > 0) {
                    binding.tvQty.setVisibility(View.VISIBLE);
                    binding.tvQuantity.setVisibility(View.VISIBLE);
                    binding.tvQuantity.setText(String.format("%s", subEntry.dynamicEntryQuantity));
                } else {
                    binding.tvQty.setVisibility(View.GONE);
                    binding.tvQuantity.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Receives product taps by product id, and answers whether the order is a replacement so the
     * price can be hidden.
     */
    public interface OrderDetailsBatchEntryListener {
        void onProductClick(String productId);

        boolean isReplacementOrder();
    }

}
