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

public class SearchResultFragment extends HKTVInternetFragment {

    private static final String             TAG                                 = "SearchResultFragment";
    private static final String             GA_CATEGORY_ID                      = "search_result";
    private static final int                REQ_CODE_SPEECH_INPUT               = 100;
    /**
     * Products requested per page; mCurrentPage counts pages of this size from zero.
     */
    private final static int                SEARCH_RESULT_PAGESIZE              = 24;
    /**
     * Wraps the keyword in double quotes for the title, for example "milk".
     */
    private final static String             KEYWORD_TITLE_FORMAT                = "\"%s\"";

    ///////////////////////////////////////////////////////////////////////////
    // Key UI component

    // *** Title Bar Elements
    private View                            mSearchTitleLayout;
    private View                            mSearchBoxLayout;
    private View                            mSearchBox;
    private View                            mFilterSuggestionTextLayout;
    private View                            mKeywordSuggestionTextLayout;
    private ImageView                       mSharebtn;
    private HKTVTextView                    mTitleTextView;
    private ImageView mTitleLogoImage;
    private View                            llTextArea;

    private HKTVButton                      mPromotionEditButton;
    private View                            mPromotionEditView;
    private View                            mPromotionEditSlider;
    private boolean                         mPromotionEditViewShown;

    private HorizontalScrollView            mTitleScrollView;

    private LinearLayout                    mllCategory;
    private HListView                       mCategoryListView;

    private View                            mHeader;
    private View                            mBottom;
    private SearchResultPersonalPriceView   mPPPViewHeader;
    private View                            mPromotionHeader;
    private View                            mPromotionEmptyHeader;
    private View                            mPromotionMarginView;
    private PromotionView                   mPromotionView;

    private HKTVTextView                    mProductCount;
    private HKTVTextView                    mDescriptionText;
    private HKTVTextView                    mCommentNormalText;
    private HKTVTextView                    mCommentEmptyText;
    private FlowLayout                      mPromotionCatFlowLayout;
    private FlowLayout                      mPromotionCatLayout;
    private View                            mPromotionCatScrollView;
    private ImageView                       mPromotionCatClose;
    private HKTVButton                      mPromotionErrorButton;

    private LinearLayout                    mSearchOptionLayout;
    private LazySyncListView                mProductListView;
    private RelativeLayout                  mSortLayout;

    private RelativeLayout                  mFilterLayout;

    private HKTVTextView                    mBackToTop;
    private View                            mCleanFilterButton;
    private EditText                        mEditSearch;
    private LinearLayout                    mKeywordInputView;
    private View                            mKeywordSuggestionText;
    private ImageView                       mClearStoreKeyWord;

    /**
     *  button to support voice search
     */
    private ImageView                       mVoiceSearch;//voice search

    //filter layout
    private HListView mCategoryList;
    private CategoryListAdapter mCategoryListAdapter;
    private HListView mCategoryAndValuesListView;
    private HListView mCategoryTopValuesListView;
    private CategoryTopValuesListAdapter mCategoryTopValuesListAdapter;

    private View                            mCategoryLayout;
    private CategoryAndValuesListAdapter mCategoryAndValuesListAdapter;

    private View                            mPromotionErrorView;

    private View                            mEmpty;
    private View                            mLoading;
    private ProductListAdapter              mProductListAdapter;

    ///////////////////////////////////////////////////////////////////////////
    // Configuration and data

    private ImageView                       mCategoryPromotionBanner;
    private HKTVTextView                    mCategoryPromotionDescription;
    private HKTVTextView                    mCategoryPromotionTC;
    private HKTVTextView                    mCategoryPromotionTitle;
    private View                            mCategoryPromotionHeader;
    private View                            mCategoryPromotionContentLayout;
    private Runnable                        mCategoryPromotionBannerClickHandler;
    private Runnable                        mCategoryPromotionTCClickHandler;

    private String                          mCurrentSearchQuery;
    private OCCSearchTypeEnum               mCurrentSearchType;
    private SearchAssistance                mSearchAssistance;
    private List<String>                    mTitleStack;
    private List<PersonalPriceProduct>      mSortPPList;

