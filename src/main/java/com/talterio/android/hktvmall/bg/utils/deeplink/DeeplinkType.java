package com.talterio.android.hktvmall.bg.utils.deeplink;

/**
 * The type of deeplinks
 */
public enum DeeplinkType {
    /**
     * Constants are matched by name and position, so renaming or reordering one changes any code
     * that stores, compares or serializes them by name() or ordinal().
     */
    Lottery, LotteryTicket, CNYGame, PromotionLink, SearchResult, SearchResultStore, SearchResultCategory,
    /**
     * PAGE and PAGE_V2 are separate constants, so each link kind has to be handled on its own
     * wherever these are switched on.
     */
    Product, Store, Promotion, PromotionCollection, PAGE , PAGE_V2, PPP_STREET, LIVE_STREET_DETAIL_PAGE, BundlePromotion, Hour10Sku,
    // Hotel
    Hotel, HotelSearch, HotelDetails,
    // Landing page
    LandingSupermarket, LandingBeautynhealth, LandingFashion, LandingHousewares, LandingHomeFamily, LandingHomeFamilyPromotion, LandingMacau, LandingPersonalCarenHealth, LandingSportsnTravel, LandingToysnBooks, LandingMothernBaby, LandingPets, LandingFinance, LandingDeals, LandingLandmarks, LandingGadgets,
    //Wishlist
    Wishlist,
    // Product Answer Page
    ProductAnswerPage,
    // Purchase list
    Purchaselist, 
    // Shopping Cart
    NativeCart, WebviewCart, ShareCart,
    // Store Directory
    StoreDirectory, 
    // Product Review and by user
    ReviewWall, ReviewUser, 
    // Amend Delivery Orders
    AmendDeliveryOrders,
    // Referral Code
    ReferralCode, DomesticReferralCode,
    //Video
    Video,
    // MyAccount
    NativeMyAccountEcoupon, NativeMyAccountReserve,NativeMyAccountReservable,NativeMyAccountReserved, NativeMyAccountOrderHistory, NativeMyAccountOrderDetail, NativeMyAccountCreditDetails, NativeMyAccountAddresses, NativeMyAccountPayment, NativeMyAccountEdm, NativeMyAccount,WebviewMyAccountOrderHistory,WebviewMyAccountProfile,WebviewMyAccountAddresses,WebviewMyAccountPayment,WebviewMyAccountEdm,WebviewMyAccountPaidVoucher,WebviewMyAccountVoucherRedemption,WebviewCsHelp,
    WebviewCsHelpReportOrders,
    // bulk review and my review
    BulkReview, DeliveryReview, MyReview, VipDetail, Faq, TnC,
   // Privacy Policy
    PrivacyPolicy,
    // CategoryListPage
    CategoryListPage,
    // Open In App Browser
    InAppBrowser,
    // Open Back Stack Browser
    BackStackBrowser,
    //Open Login page
    Login, Registration,
    /**
     * The three payment callback constants sit next to each other but are distinct values, and
     * each needs its own branch.
     */
    PaymentV2Callback,
    PaymentCallback,
    PaymentCheckReady,
    // Undefined Link
    UndefinedLink,
    ImagePhotoLink,
    // Promo Link
    UndefinedPromoLink,
    // External Web Link
    ExternalWebLink,
    // External HO KO Buy
    ExternalHoKoBuy,
    // Perfect Partner
    PerfectPartner,
    WebviewAmendDelivery,
    MessageCentre,
    // Open TV Menu
    TvMenu,
    AlgoliaSearchResult,
    DefaultLanding,
    /**
     * Undefined, UndefinedLink and UndefinedPromoLink are separate constants, so a check for one
     * does not catch the others.
     */
    Undefined,
    ReportSku,
    // Open Salesforce service cloud
    SalesForceDomain, SalesForceExternalDomain,
    // My Account Insurance History page
    WebviewMyAccountInsuranceHistory,
    // Open insurance form webview
    WebviewInsuranceForm,
    WebviewCsGoldVIPHotline,
    // Add Order
    AddOrder,
    // Download invoice
    DownloadInvoice,
    // for CMS personal List
    PersonalList,
    // for Report Sku Detail page
    ReportSkuRecordDetail,
    /**
     * Campaign constants such as this one and ThankFulGame2020 stay in the enum even after their
     * campaign ends, because removing one shifts every later ordinal.
     */
    ThankFulGame2019,
    RenewalInsurance,
    CitiBankCardRegister,
    CitiBankCardActivate,
    WebViewAddShippingAddress,
    PurchaseByInvitation,
    ThankFulGame2020,
    MyAccountVoucherCode,
    FamilyLinkage,
    SuperfollowStore,
    StoreList,
    AXAInsuranceForm,

    HKTVMORE,

    //Express
    Express,
    /**
     * ExpressPaymentCallback is a separate value from PaymentCallback and QCS_PAYMENT_CALLBACK, so
     * every callback path needs its own case.
     */
    ExpressPaymentCallback,

    //Wet market Campaign Tab
    WetMarket,

    /** Voucher */
    SelectedVoucherList,

    /**
     * KOL
     */
    SuperFollowKOLList,
    SuperFollowKOLPage,
    SuperFollowKOLARTICLE,
    SuperFollowPublicContentPage,
    SuperFollowPublicContentPreviewPage,

    /**
     * LiveHub List
     */
    LiveHub,
    LiveShow,

    /**
     * Ecomart
     */
    Ecomart,
    /**
     * KOC
     */
    KOC,
    KOC_USER,
    KOC_POST,

    ThirdPartyLogin,

    SolnobexChatbot,
    LittleMallPaymentRedirectV2,
    LittleMall,

    /** Quick Checkout */
    QuickCheckout,
    /**
     * The _FROM_WEB variant is a distinct constant, which lets the same game be told apart by
     * where it was opened from.
     */
    NOV_GAME_2023, NOV_GAME_2023_FROM_WEB,
    /**
     * Group Chat
     * CUSTOMERCHAT for one to one chat
     */
    GROUPCHAT, CUSTOMERCHAT,

    KocVod,
    LUCKY_DRAW_GAME,
    MINI_GAME,
    MINI_GAME_BUBBLE,

    DISPLAY_STORE,

    PLUS_MEMBERSHIP,

    FLASH_SALE,
    Everuts,

    PERSONALIZED_VOUCHER,

    CASHBACK_CATEGORY,

    IMAGE_SEARCH,

    // Refer & Earn campaign
    CASHBACK_MGM_REFERRAL,
    CASHBACK_MGM_CAMPAIGN,
    /**
     * New constants go at the end, so the ordinals of existing constants do not change.
     */
    QCS_PAYMENT_CALLBACK,

    // Takeaway pages
    Takeaway,
    FoodDelivery,
}
