/*
 * Lets the user pick one category from a zone's category tree for a list filter, then hands the
 * pick to Listener.onItemSelectListener along with a zone name and closes the overlay.
 * setCategoryDirectoryData stores the full tree and fills the per-zone counts that the tab titles
 * show, and setSelectedCategory chooses the starting zone before the views exist. onCreateView
 * builds a two-row zone tab strip. switchTab loads the chosen zone's subtree into the level-1
 * list, and clicks push a second sliding list or report a leaf. The current level and the
 * selections live in static fields, so every instance shares them and they outlive a single
 * fragment until cleanState resets them.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCBrand;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvlib.bg.objects.occ.EcatalogDirectory;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.CategoryNavigationItem;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.CategoryBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.CategoryDirectoryAdapter;
import com.talterio.android.hktvmall.ui.adapters.CategoryNavigationAdapter;
import com.talterio.android.hktvmall.ui.adapters.EcatalogDirectoryAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.CamouflageWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with HKTVLib.addSingletons at the end of onCreateView. The back button, the
 * breadcrumb, the tap areas and onBackPress all funnel through backIntention, and every pick or
 * exit ends in closeSelf.
 */
public class MyListCategoryDirectoryFragment extends HKTVInternetFragment implements HKTVSingleton, HKTVCaller.CallerCallback {
    private static final String TAG = "MyListCategoryDirectoryFragment";

    private static final String GA_HEADER = "Header";
    private static final String GA_HEADER_ACTION = "Product_Category_";
    private static final String GA_SCREENNAME = "";


    private static final String[] ZONE_NAMES = {

            "supermarket", "beautynhealth", "fashion", "homenfamily", "deals", "housewares", "personalcarenhealth", "pets",
            "toysnbooks", "sportsntravel", "mothernbaby", };
    private static final int LEVEL_0_MINHEIGHT_FORTEXT_DP = 460;
    /**
     * Converted to pixels in onCreateView and subtracted from the measured full width to size the
     * level-2 panel. At density 3 this is 330 px, so a 1080 px layout gives a 750 px panel.
     */
    private static final int LEVEL_2_SPACING_DP = 110;
    /**
     * Same idea for the level-3 panel. At density 3, 125 dp is 375 px, so a 1080 px layout gives a
     * 705 px panel.
     */
    private static final int LEVEL_3_SPACING_DP = 125;
    /**
     * Negative on purpose: at level 3 the level-2 panel slides this far left (-180 px at density
     * 3) instead of staying at 0, while level 3 slides in over it.
     */
    private static final int LEVEL_2_STATE_2_EXTRA_TX_DP = -60;

    /**
     * Keys into the saved Bundle. storeState writes them and restoreState reads them back, so each
     * key must stay distinct from the others and from anything super.storeState puts in the same
     * Bundle.
     */
    private static final String BUNDLETAG_CURRENT_LEVEL = "A";
    private static final String BUNDLETAG_CURRENT_SELECTION0 = "B";
    private static final String BUNDLETAG_CURRENT_SELECTION1 = "C";
    private static final String BUNDLETAG_CURRENT_SELECTION2 = "D";
    private static final String BUNDLETAG_CURRENT_SELECTION3 = "E";
    private static final String BUNDLETAG_CATEGORY_DIRECTORY_DATA = "F";

    private static final String BUNDLETAG_ECATALOG_DIRECTORY_DATA = "G";

    private static final int MAX_LEVEL = 3;
    private static final int DEFAULT_LEVEL = 0;
    /**
     * DEFAULT_SELECTIONS - 1, which is -1, is the zoneIndex of the "all" tab. switchTab, updateTab
     * and restoreState test for that value to mean the all-products zone.
     */
    private static final int DEFAULT_SELECTIONS = 0;

    /**
     * Static, so the level and the four selections survive between instances of this fragment.
     * Level runs 0 to 3. Selection0 holds a ZoneTabData.zoneIndex such as 12 or 16, not a tab
     * position.
     */
    private static int sCurrentLevel = DEFAULT_LEVEL;
    private static int sCurrentSelection0 = DEFAULT_SELECTIONS; // Zone; zone tab default
    private static int sCurrentSelection1 = DEFAULT_SELECTIONS; // lvl 1: Level 1 ListView default
    private static int sCurrentSelection2 = DEFAULT_SELECTIONS; // lvl 2: Level 2 ListView default
    private static int sCurrentSelection3 = DEFAULT_SELECTIONS; // lvl 3: Level 3 ListView default
    /**
     * cleanState sets this to null, and restoreState creates a fresh map before anything else
     * runs.
     */
    private static ArrayMap sHotBrandMap = new ArrayMap();

    /* all and category data */
    private static List<CategoryDirectoryItem> sCategoryDirectoryItems;
    /**
     * Holds the full tree, with one top entry per zone code, as handed to
     * setCategoryDirectoryData. sCategoryDirectoryItems above holds only the subcats of the zone
     * currently chosen in setSelectedDirectoryData.
     */
    private static List<CategoryDirectoryItem> sCategoryDirectoryFullItems;
    private static List<EcatalogDirectory> sEcatalogDirectorys;
    /**
     * Measured once by the first toggleListViews and then reused by every later instance, until
     * cleanState sets it back to null.
     */
    private static Integer sFullWidth = null;
    /**
     * Set in onViewCreated to the saved instance state when one exists, otherwise to a new Bundle.
     * restoreState reads from it when mHasSavedState is true.
     */
    private static Bundle sBundle;
    /**
     * The top row followed by the bottom row. This is the same order as FULL_ZONE_TABS, and it is
     * index-aligned with mZoneTabs, which updateTab relies on when it pairs a cell with its data.
     */
    private ZoneTabData[] ZONE_TABS;
    private ZoneTabData[] ZONE_TABS_TOP;
    private ZoneTabData[] ZONE_TABS_BOT;
    /**
     * First the hand-written list, then the sorted list with the "all" tab put first. switchTab
     * searches it by zoneIndex to find the zone name.
     */
    ZoneTabData[] FULL_ZONE_TABS;
    /**
     * toggleListViews compares this with sCurrentLevel and does nothing when they are equal. Every
     * caller saves the old level here before it changes sCurrentLevel.
     */
    private int mPreviousLevel = DEFAULT_LEVEL;
    private boolean mUIInitialed = false;
    /**
     * While true, the toggleListViews animations run with zero duration and no start delay.
     * restoreState sets it around its replay of saved levels.
     */
    private boolean mSkipAnimation = false;
    /**
     * While true, switchTab(-1) only highlights the "all" tab. After restoreStateV2 clears it,
     * choosing "all" reports the pick and closes the overlay.
     */
    boolean firstTimeOpen = true;

    private NinjaHelper mNinjaHelper;

    private MadEventDetector mClickEventDetector;
    /**
     * Kept so the next level change can cancel an animation that is still running.
     */
    private AnimatorSet mAnimatorSet;
    private Bundle mBundle;

    private OverlayBackButton mOverlayBackButton;
    private OverlayCloseButton mOverlayCloseButton;

    private View mOtherLayout;
    private View mLevel1Layout;
    private View mLevel2Layout;
    private View mLevel3Layout;
    private View mEcatalogDirectoryLayout;
    private View mClickLevel1View;
    private View mClickLevel2View;
    private View mNavigationLayout;

    private HorizontalScrollView mZoneTabScroller;
    private LinearLayout mZoneTabContainer;
    private HListView mNavigationListView;
    private LazySyncListView mLevel1ListView;
    private LazySyncListView mLevel2ListView;
    private LazySyncListView mLevel3ListView;
    private LazySyncListView mEcatalogDirectoryListView;

    private CategoryNavigationAdapter mNavigationAdapter;
    private EcatalogDirectoryAdapter mEcatalogDirectoryAdapter;
    private CategoryDirectoryAdapter mLevel1Adapter;
    private CategoryDirectoryAdapter mLevel2Adapter;
    private CategoryDirectoryAdapter mLevel3Adapter;

    private ZoneTabData mCurrentZoneTabData;
    /**
     * Holds the cell views, with top-row cells first and then bottom-row cells. Index i here
     * matches ZONE_TABS[i].
     */
    private View[] mZoneTabs; // List of zone tab views

    /**
     * A format string with one string argument, filled with the parent's name by appendHeader.
     */
    private String mHeaderTitleFormat;
    private int mLevel2Spacing;
    private int mLevel3Spacing;
    private int mLevel2State2ExtraTX;
    /**
     * Maps a zone code to its item count as text, and "all" to totalNumItem. Rebuilt by
     * setCategoryCount and read by getMyListCategoryTitle.
     */
    HashMap<String, String> categoryTotalCountMap;
    /**
     * True when onViewCreated received saved state. This tells restoreState to reload the static
     * fields from sBundle.
     */
    private boolean mHasSavedState;
    Listener mListener;
    RelativeLayout rlEmptyView;
    /**
     * The path of the preselected category, from setSelectedCategory. Element 0 is the zone-level
     * item whose code picks the starting tab.
     */
    List<CategoryDirectoryItem> mSelectedCategories;
    int totalNumItem = 0;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Returns a new list holding a synthetic header row followed by the directory's children. For
     * children [A, B] the result is [header, A, B], size 3. A null directory gives an empty list.
     * The directory's own subcats list is copied, not changed, but it must be non-null because
     * addAll throws NullPointerException on null.
     */
    private List<CategoryDirectoryItem> appendHeader(CategoryDirectoryItem directory) {
        if (directory == null) return new ArrayList<>();
        CategoryDirectoryItem headerItem = new CategoryDirectoryItem(); // Header
        headerItem.name = String.format(mHeaderTitleFormat, directory.name);
        headerItem.code = directory.code; // At item which click to header
        headerItem.query = directory.query; // At item which click to header
        headerItem.count = directory.count; // At item which click to header
        // An empty subcats makes the header a leaf. Clicking it in the level-1 list therefore goes
        // to the reporting branch of updateCategoryLevel2 and selects the whole parent, using the
        // parent's code, query and count.
        headerItem.subcats = new ArrayList<CategoryDirectoryItem>(); // Header

        List<CategoryDirectoryItem> newItems = new ArrayList<CategoryDirectoryItem>();
        newItems.addAll(directory.subcats);
        // The header is inserted at index 0 after the copy, and the adapters are told
        // setHasHeader(true) to match.
        newItems.add(0, headerItem);

        return newItems;
    }

