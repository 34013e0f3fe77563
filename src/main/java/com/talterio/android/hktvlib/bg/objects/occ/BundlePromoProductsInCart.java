/*
 * Groups a bundle promotion with the cart products that meet it and those that could, each as a
 * list of product lists. It also holds fixed colours for up to four tabs.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

public class BundlePromoProductsInCart {

    public static final int   TAB_A_TEXT_LAYOUT_COLOR           = 0xfffa6873;
    public static final int   TAB_B_TEXT_LAYOUT_COLOR           = 0xff6699ff;
    public static final int   TAB_C_TEXT_LAYOUT_COLOR           = 0xff99cc33;
    public static final int   TAB_D_TEXT_LAYOUT_COLOR           = 0xfff3b434;
    /**
     * Ordered tab A to D, so index 0 is tab A; the array has four entries, and index 4 would
     * throw.
     */
    public static final int[] TAB_TEXT_LAYOUT_COLORS            = {TAB_A_TEXT_LAYOUT_COLOR, TAB_B_TEXT_LAYOUT_COLOR, TAB_C_TEXT_LAYOUT_COLOR, TAB_D_TEXT_LAYOUT_COLOR};

    public static final int TAB_A_TEXT_BACKGROUND_COLOR         = 0xffc7404b;
    public static final int TAB_B_TEXT_BACKGROUND_COLOR         = 0xff3d6dcc;
    public static final int TAB_C_TEXT_BACKGROUND_COLOR         = 0xff6e9917;
    public static final int TAB_D_TEXT_BACKGROUND_COLOR         = 0xffbf8715;
    /**
     * Kept outside TAB_TEXT_BACKGROUND_COLORS, so index lookups never reach it.
     */
    public static final int TAB_DISABLED_TEXT_BACKGROUND_COLOR  = 0xffbdbdbd;
    public static final int[] TAB_TEXT_BACKGROUND_COLORS        = {TAB_A_TEXT_BACKGROUND_COLOR, TAB_B_TEXT_BACKGROUND_COLOR, TAB_C_TEXT_BACKGROUND_COLOR, TAB_D_TEXT_BACKGROUND_COLOR};

    public List<List<BundlePromotionProduct>> validProducts;
    public List<List<BundlePromotionProduct>> potentialProducts;
    public BundlePromotion                    bundlePromotion;
}
