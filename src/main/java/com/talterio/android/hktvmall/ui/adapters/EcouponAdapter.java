/*
 * Shows e-coupons in a LazyAdapter list, each row holding the product's brand, name and image, the
 * entry price, the expiry date, a status label and buttons whose taps go to a Listener.
 * getCurrentCount, getCurrentView, getExpectedCount and hasData are the LazyAdapter overrides this
 * class supplies; setExpectedCount sets the value getExpectedCount returns. Each product shown is
 * reported once through onProductImpress and remembered in mGAPingedProductList for the adapter's
 * lifetime.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.Ecoupon;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;

import java.util.ArrayList;
import java.util.List;

public class EcouponAdapter extends LazyAdapter {

    public interface Listener {
        public void onProductImpress(OCCProduct product, int position);
        public void onClick(OCCProduct product, int position);
        public void onBook(Ecoupon ecoupon);
        public void onDownload(Ecoupon ecoupon);
    }

    private Context                         mContext;
    private List<Ecoupon>                   mData;
    /**
     * Stays 0 until setExpectedCount is called.
     */
    private int                             mExpectedCount;

    private Listener                        mListener;

    //GA Ping
    private ArrayList<OCCProduct>           mGAPingedProductList;

    /**
     * Reports a product only the first time it is shown, judged by List.contains and so by
     * OCCProduct.equals. While no listener is set nothing is reported or recorded, so those
     * products are reported once a listener exists.
     */
    private void pingProductImpress (OCCProduct product, int position) {
        if (product != null && this.mListener != null && !this.mGAPingedProductList.contains(product)) {
            this.mListener.onProductImpress(product, position);
            this.mGAPingedProductList.add(product);
        }
    }

    public EcouponAdapter(Context context) {
        super();
        this.mContext = context;
        this.mGAPingedProductList = new ArrayList<OCCProduct>();
    }

    @Override
    protected int getCurrentCount() {
        return this.mData == null ? 0 : this.mData.size();
    }

    @Override
    protected View getCurrentView(int position, View convertView, ViewGroup parent) {

        // An untagged recycled view is inflated again so the ViewHolder cast below succeeds; the
        // context must be an Activity.
        if(convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.element_ecoupon_listview_cell, parent, false);
            ViewHolder viewholder   = new ViewHolder();
            viewholder.upperLayout       = convertView.findViewById(R.id.llUpper);
            viewholder.productImage     = (ImageView) convertView.findViewById(R.id.ivProduct);
            viewholder.nameText         = (HKTVTextView) convertView.findViewById(R.id.tvName);
            viewholder.detailText       = (HKTVTextView) convertView.findViewById(R.id.tvDetail);
            viewholder.priceText        = (HKTVTextView) convertView.findViewById(R.id.tvPrice);
            viewholder.dateText         = (HKTVTextView) convertView.findViewById(R.id.tvDate);
            viewholder.expiredText      = (HKTVTextView) convertView.findViewById(R.id.tvExpired);
            viewholder.bookButton       = (HKTVButton) convertView.findViewById(R.id.btnBook);
            viewholder.downloadButton   = (HKTVButton) convertView.findViewById(R.id.btnDownload);
            convertView.setTag(viewholder);
        }

        ViewHolder viewholder   = (ViewHolder) convertView.getTag();
        // Null past the end of the data; the first field read then throws inside the try, and the
        // row is returned unbound.
        final Ecoupon ecoupon   = getItem(position);

        try {
            OCCProduct product  = ecoupon.product;
            if (product != null) {
                viewholder.nameText.setText(ecoupon.product.getBrandName());
                viewholder.detailText.setText(ecoupon.product.getName());
                String strImage     = OCCUtils.getImageLink(ecoupon.product.getDefaultProductImage());
                // The image's tag holds the last requested url, so rebinding a row to the same
                // image skips a reload.
                if (viewholder.productImage.getTag() == null || !strImage.equals(viewholder.productImage.getTag())) {
                    viewholder.productImage.setTag(strImage);
                    HKTVImageUtils.loadImageForSkuThumbnail(ecoupon.product.getId(), strImage, viewholder.productImage, 500);
                }
                pingProductImpress(ecoupon.product, position);
            }
            else {
                // Clears the texts, tag and image so a recycled row does not keep the previous
                // coupon's product.
                viewholder.nameText.setText("");
                viewholder.detailText.setText("");
                viewholder.productImage.setTag(null);
                viewholder.productImage.setImageDrawable(null);
            }

            viewholder.priceText.setText(ecoupon.entryPrice);
            viewholder.dateText.setText(String.format(this.mContext.getString(R.string.ecoupon_date_format), ecoupon.expiryDate));
            // Cancelled wins over redeemed, which wins over expired; a coupon both redeemed and
            // expired shows the redeemed text.
            if (ecoupon.cancelled) {
                viewholder.expiredText.setText(R.string.ecoupon_cancelled);
                viewholder.expiredText.setVisibility(View.VISIBLE);
            }
            else if (ecoupon.redeemed) {
                viewholder.expiredText.setText(R.string.ecoupon_redeemed);
                viewholder.expiredText.setVisibility(View.VISIBLE);
            }
            else if(ecoupon.expired){
                viewholder.expiredText.setText(R.string.ecoupon_expired);
                viewholder.expiredText.setVisibility(View.VISIBLE);
            }
            else {
                viewholder.expiredText.setVisibility(View.GONE);
            }

            viewholder.bookButton.setVisibility(View.GONE);
            // Download is disabled when any of the three status flags is set.
            viewholder.downloadButton.setEnabled(ecoupon.expired || ecoupon.redeemed || ecoupon.cancelled ? false : true);

            viewholder.upperLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the upper area are forwarded only for coupons that have a product.
                    if (EcouponAdapter.this.mListener != null && ecoupon.product != null) {
                        EcouponAdapter.this.mListener.onClick(ecoupon.product, position);
                    }
                }
            });

            viewholder.bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EcouponAdapter.this.mListener != null) {
                        EcouponAdapter.this.mListener.onBook(ecoupon);
                    }
                }
            });
            
            viewholder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EcouponAdapter.this.mListener != null) {
                        EcouponAdapter.this.mListener.onDownload(ecoupon);
                    }
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public List<Ecoupon> getData() {
        return this.mData;
    }

    @Override
    public Ecoupon getItem(int position) {
        return (this.mData != null && this.mData.size() > position) ? this.mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getExpectedCount() {
        return this.mExpectedCount;
    }

    @Override
    protected boolean hasData() {
        // True only when at least one coupon is loaded; an empty but non-null list counts as no
        // data.
        return this.mData != null && this.mData.size() > 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false makes the list ignore row taps itself, so clicks arrive only through the
        // per-view listeners set in getCurrentView.
        return false;
    }

    /**
     * Stores the list reference without notifying; the caller must refresh the list after this.
     */
    public void setData(List<Ecoupon> data) {
        this.mData = data;
    }

    public void setExpectedCount(int expectedCount){
        this.mExpectedCount = expectedCount;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private static class ViewHolder {
        public View                 upperLayout;
        public ImageView            productImage;
        public HKTVTextView         nameText;
        public HKTVTextView         detailText;
        public HKTVTextView         priceText;
        public HKTVTextView         dateText;
        public HKTVTextView         expiredText;
        public HKTVButton           bookButton;
        public HKTVButton           downloadButton;
    }
}
