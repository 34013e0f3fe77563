/*
 * Runs a search overlay that shows hot keywords, saved search history, a card slider, recommended
 * brand pages and a mall widget while the box is empty, and switches to keyword suggestions once
 * text is typed. onCreateDelayed builds every caller and parser in setupAPI around one shared
 * Bundle and starts the fetches. Each caller reports to onSuccess, which passes that Bundle to the
 * matching parser, and the parser callbacks fill the views. Typed searches, voice results, hot
 * keywords and non-brand suggestions write an entry to the preference-backed history set, then
 * open a result, store or product page and close the overlay. Several protected hooks are empty
 * here and do nothing unless overridden.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.objects.algolia.AffiliateWord;
import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCListHotKeywordAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchSuggestionAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.ott.OTTUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.kws.KWSSearchCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHotSearchKeywordsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMallWidgetCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecommendFeaturesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSearchRecommendedStoresCaller;
import com.talterio.android.hktvlib.bg.objects.MallWidgetData;
import com.talterio.android.hktvlib.bg.objects.MallWidgetMarketData;
import com.talterio.android.hktvlib.bg.objects.MallWidgetMarketsData;
import com.talterio.android.hktvlib.bg.objects.MallWidgetSkuData;
import com.talterio.android.hktvlib.bg.objects.OCCSearchHistory;
import com.talterio.android.hktvlib.bg.objects.OCCSearchSuggestion;
import com.talterio.android.hktvlib.bg.objects.StoreDisplay;
import com.talterio.android.hktvlib.bg.objects.algolia.StoreLink;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
import com.talterio.android.hktvlib.bg.objects.occ.KeyWordsList;
import com.talterio.android.hktvlib.bg.objects.occ.ListHotSearchKeywordObject;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.parser.kws.KWSSearchParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHotSearchKeywordsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMallWidgetParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecommendFeaturesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSearchRecommendedStoresParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.SearchPanelKeywordListAdapter;
import com.talterio.android.hktvmall.ui.adapters.SearchRecommendBrandViewpagerAdapter;
import com.talterio.android.hktvmall.ui.adapters.SearchRecommendFeatureAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.ImageSearchContainFragment;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchStoreListFragment;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.StoreLinkListFragment;
import com.talterio.android.hktvmall.ui.fragments.barcode.BarcodeScanningFragment;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ImageSearchChecker;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.occ.SearchHistoryUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.apmem.CollapsableFlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.orderlist.MallWidgetMarketView;
import com.talterio.android.hktvmall.ui.views.hktv.orderlist.MallWidgetView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The fragment is itself the callback for the hot keyword, recommended store and mall widget
 * callers, so onSuccess and onFailure at the bottom must tell them apart by reference identity.
 */
public class SearchPanelFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback {

    /**
     * Used only as the log tag for the suggestion count in onDateUpdated and for the suggestion
     * API exception message.
     */
    private final String TAG = "SearchPanelFragment";

    /**
     * Google Analytics Screen Name.
     */
    private static final String GA_SCREENNAME = "search";

    /**
     * Request code to use when launching the Voice Recognition intent.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;


    /**
     * ***************************************************************************************
     * UI and Adapter
     * ***************************************************************************************
     */
    protected LazySyncListView mSearchKeywordList;
    /**
     * Read by nearly every path: the text watcher, the search action, the debounce timer, the
     * store-list "show all" handler and every keyboard hide call. onStoreClick reads its text
     * directly, so it is assumed non-null once onCreateView has run.
     */
    protected EditText mSearchBox;
    protected OverlayCloseButton mOverlayCloseButton;
    /**
     * Holds the current suggestion list. getSearchSuggestion clears it with setData(null) before
     * each request, onDateUpdated fills it, and the item click listener reads entries back by
     * position.
     */
    protected SearchPanelKeywordListAdapter mSearchAdatper;
    protected LinearLayout mRecommendBrandLayout;
    protected LinearLayout mSearchPageCardSlider;
    private LinearLayout mMallWidget;
    private LinearLayout mHotKeyword;
    private LinearLayout mPageSlider;
    private LinearLayout mRecommendedBrand;
    private LinearLayout mSearchHistory;
    private LinearLayout mSearchHistoryTitle;
    private LinearLayout mPhotoSearchContainer;
    private AppCompatImageView mImageSearchIcon;
    private TextView mSearchText;

    private ScrollView mSearchPanelScrollView;
    private ViewPager mVPRecommendBrand;
    private PageIndicator piRecommendBrand;
    ImageView mVoiceSearch;
    private LinearLayout mMallWidgetLayout;
    private LinearLayout mLLSearchPageCardSliderLayout;
    private LinearLayout mLLSearchHistoryRemoveAll;
    private LinearLayout mLLRecommendLayout;

    private RelativeLayout mHotKeywordHeaderLayout;
    private RelativeLayout mMallWidgetHeader;
    protected RelativeLayout mMallWidgetTimerLayout;

    /**
     * Inflated headers
     */
    private ViewGroup mHeader;
    private ViewGroup mHeaderViewSearchHistoryTitle;
    private View mHeaderViewSearchHistoryTitleLayout;
    private View mFooterViewSearchHistory;
    private ViewGroup mMallWidgetLayoutView;
    private ViewGroup mRecommendFeatureHeader;
    private ViewGroup mRecommendBrandHeader;
    private ViewGroup mSearchPageCardSliderHeader;

    private SimpleDraweeView mMallWidgetTitleIcon;
    protected PersonalizedCardSliderView pcsView;
    private RecyclerView mMallWidgetRecyclerView;
    private RecyclerView mMallWidgetMarketRecyclerView;
    protected NinjaHelper mNinjaHelper;
    protected LottieAnimationView mMallWidgetCta;
    protected MallWidgetMarketView mMallWidgetMarketView;
    protected MallWidgetView mMallWidgetView;

    protected TextView mMallWidgetLocation;
    protected TextView mMallWidgetTimer;
    private View keywordSearchDivider;
    /**
     * Hot keyword chips. Its expanded state is tied to the history flow layout: either layout's
     * "more" chip expands both, and collapseButton collapses both.
     */
    private CollapsableFlowLayout mFlowlayout;
    private HorizontalScrollView hsSearchInOther;
    /**
     * Hidden at start; shown only while at least one flow layout is expanded and long enough to
     * need collapsing, as worked out in setupCollapseButton.
     */
    private LinearLayout collapseButton;
    private View mBarcodeScanButton;
    /**
     * History chips, rebuilt from the preference set by setupHistoryFlowLayout each time the panel
     * becomes topmost, after a fetch, or after a clear.
     */
    private CollapsableFlowLayout mSearchHistoryFlowLayout;
    /**
     * ***************************************************************************************
     * API and parser
     * ***************************************************************************************
     */
    private GetRecommendFeaturesCaller mGetRecommendFeaturesCaller;
    private GetRecommendFeaturesParser mGetRecommendFeaturesParser;
    private GetMallWidgetCaller mGetMallWidgetCaller;
    private GetMallWidgetParser mGetMallWidgetParser;
    /**
     * Created in setupAPI but not read in this class apart from that construction.
     */
    protected KWSRepository mKWSRepository;

    /**
     * recommend feature
     */
    private SearchRecommendFeatureAdapter mSearchRecommendFeatureAdapter;

    /**
     * ***************************************************************************************
     * Helpers (Handle data response)
     * ***************************************************************************************
     */
    private OCCListHotKeywordAPI mHotKeywordAPI;
    private List<String> mHotKeywords;

    /**
     * ***************************************************************************************
     * Timers
     * ***************************************************************************************
     */
    private CountDownTimer mSearchTaskTimer;

    /**
     * ***************************************************************************************
     * OTHERS
     * ***************************************************************************************
     */
    protected String mStreetId;
    /**
     * Created lazily by getSearchSuggestion on the first debounced query, forwarded the resume,
     * pause and stop callbacks, and set to null in onDestroy.
     */
    private OCCSearchSuggestionAPI mSearchSuggestionAPI;
    /**
     * Starts as an empty list, so setupKeywordDivider can call isEmpty on it before any fetch. It
     * is replaced only by a non-empty response list and is then cut to the first 12 entries in
     * setupHotKeywordsFlowLayoutMABS.
     */
    private List<KeyWordsList> mHotSearchKeywordList = new ArrayList<KeyWordsList>();

    private RecyclerView mRVRecommendFeature;
    private GetHotSearchKeywordsCaller mGetHotSearchKeywordsCaller;
    private GetHotSearchKeywordsParser mGetHotSearchKeywordsParser;
    private SearchRecommendBrandViewpagerAdapter mSearchRecommendBrandViewpagerAdapter;
    /**
     * One SearchRecommendBrandFragment per page of up to 12 brands, rebuilt on each recommended
     * store response; the parser callback reads entry 0 to ping the first page's impression.
     */
    private List<SearchRecommendBrandFragment> fragmentList;
    private List<PersonalizedCardSlider> mSearchPageCardSliderList;
    private LinearLayout mLLRecommendFeatureLayout;
    private GetSearchRecommendedStoresCaller mGetSearchRecommendedStoresCaller;
    private GetSearchRecommendedStoresParser mGetSearchRecommendedStoresParser;
    private ImageView mClearAllBt;

    /**
     * The single Bundle handed to every caller, the KWS repository caller and every parser in
     * setupAPI; onSuccess parses responses out of this same object, so replacing it after setupAPI
     * would separate the callers from their parsers.
     */
    private Bundle mBundle;
    /**
     * GA zone name of the last hot keyword response, as returned by getNewGATagZone. It is null
     * until that response arrives and an empty string for an unmapped zone; it is reused when hot
     * keywords are rebuilt in onTopmost and after a history clear.
     */
    private String mZone;
    /**
     * Cap on hot keyword chips; the list field itself is cut to this size, so later rebuilds see
     * at most 12 entries.
     */
    private final int MAX_HOT_SEARCH_KEYWORDS = 12;
    /**
     * History entries beyond the first 15 are dropped from the display list but stay in the
     * preference set.
     */
    private final int MAX_SUPPORT_SEARCH_HISTORY = 15;
    /**
     * History chips shown while collapsed; a list with at least 8 entries gets a "more" expander
     * chip.
     */
    private final int MAX_SUPPORT_SEARCH_HISTORY_COLLAPSED = 8;
    public final int MAX_SUPPORT_SAVE_SEARCH_HISTORY = 100;
    public final int BRAND_PAGE_SHOW_ITEM = 12;
    public final int MAX_RECOMMENDED_FEATURE_SHOW = 10;
    /**
     * Read from the preference set when the fragment object is constructed, before any view
     * exists. setupHotKeywordsFlowLayoutMABS and setupCollapseButton use its size to choose 5 or 8
     * visible hot keywords, so its value at the moment those run matters.
     */
    private List<OCCSearchHistory> searchHistoryList = SearchHistoryUtils.getDataSet(HKTVmallPreference.<String>get(HKTVmallPreference.KEY_SEARCH_HISTORY, new HashSet<String>()));
    private ImageView mMallWidgetTimerImage;
    private ImageView mMallWidgetHeaderImage;
    private ImageView mMallWidgetHeaderImageRight;
    private ImageView mMallWidgetHeaderBackground;
    private ImageView mMallWidgetBackground;
    private ImageView mMallWidgetTitleLogo;
    private ImageView mMallWidgetContentImage;

    /**
     * Header image height for market mode, converted to pixels with convertDptoPixel (56 dp at
     * density 3 gives 168 px).
     */
    private int mMallWidgetMarketHeaderImageHeightInDp = 56;
    /**
     * Header image height for SKU mode before setUpMallWidgetBackground overrides it with the
     * campaign banner dimensions.
     */
    private int mMallWidgetSkuHeaderImageHeightInDp = 75;
    /**
     * Set once in onCreateView; onTextChanged consults it so clearing the box restores the mic
     * button only where a speech recognizer can handle the intent.
     */
    boolean canUseVoiceSearch = false;
    private ImageView mQrScanIcon;
    /**
     * Only ever false in this class; the recommended store callback pings the first brand page's
     * impression only while it is false.
     */
    private boolean mRecommendedBrandShow = false;

    /**
     * Promotion name and zone used for every mall widget header click and header-impression Kafka
     * ping.
     */
    private String KAFKA_MALL_WIDGET_NAME = "wet_market_on_search";
    private String KAFKA_MALL_WIDGET_GENERAL = "general";
    /**
     * Index of the first SKU not yet reported in a Kafka view-list ping. The SKU scroll listener
     * reports only from here up to the last visible item and then moves it past them, so a product
     * is not reported twice.
     */
    private int mMallWidgetLastVisiblePosition = 0;

    /* Mall Widget SKU min/max related */
    private final int MALL_WIDGET_MAX_SKU_COUNT = 100;
    /**
     * setUpMallWidgetBackground hides the SKU widget when fewer than 8 valid SKUs remain after
     * filtering.
     */
    private final int MALL_WIDGET_MIN_SKU_COUNT = 8;

    /* Mall Widget Market min/max related */
    private final int MALL_WIDGET_MAX_MARKET_COUNT = 50;

    /**
     * ***************************************************************************************
     * Workflow methods
     * ***************************************************************************************
     */

