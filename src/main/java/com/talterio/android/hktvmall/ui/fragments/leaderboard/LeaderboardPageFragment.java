/*
 * Shows a leaderboard screen: it fetches the top-SKU leaderboard for the code and primary category
 * given to setLeaderboardPage, filters its categories against the localized leaderboard types, and
 * fills a horizontal category strip, a horizontal type strip and a product list.
 * setLeaderboardPage must run before onCreateDelayed, because setupApi passes those fields
 * straight to the fetch. The caller writes into mBundle, onSuccess hands that same bundle to the
 * parser, and the parser callback feeds the category adapter. A category selection refills the
 * type adapter, a type selection clears the list and starts a product search whose result fills
 * the list adapter, and product impressions are batched and pinged when scrolling stops.
 */
package com.talterio.android.hktvmall.ui.fragments.leaderboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductV2API;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.leaderboard.GetTopSkuLeaderboardCaller;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.leaderboard.Leaderboard;
import com.talterio.android.hktvlib.bg.objects.leaderboard.LeaderboardCategory;
import com.talterio.android.hktvlib.bg.objects.leaderboard.SkuLeaderboardType;
import com.talterio.android.hktvlib.bg.objects.leaderboard.TopSkuLeaderboard;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.bg.parser.leaderboard.GetTopSkuLeaderboardParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.ui.adapters.LeaderboardListAdapter;
import com.talterio.android.hktvmall.ui.adapters.LeaderboardTypeViewAdapter;
import com.talterio.android.hktvmall.ui.adapters.SkuCategoryButtonAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductBatchEventHandler;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.ArrayList;
import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

