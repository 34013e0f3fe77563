/*
 * Shows the products of an order status as rows in a list, from one of two sources: express order
 * products or food delivery products. The type string given to the constructor picks the source,
 * and getCount and getView both check it. The matching setter supplies the list. Each row shows
 * quantity, name, spec or options, remark and price; refunded items turn red and show the refund
 * date in place of the price. The shared setLayout helper resets colours and visibility before
 * each row is filled, because list views reuse rows.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusProduct;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryProduct;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryProductOption;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ExpressOrderStatusProductAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExpressOrderStatusProduct> mData;
    /**
     * Only the exact value "express" reads mData; any other value reads mFoodData, so the setter
     * that is called must match the type given to the constructor, or the row count is zero.
     */
    private String mType;
    private List<FoodDeliveryProduct> mFoodData;

    public ExpressOrderStatusProductAdapter(Context context, String type) {
        mContext = context;
        mType = type;
    }

    @Override
    public int getCount() {
        if (mType.equals("express")) {
            return mData != null ? mData.size() : 0;
        } else {
            return mFoodData != null ? mFoodData.size() : 0;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself as disabled, so the list treats the rows as display only and
        // does not select or highlight them.
        return false;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row with no tag is inflated again, so the cast of the tag to ViewHolder below
        // always finds one. The holder keeps the five text views so later binds skip the view
        // lookups.
        if (convertView == null || convertView.getTag() == null) {
            // The context must be an Activity; any other Context fails this cast.
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_express_order_status_product_cell, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.quantity = (TextView) convertView.findViewById(R.id.tvQuantity);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tvProductName);
            viewHolder.specValue = (TextView) convertView.findViewById(R.id.tvSpecValue);
            viewHolder.description = (TextView) convertView.findViewById(R.id.tvRemark);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        // The pattern gives day/month/year, for example "05/03/2021", and is used only in the
        // refund lines.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy"); // format for refunded time

        if (mType.equals("express")) {
            ExpressOrderStatusProduct product = mData.get(position);
            // setLayout comes first because a reused row may still carry the other state's colours
            // and visibility; the branches below then adjust visibility for this row only.
            setLayout(viewHolder, product.getRefundData() != null);

            if (product.getRefundData() != null) {
                // A refunded item shows the refunded quantity, not the ordered one; for example 2
                // gives "2x".
                viewHolder.quantity.setText(String.format("%dx", product.getRefundData().getQuantity()));
                viewHolder.name.setText(String.format(mContext.getString(R.string.express_order_status_refunded), product.getProductName()));
                viewHolder.description.setText(String.format(mContext.getString(R.string.express_order_status_refunded_at), df.format(product.getRefundData().getRefundTime())));
            } else {
                viewHolder.quantity.setText(String.format("%dx", product.getQuantity()));
                viewHolder.name.setText(product.getProductName());

                // The spec is shown only when it is above zero, with the decimals dropped: 500 and
                // "g" give "500g", and 1.5 and "L" round to "2L".
                if (product.getSpecValue() > 0) {
                    viewHolder.specValue.setText(String.format("%.0f%s", product.getSpecValue(), product.getSpecUnit()));
                    viewHolder.specValue.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.specValue.setVisibility(View.GONE);
                }

                if (StringUtils.isNullOrEmpty(product.getRemark())) {
                    viewHolder.description.setVisibility(View.GONE);
                } else {
                    viewHolder.description.setVisibility(View.VISIBLE);
                    viewHolder.description.setText(product.getRemark());
                }

                // Two decimals are always shown, so 12.5 becomes "$12.50".
                viewHolder.price.setText(String.format("$%.2f", product.getTotalPrice()));
            }
        } else {
            FoodDeliveryProduct product = mFoodData.get(position);
            setLayout(viewHolder, product.isRefund());
            // The quantity is formatted with no decimals, so 2.0 gives "2x".
            viewHolder.quantity.setText(String.format("%.0fx", product.getQuantity()));

            if(product.isRefund()) {
                viewHolder.name.setText(String.format(mContext.getString(R.string.express_order_status_refunded), product.getName()));
                viewHolder.description.setText(String.format(mContext.getString(R.string.express_order_status_refunded_at), df.format(product.getRefundTime())));
            } else {
                viewHolder.name.setText(product.getName());
                // The price text comes ready formatted from the product, unlike the express
                // branch, which formats it here.
                viewHolder.price.setText(product.getFormattedSubTotal());
                if (StringUtils.isNullOrEmpty(product.getRemark())) {
                    viewHolder.description.setVisibility(View.GONE);
                } else {
                    viewHolder.description.setVisibility(View.VISIBLE);
                    viewHolder.description.setText(product.getRemark());
                }
                // Options nest up to three levels, and each level below the top is wrapped in
                // brackets. "Rice" with child "Large" and grandchild "Extra", followed by "Soup",
                // gives "Rice(Large)(Extra), Soup, ". Levels deeper than the grandchildren are not
                // read.
                StringBuilder options = new StringBuilder();
                if (product.getOptionList() != null) {
                    for (FoodDeliveryProductOption option : product.getOptionList()) {
                        options.append(option.getName());
                        if (option.getOptionList() != null) {
                            for (FoodDeliveryProductOption sub1 : option.getOptionList()) {
                                options.append("(").append(sub1.getName()).append(")");
                                if (sub1.getOptionList() != null) {
                                    for (FoodDeliveryProductOption sub2 : sub1.getOptionList()) {
                                        options.append("(").append(sub2.getName()).append(")");
                                    }
                                }
                            }
                        }
                        options.append(", ");
                    }
                }
                // With no options the text is empty, but setLayout has already made the view
                // visible.
                viewHolder.specValue.setText(options.toString());
            }
        }

        return convertView;
    }

    /**
     * Replacing the list and notifying makes the list ask for getCount and rebind its rows.
     */
    public void setData(List<ExpressOrderStatusProduct> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setFoodData(List<FoodDeliveryProduct> data) {
        mFoodData = data;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView quantity;
        public TextView name;
        public TextView specValue;
        public TextView description;
        public TextView price;
    }

    /**
     * Sets every text colour and the shared visibility for both states, so a reused row never
     * keeps the other state's look.
     */
    private void setLayout(ViewHolder holder, boolean refunded) {
        if (refunded) {
            holder.quantity.setTextColor(ContextCompat.getColor(mContext, R.color.express_order_status_red));
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.express_order_status_red));
            holder.specValue.setTextColor(ContextCompat.getColor(mContext, R.color.express_order_status_red));
            holder.description.setTextColor(ContextCompat.getColor(mContext, R.color.express_order_status_red));
            holder.price.setTextColor(ContextCompat.getColor(mContext, R.color.express_order_status_red));
            holder.specValue.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the price's space, so refunded rows keep the same
            // width as normal ones.
            holder.price.setVisibility(View.INVISIBLE);
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.quantity.setTextColor(ContextCompat.getColor(mContext, R.color.express_order_status_dark));
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.express_order_status_dark));
            holder.specValue.setTextColor(ContextCompat.getColor(mContext, R.color.express_order_status_dark));
            holder.description.setTextColor(ContextCompat.getColor(mContext, R.color.express_order_status_dark));
            holder.price.setTextColor(ContextCompat.getColor(mContext, R.color.express_order_status_dark));
            // The description's visibility is left unchanged here because the caller sets it from
            // the remark.
            holder.specValue.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
        }
    }
}
