/*
 * Renders size qualifiers either as tappable size cells or, after setDropdown(true), as plain text
 * rows for a dropdown. getView inflates the layout for the current mode and asks the
 * ProductVariantCallback about existence and stock. It compares the position with the inherited
 * selection and applies a colour scheme, and dropdown mode overrides all the others. In grid mode
 * a tap passes the app-wide click event detector before reaching the callback, while dropdown rows
 * get no listener. The inherited layer index decides whether existence is checked at all.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.ProductVariantCallback;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

/**
 * Adapter for product variant size
 *
 */
public class ProductVariantSizeAdapter extends ProductVariantAdapter {

    private static final String TAG = "ProductVariantSizeAdapter";

    private Context mContext;
    private ProductVariantCallback mCallback;
    private List<OCCProduct.Qualifier> mData;
    /**
     * Read when a cell is inflated and on every bind, so it should be set before the first
     * getView.
     */
    private boolean isDropdown = false;
    /**
     * One-shot flag: only the first cell bound in dropdown mode by this adapter instance gets its
     * gravity changed to start.
     */
    private boolean isFirstItem = true;

    public ProductVariantSizeAdapter(Context context, ProductVariantCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public OCCProduct.Qualifier getItem(int location) {
        if (mData != null && mData.size() > location) {
            return mData.get(location);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A view without a ViewHolder tag is inflated again, using the layout for the current
        // mode.
        if (view == null || view.getTag() == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(isDropdown ? R.layout.element_product_variant_dropdown_cell : R.layout.element_product_variant_size_cell, viewGroup, false);

            ViewHolder holder = new ViewHolder();

            holder.layout = (LinearLayout) view.findViewById(R.id.llWrapper);
            holder.textView = (HKTVTextView) view.findViewById(R.id.tvName);

            view.setTag(holder);
        }

        try {
            final ViewHolder holder = (ViewHolder) view.getTag();
            final OCCProduct.Qualifier item = getItem(position);
            final Boolean isExist, isInStock, isSelected;

            // At layer 0 every size counts as existing, so the callback is not asked and the
            // disabled scheme cannot apply; deeper layers defer to the callback.
            if (mLayerIndex == 0) {
                isExist = true;
            } else {
                isExist = mCallback.isExist(item);
            }
            isInStock = mCallback.isInStock(item);
            isSelected = getSelection() == position;

            // Logs the four inputs that drive the colour choice below.
            LogUtils.d(TAG, String.format("value:%s, isExist:%b, isInStock:%b, isSelected:%b", item.getValue(), isExist, isInStock, isSelected));

            // Dropdown mode is checked first, so its transparent backgrounds and inactive text
            // colour win over stock and selection.
            if (isDropdown) {
                holder.layout.setBackgroundColor(Color.TRANSPARENT);
                if (isFirstItem) {
                    // Start gravity is applied both to the wrapper's layout params and to the text
                    // itself.
                    if (holder.layout != null && holder.textView != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
                        if (lp != null) {
                            lp.gravity = Gravity.START;
                            holder.layout.setLayoutParams(lp);
                        }
                        holder.textView.setGravity(Gravity.START);
                    }
                    isFirstItem = false;
                }
                holder.textView.setBackgroundColor(Color.TRANSPARENT);
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_inactive_text));
            } else if (!isExist) {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_disabled_highlight));
                holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_disabled_background));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_disabled_text));
            } else if (isInStock && isSelected) {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
                holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_active_background));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
            } else if (!isInStock && isSelected) {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
                holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_disabled_background));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
            } else if (isInStock) {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_inactive_highlight));
                holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_inactive_background));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_inactive_text));
            } else {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_inactive_highlight));
                holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_disabled_background));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_inactive_text));
            }

            holder.textView.setText(item.getValue());

            // Dropdown rows are not given a click listener here.
            if (!isDropdown) {
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        mCallback.onClick(item);
                    }
                });
            }
        } catch (Exception e) {
            // Binding errors are only printed, and the view is returned either way.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Replaces the reference without notifying observers, so the caller refreshes afterwards.
     */
    @Override
    public void setData(List<OCCProduct.Qualifier> list) {
        mData = list;
    }

    /**
     * Affects cells inflated and bound after the call; existing cells keep the layout they were
     * inflated with.
     */
    public void setDropdown(boolean isDropdown) {
        this.isDropdown = isDropdown;
    }

    /**
     * Writes the inherited field that getView compares against 0.
     */
    @Override
    public void setLayerIndex(int mLayerIndex) {
        this.mLayerIndex = mLayerIndex;
    }

    private static class ViewHolder {

        public LinearLayout layout;
        public HKTVTextView textView;

    }

}
