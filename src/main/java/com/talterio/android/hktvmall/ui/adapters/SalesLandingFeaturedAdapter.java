/*
 * Shows a list of PiBanner entries, each as a title with an image loaded from the banner's image
 * URL. getItemViewType returns a layout resource id, and onCreateViewHolder inflates that id
 * directly. A click maps the holder's position back to a banner through getItem, then reports the
 * banner and its position to OnItemClickListener. setFeaturedBannerList only stores the list
 * reference and does not notify the adapter, so the rows change only when the caller triggers a
 * refresh.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.pi.PiBanner;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class SalesLandingFeaturedAdapter extends RecyclerView.Adapter<SalesLandingFeaturedAdapter.ViewHolder> {

    /**
     * The list is held by reference and may be null. In that case getItemCount returns 0 and
     * getItem returns null.
     */
    private List<PiBanner> mFeaturedBannerList;
    protected OnItemClickListener mOnItemClickListener;

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        protected HKTVTextView tvTitle;

        @BindView(R.id.iv_image)
        protected SimpleDraweeView thumbIv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.item_view)
        protected void itemClicked(View view) {
            int position = this.getAdapterPosition();
            // If the holder has no position (NO_POSITION), getItem returns null, and the click is
            // not reported.
            PiBanner poiBanner = getItem(position);

            if (mOnItemClickListener != null && poiBanner != null) {
                mOnItemClickListener.onItemClicked(poiBanner, position);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PiBanner piBanner = getItem(position);
        if (piBanner != null) {
            viewHolder.tvTitle.setText(piBanner.getName());
            final String imageUrl = OCCUtils.getImageLink(piBanner.imageUrl);
            // The view's tag remembers the last URL loaded into it. When a recycled holder is
            // bound to the same URL again, the reload is skipped; a different URL or an empty tag
            // starts a new load.
            if (viewHolder.thumbIv.getTag() == null || !imageUrl.equals(viewHolder.thumbIv.getTag())) {
                viewHolder.thumbIv.setTag(imageUrl);
                HKTVImageUtils.loadImage(imageUrl, viewHolder.thumbIv, Integer.MIN_VALUE, R.drawable.ic_noimage, false);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // viewType is already a layout resource id, so no mapping from type to layout is needed
        // here.
        final View view = layoutInflater.inflate(viewType, viewGroup, false);
        return new ViewHolder(view);
    }

    public PiBanner getItem(int position) {
        // Returns null when there is no list or the position is outside it. Callers check for
        // null instead of catching an exception.
        if (mFeaturedBannerList != null && position >= 0 && position < mFeaturedBannerList.size()) {
            return mFeaturedBannerList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mFeaturedBannerList == null ? 0 : mFeaturedBannerList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same layout, so all rows share one view type.
        return R.layout.item_sales_featured_banner;
    }

    public void setFeaturedBannerList(List<PiBanner> featuredBannerList) {
        // No notify call is made here. The caller must refresh the adapter before the new list is
        // shown.
        this.mFeaturedBannerList = featuredBannerList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(PiBanner piBanner, int position);
    }
}
