package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;

import java.util.Locale;

/**
 * Drawables picked by data: rating stars by how full they are, rank badges and category icons by their
 * number or code (looked up by resource name; 0 where the app has none), and the recolouring of the
 * delivery labels' shape layers.
 */
public class DrawableHelper {

    /** A star's fill runs from 0 (empty) to 10 (full). */
    private static final int STAR_FULL = 10;

    /**
     * Static helpers only; there are no instances.
     */
    private DrawableHelper() {
    }

    /**
     * Quota 10 or above is gold, 1 to 9 half gold, and 0 or below grey.
     */
    public static int getReviewRatingStarSmall(Context context, int quota) {
        return star(quota, R.drawable.img_star_gold, R.drawable.img_star_gold_half, R.drawable.img_star_gray);
    }

    public static int getReviewRatingStarSmallBlack(Context context, int quota) {
        // There is no half star here: any quota above 0 gives the dark star.
        return star(quota, R.drawable.star_dark, R.drawable.star_dark, R.drawable.star_light);
    }

    /**
     * Same drawables as the small star.
     */
    public static int getReviewRatingStarMid(Context context, int quota) {
        return star(quota, R.drawable.img_star_gold, R.drawable.img_star_gold_half, R.drawable.img_star_gray);
    }

    public static int getReviewRatingStarLarge(Context context, int quota) {
        return star(quota, R.drawable.img_star_gold, R.drawable.img_star_gold_half, R.drawable.img_star_gray);
    }

    /** The large star by slab: 0 is empty, 1 to 3 are partly filled, higher is full. */
    public static int getReviewRatingStarLargeWithoutBorder(Context context, int slab) {
        if (slab <= 0) {
            return R.drawable.img_star_gray;
        }
        // For example, slab 3 is half gold and slab 4 is full gold.
        return slab <= 3 ? R.drawable.img_star_gold_half : R.drawable.img_star_gold;
    }

    private static int star(int quota, int full, int part, int empty) {
        // Values above 10 also count as full.
        if (quota >= STAR_FULL) {
            return full;
        }
        return quota > 0 ? part : empty;
    }

    public static int getSupermarketTopBadge(Context context, String rank) {
        // Rank "1" looks up "ic_supermarket_landing_top100_tag1"; the rank is used as given, and a
        // name with no drawable gives 0.
        return drawableByName(context, "ic_supermarket_landing_top100_tag" + rank);
    }

    public static int getBeautynhealthTopBadge(Context context, String rank) {
        return drawableByName(context, "ic_beautynhealth_landing_top100_tag" + rank);
    }

    public static int getHomeFamilyQuickCategoryIcon(String categoryCode) {
        // Uses the application instance because no context is passed in.
        return drawableByName(HKTVmall.getInstance(), "ic_homefamily_quick_category_" + codeName(categoryCode));
    }

    /** The quick category's title, a string resource; 0 where there is none. */
    public static int getHomeFamilyQuickCategoryTitle(String categoryCode) {
        Context context = HKTVmall.getInstance();
        // getIdentifier gives 0 when no string of that name exists.
        return context.getResources().getIdentifier("homefamily_quick_category_" + codeName(categoryCode), "string",
                context.getPackageName());
    }

    public static int getHomeFamilyCategoryIcon(String categoryCode) {
        return drawableByName(HKTVmall.getInstance(), "ic_homefamily_category_" + codeName(categoryCode));
    }

    public static int getHomeFamilyCategoryTitleIcon(String categoryCode) {
        return drawableByName(HKTVmall.getInstance(), "ic_homefamily_category_title_" + codeName(categoryCode));
    }

    public static int getBeautynhealthCategoryTitleIcon(String categoryCode) {
        return drawableByName(HKTVmall.getInstance(), "ic_beautynhealth_category_title_" + codeName(categoryCode));
    }

    /** The message's icon by its type, else the default message icon. */
    public static int getMessageCenterIcon(Context context, String iconType) {
        // A null or empty type skips the lookup, and an unknown type also ends up with the default
        // icon.
        int icon = TextUtils.isEmpty(iconType) ? 0 : drawableByName(context, "ic_message_center_" + codeName(iconType));
        return icon != 0 ? icon : R.drawable.ic_message_center_revamp_default_icon;
    }

    private static String codeName(String code) {
        // ROOT lowercasing keeps the device locale from changing letters; other characters become
        // underscores, so "Baby-Care" gives "baby_care". Null gives "", which leaves the bare
        // prefix.
        return code == null ? "" : code.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    }

    private static int drawableByName(Context context, String name) {
        // A null context gives 0, the same as a missing resource.
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Fills the shape of the given layer (or the drawable itself when it is a plain shape) with color. */
    public static void updateDrawableLayerColor(Drawable drawable, int layerId, int color) {
        GradientDrawable shape = shapeOf(drawable, layerId);
        if (shape != null) {
            shape.setColor(color);
        }
    }

    /** Outlines the layer's shape with strokeWidthDp of strokeColor and fills it with layerColor. */
    public static void updateDrawableStrokeAndLayerColor(Context context, Drawable drawable, int layerId, int strokeWidthDp,
                                                         int strokeColor, int layerColor) {
        GradientDrawable shape = shapeOf(drawable, layerId);
        if (shape != null) {
            // dp to pixels, rounded: 2 dp at density 3.0 is 6 px.
            int width = Math.round(strokeWidthDp * context.getResources().getDisplayMetrics().density);
            shape.setStroke(width, strokeColor);
            shape.setColor(layerColor);
        }
    }

    public static void updateDrawableCircleColor(Drawable drawable, int layerId, int color) {
        GradientDrawable shape = shapeOf(drawable, layerId);
        if (shape != null) {
            // The layer becomes an oval whatever shape it had; on square bounds that is a circle.
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
        }
    }

    public static void updateDrawableCircleColorAsTransparent(Drawable drawable, int layerId) {
        updateDrawableCircleColor(drawable, layerId, Color.TRANSPARENT);
    }

    private static GradientDrawable shapeOf(Drawable drawable, int layerId) {
        if (drawable == null) {
            return null;
        }
        // Mutated first, so the recolouring does not reach other drawables loaded from the same
        // resource; a LayerDrawable mutates its layers too.
        Drawable target = drawable.mutate();
        if (target instanceof LayerDrawable) {
            // An id with no layer gives null, and nothing changes.
            target = ((LayerDrawable) target).findDrawableByLayerId(layerId);
        }
        // Any target that is not a shape, such as a bitmap layer, is left as it is.
        return target instanceof GradientDrawable ? (GradientDrawable) target : null;
    }
}
