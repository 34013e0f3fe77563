/*
 * Holds one country entry parsed by Gson, with its dialling code, name, flag image URL, accepted
 * mobile prefixes and mobile length, plus constants for the Hong Kong and Macau codes written
 * without a plus sign.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class CountryCodeLocalization {
    public static final String HONG_KONG_COUNTRY_CODE = "852";
    public static final String MACAU_COUNTRY_CODE = "853";
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    @Expose
    @SerializedName("countryName")
    private String name;
    @Expose
    @SerializedName("flagImageUrl")
    private String flagImageUrl;

    /**
     * A raw ArrayList, so Gson fills it by JSON type: strings stay String and numbers come back as
     * Double, which callers must allow for when comparing prefixes.
     */
    @Expose
    @SerializedName("mobilePrefix")
    private ArrayList mobilePrefix;

    /**
     * Kept as a String, so numeric checks need parsing first.
     */
    @Expose
    @SerializedName("mobileLength")
    private String mobileLength;

    /**
     * Only the code is set; the other fields stay null until set or parsed.
     */
    public CountryCodeLocalization(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return name;
    }

    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    public String getMobileLength() {
        return mobileLength;
    }

    public ArrayList getMobilePrefix() {
        return mobilePrefix;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String name) {
        this.name = name;
    }

    public void setFlagImageUrl(String flagImageUrl) {
        this.flagImageUrl = flagImageUrl;
    }

    public void setMobileLength(String mobileLength) {
        this.mobileLength = mobileLength;
    }

    public void setMobilePrefix(ArrayList mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    /**
     * mobilePrefix is printed through the list's own toString, inside quotes.
     */
    @Override
    public String toString() {
        return "CountryCodeLocalization{" +
                "countryCode='" + countryCode + '\'' +
                ", name='" + name + '\'' +
                ", flagImageUrl='" + flagImageUrl + '\'' +
                ", mobilePrefix='" + mobilePrefix + '\'' +
                ", mobileLength='" + mobileLength + '\'' +
                '}';
    }
}
