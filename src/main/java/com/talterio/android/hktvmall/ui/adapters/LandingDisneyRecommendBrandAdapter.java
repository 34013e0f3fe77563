/*
 * Shows recommended brand images for a landing page in the same row layout as the famous brand
 * list. Each row loads its image, shows an ad tag when the entry has a non-empty mMabsRefId and
 * hides the divider on the last row. A tap on the image sends the click-through URL and the
 * position to the registered listener. The data and the listener come in through setters and are
 * read again on each bind.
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

public class LandingDisneyRecommendBrandAdapter extends LandingBrandAdapter {

    private Context mContext;
    private List<ImageComponent> mData;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onBrandClick(String brandUrl, int index);
    }

    public LandingDisneyRecommendBrandAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ImageComponent getItem(int position) {
        // When the list exists, List.get throws for a position out of range instead of returning
        // null.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when none can be reused; the context must be an Activity or the
        // cast fails.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_disney_landing_famousbrand_listview_cell, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.divider = convertView.findViewById(R.id.vDivider);
            holder.adTag = (ImageView) convertView.findViewById(R.id.ivAdTag);

            // This first divider choice is set again inside the try block, which also covers
            // reused rows.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Any binding failure, including a null list, is printed, and the row is returned
        // unchanged.
        try {
            final ImageComponent data = mData.get(position);
            String imageUrl = OCCUtils.getImageLink(data.url);
            final String clickThroughUrl = data.clickThroughUrl;
            HKTVImageUtils.loadImage(imageUrl, holder.image, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
            // The listener is set again on each bind, so a reused row reports this position and
            // URL; taps are ignored while no listener is set.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onBrandClick(clickThroughUrl, position);
                    }
                }
            });

            if (!StringUtils.isNullOrEmpty(data.mMabsRefId)) {
                holder.adTag.setVisibility(View.VISIBLE);
            } else {
                holder.adTag.setVisibility(View.GONE);
            }

            // With three items, positions 0 and 1 show the divider and position 2 hides it.
            boolean b = position == mData.size() - 1;
            holder.divider.setVisibility(b ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The list is only stored, so the caller must refresh the view after changing it.
     */
    public void setData(List<ImageComponent> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private static class ViewHolder {
        public ImageView image;
        public ImageView adTag;
        public View divider;
    }
}
