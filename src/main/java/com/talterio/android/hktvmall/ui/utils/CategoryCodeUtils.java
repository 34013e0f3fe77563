/*
 * Derives ancestor category codes from a 13-character category code by keeping a leading prefix of
 * 4, 6, 8, 10 or 12 characters and padding it on the right with '0' back to 13. It also finds the
 * most common level-one subcategory in a list. The length and prefix values are public and
 * non-final, so changing them changes every result.
 */
package com.talterio.android.hktvmall.ui.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryCodeUtils {
    public static int CATE_CODE_LENGTH = 13;
    public static int MAIN_CAT_IDX = 4;
    public static int SUB_CAT_1_IDX = 6;
    public static int SUB_CAT_2_IDX = 8;
    public static int SUB_CAT_3_IDX = 10;
    public static int SUB_CAT_4_IDX = 12;

    /**
     * Pads with '0' up to CATE_CODE_LENGTH; input already that long comes back unchanged.
     */
    private static String constructCatCode(String cate) {
        if (cate.length() >= CategoryCodeUtils.CATE_CODE_LENGTH) {
            return cate;
        }
        StringBuilder sb = new StringBuilder(cate);
        while (sb.length() < CategoryCodeUtils.CATE_CODE_LENGTH) {
            sb.append('0');
        }
        return sb.toString();
    }

    /**
     * Example: "1234567890123" gives "1234000000000". Null or shorter codes give null; longer
     * codes still yield 13 characters, since only the prefix is kept.
     */
    public static String getMainCat(String cate) {
        if (cate != null && cate.length() >= CategoryCodeUtils.CATE_CODE_LENGTH) {
            cate = cate.substring(0, MAIN_CAT_IDX);
            return constructCatCode(cate);
        } else {
            return null;
        }
    }

    public static String getSubCat1(String cate) {
        if (cate != null && cate.length() >= CategoryCodeUtils.CATE_CODE_LENGTH) {
            // Example: "1234567890123" gives "1234560000000".
            cate = cate.substring(0, SUB_CAT_1_IDX);
            return constructCatCode(cate);
        } else {
            return null;
        }
    }

    public static String getSubCat2(String cate) {
        if (cate != null && cate.length() >= CategoryCodeUtils.CATE_CODE_LENGTH) {
            cate = cate.substring(0, SUB_CAT_2_IDX);
            return constructCatCode(cate);
        } else {
            return null;
        }
    }

    public static String getSubCat3(String cate) {
        if (cate != null && cate.length() >= CategoryCodeUtils.CATE_CODE_LENGTH) {
            cate = cate.substring(0, SUB_CAT_3_IDX);
            return constructCatCode(cate);
        } else {
            return null;
        }
    }

    public static String getSubCat4(String cate) {
        if (cate != null && cate.length() >= CategoryCodeUtils.CATE_CODE_LENGTH) {
            cate = cate.substring(0, SUB_CAT_4_IDX);
            return constructCatCode(cate);
        } else {
            return null;
        }
    }

    /**
     * Counts the level-one prefix of each valid code in first-seen order, and the strict
     * comparison lets the earliest one win a tie. Example: "1234567890123", "9999990000000" and
     * "1234561111111" give "1234560000000" with a count of 2. Null, empty or all-invalid input
     * gives null.
     */
    public static String getMostFrequentSubCat1(List<String> catCodes) {
        if (catCodes == null || catCodes.isEmpty()) {
            return null;
        }
        // key is the sub cat 1 and value is the frequency
        LinkedHashMap<String, Integer> sub1CatMap = new LinkedHashMap<>();
        for (String catCode : catCodes) {
            String subCat1 = getSubCat1(catCode);
            if (subCat1 == null || subCat1.isEmpty()) {
                continue;
            }
            sub1CatMap.merge(subCat1, 1, Integer::sum);
        }
        Integer mostFreq = 0;
        String mostFreqSubCat1Id = null;
        for (Map.Entry<String, Integer> entry : sub1CatMap.entrySet()) {
            if (entry.getValue() > mostFreq) {
                mostFreq = entry.getValue();
                mostFreqSubCat1Id = entry.getKey();
            }
        }
        return mostFreqSubCat1Id;
    }
}
