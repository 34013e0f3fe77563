/*
 * Fills a non-clickable list of cells for products counted toward a promotion in the cart. setData
 * expands each product into one entry per unit of quantity. For a QUANTITY threshold, getCount
 * then pads the list up to the last threshold level. getView shows product images for real
 * entries, a star at each threshold position in the padding, and a transparent cell elsewhere;
 * with no data the count is zero.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCPromoProductsInCart;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoProductInCartAdapter extends BaseAdapter {

    private static final String TAG = "PromoProductInCartAdapter";

    private Context mContext;
    /**
     * Source promotion data; while it is null the adapter reports no cells.
     */
    private OCCPromoProductsInCart mData;
    /**
     * Expanded list: a product with quantity 3 appears three times in a row.
     */
    private List<OCCPromoProductsInCart.Product> mList;

    public PromoProductInCartAdapter(Context context) {
        mContext = context;
    }

    /**
     * Threshold levels count cells from one, so level t marks index t - 1, and only QUANTITY
     * promotions get stars.
     */
    private boolean shouldShowStar(int position) {
        LogUtils.d(TAG, "CHECK TYPE");
        if (mData.thresholdType.equals("QUANTITY")) {
            LogUtils.d(TAG, "QUANTITY" + mData.qualifyThresholdLevel.size());
            for (int i = 0; i < mData.qualifyThresholdLevel.size(); i++) {
                if (position == (int) mData.qualifyThresholdLevel.get(i).threshold - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override public int getCount() {
        if (mData != null) {
            int count = mList.size();
            if (mData.thresholdType.equals("QUANTITY")) {
                // The last level is taken as the cell target; for example, levels 3 and 5 with two
                // expanded products give a count of 5.
                int max = mData.qualifyThresholdLevel.size() > 0 ? (int) mData.qualifyThresholdLevel.get(mData.qualifyThresholdLevel.size() - 1).threshold : 0;
                // This compares the expanded list size, so padding never leaves fewer cells than
                // products in the list.
                if (max > 0 && mList.size() < max) {
                    count = max;
                }
            }

            return count;
        } else {
            return 0;
        }
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Counts expanded units only, never the padding cells.
     */
    public int getProductCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_promotion_view_listview_cell, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivImage);

            convertView.setTag(holder);
        }

        try {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // With levels 3 and 5 and two expanded products, positions 0 and 1 show images, 2 and
            // 4 show stars, and 3 stays transparent.
            if (mList != null && mList.size() > position) {
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(mList.get(position).image), holder.image);
            } else {
                if (shouldShowStar(position)) {
                    HKTVImageUtils.loadImage(R.drawable.ic_promotion_star, holder.image);
                } else {
                    holder.image.setImageResource(android.R.color.transparent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Every cell is disabled, so the list treats none of them as clickable.
     */
    @Override public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Rebuilds mList on every call without notifying observers; null data leaves it empty, and a
     * quantity of zero adds nothing.
     */
    public void setData(OCCPromoProductsInCart data) {
        this.mData = data;

        mList = new ArrayList<>();
        if (mData != null) {
            for (int i = 0; i < mData.products.size(); i++) {
                OCCPromoProductsInCart.Product product = mData.products.get(i);
                for (int q = 0; q < product.quantity; q++) mList.add(product);
            }
        }
    }

    private static class ViewHolder {

        ImageView image;
    }

}
