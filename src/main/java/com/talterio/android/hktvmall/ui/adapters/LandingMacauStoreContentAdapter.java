/*
 * Shows store promotion slots as RecyclerView cells, each with a title, a shop-now headline and
 * either one image or a grid of up to four. setPromoSlots copies the given list into the adapter's
 * own list and refreshes the whole view, and binding reads from that copy by position. A slot with
 * an empty url and a non-empty image list shows the grid; any other slot shows its url as one
 * image. Cell clicks go to the RecyclerOnItemClickListener with the adapter position.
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

public class LandingMacauStoreContentAdapter extends RecyclerView.Adapter<LandingMacauStoreContentAdapter.ViewHolder> {
    /**
     * Owned by the adapter and never reassigned. setPromoSlots replaces its contents, so later
     * changes to the caller's list do not show here.
     */
    private final List<StoreContent.PromotionSlot> mPromoSlots = new ArrayList<>();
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.rlStoreContent)
        protected void shopNow(View view) {
            if(LandingMacauStoreContentAdapter.this.mListener != null) {
                // The position is passed as is and can be RecyclerView.NO_POSITION (-1) while the
                // item is being removed or laid out again.
                LandingMacauStoreContentAdapter.this.mListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    public LandingMacauStoreContentAdapter() {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // viewType is the layout id returned by getItemViewType.
        View itemView = inflater.inflate(viewType, viewGroup, false); //do not attach to parent
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder itemViewHolder, int position) {
        StoreContent.PromotionSlot item = getItem(position);

        // Text is set even when empty. An empty headline or name is made INVISIBLE at the end,
        // which keeps its space in the layout.
        itemViewHolder.shopNowTv.setText(item.headline);
        itemViewHolder.titleTv.setText(item.name);
        boolean nameIsNullOrEmpty = StringUtils.isNullOrEmpty(item.headline);
        boolean titleIsNullOrEmpty = StringUtils.isNullOrEmpty(item.name);
        boolean isShowGrid = StringUtils.isNullOrEmpty(item.url) && item.images != null && !item.images.isEmpty();

        // A slot with no url uses its image list in the grid. If the url is empty and images are
        // also empty, the single image is loaded from an empty link and shown by the
        // visibility step below.
        if (isShowGrid) {
            // Walks the four grid views from the last index down, hiding each index at or past the
            // image count. With 2 images, views 3 and 2 become invisible and views 1 and 0 load
            // images 1 and 0. Images past the fourth are not shown.
            for (int i = itemViewHolder.multiIv.length - 1; i >= 0; i--) {
                if (item.images.size() <= i) {
                    itemViewHolder.multiIv[i].setVisibility(View.INVISIBLE);
                } else {
                    itemViewHolder.multiIv[i].setVisibility(View.VISIBLE);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.images.get(i).url),
                            itemViewHolder.multiIv[i], Integer.MIN_VALUE, R.drawable.ic_noimage,
                            true);
                }
            }
        } else {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.url),
                    itemViewHolder.singleIv, Integer.MIN_VALUE, R.drawable.ic_noimage,
                    true);
        }

        // The grid shows only for an empty url with images; otherwise the single image shows.
        itemViewHolder.multiGv.setVisibility(isShowGrid ? View.VISIBLE : View.GONE);
        itemViewHolder.singleIv.setVisibility(isShowGrid ? View.GONE : View.VISIBLE);

        itemViewHolder.titleTv.setVisibility(titleIsNullOrEmpty ? View.INVISIBLE : View.VISIBLE);
        // nameIsNullOrEmpty holds the headline check, so it drives shopNowTv, while the name check
        // drives titleTv.
        itemViewHolder.shopNowTv.setVisibility(nameIsNullOrEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    public StoreContent.PromotionSlot getItem(int position) {
        // Reads the adapter's own list directly, so a position outside 0 to size minus one throws
        // IndexOutOfBoundsException.
        return mPromoSlots.get(position);
    }

    @Override
    public int getItemCount() {
        return mPromoSlots.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All cells share one layout, and its id is also the view type.
        return R.layout.element_macau_landing_store_content_cell;
    }

    public void setListener(RecyclerOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setPromoSlots(List<StoreContent.PromotionSlot> promoSlots) {
        // A null list clears all slots; notifyDataSetChanged then rebinds every visible cell.
        mPromoSlots.clear();
        if (promoSlots != null) {
            mPromoSlots.addAll(promoSlots);
        }
        notifyDataSetChanged();
    }
}
