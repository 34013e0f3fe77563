/*
 * Lists FeaturePromotion entries as image-and-title cells in a getView-style adapter. A cell shows
 * an ads marker when its promotion has a mabsRefId. setData stores the caller's list without
 * notifying anyone. getView inflates the cell through the Activity's layout inflater and caches
 * its child views in a ViewHolder kept as the view's tag. Clicks report the promotion, its name,
 * its click-through URL and the position to the Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.hotcategory.support.HotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class LandingAllPromotionAdapter extends HotCategoryAdapter {

    private Context mContext;

    private List<FeaturePromotion> mData;

    private Listener mListener;

    public interface Listener {
        void onPromotionClick(FeaturePromotion promotion, String name, String link, int index);
    }

    /**
     * The context must be an Activity, because getView casts it to one to get the layout inflater.
     */
    public LandingAllPromotionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // With no data set, the list is empty.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    @Override
    public FeaturePromotion getItem(int position) {
        if (mData == null) {
            return null;
        } else {
            return mData.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled view that has no ViewHolder tag is treated like a missing one, and a fresh
        // cell is inflated.
        if (convertView == null || convertView.getTag() == null) {

            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();

            convertView = vi.inflate(R.layout.element_landing_allpromotion_listview_cell, parent, false);

            holder = new ViewHolder();

            holder.layout = convertView.findViewById(R.id.llLayout);
            holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.title = (HKTVTextView) convertView.findViewById(R.id.tvTitle);
            holder.imageAds = (ImageView) convertView.findViewById(R.id.ivAds);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any failure while binding is printed, and the cell is returned as far as it got.
        try {
            final FeaturePromotion promotion = mData.get(position);

            String imageUrl = OCCUtils.getImageLink(promotion.getUrl());


            // The image URL is kept as the ImageView's tag, so a reused cell that already shows
            // the same URL skips reloading.
            if (holder.image.getTag() == null || !imageUrl.equals(holder.image.getTag())) {
                holder.image.setTag(imageUrl);
                HKTVImageUtils.loadImage(imageUrl, holder.image, 500);
            }

            // The ads marker is shown only when mabsRefId is neither null nor empty.
            if (!StringUtils.isNullOrEmpty(promotion.mabsRefId)) {
                holder.imageAds.setVisibility(View.VISIBLE);
            } else {
                holder.imageAds.setVisibility(View.GONE);
            }

            holder.title.setText(promotion.name);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setListener still takes effect for
                    // cells that are already bound.
                    if (mListener != null) {
                        mListener.onPromotionClick(promotion, promotion.name, promotion.clickThroughUrl, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    private static class ViewHolder {
        public View layout;
        public ImageView image;
        public HKTVTextView title;
        public ImageView imageAds;
    }

    /**
     * Stores the list by reference. The caller must notify the adapter for the list to redraw.
     */
    public void setData(List<FeaturePromotion> data) {
        mData = data;
    }
}
