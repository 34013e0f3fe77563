/*
 * Renders each colour qualifier of a product as a cell showing a swatch image, its value text and
 * an overlay. setData supplies the qualifiers. getView then asks the ProductVariantCallback
 * whether each qualifier exists and is in stock, compares its position with the inherited
 * selection, and picks one of five colour and overlay states. A tap on a cell passes the app-wide
 * click event detector first, then goes back to the same callback with the qualifier object rather
 * than its position.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.ProductVariantCallback;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

/**
 * Adapter for product variant color
 *
 */
public class ProductVariantColorAdapter extends ProductVariantAdapter {

    /**
     * Must be an Activity, because getView casts it to inflate cells; it also resolves the state
     * colours.
     */
    private Context mContext;
    private ProductVariantCallback mCallback;
    /**
     * Held by reference and null until setData runs, in which case the adapter reports no rows.
     */
    private List<OCCProduct.Qualifier> mData;

    public ProductVariantColorAdapter(Context context, ProductVariantCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public OCCProduct.Qualifier getItem(int location) {
        // Positions at or past the end yield null instead of throwing.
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
        // A recycled view without a ViewHolder tag is inflated afresh, so every view that reaches
        // the binding step carries a holder.
        if (view == null || view.getTag() == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_product_variant_color_cell, viewGroup, false);

            ViewHolder holder = new ViewHolder();

            holder.layout = (FrameLayout) view.findViewById(R.id.llWrapper);
            holder.imageView = (ImageView) view.findViewById(R.id.ivMain);
            holder.overlay = view.findViewById(R.id.vOverlay);
            holder.textView = (HKTVTextView) view.findViewById(R.id.tvName);

            view.setTag(holder);
        }

        try {
            final ViewHolder holder = (ViewHolder) view.getTag();
            final OCCProduct.Qualifier item = getItem(position);
            final Boolean isExist, isInStock, isSelected;

            // Existence and stock come from the callback, while selection compares this position
            // with the index kept by the base adapter.
            isExist = mCallback.isExist(item);
            isInStock = mCallback.isInStock(item);
            isSelected = getSelection() == position;

            // Branch order matters: a missing variant takes the disabled look whatever its
            // selection. Otherwise selection chooses the active colours and stock only toggles the
            // overlay; for example, an existing, unselected, out-of-stock qualifier gets inactive
            // colours with the overlay shown.
            if (!isExist) {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_disabled_highlight));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_disabled_text));
                holder.overlay.setVisibility(View.VISIBLE);
            } else if (isInStock && isSelected) {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
                holder.overlay.setVisibility(View.GONE);
            } else if (!isInStock && isSelected) {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
                holder.overlay.setVisibility(View.VISIBLE);
            } else if (isInStock) {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_inactive_highlight));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_inactive_text));
                holder.overlay.setVisibility(View.GONE);
            } else {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_inactive_highlight));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.product_variant_inactive_text));
                holder.overlay.setVisibility(View.VISIBLE);
            }

            // The resolved link is kept in the image view's tag, so rebinding a recycled cell to
            // the same swatch skips a second load, while a different link replaces the tag and
            // starts a new load.
            String url = OCCUtils.getImageLink(item.getImageUrl());
            if (holder.imageView.getTag() == null || !url.equals(holder.imageView.getTag())) {
                holder.imageView.setTag(url);
                HKTVImageUtils.loadImage(url, holder.imageView);
            }

            holder.textView.setText(item.getValue());

            // A new listener replaces the old one on every bind, so a recycled cell reports its
            // current qualifier.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is dropped whenever the shared detector returns false.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    mCallback.onClick(item);
                }
            });
        } catch (Exception e) {
            // Any exception while binding is only printed, and the view is still returned.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Only swaps the reference and does not notify observers, so the caller refreshes the list
     * afterwards.
     */
    @Override
    public void setData(List<OCCProduct.Qualifier> list) {
        mData = list;
    }

    private static class ViewHolder {

        public FrameLayout layout;
        public ImageView imageView;
        public View overlay;
        public HKTVTextView textView;

    }

}
