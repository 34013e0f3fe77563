/*
 * Shows the promotion slots of one daily store entry in a RecyclerView, one cell per slot.
 * setPromoSlots copies the slots into an internal list, keeps the entry for its foreground colour
 * and refreshes. onBindViewHolder then chooses between one image and a grid of up to four, hides
 * an empty title or headline, and tints the background block and headline. A tap on a cell's store
 * content area reaches the RecyclerOnItemClickListener with that cell's adapter position.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.graphics.Color;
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
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class LandingCommonStoreOfTheDayContentAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is never null; setPromoSlots clears and refills it.
     */
    private List<StoreContent.PromotionSlot> mPromoSlots;
    private DailyStoreContent mData;

    private RecyclerOnItemClickListener mListener;
    /**
     * Used for the block and headline when the entry's foreground colour cannot be parsed.
     */
    private final String DEFAULT_COLOR = "#BF0000";


    public LandingCommonStoreOfTheDayContentAdapter() {
        mPromoSlots = new ArrayList<StoreContent.PromotionSlot>();
    }

    public StoreContent.PromotionSlot getItem(int position){
        return mPromoSlots.get(position);
    }
    @Override
    public int getItemCount() {
        return mPromoSlots.size();
    }

    /**
     * Returns the layout resource id as the view type; onCreateViewHolder inflates it directly,
     * and every cell shares it.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.element_common_landing_store_of_the_day_content_cell;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivSingle)
        ImageView singleIv;
        @BindView(R.id.gvMulti)
        View multiGv;
        @BindViews({ R.id.ivImage1, R.id.ivImage2,  R.id.ivImage3,  R.id.ivImage4 })
        ImageView[] multiIv;
        @BindView(R.id.tvTitle)
        HKTVTextView titleTv;
        @BindView(R.id.tvShopNow)
        HKTVTextView shopNowTv;

        @BindView(R.id.blueBlock)
        View backgroundBlockView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlStoreContent)
        protected void shopNow(View v) {
            // The position is read at tap time, so it follows items inserted or removed after
            // binding.
            if (mListener != null) {
                mListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this base signature. The cast holds because onCreateViewHolder
        // creates only this ViewHolder.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        StoreContent.PromotionSlot promoSlot = getItem(position);
        viewHolder.shopNowTv.setText(promoSlot.headline);
        viewHolder.titleTv.setText(promoSlot.name);

        boolean isEmpHeadline = StringUtils.isNullOrEmpty(promoSlot.headline);
        boolean isEmpName = StringUtils.isNullOrEmpty(promoSlot.name);
        // The grid needs an empty url and at least one image; a non-empty url always selects the
        // single image.
        boolean isShowGrid = StringUtils.isNullOrEmpty(promoSlot.url) && promoSlot.images != null && !promoSlot.images.isEmpty();
        //image
        if (isShowGrid) {
            // Walks the four grid cells. With 2 images, cells 3 and 4 become INVISIBLE but keep
            // their space, and cells 1 and 2 load; images past the fourth are not shown.
            for (int i = viewHolder.multiIv.length-1; i >= 0 ; i--){
                if (promoSlot.images.size() <= i) {
                    viewHolder.multiIv[i].setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.multiIv[i].setVisibility(View.VISIBLE);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(promoSlot.images.get(i).url), viewHolder.multiIv[i],Integer.MIN_VALUE, R.drawable.ic_noimage, true);
                }
            }
        } else {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(promoSlot.url), viewHolder.singleIv,Integer.MIN_VALUE, R.drawable.ic_noimage, true);
        }
        // The grid is shown for a slot with no url but with images; otherwise the single image is
        // shown.
        viewHolder.multiGv.setVisibility(isShowGrid ? View.VISIBLE : View.GONE);
        viewHolder.singleIv.setVisibility(isShowGrid ? View.GONE : View.VISIBLE);

        // INVISIBLE rather than GONE keeps the layout the same whether or not the text is present.
        viewHolder.titleTv.setVisibility(isEmpName ? View.INVISIBLE : View.VISIBLE);
        viewHolder.shopNowTv.setVisibility(isEmpHeadline ? View.INVISIBLE : View.VISIBLE);

        if (mData != null) {
            try {
                if (!TextUtils.isEmpty(mData.getFgColor())) {
                    // The colour is stored without '#', so "BF0000" is parsed as "#BF0000". The
                    // same colour tints both the block and the headline.
                    String hexColorStr = String.format("#%s", mData.getFgColor());
                    viewHolder.backgroundBlockView.setBackgroundColor(Color.parseColor(hexColorStr));
                    viewHolder.shopNowTv.setTextColor(Color.parseColor(hexColorStr));
                }
            } catch (IllegalArgumentException iae) {
                String hexColorStr = DEFAULT_COLOR;
                viewHolder.backgroundBlockView.setBackgroundColor(Color.parseColor(hexColorStr));
                viewHolder.shopNowTv.setTextColor(Color.parseColor(hexColorStr));
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        // layoutId is the view type from getItemViewType.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void setListener(RecyclerOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * A null entry empties the list but leaves the previous mData in place; an entry without slots
     * also empties the list.
     */
    public void setPromoSlots(DailyStoreContent dailyStoreContent) {
        this.mPromoSlots.clear();
        if (dailyStoreContent != null) {
            this.mData = dailyStoreContent;
            if(dailyStoreContent.promotionSlots != null) {
                mPromoSlots.addAll(dailyStoreContent.promotionSlots);
            }
        }
        notifyDataSetChanged();
    }
}