    private String                          mGaScreenName = "store_search";
    private int                             mCurrentPage = 0;
    private boolean                         mNoOption = false;
    private boolean                         mIsFromStore = false;
    private String                          mStoreLogoUrl;
    private boolean                         isAllowEESE = false;
    private boolean                         mDisableDirectProduct = false;
    private boolean                         mHasCategory = false;
    private boolean                         mHasSorting = false;
    private boolean 						mIsDirectProduct = false;
    private boolean 						mEnableShowMABSADSStore = true;
    private boolean 						mFilterContainBrand = false;
    private boolean                         isAllowKeyword = false;
    private boolean                         isTopInputKeywordSearch = false;

    ///////////////////////////////////////////////////////////////////////////
    // Promotion
    private String                          mPromotionCode;
    private String                          mPromotionName;
    private String                          mPromotionDescription;
    private String                          mPromotionBannerTitle;
    private Referrer                        mReferrer;

    // PPP View
    private int                             currentPPPIdx = 0;
    private boolean                         isPPPLoading = false;
    private boolean                         allPPPDataLoaded = false;
    private boolean                         mPromotionError = false;

    ///////////////////////////////////////////////////////////////////////////
    // Utilities and Control
    private HKTVmallEvent.Listener          mUpdateListener;
    private OCCSearchProductV2API           mSearchProductAPI;
    private OCCUpdateItemInCartAPI          mUpdateCartItemAPI;
    private OCCGetPromoProductsInCartAPI    mGetPromoProductsInCartAPI;
    private EcommProductBatchEventHandler   mEcommProductBatchEventHandler;

    //Api number to listen from cart update to know cart page need to update
    private int                             mListenerToCart = 0;

    //showed barcode history
    private BarcodeAddHistoryCallback       mBarcodeAddHistoryCallback;
    private boolean                         mBarcodeAddedHistory = false;
    private boolean 						actionInOnWillShow = false;
    private String                          mCurrentGAScreenName = "";

    private RelativeLayout                  mFreeGiftLayout;
    private ImageView                       mFreeGiftImage;
    private String                          mShareUrl;

    private String                              mStoreId = "";
    private String                              saveFreeTextSearchForCheck = "";
    private boolean                             isNextLevelShow = false;
    private boolean isCategoryTopValuesView = false;
    private boolean isHaveCurrentLevelData = false;


    /**
     * True until the header height has been measured once.
     */
    private boolean needInitHeaderHeight = true;
    private boolean isFocusKeyword = false;
    private boolean mEditTextFocusShown = false;

