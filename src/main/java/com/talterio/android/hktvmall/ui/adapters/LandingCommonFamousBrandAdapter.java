/*
 * Shows a strip of brand images, one row per ImageComponent in a list that the caller supplies.
 * Each bind loads the image, shows an ad tag when the component has a MABS reference id, and hides
 * the divider on the last row. A tap passes the component's click-through URL and position to an
 * OnItemClickListener. setData only swaps the list reference, so callers refresh the view
 * themselves.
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

/**
 * The context must be an Activity, because rows are inflated through its LayoutInflater.
 */
public class LandingCommonFamousBrandAdapter extends LandingBrandAdapter {
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    /**
     * When this is null, getCount reports 0 rows.
     */
    private List<ImageComponent> mData;

    public LandingCommonFamousBrandAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ImageComponent> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ImageComponent getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        public View divider;
        public ImageView image;
        public ImageView adTag;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder = null;

        // This first computation only shapes a freshly inflated row; the divider is set again
        // after binding, so recycled rows are corrected too.
        boolean showDivider = position == getCount() - 1; // when it is the last one

        // Any tagged convertView is reused, since this adapter produces only one row layout.
        if(convertView != null && convertView.getTag() != null) {
            v = convertView;
            holder = (ViewHolder)convertView.getTag();
        }
        else {
            v = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_supermarket_landing_famousbrand_listview_cell, parent, false);
            holder = new ViewHolder();

            holder.image = (ImageView)v.findViewById(R.id.ivImage);
            holder.divider = v.findViewById(R.id.vDivider);
            holder.adTag = (ImageView)v.findViewById(R.id.ivAdTag);

            if(showDivider) {
                holder.divider.setVisibility(View.GONE);
            }
            else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            v.setTag(holder);
        }

        try {
            // A null list or a bad index throws here; the catch prints it and the row keeps its
            // inflated or recycled content.
            ImageComponent p = mData.get(position);
            final String url = OCCUtils.getImageLink(p.url);
            final String hotPickQuery = p.clickThroughUrl;

            // A broken or missing image link shows ic_noimage.
            HKTVImageUtils.loadImage(url, holder.image, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null) {
                        // The URL and position are captured per bind, so a recycled row reports
                        // its current item and not an earlier one.
                        mOnItemClickListener.onBrandClick(hotPickQuery, position);
                    }
                }
            });

            if (!StringUtils.isNullOrEmpty(p.mMabsRefId)) {
                holder.adTag.setVisibility(View.VISIBLE);
            } else{
                holder.adTag.setVisibility(View.GONE);
            }

            // The divider is hidden only on the last row. With 4 items, position 3 hides it and
            // positions 0 to 2 show it.
            showDivider = position == mData.size() -1; // when it is the last one
            if(showDivider) {
                holder.divider.setVisibility(View.GONE);
            }
            else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    public static interface OnItemClickListener {
        void onBrandClick(String hotPickQuery, int position);
    }
}
