/*
 * Backs a lazily loaded list of promotion banners. Each cell shows one ImageComponent's image and
 * its altText caption when there is one, and reports taps to a Listener with the clickThroughUrl
 * and position. The caller supplies rows with setData, the target total with setExpectedCount and
 * the tap handler with setListener. LazyAdapter then calls the overridden count and view hooks.
 * Nothing here calls notifyDataSetChanged, so refreshing after setData is up to the caller.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;

import java.util.List;

public class HomeFamilyPromotionLandingAdapter extends LazyAdapter {

    /**
     * Aspect ratio set on every banner image before its picture is loaded.
     */
    private static final float IMAGE_ASPECT_RATIO = 0.46296296F;
    private Listener mListener;
    private List<ImageComponent> mData;
    /**
     * Cast to Activity in getCurrentView to reach a layout inflater, so the context passed in must
     * be an Activity.
     */
    private Context mContext;
    /**
     * Total the list is expected to reach, returned by getExpectedCount; it is kept apart from how
     * many items are loaded now.
     */
    private int mExpectedCount;

    public HomeFamilyPromotionLandingAdapter(Context context){
        mContext = context;
    }


    public void setExpectedCount(int c){
        mExpectedCount = c;
    }

    @Override
    protected int getCurrentCount() {
        return mData == null? 0 : mData.size();
    }

    @Override
    protected boolean hasData() {
        return mData != null && mData.size() > 0;
    }

    @Override
    protected View getCurrentView(final int pos, View cell, ViewGroup parent) {
        // A recycled cell that has no ViewHolder tag is handled like a missing one and inflated
        // afresh, so the tag cast below never gets null.
        if(cell == null || cell.getTag() == null){
            cell = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_homefamily_promotion_landing_listview_cell, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.layout = cell.findViewById(R.id.llLayout);
            holder.image = cell.findViewById(R.id.ivImage);
            holder.info = cell.findViewById(R.id.llInfo);
            holder.name = cell.findViewById(R.id.tvName);
            cell.setTag(holder);
        }

        // Requires pos below mData.size(); with null data this throws before the try block is
        // reached.
        final ImageComponent component = mData.get(pos);
        ViewHolder holder = (ViewHolder)cell.getTag();
        // Any failure while filling the cell is printed, and the cell is returned anyway.
        try {
            holder.image.setAspectRatio(IMAGE_ASPECT_RATIO);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(component.url), holder.image);

            // With no alt text the whole info area is hidden rather than left blank, and both
            // branches reset a recycled cell.
            if(!StringUtils.isNullOrEmpty(component.altText)) {
                holder.info.setVisibility(View.VISIBLE);
                holder.name.setText(component.altText);
            } else {
                holder.info.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so the captured component and pos match the
            // current row; taps do nothing while no Listener is set.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onClick(component.clickThroughUrl, pos);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cell;
    }

    @Override
    protected int getExpectedCount() {
        return mExpectedCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when no data is set or position is past the end.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void setData(List<ImageComponent> data){
        mData = data;
    }


    public void setListener(Listener listener){
        mListener = listener;
    }
    public interface Listener{
        void onClick(String clickUrl, int position);
    }

    private static class ViewHolder {
        public View layout, info;
        public AspectRatioWidthImageView image;
        public HKTVTextView name;
    }
}
