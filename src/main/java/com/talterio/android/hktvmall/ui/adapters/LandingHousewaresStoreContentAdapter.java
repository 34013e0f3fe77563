/*
 * Shows store-content promotion slots. Each cell holds a headline, a name, and either one image
 * taken from the slot url or a grid of up to four images. setPromoSlots copies the given slots
 * into the adapter's own list and refreshes it. onBindViewHolder chooses grid or single image and
 * sets every visibility on each bind, so recycled holders carry nothing over. A tap on a cell
 * reaches RecyclerOnItemClickListener with the position and the tapped view.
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

public class LandingHousewaresStoreContentAdapter extends RecyclerView.Adapter {

    private RecyclerOnItemClickListener mListener;
    /**
     * The adapter owns this list, and it is never null; setPromoSlots replaces its contents.
     */
    private List<StoreContent.PromotionSlot> mPromoSlots = new ArrayList<>();



    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvShopNow)
        HKTVTextView shopNowTv;
        @BindView(R.id.tvTitle)
        HKTVTextView titleTv;
        @BindView(R.id.ivSingle)
        ImageView singleIv;
        @BindViews({R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4})
        ImageView multiIv[];
        @BindView(R.id.gvMulti)
        View multiGv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlStoreContent)
        protected void shopNow(View view) {
            if (mListener != null) {
                // The listener gets getAdapterPosition unchanged, which can be
                // RecyclerView.NO_POSITION while the holder is being removed.
                mListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreContent.PromotionSlot promoSlot = getItem(position);

        // The headline goes on shopNowTv and the name on titleTv.
        holder.shopNowTv.setText(promoSlot.headline);
        holder.titleTv.setText(promoSlot.name);

        // isNoTitle follows the headline and isNoSingleImage follows the name. They only set text
        // visibility below, where INVISIBLE keeps each text's space.
        boolean isNoTitle = StringUtils.isNullOrEmpty(promoSlot.headline);
        boolean isNoSingleImage = StringUtils.isNullOrEmpty(promoSlot.name);
        // A slot with no url but with images is shown as a grid; otherwise the single image shows.
        boolean isMultiImage = StringUtils.isNullOrEmpty(promoSlot.url) && promoSlot.images != null && !promoSlot.images.isEmpty();

        // A slot with no url and no images falls through and shows the single image loaded from
        // the empty url.
        if (isMultiImage && promoSlot.images != null && !promoSlot.images.isEmpty()) {
            // Slots at or past the image count are hidden. For example, with two images multiIv[3]
            // and multiIv[2] become invisible and multiIv[0] and multiIv[1] load; the loop running
            // backwards does not change that result.
            for (int i = holder.multiIv.length - 1; i >= 0; i--) {
                if (promoSlot.images.size() <= i) {
                    holder.multiIv[i].setVisibility(View.INVISIBLE);
                } else {
                    // a recycled holder may have hidden this slot before
                    holder.multiIv[i].setVisibility(View.VISIBLE);
                    HKTVImageUtils.loadImage(
                            OCCUtils.getImageLink(promoSlot.images.get(i).url),
                            holder.multiIv[i],
                            Integer.MIN_VALUE,
                            R.drawable.ic_noimage,
                            true
                    );
                }
            }

        } else {
            HKTVImageUtils.loadImage(
                    OCCUtils.getImageLink(promoSlot.url),
                    holder.singleIv,
                    Integer.MIN_VALUE,
                    R.drawable.ic_noimage,
                    true
            );
        }

        // Only one of the grid and the single image is visible, and both are set on each bind.
        holder.multiGv.setVisibility(isMultiImage ? View.VISIBLE : View.GONE);
        holder.singleIv.setVisibility(!isMultiImage ? View.VISIBLE : View.GONE);
        holder.titleTv.setVisibility(isNoSingleImage ? View.INVISIBLE : View.VISIBLE);
        holder.shopNowTv.setVisibility(isNoTitle ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    public StoreContent.PromotionSlot getItem(int position) {
        // There is no bounds check, so an index outside the list throws IndexOutOfBoundsException.
        return mPromoSlots.get(position);
    }

    @Override
    public int getItemCount() {
        return mPromoSlots.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id serves as the only view type and is inflated by onCreateViewHolder.
        return R.layout.element_housewares_landing_store_content_cell;
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        mListener = listener;
    }

    public void setPromoSlots(List<StoreContent.PromotionSlot> promoSlots) {
        // The slots are copied, so later changes to the caller's list are not seen, and null
        // leaves the adapter empty.
        mPromoSlots.clear();
        if (promoSlots != null) {
            mPromoSlots.addAll(promoSlots);
        }
        notifyDataSetChanged();
    }
}
