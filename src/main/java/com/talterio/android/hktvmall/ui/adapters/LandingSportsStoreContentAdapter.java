/*
 * Shows store-content promotion slots in a sports landing RecyclerView. Each cell displays a
 * title, a shop-now headline, and either one image loaded from the slot's url or a grid of up to
 * four images when url is empty. setPromoSlots copies the caller's list into the adapter's own
 * list and refreshes every cell. Taps travel from the holder's shopNow to a
 * RecyclerOnItemClickListener, along with the adapter position and the tapped view.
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

public class LandingSportsStoreContentAdapter
    extends RecyclerView.Adapter<LandingSportsStoreContentAdapter.ViewHolder> {

  private RecyclerOnItemClickListener mListener;
  /**
   * The adapter's own copy, never null, so getItemCount returns 0 before any data is set.
   */
  private List<StoreContent.PromotionSlot> mPromoSlots = new ArrayList<>();

  public void onBindViewHolder(@NonNull LandingSportsStoreContentAdapter.ViewHolder holder,
      int position) {
    // getItem throws for positions outside the list, and data is used without a null check, so
    // every slot in the list must be non-null.
    final StoreContent.PromotionSlot data = getItem(position);

    // Text is set even when empty; the visibility checks below hide empty fields.
    holder.shopNowTv.setText(data.headline);
    holder.titleTv.setText(data.name);

    boolean shopNowEmpty = StringUtils.isNullOrEmpty(data.headline);
    boolean titleEmpty = StringUtils.isNullOrEmpty(data.name);
    // The grid is chosen only when url is null or empty and at least one grid image exists. If url
    // is empty and there are no images, the single view is used with the empty url.
    boolean isShowGrid = StringUtils.isNullOrEmpty(data.url) && data.images != null && !data.images.isEmpty();
    if (isShowGrid) {
      // Walks slots 3 down to 0. Slots past the image count become invisible but keep their space:
      // two images fill slots 0 and 1 and hide slots 2 and 3. Images beyond the fourth are
      // ignored.
      for (int i = holder.multiIv.length - 1; i >= 0; i--) {
        if (data.images.size() <= i) {
          holder.multiIv[i].setVisibility(View.INVISIBLE);
        } else {
          holder.multiIv[i].setVisibility(View.VISIBLE);
          HKTVImageUtils
              .loadImage(OCCUtils.getImageLink(data.images.get(i).url), holder.multiIv[i],
                  Integer.MIN_VALUE, R.drawable.ic_noimage, true);
        }
      }
    } else {
      HKTVImageUtils
          .loadImage(OCCUtils.getImageLink(data.url), holder.singleIv,
              Integer.MIN_VALUE, R.drawable.ic_noimage, true);
    }

    // The grid shows only when the URL is empty and grid images were loaded.
    holder.multiGv.setVisibility(isShowGrid ? View.VISIBLE : View.GONE);
    // The single image and the grid are mutually exclusive, so exactly one of them is visible per
    // cell.
    holder.singleIv.setVisibility(isShowGrid ? View.GONE : View.VISIBLE);

    // INVISIBLE rather than GONE keeps the cell layout stable when the name or headline is
    // missing.
    holder.titleTv.setVisibility(titleEmpty ? View.INVISIBLE : View.VISIBLE);
    holder.shopNowTv.setVisibility(shopNowEmpty ? View.INVISIBLE : View.VISIBLE);
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // i is the layout id returned by getItemViewType, so it is inflated directly.
    return new LandingSportsStoreContentAdapter.ViewHolder(
        LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false));
  }

  public StoreContent.PromotionSlot getItem(int position) {
    // Unlike a null-returning lookup, this throws IndexOutOfBoundsException for positions outside
    // the list.
    return mPromoSlots.get(position);
  }

  @Override
  public int getItemCount() {
    return mPromoSlots.size();
  }

  @Override
  public int getItemViewType(int viewType) {
    return R.layout.element_sports_landing_store_content_cell;
  }

  public void setListener(RecyclerOnItemClickListener listener) {
    mListener = listener;
  }

  public void setPromoSlots(List<StoreContent.PromotionSlot> promoSlots) {
    // The adapter clears its list and copies the new items, so later changes to the caller's list
    // are not seen. A null argument leaves the adapter empty.
    mPromoSlots.clear();
    if (promoSlots != null) {
      mPromoSlots.addAll(promoSlots);
    }
    // Every cell is rebound, because the whole list may have changed.
    notifyDataSetChanged();
  }

  protected class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ivSingle)
    ImageView singleIv;
    @BindView(R.id.gvMulti)
    View multiGv;
    @BindView(R.id.tvTitle)
    HKTVTextView titleTv;
    @BindView(R.id.tvShopNow)
    HKTVTextView shopNowTv;
    @BindViews({
        R.id.ivImage1,
        R.id.ivImage2,
        R.id.ivImage3,
        R.id.ivImage4
    })
    ImageView [] multiIv;

    public ViewHolder(View rootView) {
      super(rootView);
      ButterKnife.bind(this, rootView);
    }

    @OnClick(R.id.rlStoreContent)
    protected void shopNow(View view) {
      if (mListener != null) {
        // getAdapterPosition can be NO_POSITION (-1) during layout changes, and that value is
        // passed on unchanged.
        mListener.onItemClick(getAdapterPosition(), view);
      }
    }
  }
}
