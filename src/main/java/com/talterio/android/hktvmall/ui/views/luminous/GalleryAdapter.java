/*
 * Backs a list or grid of local media thumbnails, optionally preceded by a camera tile at position
 * 0. With isCameraEnable true, every adapter position is shifted by one against mData: getCount
 * adds one, getItem returns null at 0 and position p maps to mData[p - 1]. getView reuses row
 * views through a ViewHolder tag, loads each item's sdcardPath as a file URI and shows its
 * duration only when it is non-empty.
 */
package com.talterio.android.hktvmall.ui.views.luminous;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private ArrayList<CustomGallery> mData = new ArrayList<CustomGallery>();
    private LayoutInflater mInfalter;
    /**
     * Fixed at construction; the one-argument constructor leaves it true.
     */
    private boolean isCameraEnable = true;

    public GalleryAdapter(Context c) {
        mInfalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public GalleryAdapter(Context c, boolean isCameraEnable) {
        mInfalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isCameraEnable = isCameraEnable;
    }

    /**
     * Replaces the contents; a failure during the copy is logged and the adapter still refreshes,
     * so a null list leaves mData empty after the clear.
     */
    public void addAll(ArrayList<CustomGallery> files) {

        try {
            mData.clear();
            mData.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (isCameraEnable) {
            return mData.size() + 1;
        } else {
            return mData.size();
        }
    }

    @Override
    public CustomGallery getItem(int position) {
        // Example with the camera on and three items: positions run 0 to 3, position 0 gives null
        // and position 2 gives mData[1]; callers must handle the null.
        if (isCameraEnable) {
            if (position == 0) {
                return null;
            }
            return mData.get(position - 1);
        } else {
            return mData.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view without a holder tag is treated as new and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.element_luminous_galleryitem, null);
            holder.imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.imgQueue.setTag(position);
            if (isCameraEnable) {
                // The camera tile hides the duration, because a recycled row may still show one
                // from a media item.
                if (position == 0) {
                    holder.imgQueue.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    HKTVImageUtils.loadImage(R.drawable.ic_camera, holder.imgQueue);
                    holder.tvDuration.setVisibility(View.GONE);
                } else {
                    holder.imgQueue.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    HKTVImageUtils.loadImage("file://" + mData.get(position - 1).sdcardPath, holder.imgQueue);
                    // A null or empty duration hides the label, so a recycled row never keeps an
                    // earlier item's text visible.
                    if (mData.get(position - 1).duration != null && !mData.get(position - 1).duration.isEmpty()) {
                        holder.tvDuration.setText(mData.get(position - 1).duration);
                        holder.tvDuration.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvDuration.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.imgQueue.setScaleType(ImageView.ScaleType.CENTER_CROP);
                HKTVImageUtils.loadImage("file://" + mData.get(position).sdcardPath, holder.imgQueue);
                if (mData.get(position).duration != null && !mData.get(position).duration.isEmpty()) {
                    holder.tvDuration.setText(mData.get(position).duration);
                    holder.tvDuration.setVisibility(View.VISIBLE);
                } else {
                    holder.tvDuration.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure while binding is logged and the row is still returned, possibly showing
            // values from its previous use.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag so recycling skips the lookups.
     */
    private static class ViewHolder {
        ImageView imgQueue;
        TextView tvDuration;
    }
}
