/*
 * Labels for where a navigation came from, grouped by the comments into page sources, element or
 * input sources, and extra cases. The constants carry no fields, only their names and their
 * declaration order, so inserting a constant mid-list changes the ordinal of every constant after
 * it.
 */
package com.talterio.android.hktvmall.ui.enums;

public enum Referrer {
    // page referrer
    Page_SearchPanel,
    Page_SearchResult,
    Page_Store,
    Page_Product,
    Page_Promotion,
    Page_PromotionCollection,
    Page_PromotionWall,
    Page_BundlePromotion,
    Page_LandingSupermarket,
    Page_LandingFashion,
    Page_LandingHousewares,
    Page_LandingHomeFamily,
    Page_LandingFinance,
    Page_LandingBeauty,
    Page_LandingHealth,
    Page_LandingMacau,
    Page_LandingToysnBooks,
    Page_LandingMotherBaby,
    Page_LandingPetCares,
    Page_LandingSportTravel,
    Page_LandingSale,
    Page_Cart,
    Page_Wishlist,
    Page_Purchaselist,
    Page_ShareCart,
    Page_ReviewWall,
    Page_ReviewUser,
    Page_CategoryDirectory,
    Page_CategoryDirectorySKU,

    Page_StoreDirectory,

    //element referrer
    Element_OTTVideoPlayer,
    Element_Webviews,
    Element_ImageSlider,
    Element_SplashAd,
    Element_PushNotification,
    VirtualElement_Category,
    Input_Barcode,
    Input_QRCode,

    //extra referrer
    Element_Extra_Intent,
    Page_AccountWebview,
    LiveShow,
    /**
     * Unknow is used as spelled, so its name() string is exactly "Unknow".
     */
    Unknow
}
