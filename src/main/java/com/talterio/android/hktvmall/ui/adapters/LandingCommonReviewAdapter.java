/*
 * Binds a list of review collections, each pairing a product review with its product, to list rows
 * on category landing pages. The category code given to the constructor decides which row layout
 * getView inflates, while setData supplies the list and setListener the click callback, both read
 * on every bind. getView reuses rows through a holder kept in the view's tag, then fills in the
 * reviewer alias, membership tag, comment text and stars from the review, and the image, price,
 * name, rating and review count from the product. Taps on the comment, product image or product
 * name are forwarded to the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

public class LandingCommonReviewAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Held by reference as handed to setData; null means an empty list, as getCount and getItem
     * both check for it.
     */
    private List<ProductReviewCollection> mData;
    /**
     * Set once in the constructor and only compared against the MODE constants to choose the row
     * layout.
     */
    private final int mMode;
    private Listener mListener;

    /**
     * Category codes for the constructor; codes not named in getView's branches, such as
     * MODE_HOMEFAMILY or MODE_BEAUTYHEALTH, get the fashion layout.
     */
    public static final int MODE_SUPERMARKET = 100;
    public static final int MODE_HOMEFAMILY = 101;
    public static final int MODE_FASHION = 102;
    public static final int MODE_BEAUTYHEALTH = 103;
    public static final int MODE_HOUSEWARES = 104;
    public static final int MODE_PETCARE = 105;
    public static final int MODE_SPORTS = 107;
    public static final int MODE_MOTHER = 106;
    public static final int MODE_TOYS = 108;
    public static final int MODE_ELECTRICAL = 109;
    public static final int MODE_BEAUTY = 110;
    public static final int MODE_MACAU = 115;
    public static final int MODE_HEALTH = 111;
    public static final int MODE_FINANCE = 112;
    public static final int MODE_DEALS = 114;
    public LandingCommonReviewAdapter(Context context, int categoryCode) {
        mContext = context;
        mMode = categoryCode;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData is
        // called.
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mData == null) {
            return null;
        } else {
            return mData.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder either comes from a recycled row's tag or is built once per inflated row, so
        // findViewById runs only on inflation.
        ViewHolder viewHolder = null;

        // A recycled view without a tag has no holder to reuse, so it is inflated afresh like a
        // null convertView.
        if ((convertView == null) || (convertView.getTag() == null)) {
            // The context must be an Activity, since the cast is needed to reach its layout
            // inflater.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

            // Supermarket has its own layout, fashion and any unlisted code use the fashion
            // layout, and the other listed categories share the common layout.
            if (mMode == MODE_SUPERMARKET) {
                convertView = inflater.inflate(R.layout.element_supermarket_landing_review_listview_cell, parent, false);
            } else if (mMode == MODE_FASHION) {
                convertView = inflater.inflate(R.layout.element_fashionlanding_review_listview_cell, parent, false);

            } else if (mMode == MODE_TOYS || mMode == MODE_SPORTS|| mMode == MODE_MOTHER || mMode == MODE_PETCARE || mMode == MODE_ELECTRICAL || mMode == MODE_HOUSEWARES || mMode == MODE_BEAUTY || mMode == MODE_HEALTH || mMode == MODE_FINANCE || mMode == MODE_DEALS || mMode == MODE_MACAU) {
                convertView = inflater.inflate(R.layout.element_common_new_landing_review_listview_cell, parent, false);

            } else {
                convertView = inflater.inflate(R.layout.element_fashionlanding_review_listview_cell, parent, false);
            }
            viewHolder = new ViewHolder();

            viewHolder.comment = (HKTVTextView) convertView.findViewById(R.id.tvComment);
            // Kept as a plain View, unlike the two image tags, so any view type in the layout can
            // serve as the VIP tag.
            viewHolder.vipTag = convertView.findViewById(R.id.tvVipTag);
            viewHolder.goldVipTag = (ImageView) convertView.findViewById(R.id.ivGoldVipTag);
            viewHolder.diamondVipTag = (ImageView) convertView.findViewById(R.id.ivDiamondVipTag);
            viewHolder.name = (HKTVTextView) convertView.findViewById(R.id.tvName);
            viewHolder.star1 = (ImageView) convertView.findViewById(R.id.ivStar1);
            viewHolder.star2 = (ImageView) convertView.findViewById(R.id.ivStar2);
            viewHolder.star3 = (ImageView) convertView.findViewById(R.id.ivStar3);
            viewHolder.star4 = (ImageView) convertView.findViewById(R.id.ivStar4);
            viewHolder.star5 = (ImageView) convertView.findViewById(R.id.ivStar5);
            viewHolder.productImage = (ImageView) convertView.findViewById(R.id.ivProductImage);
            viewHolder.productName = (HKTVTextView) convertView.findViewById(R.id.tvProductName);
            viewHolder.productPrice = (PriceTextView) convertView.findViewById(R.id.tvProductPrice);
            viewHolder.rating = (HKTVTextView) convertView.findViewById(R.id.tvRating);
            viewHolder.commentCount = (HKTVTextView) convertView.findViewById(R.id.tvCommentCount);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // Recycled rows may still show a tag from their previous item, so all three are hidden
            // before binding the new one.
            viewHolder.vipTag.setVisibility(View.GONE);
            viewHolder.goldVipTag.setVisibility(View.GONE);
            viewHolder.diamondVipTag.setVisibility(View.GONE);
            final ProductReviewCollection collection = mData.get(position);

            if (collection.review != null && viewHolder.diamondVipTag != null && viewHolder.goldVipTag != null && viewHolder.vipTag != null) {
                viewHolder.vipTag.setVisibility(View.GONE);
                viewHolder.goldVipTag.setVisibility(View.GONE);

                viewHolder.name.setText(collection.review.alias);
                // A null principalMemberShipLevel matches none of the branches below, so all tags
                // stay hidden and the rest of the row is still bound.
                if ("diamondvip".equalsIgnoreCase(collection.review.principalMemberShipLevel)) {
                    viewHolder.vipTag.setVisibility(View.GONE);
                    viewHolder.goldVipTag.setVisibility(View.GONE);
                    viewHolder.diamondVipTag.setVisibility(View.VISIBLE);
                } else if ("goldvip".equalsIgnoreCase(collection.review.principalMemberShipLevel)) {
                    viewHolder.vipTag.setVisibility(View.GONE);
                    viewHolder.goldVipTag.setVisibility(View.VISIBLE);
                    viewHolder.diamondVipTag.setVisibility(View.GONE);
                } else if ("vip".equalsIgnoreCase(collection.review.principalMemberShipLevel)) {
                    viewHolder.vipTag.setVisibility(View.VISIBLE);
                    viewHolder.goldVipTag.setVisibility(View.GONE);
                    viewHolder.diamondVipTag.setVisibility(View.GONE);
                }

                // With headline "Great" and comment "Fresh" the text becomes "Great - Fresh"; an
                // empty or null headline leaves the comment alone.
                String comment = StringUtils.isNullOrEmpty(collection.review.headline) ? collection.review.comment : String.format("%s - %s", collection.review.headline, collection.review.comment);
                // Line breaks become "<br/>" before the text is set; a null comment throws here,
                // and the catch at the end leaves the rest of this row unbound.
                comment = comment.replaceAll("\n", "<br/>");
                viewHolder.comment.setText(comment);
                // The listener is set again on every bind so a recycled view reports the current
                // collection and position rather than the old one.
                viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null && collection.product != null && collection.review != null) {
                            mListener.onReviewClick(collection.product, collection.review, position);
                        }
                    }
                });

                // Every star is disabled first, then the first rating stars are enabled: a rating
                // of 3 enables star1 to star3 and leaves star4 and star5 disabled.
                List<ImageView> stars = new ArrayList<>();
                stars.add(viewHolder.star1);
                stars.add(viewHolder.star2);
                stars.add(viewHolder.star3);
                stars.add(viewHolder.star4);
                stars.add(viewHolder.star5);
                for (int i = 0; i < stars.size(); i++) {
                    stars.get(i).setEnabled(false);
                }

                // A rating above five indexes past the five stars and throws, which the catch
                // below absorbs before the product part is bound.
                for (int i = 0; i < collection.review.rating; i++) {
                    stars.get(i).setEnabled(true);
                }

            }

            if (collection.product != null) {
                String imageUrl = OCCUtils.getImageLink(collection.product.getDefaultProductImage());
                // The image URL is stored as the view's tag, so rebinding a row that already shows
                // the same URL skips reloading it.
                if (viewHolder.productImage.getTag() == null || !imageUrl.equals(viewHolder.productImage.getTag())) {
                    viewHolder.productImage.setTag(imageUrl);
                    HKTVImageUtils.loadImageForSkuThumbnail(collection.product.getId(), imageUrl, viewHolder.productImage, 500);
                }
                PriceUtils.display(mContext, collection.product, viewHolder.productPrice);
                // With brand "Acme" and name "Rice" this gives "Acme - Rice"; when the brand value
                // is empty only the name is shown.
                String productName = StringUtils.getValue(collection.product.getBrandName()).equals("") ? StringUtils.getValue(collection.product.getName()) : String.format("%s - %s", StringUtils.getValue(collection.product.getBrandName()), StringUtils.getValue(collection.product.getName()));
                viewHolder.productName.setText(productName);
                // The average is shown only when positive and is formatted to one decimal, so 4.66
                // appears as "4.7" inside the rating string.
                if (collection.product.getAverageRating() > 0) {
                    viewHolder.rating.setVisibility(View.VISIBLE);
                    viewHolder.rating.setText(String.format(mContext.getString(R.string.comprehensivereview_listview_cell_product_rating), String.format("%.1f", collection.product.getAverageRating())));
                } else {
                    viewHolder.rating.setVisibility(View.GONE);
                }

                // The null check lets a layout that has no tvCommentCount view still be used; the
                // formatted count is wrapped in square brackets.
                if (viewHolder.commentCount != null) {
                    viewHolder.commentCount.setText("[ " + String.format(mContext.getString(R.string.comprehensivereview_listview_cell_product_other_review), collection.reviewCount) + " ]");
                }


                // The image and the name both report a product click; product is not null-checked
                // inside the callback because this block runs only when it is non-null.
                viewHolder.productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onProductClick(collection.product, position);
                        }
                    }
                });
                viewHolder.productName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onProductClick(collection.product, position);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Only stores the reference and does not notify, so callers call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public void setData(List<ProductReviewCollection> data) {
        mData = data;
    }

    /**
     * A null listener is allowed; the click callbacks then do nothing.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Caches the row's child views in the row's tag; tvCommentCount is the field that may be null
     * for a given layout, as getView checks.
     */
    private static class ViewHolder {
        public HKTVTextView comment;
        public View vipTag;
        public ImageView goldVipTag;
        public ImageView diamondVipTag;

        public HKTVTextView name;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;
        public ImageView productImage;
        public HKTVTextView productName;
        public PriceTextView productPrice;
        public HKTVTextView rating;
        public HKTVTextView commentCount;
    }

    /**
     * Receives taps from the rows: review clicks carry the product, the review and the row
     * position, while product clicks carry the product and the row position.
     */
    public interface Listener {
        public void onReviewClick(OCCProduct product, ProductReview review, int position);

        public void onProductClick(OCCProduct product, int position);
    }
}
