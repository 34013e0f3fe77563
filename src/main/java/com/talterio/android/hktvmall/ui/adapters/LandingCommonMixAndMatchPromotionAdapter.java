/*
 * Shows at most 14 ThresholdPromotion cells, each with the promotion name and its product images,
 * and reports each promotion as a GA promotion view once. getView recycles cells through a
 * ViewHolder. When a promotion has exactly one product it shows a single image; otherwise it shows
 * two rows holding up to four image slots. Each ImageView's tag remembers the URL it last loaded,
 * so an unchanged image is not fetched again. After binding, getView wires the row tap to Listener
 * and calls pingPromoImpression. That method skips promotions already held in mGAPingedDataList,
 * and it names the creative from a static tab name that all instances share.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class LandingCommonMixAndMatchPromotionAdapter extends BaseAdapter {

    private List<ThresholdPromotion> mData;
    private Context mContext;
    private Listener mListener;
    /**
     * Receives the promotion-view pings; without it no impression is sent or recorded.
     */
    private RequestGaPingListener mRequestGaPingListener;

    /*
     * The data list used to determine whether a MixnMatch GA ping has been sent for a MixAndMatch element
     * This guards against sending multiple pings for the same element
     */
    private List<ThresholdPromotion> mGAPingedDataList = new ArrayList<>();

    /**
     * Static, so setTabName on any instance changes the creative name for every instance; it stays
     * empty until set.
     */
    private static String mTabName = "";

    public interface Listener {
        void onMinAndMatchClick(ThresholdPromotion data, int pos);
    }

    /**
     * imageRow1 and imageRow2 hold the four-slot grid, and imageSingle is used instead of them for
     * one-product promotions.
     */
    private static class ViewHolder {
        public View layout;
        public View imageRow1;
        public View imageRow2;
        public ImageView imageSingle;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public HKTVTextView title;
    }

    /**
     * The context must be an Activity, because getView casts it to inflate cells.
     */
    public LandingCommonMixAndMatchPromotionAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ThresholdPromotion> data) {
        mData = data;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener){
        mRequestGaPingListener = requestGaPingListener;
    }

    /**
     * With 20 promotions only the first 14 rows exist, so promotions 15 to 20 are never bound and
     * never pinged.
     */
    @Override
    public int getCount() {
        /* limit the max number of promotions items up to 14 */
        return mData == null ? 0 : Math.min(mData.size(), 14);
    }

    @Override
    public Object getItem(int pos) {
        // Indexes the full list without the 14-item cap applied by getCount.
        return mData == null ? null : mData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view without a tag gets a fresh cell instead of a failed cast.
        if (v == null || v.getTag() == null) {
            v = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.element_supermarket_landing_listview_mixandmatchpromotion_listview_cell,
                    parent, false);

            viewHolder = new ViewHolder();
            viewHolder.layout = v.findViewById(R.id.llLayout);
            viewHolder.imageRow1 = v.findViewById(R.id.llImageRow1);
            viewHolder.imageRow2 = v.findViewById(R.id.llImageRow2);
            viewHolder.imageSingle = (ImageView) v.findViewById(R.id.ivImageSingle);
            viewHolder.image1 = (ImageView) v.findViewById(R.id.ivImage1);
            viewHolder.image2 = (ImageView) v.findViewById(R.id.ivImage2);
            viewHolder.image3 = (ImageView) v.findViewById(R.id.ivImage3);
            viewHolder.image4 = (ImageView) v.findViewById(R.id.ivImage4);
            viewHolder.title = (HKTVTextView) v.findViewById(R.id.tvTitle);

            v.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // Failures while binding, such as a null list or null products, are printed, and the cell
        // is returned partly bound.
        try {
            final ThresholdPromotion data = mData.get(pos);

            // The name is wrapped in bold markup; a null name is formatted as the text "null".
            viewHolder.title.setText(String.format("<b>%s</b>", data.name));

            // Zero products also go to the grid branch, where all four slots end up invisible.
            if (data.products.size() == 1) {
                viewHolder.imageSingle.setVisibility(View.VISIBLE);
                viewHolder.imageRow1.setVisibility(View.GONE);
                viewHolder.imageRow2.setVisibility(View.GONE);

                String imageUrlToLoad = OCCUtils.getImageLink(data.products.get(0).image);

                // The tag stores the URL last loaded into this view, so rebinding the same
                // promotion after scrolling does not reload the image.
                if (viewHolder.imageSingle.getTag() == null ||
                        !imageUrlToLoad.equals(viewHolder.imageSingle.getTag())) {
                    viewHolder.imageSingle.setTag(imageUrlToLoad);
                    HKTVImageUtils.loadImage(imageUrlToLoad, viewHolder.imageSingle);
                }
            }
            else {
                viewHolder.imageSingle.setVisibility(View.GONE);
                viewHolder.imageRow1.setVisibility(View.VISIBLE);
                viewHolder.imageRow2.setVisibility(View.VISIBLE);

                ImageView[] imageViews = new ImageView[]{
                        viewHolder.image1,
                        viewHolder.image2,
                        viewHolder.image3,
                        viewHolder.image4
                };

                // Every slot is hidden first because a recycled cell may still show more products:
                // if it last held 4 and now holds 2, slots 3 and 4 stay invisible.
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[i].setVisibility(View.INVISIBLE);
                }

                // Stops at four slots, so with 6 products only the first 4 images appear.
                for (int i = 0; i < data.products.size() && i < imageViews.length; i++) {
                    String imageUrlToLoad = OCCUtils.getImageLink(data.products.get(i).image);

                    if (imageViews[i].getTag() == null ||
                            !imageUrlToLoad.equals(imageViews[i].getTag())) {
                        imageViews[i].setTag(imageUrlToLoad);
                        HKTVImageUtils.loadImage(imageUrlToLoad, imageViews[i]);
                    }

                    imageViews[i].setVisibility(View.VISIBLE);
                }
            }

            // Replaced on every bind so a recycled row reports its current promotion and position.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(mListener != null){
                        mListener.onMinAndMatchClick(data, pos);
                    }
                }
            });

            // Runs on every bind; the check inside pingPromoImpression keeps each promotion to one
            // ping.
            pingPromoImpression(data, pos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Sends one VIEW ping per promotion, matched with contains and therefore by the promotion's
     * equals. The list is never cleared, not even by setData, so an equal promotion from refreshed
     * data is not pinged again. The position sent is the one at first display.
     */
    private void pingPromoImpression(ThresholdPromotion data, int pos) {
        if( mRequestGaPingListener != null && data != null && mGAPingedDataList != null
            && !mGAPingedDataList.contains(data)){

            mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, getMixNMatchCreativeName())
                    .addPromotion(getPromoImpressionId(data), getPromoImpressionName(data), String.valueOf(pos)));

            mGAPingedDataList.add(data);
        }
    }

    /* GA ECommerce Promotions Property Getters */

    public static String getPromoImpressionId(ThresholdPromotion promotion){
        // Falls back to "NA" through StringUtils.getFirstNonEmptyString when the code is not
        // usable.
        return StringUtils.getFirstNonEmptyString(promotion.code, "NA");
    }

    public static String getPromoImpressionName(ThresholdPromotion promotion){
        return StringUtils.getFirstNonEmptyString(promotion.name, "NA");
    }

    public static String getMixNMatchCreativeName(){
        // Prefixes the shared tab name with "mixnmatch_box", joined by "_".
        return StringUtils.join("_", "mixnmatch_box", mTabName);
    }

    public static void setTabName(String tabName){
        mTabName = tabName;
    }
}
