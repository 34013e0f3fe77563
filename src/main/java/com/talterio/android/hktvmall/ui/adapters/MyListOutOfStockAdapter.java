/*
 * Shows the out-of-stock products of a shared list in a RecyclerView. setData replaces the list
 * and notifies observers, and onCreateViewHolder inflates one cell layout whose views are bound
 * through ButterKnife. onBindViewHolder then fills the title, quantity and thumbnail from each
 * entry's product. Rows whose entry or product is null are left as the recycled holder already
 * shows them.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCShareListProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class MyListOutOfStockAdapter extends RecyclerView.Adapter<MyListOutOfStockAdapter.OutOfStockViewHolder> {

    private Activity mActivity;

    private List<OCCShareListProduct> mData;

    public MyListOutOfStockAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public OutOfStockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.element_my_list_out_of_stock_cell, parent, false);
        OutOfStockViewHolder vholder = new OutOfStockViewHolder(v);
        return vholder;
    }

    @Override
    public void onBindViewHolder(OutOfStockViewHolder holder, int position) {
        if (mData != null) {
            if (mData.get(position) != null && mData.get(position).product != null) {
                OCCShareListProduct oosItem = mData.get(position);
                OCCProduct product = oosItem.product;

                // An empty brand gives the name alone; brand Acme with name Tea gives "Acme -
                // Tea".
                String title = product.getBrandName().equals("") ? product.getName() : String.format("%s - %s", product.getBrandName(), product.getName());
                // The quantity is passed as a string, so the cart_cell_quantity resource must take
                // it through a string placeholder.
                String quantity = String.format(mActivity.getResources().getString(R.string.cart_cell_quantity), oosItem.quantity + "");

                if (!TextUtils.isEmpty(title)) {
                    holder.tvOOSTitle.setText(title);
                }
                if (!TextUtils.isEmpty(quantity)) {
                    holder.tvOOSQTY.setText(quantity);
                }

                String url = OCCUtils.getImageLink(product.getDefaultProductImage());
                // The image URL is cached in the view's tag, so rebinding the same product skips
                // the reload; a changed URL reloads the image and updates the tag.
                if (holder.sdvOOS.getTag() == null || !url.equals(holder.sdvOOS.getTag())) {
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), url, holder.sdvOOS);
                    holder.sdvOOS.setTag(url);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mData != null)
            return mData.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id gives every row the same single view type.
        return R.layout.element_my_list_out_of_stock_cell;
    }

    public void setData(List<OCCShareListProduct> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * The fields are package-private so the generated binding class can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    public class OutOfStockViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdvMyListCellOOS)
        SimpleDraweeView sdvOOS;
        @BindView(R.id.tvMyListCellOOSTitle)
        TextView tvOOSTitle;
        @BindView(R.id.tvMyListCellOOSQTY)
        TextView tvOOSQTY;

        public OutOfStockViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
