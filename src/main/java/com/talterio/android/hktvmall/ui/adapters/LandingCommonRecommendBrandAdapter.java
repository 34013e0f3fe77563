/*
 * Shows recommended-brand cells, each with the brand image, an ad tag when the item carries a
 * non-empty mMabsRefId, and a divider on all rows except the last. getView inflates a cell once
 * and caches its views in a ViewHolder tag. On every call it rebinds the image, the ad tag and the
 * divider. Taps on the image pass the item's clickThroughUrl and position to OnItemClickListener.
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

public class LandingCommonRecommendBrandAdapter extends LandingBrandAdapter {

    /**
     * Read by getCount, getItem and getView here; replaced as given by setData.
     */
    private List<ImageComponent> mData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the click-through URL of the tapped brand and its position.
     */
    public interface OnItemClickListener {
        void onBrandClick(String url, int pos);
    }

    private static class ViewHolder {
        public ImageView image;
        public View divider;
        public ImageView adTag;
    }

    public void setData(List<ImageComponent> data) {
        mData = data;
    }

    /**
     * The context must be an Activity, because getView casts it to inflate cells.
     */
    public LandingCommonRecommendBrandAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ImageComponent getItem(int pos) {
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
                    R.layout.element_supermarket_landing_famousbrand_listview_cell,
                    parent, false);

            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView)v.findViewById(R.id.ivImage);
            viewHolder.divider = v.findViewById(R.id.vDivider);
            viewHolder.adTag = (ImageView)v.findViewById(R.id.ivAdTag);

            // Set only for fresh cells; the divider is set again below on every bind for recycled
            // cells.
            if (pos == getCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            }
            else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            v.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // A null list or item throws here, is printed, and leaves the cell as it was.
        try {
            final ImageComponent data = mData.get(pos);

            String imageUrlToLoad = OCCUtils.getImageLink(data.url);
            // Captured at bind time, so a tap reports the URL of the item bound to this row then.
            final String deepLinkToLoad = data.clickThroughUrl;
            HKTVImageUtils.loadImage(imageUrlToLoad, viewHolder.image, Integer.MIN_VALUE, R.drawable.ic_noimage, true);

            // Only the image responds to taps, not the whole cell.
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onBrandClick(deepLinkToLoad, pos);
                    }
                }
            });

            // Both null and empty mMabsRefId hide the ad tag, so a recycled cell does not keep a
            // previous item's tag.
            if(!StringUtils.isNullOrEmpty(data.mMabsRefId)) {
                viewHolder.adTag.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.adTag.setVisibility(View.GONE);
            }

            // True only for the last row, which then drops its divider: with four brands, position
            // 3 gets GONE and positions 0 to 2 get VISIBLE.
            boolean showDivider = pos == mData.size() - 1 ;
            viewHolder.divider.setVisibility(showDivider ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
