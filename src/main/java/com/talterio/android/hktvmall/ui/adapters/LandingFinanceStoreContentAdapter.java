/*
 * Lists store-content promotion slots, showing each one's name and headline with either one image
 * or a grid of up to four images. setPromoSlots replaces the whole list and refreshes, and binding
 * chooses single or grid mode per row from the slot's url and image list. Clicks on a row reach
 * the RecyclerOnItemClickListener with the adapter position and the clicked view.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

/**
 * Adapter for finance landing store content
 */
public class LandingFinanceStoreContentAdapter extends RecyclerView.Adapter<LandingFinanceStoreContentAdapter.ViewHolder> {

    /**
     * Never null; setPromoSlots copies entries into this list instead of keeping the caller's
     * list.
     */
    private List<StoreContent.PromotionSlot> mPromoSlots;
    private RecyclerOnItemClickListener mListener;

    public LandingFinanceStoreContentAdapter() {
        mPromoSlots = new ArrayList<>();
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * A null argument empties the list; either way every row is refreshed.
     */
    public void setPromoSlots(List<StoreContent.PromotionSlot> promoSlots) {
        this.mPromoSlots.clear();
        if (promoSlots != null) {
            this.mPromoSlots.addAll(promoSlots);
        }
        notifyDataSetChanged();
    }

    public StoreContent.PromotionSlot getItem(int position) {
        // Has no bounds check, so an out-of-range position throws IndexOutOfBoundsException.
        return mPromoSlots.get(position);
    }

    /*******************************
     * RecyclerView implement function
     *******************************/

    @Override
    public int getItemViewType(int position) {
        // The layout id is the view type and is inflated directly in onCreateViewHolder.
        return R.layout.element_finance_landing_store_content_cell;
    }

    @Override
    public int getItemCount() {
        return mPromoSlots.size();
    }

    @Override
    public LandingFinanceStoreContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        final View itemView = mInflater.inflate(viewType, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreContent.PromotionSlot item = getItem(position);
        holder.shopNowTv.setText(item.headline);
        holder.titleTv.setText(item.name);

        // An empty headline or name only hides its text view while keeping its space (INVISIBLE).
        boolean isHeadlineEmpty = StringUtils.isNullOrEmpty(item.headline);
        boolean isTitleEmpty = StringUtils.isNullOrEmpty(item.name);
        boolean isShowGrid = StringUtils.isNullOrEmpty(item.url) && item.images != null && !item.images.isEmpty();

        // The grid is used only when there is no single image URL and at least one grid image; a
        // missing URL with no images loads the empty URL into the single view.
        if (isShowGrid) {
            // With two images, indexes 3 and 2 are hidden and 1 and 0 are loaded; beyond four,
            // images are ignored.
            for (int i = holder.multiIv.length - 1; i >= 0; i--) {
                if (item.images.size() <= i) {
                    holder.multiIv[i].setVisibility(View.INVISIBLE);
                } else {
                    holder.multiIv[i].setVisibility(View.VISIBLE);
                    String imageUrl = OCCUtils.getImageLink(item.images.get(i).url);
                    HKTVImageUtils.loadImage(
                            imageUrl,
                            holder.multiIv[i],
                            Integer.MIN_VALUE,
                            R.drawable.ic_noimage,
                            true
                    );
                }
            }
        } else {
            String imageUrl = OCCUtils.getImageLink(item.url);
            HKTVImageUtils.loadImage(
                    imageUrl,
                    holder.singleIv,
                    Integer.MIN_VALUE,
                    R.drawable.ic_noimage,
                    true
            );
        }

        //visibility
        holder.multiGv.setVisibility(isShowGrid ? View.VISIBLE : View.GONE);
        // Visibility is set after both branches, so a recycled holder switching between single and
        // grid mode shows the correct container.
        holder.singleIv.setVisibility(isShowGrid ? View.GONE : View.VISIBLE);
        holder.titleTv.setVisibility(isTitleEmpty ? View.INVISIBLE : View.VISIBLE);
        holder.shopNowTv.setVisibility(isHeadlineEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivSingle) ImageView singleIv;
        @BindView(R.id.gvMulti) View multiGv;
        /**
         * Array order follows the ids, so ivImage1 is index 0.
         */
        @BindViews({R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4}) ImageView[] multiIv;

        @BindView(R.id.tvTitle) HKTVTextView titleTv;
        @BindView(R.id.tvShopNow) HKTVTextView shopNowTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlStoreContent)
        protected void shopNow(View view) {
            // The position may be -1 for a detached holder; it is passed on unchecked.
            if (mListener != null) {
                mListener.onItemClick(getAdapterPosition(), view);
            }
        }

    }
}
