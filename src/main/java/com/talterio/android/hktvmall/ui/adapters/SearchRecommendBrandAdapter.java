/*
 * Shows up to twelve recommended stores as logo cells in a RecyclerView and reports taps back
 * through a Listener. The caller supplies the store list with setData and the click target with
 * setListener. onBindViewHolder loads each store's logo asynchronously, and the load result
 * decides whether the image container and ad tag are shown. A tap on the logo resolves the
 * holder's current adapter position to its store through getData and passes the store with a
 * 1-based index.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreLogo;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class SearchRecommendBrandAdapter extends RecyclerView.Adapter<SearchRecommendBrandAdapter.ViewHolder> {
    private static final String TAG = "SearchRecommendBrandAdapter";
    private List<HKTVStoreObject> mData;
    /**
     * Row cap applied in getItemCount; stores past the twelfth are never bound or shown.
     */
    private static final int MAX_BRAND_DISPLAY = 12 ;
    private Listener mListener;

    /**
     * Returns null for a null or empty list; otherwise position must lie inside the list, or
     * List.get throws IndexOutOfBoundsException.
     */
    public HKTVStoreObject getData(int position){
        if(mData!=null && mData.size()>0){
            return mData.get(position);
        }else{
            return null;
        }
    }

    /**
     * Stores the list by reference and does not notify observers, so changes made through it later
     * also change what is bound.
     */
    public void setData(List<HKTVStoreObject> mData) {
        this.mData = mData;
    }

    /**
     * One function return one view type.
     */
    private static final int VIEW_BRAND = R.layout.element_search_panel_brand_cell;

    @Override
    public int getItemCount() {
        int dataSize = mData==null?0:mData.size();
        // For example, 20 stores give 12 rows, 5 stores give 5 rows and a null list gives 0.
        return Math.min(dataSize, MAX_BRAND_DISPLAY);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout resource id as its view type, so onCreateViewHolder can
        // inflate the view type directly.
        return VIEW_BRAND;
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HKTVStoreObject storeDetail = getData(position);
        if(storeDetail==null){
            return;
        }
        HKTVStoreLogo image = storeDetail.getHKTVStoreLogo();

        // With no logo URL nothing is loaded, so the image is cleared and the container hidden.
        if(image!=null &&!TextUtils.isEmpty(image.getLogoUrl())){
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(image.getLogoUrl()), holder.iconIv,
                    new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageLoaded(String imageUrl, com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                        // The container is revealed only once the logo has actually loaded, so a
                        // row whose image is still loading or failed stays hidden.
                        holder.rvImageLayout.setVisibility(View.VISIBLE);
                            // The ad label depends on mMabsRefId. A store with a non-empty
                            // reference id gets the tag, and any other store has it hidden. The
                            // else branch is needed because holders are recycled.
                            if(!TextUtils.isEmpty(storeDetail.mMabsRefId)){
                                holder.adTag.setVisibility(View.VISIBLE);
                            }else{
                                holder.adTag.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onImageFailed(String imageUrl) {
                            // A failed load hides the whole image container, ad tag included.
                            holder.rvImageLayout.setVisibility(View.GONE);
                        }
                    });
        }else{
            holder.iconIv.setImageURI((String) null);
            holder.rvImageLayout.setVisibility(View.GONE);
            holder.adTag.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, which here is the brand
        // cell layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(v);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivStoreImage)
        protected SimpleDraweeView iconIv;
        @BindView(R.id.rvStoreImage)
        protected RelativeLayout rvImageLayout;
        @BindView(R.id.ivAdsLabel)
        protected ImageView adTag;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ivStoreImage)
        protected void onBrandImageClick(){
            if(mListener!=null){
                int position = getAdapterPosition();
                // NO_POSITION is reported for a holder that has been removed or is waiting for a
                // layout pass, so the tap is dropped instead of being used as an index.
                if (position == RecyclerView.NO_POSITION) return;
                HKTVStoreObject sample = getData(position);
                if (sample == null) return;
                // The index passed on is 1-based, so the first row is reported as 1.
                mListener.onBrandItemClick(sample,position+1);
            }
        }
    }

    public interface Listener {
        void onBrandItemClick(HKTVStoreObject item,int index);
    }


}
