/*
 * Holds one entry of a search suggestion list: an id, a type string, a display name, a query,
 * three ad category fields, and an optional list of store displays with a "more" flag and a logo.
 * Plain setters fill it and getters read it back. Only getId, getName and getType pass their field
 * through StringUtils.getValue before returning it; every other getter returns the field exactly
 * as stored.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.List;

public class OCCSearchSuggestion {

    /**
     * The candidate values for type. Nothing in this class checks that type is one of them. The
     * spellings differ in style ("business_store" against "storeRedirect"), so any comparison must
     * match the exact string.
     */
    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_BRAND = "brand";
    public static final String TYPE_KEYWORD = "keyword";
    public static final String TYPE_ADVANCE = "advance";
    public static final String TYPE_SUGGESTION = "suggestion";
    public static final String TYPE_STORE = "store";
    public static final String TYPE_BUSINESS_STORE = "business_store";
    public static final String TYPE_STORE_REDIRECT = "storeRedirect";

    private String id;
    private String primaryCatCode;
    private String type;
    private String name;
    private String query;
    private String adCatCode;
    private String adCatName;
    private String adCatTerm;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so a change made through either side is seen by both. The field stays null until
     * setStoreDisplays is called.
     */
    private List<StoreDisplay> storeDisplays;
    private boolean moreStoreSuggestion;
    private String storeLogo;

    public String getAdCatCode() {
        return adCatCode;
    }

    public String getAdCatName() {
        return adCatName;
    }

    public String getAdCatTerm() {
        return adCatTerm;
    }

    public String getId() {
        return StringUtils.getValue(id);
    }

    public String getName() {
        return StringUtils.getValue(name);
    }

    public String getPrimaryCatCode() {
        return primaryCatCode;
    }

    public String getQuery() {
        return query;
    }

    public List<StoreDisplay> getStoreDisplays() {
        return storeDisplays;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getType() {
        return StringUtils.getValue(type);
    }

    public boolean isMoreStoreSuggestion() {
        return moreStoreSuggestion;
    }

    public void setAdCatCode(String adCatCode) {
        this.adCatCode = adCatCode;
    }

    public void setAdCatName(String adCatName) {
        this.adCatName = adCatName;
    }

    public void setAdCatTerm(String adCatTerm) {
        this.adCatTerm = adCatTerm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoreStoreSuggestion(boolean moreStoreSuggestion) {
        this.moreStoreSuggestion = moreStoreSuggestion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimaryCatCode(String primaryCatCode) {
        this.primaryCatCode = primaryCatCode;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setStoreDisplays(List<StoreDisplay> storeDisplays) {
        this.storeDisplays = storeDisplays;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints only id, primaryCatCode, type and name, and reads the raw fields rather than the
     * getters. An unset field therefore appears as "null" here, even where the getter would return
     * the StringUtils.getValue result.
     */
    @Override
    public String toString() {
        return "OCCSearchSuggestion{" +
                "id='" + id + '\'' +
                ", primaryCatCode='" + primaryCatCode + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
