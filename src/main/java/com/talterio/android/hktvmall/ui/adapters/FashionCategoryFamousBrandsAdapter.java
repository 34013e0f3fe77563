/*
 * Shows famous-brand cells, each with a brand image and its hover image, loaded from links built
 * by OCCUtils.getImageLink from the component's url and hoverUrl. Each image view's tag remembers
 * the link last requested for it, so a recycled view reloads an image only when its link differs.
 * A tap on the cell passes the component's click-through URL and the row position to the listener,
 * if one is set.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.HoverImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class FashionCategoryFamousBrandsAdapter extends BaseAdapter {
    public interface Listener {
        void onClick(String url, int moduleIndex);
    }

    private Context mContext;
    private List<HoverImageComponent> mData;

    private Listener mListener;

    public FashionCategoryFamousBrandsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int pos) {
        // Null data gives null, but a position past the end of a set list throws.
        return mData == null ? null : mData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    private static class ViewHolder {
        public View layout;
        public ImageView bigImage;
        public ImageView smallImage;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is handled like no view; the context must be an
        // Activity for the cast to succeed.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_fashioncategorylanding_famousbrands_listview_cell, parent, false);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.llLayout);
            holder.bigImage = (ImageView) convertView.findViewById(R.id.ivImageBig);
            holder.smallImage = (ImageView) convertView.findViewById(R.id.ivImageSmall);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        try {
            final HoverImageComponent imageComponent = mData.get(i);
            final String itemImageLink = OCCUtils.getImageLink(imageComponent.url);
            // Skips the load when this recycled view was already given the same link, avoiding a
            // reload of an unchanged image.
            if (holder.bigImage.getTag() == null || !itemImageLink.equals(holder.bigImage.getTag())) {
                holder.bigImage.setTag(itemImageLink);
                HKTVImageUtils.loadImage(itemImageLink, holder.bigImage);
            }
            final String itemHoverImageLink = OCCUtils.getImageLink(imageComponent.hoverUrl);
            // Same link check for the hover image, held in the small image view's own tag.
            if (holder.smallImage.getTag() == null || !itemHoverImageLink.equals(holder.smallImage.getTag())) {
                holder.smallImage.setTag(itemHoverImageLink);
                HKTVImageUtils.loadImage(itemHoverImageLink, holder.smallImage);
            }
            // Replaced on every bind, so a recycled cell reports its current position.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(imageComponent.clickThroughUrl, i);
                    }
                }
            });
        } catch (Exception e) {
            // Binding failures are printed, and the view is returned as far as it got.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next bind.
     */
    public void setData(List<HoverImageComponent> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
