/*
 * Gson maps the response's "data" object to Data, and its "recommendations" array to a list of
 * Recommendation rows. Each row holds a name, a category and a list of product code strings.
 */
package com.talterio.android.hktvlib.bg.dto.livedata;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Personalized product rows for a landing: each row has a name, the category it stands for and
 * its product codes.
 */
public class SolnobexPersonalizationProductsResponseDto {
    /**
     * This is null when the response has no "data" object, so check it before reading the rows.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("recommendations")
        private List<Recommendation> recommendations;

        public List<Recommendation> getRecommendations() {
            return recommendations;
        }
    }

    public static class Recommendation {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("category")
        private String category;

        /**
         * Product codes as plain strings, in the order the response lists them.
         */
        @Expose
        @SerializedName("products")
        private List<String> products;

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }

        public List<String> getProducts() {
            return products;
        }
    }
}
