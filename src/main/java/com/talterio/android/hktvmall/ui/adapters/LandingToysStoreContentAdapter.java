/*
 * Lays out store promotion slots as RecyclerView cells. Each cell has a title, a headline shown in
 * the shop-now text, and either one image from the slot's url or a grid of up to four images.
 * setPromoSlots replaces the adapter's own list and redraws every cell. A tap on a cell reaches
 * the RecyclerOnItemClickListener with the cell's position and the tapped view.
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

public class LandingToysStoreContentAdapter extends RecyclerView.Adapter<LandingToysStoreContentAdapter.ViewHolder> {

  /**
   * The adapter's own copy of the slots, never null and changed only through setPromoSlots.
   */
  private List<StoreContent.PromotionSlot> mPromoSlots = new ArrayList<>();
  private RecyclerOnItemClickListener mListener;

  protected class ViewHolder extends RecyclerView.ViewHolder {

    @BindViews({R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4}) ImageView[] multiIv;

    @BindView(R.id.ivSingle) ImageView singleIv;
    @BindView(R.id.gvMulti) View multiGv;

    @BindView(R.id.tvTitle) HKTVTextView titleTv;
    @BindView(R.id.tvShopNow) HKTVTextView shopNowTv;

    public ViewHolder(View view) {
      super(view);

      ButterKnife.bind(this, view);
    }

    @OnClick(R.id.rlStoreContent)
    protected void shopNow(View view) {
      if (mListener != null) {
        // The position is passed as given, so it can be -1 when the holder has no current
        // position.
        mListener.onItemClick(getAdapterPosition(), view);
      }
    }

  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    StoreContent.PromotionSlot promoSlot = getItem(position);

    // Text is set even when empty, and the visibility lines at the end then hide the empty view.
    holder.shopNowTv.setText(promoSlot.headline);
    holder.titleTv.setText(promoSlot.name);

    boolean noHeadline = StringUtils.isNullOrEmpty(promoSlot.headline);
    boolean noName = StringUtils.isNullOrEmpty(promoSlot.name);
    // A non-empty url always wins, so a slot with both a url and images shows the single image.
    boolean isShowGrid = StringUtils.isNullOrEmpty(promoSlot.url) && promoSlot.images != null && !promoSlot.images.isEmpty();

    // A slot with neither a url nor any images shows the single image loaded from the empty url.
    if (isShowGrid) {
      // Walks the four grid views from last to first. With 2 images, views 3 and 2 become
      // INVISIBLE and views 1 and 0 load images 1 and 0. Images past the fourth are not shown.
      for (int i = holder.multiIv.length - 1; i >= 0; --i) {
        if (promoSlot.images.size() <= i) {
          holder.multiIv[i].setVisibility(View.INVISIBLE);
        } else {
          holder.multiIv[i].setVisibility(View.VISIBLE);
          HKTVImageUtils.loadImage(
              OCCUtils.getImageLink(promoSlot.images.get(i).url), holder.multiIv[i],
              Integer.MIN_VALUE, R.drawable.ic_noimage, true);
        }
      }
    } else {
      HKTVImageUtils.loadImage(
          OCCUtils.getImageLink(promoSlot.url), holder.singleIv,
          Integer.MIN_VALUE, R.drawable.ic_noimage, true);
    }

    // INVISIBLE keeps a missing title's or headline's space in the layout, while the image area
    // not in use is removed with GONE.
    holder.multiGv.setVisibility(isShowGrid ? View.VISIBLE : View.GONE);
    holder.singleIv.setVisibility(isShowGrid ? View.GONE : View.VISIBLE);
    holder.titleTv.setVisibility(noName ? View.INVISIBLE : View.VISIBLE);
    holder.shopNowTv.setVisibility(noHeadline ? View.INVISIBLE : View.VISIBLE);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
    return new ViewHolder(view);
  }

  //region Getters
  public StoreContent.PromotionSlot getItem(int position) {
    // The position must lie within 0 to size minus 1.
    return mPromoSlots.get(position);
  }

  @Override
  public int getItemCount() {
    return mPromoSlots.size();
  }

  @Override
  public int getItemViewType(int position) {
    return R.layout.element_toys_landing_store_content_cell;
  }
  //endregion

  //region Setters
  public void setListener(RecyclerOnItemClickListener listener) {
    mListener = listener;
  }

  public void setPromoSlots(List<StoreContent.PromotionSlot> promoSlots) {
    // Clearing first makes this a full replacement. A null argument leaves the list empty, and
    // copying means later changes to the caller's list don't reach the adapter.
    mPromoSlots.clear();
    if (promoSlots != null) {
      mPromoSlots.addAll(promoSlots);
    }
    // Rebinds every visible cell, since the whole list may have changed.
    notifyDataSetChanged();
  }
  //endregion
}
