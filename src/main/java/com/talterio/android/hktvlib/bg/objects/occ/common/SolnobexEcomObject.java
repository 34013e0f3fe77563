/*
 * SolnobexEcom is a static nested class whose private string fields each bind one JSON key through
 * @SerializedName. It has getters but no setters or constructor, so its values come from Gson
 * filling the fields. Many getter names differ from their JSON keys, so search by key when tracing
 * a value.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Wrapper for the "solnobex_ecom" JSON object. The outer field has no getter here.
 */
public class SolnobexEcomObject {

    /**
     * Being static, it can be created without an outer instance. Every field is a plain String
     * that stays null when its key is missing.
     */
    public static class SolnobexEcom {

        @Expose
        @SerializedName("get_account_edm")
        private String accountEdm;

        /**
         * Read by getGetAccountPaidVoucher, which repeats the key's get_ prefix in the getter
         * name.
         */
        @Expose
        @SerializedName("get_account_paid_voucher")
        private String getAccountPaidVoucher;

        @Expose
        @SerializedName("recover_cart")
        private String recoverCart;

        /**
         * Key get_mabs_banner drops its get_ prefix in both mabsBanner and getMabsBanner.
         */
        @Expose
        @SerializedName("get_mabs_banner")
        private String mabsBanner;

        /**
         * Key get_product, read by getGetProduct.
         */
        @Expose
        @SerializedName("get_product")
        private String getProduct;

        /**
         * Read by getGetToCustomerMessage.
         */
        @Expose
        @SerializedName("get_to_customer_message")
        private String getToCustomerMessage;

        /**
         * Key bubble_personalized_voucher_campaign_current is read by getPopUpBubble, a name that
         * shares no words with the key.
         */
        @Expose
        @SerializedName("bubble_personalized_voucher_campaign_current")
        private String popUpBubble;

        @Expose
        @SerializedName("customer_profile")
        private String customerProfile;

        @Expose
        @SerializedName("user_profile")
        private String userProfile;

        @Expose
        @SerializedName("customer_zone")
        private String customerZone;

        @Expose
        @SerializedName("customer_chat_recent_store_user_order")
        private String customerChatRecentStoreUserOrder;

        /**
         * Key get_flash_sale is read by getThankfulFlashSale.
         */
        @Expose
        @SerializedName("get_flash_sale")
        private String thankfulFlashSale;

        @Expose
        @SerializedName("mall_dollar_details")
        private String mallDollarDetails;

        /**
         * Exposed through getScheme and getBaseurl; the latter keeps the key's lower-case
         * spelling.
         */
        @Expose
        @SerializedName("scheme")
        private String scheme;

        @Expose
        @SerializedName("baseurl")
        private String baseurl;

        /**
         * Key get_top_sku_leaderboard drops get_ and is read by getTopSkuLeaderboard.
         */
        @Expose
        @SerializedName("get_top_sku_leaderboard")
        private String topSkuLeaderboard;

        @Expose
        @SerializedName("update_edm")
        private String updateEdm;

        /**
         * Key page_component_component, with its repeated word, is read by getPageComponent.
         */
        @Expose
        @SerializedName("page_component_component")
        private String pageComponent;

        /**
         * The getter getPreviewCashbackMallDollar capitalises Dollar, unlike this field.
         */
        @Expose
        @SerializedName("preview_cashback_malldollar")
        private String previewCashbackMalldollar;

        @Expose
        @SerializedName("recover_cart_to_custom_list")
        private String recoverCartToCustomList;

        /**
         * First of three mall_dollar_rain keys (schedule_validate, current and schedule), each
         * with its own getter.
         */
        @Expose
        @SerializedName("mall_dollar_rain_schedule_validate")
        private String mallDollarRainScheduleValidate;

        @Expose
        @SerializedName("mall_dollar_rain_current")
        private String mallDollarRainCurrent;

        @Expose
        @SerializedName("mall_dollar_rain_schedule")
        private String mallDollarRainSchedule;

        /**
         * Key get_marketing_label is read by getGetMarketingLabel, which keeps get_ twice.
         */
        @Expose
        @SerializedName("get_marketing_label")
        private String getMarketingLabel;

        /**
         * This field is returned by getLandingPlus, which has no Url suffix.
         */
        @Expose
        @SerializedName("get_landing_plus")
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

    /**
     * Sole field of the outer class; it stays null until Gson finds the solnobex_ecom key.
     */
    @Expose
    @SerializedName("solnobex_ecom")
    private SolnobexEcom solnobexEcom;
}
