package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.api.helper.OCCPromoHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductV2API;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCPromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.SearchBreadcrumb;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.bg.utils.search.SearchAssistance;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.PromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.SearchResultPersonalPriceView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends HKTVInternetFragment
{
    private HKTVTextView mTitleTextView;
    private HorizontalScrollView mTitleScrollView;
    private View mPromotionCatScrollView;
    private EditText mEditSearch;
    private View mSearchTitleLayout;
    private View mHeader;
    private View mPromotionErrorView;
    private LazySyncListView mProductListView;
    private RelativeLayout mFilterLayout;
    private SearchResultPersonalPriceView mPPPViewHeader;

    private PromotionView mPromotionView;
    private HKTVTextView mDescriptionText;
    private RelativeLayout mFreeGiftLayout;
    private HKTVButton mPromotionErrorButton;
    private ProductListAdapter mProductListAdapter;

    private OCCSearchProductV2API mSearchProductAPI;
    private SearchAssistance mSearchAssistance;

    private BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;

    private Referrer mReferrer;
    private List<String> mTitleStack;

    private OCCSearchTypeEnum mCurrentSearchType;

    private String mPromotionCode, mPromotionName, mPromotionDescription;

    private boolean mNoOption                     = false;
    private boolean mIsDirectProduct              = false;
    private boolean mEnableShowMABSADSStore       = true;
    private boolean mFilterContainBrand           = false;
    private boolean isAllowKeyword                = false;
    private boolean isTopInputKeywordSearch       = false;

    private ImageView mFreeGiftImage;

    /* current GA screen name */
    private String mCurrentGAScreenName = "";

    private String mCurrentSearchQuery;

    private boolean mBarcodeAddedHistory = false;

    private void updateError()
    {
        // Callbacks can arrive after the fragment is detached, and the views must not be touched
        // then.
        if (!isAdded())
        {
            return;
        }

        mPromotionErrorView.setVisibility(View.VISIBLE);
        mPromotionErrorButton.setVisibility(View.VISIBLE);
    }


    private void updateFilterSorting()
    {
        // With mNoOption set, the filter button is never shown or updated.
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

        // Cart data only applies to promotion searches; a result that arrives after the search
        // type changes is dropped.
        if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION)
        {
            return;
        }

        mPromotionView.setData(promoProducts);

        mPromotionName = promoProducts.name;
        mPromotionDescription = promoProducts.description;

        mDescriptionText.setText(mPromotionDescription);

        // The gift image is shown only for a free-gift discount whose first threshold level has a
        // gift with an image URL; each null check guards the next dereference. An empty
        // qualifyThresholdLevel list throws on get(0).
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
                    // promoProducts is final, so the listener reads the gift from the data given
                    // when it was bound, not from later updates.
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
        if (!mNoOption)
        {
            // Promotion searches hide the title layout, so the collapsing header is not set up for
            // them.
            if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION)
            {
                // The header's height is the sum of its rows, including the divider twice, plus
                // the keyword row when it is shown. The header is synced at minus that height so
                // it can scroll fully out of view.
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

        if(mTitleStack == null) {
            titleStacks = new ArrayList<>();
        }else{
            titleStacks = new ArrayList<>(mTitleStack);
        }

        // Which title path runs depends only on whether the V2 search host is configured; an empty
        // host takes the breadcrumb-chain path that stores its result in mTitleStack.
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
                            // Categories chain onto the keyword or the previous category, e.g.
                            // keyword "tea" with categories Drinks and Green gives "tea >> Drinks
                            // >> Green".
                            currentCategory = String.format("%s >> %s", currentCategory, bc.facetValueName);
                        }
                    }
                }
                if (!currentCategory.equals("")) {
                    // When mTitleStack is null this throws, because the size check above lets null
                    // through; the stack is only filled once, on the first result, so later
                    // searches reuse that first title.
                    mTitleStack.add(currentCategory);
                }
            }
            titleStacks = new ArrayList<>(mTitleStack);
        }
        else {
            // Only the first category breadcrumb is taken; the V2 path works on a copy and never
            // changes mTitleStack.
            for (SearchBreadcrumb bc : searchBreadcrumbs) {
                if (bc.facetCode.equalsIgnoreCase("category") && !StringUtils.isNullOrEmpty(bc.facetValueName)) {
                    currentCategory = bc.facetValueName;
                    titleStacks.add(currentCategory);
                    break;
                }
            }

            if (mSearchAssistance.getSelectedCategory() != null)
            {
                // The selected category is added only when it differs, ignoring case, from the
                // breadcrumb category, so the same name never appears twice in a row.
                if (!mSearchAssistance.getSelectedCategory().getName().equalsIgnoreCase(currentCategory))
                {
                    titleStacks.add(mSearchAssistance.getSelectedCategory().getName());
                }
            }
        }
        // With no categories the title holds only the count from the empty format; otherwise the
        // categories and the keyword are joined by the splitter, and the count comes last.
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

        // The text is measured here so that getMeasuredWidth has a value when the posted scroll
        // runs; scrolling to that width brings the end of the title into view.
        mTitleTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.EXACTLY);

        mTitleScrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                mTitleScrollView.smoothScrollTo(mTitleTextView.getMeasuredWidth(), 0);
            }
        });

        // The history entry is written at most once per fragment, because mBarcodeAddedHistory is
        // set before the item is known; a later result with a usable name is still skipped.
        if (mBarcodeAddHistoryCallback != null && !mBarcodeAddedHistory) {

            if(mIsDirectProduct == false) {
                mBarcodeAddedHistory = true;

                String historyItem = "";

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

                    // A QR code referrer records the item as a native link; every other referrer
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


    public boolean canShowMABSAds()
    {
        // MABS ads are allowed only while the store setting permits them and no brand filter is
        // applied.
        return mEnableShowMABSADSStore && !mFilterContainBrand;
    }

    public boolean containBrandFilter() {

        if (StringUtils.isNullOrEmpty(mCurrentSearchQuery)) {
            return false;
        }

        // The query is split on ':' and matched as whole tokens ignoring case, so "brand" matches
        // only as a separate segment, not inside a value such as "brandnew".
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

    public String getSearchResultPrefix() {
        // Any referrer other than store or category directory maps to "NA", the same as a null
        // referrer.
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

        // Request code 100 is the voice-input request; the first recognised phrase is used as the
        // new keyword and triggers a search.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null)
        {
            ArrayList<String> speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // This assumes the result list is present and not empty; a missing or empty list
            // throws here.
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
        // Returning false always leaves back handling to the caller.
        return false;
    }

    @Override
    public void onCreateDelayed()
    {
        // The progress bar is shown before the search request is made. Promotion searches also
        // load the promotion view and the cart state for the promotion.
        setProgressBar(true);

        getSearchResult();

        if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION)
        {
            initialPromotion();
            getPromoProductsInCart();
        }

    }

}
