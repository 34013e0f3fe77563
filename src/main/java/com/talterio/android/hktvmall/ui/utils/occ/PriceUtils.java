/*
 * Renders product prices into Android text views based on the signed-in shopper's membership state
 * and the product's own price data, and also computes plain price values for callers that need no
 * view. The display overloads all feed the nine-argument display method. That method first resets
 * the views to an empty, hidden, dark-text state. It then picks one base branch (extended
 * warranty, zero price, current price only, no promotion text, or promotion text), and afterwards
 * lets plus, mainland, personal price or green-lab rules overwrite what was drawn. drawPriceText
 * and drawVipTag hold the shared drawing of a discount and of a level-specific VIP tag. VIP level
 * and plus status are read from the TokenUtils singleton on every call, so results follow whatever
 * login state holds at that moment.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

/**
 * All members are static. The only fields are constant strings; every other input comes from
 * arguments or from the TokenUtils, PersonalPriceRepository, HKTVmallHostConfig and
 * HKTVLibHostConfig singletons and statics.
 */
public class PriceUtils {

    //*****************************************************************************************************************************
    //fields
    //*****************************************************************************************************************************
    private static final String VIP = "VIP";
    /**
     * Level strings are matched exactly, case included, against the level from the token package
     * in the switch statements of drawVipTag and display(OCCProduct). A level matching none of
     * VIP, DIAMONDVIP or GOLDVIP draws no VIP styling at all.
     */
    private static final String DIAMOND_VIP = "DIAMONDVIP";
    private static final String GOLD_VIP = "GOLDVIP";
    /**
     * Both colours are parsed with Color.parseColor in the mainland branch. The first colours the
     * local price placed in the cross-out view; the second colours the mainland price in the
     * current price view.
     */
    private static final String MAINLAND_FIRST_TEXT_COLOR = "#000000";
    private static final String MAINLAND_SECOND_TEXT_COLOR = "#E4483F";

    //*****************************************************************************************************************************
    //public functions
    //*****************************************************************************************************************************
    public static final void display(@NonNull final Context context, @NonNull final OCCProduct product, PriceTextView crossOutPriceView) {
        // The single view is forwarded into the currentPriceView position of the four-argument
        // overload, whatever its parameter name. It is therefore filled as the only price view,
        // with no cross-out view and no VIP tag.
        display(context, product, crossOutPriceView, null);
    }

    public static final void display(@NonNull final Context context, @NonNull final OCCProduct product, PriceTextView currentPriceView, TextView vipTagView) {
        // A null cross-out view makes isOnlyCurrentPrice true in the full method. No
        // struck-through original price is drawn, and promotion text is never shown; only the
        // discount or original price appears.
        display(context, product, null, currentPriceView, vipTagView);
    }

    public static final void display(@NonNull final Context context, @NonNull final OCCProduct product, PriceTextView crossOutPriceView, PriceTextView currentPriceView, TextView vipTagView) {
        // Defaults: no separate VIP price view, old style tags, and not drawn inside the
        // add-to-cart bubble.
        display(context, product, crossOutPriceView, currentPriceView, null, false, vipTagView, false, false);
    }


    public static final void display(@NonNull final Context context, @NonNull final OCCProduct product, PriceTextView crossOutPriceView, PriceTextView currentPriceView,
                                     PriceTextView vipPriceView, boolean isShowVipPriceView, TextView vipTagView) {
        // Same style and bubble defaults as above, but the caller supplies the VIP price view and
        // decides whether it starts visible.
        display(context, product, crossOutPriceView, currentPriceView, vipPriceView, isShowVipPriceView, vipTagView, false, false);
    }

