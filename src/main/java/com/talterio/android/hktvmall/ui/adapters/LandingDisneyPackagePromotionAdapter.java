/*
 * Shows threshold promotions in a RecyclerView, with at most 14 rows. Each row shows the promotion
 * name in bold tags and either one large image or up to four small images from its products. Taps
 * on a row go through the holder's itemClick to the Listener with the promotion and its adapter
 * position. setData only stores the list, and the layout id from getItemViewType tells
 * onCreateViewHolder which layout to inflate.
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
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class LandingDisneyPackagePromotionAdapter extends RecyclerView.Adapter<LandingDisneyPackagePromotionAdapter.ViewHolder> {

    private static final String TAG = "LandingDisneyPackagePromotionAdapter";

    private List<ThresholdPromotion> mData;
    private Listener mListener;

    public interface Listener{
        void onMinAndMatchClick(ThresholdPromotion minAndMatch, int index);
    }

    public LandingDisneyPackagePromotionAdapter() {
    }

    public ThresholdPromotion getItem(int position) {
        // Returns null when there is no data or the position is negative or past the end.
        return (mData != null && position >= 0 && position < mData.size()) ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // Only the first 14 promotions are shown; a list of 20 gives 14 rows, and a null list
        // gives none.
        int itemCount = mData == null ? 0 : Math.min(mData.size(), 14);
        return itemCount;
    }

    public void setData(List<ThresholdPromotion> data) {
        mData = data;
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            ThresholdPromotion data = getItem(position);
            // getItem gives null for a missing list or a position out of range, and the row is
            // then left as it was last bound.
            if (data == null) {
                return;
            }

            holder.title.setText(String.format("<b>%s</b>", data.name));

            // Exactly one product uses the large image. Any other count, including zero, uses the
            // two-row grid, and zero products leaves all four cells hidden.
            if (data.products.size() == 1) {
                holder.imageSingle.setVisibility(View.VISIBLE);
                holder.imageRow1.setVisibility(View.GONE);
                holder.imageRow2.setVisibility(View.GONE);
                String imageUrl = OCCUtils.getImageLink(data.products.get(0).image);
                // The tag holds the URL last loaded into the view, so rebinding the same promotion
                // does not start the load again.
                if (holder.imageSingle.getTag() == null || !imageUrl.equals(holder.imageSingle.getTag())) {
                    holder.imageSingle.setTag(imageUrl);
                    HKTVImageUtils.loadImage(imageUrl, holder.imageSingle);
                }
            } else {
                holder.imageSingle.setVisibility(View.GONE);
                holder.imageRow1.setVisibility(View.VISIBLE);
                holder.imageRow2.setVisibility(View.VISIBLE);
                ImageView[] images = new ImageView[] { holder.image1, holder.image2, holder.image3, holder.image4 };
                // All cells are hidden first so that a reused row does not show images left from a
                // promotion with more products.
                for (int i = 0; i < images.length; i++) {
                    images[i].setVisibility(View.INVISIBLE);
                }

                // Three products show cells 1 to 3 and leave cell 4 hidden; six products show only
                // the first four.
                for (int i = 0; i < data.products.size() && i < images.length; i++) {
                    String imageUrl = OCCUtils.getImageLink(data.products.get(i).image);
                    if (images[i].getTag() == null || !imageUrl.equals(images[i].getTag())) {
                        images[i].setTag(imageUrl);
                        HKTVImageUtils.loadImage(imageUrl, images[i]);
                    }
                    images[i].setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // A failure such as a null product list is logged, and the row keeps whatever it
            // showed before.
            LogUtils.e(TAG, "error", e);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so it can be inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent ,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_disney_landing_listview_mixandmatchpromotion_listview_cell;
    }

    /**
     * The class is an inner class, not a static one, so itemClick can call getItem and read
     * mListener on the adapter.
     */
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

        @OnClick(R.id.llLayout) protected void itemClick() {
            // getAdapterPosition can be stale or NO_POSITION while the layout is changing; getItem
            // returns null then when the position is negative or at or past the end.
            ThresholdPromotion m = getItem(getAdapterPosition());
            if (mListener != null && m != null) {
                mListener.onMinAndMatchClick(m, getAdapterPosition());
            }
        }
    }
}
