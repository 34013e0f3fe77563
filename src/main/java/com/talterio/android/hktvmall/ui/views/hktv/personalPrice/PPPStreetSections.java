/*
 * Holds a header and a growing product list for the personal-price street view, with a loading
 * flag that starts true.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice;

import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * This object represent top-level and second-level products for PPP Street View.
 */
public class PPPStreetSections {

    private PPPHeader pppHeader;
    private List<PersonalPriceProduct> productList = new ArrayList<>();
    private boolean isLoading = true;

    /**
     * Clears in place, which also empties any caller's list adopted by setProductList.
     */
    public void clearProductList() {
        this.productList.clear();
    }

    public PPPHeader getPppHeader() {
        return pppHeader;
    }

    public List<PersonalPriceProduct> getProductList() {
        return productList;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setPppHeader(PPPHeader pppHeader) {
        this.pppHeader = pppHeader;
    }

    /**
     * While the held list is empty, adopts the given list itself rather than copying it. After
     * that, appends to whatever list is held, which may be that caller's list.
     */
    public void setProductList(List<PersonalPriceProduct> productList) {
        if(this.productList.isEmpty())
            this.productList = productList;
        else
            this.productList.addAll(productList);
    }
}