    /**
     * Any view may be null, with two exceptions. The zero-price branch needs currentPriceView. The
     * promotion-text branch, reached only with a cross-out view, needs currentPriceView as well.
     * Blocks run in order, and later ones overwrite earlier results: first the base price, then
     * the plus price, then one of mainland, personal price or green-lab.
     */
    public static final void display(@NonNull final Context context, @NonNull final OCCProduct product, PriceTextView crossOutPriceView, PriceTextView currentPriceView,
                                     PriceTextView vipPriceView, boolean isShowVipPriceView, TextView vipTagView, boolean isNewStyle, boolean isAddToCartBubble) {
        //obtain vip info
        final boolean isVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        // vipLevel may be null for non-VIP users. drawVipTag then returns at once, and the
        // discount helpers receive null as the level.
        final String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        final boolean isPlusMembership = TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership();
        // Fetched up front but used only in the personal price branch, which also needs the host
        // switch on and isPersonalPriceProduct true.
        final PersonalPriceProduct ppProduct = PersonalPriceRepository.getInstance().getPersonalPriceProductFromMap(product);
        final boolean isPersonalPriceProduct = PersonalPriceHelper.isProductPersonalPrice(product);
        // A null cross-out view selects the single-view branch below, ahead of any promotion-text
        // handling.
        final boolean isOnlyCurrentPrice = crossOutPriceView == null;
        final String promoText = product.getPromotionText();
        final String promoStyle = product.getPromotionTextStyle();

        //obtain display price
        String productSalesPriceFormatted = OCCProductDisplayHelper.getOriginalFormattedPrice(product);
        // Example: an original price formatted as "$12.90" becomes "$12.90 ↓". The strike-through
        // span set below covers only the first six characters, so the arrow stays unstruck.
        String text = String.format("%s ↓", productSalesPriceFormatted);
        // The discount price is looked up for the user's level, so the same product can show
        // different discounts for different VIP levels.
        String productDiscountPriceFormatted = OCCProductDisplayHelper.getDiscountFormattedPrice(vipLevel, product);
        String productPlusPriceFormatted = OCCProductDisplayHelper.getPlusMembershipFormattedPrice(product);
        final boolean isExtendedWarranty = product.isExtendedWarrantyProduct();
        final boolean isZeroPrice = isZeroPrice(product);
        // VIP colours and tags apply only when the user is a VIP and the helper reports a price
        // for that level on this product. Otherwise a discount is drawn in the plain discount
        // colour.
        final boolean showVip = isVip && OCCProductDisplayHelper.isMembershipLevelPriceAvailable(vipLevel, product);
        // isExternal only hides the not-for-sale text here. The override section later makes its
        // own TextUtils check on the same link.
        final boolean isExternal = !StringUtils.isNullOrEmpty(product.getExternalAffiliateRedirectLink());

        //Cross out Original Price Only
        Spannable ucpString = new SpannableString(text);
        ucpString.setSpan(new StrikethroughSpan(), 0, productSalesPriceFormatted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //init view
        if (crossOutPriceView != null) {
            // Each view is reset to empty text, dark colour, transparent background and GONE. This
            // stops a recycled view from keeping the text, colour or visibility of a previous
            // product, and each branch below turns on only what it draws.
            crossOutPriceView.setText("");
            crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
            crossOutPriceView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            crossOutPriceView.setVisibility(View.GONE);
        }
        if (currentPriceView != null) {
            currentPriceView.setText("");
            currentPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
            currentPriceView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            currentPriceView.setVisibility(View.GONE);
        }
        if (vipTagView != null) {
            vipTagView.setVisibility(View.GONE);
        }
        if (vipPriceView != null) {
            // The VIP price view's visibility comes from the caller flag only. The mainland branch
            // hides it again later.
            vipPriceView.setVisibility(isShowVipPriceView ? View.VISIBLE : View.GONE);
        }

        //mainland
        final String mainlandSalesPrice = OCCProductDisplayHelper.getMainlandOriginalFormattedPrice(product);
        final String mainlandFinalPrice = OCCProductDisplayHelper.getMainlandDiscountFormattedPrice(vipLevel, product);
        final boolean showVipMainland = isVip && OCCProductDisplayHelper.isMembershipLevelPriceAvailableMainland(vipLevel, product);

        // The whole base section is skipped when the formatted original price is null or empty.
        // The views then stay hidden from the reset, though the override section can still fill
        // them.
        if (!StringUtils.isNullOrEmpty(productSalesPriceFormatted)) {

            // Extended warranty products show no price. The override section also excludes them,
            // so all views stay GONE.
            if (isExtendedWarranty) { //Extended Warranty
                if (crossOutPriceView != null) {
                    crossOutPriceView.setVisibility(View.GONE);
                }
                if (currentPriceView != null) {
                    currentPriceView.setVisibility(View.GONE);
                }
                if (vipTagView != null) {
                    vipTagView.setVisibility(View.GONE);
                }
            } else if (isZeroPrice) {
                //set warning text and color
                currentPriceView.setText(context.getResources().getString(R.string._common_not_for_sale));
                // isZeroPrice is true when any entry in the price list is below 0.001. The
                // not-for-sale text then replaces the price, and the override section is skipped.
                currentPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                currentPriceView.setVisibility(View.VISIBLE);
                //external affiliate product
                if (isExternal) {
                    // For external affiliate products the not-for-sale text is hidden again, so no
                    // price text appears at all.
                    currentPriceView.setVisibility(View.GONE);
                }
            } else if (isOnlyCurrentPrice) {
                // Null strike-through text and a null cross-out view are passed, so drawPriceText
                // fills only the current view and, for VIP prices, the tag.
                drawPriceText(context, productSalesPriceFormatted, productDiscountPriceFormatted, null, null, currentPriceView, vipLevel, showVip, vipPriceView, vipTagView, isNewStyle, isAddToCartBubble);
            } else if (StringUtils.isNullOrEmpty(promoText)) {
                // Without promotion text, the original price with arrow is struck through in the
                // cross-out view above the discount. When there is no distinct discount, only the
                // original price is shown.
                drawPriceText(context, productSalesPriceFormatted, productDiscountPriceFormatted, ucpString, crossOutPriceView, currentPriceView, vipLevel, showVip, vipPriceView, vipTagView, isNewStyle, isAddToCartBubble);
            } else {
                //PromotionText displayed over the discount price
                if (promoStyle.equalsIgnoreCase("BLACK")) {
                    // Promotion text takes the place of the struck original price. The styles
                    // BLACK, RED and BLUE, matched ignoring case, pick only the text colour, and
                    // vipPriceView follows the same colour. promoStyle must be non-null whenever
                    // promoText is non-empty.
                    crossOutPriceView.setText(promoText);
                    crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                    crossOutPriceView.setVisibility(View.VISIBLE);
                    if (vipPriceView != null) {
                        vipPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                    }
                } else if (promoStyle.equalsIgnoreCase("RED")) {
                    crossOutPriceView.setText(promoText);
                    crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                    crossOutPriceView.setVisibility(View.VISIBLE);
                    if (vipPriceView != null) {
                        vipPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                    }
                } else if (promoStyle.equalsIgnoreCase("BLUE")) {
                    crossOutPriceView.setText(promoText);
                    crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_promotion_text_style_blue));
                    crossOutPriceView.setVisibility(View.VISIBLE);
                    if (vipPriceView != null) {
                        vipPriceView.setTextColor(context.getResources().getColor(R.color.app_promotion_text_style_blue));
                    }
                } else {
                    // Any other style value draws the whole promotion text struck through, in dark
                    // text.
                    SpannableString spanString = new SpannableString(promoText);
                    spanString.setSpan(new StrikethroughSpan(), 0, promoText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    crossOutPriceView.setText(spanString);
                    crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                    crossOutPriceView.setVisibility(View.VISIBLE);
                    if (vipPriceView != null) {
                        vipPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                    }
                }

                // Below the promotion text the current view shows the discount price. If no
                // discount exists, it shows the original price, still in the discount colour.
                if (StringUtils.isNullOrEmpty(productDiscountPriceFormatted)) {
                    currentPriceView.setText(productSalesPriceFormatted);
                    currentPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                    currentPriceView.setVisibility(View.VISIBLE);
                    if (vipPriceView != null) {
                        vipPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                    }
                } else if (!showVip) {
                    currentPriceView.setText(productDiscountPriceFormatted);
                    currentPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                    currentPriceView.setVisibility(View.VISIBLE);
                    if (vipPriceView != null) {
                        vipPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                    }
                } else {
                    // Null strike-through text is passed, so drawVipTag leaves the promotion text
                    // in the cross-out view untouched and only recolours the current price and
                    // tag.
                    drawVipTag(context, null, crossOutPriceView, productDiscountPriceFormatted, currentPriceView, vipTagView, vipLevel, vipPriceView, isNewStyle, isAddToCartBubble);
                }
            }
        }

        //Only not zero price and not extend warranty product
        if (!isZeroPrice &&
                !isExtendedWarranty &&
                TextUtils.isEmpty(product.getExternalAffiliateRedirectLink())
        ) {
            //Plus Price
            if (isPlusMembership && !StringUtils.isNullOrEmpty(productPlusPriceFormatted)) {
                // Plus price override. Whatever the current view shows at this point (original,
                // discount or VIP price) moves to the cross-out view, struck through, with an
                // arrow, keeping its colours; the plus price replaces it. Example: current
                // "$10.00" becomes cross-out "$10.00 ↓" with six characters struck, and current
                // becomes "$8.50" in the plus colour. This reads the current view's text, so it
                // must run after the base section.
                if (currentPriceView != null) {
                    String crossOutText = String.format("%s ↓", currentPriceView.getText());
                    Spannable cpString = new SpannableString(crossOutText);
                    cpString.setSpan(new StrikethroughSpan(), 0, currentPriceView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (crossOutPriceView != null) {
                        crossOutPriceView.setText(cpString, TextView.BufferType.SPANNABLE);
                        // getTextColors copies the whole colour state list, so a VIP or discount
                        // colour carries over to the struck text.
                        crossOutPriceView.setTextColor(currentPriceView.getTextColors());
                        crossOutPriceView.setVisibility(View.VISIBLE);
                    }
                    currentPriceView.setText(productPlusPriceFormatted);
                    currentPriceView.setTextColor(context.getResources().getColor(R.color.app_plus_membership_price));
                    currentPriceView.setVisibility(View.VISIBLE);
                }
                if (vipTagView != null) {
                    vipTagView.setVisibility(View.VISIBLE);
                    // The bubble flag wins over the new-style flag. The tag text is cleared
                    // because the drawable alone carries the label.
                    if (isAddToCartBubble) {
                        vipTagView.setBackgroundResource(R.drawable.ic_add_to_cart_bubble_plus_tag);
                    } else {
                        vipTagView.setBackgroundResource(isNewStyle ? R.drawable.ic_plus_membership_price_circle_tag : R.drawable.ic_plus_membership_price_tag);
                    }
                    vipTagView.setText("");
                }
            }

            //Mainland Price
            if (product.getMainlandPriceList() != null && !product.getMainlandPriceList().isEmpty()) {
                // Mainland branch: the local price moves to the cross-out view as plain text with
                // its currency code, and a mainland price becomes the current price. The VIP price
                // view is hidden whatever the caller flag said.
                if (vipPriceView != null) {
                    vipPriceView.setVisibility(View.GONE);
                }

                //Local price shown with its currency code
                if (crossOutPriceView != null) {
                    // The local price is chosen in this order: the plus price for plus members,
                    // then the discount price, then the original price. The first "$" is replaced
                    // by the price's currency code when known, so "$12.90" with code "HKD" becomes
                    // "HKD12.90".
                    if (isPlusMembership && !StringUtils.isNullOrEmpty(productPlusPriceFormatted)) {
                        if (OCCProductDisplayHelper.getPlusPrice(product) != null && OCCProductDisplayHelper.getPlusPrice(product).getCurrencyIso() != null) {
                            crossOutPriceView.setText(productPlusPriceFormatted.replaceFirst("\\$", OCCProductDisplayHelper.getPlusPrice(product).getCurrencyIso()));
                        } else {
                            crossOutPriceView.setText(productPlusPriceFormatted);
                        }
                    } else if (!StringUtils.isNullOrEmpty(productDiscountPriceFormatted)) {
                        if (OCCProductDisplayHelper.getDiscountPrice(vipLevel, product) != null && OCCProductDisplayHelper.getDiscountPrice(vipLevel, product).getCurrencyIso() != null) {
                            crossOutPriceView.setText(productDiscountPriceFormatted.replaceFirst("\\$", OCCProductDisplayHelper.getDiscountPrice(vipLevel, product).getCurrencyIso()));
                        } else {
                            crossOutPriceView.setText(productDiscountPriceFormatted);
                        }
                    } else if (!StringUtils.isNullOrEmpty(productSalesPriceFormatted)) {
                        if (OCCProductDisplayHelper.getOriginalPrice(product) != null && OCCProductDisplayHelper.getOriginalPrice(product).getCurrencyIso() != null) {
                            crossOutPriceView.setText(productSalesPriceFormatted.replaceFirst("\\$", OCCProductDisplayHelper.getOriginalPrice(product).getCurrencyIso()));
                        } else {
                            crossOutPriceView.setText(productSalesPriceFormatted);
                        }
                    }
                    // setText with a plain String here drops any strike-through span set earlier,
                    // so the local price is shown unstruck in the first mainland colour.
                    crossOutPriceView.setTextColor(Color.parseColor(MAINLAND_FIRST_TEXT_COLOR));
                    crossOutPriceView.setVisibility(View.VISIBLE);
                }

                //Mainland Discount Price
                if (!StringUtils.isNullOrEmpty(mainlandFinalPrice) && (mainlandSalesPrice == null || !mainlandSalesPrice.equals(mainlandFinalPrice)) && showVipMainland) {
                    drawVipTag(context, null, null, StringUtils.isNullOrEmpty(mainlandFinalPrice) ? mainlandSalesPrice : mainlandFinalPrice, currentPriceView, vipTagView, vipLevel, vipPriceView, isNewStyle, isAddToCartBubble);
                } else {
                    if (currentPriceView != null) {
                        // Otherwise the final mainland price is shown, or the original mainland
                        // price when there is no final price, in the second mainland colour, with
                        // the tag hidden.
                        currentPriceView.setText(!StringUtils.isNullOrEmpty(mainlandFinalPrice) ? mainlandFinalPrice : mainlandSalesPrice);
                        currentPriceView.setTextColor(Color.parseColor(MAINLAND_SECOND_TEXT_COLOR));
                        currentPriceView.setVisibility(View.VISIBLE);
                    }
                    if (vipTagView != null) {
                        vipTagView.setVisibility(View.GONE);
                    }
                }

                // Second Price
                String productMainlandPlusPriceFormatted = OCCProductDisplayHelper.getMainlandPlusMembershipFormattedPrice(product);
                // For plus members with a mainland plus price, this overwrites the current price
                // chosen just above and restores the plus tag. The local plus price replaces the
                // local price in the cross-out view. The current view's visibility is not changed
                // here; it was set visible above.
                if (isPlusMembership && !StringUtils.isNullOrEmpty(productMainlandPlusPriceFormatted) && currentPriceView != null) {
                    currentPriceView.setText(productMainlandPlusPriceFormatted);
                    currentPriceView.setTextColor(context.getResources().getColor(R.color.app_plus_membership_price));
                    if (vipTagView != null) {
                        vipTagView.setVisibility(View.VISIBLE);
                        vipTagView.setBackgroundResource(isNewStyle ? R.drawable.ic_plus_membership_price_circle_tag : R.drawable.ic_plus_membership_price_tag);
                        vipTagView.setText("");
                    }
                    if (!StringUtils.isNullOrEmpty(productPlusPriceFormatted) && crossOutPriceView != null) {
                        if (OCCProductDisplayHelper.getPlusPrice(product) != null && OCCProductDisplayHelper.getPlusPrice(product).getCurrencyIso() != null) {
                            crossOutPriceView.setText(productPlusPriceFormatted.replaceFirst("\\$", OCCProductDisplayHelper.getPlusPrice(product).getCurrencyIso()));
                        } else {
                            crossOutPriceView.setText(productPlusPriceFormatted);
                        }
                    }
                }

            } else if (HKTVmallHostConfig.isPersonalPriceOn() && isPersonalPriceProduct && ppProduct != null) {

                // Personal Price Display

                if (currentPriceView != null) {
                    // Personal price branch, reached only without mainland prices, with the host
                    // switch on and a cached entry for a personal price product. The last
                    // purchased price, when present, is struck through in the cross-out view. The
                    // personal price then becomes the current price.
                    String ppProductPriceFormatted = ppProduct.getLastPurchasedPriceFormatted();
                    if (crossOutPriceView != null) {
                        if (StringUtils.isNullOrEmpty(ppProductPriceFormatted) == false) {
                            SpannableString cppString = new SpannableString(ppProductPriceFormatted);
                            cppString.setSpan(new StrikethroughSpan(), 0, ppProductPriceFormatted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            crossOutPriceView.setText(cppString);
                            crossOutPriceView.setTextColor(context.getColor(R.color.app_personal_price_price_text_others));
                            crossOutPriceView.setVisibility(View.VISIBLE);
                        } else {
                            // With no last purchased price, the current view's existing text
                            // (base, VIP or plus price) is struck through instead, with no arrow.
                            SpannableString cppString = new SpannableString(currentPriceView.getText());
                            cppString.setSpan(new StrikethroughSpan(), 0, currentPriceView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            crossOutPriceView.setText(cppString, TextView.BufferType.SPANNABLE);
                            crossOutPriceView.setTextColor(context.getColor(R.color.app_personal_price_price_text_others));
                            crossOutPriceView.setVisibility(View.VISIBLE);
                        }

                    }

                    currentPriceView.setText(ppProduct.getPersonalPriceFormatted());
                    currentPriceView.setTextColor(context.getColor(R.color.app_personal_price_price_text));
                    currentPriceView.setVisibility(View.VISIBLE);
                    if (vipTagView != null) {
                        vipTagView.setVisibility(View.VISIBLE);
                        // In the bubble the tag becomes a text label with a star drawable on its
                        // right and no background. Elsewhere it is a tag image with its text
                        // cleared.
                        if (isAddToCartBubble) {
                            vipTagView.setText(context.getText(R.string.personal_price_price_text));
                            vipTagView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_personal_price_star), null);
                            vipTagView.setBackgroundResource(0);
                            vipTagView.setTextColor(context.getColor(R.color.app_personal_price_price_text));
                        } else {
                            vipTagView.setBackgroundResource(R.drawable.ic_personal_price_tag);
                            vipTagView.setText("");
                        }
                    }
                }
            } else if (GreenLabHelper.INSTANCE.isGreenLabTheme(product)) {
                // Green-lab products: the cross-out view gets the localized prefix joined to the
                // original price with every space removed, as plain text. Its visibility is not
                // touched, so it shows only if the base section made it visible.
                if (crossOutPriceView != null) {
                    String lowerPrice = StringUtils.join("", context.getString(R.string.greenlab_product_brief_price_prefix),
                            productSalesPriceFormatted).replace(" ", "");
                    crossOutPriceView.setText(lowerPrice);
                    // The text is recoloured to the discount colour unless a level discount
                    // exists, showVip is true and the user is not a plus member. In that one case
                    // it keeps the colour left by earlier drawing.
                    if (StringUtils.isNullOrEmpty(productDiscountPriceFormatted) || !showVip || isPlusMembership) {
                        crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                    }
                }
                if (vipTagView != null) {
                    vipTagView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Returns the number the base display would show, ignoring plus, mainland and personal prices.
     * The original value is returned when there is no distinct discount; otherwise the discount
     * value. Null is returned when the formatted original price is empty, or when a VIP price
     * applies but the level is null or unknown. A null formatted original price must not reach the
     * span line below, which reads its length.
     */
    public static BigDecimal display(@NonNull final OCCProduct product) {
        final boolean isVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        final String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        final String promoText = product.getPromotionText();

        String productSalesPriceFormatted = OCCProductDisplayHelper.getOriginalFormattedPrice(product);
        // Values are rounded to two places, half-even. BigDecimal.valueOf goes through the
        // double's decimal string, so 12.345 becomes 12.34 and 12.355 becomes 12.36.
        BigDecimal productSalesPrice = BigDecimal.valueOf(OCCProductDisplayHelper.getOriginalPriceValue(product)).setScale(2, RoundingMode.HALF_EVEN);
        BigDecimal productDiscountPrice = BigDecimal.valueOf(OCCProductDisplayHelper.getDiscountPriceValue(vipLevel, product)).setScale(2, RoundingMode.HALF_EVEN);
        String text = String.format("%s ↓", productSalesPriceFormatted);
        String productDiscountPriceFormatted = OCCProductDisplayHelper.getDiscountFormattedPrice(vipLevel, product);
        final boolean showVip = isVip && OCCProductDisplayHelper.isMembershipLevelPriceAvailable(vipLevel, product);
        new SpannableString(text).setSpan(new StrikethroughSpan(), 0, productSalesPriceFormatted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!StringUtils.isNullOrEmpty(productSalesPriceFormatted)) {
            if (StringUtils.isNullOrEmpty(promoText)) {
                // Without promotion text, equal formatted strings also count as no discount. With
                // promotion text, only an empty discount does. This follows the two matching
                // branches of the view display.
                if (StringUtils.isNullOrEmpty(productDiscountPriceFormatted) || productSalesPriceFormatted.equals(productDiscountPriceFormatted)) {
                    return productSalesPrice;
                }
            } else {
                if (StringUtils.isNullOrEmpty(productDiscountPriceFormatted)) {
                    return productSalesPrice;
                }
            }
            // a VIP price is only valid for a known VIP level
            if (showVip) {
                // A switch on a null String throws NullPointerException, so a null level is
                // answered with null first.
                if (vipLevel == null) {
                    return null;
                }
                switch (vipLevel) {
                    case DIAMOND_VIP:
                    case VIP:
                    case GOLD_VIP:
                        break;
                    default:
                        return null;
                }
            }
            return productDiscountPrice;
        }
        return null;
    }

    public static final void addToCartBubblePriceDisplay(Context context, OCCProduct product, PriceTextView crossOutPriceView, PriceTextView currentPriceView, TextView vipTagView) {
        // Same as the three-view display with no VIP price view, old style, and the bubble flag
        // set. The bubble flag switches tag drawables and the personal price label form.
        display(context, product, crossOutPriceView, currentPriceView, null, false, vipTagView, false, true);
    }

    /**
     * A two-view variant that ignores membership. It asks for the discount with an empty level and
     * has no VIP, plus, mainland, personal price or zero-price handling. currentPriceView must be
     * non-null. crossOutPriceView must be non-null whenever there is promotion text or a distinct
     * discount.
     */
    public static void displayEESEPrice(@NonNull final Context context, @NonNull final OCCProduct product, PriceTextView crossOutPriceView, PriceTextView currentPriceView) {
        //promotion check
        final String promoText = product.getPromotionText();
        final String promoStyle = product.getPromotionTextStyle();

        String productSalesPriceFormatted = OCCProductDisplayHelper.getOriginalFormattedPrice(product);
        // An empty string, not the user's level, is passed, so the level-independent discount is
        // taken.
        String productDiscountPriceFormatted = OCCProductDisplayHelper.getDiscountFormattedPrice("", product);

        //init view
        if (crossOutPriceView != null) {
            crossOutPriceView.setText("");
            crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
            crossOutPriceView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            crossOutPriceView.setVisibility(View.GONE);
        }
        if (currentPriceView != null) {
            currentPriceView.setText("");
            currentPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
            currentPriceView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            currentPriceView.setVisibility(View.GONE);
        }


        if (StringUtils.isNullOrEmpty(promoText)) {

            // A discount equal to the original formatted string counts as none.
            // productSalesPriceFormatted must be non-null here because equals is called on it.
            if (!StringUtils.isNullOrEmpty(productDiscountPriceFormatted) && !productSalesPriceFormatted.equals(productDiscountPriceFormatted)) {
                SpannableString coString = new SpannableString(productSalesPriceFormatted);
                // The whole original price is struck through, with no trailing arrow, unlike the
                // main display.
                coString.setSpan(new StrikethroughSpan(), 0, productSalesPriceFormatted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                crossOutPriceView.setText(coString, TextView.BufferType.SPANNABLE);
                crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                crossOutPriceView.setVisibility(View.VISIBLE);
                currentPriceView.setText(productDiscountPriceFormatted);
                currentPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                currentPriceView.setVisibility(View.VISIBLE);
                currentPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
            } else {
                // With no distinct discount, the original price appears alone in dark text and the
                // cross-out view stays hidden.
                currentPriceView.setText(productSalesPriceFormatted);
                currentPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                currentPriceView.setVisibility(View.VISIBLE);
            }

            //Top Promo Text
        } else {
            //PromotionText displayed over the cross price, discount price
            if (promoStyle.equalsIgnoreCase("BLACK")) {
                // Same style-to-colour mapping as the main display, but without a VIP price view
                // to recolour.
                crossOutPriceView.setText(promoText);
                crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                crossOutPriceView.setVisibility(View.VISIBLE);
            } else if (promoStyle.equalsIgnoreCase("RED")) {
                crossOutPriceView.setText(promoText);
                crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                crossOutPriceView.setVisibility(View.VISIBLE);
            } else if (promoStyle.equalsIgnoreCase("BLUE")) {
                crossOutPriceView.setText(promoText);
                crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_promotion_text_style_blue));
                crossOutPriceView.setVisibility(View.VISIBLE);
            } else {
                SpannableString spanString = new SpannableString(promoText);
                spanString.setSpan(new StrikethroughSpan(), 0, promoText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                crossOutPriceView.setText(spanString);
                crossOutPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                crossOutPriceView.setVisibility(View.VISIBLE);
            }

            // Under promotion text the price is always drawn in the discount colour, using the
            // original price when no discount exists.
            if (StringUtils.isNullOrEmpty(productDiscountPriceFormatted)) {
                currentPriceView.setText(productSalesPriceFormatted);
                currentPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                currentPriceView.setVisibility(View.VISIBLE);
            } else {
                currentPriceView.setText(productDiscountPriceFormatted);
                currentPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                currentPriceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Single view, no strike-through. Zero-price products show the not-for-sale text. Otherwise
     * the numeric discount decides: zero or below shows the original price in dark text, anything
     * positive shows the level discount in the discount colour. priceDisplay must be non-null.
     */
    public static final void displaySimple(@NonNull final Context context, @NonNull final OCCProduct product, PriceTextView priceDisplay) {
        //get vip status
        String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        //productSalesPrice
        double productDiscountPrice = OCCProductDisplayHelper.getDiscountPriceValue(vipLevel, product);
        String productSalesPriceFormatted = OCCProductDisplayHelper.getOriginalFormattedPrice(product);
        String productDiscountPriceFormatted = OCCProductDisplayHelper.getDiscountFormattedPrice(vipLevel, product);

        //set view
        if (isZeroPrice(product)) {
            priceDisplay.setTextColor(context.getResources().getColor(R.color.app_dark_text));
            priceDisplay.setText(context.getResources().getString(R.string._common_not_for_sale));
        } else if (productDiscountPrice <= 0) {
            priceDisplay.setTextColor(context.getResources().getColor(R.color.app_dark_text));
            priceDisplay.setText(productSalesPriceFormatted);
        } else {
            priceDisplay.setTextColor(context.getResources().getColor(R.color.app_discount_text));
            priceDisplay.setText(productDiscountPriceFormatted);
        }
    }


    public static final void displayWithNewStyle(Context context, OCCProduct product, PriceTextView crossOutPriceView, PriceTextView currentPriceView, TextView vipTagView) {
        // Same view set as addToCartBubblePriceDisplay, but with new-style colours and circle tag
        // drawables instead of bubble ones.
        display(context, product, crossOutPriceView, currentPriceView, null, false, vipTagView, true, false);
    }


    public static final void mainlandWaterFallPriceDisplay(Context context, OCCProduct product, PriceTextView crossOutPriceView, PriceTextView currentPriceView, TextView vipTagView) {
        // The views are handed to the full method in swapped positions: currentPriceView goes in
        // the cross-out position and crossOutPriceView in the current price position, with new
        // style on.
        display(context, product,currentPriceView, crossOutPriceView, null, false, vipTagView, true, false);
    }

    public static final String formatPrice(double price) {
        // Example: 12.5 gives "$12.50" and 3.456 gives "$3.46", since Formatter rounds half-up.
        // The default locale is used, so the decimal separator follows the device locale.
        return String.format("$%.2f", price);
    }

    /**
     * Whole-number percentage off the original price. Plus members with a plus price compare
     * against it; others compare against the level discount price. Zero is returned for a null
     * product, a mainland same-price product, a personal price product while the host switch is
     * on, a missing original price, or a comparison price that is zero or equal to the original.
     */
    public static final int getDiscountPercentage(@NonNull final OCCProduct product) {
        if (product != null && !product.getIsMainlandSamePrice()) {
            final boolean isPersonalPriceOn = HKTVmallHostConfig.isPersonalPriceOn();
            final boolean isPersonalPriceProduct = PersonalPriceHelper.isProductPersonalPrice(product);
            if (isPersonalPriceOn && isPersonalPriceProduct) { // personal price products show no discount percentage
                return 0;
            }
            final String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
            final OCCProduct.Price vipPrice = OCCProductDisplayHelper.getDiscountPrice(vipLevel, product);

            final boolean isPlusMembership = TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership();
            final OCCProduct.Price productPlusPrice = OCCProductDisplayHelper.getPlusPrice(product);

            final OCCProduct.Price producPrice = OCCProductDisplayHelper.getOriginalPrice(product);

            if (producPrice != null) {
                double basePrice = producPrice.getValue();
                double discountPercentage = 0;

                // discountPercentage holds the comparison price value here, not a percentage,
                // until the return statement uses it.
                if (isPlusMembership && productPlusPrice != null) {
                    discountPercentage = productPlusPrice.getValue();
                } else if (vipPrice != null) {
                    discountPercentage = vipPrice.getValue();
                }

                if (discountPercentage != 0 && basePrice != discountPercentage) {
                    // Example: original 200 and comparison 150 give (150 − 200) / 200 × 100 = −25,
                    // rounded to −25, returned as 25. Original 30 and comparison 20 give −33.33,
                    // rounded to −33, returned as 33. The abs also turns a higher comparison price
                    // into a positive number.
                    return (int) Math.abs(Math.round((discountPercentage - basePrice) / basePrice * 100));
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Numeric price the shopper would pay, built in steps: original, then discount, then plus,
     * then personal price, each able to replace the last. A negative original value returns zero
     * at once.
     */
    public static BigDecimal getDisplayPriceValue(@NonNull final OCCProduct product) {
        final String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        //productSalesPrice
        BigDecimal productSalesPrice = BigDecimal.valueOf(OCCProductDisplayHelper.getOriginalPriceValue(product)).setScale(2, RoundingMode.HALF_EVEN);
        BigDecimal productDiscountPrice = BigDecimal.valueOf(OCCProductDisplayHelper.getDiscountPriceValue(vipLevel, product)).setScale(2, RoundingMode.HALF_EVEN);

        BigDecimal productDisplayPrice = productSalesPrice;

        if(productDisplayPrice.compareTo(BigDecimal.ZERO) < 0){
            return BigDecimal.ZERO;
        }

        // The discount replaces the original only if it is non-negative and strictly smaller.
        // Example: original 20.00 and discount 15.00 give 15.00, while a discount of −1.00 leaves
        // 20.00.
        if(productDiscountPrice.compareTo(BigDecimal.ZERO) >= 0 && productDiscountPrice.compareTo(productDisplayPrice) < 0) {
            productDisplayPrice = productDiscountPrice;
        }

        if(TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership()) {
            BigDecimal productPlusPrice = BigDecimal.valueOf(OCCProductDisplayHelper.getPlusMembershipPriceValue(product)).setScale(2, RoundingMode.HALF_EVEN);
            // For plus members any non-negative plus price replaces the result, even one above the
            // discount chosen just before.
            if(productPlusPrice.compareTo(BigDecimal.ZERO) >= 0) {
                productDisplayPrice = productPlusPrice;
            }
        }

        // Products with mainland prices never take the personal price here, matching the branch
        // order in display.
        final boolean isPersonalPriceProduct = product.getMainlandPriceList() == null || product.getMainlandPriceList().isEmpty()
                ? PersonalPriceHelper.isProductPersonalPrice(product) : false;
        final PersonalPriceProduct personalPriceProduct = PersonalPriceRepository.getInstance().getPersonalPriceProductFromMap(product);
        if (isPersonalPriceProduct && personalPriceProduct != null) {
            // The personal price is not rescaled, so 9.9 yields a BigDecimal of scale 1, unlike
            // the two-place values above.
            productDisplayPrice = BigDecimal.valueOf(personalPriceProduct.getPersonalPrice());
        }

        return productDisplayPrice;
    }

    /**
     * Formatted counterpart of displaySimple's choice. It returns "0" for a null or zero-price
     * product, the original formatted price when the numeric discount is zero or below, and
     * otherwise the discount formatted price.
     */
    public static String getSalesFormattedPrice(@NonNull final OCCProduct product) {
        if(product == null) {
            return "0";
        }
        // "0" is the fallback returned for a zero-price product, replacing the formatted original
        // read below.
        String productSalesPriceFormatted = "0";
        //get vip status
        String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        //productSalesPrice
        double productDiscountPrice = OCCProductDisplayHelper.getDiscountPriceValue(vipLevel, product);
        productSalesPriceFormatted = OCCProductDisplayHelper.getOriginalFormattedPrice(product);
        String productDiscountPriceFormatted = OCCProductDisplayHelper.getDiscountFormattedPrice(vipLevel, product);

        if (isZeroPrice(product)) {
            productSalesPriceFormatted = "0";
        } else if (productDiscountPrice <= 0) {
            // no discount, keep the original price
        } else {
            productSalesPriceFormatted = productDiscountPriceFormatted;
        }
        return productSalesPriceFormatted;
    }

    /**
     * Draws a discount when the formatted discount is non-empty and differs from the original.
     * Non-VIP prices put the struck original above the discount in the discount colour; VIP prices
     * go to drawVipTag. Otherwise only the original price is drawn, in dark text. ucpString and
     * ucpView may both be null, as in the single-view branch.
     */
    private static void drawPriceText(final Context context, final String productSalesPriceFormatted, final String productDiscountPriceFormatted, final CharSequence ucpString, final PriceTextView ucpView, final PriceTextView currentPriceView,
                                      final String vipLevel, final boolean showVipText, final PriceTextView vipPriceView, final TextView vipTagView, final boolean isNewStyle, final boolean isAddToCartBubble) {
        if (context == null) {
            return;
        }

        // Example: original "$10.00" and discount "$10.00" are equal, so the else branch shows
        // only the original. A null original with a non-empty discount still takes the discount
        // path.
        if (!StringUtils.isNullOrEmpty(productDiscountPriceFormatted) && (productSalesPriceFormatted == null || !productSalesPriceFormatted.equals(productDiscountPriceFormatted))) {

            if (!showVipText) {
                if (ucpView != null && ucpString != null) {
                    ucpView.setText(ucpString, TextView.BufferType.SPANNABLE);
                    ucpView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                    ucpView.setVisibility(View.VISIBLE);
                }
                if (currentPriceView != null) {
                    currentPriceView.setText(productDiscountPriceFormatted);
                    currentPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                    currentPriceView.setVisibility(View.VISIBLE);
                }
                if (vipPriceView != null) {
                    // Only the colour of the VIP price view is set here; its visibility stays as
                    // the caller flag left it.
                    vipPriceView.setTextColor(context.getResources().getColor(R.color.app_discount_text));
                }
            } else {
                drawVipTag(context, ucpString, ucpView, productDiscountPriceFormatted, currentPriceView, vipTagView, vipLevel, vipPriceView, isNewStyle, isAddToCartBubble);
            }
        } else {
            //only show original price
            if (currentPriceView != null) {
                currentPriceView.setText(productSalesPriceFormatted);
                currentPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                currentPriceView.setVisibility(View.VISIBLE);
            }
            if (vipPriceView != null) {
                vipPriceView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
            }
        }

    }

    /**
     * Level-specific drawing. The struck original goes to the cross-out view only when both view
     * and text are given. The discount goes to the current view in the level colour, with separate
     * new-style colours. The VIP price view takes the level's standard colour, and the tag shows a
     * level drawable. A null context, a null level or a level outside the three cases changes no
     * view.
     */
    private static void drawVipTag(final Context context, CharSequence vipUcpString,
                                   PriceTextView vipUcpView, String vipDiscountPriceFormatted,
                                   PriceTextView vipCurrentPriceView, TextView vipTag,
                                   String vipLevel, TextView vipPriceView, final boolean isNewStyle, final boolean isAddToCartBubble) {
        if (vipLevel == null || context == null) {
            return;
        }

        switch (vipLevel) {
            case DIAMOND_VIP:
                if (vipUcpView != null && vipUcpString != null) {
                    vipUcpView.setText(vipUcpString, TextView.BufferType.SPANNABLE);
                    vipUcpView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                    vipUcpView.setVisibility(View.VISIBLE);
                }
                if (vipCurrentPriceView != null) {
                    vipCurrentPriceView.setText(vipDiscountPriceFormatted);
                    vipCurrentPriceView.setTextColor(context.getResources().getColor(isNewStyle ? R.color.app_diamondvip_price_new : R.color.app_diamondvip_price));
                    vipCurrentPriceView.setVisibility(View.VISIBLE);
                }
                if (vipPriceView != null) {
                    vipPriceView.setTextColor(context.getResources().getColor(R.color.app_diamondvip_price));
                }
                if (vipTag != null) {
                    vipTag.setVisibility(View.VISIBLE);
                    if (isAddToCartBubble) {
                        vipTag.setBackgroundResource(R.drawable.ic_add_to_cart_bubble_diamond_vip_tag);
                    } else {
                        vipTag.setBackgroundResource(isNewStyle ? R.drawable.ic_diamond_vip_membership_price_circle_tag : R.drawable.ic_diamondvip_price_tag);
                    }
                    // The tag text is cleared because the diamond drawable carries the label.
                    vipTag.setText("");
                }
                break;
            case VIP:
                if (vipUcpView != null && vipUcpString != null) {
                    vipUcpView.setText(vipUcpString, TextView.BufferType.SPANNABLE);
                    vipUcpView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                    vipUcpView.setVisibility(View.VISIBLE);
                }
                if (vipCurrentPriceView != null) {
                    vipCurrentPriceView.setText(vipDiscountPriceFormatted);
                    vipCurrentPriceView.setTextColor(context.getResources().getColor(isNewStyle ? R.color.app_vip_new : R.color.app_vip));
                    vipCurrentPriceView.setVisibility(View.VISIBLE);
                }
                if (vipPriceView != null) {
                    vipPriceView.setTextColor(context.getResources().getColor(R.color.app_vip));
                }
                if (vipTag != null) {
                    vipTag.setVisibility(View.VISIBLE);
                    // For VIP, new style is checked before the bubble flag, so a new-style call
                    // never gets the bubble drawable. Only the last branch sets a text label; the
                    // first two leave the tag's existing text.
                    if (isNewStyle) {
                        vipTag.setBackgroundResource(R.drawable.ic_vip_membership_price_circle_tag);
                    } else if(isAddToCartBubble){
                        vipTag.setBackgroundResource(R.drawable.ic_add_to_cart_bubble_vip_tag);
                    }else {
                        vipTag.setBackgroundResource(R.drawable.bg_vip_label);
                        vipTag.setText(R.string.element_product_listview_cell_pricetag_vip);
                    }
                }
                break;
            case GOLD_VIP:
                if (vipUcpView != null && vipUcpString != null) {
                    vipUcpView.setText(vipUcpString, TextView.BufferType.SPANNABLE);
                    vipUcpView.setTextColor(context.getResources().getColor(R.color.app_dark_text));
                    vipUcpView.setVisibility(View.VISIBLE);
                }
                if (vipCurrentPriceView != null) {
                    vipCurrentPriceView.setText(vipDiscountPriceFormatted);
                    vipCurrentPriceView.setTextColor(context.getResources().getColor(isNewStyle ? R.color.app_goldvip_price_new : R.color.app_goldvip_price));
                    vipCurrentPriceView.setVisibility(View.VISIBLE);
                }
                if (vipPriceView != null) {
                    vipPriceView.setTextColor(context.getResources().getColor(R.color.app_goldvip_price));
                }
                if (vipTag != null) {
                    vipTag.setVisibility(View.VISIBLE);
                    if (isAddToCartBubble) {
                        vipTag.setBackgroundResource(R.drawable.ic_add_to_cart_bubble_gold_vip_tag);
                    } else {
                        // The bubble flag is checked before new style here, as in the diamond
                        // case, and the text is cleared after the drawable is set.
                        vipTag.setBackgroundResource(isNewStyle ? R.drawable.ic_dold_vip_membership_price_circle_tag : R.drawable.ic_goldvip_price_tag);
                    }
                    vipTag.setText("");
                }
                break;
        }
    }


    /**
     * True when any non-null entry in the mainland price list is below 0.001, which covers zero
     * and negative values. A null product or a null list gives false. Example: values 12.0 and 0.0
     * give true. The loop does not stop early, but once true the result stays true.
     */
    public static final boolean isMainlandZeroPrice(@NonNull final OCCProduct product) {
        boolean isZeroPrice = false;
        if (product == null) {
            return isZeroPrice;
        }
        List<OCCProduct.Price> CnyPriceList = product.getMainlandPriceList();
        if (CnyPriceList != null) {
            for (OCCProduct.Price price : CnyPriceList) {
                if (price != null && price.getValue() < 0.001f) {
                    isZeroPrice = true;
                }
            }
        }
        return isZeroPrice;
    }

    /**
     * Same test on the main price list, which must be non-null. display, displaySimple and
     * getSalesFormattedPrice all use this to switch to not-for-sale handling.
     */
    public static final boolean isZeroPrice(@NonNull final OCCProduct product) {
        boolean isZeroPrice = false;
        if (product == null) {
            return isZeroPrice;
        }

        for (OCCProduct.Price price : product.getPriceList()) {
            if (price != null && price.getValue() < 0.001f) {
                isZeroPrice = true;
            }
        }
        return isZeroPrice;
    }

    /**
     * Returns true at once when the last purchased price is positive, whatever the personal price.
     * Otherwise the personal price is compared against a display price built as in
     * getDisplayPriceValue, without its personal price step, and true is returned only when it is
     * strictly lower. Example: last purchased 0, personal 8.00 and display 9.90 give true.
     */
    public static boolean isPersonalPriceLowest(OCCProduct product, PersonalPriceProduct ppProduct) {
        if (product == null || ppProduct == null) {
            return false;
        }
        BigDecimal ppLastPurchasedPrice = BigDecimal.valueOf(ppProduct.getLastPurchasedPrice());
        BigDecimal ppPersonalPrice = BigDecimal.valueOf(ppProduct.getPersonalPrice());
        if (ppLastPurchasedPrice.compareTo(BigDecimal.ZERO) > 0) {
            return true;
        }

        final String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        //productSalesPrice
        BigDecimal productSalesPrice = BigDecimal.valueOf(OCCProductDisplayHelper.getOriginalPriceValue(product)).setScale(2, RoundingMode.HALF_EVEN);
        BigDecimal productDiscountPrice = BigDecimal.valueOf(OCCProductDisplayHelper.getDiscountPriceValue(vipLevel, product)).setScale(2, RoundingMode.HALF_EVEN);

        BigDecimal productDisplayPrice = productSalesPrice;

        // A negative original value ends the check with false instead of comparing against zero.
        if (productDisplayPrice.compareTo(BigDecimal.ZERO) < 0) {
            return false;
        }

        if (productDiscountPrice.compareTo(BigDecimal.ZERO) >= 0 && productDiscountPrice.compareTo(productDisplayPrice) < 0) {
            productDisplayPrice = productDiscountPrice;
        }

        if (TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership()) {
            BigDecimal productPlusPrice = BigDecimal.valueOf(OCCProductDisplayHelper.getPlusMembershipPriceValue(product)).setScale(2, RoundingMode.HALF_EVEN);
            if (productPlusPrice.compareTo(BigDecimal.ZERO) >= 0) {
                productDisplayPrice = productPlusPrice;
            }
        }

        // compareTo ignores scale, so a personal price of 9.9 against a display price of 9.90
        // counts as equal and returns false.
        if (ppPersonalPrice.compareTo(productDisplayPrice) < 0) {
            return true;
        }

        return  false;
    }

    /**
     * Builds the label, a space, the currency symbol and the amount. CNY uses ¥, and when the
     * default language is zh it also uses the separate Chinese label; every other code, including
     * null, uses $. Example: CNY, 12.5 and language zh give the Chinese label followed by "
     * ¥12.50".
     */
    private static String getSavedPriceDisplayString(final Context context, String currencyISO, double price) {
        String priceStr = String.format("%.2f", price);
        int textId = R.string.product_detail_plus_membership_saved_price;
        String currencySymbol;
        if ("CNY".equals(currencyISO)) {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                textId = R.string.product_detail_plus_membership_saved_price_cn;
            }
            currencySymbol = "¥";
        } else {
            currencySymbol = "$";
        }
        return StringUtils.join(
                "",
                context.getString(textId),
                " ",
                currencySymbol,
                priceStr
        );
    }


    /**
     * Fills the plus membership promotion area. When caseMainland is false it shows the unlock
     * text and the plus price. When it is true it shows the saved amount, but only above the host
     * threshold. span1Layout is the outer container, and hiding it hides the whole area.
     */
    public static void plusPriceDisplay(
            Context context, OCCProduct product,
            LinearLayout span1Layout,
            LinearLayout span2Layout,
            TextView clickToUnlockPlusTV,
            TextView savedPriceTV,
            LinearLayout plusMembershipPriceTV,
            TextView afterTheOneMonthFreeTrialTV,
            boolean caseMainland) {

        String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        OCCProduct.Price plusPrice;
        OCCProduct.Price discountPrice;
        OCCProduct.Price originPrice;

        // A mainland plus price switches all three prices to their mainland versions. Otherwise
        // all three come from the local prices, so the saving is never computed across currencies.
        if (OCCProductDisplayHelper.getMainlandPlusPrice(product) != null) {
            plusPrice = OCCProductDisplayHelper.getMainlandPlusPrice(product);
            discountPrice = OCCProductDisplayHelper.getMainlandDiscountPrice(vipLevel, product);
            originPrice = OCCProductDisplayHelper.getMainlandOriginalPrice(product);
        } else {
            plusPrice = OCCProductDisplayHelper.getPlusPrice(product);
            discountPrice = OCCProductDisplayHelper.getDiscountPrice(vipLevel, product);
            originPrice = OCCProductDisplayHelper.getOriginalPrice(product);
        }


        // A null or empty plus membership setting hides the area and returns before any text is
        // set.
        if (HKTVLibHostConfig.OCC_PLUS_MEMBERSHIP == null || HKTVLibHostConfig.OCC_PLUS_MEMBERSHIP.isEmpty()) {
            if (span1Layout != null) span1Layout.setVisibility(View.GONE);
            return;
        }


        if (!caseMainland) {
            if (clickToUnlockPlusTV != null) {
                // The _cn texts are used only when the default language is zh and the plus price
                // is null or in CNY. afterTheOneMonthFreeTrialTV must be non-null in that case.
                if (plusPrice != null && !"CNY".equals(plusPrice.getCurrencyIso()) || !Locale.getDefault().getLanguage().equals("zh")) {
                    clickToUnlockPlusTV.setText(R.string.product_detail_non_plus_membership);
                } else {
                    clickToUnlockPlusTV.setText(R.string.product_detail_non_plus_membership_cn);
                    afterTheOneMonthFreeTrialTV.setText(R.string.product_detail_plus_membership_unlock_cn);
                }
                clickToUnlockPlusTV.setVisibility(View.VISIBLE);
            }

            if (plusPrice != null) {
                if (savedPriceTV != null) {
                    // In this case savedPriceTV shows the plus price itself, as formatted by the
                    // price object, not a saving.
                    savedPriceTV.setText(plusPrice.getFormattedValue());
                }
                if (plusMembershipPriceTV != null) {
                    plusMembershipPriceTV.setVisibility(View.VISIBLE);
                }
                if (span2Layout != null) {
                    span2Layout.setVisibility(View.VISIBLE);
                }
                if (span1Layout != null) {
                    span1Layout.setVisibility(View.VISIBLE);
                }
            } else {
                if (span1Layout != null) {
                    span1Layout.setVisibility(View.GONE);
                }
            }

        } else {
            // save price feature
            if (plusMembershipPriceTV != null) {
                plusMembershipPriceTV.setVisibility(View.GONE);
            }
            // Saving is the discount price minus the plus price, or the original price minus the
            // plus price when there is no discount price. It stays zero without a plus price.
            // Example: discount 20.00 and plus 12.50 give 7.50.
            double savedValue = 0;
            if(plusPrice!=null && discountPrice!=null){
                savedValue = (discountPrice.getValue() - plusPrice.getValue());
            }else if(plusPrice!=null && originPrice!=null){
                savedValue = (originPrice.getValue() - plusPrice.getValue());
            }
            // new BigDecimal(double) takes the exact binary value before half-up rounding to two
            // places, so a difference stored just under a half cent rounds down.
            BigDecimal savedValueDecimal = new BigDecimal(savedValue).setScale(2, RoundingMode.HALF_UP);
            savedValue = savedValueDecimal.doubleValue();
            // Only a saving strictly above the host threshold is shown. The unlock text becomes
            // INVISIBLE, keeping its space in the layout, and the saving uses the plus price's
            // currency to pick the symbol.
            if (savedValue > HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PLUS_PRICE_DISPLAY_THRESHOLD) {
                if (clickToUnlockPlusTV != null) {
                    clickToUnlockPlusTV.setVisibility(View.INVISIBLE);
                }
                if (savedPriceTV != null) {
                    savedPriceTV.setText(getSavedPriceDisplayString(context, plusPrice.getCurrencyIso(), savedValue));
                }
                if (span2Layout != null) {
                    span2Layout.setVisibility(View.VISIBLE);
                }
                if (span1Layout != null) {
                    span1Layout.setVisibility(View.VISIBLE);
                }
            } else {
                if (span1Layout != null) {
                    span1Layout.setVisibility(View.GONE);
                }
            }
        }
    }


} //end of class
