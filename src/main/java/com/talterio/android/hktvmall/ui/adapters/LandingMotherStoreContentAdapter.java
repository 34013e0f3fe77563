/*
 * Binds promotion slots into cells that show either one image from the slot's url or a four-image
 * grid from its images list, plus optional title and shop-now text. setPromoSlots copies the given
 * list and refreshes the view, and clicks are forwarded by adapter position to a
 * RecyclerOnItemClickListener. getItemViewType returns a layout id that onCreateViewHolder
 * inflates as the cell.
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
 *  Adapter for store content grid view.
 */
public class LandingMotherStoreContentAdapter extends RecyclerView.Adapter<LandingMotherStoreContentAdapter.ViewHolder> {

    /**
     * The adapter's own copy, never null, replaced in full by setPromoSlots.
     */
    private List<StoreContent.PromotionSlot> mPromoSlots = new ArrayList<>();

    // Listener
    private RecyclerOnItemClickListener mListener;

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivSingle)
        ImageView singleIv;

        @BindView(R.id.gvMulti)
        View multiGv;

        @BindViews({R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4})
        ImageView[] multiIv;

        @BindView(R.id.tvTitle)
        HKTVTextView titleTv;

        @BindView(R.id.tvShopNow)
        HKTVTextView shopNowTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlStoreContent)
        protected void shopNow(View view){
            if(mListener != null){
                // Passes the clicked container view with the adapter position, which is -1 when
                // the holder has no bound position.
                mListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreContent.PromotionSlot item = getItem(position);

        holder.shopNowTv.setText(item.headline);
        holder.titleTv.setText(item.name);

        boolean shouldHideShopNow = StringUtils.isNullOrEmpty(item.headline);
        boolean shouldHideEditorial = StringUtils.isNullOrEmpty(item.name);
        // isSingle is true only when url is empty and images has at least one entry; that case
        // shows the grid, and every other case shows the url image. For example, an empty url with
        // two images gives the grid, while a set url gives the single image even when images are
        // present.
        boolean isSingle = StringUtils.isNullOrEmpty(item.url) && item.images != null && !item.images.isEmpty();

        // Whenever the grid is not used, the url image loads into singleIv, with ic_noimage as its
        // fallback drawable.
        if(!isSingle || item.images == null || item.images.isEmpty()){
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.url), holder.singleIv,
                    Integer.MIN_VALUE, R.drawable.ic_noimage, true);

        }else {
            //Pick from the bottom first, missing item should be leave as INVISIBLE instead of GONE
            for (int i=holder.multiIv.length-1; i>=0; i--) {

                // With two images, for example, indexes 3 and 2 become invisible and indexes 1 and
                // 0 load images[1] and images[0].
                if (item.images.size() <= i){
                    //If image not exist, hide it
                    holder.multiIv[i].setVisibility(View.INVISIBLE);

                }else{
                    holder.multiIv[i].setVisibility(View.VISIBLE);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.images.get(i).url), holder.multiIv[i],
                            Integer.MIN_VALUE, R.drawable.ic_noimage, true);
                }
            }
        }

        // Exactly one of the grid and the single image ends up visible, matching the branch taken
        // above.
        holder.multiGv.setVisibility(isSingle ? View.VISIBLE : View.GONE);
        holder.singleIv.setVisibility(!isSingle ? View.VISIBLE : View.GONE);
        // Empty text hides the title or the shop-now label as INVISIBLE, so it keeps its space in
        // the layout.
        holder.titleTv.setVisibility(shouldHideEditorial ? View.INVISIBLE : View.VISIBLE);
        holder.shopNowTv.setVisibility(shouldHideShopNow ? View.INVISIBLE : View.VISIBLE);
    }

    public StoreContent.PromotionSlot getItem(int position) {
        // No bounds check; List.get throws for positions outside 0 to size minus 1.
        return mPromoSlots.get(position);
    }

    @Override
    public int getItemCount() {
        return mPromoSlots.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_mother_landing_store_content_cell;
    }

    public void setPromoSlots(List<StoreContent.PromotionSlot> promoSlots) {
        // Clearing first means a null argument leaves the adapter empty; the entries are copied,
        // so later changes to the caller's list are not seen until it is set again.
        mPromoSlots.clear();
        if (promoSlots != null) {
            mPromoSlots.addAll(promoSlots);
        }
        notifyDataSetChanged();
    }

    public void setListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.mListener = recyclerOnItemClickListener;
    }
}
