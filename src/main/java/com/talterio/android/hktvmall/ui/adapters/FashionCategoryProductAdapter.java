/*
 * Feeds an Android list with two products per row. getCount halves the product list, rounding up,
 * and getView maps row n to products 2n and 2n+1, filling the left and right halves of one cell
 * through a cached ViewHolder. Each half shows price, thumbnail, a brand-and-name title, store
 * name, an optional promotion label, a rebate amount and star ratings. On a final row with an odd
 * product, the right half is hidden. Taps go first to the optional Listener and then to the
 * optional default handlers, and each tap is gated by the app-wide click event detector.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;

import java.util.ArrayList;
import java.util.List;

public class FashionCategoryProductAdapter extends BaseAdapter {
    /**
     * Receives taps on either half of a row; position is the index in the flat product list, not
     * the row index.
     */
    public interface Listener {
        void onProductClick(OCCProduct product, int position);

        void onPromotionClick(OCCProduct product);
    }

    /**
     * Holds the views of both halves, looked up once per inflated cell and stored as the cell's
     * tag, so recycled cells skip the findViewById calls.
     */
    private static class ViewHolder {
        public RelativeLayout leftLayout;
        public SquareWidthImageView leftImage;
        public HKTVTextView leftStockInfoText;
        public HKTVTextView leftName;
        public PriceTextView leftFirstPrice, leftSecondPrice;
        public HKTVTextView leftVipPriceTag;
        public HKTVTextView leftMallDollar;
        public HKTVTextView leftStoreNameText;
        public View leftPromotionLayout;
        public HKTVTextView leftPromotionText;
        public View leftStarLayout;
        public ImageView leftStar1;
        public ImageView leftStar2;
        public ImageView leftStar3;
        public ImageView leftStar4;
        public ImageView leftStar5;
        public HKTVTextView leftStarText;
        public HKTVTextView leftReviewCountText;

        public RelativeLayout rightLayout;
        public SquareWidthImageView rightImage;
        public HKTVTextView rightStockInfoText;
        public HKTVTextView rightName;
        public PriceTextView rightFirstPrice, rightSecondPrice;
        public HKTVTextView rightVipPriceTag;
        public HKTVTextView rightMallDollar;
        public HKTVTextView rightStoreNameText;
        public View rightPromotionLayout;
        public HKTVTextView rightPromotionText;
        public View rightStarLayout;
        public ImageView rightStar1;
        public ImageView rightStar2;
        public ImageView rightStar3;
        public ImageView rightStar4;
        public ImageView rightStar5;
        public HKTVTextView rightStarText;
        public HKTVTextView rightReviewCountText;
    }

    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    public Context mContext;

    private List<OCCProduct> mData;
    private Listener mListener;
    /**
     * Read once from resources and handed to RebateUtils on every bind.
     */
    private String mMallDollarFormat;
    /**
     * VIP state and membership level are read once at construction, so a later change in the token
     * package is not seen by this adapter.
     */
    private boolean mVip;
    private String mMembershipLevel;
    /**
     * Run after the Listener on each accepted tap; either one may be null.
     */
    private GenericArgumentHandler<OCCProduct> mShowProductHandler;
    private GenericArgumentHandler<OCCProduct> mPromotionHandler;

    public FashionCategoryProductAdapter(Context c) {
        mContext = c;
        mMallDollarFormat = mContext.getResources().getString(R.string.element_product_listview_cell_malldollar);
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    /**
     * 顯示促銷活動標籤
     */
    private void displayPromotionLabel(OCCProduct product, final View layout, final TextView textView) {
        // 只顯示第一個符合條件的促銷活動

        if (product.getThresholdPromotion() != null
                && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)
                && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().label)
                && PromotionUtils.isPromotionOpened(product.getThresholdPromotion().startTime,
                        product.getThresholdPromotion().endTime)) {
            // Only the first qualifying promotion is shown, in priority order: threshold, then
            // bundle, then bulky purchase. Threshold and bundle promotions need a non-empty code
            // and label and must be open by PromotionUtils.isPromotionOpened for their start and
            // end times.
            layout.setVisibility(View.VISIBLE);
            textView.setText(product.getThresholdPromotion().label);
        } else if (product.getBundlePromotion() != null
                && !StringUtils.isNullOrEmpty(product.getBundlePromotion().code)
                && !StringUtils.isNullOrEmpty(product.getBundlePromotion().label)
                && PromotionUtils.isPromotionOpened(product.getBundlePromotion().startTime,
                        product.getBundlePromotion().endTime)) {
            layout.setVisibility(View.VISIBLE);
            textView.setText(product.getBundlePromotion().label);
        } else if (product.getBulkyPurchasePromotion() != null
                && !StringUtils.isNullOrEmpty(product.getBulkyPurchasePromotion().getPromotionTagMessage())
                && PromotionUtils.isPromotionOpened(product.getBulkyPurchasePromotion().startTime,
                product.getBulkyPurchasePromotion().endTime)) {
            // A bulky-purchase promotion needs only a non-empty tag message and an open time
            // window.
            layout.setVisibility(View.VISIBLE);
            textView.setText(product.getBulkyPurchasePromotion().getPromotionTagMessage());
        } else {
            // Hiding the layout also covers a label left in a recycled cell by its previous
            // product; the stale text stays but is not visible.
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        // Counts rows, not products: 5 products give ceil(2.5) = 3 rows, and 4 give 2. A null list
        // gives 0.
        return mData == null ? 0 : (int) Math.ceil((float) mData.size() / 2);
    }

    @Override
    public Object getItem(int position) {
        // Indexes the flat product list directly with the given index, and returns null rather
        // than throwing when the list is null or too short.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Inflates a new cell when there is none to recycle, or when the recycled one carries no
        // holder tag.
        if (view == null || view.getTag() == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_fashioncategorylanding_product_listview_cell,
                    parent, false);

            holder = new ViewHolder();
            holder.leftLayout = (RelativeLayout) view.findViewById(R.id.rlLeft);
            holder.leftImage = (SquareWidthImageView) view.findViewById(R.id.ivLeftImage);
            holder.leftStockInfoText = (HKTVTextView) view.findViewById(R.id.ivLeftStockText);
            holder.leftName = (HKTVTextView) view.findViewById(R.id.tvLeftName);
            holder.leftFirstPrice = (PriceTextView) view.findViewById(R.id.tvLeftFirstPrice);
            holder.leftSecondPrice = (PriceTextView) view.findViewById(R.id.tvLeftSecondPrice);
            holder.leftVipPriceTag = (HKTVTextView) view.findViewById(R.id.tvLeftVipPriceTag);
            holder.leftMallDollar = (HKTVTextView) view.findViewById(R.id.tvMallDollarLeft);
            holder.leftStoreNameText = (HKTVTextView) view.findViewById(R.id.tvStoreNameLeft);
            holder.leftPromotionLayout = view.findViewById(R.id.llPromotionLeft);
            holder.leftPromotionText = (HKTVTextView) view.findViewById(R.id.tvPromotionLeft);
            holder.leftStarLayout = view.findViewById(R.id.llLeftStar);
            holder.leftStar1 = (ImageView) view.findViewById(R.id.ivLeftStar1);
            holder.leftStar2 = (ImageView) view.findViewById(R.id.ivLeftStar2);
            holder.leftStar3 = (ImageView) view.findViewById(R.id.ivLeftStar3);
            holder.leftStar4 = (ImageView) view.findViewById(R.id.ivLeftStar4);
            holder.leftStar5 = (ImageView) view.findViewById(R.id.ivLeftStar5);
            holder.leftStarText = (HKTVTextView) view.findViewById(R.id.tvLeftOverallRating);
            holder.leftReviewCountText = (HKTVTextView) view.findViewById(R.id.tvLeftReviewCount);

            holder.rightLayout = (RelativeLayout) view.findViewById(R.id.rlRight);
            holder.rightImage = (SquareWidthImageView) view.findViewById(R.id.ivRightImage);
            holder.rightStockInfoText = (HKTVTextView) view.findViewById(R.id.ivRightStockText);
            holder.rightName = (HKTVTextView) view.findViewById(R.id.tvRightName);
            holder.rightFirstPrice = (PriceTextView) view.findViewById(R.id.tvRightFirstPrice);
            holder.rightSecondPrice = (PriceTextView) view.findViewById(R.id.tvRightSecondPrice);
            holder.rightVipPriceTag = (HKTVTextView) view.findViewById(R.id.tvRightVipPriceTag);
            holder.rightMallDollar = (HKTVTextView) view.findViewById(R.id.tvMallDollarRight);
            holder.rightStoreNameText = (HKTVTextView) view.findViewById(R.id.tvStoreNameRight);
            holder.rightPromotionLayout = view.findViewById(R.id.llPromotionRight);
            holder.rightPromotionText = (HKTVTextView) view.findViewById(R.id.tvPromotionRight);
            holder.rightStarLayout = view.findViewById(R.id.llRightStar);
            holder.rightStar1 = (ImageView) view.findViewById(R.id.ivRightStar1);
            holder.rightStar2 = (ImageView) view.findViewById(R.id.ivRightStar2);
            holder.rightStar3 = (ImageView) view.findViewById(R.id.ivRightStar3);
            holder.rightStar4 = (ImageView) view.findViewById(R.id.ivRightStar4);
            holder.rightStar5 = (ImageView) view.findViewById(R.id.ivRightStar5);
            holder.rightStarText = (HKTVTextView) view.findViewById(R.id.tvRightOverallRating);
            holder.rightReviewCountText = (HKTVTextView) view.findViewById(R.id.tvRightReviewCount);

            // Storing the holder lets the tag lookup below serve both fresh and recycled cells.
            view.setTag(holder);
        }

        // Any exception while binding is printed and the cell is returned partly bound, so one bad
        // product does not stop the list.
        try {
            holder = (ViewHolder) view.getTag();

            // True only on the last row when the product count is odd. With 5 products, row 2
            // gives firstPosition 4 and no second product. With 4 products, it is never true.
            final boolean lastRowAndSingle = position == getCount() - 1 && mData.size() % 2 != 0;
            final int firstPosition = position * 2;
            final int secondPosition = firstPosition + 1;

            final OCCProduct firstProduct = mData.get(firstPosition);
            final OCCProduct secondProduct = lastRowAndSingle ? null : mData.get(secondPosition);

            holder.leftLayout.setVisibility(View.VISIBLE);
            // Both halves are reset on every bind, because a recycled cell may have been a
            // single-product row. INVISIBLE keeps the right half's space in the layout, unlike
            // GONE.
            holder.rightLayout.setVisibility(lastRowAndSingle ? View.INVISIBLE : View.VISIBLE);

            // 第一個
            PriceUtils.display(mContext, firstProduct, holder.leftFirstPrice,
                    holder.leftSecondPrice, holder.leftVipPriceTag);
            // The image view's tag remembers the last link requested. The image is loaded only
            // when the link differs, so rebinding the same product does not reload its thumbnail.
            String link = OCCUtils.getImageLink(firstProduct.getDefaultProductImage());
            if (holder.leftImage.getTag() == null
                    || !link.equals(holder.leftImage.getTag())) {
                holder.leftImage.setTag(link);
                HKTVImageUtils.loadImageForSkuThumbnail(firstProduct.getId(), link,
                        holder.leftImage, 500);
            }
            String title = null;
            // With an empty brand the title is the name alone; otherwise brand "A" and name
            // "Shirt" give "A - Shirt".
            if (StringUtils.getValue(firstProduct.getBrandName()).equals("")) {
                title = StringUtils.getValue(firstProduct.getName());
            } else {
                title = String.format("%s - %s", StringUtils.getValue(firstProduct.getBrandName()),
                        StringUtils.getValue(firstProduct.getName()));
            }
            holder.leftName.setText(title);
            holder.leftStoreNameText.setText(firstProduct.getStoreName());
            // The promotion label can show only when the product has a price tag for this
            // membership level, is purchasable, and does not have a zero price. Otherwise the
            // stock info text is shown and the promotion is hidden.
            if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, firstProduct)
                    && firstProduct.isPurchasable()
                    && !PriceUtils.isZeroPrice(firstProduct)) {
                holder.leftStockInfoText.setVisibility(View.GONE);
                displayPromotionLabel(firstProduct, holder.leftPromotionLayout, holder.leftPromotionText);
            } else {
                holder.leftStockInfoText.setVisibility(View.VISIBLE);
                holder.leftPromotionLayout.setVisibility(View.GONE);
            }
            // Called for every product so that a recycled cell's rebate view is refreshed.
            RebateUtils.displayRebateAmount(firstProduct, mVip, mMallDollarFormat,
                    holder.leftMallDollar);

            //displays star ratings
            if (firstProduct.getAverageRating() > 0) {
                holder.leftStarLayout.setVisibility(View.VISIBLE);
                ReviewRatingExplicitStarHelper.drawSmallStar(mContext, firstProduct.getAverageRating(),
                        true, holder.leftStar1, holder.leftStar2, holder.leftStar3, holder.leftStar4, holder.leftStar5);
                holder.leftStarText.setText(firstProduct.getAverageRatingTag());
                holder.leftReviewCountText.setText(firstProduct.getReviewCountTag());

                // With at least one review, the review-count tag is shown instead of the rating
                // text. With none, only the rating text shows.
                holder.leftStarText.setVisibility(firstProduct.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                holder.leftReviewCountText.setVisibility(firstProduct.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.leftStarLayout.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind so that it captures this row's product and
            // flat index, not those of the cell's previous row.
            holder.leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the shared click detector rejects the event, neither the Listener nor
                    // the handler runs.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // The Listener and the default handler are independent, so both run when both
                    // are set.
                    if (mListener != null) {
                        mListener.onProductClick(firstProduct, firstPosition);
                    }

                    if (mShowProductHandler != null) {
                        mShowProductHandler.setArgument(firstProduct).run();
                    }
                }
            });

            // Promotion taps go through the same detector gate but call onPromotionClick and the
            // promotion handler.
            holder.leftPromotionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (mListener != null) {
                        mListener.onPromotionClick(firstProduct);
                    }

                    if (mPromotionHandler != null) {
                        mPromotionHandler.setArgument(firstProduct).run();
                    }
                }
            });

            // 第二個
            if (!lastRowAndSingle) {
                // 有第二個要加
                PriceUtils.display(mContext, secondProduct, holder.rightFirstPrice,
                        holder.rightSecondPrice, holder.rightVipPriceTag);
                // This mirrors the left-half binding for the second product. It is reached only
                // when lastRowAndSingle is false, so secondProduct is non-null here.
                link = OCCUtils.getImageLink(secondProduct.getDefaultProductImage());
                if (holder.rightImage.getTag() == null
                        || !link.equals(holder.rightImage.getTag())) {
                    holder.rightImage.setTag(link);
                    HKTVImageUtils.loadImageForSkuThumbnail(secondProduct.getId(), link,
                            holder.rightImage, 500);
                }
                if (StringUtils.getValue(secondProduct.getBrandName()).equals("")) {
                    title = StringUtils.getValue(secondProduct.getName());
                } else {
                    title = String.format("%s - %s", StringUtils.getValue(secondProduct.getBrandName()),
                            StringUtils.getValue(secondProduct.getName()));
                }
                holder.rightName.setText(title);
                // The store name is set directly without StringUtils.getValue, unlike the title
                // parts.
                holder.rightStoreNameText.setText(secondProduct.getStoreName());
                // The same rule as the left half: the promotion label is shown only for a priced,
                // purchasable, non-zero-price product; otherwise the stock info text shows.
                if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, secondProduct)
                        &&secondProduct.isPurchasable()
                        && !PriceUtils.isZeroPrice(secondProduct)) {
                    holder.rightStockInfoText.setVisibility(View.GONE);
                    displayPromotionLabel(secondProduct, holder.rightPromotionLayout, holder.rightPromotionText);
                } else {
                    holder.rightStockInfoText.setVisibility(View.VISIBLE);
                    holder.rightPromotionLayout.setVisibility(View.GONE);
                }
                RebateUtils.displayRebateAmount(secondProduct, mVip, mMallDollarFormat,
                        holder.rightMallDollar);

                //displays star rating
                if (secondProduct.getAverageRating() > 0) {
                    holder.rightStarLayout.setVisibility(View.VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext, secondProduct.getAverageRating(),
                            true, holder.rightStar1, holder.rightStar2, holder.rightStar3, holder.rightStar4, holder.rightStar5);
                    holder.rightStarText.setText(secondProduct.getAverageRatingTag());
                    holder.rightReviewCountText.setText(secondProduct.getReviewCountTag());

                    holder.rightStarText.setVisibility(secondProduct.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                    holder.rightReviewCountText.setVisibility(secondProduct.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    holder.rightStarLayout.setVisibility(View.GONE);
                }

                holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        if (mListener != null) {
                            // secondPosition is 2n+1 in the flat list; for row 1 that is product
                            // 3.
                            mListener.onProductClick(secondProduct, secondPosition);
                        }

                        if (mShowProductHandler != null) {
                            mShowProductHandler.setArgument(secondProduct).run();
                        }
                    }
                });

                // The promotion tap for the right half reports secondProduct.
                holder.rightPromotionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        if (mListener != null) {
                            mListener.onPromotionClick(secondProduct);
                        }

                        if (mPromotionHandler != null) {
                            mPromotionHandler.setArgument(secondProduct).run();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // The exception is logged only, and the partly bound view is still returned below.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not affect the rows; the
     * products themselves are shared. A null list stays null, which gives zero rows. The adapter
     * is not notified here.
     */
    public void setData(List<OCCProduct> values) {
        mData = values != null
                ? new ArrayList<>(values)
                : values;
    }

    /**
     * Default actions run after the Listener on every accepted tap. Passing null for either one
     * disables it.
     */
    public void setDefaultActionHandlers(GenericArgumentHandler<OCCProduct> showProduct,
                                         GenericArgumentHandler<OCCProduct> showPromotion) {
        mShowProductHandler = showProduct;
        mPromotionHandler = showPromotion;
    }

    /**
     * Replaces any earlier Listener; null stops the callbacks.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