    /**
     * Link searches start with an empty title stack, so no keyword title is shown.
     */
    public void searchLink(String link) {
        mCurrentSearchType = OCCSearchTypeEnum.LINK;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.linkToSearchObject(link));
        mTitleStack = new ArrayList();

    }

    /**
     * Promotion searches begin with an empty query; the promotion code, not the query, selects the
     * products.
     */
    public void searchPromotion(String promotionCode) {
        mCurrentSearchType = OCCSearchTypeEnum.PROMOTION;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.emptySearchQueryBuilder());
        mReferrer = Referrer.Page_Promotion;
        mPromotionCode = promotionCode;

        mTitleStack = new ArrayList();


    }

    /**
     * The caller's list is kept by reference, not copied, so adding the query here also changes
     * that list; enterCategory passes a fresh copy for this reason. A null or empty query adds
     * nothing to the stack.
     */
    public void searchQuery(String query, List<String> mTitleStack, String point, OCCSearchTypeEnum type) {
        mCurrentSearchType = type;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.queryToSearchObject(point));
        this.mTitleStack = mTitleStack;
        if(!StringUtils.isNullOrEmpty(query)){
            this.mTitleStack.add(query);
        }

    }
    public void searchLink(String link, String linkSearchElement) {
        mCurrentSearchType = OCCSearchTypeEnum.LINK;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.linkToSearchObject(link));
        mTitleStack = new ArrayList();
        mTitleStack.add(linkSearchElement);

    }

    public void searchPromotion(String promotionCode, String query) {
        mCurrentSearchType = OCCSearchTypeEnum.PROMOTION;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.queryToSearchObject(query));
        mPromotionCode = promotionCode;
        mTitleStack = new ArrayList();

    }

    /**
     * Store links push category before subCategory, so the title reads from broader to narrower.
     */
    public void searchLink(String subCategory, String category, String link) {
        mCurrentSearchType = OCCSearchTypeEnum.STORE;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.linkToSearchObject(link));
        mTitleStack = new ArrayList<String>();
        mTitleStack.add(category);
        mTitleStack.add(subCategory);
    }

    public void searchQuery(String title, OCCSearchTypeEnum type) {

        mCurrentSearchType = type;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.queryToSearchObject(title));
        mTitleStack = new ArrayList();
    }

    /**
     * Category searches add no title; other types show the given title while querying with the
     * separate search text.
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
     * The batch handler is created lazily on the first impression. Its builder blanks brand and
     * name, so impressions carry product identity and list position only. The screen captured here
     * stays fixed for every later event, even if a later call passes a different screen.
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

    /**
     * The progress dialog is modal and cannot be cancelled; the cart API response is expected to
     * dismiss it.
     */
    private void adjustCart(String cartItemId, int qty) {
        ProgressHUD.show(getActivity(), "", false, false, null);
        mUpdateCartItemAPI.get(cartItemId, qty);
    }

    /**
     * Keyword text from the top input is applied only when keyword search is allowed and the
     * search was started from that input; the flag is then cleared so a later filter change does
     * not reapply stale text.
     */
    private void applyFilter() {
        if(isAllowKeyword && isTopInputKeywordSearch && mEditSearch != null){

            String keyword = mEditSearch.getText().toString().trim();

            // The trimmed keyword is passed through safeKeyword before it reaches the query
            // builder; an empty box still updates the keyword.
            mSearchAssistance.updateKeyword(OCCSearchHelper.safeKeyword(keyword));
            isTopInputKeywordSearch = false;

            if (mEditSearch != null) {
                KeyboardUtils.hideKeyboard(getActivity(), mEditSearch);
            }

        }

        // The query is rebuilt from the assistance state after the keyword update so the new
        // keyword is part of the request.
        mCurrentSearchQuery = mSearchAssistance.buildQuery();
        setmFilterContainBrand(containBrandFilter());
        // Paging restarts at zero because the filtered result set is new; keeping the old page
        // would request results past the new end.
        mCurrentPage = 0;

        // -1 closes any expanded row, since the old row index would point at a different product
        // after reload.
        mProductListAdapter.setOpenedIndex(-1);
        setProgressBar(true);
        // Title, option and category bars are hidden and the list made invisible until the new
        // result arrives, so stale content is not shown during loading.
        mSearchTitleLayout.setVisibility(View.GONE);
        mSearchOptionLayout.setVisibility(View.GONE);
        mllCategory.setVisibility(View.GONE);
        mProductListView.setVisibility(View.INVISIBLE);
        // The request is issued before the list is reset and scrolled; both steps only touch the
        // view, so the order does not delay the request.
        getSearchResult();
        mProductListView.reset();
        mProductListView.backToTop();

    }

    /**
     * Sorting keeps the current filters and keyword; only the sort order and paging change.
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
        // Unlike applyFilter, the list is not scrolled back to the top here.
        mProductListView.reset();

    }

    /**
     * Clears every filter, the keyword and the sort held by the assistance, then reloads from page
     * zero.
     */
    private void clearFilter() {
        mSearchAssistance.clearAll();
        mCurrentSearchQuery = mSearchAssistance.buildQuery();
        mCurrentPage = 0;
        getSearchResult();
        setProgressBar(true);
        mProductListView.setVisibility(View.INVISIBLE);
        mProductListView.reset();
        mProductListView.backToTop();

    }

    private void enterCategory(String mTmpSearchQuery, String sRequestCategory) {

        // The click detector gates the transaction so a repeated tap while one is pending does not
        // push a second copy of the fragment.
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            SearchResultFragment search = new SearchResultFragment();


                // Store context is handed on before the search call so the child fragment shows
                // the same store and keeps the same permissions as this one.
                search.setFromStore(mIsFromStore);
                search.setStoreLogoUrl(mStoreLogoUrl);
                search.setStoreId(mStoreId);
                search.setAllowEESE(isAllowEESE);

            if(mReferrer!=null){
                search.setReferrer(this.mReferrer);
            }

            // Promotion searches stay bound to the same promotion code with the chosen category as
            // the query; every other type keeps its search type and title stack.
            if(mCurrentSearchType == OCCSearchTypeEnum.PROMOTION){
                search.searchPromotion(mPromotionCode, sRequestCategory);

            }else{
                // With the V2 search endpoint configured, no extra title is pushed onto the stack.
                search.searchQuery(StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_SEARCH_PRODUCT_V2) ? mTmpSearchQuery : "",
                        new ArrayList<String>(mTitleStack), sRequestCategory, mCurrentSearchType);
            }
            // Added to the back stack, so pressing back returns to this fragment with its results
            // and scroll position intact.
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, search, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
    }

}
