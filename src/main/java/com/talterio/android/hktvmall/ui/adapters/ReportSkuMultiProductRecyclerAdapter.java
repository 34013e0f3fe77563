/*
 * Shows the report problems of every selected ReportSku in a RecyclerView, one image row per
 * problem, and marks the row at a chosen index. setData copies the sku list and rebuilds a flat
 * display list. getItem reads that flat list, while getItemCount recounts from the sku list. The
 * two therefore match only while no selection flag has changed since the last buildDisplayList.
 * setShowIndex moves the mark and redraws all rows, and a row tap reports its adapter position to
 * the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReportProblem;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportSkuMultiProductRecyclerAdapter extends RecyclerView.Adapter<ReportSkuMultiProductRecyclerAdapter.ViewHolder> {

    private ArrayList<ReportProblem> mDisplayList;
    private List<ReportSku> mReportSkuList;
    private Listener mListener;
    /**
     * -1 matches no position, so no row is marked until setShowIndex is called with a real index.
     */
    private int mIndex = -1;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            bindHeaderViewHolder(holder,position);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id, so it can be inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch(viewType){

            case R.layout.element_report_sku_multi_product_slider_listview:
                return new ViewHolder(view);

        }

        // Any view type other than the slider layout gets no holder.
        return null;
    }

    private void bindHeaderViewHolder(ViewHolder holder, int position){
        // Only the row whose position equals mIndex shows the mark. The else branch hides the
        // mark, so a recycled row does not keep a mark from its earlier position.
        if(mIndex == position) {
            holder.mItemMark.setVisibility(View.VISIBLE);
        } else {
            holder.mItemMark.setVisibility(View.GONE);
        }
        ReportProblem reportProblem = getItem(position);
        // A null problem entry skips image loading and leaves the image view untouched.
        if(reportProblem != null) {
            holder.mProductImage.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(reportProblem.getDisplayImage()), holder.mProductImage);
        }
    }

    private ReportProblem getItem(int position){
        // Positions index the flat problem list built by buildDisplayList, not the sku list.
        return mDisplayList.get(position);
    }
    /**
     * Reuses one list and clears it first, then appends each selected sku's problems in sku order.
     * For example, selected skus with 2 and 3 problems give 5 rows, and the first sku's problems
     * sit at positions 0 and 1. A null sku list leaves the display list empty.
     */
    public void buildDisplayList(){
        if(this.mDisplayList == null){
            this.mDisplayList = new ArrayList<>();
        }
        this.mDisplayList.clear();
        if(this.mReportSkuList == null){
            return;
        }
        for(int i =0;i<this.mReportSkuList.size();i++){
            if(this.mReportSkuList.get(i).isSelected()){
                for(int j = 0;j<this.mReportSkuList.get(i).getReportProblems().size();j++){
                    this.mDisplayList.add(this.mReportSkuList.get(i).getReportProblems().get(j));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if(this.mReportSkuList == null){
            return 0;
        }else{
            // Uses the same selection rule as buildDisplayList. For example, selected skus with 2
            // and 3 problems give a count of 5, and unselected skus add nothing.
            int count = 0;
            for(int i = 0;i< this.mReportSkuList.size();i++){
                if(this.mReportSkuList.get(i).isSelected()){
                    count+= this.mReportSkuList.get(i).getReportProblems().size();
                }
            }
            return count;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return the same layout, so every row shares one view type.
        if (position < mReportSkuList.size()) {
            return R.layout.element_report_sku_multi_product_slider_listview;
        }
        return R.layout.element_report_sku_multi_product_slider_listview;
    }

    /**
     * Copies the entries into a list the adapter owns, so later adds or removes on the caller's
     * list are not seen. It then rebuilds the display list. It does not notify the RecyclerView,
     * so the caller must trigger a redraw.
     */
    public void setData(List<ReportSku> reportSku) {
        if (this.mReportSkuList == null)
            this.mReportSkuList = new ArrayList<>();
        this.mReportSkuList.clear();
        this.mReportSkuList.addAll(reportSku);
        buildDisplayList();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivProductImage)
        protected ImageView mProductImage;

        @BindView(R.id.rlProductBrief)
        protected RelativeLayout mProductBrief;

        @BindView(R.id.rlView)
        protected View mItemMark;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlProductBrief)
        protected void onProductBriefClick() {
            // The position passed on is an index into the flat problem list, not into the sku
            // list.
            if (mListener!=null){
                mListener.onProductClick(getAdapterPosition());
            }
        }


    }


    public void setListener(Listener listener) {
        mListener = listener;
    }


    /**
     * Redraws every row, so both the previously marked row and the newly marked row update.
     */
    public void setShowIndex(int index){
        mIndex = index;
        notifyDataSetChanged();
    }
    public interface Listener{
        void onProductClick(int index);
    }
}
