/*
 * Fills list rows with recommended brand images through the getView protocol of
 * LandingBrandAdapter. Each row shows the brand image, an ad tag when the item has a non-empty
 * mMabsRefId, and a divider that is hidden on the last row. Tapping the image reports the item's
 * clickThroughUrl and position to the OnItemClickListener. Rows reuse convertView together with
 * its tagged ViewHolder.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class GadgetsLandingRecommendBrandAdapter extends LandingBrandAdapter {

    /**
     * Must be an Activity, because getView casts it to inflate rows, and any other Context throws
     * ClassCastException there.
     */
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    private List<ImageComponent> mData;

    public GadgetsLandingRecommendBrandAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ImageComponent getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an id follows the row slot rather than the brand when
        // the data changes.
        return i;
    }

    /**
     * Caches the three child views of a row so that a reused row skips findViewById.
     */
    private static class ViewHolder {

        public ImageView adTag;

        public ImageView image;
        public View divider;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A convertView with no tag cannot supply a ViewHolder, so a fresh row is inflated
        // instead.
        if (convertView == null || convertView.getTag() == null) {

            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_gadgets_landing_recommend_brand_listview_cell, parent, false);
            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.divider = convertView.findViewById(R.id.vDivider);
            holder.adTag = (ImageView) convertView.findViewById(R.id.ivAdTag);

            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while filling the row, for example from a null mData, is printed, and the
        // row is returned with whatever content it already had.
        try {
            ImageComponent recommendBrand = mData.get(position);

            String url = OCCUtils.getImageLink(recommendBrand.url);
            String brandLink = recommendBrand.clickThroughUrl;

            HKTVImageUtils.loadImage(url, holder.image, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
            // A new listener is set on every bind so that the click carries this position's link
            // instead of the link from the row's previous position.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after the rows were built
                    // still receives taps.
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onBrandClick(brandLink, position);
                    }
                }
            });

            // Shows the ad tag only for items with a non-empty mMabsRefId and hides it otherwise,
            // so a reused row never keeps a stale tag.
            if(!StringUtils.isNullOrEmpty(recommendBrand.mMabsRefId)){
                holder.adTag.setVisibility(View.VISIBLE);
            }else{
                holder.adTag.setVisibility(View.GONE);
            }

            // Recomputed on every bind because a reused row can move between the last and a
            // non-last position.
            boolean isLastItem = (position == mData.size() - 1);
            holder.divider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setData(List<ImageComponent> data) {

        // Stores the list reference without notifying; the list view updates only after the caller
        // triggers a refresh.
        mData = data;
    }

    public interface OnItemClickListener {

        void onBrandClick(String brandLink, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        mOnItemClickListener = onItemClickListener;
    }
}