    /**
     * Steps back to the given level. Level 1 clears the level-1 selection plus the level-2
     * selection and brand items. Level 2 clears the level-2 selection plus the level-3 ones. Any
     * other value skips both resets but still sets sCurrentLevel to it. For example, from level 3,
     * backIntention(2) records 3 as previous and 2 as current, so toggleListViews slides level 3
     * off to sFullWidth and level 2 back to 0.
     */
    private void backIntention(int level) { // Level: 1 or 2
        if (level == 1) {
            // Reset level 1
            mLevel1Adapter.setSelection(-1);
            mLevel1Adapter.notifyDataSetChanged();
            sCurrentSelection1 = DEFAULT_SELECTIONS;

            // Clear and reset level 2
            mLevel2Adapter.setSelection(-1);
            mLevel2Adapter.setCategoryBrandItems(null, null);
            mLevel2Adapter.notifyDataSetChanged();
            sCurrentSelection2 = DEFAULT_SELECTIONS;
        } else if (level == 2) {
            // Clear and reset level 2
            mLevel2Adapter.setSelection(-1);
            mLevel2Adapter.notifyDataSetChanged();
            sCurrentSelection2 = DEFAULT_SELECTIONS;

            // Clear and reset level 3
            mLevel3Adapter.setSelection(-1);
            mLevel3Adapter.setCategoryBrandItems(null, null);
            mLevel3Adapter.notifyDataSetChanged();
            sCurrentSelection3 = DEFAULT_SELECTIONS;
        }

        // The previous level must be captured before sCurrentLevel changes. Otherwise
        // toggleListViews sees no change and returns without moving the panels.
        mPreviousLevel = sCurrentLevel;
        sCurrentLevel = level;
        toggleListViews();
        updateNavigation();
    }

    /**
     * Empties every list and resets selections 1 to 3, but leaves sCurrentLevel as the caller set
     * it. switchTab sets level 1 first, so the animation here slides levels 2 and 3 away.
     */
    private void clearAll() {
        sCurrentSelection1 = DEFAULT_SELECTIONS;
        sCurrentSelection2 = DEFAULT_SELECTIONS;
        sCurrentSelection3 = DEFAULT_SELECTIONS;

        mEcatalogDirectoryAdapter.setData(null);
        mEcatalogDirectoryAdapter.notifyDataSetChanged();

        mLevel1Adapter.setData(null);
        mLevel1Adapter.setCategoryBrandItems(null, null);
        mLevel1Adapter.setSelection(-1);
        mLevel1Adapter.notifyDataSetChanged();

        mLevel2Adapter.setData(null);
        mLevel2Adapter.setCategoryBrandItems(null, null);
        mLevel2Adapter.setSelection(-1);
        mLevel2Adapter.notifyDataSetChanged();

        mLevel3Adapter.setData(null);
        mLevel3Adapter.setCategoryBrandItems(null, null);
        mLevel3Adapter.setSelection(-1);
        mLevel3Adapter.notifyDataSetChanged();

        toggleListViews();
        updateNavigation();
    }

    /**
     * Runs the brand's click URL as a deeplink, tagged with this fragment's bundle tag, then
     * dismisses the overlay. It does nothing once the fragment has no Activity.
     */
    private void executeBrandSearch(OCCBrand brand) {
        if (getActivity() == null) return;
        // An empty tag is used when this fragment has no registered bundle.
        FragmentUtils.FragmentBundle oldBundle = FragmentUtils.findFragmentBundle(this);
        String oldTAG = oldBundle == null ? "" : oldBundle.getTag();

        DeeplinkParser parser = DeeplinkParser.Parse(brand.getClickUrl());
        DeeplinkExecutor.Create(getActivity(), parser)
                .setOldTag(oldTAG)
                .execute();

        // Only overlays are dismissed. A NinjaOverlayContainer is hidden with hide(false), any
        // other overlay container is closed, and a non-overlay top container is left as it is.
        FragmentContainer container = ContainerUtils.findTopmostContainer();
        if (container != null) {
            if (container instanceof NinjaOverlayContainer) {
                ((NinjaOverlayContainer) container).hide(false);
            } else if (container.isOverlay()) {
                container.close();
            }
        }
    }

