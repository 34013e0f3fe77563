/*
 * Shows a list of brand images for a landing page. Each row loads the image from the component's
 * URL, marks advertised entries with a tag icon and shows a divider under every row except the
 * last. A tap on the image passes the component's click-through URL and the row position to the
 * registered listener. The data and the listener come in through setters and are read again on
 * each bind.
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

public class LandingDisneyCommonFamousBrandAdapter extends LandingBrandAdapter {

    private Context mContext;
    private List<ImageComponent> mData;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onBrandClick(String brandUrl, int index);
    }

    public LandingDisneyCommonFamousBrandAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ImageComponent getItem(int position) {
        // With data present, a position outside the list makes List.get throw
        // IndexOutOfBoundsException; it does not return null.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are inflated only when no reusable row with a holder exists; the context must be an
        // Activity for the inflater cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_disney_landing_famousbrand_listview_cell, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.divider = convertView.findViewById(R.id.vDivider);
            holder.adTag = (ImageView) convertView.findViewById(R.id.ivAdTag);

            // This divider choice only matters until the try block below sets it again; a reused
            // row gets its divider from that block.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Any failure while binding, such as mData being null, is printed, and the row is returned
        // as it was inflated or last bound.
        try {
            final ImageComponent data = mData.get(position);
            String imageUrl = OCCUtils.getImageLink(data.url);
            final String clickThroughUrl = data.clickThroughUrl;
            HKTVImageUtils.loadImage(imageUrl, holder.image, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
            // The listener is replaced on every bind, so a reused row always reports its current
            // position and URL; with no listener set, a tap does nothing.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onBrandClick(clickThroughUrl, position);
                    }
                }
            });

            // An entry counts as an advertisement when mMabsRefId is non-empty; null or "" hides
            // the tag.
            if (!StringUtils.isNullOrEmpty(data.mMabsRefId)) {
                holder.adTag.setVisibility(View.VISIBLE);
            } else {
                holder.adTag.setVisibility(View.GONE);
            }

            // With five items, only position 4 hides its divider.
            boolean b = position == mData.size()-1;
            holder.divider.setVisibility(b ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The list is only stored; the caller decides when the view refreshes.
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
