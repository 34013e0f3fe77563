/*
 * Shows up to two tabs of top-category pages above a grid of category items, and turns taps on
 * them into navigation and analytics events. setData applies theme and per-page colors, restores
 * the tab last chosen for the landing from a map shared by all instances, fills tab titles and
 * icons, then calls toggleTab, which hands the chosen page to TopCategoriesAdapter. The adapter
 * reports clicks and impressions back through a listener: clicks open a deeplink or a category
 * search, and impressions collect in displayProductList until a flush sends each item once.
 * updateTheme has to run before toggleTab, which uses the fallback color updateTheme resolves.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.TopCategoriesAdapter;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context given to any constructor is cast to Activity when an item is tapped, so this view
 * must be created with an Activity context.
 */
public class TopCategoriesView extends ConstraintLayout implements View.OnClickListener {
    private static final String TAG = TopCategoriesView.class.getSimpleName();
    /**
     * Filter query built from a category code; for example, code "C100" gives "::category:C100".
     */
    private static final String CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * Tab indexes serve both as indexes into the page list and as the page index passed to the
     * adapter's expand and all flags.
     */
    private static final int TAB_LEFT = 0;
    private static final int TAB_RIGHT = 1;
    /**
     * Columns in the grid; a full-row item spans all of them.
     */
    private static final int DEFAULT_SPAN_COUNT = 4;
    /**
     * Static, so every instance shares it. It maps a landing name to the last tab chosen there:
     * true means the right tab and false the left. A landing with no entry shows the right tab
     * when it has two pages (see setData).
     */
    private static HashMap<String, Boolean> leftTabSelectedMap = new HashMap<>();

    private ConstraintLayout leftTabLayout;
    private LinearLayout leftTabTitleLayout;
    private ImageView leftIconImage;
    private View leftIndicator;
    private ConstraintLayout rightTabLayout;
    private LinearLayout rightTabTitleLayout;
    private ImageView rightIconImage;
    private View rightIndicator;
    private RecyclerView topCategoriesRecyclerView;

    /**
     * Landing name from the last setData call. onClick uses it as the key into leftTabSelectedMap,
     * so a tab click before setData stores under a null key.
     */
    private String currentLanding;
    private String screenName;
    private List<TopCategoriesPage> topCategoriesPages;
    /**
     * Theme background color resolved in updateTheme. toggleTab passes it to
     * ColorUtils.formatColorCode along with the page's own background color string. It stays 0
     * until updateTheme runs.
     */
    private int mThemeFallbackBgColor;
    private TopCategoriesAdapter topCategoriesAdapter;
    private GridLayoutManager gridLayoutManager;


    /**
     * Latest item reported at each adapter position, keyed by position. Entries are overwritten
     * but never removed here, so items seen under an earlier tab stay until their position is
     * reported again.
     */
    private HashMap<Integer, TopCategoriesPage.TopCategoriesItem> displayProductList = new HashMap<>();
    /**
     * Items already sent in an impression ping. They are checked with contains, so each item goes
     * out at most once per view instance.
     */
    private List<TopCategoriesPage.TopCategoriesItem> pingProductList = new ArrayList<>();


    public TopCategoriesView(Context context) {
        super(context);
        init(context);
    }

