/*
 * Data record for one history entry: a type string from the TYPE_ constants plus a link, a keyword
 * or product details. Product entries can carry a list of name/value variant pairs.
 */
package com.talterio.android.hktvmall.bg.object;

import java.util.List;

public class BarcodeHistory {

    public static final String TYPE_WEBSITE = "WEBSITE";
    public static final String TYPE_NATIVELINK = "NATIVELINK";
    public static final String TYPE_KEYWORD = "KEYWORD";
    public static final String TYPE_BARCODE = "BARCODE";
    public static final String TYPE_PRODUCT = "PRODUCT";

    public String type;

    public String externalAffiliateLink;

    public String keyword;

    public String name;

    public String brandName;

    public String packingSpec;

    public String primaryCatCode;

    public String imageUrl;

    public List<ProductVariant> variants;

    /**
     * A name/value pair whose no-argument constructor leaves both fields null for callers that
     * assign them directly.
     */
    public static class ProductVariant {

        public ProductVariant() {

        }

        public ProductVariant(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String name;

        public String value;
    }
}
