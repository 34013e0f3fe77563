/*
 * Shows store-content promotion slots as RecyclerView cells, each with a title, a headline line,
 * and either one large image or a grid of up to four images. setPromoSlots copies the given slots
 * into the adapter's own list and refreshes it. onBindViewHolder reads one slot and decides the
 * image mode and which texts are visible. Taps on a cell's container go through ViewHolder.shopNow
 * to the listener from setListener, with the adapter position, so the listener can fetch the slot
 * with getItem.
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

public class LandingDealsStoreContentAdapter extends RecyclerView.Adapter<LandingDealsStoreContentAdapter.ViewHolder> {

    /**
     * May be null. Taps are ignored until a listener is set.
     */
    private RecyclerOnItemClickListener mListener;

    /**
     * The adapter's own copy of the slots. It is never null, so getItemCount returns 0 before any
     * data arrives.
     */
    private List<StoreContent.PromotionSlot> mPromoSlots = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same layout, and the layout resource id doubles as the view type
        // that onCreateViewHolder inflates.
        return R.layout.element_deals_landing_store_content_cell;
    }

    @NonNull
    @Override
    public LandingDealsStoreContentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LandingDealsStoreContentAdapter.ViewHolder holder, int position) {
        // Assumes position is in range, since getItem does no bounds check.
        StoreContent.PromotionSlot data = getItem(position);

        holder.shopNowTv.setText(data.headline);
        holder.titleTv.setText(data.name);

        boolean isShowShopNow = !StringUtils.isNullOrEmpty(data.headline);
        boolean isShowTitle = !StringUtils.isNullOrEmpty(data.name);
        // An empty slot url with images means the grid of the slot's own images is shown instead of
        // the single image.
        boolean isShowCategoryImage = StringUtils.isNullOrEmpty(data.url) && data.images != null && !data.images.isEmpty();
        if(isShowCategoryImage) {
            // Walks the four image views from the last down. With 2 images, ivImage4 and ivImage3
            // become INVISIBLE and keep their place in the grid, while ivImage1 and ivImage2 load
            // images 0 and 1. Images after the fourth are not shown.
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
            // Single mode loads the slot's own url as the image. The grid views keep whatever they
            // held, but the grid is made GONE below.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.url), holder.singleIv, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
        }

        // Visibility is set on every bind so that a recycled cell from the other mode is switched
        // over. Empty texts use INVISIBLE, so they keep their space in the layout.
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
     * Copies rather than keeps the caller's list, so later changes to that list do not reach the
     * adapter. A null argument just empties it.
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
            // getAdapterPosition can be NO_POSITION (-1) if the item was removed while the tap was
            // pending. That value is passed to the listener unchanged.
            if(mListener != null) {
                mListener.onItemClick(getAdapterPosition(), rootView);
            }
        }
    }
}
