package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCGetPromoProductsInCartAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductV2API;
import com.talterio.android.hktvlib.bg.api.occ.OCCUpdateItemInCartAPI;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.bg.utils.search.SearchAssistance;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.CategoryAndValuesListAdapter;
import com.talterio.android.hktvmall.ui.adapters.CategoryListAdapter;
import com.talterio.android.hktvmall.ui.adapters.CategoryTopValuesListAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductBatchEventHandler;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.PromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.SearchResultPersonalPriceView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.main.HKTVLib;
import resources.ViewIds;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.ui.utils.SearchResultDisplayListHelper;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.talterio.android.hktvlib.bg.api.helper.OCCPromoHelper;
import com.talterio.android.hktvlib.bg.objects.occ.SearchBreadcrumb;
import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductAPI;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCPromoProductsInCart;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.personallist.PersonalListSortFragment;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListRowView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCFilter;
import com.talterio.android.hktvlib.bg.objects.liveshow.DataModelConverter;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.fragments.webview.InAppBrowserFragment;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GoogleAdwordsUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.occ.CategoryZeroValueFilter;
import java.util.Objects;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchPanelFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerPromotionFragment;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;
import com.google.android.exoplayer2.ExoPlayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import android.content.pm.ActivityInfo;
/**
 * Displays Search Result.
 * May be used to display products for a specific promotion.
 */
/*CHECKSTYLE:OFF*/
// Search result screen: wires the list adapter's click, impression and promotion callbacks
// to GA and Kafka tracking, then builds the list, headers and empty views.
public class SearchResultFragment extends HKTVInternetFragment {

    private static final String             TAG                                 = "SearchResultFragment";
    private static final String             GA_CATEGORY_ID                      = "search_result";
    /**
     * Request code passed by startDefaultVoiceInput to startActivityForResult; onActivityResult
     * reads the speech result only when this code comes back with RESULT_OK.
     */
    private static final int                REQ_CODE_SPEECH_INPUT               = 100;
    private final static int                SEARCH_RESULT_PAGESIZE              = 24;
    private final static String             KEYWORD_TITLE_FORMAT                = "\"%s\"";

    ///////////////////////////////////////////////////////////////////////////
    // Key UI component

    // *** Title Bar Elements
    private View                            mSearchTitleLayout;
    /**
     * These empty-view parts are looked up only in the non-promotion branch of onCreateView. They
     * stay null for promotion searches, which is why updateData null-checks each one before
     * changing its visibility.
     */
    private View                            mSearchBoxLayout;
    private View                            mSearchBox;
    private View                            mFilterSuggestionTextLayout;
    private View                            mKeywordSuggestionTextLayout;
    /**
     * Share icon in the category promotion header. Its visibility is decided once, when
     * initCategoryPromotionHeader runs, from mShareUrl at that moment.
     */
    private ImageView                       mSharebtn;
    private HKTVTextView                    mTitleTextView;
    private ImageView mTitleLogoImage;
    /**
     * Text block of the category promotion header. Tapping it runs
     * mCategoryPromotionTCClickHandler, the terms-link handler rebuilt on each first-page result.
     */
    private View                            llTextArea;

    /**
     * Toggles the edit panel: showEditView when mPromotionEditViewShown is false, hideEditView
     * when it is true.
     */
    private HKTVButton                      mPromotionEditButton;
    private View                            mPromotionEditView;
    private View                            mPromotionEditSlider;
    /**
     * Becomes true only in the completion callback of showEditView's animation and false only in
     * hideEditView's. Each of those methods returns early if the flag already holds the state it
     * would produce, so a second tap during an animation still sees the old value.
     */
    private boolean                         mPromotionEditViewShown;

    /**
     * updateTitle scrolls this view to the full measured width of the title text, so the end of a
     * long title stays visible.
     */
    private HorizontalScrollView            mTitleScrollView;

    /**
     * Holds the next-level category list. It is hidden whenever a sort, filter or keyword reload
     * starts, and updateData shows it again only when a category is selected and the response
     * carries categories.
     */
    private LinearLayout                    mllCategory;
    private HListView                       mCategoryListView;

    /**
     * Header built by initSearchHeader. It stays GONE until the first response, and
     * updateScrollHideShow registers it with the list as a synchronized view. getHeaderHeight
     * reads three of its children to decide where visible rows begin.
     */
    private View                            mHeader;
    private View                            mBottom;
    /**
     * Personal-price list header. When hidden it is collapsed to a height of 1 rather than
     * removed, so it keeps its place among the list headers.
     */
    private SearchResultPersonalPriceView   mPPPViewHeader;
    /**
     * Created and added as a list header only for promotion searches. It holds the free-gift
     * image, the promotion description and the product count.
     */
    private View                            mPromotionHeader;
    /**
     * First list header. It is invisible and only reserves space: updateData sets its height to
     * the computed height of the floating header, so the first product row starts below the title,
     * options and category strips.
     */
    private View                            mPromotionEmptyHeader;
    private View                            mPromotionMarginView;
    private PromotionView                   mPromotionView;

    /**
     * Exists only when the promotion header was inflated. It is null for other search types, hence
     * the null check in updateData.
     */
    private HKTVTextView                    mProductCount;
    private HKTVTextView                    mDescriptionText;
    private HKTVTextView                    mCommentNormalText;
    private HKTVTextView                    mCommentEmptyText;
    /**
     * Flow layout that updateData fills for non-promotion searches when a category is selected.
     * mPromotionCatLayout is the one filled for promotion searches.
     */
    private FlowLayout                      mPromotionCatFlowLayout;
    private FlowLayout                      mPromotionCatLayout;
    /**
     * Category panel of a promotion search. showPromotionCat shows it and the close icon hides it
     * again.
     */
    private View                            mPromotionCatScrollView;
    private ImageView                       mPromotionCatClose;
    private HKTVButton                      mPromotionErrorButton;

    private LinearLayout                    mSearchOptionLayout;
    /**
     * Lazy list that asks for the next page through onDataRequired and reports back-to-top
     * visibility. It carries, in order of addition, the empty header, the personal-price header,
     * the promotion header (promotion only) and the category promotion header (added later,
     * non-promotion only).
     */
    private LazySyncListView                mProductListView;
    private RelativeLayout                  mSortLayout;

    private RelativeLayout                  mFilterLayout;

    /**
     * Back-to-top label. The lazy list listener shows or hides it, and updateData sets its top
     * margin to the computed header height, plus an extra margin for promotion searches.
     */
    private HKTVTextView                    mBackToTop;
    /**
     * Lives in the non-promotion empty view. It is shown when a search with filters returns no
     * products, and tapping it runs clearFilter.
     */
    private View                            mCleanFilterButton;
    /**
     * Keyword box in the search header. Its hint depends on mIsFromStore, and its text is refilled
     * from each response's freeTextSearch when keyword search is allowed.
     */
    private EditText                        mEditSearch;
    private LinearLayout                    mKeywordInputView;
    /**
     * Extra suggestion line in the empty view. updateData hides it when the app language equals
     * "en" and shows it otherwise.
     */
    private View                            mKeywordSuggestionText;
    /**
     * Clear icon for the keyword box. The text watcher shows it only while the box holds text.
     */
    private ImageView                       mClearStoreKeyWord;

    /**
     *  button to support voice search
     */
    private ImageView                       mVoiceSearch;//voice search

    //filter layout
    private HListView mCategoryList;
    /**
     * Adapter of the next-level category strip (mCategoryListView). It is filled with the
     * response's categories after zero-count entries are removed.
     */
    private CategoryListAdapter mCategoryListAdapter;
    /**
     * Strip of facet values taken from the facet whose isTypeAACategory() is true. It is visible
     * only for non-promotion searches with a non-empty result and such values.
     */
    private HListView mCategoryAndValuesListView;
    /**
     * Strip of the response's mSubBBCategories with zero-count entries removed. It is hidden when
     * there are none and in promotion searches.
     */
    private HListView mCategoryTopValuesListView;
    private CategoryTopValuesListAdapter mCategoryTopValuesListAdapter;

    private View                            mCategoryLayout;
    /**
     * Adapter of mCategoryAndValuesListView. Its listener opens a category in a new fragment and
     * scrolls the strip to the tapped position.
     */
    private CategoryAndValuesListAdapter mCategoryAndValuesListAdapter;

    /**
     * Error panel made visible by updateError when the promotion cart request fails. Its button
     * returns the user to the home page.
     */
    private View                            mPromotionErrorView;

    /**
     * Loading, bottom and empty rows handed to the adapter. The layouts are chosen by search type
     * in onCreateView, and only the non-promotion empty and bottom rows carry the search box,
     * suggestions, clear-filter and report links.
     */
    private View                            mEmpty;
    private View                            mLoading;
    /**
     * Adapter for the product rows. Its callbacks, set in onCreateView, open product, promotion
     * and deeplink pages and send the tracking events for each action.
     */
    private ProductListAdapter              mProductListAdapter;

    ///////////////////////////////////////////////////////////////////////////
    // Configuration and data

    private ImageView                       mCategoryPromotionBanner;
    /**
     * Parts of the category promotion header. They are bound in initCategoryPromotionHeader and
     * refilled from the first banner of each first-page response.
     */
    private HKTVTextView                    mCategoryPromotionDescription;
    private HKTVTextView                    mCategoryPromotionTC;
    private HKTVTextView                    mCategoryPromotionTitle;
    private View                            mCategoryPromotionHeader;
    private View                            mCategoryPromotionContentLayout;
    /**
     * Both handlers are replaced on each first-page response that shows a banner. The header's
     * click listeners fetch them through the static accessors at click time, so a tap always uses
     * the newest banner.
     */
    private Runnable                        mCategoryPromotionBannerClickHandler;
    private Runnable                        mCategoryPromotionTCClickHandler;

    /**
     * Query string sent to the search API. The search* setters build it first, and applyFilter,
     * applySort and clearFilter rebuild it from SearchAssistance. It also serves as a GA label, as
     * the report query, and as the input that containBrandFilter splits on ':'.
     */
    private String                          mCurrentSearchQuery;
    /**
     * Chooses between the promotion branch and the normal branch almost everywhere: API call,
     * header layout, title, tracking and which views are created.
     */
    private OCCSearchTypeEnum               mCurrentSearchType;
    /**
     * Created in onCreateView from mIsFromStore and updated with every response. It holds the
     * selected filters, sorts, category and keyword from which the query is rebuilt, and the same
     * object is handed to SearchFilterFragment.
     */
    private SearchAssistance                mSearchAssistance;
    /**
     * Title pieces joined by updateTitle. The search* setters set or replace it, and searchQuery
     * keeps the list the caller passed in. With the V2 endpoint unset, updateTitle may add a
     * derived piece to this field.
     */
    private List<String>                    mTitleStack;
    /**
     * Personal-price products ranked from the first page's products. It is recomputed on every
     * first page and reused by each follow-up batch fetch.
     */
    private List<PersonalPriceProduct>      mSortPPList;

    /**
     * Starts as "store_search", but the end of onCreateView overwrites it with
     * getSearchResultPrefix(). It is used as screen name in screen pings and ecommerce list names.
     */
    private String                          mGaScreenName = "store_search";
    /**
     * Zero-based page sent to the API. Sort, filter and clear reset it to 0, and onDataRequired
     * increments it. Many steps in updateData run only when it is 0: title, banner, personal price
     * and tracking.
     */
    private int                             mCurrentPage = 0;
    /**
     * When true, the sort, filter, keyword and voice listeners are not installed, and the header
     * height comes from two fixed dimensions instead of the per-section sum.
     */
    private boolean                         mNoOption = false;
    private boolean                         mIsFromStore = false;
    private String                          mStoreLogoUrl;
    /**
     * Copied onto each child fragment that enterCategory opens.
     */
    private boolean                         isAllowEESE = false;
    /**
     * Set once a filter is applied. It stops updateData from jumping straight to the product page
     * when a keyword search returns a single product.
     */
    private boolean                         mDisableDirectProduct = false;
    /**
     * True when the last response had categories. It is passed to the promotion option sheet so
     * that sheet knows whether to offer category choice.
     */
    private boolean                         mHasCategory = false;
    /**
     * True only when SearchAssistance holds more than one sort. The sort button needs this plus
     * sorts in the response.
     */
    private boolean                         mHasSorting = false;
    /**
     * Set after a single-result response opened the product page directly. updateTitle then skips
     * the search-history entry.
     */
    private boolean 						mIsDirectProduct = false;
    /**
     * Together with mFilterContainBrand, decides canShowMABSAds: advertising is allowed only when
     * this is true and no brand filter is in the query.
     */
    private boolean 						mEnableShowMABSADSStore = true;
    private boolean 						mFilterContainBrand = false;
    /**
     * Taken from each response's enableKWSearch. It shows the keyword box (not for promotion
     * searches), adds the keyword row to the header height, and lets applyFilter read the typed
     * keyword.
     */
    private boolean                         isAllowKeyword = false;
    /**
     * One-shot flag. The search key, the clear icon and voice input set it just before calling
     * applyFilter, which reads the keyword box only while it is true and then clears it.
     */
    private boolean                         isTopInputKeywordSearch = false;

    ///////////////////////////////////////////////////////////////////////////
    // Promotion
    private String                          mPromotionCode;
    /**
     * Filled from the promotion cart response. It is the title used when sharing a promotion and
     * the history entry for promotion searches.
     */
    private String                          mPromotionName;
    private String                          mPromotionDescription;
    /**
     * promoTitle of the first category banner in the latest response, kept even when the banner is
     * not shown. sharePromotion uses it as the title for a category share.
     */
    private String                          mPromotionBannerTitle;
    /**
     * Chooses the tracking branch in every switch on getReferrer. A null value skips most events,
     * and getSearchResultPrefix then returns "NA".
     */
    private Referrer                        mReferrer;

    // PPP View
    private int                             currentPPPIdx = 0;
    /**
     * Personal-price paging state. isPPPLoading allows one batch request at a time, currentPPPIdx
     * is the start of the next 50-item window, and allPPPDataLoaded becomes true once that index
     * reaches the repository size.
     */
    private boolean                         isPPPLoading = false;
    private boolean                         allPPPDataLoaded = false;
    /**
     * Set by the promotion cart listener. While true, updateData ignores search responses
     * entirely.
     */
    private boolean                         mPromotionError = false;

    ///////////////////////////////////////////////////////////////////////////
    // Utilities and Control
    private HKTVmallEvent.Listener          mUpdateListener;
    /**
     * Search API object replaced by each setupAPI call. Besides fetching pages, it supplies
     * getTotals, getCount and page numbers for the title, the paging check and the advertising
     * placement.
     */
    private OCCSearchProductV2API           mSearchProductAPI;
    /**
     * Cart update API used by adjustCart. Every outcome of it reloads the promotion cart.
     */
    private OCCUpdateItemInCartAPI          mUpdateCartItemAPI;
    /**
     * Promotion cart API. getPromoProductsInCart calls it only for promotion searches, and
     * sharePromotion treats its existence as one of the conditions for a promotion share.
     */
    private OCCGetPromoProductsInCartAPI    mGetPromoProductsInCartAPI;
    /**
     * Created on the first product impression and reused afterwards. Impressions collect in it
     * until pingBatchEvent flushes them, which happens after each page loads and whenever
     * scrolling stops.
     */
    private EcommProductBatchEventHandler   mEcommProductBatchEventHandler;

    //Api number to listen from cart update to know cart page need to update
    private int                             mListenerToCart = 0;

    //showed barcode history
    private BarcodeAddHistoryCallback       mBarcodeAddHistoryCallback;
    /**
     * Keeps updateTitle from recording more than one search-history entry per fragment.
     */
    private boolean                         mBarcodeAddedHistory = false;
    private boolean 						actionInOnWillShow = false;
    private String                          mCurrentGAScreenName = "";

    private RelativeLayout                  mFreeGiftLayout;
    private ImageView                       mFreeGiftImage;
    /**
     * Share link from the latest response. A response without one keeps the previous value instead
     * of clearing it.
     */
    private String                          mShareUrl;

    /**
     * Store id used as first label of store-referrer events, or "undefined_store" when empty.
     */
    private String                              mStoreId = "";
    /**
     * freeTextSearch of the last response, or "" when it had none. With it, pressing search on an
     * emptied box still reloads, so a keyword that was set before can be removed.
     */
    private String                              saveFreeTextSearchForCheck = "";
    private boolean                             isNextLevelShow = false;
    private boolean isCategoryTopValuesView = false;
    /**
     * True when the latest non-promotion response had facet values for the category-and-values
     * strip. It decides whether that strip is shown after a non-empty result.
     */
    private boolean isHaveCurrentLevelData = false;


    /**
     * Lets updateScrollHideShow register the header with the list once, on the first page of the
     * first response only.
     */
    private boolean needInitHeaderHeight = true;
    /**
     * When setFocusKeyword(true) was called, the first response that shows the keyword box focuses
     * it and opens the keyboard. mEditTextFocusShown stops this from happening again.
     */
    private boolean isFocusKeyword = false;
    private boolean mEditTextFocusShown = false;