public class LeaderboardPageFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    /**
     * Its result lands in mBundle; the two HKTVCaller callbacks compare the caller against this
     * field by identity to ignore any other caller.
     */
    private GetTopSkuLeaderboardCaller mGetTopSkuLeaderboardCaller;
    private GetTopSkuLeaderboardParser mGetTopSkuLeaderboardParser;
    private OCCSearchProductV2API mSearchProductAPI;
    /**
     * Shared between the caller, which fills it, and the parser, which reads it in onSuccess; a
     * new instance is made on each setupApi run.
     */
    private Bundle mBundle;
    /**
     * Last category picked in the category strip; the type listener reads it to build the
     * analytics label.
     */
    private LeaderboardCategory mCurrentCategory;

    private LinearLayout llLeaderboardTitle;
    private TextView mHeaderCatName;
    private TextView mHeaderTypeDescription;

    private SimpleDraweeView mLeaderboardBanner;
    private RecyclerView mSkuCategoryButtonView;
    private RecyclerView mLeaderboardTypeView;

    private SkuCategoryButtonAdapter mSkuCategoryButtonAdapter;
    private LeaderboardTypeViewAdapter mLeaderboardTypeViewAdapter;

    /**
     * Invisible list header that reserves room in the list for the header overlay; its height is
     * set on the first search result.
     */
    private View mOffsetHeader;
    /**
     * Header view that setupApi registers with the list so it moves with scrolling.
     */
    RelativeLayout mHeader;

    /**
     * Stays true until the first search result arrives, so header sync and offset height are
     * applied only once unless reset through setNeedInitHeaderHeight.
     */
    private boolean needInitHeaderHeight = true;

    LazySyncListView mProductListView;
    private View mLoading;
    private View mBottom;
    private View mEmpty;
    private LeaderboardListAdapter mLeaderboardListAdapter;
    /**
     * This and the next two fields are set only by setLeaderboardPage and read by setupApi and the
     * parser callback.
     */
    private String leaderboardCode;
    private String mLeaderboardType;
    private String primaryCatCode;
    private int mDefaultTypeViewPos = 0;

    /**
     * Created lazily on the first impression and kept for the fragment's lifetime.
     */
    @Nullable
    private EcommProductBatchEventHandler mEcommProductBatchEventHandler;

    /**
     * The handler is built once, so the screen name captured by its builder is the one passed on
     * the first call; later gaScreenName values do not change it.
     */
    private void addProductImpressiveBatchEvent(@NonNull String batchKey, final String gaScreenName, @Nullable String moduleId, @NonNull OCCProduct product, int position) {
        if (mEcommProductBatchEventHandler == null) {
            mEcommProductBatchEventHandler = new EcommProductBatchEventHandler() {
                @Override
                protected EcommProductEventBuilder constructBatchEventBuilder(String batchName) {
                    return GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, batchName)
                            .setProductListNameScreenName(gaScreenName);
                }
            };
        }
        mEcommProductBatchEventHandler.addProductImpressiveBatchEvent(batchKey, product, position);
    }
    /**
     * Does nothing when no impression has been recorded yet or the fragment is detached from its
     * activity.
     */
    private void pingBatchEvent(EcommProductBatchEventHandler handler) {
        Activity activity = getActivity();
        if (handler != null && activity != null) {
            handler.pingBatchEvent(activity);
        }
    }

    /**
     * Keeps only leaderboards whose type matches, case-insensitively, a localized type with a
     * non-empty short name, copying that short name and any non-empty description onto them. The
     * category's list is replaced by the kept ones, and the category is appended to the output
     * only if at least one survives. Example: types "A", "B" and null against localized types with
     * only "a" named leads to a list of just A, and the category is added. A null or empty list
     * leaves the category untouched and unadded.
     */
    private static void filterValidCategory(List<LeaderboardCategory> otherCategories, LeaderboardCategory category) {
        List<Leaderboard> allLeaderboard = category.getLeaderboard();
        List<Leaderboard> updatedLeaderboard = new ArrayList<>();
        if (allLeaderboard != null && !allLeaderboard.isEmpty()) {
            for(Leaderboard leaderboard : allLeaderboard) {
                if(leaderboard !=null && !StringUtils.isNullOrEmpty(leaderboard.getType())) {
                    // Without localized types nothing matches, so the category ends with an empty
                    // list and is not added.
                    if (OCCSystemLocalization.LEADERBOARD_TYPES != null && OCCSystemLocalization.LEADERBOARD_TYPES.getLeaderboardTypes() != null) {
                        for (SkuLeaderboardType skuLeaderboardType : OCCSystemLocalization.LEADERBOARD_TYPES.getLeaderboardTypes()) {
                            if (skuLeaderboardType != null
                                    && !StringUtils.isNullOrEmpty(skuLeaderboardType.getType().getTypeString())
                                    && skuLeaderboardType.getType().getTypeString().equalsIgnoreCase(leaderboard.getType())
                                    && !StringUtils.isNullOrEmpty(skuLeaderboardType.getShortName())) {
                                leaderboard.setShortName(skuLeaderboardType.getShortName());
                                if(!StringUtils.isNullOrEmpty(skuLeaderboardType.getDescription())) {
                                    leaderboard.setTypeDescription(skuLeaderboardType.getDescription());
                                }

                                updatedLeaderboard.add(leaderboard);
                                // The first matching localized type wins; later matches are not
                                // checked.
                                break;
                            }
                        }
                    }
                }
            }
            category.setLeaderboard(updatedLeaderboard);

            if(!updatedLeaderboard.isEmpty()) {
                otherCategories.add(category);
            }
        }
    }

    /**
     * Inflated against the list so it gets list layout params, and kept invisible so it only takes
     * space; it needs an attached activity, which onCreateView provides.
     */
    private View initEmptyHeader() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.element_search_result_listview_header_empty_cell, mProductListView, false);
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * An empty banner URL, or one OCCUtils cannot turn into a link, leaves the view as it is; load
     * results are not acted on.
     */
    private void setBannerImage(SimpleDraweeView simpleDraweeView, String bannerUrl) {
        if (!StringUtils.isNullOrEmpty(bannerUrl)) {
            String imageUrl = OCCUtils.getImageLink(bannerUrl);
            if(!StringUtils.isNullOrEmpty(imageUrl)) {
                HKTVImageUtils.loadImage(imageUrl, simpleDraweeView, new HKTVImageLoader.DraweeViewImageListener() {
                    @Override
                    public void onImageLoaded(final String loadedUrl, final ImageInfo imageInfo) {
                    }

                    @Override
                    public void onImageFailed(final String loadedUrl) {
                    }
                });
            }
        }
    }

    /**
     * Skipped when detached; the menu bar is changed on the UI thread, and this runs on view
     * creation and again whenever the fragment becomes topmost.
     */
    private void setContentMenu() {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity())
                );
            }
        });
    }

    /**
     * Wires the leaderboard caller and parser, starts the leaderboard fetch at once with the
     * fields from setLeaderboardPage, and prepares the product search API that type selections use
     * later.
     */
    private void setupApi() {
        mBundle = new Bundle();
        mGetTopSkuLeaderboardCaller = new GetTopSkuLeaderboardCaller(mBundle);
        mGetTopSkuLeaderboardCaller.setCallerCallback(this);
        mGetTopSkuLeaderboardParser = new GetTopSkuLeaderboardParser();
        mGetTopSkuLeaderboardParser.setCallback(new GetTopSkuLeaderboardParser.Callback() {
            @Override
            public void onSuccess(@Nullable TopSkuLeaderboard data) {
                // Index into the first category's leaderboard list, counted up to the entry whose
                // type matches the requested one.
                int postiton = 0;
                setProgressBar(false);
                // The whole result is dropped when there are no localized types, because
                // filterValidCategory would then remove every leaderboard.
                if(data != null && OCCSystemLocalization.LEADERBOARD_TYPES != null && OCCSystemLocalization.LEADERBOARD_TYPES.getLeaderboardTypes() != null && !OCCSystemLocalization.LEADERBOARD_TYPES.getLeaderboardTypes().isEmpty()) {
                    LeaderboardCategory campaign = data.getFirstCategory();
                    if(campaign != null) {
                        String bannerUrl = campaign.getBannerUrl();
                        // set banner image
                        if (getLeaderboardBanner() != null) {
                            // The banner comes from the first category even if that category is
                            // later filtered out.
                            applyBannerImage(getLeaderboardBanner(), bannerUrl);
                        }

                        List<LeaderboardCategory> otherCategories = null;
                        if (campaign.getOtherCategories() != null) {
                            otherCategories = campaign.getOtherCategories();
                        }
                        List<LeaderboardCategory> updatedcategories = new ArrayList<>();
                        // The first category is filtered first so that, if valid, it stays at
                        // index 0 ahead of the other categories, which keep their order.
                        filterValidCategory(updatedcategories, campaign);

                        // set category button
                        if (otherCategories != null) {
                            for (LeaderboardCategory category : otherCategories) {
                                if (category != null) {
                                    filterValidCategory(updatedcategories, category);
                                }
                            }
                        }

                        // first button selected, show available leaderboardType
                        if (getSkuCategoryButtonAdapter() != null && !updatedcategories.isEmpty()) {
                            // Example: the first category holds types A, B and C and the requested
                            // type is "b", so the loop stops at position 1 and the type adapter
                            // starts there; with no match no initial position is set.
                            LeaderboardCategory firstCategory = updatedcategories.get(0);
                            if (firstCategory != null && firstCategory.getLeaderboard() != null && !firstCategory.getLeaderboard().isEmpty()) {
                                for (Leaderboard leaderboard : firstCategory.getLeaderboard()) {
                                    if (!StringUtils.isNullOrEmpty(leaderboard.getType()) && StringUtils.equalsIgnoreCase(getLeaderboardType(), leaderboard.getType())) {
                                        if (getLeaderboardTypeViewAdapter() != null) {
                                            getLeaderboardTypeViewAdapter().setInitTypePosition(postiton);
                                        }
                                        break;
                                    }
                                    postiton++;
                                }
                            }

                            // Updated only when at least one category survived filtering;
                            // otherwise the strip keeps its previous items.
                            getSkuCategoryButtonAdapter().updateItems(updatedcategories);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Exception e) {
                // The spinner is cleared on parse failure just as on success, so it never stays on
                // after a response.
                setProgressBar(false);
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
        if (mGetTopSkuLeaderboardCaller != null) {
            mGetTopSkuLeaderboardCaller.fetch(leaderboardCode, primaryCatCode);
        }

        mSearchProductAPI = new OCCSearchProductV2API();

        mSearchProductAPI.setListener(new OCCSearchProductAPI.Listener() {
            @Override
            public void onSuccess(@NonNull ResponseNetworkEntity response) {
            }

            @Override
            public void onSuccess(@NonNull SearchResult products) {
                // Results that arrive after the fragment left its activity are dropped before any
                // view is touched.
                if (!LeaderboardPageFragment.this.isAdded()) {
                    return;
                }

                // Tells the lazy list how many products the search reports in total.
                mProductListView.setExpectedCount(mSearchProductAPI.getTotals());

                if (needInitHeaderHeight) {
                    // The header is synced with an offset of minus the banner height.
                    mProductListView.addSynchronizedView(mHeader, -getSafeDimen(R.dimen.leaderboard_banner_height));
                    if (mOffsetHeader != null && mOffsetHeader.getLayoutParams() != null) {
                        // The invisible header's height is the sum of the banner height, three
                        // layout paddings, the category row height, and the type text and
                        // indicator heights, so list rows start below the whole header.
                        mOffsetHeader.getLayoutParams().height = (int) (getSafeDimen(R.dimen.leaderboard_banner_height) + getSafeDimen(R.dimen.leaderboard_layout_padding) + getSafeDimen(R.dimen.leaderboard_categories_height) + getSafeDimen(R.dimen.leaderboard_layout_padding) + getSafeDimen(R.dimen.leaderboard_types_text_height) + getSafeDimen(R.dimen.leaderboard_types_text_indicator_height) + getSafeDimen(R.dimen.leaderboard_layout_padding));
                    }
                    needInitHeaderHeight = false;
                }

                if (products != null && mLeaderboardListAdapter != null) {
                    mLeaderboardListAdapter.setData(products.products);
                }
            }

            @Override
            public void onException(Exception e) {
                // An exception whose message is "Canceled", in any case, is silent; any other,
                // including null, shows the generic error toast.
                if (e != null && !StringUtils.isNullOrEmpty(e.getMessage()) && e.getMessage().equalsIgnoreCase("Canceled")) {
                    // canceled requests are ignored
                }  else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });
    }

    /**
     * Used as the analytics screen name for this fragment.
     */
    @Override
    public String getGAScreenName() {
        return "leaderboard";
    }

    /**
     * Type requested through setLeaderboardPage; the parser callback matches it case-insensitively
     * to pick the initial type.
     */
    public String getLeaderboardType() {
        return mLeaderboardType;
    }

    LinearLayout getLeaderboardTitleLayout() {
        return llLeaderboardTitle;
    }

    LeaderboardCategory getCurrentCategory() {
        return mCurrentCategory;
    }

    EcommProductBatchEventHandler getProductBatchEventHandler() {
        return mEcommProductBatchEventHandler;
    }

    TextView getHeaderCatName() {
        return mHeaderCatName;
    }

    TextView getHeaderTypeDescription() {
        return mHeaderTypeDescription;
    }

    SimpleDraweeView getLeaderboardBanner() {
        return mLeaderboardBanner;
    }

    LeaderboardListAdapter getLeaderboardListAdapter() {
        return mLeaderboardListAdapter;
    }

    LeaderboardTypeViewAdapter getLeaderboardTypeViewAdapter() {
        return mLeaderboardTypeViewAdapter;
    }

    View getOffsetHeader() {
        return mOffsetHeader;
    }

    OCCSearchProductV2API getSearchProductAPI() {
        return mSearchProductAPI;
    }

    SkuCategoryButtonAdapter getSkuCategoryButtonAdapter() {
        return mSkuCategoryButtonAdapter;
    }

    /**
     * This flag and its setter let other code in the package reapply the header sizing on the next
     * search result.
     */
    boolean isNeedInitHeaderHeight() {
        return needInitHeaderHeight;
    }

    void setCurrentCategory(LeaderboardCategory mCurrentCategory) {
        this.mCurrentCategory = mCurrentCategory;
    }

    void setNeedInitHeaderHeight(boolean needInitHeaderHeight) {
        this.needInitHeaderHeight = needInitHeaderHeight;
    }

    /**
     * An empty or null label is sent as "NA", under the "leaderboard" category.
     */
    public void pingGAGenericEvent(String eventAction, String eventLabel) {
        GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("leaderboard")
                .setLabelId(StringUtils.getFirstNonEmptyString(eventLabel, "NA"))
                .ping(getActivity());
    }

    /**
     * Package-visible entry to the private impression batching; moduleId is passed along as given.
     */
    void addImpressiveBatchEvent(@NonNull String batchKey, final String gaScreenName, @Nullable String moduleId, @NonNull OCCProduct product, int position) {
        addProductImpressiveBatchEvent(batchKey,gaScreenName, moduleId, product, position);
    }

    void pingEcommBatchEvent(EcommProductBatchEventHandler handler) {
        pingBatchEvent(handler);
    }

    /**
     * Package-visible entry to setBannerImage, used by the parser callback.
     */
    void applyBannerImage(final SimpleDraweeView simpleDraweeView, final String bannerUrl) {
        setBannerImage(simpleDraweeView, bannerUrl);
    }

    /**
     * Static so it can be used without a fragment instance; it mutates the given category's
     * leaderboard list.
     */
    static void collectValidCategory(List<LeaderboardCategory> otherCategories, LeaderboardCategory category) {
        filterValidCategory(otherCategories, category);
    }

    /**
     * The spinner is turned on before the fetch starts; the parser callbacks or onFailure turn it
     * off.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setProgressBar(true);
        setupApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the header, the two horizontal strips and the product list, and wires their
        // listeners into the fetch and search flow set up in setupApi.
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        setContentMenu();

        mHeader = view.findViewById(R.id.header);
        mOffsetHeader = initEmptyHeader();
        llLeaderboardTitle = view.findViewById(R.id.llLeaderboardTitle);
        mHeaderCatName = view.findViewById(R.id.tvLeaderboardDisplayName);
        mHeaderTypeDescription = view.findViewById(R.id.tvLeaderboardTypeDescription);
        mLeaderboardBanner = view.findViewById(R.id.ivBanner);
        mSkuCategoryButtonView = view.findViewById(R.id.rvLeaderboardCategory);
        mLeaderboardTypeView = view.findViewById(R.id.rvLeaderboardType);
        // Title and type description stay hidden until a category and a type are chosen.
        llLeaderboardTitle.setVisibility(View.GONE);
        mHeaderTypeDescription.setVisibility(View.GONE);

        mSkuCategoryButtonView.setLayoutManager(new LinearLayoutManager(mSkuCategoryButtonView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSkuCategoryButtonAdapter = new SkuCategoryButtonAdapter(new SkuCategoryButtonAdapter.OnItemClickListener() {
            @Override
            public void onCategorySelected(LeaderboardCategory category) {
                // Stored first so that a type selection made afterwards reads the new category for
                // its label.
                setCurrentCategory(category);
                List<Leaderboard> leaderboardTypes = category.getLeaderboard();
                String categoryName = category.getDisplayName();
                String categoryCode = category.getCategoryCode();
                // reset typeView member
                if (getLeaderboardTypeViewAdapter() != null) {
                    getLeaderboardTypeViewAdapter().updateItems(leaderboardTypes);
                }

                // set category name
                if (getLeaderboardTitleLayout() != null && getHeaderCatName() != null) {
                    if (!StringUtils.isNullOrEmpty(categoryName)) {
                        // Example: display name "Beauty" shows as "Beauty" followed by a space and
                        // the localized header suffix.
                        getHeaderCatName().setText(String.format("%s %s", categoryName, getSafeString(R.string.leaderboard_header_cat_name)));
                        getHeaderCatName().requestLayout();
                        getLeaderboardTitleLayout().setVisibility(View.VISIBLE);
                        // Must follow setText, because the gradient width is measured from the
                        // current text.
                        setGradientText(getHeaderCatName());
                    } else {
                        // INVISIBLE rather than GONE keeps the title's space so the header layout
                        // does not shift.
                        getLeaderboardTitleLayout().setVisibility(View.INVISIBLE);
                    }
                }

                // google analytics
                pingGAGenericEvent("leaderboard_category", categoryCode);
            }
        });
        mSkuCategoryButtonView.setAdapter(mSkuCategoryButtonAdapter);

        mLeaderboardTypeView.setLayoutManager(new LinearLayoutManager(mLeaderboardTypeView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mLeaderboardTypeViewAdapter = new LeaderboardTypeViewAdapter(new LeaderboardTypeViewAdapter.LeaderboardTypeListener() {
            @Override
            public void onLeaderboardTypeSelected(Leaderboard leaderboard) {
                String typeDescription = leaderboard.getTypeDescription();
                String query = leaderboard.getQuery();
                String type = leaderboard.getType();
                // clear all items and reset the list type to the determinate type
                if(getLeaderboardListAdapter() != null) {
                    // The list is emptied and told the new type before the search starts, so rows
                    // from the previous type never show under the new one.
                    getLeaderboardListAdapter().setCurrentLeaderboardType(type);
                    getLeaderboardListAdapter().setData(null);
                }

                // reset type description
                if (getHeaderTypeDescription() != null) {
                    if (!StringUtils.isNullOrEmpty(typeDescription)) {
                        getHeaderTypeDescription().setText(typeDescription);
                        getHeaderTypeDescription().setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the description's space in the header.
                        getHeaderTypeDescription().setVisibility(View.INVISIBLE);
                    }
                }


                // start search product api
                if(!StringUtils.isNullOrEmpty(query) && getSearchProductAPI() != null) {
                    // Always requests the first page, with the page size taken from the host
                    // config; a leaderboard without a query only clears the list.
                    getSearchProductAPI().get(query, 0, HKTVLibHostConfig.LEADERBOARD_PAGE_SIZE, true, false);
                }

                // category code of the current category, empty if none is selected
                String categoryCode = "";
                if (getCurrentCategory() != null) {
                    // Label example: type "T" with category code "C" sends "T|C"; a selected
                    // category with an empty code sends "T|NA", and no category sends the type
                    // with an empty code part.
                    categoryCode = StringUtils.getFirstNonEmptyString(getCurrentCategory().getCategoryCode(), "NA");
                }
                // google analytics
                pingGAGenericEvent("leaderboard_leaderboard_type", StringUtils.join("|", type, categoryCode));


            }
        });

        mLeaderboardTypeView.setAdapter(mLeaderboardTypeViewAdapter);

        mProductListView = (LazySyncListView) view.findViewById(R.id.lvMain);
        // The offset header is added before setAdapter, which older ListView versions require.
        mProductListView.addHeaderView(mOffsetHeader);
        mProductListView.setParallaxToggleMenu(true);

        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mProductListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_comment_cell, mProductListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_search_result_listview_empty_cell, mProductListView, false);

        mLeaderboardListAdapter = new LeaderboardListAdapter(getActivity());
        mLeaderboardListAdapter.setProductImpressionCallback(new LeaderboardListAdapter.LeaderboardActionCallback() {
            @Override
            public void onAction(OCCProduct occProduct, int position, String badgeId) {
                // Batch key is the product's primary category code and the badge id joined by an
                // underscore, so impressions are grouped per category and badge.
                String batchKey = StringUtils.join("_", occProduct.getPrimaryCatCode(), badgeId);
                addImpressiveBatchEvent(batchKey, "leaderboard", occProduct.getMabsid(), occProduct, position);
                Activity activity = getActivity();
                if(activity != null) {
                    // Also sends a single view-item event at once, with the list name
                    // "leaderboard_" followed by the batch key.
                    KafkaUtils.pingSingleViewItemList(activity, occProduct, position, "", StringUtils.join("_", "leaderboard", batchKey),"");
                }
            }
        });

        mProductListView.setAdapter(mLeaderboardListAdapter);
        mProductListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state flushes the batched impressions, so a fling sends one batch
                // once the list stops, not one per row.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        pingEcommBatchEvent(getProductBatchEventHandler());
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Only failures of the leaderboard caller are handled; the spinner is cleared and a
        // generic error toast shown.
        if (caller == mGetTopSkuLeaderboardCaller) {
            setProgressBar(false);
            e.printStackTrace();
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetTopSkuLeaderboardCaller) {
            // Parses the bundle the caller just filled; the outcome arrives through the parser
            // callback set in setupApi.
            mGetTopSkuLeaderboardParser.parseAll(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        // The menu bar is shared, so it is reapplied each time this fragment comes back on top.
        setContentMenu();
    }



    @Override
    public void onWillHide() {
        super.onWillHide();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
    }

    /**
     * Draws the text with a horizontal gradient from x 0 to the measured text width, with CLAMP
     * holding the end color past that width; it must run after the text is set.
     */
    public void setGradientText(final TextView textView) {
        final String textToDraw = textView.getText().toString();
        final float textWidth = textView.getPaint().measureText(textToDraw);

        LinearGradient gradient = new LinearGradient(0, 0, textWidth, 0, new int[]{
                Color.parseColor("#F6F0D9"),
                Color.parseColor("#EED59F")
        }, null, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }

    /**
     * Must be called before onCreateDelayed, since setupApi fetches with these values as soon as
     * it runs.
     */
    public void setLeaderboardPage(String type, String leaderboardCode, String primaryCatCode) {
        mLeaderboardType = type;
        this.leaderboardCode = leaderboardCode;
        this.primaryCatCode = primaryCatCode;

    }
}
