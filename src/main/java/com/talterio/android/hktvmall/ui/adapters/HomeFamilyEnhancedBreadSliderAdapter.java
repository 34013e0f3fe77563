/*
 * Feeds a Gallery with image banners: setData gives it the list, getCount and getItem read it, and
 * getView inflates a cell once per reusable view. getView sizes the cell to the screen width less
 * a margin, fixes the image's aspect ratio, caches both views in a tag holder, and on each call
 * loads the banner's image link into the cached image view.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Home Family Enhanced Bread Slider Gallery
 */
public class HomeFamilyEnhancedBreadSliderAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setData replaces the list.
     */
    private List<ImageComponent> mData = new ArrayList<>();

    private static final float ASPECT_RATIO = 0.46349207F;
    private Context mContext;

    @Override
    public ImageComponent getItem(int i) {
        // An index at or past the end returns null instead of throwing.
        return (mData != null && mData.size() > i)  ? mData.get(i) : null;
    }

    public HomeFamilyEnhancedBreadSliderAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view with no holder tag is inflated again, because the code below relies on
        // that tag.
        if (convertView == null || convertView.getTag() == null) {
            // mContext must be an Activity, or this cast throws.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_homefamily_enhanced_bread_slider_cell, parent, false);
            // Example: a 1080 px screen at density 3 makes 68dp into 204 px, so cellWidth is 876
            // px.
            int cellWidth = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixels(mContext, 68.0F));

            ViewHolder olh = new ViewHolder();
            olh.layout = convertView.findViewById(R.id.rlLayout);
            olh.image = (AspectRatioWidthImageView) convertView.findViewById(R.id.imgSilde);
            olh.layout.setLayoutParams(new Gallery.LayoutParams(cellWidth, Gallery.LayoutParams.WRAP_CONTENT));
            olh.image.setAspectRatio(ASPECT_RATIO);
            convertView.setTag(olh);
        }

        // Reads the list directly, so position must be below the current size.
        ImageComponent banner = mData.get(position);

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(banner.url), viewHolder.image, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
        return convertView;
    }

    public void setData(List<ImageComponent> data){
        mData = data;
    }

    private static class ViewHolder {
        public AspectRatioWidthImageView image;

        public View layout;
    }
}
