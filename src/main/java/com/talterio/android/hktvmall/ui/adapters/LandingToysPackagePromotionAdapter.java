/*
 * Shows up to 14 threshold promotions as RecyclerView cells, each with a bold title and either one
 * product image or a grid of up to four. Callers supply the list, a click listener, a ping
 * listener and a tab name through the setters, and setData only stores the list, so the caller
 * triggers the refresh. Binding a cell also reports a promotion view impression and records the
 * promotion in mGAPingedDataList, so each promotion is reported once per adapter. A cell tap goes
 * from the ViewHolder back through getItem to the Listener with the promotion code.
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

public class LandingToysPackagePromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "LandingToysPackagePromotionAdapter";

    /**
     * Held by reference and not copied; null counts as an empty list.
     */
    private List<ThresholdPromotion>    mData;
    private Listener                    mListener;
    /**
     * Promotions already reported as viewed. It only grows, and contains compares entries with
     * equals.
     */
    private List<ThresholdPromotion>    mGAPingedDataList = new ArrayList<>();
    private RequestGaPingListener       mRequestGaPingListener;
    private String                      mTabName;

    public interface Listener {

        /**
         * Receives the code of the tapped promotion.
         */
        void onMinAndMatchClick(String code);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView's entry point. The cast holds because onCreateViewHolder always creates
        // this adapter's ViewHolder.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding, for example from a null products list, is logged, and the
        // cell keeps whatever it showed before.
        try {
            ThresholdPromotion item;

            item = getItem(position);
            // An out-of-range position or a null list element leaves the cell untouched and sends
            // no impression.
            if (item == null) {
                return;
            }

            holder.title.setText(String.format("<b>%s</b>", item.name));

            // Exactly one product uses the large single image. Zero or several products use the
            // two-row grid.
            if(item.products.size() == 1) {
                holder.imageSingle.setVisibility(View.VISIBLE);
                holder.imageRow1.setVisibility(View.GONE);
                holder.imageRow2.setVisibility(View.GONE);

                String imageLink = OCCUtils.getImageLink(item.products.get(0).image);
                // The tag holds the last link loaded into this view, so a recycled holder showing
                // the same product skips reloading the image.
                if (holder.imageSingle.getTag() == null || !imageLink.equals(holder.imageSingle.getTag())) {
                    holder.imageSingle.setTag(imageLink);
                    HKTVImageUtils.loadImage(imageLink, holder.imageSingle);
                }
            }else{
                holder.imageSingle.setVisibility(View.GONE);
                holder.imageRow1.setVisibility(View.VISIBLE);
                holder.imageRow2.setVisibility(View.VISIBLE);

                ImageView[] imageViewGroup = new ImageView[]{holder.image1, holder.image2, holder.image3, holder.image4};
                // All four slots are reset first so images from a recycled cell don't linger.
                // INVISIBLE keeps the grid's shape, so with 3 products image4 stays blank, and
                // with 6 products only the first 4 are shown.
                for(int i=0; i<4; i++) {
                    imageViewGroup[i].setVisibility(View.INVISIBLE);
                }

                for (int i = 0; i < item.products.size() && i < 4; i++) {
                    String imageLink = OCCUtils.getImageLink(item.products.get(i).image);

                    if (imageViewGroup[i].getTag() == null || !imageLink.equals(imageViewGroup[i].getTag())) {
                        imageViewGroup[i].setTag(imageLink);
                        HKTVImageUtils.loadImage(imageLink, imageViewGroup[i]);
                    }

                    imageViewGroup[i].setVisibility(View.VISIBLE);
                }
            }

            // Reported only after the cell is filled, using the adapter position as the
            // promotion's slot.
            pingPromoImpression(item,position);
        } catch (Exception e) {
            LogUtils.e(TAG, "error", e);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // viewType carries the layout resource id returned by getItemViewType.
        view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llImageRow1)
        protected View              imageRow1;

        @BindView(R.id.llImageRow2)
        protected View              imageRow2;

        @BindView(R.id.ivImageSingle)
        protected ImageView         imageSingle;

        @BindView(R.id.ivImage1)
        protected ImageView         image1;

        @BindView(R.id.ivImage2)
        protected ImageView         image2;

        @BindView(R.id.ivImage3)
        protected ImageView         image3;

        @BindView(R.id.ivImage4)
        protected ImageView         image4;

        @BindView(R.id.tvTitle)
        protected HKTVTextView      title;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.llLayout)
        protected void itemClick() {
            ThresholdPromotion item;

            // getAdapterPosition can return -1 when the holder has no current position. getItem
            // then returns null, so no click is reported.
            item = getItem(getAdapterPosition());
            if (mListener != null && item != null) {
                mListener.onMinAndMatchClick(item.code);
            }
        }
    }

    private void pingPromoImpression(ThresholdPromotion thresholdPromotion, int position) {
        // Reports only when a ping listener is set and this promotion is not yet in the reported
        // list.
        if (mRequestGaPingListener != null && thresholdPromotion != null && mGAPingedDataList != null && !this.mGAPingedDataList.contains(thresholdPromotion)) {
            // The event name joins "mixnmatch_box_" with the tab name. An empty code or name is
            // sent as "NA", and the position is sent as text.
            mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mixnmatch_box_" + mTabName)
                    .addPromotion(StringUtils.getFirstNonEmptyString(thresholdPromotion.code, "NA")
                                    , StringUtils.getFirstNonEmptyString(thresholdPromotion.name, "NA"),
                            String.valueOf(position)));
            mGAPingedDataList.add(thresholdPromotion);
        }
    }

    //region ### Object ###############################################################################

    public ThresholdPromotion getItem(int position) {
        // Returns null, not an exception, for a null list or any position outside 0 to size minus
        // 1.
        return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    //endregion

    //region ### List ##################################################################################
    @Override
    public int getItemCount() {
        // Caps the row count, so a list of 20 promotions shows 14 rows.
        return mData == null ? 0 : Math.min(mData.size(), 14);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses this one cell layout, which onCreateViewHolder inflates.
        return R.layout.element_toys_landing_listview_mixandmatchpromotion_listview_cell;
    }
    //endregion

    //region ### Setters ##############################################################################
    public void setData(List<ThresholdPromotion> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        this.mRequestGaPingListener = requestGaPingListener;
    }

    public void setTabName(String tabName) {
        this.mTabName = tabName;
    }
    //endregion
}
