package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;

import java.math.BigDecimal;
import java.util.List;

public final class KAUtils {

    /**
     * Public threshold; unused within this file.
     */
    public static final int TAG_DISPLAY_THRESHOLD = 12;

    private KAUtils() {
    }

    /**
     * @return positive if thirdParty price is higher, negative if thirdParty price is lower, null if an input is null
     * */
    private static BigDecimal computeDiff(KAPrice thirdPartyPrice, BigDecimal displayPrice) {
        if (thirdPartyPrice == null || displayPrice == null) {
            return null;
        }
        // Built from the raw price value via valueOf, so the null check that follows can never
        // succeed.
        BigDecimal resultPrice = BigDecimal.valueOf(thirdPartyPrice.getPriceValue());
        if (resultPrice == null) {
            return null;
        }
        return resultPrice.subtract(displayPrice);
    }

    public static boolean isKAPriceEnable() {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVmallHostConfig.KA_PRICE_CUSTOMER_GROUP);
    }

    /**
     * Marks every KA price above the display price as displayable.
     *
     * @return the greatest positive difference between a KA price and the display price, else BigDecimal.ZERO
     * */
    public static BigDecimal getGreatestPriceDiff(
            List<KAPrice> kaPriceList,
            OCCProduct product
    ) {
        if (product == null || kaPriceList == null || kaPriceList.isEmpty()) {
            return BigDecimal.ZERO;
        }

        BigDecimal displayPrice = PriceUtils.getDisplayPriceValue(product);
        if (displayPrice == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal result = BigDecimal.ZERO;
        for (KAPrice kaPrice : kaPriceList) {
            if (kaPrice == null) {
                continue;
            }
            BigDecimal diff = computeDiff(kaPrice, displayPrice);
            if (diff == null) {
                continue;
            }
            // Side effect: only strictly higher prices are flagged. Earlier flags are never
            // cleared. For example, a display price of 100 with KA prices 120 and 90 flags 120 and
            // returns 20.
            if (diff.compareTo(BigDecimal.ZERO) > 0) {
                kaPrice.setDisplayable(true);
            } else {
                continue;
            }

            if (diff.compareTo(result) > 0) {
                result = diff;
            }
        }
        return result;
    }

    /**
     * @return difference between third party price and display price if that difference is positive, else BigDecimal.ZERO
     * */
    public static BigDecimal getPositivePriceDiff(
            KAPrice kaPrice,
            OCCProduct product
    ) {
        if (kaPrice == null || product == null) {
            return BigDecimal.ZERO;
        }

        BigDecimal displayPrice = PriceUtils.getDisplayPriceValue(product);
        if (displayPrice == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal priceDiff = computeDiff(kaPrice, displayPrice);
        if (priceDiff == null || priceDiff.compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        return priceDiff;
    }
}
