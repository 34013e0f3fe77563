/*
 * Feeds a RecyclerView with the cells of a flash sale: an optional promotional banner image at
 * position 0, then one product card per SKU in the current data body. The body comes from setData,
 * or setBubbleProducts builds it from a product list plus the end time and theme colour held by
 * FlashSaleRevampHelper. Either way the shared body is replaced and every cell is rebound. Each
 * product bind picks the text for the two price views, a saved-amount badge, a green-lab expiry
 * label and one of three add-to-cart states. View events go either to the Kotlin callbacks passed
 * to setKafkaPing or straight to KafkaUtils, depending on the page flag set there.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData;
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampDataBody;
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ColorData;
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData;
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType;
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking.AddToCartBubbleTracking;
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.FlashSaleRevampCountDownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Also acts as the countdown view's listener, so the end of the countdown can switch every product
 * cell to the ENDED add-to-cart state.
 */
public class FlashSaleRevampAdapter extends RecyclerView.Adapter implements FlashSaleRevampCountDownView.TimerListener {

    /**
     * Replaces the "$" sign in the local price when a product has the same mainland price, so that
     * price reads with a currency code.
     */
    private final String HKDIso = "HKD";

    /**
     * Used for string, colour and image loading, and cast to Activity when adding to cart, so that
     * path needs an Activity context.
     */
    private final Context mContext;

    /**
     * Shared by both view holders and read again on every bind; setData and setBubbleProducts
     * replace it.
     */
    private FlashSaleRevampDataBody mFlashSaleRevampDataBody;
    /**
     * Receives product and banner taps; may be null, and each use is guarded.
     */
    private final FlashSaleRevampCellClickListener mListener;
    /**
     * Stays null when the two-argument constructor is used; then a successful add to cart only
     * sends the Kafka ping.
     */
    private final AddToCartBubbleFlashSaleListener mBubbleListener;

    /**
     * Smallest whole-dollar saving that shows the saved-price badge.
     */
    private final int SAVED_PRICE_THRESHOLD = 10;
    private String mMabsRefId = "";
    private String mMotherSkuId = "";

    /**
     * Called with the SKU list, a fixed source label, the zone and the item list name when setData
     * runs on a page-v2 screen.
     */
    private Function4 mFlashSaleRevampAppear;
    /**
     * Called with a fixed banner label, the zone and the banner data when the banner image loads
     * on a page-v2 screen.
     */
    private Function3 mFlashSaleRevampPromotionalBannerLoad;

    //AddToCartBubble
    private boolean mIsFromBubble = false;

    private Function1 mOnTrackingAddToCartBubble;

    /**
     * Set by onCountDownCompleted, and nothing in this class resets it, so after that every bind,
     * even after a new setData, renders ENDED.
     */
    private boolean isCountDownFinished = false;

    /**
     * Chooses callback reporting over direct KafkaUtils calls; setData and the banner load read
     * it, so setKafkaPing must come first.
     */
    boolean mIsFromPageV2 = false;

    /**
     * Builds an adapter with no add-to-cart bubble listener.
     */
    public FlashSaleRevampAdapter(Context context, FlashSaleRevampCellClickListener listener) {
        mContext = context;
        mListener = listener;
        mBubbleListener = null;
    }

    /**
     * Builds an adapter whose bubble listener is told after each successful add to cart made from
     * a product cell.
     */
    public FlashSaleRevampAdapter(Context context, FlashSaleRevampCellClickListener listener, AddToCartBubbleFlashSaleListener bubbleListener) {
        mContext = context;
        mListener = listener;
        mBubbleListener = bubbleListener;
    }

    public interface FlashSaleRevampCellClickListener {
        /**
         * The position passed is the adapter position at tap time, so with a banner present it is
         * the SKU index plus one.
         */
        void onProductClick(OCCProduct product, int position);

