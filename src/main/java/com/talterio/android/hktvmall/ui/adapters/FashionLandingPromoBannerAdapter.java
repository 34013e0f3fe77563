/*
 * Shows promo banners, each a NameImageComponent's name and image, as RecyclerView cells and
 * passes taps to a RecyclerOnItemClickListener with the tapped position. setPromoBanners copies
 * the banners into the adapter's own list and refreshes; each bind then sets the title and loads
 * the image from a link built from the item's url. Every position has the same view type, which
 * onCreateViewHolder inflates directly.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingPromoBannerAdapter extends RecyclerView.Adapter<FashionLandingPromoBannerAdapter.ViewHolder> {
    private List<NameImageComponent> mPromoBanners = new ArrayList<>();
    private RecyclerOnItemClickListener mListener;

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public NameImageComponent getItem(int position) {
        return mPromoBanners.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FashionLandingPromoBannerAdapter.ViewHolder holder, int position) {
        NameImageComponent item = getItem(position);
        holder.title.setText(item.name);
        // The image is requested on every bind, with no check for an unchanged link.
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.url), holder.image, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
    }

    @NonNull
    @Override
    public FashionLandingPromoBannerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // the view type is the layout resource id
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id lets onCreateViewHolder inflate straight from viewType; all
        // cells share this one type.
        return R.layout.element_fashion_landing_promo_banner_cell;
    }

    @Override
    public int getItemCount() {
        return mPromoBanners.size();
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Null clears the banners; the given list is copied, not kept.
     */
    public void setPromoBanners(List<NameImageComponent> promoBanners) {
        mPromoBanners.clear();
        if (promoBanners != null) {
            mPromoBanners.addAll(promoBanners);
        }
        notifyDataSetChanged();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView image;
        @BindView(R.id.tvTitle)
        HKTVTextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llItemCell)
        protected void clickItem(View view) {
            if (mListener != null) {
                // The position goes out as getAdapterPosition returns it, so the listener may
                // receive NO_POSITION (-1) while a layout is pending; no check is made here.
                mListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }
}