    /**
     * Prepares a link search before the fragment is shown. The link becomes a search object and
     * then the query string the API takes. The title stack starts empty, so the title is built
     * from the response.
     */
    public void searchLink(String link) {
        mCurrentSearchType = OCCSearchTypeEnum.LINK;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.linkToSearchObject(link));
        mTitleStack = new ArrayList();

    }

    /**
     * Prepares a promotion search with an empty query, so every product of the promotion is
     * requested. The referrer is fixed to Page_Promotion, which routes tracking to the "mixnmatch"
     * events.
     */
    public void searchPromotion(String promotionCode) {
        mCurrentSearchType = OCCSearchTypeEnum.PROMOTION;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.emptySearchQueryBuilder());
        mReferrer = Referrer.Page_Promotion;
        mPromotionCode = promotionCode;

        mTitleStack = new ArrayList();


    }

    /**
     * Keeps the caller's list object as the title stack and appends the query when it is
     * non-empty. enterCategory passes a new copy, so the parent fragment's stack does not change.
     * The query string is built from point, not from query.
     */
    public void searchQuery(String query, List<String> mTitleStack, String point, OCCSearchTypeEnum type) {
        mCurrentSearchType = type;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.queryToSearchObject(point));
        this.mTitleStack = mTitleStack;
        if(!StringUtils.isNullOrEmpty(query)){
            this.mTitleStack.add(query);
        }

    }
    /**
     * Same as searchLink(link), but the title stack starts with linkSearchElement.
     */
    public void searchLink(String link, String linkSearchElement) {
        mCurrentSearchType = OCCSearchTypeEnum.LINK;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.linkToSearchObject(link));
        mTitleStack = new ArrayList();
        mTitleStack.add(linkSearchElement);

    }

    /**
     * Promotion search narrowed by a query, used by enterCategory for promotion categories. Unlike
     * searchPromotion(code), it does not set mReferrer; enterCategory copies the parent's referrer
     * itself.
     */
    public void searchPromotion(String promotionCode, String query) {
        mCurrentSearchType = OCCSearchTypeEnum.PROMOTION;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.queryToSearchObject(query));
        mPromotionCode = promotionCode;
        mTitleStack = new ArrayList();

    }

    /**
     * Store search from a link. The title stack holds category and then subCategory, so the title
     * reads category first.
     */
    public void searchLink(String subCategory, String category, String link) {
        mCurrentSearchType = OCCSearchTypeEnum.STORE;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.linkToSearchObject(link));
        mTitleStack = new ArrayList<String>();
        mTitleStack.add(category);
        mTitleStack.add(subCategory);
    }

    /**
     * Query search whose title stack starts empty, so the title comes from the response.
     */
    public void searchQuery(String title, OCCSearchTypeEnum type) {

        mCurrentSearchType = type;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.queryToSearchObject(title));
        mTitleStack = new ArrayList();
    }

    /**
     * Query search built from search. title goes on the stack except for CATEGORY searches, which
     * take their title from the response.
     */
    public void searchQuery(String title, String search, OCCSearchTypeEnum type) {

        mCurrentSearchType = type;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.queryToSearchObject(search));
        mTitleStack = new ArrayList();
        if(type != OCCSearchTypeEnum.CATEGORY){
            mTitleStack.add(title);
        }
    }



    /**
     * The handler is created on the first call and captures that call's screen, so later calls
     * with a different screen still build events with the first screen name. ecommAction is passed
     * through as the list name. Events only queue here; pingBatchEvent sends them.
     */
    private void addProductImpressiveBatchEvent(String ecommAction, String screen, String listTitle, OCCProduct product, int idx) {
        if (mEcommProductBatchEventHandler == null) {
            mEcommProductBatchEventHandler = new EcommProductBatchEventHandler() {
                @Override
                protected EcommProductEventBuilder constructBatchEventBuilder(String gaCategory) {
                    return GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, gaCategory).setProductListNameScreenName(screen).overrideBrand("").overrideName("");
                }
            };
        }
        mEcommProductBatchEventHandler.addProductImpressiveBatchEvent(ecommAction, product, idx);
    }

    private void adjustCart(String cartItemId, int qty) {
        // Shows a blocking progress HUD. It is hidden by the promotion cart listener, because
        // every outcome of the cart update reloads the promotion cart, and that reload's callbacks
        // call ProgressHUD.hide().
        ProgressHUD.show(getActivity(), "", false, false, null);
        mUpdateCartItemAPI.get(cartItemId, qty);
    }

    private void applyFilter() {
        // The typed keyword is read only when keyword search is allowed and the call came from the
        // keyword box, search key, clear icon or voice input. A filter applied from the filter
        // sheet leaves the keyword as it is.
        if(isAllowKeyword && isTopInputKeywordSearch && mEditSearch != null){

            // Trimmed and passed through safeKeyword before SearchAssistance stores it. An empty
            // string is accepted, which removes the keyword.
            String keyword = mEditSearch.getText().toString().trim();

            mSearchAssistance.updateKeyword(OCCSearchHelper.safeKeyword(keyword));
            isTopInputKeywordSearch = false;

            if (mEditSearch != null) {
                KeyboardUtils.hideKeyboard(getActivity(), mEditSearch);
            }

        }

        // The query is rebuilt from SearchAssistance, so filters, sort and keyword all come from
        // that one object.
        mCurrentSearchQuery = mSearchAssistance.buildQuery();
        // The brand check runs on the new query. A brand filter turns off the MABS advertising
        // through canShowMABSAds.
        setmFilterContainBrand(containBrandFilter());
        mCurrentPage = 0;

        // Collapses any opened row, because the rows are about to be replaced by page 0 of the new
        // result.
        mProductListAdapter.setOpenedIndex(-1);
        setProgressBar(true);
        // Title, options and category strips are hidden and the list is made invisible until
        // updateData shows them again for the new result.
        mSearchTitleLayout.setVisibility(View.GONE);
        mSearchOptionLayout.setVisibility(View.GONE);
        mllCategory.setVisibility(View.GONE);
        mProductListView.setVisibility(View.INVISIBLE);
        getSearchResult();
        mProductListView.reset();
        // A new filter result always starts scrolled to the top. applySort leaves scrolling to its
        // caller, which calls backToTop itself.
        mProductListView.backToTop();

    }

    /**
     * Same reload path as applyFilter, but only the sort changes: the keyword and the brand-filter
     * flag are left as they are, and the list is not scrolled here.
     */
    private void applySort(String sort) {
        mSearchAssistance.updateResultSort(sort);
        mCurrentSearchQuery = mSearchAssistance.buildQuery();
        mCurrentPage = 0;

        mProductListAdapter.setOpenedIndex(-1);
        setProgressBar(true);
        mSearchTitleLayout.setVisibility(View.GONE);
        mSearchOptionLayout.setVisibility(View.GONE);
        mllCategory.setVisibility(View.GONE);
        mProductListView.setVisibility(View.INVISIBLE);
        getSearchResult();
        mProductListView.reset();

    }

    private void clearFilter() {
        // Drops every filter in SearchAssistance and reloads page 0. Unlike applyFilter, it does
        // not hide the header sections, and it leaves the brand-filter flag unchanged.
        mSearchAssistance.clearAll();
        mCurrentSearchQuery = mSearchAssistance.buildQuery();
        mCurrentPage = 0;
        getSearchResult();
        setProgressBar(true);
        mProductListView.setVisibility(View.INVISIBLE);
        mProductListView.reset();
        mProductListView.backToTop();

    }

    /**
     * Opens a category as a new SearchResultFragment pushed over this one, instead of reloading in
     * place. Store context, referrer and the advanced-search flag go with it. mTmpSearchQuery
     * becomes a title piece and sRequestCategory becomes the query.
     */
    private void enterCategory(String mTmpSearchQuery, String sRequestCategory) {

        // The app's click event detector must accept the event; otherwise the tap does nothing,
        // and no fragment is created.
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            SearchResultFragment search = new SearchResultFragment();


                search.setFromStore(mIsFromStore);
                search.setStoreLogoUrl(mStoreLogoUrl);
                search.setStoreId(mStoreId);
                search.setAllowEESE(isAllowEESE);

            if(mReferrer!=null){
                search.setReferrer(this.mReferrer);
            }

            // Inside a promotion the child stays a promotion search for the same code, narrowed by
            // the requested category.
            if(mCurrentSearchType == OCCSearchTypeEnum.PROMOTION){
                search.searchPromotion(mPromotionCode, sRequestCategory);

            }else{
                // With the V2 search endpoint configured, no extra title is pushed onto the stack.
                search.searchQuery(StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_SEARCH_PRODUCT_V2) ? mTmpSearchQuery : "",
                        new ArrayList<String>(mTitleStack), sRequestCategory, mCurrentSearchType);
            }
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, search, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
    }
    /*}}==================== UI Components ====================*/

    /**
     * Fetches the next batch of personal price products, or hides the PPP header when there is nothing to fetch.
     * @param items
     * @param fetchAfterAddFirst  True to reset the header's data before adding this batch
     */
    private void fetchNextPersonalPriceBatch(final List<PersonalPriceProduct> items, final boolean fetchAfterAddFirst) {
        // An empty or null ranking means there is nothing to show, so the header is collapsed and
        // no request is made.
        if (items == null || items.isEmpty()) {
            if (mPPPViewHeader != null) {
                setPPPViewVisible(false);
            }
            return;
        }

        // Only one batch request may be in flight. Later calls return until the callback clears
        // isPPPLoading.
        if (isPPPLoading) return;

        if (fetchAfterAddFirst && mPPPViewHeader != null) {
            mPPPViewHeader.resetPersonalPriceViewData();
        }

        // The end of the window comes from the repository's count, not from items.size().
        final int sortedPriceProductsSize = PersonalPriceRepository.getInstance().getPersonalPriceSize();

        // Once the index passes the repository size, the flag is set. The load-more callbacks
        // check it and stop asking.
        if (currentPPPIdx >= sortedPriceProductsSize) {
            allPPPDataLoaded = true;
            return;
        }
        isPPPLoading = true;

        final int startIdx = currentPPPIdx;
        // Windows are at most 50 wide. With 120 products: 0–50, then 50–100, then 100–120; the
        // next call sees 120 >= 120 and marks everything loaded.
        final int endIdx = Math.min(startIdx + 50, sortedPriceProductsSize);

        PersonalPriceRepository.getInstance().fetchPersonalPriceProductBrief(
                new GetProductBriefsCaller(new Bundle()),
                new GetProductBriefsParser(),
                new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                    @Override
                    public void onFailure(final Exception exception) {
                        // On failure the index still advances, so a failing window is skipped
                        // rather than retried. Fetching goes on unless everything is loaded and
                        // the header is still empty.
                        isPPPLoading = false;
                        currentPPPIdx = endIdx;
                        if (mPPPViewHeader != null) {
                            if (allPPPDataLoaded && mPPPViewHeader.hasEmptyData()) {
                                setPPPViewVisible(false);
                            } else {
                                fetchNextPersonalPriceBatch(SearchResultFragment.getSortPPList(SearchResultFragment.this), false);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(final PersonalPriceVO vo) {
                        // The index advances before the view checks, so even when the fragment's
                        // views are gone the next call continues after this window.
                        currentPPPIdx = endIdx;
                        isPPPLoading = false;
                        final List<PersonalPriceProduct> ppPVOList = vo.getDisplayList();
                        // The callback may arrive after the header or list is gone; it then stops
                        // without touching views.
                        if (mPPPViewHeader == null || mProductListView == null) return;

                        if (ppPVOList != null && !ppPVOList.isEmpty()) {
                            // fetchAfterAddFirst is true only on the first batch of a page-0 load.
                            // Follow-up batches called from here pass false.
                            mPPPViewHeader.setPersonalPriceViewData(ppPVOList, fetchAfterAddFirst);
                            // The header is shown only once it holds at least 4 products. Below
                            // that, the next window is fetched, so several small batches can add
                            // up before the header appears.
                            if (mPPPViewHeader.getDataSize() >= 4) {
                                setPPPViewVisible(true);
                            } else {
                                fetchNextPersonalPriceBatch(SearchResultFragment.getSortPPList(SearchResultFragment.this), false);
                            }
                        } else {
                            // An empty batch ends the chain only when everything is loaded and the
                            // header holds no data; otherwise the next window is tried.
                            if (allPPPDataLoaded && mPPPViewHeader.hasEmptyData()) {
                                setPPPViewVisible(false);
                            } else {
                                fetchNextPersonalPriceBatch(SearchResultFragment.getSortPPList(SearchResultFragment.this), false);
                            }
                        }
                    }
                }, items, startIdx, endIdx);
    }


    /**
     * Vertical position where visible rows begin: the heights of the options row, title row and
     * category block, plus the header's translationY, which is negative once the header slides up.
     * Heights 48 + 56 + 40 with translationY −60 give 84.
     */
    private int getHeaderHeight() {
        int incOptionHeight = mHeader.findViewById(ViewIds.incOptionLayout).getHeight();
        int rlSearchTitleHeight = mHeader.findViewById(ViewIds.rlSearchTitle).getHeight();
        int incCategoryHeight = mHeader.findViewById(ViewIds.incCategory).getHeight();
        float transY = mHeader.getTranslationY();
        return (int) (incOptionHeight + rlSearchTitleHeight + incCategoryHeight + transY);
    }


    private List<Integer> getMabsPositions(List<AdvertisingProduct> advertisingProducts) {
        List<Integer> positionList = new ArrayList<>();
        for (AdvertisingProduct ads : advertisingProducts) {
            int productPosition = ads.getPosition();
            positionList.add(productPosition);
        }
        return positionList;
    }


    private View getNewFlowoutChildBtn() {
        // Inflated with the flow layout as parent so it gets that parent's layout params, but not
        // attached. setupCatFlowFlowLayout adds it only when the category and button are valid.
        return getActivity().getLayoutInflater().inflate(R.layout.element_category_listview_cell, mPromotionCatFlowLayout, false);

    }


    private void getPromoProductsInCart() {
        // A no-op for non-promotion searches, so the cart event listener and the cart API
        // callbacks can call it whatever the search type.
        if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
            return;
        }

        // The promotion cart is requested for the current street id, with the promotion code set
        // by searchPromotion or searchPromotionLink.
        final String siteUid = HKTVLib.getCurrentStreetId();
        if (mGetPromoProductsInCartAPI != null) {
            mGetPromoProductsInCartAPI.get(mPromotionCode, siteUid);
        }
    }

    /**
     * Requests page mCurrentPage, 24 products per page, and sends a screen ping. Which API
     * overload runs depends on the search type and on the unlimited add-on delivery time.
     */
    private void getSearchResult() {
        if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
            mSearchProductAPI.get(mCurrentSearchQuery, mPromotionCode, mCurrentPage, 24,
                    true, false);
            // A promotion search pings a screen named "mixnmatch_" plus the code, e.g.
            // "mixnmatch_P1" for code P1.
            final String pingPromotionTitle = "mixnmatch" + '_' + mPromotionCode;
            GTMUtils.screenViewEventBuilder(pingPromotionTitle).ping(getActivity());
        } else {
            // Check unlimited Delivery
            UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper = UnlimitedAddOnBannerHelper.getInstance();
            // When the add-on banner helper has a main-order delivery timestamp above 0, its
            // millisecond value goes with the request; otherwise the plain request is made.
            if (unlimitedAddOnBannerHelper != null && unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStamp() > 0) {
                mSearchProductAPI.get(mCurrentSearchQuery, mCurrentPage, 24,
                        true, false, unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStampInMS());
            } else {
                mSearchProductAPI.get(mCurrentSearchQuery, mCurrentPage, 24,
                        true, false);
            }

            // A null referrer only skips the screen ping. The request above has already been sent.
            if (mReferrer == null) {
                return;
            }
            switch (mReferrer) {
                case Page_CategoryDirectory:
                case Page_CategoryDirectorySKU:
                    // Category directory referrers add the query to the screen name, e.g.
                    // "category_search" and query "abc" give "category_search_abc". Other
                    // referrers ping mGaScreenName alone.
                    final String pingScreenTitle = mGaScreenName + '_' + mCurrentSearchQuery;
                    GTMUtils.screenViewEventBuilder(pingScreenTitle).ping(getActivity());
                    break;
                default:
                    GTMUtils.screenViewEventBuilder(mGaScreenName).ping(getActivity());
                    break;
            }
        }

    }


    /**
     * Ranks personal-price products by category, using at most the first 8 products: 20 products
     * give indexes 0–7 and 3 give all 3. Category codes are ranked by how often they occur there,
     * and the repository's per-category product map is ordered by that ranking. An empty or null
     * list gives an empty list, which makes fetchNextPersonalPriceBatch collapse the header.
     */
    private static List<PersonalPriceProduct> getSortedCatList(List<OCCProduct> data) {

        if (data == null || data.isEmpty()) {
            return new ArrayList<>();
        } else {
            final List<OCCProduct> subData = data.subList(
                    0 //from index Inc
                    , Math.min(data.size(), 8) //to index Exc
            );
            return PersonalPriceHelper.sortMapByCate(SearchResultDisplayListHelper.rankingCateCodeByFreq(subData),
                    PersonalPriceRepository.getInstance().getProductMapByCateMap());
        }
    }

    // Slides the promotion edit view and slider up, then shows the search options again
    private void hideEditView() {

        // Already hidden: calling again would replay the slide-up animation.
        if (!mPromotionEditViewShown) {
            return;
        }

        // Both panels slide from their rest position to minus their measured height over 250 ms.
        ObjectAnimator upBar = ObjectAnimatorUtils.animatorSlideY(mPromotionEditView, 250, 0, -mPromotionEditView.getMeasuredHeight(), null);
        ObjectAnimator upSlider = ObjectAnimatorUtils.animatorSlideY(mPromotionEditSlider, 250, 0, -mPromotionEditSlider.getMeasuredHeight(), null);

        ObjectAnimatorUtils.animatorTogether(new ObjectAnimatorCompleteListener() {

            @Override
            public void OnComplete() {
                // State and visibility change only after both animations end. Until then the
                // category strip and options stay hidden and the flag still reads true.
                mPromotionEditViewShown = false;
                SearchResultFragment.getCategoryListView(SearchResultFragment.this).setVisibility(View.VISIBLE);
                SearchResultFragment.getSearchOptionLayout(SearchResultFragment.this).setVisibility(View.VISIBLE);
                mPromotionEditSlider.setVisibility(View.GONE);
                SearchResultFragment.getPromotionEditButton(SearchResultFragment.this).setBackgroundResource(R.drawable.ic_search_cat_open);
                mPromotionEditView.setVisibility(View.GONE);
            }
        }, upBar, upSlider).start();
    }



    /**
     * Built once and kept in mCategoryPromotionHeader. updateData refills the fields on each first
     * page but does not run this again while the header exists.
     */
    private View initCategoryPromotionHeader() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.element_serach_result_listview_category_promotion_header_cell, mProductListView, false);
        // Gives the header 10 dp of space below the banner before the first product row.
        view.setPadding(0, 0, 0, ScreenUtils.dpToPx(10));
        mCategoryPromotionBanner = (ImageView) view.findViewById(ViewIds.ivBanner);
        mCategoryPromotionContentLayout = view.findViewById(ViewIds.llContent);
        llTextArea = view.findViewById(ViewIds.llTextArea);
        mCategoryPromotionTitle = (HKTVTextView) view.findViewById(ViewIds.tvTitle);
        mSharebtn = (ImageView) view.findViewById(ViewIds.imgShare);
        mCategoryPromotionDescription = (HKTVTextView) view.findViewById(ViewIds.tvDescription);
        mCategoryPromotionTC = (HKTVTextView) view.findViewById(ViewIds.tvTC);
        // The share icon shows only when a share link was known when the header was built.
        if(StringUtils.isNullOrEmpty(mShareUrl))
        {
            mSharebtn.setVisibility(View.GONE);
        }
        else
        {
            mSharebtn.setVisibility(View.VISIBLE);

        }




        mSharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whatever is open in the menu overlay before sharePromotion places the
                // share sheet there.
                FragmentUtils.backPressed(false, false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,R.anim.no_ani_in, R.anim.no_ani_out, false);
                sharePromotion();

            }
        });


        mCategoryPromotionBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is fetched at click time and may still be null if no banner has been
                // shown; the tap then does nothing.
                if (SearchResultFragment.getCategoryPromotionBannerClickHandler(SearchResultFragment.this) != null) {
                    SearchResultFragment.getCategoryPromotionBannerClickHandler(SearchResultFragment.this).run();
                }
            }
        });
        llTextArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchResultFragment.getCategoryPromotionTCClickHandler(SearchResultFragment.this) != null) {
                    SearchResultFragment.getCategoryPromotionTCClickHandler(SearchResultFragment.this).run();
                }
            }
        });
        return view;
    }

    // Invisible placeholder header
    private View initEmptyHeader() {
        // Inflated with the list as parent for list layout params, then made invisible. It only
        // reserves the height updateData sets later.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.element_search_result_listview_header_empty_cell, mProductListView, false);
        view.setVisibility(View.INVISIBLE);
        return view;
    }


    private View initPromotionHeader() {
        // Only for promotion searches. The fields bound here stay null otherwise, and
        // updatePromoProductsInCart fills them.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.element_promotion_listview_header_cell, mProductListView, false);

        mFreeGiftLayout = (RelativeLayout) view.findViewById(ViewIds.rlFreeGift);
        mFreeGiftImage = (ImageView) view.findViewById(ViewIds.ivFreeGift);
        mDescriptionText = (HKTVTextView) view.findViewById(ViewIds.tvDescription);
        mProductCount = (HKTVTextView) view.findViewById(ViewIds.tvProductCount);

        return view;
    }

    private void pingBatchEvent(EcommProductBatchEventHandler batchEvent) {
        Activity activity = getActivity();

        // Nothing to send before the first impression created the handler, or once the fragment
        // has left its activity.
        if (batchEvent == null || activity == null) {
            return;
        }

        batchEvent.pingBatchEvent(activity);
    }

    /**
     * Binds the header views and hides all option parts. updateData reveals the parts that fit
     * each response, so no option shows before the first data.
     */
    private View initSearchHeader(View view) {
        mSearchTitleLayout = view.findViewById(R.id.rlSearchTitle);

        mTitleScrollView = (HorizontalScrollView) view.findViewById(R.id.hsvTitleLayout);
        mTitleLogoImage = (ImageView) view.findViewById(R.id.ivTitleLogo);
        mTitleTextView = (HKTVTextView) view.findViewById(R.id.tvTitle);

        mSearchOptionLayout = (LinearLayout) view.findViewById(R.id.incOptionLayout);
        mSortLayout = (RelativeLayout) view.findViewById(R.id.rlSort);
        mFilterLayout = (RelativeLayout) view.findViewById(R.id.rlFilter);

        mKeywordInputView = (LinearLayout) view.findViewById(R.id.llKeywordInput);
        mEditSearch = (EditText) view.findViewById(R.id.etStoreKeyword);
        mClearStoreKeyWord = (ImageView) view.findViewById(R.id.ivClearStoreKeyword);
        mVoiceSearch = (ImageView) view.findViewById(R.id.search_panel_searchbox_voice_search);

        mCategoryLayout = view.findViewById(R.id.incCategory);
        mCategoryListView = (HListView) view.findViewById(R.id.hlvCategory);
        mllCategory = (LinearLayout) view.findViewById(R.id.llCategory);
        mCategoryAndValuesListView = (HListView) view.findViewById(R.id.hlvCategoryAndValuesList);
        mCategoryTopValuesListView = (HListView) view.findViewById(R.id.hlvCategoryTopValuesList);

        mSearchOptionLayout.setVisibility(View.GONE);
        mSearchTitleLayout.setVisibility(View.GONE);
        mllCategory.setVisibility(View.GONE);
        mSortLayout.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.GONE);
        mCategoryTopValuesListView.setVisibility(View.GONE);

        // Both non-promotion branches use the same background and white title text. A store with a
        // logo URL only adds the logo image, loaded from mStoreLogoUrl.
        if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
            if (mIsFromStore && !StringUtils.isNullOrEmpty(mStoreLogoUrl)) {
                mSearchTitleLayout.setBackgroundResource(R.drawable.bg_menu_zone_common);
                mTitleTextView.setTextColor(getSafeColor(R.color.white));
                mTitleLogoImage.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(mStoreLogoUrl, mTitleLogoImage);
            } else {
                mSearchTitleLayout.setBackgroundResource(R.drawable.bg_menu_zone_common);
                mTitleTextView.setTextColor(getSafeColor(R.color.white));
                mTitleLogoImage.setVisibility(View.GONE);
            }
            mSearchTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mSearchTitleLayout.setVisibility(View.GONE);
        }

        // Store searches get a hint about searching the store; other searches get the general
        // product hint.
        if (mIsFromStore) {
            mEditSearch.setHint(R.string.search_filter_storekeyword_hint);
        } else {
            mEditSearch.setHint(R.string.search_filter_search_products_hint);
        }

        // With mNoOption set, none of the sort, filter, keyword, clear or voice listeners are
        // attached, so those controls do nothing.
        if (!mNoOption) {
            mSortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    showSort();
                    // The event name is built from the referrer prefix, e.g. Page_Store gives
                    // "store_search_sorter_start". The label is the current query, or "NA" when it
                    // is empty.
                    GTMUtils.gaEventBuilder(String.format("%s_sorter_start", getSearchResultPrefix()))
                            .setCategoryId("search_result")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentSearchQuery, "NA"))
                            .ping(getActivity());
                }
            });
            mFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    showFilter();
                    GTMUtils.gaEventBuilder(String.format("%s_filter_start", getSearchResultPrefix()))
                            .setCategoryId("search_result")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentSearchQuery, "NA"))
                            .ping(getActivity());
                }
            });

            mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                    // Only the IME search action is handled; any other action returns false so the
                    // default handling runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String keyword = OCCSearchHelper.safeKeyword(v.getText().toString()).trim();

                        // A search is run when the new keyword is non-empty, or when the last
                        // response had a keyword. So clearing the box and pressing search removes
                        // the old keyword, while an empty box with no previous keyword does
                        // nothing.
                        if (!StringUtils.isNullOrEmpty(getSaveFreeTextSearchForCheck(SearchResultFragment.this)) || !StringUtils.isNullOrEmpty(keyword)) {
                            setTopInputKeywordSearch(SearchResultFragment.this, true);
                            invokeApplyFilter(SearchResultFragment.this);
                        }

                        // Consumed even when no search ran, so the keyboard's own search action
                        // does not run afterwards.
                        return true;
                    }

                    return false;
                }
            });

            mEditSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                    // do nothing
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    // The clear icon shows only while the box holds text.
                    if (s != null && !TextUtils.isEmpty(s.toString())) {
                        mClearStoreKeyWord.setVisibility(View.VISIBLE);
                    } else {
                        mClearStoreKeyWord.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // do nothing
                }
            });

            mClearStoreKeyWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Clearing reloads at once: the empty box is read as the keyword because the
                    // flag is set before applyFilter runs.
                    getEditSearch(SearchResultFragment.this).setText("");
                    setTopInputKeywordSearch(SearchResultFragment.this, true);
                    invokeApplyFilter(SearchResultFragment.this);
                }
            });
            mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (hasFocus) {
                        // Opens the top of the menu overlay container when the keyword box gains
                        // focus.
                        ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
                    }
                }
            });

            mVoiceSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDefaultVoiceInput();
                }
            });
        }

        // The edit button listener is attached whatever mNoOption is, and the tap is reported as
        // "<prefix>_category_arrow".
        mPromotionEditView = view.findViewById(R.id.rlEdit);
        mPromotionEditButton = (HKTVButton) view.findViewById(R.id.btnEdit);
        mPromotionEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (isEditViewShown(SearchResultFragment.this)) {
                    hideEditView(SearchResultFragment.this);
                } else {
                    showEditView();
                }
                GTMUtils.gaEventBuilder(String.format("%s_category_arrow", getSearchResultPrefix()))
                        .setCategoryId("search_result")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentSearchQuery, "NA"))
                        .ping(getActivity());
            }
        });

        // reset the last seen zone to the default one
        ZoneUtils.setLastSeenToDefault();

        return view;
    }

    private void initialCategory() {
        // Strip of next-level categories with product counts. A tap opens that category in a new
        // fragment, passing code as the title piece and name as the query point, and reports
        // "<prefix>_category" labelled with the code.
        mCategoryListAdapter = new CategoryListAdapter(getActivity());
        mCategoryListAdapter.setListener(new CategoryListAdapter.Listener() {
            @Override
            public void onCategoryClick(String code, String name) {
                invokeEnterCategory(SearchResultFragment.this, code, name);
                GTMUtils.gaEventBuilder(String.format("%s_category", getSearchResultPrefix()))
                        .setCategoryId("search_result")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "NA"))
                        .ping(getActivity());
            }
        });
        mCategoryListAdapter.setShowProductCount(true);
        mCategoryListView.setAdapter(mCategoryListAdapter);
    }

    private void initialCategoryAndValuesList() {
        // Same tap handling as the category strip. getPosition scrolls the strip smoothly so the
        // chip at that position comes into view.
        mCategoryAndValuesListAdapter = new CategoryAndValuesListAdapter(getActivity());
        mCategoryAndValuesListAdapter.setListener(new CategoryAndValuesListAdapter.Listener() {
            @Override
            public void onCategoryClick(String code, String name) {
                invokeEnterCategory(SearchResultFragment.this, code, name);
                GTMUtils.gaEventBuilder(String.format("%s_category", getSearchResultPrefix()))
                        .setCategoryId("search_result")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void getPosition(int position) {
                getCategoryAndValuesListView(SearchResultFragment.this).smoothScrollToPosition(position);
            }
        });
        mCategoryAndValuesListAdapter.setShowProductCount(true);
        mCategoryAndValuesListView.setAdapter(mCategoryAndValuesListAdapter);
    }

    private void initialCategoryTopValuesList() {
        // Strip built from the response's mSubBBCategories, with the same tap handling and
        // tracking as the other category strips.
        mCategoryTopValuesListAdapter = new CategoryTopValuesListAdapter(getActivity());
        mCategoryTopValuesListAdapter.setListener(new CategoryTopValuesListAdapter.Listener() {
            @Override
            public void onCategoryClick(String code, String name) {
                invokeEnterCategory(SearchResultFragment.this, code, name);
                GTMUtils.gaEventBuilder(String.format("%s_category", getSearchResultPrefix()))
                        .setCategoryId("search_result")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "NA"))
                        .ping(getActivity());
            }
        });

        mCategoryTopValuesListAdapter.setShowProductCount(true);
        mCategoryTopValuesListView.setAdapter(mCategoryTopValuesListAdapter);
    }

    /**
     * Callbacks from the promotion option sheet. The implementation in initialPromotion closes the
     * menu overlay and then opens sort, filter, the category panel or the share sheet.
     */
    public interface PromotionOptionListener {
        void onSortClick();
        void onFilterClick();
        void onCategoryClick();
        void onShareClick();
    }

    /**
     * Called only for promotion searches, from onCreateDelayed. It connects PromotionView's edit,
     * option, remove and update events to the cart APIs, the option sheet and "mixnmatch"
     * tracking.
     */
    private void initialPromotion() {
        mPromotionView.setListener(new PromotionView.Listener() {
            @Override
            public void onEditClick() {
                GTMUtils.gaEventBuilder("edit")
                        .setCategoryId("mixnmatch")
                        .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onOptionClick() {
                // Opens an option sheet that knows whether the last response had categories and
                // whether a filter is selected, so it can show its options to match.
                SearchOptionForPromotionFragment fragment = new SearchOptionForPromotionFragment();

                fragment.setHasCategory(hasCategory(SearchResultFragment.this));
                fragment.setFilterSelected(getSearchAssistance(SearchResultFragment.this).hasFilterSelected());
                fragment.setListener(new PromotionOptionListener() {
                    @Override
                    public void onSortClick() {
                        // The sheet is closed first so that the sort sheet opened next takes its
                        // place in the same menu overlay.
                        FragmentUtils.backPressed(false, false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, R.anim.no_ani_in, R.anim.no_ani_out, false);

                        showSort();

                        GTMUtils.gaEventBuilder("options_sorter_start")
                                .setCategoryId("mixnmatch")
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                                        StringUtils.getFirstNonEmptyString(mCurrentSearchQuery, "NA")
                                ).ping(getActivity());
                    }

                    @Override
                    public void onFilterClick() {
                        FragmentUtils.backPressed(false, false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, R.anim.no_ani_in, R.anim.no_ani_out, false);

                        showFilter();

                        GTMUtils.gaEventBuilder("options_filter_start")
                                .setCategoryId("mixnmatch")
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                                        StringUtils.getFirstNonEmptyString(mCurrentSearchQuery, "NA")
                                ).ping(getActivity());
                    }

                    @Override
                    public void onCategoryClick() {
                        FragmentUtils.backPressed(false, true, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, R.anim.no_ani_in, R.anim.no_ani_out, false);

                        // The category panel is a view inside this fragment, not an overlay
                        // fragment, so it is shown directly.
                        showPromotionCat();

                        GTMUtils.gaEventBuilder("options_choose_category")
                                .setCategoryId("mixnmatch")
                                .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"))
                                .ping(getActivity());
                    }

                    @Override
                    public void onShareClick() {
                        FragmentUtils.backPressed(false, false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, R.anim.no_ani_in, R.anim.no_ani_out, false);
                        triggerSharePromotion(SearchResultFragment.this);
                    }
                });

                // The option sheet slides up from the bottom into the menu overlay container.
                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER,
                        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        fragment,
                        true,
                        false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

                GTMUtils.gaEventBuilder("options")
                        .setCategoryId("mixnmatch")
                        .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onRemoveProduct(String productCode, int index) {
                // Passes the product code and its index on as adjustCart's cart item id and
                // quantity. The HUD stays until the cart reload answers.
                invokeAdjustCart(SearchResultFragment.this, productCode, index);
                GTMUtils.gaEventBuilder("remove")
                        .setCategoryId("mixnmatch")
                        .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(productCode, "undefined_S_"))
                        .ping(getActivity());
            }

            @Override
            public void onRequestUpdate() {
                // Reloads the promotion cart so PromotionView shows the edited contents.
                invokeGetPromoProductsInCart(SearchResultFragment.this);
                GTMUtils.gaEventBuilder("edit_done")
                        .setCategoryId("mixnmatch")
                        .setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"))
                        .ping(getActivity());
            }
        });
    }

    /**
     * Switches the personal-price header between wrap-content and a height of 1 px. Because it
     * stays in the list, showing it again is only a layout change. Callers go through
     * setPPPViewVisible, which posts this to the view.
     */
    private void applyPPPViewVisibility(boolean isVisible) {
        ViewGroup.LayoutParams params = mPPPViewHeader.getLayoutParams();

        // collapse to a height of 1 instead of removing the view
        params.height = (isVisible ? ViewGroup.LayoutParams.WRAP_CONTENT : 1);

        if (!isVisible)
            mPPPViewHeader.setVisibility(View.INVISIBLE);
        else
            mPPPViewHeader.setVisibility(View.VISIBLE);
        mPPPViewHeader.setLayoutParams(params);
        mPPPViewHeader.requestLayout();
    }

    private static boolean isCategoryBreadcrumb(SearchBreadcrumb b) {
        // True for a breadcrumb whose facet is "category" and whose value code starts with "BB",
        // e.g. value "BB123" passes and "AA123" does not. updateData uses the first match for the
        // Kafka search-display event.
        return "category".equals(b.facetCode) &&
                !StringUtils.isNullOrEmpty(b.facetValueCode) &&
                b.facetValueCode.startsWith("BB");
    }

    private static boolean isMixAndMatchPersonalPrice(OCCProduct product) {
        // True when the product has a threshold promotion of mix-and-match discount type and is a
        // personal-price product. Promotion searches remove such products before they reach the
        // adapter.
        return product != null &&
                product.getThresholdPromotion() != null && OCCPromoHelper.isMixAndMatch(product.getThresholdPromotion().discountType) &&
                PersonalPriceHelper.isProductPersonalPrice(product);
    }

    // Static accessors used by the nested listener classes
    static HListView getCategoryListView(SearchResultFragment fragment) {
        return fragment.mCategoryListView;
    }

    static void callShowEditView(SearchResultFragment fragment) {
        fragment.showEditView();
    }

    static Runnable getCategoryPromotionBannerClickHandler(SearchResultFragment fragment) {
        return fragment.mCategoryPromotionBannerClickHandler;
    }

    static void callShowFilter(SearchResultFragment fragment) {
        fragment.showFilter();
    }

    static Runnable getCategoryPromotionTCClickHandler(SearchResultFragment fragment) {
        return fragment.mCategoryPromotionTCClickHandler;
    }

    static void callShowPromotionCat(SearchResultFragment fragment) {
        fragment.showPromotionCat();
    }

    static ImageView getClearStoreKeyWord(SearchResultFragment fragment) {
        return fragment.mClearStoreKeyWord;
    }

    static void callShowReport(SearchResultFragment fragment) {
        fragment.showReport();
    }

    static int getCurrentPage(SearchResultFragment fragment) {
        return fragment.mCurrentPage;
    }

    static void callShowSort(SearchResultFragment fragment) {
        fragment.showSort();
    }

    static String getCurrentSearchQuery(SearchResultFragment fragment) {
        return fragment.mCurrentSearchQuery;
    }

    static void callUpdateData(SearchResultFragment fragment, SearchResult result) {
        fragment.updateData(result);
    }

    static OCCSearchTypeEnum getCurrentSearchType(SearchResultFragment fragment) {
        return fragment.mCurrentSearchType;
    }

    static void callUpdateError(SearchResultFragment fragment) {
        fragment.updateError();
    }

	/**
	 * Plays the thumbnail videos of the rows that are on screen
	 */
	private void playOnScreenProductThumbnailVideo(){
		// Runs only when the thumbnail-video loop is enabled in the host config, and only once the
		// list exists.
		if(!HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP)
			return;
		if(mProductListView==null)
			return;

		int firstListItemPosition = mProductListView.getFirstVisiblePosition();
		// Works out to getLastVisiblePosition(). The loop below walks child indexes 0 to last −
		// first, which are the children on screen.
		int lastListItemPosition = firstListItemPosition + mProductListView.getLastVisiblePosition() - mProductListView.getFirstVisiblePosition();

		int headerHeight = getHeaderHeight();

		// Child index matches the offset from the first visible position, so header views can also
		// appear here. The instanceof check skips them.
		for(int position = 0; position <= lastListItemPosition - firstListItemPosition; position++){
			if(mProductListView.getChildAt(position) instanceof ProductListRowView){
				ProductListRowView view = (ProductListRowView)mProductListView.getChildAt(position);
				// A row plays only when the middle of its left image lies between the header
				// bottom and the list bottom. With header height 84 and image height 100, a row at
				// y = 60 has its middle at 110 and plays; at y = 20 the middle is 70, so it is
				// skipped.
				if((view.getY() + (view.getLeftImage().getHeight() / 2.0f) < headerHeight) ||//check product is above header or not
						(view.getY() + (view.getLeftImage().getHeight() / 2.0f) > mProductListView.getHeight()))//check product is below the list or not
					continue;

				// Both thumbnails of the row, selected by the true and false arguments, are
				// started unless already playing.
				if(!view.isPlaying(true))
					view.playThumbnailVideo(true);
				if(!view.isPlaying(false))
					view.playThumbnailVideo(false);
			}
		}
	}

	private void stopWholeThumbnailVideo(){

		// Stops both thumbnails in every attached row, visible or not. onWillHide calls it so no
		// video keeps playing under another page.
		if(mProductListView!=null)
			for (int position = 0; position < mProductListView.getChildCount(); position++) {
				View view = mProductListView.getChildAt(position);
				if(view instanceof ProductListRowView){
					((ProductListRowView) view).stopThumbnailVideo(true);
					((ProductListRowView) view).stopThumbnailVideo(false);
				}
			}
	}

	/**
	 * Runs setupAPI again, which replaces the API objects and their listeners, then empties both
	 * adapters, resets the list and hides the header. The next response fills everything in again.
	 */
	private void resetAll() {
		setupAPI();

		if (mCategoryListAdapter != null) {
			mCategoryListAdapter.setData(null);
		}

		if (mCategoryListAdapter != null) {
			mCategoryListAdapter.notifyDataSetChanged();
		}

		if (mProductListAdapter != null) {
			mProductListAdapter.setData(null);
		}

		if (mProductListAdapter != null) {
			mProductListAdapter.notifyDataSetChanged();
		}

		if (mProductListView != null) {
			mProductListView.reset();
		}

		if (mHeader != null) {
			mHeader.setVisibility(View.GONE);
		}
	}

	private void showPromotionCat() {
		mPromotionCatScrollView.setVisibility(View.VISIBLE);
	}

	private void showFilter() {
		// The filter sheet gets this fragment's SearchAssistance object, so selections made there
		// are what applyFilter reads into the query.
		final SearchFilterFragment searchFilterFrag = new SearchFilterFragment();
		searchFilterFrag.setSearchAssistance(mSearchAssistance);
		searchFilterFrag.setFromStore(mIsFromStore);
		searchFilterFrag.setFromPromo(mCurrentSearchType == OCCSearchTypeEnum.PROMOTION);
		searchFilterFrag.setCallback(new SearchFilterFragment.Callback() {

			@Override
			public void onApplied() {
				// After a filter is applied, a single-product result stays on the list instead of
				// jumping to the product page.
				setDisableDirectProduct(SearchResultFragment.this, true);
				invokeApplyFilter(SearchResultFragment.this);
				if (getReferrer(SearchResultFragment.this) == null) return;

				// Only promotion, store and category directory referrers report the confirm. Other
				// referrers pass through the switch without an event.
				switch (getReferrer(SearchResultFragment.this)) {
					case Page_Promotion:
						GTMUtils.gaEventBuilder("options_filter_confirm")
								.setCategoryId("mixnmatch")
								.setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;

					case Page_Store:
					case Page_CategoryDirectory:
						GTMUtils.gaEventBuilder(String.format("%s_filter_confirm", getSearchResultPrefix()))
								.setCategoryId("search_result")
								.setLabelId(StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;
				}
			}

			@Override
			public void onClearAll() {
				// This callback only reports the clear-all; the selection itself is changed in the
				// sheet's own SearchAssistance object.
				if (getReferrer(SearchResultFragment.this) == null) return;

				switch (getReferrer(SearchResultFragment.this)) {
					case Page_Promotion:
						GTMUtils.gaEventBuilder("options_filter_all_clear")
								.setCategoryId("mixnmatch")
								.setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;

					case Page_Store:
					case Page_CategoryDirectory:
						GTMUtils.gaEventBuilder(String.format("%s_filter_all_clear", getSearchResultPrefix()))
								.setCategoryId("search_result")
								.setLabelId(StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;
				}
			}
		});
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
				searchFilterFrag, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	private void setmFilterContainBrand(boolean filterContainBrand) {
		mFilterContainBrand = filterContainBrand;
	}

	private void showSort() {
		// Opens the sort sheet with SearchAssistance's sorts. The chosen sort goes through
		// applySort, which reloads page 0, and the list then scrolls to the top.
		final PersonalListSortFragment searchFilterSortFrag = new PersonalListSortFragment();
		searchFilterSortFrag.setSortData(mSearchAssistance.getResultSorts());
		searchFilterSortFrag.setSortCallback(new PersonalListSortFragment.SortCallback() {

			@Override
			public void onSortSelected(String sort) {
				invokeApplySort(SearchResultFragment.this, sort);
				getProductListView(SearchResultFragment.this).backToTop();

				// Sorting has already been applied; a null referrer only skips the tracking.
				if (getReferrer(SearchResultFragment.this) == null) return;

				switch (getReferrer(SearchResultFragment.this)) {
					case Page_Promotion:
						GTMUtils.gaEventBuilder("options_sorter")
								.setCategoryId("mixnmatch")
								.setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(sort, "NA"),
										StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;

					case Page_Store:
					case Page_CategoryDirectory:
						GTMUtils.gaEventBuilder(String.format("%s_sorter", getSearchResultPrefix()))
								.setCategoryId("search_result")
								.setLabelId(StringUtils.getFirstNonEmptyString(sort, "NA"), StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;
				}
			}
		});
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
				searchFilterSortFrag, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	private void setContentMenu() {

		// Returns when detached. Otherwise it posts to the UI thread, so the shared content menu
		// bar is changed on that thread whichever thread calls this.
		if (getActivity() == null) {
			return;
		}

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The second mode value depends on whether this is a promotion search; the default
				// back, home, category, store, search and chat handlers are then attached.
				ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, (getCurrentSearchType(SearchResultFragment.this) == OCCSearchTypeEnum.PROMOTION ? 207 : 208));
				ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(new DefaultBackHandler(getActivity()),
						new DefaultHomeHandler(getActivity()),
						new DefaultCategoryDirectoryHandler(getActivity()),
						new DefaultShowStoreDirectoryHandler(getActivity()),
						new DefaultShowSearchPanelHandler(getActivity()),
						new DefaultLiveChatHandler(getActivity()));
			}
		});
	}

	private void showEditView() {
		// Already shown: nothing to animate.
		if (mPromotionEditViewShown) {
			return;
		}

		ObjectAnimator animators[];
		float preHeight;

		// Assignment of animator;
		animators = new ObjectAnimator[2];

		// --- Top View --- //
		preHeight = -(mPromotionEditView.getMeasuredHeight());
		mPromotionEditView.setVisibility(View.VISIBLE);
		// The category strip is made INVISIBLE so it keeps its space under the panel, while the
		// options row is removed from the layout.
		mCategoryListView.setVisibility(View.INVISIBLE);
		mSearchOptionLayout.setVisibility(View.GONE);

		mPromotionEditButton.setBackgroundResource(R.drawable.ic_search_cat_close);
		animators[0] = ObjectAnimatorUtils.animatorSlideY(mPromotionEditView, 250, preHeight, 0, null);
		// --- Top View --- //

		// --- Bottom View --- //
		preHeight = -(mPromotionEditSlider.getMeasuredHeight());
		mPromotionEditSlider.setVisibility(View.VISIBLE);
		animators[1] = ObjectAnimatorUtils.animatorSlideY(mPromotionEditSlider, 250, preHeight, 0, null);

		// The shown flag is set only when both slides finish. A tap before then would start
		// showEditView again.
		ObjectAnimatorUtils.animatorTogether(new ObjectAnimatorCompleteListener() {
			@Override
			public void OnComplete() {
				setPromotionEditViewShown(SearchResultFragment.this, true);
			}
		}, animators).start();
	}

	private void sharePromotion() {

		String promotionTitle;
		String promotionDescription;
		String shareUrl;

		// A promotion share needs the promotion cart API and a promotion code. If a code exists
		// but this is not a promotion search, the method returns without sharing anything.
		boolean sharePromotion = (mGetPromoProductsInCartAPI!=null)&&(mPromotionCode!=null);
		if (sharePromotion) {

			// Only a promotion search is shared as a promotion
			if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) return;

			promotionTitle 		= mPromotionName;
			promotionDescription= mPromotionDescription;
			// The promotion link is the OCC scheme, base URL, "promo/" and the code; code P1 gives
			// "<scheme><base>promo/P1".
			shareUrl = String.format("%s%spromo/%s", HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL, mPromotionCode);

		} else {

			// Otherwise a category share uses the latest banner title and the response's share
			// URL, with no description.
			promotionTitle 		= mPromotionBannerTitle;
			promotionDescription= "";
			shareUrl 			= mShareUrl;
		}

		// --- Show Share Menu --- //
		ShareFragment shareFragment = new ShareFragment();
		if(sharePromotion){

			shareFragment.sharePromotion(shareUrl, promotionTitle, mPromotionCode, promotionDescription);
		}else{

			shareFragment.shareCategorySearch(shareUrl, promotionTitle);
		}
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
				shareFragment, true, false,
				R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	/**
	 * Rebuilds the layout from scratch. Null entries, or cells without a button, are skipped and
	 * not added, so a list of 5 with one null shows 4 buttons.
	 */
	private void setupCatFlowFlowLayout(List<OCCCategory> cats, FlowLayout layout) {
		if ((cats == null) || (layout == null)) {
			return;
		}

		layout.removeAllViews();

		for (int i = 0, size = cats.size(); i < size; i++) {
			View rowView = getNewFlowoutChildBtn();

			final OCCCategory cat = cats.get(i);
			HKTVButton button = (HKTVButton) rowView.findViewById(R.id.btnName);

			if (cat != null && button != null) {

				button.setText(cats.get(i).getName());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The category name becomes the title piece and its URL the query of the
						// new search, reported as "options_category" for the promotion.
						invokeEnterCategory(SearchResultFragment.this, cat.getName(), cat.getUrl());
						GTMUtils.gaEventBuilder("options_category")
								.setCategoryId("mixnmatch")
								.setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
					}
				});
			} else {
				continue;
			}

			layout.addView(rowView);
		}
	}

	private void setPPPViewVisible(boolean visible) {
		// Posted to the header's queue, so the size change runs after the current layout pass.
		// This is the only path callers use, which keeps header changes in posted order.
		mPPPViewHeader.post(() -> applyPPPViewVisibility(visible));
	}

	private void showReport() {
		// Opens the report sheet in the menu overlay, passing the current query.
		SearchWriteCommentFragment searchWriteCommentFragment = new SearchWriteCommentFragment();
		searchWriteCommentFragment.setQuery(mCurrentSearchQuery);
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
				searchWriteCommentFragment, true, false,
				R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	private void setupAPI() {
		// Builds the three API objects with their listeners. It is called in onCreateView and
		// again by resetAll, and each call replaces the earlier objects.
		mGetPromoProductsInCartAPI = new OCCGetPromoProductsInCartAPI();
		mGetPromoProductsInCartAPI.setListener(new OCCGetPromoProductsInCartAPI.Listener() {
			@Override
			public void onSuccess(OCCPromoProductsInCart response) {

				// Success hides the HUD, hands the cart to updatePromoProductsInCart and clears
				// the error flag, so later search responses are shown again.
				ProgressHUD.hide();
				applyPromoProductsInCart(SearchResultFragment.this, response);
				setPromotionError(SearchResultFragment.this, false);
			}

			@Override
			public void onError() {

				ProgressHUD.hide();
				// An error sets mPromotionError, which makes updateData drop search responses, and
				// shows the promotion error panel.
				setPromotionError(SearchResultFragment.this, true);
				callUpdateError(SearchResultFragment.this);
			}

			@Override
			public void onException(Exception exception) {

				ProgressHUD.hide();
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});

		mUpdateCartItemAPI = new OCCUpdateItemInCartAPI();
		mUpdateCartItemAPI.setListener(new OCCUpdateItemInCartAPI.Listener() {

			@Override
			public void onSuccess(int quantity, int quantityAdded) {

				// Whether the update worked or not, the promotion cart is reloaded, so
				// PromotionView shows the cart's real state. That reload also hides the HUD
				// adjustCart showed.
				invokeGetPromoProductsInCart(SearchResultFragment.this);
			}

			@Override
			public void onException(Exception exception) {

				invokeGetPromoProductsInCart(SearchResultFragment.this);

				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}

			@Override
			public void onException(Exception exception, String productId, String entryNumber) {

				invokeGetPromoProductsInCart(SearchResultFragment.this);

				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});

		mSearchProductAPI = new OCCSearchProductV2API();
		mSearchProductAPI.setListener(new OCCSearchProductAPI.Listener() {

			@Override
			public void onSuccess(SearchResult data) {

				// A response that arrives after the fragment has left its activity is ignored.
				if (!isAdded()) return;

				// The expected total goes to both list and adapter before updateData, so they know
				// how many rows the search can reach.
				getProductListView(SearchResultFragment.this).setExpectedCount(getSearchProductAPI(SearchResultFragment.this).getTotals());
				getProductListAdapter(SearchResultFragment.this).setExpectedCount(getSearchProductAPI(SearchResultFragment.this).getTotals());
				callUpdateData(SearchResultFragment.this, data);

				// Posted so that it runs after the new rows are laid out: thumbnail videos then
				// start on the visible rows, and queued impressions are sent.
				getProductListView(SearchResultFragment.this).post(new Runnable() {
					@Override
					public void run() {

						playOnScreenThumbnailVideo(SearchResultFragment.this);
						invokePingBatchEvent(SearchResultFragment.this, getEcommProductBatchEventHandler(SearchResultFragment.this));
					}
				});
				MarketingCloudUtils.trackSearchResult(getGAScreenName(), data.categoryName, data.freeTextSearch);
			}

			@Override
			public void onSuccess(ResponseNetworkEntity data) {
			}

			@Override
			public void onException(Exception exception) {
				// Shows a toast and hides the progress bar. The list stays in whatever state it
				// had.
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
				setProgressBar(false);
			}
		});
	}

	static EcommProductBatchEventHandler getEcommProductBatchEventHandler(SearchResultFragment fragment) {
		return fragment.mEcommProductBatchEventHandler;
	}

	static void applyPromoProductsInCart(SearchResultFragment fragment, OCCPromoProductsInCart cart) {
		fragment.updatePromoProductsInCart(cart);
	}

	static EditText getEditSearch(SearchResultFragment fragment) {
		return fragment.mEditSearch;
	}

	static String readGaScreenName(SearchResultFragment fragment) {
		return fragment.mGaScreenName;
	}

	static boolean hasCategory(SearchResultFragment fragment) {
		return fragment.mHasCategory;
	}

	static int getListenerToCart(SearchResultFragment fragment) {
		return fragment.mListenerToCart;
	}

	static HKTVTextView getBackToTop(SearchResultFragment fragment) {
		return fragment.mBackToTop;
	}

	static HListView getCategoryAndValuesListView(SearchResultFragment fragment) {
		return fragment.mCategoryAndValuesListView;
	}

	static ProductListAdapter getProductListAdapter(SearchResultFragment fragment) {
		return fragment.mProductListAdapter;
	}

	static LazySyncListView getProductListView(SearchResultFragment fragment) {
		return fragment.mProductListView;
	}

	static View getPromotionCatScrollView(SearchResultFragment fragment) {
		return fragment.mPromotionCatScrollView;
	}

	static String getPromotionCode(SearchResultFragment fragment) {
		return fragment.mPromotionCode;
	}

	static Referrer getReferrer(SearchResultFragment fragment) {
		return fragment.mReferrer;
	}

	static SearchAssistance getSearchAssistance(SearchResultFragment fragment) {
		return fragment.mSearchAssistance;
	}

	static OCCSearchProductV2API getSearchProductAPI(SearchResultFragment fragment) {
		return fragment.mSearchProductAPI;
	}

	static String getStoreId(SearchResultFragment fragment) {
		return fragment.mStoreId;
	}

	static void invokeAddProductImpressiveBatchEvent(SearchResultFragment fragment, String ecommAction, String screen, String listTitle, OCCProduct product, int idx) {
		fragment.addProductImpressiveBatchEvent(ecommAction, screen, listTitle, product, idx);
	}

	static void invokeAdjustCart(SearchResultFragment fragment, String cartItemId, int qty) {
		fragment.adjustCart(cartItemId, qty);
	}

	static void invokeApplyFilter(SearchResultFragment fragment) {
		fragment.applyFilter();
	}

	static void invokeApplySort(SearchResultFragment fragment, String sort) {
		fragment.applySort(sort);
	}

	static void invokeClearFilter(SearchResultFragment fragment) {
		fragment.clearFilter();
	}

	static void invokeEnterCategory(SearchResultFragment fragment, String mTmpSearchQuery, String sRequestCategory) {
		fragment.enterCategory(mTmpSearchQuery, sRequestCategory);
	}

	static void invokeFetchNextPersonalPriceBatch(SearchResultFragment fragment, List<PersonalPriceProduct> items, boolean fetchAfterAddFirst) {
		fragment.fetchNextPersonalPriceBatch(items, fetchAfterAddFirst);
	}

	static void invokeGetPromoProductsInCart(SearchResultFragment fragment) {
		fragment.getPromoProductsInCart();
	}

	static void invokeGetSearchResult(SearchResultFragment fragment) {
		fragment.getSearchResult();
	}

	static void invokePingBatchEvent(SearchResultFragment fragment, EcommProductBatchEventHandler batchEvent) {
		fragment.pingBatchEvent(batchEvent);
	}

	static String getSaveFreeTextSearchForCheck(SearchResultFragment fragment) {
		return fragment.saveFreeTextSearchForCheck;
	}

	static boolean isEditViewShown(SearchResultFragment fragment) {
		return fragment.mPromotionEditViewShown;
	}

	static void hideEditView(SearchResultFragment fragment) {
		fragment.hideEditView();
	}

	static void playOnScreenThumbnailVideo(SearchResultFragment fragment) {
		fragment.playOnScreenProductThumbnailVideo();
	}

	static void triggerSharePromotion(SearchResultFragment fragment) {
		fragment.sharePromotion();
	}

	static void requestReport(SearchResultFragment fragment) {
		fragment.showReport();
	}

	static boolean isAllPPPDataLoaded(SearchResultFragment fragment) {
		return fragment.allPPPDataLoaded;
	}

	static boolean isPPPLoading(SearchResultFragment fragment) {
		return fragment.isPPPLoading;
	}

	static void setCurrentPage(SearchResultFragment fragment, int value) {
		fragment.mCurrentPage = value;
	}

	static void setDisableDirectProduct(SearchResultFragment fragment, boolean value) {
		fragment.mDisableDirectProduct = value;
	}

	static void setListenerToCart(SearchResultFragment fragment, int value) {
		fragment.mListenerToCart = value;
	}

	static void setPromotionEditViewShown(SearchResultFragment fragment, boolean value) {
		fragment.mPromotionEditViewShown = value;
	}

	static void setPromotionError(SearchResultFragment fragment, boolean value) {
		fragment.mPromotionError = value;
	}

	static void setTopInputKeywordSearch(SearchResultFragment fragment, boolean value) {
		fragment.isTopInputKeywordSearch = value;
	}

	static List<PersonalPriceProduct> getSortPPList(SearchResultFragment fragment) {
		return fragment.mSortPPList;
	}

	static LinearLayout getSearchOptionLayout(SearchResultFragment fragment) {
		return fragment.mSearchOptionLayout;
	}

	static HKTVButton getPromotionEditButton(SearchResultFragment fragment) {
		return fragment.mPromotionEditButton;
	}

    private void updateData(SearchResult searchResult) {
        if (!isAdded()) {
            return;
        }

        // While the promotion cart is in error, search responses are dropped.
        if (mPromotionError) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // to process product barcode direct click result
        mSearchAssistance.update(searchResult);

        // A keyword search with exactly one product and no applied filter removes this fragment
        // from the back stack and opens that product's page. Processing continues below, so the
        // fields are still updated.
        if (searchResult.products != null && searchResult.products.size() == 1 && mSearchAssistance.hasKeyword() && !mDisableDirectProduct) {
            OCCProduct product = searchResult.products.get(0);

            FragmentUtils.FragmentBundle searchFragmentBundle = FragmentUtils.findFragmentBundle(this);
            if (searchFragmentBundle != null) {
                FragmentUtils.removeFromBackStack(getFragmentManager(), searchFragmentBundle.getContainer(), this, R.anim.no_ani_in,
                        R.anim.no_ani_out);
            }

            DefaultShowProductHandlerExtKt.openPdpInBarCode(product, getFragmentActivity(), null, null, mBarcodeAddHistoryCallback);
            mIsDirectProduct = true;
        }

        mHeader.setVisibility(View.VISIBLE);

        // Stored for the promotion option sheet.
        mHasCategory = searchResult.categories != null && searchResult.categories.size() > 0;
        mHasSorting = mSearchAssistance.getResultSorts() != null && mSearchAssistance.getResultSorts().size() > 1;

        // A response without a share URL keeps the earlier one.
        mShareUrl = searchResult.shareUrl != null ? searchResult.shareUrl : mShareUrl;

        // Check kw is allow
        isAllowKeyword = searchResult.enableKWSearch;
        //  Don't show search box for promotion search view
        if (isAllowKeyword && mKeywordInputView != null && mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
            mKeywordInputView.setVisibility(View.VISIBLE);
            // The box shows the keyword the server used, and the same value is kept for the
            // empty-search check in the editor action listener.
            if (searchResult.freeTextSearch != null) {
                mEditSearch.setText(searchResult.freeTextSearch);
                saveFreeTextSearchForCheck = searchResult.freeTextSearch;
            } else {
                saveFreeTextSearchForCheck = "";
            }

            // The keyboard opens only once per fragment, and only when the caller asked for
            // keyword focus.
            if (isFocusKeyword && mEditSearch != null && getContext() != null && !mEditTextFocusShown) {
                mEditSearch.requestFocus();
                KeyboardUtils.showOSKeyboard(getContext(), mEditSearch);
                mEditTextFocusShown = true;
            }

        } else {
            mKeywordInputView.setVisibility(View.GONE);
        }

        // Just prepare base height to set promotion empty header view
        float fBaseHeight = 0;
        // Reports the total result count as the event label, or "0" for an empty page. The
        // category is the current query.
        if (searchResult.products != null && searchResult.products.size() > 0) {
            int searchTotalCount = mSearchProductAPI.getTotals();
            GTMUtils.pingEvent(getActivity(), mCurrentSearchQuery, GAUtils.kEventAction_SearchResult, String.valueOf(searchTotalCount), 0L);
        } else {
            mSearchOptionLayout.setVisibility(View.GONE);
            GTMUtils.pingEvent(getActivity(), mCurrentSearchQuery, GAUtils.kEventAction_SearchResult, "0", 0L);
        }

        // This takes the first non-null breadcrumb that passes isCategoryBreadcrumb. It assumes
        // breadcrumbs is never null; a null list would throw here.
        SearchBreadcrumb findPromotionBreadcrumbs = searchResult.breadcrumbs.stream().filter(Objects::nonNull)
                .filter(SearchResultFragment::isCategoryBreadcrumb).findFirst().orElse(null);

        // Sent only for the first page of a keyword search with a "BB" category breadcrumb,
        // labelled "<value code> | <keyword>" with the total count.
        if (findPromotionBreadcrumbs != null && mCurrentPage == 0 && !StringUtils.isNullOrEmpty(searchResult.freeTextSearch)) {
            KafkaUtils.pingGenericEvent(
                getContext(),
                "search_result",
                "bb_page_search_result_display",
                StringUtils.join(" | ", findPromotionBreadcrumbs.facetValueCode, searchResult.freeTextSearch),
                mSearchProductAPI.getTotals(),
                    ""
            );
        }

        // Adds up the height of every visible part of the floating header into allHeaderHeight.
        // That sum becomes the empty list header's height, so any part added to the header must
        // also be added here.
        if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
            /*
             * View Setup.
             *
             * allHeaderHeight: for calculation to set the height of a empty view as listview header.
             * NOTE: PLEASE make sure it cover all possible cases of UI, or there will be wrong calculation.
             */
            float allHeaderHeight = 0;
            // Without options, the height is only the search-detail row plus the option bottom
            // padding.
            if (mNoOption) {
                // Just show header without shown form
                allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_searchdetail_height);
                allHeaderHeight += getSafeDimen(R.dimen.search_option_padding_bottom);

            } else {
                // First page is opened.
                if (mCurrentPage == 0) {
                    // On page 0 the options row shows unless the result is empty and no filter is
                    // selected. A null product list counts as showing it.
                    if (searchResult.products == null || searchResult.products.size() != 0 ||
                            mSearchAssistance.hasFilterSelected()) {
                        mSearchOptionLayout.setVisibility(View.VISIBLE);
                    } else {
                        mSearchOptionLayout.setVisibility(View.GONE);
                    }
                }

                // Sort is offered only when the response carries sorts and SearchAssistance holds
                // more than one.
                if (searchResult.resultSorts != null && searchResult.resultSorts.size() > 0 && mHasSorting) {

                    mSortLayout.setVisibility(View.VISIBLE);
                } else {
                    mSortLayout.setVisibility(View.GONE);
                }

                if (searchResult.facets != null && searchResult.facets.size() > 0) {

                    List<OCCFacet.FacetValue> facetValues = new ArrayList<>();
                    DataModelConverter dataModelConverter = new DataModelConverter();

                    // For each facet whose isTypeAACategory() is true, the values are either
                    // converted from SearchAssistance's selected parent categories or taken from
                    // the facet's own list. With several such facets, the converted values pile
                    // up, while the facet's own list replaces what was there.
                    for (int i = 0; i < searchResult.facets.size(); i++) {
                        if (searchResult.facets.get(i).isTypeAACategory()) {
                            if (mSearchAssistance.getSelectedListParentCategory() != null && mSearchAssistance.getSelectedListParentCategory().size() > 0) {
                                for (int j = 0; j < mSearchAssistance.getSelectedListParentCategory().size(); j++) {
                                    facetValues.add(
                                            dataModelConverter.convertDataModelChildValuesToFactsValue(mSearchAssistance.getSelectedListParentCategory().get(j))
                                    );
                                }
                            } else {
                                facetValues = searchResult.facets.get(i).getValueList();
                            }
                        }
                    }

                    // A selected category shows the next-level strip with zero-count categories
                    // removed; the same filtered list also fills the flow layout.
                    if (mSearchAssistance.getSelectedCategory() != null) {
                        if (searchResult.categories != null && searchResult.categories.size() > 0) {
                            List<OCCCategory> categoriesZeroRemoved = CategoryZeroValueFilter.filter(searchResult.categories);
                            mllCategory.setVisibility(View.VISIBLE);
                            mCategoryListAdapter.setData(categoriesZeroRemoved);
                            mCategoryListAdapter.notifyDataSetChanged();
                            setupCatFlowFlowLayout(categoriesZeroRemoved, mPromotionCatFlowLayout);
                            allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_cat_height);
                            isNextLevelShow = true;
                        }
                    } else {
                        mllCategory.setVisibility(View.GONE);
                        isNextLevelShow = false;
                    }

                    // Facet values add the green line and one strip height and set the flag that
                    // later decides the strip's visibility.
                    if (facetValues != null && facetValues.size() != 0) {
                        isHaveCurrentLevelData = true;
                        mCategoryAndValuesListAdapter.setData(facetValues);
                        mCategoryAndValuesListAdapter.notifyDataSetChanged();
                        allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_green_line_height);
                        allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_cat_height);
                    } else {
                        isHaveCurrentLevelData = false;
                    }

                }

                // Sub-categories add one more strip height when present, with zero-count entries
                // removed.
                if (searchResult.mSubBBCategories != null && searchResult.mSubBBCategories.size() > 0) {
                    List<OCCCategory> categoriesZeroRemoved = CategoryZeroValueFilter.filter(searchResult.mSubBBCategories);
                    mCategoryTopValuesListView.setVisibility(View.VISIBLE);
                    mCategoryTopValuesListAdapter.setData(categoriesZeroRemoved);
                    mCategoryTopValuesListAdapter.notifyDataSetChanged();
                    allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_cat_height);
                    isCategoryTopValuesView = true;
                } else {
                    mCategoryTopValuesListView.setVisibility(View.GONE);
                    isCategoryTopValuesView = false;
                }

                // Keyword search, in VIEW
                if (isAllowKeyword) {
                    // The keyword row adds its own height whenever keyword search is allowed.
                    allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_cat_keyword_height);
                }

                // The header is registered for scroll syncing once, on the first page of the first
                // response. Later changes to its parts do not change the offset registered there.
                if(mCurrentPage == 0 && needInitHeaderHeight) {
                    updateScrollHideShow();
                    needInitHeaderHeight = false;
                }

                /*
                 * MABS handling...
                 */
                boolean shouldShow = canShowMABSAds();
                // With advertising off, the adapter's MABS slots are cleared. A banner can still
                // be shown if the first banner has no MABS ref id.
                if (!shouldShow) {
                    if(mProductListAdapter != null) {
                        mProductListAdapter.resetMABSElement();
                    }

                    if(searchResult.categoryPromotionBanners != null
                            && !searchResult.categoryPromotionBanners.isEmpty()
                            && !searchResult.categoryPromotionBanners.get(0).isMabsRefid()) {
                        shouldShow = true;
                    }
                }

                if (searchResult.categoryPromotionBanners != null && searchResult.categoryPromotionBanners.size() > 0) {
                    // The title is kept for sharing even when the banner is not shown.
                    mPromotionBannerTitle = searchResult.categoryPromotionBanners.get(0).promoTitle;
                }

                boolean showCategoryPromotionBanner = mCurrentSearchType != OCCSearchTypeEnum.PROMOTION &&
                        searchResult.categoryPromotionBanners != null &&
                        searchResult.categoryPromotionBanners.size() > 0 &&
                        shouldShow;

                // The banner header is refreshed only on page 0. Later pages leave it as it is.
                if (showCategoryPromotionBanner && mCurrentPage == 0) {
                    // Created and added once. Later first pages reuse the same view and only
                    // refill it.
                    if (mCategoryPromotionHeader == null) {
                        mCategoryPromotionHeader = initCategoryPromotionHeader();
                        mProductListView.addHeaderView(mCategoryPromotionHeader);
                    }

                    final CategoryPromotionBanner categoryPromotionBanner = searchResult.categoryPromotionBanners.get(0);

                    // No image URL hides the banner image. Otherwise the image is loaded through
                    // OCCUtils.getImageLink with 500 passed to the loader.
                    if (StringUtils.isNullOrEmpty(categoryPromotionBanner.imageUrl)) {
                        mCategoryPromotionBanner.setVisibility(View.GONE);
                    } else {
                        mCategoryPromotionBanner.setVisibility(View.VISIBLE);
                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(categoryPromotionBanner.imageUrl), mCategoryPromotionBanner, 500);
                    }

                    mCategoryPromotionTitle.setText(categoryPromotionBanner.promoTitle);
                    mCategoryPromotionDescription.setText(categoryPromotionBanner.promoDetails);
                    mCategoryPromotionTitle.setVisibility(StringUtils.isNullOrEmpty(categoryPromotionBanner.promoTitle) ? View.GONE : View.VISIBLE);
                    mCategoryPromotionDescription.setVisibility(StringUtils.isNullOrEmpty(categoryPromotionBanner.promoDetails) ? View.GONE : View.VISIBLE);
                    // The terms text shows only when the banner has a terms link.
                    if (StringUtils.isNullOrEmpty(categoryPromotionBanner.tcLink)) {
                        mCategoryPromotionTC.setVisibility(View.GONE);
                    } else {
                        mCategoryPromotionTC.setVisibility(View.VISIBLE);
                    }

                    // The text block is hidden when the banner has no terms link, title or
                    // details.
                    mCategoryPromotionContentLayout.setVisibility(StringUtils.isNullOrEmpty(categoryPromotionBanner.tcLink) &&
                            StringUtils.isNullOrEmpty(categoryPromotionBanner.promoTitle) &&
                            StringUtils.isNullOrEmpty(categoryPromotionBanner.promoDetails) ? View.GONE : View.VISIBLE);

                    // Captures this response's banner. On tap it checks the activity and the click
                    // detector, opens the banner URL as a deeplink (external browser allowed), and
                    // reports GA, GTM and Kafka click events only for category directory
                    // referrers.
                    mCategoryPromotionBannerClickHandler = new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                return;
                            }
                            if (StringUtils.isNullOrEmpty(categoryPromotionBanner.bannerUrl)) {
                                return;
                            }

                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(categoryPromotionBanner.bannerUrl))
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            if (getReferrer(SearchResultFragment.this) == null) {
                                return;
                            }
                            // E.g. a category directory referrer gives "category_search_banner_a".
                            String prefix = String.format("%s_banner_a", getSearchResultPrefix());

                            switch (getReferrer(SearchResultFragment.this)) {
                                case Page_CategoryDirectorySKU:
                                case Page_CategoryDirectory:
                                    GTMUtils.gaEventBuilder(prefix)
                                            .setCategoryId("search_result")
                                            .setLabelId(StringUtils.getFirstNonEmptyString(categoryPromotionBanner.category, "undefined_AA"),
                                                    StringUtils.isNullOrEmpty(categoryPromotionBanner.getMabsRefId()) ? "mabs_false" : "mabs_" + categoryPromotionBanner.getMabsRefId(),
                                                    StringUtils.getFirstNonEmptyString(categoryPromotionBanner.bannerUrl, "NA"))
                                            .ping(getActivity());

                                    // GTM CMS
                                    String promoIdGTM = String.format("%s_%s", StringUtils.getFirstNonEmptyString(categoryPromotionBanner.category, "NA"),
                                            StringUtils.getFirstNonEmptyString(categoryPromotionBanner.bannerUrl, "NA"));
                                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "category_banner_a").addPromotion(promoIdGTM,
                                            StringUtils.getFirstNonEmptyString(categoryPromotionBanner.getMabsRefId(), categoryPromotionBanner.getName(), "mabs_false"), "top").ping(getActivity());
                                    KafkaUtils.pingPromotion(getActivity(), false, "category_banner_a", "",
                                            KafkaUtils.getItemsForSingleItemPromotion(categoryPromotionBanner.getName(), 0, categoryPromotionBanner.getMabsRefId(), categoryPromotionBanner.bannerUrl));
                                    break;
                            }
                        }
                    };
                    // Opens the terms link as a deeplink. gotoBrowser is overridden, so links that
                    // would go to a browser open in the in-app browser overlay instead.
                    mCategoryPromotionTCClickHandler = new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                return;
                            }
                            if (StringUtils.isNullOrEmpty(categoryPromotionBanner.tcLink)) {
                                return;
                            }

                            final DeeplinkParser parser = DeeplinkParser.Parse(categoryPromotionBanner.tcLink);
                            DeeplinkExecutor deeplinkExecutor = new DeeplinkExecutor(activity, parser) {
                                @Override
                                public boolean gotoBrowser() {
                                    final InAppBrowserFragment inAppBrowserFragment = new InAppBrowserFragment();
                                    inAppBrowserFragment.setLink(categoryPromotionBanner.tcLink);
                                    FragmentUtils.transaction(SearchResultFragment.this.getActivity().getFragmentManager(),
                                            ContainerUtils.S_BROWSEROVERLAY_CONTAINER,
                                            ContainerUtils.S_BROWSEROVERLAY_CONTAINER_RESID,
                                            inAppBrowserFragment, true, false,
                                            R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                                    return true;
                                }
                            };
                            deeplinkExecutor.setAllowExternalBrowser(true).execute();
                        }
                    };

                    // The view event is sent each time page 0 shows the banner, with id
                    // "<category>_<banner URL>" and "NA" for missing parts.
                    String promoIdGTM = String.format("%s_%s", StringUtils.getFirstNonEmptyString(categoryPromotionBanner.category, "NA"),
                            StringUtils.getFirstNonEmptyString(categoryPromotionBanner.bannerUrl, "NA"));
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "category_banner_a").addPromotion(promoIdGTM,
                            StringUtils.getFirstNonEmptyString(categoryPromotionBanner.getMabsRefId(), categoryPromotionBanner.getName(), "mabs_false"), "top").ping(getActivity());
                    KafkaUtils.pingPromotion(getActivity(), true, "category_banner_a", "",
                            KafkaUtils.getItemsForSingleItemPromotion(categoryPromotionBanner.getName(), 0, categoryPromotionBanner.getMabsRefId(), categoryPromotionBanner.bannerUrl));

                } else if (!showCategoryPromotionBanner) {
                    // Without the banner, a bottom margin is added to the height and any earlier
                    // banner header is removed from the list. A banner on a later page changes
                    // neither.
                    allHeaderHeight += getSafeDimen(R.dimen.search_option_margin_bottom);
                    if (mProductListView != null) {
                        if (mCategoryPromotionHeader != null) {
                            mProductListView.removeHeaderView(mCategoryPromotionHeader);
                            mCategoryPromotionHeader = null;
                        }
                    }
                }

                /*
                 * Personal price handling...
                 *
                 * Finally call fetchNextPersonalPriceBatch().
                 */
                if (mProductListView != null && mCurrentPage == 0) {
                    // Page 0 resets all personal-price paging state and ranks the new first page.
                    // The first batch runs with fetchAfterAddFirst true, which clears the header's
                    // old data.
                    setPPPViewVisible(false);
                    mSortPPList = null;
                    currentPPPIdx = 0;
                    isPPPLoading = false;
                    allPPPDataLoaded = false;

                    fetchNextPersonalPriceBatch(mSortPPList = getSortedCatList(searchResult.products), true);
                }

                // The search-detail row and the option block always count. The option block has a
                // different height for an empty result.
                allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_searchdetail_height);

                if (searchResult.products != null && searchResult.products.size() > 0) {
                    allHeaderHeight += getSafeDimen(R.dimen.search_option_outer_height);
                } else {
                    allHeaderHeight += getSafeDimen(R.dimen.search_option_outer_height_empty);
                }
            }

            fBaseHeight = allHeaderHeight;
        } else {
            // promotion search view
            mCategoryAndValuesListView.setVisibility(View.GONE);
            // Promotion searches show neither category strip; their categories go to the promotion
            // category panel instead.
            mCategoryTopValuesListView.setVisibility(View.GONE);
            if (searchResult.categories != null && searchResult.categories.size() > 0) {
                List<OCCCategory> categoriesZeroRemoved = CategoryZeroValueFilter.filter(searchResult.categories);
                setupCatFlowFlowLayout(categoriesZeroRemoved, mPromotionCatLayout);
            }

            if (mProductCount != null) {
                if (searchResult.products != null && searchResult.products.size() > 0) {
                    // The product count uses the API's total, not the size of this page.
                    mProductCount.setText(String.format(getSafeString(R.string.search_option_product_count), mSearchProductAPI.getTotals()));
                    mProductCount.setVisibility(View.VISIBLE);
                } else {
                    mProductCount.setVisibility(View.GONE);
                }
            }
        }

        if (mCurrentPage == 0) {
            // The title is built only for page 0, so it shows the total from the first response.
            updateTitle(searchResult.breadcrumbs, searchResult.freeTextSearch);
        }

        // Empty result: with filters selected, the empty view offers clearing them. Without
        // filters, it offers a new search and suggestions, and the header height shrinks to the
        // search-detail row plus padding.
        if (searchResult.products != null && searchResult.products.size() == 0) {
            if (mSearchAssistance.hasFilterSelected()) {
                if (mSearchBoxLayout != null) {
                    mSearchBoxLayout.setVisibility(View.GONE);
                }
                if (mCleanFilterButton != null) {
                    mCleanFilterButton.setVisibility(View.VISIBLE);
                }
                if (mKeywordSuggestionTextLayout != null){
                    mKeywordSuggestionTextLayout.setVisibility(View.GONE);
                }
                if (mFilterSuggestionTextLayout != null) {
                    mFilterSuggestionTextLayout.setVisibility(View.VISIBLE);
                }
                if(mCategoryAndValuesListView != null) {
                    mCategoryAndValuesListView.setVisibility(View.GONE);
                }
            } else {
                if (mSearchBoxLayout != null) {
                    mSearchBoxLayout.setVisibility(View.VISIBLE);
                }
                if (mCleanFilterButton != null) {
                    mCleanFilterButton.setVisibility(View.GONE);
                }
                if (mKeywordSuggestionTextLayout != null){
                    mKeywordSuggestionTextLayout.setVisibility(View.VISIBLE);
                }
                if (mKeywordSuggestionText != null) {
                    // The extra suggestion line is hidden when the app language is "en".
                    int visibility = HKTVLib.getLanguage().equalsName("en") ? View.GONE : View.VISIBLE;
                    mKeywordSuggestionText.setVisibility(visibility);
                }
                if (mFilterSuggestionTextLayout != null) {
                    mFilterSuggestionTextLayout.setVisibility(View.GONE);
                }
                fBaseHeight = getSafeDimen(R.dimen.element_search_listview_header_searchdetail_height)
                        + getSafeDimen(R.dimen.search_option_padding_bottom);
            }

        } else if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
            // For a non-empty result, the category-and-values strip follows the facet flag set
            // above.
            if (mCategoryAndValuesListView != null && isHaveCurrentLevelData) {
                mCategoryAndValuesListView.setVisibility(View.VISIBLE);
            } else {
                mCategoryAndValuesListView.setVisibility(View.GONE);
            }
        }

        // for promotion search, drop the products filtered out
        if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION && searchResult.products != null) {
            // Promotion searches drop products that isMixAndMatchPersonalPrice matches before the list
            // reaches the adapter. This changes searchResult.products in place, so any later
            // reader of that list sees the reduced set.
            searchResult.products.removeIf(SearchResultFragment::isMixAndMatchPersonalPrice);
        }

        mProductListAdapter.setData(searchResult.products);
        // Advertising products and banners go to the adapter only for non-promotion searches while
        // advertising is allowed. The API's page count, current page and total go with them.
        if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION && canShowMABSAds()) {
            mProductListAdapter.setAdvertisingProducts(searchResult.advertisingProducts, mSearchProductAPI.getTotalPages(), mSearchProductAPI.getCurrentPage());
            mProductListAdapter.setAdvertisingBanners(searchResult.advertisingBanners, mSearchProductAPI.getTotals());
        }
        mProductListAdapter.notifyDataSetChanged();
        mProductListView.setVisibility(View.VISIBLE);
        // The progress bar hides only after the adapter has been given the new data.
        setProgressBar(false);

        // size the empty list header to the computed header height
        if (mPromotionEmptyHeader != null && mPromotionEmptyHeader.getLayoutParams() != null) {
            mPromotionEmptyHeader.getLayoutParams().height = (int) fBaseHeight;
        }

        // Back-to-top sits just below the header. Promotion searches add a further margin, e.g.
        // header 300 plus margin 40 gives a top margin of 340.
        int promotionBttHeight = (int) fBaseHeight;
        if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
            promotionBttHeight = (int) (promotionBttHeight
                    + getSafeDimen(R.dimen.element_search_listview_header_promotion_btt_margin));
        }
        ((ViewGroup.MarginLayoutParams) mBackToTop.getLayoutParams()).setMargins(0, promotionBttHeight, 0, 0);

        // The filter button's selected state is updated after every response.
        updateFilterSorting();

        // On page 0 the category with the most products is picked for the page-view tracking. The
        // comparison is strict, so the first of equal counts wins: counts 5, 9, 9 pick the second.
        // A count of 0 is never picked.
        if (mCurrentPage == 0) {
            String category = "";

            if (searchResult.categories != null && searchResult.categories.size() > 0) {
                int max = 0;
                for (OCCCategory category1 : searchResult.categories) {
                    if (category1.getProductCount() > max) {
                        max = category1.getProductCount();
                        category = category1.getId();
                    }
                }
            }

            String gaCategoryName = "";
            String facebookCategoryName = "";

            if (!category.equals("")) {
                // The chosen id is parsed as a query; the name of its first "category" filter
                // becomes the category name.
                for (OCCFilter filter : OCCSearchHelper.queryToSearchObject(category).getFilters()) {
                    if (filter.getType().equals("category")) {
                        facebookCategoryName = filter.getName();
                        break;
                    }
                }
            }

            // A category in the current query takes precedence over the one derived from counts.
            List<String> categories = mSearchAssistance.getQueryValues("category");
            if (categories != null && categories.size() > 0) {
                facebookCategoryName = categories.get(0);
            }

            if (!facebookCategoryName.equals("")) {
                // Keeps the first four characters and adds nine zeros, e.g. "ABCDxyz" gives
                // "ABCD000000000". The name needs at least four characters.
                gaCategoryName = facebookCategoryName.substring(0, 4) + "000000000";
            }

            // Promotion pages send the promotion view and promo-page ping; other searches send the
            // search-result view and ping with the same category name.
            if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
                // do facebook page
                if (!StringUtils.isNullOrEmpty(mPromotionCode)) {
                    FaceBookUtils.logViewPromo(mPromotionCode);
                }

                // do google adwords page
                GoogleAdwordsUtils.pingPromoPage(getActivity(), gaCategoryName);

            } else {
                // do facebook page
                FaceBookUtils.logViewSearchResult(gaCategoryName);

                // do google adwords page
                GoogleAdwordsUtils.pingSearchResultPage(getActivity(), gaCategoryName);
            }
        }
    }

    private void updateError()
    {
        // Ignored once the fragment has left its activity.
        if (!isAdded())
        {
            return;
        }

        mPromotionErrorView.setVisibility(View.VISIBLE);
        mPromotionErrorButton.setVisibility(View.VISIBLE);
    }


    private void updateFilterSorting()
    {
        // With options enabled and the layout bound, the filter button is shown and marked
        // selected while any filter is chosen.
        if (!mNoOption)
        {
            if (null != mFilterLayout)
            {
                if (mSearchAssistance.hasFilterSelected())
                {
                    mFilterLayout.setSelected(true);
                }
                else
                {
                    mFilterLayout.setSelected(false);
                }
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updatePromoProductsInCart(final OCCPromoProductsInCart promoProducts)
    {
        if (!isAdded())
        {
            return;
        }

        // Only promotion searches have a promotion view and header to fill.
        if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION)
        {
            return;
        }

        mPromotionView.setData(promoProducts);

        // Name and description are kept for sharing and for the history entry.
        mPromotionName = promoProducts.name;
        mPromotionDescription = promoProducts.description;

        mDescriptionText.setText(mPromotionDescription);

        // The free gift shows only for a free-gift discount whose first qualifying level has a
        // gift with an image URL; any missing link hides it. Only the first level is looked at.
        if (!OCCPromoHelper.isFreeGift(promoProducts.discountType) ||
                promoProducts.qualifyThresholdLevel == null ||
                promoProducts.qualifyThresholdLevel.get(0) == null ||
                promoProducts.qualifyThresholdLevel.get(0).gift == null ||
                StringUtils.isNullOrEmpty(promoProducts.qualifyThresholdLevel.get(0).gift.getImageUrl()))
        {
            mFreeGiftLayout.setVisibility(View.GONE);
        }
        else
        {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(promoProducts.qualifyThresholdLevel.get(0).gift.getImageUrl()),
                    mFreeGiftImage, 500);
            mFreeGiftLayout.setVisibility(View.VISIBLE);

            mFreeGiftImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping the gift opens its product page and reports "mixnmatch_top_pdp" with
                    // the promotion and gift codes.
                    DefaultShowProductHandlerExtKt.openPdpBySkuId(promoProducts.qualifyThresholdLevel.get(0).gift.getProductCode(),
                            getFragmentActivity());

                    GTMUtils.gaEventBuilder("mixnmatch_top_pdp")
                            .setCategoryId("mixnmatch")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(promoProducts.qualifyThresholdLevel.get(0).gift.getProductCode(),
                                            "undefined_S_"))
                            .ping(getActivity());
                }
            });
        }
    }


    private void updateScrollHideShow()
    {
        // Only non-promotion searches with options get a synchronized header.
        if (!mNoOption)
        {
            if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION)
            {
                // The offset is minus the sum of the search-detail row, one category strip, two
                // dividers, the green line and, if allowed, the keyword row. It is registered with
                // the list together with the header.
                float viewHeight = 0;

                viewHeight += getSafeDimen(R.dimen.element_search_listview_header_searchdetail_height);

                viewHeight += getSafeDimen(R.dimen.element_search_listview_header_cat_height);
                viewHeight += getSafeDimen(R.dimen.element_search_listview_header_divide_height);
                viewHeight += getSafeDimen(R.dimen.element_search_listview_header_divide_height);
                viewHeight += getSafeDimen(R.dimen.element_search_listview_header_green_line_height);

                if (isAllowKeyword)
                {
                    viewHeight += getSafeDimen(R.dimen.element_search_listview_header_cat_keyword_height);
                }

                mProductListView.addSynchronizedView(mHeader, -viewHeight);
            }
        }
    }

    /**
     * Builds the HTML title from title pieces, the keyword and the total, scrolls it to its end,
     * and records one search-history entry when a callback was given.
     */
    private void updateTitle(List<SearchBreadcrumb> searchBreadcrumbs, String keyword)
    {
        StringBuilder builder        = new StringBuilder();
        int           totalProducts  = mSearchProductAPI.getTotals();
        String        titleEmptyFmt  = getSafeString(R.string.search_result_searchdetail_title_empty);
        String        titleNEmptyFmt = getSafeString(R.string.search_result_searchdetail_title_nonempty);
        String        categoryFmt    = getSafeString(R.string.search_result_searchdetail_title_category_spliter);
        String        keywordFmt     = getSafeString(R.string.search_result_searchdetail_title_storekeyword);
        List<String>  titleStacks    = null;
        String        currentCategory = "";

        if(mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
            mSearchTitleLayout.setVisibility(View.GONE);
        }else{
            mSearchTitleLayout.setVisibility(View.VISIBLE);
        }

        // Works on a copy, so the V2 branch's additions never reach mTitleStack.
        if(mTitleStack == null) {
            titleStacks = new ArrayList<>();
        }else{
            titleStacks = new ArrayList<>(mTitleStack);
        }

        // With the V2 endpoint unset, an empty stack gets one derived piece: the keyword, then
        // each category breadcrumb name joined with " >> ". E.g. keyword "tea" with breadcrumbs
        // Drinks and Leaf gives "tea >> Drinks >> Leaf". It is stored in mTitleStack, so later
        // pages reuse it.
        if (com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_SEARCH_PRODUCT_V2)) {
            if (mTitleStack == null || mTitleStack.size() == 0) {
                if (!StringUtils.isNullOrEmpty(keyword))
                {
                    currentCategory = keyword;
                }
                for (SearchBreadcrumb bc : searchBreadcrumbs) {
                    if (bc.facetCode.equalsIgnoreCase("category") && !StringUtils.isNullOrEmpty(bc.facetValueName)) {
                        if (currentCategory.equals("")) {
                            currentCategory = bc.facetValueName;
                        } else {
                            currentCategory = String.format("%s >> %s", currentCategory, bc.facetValueName);
                        }
                    }
                }
                if (!currentCategory.equals("")) {
                    mTitleStack.add(currentCategory);
                }
            }
            titleStacks = new ArrayList<>(mTitleStack);
        }
        else {
            // With V2, only the first category breadcrumb is added, then the selected category's
            // name when it differs from it, ignoring case.
            for (SearchBreadcrumb bc : searchBreadcrumbs) {
                if (bc.facetCode.equalsIgnoreCase("category") && !StringUtils.isNullOrEmpty(bc.facetValueName)) {
                    currentCategory = bc.facetValueName;
                    titleStacks.add(currentCategory);
                    break;
                }
            }

            if (mSearchAssistance.getSelectedCategory() != null)
            {
                if (!mSearchAssistance.getSelectedCategory().getName().equalsIgnoreCase(currentCategory))
                {
                    titleStacks.add(mSearchAssistance.getSelectedCategory().getName());
                }
            }
        }
        // With no pieces, the title is the empty format with the total. Otherwise the pieces and
        // the formatted keyword are joined by the category separator, and the non-empty format
        // with the total is added.
        if(titleStacks.size() == 0) {
            builder.append(String.format(titleEmptyFmt, totalProducts));
        }else{
            for (String category : titleStacks) {
                if (builder.length() > 0) {
                    builder.append(categoryFmt);
                }
                builder.append(category);
            }
            if (!StringUtils.isNullOrEmpty(keyword)) {
                if (builder.length() > 0) {
                    builder.append(categoryFmt);
                }
                builder.append(String.format(keywordFmt, keyword));
            }
            builder.append(String.format(titleNEmptyFmt, totalProducts));
        }

        mTitleTextView.setUseHTMLFormat(true);
        mTitleTextView.setText(builder.toString());

        // Measured before layout, so the posted scroll can read the text's width.
        mTitleTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.EXACTLY);

        mTitleScrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                mTitleScrollView.smoothScrollTo(mTitleTextView.getMeasuredWidth(), 0);
            }
        });

        // One history entry per fragment, and none when the result jumped straight to a product
        // page.
        if (mBarcodeAddHistoryCallback != null && !mBarcodeAddedHistory) {

            if(mIsDirectProduct == false) {
                mBarcodeAddedHistory = true;

                String historyItem = "";

                // Promotion searches record the promotion name. Other searches record the keyword,
                // or the first title piece when there is no keyword.
                if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
                    historyItem = mPromotionName;
                }else{
                    if (StringUtils.isNullOrEmpty(keyword)) {
                        if (mTitleStack != null && mTitleStack.size() > 0) {
                            historyItem = mTitleStack.get(0);
                        }
                    }else{
                        historyItem = keyword;
                    }
                }


                if (!StringUtils.isNullOrEmpty(historyItem)) {

                    // A QR-code referrer records the entry as a native link; any other source
                    // records it as a keyword.
                    if(mReferrer != null && mReferrer == Referrer.Input_QRCode){
                        mBarcodeAddHistoryCallback.addHistoryNativeLink(historyItem);
                    }else{
                        mBarcodeAddHistoryCallback.addHistoryKeyword(historyItem);
                    }
                }
            }
        }
    }


    /**
     * Advertising is allowed when the store setting enables it and no brand filter is in the
     * current query.
     */
    public boolean canShowMABSAds()
    {
        return mEnableShowMABSADSStore && !mFilterContainBrand;
    }

    /**
     * Splits the query on ':' and checks for any part equal to "brand", ignoring case.
     * ":relevance:brand:X" gives "", "relevance", "brand", "X" and returns true. An empty or null
     * query returns false.
     */
    public boolean containBrandFilter() {

        if (StringUtils.isNullOrEmpty(mCurrentSearchQuery)) {
            return false;
        }

        String[] searchQueryArray = mCurrentSearchQuery.split(":");

        if(searchQueryArray == null || searchQueryArray.length <= 0){
            return false;
        }else {
            for (int i = 0; i < searchQueryArray.length; i++) {

                String searchQuery = searchQueryArray[i];

                if (searchQuery != null && searchQuery.equalsIgnoreCase("brand")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getGAScreenName()
    {
        return mCurrentGAScreenName;
    }

    /**
     * Prefix for event names: Page_Store gives "store_search", either category directory referrer
     * gives "category_search", and anything else or null gives "NA".
     */
    public String getSearchResultPrefix() {
        if(mReferrer == null) {
            return "NA";
        }

        switch (mReferrer) {
            case Page_Store:
                return "store_search";
            case Page_CategoryDirectory:
            case Page_CategoryDirectorySKU:
                return "category_search";
            default:
                return "NA";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful voice result for this request code is handled.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK && data != null)
        {
            ArrayList<String> speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first recognition result goes into the keyword box and is searched at once, the
            // same way as pressing the search key.
            String speechStr = speechResults.get(0);
            mEditSearch.setText(speechStr);
            isTopInputKeywordSearch = true;
            applyFilter();
        }
    }

    /**
     * Override to make sure we can handle back press
     *
     * @return true if we have already handle back press, or it will just ignore
     */
    @Override
    public boolean onBackPress()
    {
        return false;
    }

    @Override
    public void onCreateDelayed()
    {
        // Shows progress and requests the first page. Promotion searches also connect the
        // promotion view and load the promotion cart.
        setProgressBar(true);

        getSearchResult();

        if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION)
        {
            initialPromotion();
            getPromoProductsInCart();
        }

    }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Builds the whole view. onCreateDelayed sends the first request only after this, and the
    // search type and referrer must already be set because much of the setup depends on them.
    View root = inflater.inflate(R.layout.fragment_search_result, container, false);
    // Content Menu Bar Init
    setContentMenu();
    // The header starts with all option parts hidden; the empty list header is created here and
    // added to the list further down.
    mHeader = initSearchHeader(root.findViewById(R.id.header));
    mPromotionEmptyHeader = initEmptyHeader();

    // Some Members Init
    mBackToTop = (HKTVTextView)root.findViewById(R.id.tvBackToTop);
    mBackToTop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Back-to-top scrolls the list only when the click detector accepts the tap.
        if(!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        if(getProductListView(SearchResultFragment.this) != null) {
          getProductListView(SearchResultFragment.this).backToTop();
        }
      }
    });

    mPromotionErrorView = root.findViewById(R.id.vPromotionError);
    mPromotionErrorButton = (HKTVButton)root.findViewById(R.id.btnPromotionError);
    mPromotionErrorButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Activity activity = getActivity();
        if(activity == null) {
          return;
        }
        // The error button runs the default home handler, leaving the failed promotion page.
        new DefaultHomeHandler(activity).run();
      }
    });

    // List Adapter
    mProductListAdapter = new ProductListAdapter(getActivity(), mCurrentSearchQuery);
    // Wishlist handler shared with the adapter. Only the product overload reports, with the event
    // name depending on default or custom list.
    DefaultAddWishlistHandler addWishlistHandler = new DefaultAddWishlistHandler(getActivity());
    addWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
      @Override
      public void onItemSelect(boolean defaultWishlist, String productRefNum, String productBrandName) {

      }

      @Override
      public void onItemSelect(boolean defaultWishlist, OCCProduct product) {
        // Ping GA here
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }
        // E.g. Page_Store and the default list give "store_search_add_to_default_list".
        String eventAction = String.format(
            defaultWishlist ? "%s_add_to_default_list" : "%s_add_to_custom_list",
            getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder(defaultWishlist ? "mixnmatch_add_to_default_list" : "mixnmatch_add_to_custom_list")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });
    mProductListAdapter.setAddWishlistHandler(addWishlistHandler);

    // Set PingListName
    if(mReferrer == Referrer.Page_Promotion) {
      // The adapter's ping list name is "mixnmatch_<code>" for promotions and
      // "<prefix>_result_<query>" otherwise; a null referrer gives an "NA" prefix.
      mProductListAdapter.setPingListName("mixnmatch_" + mPromotionCode);
    }
    else {
      mProductListAdapter.setPingListName(
          String.format("%s_result_%s", getSearchResultPrefix(), mCurrentSearchQuery)
      );
    }

    mProductListAdapter.setAddCartCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        // The counter goes up before the referrer check, so every add from this list, tracked or
        // not, makes the next ADD_TO_CART event reload the promotion cart.
        setListenerToCart(SearchResultFragment.this, getListenerToCart(SearchResultFragment.this) + 1);
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventAction = String.format("%s_add_to_cart", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                ).ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                ).ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_add_to_cart")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                ).ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    // Reports buy-more-save-more adds with product and action positions. There is no promotion
    // referrer case.
    mProductListAdapter.setAddCartBMSMCallback(new ProductListAdapter.AddCartBMSMCallback() {
      @Override
      public void onAction(OCCProduct product, int productPosition, int actionPosition) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventAction = String.format("%s_add_to_cart_bmsm", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    String.valueOf(productPosition),
                    String.valueOf(actionPosition)
                ).ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    String.valueOf(productPosition),
                    String.valueOf(actionPosition),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                ).ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    // Reports "notify me" taps with the same labels as the add-to-cart events.
    mProductListAdapter.setAddNotiftMeCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventAction = String.format("%s_notify_me", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_notify_me")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    mProductListAdapter.setAddWistlistCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventAction = String.format("%s_add_to_mylist", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_add_to_mylist")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    mProductListAdapter.setMarketingLabelCallBack(new MarketingLabelCallback() {
      @Override
      public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
        // The promotion label's link is opened first; tracking follows only when a referrer is
        // set.
        if(!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        // Handle Deeplink
        if (TextUtils.isEmpty(promoDetail.getClickThroughUrl())) {
          return;
        }
        if(getActivity() == null) {
          return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventActionWithScreenNamePattern = "%s_marketing_label";
        String eventAction = String.format(eventActionWithScreenNamePattern, getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_marketing_label")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    mProductListAdapter.setDisplayStoreClickCallback(new ProductDisplayStoreClickCallback() {
      @Override
      public void onAction(OCCProduct product, String affiliateURL) {
        if(!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        if (StringUtils.isNullOrEmpty(affiliateURL)) {
          return;
        }
        if(getActivity() == null) {
          return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(affiliateURL);
        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

        String eventActionWithScreenNamePattern = "officialWebsiteAffiliate";
        // The pattern has no placeholder, so the event action is always
        // "officialWebsiteAffiliate", reported whatever the referrer.
        String eventAction = String.format(eventActionWithScreenNamePattern, getGAScreenName());
        GTMUtils.gaEventBuilder(eventAction)
            .setCategoryId("display_store")
            .setLabelId(
                StringUtils.getFirstNonEmptyString(product.getStoreId(), "undefined_AA"),
                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
            .ping(getActivity());
      }
    });

    mProductListAdapter.setPickLabelCallBack(new PickLabelCallback() {
      @Override
      public void onAction(OCCProduct product, HKTVPickLabelPromoDetail pickLabelPromoDetail) {
        if(!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        // Nothing happens for a pick label without a link; otherwise the link opens and the
        // label's uid goes into the event.
        if (TextUtils.isEmpty(pickLabelPromoDetail.getClickThroughUrl())) {
          return;
        }
        if(getActivity() == null) {
          return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(pickLabelPromoDetail.getClickThroughUrl());
        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }
        String eventAction;
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            eventAction = String.format("%s_pick_label", getSearchResultPrefix());
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(pickLabelPromoDetail.getUid(), "NA")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            eventAction = String.format("%s_pick_label", getSearchResultPrefix());
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(pickLabelPromoDetail.getUid(), "NA"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_pick_label")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(pickLabelPromoDetail.getUid(), "NA")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    // Promotion Callback
    mProductListAdapter.setPromotionClickCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        // Picks the first promotion type the product has, in this order: threshold, perfect
        // partner, bundle, bulky purchase. Only the first match opens a page.
        if (product == null || getActivity() == null) {
          return;
        }

        if (product.getThresholdPromotion() != null
            && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
          // Already showing a promotion search
          if(getCurrentSearchType(SearchResultFragment.this) == OCCSearchTypeEnum.PROMOTION) {
            return;
          }
          SearchResultFragment fragment = new SearchResultFragment();
          fragment.searchPromotion(product.getThresholdPromotion().code);
          FragmentUtils.transaction(getActivity().getFragmentManager(),
              ContainerUtils.S_CONTENT_CONTAINER,
              ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true
              , false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        } else if (product.getPerfectPartnerPromotion() != null
            && !StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().code)) {
          PerfectPartnerPromotionFragment fragment = new PerfectPartnerPromotionFragment();
          fragment.setPromoCode(product.getPerfectPartnerPromotion().code);
          FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true
              , false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        } else if (product.getBundlePromotion() != null && !StringUtils.isNullOrEmpty(product.getBundlePromotion().code)) {
          BundlePromotionFragment fragment = new BundlePromotionFragment();
          fragment.setPromoCode(product.getBundlePromotion().code);
          FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true
              , false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        } else if (product.getBulkyPurchasePromotion() != null) {
          // A bulky purchase promotion opens the product page instead of a promotion page.
          DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
        }

        // The promotion tap is reported even when no promotion type matched and nothing opened.
        if (getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventAction;
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            eventAction = String.format("%s_promotion", getSearchResultPrefix());
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            eventAction = String.format("%s_promotion", getSearchResultPrefix());
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"),
                    StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false")
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_promotion")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    // Product click
    mProductListAdapter.setProductClickCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        Activity activity = getActivity();
        if (activity == null) {
          return;
        }

        // Opens the product page; the third argument is false for promotion searches.
        DefaultShowProductHandlerExtKt.openPdpBySkuNoStock(product, getFragmentActivity(),
            getCurrentSearchType(SearchResultFragment.this) != OCCSearchTypeEnum.PROMOTION);

        // Without a referrer, only advertised products (those with a MABS id) send click events,
        // tagged with that id.
        if (getReferrer(SearchResultFragment.this) == null) {
          if (!StringUtils.isNullOrEmpty(product.getMabsid())) {
            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, null)
                .setProductListMabsRefId(product.getMabsid())
                .addProduct(product, position)
                .ping(getActivity());
            KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, product.getMabsid(), "");
          }
          return;
        }

        String eventAction = String.format("%s_pdp", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                ).ping(activity);

            // Ecomm PDP
            String listName = String.format("result_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"));
            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
                .setProductListNameScreenName(readGaScreenName(SearchResultFragment.this))
                .addProduct(product, position)
                .overrideBrand("")
                .overrideName("")
                .ping(activity);

            KafkaUtils.pingSelectItem(activity, product, position, "", 1, StringUtils.join("_", readGaScreenName(SearchResultFragment.this), listName), StringUtils.join("_", readGaScreenName(SearchResultFragment.this), "result"), "", "");
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(activity);

            // Ecomm PDP
            String listName = readGaScreenName(SearchResultFragment.this) + "_";
            // E.g. screen "category_search" and query "q" give list name
            // "category_search_result_q" and type "category_search_result". The SKU promotion box
            // referrer uses "result_sku_promotion_box" instead.
            String listType = readGaScreenName(SearchResultFragment.this);
            if(getReferrer(SearchResultFragment.this) == Referrer.Page_CategoryDirectory) {
              listName +=  String.format("result_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"));
              listType +=  "_result";
            }
            else if(getReferrer(SearchResultFragment.this) == Referrer.Page_CategoryDirectorySKU) {
              listName +=  String.format("result_sku_promotion_box_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "undefined_AA"));
              listType +=  "_result_sku_promotion_box";
            }

            // Mabs ref id if have else list name
            String listId = StringUtils.getFirstNonEmptyString(product.getMabsid(), listName);

            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listId)
                .overrideBrand("")
                .overrideName("")
                .addProduct(product, position)
                .ping(getActivity());

            KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, listName, listType, "", "");
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_pdp")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());

            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, getPromotionCode(SearchResultFragment.this))
                .setProductListNameScreenName("mixnmatch")
                .addProduct(product, position)
                .overrideBrand("")
                .overrideName("")
                .ping(getActivity());

            KafkaUtils.pingSelectItem(getActivity(), product,
                position, "", 1,
                StringUtils.join("_", "mixnmatch", getPromotionCode(SearchResultFragment.this)),
                "mixnmatch", "", ""
            );
            break;
          }
          default:
            if(!StringUtils.isNullOrEmpty(product.getMabsid())){
              GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, null)
                  .setProductListMabsRefId(product.getMabsid())
                  .addProduct(product, position)
                  .overrideBrand("")
                  .overrideName("")
                  .ping(getActivity());
              KafkaUtils.pingSelectItem(getActivity(),
                  product, position, "",
                  1, product.getMabsid(), "");
            }
            break;
        }
      }
    });

    // Product impression
    mProductListAdapter.setProductImpressionCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        // Impressions are queued in the batch handler and sent later. The Kafka list-view event
        // goes out at once for each impression.
        if(getActivity() == null) {
          return;
        }

        // Without a referrer, only advertised products queue an impression.
        if(getReferrer(SearchResultFragment.this) == null) {
          if(!StringUtils.isNullOrEmpty(product.getMabsid())) {
            invokeAddProductImpressiveBatchEvent(SearchResultFragment.this, null, null, product.getMabsid(), product, position);
          }
          return;
        }

        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            // Ecomm Imp
            String listName = String.format("result_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"));
            invokeAddProductImpressiveBatchEvent(SearchResultFragment.this, listName, readGaScreenName(SearchResultFragment.this), product.getMabsid(), product, position);

            // KafkaEvent
            KafkaUtils.pingSingleViewItemList(getActivity(), product, position, "",
                StringUtils.join("_", readGaScreenName(SearchResultFragment.this), listName), "");
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            // Ecomm imp
            String listName = "";
            if(getReferrer(SearchResultFragment.this) == Referrer.Page_CategoryDirectory) {
              listName +=  String.format("result_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"));
            }
            else if(getReferrer(SearchResultFragment.this) == Referrer.Page_CategoryDirectorySKU) {
              listName +=  String.format("result_sku_promotion_box_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "undefined_AA"));
            }
            invokeAddProductImpressiveBatchEvent(SearchResultFragment.this, listName, readGaScreenName(SearchResultFragment.this), product.getMabsid(), product, position);

            // KafkaEvent
            KafkaUtils.pingSingleViewItemList(getActivity(), product, position, "",
                StringUtils.join("_", readGaScreenName(SearchResultFragment.this), listName), "");
            break;
          }
          case Page_Promotion: {
            // Ecomm Imp
            invokeAddProductImpressiveBatchEvent(SearchResultFragment.this, getPromotionCode(SearchResultFragment.this), "mixnmatch", product.getMabsid(), product, position);

            // KafkaEvent
            KafkaUtils.pingSingleViewItemList(getActivity(), product, position, "",
                StringUtils.join("_", "mixnmatch", getPromotionCode(SearchResultFragment.this)), "");
            break;
          }
          default:
            if(!StringUtils.isNullOrEmpty(product.getMabsid())) {
              invokeAddProductImpressiveBatchEvent(SearchResultFragment.this, null, null, product.getMabsid(), product, position);
            }
            break;
        }
      }
    });

    mProductListAdapter.setBMSMOpenMenuCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        // Reports the opening of the buy-more-save-more menu with label "<category>_<product id>".
        GTMUtils.pingEvent(getActivity(),
            getCurrentSearchQuery(SearchResultFragment.this),
            "Search_Result_Product_BMSM",
            String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L
        );
      }
    });

    mProductListAdapter.setmPromotionBannerClickListener(new ProductListAdapter.PromotionBannerClickListener() {
      @Override
      public void onPromotionBannerClicked(CategoryPromotionBanner promotionBanner, int position) {
        // The B banner always opens its link; tracking follows only for category directory
        // referrers, with the row position as the slot.
        DeeplinkParser parser = DeeplinkParser.Parse(promotionBanner.bannerUrl);
        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }
        String eventAction = String.format("%s_banner_b", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(promotionBanner.category, "undefined_AA"),
                    StringUtils.isNullOrEmpty(promotionBanner.getMabsRefId()) ? "mabs_false" :
                        "mabs_" + promotionBanner.getMabsRefId(),
                    StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"))
                .ping(getActivity());

            String promotionName = String.format("%s_%s",
                StringUtils.getFirstNonEmptyString(promotionBanner.category, "NA"),
                StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"));

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "category_banner_b")
                .addPromotion(promotionName,
                    StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), promotionBanner.getName(), "mabs_false"),
                    String.valueOf(position))
                .ping(getActivity());

            KafkaUtils.pingPromotion(getContext(), false, "category_banner_b", "",
                KafkaUtils.getItemsForSingleItemPromotion(
                    String.format("%s | %s",
                        StringUtils.getFirstNonEmptyString(promotionBanner.category, "NA"),
                        StringUtils.getFirstNonEmptyString(promotionBanner.getName(), "NA")),
                    position, StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), "mabs_false"),
                    StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA")));
            break;
          }
          default:
            break;
        }
      }

      @Override
      public void onPromotionBannerShowed(CategoryPromotionBanner promotionBanner, int position) {
        // The view event for a B banner, sent only for category directory referrers.
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        switch (getReferrer(SearchResultFragment.this)) {
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            String promotionName = String.format("%s_%s",
                StringUtils.getFirstNonEmptyString(promotionBanner.category, "NA"),
                StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"));

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "category_banner_b")
                .addPromotion(promotionName,
                    StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), promotionBanner.getName(), "mabs_false"),
                    String.valueOf(position))
                .ping(getActivity());

            KafkaUtils.pingPromotion(getContext(), true, "category_banner_b", "",
                KafkaUtils.getItemsForSingleItemPromotion(
                    String.format("%s | %s",
                        StringUtils.getFirstNonEmptyString(promotionBanner.category, "NA"),
                        StringUtils.getFirstNonEmptyString(promotionBanner.getName(), "NA")),
                    position, StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), "mabs_false"),
                    StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA")));
            break;
          }
          default:
            break;
        }
      }
    });


    if (getActivity() != null) {
      // Thumbnail videos use the application's shared cache when the application object is
      // HKTVmall.
      if (getActivity().getApplication() instanceof HKTVmall) {
        mProductListAdapter.setThumbnailVideoCache(((HKTVmall) getActivity().getApplication()).getSkuThumbnailVideoCache());
      }
    }
    mProductListAdapter.setOnThumbnailVideoEndedListener(new ProductListItemView.OnThumbnailVideoEndedListener() {

      @Override
      public void OnThumbnailVideoEnded(final ExoPlayer viewPlayer) {
        // With the loop enabled, a finished video rewinds and plays again after the configured
        // interval, e.g. 3 seconds gives 3000 ms.
        if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
          // Replay from the start after the configured interval
          getProductListView(SearchResultFragment.this).postDelayed(new Runnable() {
            @Override
            public void run() {
              viewPlayer.seekTo(0L);
              viewPlayer.play();
            }
          }, HKTVmallHostConfig.SEARCH_RESULT_THUMBNAIL_VIDEO_INTERVAL_SECOND * 1000);
        }
      }
    });

    // leaderboard banner
    mProductListAdapter.setOnViewClickListener(new ProductListItemView.OnViewClickListener() {
      @Override
      public void onLeaderboardBannerClick(String category, String subcategory) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }
        String pageType;
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Promotion: {
            pageType = "mixnmatch";
            break;
          }
          default: {
            pageType = "category_search";
            break;
          }
        }
        GTMUtils.gaEventBuilder(StringUtils.join("_", pageType, "top_sku_label"))
            .setCategoryId(pageType)
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    StringUtils.join("|", category, subcategory),
                    "NA"
                )
            ).ping(getActivity());
      }

      @Override
      public void onStoreClick(String name) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }
        String pageType;
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Promotion: {
            pageType = "mixnmatch";
            break;
          }
          default: {
            pageType = "category_search";
            break;
          }
        }
        GTMUtils.gaEventBuilder(StringUtils.join("_", pageType, "store"))
            .setCategoryId(pageType)
            .setLabelId(StringUtils.getFirstNonEmptyString(
                name,
                "NA"
            )).ping(getActivity());
      }
    });

    // Init Member
    mProductListView = (LazySyncListView)root.findViewById(R.id.lvMain);
    // Header order is fixed here: empty spacer first, then the personal-price header, then the
    // promotion header, and in updateData the category promotion header.
    mProductListView.setParallaxToggleMenu(true);
    mProductListView.addHeaderView(mPromotionEmptyHeader);
    mProductListView.setOffset(6);
    mProductListView.setAdapter(mProductListAdapter);
    mProductListView.setHeaderDividersEnabled(false);
    mProductListView.setLazyListViewListener(new LazyListViewListener() {
      @Override
      public void onDataRequired() {
        // Logs the loaded count and total for each request for more data.
        LogUtils.i("SearchResultFragment", String.format("OnDataRequired %d %d", getSearchProductAPI(SearchResultFragment.this).getCount(), getSearchProductAPI(SearchResultFragment.this).getTotals()));
        // The next page is requested only while loaded products are fewer than the total. With 48
        // loaded of 60, page 1 becomes page 2 and is requested.
        if (getSearchProductAPI(SearchResultFragment.this).getCount() < getSearchProductAPI(SearchResultFragment.this).getTotals()) {

          setCurrentPage(SearchResultFragment.this, getCurrentPage(SearchResultFragment.this) + 1);

          invokeGetSearchResult(SearchResultFragment.this);
        }
      }
      @Override
      public void onShouldHideBTT() {
        // The list decides when back-to-top appears; this only switches its visibility.
        if (getBackToTop(SearchResultFragment.this) != null) {
          getBackToTop(SearchResultFragment.this).setVisibility(View.GONE);
        }
      }

      @Override
      public void onShouldShowBTT() {
        if (getBackToTop(SearchResultFragment.this) != null) {
          getBackToTop(SearchResultFragment.this).setVisibility(View.VISIBLE);
        }
      }
    });

    mProductListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      // Scroll events also go to the image loader's pause-on-scroll listener.
      private final PauseOnScrollListener smoothScrollListener = HKTVImageUtils.smoothScrollListener();

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
        smoothScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
      }

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        smoothScrollListener.onScrollStateChanged(view, scrollState);

        // When scrolling stops, videos start on the visible rows and queued impressions are sent.
        if (scrollState == SCROLL_STATE_IDLE) {
          playOnScreenThumbnailVideo(SearchResultFragment.this);
          invokePingBatchEvent(SearchResultFragment.this, getEcommProductBatchEventHandler(SearchResultFragment.this));
        }
        // Starting a touch scroll hides the keyboard.
        if (getActivity() != null && scrollState == SCROLL_STATE_TOUCH_SCROLL && getEditSearch(SearchResultFragment.this) != null) {
          KeyboardUtils.hideKeyboard(getActivity(), getEditSearch(SearchResultFragment.this));
        }
      }
    });

    // Created collapsed, added before the promotion header, and expanded by the batch fetch only
    // once it has at least 4 products.
    mPPPViewHeader = new SearchResultPersonalPriceView(getContext());
    setPPPViewVisible(false);
    mProductListView.addHeaderView(mPPPViewHeader);
    mPPPViewHeader.setListener(new SearchResultPersonalPriceView.PersonalPriceClickListener() {
      @Override
      public void onAddToCartClick() {
      }

      @Override
      public void onProductClick(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySkuNoStock(product, getFragmentActivity(), true);
      }

      @Override
      public void onRequestLoadMore() {
        // Load-more requests start a batch only when none is in flight and windows remain.
        if (!isPPPLoading(SearchResultFragment.this) && !isAllPPPDataLoaded(SearchResultFragment.this)) {
          invokeFetchNextPersonalPriceBatch(SearchResultFragment.this, getSortPPList(SearchResultFragment.this), false);
        }
      }

      @Override
      public void onScrollLoadMore() {
        if (!isPPPLoading(SearchResultFragment.this) && !isAllPPPDataLoaded(SearchResultFragment.this)) {
          invokeFetchNextPersonalPriceBatch(SearchResultFragment.this, getSortPPList(SearchResultFragment.this), false);
        }
      }

      @Override
      public void onSeeAllClick() {
        // "See all" broadcasts the event that opens the explore hub.
        if (HKTVmallEvent.getInstance() != null) {
          HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_OPEN_EXPLORE_HUB);
        }
      }
    });


    // Views that depend on the search type
    if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
      // Load
      mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mProductListView, false);
      // Bottom
      mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mProductListView, false);
      // Empty
      mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_search_result_listview_simple_empty_cell, mProductListView, false);
    } else {
      // Load
      mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mProductListView, false);
      // Bottom
      mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_comment_cell, mProductListView, false);
      // Empty
      mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_search_result_listview_empty_cell, mProductListView, false);

      // Empty-view parts that updateData switches between the filter and no-filter states of an
      // empty result.
      mSearchBoxLayout = mEmpty.findViewById(R.id.llKeywordSearchAgain);

      mKeywordSuggestionTextLayout = mEmpty.findViewById(R.id.llKeywordSuggestion);
      mKeywordSuggestionText = mEmpty.findViewById(R.id.llSuggestionContent3);

      mFilterSuggestionTextLayout = mEmpty.findViewById(R.id.llFilterSuggestion);

      mSearchBox = mEmpty.findViewById(R.id.llSearchBox);
      mSearchBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
          }

          if (getActivity() == null) {
            return;
          }

          // The empty view's search box opens the Algolia panel when ALGOLIA_ENABLED is set;
          // otherwise it opens the legacy search panel in the ninja overlay.
          if (OCCSystemConfig.ALGOLIA_ENABLED) {
            AlgoliaSearchPanelFragment panel = new AlgoliaSearchPanelFragment();
            panel.setStreetId(HKTVLib.getCurrentStreetId());
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER
                , ContainerUtils.S_CONTENT_CONTAINER_RESID, panel, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
          } else {
            SearchPanelFragment panel = new SearchPanelFragment();
            panel.setStreetId(HKTVLib.getCurrentStreetId());

            ContainerUtils.S_NINJAOVERLAY_CONTAINER.requestOpenTop();
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER
                , ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, panel, true, false,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
            );
          }
        }
      });

      mCommentEmptyText = (HKTVTextView) mEmpty.findViewById(R.id.tvComment);
      // Report links in the empty and bottom views show only when the host config enables search
      // reports.
      if (HKTVmallHostConfig.SEARCH_REPORT) {
        mCommentEmptyText.setVisibility(View.VISIBLE);
        mCommentEmptyText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            requestReport(SearchResultFragment.this);
          }
        });
      } else {
        mCommentEmptyText.setVisibility(View.GONE);
      }

      mCommentNormalText = (HKTVTextView) mBottom.findViewById(R.id.tvComment);
      if(HKTVmallHostConfig.SEARCH_REPORT) {
        mCommentNormalText.setVisibility(View.VISIBLE);
        mCommentNormalText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            requestReport(SearchResultFragment.this);
          }
        });
      } else {
        mCommentNormalText.setVisibility(View.GONE);
      }

      mCleanFilterButton = mEmpty.findViewById(R.id.btCleanFilter);
      // The clear-filter button in the empty view drops every filter and reloads.
      mCleanFilterButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          invokeClearFilter(SearchResultFragment.this);
        }
      });
    }

    mPromotionMarginView = root.findViewById(R.id.vPromotionMargin);
    mPromotionView = (PromotionView)root.findViewById(R.id.pvMain);

    mPromotionCatScrollView = root.findViewById(R.id.rlPromotionCat);
    mPromotionCatLayout = (FlowLayout)root.findViewById(R.id.flPromotionCat);
    mPromotionCatClose = (ImageView)root.findViewById(R.id.ivPromotionCatClose);

    // Promotion margin and PromotionView show only for promotion searches.
    mPromotionMarginView.setVisibility(mCurrentSearchType == OCCSearchTypeEnum.PROMOTION ? View.VISIBLE : View.GONE);
    mPromotionView.setVisibility(mCurrentSearchType == OCCSearchTypeEnum.PROMOTION ? View.VISIBLE : View.GONE);

    // Cart updates
    mUpdateListener = new HKTVmallEvent.Listener() {
      @Override
      public void onHKTVMallEvent(int event) {
        // ADD_TO_CART reloads the promotion cart only while adds from this list are pending, and
        // each event uses one up. UPDATE_PROMO_LIST always reloads. Both are no-ops outside
        // promotion searches.
        switch (event) {
          case HKTVmallEvent.ADD_TO_CART: {
            if (getListenerToCart(SearchResultFragment.this) == 0) {
              break;
            }

            invokeGetPromoProductsInCart(SearchResultFragment.this);
            setListenerToCart(SearchResultFragment.this, getListenerToCart(SearchResultFragment.this) - 1);
            break;
          }
          case HKTVmallEvent.UPDATE_PROMO_LIST: {
            invokeGetPromoProductsInCart(SearchResultFragment.this);
            break;
          }
        }
      }
    };

    mPromotionCatClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getPromotionCatScrollView(SearchResultFragment.this).setVisibility(View.GONE);
      }
    });

    // Search Assistance
    mSearchAssistance = new SearchAssistance(mIsFromStore);

    // The listener is registered for cart add and promo list update events.
    HKTVmallEvent.getInstance().addListener(mUpdateListener, new int[]{
        HKTVmallEvent.ADD_TO_CART,
        HKTVmallEvent.UPDATE_PROMO_LIST
    });


    // Setup adapter
    mProductListAdapter.setLoadingView(mLoading);
    // Loading, bottom and empty views are handed to the adapter, which shows them as the list
    // state needs.
    mProductListAdapter.setBottomView(mBottom);
    mProductListAdapter.setEmptyView(mEmpty);

    // Only non-promotion searches have category strips.
    if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
      initialCategory();
      initialCategoryAndValuesList();
      initialCategoryTopValuesList();
    }

    // Start Calling API
    setupAPI();
    // The promotion header is added after the personal-price header, so it appears below it.
    if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
      mPromotionHeader = initPromotionHeader();
      mProductListView.addHeaderView(mPromotionHeader);
    }


    // The flow layout and edit slider are looked up late; they are used by updateData and by the
    // edit animations.
    mPromotionCatFlowLayout = (FlowLayout)root.findViewById(R.id.cat_flowlayout);
    mPromotionEditSlider = root.findViewById(R.id.editSlider);

    // Reset all
    resetAll();

    // The screen name is fixed here from the referrer set before the view was created.
    mGaScreenName = getSearchResultPrefix();
    return root;
  }

    @Override
    public void onDestroy() {
        // Stops the search API and drops it, so later pause and resume calls skip it.
        if (mSearchProductAPI != null) {
            mSearchProductAPI.onStop();
        }
        mSearchProductAPI   = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause and resume are passed on to the search API while it exists.
        if(mSearchProductAPI != null) {
            mSearchProductAPI.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mSearchProductAPI != null) {
            mSearchProductAPI.onResume();
        }
    }

    @Override
    public void onTopmost() {
        // Becoming the top page restores this page's content menu bar.
        setContentMenu();
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        // Hiding the page closes the keyboard and stops every thumbnail video.
        if(getActivity() != null && mEditSearch != null) {
            KeyboardUtils.hideKeyboard(getContext(), mEditSearch);
        }

        stopWholeThumbnailVideo();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();

        // Showing the page again restarts videos on the visible rows when looping is enabled.
        if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
            playOnScreenProductThumbnailVideo();
        }
    }

    /**
     * Keyword search. The title piece is the keyword in double quotes, e.g. "tea" becomes
     * "\"tea\"".
     */
    public void searchKeyword(final String keyword, final String sortValue) {
        mCurrentSearchType    = OCCSearchTypeEnum.KEYWORD;

        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.keywordToSearchObject(keyword, null, sortValue, null));

        mTitleStack = new ArrayList<>();
        mTitleStack.add(String.format("\"%s\"", keyword));
    }

    /**
     * Keyword search within a category code, with the same quoted title piece.
     */
    public void searchKeywordInCategory(final String keyword, final String value, final String category_code) {
        mCurrentSearchType    = OCCSearchTypeEnum.KEYWORD;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.keywordWithCategoryToSearchObject(keyword, null, value, category_code, null));

        mTitleStack = new ArrayList<>();
        mTitleStack.add(String.format("\"%s\"", keyword));

    }

    /**
     * Promotion search narrowed by a link, with the referrer fixed to Page_Promotion like
     * searchPromotion.
     */
    public void searchPromotionLink(final String promotionCode, final String link) {
        mCurrentSearchType    = OCCSearchTypeEnum.PROMOTION;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.linkToSearchObject(link));
        mReferrer           = Referrer.Page_Promotion;
        mPromotionCode      = promotionCode;

        mTitleStack         = new ArrayList<>();
    }

    /**
     * Configuration setters below are read in onCreateView or later, so they must be called before
     * the view is created. mIsFromStore, for example, sets the keyword hint and SearchAssistance's
     * mode there.
     */
    public void setAllowEESE(boolean isAllowEESE) {
        this.isAllowEESE = isAllowEESE;
    }

    /**
     * Given by the caller that wants one search-history entry per search; updateTitle uses it
     * once.
     */
    public void setBarcodeAddHistoryCallback(BarcodeAddHistoryCallback barcodeAddHistoryCallback) {
        mBarcodeAddHistoryCallback = barcodeAddHistoryCallback;
    }

    /**
     * Store-level switch for MABS advertising, combined with the brand-filter check in
     * canShowMABSAds.
     */
    public void setEnableShowMABSADSStore(boolean enableShowMABSADSStore) {
        this.mEnableShowMABSADSStore = enableShowMABSADSStore;
    }

    /**
     * Asks the first response that shows the keyword box to focus it and open the keyboard.
     */
    public void setFocusKeyword(boolean focusKeyword) {
        isFocusKeyword = focusKeyword;
    }

    public void setFromStore(boolean isFromStore) {
        this.mIsFromStore = isFromStore;
    }

    /**
     * The referrer decides tracking names and the ping list name, both set up in onCreateView.
     */
    public void setReferrer(Referrer referrer) {
        this.mReferrer = referrer;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    public void setStoreLogoUrl(String storeLogo) {
        this.mStoreLogoUrl = storeLogo;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // While visible to the user, the activity is locked to portrait.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Starts the platform speech recognizer with the free-form model, language tag "zh-HK" and the
     * voice-search prompt. The result comes back through onActivityResult under
     * REQ_CODE_SPEECH_INPUT.
     */
    public void startDefaultVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-HK");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.search_panel_voice_search));

        startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
    }

}
/*CHECKSTYLE:ON*/
