package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * The reply before a report is submitted; it groups the products into exchange, refund and CS
 * special sections.
 */
public class ReportSkuBeforeSubmitResp {
    /**
     * Each constant carries a wire alias; "return" is a Java keyword, so that constant is named
     * returnSku while it is still written as "return".
     */
    public enum UserAction {
        @FieldAlias("refund") refund,
        @FieldAlias("replacement") replacement,
        @FieldAlias("csSpecial") csSpecial,
        @FieldAlias("return") returnSku
    }

    /**
     * A product row; the fields after requestPk have no alias and are only set on the client,
     * never read from the reply.
     */
    public static class Product {
        @SerializationFlags
        @FieldAlias("code")
        public String code;

        @SerializationFlags
        @FieldAlias("name")
        public String name;

        @SerializationFlags
        @FieldAlias("image")
        public String image;

        @SerializationFlags
        @FieldAlias("packingSpec")
        public String packingSpec;

        @SerializationFlags
        @FieldAlias("totalPriceFormatted")
        public String totalPriceFormatted;

        @SerializationFlags
        @FieldAlias("unitPriceFormatted")
        public String unitPriceFormatted;

        @SerializationFlags
        @FieldAlias("reportReason")
        public String reportReason;

        /**
         * Boxed, so a missing key leaves it null, not false; callers need a null check before
         * unboxing.
         */
        @SerializationFlags
        @FieldAlias("inStock")
        public Boolean inStock;

        @SerializationFlags
        @FieldAlias("quantity")
        public int quantity;

        /**
         * Sent back in ReportSkuActionListReqBody.Action to name which row an action is for.
         */
        @SerializationFlags
        @FieldAlias("requestPk")
        public String requestPk;

        public String sessionTitle;

        public UserAction userAction;
        public ReportSkuType type;
        public Boolean shouldShowRemindMsg;

        /**
         * Starts as false, not null, so a boolean check on it will not fail with a
         * NullPointerException.
         */
        public Product() {
            shouldShowRemindMsg = false;
        }
    }

    /**
     * No aliases here, so the constant names must match any string they are parsed from.
     */
    public static enum ReportSkuType {
        refund, exchange, csSpecial
    }

    /**
     * These three section classes have the same shape but are kept as separate types, one for each
     * data key.
     */
    public static class ExchangeSkus {
        @SerializationFlags
        @FieldAlias("title")
        public String title;
        @SerializationFlags
        @FieldAlias("products")
        public List<Product> products;

        /**
         * Boxed, so it is null when the key is missing.
         */
        @SerializationFlags
        @FieldAlias("hasSkus")
        public Boolean hasSkus;
    }

    public static class RefundSkus {
        @SerializationFlags
        @FieldAlias("title")
        public String title;
        @SerializationFlags
        @FieldAlias("products")
        public List<Product> products;

        @SerializationFlags
        @FieldAlias("hasSkus")
        public Boolean hasSkus;
    }

    public static class CSSpecialSkus {
        @SerializationFlags
        @FieldAlias("title")
        public String title;
        @SerializationFlags
        @FieldAlias("products")
        public List<Product> products;

        @SerializationFlags
        @FieldAlias("hasSkus")
        public Boolean hasSkus;
    }

    /**
     * Any section the server leaves out stays null.
     */
    public static class Data {
        @SerializationFlags
        @FieldAlias("exchangeSkus")
        public ExchangeSkus exchangeSkus;

        @SerializationFlags
        @FieldAlias("refundSkus")
        public RefundSkus refundSkus;

        @SerializationFlags
        @FieldAlias("csSpecialSkus")
        public CSSpecialSkus csSpecialSkus;
    }

    @SerializationFlags
    @FieldAlias("data")
    public Data data;

    @SerializationFlags
    @FieldAlias("status")
    public String status;
}
