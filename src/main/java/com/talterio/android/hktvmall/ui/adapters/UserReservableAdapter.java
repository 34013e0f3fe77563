/*
 * Binds a list of Ecoupon entries to cells that show the product's brand, name and thumbnail, the
 * entry price, a formatted expiry date and an expired marker. The caller supplies the list with
 * setData and a total with setExpectedCount. getCurrentCount, getExpectedCount and hasData report
 * these values to LazyAdapter, which asks getCurrentView for each row. Taps on the product area
 * reach Listener.onClick with the OCCProduct, and taps on the book button reach Listener.onBook
 * with the whole coupon. The Context must be an Activity, because rows are inflated through its
 * layout inflater.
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

import java.util.List;

public class UserReservableAdapter extends LazyAdapter {

    @Override
    public Ecoupon getItem(int position) {
        // Bounds-checked lookup. A null list or a position at or beyond the size gives null; for
        // example, position 3 in a list of 3 entries returns null.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    /**
     * onClick receives only the coupon's product, while onBook receives the whole coupon.
     */
    public interface Listener {
        void onClick(OCCProduct product);
        void onBook(Ecoupon product);
    }

    /**
     * Holds the very list passed to setData, not a copy, and getData returns that same list.
     */
    private List<Ecoupon> mData;
    private Context mContext;

    private Listener mListener;

    /**
     * Stored apart from the list size so that it can differ from getCurrentCount. It is returned
     * unchanged by getExpectedCount.
     */
    private int mExpectedCount;

    public UserReservableAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    protected boolean hasData() {
        // Returns false for both a null list and an empty one.
        return mData != null && mData.size() > 0;
    }

    @Override
    protected View getCurrentView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled view that carries no holder tag is replaced by a freshly inflated one, so the
        // cast to ViewHolder below finds a holder.
        if (convertView == null || convertView.getTag() == null) {
            // Casts mContext to Activity. Any other Context type throws here, outside the try
            // block.
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_user_reservable_listview_cell, parent, false);

            ViewHolder holder = new ViewHolder();

            holder.productLayout = view.findViewById(R.id.llProduct);
            holder.productImage = (ImageView) view.findViewById(R.id.ivProduct);
            holder.nameText = (HKTVTextView) view.findViewById(R.id.tvName);
            holder.detailText = (HKTVTextView) view.findViewById(R.id.tvDetail);
            holder.priceText = (HKTVTextView) view.findViewById(R.id.tvPrice);
            holder.dateText = (HKTVTextView) view.findViewById(R.id.tvDate);
            holder.expiredText = (HKTVTextView) view.findViewById(R.id.tvExpired);
            holder.bookButton = (HKTVButton) view.findViewById(R.id.btnBook);

            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        // Fetched through the bounds-checked getItem and held final so the click listeners below
        // can capture it.
        final Ecoupon ecoupon = getItem(position);

        try {
            // Without a product, the name, detail and image are cleared. The image tag is reset to
            // null so that a later row with a product reloads its thumbnail.
            if (ecoupon.product != null) {
                holder.nameText.setText(ecoupon.product.getBrandName());
                holder.detailText.setText(ecoupon.product.getName());

                String imageLink = OCCUtils.getImageLink(ecoupon.product.getDefaultProductImage());

                // The image's tag holds the link last requested for it. A recycled view that
                // already shows the same link skips the load, while a missing or different tag
                // stores the new link and starts a load keyed by the product id.
                if (holder.productImage.getTag() == null || !imageLink.equals(holder.productImage.getTag())) {
                    holder.productImage.setTag(imageLink);
                    HKTVImageUtils.loadImageForSkuThumbnail(ecoupon.product.getId(), imageLink, holder.productImage, 500);
                }
            } else {
                holder.nameText.setText("");
                holder.detailText.setText("");
                holder.productImage.setTag(null);
                holder.productImage.setImageDrawable(null);
            }

            holder.priceText.setText(ecoupon.entryPrice);
            // Fills the ecoupon_date_format string resource with the expiry date using
            // String.format.
            holder.dateText.setText(String.format(mContext.getString(R.string.ecoupon_date_format), ecoupon.expiryDate));
            // GONE removes the marker from the layout for coupons that have not expired.
            holder.expiredText.setVisibility(ecoupon.expired ? View.VISIBLE : View.GONE);

            // The book button is always hidden
            holder.bookButton.setVisibility(View.GONE);
            // Enabled only when the coupon is reservable, not yet reserved and not expired. For
            // example, a coupon that is reservable and unreserved but expired leaves the button
            // disabled.
            holder.bookButton.setEnabled(ecoupon.reservable && !ecoupon.reserved && !ecoupon.expired);

            // Taps are ignored when no listener is set or the coupon has no product, so onClick
            // never receives a null product.
            holder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && ecoupon.product != null) {
                        mListener.onClick(ecoupon.product);
                    }
                }
            });

            // onBook receives the coupon whether or not it has a product.
            holder.bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBook(ecoupon);
                    }
                }
            });
        } catch (Exception ex) {
            // Binding failures are printed, and the view is returned anyway.
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    public long getItemId(int position) {
        // Row positions serve as ids.
        return position;
    }

    public List<Ecoupon> getData() {
        return mData;
    }

    public void setData(List<Ecoupon> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setExpectedCount(int expectedCount) {
        mExpectedCount = expectedCount;
    }

    @Override
    protected int getCurrentCount() {
        // A null list counts as 0 rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected int getExpectedCount() {
        return mExpectedCount;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is enabled as a list item, so the list's own item-click handling does not fire.
        // Taps reach the listener only through the views wired in getCurrentView.
        return false;
    }

    private static class ViewHolder {
        public View productLayout;
        public ImageView productImage;
        public HKTVTextView nameText;
        public HKTVTextView detailText;
        public HKTVTextView priceText;
        public HKTVTextView dateText;
        public HKTVTextView expiredText;
        public HKTVButton bookButton;
    }
}
