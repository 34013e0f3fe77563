/*
 * Binds a list of BookingReserved entries to cells that show the product's brand, name and
 * thumbnail, plus the booking id, redeem code, date, number of people and contact details. The
 * caller supplies the list with setData and a total with setExpectedCount. hasData,
 * getCurrentCount and getExpectedCount report these values to LazyAdapter, which asks
 * getCurrentView for each row. Taps on the product area go to Listener.onClick, and taps on the
 * terms row go to Listener.onTCClick; both receive the booking's OCCProduct. The Context must be
 * an Activity, because rows are inflated through its layout inflater.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BookingReserved;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;

import java.util.List;

public class UserReservedAdapter extends LazyAdapter {

    @Override
    public BookingReserved getItem(int position) {
        // Bounds-checked lookup. A null list or a position at or beyond the size gives null.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    /**
     * Both callbacks receive the product of the tapped booking, never the booking itself.
     */
    public interface Listener {
        void onClick(OCCProduct product);

        void onTCClick(OCCProduct product);
    }

    /**
     * Holds the very list passed to setData, not a copy, and getData returns that same list.
     */
    private List<BookingReserved> mData;
    private Context mContext;

    private Listener mListener;

    /**
     * Stored apart from the list size so that it can differ from getCurrentCount.
     */
    private int mExpectedCount;

    public UserReservedAdapter(Context context) {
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
        // cast below finds a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            // Casts mContext to Activity. Any other Context type throws here, before the try
            // block.
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_user_reserved_listview_cell, parent, false);

            ViewHolder holder = new ViewHolder();

            holder.productLayout = view.findViewById(R.id.llProduct);
            holder.productImage = (ImageView) view.findViewById(R.id.ivProduct);
            holder.nameText = (HKTVTextView) view.findViewById(R.id.tvName);
            holder.detailText = (HKTVTextView) view.findViewById(R.id.tvDetail);
            holder.bookingIdText = (HKTVTextView) view.findViewById(R.id.tvBookingId);
            holder.couponCodeText = (HKTVTextView) view.findViewById(R.id.tvCouponCode);
            holder.dateText = (HKTVTextView) view.findViewById(R.id.tvDate);
            holder.numberOfPeopleText = (HKTVTextView) view.findViewById(R.id.tvNumberOfPeople);
            holder.contactNameText = (HKTVTextView) view.findViewById(R.id.tvContactName);
            holder.contactPhoneText = (HKTVTextView) view.findViewById(R.id.tvContactPhone);
            holder.splitter = view.findViewById(R.id.vSplitter);
            holder.tcLayout = view.findViewById(R.id.llTC);

            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        // Held final so the click listeners can capture it. The name ecoupon refers to a
        // BookingReserved entry.
        final BookingReserved ecoupon = getItem(position);

        try {
            // Without a product, the text is cleared, the image tag is reset so a later row
            // reloads its thumbnail, and both the splitter and the terms row are hidden.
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

                // The splitter and the terms row always change visibility together. Both are shown
                // only when the product's reserve terms text is neither null nor empty, so an
                // empty string hides them just as null does.
                if (StringUtils.isNullOrEmpty(ecoupon.product.getReserveTC())) {
                    holder.splitter.setVisibility(View.GONE);
                    holder.tcLayout.setVisibility(View.GONE);
                } else {
                    holder.splitter.setVisibility(View.VISIBLE);
                    holder.tcLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.nameText.setText("");
                holder.detailText.setText("");
                holder.productImage.setTag(null);
                holder.productImage.setImageDrawable(null);
                holder.splitter.setVisibility(View.GONE);
                holder.tcLayout.setVisibility(View.GONE);
            }

            // These fields are set on every bind, so a recycled cell never keeps another booking's
            // details.
            holder.bookingIdText.setText(ecoupon.bookingId);
            holder.couponCodeText.setText(ecoupon.redeemCode);
            holder.dateText.setText(ecoupon.date);
            // String.valueOf turns the count into text before calling setText. Passing an int to
            // setText would instead be read as a string resource id.
            holder.numberOfPeopleText.setText(String.valueOf(ecoupon.numberOfPeople));
            holder.contactNameText.setText(ecoupon.contactName);
            holder.contactPhoneText.setText(ecoupon.contactPhone);

            // Taps are ignored when no listener is set or the booking has no product, so onClick
            // never receives null.
            holder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && ecoupon.product != null) {
                        mListener.onClick(ecoupon.product);
                    }
                }
            });

            // Uses the same guard as the product tap. When there is no product the terms row is
            // also hidden, so it cannot be tapped.
            holder.tcLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && ecoupon.product != null) {
                        mListener.onTCClick(ecoupon.product);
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

    public List<BookingReserved> getData() {
        return mData;
    }

    public void setData(List<BookingReserved> data) {
        // The adapter keeps the list by reference, so later changes the caller makes to it are
        // visible here.
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setExpectedCount(int expectedCount) {
        // The total reported to LazyAdapter through getExpectedCount.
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
        // No row is enabled as a list item, so the list's item-click handling does not fire. Taps
        // reach the listener only through the product area and the terms row.
        return false;
    }

    private static class ViewHolder {
        public View productLayout;
        public ImageView productImage;
        public HKTVTextView nameText;
        public HKTVTextView detailText;
        public HKTVTextView bookingIdText;
        public HKTVTextView couponCodeText;
        public HKTVTextView dateText;
        public HKTVTextView numberOfPeopleText;
        public HKTVTextView contactNameText;
        public HKTVTextView contactPhoneText;
        public View splitter;
        public View tcLayout;
    }
}
