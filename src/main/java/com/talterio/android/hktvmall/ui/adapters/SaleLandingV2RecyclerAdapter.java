/*
 * Drives a RecyclerView sale landing page with up to four bands in order: an optional header, a
 * list of sale banner components, two-up rows of recommended products, and a loading row while the
 * next page is fetched. Callers feed it through setData, addPiProduct, setBestDeals and
 * setHeaderView, and toggle the loading row with setCallingNext. getItemViewType turns an adapter
 * position into a layout resource id by subtracting the size of each earlier band.
 * onCreateViewHolder inflates that id and picks the holder class. Taps on banners and products go
 * out to SalesListener or LandingCommonAdapter.Listener, which are set from outside.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.SaleLandingComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses layout resource ids as view types, so one id both chooses the row kind and is the layout
 * that onCreateViewHolder inflates.
 */
public class SaleLandingV2RecyclerAdapter extends RecyclerView.Adapter implements GaImpressionAdapter {

    private static final String TAG = SaleLandingV2RecyclerAdapter.class.getSimpleName();
    private Context mContext;

    /**
     * Background used for a product promotion label when the product's own promo colour is missing
     * or does not parse; read once from resources in the constructor.
     */
    protected final int mPromotionDefaultColor;

    /**
     * Externally supplied header view; when non-null it takes adapter position 0 and shifts every
     * other band down by one.
     */
    private View mHeaderView;
    /**
     * Sale components in display order; setData clears it when offset is 0 and appends when offset
     * is non-zero.
     */
    private List<SaleLandingComponent> mData = new ArrayList<>();
    private List<SaleLandingComponent> mSalesListItem;
    /**
     * Flat list of recommended products, shown two per row; stays null until addPiProduct is first
     * called, and every null check here treats null as zero rows.
     */
    private List<PiProduct> mPiProductsLists;
    /**
     * True while a next page is loading; it adds one trailing loading row to getItemCount.
     */
    private boolean mCallingNext;

    private LandingCommonAdapter.Listener mListener;
    private SalesListener mSalesListener;

    /**
     * Banner image shown above the first sale component only; null or an empty link hides the
     * banner block.
     */
    private ImageComponent mBestDeals;

    /**
     * Format string for the "more colours" note; the product's colour count is formatted into it.
     */
    private String mMoreColorFormat;

    /**
     * VIP flag and membership level are captured once here and never reassigned, so a later change
     * in the token package is not reflected by this adapter.
     */
    private boolean mVip;
    private String mMembershipLevel;

    /**
     * Needs an Activity only for resources and keeps the application context for later price
     * rendering in sale rows.
     */
    public SaleLandingV2RecyclerAdapter(Activity activity) {
        mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);

