/*
 * Four kinds of promotion, declared without fields or behavior.
 */
package com.talterio.android.hktvmall.bg.occ;

public enum PromotionType {
    THRESHOLD,
    PERFECT_PARTNER,
    BUNDLE,
    BULKY_PURCHASE;
}
