/*
 * Shows hot-sale categories in a RecyclerView, one cell per DealsLanding.HotCategory, with an
 * image loaded from the category's url and its title. The visible count is capped at
 * MAX_CATEGORY_DISPLAY, and further capped at the collapse size unless the adapter is expanded. A
 * tap reaches ViewHolder.categoryClicked through the view binding, then goes to Listener with the
 * item and its adapter position. setData and setExpand only store values; the RecyclerView shows
 * the change only after the caller notifies the adapter.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.DealsLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class SaleHotCategoryAdapter extends RecyclerView.Adapter<SaleHotCategoryAdapter.ViewHolder> {
    private static final String TAG = "FinanceHotCategoryAdapter";

    private List<DealsLanding.HotCategory> mData;
    private Listener mListener;
    private boolean mExpand;
    /**
     * Number of cells shown while collapsed; fixed for the adapter's lifetime.
     */
    private final int mCollapseSize;
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;

    /**
     * Hard upper bound on cells, applied whether expanded or not.
     */
    private static final int MAX_CATEGORY_DISPLAY = 32;

    public SaleHotCategoryAdapter(final int collapseSize) {
        super();

        mCollapseSize = collapseSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The view type is the layout resource to inflate
        final View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DealsLanding.HotCategory cat = getItem(position);
        // getItem returns null only when no data is set; the cell is then left as it was.
        if (cat == null) {
            return;
        }

        // The bottom title is always hidden; the title is shown only in titleTv.
        holder.titleTvBottom.setVisibility(View.GONE);

        final String imageUrl = OCCUtils.getImageLink(cat.url);
        LogUtils.d(TAG, "image url: " + imageUrl);
        HKTVImageUtils.loadImage(imageUrl, holder.iconIv);
        holder.titleTv.setText(cat.title);
        holder.titleTv.setVisibility(View.VISIBLE);
    }

    public List<DealsLanding.HotCategory> getData() {
        return mData;
    }

    public DealsLanding.HotCategory getItem(final int position) {
        if (mData == null) {
            return null;
        }
        // There is no bounds check; positions from the RecyclerView stay below getItemCount, which
        // never exceeds mData.size().
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (mData != null) {
            size = mData.size();
        }

        size = Math.min(size, MAX_CATEGORY_DISPLAY);

        // Example: with 40 categories and a collapse size of 8, the count is first capped to 32,
        // so it is 32 when expanded and 8 when collapsed. With 5 categories it is 5 either way.
        return mExpand ? size : Math.min(size, mCollapseSize);
    }

    @Override
    public int getItemViewType(final int position) {
        // Every cell uses the same layout, and its resource id also serves as the single view
        // type.
        return R.layout.element_finance_hot_categoryview_cell;
    }

    public void setData(final List<DealsLanding.HotCategory> data) {
        // The list is stored as given, not copied. Changes to it show only after the adapter is
        // notified.
        mData = data;
    }

    public void setExpand(final boolean isExpand) {
        mExpand = isExpand;
    }

    public void setListener(final Listener listener) {
        mListener = listener;
    }


    public interface Listener {
        void onCategoryClick(DealsLanding.HotCategory hotCategory, int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llLayout) protected RelativeLayout mReviewViewCell;
        @BindView(R.id.tvTitle) protected HKTVTextView titleTv;
        @BindView(R.id.ivImage) protected SimpleDraweeView iconIv;
        @BindView(R.id.tvTitleBottom) protected TextView titleTvBottom;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }


        @OnClick(R.id.llLayout) protected void categoryClicked() {
            // NO_POSITION comes back when the holder was removed or the data changed before
            // layout, so the tap is ignored.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final DealsLanding.HotCategory hotCategory = getItem(position);
            // Nothing is reported when no listener is set or no data exists.
            if (null != mListener && null != hotCategory) {
                mListener.onCategoryClick(hotCategory, getAdapterPosition());
            }
        }
    }
}
