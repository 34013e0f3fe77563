/*
 * Mutable price holder for one product: a code, a display price, a plus price, the saved amount as
 * both a value and a percentage, and a brand-name flag, each set through its own setter. Nothing
 * here derives one number from another, so the caller must keep savedAmountValue and
 * savedAmountPercentage consistent with the two prices.
 */
package com.talterio.android.hktvlib.bg.dto.occ.hktvplus;

public class FutureDealsSkuBean {
    double displayPriceValue;
    double plusPriceValue;
    double savedAmountPercentage;
    double savedAmountValue;
    boolean skuBrandNameDisplay;

    String code;

    public String getCode() {
        return code;
    }

    public double getDisplayPriceValue() {
        return displayPriceValue;
    }

    public double getPlusPriceValue() {
        return plusPriceValue;
    }

    public double getSavedAmountPercentage() {
        return savedAmountPercentage;
    }

    public double getSavedAmountValue() {
        return savedAmountValue;
    }

    public boolean getSkuBrandNameDisplay() {
        return skuBrandNameDisplay;
    }

    public void setCode(String code){
        this.code = code;
    }

    public void setDisplayPriceValue(double displayPriceValue){
        this.displayPriceValue = displayPriceValue;
    }

    public void setPlusPriceValue(double plusPriceValue){
        this.plusPriceValue = plusPriceValue;
    }

    public void setSavedAmountPercentage(double savedAmountPercentage){
        this.savedAmountPercentage = savedAmountPercentage;
    }

    public void setSavedAmountValue(double savedAmountValue){
        this.savedAmountValue = savedAmountValue;
    }

    /**
     * The setter is named setSkuBrandNameDisplayValue while the getter is getSkuBrandNameDisplay,
     * so callers must use these exact names.
     */
    public void setSkuBrandNameDisplayValue(boolean skuBrandNameDisplay){
        this.skuBrandNameDisplay = skuBrandNameDisplay;
    }

    @Override
    public String toString() {
        return "FutureDealsSkuBean{" +
                "savedAmountPercentage=" + savedAmountPercentage +
                "code='" + code + '\'' +
                '}';
    }
}
