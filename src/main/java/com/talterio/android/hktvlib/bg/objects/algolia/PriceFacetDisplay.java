/*
 * Price range facet whose code text carries the bounds, parsed on demand. getMaxValue reads the
 * upper bound and getMinValue the lower one, and either returns -1 for an empty code. The two
 * differ for other failures: max gives -1 and min gives 0. The lower bound serves as the compare
 * value.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import android.text.TextUtils;

public class PriceFacetDisplay extends BaseFacetDisplay {
    /**
     * Checks ":" first, then "<", then "-": "100:500" gives 500, "<200" gives 200 and "100-300"
     * gives 300; anything else, or a number that cannot be parsed, gives -1.
     */
    public static int getMaxValue(String code) {
        if (TextUtils.isEmpty(code))
            return -1;
        try {
            if (code.contains(":")) {
                return Integer.parseInt(code.substring(code.indexOf(":") + 1)
                        .trim());
            } else if (code.contains("<")) {
                return Integer.parseInt(code.replaceAll("<", "")
                        .trim());
            } else if (code.contains("-")) {
                return Integer.parseInt(code.substring(code.indexOf("-") + 1)
                        .trim());
            }
        } catch (IllegalArgumentException ignore) {
        }
        return -1;
    }

    /**
     * Checks ":" first, then ">", then "-": "100:500" gives 100, ">1000" gives 1000 and "100-300"
     * gives 100; "<200" matches no branch and gives 0.
     */
    public static int getMinValue(String code) {
        if (TextUtils.isEmpty(code))
            return -1;
        try {
            if (code.contains(":")) {
                return Integer.parseInt(code.substring(0, code.indexOf(":"))
                        .trim());
            } else if (code.contains(">")) {
                return Integer.parseInt(code.replaceAll(">", "")
                        .trim());
            } else if (code.contains("-")) {
                return Integer.parseInt(code.substring(0, code.indexOf("-"))
                        .trim());
            }
        } catch (IllegalArgumentException ignore) {
        }
        return 0;
    }

    /**
     * Ranges compare by their lower bound, so "<200" (0) comes before "100-300" (100).
     */
    @Override
    public Integer getCompare() {
        return getMinValue(code);
    }
}
