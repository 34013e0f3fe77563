/*
 * Shows store-content promotion slots as RecyclerView cells with a title, a headline line, and
 * either one large image or a grid of up to four images. setPromoSlots copies the slots in and
 * refreshes the list. onBindViewHolder picks the image mode from whether the slot's url is empty,
 * then fills the images and sets what is visible. Taps on the container go through
 * ViewHolder.shopNow to the listener from setListener, with the adapter position.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class LandingElectricalStoreContentAdapter extends RecyclerView.Adapter<LandingElectricalStoreContentAdapter.ViewHolder> {

    /**
     * May be null. Taps are ignored until a listener is set.
     */
    private RecyclerOnItemClickListener mListener;

    /**
     * The adapter's own copy of the slots. It starts empty and is never null.
     */
    private List<StoreContent.PromotionSlot> mPromoSlots = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // A single layout for every position, and its resource id is used as the view type to
        // inflate.
        return R.layout.element_electrical_landing_store_content_cell;
    }

    @NonNull
    @Override
    public LandingElectricalStoreContentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LandingElectricalStoreContentAdapter.ViewHolder holder, int position) {
        // Relies on position being in range, since getItem does no bounds check.
        StoreContent.PromotionSlot data = getItem(position);

        holder.shopNowTv.setText(data.headline);
        holder.titleTv.setText(data.name);

        boolean isShowShopNow = !StringUtils.isNullOrEmpty(data.headline);
        boolean isShowTitle = !StringUtils.isNullOrEmpty(data.name);
        // Grid mode depends on the url alone. When the url is empty and the slot has no images,
        // the else branch hides all four grid images, yet the grid container is still made visible
        // below.
        boolean isShowCategoryImage = StringUtils.isNullOrEmpty(data.url);
        if(isShowCategoryImage && data.images != null && !data.images.isEmpty()){
            // Walks from the last view down. With 3 images, ivImage4 is made INVISIBLE and
            // ivImage1 to ivImage3 load images 0 to 2. Images after the fourth are never shown.
            for(int i=holder.multiIv.length-1;i>=0;i--) {
                if(data.images.size() <= i) {
                    holder.multiIv[i].setVisibility(View.INVISIBLE);
                }
                else {
                    holder.multiIv[i].setVisibility(View.VISIBLE);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.images.get(i).url), holder.multiIv[i], Integer.MIN_VALUE, R.drawable.ic_noimage, true);
                }
            }
        }
        else {
            // Grid images are hidden before the single image is loaded, so a recycled cell does
            // not keep an earlier slot's grid.
            for(ImageView iv : holder.multiIv) {
                iv.setVisibility(View.INVISIBLE);
            }
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.url), holder.singleIv, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
        }

        // Applied on every bind, so a recycled cell switches cleanly between single and grid mode.
        // Empty texts become INVISIBLE and keep their space in the layout.
        holder.multiGv.setVisibility(isShowCategoryImage ? View.VISIBLE : View.GONE);
        holder.singleIv.setVisibility(isShowCategoryImage ? View.GONE : View.VISIBLE);
        holder.titleTv.setVisibility(isShowTitle ? View.VISIBLE : View.INVISIBLE);
        holder.shopNowTv.setVisibility(isShowShopNow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mPromoSlots.size();
    }

    public StoreContent.PromotionSlot getItem(int position) {
        return mPromoSlots.get(position);
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies the caller's list, so later changes to it do not reach the adapter. A null argument
     * empties the list.
     */
    public void setPromoSlots(List<StoreContent.PromotionSlot> promoSlots) {
        mPromoSlots.clear();
        if(promoSlots != null) {
            mPromoSlots.addAll(promoSlots);
        }
        notifyDataSetChanged();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivSingle) ImageView singleIv;
        @BindView(R.id.gvMulti) View multiGv;
        @BindView(R.id.tvTitle) HKTVTextView titleTv;
        @BindView(R.id.tvShopNow) HKTVTextView shopNowTv;
        @BindViews({R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4}) ImageView[] multiIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlStoreContent)
        protected void shopNow(View rootView) {
            // The position may be NO_POSITION (-1) if the item was removed before the tap was
            // handled. It is passed to the listener as is.
            if(mListener != null) {
                mListener.onItemClick(getAdapterPosition(), rootView);
            }
        }
    }
}
