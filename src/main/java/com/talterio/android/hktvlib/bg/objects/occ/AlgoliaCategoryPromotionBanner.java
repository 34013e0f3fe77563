/*
 * Subtype of CategoryPromotionBanner that adds no members and only gives a separate type.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class AlgoliaCategoryPromotionBanner extends CategoryPromotionBanner {

}
