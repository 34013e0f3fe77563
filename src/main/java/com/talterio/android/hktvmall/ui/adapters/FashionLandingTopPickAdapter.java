/*
 * Shows a list of name-and-image components as RecyclerView cells. setTopPickData copies the given
 * list into the adapter's own list and refreshes every cell. onBindViewHolder sets each cell's
 * title and loads its image through OCCUtils and HKTVImageUtils. A tap on a cell passes its
 * adapter position and view to the listener set through setListener.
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
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingTopPickAdapter extends RecyclerView.Adapter<FashionLandingTopPickAdapter.ViewHolder>{

    private RecyclerOnItemClickListener mListener;
    /**
     * This list starts empty and is never reassigned; only its contents change. getItemCount
     * therefore returns 0 until data is set.
     */
    private List<NameImageComponent> mTopPickData = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NameImageComponent component = getItem(position);

        holder.titleTv.setText(component.name);

        HKTVImageUtils.loadImage(OCCUtils.getImageLink(component.url), holder.topPickIv, Integer.MIN_VALUE, R.drawable.ic_noimage, false);

    }

    public NameImageComponent getItem(int position) {
        return mTopPickData.get(position);
    }

    @Override
    public int getItemCount() {
        return mTopPickData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_fashion_landing_top_pick_cell;
    }

    public void setListener(RecyclerOnItemClickListener listener){
        mListener = listener;
    }

    public void setTopPickData(List<NameImageComponent> data) {
        // The list is cleared before copying, so a null argument leaves the adapter empty instead
        // of keeping the old items.
        mTopPickData.clear();
        if (data != null) {
            mTopPickData.addAll(data);
        }
        notifyDataSetChanged();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        SimpleDraweeView topPickIv;
        @BindView(R.id.tvTitle)
        HKTVTextView titleTv;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.llItemCell)
        protected void clickItem(View v)
        {
            // Taps are dropped while no listener is set.
            if(mListener!=null)
                mListener.onItemClick(getAdapterPosition(),v);
        }
    }
}
