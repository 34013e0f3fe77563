package com.talterio.android.hktvlib.bg.objects;

/**
 * One tab of a bread (category page): its name, the search query behind it and how many products it holds.
 */
public class OCCTabInfo {
    private String name;
    private String query;
    /**
     * The product count arrives as text; parse it before doing arithmetic or sorting tabs by size.
     */
    private String totalNumOfProducts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getTotalNumOfProducts() {
        return totalNumOfProducts;
    }

    public void setTotalNumOfProducts(String totalNumOfProducts) {
        this.totalNumOfProducts = totalNumOfProducts;
    }
}
