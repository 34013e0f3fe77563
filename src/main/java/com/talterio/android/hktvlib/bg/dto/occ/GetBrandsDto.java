package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.occ.Brand;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * Wire-format page of the landmarks brands, with the total page count.
 */
public class GetBrandsDto {
    @Expose
    private List<Brand> brands;

    /**
     * Stays 0 when the payload omits it, the same as an explicit zero page count.
     */
    @Expose
    private int totalNumOfPage;

    public List<Brand> getBrands() {
        return brands;
    }

    public int getTotalNumOfPage() {
        return totalNumOfPage;
    }
}
