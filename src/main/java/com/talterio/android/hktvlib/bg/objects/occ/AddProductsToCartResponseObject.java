package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response of adding several products to the cart at once: the overall status, and one entry per
 * product with the cart's answer for it (its status code and the quantity that went in).
 */
public class AddProductsToCartResponseObject {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null when "responses" is missing. An entry's response can also be null.
     */
    @Expose
    @SerializedName("responses")
    private ArrayList<Responses> responses;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Responses> getResponses() {
        return responses;
    }

    public boolean isSuccess() {
        // Exact, case-sensitive match on "success". A null or differently cased status gives
        // false.
        return "success".equals(status);
    }

    /**
     * Inner, not static. Gson can fill it, but code cannot create one without an outer instance.
     */
    public class Responses {
        @Expose
        @SerializedName("productCode")
        private String productCode;

        @Expose
        @SerializedName("response")
        private Response response;

        public String getProductCode() {
            return productCode;
        }

        public Response getResponse() {
            return response;
        }
    }

    public class Response {
        @Expose
        @SerializedName("statusCode")
        private String statusCode;

        /**
         * 0 when absent. Read statusCode too, because a zero alone does not say why.
         */
        @Expose
        @SerializedName("quantityAdded")
        private int quantityAdded;

        public String getStatusCode() {
            return statusCode;
        }

        public int getQuantityAdded() {
            return quantityAdded;
        }
    }
}
