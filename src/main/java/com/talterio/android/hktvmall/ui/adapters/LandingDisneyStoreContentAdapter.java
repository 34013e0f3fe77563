/*
 * Shows a list of Disney store promotion slots in a RecyclerView. setPromoSlots replaces the data
 * and triggers a full rebind. Each bind picks either one large image or a grid of up to four
 * images for the slot, and sets the title and headline. getItemViewType returns a layout resource
 * id, which onCreateViewHolder inflates directly. Taps on a cell reach the listener with the
 * cell's adapter position.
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
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class LandingDisneyStoreContentAdapter extends RecyclerView.Adapter<LandingDisneyStoreContentAdapter.ViewHolder> {
    /**
     * The adapter owns this list and it is never null. Callers' lists are copied in, so changing a
     * caller's list later has no effect until setPromoSlots runs again.
     */
    private List<StoreContent.PromotionSlot> mPromoSlots = new ArrayList<>();

    private RecyclerOnItemClickListener mListener;

    public StoreContent.PromotionSlot getItem(int i) {
        return mPromoSlots.get(i);
    }

    @Override
    public int getItemCount() {
        return mPromoSlots.size();
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setPromoSlots(List<StoreContent.PromotionSlot> promoSlots) {
        // A null argument leaves the adapter empty instead of failing.
        mPromoSlots.clear();

        if (promoSlots != null) {
            mPromoSlots.addAll(promoSlots);
        }

        // Nothing is diffed, so every visible cell is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreContent.PromotionSlot promoSlot = getItem(position);

        holder.shopNowTv.setText(promoSlot.headline);
        holder.titleTv.setText(promoSlot.name);

        final boolean isHeadlineEmpty = StringUtils.isNullOrEmpty(promoSlot.headline);
        final boolean isNameEmpty = StringUtils.isNullOrEmpty(promoSlot.name);
        // The grid is shown only when the slot has no url and at least one image. For example, an
        // empty url with 2 images gives the grid. A url of "x" with images gives a single image
        // loaded from the url.
        final boolean isShowGrid = StringUtils.isNullOrEmpty(promoSlot.url) && promoSlot.images != null && !promoSlot.images.isEmpty();

        List<ImageComponent> images = promoSlot.images;
        if (isShowGrid) {
            // Each of the four slots is handled on every bind. With 2 images, slots 3 and 2 become
            // INVISIBLE, keeping their grid space, and slots 1 and 0 load images 1 and 0. Any
            // images past the fourth are not shown.
            for (int i = holder.multiIv.length - 1; i >= 0; i--) {
                if (promoSlot.images.size() <= i) {
                    holder.multiIv[i].setVisibility(View.INVISIBLE);
                } else {
                    holder.multiIv[i].setVisibility(View.VISIBLE);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(promoSlot.images.get(i).url),
                            holder.multiIv[i], Integer.MIN_VALUE, R.drawable.ic_noimage, true);
                }
            }
        } else {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(promoSlot.url),
                    holder.singleIv, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
        }

        // Visibility is reset on every bind because holders are recycled and would otherwise keep
        // the previous slot's layout.
        holder.multiGv.setVisibility(isShowGrid ? View.VISIBLE : View.GONE);
        holder.singleIv.setVisibility(isShowGrid ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the text's space, so cells stay the same height whether
        // or not text is present.
        holder.titleTv.setVisibility(isNameEmpty ? View.INVISIBLE : View.VISIBLE);
        holder.shopNowTv.setVisibility(isHeadlineEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout resource id
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position currently maps to the same cell layout.
        switch (position) {
            default://Modify this if implement layout for different cells
                return R.layout.element_disney_landing_store_content_cell;
        }
    }

    /**
     * The holder is non-static so shopNow can read the adapter's mListener.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gvMulti)
        View multiGv;
        @BindView(R.id.ivSingle)
        ImageView singleIv;
        @BindView(R.id.tvTitle)
        HKTVTextView titleTv;
        @BindView(R.id.tvShopNow)
        HKTVTextView shopNowTv;
        @BindViews({R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4})
        ImageView[] multiIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlStoreContent)
        protected void shopNow(View v) {
            if (mListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a removal is
                // pending, and that value is passed on unchanged.
                mListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }
}
