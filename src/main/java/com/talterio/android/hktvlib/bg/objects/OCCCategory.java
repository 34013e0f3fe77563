package com.talterio.android.hktvlib.bg.objects;

/**
 * A category value of a search or store listing: the category id (its query), the name shown, the
 * url to open it, and how many products it holds.
 */
public class OCCCategory {
    private String id;
    private String code;
    private String name;
    private String url;
    /**
     * 0 until set, so an unset count can't be told from a category with no products.
     */
    private int productCount;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
