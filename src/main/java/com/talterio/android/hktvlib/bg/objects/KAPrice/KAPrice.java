/*
 * Holds one price entry: a code, a numeric value with its display text and a record date bound by
 * Gson from the JSON keys named in SerializedName, plus display colours, long and short names and
 * a displayable flag filled through setters. code and recordDate have getters but no setters in
 * this class.
 */
package com.talterio.android.hktvlib.bg.objects.KAPrice;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class KAPrice {
    @SerializedName(value = "code")
    @Expose
    private String code;

    /**
     * colorCode, fontColorCode, longName and shortName carry no SerializedName or Expose, unlike
     * the price fields around them.
     */
    private String colorCode;
    private String fontColorCode;

    @SerializedName(value = "formattedValue")
    @Expose
    private String formattedValue;

    private String longName;

    /**
     * A primitive double, so when nothing assigns it the value reads as 0.0, never null;
     * formattedValue carries the text for display separately.
     */
    @SerializedName(value = "priceValue")
    @Expose
    private double priceValue;

    @SerializedName(value = "recordDate")
    @Expose
    private String recordDate;

    private String shortName;

    // Extras
    private boolean displayable = false;

    public String getCode() {
        return code;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getFontColorCode() {
        return fontColorCode;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public String getLongName() {
        return longName;
    }

    public double getPriceValue() {
        return priceValue;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Starts false; within this class only setDisplayable changes it.
     */
    public boolean isDisplayable() {
        return displayable;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public void setFontColorCode(String fontColorCode) {
        this.fontColorCode = fontColorCode;
    }

    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setPriceValue(double priceValue) {
        this.priceValue = priceValue;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
