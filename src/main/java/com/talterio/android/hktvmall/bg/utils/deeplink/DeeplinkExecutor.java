/*
 * Turns a parsed deeplink into one screen transition. execute() reads the link's type from the
 * DeeplinkParser, and open() maps that type to a goto method, often with gotoBrowser() or
 * gotoInAppBrowser() chained behind it by || as a fallback. The goto methods read path segments
 * and query values from the same parser, build a fragment and hand it to openInContent() or
 * openIn(). Those attach the extra back action and, when an old tag is set, register the new
 * screen against the caller. Targets that need an account go through requireLogin(), which either
 * opens at once or defers the opening to the login page's listener. The option setters only store
 * fields, so they must be called before execute().
 */
package com.talterio.android.hktvmall.bg.utils.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.config.remote.PopUpBubble;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLandingHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowImageSearchHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultSwitchZoneHandler;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.bg.utils.zone.LandingZone;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.enums.ExploreHubType;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.MenuBarFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.CartFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.cart.ShareListFragment;
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbacksearchresult.CashbackBusinessSearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.cny2019.CNY2019GameWebFragment;
import com.talterio.android.hktvmall.ui.fragments.community.ProductAnswerFragment;
import com.talterio.android.hktvmall.ui.fragments.express.ExpressCheckoutWebFragment;
import com.talterio.android.hktvmall.ui.fragments.express.WetMarketWebFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.BaseLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.HomeFamilyPromotionLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.hotel.details.HotelDetailsFragment;
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchInfo;
import com.talterio.android.hktvmall.ui.fragments.littlemall.LittleMallCheckoutWebFragment;
import com.talterio.android.hktvmall.ui.fragments.littlemall.LittleMallWebFragment;
import com.talterio.android.hktvmall.ui.fragments.liveStreet.LiveDetailsPageFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.RedirectRegisterFragment;
import com.talterio.android.hktvmall.ui.fragments.messagecenter.MessageCenterFragment;
import com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp.MessageCenterRevampFragment;
import com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp.MessageCentreRevampV2DirectoryFragment;
import com.talterio.android.hktvmall.ui.fragments.more.AddressFragment;
import com.talterio.android.hktvmall.ui.fragments.more.AmendDeliveryListFragment;
import com.talterio.android.hktvmall.ui.fragments.more.CSFragment;
import com.talterio.android.hktvmall.ui.fragments.more.CSGoldVIPHotlineFragment;
import com.talterio.android.hktvmall.ui.fragments.more.CreditFragmentV2;
import com.talterio.android.hktvmall.ui.fragments.more.EcouponFragment;
import com.talterio.android.hktvmall.ui.fragments.more.OrderFragment;
import com.talterio.android.hktvmall.ui.fragments.more.OrdersFragment;
import com.talterio.android.hktvmall.ui.fragments.more.PaymentMethodFragment;
import com.talterio.android.hktvmall.ui.fragments.more.ReferralCodeFragment;
import com.talterio.android.hktvmall.ui.fragments.more.ReferralDomesticHelperFragment;
import com.talterio.android.hktvmall.ui.fragments.more.VoucherFragment;
import com.talterio.android.hktvmall.ui.fragments.more.accountedm.EnhancedAccountEdmFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.OtherPortalFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageNavigation;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage.PostDetailPageFragment;
import com.talterio.android.hktvmall.ui.fragments.personallist.PersonalListFragment;
import com.talterio.android.hktvmall.ui.fragments.pppStreet.PersonalPriceStreetFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PromotionCollectionFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.SelectedVoucherListFragment;
import com.talterio.android.hktvmall.ui.fragments.quick_checkout_system.QuickCheckoutWebFragment;
import com.talterio.android.hktvmall.ui.fragments.reportskurevamp.ReportSkuAllHistoryFragment;
import com.talterio.android.hktvmall.ui.fragments.reportskurevamp.ReportSkuMenuV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.reviewRevamp.BulkWriteReviewRevampFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore.MyListStoreFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.fragments.takeaway.TakeawayWebFragment;
import com.talterio.android.hktvmall.ui.fragments.thankfulGame2020.ThankfulStampGameMapFragment;
import com.talterio.android.hktvmall.ui.fragments.videos.TVMenuFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.AXAInsuranceFormWebviewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.AddShippingAddressWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.BubbleGameWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.CitibankCoBrandCardFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.CitibankCoBrandCardLinkageFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.DisplayStoreWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.EcoMartWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.EverutsWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InAppBrowserFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InsuranceFormWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InsuranceHistoryWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.KOCWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.LinkageWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.LotteryFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.LotteryTicketFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.LuckyDrawWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.MediaKOLWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.MediaPublicContentWebviewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.PlusMembershipWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.SolnobexChatbotWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.ThankfulGame2023WebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.ThirdPartyLoginWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.TransparentGameWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GroupChatChecker;
import com.talterio.android.hktvmall.ui.utils.GroupChatUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Opens the screen that a parsed deeplink points at. Callers build one with {@link #Create},
 * chain the options they need and call {@link #execute()}; screens that open a type in their own
 * way subclass it and override the matching goto method (a goto method returns true when it
 * handled the link, false to let the link fall through to the browser).
 */
public class DeeplinkExecutor {

    /**
     * Tag for the two error logs: a failed open in execute() and a missing browser in
     * gotoExternalBrowser().
     */
    private static final String TAG = "DeeplinkExecutor";

    /**
     * Protected so that subclasses overriding a goto method can start screens and read the link
     * themselves. Either may be null, which execute() treats as nothing to do.
     */
    protected final Activity mActivity;
    protected final DeeplinkParser mDeeplinkParser;

    /**
     * Read only by gotoBrowser(); DownloadInvoice tries the external browser whatever this is set
     * to.
     */
    private boolean mAllowExternalBrowser = false;
    /**
     * Read only for ImagePhotoLink, which otherwise goes to gotoBrowser().
     */
    private boolean mAllowInternalPhoto = false;
    /**
     * Starts empty, so no type is ignored until setIgnoreTypes() is called; as an EnumSet it holds
     * each type at most once.
     */
    private final Set<DeeplinkType> mIgnoreTypes = EnumSet.noneOf(DeeplinkType.class);
    /**
     * Null by default; execute() runs it at most once, and only for a link that passed the
     * activity, ignore and Undefined checks.
     */
    private Runnable mPreAction;
    /**
     * Null by default; it runs after open() even when nothing was opened or open() threw.
     */
    private Runnable mPostAction;
    /**
     * Captured by watchBack() for each screen opened while it is set, so every such screen shares
     * the same Runnable.
     */
    private Runnable mExtraBackAction;
    /**
     * When non-empty, every screen opened through openInContent() or openIn() is registered
     * against it with registerNinja, and products open through openPdpBySkuThenRegisterNinJa.
     */
    private String mOldTag;
    /**
     * Passed only to the search result screens made by newSearchResultFragment().
     */
    private Referrer mPageReferral;
    /**
     * When set, products open in the barcode flow, and the store, search, promotion collection and
     * browser screens receive it. It is protected so that overrides can do the same.
     */
    protected BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;
    /**
     * Preferred over the link's last path segment by gotoStoreSearch().
     */
    private String mStoreId;
    private String mStoreName;
    /**
     * Given to the search screen only when the search has a store id.
     */
    private String mStoreLogoUrl;

    /**
     * No argument is checked here; a null activity or parser makes execute() return false without
     * opening anything.
     */
    public DeeplinkExecutor(Activity activity, DeeplinkParser deeplinkParser) {
        mActivity = activity;
        mDeeplinkParser = deeplinkParser;
    }

    /**
     * Same as the constructor; a subclass with overridden goto methods has to be built with its
     * own constructor instead.
     */
    public static DeeplinkExecutor Create(Activity activity, DeeplinkParser deeplinkParser) {
        return new DeeplinkExecutor(activity, deeplinkParser);
    }

    //<editor-fold desc="Options">
    /**
     * With true, links outside the shop open in the phone's browser; with false (the default)
     * they open in the in-app browser.
     */
    public DeeplinkExecutor setAllowExternalBrowser(boolean allowExternalBrowser) {
        mAllowExternalBrowser = allowExternalBrowser;
        return this;
    }

    /** With true, image links open in the in-app browser instead of going out of the app. */
    public DeeplinkExecutor setAllowInternalPhoto(boolean allowInternalPhoto) {
        mAllowInternalPhoto = allowInternalPhoto;
        return this;
    }

    /** Types listed here are not opened: {@link #ignored()} is true and execute() does nothing. */
    public DeeplinkExecutor setIgnoreTypes(DeeplinkType... types) {
        // Clearing first makes each call replace the set: setIgnoreTypes(Login, null) leaves only
        // Login, and setIgnoreTypes() with no types ignores nothing.
        mIgnoreTypes.clear();
        if (types != null) {
            for (DeeplinkType type : types) {
                if (type != null) {
                    mIgnoreTypes.add(type);
                }
            }
        }
        return this;
    }

    /** Runs just before the target is opened. */
    public DeeplinkExecutor setPreAction(Runnable preAction) {
        mPreAction = preAction;
        return this;
    }

    /** Runs right after the target was opened. */
    public DeeplinkExecutor setPostAction(Runnable postAction) {
        mPostAction = postAction;
        return this;
    }

    /** Runs when the screen that the deeplink opened is left again. */
    public DeeplinkExecutor setExtraBackAction(Runnable extraBackAction) {
        mExtraBackAction = extraBackAction;
        return this;
    }

    /**
     * The tag of the calling screen's bundle; the opened screen is registered against it, so
     * going back from it returns to the caller (an overlay that was hidden for it).
     */
    public DeeplinkExecutor setOldTag(String oldTag) {
        mOldTag = oldTag;
        return this;
    }

    public DeeplinkExecutor setPageReferral(Referrer pageReferral) {
        mPageReferral = pageReferral;
        return this;
    }

    public DeeplinkExecutor setBarcodeAddHistoryCallback(BarcodeAddHistoryCallback barcodeAddHistoryCallback) {
        mBarcodeAddHistoryCallback = barcodeAddHistoryCallback;
        return this;
    }

    /** The store that the link was opened from; a search inside the store stays in that store. */
    public DeeplinkExecutor setStoreData(String storeId, String storeName, String storeLogoUrl) {
        mStoreId = storeId;
        mStoreName = storeName;
        mStoreLogoUrl = storeLogoUrl;
        return this;
    }
    //</editor-fold>

    /** True when the link's type is one that this executor was told to leave alone. */
    public boolean ignored() {
        // A null parser counts as ignored. A null type from the parser is never in the set, so it
        // is not ignored here, but execute() rejects it.
        return mDeeplinkParser == null || mIgnoreTypes.contains(mDeeplinkParser.getType());
    }

    /**
     * Opens the link. Returns true when a screen (or the browser) was opened for it; false for
     * an undefined or ignored link, or when there is no activity.
     */
    public boolean execute() {
        // The null checks come before ignored(), and none of these early returns runs the pre or
        // post action.
        if (mActivity == null || mDeeplinkParser == null || ignored()) {
            return false;
        }
        DeeplinkType type = mDeeplinkParser.getType();
        // Undefined is rejected here, while UndefinedLink and UndefinedPromoLink reach open() and
        // go to the browser.
        if (type == null || type == DeeplinkType.Undefined) {
            return false;
        }
        if (mPreAction != null) {
            mPreAction.run();
        }
        boolean handled;
        // Any exception from a goto method, or from the fragment work it starts, is logged and
        // reported as not handled. Exceptions from the pre and post actions are not caught.
        try {
            handled = open(type);
        } catch (Exception e) {
            LogUtils.e(TAG, "fail to open " + type + ": " + e.getMessage());
            handled = false;
        }
        // The post action runs whatever the outcome, so it must not assume that a screen was
        // opened.
        if (mPostAction != null) {
            mPostAction.run();
        }
        return handled;
    }

    /**
     * Each case returns the goto method's result. With a || chain the browser is tried only when
     * the first method returns false, which here means the link lacked the path segment or URL it
     * needs. For example, a Product link with an empty last path segment goes to gotoBrowser(),
     * and with no URL either the result is false.
     */
    private boolean open(DeeplinkType type) {
        switch (type) {
            case Product:
            case Hour10Sku:
                return gotoProduct() || gotoBrowser();
            case Store:
            case SuperfollowStore:
                return gotoStore() || gotoBrowser();
            case SearchResultStore:
                return gotoStoreSearch() || gotoBrowser();
            case Promotion:
            case PromotionLink:
            case BundlePromotion:
            case PerfectPartner:
                return gotoPromotion() || gotoBrowser();
            case SearchResultCategory:
                return gotoCategorySearch() || gotoBrowser();
            case SearchResult:
            case AlgoliaSearchResult:
                return gotoSearchResult() || gotoBrowser();
            case PromotionCollection:
                return gotoPromotionCollection() || gotoBrowser();
            case CategoryListPage:
                // The four handler-backed targets below always return true, so they need no
                // browser fallback.
                return gotoCategoryDirectory();
            case StoreDirectory:
                return gotoStoreDirectory();
            case IMAGE_SEARCH:
                return gotoImageSearch();
            case DefaultLanding:
                return gotoDefaultLanding();
            // These numbers are zone ids passed unchanged to DefaultSwitchZoneHandler through
            // gotoLanding(). 4 is reached only through gotoDealsLanding(), and no case uses 10, 11
            // or 14.
            case LandingSupermarket:
                return gotoLanding(0);
            case LandingBeautynhealth:
                return gotoLanding(1);
            case LandingFashion:
                return gotoLanding(2);
            case LandingHomeFamily:
                return gotoLanding(3);
            case LandingDeals:
                return gotoDealsLanding();
            case LandingHousewares:
                return gotoLanding(5);
            case LandingPets:
                return gotoLanding(6);
            case LandingSportsnTravel:
                return gotoLanding(7);
            case LandingMothernBaby:
                return gotoLanding(8);
            case LandingToysnBooks:
                return gotoLanding(9);
            case LandingPersonalCarenHealth:
                return gotoLanding(12);
            case LandingFinance:
                return gotoLanding(13);
            case LandingLandmarks:
                return gotoLanding(15);
            case LandingGadgets:
                return gotoLanding(16);
            case LandingMacau:
                return gotoLanding(17);
            case LandingHomeFamilyPromotion:
                return gotoHomeFamilyPromotionLanding();
            case ReviewWall:
                return gotoReviewWall();
            case KOC_POST:
                return gotoKocPost();
            case KOC_USER:
                return gotoKocUser();
            case WebviewCsHelp:
            case CUSTOMERCHAT:
                // gotoLiveChat() always returns true in this class, so the in-app browser is
                // reached only when a subclass overrides it to return false.
                return gotoLiveChat() || gotoInAppBrowser();
            case Login:
                return gotoLoginPage();
            case Registration:
                // Registration opens without requireLogin(), unlike most account screens below.
                return openInLogon(new RedirectRegisterFragment());
            case InAppBrowser:
                return gotoInAppBrowser();
            case BackStackBrowser:
                return gotoBackStackBrowser();
            case ImagePhotoLink:
                // The image goes out of the app through gotoBrowser() unless
                // setAllowInternalPhoto(true) was called.
                return mAllowInternalPhoto ? gotoInAppBrowser() : gotoBrowser();
            case ExternalWebLink:
            case SalesForceExternalDomain:
            case ExternalHoKoBuy:
            case UndefinedLink:
            case UndefinedPromoLink:
                return gotoBrowser();
            case NativeCart:
            case WebviewCart:
                // Both cart types share gotoCart(); the flag is true only for NativeCart.
                return gotoCart(type == DeeplinkType.NativeCart);
            case MessageCentre:
                return gotoMessageCentre();
            case GROUPCHAT:
                return gotoGroupChat();
            case HotelSearch:
                // Hotel search is the component page with the fixed code hotelbooking rather than
                // a code taken from the link.
                return gotoPage("hotelbooking");
            case HotelDetails:
                return gotoHotelDetails() || gotoBrowser();
            case PAGE:
            case PAGE_V2:
                // The last path segment is the page code; an empty one makes gotoPage() return
                // false, and execute() then reports not handled.
                return gotoPage(mDeeplinkParser.getLastPath());
            case PPP_STREET:
                return openPage(new PersonalPriceStreetFragment());
            case CASHBACK_CATEGORY:
                return openPage(CashbackBusinessSearchResultFragment.newInstance(
                        StringUtils.getValue(query("keyword")), ZoneUtils.CASHBACK));
            case CASHBACK_MGM_CAMPAIGN:
                // The campaign link always passes path=campaign, while the referral link passes
                // its referralId query value. gotoCashback() leaves the page without arguments
                // when that value is empty.
                return gotoCashback("path", "campaign");
            case CASHBACK_MGM_REFERRAL:
                return gotoCashback("referralId", query("referralId"));
            case FLASH_SALE:
                return gotoFlashSale();
            case LiveHub:
                // LiveHub and LiveShow take the show id from the last path segment, and KocVod
                // takes it from the postUuid query. All three pass the target query, which
                // gotoLiveShow() uses to pick the zone.
                return gotoLiveShow(mDeeplinkParser.getLastPath(), query("target"), LiveShow.LiveShowAppType.LIVE_HUB);
            case LiveShow:
                return gotoLiveShow(mDeeplinkParser.getLastPath(), query("target"), LiveShow.LiveShowAppType.LIVE_SHOW);
            case KocVod:
                return gotoLiveShow(query("postUuid"), query("target"), LiveShow.LiveShowAppType.KOC_VOD);
            case LIVE_STREET_DETAIL_PAGE:
                return openPage(LiveDetailsPageFragment.newInstance(query("componentId"), query("userUuid")));
            case PersonalList:
                return gotoMyList(null);
            case Purchaselist:
                return gotoMyList(new RevampClutch.BoughtList());
            case Wishlist:
                return gotoMyList(new RevampClutch.WishList());
            case StoreList:
                // From here the account screens go through requireLogin() with mode 0, and each
                // lambda builds its fragment only after login, so nothing is created for a user
                // who cancels.
                return requireLogin(0, () -> openInNinja(new MyListStoreFragment()));
            case NativeMyAccountOrderHistory:
                return requireLogin(0, () -> openInNinja(new OrdersFragment()));
            case NativeMyAccountOrderDetail:
                return gotoOrder();
            case NativeMyAccountAddresses:
                return requireLogin(0, () -> openInLogon(new AddressFragment()));
            case NativeMyAccountPayment:
                return requireLogin(0, () -> openInLogon(new PaymentMethodFragment()));
            case NativeMyAccountEdm:
                return requireLogin(0, () -> openInLogon(new EnhancedAccountEdmFragment()));
            case NativeMyAccountEcoupon:
                return requireLogin(0, () -> openInNinja(new EcouponFragment()));
            case NativeMyAccountCreditDetails:
                return requireLogin(0, () -> openInContent(CreditFragmentV2.newInstance(null)));
            case MyAccountVoucherCode:
                return requireLogin(0, () -> openInNinja(new VoucherFragment()));
            case WebviewMyAccountOrderHistory:
                // These pass a configured URL. In MODE_ACCOUNT, gotoWebPage() itself asks for
                // login, while the MODE_GENERAL pages below open for anyone.
                return gotoWebPage(UniversalWebViewFragment.MODE_ACCOUNT, HKTVmallHostConfig.WEBVIEW_ACCOUNT_ORDER, R.string.more_menu_list_trackOrder, "order_history");
            case WebviewMyAccountAddresses:
                return gotoWebPage(UniversalWebViewFragment.MODE_ACCOUNT, HKTVmallHostConfig.WEBVIEW_ACCOUNT_SHIPPING_ADDRESS, R.string.more_menu_list_shipAddress, "delivery_address");
            case WebviewMyAccountPayment:
                return gotoWebPage(UniversalWebViewFragment.MODE_ACCOUNT, HKTVmallHostConfig.WEBVIEW_ACCOUNT_PAYMENT, R.string.more_menu_list_payment, "e-wallet");
            case WebviewMyAccountEdm:
                return gotoWebPage(UniversalWebViewFragment.MODE_ACCOUNT, HKTVmallHostConfig.WEBVIEW_ACCOUNT_EDM, R.string.more_menu_list_edm, "notifications");
            case WebviewMyAccountProfile:
                return gotoWebPage(UniversalWebViewFragment.MODE_ACCOUNT, HKTVmallHostConfig.WEBVIEW_ACCOUNT_INFO, R.string.more_menu_list_changePw, "profile");
            case VipDetail:
                return gotoWebPage(UniversalWebViewFragment.MODE_ACCOUNT, HKTVmallHostConfig.WEBVIEW_VIP, R.string.more_menu_list_vip_howto, "vip_detail");
            case TnC:
                return gotoWebPage(UniversalWebViewFragment.MODE_GENERAL, HKTVmallHostConfig.WEBVIEW_TC, R.string.more_menu_list_t_c, "terms_and_conditions");
            case PrivacyPolicy:
                return gotoWebPage(UniversalWebViewFragment.MODE_GENERAL, HKTVmallHostConfig.WEBVIEW_PRIVACY, R.string.more_menu_list_privacy, "privacy_policy");
            case WebviewMyAccountPaidVoucher:
                // newWebPage() runs inside the lambda, so the title and the new web view URL are
                // resolved only once the user is logged in.
                return requireLogin(0, () -> openInNinja(newWebPage(UniversalWebViewFragment.MODE_ACCOUNT, HKTVmallHostConfig.WEBVIEW_PAID_VOUCHER,
                        R.string.more_menu_list_paid_voucher, "paid_voucher")));
            case WebviewMyAccountVoucherRedemption:
                return requireLogin(0, () -> openInNinja(newWebPage(UniversalWebViewFragment.MODE_REDEMPTION, HKTVmallHostConfig.WEBVIEW_VOUCHER_REDEMPTION,
                        R.string.my_page_settings_promotion_redemption_overlay_title, "")));
            case WebviewMyAccountInsuranceHistory:
                return requireLogin(0, () -> openInNinja(new InsuranceHistoryWebViewFragment()));
            case WebviewCsGoldVIPHotline:
                return openInLogon(new CSGoldVIPHotlineFragment());
            case WebviewCsHelpReportOrders:
                // The configured report URL wins, and the link's own URL is used only when the
                // configuration is empty. Title 0 leaves the page title empty.
                return gotoWebPage(UniversalWebViewFragment.MODE_GENERAL, StringUtils.getFirstNonEmptyString(HKTVmallHostConfig.WEBVIEW_CS_HELP_ORDERS_REPORT,
                        mDeeplinkParser.getUrl()), 0, "");
            case AmendDeliveryOrders:
                return openInLogon(new AmendDeliveryListFragment());
            case WebviewAmendDelivery:
                return gotoWebPage(UniversalWebViewFragment.MODE_ACCOUNT, mDeeplinkParser.getUrl(), R.string.account_order_detail_amend_delivery_info,
                        "order_detail_change_delivery_arrangement");
            case DeliveryReview:
                return gotoWebPage(UniversalWebViewFragment.MODE_GENERAL, mDeeplinkParser.getUrl(), R.string.account_order_detail_write_deliveryreview,
                        "order_detail_rate_delivery");
            case PurchaseByInvitation:
                return gotoWebPage(UniversalWebViewFragment.MODE_GENERAL, mDeeplinkParser.getUrl(), 0, "");
            case ThankFulGame2019:
                return gotoWebPage(UniversalWebViewFragment.MODE_GENERAL, HKTVmallHostConfig.THANKFUL_GAME_2019_PAGE, 0, "");
            case AddOrder:
                // With no additional order URL configured, the link's URL is used. Otherwise the
                // configured URL gets the last path segment appended, so a configured value C and
                // a last segment 12345 give C/12345.
                return gotoCheckoutPage(TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_ADDITIONAL_ORDER)
                        ? mDeeplinkParser.getUrl() : HKTVmallHostConfig.WEBVIEW_ADDITIONAL_ORDER + "/" + mDeeplinkParser.getLastPath(),
                        R.string.add_order_webview_title, "order_detail_addon_offer");
            case RenewalInsurance:
                return gotoCheckoutPage(mDeeplinkParser.getUrl(), R.string.insurance_special_checkout_title, "");
            case Faq:
                return openPage(new CSFragment());
            case ReferralCode:
                // Unlike the domestic referral below, this one opens in the menu overlay without
                // asking for login.
                return openIn(ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        new ReferralCodeFragment());
            case DomesticReferralCode:
                return requireLogin(0, () -> openInLogon(new ReferralDomesticHelperFragment()));
            case BulkReview:
                return gotoBulkReview();
            case ReviewUser:
                // userId is preferred and uid is the fallback; when both are empty,
                // gotoUserReviews() returns false.
                return gotoUserReviews(StringUtils.getFirstNonEmptyString(query("userId"), query("uid")), false);
            case MyReview:
                // The user id is read inside the lambda, so after a login it belongs to the
                // account just signed in.
                return requireLogin(0, () -> gotoUserReviews(
                        String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), true));
            case ReportSku:
                return gotoReportSku(new ReportSkuMenuV2Fragment());
            case ReportSkuRecordDetail:
                return gotoReportSku(new ReportSkuAllHistoryFragment());
            case ShareCart:
                return gotoShareList();
            case ProductAnswerPage:
                return gotoProductAnswer();
            case SelectedVoucherList:
                return gotoSelectedVoucherList();
            case PERSONALIZED_VOUCHER:
                return gotoPersonalVoucher();
            case TvMenu:
                return gotoTvMenu();
            case KOC:
            case HKTVMORE:
                // withUrl() gives these web views the link's URL as their only argument.
                return openPage(withUrl(new KOCWebViewFragment(), mDeeplinkParser.getUrl()));
            case SuperFollowKOLList:
            case SuperFollowKOLPage:
            case SuperFollowKOLARTICLE:
            case SuperFollowPublicContentPage:
                return openPage(withUrl(new MediaKOLWebViewFragment(), mDeeplinkParser.getUrl()));
            case SuperFollowPublicContentPreviewPage:
                return openPage(withUrl(new MediaPublicContentWebviewFragment(), mDeeplinkParser.getUrl()));
            case Ecomart:
                // Ecomart takes the URL the parser rewrote for it, not the raw link.
                return openPage(withUrl(new EcoMartWebViewFragment(), mDeeplinkParser.getParsedEcomartUrl()));
            case Everuts:
                return gotoEveruts();
            case LittleMall:
                return gotoLittleMall();
            case QuickCheckout:
                return gotoQuickCheckout(mDeeplinkParser.getUrl());
            case Express:
                return gotoExpress();
            case WetMarket:
                return gotoWetMarket();
            case SolnobexChatbot:
                return openPage(withUrl(new SolnobexChatbotWebViewFragment(), mDeeplinkParser.getUrl()));
            case DISPLAY_STORE:
                return gotoDisplayStore();
            case AXAInsuranceForm:
                return openPage(withUrl(new AXAInsuranceFormWebviewFragment(), mDeeplinkParser.getUrl()));
            case WebviewInsuranceForm:
                return openPage(withUrl(new InsuranceFormWebViewFragment(), mDeeplinkParser.getUrl()));
            case WebViewAddShippingAddress:
                return requireLogin(0, () -> openInLogon(new AddShippingAddressWebViewFragment()));
            case ThirdPartyLogin:
                return openInLogon(withUrl(new ThirdPartyLoginWebViewFragment(), mDeeplinkParser.getUrl()));
            case CitiBankCardRegister:
                return openPage(new CitibankCoBrandCardFragment());
            case CitiBankCardActivate:
                return openPage(new CitibankCoBrandCardLinkageFragment());
            case FamilyLinkage:
                return gotoFamilyLinkage();
            case PLUS_MEMBERSHIP:
                return openPage(new PlusMembershipWebViewFragment());
            case NOV_GAME_2023:
            case NOV_GAME_2023_FROM_WEB:
                return openPage(new ThankfulGame2023WebViewFragment());
            case CNYGame:
                return gotoCnyGame();
            case ThankFulGame2020:
                return openPage(new ThankfulStampGameMapFragment());
            case LUCKY_DRAW_GAME:
            case MINI_GAME:
            case MINI_GAME_BUBBLE:
                // The three game types share gotoGame(), which picks the screen and the part of
                // the URL to pass by type.
                return gotoGame(type);
            case Lottery:
                return openInNinja(new LotteryFragment());
            case LotteryTicket:
                return gotoLotteryTicket();
            case PaymentCallback:
            case PaymentV2Callback:
            case PaymentCheckReady:
            case ExpressPaymentCallback:
            case QCS_PAYMENT_CALLBACK:
            case LittleMallPaymentRedirectV2:
                // All payment return types go to gotoPaymentCallback(), which hands the link to a
                // checkout screen that is already open when there is one.
                return gotoPaymentCallback(type);
            case DownloadInvoice:
                // The invoice tries the phone's browser first even when external browsers were not
                // allowed. It falls back to the in-app browser only if the URL is empty or no
                // activity can take it.
                return gotoExternalBrowser() || gotoInAppBrowser();
            default:
                // SalesForceDomain, Video and any other page of the shop: web pages that open in
                // the in-app browser.
                return gotoBackStackBrowser();
        }
    }

    //<editor-fold desc="Targets (subclasses override these)">
    protected boolean gotoProduct() {
        // The SKU id is the last path segment; an empty one means not handled, which lets open()
        // fall back to the browser.
        final String skuId = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(skuId)) {
            return false;
        }
        // Only one route is taken, in this order: the barcode flow when a callback is set, then
        // the ninja-registered page when an old tag is set, else a plain product page.
        if (mBarcodeAddHistoryCallback != null) {
            DefaultShowProductHandlerExtKt.openPdpInBarCodeBySkuId(skuId, mActivity, Boolean.FALSE, null,
                    mBarcodeAddHistoryCallback);
        } else if (!TextUtils.isEmpty(mOldTag)) {
            // A new OCCProduct with only its id set stands for the SKU on this route.
            OCCProduct product = new OCCProduct();
            product.setId(skuId);
            DefaultShowProductHandlerExtKt.openPdpBySkuThenRegisterNinJa(product, mActivity, mOldTag);
        } else {
            DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, mActivity);
        }
        return true;
    }

    protected boolean gotoStore() {
        // Store and Superfollow store links both carry the store id as the last path segment. An
        // empty one lets open() fall back to the browser.
        final String storeId = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(storeId)) {
            return false;
        }
        StoreEnhancedFragment fragment = new StoreEnhancedFragment();
        fragment.setStoreId(storeId);
        if (mBarcodeAddHistoryCallback != null) {
            fragment.setBarcodeAddHistoryCallback(mBarcodeAddHistoryCallback);
        }
        openInContent(fragment);
        return true;
    }

    /** A store's search link (.../s/{store}?q=...): the parser's query, the link's q with the store's filter. */
    protected boolean gotoStoreSearch() {
        SearchResultFragment fragment = newSearchResultFragment();
        // A store id set through setStoreData() wins over the link, so a link for store S2 opened
        // after setStoreData("S1", ...) searches S1.
        String storeId = !TextUtils.isEmpty(mStoreId) ? mStoreId : mDeeplinkParser.getLastPath();
        fragment.searchQuery(storeId, mDeeplinkParser.getQuery(), OCCSearchTypeEnum.STORE);
        // With no store id from either source, the search still opens, just without the store
        // settings. This method therefore never returns false, and the browser fallback in open()
        // is never used for it.
        if (!TextUtils.isEmpty(storeId)) {
            fragment.setFromStore(true);
            fragment.setStoreId(storeId);
            // The logo comes only from setStoreData(); a link never supplies one.
            if (!TextUtils.isEmpty(mStoreLogoUrl)) {
                fragment.setStoreLogoUrl(mStoreLogoUrl);
            }
        }
        openInContent(fragment);
        return true;
    }

    protected boolean gotoPromotion() {
        // The last path segment is the promotion code, and the full URL goes along with it to the
        // search screen.
        final String promotionCode = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(promotionCode)) {
            return false;
        }
        SearchResultFragment fragment = newSearchResultFragment();
        fragment.searchPromotionLink(promotionCode, mDeeplinkParser.getUrl());
        openInContent(fragment);
        return true;
    }

    protected boolean gotoSearchResult() {
        // The search screen reads the query from the whole URL, so only an empty URL is refused.
        if (TextUtils.isEmpty(mDeeplinkParser.getUrl())) {
            return false;
        }
        SearchResultFragment fragment = newSearchResultFragment();
        fragment.searchLink(mDeeplinkParser.getUrl());
        openInContent(fragment);
        return true;
    }

    /**
     * A category's link (.../c/{code}): its products, as the landings search a category ("::category:" and the code),
     * unless the link carries its own query (q), which it then searches.
     */
    protected boolean gotoCategorySearch() {
        final String categoryCode = mDeeplinkParser.getLastPath();
        // A q query wins: .../c/AA10?q=milk goes to gotoSearchResult(), while .../c/AA10 searches
        // ::category:AA10 under the code AA10. An empty code also goes to gotoSearchResult().
        if (mDeeplinkParser.getQueryMaps().containsKey("q") || TextUtils.isEmpty(categoryCode)) {
            return gotoSearchResult();
        }
        SearchResultFragment fragment = newSearchResultFragment();
        fragment.searchQuery(categoryCode, "::category:" + categoryCode, OCCSearchTypeEnum.CATEGORY);
        openInContent(fragment);
        return true;
    }

    /**
     * Shared by the store, promotion, search and category targets, so all of them get the referrer
     * and barcode callback in the same way.
     */
    private SearchResultFragment newSearchResultFragment() {
        SearchResultFragment fragment = new SearchResultFragment();
        if (mPageReferral != null) {
            fragment.setReferrer(mPageReferral);
        }
        if (mBarcodeAddHistoryCallback != null) {
            fragment.setBarcodeAddHistoryCallback(mBarcodeAddHistoryCallback);
        }
        return fragment;
    }

    protected boolean gotoCategoryDirectory() {
        // The handler does the navigation itself, so this always reports handled.
        new DefaultCategoryDirectoryHandler(mActivity).run();
        return true;
    }

    protected boolean gotoStoreDirectory() {
        new DefaultShowStoreDirectoryHandler(mActivity).run();
        return true;
    }

    protected boolean gotoImageSearch() {
        new DefaultShowImageSearchHandler(mActivity).run();
        return true;
    }

    protected boolean gotoDefaultLanding() {
        new DefaultLandingHandler(mActivity).run();
        return true;
    }

    /** zoneId is the zone number that {@link DefaultSwitchZoneHandler} takes. */
    protected boolean gotoLanding(Integer zoneId) {
        new DefaultSwitchZoneHandler(mActivity).setArgument(zoneId).run();
        return true;
    }

    protected boolean gotoDealsLanding() {
        // A subclass can override this alone to change the deals landing; by default it is zone 4.
        return gotoLanding(4);
    }

    protected boolean gotoHomeFamilyPromotionLanding() {
        // Opens a fixed landing screen; the link contributes nothing to it.
        openInContent(new HomeFamilyPromotionLandingFragment());
        return true;
    }

    /** The street review wall, as the landings open it from a review. */
    protected boolean gotoReviewWall() {
        // The street review wall flag picks between the two review walls; the link's path and
        // query are not used.
        return openPage(HKTVLibHostConfig.isAllowedAccessStreetReviewWall()
                ? new CommunityReviewFragment() : new ComprehensiveReviewFragment());
    }

    protected boolean gotoKocPost() {
        // The post uuid is the last path segment. When it is empty, open() has no browser fallback
        // for KOC_POST, so execute() returns false.
        final String postUuid = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(postUuid)) {
            return false;
        }
        PostDetailPageFragment fragment = new PostDetailPageFragment();
        fragment.setPostUuid(postUuid);
        openInContent(fragment);
        return true;
    }

    protected boolean gotoKocUser() {
        // The user uuid is the last path segment; as with posts, an empty one makes execute()
        // return false.
        final String userUuid = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(userUuid)) {
            return false;
        }
        openInContent(OtherPortalFragment.Companion.newInstance(userUuid));
        return true;
    }

    protected boolean gotoPromotionCollection() {
        // The collection code is the last path segment; an empty one lets open() fall back to the
        // browser.
        final String code = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        PromotionCollectionFragment fragment = new PromotionCollectionFragment();
        // the second argument is an extra "name=value" request parameter, which a link does not carry
        fragment.searchCollection(code, "");
        if (mBarcodeAddHistoryCallback != null) {
            fragment.setBarcodeAddHistoryCallback(mBarcodeAddHistoryCallback);
        }
        return openPage(fragment);
    }

    /** The cart, as the menu bar opens it: the native cart or the cart web page. */
    protected boolean gotoCart(final boolean nativeCart) {
        // The opener is built once and either run now or handed to requireLogin(), so both paths
        // open the same screen.
        final Runnable open = () -> {
            if (nativeCart) {
                // The native cart slides up in the ninja overlay; the web cart slides up in the
                // menu overlay.
                openIn(ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                        new CartFragmentKt(), R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            } else {
                openIn(ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        newWebPage(UniversalWebViewFragment.MODE_CART, HKTVmallHostConfig.WEBVIEW_CART, R.string.menu_cart, GAUtils.kScreenName_Cart),
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        // Only isLoggedIn() is checked here, without requireLogin()'s guest test. An anonymous
        // cart configuration also opens the cart for anyone; otherwise the login page opens in
        // mode 3 and the cart follows the login.
        if (HKTVLib.isLoggedIn() || HKTVmallHostConfig.ANONYMOUS_CART) {
            open.run();
            return true;
        }
        return requireLogin(3, open);
    }

    /** The message centre, as the menu bar opens it. */
    protected boolean gotoMessageCentre() {
        // Mode 49 is passed to the login page. After login the branches below are tried in order,
        // and the first that applies opens its screen.
        return requireLogin(49, () -> {
            // The chat SDK route needs a FragmentActivity; with a plain Activity the check falls
            // through to the revamp branches even when the bypass is on.
            if (GroupChatChecker.INSTANCE.isChatSdkByPass() && mActivity instanceof FragmentActivity) {
                GroupChatUtils.getInstance().open((FragmentActivity) mActivity);
            } else if (HKTVLibHostConfig.hasMessageCentreRevampApis()) {
                openPage(new MessageCentreRevampV2DirectoryFragment());
            } else if (HKTVmallHostConfig.ENABLE_MESSAGE_CENTRE_REVAMP) {
                openPage(new MessageCenterRevampFragment());
            } else {
                openPage(new MessageCenterFragment());
            }
        });
    }

    protected boolean gotoGroupChat() {
        // Without a group chat overlay there is no fallback, so execute() returns false.
        if (ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER == null) {
            return false;
        }
        // The overlay receives the whole link URL rather than a path segment.
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.open(mDeeplinkParser.getUrl());
        return true;
    }

    /** A component page by its page code (the hotel, cashback and theme pages have their own screens). */
    protected boolean gotoPage(String pageCode) {
        // An empty page code is not handled. Otherwise, whatever destination
        // V2ComponentPageNavigation returns for the code is opened.
        if (TextUtils.isEmpty(pageCode)) {
            return false;
        }
        return openPage(V2ComponentPageNavigation.INSTANCE.getDestination(pageCode));
    }

    protected boolean gotoHotelDetails() {
        // The last path segment is used as the prefecture code of the search info.
        final String hotelCode = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(hotelCode)) {
            return false;
        }
        return openPage(HotelDetailsFragment.newInstance(
                HotelDetailsSearchInfo.builder().prefectureCode(hotelCode).build()));
    }

    /** The cashback page; key and value are the argument its router reads. */
    protected boolean gotoCashback(String key, String value) {
        // The destination is looked up by ZoneUtils.CASHBACK, the same code for both cashback link
        // types.
        HKTVFragment fragment = V2ComponentPageNavigation.INSTANCE.getDestination(ZoneUtils.CASHBACK);
        // An empty value leaves the destination's arguments untouched, so a referral link without
        // referralId opens the plain cashback page.
        if (!TextUtils.isEmpty(value)) {
            Bundle args = new Bundle();
            args.putString(key, value);
            fragment.setArguments(args);
        }
        return openPage(fragment);
    }

    /** The flash sale section of the zone that the link names (the supermarket when it names none). */
    protected boolean gotoFlashSale() {
        // The second-last path segment is tried first, then the last; when neither names a landing
        // zone, the supermarket zone is used.
        LandingZone zone = LandingZone.getByPageCode(mDeeplinkParser.getSecondLastPath());
        if (zone == null) {
            zone = LandingZone.getByPageCode(mDeeplinkParser.getLastPath());
        }
        new DefaultSwitchZoneHandler(mActivity)
                .setArgument(zone != null ? zone.getZoneInfo().getZoneId() : LandingZone.SUPERMARKET.getZoneInfo().getZoneId())
                .setToFlashSale(true)
                .run();
        return true;
    }

    /**
     * A live show or video: the landing of the zone that the link targets (the live page when it
     * names none), which plays the show that the link names.
     */
    protected boolean gotoLiveShow(String showId, String target, LiveShow.LiveShowAppType videoType) {
        if (TextUtils.isEmpty(showId)) {
            return false;
        }
        // The target wins over the zone query when both are given, and a code that names no zone
        // leads to the live zone.
        String zoneCode = StringUtils.getFirstNonEmptyString(target, query("zone"));
        LandingZone zone = LandingZone.getByPageCode(zoneCode);
        // The landing is switched first and then read back from the content container. The video
        // model is therefore set only if the topmost content screen is a landing right after the
        // switch.
        gotoLanding(zone != null ? zone.getZoneInfo().getZoneId() : LandingZone.LIVE.getZoneInfo().getZoneId());
        HKTVFragment landing = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
        if (landing instanceof BaseLandingFragment) {
            VideoDeeplinkModel model = new VideoDeeplinkModel();
            model.setDeeplinkId(showId);
            // The model keeps the zone query and the target separately, not the merged zoneCode
            // used to pick the landing.
            model.setZone(StringUtils.getValue(query("zone")));
            model.setTargetDestination(StringUtils.getValue(target));
            model.setVideoType(videoType);
            ((BaseLandingFragment) landing).setVideoDeeplinkModel(model);
        }
        // Reports handled even when no landing was found to take the model.
        return true;
    }

    /** My list, as the menu bar opens it; clutch picks the list (null: the default one). */
    protected boolean gotoMyList(final RevampClutch clutch) {
        // An anonymous user is sent to login with mode 51. After login, gotoMyList() runs again
        // with the same clutch, so all checks are repeated for the new account.
        if (RevampChecker.INSTANCE.isAnonymous()) {
            return requireLogin(51, () -> gotoMyList(clutch));
        }
        // Only the 2024 revamp uses clutch; the older path below ignores it and shows the wish
        // list tabs or the personal list, depending on configuration.
        if (RevampChecker.INSTANCE.isRevamp2024()) {
            return openPage(MyListTabFragmentKt.newIns(clutch));
        }
        return openIn(ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                HKTVmallHostConfig.WISH_LIST ? new MyListTabFragment() : new PersonalListFragment(),
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /** An order's details (/my-account/order/{order number}), as the orders list opens them. */
    protected boolean gotoOrder() {
        // The order number is the last path segment and is checked before login, so a link without
        // one never shows the login page.
        final String orderNumber = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(orderNumber)) {
            return false;
        }
        return requireLogin(0, () -> {
            OrderFragment fragment = new OrderFragment();
            fragment.setOrderId(orderNumber);
            // The same number is set both as the order id and for preloading.
            fragment.setPreloadOrderData(orderNumber);
            openInNinja(fragment);
        });
    }

    /** Writing reviews of an order's products (/order/{order number}/rate-product). */
    protected boolean gotoBulkReview() {
        // The order number is the second-last segment, because the last one is rate-product.
        final String orderNumber = mDeeplinkParser.getSecondLastPath();
        if (TextUtils.isEmpty(orderNumber)) {
            return false;
        }
        return requireLogin(0, () -> {
            BulkWriteReviewRevampFragment fragment = new BulkWriteReviewRevampFragment();
            fragment.setOrderId(orderNumber);
            openInNinja(fragment);
        });
    }

    /** A user's review wall, as the More menu opens the user's own. */
    protected boolean gotoUserReviews(String userId, boolean mySelf) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        // The user review wall flag picks the screen; both screens get the same id and mySelf
        // value.
        if (HKTVLibHostConfig.isAllowedAccessUserReviewWall()) {
            CommunityUserReviewFragment fragment = new CommunityUserReviewFragment();
            fragment.setUserId(userId);
            fragment.setMySelf(mySelf);
            return openPage(fragment);
        }
        ComprehensiveUserReviewFragment fragment = new ComprehensiveUserReviewFragment();
        fragment.setUserId(userId);
        fragment.setMySelf(mySelf);
        return openPage(fragment);
    }

    /** Report a product (or its record), for the order that the link names, as an order opens it. */
    protected boolean gotoReportSku(final HKTVFragment fragment) {
        final String last = mDeeplinkParser.getLastPath();
        // A last segment equal to reportSku, in any case, means the link names no order, so the
        // code is empty. Otherwise the segment is the order code, so .../reportSku/12345 gives
        // 12345.
        final String orderCode = "reportSku".equalsIgnoreCase(last) ? "" : last;
        // Only the two known report screens get the code; any other fragment passed in opens
        // without one.
        if (fragment instanceof ReportSkuMenuV2Fragment) {
            ((ReportSkuMenuV2Fragment) fragment).setOrderCode(orderCode);
        } else if (fragment instanceof ReportSkuAllHistoryFragment) {
            ((ReportSkuAllHistoryFragment) fragment).setOrderCode(orderCode);
        }
        // The code is set before login is asked for, so the fragment is ready whichever way it
        // opens.
        return requireLogin(0, () -> openInLogon(fragment));
    }

    /** A shared list (/sharelist/{code}). */
    protected boolean gotoShareList() {
        // The shared list code is the last path segment; with none, execute() returns false, since
        // ShareCart has no fallback.
        final String code = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        ShareListFragment fragment = new ShareListFragment();
        fragment.setShareListCode(code);
        return openInNinja(fragment);
    }

    /** A product question and its answers (/productqna/.../{question id}). */
    protected boolean gotoProductAnswer() {
        // The question id is the last path segment; with none, execute() returns false, since the
        // answer page has no fallback.
        final String questionId = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(questionId)) {
            return false;
        }
        ProductAnswerFragment fragment = new ProductAnswerFragment();
        fragment.setQuestionId(questionId);
        fragment.setOpenByDeeplink(true);
        return openInNinja(fragment);
    }

    /** The vouchers of the zone that the link names (/{zone}/voucher-menu). */
    protected boolean gotoSelectedVoucherList() {
        SelectedVoucherListFragment fragment = new SelectedVoucherListFragment();
        Bundle args = new Bundle();
        // The zone name is the second-last path segment, passed on as the parser returns it.
        args.putString(SelectedVoucherListFragment.BUNDLE_ZONE_NAME_KEY, mDeeplinkParser.getSecondLastPath());
        fragment.setArguments(args);
        return openPage(fragment);
    }

    /** The hub on its personal vouchers, as the menu bar opens it. */
    protected boolean gotoPersonalVoucher() {
        // The hub is opened through the menu bar screen, so without a MenuBarFragment on top of
        // the menu bar container the link is not handled.
        HKTVFragment menuBar = FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUBAR_CONTAINER);
        if (!(menuBar instanceof MenuBarFragment)) {
            return false;
        }
        ((MenuBarFragment) menuBar).openHubFragment(false, ExploreHubType.PERSONAL_VOUCHER);
        return true;
    }

    /** The TV menu, as the menu bar opens it. */
    protected boolean gotoTvMenu() {
        // An open menu overlay counts as handled and nothing else happens, so the TV menu is never
        // stacked on a menu that is already open.
        if (ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpened()) {
            return true;
        }
        // The draggable panel is reopened only when OTT is not hidden and the panel exists and is
        // fully closed, before the TV menu slides in.
        if (!HKTVmallHostConfig.HIDE_OTT && HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel().isFullClosed()) {
            HKTVmall.getDraggablePanel().reopen();
        }
        return openIn(ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                new TVMenuFragment(), R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    protected boolean gotoEveruts() {
        EverutsWebViewFragment fragment = new EverutsWebViewFragment();
        // The URL and the parsed query map are passed separately.
        fragment.setUrl(mDeeplinkParser.getUrl(), mDeeplinkParser.getQueryMaps());
        return openPage(fragment);
    }

    protected boolean gotoLittleMall() {
        LittleMallWebFragment fragment = new LittleMallWebFragment();
        // LittleMallWebFragment builds its own arguments from the activity and the link URL.
        fragment.setArguments(LittleMallWebFragment.newIntent(mActivity).setUrl(mDeeplinkParser.getUrl()).build());
        return openPage(fragment);
    }

    protected boolean gotoQuickCheckout(String url) {
        QuickCheckoutWebFragment fragment = new QuickCheckoutWebFragment();
        fragment.setInputUrl(url);
        return openPage(fragment);
    }

    /** The wet market's page at the link (its own page, WET_MARKET_PAGE, is where its back button returns to). */
    protected boolean gotoWetMarket() {
        WetMarketWebFragment fragment = WetMarketWebFragment.newInstance();
        fragment.setInputUrl(mDeeplinkParser.getUrl());
        return openPage(fragment);
    }

    /** The takeaway page; a checkout link opens the page itself (the parser's takeaway URL). */
    protected boolean gotoExpress() {
        TakeawayWebFragment fragment = new TakeawayWebFragment();
        // The parser's takeaway URL is used instead of the raw link.
        fragment.setArguments(TakeawayWebFragment.newIntent(mActivity).setUrl(mDeeplinkParser.getParsedTakeawayUrl()).build());
        return openPage(fragment);
    }

    protected boolean gotoDisplayStore() {
        DisplayStoreWebViewFragment fragment = new DisplayStoreWebViewFragment();
        fragment.setUrl(mDeeplinkParser.getUrl());
        return openPage(fragment);
    }

    /** The family linkage page with the link's query, as the linked account screen opens it. */
    protected boolean gotoFamilyLinkage() {
        LinkageWebViewFragment fragment = new LinkageWebViewFragment();
        List<NameValuePair> params = new ArrayList<>();
        // Every query pair of the link is copied in map order; a link without a query adds none.
        for (Map.Entry<String, String> entry : mDeeplinkParser.getQueryMaps().entrySet()) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        if (!params.isEmpty()) {
            fragment.addQuery(params, false);
        }
        return openInNinja(fragment);
    }

    protected boolean gotoCnyGame() {
        CNY2019GameWebFragment fragment = new CNY2019GameWebFragment();
        // The configured game page is opened; the link's own URL is not used.
        fragment.setArguments(CNY2019GameWebFragment.newIntent(mActivity).setUrl(HKTVmallHostConfig.CNY_GAME_PAGE).build());
        return openPage(fragment);
    }

    /** A game page over the screen; the part of the link after the game's path goes to the game page. */
    protected boolean gotoGame(DeeplinkType type) {
        final String url = mDeeplinkParser.getUrl();
        // For the bubble game, the path comes from the pop-up bubble config. With no config,
        // after() gets null and the game gets an empty string.
        if (type == DeeplinkType.MINI_GAME_BUBBLE) {
            PopUpBubble bubble = HKTVLibHostConfig.POP_UP_BUBBLE_CONFIG;
            return openInNinja(BubbleGameWebViewFragment.newInstance(after(url, bubble != null ? bubble.getGamePath() : null)));
        }
        if (type == DeeplinkType.LUCKY_DRAW_GAME) {
            LuckyDrawWebViewFragment fragment = new LuckyDrawWebViewFragment();
            fragment.setSupplementaryUrl(after(url, HKTVmallHostConfig.LUCKY_DRAW_GAME_PATH));
            return openInNinja(fragment);
        }
        // Only MINI_GAME reaches this point from open(); it gets the transparent game screen with
        // the part after the mini game path.
        TransparentGameWebViewFragment fragment = new TransparentGameWebViewFragment();
        fragment.setSupplementaryUrl(after(url, HKTVmallHostConfig.MINI_GAME_GAME_PATH));
        return openInNinja(fragment);
    }

    protected boolean gotoLotteryTicket() {
        LotteryTicketFragment fragment = new LotteryTicketFragment();
        // The redirect_url query, looked up ignoring case, becomes the ticket screen's link.
        fragment.setLink(query("redirect_url"));
        return openInNinja(fragment);
    }

    /**
     * A payment app returning to the app: the open checkout page of the link's kind goes on with
     * it (a link with a "url" query goes on at that url). A quick checkout, shop checkout or
     * express checkout link with no checkout open opens that checkout at the link.
     */
    protected boolean gotoPaymentCallback(DeeplinkType type) {
        // A url query wins over the link's own URL, so a link carrying url=X hands X to the
        // checkout.
        final String url = StringUtils.getFirstNonEmptyString(query("url"), mDeeplinkParser.getUrl());
        // QCS, little mall and express callbacks each look for their own checkout class; the other
        // payment types look for a UniversalWebViewFragment.
        HKTVFragment checkout = findOpen(type == DeeplinkType.QCS_PAYMENT_CALLBACK ? QuickCheckoutWebFragment.class
                : type == DeeplinkType.LittleMallPaymentRedirectV2 ? LittleMallCheckoutWebFragment.class
                : type == DeeplinkType.ExpressPaymentCallback ? ExpressCheckoutWebFragment.class
                : UniversalWebViewFragment.class);
        if (checkout instanceof UniversalWebViewFragment) {
            // PaymentCheckReady passes the payment method from the path and the whole query map
            // instead of a URL.
            if (type == DeeplinkType.PaymentCheckReady) {
                ((UniversalWebViewFragment) checkout).handlePaymentCheckReady(mDeeplinkParser.getPathPaymentMethod(),
                        mDeeplinkParser.getQueryMaps());
            } else {
                ((UniversalWebViewFragment) checkout).handlePaymentCallback(url);
            }
            return true;
        }
        if (checkout instanceof QuickCheckoutWebFragment) {
            ((QuickCheckoutWebFragment) checkout).handlePaymentCallback(url);
            return true;
        }
        if (checkout instanceof LittleMallCheckoutWebFragment) {
            ((LittleMallCheckoutWebFragment) checkout).handlePaymentCallback(url);
            return true;
        }
        if (checkout instanceof ExpressCheckoutWebFragment) {
            ((ExpressCheckoutWebFragment) checkout).handlePaymentCallback(url);
            return true;
        }
        // With no matching checkout open, only these three types open a new checkout at the URL.
        // The rest return false, and open() gives them no fallback.
        if (type == DeeplinkType.QCS_PAYMENT_CALLBACK) {
            return gotoQuickCheckout(url);
        }
        if (type == DeeplinkType.LittleMallPaymentRedirectV2) {
            LittleMallCheckoutWebFragment fragment = new LittleMallCheckoutWebFragment();
            fragment.setInputUrl(url);
            return openPage(fragment);
        }
        if (type == DeeplinkType.ExpressPaymentCallback) {
            ExpressCheckoutWebFragment fragment = new ExpressCheckoutWebFragment();
            fragment.setInputUrl(url);
            return openPage(fragment);
        }
        return false;
    }

    /**
     * Runs open now for a signed-in member; else the login page (in the given mode) opens, and
     * open runs once the user has logged in.
     */
    protected boolean requireLogin(int mode, final Runnable open) {
        // Both must hold: the user is logged in and is not a guest account; a guest goes to the
        // login page like a signed-out user.
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            open.run();
            return true;
        }
        return showLogin(mode, open);
    }

    /** The login page in the given mode, over the screen; onLoggedIn (if any) runs once logged in. */
    private boolean showLogin(int mode, final Runnable onLoggedIn) {
        // Always reports handled, even if the user later cancels, so execute() returns true as
        // soon as the login page is shown.
        LoginFragment fragment = new LoginFragment();
        fragment.setMode(mode);
        fragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                // The login page is closed before the opener runs, and is closed on cancel too;
                // onExit does nothing.
                ContainerUtils.S_LOGON_CONTAINER.close();
                if (onLoggedIn != null) {
                    onLoggedIn.run();
                }
            }

            @Override
            public void onCancel() {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {
            }
        });
        // The login page slides up in the logon container; unlike openIn(), it gets no back
        // listener and no ninja registration.
        FragmentUtils.transaction(mActivity.getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        return true;
    }

    /**
     * A configured web page, as the More menu opens it (titleRes 0: the page's own title); an
     * account page (mode 201) is for a signed-in member, as the More menu lists it.
     */
    protected boolean gotoWebPage(int mode, String url, int titleRes, String gaName) {
        // An empty configured URL falls back to the back stack browser, which opens the link's own
        // URL, not the url argument.
        if (TextUtils.isEmpty(url)) {
            return gotoBackStackBrowser();
        }
        // The page is built before any login prompt, so its title and URL are fixed at this
        // moment.
        final UniversalWebViewFragment page = newWebPage(mode, url, titleRes, gaName);
        // MODE_ACCOUNT pages wait for a signed-in member; other modes open straight away in the
        // logon container.
        if (mode == UniversalWebViewFragment.MODE_ACCOUNT) {
            return requireLogin(0, () -> openInLogon(page));
        }
        return openInLogon(page);
    }

    /** A checkout web page, as an order opens its additional order page. */
    protected boolean gotoCheckoutPage(String url, int titleRes, String gaName) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The title is always looked up with getString, so titleRes has to be a real string
        // resource here; unlike newWebPage(), there is no 0 case.
        UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_NCHECKOUT, url,
                mActivity.getString(titleRes), gaName, true);
        return openIn(ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                fragment, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /** The web page; a configured path that has a new web view URL opens at that URL. */
    private UniversalWebViewFragment newWebPage(int mode, String url, int titleRes, String gaName) {
        // Title 0 becomes an empty string.
        String title = titleRes != 0 ? mActivity.getString(titleRes) : "";
        String newUrl = HKTVLibHostConfig.getNewWebViewUrl(url);
        // When the configuration maps this URL to a new web view URL, that URL is used with the
        // constructor that takes the leading true flag. Otherwise the given URL is used as is.
        if (!TextUtils.isEmpty(newUrl)) {
            return new UniversalWebViewFragment(true, mode, newUrl, title, gaName);
        }
        return new UniversalWebViewFragment(mode, url, title, gaName);
    }

    private static HKTVFragment withUrl(HKTVFragment fragment, String url) {
        // A new Bundle replaces any arguments the fragment had, and holds only the initial URL.
        Bundle args = new Bundle();
        args.putString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /** What follows path in url ("" when url does not hold it). */
    private static String after(String url, String path) {
        // Any empty input, or a path not found in url, gives an empty string rather than null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path) || !url.contains(path)) {
            return "";
        }
        // Cuts after the first occurrence: url a/g/x with path /g/ gives x, and a/g/x/g/y gives
        // x/g/y.
        return url.substring(url.indexOf(path) + path.length());
    }

    private String query(String key) {
        // Looked up ignoring case, so query("target") also finds Target.
        return mDeeplinkParser.getValueForCaseInsensitiveKey(key);
    }

    /** The topmost screen of that class in an overlay or the content, or null. */
    private static HKTVFragment findOpen(Class<? extends HKTVFragment> type) {
        // Searched in this order, and only the topmost screen of each container is checked, so a
        // checkout under another screen is not found.
        FragmentContainer[] containers = {ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER};
        for (FragmentContainer container : containers) {
            HKTVFragment fragment = container != null ? FragmentUtils.findTopmostFragment(container) : null;
            // isInstance is false for null, which covers both a null container and an empty one.
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    protected boolean gotoLiveChat() {
        new DefaultLiveChatHandler(mActivity).run();
        return true;
    }

    protected boolean gotoLoginPage() {
        // Mode 3 with no follow-up: after login or cancel, the login page just closes.
        return showLogin(3, null);
    }

    /**
     * A link that leaves the shop: the phone's browser when external browsers are allowed (and
     * one is installed), else the in-app browser.
     */
    public boolean gotoBrowser() {
        // The external browser is tried only when allowed; if that fails, for instance because no
        // browser is installed, the in-app browser is used.
        if (mAllowExternalBrowser && gotoExternalBrowser()) {
            return true;
        }
        return gotoInAppBrowser();
    }

    protected boolean gotoExternalBrowser() {
        final String url = mDeeplinkParser.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only ActivityNotFoundException is caught here; when called through execute(), other
        // exceptions reach its catch, and the link is reported as not handled.
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no browser for " + url);
            return false;
        }
    }

    /** The in-app browser, over the current screen. */
    protected boolean gotoInAppBrowser() {
        final String url = mDeeplinkParser.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        InAppBrowserFragment fragment = new InAppBrowserFragment();
        fragment.setLink(url);
        if (mBarcodeAddHistoryCallback != null) {
            fragment.setBarcodeAddHistoryCallback(mBarcodeAddHistoryCallback);
        }
        // The browser overlay gets the back listener but, unlike openIn(), is not registered
        // against the old tag.
        watchBack(fragment);
        FragmentUtils.transaction(mActivity.getFragmentManager(),
                ContainerUtils.S_BROWSEROVERLAY_CONTAINER,
                ContainerUtils.S_BROWSEROVERLAY_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        return true;
    }

    /** The in-app browser as a page of the content stack, so back returns to the caller. */
    protected boolean gotoBackStackBrowser() {
        final String url = mDeeplinkParser.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        InAppBrowserFragment fragment = new InAppBrowserFragment();
        fragment.setLink(url);
        if (mBarcodeAddHistoryCallback != null) {
            fragment.setBarcodeAddHistoryCallback(mBarcodeAddHistoryCallback);
        }
        // Unlike gotoInAppBrowser(), this goes through openInContent(), so the old tag
        // registration applies.
        openInContent(fragment);
        return true;
    }
    //</editor-fold>

    /**
     * Puts a page on the content stack; with an old tag the page is registered against the
     * caller, and an overlay that the caller sits in is hidden (ninja) or closed.
     */
    protected String openInContent(HKTVFragment fragment) {
        // The back listener is attached before the transaction, so the fragment already has it
        // when it is added.
        watchBack(fragment);
        // The tag that the transaction returns is what registerNinja links to the old tag, and it
        // is also this method's result.
        String tag = FragmentUtils.transaction(mActivity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        if (!TextUtils.isEmpty(mOldTag)) {
            FragmentUtils.registerNinja(tag, mOldTag);
        }
        return tag;
    }

    protected boolean openPage(HKTVFragment fragment) {
        // Always true, so a target built on it never falls back to the browser.
        openInContent(fragment);
        return true;
    }

    protected boolean openInLogon(HKTVFragment fragment) {
        return openIn(ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment);
    }

    protected boolean openInNinja(HKTVFragment fragment) {
        return openIn(ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment);
    }

    protected boolean openIn(FragmentContainer container, int containerResid, HKTVFragment fragment) {
        // Defaults to the slide in and out from the right, the same animations as the content
        // stack.
        return openIn(container, containerResid, fragment, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /** Puts a page in an overlay container, registered against the caller as openInContent does. */
    protected boolean openIn(FragmentContainer container, int containerResid, HKTVFragment fragment,
                             int inAnimation, int outAnimation) {
        watchBack(fragment);
        // Unlike openInContent(), the tag is used only for registration, and the method always
        // returns true.
        String tag = FragmentUtils.transaction(mActivity.getFragmentManager(), container, containerResid,
                fragment, true, true, inAnimation, outAnimation);
        if (!TextUtils.isEmpty(mOldTag)) {
            FragmentUtils.registerNinja(tag, mOldTag);
        }
        return true;
    }

    private void watchBack(HKTVFragment fragment) {
        // Without an extra back action, the fragment's listener is left alone.
        if (mExtraBackAction == null) {
            return;
        }
        // Copied to a local, so the listener keeps the action that was set when the screen opened
        // even if setExtraBackAction() is called again later.
        final Runnable backAction = mExtraBackAction;
        // This replaces any listener the fragment already had; only onExitComplete does anything.
        fragment.setListener(new HKTVFragment.HKTVFragmentListener() {
            @Override
            public void noAnimator() {
            }

            @Override
            public void onEnterStart() {
            }

            @Override
            public void onExitStart() {
            }

            @Override
            public void onEnterComplete() {
            }

            @Override
            public void onExitComplete() {
                // Runs each time the screen reports a completed exit.
                backAction.run();
            }
        });
    }
}