    protected int getLayoutResId() {
        // onCreateView inflates this layout and looks up every view by id, so any layout returned
        // by an override must contain the same ids.
        return R.layout.fragment_search_panel;
    }

    /**
     * Builds and wires the views only. No data is requested here; fetching starts in
     * onCreateDelayed, which needs the flow layouts and headers created below to already exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**
         * Init view
         */
        View v = inflater.inflate(getLayoutResId(), container, false);

        /**
         * Field
         */
        mNinjaHelper = new NinjaHelper(this);
        mQrScanIcon = v.findViewById(R.id.ivQRScan);
        if (mQrScanIcon != null) {
            // The QR entry is shown only when the BARCODE host flag is on; the listener is
            // attached either way.
            mQrScanIcon.setVisibility(HKTVmallHostConfig.BARCODE ? View.VISIBLE : View.GONE);
            mQrScanIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared click-event detector can reject a click, in which case nothing
                    // opens; the same gate guards the image search entry and every open* method.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final BarcodeScanningFragment barcodeScanningFragment = new BarcodeScanningFragment();
                    // Passing false makes openFunctionPage send the "qr_code" GA event instead of
                    // the image search Kafka event.
                    openFunctionPage(barcodeScanningFragment, false);
                }
            });
        }

        mPhotoSearchContainer = v.findViewById(R.id.llImageSearchEntry);
        mImageSearchIcon = v.findViewById(R.id.ivImageSearchWithText);
        mSearchText = v.findViewById(R.id.tvSearchText);
        // The image search entry is visible only when ImageSearchChecker allows it, but its click
        // listener and the shrink animation are set up in both cases.
        if(ImageSearchChecker.INSTANCE.isImageSearchSdkByPass(getContext())){
            mPhotoSearchContainer.setVisibility(View.VISIBLE);
        } else{
            mPhotoSearchContainer.setVisibility(View.GONE);
        }
        mPhotoSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final ImageSearchContainFragment mImageSearchContainFragment = new ImageSearchContainFragment();
                openFunctionPage(mImageSearchContainFragment, true);

            }
        });
        // Posts the delayed shrink animation; it needs mPhotoSearchContainer, mImageSearchIcon and
        // mSearchText, so it must come after the three lookups above.
        startCameraIconAnimation();

        mBarcodeScanButton = v.findViewById(R.id.llScan);
        mOverlayCloseButton = (OverlayCloseButton) v.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close the overlay
                if (mNinjaHelper != null) {
                    // Close and back both go through mNinjaHelper.goBack rather than popping this
                    // fragment directly.
                    mNinjaHelper.goBack();
                }
            }
        });

        mClearAllBt = v.findViewById(R.id.search_panel_searchbox_clear_all);
        mVoiceSearch = v.findViewById(R.id.search_panel_searchbox_voice_search);
        // Voice search is offered only if some activity can receive ACTION_RECOGNIZE_SPEECH;
        // otherwise startActivityForResult would have no target.
        canUseVoiceSearch = CommonUtils.checkIntentReceive(getActivity(), RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        if(canUseVoiceSearch) {
            mVoiceSearch.setVisibility(View.VISIBLE);
        } else {
            mVoiceSearch.setVisibility(View.GONE);
        }
        /**
         * Listview
         */
        mSearchKeywordList = (LazySyncListView) v.findViewById(R.id.lvKeyword);
        mRecommendBrandLayout = (LinearLayout) v.findViewById(R.id.llRecommendBrand);
        mSearchPageCardSlider = (LinearLayout) v.findViewById(R.id.llSearchPageCardSlider);

        mMallWidget = (LinearLayout) v.findViewById(R.id.llMallWidget);
        mHotKeyword= (LinearLayout) v.findViewById(R.id.llHotKeyword);
        mPageSlider= (LinearLayout) v.findViewById(R.id.llPageSlider);
        mRecommendedBrand= (LinearLayout) v.findViewById(R.id.llRecommendedBrand);
        mSearchHistory = (LinearLayout) v.findViewById(R.id.llSearchHistory);
        mSearchHistoryTitle = (LinearLayout) v.findViewById(R.id.llSearchHistoryTitle);
        mSearchPanelScrollView = (ScrollView) v.findViewById(R.id.svSearchPanelScrollView);
        if(mSearchPanelScrollView != null && mSearchPanelScrollView.getViewTreeObserver() != null){
            // Gesture detection is used only to read scroll direction; each scroll also hides the
            // keyboard so it does not cover the panel while browsing.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if(ContainerUtils.S_MENUBAR_CONTAINER != null){
                        // Negative distanceY means the finger moved down and the content scrolls
                        // back up, which opens the menu bar; positive distanceY closes it; a
                        // purely horizontal scroll changes nothing.
                        if(distanceY < 0){
                            ContainerUtils.S_MENUBAR_CONTAINER.open();
                        }else if (distanceY > 0){
                            ContainerUtils.S_MENUBAR_CONTAINER.close();
                        }

                    }
                    if (getActivity() != null) {
                        KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
                    }
                    return true;
                }
            });

            mSearchPanelScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event != null) {
                        gestureDetector.onTouchEvent(event);
                    }
                    // Returning false leaves the touch unconsumed so the ScrollView still scrolls
                    // normally after the detector has looked at the event.
                    return false;
                }
            });
        }
        hsSearchInOther = v.findViewById(R.id.hsSearchInOther);

        /**
         * EditText
         */
        mSearchBox = (EditText) v.findViewById(R.id.search_panel_searchbox_input);

        /**
         * Adapters
         */
        mSearchAdatper = new SearchPanelKeywordListAdapter(getActivity());
        // Callbacks from suggestion rows: expanding related stores, the "show all" row and tapping
        // a store entry.
        mSearchAdatper.setListener(new SearchPanelKeywordListAdapter.Listener() {
            @Override
            public void onRelatedStoreExpand(String searchKeyword) {
                GTMUtils.gaEventBuilder("suggested_stores_expand")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(searchKeyword, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onShowAllClick(String keyword) {
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }

                KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);

                Bundle args = new Bundle();
                // The keyword parameter only gates the call on being non-empty; the store list
                // fragment is given the current search box text instead.
                args.putString("AlgoliaSearchStoreListFragment.KEYWORD", mSearchBox.getText().toString());
                final AlgoliaSearchStoreListFragment algoliaSearchStoreListFragment = new AlgoliaSearchStoreListFragment();
                algoliaSearchStoreListFragment.setArguments(args);

                //open search result fragment
                FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        algoliaSearchStoreListFragment, true, false,
                        R.anim.slide_in_from_right,R.anim.slide_out_to_right);
            }

            @Override
            public void onStoreClick(StoreDisplay storeDisplay) {

                // Each GA label part falls back to "NA" when storeDisplay or the field is missing,
                // so the event below is sent even for a null store.
                String gaLabelID = storeDisplay != null && storeDisplay.getObjectID() != null ? storeDisplay.getObjectID() : "NA";

                // The link type is reported only when the store has exactly one link; with zero or
                // several links the label is "NA".
                String url = storeDisplay != null && storeDisplay.getStoreLinks() != null && storeDisplay.getStoreLinks().size() == 1
                        && storeDisplay.getStoreLinks().get(0) != null
                        ? storeDisplay.getStoreLinks().get(0).getType() : "NA";

                String storeName = storeDisplay != null && storeDisplay.getStoreName() != null ? storeDisplay.getStoreName() : "NA";

                // GA for suggested business store click
                String searchKeyword = mSearchBox.getText().toString();
                List<AffiliateWord> affiliateWordList = storeDisplay != null && storeDisplay.getAffiliateWordList() != null ? storeDisplay.getAffiliateWordList() : null;
                // Two flags from the typed keyword and the store's affiliate words; the GA label
                // reads indexes 0 and 1, so the returned array has to hold at least two entries.
                boolean[] wordList = AlgoliaSearchStoreListFragment.findAffiliateWord(searchKeyword, affiliateWordList);
                GTMUtils.gaEventBuilder("suggested_business_stores")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mSearchBox.getText().toString(), "NA"),
                                StringUtils.getFirstNonEmptyString(gaLabelID),
                                StringUtils.getFirstNonEmptyString(url),
                                StringUtils.getFirstNonEmptyString(storeName).replace("|","_"),
                                StringUtils.getFirstNonEmptyString(String.valueOf(wordList[0]), "NA"),
                                StringUtils.getFirstNonEmptyString(String.valueOf(wordList[1]), "NA")
                        )
                        .ping(getActivity());

                // Analytics are sent first; navigation stops here when there is no store or no
                // link to follow.
                if(storeDisplay == null || storeDisplay.getStoreLinks() == null || storeDisplay.getStoreLinks().isEmpty()){
                    return;
                }

                KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);

                // store info and open store page
                if (storeDisplay.getStoreLinks().size() > 1) {
                    // Several links open an overlay list so the user picks one; a single link is
                    // followed directly below.
                    openStoreLinkListPage(storeDisplay);
                } else {
                    StoreLink storeLink = storeDisplay.getStoreLinks().get(0);
                    if (storeLink == null) {
                        return;
                    }

                    // The link URL is chosen by the current language; a null or empty URL for that
                    // language means the tap only sends analytics.
                    String storeLinkUrl = LanguageCodeUtils.isEnglish() ? storeLink.getUrlEn() : storeLink.getUrlZh();

                    if (storeLinkUrl != null && !storeLinkUrl.isEmpty()) {
                        DeeplinkParser parser = DeeplinkParser.Parse(storeLinkUrl);

                        //arguments, allow redirection to external browser
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser)
                                .setAllowExternalBrowser(true);

                        // External browser redirection is allowed, so a non-app URL can leave the
                        // app.
                        executor.execute();
                    }
                }
            }
        });

        keywordSearchDivider = v.findViewById(R.id.keywordSearchDivider);
        collapseButton = v.findViewById(R.id.collapseButton);
        // Hidden until a flow layout expands; the expand chips and setupCollapseButton show it.
        if(collapseButton != null){
            collapseButton.setVisibility(View.GONE);
        }
        // Each setup call inflates its header into the matching container once, hidden; later data
        // callbacks only toggle visibility and fill them, which is why these must run before
        // onCreateDelayed fetches anything.
        initHotKeywordHeader();
        setupKeywordDivider();
        setupCollapseButton();
        setupSearchPageSliderHeader();
        setupRecommendBrandHeader();

        // The suggestion list's item listener comes from an overridable factory so a subclass can
        // change what a tap does.
        mSearchKeywordList.setAdapter(mSearchAdatper);
        mSearchKeywordList.setOnItemClickListener(setupSearchKeywordListOnItemClick());
        mSearchKeywordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll hides the keyboard; fling and idle states are
                // ignored.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && mSearchBox != null) {
                    if (getActivity() != null) {
                        KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        /**
         * ***************************************************************************************
         * Google Analytics
         * ***************************************************************************************
         */
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        // The "search" screen-view event is pinged once per view creation, before any data loads.
        return v;
    }


    /**
     * Listeners that depend on mClearAllBt, mVoiceSearch, mBarcodeScanButton and collapseButton
     * are attached here, after onCreateView has looked them all up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clearing the text fires the text watcher, which already calls clearKeywords; the
        // explicit call after it runs the hook a second time.
        mClearAllBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchBox != null) {
                    mSearchBox.setText("");
                }
                clearKeywords();
            }
        });

        mSearchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The check runs on the sanitized, trimmed keyword, so "   " counts as empty: the
                // progress bar stops, the suggestion list is reset and no timer starts.
                if (StringUtils.isNullOrEmpty(OCCSearchHelper.safeKeyword(s.toString()).trim()) || OCCSearchHelper.safeKeyword(s.toString()).trim().length() <= 0) {
                    setProgressBar(false);

                    if(mMallWidget != null){
                        // Both branches hide every landing section and show the suggestion list;
                        // the mall widget, hot keyword, slider, brand and history containers are
                        // made visible again only by their own setup code.
                        mMallWidget.setVisibility(View.GONE);
                    }

                    if(mHotKeyword != null){
                        mHotKeyword.setVisibility(View.GONE);
                    }
                    if(mPageSlider != null){
                        mPageSlider.setVisibility(View.GONE);
                    }

                    if(mRecommendedBrand != null){
                        mRecommendedBrand.setVisibility(View.GONE);
                    }
                    if(mSearchHistory != null){
                        mSearchHistory.setVisibility(View.GONE);
                    }
                    if(mSearchHistoryTitle != null){
                        mSearchHistoryTitle.setVisibility(View.GONE);
                    }
                    if(mSearchKeywordList != null){
                        mSearchKeywordList.setVisibility(View.VISIBLE);
                    }
                    if(hsSearchInOther != null){
                        hsSearchInOther.setVisibility(View.VISIBLE);
                    }

                    // Empty text calls the clearKeywords hook and hides the "show more" label so
                    // no stale suggestion footer stays.
                    clearKeywords();
                    if (mSearchAdatper != null) {
                        mSearchAdatper.setShowMoreLabelVisibility(false);
                        mSearchAdatper.notifyDataSetChanged();
                    }
                } else {
                    if(mMallWidget != null){
                        mMallWidget.setVisibility(View.GONE);
                    }
                    if(mHotKeyword != null){
                        mHotKeyword.setVisibility(View.GONE);
                    }
                    if(mPageSlider != null){
                        mPageSlider.setVisibility(View.GONE);
                    }
                    if(mRecommendedBrand != null){
                        mRecommendedBrand.setVisibility(View.GONE);
                    }
                    if(mSearchHistory != null){
                        mSearchHistory.setVisibility(View.GONE);
                    }
                    if(mSearchHistoryTitle != null){
                        mSearchHistoryTitle.setVisibility(View.GONE);
                    }
                    if(mSearchKeywordList != null){
                        mSearchKeywordList.setVisibility(View.VISIBLE);
                    }
                    if(hsSearchInOther != null){
                        hsSearchInOther.setVisibility(View.VISIBLE);
                    }
                    // Every non-empty change restarts the debounce timer, so suggestions are
                    // requested only after typing pauses.
                    mSearchAdatper.setShowMoreLabelVisibility(true);
                    startSearchTimer();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // This check uses the raw text, unlike afterTextChanged: a space-only entry shows
                // the clear button and hides mic and barcode even though no search is made.
                if(s != null && !StringUtils.isNullOrEmpty(s.toString())){
                    mClearAllBt.setVisibility(View.VISIBLE);
                    mVoiceSearch.setVisibility(View.GONE);
                    mBarcodeScanButton.setVisibility(View.GONE);
                }
                else{
                    mClearAllBt.setVisibility(View.GONE);

                    if(canUseVoiceSearch){
                        mVoiceSearch.setVisibility(View.VISIBLE);
                    }else{
                        mVoiceSearch.setVisibility(View.GONE);
                    }
                    mBarcodeScanButton.setVisibility(View.VISIBLE);
                }
            }
        });


        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the IME search action is consumed. It returns true even for blank input, so
                // the keyboard action is swallowed without searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(v != null && v.getText() != null && !StringUtils.isNullOrEmpty(OCCSearchHelper.safeKeyword(v.getText().toString()).trim())) {
                        // perform the search
                        if (mSearchBox != null) {
                            String safeKeyword = OCCSearchHelper.safeKeyword(mSearchBox.getText().toString());

                            // handleSearchBoxAction returns false here, so by default the keyword
                            // is stored with id "default" plus keyword and the result page opens;
                            // an override returning true takes over both steps.
                            if (!handleSearchBoxAction(safeKeyword)) {
                                // store keyword to history
                                storeKeywordInfo("default" + safeKeyword, safeKeyword);
                                // open search result page
                                openSearchResult(safeKeyword);
                            }


                            // GA for find button click
                            GTMUtils.gaEventBuilder("find")
                                    .setCategoryId(GA_SCREENNAME)
                                    .setLabelId(StringUtils.getFirstNonEmptyString(
                                            safeKeyword, "NA"))
                                    .ping(getActivity());
                        }
                    }
                    // The "find" GA event above is sent whether or not the hook handled the
                    // search.
                    return true;
                }
                return false;
            }
        });
        mSearchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus raises the menu overlay to the top and logs the "input" GA
                    // event; losing focus does nothing.
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();

                    // GA for search box click
                    GTMUtils.gaEventBuilder("input")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId("NA")
                            .ping(getActivity());
                }
            }
        });

        mVoiceSearch.setOnClickListener(v -> VoiceSearchOnClick());

        if(collapseButton != null) {
            // Collapses both flow layouts together, mirroring the expand chips, and hides itself.
            collapseButton.setOnClickListener(v -> {
                if(mFlowlayout != null)mFlowlayout.setExpanded(false);
                if(mSearchHistoryFlowLayout != null)mSearchHistoryFlowLayout.setExpanded(false);
                v.setVisibility(View.GONE);
            });
        }

    }

    /**
     * Calls the removeBannerCategory hook before launching the recognizer; the spoken result comes
     * back through onActivityResult.
     */
    public void VoiceSearchOnClick() {
        removeBannerCategory();
        // Do call a function - function: displays a recognition dialog(voice)
        startDefaultVoiceInput();

        // GA for the voice search button click
        GTMUtils.gaEventBuilder("mic")
                .setCategoryId(GA_SCREENNAME)
                .setLabelId("NA")
                .ping(getActivity());

    }

    /**
     * Empty here; called when the box is cleared, either by the text watcher or by the clear
     * button.
     */
    protected void clearKeywords() {

    }

    /**
     * Runs after view creation; it returns early when detached, since the callers and inflaters
     * below need an activity.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        if (getActivity() == null) {
            return;
        }

        // setupAPI must run first: getHotKeywords, fetchData and initMallWidget each skip their
        // fetch when their caller is still null.
        setupAPI();
        getHotKeywords();
        fetchData();
        initMallWidget();
    }

    /**
     * mNinjaHelper is always set in onCreateView, so in practice back is consumed by goBack and
     * the superclass handling is only a fallback.
     */
    @Override
    public boolean onBackPress() {

        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
            return true;
        }
        return super.onBackPress();
    }

    //Initialize values to various components for list view and adapter of mall widget fragment
    private void initMallWidget() {
        // get mall widget data
        if (mGetMallWidgetCaller != null) {
            // The fetch is started before the widget layout is inflated; the parser callback
            // null-checks every widget view it touches.
            mGetMallWidgetCaller.fetch();
        }
        if(getActivity() == null){
            return;
        }
        // With attachToRoot true, inflate returns the root, so this field is the mMallWidget
        // container itself rather than the inflated child; hiding it below hides the whole
        // container.
        mMallWidgetLayoutView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_mall_widget, mMallWidget, true);
        if (mMallWidgetLayoutView != null) {
            mMallWidgetLayout = mMallWidgetLayoutView.findViewById(R.id.llMallWidgetLayout);
            mMallWidgetBackground = mMallWidgetLayoutView.findViewById(R.id.ivMallWidgetBackground);
            mMallWidgetView = mMallWidgetLayoutView.findViewById(R.id.mallWidgetView);
            mMallWidgetMarketView = mMallWidgetLayoutView.findViewById(R.id.mallWidgetMarketView);

            mMallWidgetTitleIcon = (SimpleDraweeView) mMallWidgetLayoutView.findViewById(R.id.sdMallWidgetTitleIcon);
            mMallWidgetLocation = (TextView) mMallWidgetLayoutView.findViewById(R.id.tvMallWidgetPosition);
            mMallWidgetTimer = (TextView) mMallWidgetLayoutView.findViewById(R.id.tvMallWidgetTimer);
            mMallWidgetTimerLayout = mMallWidgetLayoutView.findViewById(R.id.rvHeaderImageTimer);
            mMallWidgetCta = mMallWidgetLayoutView.findViewById(R.id.lvMallWidgetCta);
            mMallWidgetHeader = mMallWidgetLayoutView.findViewById(R.id.llMallWidgetHeader);
            mMallWidgetHeaderImage = mMallWidgetLayoutView.findViewById(R.id.ivHeaderTitle);
            mMallWidgetHeaderImageRight =  mMallWidgetLayoutView.findViewById(R.id.ivHeaderImageRight);
            mMallWidgetTimerImage = mMallWidgetLayoutView.findViewById(R.id.ivHeaderImageTimer);
            mMallWidgetContentImage = mMallWidgetLayoutView.findViewById(R.id.ivMallWidgetContentImage);
            mMallWidgetHeaderBackground = mMallWidgetLayoutView.findViewById(R.id.ivHeaderImage);
            mMallWidgetTitleLogo = mMallWidgetLayoutView.findViewById(R.id.ivWMLogoImage);

            if (mMallWidgetView != null) {
                // Both recycler views are looked up inside the SKU widget view; the markets
                // recycler field is not read again in this class.
                mMallWidgetRecyclerView = mMallWidgetView.findViewById(R.id.rvMallWidgetProductsView);
                mMallWidgetMarketRecyclerView = mMallWidgetView.findViewById(R.id.rvMallWidgetMarketsView);
            }
            if(mMallWidgetLayoutView != null) {
                mMallWidgetLayoutView.setVisibility(View.GONE);
            }
            if(mMallWidget != null){
                mMallWidget.setVisibility(View.GONE);
            }
        }
    }

    //Initialize the hot keyword list view and adapter
    private void initHotKeywordHeader() {
        if(getActivity() != null) {
            if (mHeader == null){
                // As with the mall widget, inflate returns mHotKeyword itself, so later mHeader
                // visibility changes show or hide that container.
                mHeader = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.element_hot_keyword, mHotKeyword, true);
                mHotKeywordHeaderLayout = mHeader.findViewById(R.id.hot_keyword_layout);
                mFlowlayout = mHeader.findViewById(R.id.search_panel_flowlayout);
                mHotKeywordHeaderLayout.setVisibility(View.GONE);


            }else {
                // On every call after the first, the header is shown only when the hot keyword
                // list has entries.
                if (mHotSearchKeywordList != null && !mHotSearchKeywordList.isEmpty() ) {
                    mHeader.setVisibility(View.VISIBLE);
                    mHotKeywordHeaderLayout.setVisibility(View.VISIBLE);
                }else{
                    mHeader.setVisibility(View.GONE);
                    mHotKeywordHeaderLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    //Initialize history keyword list view and adapter
    private void initSearchHistoryList() {
        if (getActivity() != null) {
            if (mHeaderViewSearchHistoryTitle == null) {
                // Inflates once into mSearchHistory and returns that container; later calls skip
                // this block, so the remove-all listener is attached a single time.
                mHeaderViewSearchHistoryTitle = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.element_search_history_title, mSearchHistory, true);
                mHeaderViewSearchHistoryTitleLayout = mHeaderViewSearchHistoryTitle.findViewById(R.id.search_history_title_header_layout);
                mSearchHistoryFlowLayout = mHeaderViewSearchHistoryTitle.findViewById(R.id.search_history_flowlayout);
                mLLSearchHistoryRemoveAll = mHeaderViewSearchHistoryTitle.findViewById(R.id.llSearchHistoryRight);
                mLLSearchHistoryRemoveAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing history needs confirmation; the first listener confirms and the
                        // second only dismisses the dialog.
                        YesNoHUD.show(getActivity(), getSafeString(R.string.keyword_search_revamp_remove_history_title),
                                getSafeString(R.string.keyword_search_revamp_remove_history_left),
                                getSafeString(R.string.keyword_search_revamp_remove_history_right),
                                false, false, null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The preference key is removed and committed before the
                                        // UI is rebuilt, so a later reload from preferences also
                                        // sees no history.
                                        HKTVmallPreference.remove(HKTVmallPreference.KEY_SEARCH_HISTORY);
                                        HKTVmallPreference.commit();
                                        List<OCCSearchHistory> historyList = new ArrayList<>();
                                        // Rebuilding with an empty list resets searchHistoryList
                                        // to empty first; the hot keyword rebuild that follows
                                        // then uses 8 rather than 5 visible chips.
                                        setupHistoryFlowLayout(historyList);
                                        setupHotKeywordsFlowLayoutMABS(mZone);
                                        setupKeywordDivider();
                                        setupCollapseButton();
                                        YesNoHUD.hide();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        YesNoHUD.hide();
                                    }
                                });

                        // GA for clear all history click
                        GTMUtils.gaEventBuilder("history_clear")
                                .setCategoryId(GA_SCREENNAME)
                                .setLabelId("NA")
                                .ping(getActivity());
                    }
                });
                // The title row starts hidden; setupHistoryFlowLayout shows it once there is at
                // least one entry.
                mHeaderViewSearchHistoryTitleLayout.setVisibility(View.GONE);
            }
        }
    }


    //Initialise keyword search history flow layout view and adaper
    private void setupHistoryFlowLayout(List<OCCSearchHistory> list){

        // Returns before anything is inflated, for example when the hot keyword fetch has not yet
        // succeeded or failed.
        if (mSearchHistoryFlowLayout == null) {
            return;
        }

        mSearchHistoryFlowLayout.removeAllViews();

        // The display list keeps the first 15 entries in the given order; e.g. 40 saved entries
        // show 15 chips, and 8 or more of them add an expander.
        searchHistoryList = list.stream().limit(MAX_SUPPORT_SEARCH_HISTORY).collect(Collectors.toList());

        // An empty list hides the whole history container and title and leaves searchHistoryList
        // empty, which the divider and collapse logic then read.
        if(list.isEmpty()){
            if(mHeaderViewSearchHistoryTitle != null)mHeaderViewSearchHistoryTitle.setVisibility(View.GONE);
            if(mHeaderViewSearchHistoryTitleLayout != null)mHeaderViewSearchHistoryTitleLayout.setVisibility(View.GONE);
            return;
        }else{
            if(mHeaderViewSearchHistoryTitle != null)mHeaderViewSearchHistoryTitle.setVisibility(View.VISIBLE);
            if(mHeaderViewSearchHistoryTitleLayout != null)mHeaderViewSearchHistoryTitleLayout.setVisibility(View.VISIBLE);
        }
        for(int i = 0; i < searchHistoryList.size(); i++){
            HKTVButton btn = getNewFlowoutChildBtn(R.color.search_panel_search_history_text);
            if (btn == null) {
                return;
            }
            // Reading from the full list at index i gives the same entries as the truncated list,
            // since the limit keeps the leading elements in order.
            final OCCSearchHistory occSearchHistory = list.get(i);
            String btnText = occSearchHistory.getName();
            String type = occSearchHistory.getType();

            // Store entries use the store label format; advanced entries with a term are shown as
            // term in category; other types show the bare name.
            if (SearchHistoryUtils.isStoreType(type)) {
                btnText = String.format(getSafeString(R.string.keyword_search_revamp_history_store), btnText);
            } else if (SearchHistoryUtils.isAdvanceType(type)) {
                if (!TextUtils.isEmpty(occSearchHistory.getTerm())) {
                    btnText = String.format(getSafeString(R.string.search_history_in_category), occSearchHistory.getTerm(), btnText);
                }
            }

            btn.setText(btnText);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click passes the raw name, not the formatted label, so keyword history
                    // reopens the search with the original text.
                    historyOnClickHandler(occSearchHistory, occSearchHistory.getName());

                    GTMUtils.gaEventBuilder("history")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId(StringUtils.getFirstNonEmptyString(
                                    occSearchHistory.getName(), "NA"))
                            .ping(getActivity());
                }
            });
            mSearchHistoryFlowLayout.addView(btn);
        }

        // With 8 or more entries, an expander chip is added and the layout is limited to 8
        // children while collapsed; fewer entries need no expander.
        if (searchHistoryList != null && searchHistoryList.size() >= MAX_SUPPORT_SEARCH_HISTORY_COLLAPSED) {

            HKTVButton btnExpander = getNewFlowoutChildBtn(R.color.search_panel_more_text);
            if (btnExpander != null && mSearchHistoryFlowLayout != null) {
                btnExpander.setText(getSafeString(R.string.keyword_search_panel_more));
                btnExpander.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_expand, 0);
                btnExpander.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.search_panel_keyword_more_arrow_margin));
                // Expanding history also expands the hot keyword layout and shows the shared
                // collapse button.
                btnExpander.setOnClickListener(v -> {
                    if(collapseButton != null)collapseButton.setVisibility(View.VISIBLE);
                    mSearchHistoryFlowLayout.setExpanded(true);
                    if(mFlowlayout != null)mFlowlayout.setExpanded(true);
                });

                mSearchHistoryFlowLayout.setExpandButton(btnExpander);
                mSearchHistoryFlowLayout.setMaxVisibleChildCount(MAX_SUPPORT_SEARCH_HISTORY_COLLAPSED);
                mSearchHistoryFlowLayout.setExpanded(false);
            }
        }
        return;
    }

    //Initialise keyword search hot keyword flow layout view and adaper
    private void setupHotKeywordsFlowLayoutMABS(String zone) {

        // Nothing is rebuilt while the list is empty or the flow layout is missing, so an
        // onTopmost call before the first response keeps the old chips.
        if (mHotSearchKeywordList == null || mHotSearchKeywordList.isEmpty() || mFlowlayout == null) {
            return;
        }

        mFlowlayout.removeAllViews();

        // Truncation replaces the field, so every later reader sees at most 12 keywords.
        mHotSearchKeywordList = mHotSearchKeywordList.stream().limit(MAX_HOT_SEARCH_KEYWORDS).collect(Collectors.toList());

        // Impressions for all chips built in this pass are batched into one promo view event,
        // pinged after the loop.
        EcommPromoEventBuilder eventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_keyword");
        for (int i = 0; i < mHotSearchKeywordList.size(); i++) {
            HKTVButton btn = getNewFlowoutChildBtn(R.color.search_panel_hot_keyword_search_text);
            if (btn == null) {
                // A missing activity stops the build partway, and the batched view event at the
                // end is then not sent.
                return;
            }
            final KeyWordsList keyword = mHotSearchKeywordList.get(i);
            if (keyword != null) {
                final String btnText = keyword.getKeyWord();
                final int position = i;
                final String mabsID = keyword.getMabsRefId();
                // A keyword with a MABS reference id gets the highlighted background and the ads
                // label before its text; others show plain text.
                if(!StringUtils.isNullOrEmpty(mabsID)){
                    btn.setBackgroundResource(R.drawable.bg_search_hot_keyword_cell_revamp_highlight);
                    btn.setText(String.format("%s %s", getSafeString(R.string.hot_search_keyword_ads), btnText));
                }else{
                    btn.setText(btnText);
                }

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String keyword = btnText;
                        //hot keyword click event
                        removeBannerCategory();
                        storeKeywordInfo("default" + keyword, keyword);
                        openSearchResult(keyword);
                        GTMUtils.gaEventBuilder("hot_keyword")
                                .setCategoryId(GA_SCREENNAME)
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(zone, "NA"),
                                        StringUtils.getFirstNonEmptyString(keyword, "NA"))
                                .ping(getActivity());

                        // The promotion id prefers the MABS reference id and falls back to the
                        // keyword, then "NA"; position is the chip index, 0-based.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_keyword")
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(zone, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsID, keyword, "NA"),
                                        String.valueOf(position))
                                .ping(getActivity());
                        KafkaUtils.pingPromotion(getActivity(), false, "hot_keyword", zone,
                                KafkaUtils.getItemsForSingleItemPromotion(keyword, position, mabsID, ""));
                    }
                });
                mFlowlayout.addView(btn);

                eventBuilder.addPromotion(
                        StringUtils.getFirstNonEmptyString(zone, "NA"),
                        StringUtils.getFirstNonEmptyString(mabsID, btnText, "NA"),
                        String.valueOf(i));
                // Besides the batched GA view event, each chip sends its own Kafka impression ping
                // as it is built, so rebuilding the chips reports them again.
                KafkaUtils.pingPromotion(getActivity(),true,"hot_keyword",zone,KafkaUtils.getItemsForSingleItemPromotion(btnText,i,mabsID,""));
            }

        }

        // Fewer keywords stay visible while search history is shown
        int maxCount;
        if(searchHistoryList != null && !searchHistoryList.isEmpty() ){
            maxCount = 5;
        }else{
            maxCount = 8;
        }
        // An expander is added only when the list reaches the visible limit; e.g. with history
        // present the limit is 5, so 7 keywords show 5 collapsed.
        if (mHotSearchKeywordList.size() >= maxCount ) {
            HKTVButton btnExpander = getNewFlowoutChildBtn(R.color.search_panel_more_text);
            if (btnExpander == null || mFlowlayout == null) {
                return;
            }
            btnExpander.setText(getSafeString(R.string.keyword_search_panel_more));
            btnExpander.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_expand, 0);
            btnExpander.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.search_panel_keyword_more_arrow_margin));
            btnExpander.setOnClickListener(v -> {
                if(collapseButton != null)collapseButton.setVisibility(View.VISIBLE);
                mFlowlayout.setExpanded(true);
                if(mSearchHistoryFlowLayout != null)mSearchHistoryFlowLayout.setExpanded(true);
            });

            // The layout is rebuilt collapsed, so a rebuild after expansion returns to the
            // collapsed state.
            mFlowlayout.setExpandButton(btnExpander);
            mFlowlayout.setMaxVisibleChildCount(maxCount);
            mFlowlayout.setExpanded(false);
        }
        eventBuilder.ping(getActivity());
        return;
    }

    //Initialise keyword search history and Hot keyword flow layout are display then divider view also display else divider view can not be display
    private void setupKeywordDivider(){

        // The divider sits between the two chip groups and makes sense only when both have
        // entries.
        if(keywordSearchDivider == null ){
            return;
        }
        // Neither list is null-checked: the hot keyword list starts empty and the history list is
        // always replaced by a collected list, so both are expected to stay non-null.
        if(!mHotSearchKeywordList.isEmpty() && !searchHistoryList.isEmpty()){
            keywordSearchDivider.setVisibility(View.VISIBLE);
        }else{
            keywordSearchDivider.setVisibility(View.GONE);
        }
    }

    // Common btn initial
    private HKTVButton getNewFlowoutChildBtn(int textColor) {
        // Returns null once detached; every caller treats null as a signal to stop adding chips.
        if(getActivity() == null){
            return null;
        }
        HKTVButton btn  = new HKTVButton(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(layoutParams);
        // Padding is 4 dp vertical and 10 dp horizontal turned into pixels; at density 2.5 that is
        // 10 px and 25 px.
        int Vertical = (int) (4 * getResources().getDisplayMetrics().density);
        int Horizontal = (int) (10 * getResources().getDisplayMetrics().density);
        btn.setPadding(Horizontal,Vertical,Horizontal, Vertical);
        btn.setBackgroundResource(R.drawable.bg_search_hot_keyword_cell_revamp);
        // The dimension is read in pixels and divided by density because setTextSize expects
        // scaled units; e.g. 42 px at density 3 gives 14.
        btn.setTextSize(getResources().getDimension(R.dimen.search_panel_keyword_text_size)/getResources().getDisplayMetrics().density);
        btn.setMaxLines(1);
        btn.setSingleLine(true);
        btn.setEllipsize(TextUtils.TruncateAt.END);
        btn.setTextColor(getResources().getColor(textColor));
        btn.setGravity(Gravity.CENTER);
        btn.setAllCaps(false);
        // Removing the state list animator drops the default button elevation animation, so chips
        // sit flat in the flow layout.
        btn.setStateListAnimator(null);
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.noto_sans_regular);
        btn.setTypeface(typeface);
        btn.setUseHTMLFormat(false);
        return btn;
    }

    // Find suggestion for vaid keyword
    private void getSearchSuggestion(String keyword) {

        // The first call only creates the API; later calls also set the keyword on it. The keyword
        // is passed to the request explicitly in both cases.
        if (mSearchSuggestionAPI == null) {
            mSearchSuggestionAPI = new OCCSearchSuggestionAPI();
        } else {
            mSearchSuggestionAPI.setKeyword(keyword);
        }
        if (mSearchAdatper != null) {

            // Old suggestions are cleared before the request so results for the previous text are
            // not shown during loading.
            mSearchAdatper.setData(null);
            mSearchAdatper.notifyDataSetChanged();
        }

        setProgressBar(true);
        // The KWS flag chooses the suggestion backend; the KWS method is empty here, so with the
        // flag on and no override nothing fills the list and the progress bar stays on.
        if (HKTVLibHostConfig.isKWSEnable()) {
            performKWSKeywordSuggestionCall(keyword);
        } else {
            performKeywordSuggestionCall(keyword);
        }
        GTMUtils.pingScreen(this);

    }

    //Fetch recommended brand api caller for recommended brand header
    private void fetchData() {
        // Results arrive through onSuccess, which parses the shared Bundle into the recommended
        // brand pages.
        if(mGetSearchRecommendedStoresCaller != null) {
            mGetSearchRecommendedStoresCaller.fetch();
        }
    }

    //Get the hot search keywords
    private void getHotKeywords() {
        // The progress bar is turned off by the parser callbacks or onFailure, which are the only
        // places that end this load.
        setProgressBar(true);
        if(mGetHotSearchKeywordsCaller!= null) {
            mGetHotSearchKeywordsCaller.fetch();
        }
    }

    protected void onDateUpdated(List<OCCSearchSuggestion> list) {
        // list must be non-null; both the log and the adapter rely on it.
        LogUtils.d(TAG, "list count: " + list.size());
        mSearchAdatper.setData(list);
        mSearchAdatper.notifyDataSetChanged();
        setProgressBar(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the voice search request code is handled; other results pass to the superclass
            // only.
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first recognizer candidate is taken as the keyword and handled like a
                    // typed search, with the "default" id prefix.
                    String spokenText = result.get(0);
                    storeKeywordInfo("default" + spokenText, spokenText);
                    openSearchResult(spokenText);
                }

            }
        }
    }

    /**
     * Maps a zone code to its GA tag zone name.
     *
     * @param zone
     * @return
     */
    public String getNewGATagZone(String zone) {
        // zone must be non-null since equals is called on it. Matching is exact, e.g.
        // "beautynhealth" gives "beauty_and_health"; any unlisted code gives an empty string,
        // which GA labels later replace with "NA".
        if (zone.equals("beautynhealth")) {
            return "beauty_and_health";
        }else if (zone.equals("deals")) {
            return "deals";
        }else if (zone.equals("fashion")) {
            return "fashion";
        }else if (zone.equals("finance")) {
            return "insurance_and_finance";
        }else if (zone.equals("personalcarenhealth")) {
            return "personalcare_and_health";
        }else if (zone.equals("homenfamily")) {
            return "home_and_family";
        }else if (zone.equals("housewares")) {
            return "housewares";
        }else if (zone.equals("thirteenlandmarks")) {
            return "thirteenlandmarks";
        }else if (zone.equals("mothernbaby")) {
            return "mother_and_baby";
        }else if (zone.equals("pets")) {
            return "pets";
        }else if (zone.equals("sportsntravel")) {
            return "sports_and_travel";
        }else if (zone.equals("supermarket")) {
            return "supermarket";
        }else if (zone.equals("toysnbooks")) {
            return "toys_and_books";
        }else if (zone.equals("macau")) {
            return "macau_shipping";
        }else if (zone.equals("gadgetsandelectronics")) {
            return "gadgets_and_electronics";
        }else
        return "";

    }

    public void startDefaultVoiceInput() {
        // Free-form recognition with a fixed language and a prompt string; the result returns to
        // onActivityResult under request code 100.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-HK");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.search_panel_voice_search));
        startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
    }


    /* Mall widget market  */
    private void setUpMallWidgetMarketBackground(MallWidgetData mallWidgetData) {
        // Market mode: the header shows the slogan image, markets handle their own clicks, and the
        // SKU content image and background are replaced by the market layout.
        if (mallWidgetData == null) {
            return;
        }
//-----------------Header Background------------------
        if (mMallWidgetHeader != null) {
            // A header tap opens the title banner link, allowing an external browser, and sends a
            // Kafka click ping labeled with the store group name and earliest delivery time.
            mMallWidgetHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeeplinkParser parser = DeeplinkParser.Parse(mallWidgetData.getTitleBannerClickThroughUrl());

                    if (DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true) != null) {
                        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    }
                    KafkaUtils.pingPromotion(  getActivity(), false, KAFKA_MALL_WIDGET_NAME , KAFKA_MALL_WIDGET_GENERAL,
                            KafkaUtils.getItemsForSingleItemPromotion(mallWidgetData.getStoreGroupName() + "|" + mallWidgetData.getEarliestDeliveryTime() ,1, "",  mallWidgetData.getTitleBannerClickThroughUrl() ));
                }
            });
        }

        if (mMallWidgetHeaderImage != null && getContext() != null) {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMallWidgetHeaderImage.getLayoutParams();
                if (layoutParams != null) {
                    if (isAdded() && getResources() != null) {
                        // The height is applied only while the fragment is added, since resources
                        // and display metrics are needed for the conversion.
                        layoutParams.height = convertDptoPixel(getResources(), mMallWidgetMarketHeaderImageHeightInDp);
                        mMallWidgetHeaderImage.setLayoutParams(layoutParams);
                    }
                }
                mMallWidgetHeaderImage.setImageResource(R.drawable.mall_widget_header);
                if (getContext() != null && mallWidgetData.getMarkets() != null) {
                    // The placeholder set just above stays until the slogan image loads; Glide is
                    // skipped if the markets object is absent.
                    Glide.with(getContext())
                            .load(OCCUtils.getImageLink(mallWidgetData.getMarkets().getSloganImageUrl())).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The impression is pinged only when the image actually loads;
                            // returning false lets Glide still put the drawable into the view.
                            KafkaUtils.pingPromotion(  getActivity(), true, KAFKA_MALL_WIDGET_NAME, KAFKA_MALL_WIDGET_GENERAL,
                                    KafkaUtils.getItemsForSingleItemPromotion(mallWidgetData.getStoreGroupCode() + "|" + mallWidgetData.getEarliestDeliveryTime(), 1, "", mallWidgetData.getTitleBannerClickThroughUrl()));
                            return false;
                        }
                    }).into(mMallWidgetHeaderImage);
                }
            } catch (Exception e) {
            }
        }

