/*
 * Hot-category holder with a code, a name, an image and its products. It carries no Gson
 * annotations and is filled through its setters instead.
 */
package com.talterio.android.hktvlib.bg.objects.personalPrice;

import java.util.List;

public class PersonalPriceHotCategory {
    private String catCode;
    private List<PersonalPriceProduct> products;
    private String name;
    private String image;

    public String getCatCode() {
        return catCode;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public List<PersonalPriceProduct> getProducts() {
        return products;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list reference, so the caller's later edits are visible through
     * getProducts.
     */
    public void setProducts(List<PersonalPriceProduct> products) {
        this.products = products;
    }
}
