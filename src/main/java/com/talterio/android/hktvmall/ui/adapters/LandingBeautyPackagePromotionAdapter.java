/*
 * Shows threshold promotions as cells, capped at 14. Each cell has a title and either one large
 * product image or a grid of up to four. Cell clicks go through the Butter Knife-bound itemClick
 * to the Listener, with the promotion and adapter position. Each bind also sends a promotion-view
 * ping through the RequestGaPingListener, at most once per promotion per adapter instance. Its
 * creative name is built from a tab name that is static and so shared by every instance.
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

public class LandingBeautyPackagePromotionAdapter extends RecyclerView.Adapter<LandingBeautyPackagePromotionAdapter.ViewHolder> {
    private static final String TAG = "LandingBeautyPackagePromotionAdapter";

    /**
     * Static, so setTabName changes the creative name for every instance of this adapter.
     */
    private static String mTabName = "";
    private List<ThresholdPromotion> mData;
    private Listener mListener;
    private RequestGaPingListener mRequestGaPingListener;
    /**
     * Promotions that were already pinged. It is checked with contains, so the promotion's equals
     * decides what counts as a duplicate.
     */
    private List<ThresholdPromotion> mGAPingedDataList = new ArrayList<>();

    public interface Listener {
        void onMinAndMatchClick(ThresholdPromotion promotion, int index);
    }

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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.llLayout)
        protected void itemClick() {
            // getItem bounds-checks, so a click while the position is -1 gives null and is
            // ignored.
            ThresholdPromotion data = getItem(getAdapterPosition());

            if (mListener != null && data != null) {
                mListener.onMinAndMatchClick(data, getAdapterPosition());
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            ThresholdPromotion data = getItem(position);

            // A position outside the data produces an empty cell and no ping.
            if (data == null) return;

            //set title
            holder.title.setText(String.format("<b>%s</b>", data.name));

            //set image
            if (data.products.size() == 1) {
                // Exactly one product shows the single large image and hides both grid rows. Zero
                // products fall into the grid branch with all four slots invisible.
                holder.imageSingle.setVisibility(View.VISIBLE);
                holder.imageRow1.setVisibility(View.GONE);
                holder.imageRow2.setVisibility(View.GONE);
                String imageUrl = OCCUtils.getImageLink(data.products.get(0).image);
                // The URL is kept as the tag, so rebinding the same image skips the reload.
                if (holder.imageSingle.getTag() == null || !imageUrl.equals(holder.imageSingle.getTag())) {
                    holder.imageSingle.setTag(imageUrl);
                    HKTVImageUtils.loadImage(imageUrl, holder.imageSingle);
                }
            } else {
                holder.imageSingle.setVisibility(View.GONE);
                holder.imageRow1.setVisibility(View.VISIBLE);
                holder.imageRow2.setVisibility(View.VISIBLE);

                // The four grid slots in fill order, two per row.
                ImageView[] imageList = {
                        holder.image1,
                        holder.image2,
                        holder.image3,
                        holder.image4
                };

                //set default invisiable
                for (int i = 0; i < 4; i++) {
                    // Clears every slot first, so images from an earlier bind with more products
                    // do not linger. INVISIBLE keeps the grid's layout fixed.
                    imageList[i].setVisibility(View.INVISIBLE);
                }

                // Fills at most four slots. For example, six products show the first four, and two
                // products show slots one and two while three and four stay invisible.
                for (int j = 0; j < data.products.size() && j < 4; j++) {
                    String imageUrl = OCCUtils.getImageLink(data.products.get(j).image);
                    if (imageList[j].getTag() == null || !imageUrl.equals(imageList[j].getTag())) {
                        imageList[j].setTag(imageUrl);
                        HKTVImageUtils.loadImage(imageUrl, imageList[j]);
                    }
                    imageList[j].setVisibility(View.VISIBLE);
                }

            }

            // Runs only if binding got this far without an exception.
            pingPromoImpression(data, position);
        } catch (Exception e) {
            // Any exception while binding is logged, and the cell keeps whatever was set before
            // it.
            LogUtils.e(TAG, "error", e);
        }
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Joins "mixnmatch_box" and the current static tab name with an underscore separator.
     */
    public static String getMixNMatchCreativeName() {
        return StringUtils.join("_",
                "mixnmatch_box",
                mTabName);
    }

    public static String getPromoImpressionId(ThresholdPromotion threshold) {
        // Uses "NA" as the fallback candidate when the promotion code is empty.
        return StringUtils.getFirstNonEmptyString(threshold.code, "NA");
    }

    public static String getPromoImpressionName(ThresholdPromotion threshold) {
        return StringUtils.getFirstNonEmptyString(threshold.name, "NA");
    }

    public static void setTabName(String tabName) {
        LandingBeautyPackagePromotionAdapter.mTabName = tabName;
    }

    /**
     * Stores the list by reference without notifying the adapter.
     */
    public void setData(List<ThresholdPromotion> data) {
        mData = data;
    }

    public ThresholdPromotion getItem(int position) {
        // Guards null data and both ends of the range, for example -1 or size.
        if (mData != null && position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // At most 14 cells are shown. For example, 20 promotions show 14, and 5 show all 5.
        return mData == null ? 0 : Math.min(mData.size(), 14);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_beauty_landing_listview_mixandmatchpromotion_listview_cell;
    }

    public void pingPromoImpression(ThresholdPromotion data, int index) {
        // Without a ping listener, nothing is sent or recorded. Promotions bound before
        // setRequestGaPingListener are pinged the next time they bind.
        if (mRequestGaPingListener != null) {
            if (data != null) {
                if (mGAPingedDataList != null) {
                    if (!mGAPingedDataList.contains(data)) {
                        mRequestGaPingListener.onRequestEcommPromoPing(
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, getMixNMatchCreativeName())
                                        .addPromotion(
                                                getPromoImpressionId(data),
                                                getPromoImpressionName(data),
                                                String.valueOf(index)
                                        ));

                        // Recorded after sending, so later binds of the same promotion send
                        // nothing. The list only grows.
                        mGAPingedDataList.add(data);
                    }
                }
            }
        }
    }

    /**
     * Only binds after this call send pings.
     */
    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        this.mRequestGaPingListener = requestGaPingListener;
    }
}
