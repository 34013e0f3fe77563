/*
 * Shows the promotion slots of a StoreContent as RecyclerView rows, each showing one image or a
 * grid of up to four images, with title and headline text. setPromoSlots replaces the held list
 * and refreshes the whole list. getItemViewType returns a layout id, and onCreateViewHolder
 * inflates that id directly as the row. A click on a row's store-content container goes through
 * the ViewHolder to the listener from setListener, together with the row's adapter position.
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

public class LandingBeautyStoreContentAdapter extends RecyclerView.Adapter<LandingBeautyStoreContentAdapter.ViewHolder> {
    /**
     * Filled only by copying in setPromoSlots, so later changes to the caller's list don't show
     * until it is set again.
     */
    private List<StoreContent.PromotionSlot> mPromoSlots;

    private RecyclerOnItemClickListener mListener;

    public LandingBeautyStoreContentAdapter() {
        this.mPromoSlots = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout resource id from getItemViewType, so it goes straight to inflate;
        // false leaves attaching the row to RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, int position) {
        StoreContent.PromotionSlot promoSlot = getItem(position);
        vh.shopNowTv.setText(promoSlot.headline);
        vh.titleTv.setText(promoSlot.name);
        // The headline is shown in shopNowTv and the name in titleTv; a null or empty value later
        // makes its view INVISIBLE, so the view keeps its space.
        boolean hasSubTitle = !StringUtils.isNullOrEmpty(promoSlot.headline);
        boolean hasTitle = !StringUtils.isNullOrEmpty(promoSlot.name);
        // A slot without its own url but with images is treated as a multi-image slot built from its images list.
        boolean isMulti = StringUtils.isNullOrEmpty(promoSlot.url) && promoSlot.images != null && !promoSlot.images.isEmpty();
        // Example: a slot with an empty url and two images is multi, while a slot with a url is
        // single whatever its images; single slots load url into singleIv.
        if(!isMulti || promoSlot.images == null || promoSlot.images.isEmpty()) {
            // single image
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(promoSlot.url), vh.singleIv,
                    Integer.MIN_VALUE, R.drawable.ic_noimage, true);
        } else {
            // Each of the four cells is either loaded or made INVISIBLE on every bind, so a
            // recycled holder keeps no image from an earlier slot. For example, two images hide
            // cells 3 and 2 and load cells 1 and 0, and images beyond the fourth are never shown.
            for(int i = vh.multiIv.length - 1; i >= 0; i--) {
                if(promoSlot.images.size() > i) { // if there is image, then show the image
                    vh.multiIv[i].setVisibility(View.VISIBLE);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(promoSlot.images.get(i).url), vh.multiIv[i],
                            Integer.MIN_VALUE, R.drawable.ic_noimage, true);
                } else { // otherwise, set INVISIBLE
                    vh.multiIv[i].setVisibility(View.INVISIBLE);
                }
            }
        }

        // Both visibilities are set on every bind, so a recycled holder switches cleanly between
        // the single and the multi layout.
        vh.multiGv.setVisibility(isMulti ? View.VISIBLE : View.GONE);
        vh.singleIv.setVisibility(!isMulti ? View.VISIBLE : View.GONE);
        vh.titleTv.setVisibility(hasTitle ? View.VISIBLE : View.INVISIBLE);
        vh.shopNowTv.setVisibility(hasSubTitle ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the held list.
     */
    public StoreContent.PromotionSlot getItem(int position) {
        return this.mPromoSlots.get(position);
    }

    @Override
    public int getItemCount() {
        return this.mPromoSlots.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, and returning its id lets onCreateViewHolder inflate it
        // without any mapping.
        return R.layout.element_beauty_landing_store_content_cell;
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setPromoSlots(List<StoreContent.PromotionSlot> promoSlots) {
        this.mPromoSlots.clear();
        // A null list leaves the adapter empty rather than failing.
        if (promoSlots != null) {
            this.mPromoSlots.addAll(promoSlots);
        }
        // Rebinds every visible row, because no finer change information is kept.
        notifyDataSetChanged();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gvMulti)  View multiGv;            // gvMulti
        @BindView(R.id.ivSingle)  ImageView singleIv;      // ivSingle
        @BindViews({R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4}) ImageView[] multiIv;     // ivImage1, ivImage2, ivImage3, ivImage4
        @BindView(R.id.tvTitle)  HKTVTextView titleTv;     // tvTitle
        @BindView(R.id.tvShopNow)  HKTVTextView shopNowTv;   // tvShopNow

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlStoreContent)
        protected void shopNow(View view) {
            // The listener is read at click time, so one set after binding still receives clicks;
            // the position can be RecyclerView.NO_POSITION while the row is being removed.
            if (mListener != null) {
                mListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }
}
