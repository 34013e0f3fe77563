/*
 * Shows up to fourteen threshold promotions as cells with a bold title and either one large
 * product image or a grid of up to four. setData supplies the list, getItem bounds-checks every
 * lookup, and onBindViewHolder fills a cell and then reports a one-time promotion impression
 * through the GA ping listener, labelled with the tab name. Clicks pass from the holder through
 * getItem to the Listener with the item and its position. getItemViewType returns a layout
 * resource id that onCreateViewHolder inflates directly.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class LandingMotherPackagePromotionAdapter extends RecyclerView.Adapter<LandingMotherPackagePromotionAdapter.ViewHolder> {

    private static final String TAG = "LandingMotherPackagePromotionAdapter";

    private List<ThresholdPromotion> mData;
    /**
     * Promotions already reported as viewed, checked with contains so that scrolling a cell back
     * into view does not ping it again.
     */
    private List<ThresholdPromotion> mGAPingedDataList = new ArrayList<>();
    private RequestGaPingListener mRequestGaPingListener;
    private String mTabName;

    // Listener
    public interface Listener {
        public void onMinAndMatchClick(ThresholdPromotion thresholdPromotion, int position);
    }
    private Listener mListener;

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llImageRow1)
        protected View imageRow1;

        @BindView(R.id.llImageRow2)
        protected View imageRow2;

        @BindView(R.id.ivImageSingle)
        protected ImageView imageSingle;

        @BindView(R.id.ivImage1)
        protected ImageView image1;

        @BindView(R.id.ivImage2)
        protected ImageView image2;

        @BindView(R.id.ivImage3)
        protected ImageView image3;

        @BindView(R.id.ivImage4)
        protected ImageView image4;

        @BindView(R.id.tvTitle)
        protected HKTVTextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llLayout)
        protected void itemClick(){
            // getAdapterPosition is -1 while the holder has no position; getItem returns null
            // then, so the click is dropped.
            ThresholdPromotion item= getItem(getAdapterPosition());
            if(mListener != null && item!=null){
                mListener.onMinAndMatchClick(item, getAdapterPosition());
            }
        }

    }

    @Override
    public LandingMotherPackagePromotionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the layout id from getItemViewType, so every cell uses the same layout.
        View view = inflater.inflate(viewType, parent, false);

        return new LandingMotherPackagePromotionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding, such as a null product list, is logged and leaves the cell
        // partly filled rather than crashing the list.
        try {

            ThresholdPromotion item = getItem(position);
            if (item == null) {
                return;
            }

            holder.title.setText(String.format("<b>%s</b>", item.name));

            // Exactly one product uses the large single image; any other count, including zero,
            // uses the two-row grid.
            if(item.products.size()==1) {
                holder.imageSingle.setVisibility(View.VISIBLE);
                holder.imageRow1.setVisibility(View.GONE);
                holder.imageRow2.setVisibility(View.GONE);
                String url= OCCUtils.getImageLink(item.products.get(0).image);
                // The URL is stored as the view's tag so that a recycled holder already showing
                // this image skips reloading it.
                if(holder.imageSingle.getTag() == null || !url.equals(holder.imageSingle.getTag())){
                    holder.imageSingle.setTag(url);
                    HKTVImageUtils.loadImage(url, holder.imageSingle);
                }
            }else{
                holder.imageSingle.setVisibility(View.GONE);
                holder.imageRow1.setVisibility(View.VISIBLE);
                holder.imageRow2.setVisibility(View.VISIBLE);
                ImageView[] imageViews = new ImageView[]{holder.image1, holder.image2, holder.image3, holder.image4};
                // All four slots start INVISIBLE rather than GONE, so the rows keep their size
                // whatever the product count.
                for(int i=0; i<imageViews.length; i++){
                    imageViews[i].setVisibility(View.INVISIBLE);
                }
                // Only the first four products are shown; for example, with three products image1
                // to image3 become visible and image4 stays invisible.
                for(int i=0; i<item.products.size() && i<4; i++) {
                    String url = OCCUtils.getImageLink(item.products.get(i).image);
                    if(imageViews[i].getTag() == null || !url.equals(imageViews[i].getTag())){
                        imageViews[i].setTag(url);
                        HKTVImageUtils.loadImage(url, imageViews[i]);
                    }
                    imageViews[i].setVisibility(View.VISIBLE);
                }
            }

            pingPromoImpression(item, position);
        } catch (Exception e) {
            LogUtils.e(TAG, "error", e);
        }
    }

    private void pingPromoImpression(ThresholdPromotion item, int position) {
        // Reports at most once per item, and only when a listener is set, the item is non-null and
        // it is not yet in mGAPingedDataList.
        if (mRequestGaPingListener != null && item != null && mGAPingedDataList != null && !mGAPingedDataList.contains(item)) {
            String creative = "mixnmatch_box_" + mTabName;
            // Promo code and name fall back to "NA" when empty, and the adapter position is sent
            // as the promotion's position string.
            mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, creative).addPromotion(
                    StringUtils.getFirstNonEmptyString(item.code, "NA"),
                    StringUtils.getFirstNonEmptyString(item.name, "NA"),
                    String.valueOf(position)));
            mGAPingedDataList.add(item);
        }
    }

    public ThresholdPromotion getItem(int position) {
        // Returns null for negative positions, positions past the end or when no data is set.
        if (mData != null && position >= 0 && position < mData.size()) {
            return mData.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at 14; for example, 20 promotions show 14 rows and 5 show 5.
        return mData == null ? 0 : Math.min(mData.size(), 14);
    }

    @Override
    public int getItemViewType(int position) {
        // The returned id doubles as the layout that onCreateViewHolder inflates.
        return R.layout.element_mother_landing_listview_mixandmatchpromotion_listview_cell;
    }

    public void setData(List<ThresholdPromotion> mData) {
        // Stores the list as given and sends no change notification, so new data appears only once
        // the caller notifies the adapter.
        this.mData = mData;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    public void setTabName(String tabName) {
        mTabName = tabName;
    }
}
