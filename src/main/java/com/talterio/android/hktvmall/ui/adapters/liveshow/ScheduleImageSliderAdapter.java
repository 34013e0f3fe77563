/*
 * Feeds an image slider of schedule items. Each cell loads the item's image and reports the item's
 * click-through URL when tapped. The list and the listener are fixed at construction, and a null
 * list is treated as empty. onBindViewHolder hands each item and the listener to
 * ViewHolder.bindData, which does all the per-item work.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.dto.liveshow.SchedulePageDto;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleImageSliderAdapter extends RecyclerView.Adapter<ScheduleImageSliderAdapter.ViewHolder> {
    private final List<SchedulePageDto.ScheduleDataItem> imagesList;

    private final OnSchedulePageItemClickListener mOnSchedulePageItemClickListener;

    /**
     * Keeps the given list itself, not a copy, so the caller's later changes appear once the
     * caller notifies the adapter.
     */
    public ScheduleImageSliderAdapter(List<SchedulePageDto.ScheduleDataItem> imagesList, OnSchedulePageItemClickListener onSchedulePageItemClickListener) {
        this.imagesList = imagesList != null ? imagesList : new ArrayList<>();
        this.mOnSchedulePageItemClickListener = onSchedulePageItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_schedule_image_slider_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleImageSliderAdapter.ViewHolder holder, int position) {
        holder.bindData(imagesList.get(position), mOnSchedulePageItemClickListener);
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }

    /**
     * Looks up the image view once at creation, and bindData reuses it on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSliderImage;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivSliderImage = itemView.findViewById(R.id.ivSlideImage);
        }

        void bindData(final SchedulePageDto.ScheduleDataItem imageItem, final OnSchedulePageItemClickListener onSchedulePageItemClickListener) {
            // A null item returns before touching the image or the click listener, so the cell
            // keeps the previous item's image and click target.
            if (imageItem == null) {
                return;
            }
            // With an image URL, the link goes through OCCUtils.getImageLink and ic_noimage is
            // passed to the loader. Without a URL, ic_noimage is set directly.
            if (!StringUtils.isNullOrEmpty(imageItem.getImageUrl())) {
                HKTVImageUtils.loadImage(
                        OCCUtils.getImageLink(imageItem.getImageUrl()),
                        ivSliderImage,
                        Integer.MIN_VALUE,
                        R.drawable.ic_noimage,
                        true
                );
            } else {
                ivSliderImage.setImageDrawable(itemView.getContext().getDrawable(R.drawable.ic_noimage));
            }

            // The listener is replaced on each bind so that a tap reports the current item. The
            // URL is read at tap time. A null or empty URL, or a null listener, makes the tap do
            // nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String clickThroughUrl = imageItem.getClickThroughUrl();
                    if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                        if (onSchedulePageItemClickListener != null) {
                            onSchedulePageItemClickListener.onScheduleItemClick(clickThroughUrl);
                        }
                    }
                }
            });
        }
    }
}
