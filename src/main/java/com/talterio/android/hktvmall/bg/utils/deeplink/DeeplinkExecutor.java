package com.talterio.android.hktvmall.bg.utils.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLandingHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowImageSearchHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultSwitchZoneHandler;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.HomeFamilyPromotionLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.OtherPortalFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage.PostDetailPageFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InAppBrowserFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.EnumSet;
import java.util.Set;

/**
 * Opens the screen that a parsed deeplink points at. Callers build one with {@link #Create},
 * chain the options they need and call {@link #execute()}; screens that open a type in their own
 * way subclass it and override the matching goto method (a goto method returns true when it
 * handled the link, false to let the link fall through to the browser).
 */
public class DeeplinkExecutor {

    private static final String TAG = "DeeplinkExecutor";

    protected final Activity mActivity;
    protected final DeeplinkParser mDeeplinkParser;

    private boolean mAllowExternalBrowser = false;
    private boolean mAllowInternalPhoto = false;
    private final Set<DeeplinkType> mIgnoreTypes = EnumSet.noneOf(DeeplinkType.class);
    private Runnable mPreAction;
    private Runnable mPostAction;
    private Runnable mExtraBackAction;
    private String mOldTag;
    private Referrer mPageReferral;
    protected BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;
    private String mStoreId;
    private String mStoreName;
    private String mStoreLogoUrl;

    public DeeplinkExecutor(Activity activity, DeeplinkParser deeplinkParser) {
        mActivity = activity;
        mDeeplinkParser = deeplinkParser;
    }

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
        return mDeeplinkParser == null || mIgnoreTypes.contains(mDeeplinkParser.getType());
    }

    /**
     * Opens the link. Returns true when a screen (or the browser) was opened for it; false for
     * an undefined or ignored link, or when there is no activity.
     */
    public boolean execute() {
        if (mActivity == null || mDeeplinkParser == null || ignored()) {
            return false;
        }
        DeeplinkType type = mDeeplinkParser.getType();
        if (type == null || type == DeeplinkType.Undefined) {
            return false;
        }
        if (mPreAction != null) {
            mPreAction.run();
        }
        boolean handled;
        try {
            handled = open(type);
        } catch (Exception e) {
            LogUtils.e(TAG, "fail to open " + type + ": " + e.getMessage());
            handled = false;
        }
        if (mPostAction != null) {
            mPostAction.run();
        }
        return handled;
    }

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
            case PromotionCollection:
                return gotoSearchResult() || gotoBrowser();
            case CategoryListPage:
                return gotoCategoryDirectory();
            case StoreDirectory:
                return gotoStoreDirectory();
            case IMAGE_SEARCH:
                return gotoImageSearch();
            case DefaultLanding:
                return gotoDefaultLanding();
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
                return gotoLiveChat() || gotoInAppBrowser();
            case Login:
            case Registration:
                return gotoLoginPage();
            case InAppBrowser:
                return gotoInAppBrowser();
            case BackStackBrowser:
                return gotoBackStackBrowser();
            case ImagePhotoLink:
                return mAllowInternalPhoto ? gotoInAppBrowser() : gotoBrowser();
            case ExternalWebLink:
            case SalesForceExternalDomain:
            case ExternalHoKoBuy:
            case UndefinedLink:
            case UndefinedPromoLink:
                return gotoBrowser();
            default:
                // The other pages of the shop are web pages: they open in the in-app browser.
                return gotoBackStackBrowser();
        }
    }

    //<editor-fold desc="Targets (subclasses override these)">
    protected boolean gotoProduct() {
        final String skuId = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(skuId)) {
            return false;
        }
        if (mBarcodeAddHistoryCallback != null) {
            DefaultShowProductHandlerExtKt.openPdpInBarCodeBySkuId(skuId, mActivity, Boolean.FALSE, null,
                    mBarcodeAddHistoryCallback);
        } else if (!TextUtils.isEmpty(mOldTag)) {
            OCCProduct product = new OCCProduct();
            product.setId(skuId);
            DefaultShowProductHandlerExtKt.openPdpBySkuThenRegisterNinJa(product, mActivity, mOldTag);
        } else {
            DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, mActivity);
        }
        return true;
    }

    protected boolean gotoStore() {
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
        String storeId = !TextUtils.isEmpty(mStoreId) ? mStoreId : mDeeplinkParser.getLastPath();
        fragment.searchQuery(storeId, mDeeplinkParser.getQuery(), OCCSearchTypeEnum.STORE);
        if (!TextUtils.isEmpty(storeId)) {
            fragment.setFromStore(true);
            fragment.setStoreId(storeId);
            if (!TextUtils.isEmpty(mStoreLogoUrl)) {
                fragment.setStoreLogoUrl(mStoreLogoUrl);
            }
        }
        openInContent(fragment);
        return true;
    }

    protected boolean gotoPromotion() {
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
        if (mDeeplinkParser.getQueryMaps().containsKey("q") || TextUtils.isEmpty(categoryCode)) {
            return gotoSearchResult();
        }
        SearchResultFragment fragment = newSearchResultFragment();
        fragment.searchQuery(categoryCode, "::category:" + categoryCode, OCCSearchTypeEnum.CATEGORY);
        openInContent(fragment);
        return true;
    }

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
        return gotoLanding(4);
    }

    protected boolean gotoHomeFamilyPromotionLanding() {
        openInContent(new HomeFamilyPromotionLandingFragment());
        return true;
    }

    protected boolean gotoReviewWall() {
        return gotoBackStackBrowser();
    }

    protected boolean gotoKocPost() {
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
        final String userUuid = mDeeplinkParser.getLastPath();
        if (TextUtils.isEmpty(userUuid)) {
            return false;
        }
        openInContent(OtherPortalFragment.Companion.newInstance(userUuid));
        return true;
    }

    protected boolean gotoLiveChat() {
        new DefaultLiveChatHandler(mActivity).run();
        return true;
    }

    protected boolean gotoLoginPage() {
        LoginFragment fragment = new LoginFragment();
        fragment.setMode(3);
        fragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onCancel() {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {
            }
        });
        FragmentUtils.transaction(mActivity.getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        return true;
    }

    /**
     * A link that leaves the shop: the phone's browser when external browsers are allowed (and
     * one is installed), else the in-app browser.
     */
    public boolean gotoBrowser() {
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
        openInContent(fragment);
        return true;
    }
    //</editor-fold>

    /**
     * Puts a page on the content stack; with an old tag the page is registered against the
     * caller, and an overlay that the caller sits in is hidden (ninja) or closed.
     */
    protected String openInContent(HKTVFragment fragment) {
        watchBack(fragment);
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

    private void watchBack(HKTVFragment fragment) {
        if (mExtraBackAction == null) {
            return;
        }
        final Runnable backAction = mExtraBackAction;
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
                backAction.run();
            }
        });
    }
}
