/*
 * Collects brands for one category ID, keyed by name in insertion order, and returns them as a
 * list.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebBrandLogo {
    private String catId;

    private LinkedHashMap<String, WebBrand> mBrandList;

    /**
     * Creates the map on first use; a repeated name replaces the stored brand but keeps its first
     * position, so adding A, B, then a second A yields [A2, B].
     */
    public void addBrand(WebBrand brand) {
        if (mBrandList == null) {
            mBrandList = new LinkedHashMap<String, WebBrand>();
        }

        mBrandList.put(brand.getName(), brand);
    }

    /**
     * Builds a fresh list per call, empty rather than null before any addBrand.
     */
    public List<WebBrand> getBrands() {
        List<WebBrand> result = new ArrayList<WebBrand>();
        if (mBrandList == null) {
            return result;
        }
        for (Map.Entry<String, WebBrand> entry : mBrandList.entrySet()) {
            result.add(entry.getValue());
        }
        return result;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }
}
