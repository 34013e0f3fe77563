/*
 * Gson maps "data.productCodes" of the response to a list of product code strings.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The product codes the user viewed lately.
 */
public class GetRecentlyViewedProductCodesDTO {
    /**
     * This is null when the response has no "data" object, and then the product codes cannot be
     * reached.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("productCodes")
        private List<String> productCodes;

        public List<String> getProductCodes() {
            return productCodes;
        }
    }
}
