/*
 * A horizontal list adapter that shows recommended products as cells with an image, brand name,
 * name, price and star rating. The caller supplies products through setData, sets the cell image
 * size through setImageSize, and sets an optional Listener and show-product handler. getView
 * inflates a cell once and keeps its views in a ViewHolder stored as the view tag, then rebinds
 * that holder for each position. A tap on a cell first goes through the app-wide click event
 * detector, then reaches the Listener and then the handler.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductRecommendHorizontalAdapter extends BaseAdapter {

    /**
     * Callback for a tapped cell, given the bound product and its adapter position.
     */
    public interface Listener {
        void onProductClick(OCCProduct product, int position);
    }

    /**
     * Keeps the views found in one inflated cell so a recycled view is rebound without calling
     * findViewById again.
     */
    private static class ViewHolder {
        public View layout;
        public SquareWidthImageView image;
        public HKTVTextView nameText;
        public HKTVTextView storeNameText;
        public PriceTextView priceText;

        public LinearLayout starLayout;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;
        public HKTVTextView overallRating;
        public HKTVTextView reviewCountText;
    }

    private List<OCCProduct> mData;
    private Context mContext;
    private Listener mListener;
    /**
     * Width and height in pixels for the cell image. It is applied only when a cell is inflated,
     * so it must be set before the list first asks for views.
     */
    private int mImageSize;
    /**
     * Optional handler that gets the tapped product as its argument and is then run, after the
     * Listener.
     */
    private GenericArgumentHandler<OCCProduct> mShowProductHandler;

    public ProductRecommendHorizontalAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<OCCProduct> getProductData() {
        return mData;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup useless) {
        View view = convertView;
        // A convertView without a ViewHolder tag is not reused, and a new cell is inflated in its
        // place.
        if (view == null || view.getTag() == null) {
            // mContext must be an Activity for this cast. The inflation sits outside the try
            // below, so a wrong context type is not caught here.
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_product_recommand_horizontal_listview_cell, useless, false);
            ViewHolder holder = new ViewHolder();
            holder.layout = view.findViewById(R.id.llLayout);
            holder.image = (SquareWidthImageView) view.findViewById(R.id.ivImage);
            holder.storeNameText = (HKTVTextView) view.findViewById(R.id.tvStoreName);
            holder.nameText = (HKTVTextView) view.findViewById(R.id.tvName);
            holder.priceText = (PriceTextView) view.findViewById(R.id.tvPrice);
            holder.starLayout = (LinearLayout) view.findViewById(R.id.llStar);
            holder.star1 = (ImageView) view.findViewById(R.id.ivStar1);
            holder.star2 = (ImageView) view.findViewById(R.id.ivStar2);
            holder.star3 = (ImageView) view.findViewById(R.id.ivStar3);
            holder.star4 = (ImageView) view.findViewById(R.id.ivStar4);
            holder.star5 = (ImageView) view.findViewById(R.id.ivStar5);
            holder.overallRating = (HKTVTextView) view.findViewById(R.id.tvOverallRating);
            holder.reviewCountText = (HKTVTextView) view.findViewById(R.id.tvReviewCount);
            // Sets both dimensions to mImageSize so the thumbnail is a square of the configured
            // size.
            holder.image.getLayoutParams().width = mImageSize;
            holder.image.getLayoutParams().height = mImageSize;
            view.setTag(holder);
        }

        // Any exception while binding is printed and the view is returned as it is, possibly still
        // showing an earlier product's values.
        try {
            ViewHolder holder = (ViewHolder) view.getTag();

            final OCCProduct product = mData.get(position);

            PriceUtils.display(mContext, product, holder.priceText);

            String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());
            // The image view's tag holds the URL it last loaded. The load is skipped when a
            // recycled cell already shows the same link, which avoids reloading while scrolling.
            if (holder.image.getTag() == null || !imageLink.equals(holder.image.getTag())) {
                holder.image.setTag(imageLink);
                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageLink, holder.image);
            }

            holder.storeNameText.setText(product.getBrandName());
            holder.nameText.setText(product.getName());

            // A product with no rating, meaning an average of 0 or less, gets an INVISIBLE star
            // row rather than GONE, so the cell keeps its height and lines up with rated
            // neighbours.
            if (product.getAverageRating() > 0) {
                holder.starLayout.setVisibility(View.VISIBLE);
                ReviewRatingExplicitStarHelper.drawSmallStar(mContext, product.getAverageRating(), false, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5);
                holder.overallRating.setText(product.getReviewCountTag());
                holder.overallRating.setText(product.getAverageRatingTag());
                holder.reviewCountText.setText(product.getReviewCountTag());
                // Only one of the two texts is visible. With 3 reviews the review count shows and
                // the average-rating text is hidden, and with 0 reviews the average-rating text
                // shows.
                holder.overallRating.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                holder.reviewCountText.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.starLayout.setVisibility(View.INVISIBLE);
            }

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the detector rejects the event, neither the Listener nor the handler is
                    // called.
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    if (mListener != null) {
                        mListener.onProductClick(product, position);
                    }
                    if (mShowProductHandler != null) {
                        mShowProductHandler.setArgument(product).run();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    public void setData(List<OCCProduct> data) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // setData is called again. Null is kept as null, which makes getCount return 0.
        mData = data != null? new ArrayList<>(data) : data;
    }

    public void setDefaultActionHandlers(GenericArgumentHandler<OCCProduct> showProductHandler) {
        mShowProductHandler = showProductHandler;
    }

    public void setImageSize(int size) {
        mImageSize = size;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
