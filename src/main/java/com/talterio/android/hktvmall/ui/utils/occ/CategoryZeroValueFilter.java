package com.talterio.android.hktvmall.ui.utils.occ;

import com.talterio.android.hktvlib.bg.objects.OCCCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops the categories of a search result that hold no product, so the filter lists only
 * categories the user can narrow down to.
 */
public class CategoryZeroValueFilter {

    /** A new list of the categories with a product count above 0, in order; empty for null. */
    public static List<OCCCategory> filter(List<OCCCategory> categories) {
        List<OCCCategory> result = new ArrayList<>();
        if (categories == null) {
            return result;
        }
        for (OCCCategory category : categories) {
            // Null entries and counts of 0 or below are dropped; the input list is left as it is.
            if (category != null && category.getProductCount() > 0) {
                result.add(category);
            }
        }
        return result;
    }
}
