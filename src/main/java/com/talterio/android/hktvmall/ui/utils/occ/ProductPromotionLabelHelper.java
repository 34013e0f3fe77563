/*
 * Decides which labels a product card shows (promotion label, bulky-purchase tag, stock status
 * text, marketing label) and whether its add-to-cart button appears. The entry point
 * drawPromotionLabelWithBMSM turns the product into a stock status: 0 leaves the product buyable,
 * 1 shows the out-of-stock text and 2 shows the sold-out text. Unless the product's price tag is
 * hidden for the membership level read at construction, it passes that status to one of two
 * layouts chosen by the display type given to the constructor. Both layouts first check for a
 * closed store, then draw the marketing label through handleMarketingLabel and drawMarketingLabel,
 * then pick a promotion and apply the stock status. The marketing label picks the first entry of
 * the shared system-config label map that the product carries, whose time window is open and whose
 * customer group fits the current token.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCProductExtensionKt;
import com.talterio.android.hktvmall.bg.occ.PromotionInfo;
import com.talterio.android.hktvmall.bg.occ.PromotionType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Product brief promotion helper
 */
public class ProductPromotionLabelHelper {

    /**
     * Used to read colour resources and strings each time a layout is drawn.
     */
    private Context mContext;

    /**
     * Display type that routes drawPromotionLabelWithBMSM to displayPromotionLabelInProductBrief.
     */
    public static final int PRODUCT_BRIEF = 101;

    /**
     * Display type that routes drawPromotionLabelWithBMSM to displayPromotionLabelHorizontal.
     */
    public static final int PRODUCT_BRIEF_WITH_ADD_CART = 102;

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays 0 and
     * matches neither constant, so drawPromotionLabelWithBMSM only hides the status label.
     */
    private int mProductDisplayType;

    /**
     * VIP membership level read once from the token package at construction. It is passed to every
     * isNoPriceTag check, so a later token change is not seen by this instance.
     */
    private String mMembershipLevel;

    /**
     * Fallback tint for promotion labels in the product-brief layout when the promotion colour is
     * not a colour code. Only the two-argument constructor sets it.
     */
    private int mPromotionDefaultColor;

    /**
     * Fallback marketing-label text colour. It also becomes the fallback border colour when the
     * label's own text colour cannot be used.
     */
    private final int mMarketingLabelDefaultTextColor;

    private final int mMarketingLabelDefaultBorderColor;

    /**
     * Fallback marketing-label background fill.
     */
    private final int mMarketingLabelDefaultBgColor;

    //region constructor

    public ProductPromotionLabelHelper(Context context, int productDisplayType) {
        mProductDisplayType = productDisplayType;

        mContext = context;

        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        mPromotionDefaultColor = mContext.getResources().getColor(R.color.element_promotion_red);

        mMarketingLabelDefaultTextColor = mContext.getResources().getColor(R.color.white);
        mMarketingLabelDefaultBorderColor = mContext.getResources().getColor(R.color.marketing_label_border_color);
        mMarketingLabelDefaultBgColor = mContext.getResources().getColor(R.color.marketing_label_bg_color);
    }

    /**
     * Leaves mProductDisplayType and mPromotionDefaultColor at 0. Only the marketing-label colours
     * and the membership level are set.
     */
    public ProductPromotionLabelHelper(Context context) {
        mContext = context;

        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        mMarketingLabelDefaultTextColor = mContext.getResources().getColor(R.color.white);
        mMarketingLabelDefaultBorderColor = mContext.getResources().getColor(R.color.marketing_label_border_color);
        mMarketingLabelDefaultBgColor = mContext.getResources().getColor(R.color.marketing_label_bg_color);
    }
    //endregion

    public void drawPromotionLabelWithBMSM(OCCProduct product,
                                           HKTVTextView promotionLabel,
                                           HKTVTextView statusLabel,
                                           BMSMPromoTagView bmsmPromoTag) {
        // Draws without an add-to-cart button, without the stock-code override and without a
        // marketing label.
        drawPromotionLabelWithBMSM(product, promotionLabel, statusLabel, bmsmPromoTag, null, false, null, null);
    }

