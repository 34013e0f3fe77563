/*
 * Shows up to twelve store logos in a grid page, loading each image from its URL and telling a
 * Listener when a logo appears or is tapped. onBindViewHolder fills a cell from the StoreLogoList
 * at its position; the image container becomes visible only after the image loads, and a
 * successful load with non-empty alt text reports an impression. A tap on the image goes through
 * the holder, which looks up the current item and reports its click-through URL. Data and listener
 * come from setters; with no data the grid has no cells.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.StoreLogoList;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class MyListStoreLogoCellAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MyListStoreLogoCellAdapter";

    /**
     * Caps getItemCount: a list of 20 logos shows only the first 12 cells.
     */
    private static final int MAX_BRAND_DISPLAY = 12;

    private List<StoreLogoList> mData;
    private Listener mListener;

    @Override
    public int getItemCount() {
        int size = mData == null ? 0 : mData.size();
        return Math.min(size, MAX_BRAND_DISPLAY);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this raw-typed override; it casts the holder and hands off to the
        // typed overload below.
        ViewHolder mHolder = (ViewHolder) holder;
        onBindViewHolder(mHolder, position);
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        StoreLogoList data = getData(position);
        if (data != null) {
            String imageUrl = data.getImageUrl();
            final String alt = data.getAlt();
            // With an empty URL nothing is loaded; the image is cleared and the container hidden.
            if (!TextUtils.isEmpty(imageUrl)) {
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl), holder.iconIv, new HKTVImageLoader.DraweeViewImageListener() {
                    @Override
                    public void onImageLoaded(String imageId, com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                        // Visibility is set to VISIBLE only here, so a recycled holder hidden by
                        // an earlier failure or empty URL stays hidden until this load succeeds.
                        holder.rvImageLayout.setVisibility(View.VISIBLE);

                        // The impression fires on each successful load, so rebinding the same cell
                        // reports the alt text again.
                        if (mListener != null && !StringUtils.isNullOrEmpty(alt)) {
                            mListener.onBrandImpression(alt);
                        }
                    }

                    @Override
                    public void onImageFailed(String imageId) {
                        holder.rvImageLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                holder.iconIv.setImageURI((String) null);
                holder.rvImageLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, and onCreateViewHolder inflates whatever id it
        // receives.
        return R.layout.element_mylist_store_brand_cell;
    }

    public StoreLogoList getData(int position) {
        // A null or empty list gives null; otherwise callers pass positions below getItemCount,
        // which never exceeds the list size.
        if (mData != null && mData.size() > 0) {
            return mData.get(position);
        }
        return null;
    }

    public void setData(List<StoreLogoList> data) {
        this.mData = data;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivStoreImage) protected SimpleDraweeView iconIv;
        @BindView(R.id.rvStoreImage) protected RelativeLayout rvImageLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ivStoreImage) protected void onBrandImageClick() {
            if (mListener != null) {
                int position = getAdapterPosition();
                // NO_POSITION means the holder is being removed or its data changed since the last
                // layout; no click is reported then.
                if (position == RecyclerView.NO_POSITION) return;
                StoreLogoList data = getData(position);
                if (data == null) return;
                // click redirect
                if (!StringUtils.isNullOrEmpty(data.getClickThroughUrl())) {
                    // The position is reported 1-based: a tap on the first logo sends 1.
                    mListener.onBrandItemClick(data.getClickThroughUrl(), position + 1);
                }
            }
        }
    }

    public interface Listener {
        void onBrandImpression(String alt);
        void onBrandItemClick(String clickThroughUrl, int position);
    }
}