    public TopCategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopCategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TopCategoriesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout with this view as its root before any lookup. The recycler must be found
     * before initItemRecyclerView, which reads its layout manager.
     */
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.element_landing_top_categories, this, true);
        topCategoriesRecyclerView = findViewById(R.id.rvTopCategories);
        initTopCategoriesPagesView();
        initItemRecyclerView(context);
    }

    private void initTopCategoriesPagesView() {
        leftTabLayout = findViewById(R.id.tabLeftLayout);
        leftIndicator = findViewById(R.id.indicatorLeft);
        leftTabTitleLayout = findViewById(R.id.tabLeftTitleLayout);
        leftIconImage = leftTabTitleLayout.findViewById(R.id.ivLeftIcon);

        rightTabLayout = findViewById(R.id.tabRightLayout);
        rightIndicator = findViewById(R.id.indicatorRight);
        rightTabTitleLayout = findViewById(R.id.tabRightTitleLayout);
        rightIconImage = rightTabTitleLayout.findViewById(R.id.ivRightIcon);

        // Both tabs route to onClick, which tells them apart by reference.
        leftTabLayout.setOnClickListener(this);
        rightTabLayout.setOnClickListener(this);
    }

    /**
     * Builds the adapter and, when the layout gave the recycler no layout manager, a non-scrolling
     * grid. The listener wired here captures the constructor's context for navigation.
     */
    private void initItemRecyclerView(Context context) {
        topCategoriesAdapter = new TopCategoriesAdapter();

        RecyclerView.LayoutManager layoutManager = topCategoriesRecyclerView.getLayoutManager();
        // When the inflated layout already supplies a layout manager, it is kept as is:
        // gridLayoutManager stays null and no span lookup is installed.
        if(layoutManager == null) {
            // Vertical scrolling is turned off here, and nested scrolling further down, so the
            // grid does not scroll on its own.
            gridLayoutManager = new GridLayoutManager(getContext(), DEFAULT_SPAN_COUNT) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            // With 4 spans, a full-row item uses all 4 while any other view type uses 1, so
            // ordinary items sit four to a row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = topCategoriesAdapter.getItemViewType(position);
                    // view type 1 takes the whole row
                    if(viewType == 1) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
            layoutManager = gridLayoutManager;
            topCategoriesRecyclerView.setLayoutManager(gridLayoutManager);
        }

        layoutManager.setAutoMeasureEnabled(true);
        topCategoriesRecyclerView.setNestedScrollingEnabled(false);
        topCategoriesRecyclerView.setAdapter(topCategoriesAdapter);

        topCategoriesAdapter.setTopCategoriesListener(new TopCategoriesAdapter.TopCategoriesListener() {
            @Override
            public void onExpandCategoryClick(int position, boolean isNeedExpand) {
                // For the given position, the expand flag is cleared and the all flag is set to
                // the requested state, then the whole list is redrawn.
                topCategoriesAdapter.updateSelectedCategoryExpandMap(position, false);
                topCategoriesAdapter.updateSelectedCategoryAllMap(position, isNeedExpand);
                topCategoriesAdapter.notifyDataSetChanged();

                pingGAExpandCategoryClick();
            }

            @Override
            public void onItemCategoryClick(TopCategoriesPage categoriesPage, String subCategoriesName, String subCategoriesCode, int position, String targetURL, String mabsRefId) {
                // Navigation runs first and may return without doing anything; the analytics ping
                // below is sent either way.
                goSearchResult(context, subCategoriesName, subCategoriesCode, targetURL);

                pingGAItemCategoryClick(categoriesPage, subCategoriesCode, subCategoriesName, position, targetURL, mabsRefId);
            }

            @Override
            public void onItemImpression(TopCategoriesPage.TopCategoriesItem item, int position) {
                addItemImpression(item, position);
            }

            @Override
            public void onSeeAllCategoryClick(int position) {
                // Here position indexes topCategoriesPages, so setData must already have run with
                // a page at that index.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openProductCategory();
                pingGASeeAllCategoryClick(topCategoriesPages.get(position));
            }
        });
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Missing pages become null, so with a null or one-page list the tab backgrounds use only
     * theme and resource colors. The theme's background color must name a color resource in this
     * app's package: getIdentifier returns 0 for an unknown name, and getColor then throws
     * Resources.NotFoundException.
     */
    public void updateTheme(ZoneUtils.TopCategoriesTheme theme, List<TopCategoriesPage> topCategoriesPages) {
        TopCategoriesPage leftPage = topCategoriesPages !=null && topCategoriesPages.size() > 0 ? topCategoriesPages.get(TopCategoriesView.TAB_LEFT) : null;
        TopCategoriesPage rightPage = topCategoriesPages !=null && topCategoriesPages.size() > 1 ? topCategoriesPages.get(TopCategoriesView.TAB_RIGHT) : null;

        updateTabBackground(leftIndicator, leftTabTitleLayout, theme, leftPage);
        updateTabBackground(rightIndicator, rightTabTitleLayout, theme, rightPage);
        mThemeFallbackBgColor = getResources().getColor(getResources().getIdentifier(theme.getBackgroundColor(), "color", getContext().getPackageName()), null);
    }

    /**
     * categoriesPages must be non-null with at least one page, because size() and get(0) are
     * called on it without a guard.
     */
    public void setData(List<TopCategoriesPage> categoriesPages, ZoneUtils.TopCategoriesTheme theme, String zoneName) {
        updateTheme(theme, categoriesPages);

        // The tab is resolved in two steps. The stored flag gives 0 for null or true and 1 for
        // false, and with two pages that value is flipped. Traced: no entry gives 0, flipped to 1,
        // the right tab; a stored false (left tab clicked) gives 1, flipped to 0, the left tab; a
        // stored true gives the right tab again. With one page the left tab is always used.
        int toggleSelectedTabIndex;
        Boolean toggleSelectedTabBoolIndex = leftTabSelectedMap.get(theme.getLandingName());
        if(toggleSelectedTabBoolIndex != null && !toggleSelectedTabBoolIndex) {
            toggleSelectedTabIndex = 1;
        } else {
            toggleSelectedTabIndex = 0;
        }

        // The theme reaches the adapter before toggleTab below triggers a redraw.
        topCategoriesAdapter.setCategoriesTheme(theme);

        topCategoriesPages = categoriesPages;

        if(categoriesPages.size() > 1) {
            // The right tab appears only when a second page exists. A GONE view cannot be clicked,
            // so onClick reaches get(1) only when there are two pages.
            rightTabLayout.setVisibility(VISIBLE);

            HKTVTextView rightTabTitleTextView = rightTabTitleLayout.findViewById(R.id.tvRightTitle);
            rightTabTitleTextView.setText(topCategoriesPages.get(1).getTitle());
            TopCategoriesPage rightCategoryPage = categoriesPages.get(1);
            // Title text color follows the tab's selected state, using the page's own colors when
            // given and otherwise the two color resources.
            rightTabTitleTextView.setTextColor(getColorStateList(R.color.top_category_selected_title,
                    R.color.top_category_unselected_title,
                    rightCategoryPage == null ? null : rightCategoryPage.getTitleColor(),
                    rightCategoryPage == null ? null : rightCategoryPage.getUnselectedTitleColor()));
            // Star pages get the star selector and all others the tag selector; toggleTab may
            // replace the tag selector with icons loaded from the page's URLs.
            int rightIconResId = topCategoriesPages.get(1).isStarIcon() ?
                    R.drawable.ic_top_categories_pages_tab_star_selector : R.drawable.ic_top_categories_pages_tab_tag_selector;
            rightIconImage.setImageDrawable(getResources().getDrawable(rightIconResId, null));

            // Sets the right page's adapter flags to their starting state, expand true and all
            // false, matching the left page's reset further down.
            topCategoriesAdapter.updateSelectedCategoryExpandMap(TAB_RIGHT, true);
            topCategoriesAdapter.updateSelectedCategoryAllMap(TAB_RIGHT, false);

            if (toggleSelectedTabIndex == 0) {
                toggleSelectedTabIndex = 1;
            } else {
                toggleSelectedTabIndex = 0;
            }
        } else {
            rightTabLayout.setVisibility(GONE);
            toggleSelectedTabIndex = 0;
        }

        currentLanding = theme.getLandingName();
        // The value written here is true when the resolved index is not 0. The tab click handler
        // writes the same value for the same tab.
        updateLeftTabSelectedMap(currentLanding, toggleSelectedTabIndex != 0);

        HKTVTextView titleTextView = leftTabTitleLayout.findViewById(R.id.tvLeftTitle);
        titleTextView.setText(topCategoriesPages.get(0).getTitle());
        TopCategoriesPage leftCategoryPage = categoriesPages != null && !categoriesPages.isEmpty() ? categoriesPages.get(0) : null;
        titleTextView.setTextColor(getColorStateList(R.color.top_category_selected_title,
                R.color.top_category_unselected_title,
                leftCategoryPage == null ? null : leftCategoryPage.getTitleColor(),
                leftCategoryPage == null ? null : leftCategoryPage.getUnselectedTitleColor()));
        int leftIconResId = topCategoriesPages.get(0).isStarIcon() ?
                R.drawable.ic_top_categories_pages_tab_star_selector : R.drawable.ic_top_categories_pages_tab_tag_selector;
        leftIconImage.setImageDrawable(getResources().getDrawable(leftIconResId, null));

        // Selecting the tab also binds its page to the adapter and redraws the grid.
        toggleTab(toggleSelectedTabIndex);

        topCategoriesAdapter.updateSelectedCategoryExpandMap(TAB_LEFT, true);
        topCategoriesAdapter.updateSelectedCategoryAllMap(TAB_LEFT, false);

        topCategoriesAdapter.setZoneName(zoneName);
    }

    /**
     * Marks the chosen tab selected and the other not. ViewGroup.setSelected passes the state down
     * to its children, so state_selected colors and drawables inside each tab switch with it.
     * position must be a valid index into topCategoriesPages, because that page is bound to the
     * adapter at the end.
     */
    private void toggleTab(int position) {
        if(position == TAB_LEFT) {
            leftTabLayout.setSelected(true);
            rightTabLayout.setSelected(false);
        } else {
            leftTabLayout.setSelected(false);
            rightTabLayout.setSelected(true);
        }

        String bgColor = null;
        // bgColor stays null when the list is null or too short for position; the theme fallback
        // color is passed along with it.
        if(topCategoriesPages != null && topCategoriesPages.size() > position) {
            TopCategoriesPage page = topCategoriesPages.get(position);
            bgColor = page != null ? page.getBackgroundColor() : null;
        }
        topCategoriesRecyclerView.setBackgroundColor(ColorUtils.formatColorCode(bgColor, mThemeFallbackBgColor));

        if(topCategoriesPages != null) {
            for(int i = 0; i < topCategoriesPages.size(); i++) {
                // Index 1 maps to the right icon, and every other index maps to the left icon.
                ImageView imageView = i == TAB_RIGHT ? rightIconImage : leftIconImage;
                TopCategoriesPage page = topCategoriesPages.get(i);

                // Remote icons load only for non-star pages that have both a selected and an
                // unselected icon URL; otherwise the selector drawable set in setData stays. Each
                // icon gets the URL for its own state, with the selected one used for the chosen
                // tab.
                if(imageView != null && page != null && !page.isStarIcon() && !TextUtils.isEmpty(page.getTitleIconUrl())  && !TextUtils.isEmpty(page.getUnselectedTitleIconUrl())) {
                    boolean isSelected = i == position;

                    HKTVImageLoader.loadImage(OCCUtils.getImageLink(isSelected ? page.getTitleIconUrl() : page.getUnselectedTitleIconUrl()),
                            imageView, Integer.MIN_VALUE, Integer.MIN_VALUE, false);
                }
            }
        }

        topCategoriesAdapter.setCategoriesPage(topCategoriesPages.get(position), position);
        topCategoriesAdapter.notifyDataSetChanged();
    }

    /**
     * Writes to the static map, so the choice outlives this view and applies to any instance
     * showing the same landing.
     */
    private void updateLeftTabSelectedMap(String landingName, boolean isSelected) {
        leftTabSelectedMap.put(landingName, isSelected);
    }

    @Override
    public void onClick(View v) {
        // The tab is switched first, then the choice is stored and the tab click sent. Storing
        // false for left and true for right matches what setData reads back.
        if(v == leftTabLayout) {
            toggleTab(TAB_LEFT);
            updateLeftTabSelectedMap(currentLanding, false);
            pingGATabClick(topCategoriesPages.get(0));
        } else if(v == rightTabLayout) {
            toggleTab(TAB_RIGHT);
            updateLeftTabSelectedMap(currentLanding, true);
            pingGATabClick(topCategoriesPages.get(1));
        }
    }

    /**
     * The impression flush runs only when pos is one of the last two positions. With 10 items,
     * positions 8 and 9 trigger it, so items shown earlier are held until then.
     */
    private void addItemImpression(TopCategoriesPage.TopCategoriesItem item, int pos) {
        if(displayProductList != null) {
            // Compared by reference, so a different object at the same position replaces the
            // stored one.
            if(displayProductList.get(pos) != item) {
                displayProductList.put(pos, item);
            }
        }

        if(pos + 2 >= topCategoriesAdapter.getItemCount()) {
            pingGAProductImpression();
        }
    }

    /**
     * Builds selected and unselected backgrounds for one tab's indicator and title area. The
     * selected color comes from the page's color string, or else the theme's named color resource.
     * The unselected color comes from the page's unselected string, or else a fixed resource. A
     * null page gives only the fallbacks.
     */
    private void updateTabBackground(View indicatorView, View titleLayoutView, ZoneUtils.TopCategoriesTheme theme, TopCategoriesPage topCategoriesPage) {
        if(indicatorView != null) {
            indicatorView.setBackground(getStateListDrawable(
                    new StateListDrawable(),
                    theme.getIndicatorColor(),
                    R.color.top_category_unselected_indicator,
                    topCategoriesPage != null ? topCategoriesPage.getLineColor() : null,
                    topCategoriesPage != null ? topCategoriesPage.getUnselectedLineColor() : null));
        }
        if(titleLayoutView != null) {
            titleLayoutView.setBackground(getStateListDrawable(
                    new StateListDrawable(),
                    theme.getBackgroundColor(),
                    R.color.top_category_unselected_background,
                    topCategoriesPage != null ? topCategoriesPage.getBackgroundColor() : null,
                    topCategoriesPage != null ? topCategoriesPage.getUnselectedBackgroundColor() : null));
        }
    }

    /**
     * resColorString is a color resource name looked up in this package at run time, while
     * fallbackRes is a resource id. Order matters: StateListDrawable uses the first matching
     * entry, so the selected entry is added before the not-selected one.
     */
    private StateListDrawable getStateListDrawable(StateListDrawable drawable, String resColorString, int fallbackRes, String selectedColor, String unselectedColor) {
        int selectedColorRes = getResources().getColor(getResources().getIdentifier(resColorString, "color", getContext().getPackageName()), null);
        int unselectedColorRes = getResources().getColor(fallbackRes, null);
        int finalSelectedColor = ColorUtils.formatColorCode(selectedColor, selectedColorRes);
        int finalUnselectedColor = ColorUtils.formatColorCode(unselectedColor, unselectedColorRes);
        drawable.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(finalSelectedColor));
        drawable.addState(new int[] { -android.R.attr.state_selected }, new ColorDrawable(finalUnselectedColor));

        return drawable;
    }

    /**
     * Same two-state scheme as getStateListDrawable, but for text color and with both fallbacks
     * given as resource ids. Entries are matched in order, selected first.
     */
    private ColorStateList getColorStateList(int selectedColorResId, int unselectedColorResId, String selectedColor, String unselectedColor) {
        int[][] states = new int[][] {
                new int[]{ // selected
                        android.R.attr.state_selected
                },
                new int[]{ // not selected
                        -android.R.attr.state_selected
                }
        };

        int[] colors = new int[] {
                ColorUtils.formatColorCode(selectedColor, getResources().getColor(selectedColorResId, null)),
                ColorUtils.formatColorCode(unselectedColor, getResources().getColor(unselectedColorResId, null))
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Tries the deeplink first and uses the category code only when the link is null or empty;
     * with neither, nothing happens. For example, code C100 with no link searches
     * "::category:C100" under the display name query. context must be an Activity.
     */
    private void goSearchResult(Context context, String query, String categoryCode, String deepLink) {
        // When the click event detector rejects the event, no navigation happens.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        if (deepLink != null && !deepLink.isEmpty()) {
            DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
            DeeplinkExecutor.Create((Activity) context, parser).setAllowExternalBrowser(true).execute();

        } else if(categoryCode != null && !categoryCode.isEmpty()) {
            String searchQuery = String.format(CATEGORY_QUERY_FORMAT, categoryCode);
            SearchResultFragment searchResultFragment = new SearchResultFragment();
            searchResultFragment.setAllowEESE(true);
            searchResultFragment.searchQuery(query, searchQuery, OCCSearchTypeEnum.CATEGORY);
            FragmentUtils.transaction(((Activity) context).getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,  searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
    }

    //----------------- GA & Kafka Function ----------------------
    private void pingGAExpandCategoryClick() {
        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId(screenName)
                .setLabelId("NA").ping(getContext());
    }

    /**
     * Sends one click as three events: a GA interaction, a GA ecommerce promotion click and a
     * Kafka promotion. A null page sends nothing. The tab label uses the page's GA tag id when
     * set, else its title. The promotion id prefers targetURL, then subCategoriesCode, then
     * "undefined_AA". For Kafka, a name "Snacks" with no code becomes "Snacks | undefined_AA".
     */
    private void pingGAItemCategoryClick(TopCategoriesPage categoriesPage, String subCategoriesCode, String subCategoriesName, int index, String targetURL, String mabsRefId){
        if(categoriesPage == null) return ;

        String screenName = this.screenName;
        String title = StringUtils.isNullOrEmpty(categoriesPage.getGaTagId()) ? categoriesPage.getTitle() : categoriesPage.getGaTagId();

        // GA Interaction
        GTMUtils.gaEventBuilder("hot_category")
                .setCategoryId(screenName)
                .setLabelId(StringUtils.getFirstNonEmptyString(title, "undefined_tab_name"), StringUtils.getFirstNonEmptyString(targetURL, subCategoriesCode, "undefined_AA")).ping(getContext());

        // GA Ecomm + EESE
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category").setCreativeScreenName(screenName)
                .addPromotion(StringUtils.getFirstNonEmptyString(targetURL, subCategoriesCode, "undefined_AA"),StringUtils.getFirstNonEmptyString(subCategoriesName, "NA"), String.valueOf(index))
                .ping(getContext());

        // Kafka
        KafkaUtils.pingSingleItemPromotion(getContext(), false, "hot_category", screenName,
                KafkaUtils.getItemForPromotion(
                        String.format("%s | %s",StringUtils.getFirstNonEmptyString(subCategoriesName, "NA"), StringUtils.getFirstNonEmptyString(subCategoriesCode, "undefined_AA")),
                        index,
                        StringUtils.getFirstNonEmptyString(mabsRefId, "mabs_false"),
                        StringUtils.getFirstNonEmptyString(targetURL, "NA"))
        );
    }

    /**
     * The label is the page's GA tag id, or its title when that is empty, or "undefined_tab_name"
     * when both are empty.
     */
    private void pingGASeeAllCategoryClick(TopCategoriesPage categoriesPage){
        String screenName = this.screenName;
        String title = StringUtils.isNullOrEmpty(categoriesPage.getGaTagId()) ? categoriesPage.getTitle() : categoriesPage.getGaTagId();

        GTMUtils.gaEventBuilder("hot_category_see_all").setCategoryId(screenName).setLabelId(
                StringUtils.getFirstNonEmptyString(title, "undefined_tab_name"))
                .ping(getContext());
    }

    /**
     * Same label rule as the see-all ping, sent under the "hot_category" event that item clicks
     * also use.
     */
    private void pingGATabClick(TopCategoriesPage categoriesPage){
        String gaTitle = StringUtils.isNullOrEmpty(categoriesPage.getGaTagId()) ? categoriesPage.getTitle() : categoriesPage.getGaTagId();
        GTMUtils.gaEventBuilder("hot_category").setCategoryId(screenName).setLabelId(
                StringUtils.getFirstNonEmptyString(gaTitle, "undefined_tab_name"))
                .ping(getContext());
    }

    /**
     * Public, so a caller can also flush pending impressions directly. Only items not already in
     * pingProductList are added, and each added item is recorded there so a later flush skips it.
     * The GA and Kafka pings are both sent whenever displayProductList is non-empty, even when no
     * new item was added.
     */
    public void pingGAProductImpression() {
        if(pingProductList == null) return ;

        String screenName = this.screenName;
        if (displayProductList != null && !displayProductList.isEmpty()) {
            EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                    .setCreativeScreenName(screenName);
            List<ItemsItem> itemList = new ArrayList<>();
            // HashMap iteration order is not guaranteed, so promotions need not follow position
            // order. The position itself travels as each promotion's index.
            for(Map.Entry<Integer, TopCategoriesPage.TopCategoriesItem> entry : displayProductList.entrySet()) {

                if (entry == null) {
                    continue;
                }

                TopCategoriesPage.TopCategoriesItem item = entry.getValue();

                if(item != null && !pingProductList.contains(item)) {
                    Integer index = entry.getKey();

                    if(index == null) {
                        continue;
                    }

                    builder.addPromotion(
                            StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), item.getCategoryCode(), "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(item.getTitle(), "NA"),
                            String.valueOf(index));

                    // Recorded as soon as the item joins this batch, before the ping is sent.
                    pingProductList.add(item);

                    itemList.add(KafkaUtils.getItemForPromotion(
                            String.format("%s | %s",
                                    StringUtils.getFirstNonEmptyString(item.getTitle(), "NA"),
                                    StringUtils.getFirstNonEmptyString(item.getCategoryCode(), "undefined_AA")),
                            index,
                            StringUtils.getFirstNonEmptyString(item.getMabsRefId(), "mabs_false"),
                            StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"))
                    );
                }
            }

            builder.ping(getContext());
            KafkaUtils.pingViewPromotion(getContext(), "hot_category", screenName, itemList);
        }
    }
}