        /**
         * Receives the banner data that was current when the image finished loading and the click
         * listener was attached.
         */
        void onBannerClick(ImageData data);
    }

    /**
     * Callback fired after an add-to-cart succeeds, following the Kafka ping.
     */
    public interface AddToCartBubbleFlashSaleListener {
        void onAddToCartClick();
    }

    /**
     * Counts one cell per SKU, plus one for the banner when the body has one; for example 6 SKUs
     * with a banner give 7 cells.
     */
    @Override
    public int getItemCount() {
        if (mFlashSaleRevampDataBody != null && mFlashSaleRevampDataBody.getSkuList() != null) {
            if (mFlashSaleRevampDataBody.getPromotionalBanner() != null) {
                return mFlashSaleRevampDataBody.getSkuList().size() + 1;
            } else {
                return mFlashSaleRevampDataBody.getSkuList().size();
            }
        } else {
            // With no body or no SKU list, one SKU cell is still reported; its bind returns at
            // once, so it keeps the layout as inflated.
            return 1;
        }
    }

    /**
     * The view type is the layout resource itself, so onCreateViewHolder can inflate it directly
     * without a lookup.
     */
    @Override
    public int getItemViewType(int position) {

        // The banner takes position 0 only when the body has one; every other position, and every
        // position when there is no body, is a SKU cell.
        if (position == 0 && mFlashSaleRevampDataBody != null && mFlashSaleRevampDataBody.getPromotionalBanner() != null) {
            return R.layout.element_flashsale_revamp_promotional_banner;
        } else {
            return R.layout.element_flashsale_revamp_sku;
        }

    }

    /**
     * Returns an empty string instead of failing, so callers check for emptiness before formatting
     * with the result.
     */
    protected String getSafeString(final int resId) {

        // A null context or Resources gives the empty string without touching getString.
        if (mContext == null || mContext.getResources() == null) {
            return new String();
        }

        // A bad resource id makes getString throw; that case also falls back to the empty string.
        try {
            return mContext.getResources().getString(resId);
        } catch (Exception e) {
            return new String();
        }

    }

    /**
     * Each holder works out its own data from the shared body, so the position argument is not
     * used here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FlashSaleRevampProductsViewHolder) {
            ((FlashSaleRevampProductsViewHolder) holder).bind();
        } else if (holder instanceof FlashSaleRevampPromotionalBannerViewHolder) {
            ((FlashSaleRevampPromotionalBannerViewHolder) holder).bind();
        }
    }

    /**
     * Makes every visible product cell rebind so the end of the countdown shows as the ENDED
     * button state.
     */
    @Override
    public void onCountDownCompleted() {
        notifyDataSetChanged();
        // This flag is what bind reads to choose ENDED, regardless of the end timestamp.
        isCountDownFinished = true;
    }

