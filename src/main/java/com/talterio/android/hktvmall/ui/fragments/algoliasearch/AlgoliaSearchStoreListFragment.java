/*
 * Shows a two-column grid of stores whose affiliate word matches a search keyword, fetched one
 * page at a time from either a KWS repository or an Algolia multi-query, chosen by
 * HKTVLibHostConfig.isKWSEnable(). onCreateView reads the keyword and optional listing types from
 * the arguments and wires the adapter, grid and scroll listeners; onViewCreated creates the
 * repository and requests page 0. Each response is handled on the UI thread by filterStoreList,
 * which turns hits from the business store index into StoreDisplay objects, advances mCurrentPage
 * and decides whether more pages exist. A scroll listener asks for the next page near the end of
 * the list, gated by mIsLoading and mIsLoadingAvailable. Store taps open a deeplink or a link list
 * overlay, and view and click callbacks report promotions to GTM and Kafka.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.bg.repository.kws.KWSQueryBuilder;

import com.talterio.android.hktvlib.bg.caller.kws.KWSSearchCaller;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.StoreDisplay;
import com.talterio.android.hktvlib.bg.objects.algolia.AffiliateWord;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.objects.algolia.StoreLink;
import com.talterio.android.hktvlib.bg.objects.kws.KWSQuery;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler;
import com.talterio.android.hktvlib.bg.parser.kws.KWSSearchParser;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.adapters.SearchPanelKeywordStoreListAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.StoreActionCallback;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.ItemOffsetDecoration;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.algolia.search.saas.Client;
import com.algolia.search.saas.IndexQuery;
import com.algolia.search.saas.Query;
import com.algolia.search.saas.RequestOptions;

public class AlgoliaSearchStoreListFragment extends LifecycleAwareHKTVInternetFragment {
    private static final String TAG = AlgoliaSearchStoreListFragment.class.getSimpleName();

    /* Const. */
    private static final int HITS_PER_PAGE = 60;
    /**
     * The next page is requested once the last visible position is this close to the adapter's
     * end; with 60 items, loading starts when position 47 becomes visible (47 + 12 + 1 = 60).
     */
    private static final int LAZY_LOAD_OFFSET = 12;

    /* View Holder. */
    private TextView mTvStoreListSum;
    private TextView mTvSearchKeyBoard;
    private TextView mTvBackToTop;
    private RecyclerView mRvSearchStoreList;

    /* Adapter. */
    private SearchPanelKeywordStoreListAdapter mSearchPanelKeywordStoreListAdapter;

    /* Util. */
    private final AlgoliaUtils mAlgolia = AlgoliaUtils.initialize();
    /**
     * Set to true when a search is issued and back to false when its response or failure is
     * handled on the UI thread, so the scroll listener does not start overlapping requests.
     */
    private boolean mIsLoading = false;
    /**
     * Cleared in filterStoreList once mCurrentPage reaches the index's totalPage; after that,
     * scrolling no longer requests pages.
     */
    private boolean mIsLoadingAvailable = true;
    /**
     * Zero-based number of the next page to request; filterStoreList sets it to requestPage + 1
     * after each response that contains business store hits.
     */
    private int mCurrentPage = 0;

    /* Extras. */
    public static final String EXTRA_KEY_KEYWORD = "AlgoliaSearchStoreListFragment.KEYWORD";
    /**
     * The listing types become an OR'ed facet filter on the Algolia path only; performKWSSearch
     * does not read mListingType.
     */
    public static final String EXTRA_KEY_LISTING_TYPES = "AlgoliaSearchStoreListFragment.LISTING_TYPES";
    private String mKeyword;
    private String[] mListingType;

    /* API. */
    protected KWSRepository mKWSRepository;

    /* Content menu. */
    private DefaultShowSearchPanelHandler mShowSearchPanelHandler;

    /**
     * Returns null for the GA screen name; the screen view is sent through GTMUtils at the end of
     * onCreateView instead.
     */
    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_list_search_result, container, false);

        // Retrieve extras.
        Bundle args = getArguments();
        // Without arguments mKeyword stays null, so onViewCreated issues no search and the list
        // stays empty.
        if (args != null) {
            mKeyword = args.getString(EXTRA_KEY_KEYWORD);
            mListingType = args.getStringArray(EXTRA_KEY_LISTING_TYPES);
        }

        // Set up top menu bar.
        setContentMenu();

        // Set up view holder.
        mRvSearchStoreList = view.findViewById(R.id.rvSearchStoreList);
        mTvStoreListSum = view.findViewById(R.id.tvStoreListSum);
        mTvSearchKeyBoard = view.findViewById(R.id.tvSearchKeyBoard);
        mTvBackToTop = view.findViewById(R.id.tvBackToTop);

        // A null keyword leaves this label blank.
        mTvSearchKeyBoard.setText(mKeyword);

        // Set up adapter.
        mSearchPanelKeywordStoreListAdapter = new SearchPanelKeywordStoreListAdapter(getClass().getSimpleName());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Loading and empty cells span both columns so they fill a whole row; every other
                // view type takes one column of the two-column grid.
                return mSearchPanelKeywordStoreListAdapter.getItemViewType(position) == R.layout.element_listview_loading_cell
                        || mSearchPanelKeywordStoreListAdapter.getItemViewType(position) == R.layout.element_listview_store_display_empty_cell ? 2 : 1;
            }
        });
        // Stores with a null or empty link list are ignored. More than one link opens a list
        // overlay, and exactly one link is opened as a deeplink in the current language, with the
        // external browser allowed.
        mSearchPanelKeywordStoreListAdapter.setStoreListener(store -> {
            if (store == null || store.getStoreLinks() == null || store.getStoreLinks().isEmpty()) return;
            if (store.getStoreLinks().size() > 1) {
                openStoreLinkListPage(store);
            } else {
                StoreLink storeLink = store.getStoreLinks().get(0);
                if (storeLink == null) return;
                // Picks the English URL when the app language is English, otherwise the Chinese
                // one; a null or empty URL means the tap does nothing.
                String urlString = (LanguageCodeUtils.isEnglish()) ? storeLink.getUrlEn() : storeLink.getUrlZh();
                if (urlString != null && !urlString.isEmpty()) {
                    DeeplinkParser parser = DeeplinkParser.Parse(urlString);
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                }
            }
        });
        // Called when a store cell at adapter position index is viewed or clicked. Missing
        // keyword, object ID or store name become "NA" before being packed into the promotion
        // strings.
        mSearchPanelKeywordStoreListAdapter.setStoreActionCallback((promoAction, storeDisplay, index) -> {
            if (storeDisplay == null) return;
            String className = "business_directory_search_result";
            String listType = com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(mKeyword) ? "NA" : mKeyword;
            String storeID = storeDisplay.getObjectID() == null ? "NA" : storeDisplay.getObjectID();
            String brand = storeDisplay.getStoreName() == null ? "NA" : storeDisplay.getStoreName();
            // Element 0 says whether the keyword matches the store's first affiliate word, and
            // element 1 is that word's pinned flag; both are false when there is no match.
            boolean[] affiliateWordBooleans = findAffiliateWord(mKeyword,
                    storeDisplay.getAffiliateWordList() != null ? storeDisplay.getAffiliateWordList() : null);
            boolean affiliationKeyword = affiliateWordBooleans[0];
            boolean isPinned = affiliateWordBooleans[1];
            // A link is used only when the store has exactly one non-null link, so stores with
            // several links report the URL and link type as "NA".
            StoreLink storeLink = storeDisplay.getStoreLinks() != null && storeDisplay.getStoreLinks().size() == 1 && storeDisplay.getStoreLinks().get(0) != null ? storeDisplay.getStoreLinks().get(0) : null;
            String url = com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(storeLink == null ? "NA" : LanguageCodeUtils.isEnglish() ? storeLink.getUrlEn() : storeLink.getUrlZh(), "NA");
            // The brand's "|" characters become "_" so they cannot be mistaken for the " | "
            // separator; keyword "milk", ID "S1", brand "A|B", matched and not pinned give "milk |
            // S1 | A_B | true | false".
            String promoString = com.talterio.android.hktvmall.ui.utils.StringUtils.join(" | ",
                    com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(listType),
                    com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(storeID),
                    com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(brand).replace("|", "_"),
                    com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(String.valueOf(affiliationKeyword), "NA"),
                    com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(String.valueOf(isPinned), "NA")
            );
            switch (promoAction) {
                case VIEW:
                    // A view sends a GTM impression named after the keyword with the cell position
                    // as the third value, and a Kafka promotion with the second argument set to
                    // true.
                    GTMUtils.ecommPromoEventBuilder(promoAction, className)
                            .addPromotion(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mKeyword, "NA"), promoString, String.valueOf(index))
                            .ping(getActivity());
                    KafkaUtils.pingPromotion(getFragmentActivity(), true, className, "general",
                            KafkaUtils.getItemsForSingleItemPromotion(promoString, index, "mabs_false", url));
                    break;
                case CLICK:
                    // The link type comes from the single store link; missing or empty types are
                    // reported as "NA".
                    String linkType = storeLink == null || TextUtils.isEmpty(storeLink.getType()) ? "NA" : storeLink.getType();
                    // The GTM click string starts with the store ID and link type instead of the
                    // keyword, while Kafka gets the same view-format promoString with the second
                    // argument false.
                    GTMUtils.ecommPromoEventBuilder(promoAction, className)
                            .addPromotion(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mKeyword, "NA"),
                                    com.talterio.android.hktvmall.ui.utils.StringUtils.join(" | ",
                                    com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(storeID),
                                    com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(linkType),
                                    com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(brand).replace("|", "_"),
                                    com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(String.valueOf(affiliationKeyword), "NA"),
                                    com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(String.valueOf(isPinned), "NA")),
                                    String.valueOf(index))
                            .ping(getActivity());
                    KafkaUtils.pingPromotion(getFragmentActivity(), false, className, "general",
                            KafkaUtils.getItemsForSingleItemPromotion(promoString, index, "mabs_false", url));
                    break;
                default:
                    break;
            }
        });


        // Only the back-to-top button is driven by this listener; its onDataRequired is empty
        // because paging is handled by the second scroll listener below.
        HKTVRecyclerViewScrollListener scrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
            }

            @Override
            public void onShouldHideBTT() {
                mTvBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                mTvBackToTop.setVisibility(View.VISIBLE);
            }
        }, ScreenUtils.getScreenHeight());
        scrollListener.setParallaxToggleMenu(true);

        mRvSearchStoreList.setLayoutManager(layoutManager);
        // Decoration for the two-column grid with a 4 dp offset.
        mRvSearchStoreList.addItemDecoration(new ItemOffsetDecoration(2, ScreenUtils.dpToPx(4), true, 0));
        mRvSearchStoreList.setAdapter(mSearchPanelKeywordStoreListAdapter);
        mRvSearchStoreList.addOnScrollListener(scrollListener);
        mRvSearchStoreList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (lm != null) {
                    int lastItemPosition = lm.findLastVisibleItemPosition();
                    // Loads only when the end is near, the previous response said more pages
                    // exist, and no request is in flight.
                    if (lastItemPosition + LAZY_LOAD_OFFSET + 1 >= mSearchPanelKeywordStoreListAdapter.getItemCount()
                            && mIsLoadingAvailable && !mIsLoading) {

                        // The adapter change is posted rather than run inline, so the data is not
                        // changed while the RecyclerView is still dispatching this scroll
                        // callback.
                        mRvSearchStoreList.post(new Runnable() {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void run() {
                                if (mSearchPanelKeywordStoreListAdapter != null) {
                                    // The loading footer stays visible until filterStoreList or
                                    // onSearchFailed turns it off.
                                    mSearchPanelKeywordStoreListAdapter.setLoadMore(true);
                                    mSearchPanelKeywordStoreListAdapter.notifyDataSetChanged();
                                    if (HKTVLibHostConfig.isKWSEnable()) {
                                        performKWSSearch(mCurrentPage);
                                    } else {
                                        performAlgoliaSearch(mCurrentPage);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        // Set up onClickListener to listen search keyword reopen.
        mTvSearchKeyBoard.setOnClickListener(v -> {
            // mShowSearchPanelHandler is assigned by setContentMenu, which runs earlier in
            // onCreateView, so it is set before any click can arrive.
            mShowSearchPanelHandler.setKeyword(mKeyword);
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openSearchPanel();
        });
        mTvBackToTop.setOnClickListener(v -> {
            // Hides the button at once instead of waiting for the next scroll event to hide it.
            mRvSearchStoreList.scrollToPosition(0);
            mTvBackToTop.setVisibility(View.GONE);
        });

        GTMUtils.screenViewEventBuilder("business_directory_search_result_page").ping(getContext());

        return view;
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        // Re-applies this screen's menu bar mode and action handlers each time the fragment
        // becomes topmost again.
        setContentMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The repository must exist before the first search, because performKWSSearch calls
        // mKWSRepository directly.
        setupApi();
        if (mKeyword != null) {
            // Always starts from page 0 with the full-screen progress bar, which the response or
            // error handler hides.
            mCurrentPage = 0;
            setProgressBar(true);
            if (HKTVLibHostConfig.isKWSEnable()) {
                performKWSSearch(mCurrentPage);
            } else {
                performAlgoliaSearch(mCurrentPage);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void filterStoreList(MultiProductResult result, int requestPage ) {
        if (result == null) return;
        List<StoreDisplay> storeDisplays = new ArrayList<>();
        for (AlgoliaDataResult adr : result.results) {
            // filter business multi-result.

            if (!TextUtils.isEmpty(adr.index)
                    && adr.index.equals(OCCSystemConfig.ALGOLIA_BUSINESS_STORE_INDICES)
                    && adr.hitAlgoliaData != null
            ) {
                // mCurrentPage still holds its old value here, so 0 means this is the first
                // response after onViewCreated, and only then is the total count shown.
                if (mCurrentPage == 0) {
                    // Shows the quoted keyword followed by the localized summary string, which is
                    // formatted with the index's totalHit.
                    String storeKeywordSum = String.format("\"%s\" %s", mKeyword, String.format(getSafeString(R.string.search_suggestion_sum_store), adr.totalHit));
                    mTvStoreListSum.setText(storeKeywordSum);
                }

                mCurrentPage = requestPage + 1;
                mIsLoadingAvailable = mCurrentPage < adr.totalPage;
                for (AlgoliaData data : adr.hitAlgoliaData) {
                    StoreDisplay storeDisplay = new StoreDisplay(data.getRebatePercentages());
                    storeDisplay.setStoreName(data.getName());
                    storeDisplay.setAffiliateWordList(data.getAffiliateWordList());
                    if (data.getLogo() != null) {
                        try {
                            // The logo URL arrives URL-encoded. If decoding throws, the error is
                            // logged, the logo stays unset and the store is still added.
                            storeDisplay.setStoreLogo(URLDecoder.decode(data.getLogo(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            LogUtils.e(TAG, e.toString());
                        }
                    }
                    storeDisplay.setStoreLinks(data.getLinks());
                    storeDisplay.setObjectID(data.getAlgoliaObjectID());
                    storeDisplays.add(storeDisplay);
                }
            }
        }
        // Empty responses still reach this point, so the loading footer is cleared even when no
        // stores matched.
        if (mSearchPanelKeywordStoreListAdapter == null) return;
        mSearchPanelKeywordStoreListAdapter.setLoadMore(false);
        // The requested page number is passed along with the new stores so the adapter can place
        // them for that page.
        mSearchPanelKeywordStoreListAdapter.updateList(storeDisplays, requestPage);
        mSearchPanelKeywordStoreListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns {matched, pinned}, both false for an empty keyword or a null or empty list. Only the
     * list's first entry is checked: the lowercased keyword must equal the stored name exactly.
     * Keyword "Milk" against name "milk" with pinned true gives {true, true}, while against name
     * "Milk" it gives {false, false}.
     */
    public static boolean[] findAffiliateWord(String keyword, List<AffiliateWord> affiliateWords) {
        boolean[] booleans = {false, false};
        if (TextUtils.isEmpty(keyword)) return booleans;
        // Only the first affiliate word is compared.
        Iterator<AffiliateWord> iterator;
        // The iterator is assigned inside the condition so that one check covers both a null list
        // and an empty one.
        if (affiliateWords != null && (iterator = affiliateWords.iterator()).hasNext()) {
            AffiliateWord affiliateWord = iterator.next();
            if (affiliateWord.getName() != null
                    && keyword.toLowerCase().equals(
                            affiliateWord.getName())
            ) {
                booleans[0] = true;
                booleans[1] = affiliateWord.getPinned();
            }
        }
        return booleans;
    }

    /**
     * Opens the store's link list in the overlay container, sliding in from the bottom. The
     * duplicate-prevention mode is overridden to replace just before the transaction.
     */
    private void openStoreLinkListPage(StoreDisplay store) {
        StoreLinkListFragment storeLinkListFragment = new StoreLinkListFragment();
        FragmentUtils.overridePreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_REPLACE);
        storeLinkListFragment.setStoreDisplay(store);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, storeLinkListFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, true);
    }

    /**
     * Restricts hits to stores whose affiliateWord.name equals the keyword, and asks for
     * HITS_PER_PAGE hits per page. An empty keyword or a null Algolia wrapper sends no request.
     */
    private void performAlgoliaSearch(int requestPage) {
        mIsLoading = true;
        if (!TextUtils.isEmpty(mKeyword) && (mAlgolia != null)) {
            List<IndexQuery> queries = new ArrayList<>();
            // Backslashes are escaped before quotes, otherwise the backslashes added for quotes
            // would be doubled; keyword ab"c becomes the filter affiliateWord.name:"ab\"c".
            Query query = getQuery(mKeyword, requestPage)
                    .setFilters("affiliateWord.name:\"" + mKeyword.replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                    .setHitsPerPage(HITS_PER_PAGE);
            if (mListingType != null && mListingType.length > 0) {
                // Listing types {"A", "B"} give the facet filter "listingType:A OR listingType:B".
                query.setFacetFilters("listingType:" + com.talterio.android.hktvmall.ui.utils.StringUtils.join(" OR listingType:", mListingType));
            }
            queries.add(new IndexQuery(OCCSystemConfig.ALGOLIA_BUSINESS_STORE_INDICES, query));
            // Sends a single query to the business store index through the multi-query API, so
            // filterStoreList can search the results by index name.
            mAlgolia.getClient().multipleQueriesAsync(queries, Client.MultipleQueriesStrategy.NONE, new RequestOptions(),
                    new HKTVmallCompletionHandler() {
                        @Override
                        protected void parseJsonObject(String json) {
                            // The JSON is parsed on the callback's thread, and the list and flag
                            // updates are handed to the UI thread. If the fragment has no
                            // activity, the response is dropped.
                            final MultiProductResult mpr = GsonUtils.get().fromJson(json, MultiProductResult.class);
                            Activity activity = getActivity();
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIsLoading = false;
                                    setProgressBar(false);
                                    filterStoreList(mpr, requestPage);
                                }
                            });
                        }
                        @Override
                        protected void receivedError(Exception e) {
                            // The error path resets mIsLoading and hides the loading footer, so
                            // further lazy loads can still run after a failed request.
                            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                            setProgressBar(false);
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(() -> onSearchFailed());
                        }
                    });
        }
    }

    /**
     * Builds one KWS query for the business store index from the keyword, HITS_PER_PAGE and the
     * requested page. An empty keyword sends nothing.
     */
    private void performKWSSearch(int requestPage) {
        mIsLoading = true;
        if (!TextUtils.isEmpty(mKeyword)) {
            List<KWSQuery> queries = new ArrayList<>();
            queries.add(KWSQueryBuilder.buildQuery(OCCSystemConfig.ALGOLIA_BUSINESS_STORE_INDICES, this.mKeyword, HITS_PER_PAGE, requestPage));

            // The onSuccess and onFailure handlers both move their UI work onto the UI thread, and
            // a response that arrives when getActivity() is null is dropped.
            mKWSRepository.searchProducts(queries, new KWSRepository.KWSCallback() {
                @Override
                public void onFailure(Exception e) {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                    setProgressBar(false);
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(() -> onSearchFailed());
                }

                @Override
                public void onSuccess(MultiProductResult result) {
                    Activity activity = getActivity();
                    if (activity == null) return;

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIsLoading = false;
                            setProgressBar(false);
                            filterStoreList(result, requestPage);
                        }
                    });
                }
            });
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onSearchFailed() {
        mIsLoading = false;
        if (mSearchPanelKeywordStoreListAdapter == null) return;
        mSearchPanelKeywordStoreListAdapter.setLoadMore(false);
        mSearchPanelKeywordStoreListAdapter.notifyDataSetChanged();
    }

    /**
     * Asks only for the attributes of the current language. It adds a "userToken" parameter only
     * when the OCC token package exists and its advertising key is non-empty; otherwise the two
     * queries are identical.
     */
    private Query getQuery(String keyword, int page) {
        String userToken = "";
        if(TokenUtils.getInstance().getOCCTokenPackage() != null && !StringUtils.isNullOrEmpty(TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey())) {
            userToken = TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey();
        }
        return (userToken.isEmpty()) ?
                new Query(keyword)
                        .setAttributesToRetrieve(LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD)
                        .setPage(page)
                : new Query(keyword)
                .setAttributesToRetrieve(LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD)
                .set("userToken", userToken)
                .setPage(page);
    }


    /* Setup Content Menu. */
    private void setContentMenu() {
        // The search panel handler is created before the null check, so the keyword click listener
        // always has one, even when there is no activity.
        Activity activity = getActivity();
        mShowSearchPanelHandler = new DefaultShowSearchPanelHandler(activity);
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The menu bar mode switch and the handler set are applied together on the UI
                // thread, because the content container is shared by every screen.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER
                        .getContentMenuBar()
                        .setDefaultActionHandlers(
                                new DefaultBackHandler(getActivity()),
                                new DefaultHomeHandler(getActivity()),
                                new DefaultCategoryDirectoryHandler(getActivity()),
                                new DefaultShowStoreDirectoryHandler(getActivity()),
                                mShowSearchPanelHandler,
                                new DefaultLiveChatHandler(getActivity())
                        );
            }
        });
    }

    private void setupApi() {
        // A fresh repository is built on each onViewCreated, using a caller made from an empty
        // Bundle.
        mKWSRepository = new KWSRepository(new KWSSearchCaller(new Bundle()), new KWSSearchParser());
    }
}