        mMoreColorFormat = activity.getResources().getString(R.string.element_product_listview_cell_morecolor);
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        mContext = activity.getApplicationContext();
    }

    /**
     * Dispatches on holder class. Header and plain ViewHolder rows bind nothing here, because the
     * header view arrives already built and the other plain rows are static layouts.
     */
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {

        } else if (holder instanceof SalesSkuViewHolder) {
            bindSalesSkuViewHolder((SalesSkuViewHolder) holder, position);

        } else if (holder instanceof PiProductViewHolder){
            PiProductViewHolder piProductViewHolder = (PiProductViewHolder) holder;
            PiProduct[] pair = getPiProduct(position);
            bindPiProductViewHolder(piProductViewHolder, pair);
        }
    }

    /**
     * RecyclerView calls this entry point; the cast holds because onCreateViewHolder only ever
     * returns the inner ViewHolder type or its subclasses.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder)holder, position);
    }

    /**
     * Each case inflates viewType itself as the layout, since getItemViewType returns layout ids.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case R.layout.element_common_pi_product_listview_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new PiProductViewHolder(view);
            case R.layout.element_sale_landing_listview_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new SalesSkuViewHolder(view);
            case R.layout.element_sale_landing_v2_istview_header:
                // When a header view was supplied it is reused as-is instead of inflating the
                // header layout. HeaderViewHolder binds tvSearchTextArea through ButterKnife, so
                // the supplied view must contain that id or ButterKnife throws for the missing
                // required view.
                if (mHeaderView != null) return new HeaderViewHolder(mHeaderView);
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new ViewHolder(view);
            case R.layout.element_listview_loading_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new LoadingViewHolder(view);
            // Any other type, such as the deals footer layout, gets a plain holder with nothing to
            // bind.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new ViewHolder(view);
        }
    }

    /**
     * Fills one two-up row from a pair where products[0] is the left product and products[1] may
     * be null for the last row of an odd-sized list. Work runs in three stages: the left promotion
     * label, then a guarded block for both products' names, prices, images and details, then a
     * separately guarded star drawing.
     */
    private void bindPiProductViewHolder(final PiProductViewHolder viewHolder, PiProduct... products) {
        PiProduct leftProduct = products[0];
        PiProduct rightProduct = products[1];
        float leftImageRating = 0;
        float rightImageRating = 0;
        final Context context = viewHolder.itemView.getContext();

        // Quick add-to-cart and add-to-list buttons are always hidden on this page, for both
        // sides.
        viewHolder.mIbLeftQuickAddCart.setVisibility(View.GONE);
        viewHolder.mIbRightQuickaddCart.setVisibility(View.GONE);

        viewHolder.mIbLeftQuickAddList.setVisibility(View.GONE);
        viewHolder.mIbRightQuickaddList.setVisibility(View.GONE);

        // "You may also like" block border
        viewHolder.mHeaderImageBlock.setBackgroundResource(R.drawable.bg_element_landing_pi_title_border_deals);
        // "You may also like" img title
        viewHolder.mIvHeaderImage.setImageResource(R.drawable.bg_deals_youmayalsolike_title);
        // set product background
        viewHolder.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#fff7f7"));

        // Only the first row of the pi product area shows the title block
        if (viewHolder.getAdapterPosition() - 1 - mData.size() == 0) {
            // With a header and three sale components this holds only at adapter position 4, the
            // first product row; every other row hides the title block.
            viewHolder.mHeaderImageBlock.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mHeaderImageBlock.setVisibility(View.GONE);
        }

        // The promotion label is set only when the product has a visible, purchasable, non-zero
        // price; otherwise the label is hidden.
        if(!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, leftProduct.getOccProductPrice()) &&
                leftProduct.getOccProductPrice() != null && leftProduct.getOccProductPrice().isPurchasable() && !PriceUtils.isZeroPrice(leftProduct.getOccProductPrice())) {
            // Reaches here only when the price object exists, is purchasable, is not zero and is
            // not hidden by isNoPriceTag for this membership level; a blank promo name still hides
            // the label.
            if (!TextUtils.isEmpty(leftProduct.getPromoName())) {

                int promoColor = getPromotionColor(leftProduct);
                // Recolours the label's existing rounded background instead of replacing it; a
                // null background just keeps the text without recolouring.
                GradientDrawable shape = (GradientDrawable) viewHolder.mTvPromotionText.getBackground();
                if(shape != null) {
                    shape.setColor(promoColor);
                }
                viewHolder.mTvPromotionText.setText(leftProduct.getPromoName());
                viewHolder.mTvPromotionText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvPromotionText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mTvPromotionText.setVisibility(View.GONE);
        }

        // A rating that is null or not a number throws, and the catch leaves the rating at 0 for
        // star drawing.
        try {
            leftImageRating = Float.parseFloat(leftProduct.getRating());
        } catch (Exception e) {}

        try {
            // A missing right product keeps its slot INVISIBLE rather than GONE, so the left card
            // keeps the same width as in full rows.
            boolean hideRight = products[1] == null;
            viewHolder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
            viewHolder.mRelativeLayoutRight.setVisibility(hideRight ? View.INVISIBLE : View.VISIBLE);

            // PriceUtils fills the first price, second price and VIP tag views from the product's
            // price object.
            PriceUtils.display(viewHolder.itemView.getContext(), leftProduct.getOccProductPrice(), viewHolder.mTvLeftFirstPrice, viewHolder.mTvLeftSecondPrice, viewHolder.mTvLeftVipPriceTag);

            String imageLink1 = OCCUtils.getImageLink(leftProduct.getImageLink());
            // The view tag holds the link last loaded into this recycled image, so rebinding the
            // same product skips a second load; a different link replaces the tag and reloads.
            if(viewHolder.mIvLeftImage.getTag() == null || !imageLink1.equals(viewHolder.mIvLeftImage.getTag())) {
                viewHolder.mIvLeftImage.setTag(imageLink1);
                HKTVImageUtils.loadImageForSkuThumbnail(leftProduct.getCode(), imageLink1, viewHolder.mIvLeftImage, 500);
            }

            // Falls back to the bare name when the brand is empty; otherwise joins them, so brand
            // "Brand" and name "Item" show as "Brand - Item".
            String name = StringUtils.getValue(leftProduct.getBrandName()).equals("") ? StringUtils.getValue(leftProduct.getName()) : String.format("%s - %s", StringUtils.getValue(leftProduct.getBrandName()), StringUtils.getValue(leftProduct.getName()));
            viewHolder.mTvLeftName.setText(name);


            if(!TextUtils.isEmpty(leftProduct.getMerchantName())) {

                viewHolder.mTvLeftStore.setVisibility(View.VISIBLE);
                viewHolder.mTvLeftStore.setText(leftProduct.getMerchantName());

                // Any non-null store type shows the crown icon; a null store type shows the plain
                // store icon.
                if (leftProduct.getStoreType() != null) {
                    viewHolder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                } else {
                    viewHolder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_store), null, null, null);
                }
            } else {
                viewHolder.mTvLeftStore.setVisibility(View.GONE);
            }

            // The detail line hides only when there is no packing spec and at most one colour.
            if (leftProduct.getPackingSpec().equals("") && leftProduct.getNumberOfColor() <= 1) {
                viewHolder.mTvLeftDetail.setVisibility(View.GONE);
            } else {

                String detailText = "";

                // For spec "500g" and 3 colours the text is "500g // " followed by
                // mMoreColorFormat formatted with 3; a spec alone or a colour note alone is shown
                // by itself.
                if(!leftProduct.getPackingSpec().equals("") && leftProduct.getNumberOfColor() > 1) {
                    detailText = String.format("%s // %s", leftProduct.getPackingSpec(), String.format(mMoreColorFormat, leftProduct.getNumberOfColor()));
                } else if(!leftProduct.getPackingSpec().equals("")){
                    detailText = leftProduct.getPackingSpec();
                } else if (leftProduct.getNumberOfColor() > 1) {
                    detailText = String.format(mMoreColorFormat, leftProduct.getNumberOfColor());
                }

                viewHolder.mTvLeftDetail.setText(detailText);
                viewHolder.mTvLeftDetail.setVisibility(View.VISIBLE);
            }

            // Rebate display takes the adapter-wide VIP flag, so every row uses the same
            // membership state captured at construction.
            RebateUtils.displayRebatePercentage(leftProduct.getOccProductPrice(), mVip, viewHolder.mIvLeftMallDollar);

            // The right side repeats the left side's steps, including its own rating parse and
            // promotion label rules; none of it runs when the pair has no right product.
            if (!hideRight) {
                try {
                    rightImageRating = Float.parseFloat(rightProduct.getRating());
                } catch (Exception e) {}

                if(!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, rightProduct.getOccProductPrice()) &&
                        rightProduct.getOccProductPrice() != null && rightProduct.getOccProductPrice().isPurchasable() && !PriceUtils.isZeroPrice(rightProduct.getOccProductPrice())) {
                    if (!TextUtils.isEmpty(rightProduct.getPromoName())) {
                        int promoColor = getPromotionColor(rightProduct);
                        GradientDrawable shape = (GradientDrawable) viewHolder.mTvRightPromotionText.getBackground();
                        if(shape != null) {
                            shape.setColor(promoColor);
                        }
                        viewHolder.mTvRightPromotionText.setText(rightProduct.getPromoName());
                        viewHolder.mTvRightPromotionText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTvRightPromotionText.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mTvRightPromotionText.setVisibility(View.GONE);
                }

                PriceUtils.display(viewHolder.itemView.getContext(), rightProduct.getOccProductPrice(), viewHolder.mTvRightFirstPrice, viewHolder.mTvRightSecondPrice, viewHolder.mTvRightVipPriceTag);

                String imageLink2 = OCCUtils.getImageLink(rightProduct.getImageLink());
                // The same tag check as on the left avoids reloading an unchanged right image.
                if(viewHolder.ivRightImage.getTag() == null || !imageLink2.equals(viewHolder.ivRightImage.getTag())) {
                    viewHolder.ivRightImage.setTag(imageLink2);
                    HKTVImageUtils.loadImageForSkuThumbnail(rightProduct.getCode(), imageLink2, viewHolder.ivRightImage, 500);
                }

                String name2 = StringUtils.getValue(rightProduct.getBrandName()).equals("") ? StringUtils.getValue(rightProduct.getName()) : String.format("%s - %s", StringUtils.getValue(rightProduct.getBrandName()), StringUtils.getValue(rightProduct.getName()));
                viewHolder.mTvRightName.setText(name2);

                if(!TextUtils.isEmpty(rightProduct.getMerchantName())) {
                    viewHolder.mTvRightStore.setText(rightProduct.getMerchantName());
                    if (rightProduct.getStoreType() != null) {
                        viewHolder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    } else {
                        viewHolder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_store), null, null, null);
                    }
                    viewHolder.mTvRightStore.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTvRightStore.setVisibility(View.GONE);
                }

                if (rightProduct.getPackingSpec().equals("") && rightProduct.getNumberOfColor() <= 1) {
                    viewHolder.mTvRightDetail.setVisibility(View.GONE);
                } else {
                    String detailText = "";

                    if(!rightProduct.getPackingSpec().equals("") && rightProduct.getNumberOfColor() > 1) {
                        detailText = String.format("%s // %s", rightProduct.getPackingSpec(), String.format(mMoreColorFormat, rightProduct.getNumberOfColor()));
                    } else if(!rightProduct.getPackingSpec().equals("")){
                        detailText = rightProduct.getPackingSpec();
                    } else if (rightProduct.getNumberOfColor() > 1) {
                        detailText = String.format(mMoreColorFormat, rightProduct.getNumberOfColor());
                    }

                    viewHolder.mTvRightDetail.setText(detailText);
                    viewHolder.mTvRightDetail.setVisibility(View.VISIBLE);
                }

                RebateUtils.displayRebatePercentage(rightProduct.getOccProductPrice(), mVip, viewHolder.mIvRightMallDollar);
            }
        } catch (Exception e){
            // Any failure while binding the product details ends the bind here, so stars are not
            // drawn for this row.
            e.printStackTrace();
            return;
        }

        try{
            // Star drawing has its own catch, so a failure there leaves the already bound names
            // and prices in place.
            drawReviewStars(context, viewHolder, leftProduct, rightProduct, leftImageRating, rightImageRating);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds one sale component and, on the first component only, the best-deals banner above it.
     * finalposition is fixed at bind time and is later handed to SalesListener as the component
     * index.
     */
    private void bindSalesSkuViewHolder(SalesSkuViewHolder holder, int position) {
        final SaleLandingComponent component = getSalesListItem(position);
        // finalposition is the index within the sale components, skipping the header when one is
        // set; index 0 is the first component and gets the best-deals banner.
        final int finalposition = position - (mHeaderView == null ? 0 : 1);
        if(component != null) {

            try {
                // Every sale image is given the same IMAGE_ASPECT_RATIO before loading.
                holder.image.setAspectRatio(IMAGE_ASPECT_RATIO);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(component.url), holder.image);

                // Tracks whether the title or product price showed, so the shared info container
                // hides when neither has content.
                boolean bannerInfo = false;

                if (!StringUtils.isNullOrEmpty(component.appTitle)) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(component.appTitle);
                    bannerInfo = true;
                } else {
                    holder.name.setVisibility(View.GONE);
                }

                // A product with a non-empty id shows its price block; a missing product or blank
                // id hides it.
                if(component.product != null && !StringUtils.isNullOrEmpty(component.product.getId())) {
                    holder.productInfo.setVisibility(View.VISIBLE);
                    PriceUtils.display(mContext, component.product, holder.firstPrice, holder.secondPrice, holder.upLabel, component.showUpLabel, holder.vipTag, false, false);
                    bannerInfo = true;
                } else {
                    holder.productInfo.setVisibility(View.GONE);
                }

                // With no title and no product, the whole info area is hidden so the banner image
                // stands alone.
                if (bannerInfo) {
                    holder.info.setVisibility(View.VISIBLE);
                } else {
                    holder.info.setVisibility(View.GONE);
                }

                // The listener is looked up when tapped rather than when bound, so a SalesListener
                // set after binding still receives taps.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    /**
                     * Called when a view has been clicked.
                     *
                     * @param v The view that was clicked.
                     */
                    @Override
                    public void onClick(View v) {
                        if(getSalesListener() != null) {
                            SalesListener salesListener = getSalesListener();
                            String targetUrl = component.clickThroughUrl;
                            // Components without a product report an empty category string.
                            String primaryCatCode = component.product != null ? component.product.getPrimaryCatCode() : "";
                            String comAltText = component.altText;
                            String refId = component.mMabsRefId;
                            String bannerUid = component.bannerUid;
                            // Reports the component index, not the adapter position; with a
                            // header, adapter position 1 reports 0.
                            int position = finalposition;

                            salesListener.onClick(targetUrl, primaryCatCode, comAltText, refId, bannerUid, position);
                        }
                    }
                });

                // Only component index 0 can show the best-deals banner; every other row hides it.
                if (finalposition == 0) {

                    // A null mBestDeals is turned into an empty link, and an empty result hides
                    // the banner block.
                    String bestDealsUrl = OCCUtils.getImageLink(mBestDeals == null ? "" : mBestDeals.url);
                    if(TextUtils.isEmpty(bestDealsUrl)) {
                        holder.bannerBlock.setVisibility(View.GONE);
                    } else {

                        // Loads the banner through HKTVImageUtils with zero width and height
                        // arguments and a true flag.
                        HKTVImageUtils.loadImage(bestDealsUrl, holder.bannerIv, 0,0, true);

                        holder.bannerIv.setOnClickListener(new View.OnClickListener() {
                            /**
                             * Called when a view has been clicked.
                             *
                             * @param v The view that was clicked.
                             */
                            @Override
                            public void onClick(View v) {
                                // Reads mBestDeals at tap time, so a later setBestDeals changes
                                // the target; a missing listener, banner or click-through URL
                                // makes the tap do nothing.
                                if(getSalesListener() != null  && getBestDeals() != null && !TextUtils.isEmpty(getBestDeals().clickThroughUrl)) {
                                    SalesListener salesListener = getSalesListener();
                                    String targetUrl = getBestDeals().clickThroughUrl;
                                    String primaryCatCode = "";
                                    String comAltText = getBestDeals().altText;
                                    String refId = getBestDeals().mMabsRefId;
                                    String bannerUid = "";
                                    // The banner reports position -1 with empty category and
                                    // banner id, which separates it from component taps that carry
                                    // index 0 or above.
                                    int position = -1;

                                    salesListener.onClick(targetUrl, primaryCatCode, comAltText, refId, bannerUid, position);
                                }
                            }
                        });

                        holder.bannerBlock.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Recycled holders may have shown the banner before, so rows past index 0 must
                    // hide it explicitly.
                    holder.bannerBlock.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // A failure here leaves the holder partly bound and is only logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * A null promotion returns at once and leaves the holder as it was. Otherwise sets title and
     * description, hides an empty description, stores the promotion on the holder and pushes its
     * products into the nested adapter, which is then fully refreshed.
     */
    private void bindSkuPromoViewHolder(CommonPromotionViewHolder holder, FinanceSkuPromotion skuPromotion) {

        if(skuPromotion == null) return;

        holder.titleTv.setText(skuPromotion.name);
        holder.descriptionTv.setText(skuPromotion.description);

        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(skuPromotion.description) ? View.GONE : View.VISIBLE);

        // The promotion is stored before the products are passed on, because the nested product
        // click handler reads mSkuPromo.url.
        CommonPromotionViewHolder.setSkuPromo(holder, skuPromotion);
        CommonPromotionViewHolder.getSkuPromoAdapter(holder).setProducts(skuPromotion.products);
        CommonPromotionViewHolder.getSkuPromoAdapter(holder).notifyDataSetChanged();
    }

    /**
     * Adds or removes the trailing loading row, notifying only on a real change; setting the same
     * value twice sends no notification.
     */
    public void setCallingNext(boolean calling) {

        if(mCallingNext && !calling) {
            // getItemCount still includes the loading row at this point, so count minus one is its
            // position.
            notifyItemRemoved(getItemCount() - 1);

        } else if(!mCallingNext && calling){
            // getItemCount still excludes the loading row at this point, so the current count is
            // the index where it will appear.
            notifyItemInserted(getItemCount());
        }

        // Updated only after notifying, which both position calculations above depend on.
        mCallingNext = calling;
    }

    /**
     * Does not notify; every position shifts by one when the header appears or goes, so it should
     * be set before rows are shown or followed by a full refresh.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    /**
     * Receives product, promotion and more-link taps from product rows and promotion holders.
     */
    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    /**
     * Receives taps on sale components and the best-deals banner.
     */
    public void setSalesListener(SalesListener listener) {
        mSalesListener = listener;
    }
    private LandingCommonAdapter.Listener getListener(){
        return mListener;
    }
    private SalesListener getSalesListener(){
        return mSalesListener;
    }
    private ImageComponent getBestDeals(){
        return mBestDeals;
    }
    /**
     * Lets holder click handlers resolve the product pair for their current adapter position.
     */
    private static PiProduct[] getPiProductPair(SaleLandingV2RecyclerAdapter adapter, int position) {
        return adapter.getPiProduct(position);
    }

    /**
     * Does not notify; the banner image is read when row index 0 is next bound, and the banner
     * click reads this field when tapped.
     */
    public void setBestDeals(ImageComponent component) {
        mBestDeals = component;
    }

    /**
     * Fixed width-to-height value given to every sale image view.
     */
    private static final float IMAGE_ASPECT_RATIO = 0.46296296f;

    /**
     * Wraps the externally supplied header view; binding happens in the base ViewHolder
     * constructor.
     */
    protected class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.tvSearchTextArea)
        public EditText mSearchTextArea;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one two-up product row, with a left and a right card. Click handlers look
     * up the pair again from getAdapterPosition, so they act on the products currently at that
     * row, not on the ones captured when the row was bound.
     */
    protected class PiProductViewHolder extends ViewHolder {

        @BindView(R.id.llPiProduct)
        LinearLayout mLinearLayoutPiProduct;
        @BindView(R.id.llHeaderImage)
        LinearLayout mHeaderImageBlock;
        @BindView(R.id.ivHeaderImage)
        ImageView mIvHeaderImage;

        // Product 1
        @BindView(R.id.ivLeftImage) SimpleDraweeView mIvLeftImage;
        @BindView(R.id.tvLeftName) TextView mTvLeftName;
        @BindView(R.id.tvLeftDetail) TextView mTvLeftDetail;
        @BindView(R.id.tvLeftStore) TextView mTvLeftStore;
        @BindView(R.id.ibLeftQuickaddCart) ImageButton mIbLeftQuickAddCart;
        @BindView(R.id.ibLeftQuickaddList) ImageButton mIbLeftQuickAddList;
        @BindView(R.id.tvLeftPromotionText) HKTVTextView mTvPromotionText;
        @BindView(R.id.llLeftDetail) LinearLayout mLinearLayoutDetail;
        @BindView(R.id.rlLeftDetail) RelativeLayout mRelativeLayoutDetail;
        @BindView(R.id.tvLeftFirstPrice) PriceTextView mTvLeftFirstPrice;
        @BindView(R.id.tvLeftSecondPrice) PriceTextView mTvLeftSecondPrice;
        @BindView(R.id.tvLeftVipPriceTag) TextView mTvLeftVipPriceTag;
        @BindView(R.id.rlLeft) RelativeLayout mRelativeLayoutLeft;
        @BindView(R.id.llLeftDeliveryLabel) LinearLayout mLinearLayoutLeftDeliveryLabel;
        @BindView(R.id.ivLeftMallDollar) MallDollarIconImageView mIvLeftMallDollar;
        @BindView(R.id.ivLeftDeliveryLabelIcon) ImageView mIvLeftDeliveryLabelIcon;
        @BindView(R.id.tvLeftDeliveryLabelName) TextView mTvLeftDeliveryLabelName;
        @BindView(R.id.tvLeftReviewCount) TextView mTvLeftReviewCount;
        @BindView(R.id.tvLeftOverallRating) TextView mTvLeftOverallRating;
        @BindView(R.id.ivLeftStar1) ImageView mIvLeftStar1;
        @BindView(R.id.ivLeftStar2) ImageView mIvLeftStar2;
        @BindView(R.id.ivLeftStar3) ImageView mIvLeftStar3;
        @BindView(R.id.ivLeftStar4) ImageView mIvLeftStar4;
        @BindView(R.id.ivLeftStar5) ImageView mIvLeftStar5;
        @BindView(R.id.llLeftStar) LinearLayout mLinearLayoutLeftStar;
        @BindView(R.id.ivLeftStockText) HKTVTextView mLeftStockText;

        // Product 2
        @BindView(R.id.ivRightImage) SimpleDraweeView ivRightImage;
        @BindView(R.id.tvRightName) TextView mTvRightName;
        @BindView(R.id.tvRightDetail) TextView mTvRightDetail;
        @BindView(R.id.tvRightStore) TextView mTvRightStore;
        @BindView(R.id.ibRightQuickaddCart) ImageButton mIbRightQuickaddCart;
        @BindView(R.id.ibRightQuickaddList) ImageButton mIbRightQuickaddList;
        @BindView(R.id.tvRightPromotionText) HKTVTextView mTvRightPromotionText;
        @BindView(R.id.llRightDetail) LinearLayout mLinearLayoutRightDetail;
        @BindView(R.id.rlRightDetail) RelativeLayout mRelativeLayoutRightDetail;
        @BindView(R.id.tvRightFirstPrice) PriceTextView mTvRightFirstPrice;
        @BindView(R.id.tvRightSecondPrice) PriceTextView mTvRightSecondPrice;
        @BindView(R.id.tvRightVipPriceTag) TextView mTvRightVipPriceTag;
        @BindView(R.id.rlRight) RelativeLayout mRelativeLayoutRight;
        @BindView(R.id.llRightDeliveryLabel) LinearLayout mLinearLayoutRightDeliveryLabel;
        @BindView(R.id.ivRightMallDollar) MallDollarIconImageView mIvRightMallDollar;
        @BindView(R.id.ivRightDeliveryLabelIcon) ImageView mIvRightDeliveryLabelIcon;
        @BindView(R.id.tvRightDeliveryLabelName) TextView mTvRightDeliveryLabelName;
        @BindView(R.id.tvRightReviewCount) TextView mTvRightReviewCount;
        @BindView(R.id.tvRightOverallRating) TextView mTvRightOverallRating;
        @BindView(R.id.ivRightStar1) ImageView mIvRightStar1;
        @BindView(R.id.ivRightStar2) ImageView mIvRightStar2;
        @BindView(R.id.ivRightStar3) ImageView mIvRightStar3;
        @BindView(R.id.ivRightStar4) ImageView mIvRightStar4;
        @BindView(R.id.ivRightStar5) ImageView mIvRightStar5;
        @BindView(R.id.llRightStar) LinearLayout mLinearLayoutRightStar;
        @BindView(R.id.ivRightStockText) HKTVTextView mIvRightStockText;

        public PiProductViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Opens the left product. The shared click event detector can reject the tap, and a
         * missing listener or an empty product code also makes it do nothing.
         */
        @OnClick(R.id.ivLeftImage)
        protected void clickProductLeft() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }

            // While positions are pending, getAdapterPosition returns -1; the offset is then
            // negative, getPiProduct returns two nulls, and the null check below drops the tap.
            PiProduct[] pair = getPiProductPair(SaleLandingV2RecyclerAdapter.this, getAdapterPosition());
            PiProduct p1 = pair[0];
            if (getListener() != null) {
                if (p1 != null && !TextUtils.isEmpty(p1.code)) {
                    // The listener receives the product's price object, not the PiProduct itself.
                    getListener().onProductClick(p1.getOccProductPrice());
                }
            }
        }

        /**
         * Same flow as the left image but reads slot 1, which is null on the last row of an
         * odd-sized list, so that tap does nothing.
         */
        @OnClick(R.id.ivRightImage)
        protected void clickProductRight() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }

            PiProduct[] pair = getPiProductPair(SaleLandingV2RecyclerAdapter.this, getAdapterPosition());
            PiProduct p1 = pair[1];

            if (getListener() != null) {
                if (p1 != null && !TextUtils.isEmpty(p1.code)) {
                    getListener().onProductClick(p1.getOccProductPrice());
                }
            }
        }

        /**
         * Promotion label taps skip the click detector and fire only when the product has a
         * non-empty promo link.
         */
        @OnClick(R.id.tvLeftPromotionText)
        protected void clickPromotionLeft() {
            PiProduct[] pair = getPiProductPair(SaleLandingV2RecyclerAdapter.this, getAdapterPosition());
            PiProduct p1 = pair[0];

            if (getListener() != null && p1 != null && !TextUtils.isEmpty(p1.getPromoLink())) {
                getListener().urlClicked(p1);
            }
        }

        @OnClick(R.id.tvRightPromotionText)
        protected void clickPromotionRight() {
            PiProduct[] pair = getPiProductPair(SaleLandingV2RecyclerAdapter.this, getAdapterPosition());
            PiProduct p1 = pair[1];

            if (getListener() != null && p1 != null && !TextUtils.isEmpty(p1.getPromoLink())) {
                getListener().urlClicked(p1);
            }
        }
    }

    /**
     * Trailing row shown while mCallingNext is true; it has no views to bind.
     */
    protected class LoadingViewHolder extends ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of one sale component row, including the best-deals banner block that only index 0
     * shows.
     */
    protected class SalesSkuViewHolder extends ViewHolder {

        @BindView(R.id.llBestDealsBanner) View bannerBlock;
        @BindView(R.id.llLayout) LinearLayout layout;
        @BindView(R.id.ivBestDeals) SimpleDraweeView bannerIv;

        @BindView(R.id.llProductInfo) View productInfo;
        @BindView(R.id.ivImage) AspectRatioWidthImageView image;
        @BindView(R.id.tvName) HKTVTextView name;
        @BindView(R.id.tvUpLabel) PriceTextView upLabel;
        @BindView(R.id.tvFirstPrice) PriceTextView firstPrice;
        @BindView(R.id.tvSecondPrice) PriceTextView secondPrice;
        @BindView(R.id.tvVipPriceTag) HKTVTextView vipTag;
        @BindView(R.id.llInfo) LinearLayout info;

        public SalesSkuViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows a titled promotion with a horizontal product list driven by its own nested adapter,
     * one per holder. mSkuPromo is set through setSkuPromo and read by the product-click and more
     * handlers.
     */
    protected class CommonPromotionViewHolder extends ViewHolder {

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvSku)
        protected RecyclerView productRv;

        private LandingSkuPromotionAdapter mSkuPromoAdapter;

        private FinanceSkuPromotion mSkuPromo;

        public CommonPromotionViewHolder(View itemView) {
            super(itemView);
            // ButterKnife has already bound productRv in the base constructor; a layout manager is
            // added only when the layout did not supply one, as a horizontal list.
            if(productRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                productRv.setLayoutManager(layoutManager);
            }

            // Each holder creates its own nested adapter once, so rebinding only swaps the
            // products instead of creating a new adapter.
            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(), R.layout.element_finance_landing_listview_skupromotion_listview_cell, true);
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail detail) {
                    if (getListener() != null) {
                        // Marketing label taps forward the promotion detail's code and
                        // click-through URL.
                        getListener().onMinAndMatchMoreClick(detail.getCode(), detail.getClickThroughUrl());
                    }
                }
            });
            // Add-to-cart from the nested list is ignored; product and promotion taps are
            // forwarded to the page listener when one is set.
            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
                @Override
                public void onProductAddToCart(OCCProduct product, int position) {

                }

                @Override
                public void onProductClick(OCCProduct product) {
                    if (getListener() != null) {
                        getListener().onProductClick(product);
                    }

                    String category = GAUtils.COMMON_ZONE_FINANCE;
                    // Reads mSkuPromo.url, so a promotion must be stored on the holder before
                    // products can be tapped.
                    String actionDetail = "Promotional_PDP_" + mSkuPromo.url;
                    String actionValue = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());

                    GTMUtils.pingEvent(itemView.getContext(), category, actionDetail, actionValue, 0L);

                    String prodPos = category + "_Promotional_Product_";
                    // Both analytics calls use this holder's adapter position in the outer list,
                    // not the tapped product's index inside the nested list.
                    Object p = GTMUtils.ecommRecommendProduct(prodPos, getAdapterPosition(), product);
                    GTMUtils.pingEcommPdp(itemView.getContext(), GTMUtils.EcommAction.ProductClick, null, p);

                    KafkaUtils.pingSelectItem(itemView.getContext(), product, getAdapterPosition(), "", 1,"Promotional_Product", GAUtils.COMMON_ZONE_FINANCE);
                }

                @Override
                public void onPromotionClick(OCCProduct product) {
                    if (getListener() != null) {
                        getListener().onPromotionClick(product);
                    }
                }
            });
            productRv.setAdapter(mSkuPromoAdapter);
        }

        /**
         * Static accessors let the outer adapter reach the holder's private nested adapter and
         * promotion.
         */
        private static LandingSkuPromotionAdapter getSkuPromoAdapter(CommonPromotionViewHolder viewHolder) {
            return viewHolder.mSkuPromoAdapter;
        }

        private static FinanceSkuPromotion getSkuPromo(CommonPromotionViewHolder viewHolder) {
            return viewHolder.mSkuPromo;
        }

        private static void setSkuPromo(CommonPromotionViewHolder viewHolder, FinanceSkuPromotion skuPromo) {
            viewHolder.mSkuPromo = skuPromo;
        }

        /**
         * Does nothing without a stored promotion; otherwise forwards the promotion name, with its
         * URL in both URL arguments, and records a GTM event.
         */
        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            if(mSkuPromo == null) return;
            if (getListener() != null) {
                getListener().onProductMoreClick(mSkuPromo.name, mSkuPromo.url, mSkuPromo.url);
            }
            GTMUtils.pingEvent(itemView.getContext(), GAUtils.COMMON_ZONE_FINANCE, "Promotional_Product_All", mSkuPromo.url, 0L);
        }
    }

    /**
     * Base for every holder here; any subclass with bound fields relies on this constructor.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            // ButterKnife binds all @BindView fields and @OnClick methods of the actual subclass
            // here, before the subclass constructor body runs.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Walks the bands in order, subtracting each band's size from the position. With a header, 3
     * components, 5 products and loading on: 0 is header, 1 to 3 are sale cells, 4 to 6 are
     * product rows (offset 0 to 2), and 7 is the loading row.
     */
    @Override
    public int getItemViewType(int position) {

        if (mHeaderView != null && position == 0) {
            return R.layout.element_sale_landing_v2_istview_header;
        }

        int offsetPos = position - (mHeaderView == null ? 0 : 1); // Offset the position if got header.

        if (offsetPos < mData.size()) {
            return R.layout.element_sale_landing_listview_cell; // Display normal content.
        }

        offsetPos = offsetPos - mData.size(); // Offset the position to start count pi product area.

        if (offsetPos < getPiProductDisplaySize()) {
            return R.layout.element_common_pi_product_listview_cell; // Display pi products area.
        }
        offsetPos = offsetPos - getPiProductDisplaySize();

        // The loading row appears only directly after the last product row and only while
        // mCallingNext is true.
        if (offsetPos == 0 && mCallingNext) { // Last item, display loading if at this time.
            return R.layout.element_listview_loading_cell;
        }

        // getItemCount never counts a row past the loading row, so positions inside the count
        // resolve to one of the types above.
        return R.layout.element_listview_deals_footer;
    }

    /**
     * Returns the component for a sale row, or null for positions outside the sale band, including
     * the header at position 0.
     */
    private SaleLandingComponent getSalesListItem(int position) {
        if (mData == null) {
            return null;
        }

        // One is subtracted for the header only when a header view is present.
        int offsetPos = position - (mHeaderView == null ? 0 : 1); // Offset the position if got header.
        if (offsetPos >= 0 && offsetPos < mData.size()) {
            return mData.get(offsetPos); // Display normal content.
        }

        return null;
    }

    /**
     * Maps a product-row position to its two products: offset k takes list entries 2k and 2k+1.
     * Positions outside the band, including -1, give a pair of two nulls rather than failing.
     */
    private PiProduct[] getPiProduct(int position) {
        PiProduct[] pair = new PiProduct[] {null, null};
        if (mPiProductsLists == null) {
            return pair;
        }

        int offsetPos = position - (mHeaderView == null ? 0 : 1); // Offset the position if got header.
        offsetPos = offsetPos - (mData == null ? 0 : mData.size()); // Offset the position to start count pi product area.

        if (offsetPos >= 0 && offsetPos < getPiProductDisplaySize()) {
            // Row 2 starts at list index 4.
            offsetPos = offsetPos * 2;
            pair[0] = mPiProductsLists.get(offsetPos);
            // With 5 products, row 2 has index 4 but no index 5, so the right slot stays null.
            if (mPiProductsLists.size() > offsetPos + 1) {
                pair[1] = mPiProductsLists.get(offsetPos + 1);
            }
        }
        return pair;
    }

    /**
     * Number of two-up rows needed, rounding up: 4 products give 2 rows, 5 give 3, and null or
     * empty gives 0.
     */
    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null) {
            return 0;
        }

        int size = mPiProductsLists.size();

        if (size % 2 == 0) {
            return size / 2;
        }
        return (size / 2) + 1;
    }

    /**
     * Header, sale components, product rows and the loading row; the best-deals banner lives
     * inside the first sale row and adds no count.
     */
    @Override
    public int getItemCount() {
        int headerCount = mHeaderView == null ? 0 : 1;
        int dataCount = mData == null ? 0 : mData.size();
        return headerCount + dataCount + getPiProductDisplaySize() + (mCallingNext ? 1 : 0);
    }

    /**
     * Tells which item should trigger an impression event.
     *
     * @param position recyclerview item position
     * @return true if this item should trigger impression event
     */
    @Override
    public boolean isImpressionTrackingItem(int position) {
        // Returns false for every position, so no row triggers an impression event.
        return false;
    }

    /**
     * Create a {@link EventBuilderBatch} object that contain a zone string and prepared GA event
     * that trigger at specific item position.
     *
     * @param position recyclerview item position
     * @return null if no prepared GA event for target position
     */
    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        // Returns null for every position, matching the impression check above.
        return null;
    }

    /**
     * Offset 0 replaces the list and any other offset appends, so pages must arrive in order; the
     * full refresh also shows any product list changed through addPiProduct.
     */
    public void setData(List<SaleLandingComponent> items, int offset) {
        if(offset == 0 && mData != null) {
            mData.clear();
        }
        mData.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Shows the small stars and review count for each side when the product allows ratings, using
     * ratings already parsed by the caller. The left product must be non-null; the right side is
     * skipped when null.
     */
    protected void drawReviewStars(Context context, PiProductViewHolder holder,
                                   PiProduct product1, PiProduct product2, float imageRating1, float imageRating2) {
        // Left-side product
        if (product1.showRating()) {
            holder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, imageRating1, false, holder.mIvLeftStar1, holder.mIvLeftStar2, holder.mIvLeftStar3, holder.mIvLeftStar4, holder.mIvLeftStar5);
            holder.mTvLeftOverallRating.setText(product1.getRating());
            // The overall rating number is filled in but kept hidden.
            holder.mTvLeftOverallRating.setVisibility(View.GONE);
            holder.mTvLeftReviewCount.setText(product1.getReviewCountTag());
        } else {
            // INVISIBLE keeps the star row's height, so cards with and without ratings line up.
            holder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }
        // Right-side product
        if (product2 != null && product2.showRating()) {
            holder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, imageRating2, false, holder.mIvRightStar1, holder.mIvRightStar2, holder.mIvRightStar3, holder.mIvRightStar4, holder.mIvRightStar5);
            holder.mTvRightOverallRating.setText(product2.getRating());
            holder.mTvRightOverallRating.setVisibility(View.GONE);
            holder.mTvRightReviewCount.setText(product2.getReviewCountTag());
        } else {
            holder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the product's promo colour only when ColorUtils accepts it and Color.parseColor
     * succeeds; anything else gives mPromotionDefaultColor.
     */
    protected int getPromotionColor(PiProduct product) {
        int defaultColor = mPromotionDefaultColor;
        if (ColorUtils.isColorCode(product.getPromoColor())) {
            try {
                defaultColor = Color.parseColor(product.getPromoColor());
            } catch (Exception ignored) {}
        }
        return defaultColor;
    }

    /**
     * Replaces the whole product list rather than appending; null clears it to empty. It sends no
     * notification, so the new rows appear on the next adapter notification, such as from setData.
     */
    public void addPiProduct(List<PiProduct> products) {
        if (mPiProductsLists == null) {
            mPiProductsLists = new ArrayList<>();
        }
        mPiProductsLists.clear();
        if (products != null) {
            mPiProductsLists.addAll(products);
        }
    }

    /**
     * pos is the component index for banner rows, or -1 for the best-deals banner.
     */
    public interface SalesListener {
        void onClick(String url, String category, String altTxt, String refId, String bannerUid, int pos);
    }
}
