/*
 * Lists mix-and-match threshold promotions as RecyclerView cells, each with a bold title and
 * product images shown as one large image or a two-row grid of up to four. The owner supplies
 * data, tab name and listeners through the setters before binding. onBindViewHolder draws a
 * promotion, then reports one view impression per promotion through the ping listener, tagged with
 * the tab name. Taps reach Listener.onMinAndMatchClick with the promotion and its adapter
 * position. At most 14 promotions are shown, however many are supplied.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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

public class LandingElectricalPackagePromotionAdapter extends RecyclerView.Adapter<LandingElectricalPackagePromotionAdapter.ViewHolder> {

    private static final String TAG = "LandingElectricalPackagePromotionAdapter";

    /**
     * The caller's list, kept by reference. It may be null, which shows no cells.
     */
    private List<ThresholdPromotion> mData;
    /**
     * Appended to the impression tag, so a null tab name produces "mixnmatch_box_null".
     */
    private String mTabName;

    private Listener mListener;
    private RequestGaPingListener mRequestGaPingListener;

    /**
     * Promotions already reported, checked with List.contains. Each one is reported once for the
     * adapter's lifetime, even when it is scrolled back into view or rebound. setData does not
     * clear this list.
     */
    private List<ThresholdPromotion> mGAPingedDataList = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, and its resource id is also the view type that
        // onCreateViewHolder inflates.
        return R.layout.element_electrical_landing_listview_mixandmatchpromotion_listview_cell;
    }

    @NonNull
    @Override
    public LandingElectricalPackagePromotionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull LandingElectricalPackagePromotionAdapter.ViewHolder holder, int position) {
        // Any exception while binding, such as a null product list, is logged. The cell is then
        // left partly updated and no impression is sent.
        try {
            ThresholdPromotion data = getItem(position);
            // getItem returns null when there is no data or the position is out of range. In that
            // case the cell keeps its previous content.
            if(data == null) {
                return;
            }

            holder.title.setText(String.format("<b>%s</b>", data.name));

            // Exactly one product shows the large image. Every other count, including zero, uses
            // the grid.
            int numOfImg = data.products.size();
            if(numOfImg == 1) {
                holder.imageSingle.setVisibility(View.VISIBLE);
                holder.imageRow1.setVisibility(View.GONE);
                holder.imageRow2.setVisibility(View.GONE);

                String imageUrl = OCCUtils.getImageLink(data.products.get(0).image);
                // The tag holds the url last loaded into this view. Rebinding a recycled cell with
                // the same product skips the reload, while a different url replaces the tag and
                // loads again.
                if(holder.imageSingle.getTag() == null || !imageUrl.equals(holder.imageSingle.getTag())) {
                    holder.imageSingle.setTag(imageUrl);
                    HKTVImageUtils.loadImage(imageUrl, holder.imageSingle);
                }
            }
            else {
                holder.imageSingle.setVisibility(View.GONE);
                holder.imageRow1.setVisibility(View.VISIBLE);
                holder.imageRow2.setVisibility(View.VISIBLE);

                ImageView[] images = new ImageView[]{holder.image1, holder.image2, holder.image3, holder.image4};
                // All four images are hidden first, so a recycled cell that showed four products
                // now shows only this promotion's. With 3 products, image4 stays INVISIBLE and
                // keeps its place in the row.
                for(int i=0;i<images.length;i++) images[i].setVisibility(View.INVISIBLE);

                // Bounded by both the product count and the four views, so products after the
                // fourth are ignored.
                for(int i=0;i<data.products.size() && i<images.length;i++) {
                    String imageUrl = OCCUtils.getImageLink(data.products.get(i).image);
                    if(images[i].getTag() == null || !imageUrl.equals(images[i].getTag())) {
                        images[i].setTag(imageUrl);
                        HKTVImageUtils.loadImage(imageUrl, images[i]);
                    }
                    images[i].setVisibility(View.VISIBLE);
                }
            }
            // Reached only when binding succeeded. pingPromoImpression itself filters out repeats.
            pingPromoImpression(data, position);
        }
        catch (Exception e) {
            LogUtils.e(TAG, "error", e);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the list at 14 cells. A list of 20 shows 14, and a list of 5 shows 5.
        return mData == null ? 0 : Math.min(mData.size(), 14);
    }

    public ThresholdPromotion getItem(int position) {
        // Range-checked, so NO_POSITION (-1) from a pending click returns null instead of
        // throwing.
        return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setTabName(String tabName) {
        mTabName = tabName;
    }

    public void setData(List<ThresholdPromotion> data) {
        // Stores the reference without calling notifyDataSetChanged, so the cells change only when
        // the RecyclerView is next notified or rebinds.
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setRequestGaPingListener(RequestGaPingListener listener) {
        mRequestGaPingListener = listener;
    }

    private void pingPromoImpression(ThresholdPromotion promotion, int position) {
        // Sends nothing without a ping listener, and nothing for a promotion already in the
        // reported list.
        if(mRequestGaPingListener == null || promotion == null || mGAPingedDataList == null || mGAPingedDataList.contains(promotion)) {
            return;
        }
        String promotionTabName = "mixnmatch_box_" + mTabName;
        // Builds a view event under the tab tag. Code and name fall back to "NA" when empty, and
        // the adapter position is the slot, so position 2 is sent as "2".
        mRequestGaPingListener.onRequestEcommPromoPing(
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, promotionTabName)
                .addPromotion(
                        StringUtils.getFirstNonEmptyString(promotion.code, "NA"),
                        StringUtils.getFirstNonEmptyString(promotion.name, "NA"),
                        String.valueOf(position)
                )
        );

        // Recorded only after the request reaches the listener. If no listener is set at first
        // bind, the promotion is reported on a later bind once one exists.
        mGAPingedDataList.add(promotion);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llImageRow1) protected View imageRow1;
        @BindView(R.id.llImageRow2) protected View imageRow2;
        @BindView(R.id.ivImageSingle) protected ImageView imageSingle;
        @BindView(R.id.ivImage1) protected ImageView image1;
        @BindView(R.id.ivImage2) protected ImageView image2;
        @BindView(R.id.ivImage3) protected ImageView image3;
        @BindView(R.id.ivImage4) protected ImageView image4;
        @BindView(R.id.tvTitle) protected HKTVTextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick protected void itemClick() {
            // getItem checks the range, so a tap on an item that has already left the list does
            // nothing.
            ThresholdPromotion data = getItem(getAdapterPosition());
            if(mListener != null && data != null) {
                mListener.onMinAndMatchClick(data, getAdapterPosition());
            }
        }
    }

    public interface Listener {
        void onMinAndMatchClick(ThresholdPromotion data, int position);
    }
}
