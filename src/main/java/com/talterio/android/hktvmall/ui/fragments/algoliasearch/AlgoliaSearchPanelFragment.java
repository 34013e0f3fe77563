/*
 * Turns the text typed in the search panel into quick suggestions, then sends the user to a
 * product page, a store page, a category-filtered search or a keyword result page. Each keystroke
 * runs performKeywordSuggestionCall (Algolia multi-query) or performKWSKeywordSuggestionCall (KWS
 * repository). Their results go through updateQuickSuggestion, which maps each result index to
 * suggestion rows and passes them to onDateUpdated. The banner-category fields are filled from
 * those results and used once when a result page opens. Before a keyword result page opens, a
 * redirect index is asked whether the keyword maps to a deeplink, and the needRedirect flag lets
 * only the first of answer, error or timeout act.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvmall.bg.repository.kws.KWSQueryBuilder;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.api.ott.OTTUtils;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCSearchHistory;
import com.talterio.android.hktvlib.bg.objects.OCCSearchSuggestion;
import com.talterio.android.hktvlib.bg.objects.StoreDisplay;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsDataBean;
import com.talterio.android.hktvlib.bg.objects.algolia.BaseFacetDisplay;
import com.talterio.android.hktvlib.bg.objects.algolia.FacetSummary;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.objects.kws.KWSQuery;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.searchs.RevampSearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchPanelFragment;
import com.talterio.android.hktvmall.ui.utils.CategoryCodeUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.SearchHistoryUtils;
import com.talterio.android.hktvmall.ui.viewmodel.AppViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import com.algolia.search.saas.Client;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.IndexQuery;
import com.algolia.search.saas.Query;
import com.algolia.search.saas.RequestOptions;

/**
 * Extends the shared search panel. It overrides the suggestion calls, the navigation hooks and
 * search-history storage, and relies on the parent's fields such as mSearchBox, mSearchAdatper,
 * mKWSRepository and mStreetId.
 */
public class AlgoliaSearchPanelFragment extends SearchPanelFragment{

    private static final String TAG = AlgoliaSearchPanelFragment.class.getSimpleName();
    /**
     * Created in the constructor. When it is null, both suggestion calls do nothing, and
     * performKeywordRedirect goes straight to the result page without a redirect lookup.
     */
    private AlgoliaUtils mAlgolia;
    /**
     * Keyword of the latest suggestion request, set through setKeyword and emptied by
     * clearKeywords. It prefills the search box, labels GA events and is placed into the external
     * "search in" links.
     */
    private String mKeyword;
    private final static String BANNER_CATCODE_STRING = "0000000";
    /**
     * Length minus one, so 6 for the seven-character string.
     */
    private final static int BANNER_CATECODE_SUBTRING_CHAR = BANNER_CATCODE_STRING.length()-1;
    /**
     * Code of the top-ranked level-1 category facet from the latest suggestion result. It is
     * passed to the result page as the backup category, then emptied so it is used only once.
     */
    private String mBackupBannerCategory;
    /**
     * Banner category for the next result page. It comes from the first "advance" suggestion, from
     * the most frequent code among the latest result's ineligible products, or from
     * openSearchResult arguments. It is emptied once handed over.
     */
    private String mBannerCategory;
    private TextView mSearchInExpress;
    private TextView mSearchInEcomart;
    private TextView mSearchInEveruts;
    private AppViewModel mAppViewModel;
    /**
     * Keyboard visibility captured just before a result page is pushed; onWillShow reopens the
     * keyboard when the user comes back to this panel.
     */
    private boolean mKeyboardVisibleWhenGoSearchResult;
    public AlgoliaSearchPanelFragment() {
        mAlgolia = AlgoliaUtils.initialize();
    }

    /**
     * Shared guard for one redirect lookup. It is set before the request, and whichever of
     * success, error or the 2-second timer runs first clears it and acts, so the result page opens
     * at most once per lookup.
     */
    private boolean needRedirect = false;

    /**
     * Product matched by exact product-code search in the latest suggestion response. It is reset
     * to null at the start of every suggestion call, and handleSearchBoxAction opens it directly
     * on submit.
     */
    private OCCSearchSuggestion mSuggestProduct;
    /**
     * True while a tapped query suggestion is being opened. It makes openAlgoliaSearchResultPage
     * skip both banner categories, and it is cleared there and in openSearchResult.
     */
    private boolean isFromSuggestion;

