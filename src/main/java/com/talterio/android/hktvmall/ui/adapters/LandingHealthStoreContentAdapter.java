/*
 * Shows each promotion slot as a card with a title, a headline and either one image or a grid of
 * up to four images. The slot list is copied into the adapter, and setPromoSlots refreshes the
 * whole list. The view type is the layout id, which onCreateViewHolder inflates. Clicks on a card
 * go to the RecyclerOnItemClickListener with the adapter position and the clicked view.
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
 * Adapter for Health Landing Page 垂直排版分享 item
 */
public class LandingHealthStoreContentAdapter extends RecyclerView.Adapter<LandingHealthStoreContentAdapter.ViewHolder> {

    private RecyclerOnItemClickListener mListener;
    /**
     * Owned copy of the slots, never null. Changes to the caller's list later do not reach it.
     */
    private List<StoreContent.PromotionSlot> mPromoSlots = new ArrayList<>();

    // region [RecyclerView.Adapter]
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout resource id from getItemViewType.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No bounds check here; the position comes from the view and lies within getItemCount.
        StoreContent.PromotionSlot item = getItem(position);
        holder.shopNowTv.setText(item.headline);
        holder.titleTv.setText(item.name);

        boolean isHeadLineEmpty = StringUtils.isNullOrEmpty(item.headline);
        boolean isNameEmpty = StringUtils.isNullOrEmpty(item.name);
        // Example: empty url with 2 images gives the grid. A non-empty url, or no images, gives
        // the single image.
        boolean isShowGrid = StringUtils.isNullOrEmpty(item.url) && item.images != null && !item.images.isEmpty();

        if (!isShowGrid) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.url)
                    , holder.singleIv
                    , Integer.MIN_VALUE
                    , R.drawable.ic_noimage
                    , true);
        } else {
            // Runs from the last slot down. With 2 images, indexes 3 and 2 go invisible and
            // indexes 1 and 0 load images 1 and 0.
            for (int i = holder.multiIv.length - 1; i >= 0; --i) {
                // An invisible slot keeps its grid space, so a short image list leaves blank cells
                // rather than shifting.
                if (item.images.size() <= i) {
                    holder.multiIv[i].setVisibility(View.INVISIBLE);
                } else {
                    holder.multiIv[i].setVisibility(View.VISIBLE);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.images.get(i).url)
                            , holder.multiIv[i]
                            , Integer.MIN_VALUE
                            , R.drawable.ic_noimage
                            , true);
                }
            }
        }
        // The grid is shown only for an empty URL with images; otherwise the single image that was
        // loaded is shown.
        holder.multiGv.setVisibility(isShowGrid ? View.VISIBLE : View.GONE);
        holder.singleIv.setVisibility(isShowGrid ? View.GONE : View.VISIBLE);
        // An empty title or headline is made invisible, not gone, so the card keeps its height and
        // layout.
        holder.titleTv.setVisibility(isNameEmpty ? View.INVISIBLE : View.VISIBLE);
        holder.shopNowTv.setVisibility(isHeadLineEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mPromoSlots.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One layout for every slot, returned as the view type itself.
        return R.layout.element_health_landing_store_content_cell;
    }
    // endregion

    // region [Function]
    public void setPromoSlots(List<StoreContent.PromotionSlot> promotionSlots) {
        // Clearing before adding replaces the old slots. A null argument leaves the list empty.
        mPromoSlots.clear();
        if (promotionSlots != null) {
            mPromoSlots.addAll(promotionSlots);
        }
        // Redraws the whole list, since any slot may have changed.
        notifyDataSetChanged();
    }

    public StoreContent.PromotionSlot getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mPromoSlots.get(position);
    }
    // endregion

    // region [Setter]
    public void setListener(RecyclerOnItemClickListener listener) {
        mListener = listener;
    }
    // endregion

    // region [ViewHolder]
    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivSingle) ImageView singleIv;
        @BindView(R.id.gvMulti) View multiGv;
        @BindViews({R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4}) ImageView[] multiIv;
        @BindView(R.id.tvTitle) HKTVTextView titleTv;
        @BindView(R.id.tvShopNow) HKTVTextView shopNowTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlStoreContent)
        protected void shopNow(View view) {
            // Passes getAdapterPosition without a check, so the listener may receive -1 for a
            // holder no longer in the adapter.
            if (mListener != null) {
                mListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }
    // endregion
}
