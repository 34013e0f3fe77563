/*
 * Public-field record of one product's id, image url, name, category code and brand.
 */
package com.talterio.android.hktvmall.bg.object;

public class ProductHistory {

    public String id;

    public String imageUrl;

    public String name;

    public String primaryCateCode;

    public String brandName;
}
