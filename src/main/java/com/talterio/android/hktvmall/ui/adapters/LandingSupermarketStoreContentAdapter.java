/*
 * Shows store-content promotion slots in a supermarket landing RecyclerView. Each cell has a
 * title, a shop-now headline, and either one image taken from the slot's url or a grid of up to
 * four images when url is empty. setPromoSlots replaces the adapter's own list with a copy of the
 * given one and refreshes all cells. Taps pass from the holder's shopNow to a
 * RecyclerOnItemClickListener, together with the adapter position and the tapped view.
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

public class LandingSupermarketStoreContentAdapter
    extends RecyclerView.Adapter<LandingSupermarketStoreContentAdapter.ViewHolder> {

  private RecyclerOnItemClickListener mListener;
  /**
   * Always non-null and owned by the adapter, so the item count is 0 until slots are set.
   */
  private List<StoreContent.PromotionSlot> mPromoSlots = new ArrayList<>();

  public void onBindViewHolder(@NonNull LandingSupermarketStoreContentAdapter.ViewHolder holder,
      int position) {
    // getItem throws for positions outside the list, and fields are read without a null check, so
    // every slot must be non-null.
    final StoreContent.PromotionSlot data = getItem(position);

    // Empty text is still assigned; visibility is decided separately below.
    holder.shopNowTv.setText(data.headline);
    holder.titleTv.setText(data.name);

    boolean shopNowEmpty = StringUtils.isNullOrEmpty(data.headline);
    boolean titleEmpty = StringUtils.isNullOrEmpty(data.name);
    // For example, url null with three images picks the grid. A non-empty url always picks the
    // single image, even when images exist.
    boolean isShowGrid = StringUtils.isNullOrEmpty(data.url) && data.images != null && !data.images.isEmpty();
    if (isShowGrid) {
      // Counts down from slot 3. Slot i is shown only when there are more than i images, so one
      // image shows slot 0 and hides slots 1 to 3. Images past the fourth are never used.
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

    // The grid becomes visible only when the single URL is empty and images exist.
    holder.multiGv.setVisibility(isShowGrid ? View.VISIBLE : View.GONE);
    // The single image is the inverse of the grid, so exactly one of the two shows in a cell.
    holder.singleIv.setVisibility(isShowGrid ? View.GONE : View.VISIBLE);

    // INVISIBLE keeps the text's space reserved, so cells line up whether or not a name or
    // headline exists.
    holder.titleTv.setVisibility(titleEmpty ? View.INVISIBLE : View.VISIBLE);
    holder.shopNowTv.setVisibility(shopNowEmpty ? View.INVISIBLE : View.VISIBLE);
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // i is the layout id from getItemViewType and is inflated without attaching to the parent.
    return new LandingSupermarketStoreContentAdapter.ViewHolder(
        LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false));
  }

  public StoreContent.PromotionSlot getItem(int position) {
    // Throws IndexOutOfBoundsException for positions outside the list rather than returning null.
    return mPromoSlots.get(position);
  }

  @Override
  public int getItemCount() {
    return mPromoSlots.size();
  }

  @Override
  public int getItemViewType(int viewType) {
    return R.layout.element_supermarket_landing_store_content_cell;
  }

  public void setListener(RecyclerOnItemClickListener listener) {
    mListener = listener;
  }

  public void setPromoSlots(List<StoreContent.PromotionSlot> promoSlots) {
    // The adapter copies the given items instead of keeping the caller's list. Null clears the
    // adapter.
    mPromoSlots.clear();
    if (promoSlots != null) {
      mPromoSlots.addAll(promoSlots);
    }
    // Every cell is refreshed, since any slot may have changed.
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
        // The position may be NO_POSITION (-1) during layout changes, and it is forwarded to the
        // listener as is.
        mListener.onItemClick(getAdapterPosition(), view);
      }
    }
  }
}
