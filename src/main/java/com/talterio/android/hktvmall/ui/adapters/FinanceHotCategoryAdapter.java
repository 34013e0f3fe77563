/*
 * Shows finance hot categories as RecyclerView cells, each with an icon and a title. At most 32
 * items are shown, and the count is further limited to the collapse size unless the list is
 * expanded. setData and setExpand only store their values and do not notify the RecyclerView, so
 * callers must trigger a refresh themselves. Tapping a cell passes the category and its position
 * to the Listener.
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
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class FinanceHotCategoryAdapter extends RecyclerView.Adapter<FinanceHotCategoryAdapter.ViewHolder>{

    private static final String TAG = "FinanceHotCategoryAdapter";
    /**
     * This is a hard upper bound on the number of cells shown, even when expanded.
     */
    private static final int MAX_CATEGORY_DISPLAY = 32;

    private List<FinanceLanding.HotCategory> mData;
    private Listener mListener;
    private boolean mExpand;
    private boolean mIsTitleOnTop = HKTVmallHostConfig.HOT_CATE_TITLE_ON_TOP;

    /**
     * Number of cells visible while collapsed, fixed at construction.
     */
    private final int mCollapseSize;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FinanceLanding.HotCategory item = getItem(position);

        // getItem returns null only when no data has been set; in that case the cell is left as it
        // was.
        if(item == null) return;

        // Each bind hides the bottom title and shows the top one, so visibility left over in a
        // recycled cell is reset.
        holder.titleTvBottom.setVisibility(View.GONE);

        String logoBaseUrl = OCCUtils.getImageLink(item.url);
        LogUtils.d(TAG, "image url: " + logoBaseUrl);
        HKTVImageUtils.loadImage(logoBaseUrl, holder.iconIv);

        holder.titleTv.setText(item.title);

        holder.titleTv.setVisibility(View.VISIBLE);

    }

    public FinanceHotCategoryAdapter(int collapseSize){
        super();

        mCollapseSize = collapseSize;
    }

    public List<FinanceLanding.HotCategory> getData() {
        return mData;
    }

    public FinanceLanding.HotCategory getItem(int position) {
        if(mData == null) return null;
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        // For example, 40 categories with a collapse size of 8 give 8 cells collapsed and 32
        // expanded, while 5 categories give 5 either way.
        int count = Math.min((mData == null ? 0 : mData.size()), MAX_CATEGORY_DISPLAY);
        return mExpand ? count : Math.min(count, mCollapseSize);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_finance_hot_categoryview_cell;
    }

    public void setData(List<FinanceLanding.HotCategory> data) {
        // The list is kept by reference, not copied, so changes the caller makes to it show up in
        // later binds.
        this.mData = data;
    }

    public void setExpand(boolean expand){
        mExpand = expand;
    }

    public void setListener(Listener listener){
        mListener = listener;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llLayout)
        protected RelativeLayout mReviewViewCell;
        @BindView(R.id.ivImage)
        protected SimpleDraweeView iconIv;
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvTitleBottom)
        protected TextView titleTvBottom;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked()
        {
            int position = getAdapterPosition();
            // NO_POSITION is returned while the holder has no adapter position, and such taps are
            // ignored.
            if(position == RecyclerView.NO_POSITION) return;
            FinanceLanding.HotCategory category = getItem(position);
            if(mListener != null && category != null){
                mListener.onCategoryClick(category, position);
            }

        }

    }

    public interface Listener{
        void onCategoryClick(FinanceLanding.HotCategory category,int position);
    }
}
