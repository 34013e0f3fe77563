/*
 * Fills a lazily loading list of sale-landing entries. Each row has an image at a fixed aspect
 * ratio, an optional title, and an optional price block for the linked product. Only the first row
 * also shows the best-deals banner. The LazyAdapter hooks report how many entries are loaded
 * (getCurrentCount) and how many the caller expects in total (getExpectedCount). Row taps report
 * the entry's clickThroughUrl with its position, and banner taps report with position -1. mContext
 * must be an Activity because it is cast to one for inflation.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.SaleLandingComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;

import java.util.List;

public class SaleLandingAdapter extends LazyAdapter {

    private List<SaleLandingComponent> mData;
    private Context mContext;
    private Listener mListener;
    /**
     * Total reported to LazyAdapter through getExpectedCount. The caller sets it, and it may
     * exceed the number of loaded entries.
     */
    private int mExpectedCount;
    /**
     * Source of the banner on row 0 and of its click URL; it may be null.
     */
    private ImageComponent mBestDeals;

    private static final String BEST_DEALS_FALLBACK_URL =
        "http://promo.shop.example/clickstarter/?openinapp=true&autoTriggerApp=true";

    /**
     * Applied on every bind before loading, so the image's size follows from its width at this
     * fixed ratio.
     */
    private static final float IMAGE_ASPECT_RATIO = 0.46296296F;

    public interface Listener {
        void onClick(String url, int position);
    }

    public SaleLandingAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override protected boolean hasData() {
        // False for both a null list and an empty list.
        return mData != null && mData.size() > 0;
    }

    @Override protected int getCurrentCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override protected int getExpectedCount() {
        return mExpectedCount;
    }

    @Override protected View getCurrentView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;

        // A recycled view is reused only if it carries a holder tag; otherwise a fresh cell is
        // inflated and tagged.
        if (view == null || view.getTag() == null) {
            // This cast fails if mContext is not an Activity.
            LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
            view = layoutInflater.inflate(R.layout.element_sale_landing_listview_cell, parent, false);

            ViewHolder vh = new ViewHolder();
            vh.layout = view.findViewById(R.id.llLayout);
            vh.image = (AspectRatioWidthImageView) view.findViewById(R.id.ivImage);
            vh.info = view.findViewById(R.id.llInfo);
            vh.name = (HKTVTextView) view.findViewById(R.id.tvName);
            vh.productInfo = view.findViewById(R.id.llProductInfo);
            vh.firstPrice = (PriceTextView) view.findViewById(R.id.tvFirstPrice);
            vh.secondPrice = (PriceTextView) view.findViewById(R.id.tvSecondPrice);
            vh.upLabel = (PriceTextView) view.findViewById(R.id.tvUpLabel);
            vh.vipTag = (HKTVTextView) view.findViewById(R.id.tvVipPriceTag);
            vh.bannerBlock = view.findViewById(R.id.llBestDealsBanner);
            vh.bannerIv = (SimpleDraweeView) view.findViewById(R.id.ivBestDeals);

            view.setTag(vh);
        }

        // position must be below the number of loaded entries. This lookup comes before the try
        // block below.
        SaleLandingComponent component = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        try {
            viewHolder.image.setAspectRatio(IMAGE_ASPECT_RATIO);
            String iUrl = component.url;
            String imageUrl = OCCUtils.getImageLink(iUrl);
            HKTVImageUtils.loadImage(imageUrl, viewHolder.image);

            // Becomes true if either the title or the product block is shown. When both are
            // hidden, the whole info area is hidden.
            boolean showInfo = false;

            // Each visibility is set in both branches, because a recycled row may carry the state
            // of another entry.
            if (!StringUtils.isNullOrEmpty(component.appTitle)) {
                showInfo = true;
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.name.setText(component.appTitle);
            } else {
                viewHolder.name.setVisibility(View.GONE);
            }

            OCCProduct product = component.product;
            // Prices show only for a product with a non-empty id.
            if (product != null && !StringUtils.isNullOrEmpty(product.getId())) {
                showInfo = true;
                viewHolder.productInfo.setVisibility(View.VISIBLE);
                final SaleLandingComponent component2 = component;
                // Writes the product's prices into the two price views, the up label and the VIP
                // tag. Whether the up label appears follows the entry's showUpLabel flag.
                PriceUtils.display(mContext,
                                   component2.product,
                                   viewHolder.firstPrice,
                                   viewHolder.secondPrice,
                                   viewHolder.upLabel,
                                   component2.showUpLabel,
                                   viewHolder.vipTag,
                                   false,
                                   false);
            } else {
                viewHolder.productInfo.setVisibility(View.GONE);
            }

            if (showInfo) {
                viewHolder.info.setVisibility(View.VISIBLE);
            } else {
                viewHolder.info.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so it captures this row's component and
            // position rather than those of a recycled entry.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    if (mListener != null) {
                        mListener.onClick(((ImageComponent) component).clickThroughUrl, position);
                    }
                }
            });

            // Only row 0 carries the best-deals banner. Every other row hides it, because cells
            // are recycled between positions.
            if (position == 0) {
                // Without a best-deals component, an empty path is passed. If the resulting link
                // is empty, the banner block is hidden.
                final String url = OCCUtils.getImageLink(mBestDeals == null ? "" : mBestDeals.url);
                if (TextUtils.isEmpty(url)) {
                    viewHolder.bannerBlock.setVisibility(View.GONE);
                } else {
                    HKTVImageUtils.loadImage(url, viewHolder.bannerIv, 0, 0, true);

                    viewHolder.bannerIv.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(final View v) {
                            if (mListener != null) {
                                if (mBestDeals != null && !TextUtils.isEmpty(mBestDeals.clickThroughUrl)) {
                                    // -1 marks the tap as coming from the banner rather than a
                                    // list row. Nothing is sent if the banner has no
                                    // clickThroughUrl.
                                    mListener.onClick(mBestDeals.clickThroughUrl, -1);
                                }
                            }
                        }
                    });

                    viewHolder.bannerBlock.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.bannerBlock.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while filling the row is printed, and the partly filled view is still
            // returned.
            e.printStackTrace();
        }

        return view;
    }

    private static class ViewHolder {

        public View layout;
        public View info;
        public HKTVTextView name;
        public View bannerBlock;
        public View productInfo;

        public PriceTextView firstPrice;

        public PriceTextView secondPrice;

        public PriceTextView upLabel;

        public HKTVTextView vipTag;

        public AspectRatioWidthImageView image;
        public SimpleDraweeView bannerIv;
    }

    @Override public Object getItem(final int position) {
        // Positions at or past the list's end give null instead of throwing.
        if (mData == null || mData.size() <= position) {
            return null;
        } else {
            return mData.get(position);
        }
    }

    @Override public long getItemId(final int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    public void setBestDeals(final ImageComponent bestDeals) {
        // Takes effect the next time row 0 is bound.
        mBestDeals = bestDeals;
    }

    public void setData(final List<SaleLandingComponent> data) {
        mData = data;
    }

    public void setExpectedCount(final int expectedCount) {
        mExpectedCount = expectedCount;
    }

    public void setListener(final Listener listener) {
        mListener = listener;
    }
}