    /**
     * Primary category codes of non-zero-price products not found in the mabs data of the latest
     * category query. While this list is non-empty, onDateUpdated leaves mBannerCategory as
     * updateQuickSuggestion set it.
     */
    private List<OCCSearchSuggestion> mPromotionSuggestionList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_algolia_search_panel;
    }

    @Override
    protected void clearKeywords() {
        mKeyword = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view first, so the overlay button, suggestion list and search box
        // used below already exist.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        setContentMenu();
        mOverlayCloseButton.setVisibility(View.GONE);
        mNinjaHelper = null;
        mSearchKeywordList.setParallaxToggleMenu(true);
        // Appends the stored keyword so that a recreated view shows the text the suggestions were
        // last fetched for.
        mSearchBox.append(com.talterio.android.hktvmall.ui.utils.StringUtils.getValue(mKeyword));
        return v;

    }

    @Override
    protected AdapterView.OnItemClickListener setupSearchKeywordListOnItemClick() {
        // Row-tap handler: restores the street id and broadcasts SWITCH_STREET, then acts on the
        // row's type. Each handled type records a history entry before opening its target, and the
        // keyboard is hidden whatever the type.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HKTVLib.setCurrentStreetId(mStreetId);
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.SWITCH_STREET);
                OCCSearchSuggestion suggestion = mSearchAdatper.getItem(position);
                // A null item from the adapter ends the tap without hiding the keyboard or opening
                // anything.
                if (suggestion == null) {
                    return;
                }
                if (suggestion.getType() == "brand") {

                } else if (suggestion.getType() == "store") {
                    String storeId = suggestion.getId();
                    String storeName = suggestion.getName();
                    storeStoreInfo(storeId, storeName);
                    openStorePage(storeId);

                    // GA label pairs the typed keyword with the store id, using "NA" and
                    // "undefined_store" when either is empty.
                    GTMUtils.gaEventBuilder("suggested_stores").setCategoryId("search").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mKeyword, "NA"), com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(storeId, "undefined_store")).ping(getActivity());
                } else if (suggestion.getType() == "keyword") {
                    String keywordId = suggestion.getId();
                    String keywordName = suggestion.getName();
                    storeKeywordInfo(keywordId, keywordName);
                    openSearchResult(keywordName);
                } else if (suggestion.getType() == "advance") {
                    String catName = suggestion.getAdCatName();
                    String catTerm = suggestion.getAdCatTerm();
                    String catCode = suggestion.getAdCatCode();
                    storeCategoryInfo(catName, catTerm, catCode);
                    // Uses the category term, which updateQuickSuggestion sets to the typed
                    // keyword, together with the facet code of the tapped row.
                    openSearchResultInCategory(catTerm, catCode);

                    GTMUtils.gaEventBuilder("suggested_categories").setCategoryId("search").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(catTerm, "NA"), com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(catName, "NA")).ping(getActivity());
                } else if (suggestion.getType() == "product") {
                    String productId = suggestion.getId();
                    String productName = suggestion.getName();
                    String salesApplication = suggestion.getPrimaryCatCode();
                    // The primary category code is passed on as the sales application for the
                    // product page.
                    storeProductInfo(productId, productName, salesApplication);
                    openProductPage(productId, salesApplication);
                } else if (suggestion.getType() == "suggestion") {
                    // Set before opening, so the result page is not given banner categories that
                    // came from the typed keyword rather than the tapped suggestion.
                    isFromSuggestion = true;
                    String suggestionKeyword = suggestion.getQuery();
                    storeKeywordInfo(suggestion.getQuery(), suggestionKeyword);
                    openSearchResult(suggestionKeyword);
                    GTMUtils.gaEventBuilder("suggested_keywords").setCategoryId("search").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mKeyword, "NA"), com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(suggestion.getQuery(),"NA")).ping(getActivity());
                } else if (suggestion.getType() == "business_store") {

                }

                KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
            }
        };
    }

    /**
     * Builds a query that returns only the English or Chinese attribute list for the current
     * language. When a token package with a non-empty advertising key exists, that key is also
     * sent as userToken; otherwise, for example with no token package, publisherId is "" and no
     * userToken is set.
     */
    private Query getQuery(String keyword) {
        String publisherId = TokenUtils.getInstance().getOCCTokenPackage() == null || StringUtils.isNullOrEmpty(TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey()) ? "" : TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey();
        String[] fields = LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD;
        return publisherId.isEmpty() ? new Query(keyword).setAttributesToRetrieve(fields) :
                new Query(keyword).setAttributesToRetrieve(fields).set("userToken", publisherId);
    }


    @Override
    protected void onDateUpdated(List<OCCSearchSuggestion> list) {
        // Only when no ineligible-product codes were collected does the first "advance" row's code
        // become the banner category. A list without such a row sets it to "".
        if (mPromotionSuggestionList == null || mPromotionSuggestionList.isEmpty()) {
            String catCode = getFirstCateCodeInSuggession(list);
            mBannerCategory = catCode;
        }
        super.onDateUpdated(list);
    }

    /**
     * Splits the hits of one result by whether their object id is a key in the mabsData map of the
     * first userData entry. Example: map keys {A}, hits A, B and an empty id give eligible [A] and
     * ineligible [B, empty]. With no map, or an empty one, every hit is ineligible. Hits are
     * appended, so callers pass fresh lists.
     */
    public void filterMabsProducts(AlgoliaDataResult result, List<AlgoliaData> eligibleItems,
                                            List<AlgoliaData> ineligibleItems){
        boolean eligibleProductExisting = false;
        Map<String, AlgoliaMabsDataBean> eligibleProductMaps = null;
        if (result != null && result.userData != null && result.userData.size() > 0
                && result.userData.get(0) != null && result.userData.get(0).mabsData != null) {
            eligibleProductMaps = result.userData.get(0).mabsData;
            if (eligibleProductMaps != null && !eligibleProductMaps.isEmpty()) {
                eligibleProductExisting = true;
            }
        }
        if (result != null && result.hitAlgoliaData != null) {
            for (AlgoliaData data : result.hitAlgoliaData) {
                String id = data.getAlgoliaObjectID();
                if (TextUtils.isEmpty(id) || !eligibleProductExisting) {
                    ineligibleItems.add(data);
                } else {
                    AlgoliaMabsDataBean eligibleProduct = eligibleProductMaps.get(id);
                    if (eligibleProduct != null) {
                        eligibleItems.add(data);
                    } else {
                        ineligibleItems.add(data);
                    }
                }
            }
        }
    }

    /**
     * Returns the code of the first "advance" entry only. If that entry's code is empty, "" is
     * returned without looking at later entries, and a list with no such entry also yields "".
     */
    public String getFirstCateCodeInSuggession(List<OCCSearchSuggestion> mSearchKeywordList){
        for(OCCSearchSuggestion suggestions : mSearchKeywordList){
            if(suggestions.getType() == "advance"){
                if(!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(suggestions.getAdCatCode())){
                    return suggestions.getAdCatCode();
                }else{
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Picks the result screen by customer group: members of KWS_SEARCH_REVAMP_PAT get
     * RevampSearchResultFragment, everyone else AlgoliaSearchResultFragment. Both branches hand
     * over the banner categories only when not coming from a tapped suggestion, empty them
     * afterwards, reset isFromSuggestion and record keyboard visibility before pushing.
     */
    private void openAlgoliaSearchResultPage(String keyword){
        if(TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.KWS_SEARCH_REVAMP_PAT)){
            String bannerCategory = null;
            // Copied into a local and emptied at once, so a later search from this panel does not
            // reuse a category chosen for this keyword.
            if (!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(mBannerCategory) && !isFromSuggestion) {
                bannerCategory = mBannerCategory;
                mBannerCategory = "";
            }
            String backupCategory = null;
            if (!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(mBackupBannerCategory) && !isFromSuggestion) {
                backupCategory = mBackupBannerCategory;
                mBackupBannerCategory = "";
            }
            RevampSearchResultFragment fragment = RevampSearchResultFragment.newInstance(keyword, "",
                    bannerCategory, backupCategory);
            isFromSuggestion = false;
            // A missing LiveData value counts as hidden, so onWillShow will not reopen the
            // keyboard.
            if(mAppViewModel != null && mAppViewModel.getKeyboardVisible().getValue() != null){
                mKeyboardVisibleWhenGoSearchResult = mAppViewModel.getKeyboardVisible().getValue();
            }else{
                mKeyboardVisibleWhenGoSearchResult = false;
            }
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }else{
            AlgoliaSearchResultFragment fragment = new AlgoliaSearchResultFragment();
            fragment.setReferrer(Referrer.Page_SearchPanel);
            fragment.setKeyword(keyword);
            if (!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(mBannerCategory) && !isFromSuggestion) {
                fragment.setBannerCategory(mBannerCategory);
                mBannerCategory = "";
            }
            if (!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(mBackupBannerCategory) && !isFromSuggestion) {
                fragment.setBackUpCategory(mBackupBannerCategory);
                mBackupBannerCategory = "";
            }
            isFromSuggestion = false;

            if(mAppViewModel != null && mAppViewModel.getKeyboardVisible().getValue() != null){
                mKeyboardVisibleWhenGoSearchResult = mAppViewModel.getKeyboardVisible().getValue();
            }else{
                mKeyboardVisibleWhenGoSearchResult = false;
            }
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
    }

    /**
     * KWS version of the redirect lookup: asks the redirect index about the keyword. If the first
     * hit carries a keyword redirect URL that parses to a known deeplink, that link runs; any
     * other outcome, including failure, opens the normal result page. Unlike
     * performKeywordRedirect, no timer is started here.
     */
    private void performKWSKeywordRedirect(String keyword){
        List<KWSQuery> queryList = new ArrayList<>();

        queryList.add(KWSQueryBuilder.createRedirectQuery(OCCSystemConfig.ALGOLIA_REDIRECT_INDICES, keyword, 1, 0));

        // Set before the request so that only the first callback to run acts.
        needRedirect = true;
        mKWSRepository.searchProducts(queryList, new KWSRepository.KWSCallback() {
            @Override
            public void onFailure(Exception e) {
                if (needRedirect) {

                    needRedirect = false;
                    openAlgoliaSearchResultPage(keyword);
                }
            }

            @Override
            public void onSuccess(MultiProductResult productResult) {
                if (needRedirect) {
                    needRedirect = false;
                    // Checks every step down to the first hit's redirect URL so that an empty
                    // response falls through to the result page rather than throwing.
                    boolean isExternalKeywordIsIn = productResult != null && productResult.results != null && !productResult.results.isEmpty() && productResult.results.get(0) != null && productResult.results.get(0).hitAlgoliaData != null && !productResult.results.get(0).hitAlgoliaData.isEmpty()
                            && productResult.results.get(0).hitAlgoliaData.get(0) != null && !com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(productResult.results.get(0).hitAlgoliaData.get(0).getKeywordRedirectUrl());
                    if (isExternalKeywordIsIn) {
                        String url = productResult.results.get(0).hitAlgoliaData.get(0).getKeywordRedirectUrl();
                        if (!TextUtils.isEmpty(url)) {
                            final DeeplinkParser parser = DeeplinkParser.Parse(url);
                            // When the URL parses to an undefined deeplink type, the normal
                            // result page opens instead.
                            if (parser != null && parser.getType() != DeeplinkType.Undefined) {
                                DeeplinkExecutor
                                        .Create(getActivity(), parser)
                                        .execute();
                                // The HUD is hidden only on the deeplink path here; the
                                // result-page path leaves it to whatever that path does.
                                ProgressHUD.hide();
                                return;
                            }
                        }
                    }
                    openAlgoliaSearchResultPage(keyword);
                }

            }
        });
    }


    /**
     * Algolia version of the redirect lookup: an empty text query filtered by keyword equal to the
     * typed text, one hit only, with the advertising key as userToken when present. A hit whose
     * "url" parses to a known deeplink runs it; anything else, including a parse exception, opens
     * the result page.
     */
    private void performKeywordRedirect(String keyword) {
        if (mAlgolia != null) {
            String publisherId = TokenUtils.getInstance().getOCCTokenPackage() == null || StringUtils.isNullOrEmpty(TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey()) ? "" : TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey();

            Index index = mAlgolia.getClient().getIndex(OCCSystemConfig.ALGOLIA_REDIRECT_INDICES);


            final Query query =
                    publisherId.isEmpty() ? new Query("")
                            .setHitsPerPage(1)
                            .setFilters(AlgoliaUtils.buildFilter("", AlgoliaUtils.addFilterToMap(null, "keyword", keyword)))
                            :
                            new Query("")
                                    .setHitsPerPage(1)
                                    .setFilters(AlgoliaUtils.buildFilter("", AlgoliaUtils.addFilterToMap(null, "keyword", keyword)))
                                    .set("userToken", publisherId);
            // Raised before the request and the timer are started, so all three paths see the same
            // flag.
            needRedirect = true;
            index.searchAsync(query, new RequestOptions(), new HKTVmallCompletionHandler() {

                @Override
                protected void parseJsonObject(String json) {
                    if (needRedirect) {
                        needRedirect = false;
                        try {
                            IndiaJSONObject jsonObject = new IndiaJSONObject(json);
                            // Reads only the first hit's "url". A missing "hits" key, an empty
                            // array or an empty URL all fall through to the result page below.
                            if (jsonObject.has("hits")) {
                                IndiaJSONArray jsonArray = jsonObject.getJSONArray("hits");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    IndiaJSONObject obj = jsonArray.getJSONObject(0);
                                    String url = obj.getString("url");
                                    if (!TextUtils.isEmpty(url)) {
                                        final DeeplinkParser parser = DeeplinkParser.Parse(url);
                                        if (parser != null && parser.getType() != DeeplinkType.Undefined) {
                                            DeeplinkExecutor
                                                    .Create(getActivity(), parser)
                                                    .execute();
                                            ProgressHUD.hide();
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // fail to find url
                        }
                        // Reached when no usable deeplink was found, or after a caught exception.
                        openAlgoliaSearchResultPage(keyword);
                    }
                }

                @Override
                protected void receivedError(Exception e) {
                    // A network or server error opens the result page unless the timer or a
                    // response has already done so.
                    if (needRedirect) {
                        needRedirect = false;
                        openAlgoliaSearchResultPage(keyword);
                    }
                }
            });
            // this is a fake timeout
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 2000 ms after the request on the main thread. If neither callback has
                    // cleared the flag by then, the result page opens here and the later answer is
                    // ignored.
                    if (needRedirect) {
                        needRedirect = false;
                        openAlgoliaSearchResultPage(keyword);
                    }
                }
            }, 2000);
        } else {
            // Without an Algolia client there is nothing to ask, so the result page opens
            // directly.
            openAlgoliaSearchResultPage(keyword);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity rather than this fragment, so the keyboard state is the one
        // shared across screens; the factory needs the HKTVmall application's kocRepository.
        mAppViewModel = new ViewModelProvider(getFragmentActivity(), new AppViewModel.Companion.Factory(((HKTVmall)getActivity().getApplication()).kocRepository)).get(AppViewModel.class);


        mSearchInExpress = view.findViewById(R.id.tvSearchInExpress);
        mSearchInEcomart = view.findViewById(R.id.tvSearchInEcomart);
        mSearchInEveruts = view.findViewById(R.id.tvSearchInEveruts);


        boolean isVisibleAndClickable = !com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(HKTVmallHostConfig.SEARCH_CONTENT_EVERUTS);

        // Only the Everuts link is hidden when its URL is not configured; the other two stay
        // visible, and their taps do nothing without a URL.
        mSearchInEveruts.setVisibility(isVisibleAndClickable? View.VISIBLE:View.GONE);


        mSearchInExpress.setOnClickListener(view1 -> {
            // Requires both a configured template and a keyword, so a tap before anything is typed
            // does nothing.
            if(!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(HKTVmallHostConfig.SEARCH_CONTENT_EXPRESS) && !com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(mKeyword)){
               DeeplinkParser parser = DeeplinkParser.Parse(getValidUrl(HKTVmallHostConfig.SEARCH_CONTENT_EXPRESS));
               DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                pingGA("platform_express");
            }
        });

        mSearchInEcomart.setOnClickListener(view1 -> {
            if(!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(HKTVmallHostConfig.SEARCH_CONTENT_ECOMART) && !com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(mKeyword)){
                DeeplinkParser parser = DeeplinkParser.Parse(getValidUrl(HKTVmallHostConfig.SEARCH_CONTENT_ECOMART));
                DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                pingGA("platform_ecomart");
            }
        });

        mSearchInEveruts.setOnClickListener(view1 -> {
            LogUtils.d("SearchContentEveruts", "everuts search click through url = "+HKTVmallHostConfig.SEARCH_CONTENT_EVERUTS);
            if(!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(HKTVmallHostConfig.SEARCH_CONTENT_EVERUTS) && !com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(mKeyword)){
                DeeplinkParser parser = DeeplinkParser.Parse(getValidUrl(HKTVmallHostConfig.SEARCH_CONTENT_EVERUTS));
                DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                pingGA("platform_everuts");
            }
        });
    }

    /**
     * Replaces every {{keyword}} in the template with the UTF-8 URL-encoded keyword; for example
     * "q={{keyword}}" with "milk tea" becomes "q=milk+tea". Encoding turns $ and \ into %24 and
     * %5C, so the replacement text holds nothing replaceAll would treat specially. If encoding
     * fails, the template is returned unchanged.
     */
    private String getValidUrl(String expressUrlWithKeyword){
        try {
            return expressUrlWithKeyword.replaceAll("\\{\\{keyword\\}\\}", URLEncoder.encode(mKeyword, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.d(TAG, e.toString());
        }

        return expressUrlWithKeyword;
    }

    private void pingGA(String platform){
        // Event name is the platform id; the label is the keyword, or "NA" when it is empty.
        GTMUtils.gaEventBuilder(platform).setCategoryId("search").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mKeyword, "NA")).ping(getActivity());
    }

    @Override
    protected void performKWSKeywordSuggestionCall(String keyword) {
        mSuggestProduct = null;
        if (!TextUtils.isEmpty(keyword) && mAlgolia != null) {
            setKeyword(keyword);
            List<KWSQuery> queryList = new ArrayList<>();
            // The code filter uses the upper-cased text, so "ab123" is matched as "AB123".
            Map<String, String> filterMap = KWSQueryBuilder.addFilterToMap(null, "allProductSearchCode", keyword.toUpperCase());
            queryList.add(KWSQueryBuilder.createProductQuery(OCCSystemConfig.getDefaultProductIndex(), "", 1, 0, filterMap));

            if (HKTVmallHostConfig.IS_BUSINESS_STORE_DISPLAY_ENABLE) {
                // The numeric arguments 1, 8, 4 and 3 line up with the hitsPerPage values in
                // performKeywordSuggestionCall.
                queryList.add(KWSQueryBuilder.createStoreQuery(OCCSystemConfig.ALGOLIA_BUSINESS_STORE_INDICES, keyword, 8, 0));
            } else {
                queryList.add(KWSQueryBuilder.createStoreQuery(OCCSystemConfig.ALGOLIA_STORE_INDICES, keyword, 8, 0));
            }
            queryList.add(KWSQueryBuilder.createKeywordSuggestionQuery(OCCSystemConfig.KWS_KEYWORD_SUGGESTIONS_INDICES, keyword, 4, 0));
            queryList.add(KWSQueryBuilder.createCategoryQuery(OCCSystemConfig.getDefaultProductIndex(), keyword, 3, 0));
            mKWSRepository.searchProducts(queryList, new KWSRepository.KWSCallback() {
                @Override
                public void onFailure(Exception e) {
                    AlgoliaSearchPanelFragment.super.performKeywordSuggestionCall(keyword);
                }

                @Override
                public void onSuccess(final MultiProductResult result) {
                    Activity activity = getActivity();
                    // A response that arrives after the fragment has left its activity is dropped.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateQuickSuggestion(result, keyword);
                        }

                    });
                }
            });
        }

    }

    @Override
    protected void performKeywordSuggestionCall(final String keyword) {
        mSuggestProduct = null;
        if (!TextUtils.isEmpty(keyword) && mAlgolia != null) {
            setKeyword(keyword);
            final List<IndexQuery> queries = new ArrayList<>();
            // Exact match on the upper-cased code, one hit, so at most one product suggestion
            // comes from this query.
            String filter = AlgoliaUtils.buildFilter("", AlgoliaUtils.addFilterToMap(null, "allProductSearchCode", keyword.toUpperCase()));
            queries.add(new IndexQuery(OCCSystemConfig.getDefaultProductIndex(),

                    getQuery("")
                            .setHitsPerPage(1)
                            .setFilters(filter)
            ));
            if (HKTVmallHostConfig.IS_BUSINESS_STORE_DISPLAY_ENABLE) {
                queries.add(new IndexQuery(OCCSystemConfig.ALGOLIA_BUSINESS_STORE_INDICES,

                        getQuery(keyword)
                                .setHitsPerPage(8)
                                .setOptionalFilters("affiliateWord.name:" + keyword)
                ));
            } else {
                queries.add(new IndexQuery(OCCSystemConfig.ALGOLIA_STORE_INDICES,

                        getQuery(keyword)
                                .setHitsPerPage(8)
                                .setTypoTolerance(Query.TypoTolerance.FALSE)
                ));
            }
            // Retrieves all attributes, overriding the language list from getQuery, and clears
            // facets and filters so only plain query suggestions come back.
            queries.add(new IndexQuery(OCCSystemConfig.ALGOLIA_KEYWORD_QUERY_SUGGESTION_INDICES,

                    getQuery(keyword)
                            .setAttributesToRetrieve("*")
                            .setFacets("")
                            .setHitsPerPage(4)
                            .setMaxValuesPerFacet(1000)
                            .setFilters("")
            ));
            // Three product hits plus the level-1 category facet; the facet gives the category
            // rows, the hits give the banner candidates.
            queries.add(new IndexQuery(OCCSystemConfig.getDefaultProductIndex(),

                    getQuery(keyword)
                            .setHitsPerPage(3)
                            .setFacets("categoryStructureLevel1Display")
            ));
            mAlgolia.getClient().multipleQueriesAsync(queries, Client.MultipleQueriesStrategy.NONE, new RequestOptions(), new HKTVmallCompletionHandler() {

                @Override
                protected void parseJsonObject(String json) {
                    // Parsed on the callback thread before the activity check; only the list
                    // update runs on the UI thread.
                    final MultiProductResult result = GsonUtils.get().fromJson(json, MultiProductResult.class);

                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateQuickSuggestion(result, keyword);
                        }

                    });

                }

                @Override
                protected void receivedError(Exception error) {
                    // Errors fall back to the parent's own suggestion request for the same
                    // keyword.
                    AlgoliaSearchPanelFragment.super.performKeywordSuggestionCall(keyword);
                }
            });
        }
    }


    /**
     * Maps each result to suggestion rows by its index. The category query becomes "advance" rows
     * plus banner data. The empty-query product hit is put first as a "product" row, and stores
     * are added as "store" rows or as one grouped "business_store" row. Query suggestions are
     * capped at three. The title is updated before the list.
     */
    private void updateQuickSuggestion(MultiProductResult result, String keyword) {
        if (result == null) {
            return;
        }
        List<OCCSearchSuggestion> suggestionList = new ArrayList<>();

        for (AlgoliaDataResult productResult : result.results) {
            // Results without an index name cannot be matched to a branch and are skipped.
            if (TextUtils.isEmpty(productResult.index)) {
                continue;
            }
            if (productResult.index.equals(OCCSystemConfig.getDefaultProductIndex())) {
                // A default-index result that carries the category facet is treated as the
                // category query and ends with continue, so its hits never become product rows.
                if (productResult.facetSummaryMap != null) {
                    FacetSummary summary = productResult.facetSummaryMap.get("categoryStructureLevel1Display");
                    if (summary != null) {
                        List tree = summary.getTreeLeaf(BaseFacetDisplay.class);
                        if (tree != null) {
                            // Sorted by the facet entries' natural order; then the first 5 entries
                            // (KWS enabled) or 3 are kept, so 7 entries with KWS off give 3
                            // "advance" rows.
                            Collections.sort(tree);
                            List<BaseFacetDisplay> list = tree.subList(0, Math.min(HKTVLibHostConfig.isKWSEnable() ? 5 : 3, tree.size()));
                            for (BaseFacetDisplay display : list) {
                                OCCSearchSuggestion suggestion = new OCCSearchSuggestion();
                                suggestion.setType("advance");
                                // The id joins the prefix "ad", the category code and the keyword,
                                // so one code gives a distinct row per keyword.
                                suggestion.setId("ad" + display.code + keyword);
                                suggestion.setAdCatCode(display.code);
                                suggestion.setAdCatName(display.getName());
                                suggestion.setAdCatTerm(keyword);

                                suggestionList.add(suggestion);
                            }
                            if (!list.isEmpty()) {
                                // Top-ranked category becomes the backup banner category for the
                                // next result page.
                                mBackupBannerCategory = list.get(0).code;
                            }

                        }

                        List<AlgoliaData> productList = productResult.hitAlgoliaData;

                        if (productList!=null && !productList.isEmpty()){
                            List<AlgoliaData> eligibleItems = new ArrayList<>();
                            List<AlgoliaData> ineligibleItems = new ArrayList<>();

                            filterMabsProducts(productResult, eligibleItems, ineligibleItems);

                            // Rebuilt on every response, so codes from an earlier keyword never
                            // affect the banner choice.
                            this.mPromotionSuggestionList.clear();
                            for (OCCProduct product: ineligibleItems){
                                // Only non-zero-price products not in the mabs data contribute a
                                // category code.
                                if (!PriceUtils.isZeroPrice(product)){
                                    OCCSearchSuggestion suggestion = new OCCSearchSuggestion();
                                    suggestion.setType("advance");
                                    suggestion.setAdCatCode(product.getPrimaryCatCode());
                                    mPromotionSuggestionList.add(suggestion);
                                }
                            }
                            /*
                             * update mBannerCategory with the most frequent subcat1
                             * among the category codes of the first 3 promotion items
                             **/
                            if (mPromotionSuggestionList!=null && !mPromotionSuggestionList.isEmpty()){
                                // Collects up to three non-empty codes in hit order; skipped
                                // entries do not count, so codes c1, empty, c2, c3, c4 give c1,
                                // c2, c3. The subcat-1 of the most frequent one then replaces
                                // mBannerCategory.
                                List<String> allSubCatCode = new ArrayList<>();

                                for (OCCSearchSuggestion suggestion: mPromotionSuggestionList){
                                    if(allSubCatCode.size() == 3){
                                        break;
                                    }
                                    if(suggestion != null && !com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(suggestion.getAdCatCode())){
                                        allSubCatCode.add(suggestion.getAdCatCode());
                                    }
                                }
                                String mostFreqSubCatCode = CategoryCodeUtils.getMostFrequentSubCat1(allSubCatCode);
                                mBannerCategory =  CategoryCodeUtils.getSubCat1(mostFreqSubCatCode);
                            }

                        }

                        continue;
                    }

                }
                // Empty query text marks the product-code query. Each hit is put at position 0, so
                // product matches lead the list, and mSuggestProduct keeps the last hit for
                // handleSearchBoxAction.
                if (TextUtils.isEmpty(productResult.query)) {
                    List<AlgoliaData> productList = productResult.hitAlgoliaData;
                    if (productList == null) {
                        continue;
                    }
                    for (OCCProduct product : productList) {
                        OCCSearchSuggestion suggestion = new OCCSearchSuggestion();
                        suggestion.setType("product");
                        suggestion.setName(product.getName());
                        suggestion.setId(product.getId());
                        suggestion.setPrimaryCatCode(product.getPrimaryCatCode());
                        mSuggestProduct = suggestion;
                        suggestionList.add(0, mSuggestProduct);
                    }
                }
            } else if (productResult.index.equals(OCCSystemConfig.ALGOLIA_STORE_INDICES)) {
                // Each store hit becomes a "store" row; the logo URL is decoded from UTF-8
                // percent-encoding and left unset if decoding fails.
                List<AlgoliaData> storeList = productResult.hitAlgoliaData;
                if (storeList == null) {
                    continue;
                }
                for (OCCProduct product : storeList) {
                    OCCSearchSuggestion suggestion = new OCCSearchSuggestion();
                    suggestion.setType("store");
                    suggestion.setName(product.getStoreName());
                    suggestion.setId(product.getStoreId());
                    if (product instanceof AlgoliaData) {
                        AlgoliaData object = (AlgoliaData) product;
                        if (object.getStoreDisplay() != null && object.getStoreDisplay().getStoreLogoUrl() != null) {
                            try {
                                suggestion.setStoreLogo(URLDecoder.decode(object.getStoreDisplay().getStoreLogoUrl(), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                LogUtils.e(TAG, e.toString());
                            }
                        }
                    }

                    suggestionList.add(suggestion);
                }
            } else if (productResult.index.equals(OCCSystemConfig.ALGOLIA_BUSINESS_STORE_INDICES)) {
                // All business-store hits are gathered into one "business_store" row. More than 8
                // total hits, matching the 8 requested, flags more stores; for example totalHit 12
                // sets the flag.
                List<AlgoliaData> storeList = productResult.hitAlgoliaData;
                if (storeList == null) {
                    continue;
                }
                List<StoreDisplay> items = new ArrayList<>();
                for (AlgoliaData object : storeList) {
                    StoreDisplay display = new StoreDisplay(object.getRebatePercentages());
                    display.setStoreName(object.getName());
                    if (object.getLogo() != null) {
                        try {
                            display.setStoreLogo(URLDecoder.decode(object.getLogo(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            LogUtils.e(TAG, e.toString());
                        }
                    }
                    display.setStoreLinks(object.getLinks());
                    display.setObjectID(object.getAlgoliaObjectID());
                    display.setAffiliateWordList(object.getAffiliateWordList());
                    items.add(display);
                }
                if (!items.isEmpty()) {
                    OCCSearchSuggestion suggestion = new OCCSearchSuggestion();
                    suggestion.setType("business_store");
                    suggestion.setStoreDisplays(items);
                    if (productResult.totalHit > 8) {
                        suggestion.setMoreStoreSuggestion(true);
                    }

                    suggestionList.add(suggestion);
                }
            } else if (productResult.index.equals(HKTVLibHostConfig.isKWSEnable() ? OCCSystemConfig.KWS_KEYWORD_SUGGESTIONS_INDICES : OCCSystemConfig.ALGOLIA_KEYWORD_QUERY_SUGGESTION_INDICES)) {
                // Reads whichever suggestion index the current backend uses. Rows equal to the
                // typed keyword or with empty text are dropped, then at most three are kept: with
                // 4 hits and none equal, the first 3 remain.
                List<AlgoliaData> itemList = productResult.hitAlgoliaData;
                if (itemList == null) {
                    continue;
                }
                List<OCCSearchSuggestion> suggestions = new ArrayList<>();
                for (OCCProduct item : itemList) {
                    OCCSearchSuggestion displaySuggestion = new OCCSearchSuggestion();
                    displaySuggestion.setType("suggestion");
                    String algoliaQuery = item.getAlgoliaQuery();
                    if (com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(algoliaQuery) || com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(keyword)){
                        continue;
                    }
                    if (algoliaQuery.equals(keyword)) continue;

                    displaySuggestion.setId("sug" + algoliaQuery);
                    displaySuggestion.setQuery(algoliaQuery);
                    suggestions.add(displaySuggestion);
                }
                if(!suggestions.isEmpty()){
                    suggestionList.addAll(suggestions.subList(0, Math.min(suggestions.size(), 3)));
                }

            }
        }
        // The adapter learns the keyword before the data arrives, and onDateUpdated may then
        // replace the banner category chosen above.
        onSearchStoreTitleUpdate(keyword);
        onDateUpdated(suggestionList);
    }

    protected void onSearchStoreTitleUpdate(String keyword){
        if(mSearchAdatper!=null) {
            mSearchAdatper.setSearchKeyword(keyword);
        }
    }


    @Override
    protected boolean handleSearchBoxAction(String text) {
        final String productId;
        final String productName;
        final String salesCode;
        if (mSuggestProduct != null) {
            productId = mSuggestProduct.getId();
            productName = mSuggestProduct.getName();
            salesCode = mSuggestProduct.getPrimaryCatCode();
            storeProductInfo(productId, productName, salesCode);
            openProductPage(productId, salesCode);
            return true;
        }
        return false;
    }


    /**
     * Open the {@link AlgoliaSearchResultFragment} with a keyword text and category code
     *
     * @param catCode the category code of the search term
     */
    @Override
    protected void openSearchInCategoryFragment(String keyword, String catCode) {
        // Always opens AlgoliaSearchResultFragment, whatever the customer group, and neither
        // passes nor empties the stored banner categories.
        AlgoliaSearchResultFragment fragment = new AlgoliaSearchResultFragment();
        fragment.setReferrer(Referrer.Page_SearchPanel);
        fragment.setKeyword(keyword);
        fragment.setCatCode(catCode);

        // Captured so onWillShow can reopen the keyboard when the user comes back.
        if(mAppViewModel != null && mAppViewModel.getKeyboardVisible().getValue() != null){
            mKeyboardVisibleWhenGoSearchResult = mAppViewModel.getKeyboardVisible().getValue();
        }else{
            mKeyboardVisibleWhenGoSearchResult = false;
        }

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * open search result page with keyword, banner category and backup category
     *
     */
    @Override
    protected void openSearchResult(String keyword, String bannerCategory, String backupCategory) {
        // Non-empty arguments replace the stored banner categories, and empty ones keep what the
        // suggestions set. isFromSuggestion is cleared so they are handed on, and the redirect
        // lookup for the active backend runs next.
        if (!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(bannerCategory)) {
            mBannerCategory = bannerCategory;
        }
        if (!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(backupCategory)) {
            mBackupBannerCategory = backupCategory;
        }
        isFromSuggestion = false;
        if (HKTVLibHostConfig.isKWSEnable()) {
            performKWSKeywordRedirect(keyword);
        } else {
            performKeywordRedirect(keyword);
        }
    }

    /**
     *
     * @param keyword keyword/suggestion clicked by user
     *
     * open search result page
     */
    @Override
    protected void openSearchResultFragment(String keyword) {
        // Same redirect lookup as openSearchResult, but it leaves the banner categories and
        // isFromSuggestion as they are.
        if (HKTVLibHostConfig.isKWSEnable()) {
            performKWSKeywordRedirect(keyword);
        } else {
            performKeywordRedirect(keyword);
        }


    }

    @Override
    protected void removeBannerCategory() {
        // Both banner categories are emptied, so the next result page opens without any.
        mBannerCategory = "";
        mBackupBannerCategory = "";
    }

    /**
     * Reinstalls this panel's menu bar whenever it becomes topmost again, since another screen may
     * have changed it.
     */
    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
    }

    @Override
    public void onWillShow() {
        // Reopens the keyboard only if it was visible when this panel left for a result page.
        super.onWillShow();
        if(mKeyboardVisibleWhenGoSearchResult){
            KeyboardUtils.showKeyboard(getContext(), mSearchBox);
        }
    }

    /**
     * Configures the shared content menu bar on the UI thread with back, home, category directory,
     * store directory and live-chat handlers, leaving the fifth handler slot null. It does nothing
     * when the fragment has no activity.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        null,
                        new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

    @Override
    public void storeKeywordInfo(String keywordId, String keywordName){
        Set<String> setDB = HKTVmallPreference.get(HKTVmallPreference.KEY_SEARCH_HISTORY, new HashSet<String>());
        Set <String> newSetDB = new HashSet<String>();
        boolean removeExccessAmountStorage = false;
        // Exactly 100 entries are kept as they are; trimming starts at 101.
        if(setDB.size() > 100){
            List<OCCSearchHistory> searchHistory = SearchHistoryUtils.getDataSet(HKTVmallPreference.get(HKTVmallPreference.KEY_SEARCH_HISTORY, new HashSet<String>()));
            for (int i = 0; i < searchHistory.size() && i < 100; i++){
                // Entries are serialised again with Gson, so the stored strings are rebuilt rather
                // than copied from the old set.
                newSetDB.add(new Gson().toJson(searchHistory.get(i)));
            }
            removeExccessAmountStorage = true;
        }
        Set <String> setNew = new HashSet<String>();
        if(removeExccessAmountStorage){
            for(String item : newSetDB){
                setNew.add(item);
            }
        }else{
            for(String item : setDB){
                setNew.add(item);
            }
        }
        // Both id and name are escaped before they go into the history entry.
        String escapedId = com.talterio.android.hktvmall.ui.utils.StringUtils.escapeString(keywordId);
        String escapedName = com.talterio.android.hktvmall.ui.utils.StringUtils.escapeString(keywordName);

        if(com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(mBannerCategory)){
            setNew.add(SearchHistoryUtils.createHistory("keyword", OTTUtils.getTimeStamp(), escapedId, escapedName));
        }else{
            setNew.add(SearchHistoryUtils.createCategoryCodeHistory("keyword", OTTUtils.getTimeStamp(), escapedId, escapedName, mBannerCategory, mBackupBannerCategory));
        }


        // Writes the whole set back, then commits so the history is stored.
        HKTVmallPreference.set(HKTVmallPreference.KEY_SEARCH_HISTORY, setNew);

        HKTVmallPreference.commit();
    }

    /**
     * Stores the keyword used by the "search in" links, GA labels and the search box prefill.
     */
    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }
}
