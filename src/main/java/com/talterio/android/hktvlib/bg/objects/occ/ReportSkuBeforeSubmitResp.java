/*
 * Response that lists items before a report is submitted, grouped into exchange, refund and
 * special-handling blocks. Each block has a title, a product list and a hasSkus flag. Products
 * carry server fields plus fields the app sets itself, such as the chosen user action and display
 * type, which have no @Expose.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuBeforeSubmitResp {
    /**
     * Each constant carries its own JSON name. returnSku maps to "return" because return is a Java
     * keyword and cannot name a constant.
     */
    public enum UserAction {
        @SerializedName("refund") refund,
        @SerializedName("replacement") replacement,
        @SerializedName("csSpecial") csSpecial,
        @SerializedName("return") returnSku
    }

    public static class Product {
        @Expose
        @SerializedName("code")
        public String code;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("image")
        public String image;

        @Expose
        @SerializedName("packingSpec")
        public String packingSpec;

        @Expose
        @SerializedName("totalPriceFormatted")
        public String totalPriceFormatted;

        @Expose
        @SerializedName("unitPriceFormatted")
        public String unitPriceFormatted;

        @Expose
        @SerializedName("reportReason")
        public String reportReason;

        /**
         * Boxed, so it is null rather than false when the key is absent.
         */
        @Expose
        @SerializedName("inStock")
        public Boolean inStock;

        @Expose
        @SerializedName("quantity")
        public int quantity;

        @Expose
        @SerializedName("requestPk")
        public String requestPk;

        public String sessionTitle;

        public UserAction userAction;
        public ReportSkuType type;
        public Boolean shouldShowRemindMsg;

        /**
         * Gson calls this no-argument constructor, so parsed products start with
         * shouldShowRemindMsg as false instead of null.
         */
        public Product() {
            shouldShowRemindMsg = false;
        }
    }

    public static enum ReportSkuType {
        refund, exchange, csSpecial
    }

    /**
     * The three group classes have identical fields but are separate types, so each block in Data
     * is typed on its own.
     */
    public static class ExchangeSkus {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("products")
        public List<Product> products;

        @Expose
        @SerializedName("hasSkus")
        public Boolean hasSkus;
    }

    public static class RefundSkus {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("products")
        public List<Product> products;

        @Expose
        @SerializedName("hasSkus")
        public Boolean hasSkus;
    }

    public static class CSSpecialSkus {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("products")
        public List<Product> products;

        @Expose
        @SerializedName("hasSkus")
        public Boolean hasSkus;
    }

    public static class Data {
        @Expose
        @SerializedName("exchangeSkus")
        public ExchangeSkus exchangeSkus;

        @Expose
        @SerializedName("refundSkus")
        public RefundSkus refundSkus;

        @Expose
        @SerializedName("csSpecialSkus")
        public CSSpecialSkus csSpecialSkus;
    }

    @Expose
    @SerializedName("data")
    public Data data;

    @Expose
    @SerializedName("status")
    public String status;
}
