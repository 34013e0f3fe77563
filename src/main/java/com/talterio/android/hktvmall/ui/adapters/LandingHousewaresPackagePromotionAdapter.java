/*
 * Shows at most 14 threshold promotions as cells. Each cell has a bold title and either one image
 * or two rows of up to four product images, and a tap on a cell reaches Listener with the
 * promotion and its position. onBindViewHolder chooses the image layout from the product count,
 * reloads an image only when its url differs from the one stored in the view's tag, and then
 * reports one view impression per promotion through RequestGaPingListener. The data, both
 * listeners and the tab name come in through setters.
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

public class LandingHousewaresPackagePromotionAdapter extends RecyclerView.Adapter {

    private static final String TAG = "LandingHousewaresPackagePromotionAdapter";

    private List<ThresholdPromotion> mData;
    private Listener mListener;
    private RequestGaPingListener mRequestGaPingListener;
    private String mTabName;

    /**
     * Records promotions already reported. contains matches by equals, so rebinding the same
     * promotion after scrolling back does not send a second impression.
     */
    private List<ThresholdPromotion> mGAPingedDataList = new ArrayList<>();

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
            // During removal getAdapterPosition can be RecyclerView.NO_POSITION (-1). getItem
            // returns null for it, so the click is ignored.
            ThresholdPromotion promotion = getItem(getAdapterPosition());
            if (mListener != null && promotion != null) {
                mListener.onMinAndMatchClick(promotion, getAdapterPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ViewHolder, so this cast holds.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            ThresholdPromotion promotion = getItem(position);
            if (promotion == null) {
                return;
            }
            // String.format turns a null name into "<b>null</b>".
            holder.title.setText(String.format("<b>%s</b>", promotion.name));
            // Exactly one product shows the single image. Zero or several products use the rows,
            // and with zero products all four views stay invisible.
            if (promotion.products.size() == 1) {
                holder.imageSingle.setVisibility(View.VISIBLE);
                holder.imageRow1.setVisibility(View.GONE);
                holder.imageRow2.setVisibility(View.GONE);
                String imageUrl = OCCUtils.getImageLink(promotion.products.get(0).image);
                // The url is stored in the view's tag, so a rebind with the same url skips the
                // load, while a recycled view showing another url reloads.
                if (holder.imageSingle.getTag() == null || !imageUrl.equals(holder.imageSingle.getTag())) {
                    holder.imageSingle.setTag(imageUrl);
                    HKTVImageUtils.loadImage(imageUrl, holder.imageSingle);
                }
            }
            else {
                holder.imageSingle.setVisibility(View.GONE);
                holder.imageRow1.setVisibility(View.VISIBLE);
                holder.imageRow2.setVisibility(View.VISIBLE);
                ImageView[] imageViews = new ImageView[] {holder.image1 , holder.image2, holder.image3, holder.image4};
                // Hides all four first so that a recycled holder keeps no images from a promotion
                // with more products. INVISIBLE keeps the empty cells' space; for example, two
                // products show image1 and image2 and leave image3 and image4 blank.
                for (int i = 0; i < 4; i++) {
                    imageViews[i].setVisibility(View.INVISIBLE);
                }

                // Products beyond the fourth are not shown.
                for (int i = 0; i < promotion.products.size() && i < 4; i++) {
                    String imageUrl = OCCUtils.getImageLink(promotion.products.get(i).image);
                    if (imageViews[i].getTag() == null || !imageUrl.equals(imageViews[i].getTag())) {
                        imageViews[i].setTag(imageUrl);
                        HKTVImageUtils.loadImage(imageUrl, imageViews[i]);
                    }
                    imageViews[i].setVisibility(View.VISIBLE);
                }
            }
            pingPromoImpression(promotion, position);
        } catch (Exception e) {
            LogUtils.e(TAG, "error", e);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    private void pingPromoImpression(ThresholdPromotion promotion, int position) {
        if (mRequestGaPingListener != null && promotion != null && mGAPingedDataList != null && !mGAPingedDataList.contains(promotion)) {
            String creative;
            // If setTabName was never called, the creative becomes "mixnmatch_box_null".
            creative = "mixnmatch_box_" + mTabName;
            // The code and name each pass through getFirstNonEmptyString with "NA" as the second
            // argument, and the position is sent as a string.
            mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, creative).addPromotion(StringUtils.getFirstNonEmptyString(promotion.code, "NA"), StringUtils.getFirstNonEmptyString(promotion.name, "NA"), String.valueOf(position)));
            // Adding the promotion only after the ping is requested keeps later binds of it from
            // pinging again.
            mGAPingedDataList.add(promotion);
        }
    }

    public ThresholdPromotion getItem(int position) {
        // Positions outside the data, including negative ones, return null.
        if (mData != null && position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        // Caps the list at 14 cells; for example, 20 promotions show the first 14.
        return Math.min(mData.size(), 14);
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses this one layout, so the id also serves as the only view type.
        return R.layout.element_housewares_landing_listview_mixandmatchpromotion_listview_cell;
    }

    public void setData(List<ThresholdPromotion> data) {
        // Keeps the caller's list itself and does not notify, so the caller must refresh the
        // adapter.
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    public void setTabName(String tabName) {
        mTabName = tabName;
    }

    public interface Listener {
        void onMinAndMatchClick(ThresholdPromotion promotion, int position);
    }
}
