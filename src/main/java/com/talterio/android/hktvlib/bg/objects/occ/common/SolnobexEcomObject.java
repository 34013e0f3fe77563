package com.talterio.android.hktvlib.bg.objects.occ.common;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Wrapper for the "solnobex_ecom" JSON object. The outer field has no getter here.
 */
public class SolnobexEcomObject {

    /**
     * Endpoint or path strings keyed by service name. Each stays null when its key is missing.
     */
    public static class SolnobexEcom {

        /**
         * Field names differ from their JSON keys. The alias decides the mapping, so rename the
         * key only together with the alias.
         */
        @SerializationFlags
        @FieldAlias("get_account_edm")
        private String accountEdm;

        @SerializationFlags
        @FieldAlias("get_account_paid_voucher")
        private String getAccountPaidVoucher;

        @SerializationFlags
        @FieldAlias("recover_cart")
        private String recoverCart;

        @SerializationFlags
        @FieldAlias("get_mabs_banner")
        private String mabsBanner;

        @SerializationFlags
        @FieldAlias("get_product")
        private String getProduct;

        @SerializationFlags
        @FieldAlias("get_to_customer_message")
        private String getToCustomerMessage;

        /**
         * Here the field name does not follow the key
         * "bubble_personalized_voucher_campaign_current".
         */
        @SerializationFlags
        @FieldAlias("bubble_personalized_voucher_campaign_current")
        private String popUpBubble;

        @SerializationFlags
        @FieldAlias("customer_profile")
        private String customerProfile;

        @SerializationFlags
        @FieldAlias("user_profile")
        private String userProfile;

        @SerializationFlags
        @FieldAlias("customer_zone")
        private String customerZone;

        @SerializationFlags
        @FieldAlias("customer_chat_recent_store_user_order")
        private String customerChatRecentStoreUserOrder;

        /**
         * The key "get_flash_sale" maps to a field with a different name.
         */
        @SerializationFlags
        @FieldAlias("get_flash_sale")
        private String thankfulFlashSale;

        @SerializationFlags
        @FieldAlias("mall_dollar_details")
        private String mallDollarDetails;

        @SerializationFlags
        @FieldAlias("scheme")
        private String scheme;

        @SerializationFlags
        @FieldAlias("baseurl")
        private String baseurl;

        @SerializationFlags
        @FieldAlias("get_top_sku_leaderboard")
        private String topSkuLeaderboard;

        @SerializationFlags
        @FieldAlias("update_edm")
        private String updateEdm;

        /**
         * The key is "page_component_component", with the word doubled.
         */
        @SerializationFlags
        @FieldAlias("page_component_component")
        private String pageComponent;

        @SerializationFlags
        @FieldAlias("preview_cashback_malldollar")
        private String previewCashbackMalldollar;

        @SerializationFlags
        @FieldAlias("recover_cart_to_custom_list")
        private String recoverCartToCustomList;

        @SerializationFlags
        @FieldAlias("mall_dollar_rain_schedule_validate")
        private String mallDollarRainScheduleValidate;

        @SerializationFlags
        @FieldAlias("mall_dollar_rain_current")
        private String mallDollarRainCurrent;

        @SerializationFlags
        @FieldAlias("mall_dollar_rain_schedule")
        private String mallDollarRainSchedule;

        @SerializationFlags
        @FieldAlias("get_marketing_label")
        private String getMarketingLabel;

        /**
         * The getter for this field is getLandingPlus.
         */
        @SerializationFlags
        @FieldAlias("get_landing_plus")
        private String landingPlusUrl;

        public String getAccountEdm() {
            return accountEdm;
        }

        public String getBaseurl() {
            return baseurl;
        }

        public String getCustomerChatRecentStoreUserOrder() {
            return customerChatRecentStoreUserOrder;
        }

        public String getCustomerProfile() {
            return customerProfile;
        }

        public String getCustomerZone() {
            return customerZone;
        }

        public String getGetAccountPaidVoucher() {
            return getAccountPaidVoucher;
        }

        public String getGetMarketingLabel() {
            return getMarketingLabel;
        }

        public String getGetProduct() {
            return getProduct;
        }

        public String getGetToCustomerMessage() {
            return getToCustomerMessage;
        }

        public String getLandingPlus() {
            return landingPlusUrl;
        }

        public String getMabsBanner() {
            return mabsBanner;
        }

        public String getMallDollarDetails() {
            return mallDollarDetails;
        }

        public String getMallDollarRainCurrent() {
            return mallDollarRainCurrent;
        }

        public String getMallDollarRainSchedule() {
            return mallDollarRainSchedule;
        }

        public String getMallDollarRainScheduleValidate() {
            return mallDollarRainScheduleValidate;
        }

        public String getPageComponent() {
            return pageComponent;
        }

        public String getPopUpBubble() {
            return popUpBubble;
        }

        public String getPreviewCashbackMallDollar() {
            return previewCashbackMalldollar;
        }

        public String getRecoverCart() {
            return recoverCart;
        }

        public String getRecoverCartToCustomList() {
            return recoverCartToCustomList;
        }

        public String getScheme() {
            return scheme;
        }

        public String getThankfulFlashSale() {
            return thankfulFlashSale;
        }

        public String getTopSkuLeaderboard() {
            return topSkuLeaderboard;
        }

        public String getUpdateEdm() {
            return updateEdm;
        }

        public String getUserProfile() {
            return userProfile;
        }
    }

    @SerializationFlags
    @FieldAlias("solnobex_ecom")
    private SolnobexEcom solnobexEcom;
}