//-----------------Mall Widget Markets View Handlers------------------
        if(mMallWidgetMarketView != null) {
            // Markets without a redirect URL ignore taps; others open through the deeplink
            // executor with external browser allowed.
            mMallWidgetMarketView.setListener(new MallWidgetMarketView.MallWidgetMarketViewClickListener() {
                @Override
                public void onMarketClick(MallWidgetMarketData market, int pos) {
                    if(market != null && !StringUtils.isNullOrEmpty(market.getRedirectUrl())){
                        DeeplinkParser parser = DeeplinkParser.Parse(market.getRedirectUrl());
                        //arguments, allow redirection to external browser
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser)
                                .setAllowExternalBrowser(true);
                        if(executor != null){
                            executor.execute();
                        }

                    }
                }
            });
        }

        if (mMallWidgetHeaderImageRight != null) {
            mMallWidgetHeaderImageRight.setImageResource(R.drawable.mall_widget_header_right);
        }
        if (mMallWidgetContentImage != null) {
            mMallWidgetContentImage.setVisibility(View.VISIBLE);
        }
        if (mMallWidgetHeaderBackground != null) {
            mMallWidgetHeaderBackground.setImageResource(R.drawable.mall_widget_header);
        }

        // The container is made visible only here and in SKU mode; until one of them runs,
        // initMallWidget keeps it hidden.
        if(mMallWidgetLayoutView != null){
            mMallWidgetLayoutView.setVisibility(View.VISIBLE);
        }
        if (mMallWidgetTitleLogo != null) {
            mMallWidgetTitleLogo.setImageResource(R.drawable.img_mall_widget_wm_logo);
        }
        if(mMallWidgetLayoutView != null){
            mMallWidgetLayoutView.setVisibility(View.VISIBLE);
        }
        if(mMallWidget != null){
            mMallWidget.setVisibility(View.VISIBLE);
        }
        if (mMallWidgetBackground != null) {
            mMallWidgetBackground.setVisibility(View.GONE);
        }
    }

    /* Mall widget SKU */
    private void setUpMallWidgetBackground(MallWidgetData mallWidgetData){
        // Fewer than 8 SKUs, after filtering by the caller, hides both widget views and leaves the
        // header, listeners and container unchanged.
        if (mallWidgetData == null || mallWidgetData.getSkus() == null || mallWidgetData.getSkus().size() < MALL_WIDGET_MIN_SKU_COUNT) {
            if (mMallWidgetView != null) {
                mMallWidgetView.setVisibility(View.GONE);
            }
            if (mMallWidgetMarketView != null) {
                mMallWidgetMarketView.setVisibility(View.GONE);
            }
            return;
        }
//-----------------Header Background------------------
        if (mMallWidgetHeader != null) {
            mMallWidgetHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeeplinkParser parser = DeeplinkParser.Parse(mallWidgetData.getTitleBannerClickThroughUrl());

                    if (DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true) != null) {
                        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    }
                    KafkaUtils.pingPromotion(  getActivity(), false,  KAFKA_MALL_WIDGET_NAME, KAFKA_MALL_WIDGET_GENERAL,
                            KafkaUtils.getItemsForSingleItemPromotion(mallWidgetData.getStoreGroupName() + "|" + mallWidgetData.getEarliestDeliveryTime() ,1, "",  mallWidgetData.getTitleBannerClickThroughUrl() ));
                }
            });
        }

        if (mMallWidgetRecyclerView != null) {
            // The listener reports newly seen products only when the scroll state changes, using
            // mMallWidgetLastVisiblePosition as the start.
            mMallWidgetRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {// avoid kafka ping multiple items if they are scrolled before
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (layoutManager == null)
                        return;

                    if (mallWidgetData.getSkus() == null)
                        return;

                    // Example: start at 0 and last visible 3 gives subList(0, 4), four products
                    // pinged, start becomes 4; scrolling to 6 then reports items 4 to 6 only.
                    int currentVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (currentVisiblePosition > mMallWidgetLastVisiblePosition) {
                        if (mallWidgetData.getSkus() != null) {
                            List occProductsList = new ArrayList<>();
                            // subList returns a view of the SKU list, and null products are
                            // skipped when building the Kafka list.
                            List<MallWidgetSkuData> visibleProducts = mallWidgetData.getSkus().subList(mMallWidgetLastVisiblePosition, currentVisiblePosition + 1);
                            for (int i = 0; i < visibleProducts.size(); i++) {
                                MallWidgetSkuData product = visibleProducts.get(i);
                                if (product != null) {
                                    occProductsList.add(product.getOCCProductForKafka());
                                }
                            }
                            if (getActivity() != null) {
                                KafkaUtils.pingViewItemList(getActivity(), occProductsList, 0, true, "", "wet_market_module_" + mallWidgetData.getStoreGroupCode(), "", "");
                            }
                            // The next ping starts after the last item already pinged
                            mMallWidgetLastVisiblePosition = currentVisiblePosition + 1;
                        }
                    }
                }
            });
        }

        if (mMallWidgetHeaderImage != null && getContext() != null) {
            try {
                ViewGroup.LayoutParams layoutParams = mMallWidgetHeaderImage.getLayoutParams();
                if (layoutParams != null) {
                    if (isAdded() && getResources() != null) {
                        // The 75 dp height is set first, then replaced below by the campaign
                        // banner size once the banner request has started.
                        layoutParams.height = convertDptoPixel(getResources(), mMallWidgetSkuHeaderImageHeightInDp);
                        mMallWidgetHeaderImage.setLayoutParams(layoutParams);
                    }
                }
                mMallWidgetHeaderImage.setImageResource(R.drawable.mall_widget_header);

                // Unlike market mode, this load has no null check on the URL source; the
                // impression ping again waits for a successful load.
                Glide.with(getContext()).load(OCCUtils.getImageLink(mallWidgetData.getTitleBannerUrlV2())).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        KafkaUtils.pingPromotion(  getActivity(), true, KAFKA_MALL_WIDGET_NAME, KAFKA_MALL_WIDGET_GENERAL,
                                KafkaUtils.getItemsForSingleItemPromotion(mallWidgetData.getStoreGroupCode() + "|" + mallWidgetData.getEarliestDeliveryTime(), 1, "", mallWidgetData.getTitleBannerClickThroughUrl()));
                        return false;
                    }
                }).into(mMallWidgetHeaderImage);

                // The campaign banner gets fixed width and height from resources and zero margins,
                // and requestLayout applies them at once.
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mMallWidgetHeaderImage.getLayoutParams();
                if (marginLayoutParams != null) {
                    if (isAdded() && getResources() != null) {
                        marginLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.mall_widget_header_banner_campaign_height);
                        marginLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.mall_widget_header_banner_campaign_width);
                    }
                    marginLayoutParams.setMargins(0, 0, 0, 0);
                    mMallWidgetHeaderImage.setLayoutParams(marginLayoutParams);
                    mMallWidgetHeaderImage.requestLayout();
                }
            } catch (Exception e) {
            }
        }

        /* Mall Widget view handler with call-backs */
        if (mMallWidgetView != null) {
            mMallWidgetView.setListener(new MallWidgetView.MallWidgetViewClickListener() {
                @Override
                public void onProductClick(MallWidgetSkuData product, int pos) {
                    // Products without a spec unit ignore taps entirely.
                    if(product != null && product.getSpecUnit() != null) {
                        Pattern pattern = Pattern.compile("\\d+");
                        Matcher matcher = pattern.matcher(product.getSpecUnit());
                        // The first run of digits in the spec unit is sent as the Kafka quantity,
                        // e.g. "500g x 2" gives 500; with no digits the select ping is skipped but
                        // navigation still happens.
                        if (matcher.find()) {
                            KafkaUtils.pingSelectItem(getActivity(), product.getOCCProductForKafka(), pos, "", Integer.parseInt(matcher.group()), "wet_market_module_" + mallWidgetData.getStoreGroupCode(), "");
                        }
                        DeeplinkParser parser = DeeplinkParser.Parse(product.getUrl());

                        if (DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true) != null) {
                            DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                        }
                    }
                }
            });
        }

        if(mMallWidgetLayoutView != null){
            mMallWidgetLayoutView.setVisibility(View.VISIBLE);
        }
        if(mMallWidget != null){
            mMallWidget.setVisibility(View.VISIBLE);
        }
        if (mMallWidgetContentImage != null) {
            mMallWidgetContentImage.setVisibility(View.GONE);
        }

        if  (mMallWidgetTitleIcon != null) {
            mMallWidgetTitleIcon.setVisibility(View.GONE);
        }
        if (mMallWidgetLocation!= null) {
            mMallWidgetLocation.setVisibility(View.GONE);
        }

        //Extra changing background
        if (mMallWidgetBackground != null && getContext() != null) {
            // The campaign background is loaded as a bitmap and cropped from its left edge to the
            // screen width at full height.
            Glide.with(getContext()).asBitmap().load(R.drawable.bg_mall_widget_campaign).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Crop the background bitmap to the screen width
                    Bitmap croppedResource = Bitmap.createBitmap(resource, 0, 0, ScreenUtils.getScreenWidth(), resource.getHeight());
                    mMallWidgetBackground.setImageBitmap(croppedResource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
        if (mMallWidgetTitleLogo != null) {
            mMallWidgetTitleLogo.setImageResource(R.drawable.img_mall_widget_wm_logo);
            mMallWidgetTitleLogo.setPadding(0,0,0,0);

            // The logo gets fixed size and top and right margins, applied only while the fragment
            // is added.
            ViewGroup.MarginLayoutParams marginLayoutParamsForLogo = (ViewGroup.MarginLayoutParams) mMallWidgetTitleLogo.getLayoutParams();
            if(marginLayoutParamsForLogo != null) {
                if (isAdded() && getResources() != null) {
                    marginLayoutParamsForLogo.width = getResources().getDimensionPixelSize(R.dimen.mall_widget_title_logo_width);
                    marginLayoutParamsForLogo.height = getResources().getDimensionPixelSize(R.dimen.mall_widget_title_logo_height);

                    int margin = getResources().getDimensionPixelSize(R.dimen.mall_widget_title_logo_margin);
                    marginLayoutParamsForLogo.setMargins(0, margin, margin, 0);
                    mMallWidgetTitleLogo.setLayoutParams(marginLayoutParamsForLogo);
                    mMallWidgetTitleLogo.requestLayout();
                }
            }
        }
    }

    /**
     * Builds the brand pager once, inside mRecommendedBrand; data is attached later by
     * updateRecommendBrandHeaderDataSet.
     */
    private void setupRecommendBrandHeader() {

        if(getActivity() == null){
            return;
        }
        if (mRecommendBrandHeader == null) {
            // inflate returns mRecommendedBrand itself, so this header field is that container.
            mRecommendBrandHeader = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.element_recommend_brand_search, mRecommendedBrand, true);
            mLLRecommendLayout = mRecommendBrandHeader.findViewById(R.id.recommend_brand_layout);
            mLLRecommendLayout.setVisibility(View.GONE);
            mVPRecommendBrand = mRecommendBrandHeader.findViewById(R.id.vpRecommendBrand);
            piRecommendBrand = mRecommendBrandHeader.findViewById(R.id.piRecommendBrand);
            mSearchRecommendBrandViewpagerAdapter = new SearchRecommendBrandViewpagerAdapter(getChildFragmentManager(), new ArrayList<>());
            mVPRecommendBrand.setAdapter(mSearchRecommendBrandViewpagerAdapter);
            // Up to 10 pages on each side stay alive, so swiping back does not rebuild brand
            // pages.
            mVPRecommendBrand.setOffscreenPageLimit(10);
            mVPRecommendBrand.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The page indicator is 1-based, so pager position 0 is shown as page 1.
                    piRecommendBrand.setCurrentPage(position + 1);
                    SearchRecommendBrandFragment brandFragment = mSearchRecommendBrandViewpagerAdapter.getItem(position);
                    if(brandFragment != null) {
                        // Each newly selected page pings its own promotion impression; the first
                        // page, which is never selected by a swipe, is pinged in the parser
                        // callback instead.
                        brandFragment.pingPromoImpression();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    private void updateRecommendBrandHeaderDataSet(List<HKTVStoreObject> recommendBrandList) {

        // An empty or null list, or a missing header or pager, leaves the layout hidden and the
        // old pages in place.
        if (recommendBrandList == null || recommendBrandList.size() <= 0 || mRecommendBrandHeader == null || mVPRecommendBrand == null) {
            return;
        }
        mLLRecommendLayout.setVisibility(View.VISIBLE);
        fragmentList = new ArrayList<>();

        // Split the brands into pages of BRAND_PAGE_SHOW_ITEM
        List<HKTVStoreObject> pageBrandList = new ArrayList<>();
        int pageItemCount = 0;
        // Brands are cut into pages of 12; e.g. 30 brands give pages of 12, 12 and 6, the last
        // page closing at the final index.
        for (int i = 0; i < recommendBrandList.size(); i++) {
            pageBrandList.add(recommendBrandList.get(i));
            if (++pageItemCount == BRAND_PAGE_SHOW_ITEM || i == recommendBrandList.size() - 1) {
                // Each page gets its own copy, because pageBrandList is cleared and reused for the
                // next page.
                ArrayList<HKTVStoreObject> brandList = new ArrayList<>(pageBrandList);
                SearchRecommendBrandFragment recommendBrandFragment = new SearchRecommendBrandFragment();
                recommendBrandFragment.setBrandList(brandList);
                fragmentList.add(recommendBrandFragment);
                pageBrandList.clear();
                pageItemCount = 0;
            }
        }
        mSearchRecommendBrandViewpagerAdapter.setmDataList(fragmentList);

        // The indicator appears only for two or more pages and starts on page 1.
        if (fragmentList.size() > 1) {
            piRecommendBrand.setVisibility(View.VISIBLE);
            piRecommendBrand.setPages(fragmentList.size());
            piRecommendBrand.setCurrentPage(1);
        } else {
            piRecommendBrand.setVisibility(View.GONE);
        }
        mSearchRecommendBrandViewpagerAdapter.notifyDataSetChanged();
    }

    /**
     * Example: 56 dp at density 3 gives 168 px; the cast truncates any fraction.
     */
    public int convertDptoPixel(Resources resources, float dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return px;
    }

    /**
     * Brand entries and null entries do nothing. Each other type opens its own page, and only
     * store entries are recorded again on the way.
     */
    public void historyOnClickHandler(OCCSearchHistory searchHistory, final String btnText) {
        if (searchHistory == null || SearchHistoryUtils.isBrandType(searchHistory.getType())) {
            return;
        }

        if (SearchHistoryUtils.isProductType(searchHistory.getType())) {
            //reopen product detail page
            String sku = searchHistory.getId();
            // Product history has no category code, so the product page opens with null as the
            // primary category.
            openProductPage(sku, null);
        } else if (SearchHistoryUtils.isStoreType(searchHistory.getType())) {
            String store_id = searchHistory.getId();
            // Store taps are written to history again before opening the store.
            storeStoreInfo(store_id, searchHistory.getName());
            openStorePage(store_id);
        } else if (SearchHistoryUtils.isAdvanceType(searchHistory.getType())) {

            String term = searchHistory.getTerm();
            // storeCategoryInfo saves the id as term followed by category code, so removing the
            // term recovers the code; e.g. term "tea" and id "teaC1" give "C1".
            String categoryCode = searchHistory.getId().replace(term, "");
            openSearchResultInCategory(term, categoryCode);
        } else if (SearchHistoryUtils.isKeywordType(searchHistory.getType())) {
            // open search result page
            String keyword;
            // A keyword entry with no name is ignored; otherwise the three-argument open carries
            // the entry's banner categories.
            if (StringUtils.isNullOrEmpty(btnText)) {
                return;
            } else {
                keyword = btnText;
            }

            openSearchResult(keyword, searchHistory.getBannerCategory(), searchHistory.getBackupBannerCategory());
        }
    }

    /**
     * Every caller and parser shares mBundle. The three fetched callers report to this fragment,
     * and each parser gets its own result callback here.
     */
    private void setupAPI() {
        mBundle = new Bundle();
        // The repository wraps a KWS caller on the same Bundle and is not used elsewhere in this
        // class.
        mKWSRepository = new KWSRepository(new KWSSearchCaller(mBundle), new KWSSearchParser());
        mGetSearchRecommendedStoresCaller = new GetSearchRecommendedStoresCaller(mBundle);
        mGetSearchRecommendedStoresCaller.setCallerCallback(this);
        mGetHotSearchKeywordsCaller = new GetHotSearchKeywordsCaller(mBundle);
        mGetHotSearchKeywordsCaller.setCallerCallback(this);

        mGetSearchRecommendedStoresParser = new GetSearchRecommendedStoresParser();
        mGetSearchRecommendedStoresParser.setCallback(new GetSearchRecommendedStoresParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(List<HKTVStoreObject> response) {
                // An empty response leaves the brand section hidden.
                if (response != null && response.size() > 0) {
                    updateRecommendBrandHeaderDataSet(response);
                    if (mVPRecommendBrand != null) {
                        int index = mVPRecommendBrand.getCurrentItem();
                        // The index-0 check works because a non-empty response always yields at
                        // least one page, so fragmentList.get(0) exists.
                        if(!mRecommendedBrandShow && index == 0 && fragmentList != null && fragmentList.get(index) != null){
                            fragmentList.get(index).pingPromoImpression();
                        }
                    }
                }
            }
        });

        mGetHotSearchKeywordsParser = new GetHotSearchKeywordsParser();
        mGetHotSearchKeywordsParser.setCallback(new GetHotSearchKeywordsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // A parse failure only stops the progress bar; unlike a caller failure, history is
                // not set up here.
                setProgressBar(false);
            }

            @Override
            public void onSuccess(ListHotSearchKeywordObject mRecommendKeyWordsList) {
                setProgressBar(false);
                if(mRecommendKeyWordsList != null){
                    List<KeyWordsList> keyWordsLists = mRecommendKeyWordsList.getKeyWordsList();
                    // The zone code is mapped to a GA zone name once and kept in mZone for later
                    // rebuilds.
                    String lang_code = getNewGATagZone(mRecommendKeyWordsList.getZone());
                    mZone = lang_code;
                    if (keyWordsLists != null && !keyWordsLists.isEmpty()) {
                        // The list is replaced only when the response has keywords, so an empty
                        // response keeps whatever list was there.
                        mHotSearchKeywordList = keyWordsLists;
                        setupHotKeywordsFlowLayoutMABS(lang_code);
                    }
                    List<PersonalizedCardSlider> cardSlidersList = mRecommendKeyWordsList.getSearchPageCardSliderList();
                    if (cardSlidersList != null && !cardSlidersList.isEmpty()) {
                        mSearchPageCardSliderList = cardSlidersList;
                        // pcsView exists once setupSearchPageSliderHeader has run in onCreateView;
                        // it is given the zone as its screen name before its data is set.
                        pcsView.setScreenName(lang_code);
                        setupSearchPageCardSlider(mSearchPageCardSliderList, lang_code);
                    }
                }
                // The headers refresh whether or not keywords arrived; history is set up after the
                // hot keywords, so the hot keyword limit here still uses the history loaded at
                // construction.
                initHotKeywordHeader();
                setupHistorySearchListAdapter();
                setupKeywordDivider();
                setupCollapseButton();

            }
        });

        //Parse the api related to mall widget for display
        mGetMallWidgetCaller = new GetMallWidgetCaller(mBundle);
        mGetMallWidgetCaller.setCallerCallback(this);

        mGetMallWidgetParser = new GetMallWidgetParser();
        // parseLast is called on the shared Bundle before this parser has a callback.
        mGetMallWidgetParser.parseLast(mBundle);
        if (mGetMallWidgetParser != null) {
            mGetMallWidgetParser.setCallback(new GetMallWidgetParser.Callback() {
                @Override
                public void onFailure(Exception e) {
                    if (mMallWidgetView != null) {
                        mMallWidgetView.setVisibility(View.GONE);
                    }
                    if (mMallWidgetMarketView != null) {
                        mMallWidgetMarketView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(MallWidgetData mallWidgetData) {

                    // A response with neither SKUs nor markets hides both widget views.
                    if (mallWidgetData != null && (mallWidgetData.getSkus() != null || mallWidgetData.getMarkets() != null)) {

                        /* mall widget market view preparation and display related code  */
                        MallWidgetMarketsData weMallsData = mallWidgetData.getMarkets();
                        // Markets take priority: when there are wet markets the SKU view is hidden
                        // first, and SKUs are considered only if no market survives filtering.
                        if (weMallsData != null && weMallsData.getWetMarkets() != null && weMallsData.getWetMarkets().isEmpty() == false) {

                            if (mMallWidgetView != null) {
                                mMallWidgetView.setVisibility(View.GONE);
                            }
                            // More than 50 markets are cut to the first 50 before filtering.
                            if (mallWidgetData.getMarkets().getWetMarkets().size() > MALL_WIDGET_MAX_MARKET_COUNT) {
                                mallWidgetData.getMarkets().setWetMarkets(mallWidgetData.getMarkets().getWetMarkets().
                                        subList(0, MALL_WIDGET_MAX_MARKET_COUNT));
                            }

                            /* Keep only markets with a name and a display time */
                            List<MallWidgetMarketData> marketsList = new ArrayList<>();
                            // Only markets with both a name and a display time are kept, and the
                            // filtered list replaces the one in the data object.
                            for (MallWidgetMarketData market : mallWidgetData.getMarkets().getWetMarkets()) {
                                if (market != null &&
                                        StringUtils.isNullOrEmpty(market.getName()) == false &&
                                        StringUtils.isNullOrEmpty(market.getDisplayDateTimeText()) == false) {
                                    marketsList.add(market);
                                }
                            }
                            mallWidgetData.getMarkets().setWetMarkets(marketsList);
                            if (marketsList.size() > 0) {
                                if (mMallWidgetMarketView != null) {
                                    mMallWidgetMarketView.setMallWigetMarketsViewData(mallWidgetData);
                                    setUpMallWidgetMarketBackground(mallWidgetData);
                                    // Market mode returns here, so the SKU branch below never runs
                                    // on the same response.
                                    return;
                                }
                            }
                        }

                        if (mMallWidgetMarketView != null) {
                            mMallWidgetMarketView.setVisibility(View.GONE);
                        }

                        /* mall widget sku view preparation and display related code  */
                        if (mMallWidgetLayoutView != null) {
                            // The SKU view is looked up again from the container before use.
                            mMallWidgetView = mMallWidgetLayoutView.findViewById(R.id.mallWidgetView);
                        }

                        if (mallWidgetData.getSkus() != null) {
                            // SKUs beyond the first 100 are dropped before filtering; e.g. 120
                            // SKUs become 100, and if 10 lack a price, 90 are shown.
                            if (mallWidgetData.getSkus().size() > MALL_WIDGET_MAX_SKU_COUNT) {
                                mallWidgetData.setSkus(mallWidgetData.getSkus().subList(0, MALL_WIDGET_MAX_SKU_COUNT));
                            }

                            /* Remove product objects if image or price or url is null or empty */
                            List<MallWidgetSkuData> skusList = new ArrayList<>();
                            // A SKU is kept only with an image URL, a price and a link URL;
                            // dropped SKUs can bring the count below 8 and hide the widget.
                            for (MallWidgetSkuData sku : mallWidgetData.getSkus()) {
                                if (sku != null &&
                                        StringUtils.isNullOrEmpty(sku.getImageUrl()) == false &&
                                        sku.getPrice() != null &&
                                        StringUtils.isNullOrEmpty(sku.getUrl()) == false) {
                                    skusList.add(sku);
                                }
                            }
                            mallWidgetData.setSkus(skusList);

                            if (mMallWidgetView != null) {
                                mMallWidgetView.setMallWigetViewData(mallWidgetData);
                            }
                            // Called even when the SKU view is missing; it hides the widget when
                            // too few SKUs remain.
                            setUpMallWidgetBackground(mallWidgetData);
                        }
                    }
                    else {
                        if (mMallWidgetView != null) {
                            mMallWidgetView.setVisibility(View.GONE);
                        }

                        if (mMallWidgetMarketView != null) {
                            mMallWidgetMarketView.setVisibility(View.GONE);
                        }
                    }

                }
            });
        }
    }

    /**
     * Empty here; with the KWS flag on and no override, no suggestions arrive and the progress bar
     * stays on.
     */
    protected void performKWSKeywordSuggestionCall(String keyword) {
    }

    protected void performKeywordSuggestionCall(String keyword) {
        if (mSearchSuggestionAPI == null) {
            setProgressBar(false);
            return;
        }

        // The listener is replaced on every call, so only the latest query's listener updates the
        // list.
        mSearchSuggestionAPI.setListener(new OCCSearchSuggestionAPI.Listener() {
            @Override
            public void onException(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                } else {
                    LogUtils.d(TAG, "OCCSearchSuggestionAPI onException");
                }

                setProgressBar(false);
            }

            @Override
            public void onUpdate() {
                // Updates arriving after the fragment is detached are dropped, so the adapter is
                // not touched off screen.
                if (!isAdded()) {
                    return;
                }
                onDateUpdated(mSearchSuggestionAPI.getList());
            }
        });

        // The current library street id goes with the keyword and the three default result sizes.
        mSearchSuggestionAPI.get(HKTVLib.getCurrentStreetId(),
                keyword,
                OCCSearchSuggestionAPI.DEFAULT_STORE_SIZE,
                OCCSearchSuggestionAPI.DEFAULT_BRAND_SIZE,
                OCCSearchSuggestionAPI.DEFAULT_KEYWORD_SIZE);
    }

    /**
     * Order matters: the street id is restored before the fragment is built, because
     * openSearchResultFragment reads it back.
     */
    protected void openSearchResult(String keyword) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        // Restore the street id of this search panel
        HKTVLib.setCurrentStreetId(mStreetId);

        // The result page opens before the keyboard is hidden and the overlay is closed.
        openSearchResultFragment(keyword);

        KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
        closeSelf();
    }

    protected void openSearchResultFragment(String keyword) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.setReferrer(Referrer.Page_SearchPanel);
        // The keyword search runs with the street id restored by the caller and marks the panel as
        // referrer.
        searchResultFragment.searchKeyword(keyword, HKTVLib.getCurrentStreetId());
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right,R.anim.slide_out_to_right);
    }

    /**
     * Unlike the one-argument form, an empty keyword returns before the click detector is
     * consulted.
     */
    protected void openSearchResult(String keyword, String bannerCategory, String backupBannerCategory) {
        if (StringUtils.isNullOrEmpty(keyword)) {
            return;
        }

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        // Restore the street id of this search panel
        HKTVLib.setCurrentStreetId(mStreetId);

        // The banner category overload is empty in this class, so without an override a history
        // keyword tap only restores the street id, hides the keyboard and closes the panel.
        openSearchResultFragment(keyword, bannerCategory, backupBannerCategory);

        KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
        closeSelf();
    }

    protected void openSearchResultFragment(String keyword, String bannerCategory, String backupBannerCategory) {

    }

    /**
     * Same as the keyword result page but restricted to the given category code.
     */
    protected void openSearchInCategoryFragment(String searchKeyword, String categoryCode) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.setReferrer(Referrer.Page_SearchPanel);
        searchResultFragment.searchKeywordInCategory(searchKeyword, HKTVLib.getCurrentStreetId(), categoryCode);
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right,R.anim.slide_out_to_right);
    }

    /**
     * Follows the same gate, street id, open, keyboard and close order as openSearchResult.
     */
    protected void openSearchResultInCategory(String searchKeyword, String categoryCode) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        // Restore the street id of this search panel
        HKTVLib.setCurrentStreetId(mStreetId);

        openSearchInCategoryFragment(searchKeyword, categoryCode);

        KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
        closeSelf();
    }

    /**
     * Product pages open through the product handler with the activity; the category code may be
     * null, as it is for history taps.
     */
    protected void openProductPage(String sku, String primaryCatCode) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), sku, primaryCatCode);

        KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
        closeSelf();
    }

    /**
     * The store page replaces the main content with slide animations, and the overlay closes
     * afterwards.
     */
    protected void openStorePage(String storeId) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        StoreEnhancedFragment fragment = new StoreEnhancedFragment();
        fragment.setStoreId(storeId);
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,R.anim.slide_out_to_right);


        KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
        closeSelf();
    }

    protected void openStoreLinkListPage(StoreDisplay storeDisplay) {
        StoreLinkListFragment storeLinkListFragment = new StoreLinkListFragment();
        // Duplicate handling is switched to replace before this transaction, so repeated taps
        // replace the list rather than stacking it.
        FragmentUtils.overridePreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_REPLACE);
        storeLinkListFragment.setStoreDisplay(storeDisplay);
        // The list opens in the overlay container sliding from the bottom, and the search panel
        // itself is not closed.
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                storeLinkListFragment, true, true,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom,
                true);
    }

    protected void closeSelf() {
        // If backPressed on the overlay container returns false the container is closed; otherwise
        // it is only hidden without animation.
        if (!FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER)) {
            ContainerUtils.S_NINJAOVERLAY_CONTAINER.close();
        } else {
            ContainerUtils.S_NINJAOVERLAY_CONTAINER.hide(false);
        }
    }

    private void setupSearchPageSliderHeader() {

        if(getActivity() == null){
            return;
        }
        // Inflates once into mPageSlider; later calls show the slider layout only when card data
        // is present.
        if (mSearchPageCardSliderHeader == null) {
            mSearchPageCardSliderHeader = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.element_search_page_card_slider, mPageSlider, true);
            mLLSearchPageCardSliderLayout = mSearchPageCardSliderHeader.findViewById(R.id.search_page_card_slider_layout);
            pcsView = (PersonalizedCardSliderView) mSearchPageCardSliderHeader.findViewById(R.id.pcsView);
            mLLSearchPageCardSliderLayout.setVisibility(View.GONE);
        } else {
            if (mSearchPageCardSliderList != null && mSearchPageCardSliderList.size() > 0) {
                mLLSearchPageCardSliderLayout.setVisibility(View.VISIBLE);
            } else {
                mLLSearchPageCardSliderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * pcsView must exist. The list parameter is only checked for emptiness; the view is filled
     * from mSearchPageCardSliderList, which the caller assigns to the same list first.
     */
    private void setupSearchPageCardSlider(List<PersonalizedCardSlider> list, final String screenName) {
        if (list == null || list.isEmpty()) {
            pcsView.setVisibility(View.GONE);
            return;
        }
        mLLSearchPageCardSliderLayout.setVisibility(View.VISIBLE);

        pcsView.setData(mSearchPageCardSliderList, PersonalizedCardSliderView.SourceType.SEARCH_RESULT);

        pcsView.setOnPersonalizedCardSliderClickListener(
                new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                    @Override
                    public void onClick(List<PersonalizedCardSlider> cardSliders, int position) {
                        // Out-of-range positions and null sliders ignore the tap.
                        if (cardSliders == null || cardSliders.isEmpty()
                                || position < 0
                                || cardSliders.size() <= position) {
                            return;
                        }
                        PersonalizedCardSlider slider = cardSliders.get(position);
                        if (slider == null) {
                            return;
                        }
                        DeeplinkParser parser = DeeplinkParser.Parse(slider.getClickThroughUrl());
                        DeeplinkExecutor.Create(getActivity(), parser)
                                .setAllowExternalBrowser(true)
                                .execute();

                        //Ecomm select event
                        String codeScreenName = StringUtils.join("_", screenName, "search_page_card_slider");
                        // The GA position label joins the slider position and pin flag, e.g.
                        // position 2 pinned gives "2| isPin_true".
                        String position1 = slider.getPosition()+ "| isPin_" +slider.getIsPin();
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, codeScreenName)
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(slider.getClickThroughUrl(), "NA"),
                                        StringUtils.getFirstNonEmptyString(slider.getMabsRefId(), slider.getGaLabel(), "mabs_false"),
                                        StringUtils.getFirstNonEmptyString(position1))
                                .ping(getContext());
                        // The Kafka promotion uses the tapped index, while the GA label above uses
                        // the slider's own position field.
                        KafkaUtils.pingSelectPromotion(getContext(), "search_page_card_slider", screenName,
                                KafkaUtils.getItemsForSingleItemPromotion(slider.getGaLabel(), position, slider.getMabsRefId(), slider.getClickThroughUrl()));

                    }
                }
        );

        pcsView.setVisibility(View.VISIBLE);

    }

    //Last search keyword data store to shared preference for display to history list view when oper keyword search view again until user clear history.
    protected void storeCategoryInfo(String searchCategoryInfo, String term, String categoryCode) {
        // The stored set is copied into a fresh set, so the set returned by the preference store
        // is never modified; the copy plus the new entry is written back and committed.
        Set<String> searchHistory = HKTVmallPreference.get(HKTVmallPreference.KEY_SEARCH_HISTORY, new HashSet<String>());
        Set<String> searchHistoryForPreference = new HashSet<String>();
        for (String entry : searchHistory) {
            searchHistoryForPreference.add(entry);
        }

        String escapedTerm = StringUtils.escapeString(term);
        // The id is the escaped term with the category code appended, which historyOnClickHandler
        // later splits by removing the term.
        searchHistoryForPreference.add(SearchHistoryUtils.createHistory("advance",
                OTTUtils.getTimeStamp(),
                escapedTerm + categoryCode,
                searchCategoryInfo,
                escapedTerm));
        HKTVmallPreference.set(HKTVmallPreference.KEY_SEARCH_HISTORY, searchHistoryForPreference);
        HKTVmallPreference.commit();
    }

    //Last search keyword data store to shared preference for display to history list view when oper keyword search view again until user clear history.
    public void storeKeywordInfo(String id, String keyWord) {
        // Typed searches, hot keywords and voice results pass "default" plus the keyword as id;
        // suggestion taps pass the suggestion id.
        Set<String> searchHistory = HKTVmallPreference.get(HKTVmallPreference.KEY_SEARCH_HISTORY, new HashSet<String>());
        Set<String> searchHistoryForPreference = new HashSet<String>();
        for (String entry : searchHistory) {
            searchHistoryForPreference.add(entry);
        }

        // Both id and keyword are escaped before storing.
        String escapedId = StringUtils.escapeString(id);
        String escapedKeyWord = StringUtils.escapeString(keyWord);
        searchHistoryForPreference.add(SearchHistoryUtils.createHistory("keyword",
                OTTUtils.getTimeStamp(),
                escapedId,
                escapedKeyWord
                ));
        HKTVmallPreference.set(HKTVmallPreference.KEY_SEARCH_HISTORY, searchHistoryForPreference);
        HKTVmallPreference.commit();
    }

    //Last search keyword data store to shared preference for display to history list view when oper keyword search view again until user clear history.
    protected void storeStoreInfo(String brandName, String name) {
        // Both call sites pass the store id as the first argument; unlike keyword and advanced
        // entries, id and name are stored without escaping.
        Set<String> searchHistory = HKTVmallPreference.get(HKTVmallPreference.KEY_SEARCH_HISTORY, new HashSet<String>());
        Set<String> searchHistoryForPreference = new HashSet<String>();
        for (String entry : searchHistory) {
            searchHistoryForPreference.add(entry);
        }

        searchHistoryForPreference.add(SearchHistoryUtils.createHistory("store",
                OTTUtils.getTimeStamp(),
                brandName,
                name));
        HKTVmallPreference.set(HKTVmallPreference.KEY_SEARCH_HISTORY, searchHistoryForPreference);
        HKTVmallPreference.commit();
    }

    protected AdapterView.OnItemClickListener setupSearchKeywordListOnItemClick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The street id is restored and the street-switch event broadcast before the
                // suggestion is read, so both happen even for null or brand suggestions.
                HKTVLib.setCurrentStreetId(mStreetId);
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.SWITCH_STREET);
                OCCSearchSuggestion searchSuggestion = mSearchAdatper.getItem(position);
                // Show new screen depends on type of search option
                if (searchSuggestion == null) {
                    return;
                }
                // Brand suggestions record and open nothing; only the keyboard is hidden at the
                // end.
                if (searchSuggestion.getType() == "brand") {
                    // brand suggestions open nothing
                } else if (TextUtils.equals(searchSuggestion.getType(), "store")) {
                    // store info and open store page
                    String store_id = searchSuggestion.getId();
                    String name = searchSuggestion.getName();
                    storeStoreInfo(store_id, name);
                    openStorePage(store_id);
                } else if (TextUtils.equals(searchSuggestion.getType(), "keyword")) {
                    // store search keyword info and open search result page
                    String bannerCategory = mSearchAdatper.getItem(position).getId();
                    String keyword = mSearchAdatper.getItem(position).getName();
                    storeKeywordInfo(bannerCategory, keyword);

                    openSearchResult(keyword);
                } else if (TextUtils.equals(searchSuggestion.getType(), "advance")) {

                    final String searchCategoryInfo = mSearchAdatper.getItem(position).getAdCatName();
                    final String term = mSearchAdatper.getItem(position).getAdCatTerm();
                    final String categoryCode = mSearchAdatper.getItem(position).getAdCatCode();
                    // Advanced suggestions save name, term and category code, then open the
                    // category-restricted result.
                    storeCategoryInfo(searchCategoryInfo, term, categoryCode);
                    // open search result page
                    openSearchResultInCategory(term, categoryCode);
                } else if (TextUtils.equals(searchSuggestion.getType(), "product")) {
                    OCCSearchSuggestion item = mSearchAdatper.getItem(position);
                    if(item == null) {
                        return;
                    }
                    final String productId = item.getId();
                    String name = item.getName();
                    String primaryCatCode = item.getPrimaryCatCode();
                    // Product suggestions save id, name and primary category, and that category is
                    // passed on to the product page.
                    storeProductInfo(productId, name, primaryCatCode);
                    openProductPage(productId, primaryCatCode);
                }
                // Reached for every non-null suggestion; the open calls above have usually hidden
                // the keyboard already.
                KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
            }

        };
    }

    //Last search keyword data store to shared preference for display to history list view when oper keyword search view again until user clear history.
    protected void storeProductInfo(String productId, String keyWord, String primaryCatCode) {

        // Same copy-then-write pattern as the other store methods, with the primary category code
        // kept as an extra field.
        Set<String> searchHistory = HKTVmallPreference.get(HKTVmallPreference.KEY_SEARCH_HISTORY, new HashSet<String>());
        Set<String> searchHistoryForPreference = new HashSet<String>();
        for (String entry : searchHistory) {
            searchHistoryForPreference.add(entry);
        }

        searchHistoryForPreference.add(SearchHistoryUtils.createHistory("product",
                OTTUtils.getTimeStamp(),
                productId,
                keyWord,
                primaryCatCode
                ));
        HKTVmallPreference.set(HKTVmallPreference.KEY_SEARCH_HISTORY, searchHistoryForPreference);
        HKTVmallPreference.commit();
    }

    /**
     * Empty here; called before voice search and hot keyword searches.
     */
    protected void removeBannerCategory() {
    }

    // Show the collapse button when an expanded flow layout has enough items to collapse
    private void setupCollapseButton() {
        // The visible hot keyword limit is 5 while history has entries and 8 otherwise, matching
        // setupHotKeywordsFlowLayoutMABS.
        int maxCount;
        if(searchHistoryList != null && !searchHistoryList.isEmpty() ){
            maxCount = 5;
        }else{
            maxCount = 8;
        }
        // The button shows if either layout is expanded and long enough to have collapsed; e.g. 3
        // history entries give limit 5, and 12 expanded hot keywords show it.
        if (mHotSearchKeywordList != null && mHotSearchKeywordList.size()>= maxCount && mFlowlayout != null && mFlowlayout.isExpanded()
        || searchHistoryList != null && searchHistoryList.size() >= MAX_SUPPORT_SEARCH_HISTORY_COLLAPSED && mSearchHistoryFlowLayout != null && mSearchHistoryFlowLayout.isExpanded()) {
            if(collapseButton != null)collapseButton.setVisibility(View.VISIBLE);
        }else {
            if(collapseButton != null)collapseButton.setVisibility(View.GONE);
        }
        return;

    }


    //Set up history keyword list adapter for display to listview.
    protected void setupHistorySearchListAdapter() {
        // Inflates the history header if needed, reloads entries from preferences, then updates
        // the divider and collapse button from the new history.
        initSearchHistoryList();
        setupHistoryFlowLayout(SearchHistoryUtils.getDataSet(HKTVmallPreference.<String>get(HKTVmallPreference.KEY_SEARCH_HISTORY, new HashSet<String>())));
        setupKeywordDivider();
        setupCollapseButton();
    }

    private void startCameraIconAnimation(){

        // Runs 2000 ms after view creation so the entry has been laid out and getWidth returns
        // real sizes.
        mPhotoSearchContainer.postDelayed(() -> {

            // Starting width and paddings are captured once, so each animation frame scales from
            // the original values.
            final int searchTextWidth = mSearchText.getWidth();

            final int paddingTop = mPhotoSearchContainer.getPaddingTop();
            final int paddingBottom = mPhotoSearchContainer.getPaddingBottom();
            final int paddingLeft = mPhotoSearchContainer.getPaddingLeft();
            final int paddingRight = mPhotoSearchContainer.getPaddingRight();

            ValueAnimator searchTextAnimator = ValueAnimator.ofFloat(0, 1);
            searchTextAnimator.setDuration(900);
            searchTextAnimator.addUpdateListener(animation -> {
                float value = animation.getAnimatedFraction();
                ViewGroup.LayoutParams params = mSearchText.getLayoutParams();
                // Text width, alpha and container padding shrink by the same fraction; e.g.
                // halfway, a 120 px label is 60 px wide at half opacity.
                params.width = (int) (searchTextWidth * (1 - value));
                mSearchText.setLayoutParams(params);
                mSearchText.setAlpha(1 - value);

                mPhotoSearchContainer.setPadding(
                        (int)(paddingLeft * (1 - value)),
                        (int)(paddingTop * (1 - value)),
                        (int)(paddingRight * (1 - value)),
                        (int)(paddingBottom * (1 - value))
                );
            });

            // The icon animates from its laid-out width to 24 dp, and width and height are set
            // together so it stays square.
            ValueAnimator  cameraIconAnimator =  ValueAnimator.ofInt(mImageSearchIcon.getWidth(), ScreenUtils.dpToPx(24));
            cameraIconAnimator.setDuration(900);
            cameraIconAnimator.addUpdateListener(
                    valueAnimator -> {
                        int value = (int)valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams params = mImageSearchIcon.getLayoutParams();
                        params.width = value;
                        params.height = value;
                        mImageSearchIcon.setLayoutParams(params);
                    });

            AnimatorSet contractAnimationSet = new AnimatorSet();
            contractAnimationSet.playTogether(searchTextAnimator, cameraIconAnimator);
            // Both animators start together after a further 250 ms and run 900 ms each.
            contractAnimationSet.setStartDelay(250);

            contractAnimationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When finished, the label is removed from layout and the pill background
                    // dropped, leaving only the icon.
                    mSearchText.setVisibility(View.GONE);
                    mPhotoSearchContainer.setBackground(null);
                }
            });

            contractAnimationSet.start();
        }, 2000);
    }

    /**
     * Used for the barcode and image search entries; the boolean picks which analytics event is
     * sent.
     */
    private void openFunctionPage(final HKTVFragment fragment, boolean isImageSearch) {
        if (getActivity() == null) {
            return;
        }

        // A draggable panel that is not fully closed is closed to the top first, so the new page
        // is not hidden behind it.
        if (HKTVmall.getDraggablePanel() != null
                && !HKTVmall.getDraggablePanel().isFullClosed()) {
            HKTVmall.getDraggablePanel().closeToTop();
        }
        KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);

        // Open the page after a short delay
        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            // The transaction is posted 250 ms later, while goBack below runs at once, so the
            // panel starts closing before the new page appears.
            ContainerUtils.S_CONTENT_CONTAINER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The static container is checked again inside the runnable because it can
                    // change during the delay.
                    if (ContainerUtils.S_CONTENT_CONTAINER == null) {
                        return;
                    }
                    FragmentManager fragmentManager = ContainerUtils.S_CONTENT_CONTAINER.getFragmentManager();
                    if (fragmentManager == null) {
                        return;
                    }


                    // The target page is asked to hide the menu bar before its transaction is
                    // committed.
                    fragment.requestHideMenubar();
                    FragmentUtils.transaction(fragmentManager,
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, true,
                            R.anim.slide_in_from_right,R.anim.slide_out_to_right);
                }
            }, 250);
        }

        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
        }

        // Image search sends a Kafka generic event; the barcode path sends the "qr_code" GA event.
        if(isImageSearch) {
            KafkaUtils.pingGenericEvent(getActivity(), "header", "image_search",
                    "search_entrance", 0L,"");
        } else {
            GTMUtils.gaEventBuilder("qr_code")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(getActivity());
        }
    }

    public void startSearchTimer() {
        // Any pending timer is cancelled, so each keystroke restarts the wait; e.g. typing three
        // letters 300 ms apart yields one request 1000 ms after the last.
        if (mSearchTaskTimer != null) {
            mSearchTaskTimer.cancel();
        }

        // Interval and total time are equal, so onTick does no work and only onFinish matters.
        mSearchTaskTimer = new CountDownTimer(getSearchInterval(), getSearchInterval()) {
            public void onFinish() {
                if (mSearchBox != null) {
                    if (mSearchBox.getText() != null) {
                        // The box is read again when the timer fires, so the request uses the
                        // latest text, not the text that started the timer.
                        if (!StringUtils.isNullOrEmpty(OCCSearchHelper.safeKeyword(mSearchBox.getText().toString()).trim())) {
                            getSearchSuggestion(OCCSearchHelper.safeKeyword(mSearchBox.getText().toString()).trim());
                        }
                    }
                }
            }

            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    /**
     * Debounce delay in milliseconds for suggestion requests.
     */
    protected int getSearchInterval() {
        return 1000;
    }

    /**
     * Returns false here, which makes the search action store the keyword and open the results.
     */
    protected boolean handleSearchBoxAction(String keyword) {
        return false;
    }

    /**
     * Each time the panel comes back on top with an empty box, history is reloaded and rebuilt
     * before the hot keywords, so the 5 or 8 limit reflects the current history.
     */
    @Override
    public void onTopmost() {
        super.onTopmost();

        if (mSearchBox != null && StringUtils.isNullOrEmpty(mSearchBox.getText().toString())) {
            initSearchHistoryList();
            setupHistoryFlowLayout(SearchHistoryUtils.getDataSet(HKTVmallPreference.<String>get(HKTVmallPreference.KEY_SEARCH_HISTORY, new HashSet<String>())));
            setupHotKeywordsFlowLayoutMABS(mZone);
            initHotKeywordHeader();
            setupKeywordDivider();
            setupCollapseButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lifecycle calls are forwarded only to API objects that exist; the suggestion API is
        // created only after the first debounced query.
        if (mHotKeywordAPI != null) {
            mHotKeywordAPI.onResume();
        }

        if (mSearchSuggestionAPI != null) {
            mSearchSuggestionAPI.onResume();
        }
    }

    @Override
    public void onPause() {

        if (mHotKeywordAPI != null) {
            mHotKeywordAPI.onPause();
        }

        if (mSearchSuggestionAPI != null) {
            mSearchSuggestionAPI.onPause();
        }

        // Keyboard hiding is attempted before the superclass pause, and any failure is ignored so
        // pausing always completes.
        try {
            KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
        } catch (Exception e) {
            // Failures while hiding the keyboard are ignored
        }

        super.onPause();
    }

    @Override
    public void onStop() {

        // Stop is forwarded before the superclass stops the fragment.
        if (mHotKeywordAPI != null) {
            mHotKeywordAPI.onStop();
        }

        if (mSearchSuggestionAPI != null) {
            mSearchSuggestionAPI.onStop();
        }

        super.onStop();
    }

    @Override
    public String getGAScreenName() {
        // Used for the screen-view event pinged in onCreateView.
        return GA_SCREENNAME;
    }

    @Override
    public void onDestroy() {
        mHotKeywordAPI = null;
        mSearchSuggestionAPI = null;

        // Cancelling the timer prevents onFinish from requesting suggestions after the fragment is
        // destroyed.
        if (mSearchTaskTimer != null) {
            mSearchTaskTimer.cancel();
            mSearchTaskTimer = null;
        }
        KeyboardUtils.hideKeyboard(getActivity(), mSearchBox);
        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        // Only a hot keyword failure gets UI handling: the progress bar stops and the headers and
        // history still appear. Other caller failures are only printed.
        if (caller == mGetHotSearchKeywordsCaller) {
            setProgressBar(false);
            initHotKeywordHeader();
            setupHistorySearchListAdapter();
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Each successful caller has its parser read the shared Bundle; the parser callbacks set
        // in setupAPI then update the views.
        if(caller == mGetSearchRecommendedStoresCaller){
            mGetSearchRecommendedStoresParser.parseAll(mBundle);
        }else if (caller == mGetHotSearchKeywordsCaller) {
            mGetHotSearchKeywordsParser.parseAll(mBundle);
        }else if (caller == mGetMallWidgetCaller) {
            if(mGetMallWidgetParser != null){
                mGetMallWidgetParser.parseAll(mBundle);
            }
        }
    }

    /**
     * The street id is saved so openSearchResult, the category search and suggestion taps can
     * restore it before navigating.
     */
    public void setStreetId(String streetId) {
        mStreetId = streetId;
    }
}
