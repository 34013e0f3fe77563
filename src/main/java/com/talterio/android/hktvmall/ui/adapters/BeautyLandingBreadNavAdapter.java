/*
 * Shows up to five category titles from a list of StoreContent in a RecyclerView. The title at the
 * selected position is marked as selected. The adapter keeps its own list. setCategoryList and
 * setSelectedCateCode both refresh every row. A title click goes through the holder to an optional
 * RecyclerOnItemClickListener, with the row position and the clicked view.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class BeautyLandingBreadNavAdapter
    extends RecyclerView.Adapter<BeautyLandingBreadNavAdapter.ViewHolder> {

  private RecyclerOnItemClickListener mOnItemClickListener;

  /**
   * Compared against the row position in onBindViewHolder. It starts at 0, the first row.
   */
  private int mSelectedCateCode = 0;
  private List<StoreContent> mCategoryList = new ArrayList<StoreContent>();
  /**
   * getItemCount caps rows at this value, so with 8 categories only positions 0 to 4 are shown.
   */
  private static final int Beauty_CATE_BREAD_MAX = 5;

  public void setOnItemClickListener(RecyclerOnItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    StoreContent content = mCategoryList.get(position);
    List<StoreContent.PromotionSlot> slotList = content.promotionSlots;
    // A row whose content has null or empty promotion slots is hidden but still takes a position,
    // so the selected index and click positions count hidden rows too.
    if (slotList != null && !slotList.isEmpty()) {
      holder.categoryTitleTv.setText(content.title);
      int selectedCateCode = mSelectedCateCode;
      // setSelected sets the view's selected state, which the cell's styling can react to.
      if (position == selectedCateCode) {
        holder.categoryTitleTv.setSelected(true);
      } else {
        holder.categoryTitleTv.setSelected(false);
      }
      holder.categoryTitleTv.setVisibility(View.VISIBLE);
    } else {
      holder.categoryTitleTv.setVisibility(View.GONE);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View root =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.element_beauty_landing_filter_listview_cell, parent, false);
    return new ViewHolder(root);
  }

  public StoreContent getItem(int position) {
    return mCategoryList.get(position);
  }

  @Override
  public int getItemCount() {
    // Example: 3 categories give 3 rows, and 12 categories give 5.
    return Math.min(Beauty_CATE_BREAD_MAX, mCategoryList.size());
  }

  public int getSelectedCateCode() {
    return mSelectedCateCode;
  }

  public void setCategoryList(List<StoreContent> categoryList) {
    // The caller's entries are copied into this adapter's own list, so later changes to that list
    // do not affect the rows. A null argument leaves the list empty.
    mCategoryList.clear();
    if (categoryList != null) {
      mCategoryList.addAll(categoryList);
    }
    notifyDataSetChanged();
  }

  /**
   * Every row is redrawn so the previous selection is cleared and the new one is marked.
   */
  public void setSelectedCateCode(int pos) {
    this.mSelectedCateCode = pos;
    notifyDataSetChanged();
  }

  protected class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvCategoryTitle)
    HKTVTextView categoryTitleTv;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.tvCategoryTitle)
    protected void onTitleClick(View v) {
      int pos = getAdapterPosition();
      // Clicks on a holder that no longer maps to an adapter row are ignored.
      if (pos == RecyclerView.NO_POSITION) {
        return;
      }
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(pos, v);
      }
    }
  }
}
