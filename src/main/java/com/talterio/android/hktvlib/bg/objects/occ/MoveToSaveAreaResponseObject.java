/*
 * Parses the overall status and message, plus a data object that names the target list and lists
 * one result per product. Status codes stay raw strings, so a caller reads both the top-level
 * status and each product's code; nothing here ties them together.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response of moving products to the cart's save area: the status, the code of the list they
 * went to, and per product the status code of its move.
 */
public class MoveToSaveAreaResponseObject {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Null when "data" is absent, so check getData for null before reaching the list code or
     * products.
     */
    public class Data {
        @Expose
        @SerializedName("customListCode")
        private String customListCode;

        @Expose
        @SerializedName("products")
        private ArrayList<Products> products;

        public String getCustomListCode() {
            return customListCode;
        }

        public ArrayList<Products> getProducts() {
            return products;
        }
    }

    /**
     * Pairs a productCode with the statusCode of its own move; both are null when their keys are
     * absent.
     */
    public class Products {
        @Expose
        @SerializedName("productCode")
        private String productCode;

        @Expose
        @SerializedName("statusCode")
        private String statusCode;

        public String getProductCode() {
            return productCode;
        }

        public String getStatusCode() {
            return statusCode;
        }
    }
}
