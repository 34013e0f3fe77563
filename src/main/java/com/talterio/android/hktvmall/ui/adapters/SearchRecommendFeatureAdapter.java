/*
 * Shows up to twelve recommended features, each with an icon and an optional label, in a
 * RecyclerView and reports taps through a Listener. The caller sets the list with setData and the
 * click target with setListener. getItemCount caps the row count, and each bind looks up its
 * feature through getData. A tap on a cell resolves the holder's current adapter position back to
 * its feature and passes it on with a 1-based index.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.RecommendedFeaturesObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class SearchRecommendFeatureAdapter extends RecyclerView.Adapter<SearchRecommendFeatureAdapter.ViewHolder> {
    private static final String TAG = "SearchRecommendFeatureAdapter";
    private List<RecommendedFeaturesObject> mData;
    /**
     * Row cap used by getItemCount. For example, 15 features give 12 rows, and the last three are
     * never bound.
     */
    private static final int MAX_BRAND_DISPLAY = 12 ;
    private Listener mListener;

    /**
     * Returns null when the list is null or empty; an index outside a non-empty list makes
     * List.get throw.
     */
    public RecommendedFeaturesObject getData(int position){
        if(mData!=null && mData.size()>0){
            return mData.get(position);
        }else{
            return null;
        }
    }

    public void setData(List<RecommendedFeaturesObject> mData) {
        this.mData = mData;
    }

    /**
     * One function return one view type.
     */
    private static final int VIEW_BRAND = R.layout.element_search_panel_feature_cell;

    /**
     * Returns null for an empty list as well as for a null one, so callers need to handle only
     * null to mean no data.
     */
    public List<RecommendedFeaturesObject> getListData() {
        if(mData!=null && mData.size()>0){
            return mData;
        }else{
            return null;
        }
    }
    @Override
    public int getItemCount() {
        int dataSize = mData==null?0:mData.size();
        return Math.min(dataSize, MAX_BRAND_DISPLAY);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_BRAND;
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecommendedFeaturesObject storeDetail = getData(position);
        if(storeDetail==null){
            return;
        }
        String image = storeDetail.featureIcon;
        // With no icon the image is cleared.
        if(image!=null && !TextUtils.isEmpty(image)){
            // The icon URL is turned into a full link by OCCUtils.getImageLink before it is loaded
            // into the holder's view.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(storeDetail.featureIcon), holder.iconIv,
                    Integer.MIN_VALUE,R.drawable.ic_noimage,true);

        }else{
            // Clearing the icon stops a recycled holder from showing the previous feature's icon.
            holder.iconIv.setImageURI((String) null);
        }

        String labelName = storeDetail.labelName;
        // The label is hidden when the feature has no label text, and shown again otherwise,
        // because holders are reused across rows.
        if(labelName!=null && !TextUtils.isEmpty(labelName)){
            holder.tvLabelName.setVisibility(View.VISIBLE);
            holder.tvLabelName.setText(storeDetail.labelName);
        }else{
            holder.tvLabelName.setVisibility(View.GONE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the feature cell layout id returned by getItemViewType, so it is inflated
        // directly.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(v);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivStoreImage)
        protected SimpleDraweeView iconIv;
        @BindView(R.id.lvStoreImage)
        protected LinearLayout lvImageLayout;
        @BindView(R.id.tvLabelName)
        protected TextView tvLabelName;
        @BindView(R.id.llFeatureLayout)
        protected LinearLayout llFeatureLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llFeatureLayout)
        protected void onBrandImageClick(){
            if(mListener!=null){
                int position = getAdapterPosition();
                // A holder that is no longer bound reports NO_POSITION, and that tap is ignored.
                if (position == RecyclerView.NO_POSITION) return;
                RecommendedFeaturesObject sample = getData(position);
                if (sample == null) return;
                // The position is reported 1-based, so the third cell is passed as index 3.
                mListener.onFeatureItemClick(sample,position+1);
            }
        }
    }

    public interface Listener {
        void onFeatureItemClick(RecommendedFeaturesObject item,int index);
    }


}
