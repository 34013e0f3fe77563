package com.talterio.android.hktvmall.ui.utils.occ;

import android.app.Activity;
import android.graphics.Color;

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;

public class CategoryHelper {
    /**
     * Sentinel id for the catalogue entry; only getResourceById has a branch for it, so the other
     * two methods give it their fallback.
     */
    public static final String CATALOGPDF = "CATALOGPDF";

    /**
     * Tests the numbered ids in order and returns the first match's drawable; the comparison is
     * exact and case-sensitive, so any unlisted id reaches ic_cat18. Example: STREET_1_CAT_ID_005
     * returns R.drawable.ic_cat05.
     */
    public static int getDrawableById(String catId) {
        if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_001)) return R.drawable.ic_cat01;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_002)) return R.drawable.ic_cat02;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_003)) return R.drawable.ic_cat03;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_004)) return R.drawable.ic_cat04;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_005)) return R.drawable.ic_cat05;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_006)) return R.drawable.ic_cat06;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_007)) return R.drawable.ic_cat07;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_008)) return R.drawable.ic_cat08;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_009)) return R.drawable.ic_cat09;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_010)) return R.drawable.ic_cat10;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_011)) return R.drawable.ic_cat11;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_012)) return R.drawable.ic_cat12;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_013)) return R.drawable.ic_cat13;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_014)) return R.drawable.ic_cat14;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_015)) return R.drawable.ic_cat15;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_016)) return R.drawable.ic_cat16;
        else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_017)) return R.drawable.ic_cat17;
        // Fallback that lines up with entry 18, the same entry the asset-path methods use for
        // unknown ids.
        return R.drawable.ic_cat18;
    }

    /**
     * Builds an asset URI for a category icon: isLegacy picks the folder and, for numbered ids,
     * the icn_ file; when isLegacy is false, header picks ic_new_ over bt_new_.
     */
    public static String getResourceById(Activity activity, String catId, boolean header, boolean isLegacy) {
        String fileName;
        // The folder is fixed before the file, so every branch, the named and catalogue ones
        // included, lands in the same folder for a given isLegacy.
        String folderName = isLegacy ? "newcategories" : "allnewcategories";
        // Named categories are tested before numbered ids and accept either their STREET_1 or
        // STREET_2 id; their file ignores both flags, and if a named constant ever equals a
        // numbered one the named file wins.
        if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_BEAUTY) || catId.equals(HKTVLibHostConfig.STREET_2_CAT_ID_BEAUTY)) {
            // Same ".png" suffix here as every other file name, so this path ends with the
            // extension.
            fileName = "icn_cat_cosmetic.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_ELECTRONICS) || catId.equals(HKTVLibHostConfig.STREET_2_CAT_ID_ELECTRONICS)) {
            fileName = "icn_cat_AV.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_FASHION) || catId.equals(HKTVLibHostConfig.STREET_2_CAT_ID_FASHION)) {
            fileName = "icn_cat_clothing.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_FOOD) || catId.equals(HKTVLibHostConfig.STREET_2_CAT_ID_FOOD)) {
            fileName = "icn_cat_food.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_HOUSEHOLD) || catId.equals(HKTVLibHostConfig.STREET_2_CAT_ID_HOUSEHOLD)) {
            fileName = "icn_cat_household.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_BABY) || catId.equals(HKTVLibHostConfig.STREET_2_CAT_ID_BABY)) {
            fileName = "icn_cat_baby.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_SPORTS) || catId.equals(HKTVLibHostConfig.STREET_2_CAT_ID_SPORTS)) {
            fileName = "icn_cat_sport.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_LIFESTYLE) || catId.equals(HKTVLibHostConfig.STREET_2_CAT_ID_LIFESTYLE)) {
            fileName = "icn_cat_lifestyle.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_001)) {
            // The ternaries nest to the right, isLegacy ? legacy : (header ? ic_new : bt_new), so
            // header only matters when isLegacy is false.
            fileName = isLegacy ? "icn_001.png" : header? "ic_new_01.png" : "bt_new_01.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_002)) {
            fileName = isLegacy ? "icn_002.png" : header? "ic_new_02.png" : "bt_new_02.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_003)) {
            fileName = isLegacy ? "icn_003.png" : header? "ic_new_03.png" : "bt_new_03.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_004)) {
            fileName = isLegacy ? "icn_004.png" : header? "ic_new_04.png" : "bt_new_04.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_005)) {
            fileName = isLegacy ? "icn_005.png" : header? "ic_new_05.png" : "bt_new_05.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_006)) {
            fileName = isLegacy ? "icn_006.png" : header? "ic_new_06.png" : "bt_new_06.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_007)) {
            fileName = isLegacy ? "icn_007.png" : header? "ic_new_07.png" : "bt_new_07.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_008)) {
            fileName = isLegacy ? "icn_008.png" : header? "ic_new_08.png" : "bt_new_08.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_009)) {
            fileName = isLegacy ? "icn_009.png" : header? "ic_new_09.png" : "bt_new_09.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_010)) {
            fileName = isLegacy ? "icn_010.png" : header? "ic_new_10.png" : "bt_new_10.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_011)) {
            fileName = isLegacy ? "icn_011.png" : header? "ic_new_11.png" : "bt_new_11.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_012)) {
            fileName = isLegacy ? "icn_012.png" : header? "ic_new_12.png" : "bt_new_12.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_013)) {
            fileName = isLegacy ? "icn_013.png" : header? "ic_new_13.png" : "bt_new_13.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_014)) {
            fileName = isLegacy ? "icn_014.png" : header? "ic_new_14.png" : "bt_new_14.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_015)) {
            fileName = isLegacy ? "icn_015.png" : header? "ic_new_15.png" : "bt_new_15.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_016)) {
            fileName = isLegacy ? "icn_016.png" : header? "ic_new_16.png" : "bt_new_16.png";
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_017)) {
            fileName = isLegacy ? "icn_017.png" : header? "ic_new_17.png" : "bt_new_17.png";
        } else if (catId.equals(CATALOGPDF)) {
            fileName = "bt_new_catalog.png";
        } else {
            // Unknown ids take entry 18 of the new set, while the legacy fallback file is
            // icn_017b.png.
            fileName = isLegacy ? "icn_017b.png" : header? "ic_new_18.png" : "bt_new_18.png";
        }
        return String.format("assets://%s/%s", folderName, fileName);
    }

    /**
     * Returns every icon path and both colours for a numbered id in one object, so a caller needs
     * one call instead of one per form. Arguments follow the constructor's order: legacy, header,
     * button, background, stroke. Only the 17 numbered ids have branches; every other id gets the
     * fallback.
     */
    public static Resources getResources(Activity activity, String catId) {
        if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_001)) {
            // These file names match the ones getResourceById picks for the same id, so both
            // methods resolve to the same assets.
            return new Resources("icn_001.png", "ic_new_01.png", "bt_new_01.png", "#aa0b2c", "#79081f");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_002)) {
            return new Resources("icn_002.png", "ic_new_02.png", "bt_new_02.png", "#17398f", "#102864");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_003)) {
            return new Resources("icn_003.png", "ic_new_03.png", "bt_new_03.png", "#f32e19", "#aa2011");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_004)) {
            return new Resources("icn_004.png", "ic_new_04.png", "bt_new_04.png", "#2d38a2", "#1f2771");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_005)) {
            return new Resources("icn_005.png", "ic_new_05.png", "bt_new_05.png", "#ff244e", "#b21936");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_006)) {
            return new Resources("icn_006.png", "ic_new_06.png", "bt_new_06.png", "#83109b", "#5b0b6c");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_007)) {
            return new Resources("icn_007.png", "ic_new_07.png", "bt_new_07.png", "#e40b48", "#9f0832");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_008)) {
            return new Resources("icn_008.png", "ic_new_08.png", "bt_new_08.png", "#007b6d", "#00564c");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_009)) {
            return new Resources("icn_009.png", "ic_new_09.png", "bt_new_09.png", "#339835", "#246a25");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_010)) {
            return new Resources("icn_010.png", "ic_new_10.png", "bt_new_10.png", "#6eb22b", "#4d7c1e");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_011)) {
            return new Resources("icn_011.png", "ic_new_11.png", "bt_new_11.png", "#5f3f34", "#422c24");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_012)) {
            return new Resources("icn_012.png", "ic_new_12.png", "bt_new_12.png", "#ff9f00", "#b26f00");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_013)) {
            return new Resources("icn_013.png", "ic_new_13.png", "bt_new_13.png", "#ff3f00", "#b22c00");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_014)) {
            return new Resources("icn_014.png", "ic_new_14.png", "bt_new_14.png", "#0074f1", "#0051a8");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_015)) {
            return new Resources("icn_015.png", "ic_new_15.png", "bt_new_15.png", "#ff7d00", "#b25700");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_016)) {
            return new Resources("icn_016.png", "ic_new_16.png", "bt_new_16.png", "#008ef3", "#0063aa");
        } else if (catId.equals(HKTVLibHostConfig.STREET_1_CAT_ID_017)) {
            return new Resources("icn_017.png", "ic_new_17.png", "bt_new_17.png", "#00aeef", "#0079a7");
        }
        // The fallback uses the same files as getResourceById's fallback and the colour strings of
        // the 017 entry.
        return new Resources("icn_017b.png", "ic_new_18.png", "bt_new_18.png", "#00aeef", "#0079a7");
    }

    /* Holds different forms of drawable resource path */
    public static class Resources {
        public final String legacyIcon;
        /**
         * Button-style bt_new_ file under allnewcategories.
         */
        public final String newIcon;
        /**
         * Header-style ic_new_ file, also under allnewcategories; it is filled from the
         * constructor's second argument.
         */
        public final String headerIcon;
        /**
         * Packed ARGB int from Color.parseColor; a "#rrggbb" string gets full alpha.
         */
        public final int backgroundColor;
        public final int strokeColor;

        /**
         * Parameters run legacy, header, new while the fields run legacy, new, header, so swapping
         * the second and third strings silently swaps header and button icons. Color.parseColor
         * throws IllegalArgumentException on an unparseable string, so a bad colour fails here.
         */
        public Resources(String legacyStr, String headerStr, String newStr, String backgroundColorStr, String strokeColorStr) {
            this.legacyIcon = getLegacyPath(legacyStr);
            this.newIcon = getNewPath(newStr);
            this.headerIcon = getNewPath(headerStr);
            this.backgroundColor = Color.parseColor(backgroundColorStr);
            this.strokeColor = Color.parseColor(strokeColorStr);
        }

        /**
         * Uses the same folder getResourceById picks when isLegacy is true.
         */
        private String getLegacyPath(String str) {
            return String.format("assets://newcategories/%s", str);
        }

        private String getNewPath(String str) {
            return String.format("assets://allnewcategories/%s", str);
        }
    }
}
