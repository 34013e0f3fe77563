/*
 * Feeds a RecyclerView with at most 14 ThresholdPromotion cells, each showing the promotion name
 * wrapped in bold tags and either one large product image or a grid of up to four. setData
 * supplies the list, while setListener and setRequestGaPingListener supply the callbacks.
 * onBindViewHolder fills a cell through getItem, then reports a view impression through
 * pingPromoImpression, which remembers promotions it has already reported. A tap on a cell's
 * llLayout goes through the ViewHolder to Listener.onMinAndMatchClick with the promotion and its
 * position. The tab name is static, so every instance shares it when building impression creative
 * names.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class LandingFashionPackagePromotionAdapter extends RecyclerView.Adapter<LandingFashionPackagePromotionAdapter.ViewHolder> {

    private static final String TAG = "LandingFashionPackagePromotionAdapter";
    private List<ThresholdPromotion> mData;
    private RequestGaPingListener mRequestGaPingListener;
    private Listener mListener;

    /**
     * Static, so setTabName changes the creative name used by every instance of this adapter at
     * once.
     */
    private static String mTabName = "";
    /**
     * Holds promotions already reported, compared through contains and therefore through
     * ThresholdPromotion equality. Nothing here clears it, so replacing the data with setData
     * keeps this history.
     */
    private List<ThresholdPromotion> mGAPingedDataList = new ArrayList();

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ThresholdPromotion item;
        // Any exception while binding is logged instead of propagating, and the cell keeps
        // whatever it showed before.
        try {
            item = getItem(position);

            // getItem yields null for missing data or an out-of-range position; the cell is then
            // left as it was and no impression is sent.
            if (item == null) {
                return;
            }

            viewHolder.title.setText(String.format("<b>%s</b>", new Object[]{item.name}));

            // Exactly one product uses the large single image and hides both rows; zero products,
            // or two or more, use the four-slot rows instead.
            if (item.products.size() == 1) {

                viewHolder.imageSingle.setVisibility(View.VISIBLE);
                viewHolder.imageRow1.setVisibility(View.GONE);
                viewHolder.imageRow2.setVisibility(View.GONE);

                String imageLink = OCCUtils.getImageLink(item.products.get(0).image);
                // The URL is kept as the view's tag so a recycled view already showing this image
                // is not reloaded; only a missing or different tag triggers loadImage.
                if (viewHolder.imageSingle.getTag() == null || !imageLink.equals(viewHolder.imageSingle.getTag())) {
                    viewHolder.imageSingle.setTag(imageLink);
                    HKTVImageUtils.loadImage(imageLink, viewHolder.imageSingle);
                }

            } else {

                viewHolder.imageSingle.setVisibility(View.GONE);
                viewHolder.imageRow1.setVisibility(View.VISIBLE);
                viewHolder.imageRow2.setVisibility(View.VISIBLE);

                ImageView[] imgs = new ImageView[]{viewHolder.image1, viewHolder.image2, viewHolder.image3, viewHolder.image4};
                // All four slots are hidden first so a recycled cell that showed four products
                // does not keep stale images when the new item has fewer.
                for (int i = 0; i < imgs.length; i++) {
                    imgs[i].setVisibility(View.INVISIBLE);
                }

                String imageLink;
                // Fills at most four slots. For example, three products show image1 to image3 and
                // leave image4 invisible, six products show only the first four, and zero products
                // leave all four invisible.
                for (int i = 0; i < item.products.size() && i < 4; i++) {

                    imageLink = OCCUtils.getImageLink(item.products.get(i).image);

                    if (imgs[i].getTag() == null || !imageLink.equals(imgs[i].getTag())) {
                        imgs[i].setTag(imageLink);
                        HKTVImageUtils.loadImage(imageLink, imgs[i]);
                    }
                    imgs[i].setVisibility(View.VISIBLE);
                }
            }
            // Runs on every bind, including rebinds while scrolling; the duplicate check inside
            // keeps each promotion from being reported again.
            this.pingPromoImpression(item, position);
        } catch (Exception ex) {
            LogUtils.e(TAG, "error", ex);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    public static String getMixNMatchCreativeName() {
        return StringUtils.join("_", new String[]{"mixnmatch_box", mTabName});
    }

    /**
     * Uses the promotion code, or "NA" when the code is empty.
     */
    public static String getPromoImpressionId(ThresholdPromotion promo) {
        return StringUtils.getFirstNonEmptyString(promo.code, "NA");
    }

    public static String getPromoImpressionName(ThresholdPromotion promo) {
        return StringUtils.getFirstNonEmptyString(promo.name, "NA");
    }

    // Sends the promotion view event only once per promotion
    private void pingPromoImpression(ThresholdPromotion promo, int position) {

        // Does nothing when no ping listener is set. Because the promotion is then not recorded,
        // it can still be reported on a later bind once a listener is attached.
        if (this.mRequestGaPingListener != null && promo != null && this.mGAPingedDataList != null && !this.mGAPingedDataList.contains(promo)) {
            // The position is sent as text, e.g. "0" for the first cell.
            this.mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, getMixNMatchCreativeName())
                    .addPromotion(getPromoImpressionId(promo), getPromoImpressionName(promo), String.valueOf(position)));
            this.mGAPingedDataList.add(promo);
        }
    }

    public static void setTabName(String tabName) {
        mTabName = tabName;
    }

    public ThresholdPromotion getItem(int position) {
        // Returns null rather than throwing for a null list or a bad position, including the -1
        // that getAdapterPosition can return during a click.
        return (this.mData == null || position < 0 || position >= this.mData.size()) ? null : this.mData.get(position);
    }

    public int getItemCount() {
        // Caps the display at 14 cells; e.g. 20 promotions show only the first 14.
        return this.mData == null ? 0 : Math.min(this.mData.size(), 14);
    }

    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, which onCreateViewHolder inflates
        // directly, so every cell shares one type.
        return R.layout.element_fashion_landing_listview_mixandmatchpromotion_listview_cell;
    }

    /**
     * Stores the list by reference and calls no notify method.
     */
    public void setData(List<ThresholdPromotion> data) {
        this.mData = data;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        this.mRequestGaPingListener = requestGaPingListener;
    }

    public interface Listener {
        void onMinAndMatchClick(ThresholdPromotion thresholdPromotion, int i);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage1)
        protected ImageView image1;
        @BindView(R.id.ivImage2)
        protected ImageView image2;
        @BindView(R.id.ivImage3)
        protected ImageView image3;
        @BindView(R.id.ivImage4)
        protected ImageView image4;
        @BindView(R.id.llImageRow1)
        protected View imageRow1;
        @BindView(R.id.llImageRow2)
        protected View imageRow2;
        @BindView(R.id.ivImageSingle)
        protected ImageView imageSingle;
        @BindView(R.id.tvTitle)
        protected HKTVTextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llLayout)
        protected void itemClick() {
            // getAdapterPosition may be -1 while the item is being changed; getItem then returns
            // null and the tap is ignored.
            ThresholdPromotion item = LandingFashionPackagePromotionAdapter.this.getItem(getAdapterPosition());
            if (LandingFashionPackagePromotionAdapter.this.mListener != null && item != null) {
                LandingFashionPackagePromotionAdapter.this.mListener.onMinAndMatchClick(item, getAdapterPosition());
            }
        }
    }
}
