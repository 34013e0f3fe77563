/*
 * Shows live show banners as full-size images in a RecyclerView and forwards taps to one Callback,
 * passing the tapped item's position and banner. Each bound ImageView carries its position-banner
 * pair as a tag, and the adapter itself is the click listener for every item.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.liveshow.Banner;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pair;

public class LiveShowBannerAdapter extends RecyclerView.Adapter<LiveShowBannerAdapter.LiveShowBannerHolder> implements View.OnClickListener {

    public static class LiveShowBannerHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;

        public LiveShowBannerHolder(ImageView view) {
            super(view);
            mImageView = view;
        }
    }

    public interface Callback {

        void onClick(Pair<Integer, Banner> indexBanner);
    }

    private final ArrayList<Banner> mData = new ArrayList<>();
    private Callback mCallback;

    @Override
    public void onBindViewHolder(LiveShowBannerHolder holder, int position) {
        Banner data = mData.get(position);
        ImageView imageView = holder.mImageView;
        HKTVImageUtils.loadImage(imageView.getContext(), OCCUtils.getImageLink(data.getImageUrl()), holder.mImageView);
        // The position is fixed at bind time, so the pair stays accurate only until the list
        // changes and the item is rebound.
        imageView.setTag(Pair.create(position, data));
        imageView.setOnClickListener(this);
    }

    @Override
    public LiveShowBannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(layoutParams);
        return new LiveShowBannerHolder(imageView);
    }

    /**
     * Does not notify the RecyclerView; setData follows it with notifyDataSetChanged.
     */
    public void clearData() {
        mData.clear();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            try {
                // An exception from the cast or from the callback is printed and swallowed, so a
                // tap does not propagate it.
                mCallback.onClick((Pair<Integer, Banner>) v.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setData(List<Banner> data) {
        // Clearing comes first, so a null list makes addAll throw after the old data is already
        // gone.
        clearData();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
