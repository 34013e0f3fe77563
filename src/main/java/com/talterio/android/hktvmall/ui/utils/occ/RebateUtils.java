/*
 * Decides whether and how product rebate badges and labels are shown, covering e-Coins percentages
 * and amounts and the normal and VIP loyalty-point rebates. The e-Coins methods work only from the
 * product's rebate schedule. The loyalty-point methods read the membership level from TokenUtils
 * and pick a normal label and a level-specific label through OCCProductDisplayHelper.
 * getRebateInfo gathers those labels into a RebateInfo, which feeds displayRebateAmountPercentage
 * and the two text getters. The static isMallDollarExist flag is shared state: getRebateInfo
 * clears it and displayRebateAmountPercentage sets it to match the icon it shows or hides, so it
 * reflects only the most recent call.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ECoins;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.ui.utils.ECoinsHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RebateUtils {

    /**
     * Process-wide flag read through isMallDollarExist(); it is set true only when
     * displayRebateAmountPercentage makes a mall dollar icon visible, and any later call that
     * reaches getRebateInfo resets it, including the text getters.
     */
    public static boolean isMallDollarExist = false;

    /**
     * <p>Display e-Coins
     */
    public static boolean displayEcoinsRebateAmountPercentage(OCCProduct product, EcoinsIconImageView iv) {
        // With an empty or non-numeric config value the threshold stays 0, so any positive
        // percentage passes the threshold check.
        int displayThreshold = 0;
        try {
            if (!TextUtils.isEmpty(OCCSystemConfig.ECOINS_REBATE_DISPLAY_LOYALTY_POINT_THRESHOLD)) {
                displayThreshold = Integer.parseInt(OCCSystemConfig.ECOINS_REBATE_DISPLAY_LOYALTY_POINT_THRESHOLD);
            }
        } catch (Exception ex) {
            // return default value 0
        }
        // The threshold comes from config here; callers that already know the threshold use the
        // overload directly.
        return RebateUtils.displayEcoinsRebateAmountPercentage(product, iv, displayThreshold);
    }

    /**
     * <p>Display e-Coins
     *
     * @param displayThreshold Points with at least more than x rebate will be display
     */
    public static boolean displayEcoinsRebateAmountPercentage(OCCProduct product, EcoinsIconImageView iv, int displayThreshold) {

        // A product with no rebate schedule hides the icon and reports false, the same result as a
        // zero percentage.
        if (product == null || product.getEcoinsRebateSchedule() == null) {
            if (iv != null) {
                iv.setVisibility(View.GONE);
            }
            return false;
        }

        // The result may be null, which is treated as a 0% rebate below.
        ECoins ecoins = ECoinsHelper.findCurrentEcoins(product.getEcoinsRebateSchedule());

        int ecoinsRebatePercentage = 0;
        if (ecoins != null)
            ecoinsRebatePercentage = ecoins.rebatePercentage;
        // Negative percentages are clamped to 0 so they fall into the hidden case.
        if (ecoinsRebatePercentage <= 0) {
            ecoinsRebatePercentage = 0;
        }

        // Both conditions are needed because a threshold of 0 alone would let 0% through. Example:
        // percentage 3 with threshold 5 hides the icon, and percentage 3 with threshold 0 shows
        // it.
        boolean e_coinsDisplay = (ecoinsRebatePercentage > 0) && (ecoinsRebatePercentage >= displayThreshold);

        if (e_coinsDisplay) {
            if (iv != null) {
                iv.setEcoins(ecoinsRebatePercentage);
                iv.setVisibility(View.VISIBLE);
            }

        } else {
            if (iv != null) {
                iv.setVisibility(View.GONE);
            }
        }

        // The result is computed even when iv is null, so callers can use this method only to test
        // visibility.
        return e_coinsDisplay;
    }

    /**
     * <p>Display e-Coins
     */
    public static void displayEcoinsNameWithAmount(OCCProduct product, View containerView, TextView nameTV) {

        // If any argument is missing, only the container is hidden, and only when it was passed.
        if (product == null || product.getEcoinsRebateSchedule() == null || containerView == null || nameTV == null) {
            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }
            return;
        }

        String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        ECoins ecoins = ECoinsHelper.findCurrentEcoins(product.getEcoinsRebateSchedule());

        // -1 means there is no discount price for this membership level, so the rebate is based on
        // the original price instead.
        double originalPrice = OCCProductDisplayHelper.getDiscountPriceValue(vipLevel, product);
        if (originalPrice == -1) {
            originalPrice = OCCProductDisplayHelper.getOriginalPriceValue(product);
        }

        int ecoinsPercentage = 0;
        if (ecoins != null)
            ecoinsPercentage = ecoins.rebatePercentage;
        if (ecoinsPercentage <= 0) {
            ecoinsPercentage = 0;
        }

        boolean e_coinsDisplay = false;
        String mDisplayRebateAmountText = null;

        if (ecoinsPercentage > 0) {

            e_coinsDisplay = true;

            double mDisplayRebateAmount = 0;
            if (ecoins != null) {

                if (originalPrice > 0) {
                    // The amount is percentage of price. Example: 5% of 200.00 gives 10.00. A
                    // price of 0 or less leaves the amount at 0 while the line can still show.
                    mDisplayRebateAmount = ecoinsPercentage / 100.00 * originalPrice;
                }

                mDisplayRebateAmountText = ecoins.name;

                // If the e-Coins rebate amount exceeds the cap, show the cap amount and the cap message instead
                double capAmount = OCCSystemLocalization.ECOINS_REBATE_CAP_AMOUNT; // -1: no cap
                if (capAmount > -1) {
                    // Example: with a cap of 20 and a computed amount of 35, the amount becomes 20
                    // and the text switches to the cap message if one is configured, otherwise it
                    // keeps the e-Coins name.
                    if (mDisplayRebateAmount > capAmount) {
                        mDisplayRebateAmount = capAmount;
                        if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_REBATE_CAP_CAPMESSAGE)) {
                            mDisplayRebateAmountText = OCCSystemLocalization.ECOINS_REBATE_CAP_CAPMESSAGE;
                        }
                    }
                }
            }

            // Rounded HALF_UP to cents before formatting, so 12.345 becomes 12.35.
            BigDecimal bigDecimal = new BigDecimal(mDisplayRebateAmount);
            bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
            if (!StringUtils.isNullOrEmpty(mDisplayRebateAmountText)) {
                // "%,.2f" adds grouping separators. Example: name "e-Coins" with 1234.5 becomes
                // "e-Coins: $1,234.50".
                mDisplayRebateAmountText = String.format("%s: $%,.2f", mDisplayRebateAmountText, bigDecimal);
                e_coinsDisplay = true;
            }
        }

        // A positive percentage alone is not enough; without a name or cap message the container
        // is hidden.
        if (e_coinsDisplay && !StringUtils.isNullOrEmpty(mDisplayRebateAmountText)) {
            nameTV.setText(mDisplayRebateAmountText);
        } else {
            e_coinsDisplay = false;
        }

        if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_PRODUCT_DETAIL_DESCRIPTION)) {
        }

        containerView.setVisibility(e_coinsDisplay ? View.VISIBLE : View.GONE);
    }

    /**
     * <p>Display Loyalty Points x% rebate / Bonus Points x% rebate: x.xx
     */
    public static void displayNameWithAmount(OCCProduct product, boolean isColorTest,
                                             View labelRL, TextView labelTV,
                                             View vipRL, TextView vipLevelTV,
                                             View goldVipRL, TextView goldVipLevelTV,
                                             View diamondVipRL, TextView diamondVipLevelTV) {

        // This early exit hides only vipRL; the other views keep whatever visibility they had
        // before.
        if (product == null || product.getLabelList() == null || labelRL == null || labelTV == null) {
            if (vipRL != null) {
                vipRL.setVisibility(View.GONE);
            }
            return;
        }

        String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        OCCProduct.Label rebateLabel = OCCProductDisplayHelper.getNormalRebateLabel(product);
        boolean hasRebate = false;

        // Rebate label for the user's current membership level, compared against the normal label.
        OCCProduct.Label vipRebateLabel = OCCProductDisplayHelper.getVIPLevelRebateLabel(vipLevel,  product);
        boolean hasVIPRebate = false;

        boolean isSameRebateLoyaltyPoint = false;
        // Any exception from a missing label or loyalty point leaves the flag false, which treats
        // the VIP rebate as different from the normal one.
        try {
            isSameRebateLoyaltyPoint = rebateLabel.getLoyaltyPoint().equals(vipRebateLabel.getLoyaltyPoint());
        } catch (Exception ex) {
        }

        double displayRebateAmount = rebateLabel.getAmount();
        double displayVIPRebateAmount = vipRebateLabel.getAmount();
        String displayRebateAmountText = rebateLabel.getName();
        String displayVIPRebateAmountText = vipRebateLabel.getName();

        // The normal text carries a "$" before the amount, while the VIP text below does not. The
        // VIP text is built only when isColorTest is true.
        if (!StringUtils.isNullOrEmpty(displayRebateAmountText) && displayRebateAmount > 0) {
            displayRebateAmountText = String.format("%s: $%.2f", displayRebateAmountText, displayRebateAmount);
            hasRebate = true;
        }
        if (isColorTest && !StringUtils.isNullOrEmpty(displayVIPRebateAmountText) && displayVIPRebateAmount > 0) {
            displayVIPRebateAmountText = String.format("%s: %.2f", displayVIPRebateAmountText, displayVIPRebateAmount);
            hasVIPRebate = true;
        }

        // A VIP rebate takes priority over the normal one. When its loyalty point differs from the
        // normal label, it goes into the view for the user's level and the normal label is hidden.
        // When the points are equal, the VIP text is shown in the normal label instead.
        if (hasVIPRebate && !StringUtils.isNullOrEmpty(displayVIPRebateAmountText)) {

            if (!isSameRebateLoyaltyPoint && vipLevelTV != null && vipRL != null) {

                // Example: normal point "3", VIP point "5", level GOLDVIP writes the VIP text into
                // goldVipLevelTV, and the visibility switch below then shows only goldVipRL.
                switch (vipLevel) {
                    case "VIP":
                        hasRebate = false;
                        hasVIPRebate = true;
                        vipLevelTV.setText(displayVIPRebateAmountText);
                        break;
                    case "GOLDVIP":
                        hasRebate = false;
                        hasVIPRebate = true;
                        goldVipLevelTV.setText(displayVIPRebateAmountText);
                        break;
                    case "DIAMONDVIP":
                        hasRebate = false;
                        hasVIPRebate = true;
                        diamondVipLevelTV.setText(displayVIPRebateAmountText);
                        break;
                }
            } else {
                // With equal loyalty points the VIP text replaces the normal text in labelTV, and
                // every level view is hidden.
                hasRebate = true;
                hasVIPRebate = false;
                labelTV.setText(displayVIPRebateAmountText);
            }
        } else if (hasRebate && !StringUtils.isNullOrEmpty(displayRebateAmountText)) {
            hasRebate = true;
            labelTV.setText(displayRebateAmountText);
        }

        labelRL.setVisibility(hasRebate ? View.VISIBLE : View.GONE);
        // At most the view for the current level can be visible, and the views for the other two
        // levels are always hidden.
        switch (vipLevel) {
            case "VIP":
                if (vipRL != null) {
                    vipRL.setVisibility(hasVIPRebate ? View.VISIBLE : View.GONE);
                }
                if (goldVipRL != null) {
                    goldVipRL.setVisibility(View.GONE);
                }
                if (diamondVipRL != null) {
                    diamondVipRL.setVisibility(View.GONE);
                }
                break;
            case "GOLDVIP":
                if (goldVipRL != null) {
                    goldVipRL.setVisibility(hasVIPRebate ? View.VISIBLE : View.GONE);
                }
                if (vipRL != null) {
                    vipRL.setVisibility(View.GONE);
                }
                if (diamondVipRL != null) {
                    diamondVipRL.setVisibility(View.GONE);
                }
                break;
            case "DIAMONDVIP":
                if (diamondVipRL != null) {
                    diamondVipRL.setVisibility(hasVIPRebate ? View.VISIBLE : View.GONE);
                }
                if (vipRL != null) {
                    vipRL.setVisibility(View.GONE);
                }
                if (goldVipRL != null) {
                    goldVipRL.setVisibility(View.GONE);
                }
                break;
            default:
                diamondVipRL.setVisibility(View.GONE);
                goldVipRL.setVisibility(View.GONE);
                vipRL.setVisibility(View.GONE);
                break;
        }
    }

    public static void displayRebateAmount(OCCProduct product, boolean isVip,
                                           String displaySymbolFormat, TextView amountTV) {
        // Amount only: no icon is passed, so only the text view is updated.
        displayRebateAmountPercentage(product, isVip, displaySymbolFormat, amountTV, null);
    }

    public static void displayRebatePercentage(OCCProduct product, boolean isVip,
                                               MallDollarIconImageView mallDollarIV) {
        // Percentage only: the format is passed, but it is used only for the amount text, and no
        // text view is passed here.
        displayRebateAmountPercentage(product, isVip, "%.2f", null, mallDollarIV);
    }

    /**
     * isColorTest is passed down to getRebateInfo and gates every VIP rebate. Without it, only the
     * normal label can count.
     */
    public static void displayRebateAmountPercentage(OCCProduct product, boolean isColorTest,
                                           String displaySymbolFormat,
                                           TextView amountTV, MallDollarIconImageView mallDollarIV) {

        if (product == null || product.getLabelList() == null) {
            if (amountTV != null) {
                amountTV.setVisibility(View.GONE);
            }
            if (mallDollarIV != null) {
                mallDollarIV.setVisibility(View.GONE);
            }
            return;
        }

        RebateInfo info = getRebateInfo(product, isColorTest);

        // Reset
        if (info == null) {
            if (amountTV != null) {
                amountTV.setVisibility(View.GONE);
            }
            if (mallDollarIV != null) {
                mallDollarIV.setVisibility(View.GONE);
                isMallDollarExist = false;
            }
            return;
        }

        // Amount
        if (isRebate(info.hasRebateText, info.hasVIPRebateText)) {
            if (amountTV != null) {
                amountTV.setText(String.format(displaySymbolFormat,
                        getDisplayRebateAmount(info.hasRebateText, info.hasVIPRebateText, info.rebateLabel, info.vipRebateLabel)));
                amountTV.setVisibility(View.GONE);
            }
        } else {
            if (amountTV != null) {
                amountTV.setVisibility(View.GONE);
            }
        }

        // Loyalty Point Percentage
        if (isRebate(info.hasRebate, info.hasVIPRebate)) {
            if (mallDollarIV != null) {
                // The icon is drawn in VIP style only when a VIP rebate passed the threshold and
                // its point differs from the normal label.
                mallDollarIV.setMallDollar(showAsVIP(info.hasVIPRebate, info.isSameRebateLoyaltyPoint),
                        getDisplayRebatePercentage(info.hasRebate, info.hasVIPRebate, info.rebateLabel, info.vipRebateLabel), info.membershipLevel);
                mallDollarIV.setVisibility(View.VISIBLE);
                isMallDollarExist = true;
            }
        } else {
            if (mallDollarIV != null) {
                mallDollarIV.setVisibility(View.GONE);
                isMallDollarExist = false;
            }
        }
    }

    /**
     * Returns the formatted rebate amount, with VIP preferred, or null when neither label has a
     * positive amount and point. This call also resets isMallDollarExist.
     */
    public static String getDisplayRebateAmountText(OCCProduct product, boolean isVip, String displaySymbolFormat) {

        RebateInfo info = getRebateInfo(product, isVip);

        if (info == null) {
            return null;
        } else if (isRebate(info.hasRebateText, info.hasVIPRebateText)) {
            return String.format(displaySymbolFormat,
                    getDisplayRebateAmount(info.hasRebateText, info.hasVIPRebateText, info.rebateLabel, info.vipRebateLabel));
        } else {
            return null;
        }
    }

    /**
     * Returns the loyalty-point percentage that the icon would show, with VIP preferred, or null
     * when neither rebate reaches the display threshold.
     */
    public static Integer getDisplayRebatePercentageText(OCCProduct product, boolean isVip, String displaySymbolFormat) {

        RebateInfo info = getRebateInfo(product, isVip);

        if (info == null) {
            return null;
        } else if (isRebate(info.hasRebate, info.hasVIPRebate)) {
            return getDisplayRebatePercentage(info.hasRebate, info.hasVIPRebate, info.rebateLabel, info.vipRebateLabel);
        } else {
            return null;
        }
    }

    /**
     * Returns null only for a missing product or label list. Otherwise it reads both labels once
     * and derives two pairs of flags: one pair checked against the display threshold, for the
     * icon, and one pair needing only a positive point, for the amount text.
     */
    private static RebateInfo getRebateInfo(OCCProduct product, boolean isColorTest) {

        if (product == null || product.getLabelList() == null) {
            return null;
        }

        String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        // Cleared on every call, so the flag only turns true again if
        // displayRebateAmountPercentage shows the icon afterwards.
        isMallDollarExist = false;

        OCCProduct.Label rebateLabel = OCCProductDisplayHelper.getNormalRebateLabel(product);
        OCCProduct.Label vipRebateLabel = OCCProductDisplayHelper.getVIPLevelRebateLabel(vipLevel,  product);

        boolean isSameRebateLoyaltyPoint = false;
        try {
            isSameRebateLoyaltyPoint = rebateLabel.getLoyaltyPoint().equals(vipRebateLabel.getLoyaltyPoint());
        } catch (Exception ex) {
        }

        // A missing or non-numeric config value keeps the threshold at 5.
        int displayIndicatorThreshold = 5;
        try {
            displayIndicatorThreshold = Integer.parseInt(OCCSystemConfig.REBATE_DISPLAY_LOYALTY_POINT_THRESHOLD);
        } catch (Exception ex) {
            // return default value 5
        }

        int rebatePoint = 0;
        try {
            // A non-numeric or missing loyalty point counts as 0, which fails every flag below.
            rebatePoint = Integer.parseInt(rebateLabel.getLoyaltyPoint());
        } catch (Exception ex) {
            // return default value 0
        }

        int vipRebatePoint = 0;
        try {
            vipRebatePoint = Integer.parseInt(vipRebateLabel.getLoyaltyPoint());
        } catch (Exception ex) {
            // return default value 0
        }

        double rebateAmount = rebateLabel.getAmount();
        double vipRebateAmount = vipRebateLabel.getAmount();

        // Amounts must be above 0.001 rather than above 0, so tiny floating-point residues are not
        // treated as a rebate.
        boolean hasRebate = (rebateAmount > 0.001) && (rebatePoint >= displayIndicatorThreshold);
        boolean hasVIPRebate = isColorTest && (vipRebateAmount > 0.001) && (vipRebatePoint >= displayIndicatorThreshold);

        boolean hasRebateText = (rebateAmount > 0.001) && (rebatePoint > 0);
        boolean hasVIPRebateText = isColorTest && (vipRebateAmount > 0.001) && (vipRebatePoint > 0);

        return new RebateInfo(vipLevel, hasRebate, hasVIPRebate, isSameRebateLoyaltyPoint, hasRebateText, hasVIPRebateText, rebateLabel, vipRebateLabel);
    }

    private static boolean isRebate(boolean isRebate, boolean isVIPRebate) {
        return  isRebate || isVIPRebate;
    }

    private static boolean showAsVIP(boolean isVIPRebate, boolean isSameRebateLoyaltyPoint) {
        return isVIPRebate && !isSameRebateLoyaltyPoint;
    }

    private static double getDisplayRebateAmount(boolean isRebate, boolean isVIPRebate, OCCProduct.Label rebateLabel, OCCProduct.Label vipRebateLabel) {
        // VIP amount first, then normal amount, else 0. Example: VIP flag true with amount 8.0
        // returns 8.0 even when the normal amount is larger.
        return isVIPRebate && (vipRebateLabel.getAmount() > 0) ? vipRebateLabel.getAmount() : (isRebate && (rebateLabel.getAmount() > 0) ? rebateLabel.getAmount() : 0);
    }

    private static int getDisplayRebatePercentage(boolean isRebate, boolean isVIPRebate, OCCProduct.Label rebateLabel, OCCProduct.Label vipRebateLabel) {
        int rebatePoint = 0;
        try {
            rebatePoint = Integer.parseInt(rebateLabel.getLoyaltyPoint());
        } catch (Exception ex) {
        }
        int vipRebatePoint = 0;
        try {
            vipRebatePoint = Integer.parseInt(vipRebateLabel.getLoyaltyPoint());
        } catch (Exception ex) {
        }

        // Same priority as the amount: VIP point, then normal point, else 0. Example: VIP "5" and
        // normal "3" with both flags true returns 5.
        return isVIPRebate && (vipRebatePoint > 0) ? vipRebatePoint : (isRebate && (rebatePoint > 0) ? rebatePoint : 0);
    }

    public static boolean isMallDollarExist() {
        return isMallDollarExist;
    }

    /**
     * Holds the results of one getRebateInfo call. hasRebate and hasVIPRebate drive the icon and
     * need the point to reach the threshold, while the two "Text" flags drive the amount text and
     * need only a positive point.
     */
    public static class RebateInfo {
        final String membershipLevel;
        final boolean hasRebate;
        final boolean hasVIPRebate;
        final boolean isSameRebateLoyaltyPoint;

        final boolean hasRebateText;
        final boolean hasVIPRebateText;
        final OCCProduct.Label rebateLabel;
        final OCCProduct.Label vipRebateLabel;

        public RebateInfo(String membershipLevel, boolean hasRebate, boolean hasVIPRebate, boolean isSameRebateLoyaltyPoint, boolean hasRebateText, boolean hasVIPRebateText, OCCProduct.Label rebateLabel, OCCProduct.Label vipRebateLabel) {
            this.membershipLevel = membershipLevel;
            this.hasRebate = hasRebate;
            this.hasVIPRebate = hasVIPRebate;
            this.isSameRebateLoyaltyPoint = isSameRebateLoyaltyPoint;
            this.hasRebateText = hasRebateText;
            this.hasVIPRebateText = hasVIPRebateText;
            this.rebateLabel = rebateLabel;
            this.vipRebateLabel = vipRebateLabel;
        }
    }
}
