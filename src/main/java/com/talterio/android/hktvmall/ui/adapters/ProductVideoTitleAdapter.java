/*
 * Lists product video names in a RecyclerView and remembers which row was tapped. setVideoList
 * replaces the list and refreshes it. onCreateViewHolder inflates the layout whose id
 * getItemViewType returns, and onBindViewHolder writes each video's name. A tap on a row, wired
 * through the ButterKnife binding, stores the row's adapter position in mSelectedItem and reports
 * it to the optional listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;

import java.util.List;

public class ProductVideoTitleAdapter extends RecyclerView.Adapter<ProductVideoTitleAdapter.ViewHolder> {

    private List<OCCProduct.ProductVideo> mVideoList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means no row is chosen; it changes on a tap or through setSelectedItem, and neither
     * redraws any rows.
     */
    private int mSelectedItem = -1;

    public void onBindViewHolder(ViewHolder viewHolder, int index) {
        OCCProduct.ProductVideo data = getItem(index);
        // An out-of-range index yields null, and the row then keeps whatever text it already had.
        if (data != null) {
            viewHolder.mNameTv.setText(data.getName());
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType carries the layout resource id from getItemViewType, so it is inflated
        // directly.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public OCCProduct.ProductVideo getItem(int index) {
        OCCProduct.ProductVideo data;
        // A negative index, an index past the end, or a missing list all give null instead of
        // throwing.
        if (index < 0 || mVideoList == null || index >= mVideoList.size()) {
            data = null;
        } else {
            data = mVideoList.get(index);
        }
        return data;
    }

    public int getItemCount() {
        int size;
        if (mVideoList == null) {
            size = 0;
        } else {
            size = (mVideoList.size());
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_product_youtube_title_cell;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    public void setVideoList(List<OCCProduct.ProductVideo> list) {
        mVideoList = list;
        notifyDataSetChanged();
    }

    /**
     * Not static, so a tap can write the adapter's mSelectedItem and reach its listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.vItemRow)
        void itemClick(View view) {
            // The position is read from the holder at tap time.
            mSelectedItem = getAdapterPosition();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mSelectedItem);
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int index);
    }
}
