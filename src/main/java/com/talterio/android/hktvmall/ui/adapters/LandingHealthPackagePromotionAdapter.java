/*
 * Shows up to 14 health-landing promotions, each as one title with product images. A promotion
 * with exactly one product shows one large image; otherwise up to four thumbnails are shown in two
 * rows. Binding a row also sends a promotion-view ping, at most once per promotion for the
 * adapter's lifetime. A tapped row is handed to the Listener with its promotion and position.
 * Callers supply the data, tab name and listeners through the setters, and setData does not notify
 * the view itself.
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

public class LandingHealthPackagePromotionAdapter extends RecyclerView.Adapter<LandingHealthPackagePromotionAdapter.ViewHolder> {

    private static final String TAG = LandingHealthPackagePromotionAdapter.class.getSimpleName();
    /**
     * Caller's list, held as given. A null list shows no rows.
     */
    private List<ThresholdPromotion> mData;
    private Listener                 mListener;
    private String mTabName;
    private RequestGaPingListener mRequestGaPingListener;
    /**
     * Promotions already pinged. It is matched with contains, so it is matched by equals, and it
     * is never cleared.
     */
    private List<ThresholdPromotion> mGAPingedDataList = new ArrayList<>();

    /**
     * Returns the layout resource id itself, which onCreateViewHolder inflates directly as the
     * view type.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.element_health_landing_listview_mixandmatchpromotion_listview_cell;
    }

    @Override
    public void onBindViewHolder(LandingHealthPackagePromotionAdapter.ViewHolder holder, int position) {
        try {
            ThresholdPromotion item = getItem(position);
            if (item == null) {
                return;
            }

            // Wraps the name in bold tags. The text view is given the tagged string, not plain
            // text.
            holder.title.setText(String.format("<b>%s</b>", item.name));
            if (item.products.size() == 1) {  // Show large image
                holder.imageSingle.setVisibility(View.VISIBLE);
                holder.imageRow1.setVisibility(View.GONE);
                holder.imageRow2.setVisibility(View.GONE);
                String imageLink = OCCUtils.getImageLink(item.products.get(0).image);
                // The image URL is stored as the view's tag so that a rebind with the same URL
                // skips reloading. A recycled view with a different URL loads again.
                if (holder.imageSingle.getTag() == null
                        || !imageLink.equals(holder.imageSingle.getTag())) {
                    holder.imageSingle.setTag(imageLink);
                    HKTVImageUtils.loadImage(imageLink, holder.imageSingle);
                }
            } else {
                holder.imageSingle.setVisibility(View.GONE);
                holder.imageRow1.setVisibility(View.VISIBLE);
                holder.imageRow2.setVisibility(View.VISIBLE);
                // Hide by default
                ImageView[] views = {holder.image1, holder.image2, holder.image3, holder.image4};
                // All four thumbnails start invisible rather than gone, so unused slots keep their
                // grid space; for example, 3 products leave image4 blank.
                for (int i = 0; i < views.length; i++) {
                    views[i].setVisibility(View.INVISIBLE);
                }
                // loop to display images
                for (int i = 0; i < item.products.size() && i < 4; i++) {
                    String imageLink = OCCUtils.getImageLink(item.products.get(i).image);
                    if (views[i].getTag() == null
                            || !imageLink.equals(views[i].getTag())) {
                        views[i].setTag(imageLink);
                        HKTVImageUtils.loadImage(imageLink, views[i]);
                    }
                    views[i].setVisibility(View.VISIBLE);
                }
            }
            // Passes the adapter position as the promotion index.
            pingPromoImpression(item,position);
        } catch (Exception e) {
            LogUtils.e(TAG, "error", e);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // With no data set yet, the list shows no rows.
        if (mData == null) {
            return 0;
        }
        // The row count is capped, so 20 promotions show only the first 14.
        return Math.min(mData.size() ,14);
    }

    private void pingPromoImpression(ThresholdPromotion item2, int index){
        // The ping needs both a ping listener and a promotion not seen before, so rebinding a
        // scrolled-back row sends nothing.
        if (mRequestGaPingListener != null && item2 != null && mGAPingedDataList != null && !mGAPingedDataList.contains(item2)) {
            // The page subject is the fixed prefix plus the current tab name, so setTabName should
            // be called before rows bind.
            StringBuilder pageSubjectSb = new StringBuilder("mixnmatch_box_");
            pageSubjectSb.append(mTabName);
            mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, pageSubjectSb.toString())
                    .addPromotion(StringUtils.getFirstNonEmptyString(item2.code, "NA"),
                            StringUtils.getFirstNonEmptyString(item2.name, "NA"),
                            String.valueOf(index)));
            // Recorded only after the ping request, which makes later binds of this promotion skip
            // it.
            mGAPingedDataList.add(item2);
        }
    }

    public ThresholdPromotion getItem(int position) {
        // A negative position, including -1 from an unattached holder, returns null instead of
        // throwing.
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }

        return mData.get(position);
    }

    public void setData(List<ThresholdPromotion> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setTabName(String tabName) {
        mTabName = tabName;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    public interface Listener {
        /**
         * Gets the tapped promotion and its adapter position.
         */
        void onMinAndMatchClick(ThresholdPromotion data, int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llImageRow1) protected View imageRow1;
        @BindView(R.id.llImageRow2) protected View imageRow2;

        @BindView(R.id.ivImageSingle) protected ImageView imageSingle;
        @BindView(R.id.ivImage1) protected ImageView  image1;
        @BindView(R.id.ivImage2) protected ImageView  image2;
        @BindView(R.id.ivImage3) protected ImageView  image3;
        @BindView(R.id.ivImage4) protected ImageView  image4;
        @BindView(R.id.tvTitle) protected HKTVTextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields and attaches the click handler. It is called once per
            // holder, when the holder is created.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llLayout)
        protected void itemClick() {
            // getAdapterPosition may be -1 after removal; getItem then returns null and the click
            // is ignored.
            ThresholdPromotion data = getItem(getAdapterPosition());
            if (mListener != null && data != null) {
                mListener.onMinAndMatchClick(data,getAdapterPosition());
            }
        }
    }

}
