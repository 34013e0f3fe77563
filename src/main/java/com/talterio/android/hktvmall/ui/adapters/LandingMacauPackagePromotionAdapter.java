/*
 * Shows up to 14 threshold promotions as RecyclerView cells, each with a bold title and either one
 * product image or up to four images in two row views. setData supplies the list, and getItem
 * guards every lookup so missing data or an out-of-range position yields null instead of throwing.
 * Binding a cell also reports a one-time promotion view event through the GA ping listener, tagged
 * with the tab name. Clicks go to the Listener with the clicked promotion. The owner sets the
 * listeners and tab name through setters, and either listener may be absent.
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

public class LandingMacauPackagePromotionAdapter extends RecyclerView.Adapter<LandingMacauPackagePromotionAdapter.ViewHolder> {
    private static final String TAG = "LandingMacauPackagePromotionAdapter";
    private List<ThresholdPromotion> mData;
    private Listener mListener;
    /**
     * Promotions whose impression has already been pinged. Entries are only added, so each
     * promotion is reported at most once for the life of this adapter, even across setData calls.
     */
    private final List<ThresholdPromotion> mGAPingedDataList = new ArrayList<>();
    private RequestGaPingListener mRequestGaPingListener;
    private String mTabName;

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
        protected void itemClick() {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the item is being removed
            // or laid out again; getItem returns null for it, so such clicks are dropped.
            ThresholdPromotion item = getItem(getAdapterPosition());
            if(LandingMacauPackagePromotionAdapter.this.mListener != null && item != null) {
                LandingMacauPackagePromotionAdapter.this.mListener.onMinAndMatchClick(item,getAdapterPosition());
            }
        }
    }

    public LandingMacauPackagePromotionAdapter() {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // viewType is the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        View itemView = inflater.inflate(viewType, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Any exception while binding, such as a promotion with a null products list, is logged.
        // The cell is left as far as it was bound, so one bad item does not crash the list.
        try {
            final ThresholdPromotion item = getItem(position);
            if(item == null) {
                return;
            }
            // A null name is formatted as the text <b>null</b>.
            viewHolder.title.setText(String.format("<b>%s</b>",item.name));
            if(item.products.size() == 1) {
                viewHolder.imageSingle.setVisibility(View.VISIBLE);
                viewHolder.imageRow1.setVisibility(View.GONE);
                viewHolder.imageRow2.setVisibility(View.GONE);
                String imageUrl = OCCUtils.getImageLink(item.products.get(0).image);
                // The URL is kept in the view's tag so a rebind with the same image skips
                // reloading, while a recycled view tagged with another URL loads the new one.
                if(viewHolder.imageSingle.getTag() == null || !imageUrl.equals(viewHolder.imageSingle.getTag())) {
                    viewHolder.imageSingle.setTag(imageUrl);
                    HKTVImageUtils.loadImage(imageUrl,viewHolder.imageSingle);
                }

            }else {
                viewHolder.imageSingle.setVisibility(View.GONE);
                viewHolder.imageRow1.setVisibility(View.VISIBLE);
                viewHolder.imageRow2.setVisibility(View.VISIBLE);
                ImageView[] images = {viewHolder.image1,viewHolder.image2,viewHolder.image3,viewHolder.image4};
                // All four images are hidden first because a recycled cell may still show images
                // from a promotion with more products; the next loop reveals only the slots that
                // have a product.
                for(int i = 0 ; i < 4 ; i ++) {
                    images[i].setVisibility(View.INVISIBLE);
                }
                // Covers zero or two or more products. With 3 products, images 0 to 2 show and the
                // fourth stays invisible; with 6, only the first 4 show; with 0, the rows show but
                // every image is invisible.
                for(int i = 0 ; i < item.products.size() && i < 4 ; i ++) {
                    String imageUrl = OCCUtils.getImageLink(item.products.get(i).image);
                    if(images[i].getTag() == null || !imageUrl.equals(images[i].getTag())) {
                        images[i].setTag(imageUrl);
                        HKTVImageUtils.loadImage(imageUrl,images[i]);
                    }
                    images[i].setVisibility(View.VISIBLE);
                }
            }
            pingPromoImpression(item, position);
        }catch (Exception e) {
            LogUtils.e(TAG,"error",e);
        }

    }

    private void pingPromoImpression(ThresholdPromotion promotion, int position) {
        if (mRequestGaPingListener != null && promotion != null
                && mGAPingedDataList != null && !mGAPingedDataList.contains(promotion)) {
            // A tab name of food gives mixnmatch_box_food; a null tab name is concatenated as the
            // text null.
            String boxName = "mixnmatch_box_" + mTabName;
            mRequestGaPingListener.onRequestEcommPromoPing(
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, boxName)
                            .addPromotion(StringUtils.getFirstNonEmptyString(promotion.code, "NA"),
                                    StringUtils.getFirstNonEmptyString(promotion.name, "NA"),
                                    String.valueOf(position)));
            mGAPingedDataList.add(promotion);
        }
    }

    public ThresholdPromotion getItem(int position) {
        // Returns null for a null list or a position below 0 or past the end, for example -1 or 5
        // on a 5-item list.
        return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // Caps the list at 14 cells, so a list of 20 promotions shows only the first 14.
        return mData == null ? 0 : Math.min(mData.size(),14);
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses the same layout, and its id doubles as the view type for
        // onCreateViewHolder.
        return R.layout.element_macau_landing_listview_mixandmatchpromotion_listview_cell;
    }

    public void setData(List<ThresholdPromotion> data) {
        // Keeps the caller's list itself and does not notify the adapter, so a change is shown
        // only after the owner calls a notify method.
        mData = data;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public void setRequestGaPingListener(RequestGaPingListener listener) {
        this.mRequestGaPingListener = listener;
    }

    public void setTabName(String tabName) {
        this.mTabName = tabName;
    }

    public interface Listener {
        void onMinAndMatchClick(ThresholdPromotion promotion,int position);
    }
}