    /**
     * Opens a category search result page for the item's name and query in the content container,
     * sliding in from the right and added to the back stack. It then links the new bundle to this
     * fragment's tag and dismisses the overlay.
     */
    private void executeCategorySearch(CategoryDirectoryItem directoryItem) {
        if (getActivity() == null) return;

        FragmentUtils.FragmentBundle oldBundle = FragmentUtils.findFragmentBundle(this);
        String oldTAG = oldBundle == null ? "" : oldBundle.getTag();


        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setReferrer(Referrer.Page_CategoryDirectory);
        fragment.searchQuery(directoryItem.name, directoryItem.query, OCCSearchTypeEnum.CATEGORY);

        String bundle = FragmentUtils.transaction(getActivity().getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

        // Ties the new search page's bundle to the old tag so the two are connected in
        // FragmentUtils' bookkeeping.
        FragmentUtils.registerNinja(bundle, oldTAG);


        FragmentContainer container = ContainerUtils.findTopmostContainer();
        if (container != null) {
            if (container instanceof NinjaOverlayContainer) {
                ((NinjaOverlayContainer) container).hide(false);
            } else if (container.isOverlay()) {
                container.close();
            }
        }
    }

    /**
     * Same deeplink path as executeBrandSearch for a plain URL. A null or empty URL makes it
     * return before touching any container.
     */
    private void executePromotionSearch(String clickUrl) {
        if (getActivity() == null || TextUtils.isEmpty(clickUrl)) {
            return;
        }

        FragmentUtils.FragmentBundle oldBundle = FragmentUtils.findFragmentBundle(this);
        String oldTAG = oldBundle == null ? "" : oldBundle.getTag();

        DeeplinkParser parser = DeeplinkParser.Parse(clickUrl);
        DeeplinkExecutor.Create(getActivity(), parser)
                .setOldTag(oldTAG)
                .execute();

        FragmentContainer container = ContainerUtils.findTopmostContainer();
        if (container != null) {
            if (container instanceof NinjaOverlayContainer) {
                ((NinjaOverlayContainer) container).hide(false);
            } else if (container.isOverlay()) {
                container.close();
            }
        }
    }


    private void fetchData() {

    }

    @Override
    public void cleanState() {
        // Reset all static variables
        sCurrentLevel = DEFAULT_LEVEL;
        sCurrentSelection0 = DEFAULT_SELECTIONS; //zone default
        sCurrentSelection1 = DEFAULT_SELECTIONS; //level 1 default
        sCurrentSelection2 = DEFAULT_SELECTIONS; //level 2 default
        sCurrentSelection3 = DEFAULT_SELECTIONS; //level 3 default
        sCategoryDirectoryItems = null;
        sFullWidth = null;
        sHotBrandMap = null;
    }

    /**
     * Dismisses the topmost container when it is an overlay. This is called after every reported
     * pick and when back is pressed at level 0 or 1.
     */
    public void closeSelf() {
        FragmentContainer container = ContainerUtils.findTopmostContainer();
        if (container != null) {
            if (container instanceof NinjaOverlayContainer) {
                ((NinjaOverlayContainer) container).hide(false);
            } else if (container.isOverlay()) {
                container.close();
            }
        }
    }

    /**
     * Turns a zoneIndex into the zone name passed to the listener, for example 6 gives "pets" and
     * -1 gives "all". Id 4 gives "sale", while the tab with index 4 is named "deals", and
     * setDefaultZone accepts both. Ids with no case fall through to "all".
     */
    public String getZoneNameByID(int id) {
        switch (id) {
            case 0: {
                return "supermarket";
            }
            case 1: {
                return "beautynhealth";
            }
            case 2: {
                return "fashion";
            }
            case 3: {
                return "homenfamily";
            }
            case 4: {
                return "sale";
            }
            case 5: {
                return "housewares";
            }
            case 6: {
                return "pets";
            }
            case 7: {
                return "sportsntravel";
            }
            case 8: {
                return "mothernbaby";
            }
            case 9: {
                return "toysnbooks";
            }
            case 12: {
                return "personalcarenhealth";
            }
            case 13: {
                return "finance";
            }
            case 15: {
                return "thirteenlandmarks";
            }
            case 16: {
                return "gadgetsandelectronics";
            }
            case -1: {
                return "all";
            }
        }

        return "all";
    }

    /**
     * Linear search of the level-1 adapter for an item whose code matches, ignoring case. It
     * returns the first match, or -1 when the adapter is null or empty or nothing matches. Each
     * item's code must be non-null, because equalsIgnoreCase is called on it.
     */
    private int getlv1Position(String targetCode) {
        int position = -1;
        if (mLevel1Adapter != null && mLevel1Adapter.getCount() > 0)
            for (int i = 0; i < mLevel1Adapter.getCount(); i++) {
                if (mLevel1Adapter.getItem(i).code.equalsIgnoreCase(targetCode)) {
                    position = i;
                    break;
                }
            }
        return position;
    }

    @Override
    public boolean onBackPress() {
        int lvl = sCurrentLevel;
        if (lvl == 2) {
            backIntention(1);
            return true; // Handled intention
        } else if (lvl == 3) {
            backIntention(2);
            return true; // Handled intention
        }
        closeSelf();
        return true;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        restoreStateV2(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();

        View rootView = inflater.inflate(R.layout.fragment_my_list_category_directory, container, false);

        // View found
        mOverlayBackButton = (OverlayBackButton) rootView.findViewById(R.id.btnOverlayBack);
        mOverlayCloseButton = (OverlayCloseButton) rootView.findViewById(R.id.btnOverlayClose);
        // Lets the close button act on this fragment.
        mOverlayCloseButton.setFragment(this);
        rlEmptyView = (RelativeLayout) rootView.findViewById(R.id.llMyListCategoryEmptyView);
        // Each ZoneTabData ties together a zone code that matches the codes in the category data,
        // a GA tag, the zoneIndex stored in sCurrentSelection0, a title string, a text color and a
        // tab drawable. The last three string arguments fill the deprecated color fields.
        ZoneTabData ZONE_TAB_ALL = new ZoneTabData("supermarket", GAUtils.COMMON_ZONE_SUPERMARKET, 0,
                R.string.categorydirectory_history_supermarket,
                R.color.tc_category_zone_tab_supermarket,
                R.drawable.bg_menu_zone_supermarket, "#BEDB39", "#145B52", "#115B54");
        ZoneTabData ZONE_TAB_HEALTH = new ZoneTabData("personalcarenhealth", GAUtils.COMMON_ZONE_HEALTH, 12,
                R.string.categorydirectory_history_health_2018,
                R.color.tc_category_zone_tab_beautynhealth,
                R.drawable.bg_menu_zone_health,
                "#FEBC23",
                "#40251E",
                "#40251E");

        ZoneTabData ZONE_TAB_BEAUTY = new ZoneTabData("beautynhealth", GAUtils.COMMON_ZONE_BEAUTY, 1,
                R.string.categorydirectory_history_beauty_2018,
                R.color.tc_category_zone_tab_beauty_2018,
                R.drawable.bg_menu_zone_beauty,
                "#F8C3CD",
                "#DB4D6D",
                "#8C1832");

        ZoneTabData ZONE_TAB_MOTHER = new ZoneTabData("mothernbaby", GAUtils.COMMON_ZONE_MOTHER, 8,
                R.string.categorydirectory_history_mother,
                R.color.tc_category_zone_tab_mother,
                R.drawable.bg_menu_zone_mother,
                "#94DEE3",
                "#3D9FAA",
                "#244A4A");

        ZoneTabData ZONE_TAB_PETS = new ZoneTabData("pets", GAUtils.COMMON_ZONE_PETS, 6,
                R.string.categorydirectory_history_pet_care,
                R.color.tc_category_zone_tab_pet_care,
                R.drawable.bg_menu_zone_pets,
                "#FF8754",
                "#E2591A",
                "#522208");

        ZoneTabData ZONE_TAB_TECH_DEALS = new ZoneTabData("gadgetsandelectronics", GAUtils.COMMON_ZONE_GADGETS, 16,
                R.string.categorydirectory_history_gadgets,
                R.color.tc_category_zone_tab_gadgets,
                R.drawable.bg_menu_zone_gadgets,
                "",
                "",
                "");

        ZoneTabData ZONE_TAB_ELEC = new ZoneTabData("homenfamily", GAUtils.COMMON_ZONE_HOMENFAMILY, 3,
                R.string.categorydirectory_history_homenfamily_2018,
                R.color.tc_category_zone_tab_home_2018,
                R.drawable.bg_menu_zone_electrical,
                "#88E4DA",
                "#00695C",
                "#1A3230");

        ZoneTabData ZONE_TAB_HOUSE = new ZoneTabData("housewares", GAUtils.COMMON_ZONE_HOUSEWARES, 5,
                R.string.categorydirectory_history_housewares_2018,
                R.color.tc_category_zone_tab_housewares,
                R.drawable.bg_menu_zone_housewares,
                "#FFE300",
                "#3E3E23",
                "#3E3E23");

        ZoneTabData ZONE_TAB_SALE = new ZoneTabData("deals", GAUtils.COMMON_ZONE_DEALS, 4,
                R.string.categorydirectory_history_deals,
                R.color.tc_category_zone_tab_deal,
                R.drawable.bg_menu_zone_sale,
                "#ED4054",
                "#C14351",
                "#B22F3F");

        ZoneTabData ZONE_TAB_SPORT = new ZoneTabData("sportsntravel", GAUtils.COMMON_ZONE_SPORTS, 7,
                R.string.categorydirectory_history_sport,
                R.color.tc_category_zone_tab_sport,
                R.drawable.bg_menu_zone_sports,
                "#A1DF5A",
                "#33691E",
                "#355F05");

        ZoneTabData ZONE_TAB_TOY = new ZoneTabData("toysnbooks", GAUtils.COMMON_ZONE_TOYSNBOOKS, 9,
                R.string.categorydirectory_history_toys,
                R.color.tc_category_zone_tab_toys,
                R.drawable.bg_menu_zone_toys,
                "#4CC7FC",
                "#0E4E94",
                "#0E4E94");

        ZoneTabData ZONE_TAB_FASHION = new ZoneTabData("fashion", GAUtils.COMMON_ZONE_FASHION, 2,
                R.string.categorydirectory_history_fashion,
                R.color.tc_category_zone_tab_fashion,
                R.drawable.bg_menu_zone_fashion,
                "#D2CFCD",
                "#666666",
                "#5A5A5A");

        ZoneTabData ZONE_TAB_FINANCE = new ZoneTabData("finance", GAUtils.COMMON_ZONE_FINANCE, 13,
                R.string.categorydirectory_history_finance,
                R.color.tc_category_zone_tab_finance,
                R.drawable.bg_menu_zone_finance,
                "",
                "",
                "");
        ZoneTabData ZONE_TAB_LANDMARK = new ZoneTabData("thirteenlandmarks", GAUtils.COMMON_ZONE_LANDMARKS, 15,
                R.string.categorydirectory_history_landmark,
                R.color.tc_category_zone_tab_landmark,
                R.drawable.bg_menu_zone_landmark,
                "",
                "",
                "");

        // The order listed here is only input. ZoneUtils.getSortedZone returns the order the tabs
        // actually use.
        FULL_ZONE_TABS = new ZoneTabData[]{
                //Supermarket
                ZONE_TAB_ALL,
                ZONE_TAB_HEALTH,
                ZONE_TAB_BEAUTY,
                ZONE_TAB_MOTHER,
                ZONE_TAB_PETS,
                ZONE_TAB_TECH_DEALS,
                ZONE_TAB_ELEC,
                ZONE_TAB_HOUSE,
                ZONE_TAB_SALE,
                ZONE_TAB_SPORT,
                ZONE_TAB_TOY,
                ZONE_TAB_FASHION,
                ZONE_TAB_FINANCE,
                ZONE_TAB_LANDMARK
        };
        List zoneList = Arrays.asList(FULL_ZONE_TABS);
        // Arrays.asList is backed by the array, so it is copied into an ArrayList before being
        // handed to getSortedZone.
        List newlist = ZoneUtils.getSortedZone(new ArrayList<>(zoneList));
        // The "all" tab always goes first, with zoneIndex -1, so it lands in the top row's first
        // cell.
        newlist.add(0, new ZoneTabData("all", GAUtils.COMMON_ZONE_SUPERMARKET, -1,
                R.string.my_list_category_select_all,
                R.color.tc_mylist_category_zone_tab_all_product,
                R.drawable.bg_menu_zone_mylist_all,
                "#BEDB39", "#145B52", "#115B54"));

        // The raw list is copied back into a typed array, one element at a time, in sorted order.
        Object[] arrOfObj = newlist.toArray();
        FULL_ZONE_TABS = new ZoneTabData[arrOfObj.length];
        for (int i = 0; i < arrOfObj.length; i++) {
            FULL_ZONE_TABS[i] = (ZoneTabData) arrOfObj[i];
        }
        // The top row gets the extra tab when the count is odd. With 15 tabs, half is ceil(7.5),
        // which is 8, so the top row holds tabs 0 to 7 and the bottom row holds tabs 8 to 14. With
        // 16 tabs it is 8 and 8.
        int half = (int) Math.ceil(FULL_ZONE_TABS.length / 2.0);
        if (FULL_ZONE_TABS.length % 2 == 0) {
            ZONE_TABS_TOP = new ZoneTabData[half];
            ZONE_TABS_BOT = new ZoneTabData[half];
        } else {
            ZONE_TABS_TOP = new ZoneTabData[half];
            ZONE_TABS_BOT = new ZoneTabData[half - 1];
        }

        // copyOfRange replaces the arrays allocated just above, so their final lengths come from
        // these ranges.
        ZONE_TABS_TOP = Arrays.copyOfRange(FULL_ZONE_TABS, 0, half);

        ZONE_TABS_BOT = Arrays.copyOfRange(FULL_ZONE_TABS, half, FULL_ZONE_TABS.length);

        // Concatenating top then bottom puts ZONE_TABS in the same order as FULL_ZONE_TABS.
        ZONE_TABS = new ZoneTabData[ZONE_TABS_TOP.length + ZONE_TABS_BOT.length];
        for (int i = 0; i < ZONE_TABS_TOP.length; i++) {
            ZONE_TABS[i] = ZONE_TABS_TOP[i];
        }

        for (int i = 0; i < ZONE_TABS_BOT.length; i++) {
            ZONE_TABS[ZONE_TABS_TOP.length + i] = ZONE_TABS_BOT[i];
        }

        mZoneTabScroller = (HorizontalScrollView) rootView.findViewById(R.id.hsvZoneSwitcher);
        mZoneTabContainer = (LinearLayout) rootView.findViewById(R.id.llZoneTabContainer);
        // Clears any tab views left in the container before new columns are added.
        mZoneTabContainer.removeAllViews();

        // Each inflated column holds one top cell and one bottom cell, so there is one column per
        // top-row tab. With 15 tabs there are 8 columns, and the bottom cell of the last one is
        // hidden.
        int rowSize = ZONE_TABS_TOP.length > ZONE_TABS_BOT.length
                ? ZONE_TABS_TOP.length :
                ZONE_TABS_BOT.length;
        int tabSize = ZONE_TABS_TOP.length + ZONE_TABS_BOT.length;
        List<View> tabListTop = new ArrayList<>();
        List<View> tabListBot = new ArrayList<>();
        mZoneTabs = new View[tabSize];
        for (int i = 0; i < rowSize; i++) {
            // Each column is inflated with the container as parent for layout params but not
            // attached, and is added at the end of the loop.
            View layout = inflater.inflate(R.layout.element_mylist_category_zone_item_title, mZoneTabContainer, false);
            View topLayout = layout.findViewById(R.id.ll_item_top_cell);
            View botLayout = layout.findViewById(R.id.ll_item_bottom_cell);
            TextView topTitle = (TextView) topLayout.findViewById(R.id.tv_zone_item_title);
            TextView botTitle = (TextView) botLayout.findViewById(R.id.tv_zone_item_title);
            if (ZONE_TABS_TOP.length > i) {
                topTitle.setVisibility(View.VISIBLE);
                topTitle.setText(getMyListCategoryTitle(ZONE_TABS_TOP[i]));
                tabListTop.add(topLayout);
                ZoneTabData zoneTabDataTop = ZONE_TABS_TOP[i];
                // tabView points at the whole column, not the cell. updateTab scrolls the strip by
                // that column's left edge.
                ZONE_TABS_TOP[i].tabView = layout;
                topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks the detector rejects are dropped. Tapping the zone that is
                        // already selected is also ignored, so its lists are not cleared.
                        if (!mClickEventDetector.onEvent(null)) {
                            return;
                        }
                        if (sCurrentSelection0 == zoneTabDataTop.zoneIndex) {
                            return;
                        }
                        switchTab(zoneTabDataTop.zoneIndex);
                    }
                });
            } else {
                topTitle.setVisibility(View.GONE);
            }

            if (ZONE_TABS_BOT.length > i) {
                botTitle.setVisibility(View.VISIBLE);
                botTitle.setText(getMyListCategoryTitle(ZONE_TABS_BOT[i]));
                tabListBot.add(botLayout);
                ZoneTabData zoneTabDataBot = ZONE_TABS_BOT[i];
                ZONE_TABS_BOT[i].tabView = layout;
                botLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!mClickEventDetector.onEvent(null)) {
                            return;
                        }
                        if (sCurrentSelection0 == zoneTabDataBot.zoneIndex) {
                            return;
                        }
                        switchTab(zoneTabDataBot.zoneIndex);
                    }
                });
            } else {
                botTitle.setVisibility(View.GONE);
            }
            mZoneTabContainer.addView(layout);

        }
        // Appending the bottom cells after the top cells gives mZoneTabs the same order as
        // ZONE_TABS. With 15 tabs, mZoneTabs[8] is the first bottom cell and pairs with
        // ZONE_TABS[8].
        tabListTop.addAll(tabListBot);
        for (int i = 0; i < tabSize; i++) {
            mZoneTabs[i] = tabListTop.get(i);
        }

        mOtherLayout = rootView.findViewById(R.id.rlOtherLevel);
        mLevel1Layout = rootView.findViewById(R.id.rlLevel1);
        mLevel2Layout = rootView.findViewById(R.id.rlLevel2);
        mLevel3Layout = rootView.findViewById(R.id.rlLevel3);
        mEcatalogDirectoryLayout = rootView.findViewById(R.id.rlEcatalogDirectory);
        mClickLevel1View = rootView.findViewById(R.id.vClickLevel1);
        mClickLevel2View = rootView.findViewById(R.id.vClickLevel2);
        mNavigationLayout = rootView.findViewById(R.id.rlNavigation);
        mNavigationListView = (HListView) rootView.findViewById(R.id.hlvNavigation);
        mLevel1ListView = (LazySyncListView) rootView.findViewById(R.id.lvLevel1);
        mLevel2ListView = (LazySyncListView) rootView.findViewById(R.id.lvLevel2);
        mLevel3ListView = (LazySyncListView) rootView.findViewById(R.id.lvLevel3);
        mEcatalogDirectoryListView = (LazySyncListView) rootView.findViewById(R.id.lvEcatalogDirectory);
        inflater.inflate(R.layout.element_category_hot_brand_gridview, mLevel2ListView, false);

        // Initialize views
        mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sCurrentLevel == 2) backIntention(1);
                else if (sCurrentLevel == 3) backIntention(2);
                else mOverlayCloseButton.performClick();
            }
        });

        mNavigationAdapter = new CategoryNavigationAdapter(activity);
        // A breadcrumb entry's level is the list it names. Tapping the zone entry (0) returns to
        // level 1, tapping the level-1 category entry (1) returns to level 2, and other levels are
        // ignored.
        mNavigationAdapter.setListener(new CategoryNavigationAdapter.Listener() {
            @Override // Click navigation history
            public void onHistoryClick(CategoryNavigationItem item) {
                int level = item.level;
                if (level == 0) {
                    backIntention(1);
                } else if (level == 1) {
                    backIntention(2);
                }
            } // onHistoryClick()
        });

        // Level 1 has no brand listener. A click either opens level 2 or reports a leaf.
        mLevel1Adapter = new CategoryDirectoryAdapter(activity, null);
        mLevel1Adapter.setShowArrow(true); // Have sub category
        mLevel1Adapter.setListener(new CategoryDirectoryAdapter.Listener() {
            @Override
            public void onClick(final CategoryDirectoryItem item, final int position) {
                if (!mClickEventDetector.onEvent(null)) {
                    return;
                }

                updateCategoryLevel2(item, position);
            }
        });

        // Brand taps in levels 2 and 3 run the brand's deeplink through executeBrandSearch.
        CategoryBrandAdapter.OnBrandClickListener level2BrandListener = new CategoryBrandAdapter.OnBrandClickListener() {
            @Override
            public void onBrandClick(OCCBrand brand, int position) {
                executeBrandSearch(brand);
            }
        };

        mLevel2Adapter = new CategoryDirectoryAdapter(activity, level2BrandListener);
        mLevel2Adapter.setShowArrow(true); // Have sub category
        // A level-2 click goes to updateCategoryLevel3, which reports the item and closes. It does
        // not fill the level-3 list.
        mLevel2Adapter.setListener(new CategoryDirectoryAdapter.Listener() {
            @Override
            public void onClick(final CategoryDirectoryItem item, final int position) {
                if (!mClickEventDetector.onEvent(null)) {
                    return;
                }

                updateCategoryLevel3(item, position);
            }
        });

        CategoryBrandAdapter.OnBrandClickListener level3BrandListener = new CategoryBrandAdapter.OnBrandClickListener() {
            @Override
            public void onBrandClick(OCCBrand brand, int position) {
                executeBrandSearch(brand);
            }
        };

        mLevel3Adapter = new CategoryDirectoryAdapter(activity, level3BrandListener);
        // The last list shows no arrow, and its clicks are reported straight away through
        // updateCategoryLevel4.
        mLevel3Adapter.setShowArrow(false); // Is last layer
        mLevel3Adapter.setListener(new CategoryDirectoryAdapter.Listener() {
            @Override
            public void onClick(final CategoryDirectoryItem item, final int position) {
                if (!mClickEventDetector.onEvent(null)) {
                    return;
                }

                updateCategoryLevel4(item, position);
            }
        });

        mEcatalogDirectoryAdapter = new EcatalogDirectoryAdapter(activity);
        // Opens the tapped e-catalog link in a web view page inside the content container, with
        // the menu bar hidden. It then links the page to this fragment's tag and dismisses the
        // overlay, like the search paths above.
        mEcatalogDirectoryAdapter.setListener(new EcatalogDirectoryAdapter.Listener() {
            @Override
            public void onClick(String link) {

                // Uses the app-wide detector from HKTVmall rather than mClickEventDetector.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                FragmentUtils.FragmentBundle oldBundle = FragmentUtils.findFragmentBundle(MyListCategoryDirectoryFragment.this);
                String oldTAG = oldBundle == null ? "" : oldBundle.getTag();

                CamouflageWebViewFragment fragment = new CamouflageWebViewFragment();
                fragment.setLink(link, false, false);
                fragment.requestHideMenubar();
                String bundle = FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                FragmentUtils.registerNinja(bundle, oldTAG);

                FragmentContainer container = ContainerUtils.findTopmostContainer();
                if (container != null) {
                    if (container instanceof NinjaOverlayContainer) {
                        ((NinjaOverlayContainer) container).hide(false);
                    } else if (container.isOverlay()) {
                        container.close();
                    }
                }
            }
        });

        mNavigationListView.setAdapter(mNavigationAdapter);
        mLevel1ListView.setAdapter(mLevel1Adapter);
        mLevel2ListView.setAdapter(mLevel2Adapter);
        mLevel3ListView.setAdapter(mLevel3Adapter);
        mEcatalogDirectoryListView.setAdapter(mEcatalogDirectoryAdapter);

        // A tap area that is visible at levels 2 and 3 (see toggleListViews). Tapping it returns
        // to the level-1 list.
        mClickLevel1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mClickEventDetector.onEvent(null)) {
                    return;
                }
                backIntention(1);
            }
        });

        // Visible only at level 3. Tapping it returns to the level-2 list.
        mClickLevel2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mClickEventDetector.onEvent(null)) {
                    return;
                }
                backIntention(2);
            }
        });

        // Created after the listeners are attached. The listeners read this field only when
        // clicked, so it already exists by then.
        mClickEventDetector = new MadEventDetector(TAG, 1, 500, null);
        mNinjaHelper = new NinjaHelper(this);
        mHeaderTitleFormat = getResources().getString(R.string.categorydirectory_listview_header_format);
        // The dp constants are converted to pixels once per view, for toggleListViews.
        mLevel2Spacing = (int) ScreenUtils.dipToPixels(activity, LEVEL_2_SPACING_DP);
        mLevel3Spacing = (int) ScreenUtils.dipToPixels(activity, LEVEL_3_SPACING_DP);
        mLevel2State2ExtraTX = (int) ScreenUtils.dipToPixels(activity, LEVEL_2_STATE_2_EXTRA_TX_DP);
        // Data left in the static field by an earlier instance is shown at once, without waiting
        // for a zone switch.
        if (sCategoryDirectoryItems != null)
            updateMyListCategoryBase();
        HKTVLib.addSingletons(this);

        return rootView;
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onShow() {
        restoreStateV2(true);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Create bundle if needed
        if (savedInstanceState == null) {
            sBundle = new Bundle();
            mHasSavedState = false;
        } else {
            sBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns to the saved zone through switchTab, where on first open "all" only highlights its
     * tab. It then clears all list selections. If a preselected path exists, it finds the
     * preselected level-1 category by code and opens its level-2 list. Afterwards firstTimeOpen is
     * false.
     */
    private void restoreStateV2(boolean fromShow) {
        switchTab(sCurrentSelection0);
        mLevel1Adapter.setSelection(-1);
        mLevel2Adapter.setSelection(-1);
        mLevel3Adapter.setSelection(-1);
        if (mSelectedCategories != null && !mSelectedCategories.isEmpty() && mSelectedCategories.get(0) != null) {
            CategoryDirectoryItem topLevelItem = mSelectedCategories.get(0);
            if (topLevelItem != null && !topLevelItem.subcats.isEmpty()) {
                // Fashion data already carries an extra wrapping level
                CategoryDirectoryItem level2Item = topLevelItem;
                // For other zones the path is zone, then child, then grandchild, and the
                // grandchild's code is searched in the level-1 list. Fashion skips one step
                // because setCategoryDirectoryData already wrapped it. Example: [pets{[X{[Y code
                // "c1"]}]}] searches for "c1", finds it at position 2, scrolls there and opens
                // level 2 for item 2.
                if (!topLevelItem.code.equalsIgnoreCase("fashion")) {
                    level2Item = topLevelItem.subcats.get(0);
                }
                if (level2Item.subcats != null && !level2Item.subcats.isEmpty() && level2Item.subcats.get(0) != null) {
                    CategoryDirectoryItem level1Item = level2Item.subcats.get(0);
                    if (level1Item != null) {
                        int position = getlv1Position(level1Item.code);
                        LogUtils.d(TAG, "position: " + position);
                        mLevel1ListView.setSelection(position);
                        // The adapter's own item replaces the path item, so level 2 is built from
                        // the loaded tree rather than from the selection path object.
                        level1Item = mLevel1Adapter.getItem(position);
                        if (level1Item != null) {
                            updateCategoryLevel2(level1Item, position);
                        }
                    }
                }

            }
        }
        firstTimeOpen = false;
    }

    /**
     * Maps a zone code to the zoneIndex used for sCurrentSelection0, ignoring case. "sale" and
     * "deals" both give 4. "all" and any unknown code give -1, the all-products tab. For example,
     * "PETS" gives 6.
     */
    private void setDefaultZone(String zoneName) {
        if (zoneName.equalsIgnoreCase("supermarket")) {
            sCurrentSelection0 = 0;
        } else if (zoneName.equalsIgnoreCase("fashion")) {
            sCurrentSelection0 = 2;
        } else if (zoneName.equalsIgnoreCase("homenfamily")) {
            sCurrentSelection0 = 3;
        } else if (zoneName.equalsIgnoreCase("beautynhealth")) {
            sCurrentSelection0 = 1;
        } else if (zoneName.equalsIgnoreCase("sale") || zoneName.equalsIgnoreCase("deals")) {
            sCurrentSelection0 = 4;
        } else if (zoneName.equalsIgnoreCase("housewares")) {
            sCurrentSelection0 = 5;
        } else if (zoneName.equalsIgnoreCase("personalcarenhealth")) {
            sCurrentSelection0 = 12;
        } else if (zoneName.equalsIgnoreCase("pets")) {
            sCurrentSelection0 = 6;
        } else if (zoneName.equalsIgnoreCase("gadgetsandelectronics")) {
            sCurrentSelection0 = 16;
        } else if (zoneName.equalsIgnoreCase("mothernbaby")) {
            sCurrentSelection0 = 8;
        } else if (zoneName.equalsIgnoreCase("sportsntravel")) {
            sCurrentSelection0 = 7;
        } else if (zoneName.equalsIgnoreCase("toysnbooks")) {
            sCurrentSelection0 = 9;
        } else if (zoneName.equalsIgnoreCase("finance")) {
            sCurrentSelection0 = 13;
        } else if (zoneName.equalsIgnoreCase("thirteenlandmarks")) {
            sCurrentSelection0 = 15;
        } else {
            sCurrentSelection0 = -1;
        }
    }

    /**
     * Rebuilds the code-to-count map from the top-level items, with "all" taken from totalNumItem,
     * so totalNumItem must be set first. Items whose code is null or empty are skipped. For
     * example, total 12 and [{pets, 5}] give {"all":"12", "pets":"5"}. With no full data the map
     * is empty.
     */
    public void setCategoryCount() {
        categoryTotalCountMap = new HashMap<>();
        if (sCategoryDirectoryFullItems != null) {
            categoryTotalCountMap.put("all", totalNumItem + "");
            for (CategoryDirectoryItem items : sCategoryDirectoryFullItems) {
                if (!StringUtils.isNullOrEmpty(items.code)) {
                    categoryTotalCountMap.put(items.code, items.count + "");
                }
            }
        }

    }

    /**
     * Stores the total, then changes the given list in place. The fashion entry's children are
     * moved under a single copy of itself: fashion{[A, B]} becomes fashion{[fashion'{[A, B]}]}.
     * The copy does not carry query. updateCategoryBase later expands a single child into a header
     * plus its children. Every item's code must be non-null.
     */
    public void setCategoryDirectoryData(List<CategoryDirectoryItem> sCategoryDirectoryFullItems, int totalNumItem) {
        setTotalNumItem(totalNumItem);

        for (int i = 0; i < sCategoryDirectoryFullItems.size(); i++) {
            if (sCategoryDirectoryFullItems.get(i).code.equalsIgnoreCase("fashion")) {
                CategoryDirectoryItem tempItem = sCategoryDirectoryFullItems.get(i);
                List<CategoryDirectoryItem> tempCategoryItems = tempItem.subcats;
                CategoryDirectoryItem item = new CategoryDirectoryItem();
                item.code = tempItem.code;
                item.count = tempItem.count;
                item.name = tempItem.name;
                item.subcats = tempCategoryItems;
                tempItem.subcats = new ArrayList<CategoryDirectoryItem>(Arrays.asList(item));
            }
        }

        // The parameter shadows the static field, so the class name is needed to assign the field
        // itself.
        MyListCategoryDirectoryFragment.sCategoryDirectoryFullItems = sCategoryDirectoryFullItems;

        setCategoryCount();
    }

    /**
     * A null listener is ignored and the previous one is kept.
     */
    public void setListener(Listener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    /**
     * Chooses the starting zone from the code of the first path element. A null or empty list
     * selects "all" (-1). A first element whose code is null or empty leaves sCurrentSelection0
     * unchanged. A null argument does not clear an earlier mSelectedCategories.
     */
    public void setSelectedCategory(List<CategoryDirectoryItem> selectedCategories) {
        if (selectedCategories != null) {
            mSelectedCategories = selectedCategories;
            if (!mSelectedCategories.isEmpty()
                    && mSelectedCategories.get(0) != null) {
                String selectedZoneCode = mSelectedCategories.get(0).code;
                if (!StringUtils.isNullOrEmpty(selectedZoneCode)) {
                    setDefaultZone(selectedZoneCode);
                }
            } else {
                setDefaultZone("all");
            }
        } else {
            setDefaultZone("all");
        }
    }

    public void setTotalNumItem(int totalNumItem) {
        this.totalNumItem = totalNumItem;
    }

    /**
     * Sorts the given list in place by count, highest first, and returns that same list. Null
     * elements compare as equal. Collections.sort is stable, so equal counts keep their input
     * order: counts [3, 9, 3] become [9, 3, 3]. In updateCategoryBase the header row is sorted
     * too, so it stays at index 0 only while no sibling's count is higher than its own.
     */
    public List<CategoryDirectoryItem> sortCategoryDirectoryItem(List<CategoryDirectoryItem> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<CategoryDirectoryItem>() {
                @Override
                public int compare(CategoryDirectoryItem item1, CategoryDirectoryItem item2) {
                    if (item1 != null && item2 != null) {
                        if (item1.count > item2.count) {
                            return -1;
                        }
                        if (item1.count < item2.count) {
                            return 1;
                        }
                    }
                    return 0;
                }
            });
        }
        return list;
    }


    @Override
    protected Bundle storeState(Bundle outState, Bundle bundle) {
        bundle = super.storeState(outState, bundle);

        // Save current tab states
        bundle.putInt(BUNDLETAG_CURRENT_LEVEL, sCurrentLevel);
        bundle.putInt(BUNDLETAG_CURRENT_SELECTION0, sCurrentSelection0);
        bundle.putInt(BUNDLETAG_CURRENT_SELECTION1, sCurrentSelection1);
        bundle.putInt(BUNDLETAG_CURRENT_SELECTION2, sCurrentSelection2);
        bundle.putInt(BUNDLETAG_CURRENT_SELECTION3, sCurrentSelection3);
        bundle.putParcelableArrayList(BUNDLETAG_CATEGORY_DIRECTORY_DATA, (ArrayList) sCategoryDirectoryItems);
        bundle.putParcelableArrayList(BUNDLETAG_ECATALOG_DIRECTORY_DATA, (ArrayList) sEcatalogDirectorys);

        return bundle;
    }

    /**
     * Reloads the statics from sBundle after a restore. When recreate is false and the topmost
     * content page belongs to a different zone, it resets everything to that page's zone. It then
     * shows the e-catalog for "all", replays the saved levels, or starts a fresh load. For
     * example, a supermarket page with sCurrentSelection0 6 resets to zone 0 and level 0.
     */
    private void restoreState(boolean recreate) {
        if (mHasSavedState) {
            sCurrentLevel = sBundle.getInt(BUNDLETAG_CURRENT_LEVEL, DEFAULT_LEVEL);
            sCurrentSelection0 = sBundle.getInt(BUNDLETAG_CURRENT_SELECTION0, DEFAULT_SELECTIONS); ///Zone default
            sCurrentSelection1 = sBundle.getInt(BUNDLETAG_CURRENT_SELECTION1, DEFAULT_SELECTIONS); //Level 1 default
            sCurrentSelection2 = sBundle.getInt(BUNDLETAG_CURRENT_SELECTION2, DEFAULT_SELECTIONS); //Level 2 default
            sCurrentSelection3 = sBundle.getInt(BUNDLETAG_CURRENT_SELECTION3, DEFAULT_SELECTIONS); //Level 3 default
            sCategoryDirectoryItems = sBundle.getParcelableArrayList(BUNDLETAG_CATEGORY_DIRECTORY_DATA);
            sEcatalogDirectorys = sBundle.getParcelableArrayList(BUNDLETAG_ECATALOG_DIRECTORY_DATA);
        }

        if (sHotBrandMap == null)
            sHotBrandMap = new ArrayMap();

        mLevel1Adapter.setSelection(-1);
        mLevel2Adapter.setSelection(-1);
        mLevel3Adapter.setSelection(-1);

        if (!recreate) {
            PageZone currentZone = PageZone.General;
            HKTVFragment topFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
            if (topFragment != null) currentZone = topFragment.getPageZone();

            // Each pair checks one page zone against its zoneIndex. Only a mismatch triggers the
            // reset below. PageZone.General matches no pair and leaves the saved state as it is.
            if ((currentZone == PageZone.Supermarket && sCurrentSelection0 != 0) || //zone default
                    (currentZone == PageZone.Fashion && sCurrentSelection0 != 2) ||
                    (currentZone == PageZone.HomeFamily && sCurrentSelection0 != 3) ||
                    (currentZone == PageZone.Sale && sCurrentSelection0 != 4) ||
                    (currentZone == PageZone.Beautynhealth && sCurrentSelection0 != 1) ||
                    (currentZone == PageZone.Health && sCurrentSelection0 != 12) ||
                    (currentZone == PageZone.PetCare && sCurrentSelection0 != 6) ||
                    (currentZone == PageZone.Gadgets && sCurrentSelection0 != 16) ||
                    (currentZone == PageZone.Mother && sCurrentSelection0 != 8) ||
                    (currentZone == PageZone.Sports && sCurrentSelection0 != 7) ||
                    (currentZone == PageZone.Toys && sCurrentSelection0 != 9) ||
                    (currentZone == PageZone.Housewares && sCurrentSelection0 != 5) ||
                    (currentZone == PageZone.Finance && sCurrentSelection0 != 13) ||
                    (currentZone == PageZone.Landmarks && sCurrentSelection0 != 15)
            ) {
                sCurrentLevel = DEFAULT_LEVEL;
                if (currentZone == PageZone.Supermarket) {
                    sCurrentSelection0 = 0;//Zone default
                } else if (currentZone == PageZone.Fashion) {
                    sCurrentSelection0 = 2;
                } else if (currentZone == PageZone.HomeFamily) {
                    sCurrentSelection0 = 3;
                } else if (currentZone == PageZone.Beautynhealth) {
                    sCurrentSelection0 = 1;
                } else if (currentZone == PageZone.Sale) {
                    sCurrentSelection0 = 4;
                } else if (currentZone == PageZone.Housewares) {
                    sCurrentSelection0 = 5;
                } else if (currentZone == PageZone.Health) {
                    sCurrentSelection0 = 12;
                } else if (currentZone == PageZone.PetCare) {
                    sCurrentSelection0 = 6;
                } else if (currentZone == PageZone.Gadgets) {
                    sCurrentSelection0 = 16;
                } else if (currentZone == PageZone.Mother) {
                    sCurrentSelection0 = 8;
                } else if (currentZone == PageZone.Sports) {
                    sCurrentSelection0 = 7;
                } else if (currentZone == PageZone.Toys) {
                    sCurrentSelection0 = 9;
                } else if (currentZone == PageZone.Finance) {
                    sCurrentSelection0 = 13;
                } else if (currentZone == PageZone.Landmarks) {
                    sCurrentSelection0 = 15;
                } else {
                    sCurrentSelection0 = -1;
                }

                sCurrentSelection1 = DEFAULT_SELECTIONS; //Level 1 default
                sCurrentSelection2 = DEFAULT_SELECTIONS; //Level 2 default
                sCurrentSelection3 = DEFAULT_SELECTIONS; //Level 3 default
                sCategoryDirectoryItems = null; //Reset all static variables
                sEcatalogDirectorys = null;
            }
        }


        // The "all" zone with cached e-catalog data shows that list directly at level 1.
        if (sCurrentSelection0 == -1 && sEcatalogDirectorys != null) {
            // Cleanup level 0
            sCurrentLevel = DEFAULT_LEVEL;
            setProgressBar(false);
            updateTab();
            updateEcatalogDirectory();

        } else if (sCategoryDirectoryItems != null) {
            updateTab();

            mSkipAnimation = true;
            setProgressBar(false);

            // Replay each level up to the saved one without animation
            int level = sCurrentLevel;
            sCurrentLevel = DEFAULT_LEVEL;
            for (int i = 0; i < level; i++) {
                if (i == 0) {
                    updateCategoryBase();
                    mLevel1ListView.setSelection(sCurrentSelection1);
                } else if (i == 1) {
                    CategoryDirectoryItem item = mLevel1Adapter.getItem(sCurrentSelection1);
                    if (item != null) {
                        updateCategoryLevel2(item, sCurrentSelection1);
                        mLevel2ListView.setSelection(sCurrentSelection2);
                    }
                } else if (i == 2) {
                    CategoryDirectoryItem item = mLevel2Adapter.getItem(sCurrentSelection2);
                    if (item != null) {
                        updateCategoryLevel3(item, sCurrentSelection2);
                        mLevel3ListView.setSelection(sCurrentSelection3);
                    }
                }
            }
            mSkipAnimation = false;
        } else {
            // Load new data
            mBundle.clear();
            switchTab(sCurrentSelection0);
        }
    }

    /**
     * Finds the zone whose code matches, ignoring case, makes its children the current subtree,
     * fills level 1 and hides the empty view. With no match, or no data at all, only the empty
     * view is shown. The lists stay as switchTab's clearAll left them.
     */
    private void setSelectedDirectoryData(String selectedZone) {
        if (sCategoryDirectoryFullItems != null) {
            for (CategoryDirectoryItem item : sCategoryDirectoryFullItems) {
                if (selectedZone.equalsIgnoreCase(item.code)) {
                    sCategoryDirectoryItems = item.subcats;
                    updateMyListCategoryBase();
                    rlEmptyView.setVisibility(View.GONE);
                    return;
                }
            }
            rlEmptyView.setVisibility(View.VISIBLE);
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three cases. After the first open, "all" (-1) reports an item with code "all" and zone name
     * "", then closes. On first open, "all" only highlights its tab. Any other zone moves to level
     * 1, clears every list, highlights the tab and loads the subtree whose zoneIndex matches. An
     * index with no tab, such as 10, clears the lists without loading data.
     */
    private void switchTab(int zoneIndex) {
        // Selecting "all" after the first opening reports it and closes
        if (!firstTimeOpen && zoneIndex == DEFAULT_SELECTIONS - 1) {
            if (mListener != null) {
                CategoryDirectoryItem item = new CategoryDirectoryItem();
                item.code = "all";

                mListener.onItemSelectListener(item, "");
            }
            closeSelf();
        } else {

            if (firstTimeOpen && zoneIndex == DEFAULT_SELECTIONS - 1) {
                sCurrentSelection0 = zoneIndex;
                updateTab();
                return;
            }

            // Level 1 is set before clearAll so its toggleListViews slides an open level 2 or 3
            // away.
            mPreviousLevel = sCurrentLevel;
            sCurrentLevel = 1;
            sCurrentSelection0 = zoneIndex;
            clearAll();
            updateTab();
            for (int i = 0; i < FULL_ZONE_TABS.length; i++) {
                ZoneTabData zoneTabData = FULL_ZONE_TABS[i];
                if (zoneTabData.zoneIndex == zoneIndex) {
                    String selectedZone = zoneTabData.zoneName;
                    if (!StringUtils.isNullOrEmpty(selectedZone)) {
                        setSelectedDirectoryData(selectedZone);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Animates the panels to the layout for sCurrentLevel. Level 1 keeps panels 2 and 3 off to the
     * right, level 2 slides panel 2 in and greys list 1, and level 3 shifts panel 2 left, slides
     * panel 3 in and greys both lists. It does nothing when the level did not change. Level 0 has
     * no case, so after the cancel nothing new starts.
     */
    private void toggleListViews() {
        if (sCurrentLevel == mPreviousLevel) return;

        // The width is cached from the first measurement and shared by later instances. Both
        // panels are sized from it.
        sFullWidth = sFullWidth == null ? mOtherLayout.getMeasuredWidth() : sFullWidth;
        if (!mUIInitialed) {
            // Resize width (must do here, so that MeasuredWidth is SURE)
            mUIInitialed = true;
            // For example, full width 1080 with spacings of 330 and 375 px gives panel widths of
            // 750 and 705.
            mLevel2Layout.getLayoutParams().width = sFullWidth - mLevel2Spacing;
            mLevel3Layout.getLayoutParams().width = sFullWidth - mLevel3Spacing;

            // Move translationX into gone position
            mLevel2Layout.setTranslationX(sFullWidth);
            mLevel3Layout.setTranslationX(sFullWidth);

            // Listview backgroundColor
            mLevel1ListView.setTag(Color.rgb(255, 255, 255));
            mLevel2ListView.setTag(Color.rgb(255, 255, 255));
        }

        int duration = 200;

        // Cancelling stops two sets fighting over translationX. The new animators start from
        // getTranslationX, so a panel stopped halfway continues from where it is.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        switch (sCurrentLevel) {
            case 1:
                mClickLevel1View.setVisibility(View.GONE);
                mClickLevel2View.setVisibility(View.GONE);

                ObjectAnimator translate2a = ObjectAnimatorUtils.animatorSlideX(mLevel2Layout, mSkipAnimation ? 0 : duration, mLevel2Layout.getTranslationX(), sFullWidth, null);
                ObjectAnimator translate3a = ObjectAnimatorUtils.animatorSlideX(mLevel3Layout, mSkipAnimation ? 0 : duration, mLevel3Layout.getTranslationX(), sFullWidth, null);

                // A missing tag starts the color at 0. ArgbEvaluator blends the four channels
                // separately instead of the raw int. The tags are updated to the target at once,
                // not when the animation ends.
                ValueAnimator backgroundColorAnimation1a = ObjectAnimator.ofInt(mLevel1ListView, "backgroundColor", (mLevel1ListView.getTag() == null ? 0 : (int) (mLevel1ListView.getTag())), Color.rgb(255, 255, 255));
                ValueAnimator backgroundColorAnimation2a = ObjectAnimator.ofInt(mLevel2ListView, "backgroundColor", (mLevel2ListView.getTag() == null ? 0 : (int) (mLevel2ListView.getTag())), Color.rgb(255, 255, 255));
                backgroundColorAnimation1a.setEvaluator(new ArgbEvaluator());
                backgroundColorAnimation2a.setEvaluator(new ArgbEvaluator());
                mLevel1ListView.setTag(Color.rgb(255, 255, 255));
                mLevel2ListView.setTag(Color.rgb(255, 255, 255));

                mAnimatorSet = new AnimatorSet();
                // A 50 ms start delay, dropped during a replay.
                mAnimatorSet.setStartDelay(mSkipAnimation ? 0 : 50);
                mAnimatorSet.playTogether(translate2a, translate3a, backgroundColorAnimation1a, backgroundColorAnimation2a);
                mAnimatorSet.start();
                break;
            case 2:
                mClickLevel1View.setVisibility(View.VISIBLE);
                mClickLevel2View.setVisibility(View.GONE);

                ObjectAnimator translate2b = ObjectAnimatorUtils.animatorSlideX(mLevel2Layout, mSkipAnimation ? 0 : duration, mLevel2Layout.getTranslationX(), 0, null);
                ObjectAnimator translate3b = ObjectAnimatorUtils.animatorSlideX(mLevel3Layout, mSkipAnimation ? 0 : duration, mLevel3Layout.getTranslationX(), sFullWidth, null);

                ValueAnimator backgroundColorAnimation1b = ObjectAnimator.ofInt(mLevel1ListView, "backgroundColor", (mLevel1ListView.getTag() == null ? 0 : (int) (mLevel1ListView.getTag())), Color.rgb(245, 245, 245));
                ValueAnimator backgroundColorAnimation2b = ObjectAnimator.ofInt(mLevel2ListView, "backgroundColor", (mLevel2ListView.getTag() == null ? 0 : (int) (mLevel2ListView.getTag())), Color.rgb(255, 255, 255));
                backgroundColorAnimation1b.setEvaluator(new ArgbEvaluator());
                backgroundColorAnimation2b.setEvaluator(new ArgbEvaluator());
                mLevel1ListView.setTag(Color.rgb(245, 245, 245));
                mLevel2ListView.setTag(Color.rgb(255, 255, 255));

                mAnimatorSet = new AnimatorSet();
                mAnimatorSet.setStartDelay(mSkipAnimation ? 0 : 50);
                mAnimatorSet.playTogether(translate2b, translate3b, backgroundColorAnimation1b, backgroundColorAnimation2b);
                mAnimatorSet.start();
                break;
            case 3:
                mClickLevel1View.setVisibility(View.VISIBLE);
                mClickLevel2View.setVisibility(View.VISIBLE);

                // Level 2 slides to mLevel2State2ExtraTX, a negative offset, and level 3 covers
                // the space from 0.
                ObjectAnimator translate2c = ObjectAnimatorUtils.animatorSlideX(mLevel2Layout, mSkipAnimation ? 0 : duration, mLevel2Layout.getTranslationX(), mLevel2State2ExtraTX, null);
                ObjectAnimator translate3c = ObjectAnimatorUtils.animatorSlideX(mLevel3Layout, mSkipAnimation ? 0 : duration, mLevel3Layout.getTranslationX(), 0, null);

                ValueAnimator backgroundColorAnimation1c = ObjectAnimator.ofInt(mLevel1ListView, "backgroundColor", (mLevel1ListView.getTag() == null ? 0 : (int) (mLevel1ListView.getTag())), Color.rgb(245, 245, 245));
                ValueAnimator backgroundColorAnimation2c = ObjectAnimator.ofInt(mLevel2ListView, "backgroundColor", (mLevel2ListView.getTag() == null ? 0 : (int) (mLevel2ListView.getTag())), Color.rgb(245, 245, 245));
                backgroundColorAnimation1c.setEvaluator(new ArgbEvaluator());
                backgroundColorAnimation2c.setEvaluator(new ArgbEvaluator());
                mLevel1ListView.setTag(Color.rgb(245, 245, 245));
                mLevel2ListView.setTag(Color.rgb(245, 245, 245));

                mAnimatorSet = new AnimatorSet();
                mAnimatorSet.setStartDelay(mSkipAnimation ? 0 : 50);
                mAnimatorSet.playTogether(translate2c, translate3c, backgroundColorAnimation1c, backgroundColorAnimation2c);
                mAnimatorSet.start();
                break;
        }
    }

    /**
     * Fills the level-1 list from the current zone subtree, sorted by count, and moves to level 1.
     * A zone with exactly one child is expanded into a header plus that child's children, which is
     * how the wrapped fashion entry is shown. An empty result shows an error toast and leaves the
     * level unchanged. sCategoryDirectoryItems must be non-null.
     */
    private void updateCategoryBase() {
        boolean hasHeader = false;
        List<CategoryDirectoryItem> itemsWithHeader = sCategoryDirectoryItems;

        // A single item is expanded: its name becomes the first (header) row,
        // followed by its sub categories
        if (sCategoryDirectoryItems.size() == 1) {
            itemsWithHeader = appendHeader(sCategoryDirectoryItems.get(0));
            hasHeader = true;
        }

        if (itemsWithHeader != null && itemsWithHeader.size() > 0) {
            List<CategoryDirectoryItem> sortedItem = sortCategoryDirectoryItem(itemsWithHeader);
            mLevel1Adapter.setHasHeader(hasHeader); // Header
            mLevel1Adapter.setData(sortedItem);
            mLevel1Adapter.notifyDataSetChanged();
            mLevel1Layout.setVisibility(View.VISIBLE);
            // The list scrolls back to its top for each new zone.
            mLevel1ListView.setSelection(0); // set to position 0
            mPreviousLevel = sCurrentLevel;
            sCurrentLevel = 1;
            toggleListViews();
            updateNavigation();
        } else {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    /**
     * Records and highlights the clicked level-1 row. If the row has children, they are sorted in
     * place within the shared tree, put under a header in the level-2 list, and level 2 slides in.
     * A row with no children, including a header row, is reported with the current zone's name,
     * for example zone 6 gives "pets", and the overlay closes.
     */
    private void updateCategoryLevel2(final CategoryDirectoryItem item, final int position) {
        sCurrentSelection1 = position;
        mLevel1Adapter.setSelection(position); // Set selection
        mLevel1Adapter.notifyDataSetChanged(); // Refresh current selection

        if (item.subcats != null && item.subcats.size() > 0) { // Push next level
            List<CategoryDirectoryItem> sortedItem = sortCategoryDirectoryItem(item.subcats);
            item.subcats = sortedItem;
            updateHotBrands(mLevel2Adapter, item.code, item);

            mLevel2Layout.setVisibility(View.VISIBLE);
            mLevel2ListView.setSelection(0); // set to position 0
            mPreviousLevel = sCurrentLevel;
            sCurrentLevel = 2;
            toggleListViews();
            updateNavigation();
        } else { // Report the selected category
            if (mListener != null) {
                LogUtils.d(TAG, "sCurrentSelection0 lv2: " + sCurrentSelection0);
                String zoneName = getZoneNameByID(sCurrentSelection0);
                mListener.onItemSelectListener(item, zoneName);
            }
            closeSelf();
        }
    }

    /**
     * Every level-2 click, header or not, records and highlights the row, then reports it with the
     * zone name and closes. No level-3 list is filled.
     */
    private void updateCategoryLevel3(final CategoryDirectoryItem item, final int position) {
        sCurrentSelection2 = position;
        mLevel2Adapter.setSelection(position); // Set selection
        mLevel2Adapter.notifyDataSetChanged(); // Refresh current selection

        if (mListener != null) {
            LogUtils.d(TAG, "sCurrentSelection0 lv3: " + sCurrentSelection0);
            String zoneName = getZoneNameByID(sCurrentSelection0);
            mListener.onItemSelectListener(item, zoneName);
        }
        closeSelf();
    }

    /**
     * Records the level-3 position, reports the item with the zone name and closes, without
     * touching adapter selection.
     */
    private void updateCategoryLevel4(final CategoryDirectoryItem item, final int position) {
        sCurrentSelection3 = position;
        if (mListener != null) {
            LogUtils.d(TAG, "sCurrentSelection0 lv4: " + sCurrentSelection0);
            String zoneName = getZoneNameByID(sCurrentSelection0);
            mListener.onItemSelectListener(item, zoneName);
        }
        closeSelf();
    }

    /**
     * Moves to level 1 without calling toggleListViews, since the e-catalog layout replaces the
     * sliding lists. The breadcrumb is still rebuilt.
     */
    private void updateEcatalogDirectory() {
        mPreviousLevel = sCurrentLevel;
        sCurrentLevel = 1;
        mEcatalogDirectoryAdapter.setData(sEcatalogDirectorys);
        mEcatalogDirectoryAdapter.notifyDataSetChanged();

        updateNavigation();
    }

    /**
     * Clears the adapter's brand items, then shows the item's children under a header row built by
     * appendHeader. The children were sorted beforehand, so the header stays first here.
     */
    private void updateHotBrands(CategoryDirectoryAdapter adapter, String code, CategoryDirectoryItem item) {
        List<CategoryDirectoryItem> newItem = appendHeader(item);

        adapter.setCategoryBrandItems(null, null);
        adapter.setHasHeader(true); // Header
        adapter.setData(newItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one breadcrumb entry per level below the current one. Entry 0 is the zone title,
     * entry 1 is the selected level-1 row's name and entry 2 is the selected level-2 row's name.
     * For example, level 2 in zone 6 with selection1 3 gives [pet care title, name of level-1 row
     * 3]. Entries 1 and 2 are skipped when the name is empty, but entry 0 is always added.
     */
    private void updateNavigation() {
        int level = sCurrentLevel;
        String title = "";

        List<CategoryNavigationItem> items = new ArrayList<>();

        for (int i = 0; i < level; i++) {
            if (i == 0) {
                switch (sCurrentSelection0) {
                    case 0:
                        title = getSafeString(R.string.categorydirectory_history_supermarket);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);

                        break;
                    case 1:
                        title = getSafeString(R.string.categorydirectory_history_beauty_2018);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);

                        break;
                    case 2:
                        title = getSafeString(R.string.categorydirectory_history_fashion);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);

                        break;
                    case 3:
                        title = getSafeString(R.string.categorydirectory_history_homenfamily_2018);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);

                        break;
                    case 4:
                        title = getSafeString(R.string.categorydirectory_history_deals);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);

                        break;
                    case 5:
                        title = getSafeString(R.string.categorydirectory_history_housewares);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);

                        break;
                    case 6:
                        title = getSafeString(R.string.categorydirectory_history_pet_care);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);

                        break;
                    case 7:
                        title = getSafeString(R.string.categorydirectory_history_sport);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);

                        break;
                    case 8:
                        title = getSafeString(R.string.categorydirectory_history_mother);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    case 9:
                        title = getSafeString(R.string.categorydirectory_history_toys);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    case 12:
                        title = getSafeString(R.string.categorydirectory_history_health_2018);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    case 13:
                        title = getSafeString(R.string.categorydirectory_insurance_finance);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    case 15:
                        title = getSafeString(R.string.categorydirectory_history_landmark);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    case 16:
                        title = getSafeString(R.string.categorydirectory_history_gadgets);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    // A zone with no case here, such as -1, keeps the empty title but still adds
                    // the entry.
                    default:
                        break;
                }

                CategoryNavigationItem item = new CategoryNavigationItem();
                item.level = i;
                item.name = title;
                items.add(item);

            } else {
                String tempTitle = "";
                if (i == 1) {
                    CategoryDirectoryItem item = mLevel1Adapter.getItem(sCurrentSelection1);
                    if (item != null) {
                        tempTitle = item.name;
                    }
                } else if (i == 2) {
                    CategoryDirectoryItem item = mLevel2Adapter.getItem(sCurrentSelection2);
                    if (item != null) {
                        tempTitle = item.name;
                    }

                }
                if (!tempTitle.equals("")) {

                    CategoryNavigationItem item = new CategoryNavigationItem();
                    item.level = i;
                    item.name = tempTitle;
                    items.add(item);
                }

            }


        }

        mNavigationAdapter.setData(items);
        mNavigationAdapter.notifyDataSetChanged();
        // Scrolls the breadcrumb so its newest entry is visible.
        mNavigationListView.smoothScrollToPosition(items.size() - 1);
        if (items.size() > 1) {
            mOverlayBackButton.setVisibility(View.VISIBLE);
        } else {
            mOverlayBackButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks exactly the cells whose zoneIndex equals sCurrentSelection0 as selected and styles
     * them. It then sets the breadcrumb background and scrolls the tab strip to the chosen column.
     * Finally it swaps the category lists for the e-catalog list when "all" is chosen.
     */
    private void updateTab() {
        // Select & toggle current tab
        for (int i = 0; i < mZoneTabs.length; i++) {
            mZoneTabs[i].setSelected(sCurrentSelection0 == ZONE_TABS[i].zoneIndex);
            if (sCurrentSelection0 == ZONE_TABS[i].zoneIndex) {
                mCurrentZoneTabData = ZONE_TABS[i];
            }
            View zoneTitle = mZoneTabs[i].findViewById(R.id.tv_zone_item_title);
            if (mZoneTabs[i].isSelected()) {
                // mutate() gives this drawable its own state, so rounding its corners does not
                // change other uses of the same resource, such as the breadcrumb background below.
                Drawable drawable = getResources().getDrawable(ZONE_TABS[i].tabResId).mutate();
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setCornerRadius(

                            getResources().getDimensionPixelSize(R.dimen.zone_switch_2018_title_corner_size)
                    );

                }

                zoneTitle.setBackground(drawable);

                if (zoneTitle instanceof TextView) {
                    ((TextView) zoneTitle).setTextColor(getActivity().getResources().getColor(R.color.bg_category_directory_white));
                }
            } else {
                zoneTitle.setBackgroundResource(R.color.transparent);

                if (zoneTitle instanceof TextView) {
                    ((TextView) zoneTitle).setTextColor(getActivity().getResources().getColor(R.color.bg_category_directory_gray));
                }

            }
        }

        // Toggle navigation visibility
        mNavigationLayout.setVisibility(sCurrentSelection0 == -1 ? View.GONE : View.VISIBLE);

        // Background according to current zone tab data
        if (mCurrentZoneTabData != null) {
            mNavigationLayout.setBackground(getResources().getDrawable(mCurrentZoneTabData.tabResId));


            // The visible window runs from scrollX to scrollX plus the scroller's right edge. A
            // column outside it on either side is scrolled to its left edge 200 ms later.
            int scrollerStartPos = mZoneTabScroller.getScrollX();
            int scrollerEndPos = scrollerStartPos + mZoneTabScroller.getRight();

            if (mCurrentZoneTabData.tabView != null) {
                if (mCurrentZoneTabData.tabView.getRight() > scrollerEndPos ||
                        mCurrentZoneTabData.tabView.getLeft() < scrollerStartPos) {

                    final int scrollAnchor = mCurrentZoneTabData.tabView.getLeft();

                    mZoneTabScroller.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mZoneTabScroller.scrollTo(scrollAnchor, 0);
                        }
                    }, 200);
                }
            }
        }

        // Toggle zone
        if (sCurrentSelection0 == -1) {
            // "All" hides the category panels and shows the e-catalog directory, and every other
            // zone does the reverse.
            mOtherLayout.setVisibility(View.GONE);
            mEcatalogDirectoryLayout.setVisibility(View.VISIBLE);
        } else {
            mOtherLayout.setVisibility(View.VISIBLE);
            mEcatalogDirectoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds " (count)" to the zone title when the count map has an entry for the zone's code, for
     * example "title (5)". If formatting throws, or there is no entry, the plain title is
     * returned.
     */
    public String getMyListCategoryTitle(ZoneTabData zoneTabData) {
        String message;
        if (zoneTabData != null && !StringUtils.isNullOrEmpty(zoneTabData.zoneName) && categoryTotalCountMap.get(zoneTabData.zoneName) != null) {
            try {
                message = getString(zoneTabData.titleResId) + String.format(" (%s)", categoryTotalCountMap.get(zoneTabData.zoneName));
            } catch (Exception e) {
                message = getString(zoneTabData.titleResId);
            }
        } else {
            message = getString(zoneTabData.titleResId);
        }

        return message;
    }

    /**
     * Hides the progress bar, then fills level 1 from the current subtree.
     */
    public void updateMyListCategoryBase() {
        setProgressBar(false);
        updateCategoryBase();
    }

    /**
     * Receives the picked item and a zone name from getZoneNameByID. For the "all" tab the item
     * has only code "all", and the zone name is "".
     */
    public interface Listener {
        void onItemSelectListener(CategoryDirectoryItem item, String zoneName);
    }

    /**
     * One zone tab. It implements BaseZone so ZoneUtils.getSortedZone can order the tabs, and
     * getBaseZoneID returns zoneIndex.
     */
    private class ZoneTabData implements ZoneUtils.BaseZone {
        /**
         * The value stored in sCurrentSelection0 and matched by switchTab and updateTab. It is not
         * the tab's array position, and -1 means "all".
         */
        public final int zoneIndex;
        public final int titleResId;
        public final int textColorResId;
        public final int tabResId;
        public final String zoneName;
        public final String gaTagName;
        /**
         * These three color strings are only stored in the constructor.
         */
        @Deprecated
        public final String bgZoneHead;
        @Deprecated
        public final String bgNavigation;
        @Deprecated
        public final String bgNavigationTc;
        /**
         * The column layout that holds this tab's cell. It is null until onCreateView assigns it,
         * and updateTab uses it to scroll the strip.
         */
        public View tabView;

        public ZoneTabData(String zoneName, String gaTagName, int zoneIndex, int titleResId, int textColorResId,
                           int tabResId, String bgZoneHead, String bgNavigation, String bgNavigationTc) {
            this.zoneName = zoneName;
            this.gaTagName = gaTagName;
            this.zoneIndex = zoneIndex;
            this.titleResId = titleResId;
            this.textColorResId = textColorResId;
            this.tabResId = tabResId;
            this.bgZoneHead = bgZoneHead;
            this.bgNavigation = bgNavigation;
            this.bgNavigationTc = bgNavigationTc;
        }

        @Override
        public int getBaseZoneID() {
            return zoneIndex;
        }
    }

}
