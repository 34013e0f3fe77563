/*
 * Chooses which promotion code applies to a product and computes countdowns against server time
 * from ServerTimeUtils. A server timestamp of -1 is treated as unknown time: promotions then count
 * as open, countdowns return 0 and isCouponBecomeCountDown returns false. End times are divided by
 * 1000 to give seconds, so they are in milliseconds.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;


public class PromotionUtils {
    /**
     * One day in seconds (86400), used as the fallback coupon countdown window.
     */
    private static final long dayTimeStamp = 24 * 60 * 60L;

    /**
     * Checks threshold, perfect partner, bundle and bulky purchase promotions in that order and
     * returns the code of the first one that is open; bulky purchase needs no code of its own and
     * yields bmsm. Returns an empty string when none applies. The product must be non-null.
     */
    public static String getPromotionCode(OCCProduct product) {
        if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code) && isPromotionOpened(product.getThresholdPromotion().startTime, product.getThresholdPromotion().endTime)) {
            return product.getThresholdPromotion().code;
        } else if (product.getPerfectPartnerPromotion() != null && !StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().code) && isPromotionOpened(product.getPerfectPartnerPromotion().startTime, product.getPerfectPartnerPromotion().endTime)) {
            return product.getPerfectPartnerPromotion().code;
        } else if (product.getBundlePromotion() != null && !StringUtils.isNullOrEmpty(product.getBundlePromotion().code) && isPromotionOpened(product.getBundlePromotion().startTime, product.getBundlePromotion().endTime)) {
            return product.getBundlePromotion().code;
        } else if (product.getBulkyPurchasePromotion() != null && isPromotionOpened(product.getBulkyPurchasePromotion().startTime, product.getBulkyPurchasePromotion().endTime)) {
            return "bmsm";
        }
        return "";
    }

    public static boolean isPromotionOpened(long startDate, long endDate) {
        final long ts = ServerTimeUtils.getServerTimestamp();
        // Open when server time is unknown, when either bound is zero or negative, or when start
        // is at or before server time and end is after it.
        return ts == -1 || startDate <= 0 || endDate <= 0 || (ServerTimeUtils.isAfterServerTime(endDate) && ServerTimeUtils.isEqualsOrBeforeServerTime(startDate));
    }

    public static int getCountDownInterval(long endTime) {
        if (ServerTimeUtils.getServerTimestamp() != -1 && endTime > 0) {
            // Seconds left until endTime, truncated and negative once it has passed, e.g. 90500 ms
            // remaining gives 90.
            return (int) ((endTime - ServerTimeUtils.getCurrentTimestamp()) / 1000);
        }
        return 0;
    }

    public static int getCouponBecomeCountDownInterval(long endTime) {
        long countDownTimeStamp = HKTVmallHostConfig.PERSONAL_COUPON_COUNT_DOWN_IN;
        // The window is in seconds; a zero or negative setting falls back to one day.
        if (countDownTimeStamp <= 0) countDownTimeStamp = dayTimeStamp;

        if (ServerTimeUtils.getServerTimestamp() != -1 && endTime > 0) {
            long differInInterval = (endTime - ServerTimeUtils.getCurrentTimestamp()) / 1000;
            boolean isInCountDownInterval = differInInterval < countDownTimeStamp;
            // Counts down only while the end is still ahead and inside the window, e.g. 3600 s
            // left in an 86400 s window gives 3600, while 90000 s left gives 0.
            if (ServerTimeUtils.isAfterServerTime(endTime) && isInCountDownInterval) {
                return (int) differInInterval;
            }
        }
        return 0;
    }

    public static boolean isCouponBecomeCountDown(long endTime) {
        long countDownTimeStamp = HKTVmallHostConfig.PERSONAL_COUPON_COUNT_DOWN_IN;
        if (countDownTimeStamp <= 0) countDownTimeStamp = dayTimeStamp;

        // Requires a positive configured window, so with zero or less this returns false, whereas
        // getCouponBecomeCountDownInterval falls back to one day.
        if (HKTVmallHostConfig.PERSONAL_COUPON_COUNT_DOWN_IN > 0 && ServerTimeUtils.getServerTimestamp() != -1 && endTime > 0) {
            long differInInterval = (endTime - ServerTimeUtils.getCurrentTimestamp()) / 1000;
            boolean isInCountDownInterval = differInInterval < countDownTimeStamp;
            return ServerTimeUtils.isAfterServerTime(endTime) && isInCountDownInterval;
        }
        return false;
    }
}