    public void drawPromotionLabelWithBMSM(OCCProduct product,
                                           HKTVTextView promotionLabel,
                                           HKTVTextView statusLabel,
                                           BMSMPromoTagView bmsmPromoTag,
                                           View addCartBtn,
                                           boolean isCheckStockCode,
                                           HKTVTextView marketingLabel,
                                           MarketingLabelCallback marketingLabelCallback) {
        // Base status: a purchasable product is 0 and any other product is 2. A purchase option,
        // when present, replaces this value outright.
        int stockStatus = product.isPurchasable() ? 0 : 2;
        if (product.hasPurchaseOption()) {
            stockStatus = product.getPurchaseOption();
        }

        // With isCheckStockCode the stock code wins over both values above. "outOfStock" (any
        // case) gives 2 and "stockNotifiable" gives 1. Anything else, including a null code, gives
        // 0, because equalsIgnoreCase on the literal returns false for null.
        if (isCheckStockCode) {
            String stockCode = product.getStockCode();

            if ("outOfStock".equalsIgnoreCase(stockCode)) {
                stockStatus = 2;
            } else if ("stockNotifiable".equalsIgnoreCase(stockCode)) {
                stockStatus = 1;
            } else {
                stockStatus = 0;
            }
        }

        // When the price tag is hidden, every label is hidden and the add-to-cart button is left
        // as it was.
        if(!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, product)) {
            // The status label is hidden before dispatch, so each layout only has to turn it on.
            // An unknown display type leaves it hidden.
            statusLabel.setVisibility(View.GONE);

            switch (mProductDisplayType) {
                case PRODUCT_BRIEF:
                    displayPromotionLabelInProductBrief(product, promotionLabel, statusLabel, bmsmPromoTag, stockStatus, addCartBtn, marketingLabel, marketingLabelCallback);
                    break;
                case PRODUCT_BRIEF_WITH_ADD_CART:
                    displayPromotionLabelHorizontal(product, promotionLabel, statusLabel, bmsmPromoTag, stockStatus, addCartBtn, marketingLabel, marketingLabelCallback, isCheckStockCode);
                    break;
                default:
                    break;
            }
        } else {
            bmsmPromoTag.setVisibility(View.GONE);
            promotionLabel.setVisibility(View.GONE);
            statusLabel.setVisibility(View.GONE);
            if (marketingLabel != null) marketingLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the product's promotion fields in a fixed priority: threshold, perfect partner,
     * bundle, bulky purchase. The first one with its required text present and an open time window
     * is shown. The add-to-cart decision runs after every branch, including the closed-store one.
     */
    public void displayPromotionLabelHorizontal(OCCProduct product,
                                                HKTVTextView promotionLabel,
                                                HKTVTextView statusLabel,
                                                BMSMPromoTagView bmsmPromoTag,
                                                int stockStatus,
                                                View addCartBtn,
                                                HKTVTextView marketingLabel,
                                                MarketingLabelCallback marketingLabelCallback,
                                                boolean isCheckStockCode) {
        // Stays empty unless the product has a non-empty delivery label schedule. An empty code
        // never matches the closed-store check below.
        String deliVeryCode = "";
        if (product.getDeliveryLabelScheduleCode() != null && !product.getDeliveryLabelScheduleCode().isEmpty()) {
            deliVeryCode = DeliveryLabelHelper.findCurrentDeliveryLabel(product.getDeliveryLabelScheduleCode());
        }

        // Closed store: show the close-store text and hide the other labels. The add-to-cart step
        // at the end still runs, so the button then depends only on stockStatus and the product
        // flags.
        if (!StringUtils.isNullOrEmpty(deliVeryCode) && deliVeryCode.equalsIgnoreCase(HKTVmallHostConfig.CLOSED_STORE_CODE)) {
            statusLabel.setText(mContext.getString(R.string.product_add_cart_button_close_store));
            statusLabel.setVisibility(View.VISIBLE);
            bmsmPromoTag.setVisibility(View.GONE);
            promotionLabel.setVisibility(View.GONE);
            if (marketingLabel != null) {
                marketingLabel.setVisibility(View.GONE);
            }
        } else {
            // The marketing label is drawn before the stock checks, which may hide it again for
            // statuses 1 or 2.
            handleMarketingLabel(marketingLabel, product, marketingLabelCallback);

            // A threshold promotion needs a code, a label and an open start/end window. If any of
            // these is missing, the next promotion type is tried.
            if (product.getThresholdPromotion() != null
                    && StringUtils.isNullOrEmpty(product.getThresholdPromotion().code) == false
                    && StringUtils.isNullOrEmpty(product.getThresholdPromotion().label) == false &&
                    PromotionUtils.isPromotionOpened(product.getThresholdPromotion().startTime,
                            product.getThresholdPromotion().endTime)) {
                bmsmPromoTag.setVisibility(View.GONE);
                promotionLabel.setVisibility(View.VISIBLE);

                promotionLabel.setText(product.getThresholdPromotion().label);
                // Only a GradientDrawable background is tinted. With any other background the text
                // changes but the colour stays. An invalid colour code falls back to
                // element_promotion_red, read from resources directly instead of from
                // mPromotionDefaultColor.
                if(promotionLabel.getBackground() instanceof GradientDrawable) {
                    GradientDrawable shapeDrawable = (GradientDrawable) promotionLabel.getBackground();
                    if (ColorUtils.isColorCode(product.getThresholdPromotion().colorCode)) {
                        shapeDrawable.setColor(Color.parseColor(product.getThresholdPromotion().colorCode));
                    } else {
                        shapeDrawable.setColor(mContext.getResources().getColor(R.color.element_promotion_red));
                    }
                }
            } else if (product.getPerfectPartnerPromotion() != null
                    && StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().code) == false
                    && StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().label) == false &&
                    PromotionUtils.isPromotionOpened(product.getPerfectPartnerPromotion().startTime,
                            product.getPerfectPartnerPromotion().endTime)) {
                bmsmPromoTag.setVisibility(View.GONE);
                promotionLabel.setVisibility(View.VISIBLE);

                promotionLabel.setText(product.getPerfectPartnerPromotion().label);
                if(promotionLabel.getBackground() instanceof GradientDrawable) {
                    GradientDrawable shapeDrawable = (GradientDrawable) promotionLabel.getBackground();
                    if (ColorUtils.isColorCode(product.getPerfectPartnerPromotion().colorCode)) {
                        shapeDrawable.setColor(Color.parseColor(product.getPerfectPartnerPromotion().colorCode));
                    } else {
                        shapeDrawable.setColor(mContext.getResources().getColor(R.color.element_promotion_red));
                    }
                }
            } else if (product.getBundlePromotion() != null
                    && StringUtils.isNullOrEmpty(product.getBundlePromotion().code) == false
                    && StringUtils.isNullOrEmpty(product.getBundlePromotion().label) == false &&
                    PromotionUtils.isPromotionOpened(product.getBundlePromotion().startTime,
                            product.getBundlePromotion().endTime)) {
                bmsmPromoTag.setVisibility(View.GONE);
                promotionLabel.setVisibility(View.VISIBLE);

                promotionLabel.setText(product.getBundlePromotion().label);
                if(promotionLabel.getBackground() instanceof GradientDrawable) {
                    GradientDrawable shapeDrawable = (GradientDrawable) promotionLabel.getBackground();
                    if (ColorUtils.isColorCode(product.getBundlePromotion().colorCode)) {
                        shapeDrawable.setColor(Color.parseColor(product.getBundlePromotion().colorCode));
                    } else {
                        shapeDrawable.setColor(mContext.getResources().getColor(R.color.element_promotion_red));
                    }
                }
            } else if (product.getBulkyPurchasePromotion() != null
                    && StringUtils.isNullOrEmpty(product.getBulkyPurchasePromotion().getPromotionTagMessage()) == false &&
                    PromotionUtils.isPromotionOpened(product.getBulkyPurchasePromotion().startTime,
                            product.getBulkyPurchasePromotion().endTime)) {
                promotionLabel.setVisibility(View.GONE);
                bmsmPromoTag.setVisibility(View.VISIBLE);

                bmsmPromoTag.setText(product.getBulkyPurchasePromotion().getPromotionTagMessage());
            } else {
                promotionLabel.setVisibility(View.GONE);
                bmsmPromoTag.setVisibility(View.GONE);
            }

            // Status 2 shows sold-out and hides the marketing label. Status 1 shows out-of-stock
            // and hides the promotion label but keeps any BMSM tag, and it hides the marketing
            // label only when the stock code was not checked. Any other value leaves the status
            // label as the caller set it.
            if (stockStatus == 0) {
                statusLabel.setVisibility(View.GONE);
            } else if (stockStatus == 2) {
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText(mContext.getString(R.string.product_detail_sold_out));
                if (marketingLabel != null) {
                    marketingLabel.setVisibility(View.GONE);
                }
            } else if (stockStatus == 1) {
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText(mContext.getString(R.string.product_detail_out_of_stock));
                promotionLabel.setVisibility(View.GONE);
                if (marketingLabel != null && !isCheckStockCode) {
                    marketingLabel.setVisibility(View.GONE);
                }
            }
        }
        // The button shows only for status 0 on a product that is neither insurance nor on the
        // non-add-to-cart flow. The product-brief layout tests isSpecialAddCartFlow here instead.
        if (addCartBtn != null) {
            if (stockStatus == 0 && !product.isInsurance() && !product.isNonAddToCartFlow()) {
                addCartBtn.setVisibility(View.VISIBLE);
            } else {
                addCartBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the horizontal layout, this one takes a single pre-chosen PromotionInfo from the
     * product extension and shows promotion or BMSM labels only when stockStatus is 0. Any
     * non-zero status hides both promotion labels and the marketing label.
     */
    public void displayPromotionLabelInProductBrief(OCCProduct product,
                                                    HKTVTextView promotionLabel,
                                                    HKTVTextView statusLabel,
                                                    BMSMPromoTagView bmsmPromoTag,
                                                    int stockStatus,
                                                    View addCartBtn,
                                                    HKTVTextView marketingLabel,
                                                    MarketingLabelCallback marketingLabelCallback) {
        // Empty unless a delivery schedule exists, so products without one never count as closed.
        String deliVeryCode = "";

        if (product.getDeliveryLabelScheduleCode() != null && !product.getDeliveryLabelScheduleCode().isEmpty()) {
            deliVeryCode = DeliveryLabelHelper.findCurrentDeliveryLabel(product.getDeliveryLabelScheduleCode());
        }

        // Closed store wins over every promotion. The add-to-cart step after this block still
        // depends only on stockStatus and the product flags.
        if (!StringUtils.isNullOrEmpty(deliVeryCode) && deliVeryCode.equalsIgnoreCase(HKTVmallHostConfig.CLOSED_STORE_CODE)) {
            statusLabel.setText(mContext.getString(R.string.product_add_cart_button_close_store));
            statusLabel.setVisibility(View.VISIBLE);
            bmsmPromoTag.setVisibility(View.GONE);
            promotionLabel.setVisibility(View.GONE);
            if (marketingLabel != null) {
                marketingLabel.setVisibility(View.GONE);
            }
        } else {
            handleMarketingLabel(marketingLabel, product, marketingLabelCallback);

            // The promotion type decides which view is used. A null result hides both promotion
            // views.
            PromotionInfo promotionInfo = OCCProductExtensionKt.getPromotionInfo(product);

            if (stockStatus == 0) {
                statusLabel.setVisibility(View.GONE);

                if (promotionInfo != null) {
                    // Threshold, perfect-partner and bundle promotions are drawn the same way. The
                    // label text goes on the promotion label, and a GradientDrawable background
                    // gets the promotion colour or mPromotionDefaultColor.
                    if (promotionInfo.getType() == PromotionType.THRESHOLD) {
                        bmsmPromoTag.setVisibility(View.GONE);
                        promotionLabel.setVisibility(View.VISIBLE);

                        promotionLabel.setText(promotionInfo.getLabel());
                        if(promotionLabel.getBackground() instanceof GradientDrawable) {
                            GradientDrawable shapeDrawable = (GradientDrawable) promotionLabel.getBackground();
                            if (ColorUtils.isColorCode(promotionInfo.getColor())) {
                                shapeDrawable.setColor(Color.parseColor(promotionInfo.getColor()));
                            } else {
                                shapeDrawable.setColor(mPromotionDefaultColor);
                            }
                        }
                    } else if (promotionInfo.getType() == PromotionType.PERFECT_PARTNER) {
                        bmsmPromoTag.setVisibility(View.GONE);
                        promotionLabel.setVisibility(View.VISIBLE);

                        promotionLabel.setText(promotionInfo.getLabel());
                        if(promotionLabel.getBackground() instanceof GradientDrawable) {
                            GradientDrawable shapeDrawable = (GradientDrawable) promotionLabel.getBackground();
                            if (ColorUtils.isColorCode(promotionInfo.getColor())) {
                                shapeDrawable.setColor(Color.parseColor(promotionInfo.getColor()));
                            } else {
                                shapeDrawable.setColor(mPromotionDefaultColor);
                            }
                        }
                    } else if (promotionInfo.getType() == PromotionType.BUNDLE) {
                        bmsmPromoTag.setVisibility(View.GONE);
                        promotionLabel.setVisibility(View.VISIBLE);

                        promotionLabel.setText(promotionInfo.getLabel());
                        if(promotionLabel.getBackground() instanceof GradientDrawable) {
                            GradientDrawable shapeDrawable = (GradientDrawable) promotionLabel.getBackground();
                            if (ColorUtils.isColorCode(promotionInfo.getColor())) {
                                shapeDrawable.setColor(Color.parseColor(promotionInfo.getColor()));
                            } else {
                                shapeDrawable.setColor(mPromotionDefaultColor);
                            }
                        }
                    } else if (promotionInfo.getType() == PromotionType.BULKY_PURCHASE) {
                        promotionLabel.setVisibility(View.GONE);
                        bmsmPromoTag.setVisibility(View.VISIBLE);

                        bmsmPromoTag.setText(promotionInfo.getLabel());
                    } else {
                        bmsmPromoTag.setVisibility(View.GONE);
                        promotionLabel.setVisibility(View.GONE);
                    }
                } else {
                    bmsmPromoTag.setVisibility(View.GONE);
                    promotionLabel.setVisibility(View.GONE);
                }
            } else {
                bmsmPromoTag.setVisibility(View.GONE);
                promotionLabel.setVisibility(View.GONE);
                statusLabel.setVisibility(View.VISIBLE);
                if (marketingLabel != null) {
                    marketingLabel.setVisibility(View.GONE);
                }

                if (stockStatus == 1) {
                    statusLabel.setText(mContext.getString(R.string.product_detail_out_of_stock));
                } else if (stockStatus == 2) {
                    statusLabel.setText(mContext.getString(R.string.product_detail_sold_out));
                }
            }
        }

        // Same rule as the horizontal layout, except the flag tested is isSpecialAddCartFlow.
        if (addCartBtn != null) {
            if (stockStatus == 0 && !product.isInsurance() && !product.isSpecialAddCartFlow()) {
                addCartBtn.setVisibility(View.VISIBLE);
            } else {
                addCartBtn.setVisibility(View.GONE);
            }
        }
    }

    //marketing label
    private void handleMarketingLabel(HKTVTextView textView,
                                      OCCProduct product,
                                      MarketingLabelCallback marketingLabelCallback) {
        if (textView == null) {
            return;
        }
        if (product == null) {
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setVisibility(View.GONE);

        if (OCCSystemConfig.getMarketingLabelMap() != null) {
            drawMarketingLabel(textView, product, OCCSystemConfig.getMarketingLabelMap(), marketingLabelCallback);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The outer loop walks the config map in insertion order and the inner loop walks the
     * product's codes. The first config entry whose key the product carries and that passes the
     * checks wins, so config order sets priority, not the product's list order. An entry with no
     * customer group is accepted when its time window is open. Otherwise, with a token package,
     * the entry's group must be in the token's group-limit set. With no such set, only group-free
     * entries pass.
     */
    private void drawMarketingLabel(HKTVTextView textView,
                                    OCCProduct product,
                                    final LinkedHashMap<String, ProductPromoDetail> promoDetailLinkedHashMap,
                                    MarketingLabelCallback marketingLabelCallback) {
        // Fetched once per draw and used for the customer-group checks below.
        final TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();

        // With an empty config map the view is not touched here. handleMarketingLabel has already
        // hidden it.
        if (promoDetailLinkedHashMap.size() > 0 && textView != null) {
            if (product.getMarketingLabelHash() != null && product.getMarketingLabelHash().size() > 0) {
                List<String> marketingCodeList = product.getMarketingLabelHash();

                //compare between product's marketing labels and pre-loading marketing labels
                ProductPromoDetail productPromoDetail = null;

                for (Map.Entry<String, ProductPromoDetail> stringProductPromoDetailEntry : promoDetailLinkedHashMap.entrySet()) {
                    // The inner breaks only leave the code loop, so this check stops the outer
                    // loop once a detail is chosen.
                    if (productPromoDetail != null) {
                        break;
                    }

                    for (String marketingCode : marketingCodeList) {
                        if (stringProductPromoDetailEntry.getKey().equals(marketingCode)) {
                            if (TextUtils.isEmpty(stringProductPromoDetailEntry.getValue().getCustomerGroupId())) {
                                // The key equals marketingCode, so this lookup returns this
                                // entry's own value.
                                ProductPromoDetail candidateDetail = promoDetailLinkedHashMap.get(marketingCode);

                                if (candidateDetail != null &&
                                        PromotionUtils.isPromotionOpened(candidateDetail.getStartTime(), candidateDetail.getEndTime())) {
                                    productPromoDetail = candidateDetail;
                                    break;
                                }
                            }

                            //compare customer group id
                            if (occTokenPackage != null) {
                                final HashSet<String> customerGroupLimitsHashSet = occTokenPackage.getCustomerGroupLimitsHashSet();
                                ProductPromoDetail candidateDetail;

                                if (customerGroupLimitsHashSet != null) {
                                    // Entries whose customer group is not in the token's limit set
                                    // are skipped. For example, an entry with group "A" and a
                                    // limit set of {"B"} moves on to the next product code.
                                    if (!customerGroupLimitsHashSet.contains(stringProductPromoDetailEntry.getValue().getCustomerGroupId())) {
                                        continue;
                                    }
                                    candidateDetail = promoDetailLinkedHashMap.get(marketingCode);

                                    if (candidateDetail == null ||
                                            !PromotionUtils.isPromotionOpened(candidateDetail.getStartTime(), candidateDetail.getEndTime())) {
                                        continue;
                                    }
                                } else {
                                    //anyone
                                    if (!TextUtils.isEmpty(stringProductPromoDetailEntry.getValue().getCustomerGroupId())) {
                                        continue;
                                    }
                                    candidateDetail = promoDetailLinkedHashMap.get(marketingCode);

                                    if (candidateDetail == null ||
                                            !PromotionUtils.isPromotionOpened(candidateDetail.getStartTime(), candidateDetail.getEndTime())) {
                                        continue;
                                    }
                                }
                                productPromoDetail = candidateDetail;
                                break;
                            }
                        }
                    }
                }

                final ProductPromoDetail finalProductPromoDetail = productPromoDetail;

                if (productPromoDetail != null) {
                    // The click handler captures the product and the chosen detail. The callback
                    // is checked for null when the click happens, not when the handler is set.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (marketingLabelCallback != null) {
                                marketingLabelCallback.onAction(product, finalProductPromoDetail);
                            }
                        }
                    });

                    textView.setText(productPromoDetail.getName());

                    try {
                        // Each colour goes through formatColorCode with a fallback: text falls
                        // back to the default text colour, and background to the default
                        // background. The border falls back to the resolved text colour, so a
                        // label with only a text colour gets a matching 1-pixel outline.
                        textView.setTextColor(ColorUtils.formatColorCode(productPromoDetail.getColorCode(), mMarketingLabelDefaultTextColor));

                        // This cast throws if the background is not a GradientDrawable. The catch
                        // then keeps the old border and fill, but the text colour set above stays.
                        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();

                        //get color border color from text color
                        int borderColor = ColorUtils.formatColorCode(productPromoDetail.getColorCode(), mMarketingLabelDefaultTextColor);
                        gradientDrawable.setStroke(1, ColorUtils.formatColorCode(productPromoDetail.getBorderColor(), borderColor));
                        gradientDrawable.setColor(ColorUtils.formatColorCode(productPromoDetail.getBgColor(), mMarketingLabelDefaultBgColor));
                    } catch (Exception e) {
                        // keep the label's current colours
                    }

                    // The label is shown even if setting its colours failed.
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the same price-tag check as drawPromotionLabelWithBMSM but skips every other label.
     * It does not use the display type, so it works with either constructor.
     */
    public void drawMarketingLabelOnly(OCCProduct product, HKTVTextView marketingLabelTextView, MarketingLabelCallback marketingLabelCallback) {
        if(!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, product)) {
            handleMarketingLabel(marketingLabelTextView, product, marketingLabelCallback);
        } else {
            marketingLabelTextView.setVisibility(View.GONE);
        }
    }

}