    /**
     * The viewType is a layout id from getItemViewType, and each holder's views are looked up here
     * once.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Any view type other than the SKU layout is treated as the banner.
        if (viewType != R.layout.element_flashsale_revamp_sku) {

            FlashSaleRevampPromotionalBannerViewHolder bannerViewHolder = new FlashSaleRevampPromotionalBannerViewHolder(itemView);

            // findViewById gives null for an id missing from the layout, which is why bind
            // null-checks each view.
            bannerViewHolder.rvBannerCell = itemView.findViewById(R.id.cvBannerCell);
            bannerViewHolder.ivBannerImage = itemView.findViewById(R.id.ivBannerImage);

            return bannerViewHolder;
        } else {
            FlashSaleRevampProductsViewHolder productsViewHolder = new FlashSaleRevampProductsViewHolder(itemView);

            productsViewHolder.rlFullCell = itemView.findViewById(R.id.rlFullCell);
            productsViewHolder.llProductCell = itemView.findViewById(R.id.cvProductCell);
            productsViewHolder.ivProductImage = itemView.findViewById(R.id.ivProductImage);
            productsViewHolder.vSkuBody = itemView.findViewById(R.id.vSkuBody);
            productsViewHolder.tvSavedPrice = itemView.findViewById(R.id.tvSavedPrice);
            productsViewHolder.tvProductName = itemView.findViewById(R.id.tvProductName);
            productsViewHolder.tvProductPriceOne = itemView.findViewById(R.id.tvPriceOne);
            productsViewHolder.tvProductPriceTwo = itemView.findViewById(R.id.tvPriceTwo);
            productsViewHolder.ivAddToCart = itemView.findViewById(R.id.ivAddToCart);
            productsViewHolder.ivProductOOSTag = itemView.findViewById(R.id.ivProductOOSTag);
            productsViewHolder.tvGreenLabExpiryDate = itemView.findViewById(R.id.tvGreenLabExpiryDate);

            return productsViewHolder;
        }
    }

    /**
     * Builds the list name used in Kafka item pings, for example zone Z and flash sale id 42 give
     * "Z_flashsale_42"; it is empty when there is no body.
     */
    private String getKafkaItemListName() {
        return mFlashSaleRevampDataBody != null ? ZoneUtils.getCurrentZone() + "_flashsale_" + mFlashSaleRevampDataBody.getId() : "";
    }

    /**
     * Runs the bubble tracking callback only if one has been set.
     */
    private void invokeOnTracking(AddToCartBubbleTracking tracking) {
        if (mOnTrackingAddToCartBubble != null) {
            mOnTrackingAddToCartBubble.invoke(tracking);
        }
    }

    /**
     * The three add-to-cart states a product cell can show; bind picks one from the countdown, the
     * end time and the product's purchase option.
     */
    public enum AddToCartButtonStatus {
        InStock,
        OutOfStock,
        ENDED
    }

    /**
     * Shows the promotional banner image; the tap handler and the view ping are set up only once
     * the image has loaded.
     */
    class FlashSaleRevampPromotionalBannerViewHolder extends RecyclerView.ViewHolder {

        MaterialCardView rvBannerCell;
        ImageView ivBannerImage;

        public FlashSaleRevampPromotionalBannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Does nothing unless the body has a banner, the image view exists and a context is
         * available.
         */
        public void bind() {

            if (mFlashSaleRevampDataBody != null && mFlashSaleRevampDataBody.getPromotionalBanner() != null && ivBannerImage != null && mContext != null) {
                // The banner URL goes through OCCUtils.getImageLink before Glide loads it into the
                // image view.
                Glide.with(mContext).load(OCCUtils.getImageLink(mFlashSaleRevampDataBody.getPromotionalBanner().getUrl())).listener(new RequestListener<Drawable>() {
                    // A failed load hides the image view, so the cell shows no broken banner.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (ivBannerImage != null) {
                            ivBannerImage.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    // The click listener and the view ping wait for a loaded image, so a banner
                    // that never loads is neither clickable nor reported.
                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {

                        if (ivBannerImage != null) {
                            ivBannerImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mListener != null) {
                                        // Reads the banner from the body at tap time, so it
                                        // reflects any body set since the image loaded.
                                        mListener.onBannerClick(mFlashSaleRevampDataBody.getPromotionalBanner());
                                    }
                                }
                            });

                            if (mFlashSaleRevampDataBody != null) {
                                ImageData promotionBanner = mFlashSaleRevampDataBody.getPromotionalBanner();
                                if (promotionBanner != null) {
                                    // Page-v2 screens report the banner through the callback from
                                    // setKafkaPing; other screens ping KafkaUtils directly, using
                                    // position 0 and the banner's alt text, ref id and
                                    // click-through URL.
                                    if (mIsFromPageV2) {
                                        if (mFlashSaleRevampPromotionalBannerLoad != null) {
                                            mFlashSaleRevampPromotionalBannerLoad.invoke("flashsale_promotional_banner", ZoneUtils.getCurrentZone(), promotionBanner);
                                        }
                                    } else {
                                        KafkaUtils.pingViewPromotion(mContext, "flashsale_promotional_banner", ZoneUtils.getCurrentZone(),
                                                KafkaUtils.getItemsForSingleItemPromotion(promotionBanner.getAltText(), 0, promotionBanner.getMabsRefId(), promotionBanner.getClickThroughUrl()));
                                    }
                                }
                            }

                        }
                        // Returning false lets Glide put the loaded drawable into the image view
                        // as usual.
                        return false;
                    }
                }).into(ivBannerImage);
            }

        }

    }

    /**
     * Shows one SKU: image, name, prices, saved-amount badge, add-to-cart button and green-lab
     * expiry; every view is refreshed on each bind because holders are recycled.
     */
    class FlashSaleRevampProductsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlFullCell;
        View llProductCell;
        TextView tvProductName;
        TextView tvSavedPrice;
        View vSkuBody;
        HKTVImageView ivProductImage;
        PriceTextView tvProductPriceOne;
        PriceTextView tvProductPriceTwo;
        /**
         * The product bound last, kept so the click handlers use it.
         */
        OCCProduct mProduct;
        ImageView ivAddToCart;
        ImageView ivProductOOSTag;
        TextView tvGreenLabExpiryDate;

        public FlashSaleRevampProductsViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Maps the adapter position to a SKU index, then fills in each part of the card from that
         * product.
         */
        public void bind() {
            if (mFlashSaleRevampDataBody == null || mFlashSaleRevampDataBody.getSkuList() == null) {
                return;
            }
            // The banner takes adapter position 0, so SKU indexes shift by one: with a banner,
            // adapter position 3 shows SKU index 2.
            int position;
            if (mFlashSaleRevampDataBody.getPromotionalBanner() != null) {
                position = getBindingAdapterPosition() -1;
            } else {
                position = getBindingAdapterPosition();
            }
            OCCProduct currentProduct;
            // An index outside the SKU list gives no product instead of an exception.
            currentProduct = (position >= 0 && position < mFlashSaleRevampDataBody.getSkuList().size()) ? mFlashSaleRevampDataBody.getSkuList().get(position) : null;

            // A cell with no product is hidden and left otherwise untouched.
            if (currentProduct == null && llProductCell != null) {
                llProductCell.setVisibility(View.GONE);
                return;
            }

            // Marks the product as a flash-sale item before it is passed to the image view and the
            // add-to-cart helper.
            mProduct = currentProduct;
            mProduct.setIsFlashSaleRevampProduct();

            if (llProductCell != null) {
                llProductCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap the app-wide click detector rejects is dropped before the listener
                        // is called.
                        if (!(HKTVmall.getClickEventDetector().onEvent(null))) {
                            return;
                        }

                        if (mListener != null) {
                            // Passes the adapter position at tap time, not the SKU index worked
                            // out in bind.
                            mListener.onProductClick(mProduct, getBindingAdapterPosition());
                        }

                    }
                });
            }

            // The name shown is brand, then " - ", then product name.
            if (tvProductName != null && mProduct != null ) {
                StringBuilder productName = new StringBuilder(mProduct.getBrandName() + " - " + mProduct.getName());
                tvProductName.setText(productName.toString());
            }

            if (ivProductImage != null && mProduct != null) {
                ivProductImage.setOccProduct(mProduct);
                ivProductImage.setSkipOverlayType(HKTVImageView.OverlayType.GREENLAB);
                ivProductImage.updateSquareImage();
                String productImage = mProduct.getDefaultProductImage();
                if (mContext != null && ivProductImage != null) {
                    // Integer.MIN_VALUE is passed for both size arguments of the image loader.
                    HKTVImageUtils.loadImage(mContext, OCCUtils.getImageLink(productImage), Integer.MIN_VALUE, Integer.MIN_VALUE, ivProductImage);
                }
            }

            // Scans every price and keeps the formatted value of the last one whose type is
            // "DISCOUNT" in any letter case; price stays empty if there is none.
            List<OCCProduct.Price> currentPrice = currentProduct.getPriceList();
            String price = "";
            for (OCCProduct.Price p : currentPrice) {
                if (p == null || p.getType() == null || !p.getType().toUpperCase().equals("DISCOUNT")) {
                    continue;
                }
                price = p.getFormattedValue();
            }
            // The original price is always fetched, since every branch below uses it as a display
            // value or a fallback.
            String originPrice = OCCProductDisplayHelper.getOriginalFormattedPrice(currentProduct);

            // Same-mainland-price products show the local price in the first view and the mainland
            // price in the second, each falling back to its original price when no discount
            // exists; "$120" would show as "HKD120".
            if (currentProduct.getIsMainlandSamePrice() && currentProduct.getMainlandPriceList() != null) {

                String mainlandPrice = "";
                for (OCCProduct.Price p : currentProduct.getMainlandPriceList()) {
                    if (p == null || p.getType() == null || !p.getType().toUpperCase().equals("DISCOUNT")) {
                        continue;
                    }
                    mainlandPrice = p.getFormattedValue();
                }

                String mainlandOriginPrice = OCCProductDisplayHelper.getMainlandOriginalFormattedPrice(currentProduct);
                // If either original or discount price is missing, swap them out
                // Replace '$' with the HKD prefix
                price = StringUtils.isNullOrEmpty(price) ? originPrice : price;
                price = price.replace("$", HKDIso);
                tvProductPriceOne.setText(price);

                mainlandPrice = StringUtils.isNullOrEmpty(mainlandPrice) ? mainlandOriginPrice : mainlandPrice;
                tvProductPriceTwo.setText(mainlandPrice);
            } else if (StringUtils.isNullOrEmpty(price)) {
                tvProductPriceOne.setText("");
                tvProductPriceTwo.setText(originPrice);
            } else {
                // With a discount, the first view shows the original price, to be struck through
                // below, and the second shows the discounted price.
                tvProductPriceOne.setText(originPrice);
                tvProductPriceTwo.setText(price);
            }

            // Restyles the first price unless the product has the same mainland price; empty text,
            // as in the no-discount case, stays empty.
            if (tvProductPriceOne != null && tvProductPriceOne.getText() != null) {
                if (currentProduct != null && !currentProduct.getIsMainlandSamePrice()) {
                    // The " ↓" marker is removed before the text goes into the original-price
                    // template.
                    String priceStr = tvProductPriceOne.getText().toString().replace(" ↓", "");
                    if (!StringUtils.isNullOrEmpty(priceStr)) {

                        // All spaces are removed so the price sits tightly inside the template.
                        priceStr = priceStr.replace(" ", "");

                        // A template that is missing gives an empty format string, so the text
                        // ends up empty.
                        priceStr = String.format(getSafeString(R.string.flash_sale_revamp_original_price), priceStr);
                        SpannableString spanString = new SpannableString(priceStr);
                        // The strikethrough covers the whole formatted string, including the
                        // template text.
                        spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tvProductPriceOne.setText(spanString,  TextView.BufferType.SPANNABLE);
                    }
                }
                if (mContext != null && mContext.getResources() != null) {
                    tvProductPriceOne.setTextColor(mContext.getResources().getColor(R.color.flash_sale_revamp_first_price_text_color));
                }
            }

            // Removes every space from the second price view's text, whichever branch filled it.
            if (tvProductPriceTwo != null && tvProductPriceTwo.getText() != null) {
                String priceStr = tvProductPriceTwo.getText().toString().replace(" ", "");
                tvProductPriceTwo.setText(priceStr);
            }

            // The badge is made visible first because a recycled cell may have hidden it before.
            if (tvSavedPrice != null) {
                tvSavedPrice.setVisibility(View.VISIBLE);

                // The badge takes the body's theme gradient only when there is one; otherwise it
                // keeps its earlier background.
                if (mFlashSaleRevampDataBody != null && mFlashSaleRevampDataBody.getVerticalGradientThemeMainColor() != null) {
                    tvSavedPrice.setBackground(mFlashSaleRevampDataBody.getVerticalGradientThemeMainColor());
                }

                // With no template the badge text is left unchanged, so the badge is only set up
                // when the template exists.
                String savePriceStr = getSafeString(R.string.flash_sale_revamp_save_price);

                if (!StringUtils.isNullOrEmpty(savePriceStr)) {

                    // Uses the value of the last DISCOUNT price, the same rule as the displayed
                    // discount text; it stays 0 when there is none.
                    double discountValue = 0;
                    for (OCCProduct.Price p : currentPrice) {
                        if (p == null || p.getType() == null || !p.getType().toUpperCase().equals("DISCOUNT")) continue;
                        discountValue = p.getValue();
                    }

                    // The saving is cut to a whole number, not rounded: an original of 199.9 with
                    // a discount of 185 gives 14.
                    int priceStrDouble = (int)(OCCProductDisplayHelper.getOriginalPriceValue(mProduct) - discountValue);
                    // The badge shows only when a discount exists and the saving is at least the
                    // threshold: 14 shows, 9 is hidden, and no discount is always hidden.
                    if (discountValue > 0 && priceStrDouble >= SAVED_PRICE_THRESHOLD) {
                        tvSavedPrice.setText(String.format(savePriceStr, priceStrDouble));
                    } else {
                        tvSavedPrice.setVisibility(View.GONE);
                    }
                }

            }

            // The cell is ENDED once the countdown has finished or the server time passes the end
            // timestamp; a body without an end timestamp stays active until the countdown fires.
            if (!isCountDownFinished && (mFlashSaleRevampDataBody.getEndDateTimestamp() == null || (ServerTimeUtils.getCurrentTimestamp() <= mFlashSaleRevampDataBody.getEndDateTimestampInMS()))) {
                    // A purchase option of 0 counts as in stock; any other value shows the
                    // out-of-stock state.
                    if (mProduct.getPurchaseOption() == 0 ) {
                        renderAddToCartButton(AddToCartButtonStatus.InStock);
                    } else {
                        renderAddToCartButton(AddToCartButtonStatus.OutOfStock);
                    }
            } else {
                renderAddToCartButton(AddToCartButtonStatus.ENDED);
            }


            // The expiry date shows for products with a deadline other than LifeForEver and is
            // hidden for all others, including a null result.
            if (tvGreenLabExpiryDate != null && mContext != null) {
                DeadLineType status = GreenLabHelper.INSTANCE.whichDeadlineBelong(mProduct, ServerTimeUtils.getCurrentTimestamp());
                if (status != null && !(status instanceof DeadLineType.LifeForEver)) {
                    tvGreenLabExpiryDate.setText(GreenLabHelper.getExpiryDateString(mProduct, mContext.getString(R.string.greenlab_product_brief_expire_date)));
                    tvGreenLabExpiryDate.setVisibility(View.VISIBLE);
                } else {
                    tvGreenLabExpiryDate.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Sets the cart icon, background, click handler, second-price colour and out-of-stock tag
         * together, so a recycled cell never keeps settings from an earlier state.
         */
        public void renderAddToCartButton(AddToCartButtonStatus status) {
            switch (status) {
                // The cart icon and gradient are applied only when the body has a theme colour,
                // but the click handler is attached either way.
                case InStock: {
                    if (ivAddToCart != null && mFlashSaleRevampDataBody != null) {
                        if (mFlashSaleRevampDataBody.getVerticalGradientThemeMainColor() != null && mContext != null) {
                            ivAddToCart.setImageResource(R.drawable.ic_flashsale_revamp_cart);
                            ivAddToCart.setBackground(mFlashSaleRevampDataBody.getVerticalGradientThemeMainColor());
                        }

                        // Each tap builds a new AddCartButtonHelper for the bound product, using
                        // the product-brief type with no layout of its own.
                        ivAddToCart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The context is cast to Activity here, so this adapter must be
                                // built with an Activity for the tap to work.
                                AddCartButtonHelper helper = new AddCartButtonHelper((Activity) mContext, mProduct, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                                helper.setNoLayout();
                                helper.setListener(new AddCartButtonHelper.Listener() {
                                    @Override
                                    public void onAddCart(int responseType, int qty) {

                                    }

                                    // Only this three-argument add-cart callback reacts: it pings
                                    // Kafka with quantity 1 and this flash sale's list name, then
                                    // tells the bubble listener.
                                    @Override
                                    public void onAddCart(int ssoId, int responseType, int qty) {

                                        KafkaUtils.pingAddToCart(mContext, mProduct, 0, "", 1, getKafkaItemListName());
                                        if (mBubbleListener != null) {
                                            mBubbleListener.onAddToCartClick();
                                        }
                                    }

                                    // The refresh and notify-me callbacks are left empty, so those
                                    // results change nothing in this cell.
                                    @Override
                                    public void onRefreshRequired() {

                                    }

                                    @Override
                                    public void onRefreshRequired(OCCProduct product) {

                                    }

                                    @Override
                                    public void onAddNotifyMe() {

                                    }

                                    @Override
                                    public void onClickNotifyMe() {

                                    }
                                });
                            }
                        });
                    }

                    // In stock, the second price gets the default colour, undoing the disabled
                    // colour a recycled cell may carry.
                    if (tvProductPriceTwo != null && mContext != null && mContext.getResources() != null) {
                        tvProductPriceTwo.setTextColor(mContext.getResources().getColor(R.color.flash_sale_revamp_default_color));
                    }

                    if (ivProductOOSTag != null) {
                        ivProductOOSTag.setVisibility(View.GONE);
                    }
                    break;
                }

                // Out of stock shows the invalid cart icon on a plain background colour, greys the
                // second price and shows the out-of-stock tag.
                case OutOfStock: {
                    if (ivAddToCart != null && mContext != null && mContext.getResources() != null) {
                        ivAddToCart.setImageResource(R.drawable.ic_flashsale_revamp_invalid_cart);
                        ivAddToCart.setBackgroundColor(mContext.getResources().getColor(R.color.flash_sale_revamp_invalid_cart_background_color));
                    }

                    if (ivAddToCart != null) {
                        // An empty listener replaces any add-to-cart handler left from an earlier
                        // in-stock bind, so tapping does nothing.
                        ivAddToCart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }

                    if (tvProductPriceTwo != null && mContext != null && mContext.getResources() != null) {
                        tvProductPriceTwo.setTextColor(mContext.getResources().getColor(R.color.flash_sale_revamp_disable_text_color));
                    }

                    // Out of stock is the only state that shows this tag; the other two hide it.
                    if (ivProductOOSTag != null) {
                        ivProductOOSTag.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // ENDED looks like out of stock but hides the out-of-stock tag, since the sale is
                // over rather than the stock.
                default: {

                    if (ivAddToCart != null && mContext != null && mContext.getResources() != null) {
                        ivAddToCart.setImageResource(R.drawable.ic_flashsale_revamp_invalid_cart);
                        ivAddToCart.setBackgroundColor(mContext.getResources().getColor(R.color.flash_sale_revamp_invalid_cart_background_color));
                    }

                    // As in the out-of-stock case, this removes any add-to-cart handler a recycled
                    // cell still holds.
                    if (ivAddToCart != null) {
                        ivAddToCart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }

                    if (tvProductPriceTwo != null && mContext != null && mContext.getResources() != null) {
                        tvProductPriceTwo.setTextColor(mContext.getResources().getColor(R.color.flash_sale_revamp_disable_text_color));
                    }

                    if (ivProductOOSTag != null) {
                        ivProductOOSTag.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds a body from the given products for the add-to-cart bubble, taking the end time and
     * theme from FlashSaleRevampHelper's current data, and rebinds; the body has no banner, so no
     * banner cell appears.
     */
    public void setBubbleProducts(List<OCCProduct> products) {

        // Stays 0 when the helper, its data or the end timestamp is missing.
        long epochTime = 0;
        ColorData themeMain = null;
        if (FlashSaleRevampHelper.getInstance() != null) {
            FlashSaleRevampData flashSaleRevampData = FlashSaleRevampHelper.getInstance().getData();
            if (flashSaleRevampData != null && flashSaleRevampData.getData() != null) {
                if (flashSaleRevampData.getData().getEndDateTimestamp() != null) {
                    epochTime = flashSaleRevampData.getData().getEndDateTimestamp();
                    // The theme colour is only read when an end timestamp exists; without one the
                    // body has no theme, so badges and buttons keep their default backgrounds.
                    if (flashSaleRevampData.getData().getThemeColor() != null) {
                        String mainColor = flashSaleRevampData.getData().getThemeColor().getMain();
                        themeMain = new ColorData(mainColor, null);
                    }
                }
            }
        }

        // Replaces any earlier body, including one set by setData.
        mFlashSaleRevampDataBody = new FlashSaleRevampDataBody(null, epochTime, themeMain, null, null, null, null, products);
        notifyDataSetChanged();

    }

    /**
     * A null argument, or one without a body, is ignored and the current cells stay as they are.
     */
    public void setData(FlashSaleRevampData data) {
        if (data != null && data.getData() != null) {
            // The body is stored before the ping because getKafkaItemListName reads it to build
            // the list name.
            mFlashSaleRevampDataBody = data.getData();

            // A page-v2 screen reports through the callback from setKafkaPing and skips the direct
            // ping; if that callback is null, nothing is reported.
            if (mIsFromPageV2) {
                if (mFlashSaleRevampAppear != null) {
                    mFlashSaleRevampAppear.invoke(data.getData().getSkuList(), "black_box", ZoneUtils.getCurrentZone(), getKafkaItemListName());
                }
            } else {
                // Other screens ping KafkaUtils with the full SKU list under the fixed "black_box"
                // label and this flash sale's list name.
                KafkaUtils.pingViewItemList(mContext, data.getData().getSkuList(), 0, true, "", "black_box", "", ZoneUtils.getCurrentZone(), getKafkaItemListName(), true, "");
            }
            // Rebinds every cell so banner presence, positions and prices follow the new body.
            notifyDataSetChanged();
        }
    }

    /**
     * Must run before setData and before banners load for the page-v2 choice to take effect there.
     */
    public void setKafkaPing(Function4 flashSaleRevampAppear, Function3 flashSaleRevampPromotionalBannerLoad, boolean isFromPageV2) {
        mFlashSaleRevampAppear = flashSaleRevampAppear;
        mFlashSaleRevampPromotionalBannerLoad = flashSaleRevampPromotionalBannerLoad;
        mIsFromPageV2 = isFromPageV2;
    }

    public void setMabsRefId(String mabsRefId) {
        mMabsRefId = mabsRefId;
    }

    /**
     * Also marks the adapter as used from the add-to-cart bubble.
     */
    public void setMotherSkuId(String motherSkuId) {
        mIsFromBubble = true;
        mMotherSkuId = motherSkuId;
    }

    /**
     * Stores the callback that invokeOnTracking runs.
     */
    public void setOnTrackingAddToCartBubble(Function1 onTracking) {
        mOnTrackingAddToCartBubble = onTracking;
    }

}
