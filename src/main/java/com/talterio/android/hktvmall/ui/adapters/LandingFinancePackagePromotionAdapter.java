/*
 * Shows up to fourteen threshold promotions in a RecyclerView, each row with a formatted title and
 * product images. A promotion with one product fills a single large image; any other count fills
 * up to four smaller images. Binding a row sends a one-time promotion "view" event through a
 * RequestGaPingListener, and the pinged promotions are remembered. Clicks go from the ViewHolder
 * to the Listener with the promotion and its position. The tab name is static, so every instance
 * shares it in the creative name.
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

/**
 * Adapter for finance landing package promotion
 */
public class LandingFinancePackagePromotionAdapter extends RecyclerView.Adapter<LandingFinancePackagePromotionAdapter.ViewHolder> {
    private static final String TAG = "LandingFinancePackagePromotionAdapter";

    /**
     * May be null, which getItem and getItemCount treat as empty; setData stores the list as given
     * and does not notify.
     */
    private List<ThresholdPromotion> mData;
    /**
     * Promotions already pinged; contains uses ThresholdPromotion.equals, and nothing here removes
     * entries, so each one is pinged at most once per adapter.
     */
    private List<ThresholdPromotion> mGAPingedDataList = new ArrayList<>();
    private RequestGaPingListener mRequestGaPingListener;
    /**
     * Static, so setTabName changes the creative name for every instance.
     */
    private static String mTabName = "";

    /**
     * This does not call notifyDataSetChanged, so the caller must refresh the list after changing
     * data.
     */
    public void setData(List<ThresholdPromotion> mData) {
        this.mData = mData;
    }

    public static void setTabName(String tabName) {
        mTabName = tabName;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onMinAndMatchClick(ThresholdPromotion thresholdPromotion, int position);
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

        @OnClick(R.id.llLayout)
        protected void itemClick() {

            // getAdapterPosition can be -1 when the holder is detached or a layout is pending;
            // getItem returns null then and the click is ignored.
            ThresholdPromotion thresholdPromotion = getItem(getAdapterPosition());

            if (mListener != null && thresholdPromotion != null) {
                mListener.onMinAndMatchClick(thresholdPromotion, getAdapterPosition());
            }
        }

    }

    public ThresholdPromotion getItem(int position) {

        // Any position outside the list, such as -1 or one past the end, yields null rather than
        // throwing.
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }

        return mData.get(position);
    }

    @Override public int getItemViewType(int position) {

        // The layout id doubles as the view type, so onCreateViewHolder inflates viewType
        // directly.
        return R.layout.element_finance_landing_listview_mixandmatchpromotion_listview_cell;
    }

    @Override public int getItemCount() {

        // Capped at 14: a list of 20 promotions shows 14 rows, and the remaining six are never
        // bound or pinged.
        return mData == null ? 0 : Math.min(mData.size(), 14);
    }

    @Override public LandingFinancePackagePromotionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the item view itself.
        final View itemView = mInflater.inflate(viewType, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception is logged and swallowed, leaving the row as far as binding got and
        // skipping its impression ping.
        try {
            ThresholdPromotion pkg = getItem(position);

            if (pkg == null) {
                return;
            }

            String PACKAGE_TITLE_FORMAT = "<b>%s</b>";
            // A name such as "Card Offer" is set as "<b>Card Offer</b>".
            holder.title.setText(String.format(PACKAGE_TITLE_FORMAT, pkg.name));

            String imageUrl;
            //set image
            if(pkg.products.size() == 1){
                // Exactly one product uses the single image and hides both rows; zero or several
                // products take the grid branch, where zero leaves all four images invisible.
                holder.imageSingle.setVisibility(View.VISIBLE);
                holder.imageRow1.setVisibility(View.GONE);
                holder.imageRow2.setVisibility(View.GONE);

                imageUrl = OCCUtils.getImageLink(pkg.products.get(0).image);
                // The tag remembers the last URL loaded into this view, so a recycled holder
                // rebound to the same image skips reloading it.
                if (holder.imageSingle.getTag() == null || !imageUrl.equals(holder.imageSingle.getTag())) {
                    holder.imageSingle.setTag(imageUrl);

                    HKTVImageUtils.loadImage(imageUrl, holder.imageSingle);
                }
            }else{
                holder.imageSingle.setVisibility(View.GONE);
                holder.imageRow1.setVisibility(View.VISIBLE);
                holder.imageRow2.setVisibility(View.VISIBLE);

                ImageView[] imageViews = new ImageView[]{holder.image1, holder.image2, holder.image3, holder.image4};
                //set default visibility be invisible
                for (ImageView image : imageViews) {
                    // Resetting to INVISIBLE keeps the grid's spacing and hides images left over
                    // from a row with more products.
                    image.setVisibility(View.INVISIBLE);
                }

                //set item image and visibility
                for (int i = 0; i < pkg.products.size(); i++){
                    // Only the first four products get images; six products show images 0 to 3.
                    if (i >= 4) {
                        break;
                    }

                    imageUrl = OCCUtils.getImageLink(pkg.products.get(i).image);
                    if (imageViews[i].getTag() == null || !imageUrl.equals(imageViews[i].getTag())) {
                        imageViews[i].setTag(imageUrl);

                        HKTVImageUtils.loadImage(imageUrl, imageViews[i]);
                    }
                    imageViews[i].setVisibility(View.VISIBLE);
                }
            }

            // Sent after the images are set, with the adapter position passed as a string.
            pingPromoImpression(pkg, position);

        } catch (Exception e) {
            LogUtils.e(TAG, "error", e);
        }
    }

    private void pingPromoImpression(ThresholdPromotion data, int elementPosition){
        // With no listener set, nothing is recorded, so the promotion is pinged on a later bind
        // after a listener is set.
        if(mRequestGaPingListener != null && data != null && mGAPingedDataList != null && !mGAPingedDataList.contains(data)) {
            String creativeName = getMixNMatchCreativeName();

            mRequestGaPingListener.onRequestEcommPromoPing(
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, creativeName)
                            .addPromotion(
                                    getPromoImpressionId(data),
                                    getPromoImpressionName(data),
                                    String.valueOf(elementPosition))
            );

            // Recorded only after the event is handed to the listener.
            mGAPingedDataList.add(data);
        }
    }

    public static String getPromoImpressionId(ThresholdPromotion thresholdPromo){
        // Passes the promotion code with "NA" as the fallback to getFirstNonEmptyString.
        return StringUtils.getFirstNonEmptyString(thresholdPromo.code,
                "NA"
        );
    }

    public static String getPromoImpressionName(ThresholdPromotion thresholdPromo){
        // Passes the promotion name with "NA" as the fallback to getFirstNonEmptyString.
        return StringUtils.getFirstNonEmptyString(thresholdPromo.name,
                "NA"
        );
    }

    public static String getMixNMatchCreativeName(){
        // Combines the fixed prefix with the shared static tab name.
        return StringUtils.join("_", "mixnmatch_box", mTabName);
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    /** Members */
    private Listener mListener;
}
