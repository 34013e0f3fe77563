/*
 * Shows the products of one order as list rows, one row per product. setData stores the order. The
 * constructor reads the row format strings from resources once. getView inflates
 * element_order_cell only when a view has no cached holder, then fills the image, name, detail,
 * options, quantity and price. It also fills the delivery, status, status-date and return lines,
 * each of which is hidden when its value is missing. Tapping a row's image passes that product's
 * id to the listener given to setListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.Order;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.OrderBaseAdapter;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;

@Deprecated
public class OrderAdapter extends OrderBaseAdapter {
    /**
     * May be null; image clicks are then ignored, because the check happens at click time.
     */
    private Listener mListener;
    /**
     * Null until setData runs; getCount treats that as an empty list.
     */
    private Order mData;

    /**
     * Must be an Activity, since getView casts it to get the layout inflater.
     */
    private Context mContext;
    /**
     * Each of these format strings is filled with exactly one value in getView.
     */
    private String mQuantityFormat;

    private String mDeliveryFormat;
    private String mStatusFormat;
    private String mStatusDateFormat;
    private String mReturnableFormat;

    public OrderAdapter(Context context) {
        mContext = context;
        mQuantityFormat = context.getResources().getString(R.string.account_order_qty);
        mDeliveryFormat = context.getResources().getString(R.string.account_order_delivery_format);
        mStatusFormat = context.getResources().getString(R.string.account_order_status_format);
        mStatusDateFormat = context.getResources().getString(R.string.account_order_status_date_format);
        mReturnableFormat = context.getResources().getString(R.string.account_order_returnable_format);
    }

    @Override
    public void setHasBatches(boolean hasBatches) {
        // This adapter doesn't handle batches
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A missing order and a missing product list both give zero rows, so getView is never
        // asked for a position.
        if (mData == null || mData.products == null) {
            return 0;
        }

        return mData.products.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the product list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view without a tag is inflated again, so the later cast of getTag always
        // finds a ViewHolder.
        if (view == null || view.getTag() == null) {
            // This cast is outside the try block, so a Context that is not an Activity makes
            // getView throw.
            view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_order_cell, viewGroup, false);

            ViewHolder holder = new ViewHolder();
            holder.batchLayout = view.findViewById(R.id.llBatch);
            holder.batchText = (HKTVTextView) view.findViewById(R.id.tvBatch);
            holder.image = (SquareWidthImageView) view.findViewById(R.id.ivImage);
            holder.priceText = (HKTVTextView) view.findViewById(R.id.tvPrice);
            holder.nameText = (HKTVTextView) view.findViewById(R.id.tvName);
            holder.detailText = (HKTVTextView) view.findViewById(R.id.tvDetail);
            holder.optionText = (HKTVTextView) view.findViewById(R.id.tvOption);
            holder.quantityText = (HKTVTextView) view.findViewById(R.id.tvQuantity);
            holder.deliveryText = (HKTVTextView) view.findViewById(R.id.tvDelivery);
            holder.statusText = (HKTVTextView) view.findViewById(R.id.tvStatus);
            holder.statusDateText = (HKTVTextView) view.findViewById(R.id.tvStatusDate);
            holder.returnText = (HKTVTextView) view.findViewById(R.id.tvReturn);

            view.setTag(holder);
        }

        // If any step below throws, for example on a null product field, the trace is printed and
        // the row is returned as far as it was filled. A recycled row may then still show parts of
        // the product it showed before.
        try {
            final OrderBase.OrderProduct product = mData.products.get(i);

            ViewHolder holder = (ViewHolder) view.getTag();
            String imageLink = OCCUtils.getImageLink(product.product.getDefaultProductImage());
            HKTVImageUtils.loadImageForSkuThumbnail(product.product.getId(), imageLink, holder.image);

            // The detail line is hidden only when there is no packing spec and at most one colour.
            if (product.product.getPackingSpec().equals("") &&
                    product.product.getNumberOfColor() <= 1) {
                holder.detailText.setVisibility(View.GONE);
            } else {
                holder.detailText.setVisibility(View.VISIBLE);

                String detail = "";
                // Both present, e.g. spec "500g" with 3 colours, gives "500g // " followed by the
                // more-colour string filled with 3.
                if (!product.product.getPackingSpec().equals("") &&
                        product.product.getNumberOfColor() > 1) {
                    detail = String.format(
                            "%s // %s",
                            product.product.getPackingSpec(),
                            String.format(
                                    mContext.getString(R.string.element_product_listview_cell_morecolor),
                                    product.product.getNumberOfColor()
                            )
                    );
                } else {
                    // Only one of the two is present here, so the detail shows that one alone.
                    if (!product.product.getPackingSpec().equals("")) {
                        detail = product.product.getPackingSpec();
                    } else if (product.product.getNumberOfColor() > 1) {
                        detail = String.format(
                                mContext.getString(R.string.element_product_listview_cell_morecolor),
                                product.product.getNumberOfColor()
                        );
                    }
                }

                holder.detailText.setText(detail);
            }

            // An empty brand name shows the bare product name. Otherwise the text is "Brand -
            // Name".
            String name = product.product.getBrandName().equals("") ?
                    product.product.getName() :
                    String.format("%s - %s", product.product.getBrandName(), product.product.getName());
            holder.nameText.setText(name);

            String optionString = ProductHelper.getSelectedOptionsString(mContext, product.product);
            // A null or empty options string hides the line, so a recycled row cannot keep old
            // options.
            if (StringUtils.isNullOrEmpty(optionString)) {
                holder.optionText.setVisibility(View.GONE);
            } else {
                holder.optionText.setVisibility(View.VISIBLE);
                holder.optionText.setText(optionString);
            }

            holder.quantityText.setText(String.format(mQuantityFormat, product.quantity));
            holder.priceText.setText(product.entryPrice);

            // The four optional lines follow the same rule. A null or empty value hides the line;
            // otherwise the matching format string is filled with the value and the line is shown.
            if (StringUtils.isNullOrEmpty(product.deliveryTime)) {
                holder.deliveryText.setVisibility(View.GONE);
            } else {
                holder.deliveryText.setText(String.format(
                        mDeliveryFormat, product.deliveryTime
                ));
                holder.deliveryText.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(product.status)) {
                holder.statusText.setVisibility(View.GONE);
            } else {
                holder.statusText.setText(String.format(
                        mStatusFormat, product.status
                ));
                holder.statusText.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(product.statusDate)) {
                holder.statusDateText.setVisibility(View.GONE);
            } else {
                holder.statusDateText.setText(String.format(
                        mStatusDateFormat, product.statusDate
                ));
                holder.statusDateText.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNullOrEmpty(product.returnDate)) {
                holder.returnText.setVisibility(View.GONE);
            } else {
                holder.returnText.setText(String.format(
                        mReturnableFormat, product.returnDate
                ));
                holder.returnText.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind, so a recycled image reports the product of the
            // row it shows now.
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

        return view;
    }

    @Override
    public void setData(OrderBase data) {
        // The cast requires an Order; any other OrderBase subtype throws ClassCastException here.
        mData = (Order) data;
    }

    /**
     * Created once per inflated row and stored as the view's tag, so findViewById runs only when a
     * row is inflated.
     */
    private static class ViewHolder {
        public View batchLayout;
        public HKTVTextView batchText;
        public SquareWidthImageView image;
        public HKTVTextView priceText;
        public HKTVTextView nameText;
        public HKTVTextView detailText;
        public HKTVTextView optionText;
        public HKTVTextView quantityText;
        public HKTVTextView deliveryText;
        public HKTVTextView statusText;
        public HKTVTextView statusDateText;
        public HKTVTextView returnText;
    }
}
