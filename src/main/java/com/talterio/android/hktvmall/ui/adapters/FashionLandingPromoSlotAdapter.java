/*
 * Shows a list of FashionPromotionSlot entries in a RecyclerView. Each row has a title, an
 * optional shop-now label, and either one large image or a grid of up to four images.
 * setPromoSlots replaces the backing list and redraws. getItemViewType returns a layout resource
 * id, and onCreateViewHolder inflates that id directly. A tap on a row reaches the registered
 * listener with the row's adapter position.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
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
import com.talterio.android.hktvlib.bg.objects.occ.FashionPromotionSlot;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingPromoSlotAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list; setPromoSlots copies into it rather than keeping the caller's
     * list.
     */
    private List<FashionPromotionSlot> mPromoSlots = new ArrayList<>();
    /**
     * May be null; clicks are then ignored.
     */
    private RecyclerOnItemClickListener mListener;

    /**
     * Not static, so shopNow can read the adapter's mListener.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivSingle)
        ImageView singleIv;
        @BindView(R.id.gvMulti)
        View multiGv;
        @BindView(R.id.tvTitle)
        HKTVTextView titleTv;
        @BindView(R.id.btnShopNow)
        HKTVTextView shopNowBtn;
        @BindViews({R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4})
        ImageView[] multiIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.vItemCell)
        protected void shopNow(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
            // longer bound, so listeners can receive -1.
            if (mListener != null) {
                mListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    @Override
    public FashionLandingPromoSlotAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is the layout id that getItemViewType returned, so it is inflated as-is.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        return new FashionLandingPromoSlotAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Casts to this adapter's ViewHolder; onCreateViewHolder only ever creates that type.
        onBindViewHolder((FashionLandingPromoSlotAdapter.ViewHolder)holder, i);
    }

    public void onBindViewHolder(final FashionLandingPromoSlotAdapter.ViewHolder holder, int position) {
        FashionPromotionSlot slot = getItem(position);
        holder.titleTv.setText(slot.name);
        holder.shopNowBtn.setText(slot.altText);

        // Uses the single image whenever url is set, even if images exist. For example, url "a"
        // with three images gives the single view, while an empty url with three images gives the
        // grid.
        boolean isSingleIv = !StringUtils.isNullOrEmpty(slot.url) || slot.images == null || slot.images.isEmpty();
        if (!isSingleIv && slot.images != null && !slot.images.isEmpty()) {
            // Walks all four cells from the last one. With two images, cells 3 and 2 are hidden
            // and cells 1 and 0 load images 1 and 0.
            for (int i=holder.multiIv.length - 1; i>=0; i--) {
                if (slot.images.size() <= i) {
                    // Cells that get an image are set back to VISIBLE below, so one hidden on an
                    // earlier bind shows again after reuse.
                    holder.multiIv[i].setVisibility(View.INVISIBLE);
                } else {
                    holder.multiIv[i].setVisibility(View.VISIBLE);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(slot.images.get(i).url), holder.multiIv[i],
                            Integer.MIN_VALUE, R.drawable.ic_noimage, true);
                }
            }
        } else {
            // Also reached when url is empty and images is null or empty, so the single image is
            // loaded from an empty url and shown.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(slot.url), holder.singleIv,
                    Integer.MIN_VALUE, R.drawable.ic_noimage, true);
        }
        // Exactly one of the grid and the single image is visible, and both are set on every bind
        // so a recycled row drops its previous layout.
        holder.multiGv.setVisibility(isSingleIv ? View.GONE : View.VISIBLE);
        holder.singleIv.setVisibility(isSingleIv ? View.VISIBLE : View.GONE);
        // The shop-now label is hidden when altText is null or empty.
        holder.shopNowBtn.setVisibility(!TextUtils.isEmpty(slot.altText) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so each row reports the same view type.
        return R.layout.element_fashion_landing_promo_slot_cell;
    }

    public FashionPromotionSlot getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mPromoSlots.get(position);
    }

    @Override
    public int getItemCount() {
        return mPromoSlots.size();
    }

    /**
     * A null argument empties the list. Either way, notifyDataSetChanged redraws every row.
     */
    public void setPromoSlots(List<FashionPromotionSlot> promoSlots) {
        mPromoSlots.clear();
        if (promoSlots != null) {
            mPromoSlots.addAll(promoSlots);
        }
        notifyDataSetChanged();
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        this.mListener = listener;
    }
}
