/*
 * Shows hot housewares categories in a RecyclerView, each cell holding a title and an image, and
 * passes taps to a Listener as the category and its adapter position. The visible count is capped
 * at 32. Unless setExpand(true) was called, it is further capped at the collapse size given to the
 * constructor. setData and setExpand only store values, so the caller must notify the adapter
 * after changing them.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class HousewaresHotCategoryAdapter extends RecyclerView.Adapter<HousewaresHotCategoryAdapter.ViewHolder> {

    /**
     * Hard upper bound on shown categories, applied even when expanded.
     */
    private static final int MAX_CATEGORY_DISPLAY = 32;
    private static final String TAG = "HousewaresHotCategoryAdapter";

    private Listener mListener;
    private List<HousewaresLanding.HotCategory> mData;

    private boolean mExpand;
    /**
     * Most items shown while collapsed; fixed at construction.
     */
    private final int mCollapseSize;
    
    public HousewaresHotCategoryAdapter(int collpaseSize) {
        mCollapseSize = collpaseSize;
    }

    public void setData(List<HousewaresLanding.HotCategory> data){
        mData = data;
    }

    /**
     * Returns null only when no data is set; a position past the list end throws.
     */
    public HousewaresLanding.HotCategory getItem(int position) {
        if (mData == null) {
            return null;
        }
        return mData.get(position);
    }

    public List<HousewaresLanding.HotCategory> getData() {
        return mData;
    }

    public void setListener(Listener listener){
        mListener = listener;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }


    @Override
    public int getItemViewType(int position) {
        // There is only one cell type, and returning the layout id lets onCreateViewHolder inflate
        // it straight from viewType.
        return R.layout.element_housewares_hot_categoryview_cell;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the view type is the layout resource id
        View cell = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HousewaresLanding.HotCategory holder_item = getItem(position);
        // Null only when data is unset, in which case the cell is left as inflated or recycled.
        if(holder_item == null) {
            return;
        }
        holder.titleTv.setText(holder_item.title);
        String imageUrl = OCCUtils.getImageLink(holder_item.url);
        LogUtils.d(TAG, "image url: "+ imageUrl);
        HKTVImageUtils.loadImage(imageUrl, holder.iconIv);
    }

    @Override
    public int getItemCount() {
        // Example: 40 categories with collapse size 8 give 32 when expanded and 8 when collapsed;
        // with 5 categories both give 5.
        int real_size = Math.min(mData == null? 0 : mData.size(), MAX_CATEGORY_DISPLAY);
        if (mExpand) {
            return real_size;
        } else {
            return Math.min(real_size, mCollapseSize);
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;

        @BindView(R.id.ivImage)
        protected SimpleDraweeView iconIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llLayout)
        protected void categoryClicked() {
            // NO_POSITION appears while the holder's item is being removed or a data change has
            // not yet been laid out, and such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            HousewaresLanding.HotCategory category = getItem(position);
            if (mListener != null && category != null) {
                mListener.onCategoryClick(category, position);
            }
        }

    }


    public interface Listener{
        /**
         * modelId receives the adapter position of the tapped cell.
         */
        void onCategoryClick(HousewaresLanding.HotCategory category, int modelId);
    }
}
