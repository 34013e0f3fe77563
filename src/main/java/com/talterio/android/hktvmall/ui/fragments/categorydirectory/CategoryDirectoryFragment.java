/*
 * Shows a category directory as sliding panels: a two-row strip of zone tabs, then up to three
 * nested category lists, or an e-catalog list when the zone index is -1. Picking a zone clears the
 * lists and asks a caller for that zone's category tree; the caller's response is parsed into
 * static lists and rendered into the level 1 list. Picking rows drills deeper until a leaf row
 * starts a category search, a brand or promotion deeplink, or a web view. The current level, the
 * selection at each level, the fetched lists and a hot-brand cache are kept in static fields, so
 * they outlive this fragment instance, are written to the saved-instance bundle and are replayed
 * by restoreState. setupApi must run before restoreState, and restoreState relies on the adapters
 * that onCreateView builds.
 */
package com.talterio.android.hktvmall.ui.fragments.categorydirectory;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentManager;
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
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCategoryBrandsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCategoryDirectoryCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetEcatalogDirectoryCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCBrand;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryBrandItem;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvlib.bg.objects.occ.EcatalogDirectory;
import com.talterio.android.hktvlib.bg.parser.occ.GetCategoryBrandsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCategoryDirectoryParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetEcatalogDirectoryParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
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
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements HKTVSingleton through cleanState, which resets the static navigation state, and
 * receives caller results through HKTVCaller.CallerCallback.
 */
public class CategoryDirectoryFragment extends HKTVInternetFragment implements HKTVSingleton, HKTVCaller.CallerCallback{

	private static final int LEVEL_0_MINHEIGHT_FORTEXT_DP = 460;
	/**
	 * Panel insets in dp, turned into pixels in onCreateView. The level 2 and level 3 panels are
	 * narrower than the full width by these amounts, and at level 3 the level 2 panel moves left
	 * by the extra translation.
	 */
	private static final int LEVEL_2_SPACING_DP = 110;
	private static final int LEVEL_3_SPACING_DP = 125;
	private static final int LEVEL_2_STATE_2_EXTRA_TX_DP = -60;
	private static final String TAG = "CategoryDirectoryFragment";
	private static final String GA_SCREENNAME = "navigation";



	/**
	 * Level before the latest change; toggleListViews animates only when this differs from
	 * sCurrentLevel.
	 */
	private int mPreviousLevel = 0;
	/**
	 * Set by the first toggleListViews call, after the panels have been sized and parked
	 * off-screen.
	 */
	private boolean mUIInitialed = false;
	/**
	 * True while restoreState replays a saved path, which makes toggleListViews run its animations
	 * with zero duration and zero delay.
	 */
	private boolean mSkipAnimation = false;



	/**
	 * One zone tab: a name sent to the category and brand APIs, a GA label, the zone index stored
	 * in sCurrentSelection0 when the tab is picked, and resources for its label and selected
	 * background.
	 */
	private class ZoneTabData implements ZoneUtils.BaseZone{
		public final String zoneName;
		public final String gaTagName;
		public final int zoneIndex;
		public final int titleResId;
		public final int tabResId;
		public final int textColorResId;

		@Deprecated
		public final String bgZoneHead;
		@Deprecated
		public final String bgNavigation;
		@Deprecated
		public final String bgNavigationTc;

		/**
		 * The inflated column cell that holds this tab. The top and bottom tab of one column share
		 * it, and updateTab uses its bounds to scroll the column into view.
		 */
		public View tabView;

		/**
		 * Arguments follow this parameter order, so each call passes the colour resource before
		 * the drawable resource.
		 */
		public ZoneTabData(String zoneName, String gaTagName, int zoneIndex, int titleResId, int textColorResId, int tabResId, String bgZoneHead, String bgNavigation, String bgNavigationTc){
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

		/**
		 * Exposes zoneIndex as the BaseZone id that ZoneUtils works with.
		 */
		@Override
		public int getBaseZoneID(){
			return this.zoneIndex;
		}
	}

	private static final String[] ZONE_NAMES = new String[]{
			"supermarket", "beautynhealth", "fashion", "homenfamily",
			"deals", "housewares", "personalcarenhealth", "pets",
			"toysnbooks", "sportsntravel", "mothernbaby",
	};

	/**
	 * The running panel animation. It is cancelled before a new one starts, so two sets never
	 * drive the same views at once.
	 */
	private AnimatorSet mAnimatorSet;

	/**
	 * Shared by all three callers and handed to each parser's parseLast; restoreState clears it
	 * before a fresh fetch.
	 */
	private Bundle mBundle;

	private OverlayBackButton mOverlayBackButton;
	private OverlayCloseButton mOverlayCloseButton;

	private LinearLayout mZoneTabContainer;
	private ZoneTabData mCurrentZoneTabData;
	private HorizontalScrollView mZoneTabScroller;
	/**
	 * All tabs, with the top row first and then the bottom row, index-aligned with mZoneTabs.
	 */
	private ZoneTabData[] ZONE_TABS;
	private ZoneTabData[] ZONE_TABS_TOP;
	private ZoneTabData[] ZONE_TABS_BOT;
	/**
	 * The clickable cell of each tab, in the same order as ZONE_TABS; updateTab pairs the two
	 * arrays by index.
	 */
	private View[] mZoneTabs;
	private View mLevel1Layout;
	private View mLevel2Layout;
	private View mLevel3Layout;
	private View mOtherLayout;
	private View mNavigationLayout;
	private View mEcatalogDirectoryLayout;
	/**
	 * Horizontal list of breadcrumbs filled by updateNavigation.
	 */
	private HListView mNavigationListView;
	private LazySyncListView mLevel1ListView;
	private LazySyncListView mLevel2ListView;
	private LazySyncListView mLevel3ListView;
	private LazySyncListView mEcatalogDirectoryListView;
	/**
	 * Overlays shown over the lower panels at levels 2 and 3; tapping one steps back to that
	 * level.
	 */
	private View mClickLevel1View;
	private View mClickLevel2View;
	private GetCategoryDirectoryParser mGetCategoryDirectoryParser;
	private GetCategoryDirectoryCaller mGetCategoryDirectoryCaller;
	/**
	 * Static, so the fetched tree survives this instance; null means it must be fetched again.
	 */
	private static List<CategoryDirectoryItem> sCategoryDirectoryItems;
	private GetEcatalogDirectoryParser mGetEcatalogDirectoryParser;
	private GetEcatalogDirectoryCaller mGetEcatalogDirectoryCaller;
	private static List<EcatalogDirectory> sEcatalogDirectorys;
	private GetCategoryBrandsParser mGetCategoryBrandsParser;
	private GetCategoryBrandsCaller mGetCategoryBrandsCaller;
	/**
	 * Hot-brand responses keyed by category code. It is filled by the brand parser and checked
	 * before the brand API is called again. cleanState sets it to null and restoreState recreates
	 * it.
	 */
	private static ArrayMap<String, CategoryBrandItem> sHotBrandMap = new ArrayMap<String, CategoryBrandItem>();

	private int mLevel2Spacing;
	private int mLevel3Spacing;
	private int mLevel2State2ExtraTX;

	private CategoryNavigationAdapter mNavigationAdapter;
	private CategoryDirectoryAdapter mLevel1Adapter;
	private CategoryDirectoryAdapter mLevel2Adapter;
	private CategoryDirectoryAdapter mLevel3Adapter;
	private EcatalogDirectoryAdapter mEcatalogDirectoryAdapter;


	/**
	 * Single-letter keys of the saved-state bundle, written by storeState and read by
	 * restoreState.
	 */
	private static final String BUNDLETAG_CURRENT_LEVEL = "A";
	private static final String BUNDLETAG_CURRENT_SELECTION0 = "B";
	private static final String BUNDLETAG_CURRENT_SELECTION1 = "C";
	private static final String BUNDLETAG_CURRENT_SELECTION2 = "D";
	private static final String BUNDLETAG_CURRENT_SELECTION3 = "E";
	private static final String BUNDLETAG_CATEGORY_DIRECTORY_DATA = "F";
	private static final String BUNDLETAG_ECATALOG_DIRECTORY_DATA = "G";
	/**
	 * The saved-instance bundle from onViewCreated, or an empty one. restoreState reads it once,
	 * only while mHasSavedState is set.
	 */
	private static Bundle sBundle;
	private boolean mHasSavedState;

	/**
	 * Current depth: 0 means nothing shown, 1 the level 1 list or the e-catalog, and 2 and 3 the
	 * sliding panels. sCurrentSelection0 holds a zone index or -1; the other selections hold row
	 * positions in the lists for levels 1 to 3.
	 */
	private static int sCurrentLevel = 0;
	private static final int MAX_LEVEL = 3;
	private static final int DEFAULT_LEVEL = 0;
	private static int sCurrentSelection0 = 0;
	private static int sCurrentSelection1 = 0;
	private static int sCurrentSelection2 = 0;
	private static int sCurrentSelection3 = 0;
	private static final int DEFAULT_SELECTIONS = 0;
	/**
	 * Format string for header rows, filled with the parent item's name in appendHeader.
	 */
	private String mHeaderTitleFormat;

	/**
	 * Width of mOtherLayout, measured on the first toggleListViews call and reused across
	 * instances until cleanState.
	 */
	private static Integer sFullWidth = null;

	private NinjaHelper mNinjaHelper;

	/**
	 * Built in onCreateView; each click handler drops the click when onEvent returns false.
	 */
	private MadEventDetector mClickEventDetector;
	
	/**
	 * Resets the level, every selection, the category list, the cached width and the brand cache.
	 * The next restoreState then finds no category data and fetches zone 0 through switchTab,
	 * unless the e-catalog branch applies.
	 */
	@Override
	public void cleanState(){
		sCurrentLevel = DEFAULT_LEVEL;
		sCurrentSelection0 = DEFAULT_SELECTIONS;
		sCurrentSelection1 = DEFAULT_SELECTIONS;
		sCurrentSelection2 = DEFAULT_SELECTIONS;
		sCurrentSelection3 = DEFAULT_SELECTIONS;
		sCategoryDirectoryItems = null;
		sFullWidth = null;
		sHotBrandMap = null;
	}
	
	@Override
	public String getGAScreenName(){
		return GA_SCREENNAME;
	}
	
	/**
	 * Back moves up one panel at levels 2 and 3. Otherwise the ninja helper handles it, and the
	 * base class is used only while no helper exists.
	 */
	@Override
	public boolean onBackPress(){
		if (sCurrentLevel == 2){
			backIntention(1);
			return true;
		}
		else if (sCurrentLevel == 3){
			backIntention(2);
			return true;
		}
		else if (mNinjaHelper != null){
			mNinjaHelper.goBack();
			return true;
		}
		return super.onBackPress();
	}
	
	@Override
	public void onCreateDelayed(){
		super.onCreateDelayed();

		setProgressBar(true);
		setupApi();
		restoreState(false);
	}
	
	/**
	 * Inflates the layout, builds the zone tab strip, wires every list adapter and click handler,
	 * and converts the dp insets to pixels. Nothing is fetched here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		final View view = inflater.inflate(R.layout.fragment_category_directory, container, false);
		final Activity context = getActivity();

		mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);
		mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);

		// Order here does not matter, the zones are sorted by ZoneUtils below.
		ZoneTabData[] zoneTabData ={
				new ZoneTabData("thirteenlandmarks", "thirteenlandmarks", 15, R.string.categorydirectory_history_landmark, R.color.tc_category_zone_tab_landmark,
						R.drawable.bg_menu_zone_landmark, "", "", ""),
				new ZoneTabData("supermarket", "supermarket", 0, R.string.categorydirectory_history_supermarket, R.color.tc_category_zone_tab_supermarket,
						R.drawable.bg_menu_zone_supermarket, "#BEDB39", "#145B52", "#115B54"),
				new ZoneTabData("personalcarenhealth", "personalcare_and_health", 12, R.string.categorydirectory_history_health_2018, R.color.tc_category_zone_tab_beautynhealth,
						R.drawable.bg_menu_zone_health, "#FEBC23", "#40251E", "#40251E"),
				new ZoneTabData("beautynhealth", "beauty_and_health", 1, R.string.categorydirectory_history_beauty_2018, R.color.tc_category_zone_tab_beauty_2018,
						R.drawable.bg_menu_zone_beauty, "#F8C3CD", "#DB4D6D", "#8C1832"),
				new ZoneTabData("mothernbaby", "mother_and_baby", 8, R.string.categorydirectory_history_mother, R.color.tc_category_zone_tab_mother,
						R.drawable.bg_menu_zone_mother, "#94DEE3", "#3D9FAA", "#244A4A"),
				new ZoneTabData("pets", "pets", 6, R.string.categorydirectory_history_pet_care, R.color.tc_category_zone_tab_pet_care,
						R.drawable.bg_menu_zone_pets, "#FF8754", "#E2591A", "#522208"),
				new ZoneTabData("gadgetsandelectronics", "gadgets_and_electronics", 16, R.string.categorydirectory_history_gadgets, R.color.tc_category_zone_tab_gadgets,
						R.drawable.bg_menu_zone_gadgets, "", "", ""),
				new ZoneTabData("homenfamily", "home_and_family", 3, R.string.categorydirectory_history_homenfamily_2018, R.color.tc_category_zone_tab_home_2018,
						R.drawable.bg_menu_zone_electrical, "#88E4DA", "#00695C", "#1A3230"),
				new ZoneTabData("housewares", "housewares", 5, R.string.categorydirectory_history_housewares_2018, R.color.tc_category_zone_tab_housewares,
						R.drawable.bg_menu_zone_housewares, "#FFE300", "#3E3E23", "#3E3E23"),
				new ZoneTabData("deals", "deals", 4, R.string.categorydirectory_history_deals, R.color.tc_category_zone_tab_deal,
						R.drawable.bg_menu_zone_sale, "#ED4054", "#C14351", "#B22F3F"),
				new ZoneTabData("sportsntravel", "sports_and_travel", 7, R.string.categorydirectory_history_sport, R.color.tc_category_zone_tab_sport,
						R.drawable.bg_menu_zone_sports, "#A1DF5A", "#33691E", "#355F05"),
				new ZoneTabData("toysnbooks", "toys_and_books", 9, R.string.categorydirectory_history_toys, R.color.tc_category_zone_tab_toys,
						R.drawable.bg_menu_zone_toys, "#4CC7FC", "#0E4E94", "#0E4E94"),
				new ZoneTabData("fashion", "fashion", 2, R.string.categorydirectory_history_fashion, R.color.tc_category_zone_tab_fashion,
						R.drawable.bg_menu_zone_fashion, "#D2CFCD", "#666666", "#5A5A5A"),
				new ZoneTabData("finance", "insurance_and_finance", 13, R.string.categorydirectory_history_finance, R.color.tc_category_zone_tab_finance,
						R.drawable.bg_menu_zone_finance, "", "", ""),
				new ZoneTabData("macau", "macau_shipping", 17, R.string.categorydirectory_history_macau, R.color.tc_category_zone_tab_macau,
						R.drawable.bg_menu_zone_macau, "", "", "")
		};

		// Sort the zones with ZoneUtils
		List<ZoneUtils.BaseZone> cloneZones = ZoneUtils.getSortedZone(new ArrayList<ZoneUtils.BaseZone>(Arrays.asList(zoneTabData)));
		// toArray into a ZoneTabData array works because every element of the sorted list came
		// from the ZoneTabData array above.
		zoneTabData = cloneZones.toArray(new ZoneTabData[cloneZones.size()]);

        // Split into a top and a bottom row; the top row gets the extra tab when the count is odd
        int ZONE_LENGTH = (int) Math.ceil(zoneTabData.length / 2.0);
        if(zoneTabData.length%2==0){
            ZONE_TABS_TOP = new ZoneTabData[ZONE_LENGTH];
            ZONE_TABS_BOT = new ZoneTabData[ZONE_LENGTH];
        }else{
            ZONE_TABS_TOP = new ZoneTabData[ZONE_LENGTH];
            ZONE_TABS_BOT = new ZoneTabData[ZONE_LENGTH-1];
        }
        //Copy ascending arrays into newly constructed arrays
        ZONE_TABS_TOP = Arrays.copyOfRange(zoneTabData, 0, ZONE_LENGTH);
        ZONE_TABS_BOT = Arrays.copyOfRange(zoneTabData, ZONE_LENGTH, zoneTabData.length);

        //Construct ZoneTabs  according to Top and Bottom Zones
        ZONE_TABS = new ZoneTabData[ZONE_TABS_TOP.length + ZONE_TABS_BOT.length];
        // Top tabs go first, so ZONE_TABS[i] lines up with mZoneTabs[i], which is built the same
        // way below.
        for (int i=0; i<ZONE_TABS_TOP.length; i++) {
            ZONE_TABS[i] = ZONE_TABS_TOP[i];
        }
        for (int i=0; i<ZONE_TABS_BOT.length; i++) {
            ZONE_TABS[ZONE_TABS_TOP.length+i] = ZONE_TABS_BOT[i];
        }

		mZoneTabScroller = (HorizontalScrollView) view.findViewById(R.id.hsvZoneSwitcher);
		mZoneTabContainer = (LinearLayout) view.findViewById(R.id.llZoneTabContainer);
        mZoneTabContainer.removeAllViews();

        View zoneCell;
        View zoneTopCell, zoneBottomCell;
        TextView zoneTopTitleView,zoneBottomTitleView;
        // One inflated cell per column, each with a top and a bottom slot. With 8 top and 7 bottom
        // tabs there are 8 columns, and the last column's bottom title is hidden.
        int rows = ZONE_TABS_TOP.length > ZONE_TABS_BOT.length ? ZONE_TABS_TOP.length : ZONE_TABS_BOT.length;
        int totalRows = ZONE_TABS_TOP.length + ZONE_TABS_BOT.length;

        // Tab cells of the top and bottom rows, in order
        List<View> ZONE_CELL_TOP = new ArrayList<>();
        List<View> ZONE_CELL_BOT = new ArrayList<>();
        mZoneTabs = new View[totalRows];
        for(int i=0; i<rows; i++) {
            zoneCell = inflater.inflate(R.layout.element_category_2018_zone_item_title, mZoneTabContainer, false);

            zoneTopCell = zoneCell.findViewById(R.id.ll_item_top_cell);
            zoneBottomCell = zoneCell.findViewById(R.id.ll_item_bottom_cell);

            zoneTopTitleView = (TextView) zoneTopCell.findViewById(R.id.tv_zone_item_title);
            zoneBottomTitleView = (TextView) zoneBottomCell.findViewById(R.id.tv_zone_item_title);

            if (ZONE_TABS_TOP.length > i){
                zoneTopTitleView.setVisibility(View.VISIBLE);
                zoneTopTitleView.setText(ZONE_TABS_TOP[i].titleResId);

                ZONE_CELL_TOP.add(zoneTopCell);

                final ZoneTabData zoneTabDataTop = ZONE_TABS_TOP[i];
                // Both slots of a column store the same column cell as their tabView.
                zoneTabDataTop.tabView = zoneCell;
                zoneTopCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        // A click the detector rejects is dropped. A tap on the zone already shown
                        // is ignored, so its lists are not cleared and fetched again.
                        if (!mClickEventDetector.onEvent(null)){
                            return;
                        }
                        if (sCurrentSelection0 == zoneTabDataTop.zoneIndex){
                            return;
                        }
                        switchTab(zoneTabDataTop.zoneIndex);
                    }
                });

            } else {
                zoneTopTitleView.setVisibility(View.GONE);
            }



            if (ZONE_TABS_BOT.length > i){
                zoneBottomTitleView.setVisibility(View.VISIBLE);
                zoneBottomTitleView.setText(ZONE_TABS_BOT[i].titleResId);
                ZONE_CELL_BOT.add(zoneBottomCell);

                final ZoneTabData zoneTabDataBot = ZONE_TABS_BOT[i];
                zoneTabDataBot.tabView = zoneCell;
                zoneBottomCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        if (!mClickEventDetector.onEvent(null)){
                            return;
                        }
                        if (sCurrentSelection0 == zoneTabDataBot.zoneIndex){
                            return;
                        }
                        switchTab(zoneTabDataBot.zoneIndex);
                    }
                });

            }
            else {
                zoneBottomTitleView.setVisibility(View.GONE);
            }


            //Finally add into zone container
            mZoneTabContainer.addView(zoneCell);
        }

        // Top cells followed by bottom cells, matching the order of ZONE_TABS. totalRows is the
        // number of tabs, not the number of columns.
        ZONE_CELL_TOP.addAll(ZONE_CELL_BOT);
        for(int i = 0; i< totalRows;i++){
            mZoneTabs[i]=ZONE_CELL_TOP.get(i);
        }


		mOtherLayout = view.findViewById(R.id.rlOtherLevel);
		mLevel1Layout = view.findViewById(R.id.rlLevel1);
		mLevel2Layout = view.findViewById(R.id.rlLevel2);
		mLevel3Layout = view.findViewById(R.id.rlLevel3);
		mEcatalogDirectoryLayout = view.findViewById(R.id.rlEcatalogDirectory);

		mClickLevel1View = view.findViewById(R.id.vClickLevel1);
		mClickLevel2View = view.findViewById(R.id.vClickLevel2);

		mNavigationLayout = view.findViewById(R.id.rlNavigation);
		mNavigationListView = (HListView) view.findViewById(R.id.hlvNavigation);
		mLevel1ListView = (LazySyncListView) view.findViewById(R.id.lvLevel1);
		mLevel2ListView = (LazySyncListView) view.findViewById(R.id.lvLevel2);
		mLevel3ListView = (LazySyncListView) view.findViewById(R.id.lvLevel3);
		mEcatalogDirectoryListView = (LazySyncListView) view.findViewById(R.id.lvEcatalogDirectory);


		inflater.inflate(R.layout.element_category_hot_brand_gridview, mLevel2ListView, false);

		// Mirrors onBackPress for levels 2 and 3; at other levels the button does nothing.
		mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (sCurrentLevel == 2){
					backIntention(1);
				}
				else if (sCurrentLevel == 3){
					backIntention(2);
				}
			}
		});

		mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// mNinjaHelper is assigned near the end of onCreateView; the null check covers a
				// click before that point.
				if (mNinjaHelper != null){
					mNinjaHelper.goBack();
				}

			}
		});

		mNavigationAdapter = new CategoryNavigationAdapter(context);
		// Breadcrumb taps: the zone crumb (level 0) returns to the level 1 list and the level 1
		// crumb returns to level 2. The level 2 crumb has no action.
		mNavigationAdapter.setListener(new CategoryNavigationAdapter.Listener() {
			@Override
			public void onHistoryClick(CategoryNavigationItem navItem) {
				if (navItem.level == 0) {
					backIntention(1);
				}else if (navItem.level == 1) {
					backIntention(2);
				}
			}
		});

		mLevel1Adapter = new CategoryDirectoryAdapter(context, null);
		mLevel1Adapter.setShowArrow(true);
		// A level 1 click opens level 2, or starts a search for a row without subcategories. The
		// GA label falls back to a fixed string when the code is empty.
		mLevel1Adapter.setListener(new CategoryDirectoryAdapter.Listener() {
			@Override
			public void onClick(CategoryDirectoryItem item, int position) {
				if (!mClickEventDetector.onEvent(null)){
					return;
				}

				updateCategoryLevel2(item, position);
				GTMUtils.gaEventBuilder("category").setCategoryId(getGAScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(item.code, "undefined_AA")).ping(getActivity());
			}
		});

		// Brand clicks come from hot-brand rows in the level 2 list. The item at
		// sCurrentSelection2 is passed on only so executeBrandSearch can use its code in the GA
		// label.
		mLevel2Adapter = new CategoryDirectoryAdapter(context, new CategoryBrandAdapter.OnBrandClickListener() {
			@Override
			public void onBrandClick(OCCBrand brand, int position) {
				CategoryDirectoryItem parentItem = mLevel2Adapter.getItem(sCurrentSelection2);
				executeBrandSearch(brand, parentItem, position);
			}
		});


		mLevel2Adapter.setShowArrow(true);
		mLevel2Adapter.setListener(new CategoryDirectoryAdapter.Listener() {
			@Override
			public void onClick(CategoryDirectoryItem item, int position) {
				if (!mClickEventDetector.onEvent(null)){
					return;
				}

				updateCategoryLevel3(item, position);
				GTMUtils.gaEventBuilder("category").setCategoryId(getGAScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(item.code, "undefined_AA")).ping(getActivity());
			}
		});

		// Brand clicks from the level 3 list; the item at sCurrentSelection3 supplies only the
		// code for the GA label.
		mLevel3Adapter = new CategoryDirectoryAdapter(context, new CategoryBrandAdapter.OnBrandClickListener() {
			@Override
			public void onBrandClick(OCCBrand brand, int position) {
				CategoryDirectoryItem parentItem = mLevel3Adapter.getItem(sCurrentSelection3);
				executeBrandSearch(brand, parentItem, position);
			}
		});



		// Level 3 rows show no arrow because level 3 is the last list; every click on them runs a
		// search.
		mLevel3Adapter.setShowArrow(false);
		mLevel3Adapter.setListener(new CategoryDirectoryAdapter.Listener() {
			@Override
			public void onClick(CategoryDirectoryItem item, int position) {
				if (!mClickEventDetector.onEvent(null)){
					return;
				}

				updateCategoryLevel4(item, position);
				GTMUtils.gaEventBuilder("category").setCategoryId(getGAScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(item.code, "undefined_AA")).ping(getActivity());
			}
		});


		mEcatalogDirectoryAdapter = new EcatalogDirectoryAdapter(context);
		// Each e-catalog entry opens its URL in a web view fragment in the content container with
		// the menu bar hidden. Then a ninja overlay container is hidden, or any other overlay
		// container is closed. This handler uses the app-wide click detector instead of the
		// fragment's own.
		mEcatalogDirectoryAdapter.setListener(new EcatalogDirectoryAdapter.Listener() {
			@Override
			public void onClick(String url) {
				if (!HKTVmall.getClickEventDetector().onEvent(null)){
					return;
				}
				FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(CategoryDirectoryFragment.this);
				String oldTag = fragmentBundle == null ? "" : fragmentBundle.getTag();
				// Go webview
				CamouflageWebViewFragment camouflageWebViewFragment = new CamouflageWebViewFragment();
				camouflageWebViewFragment.setLink(url,false,false);
				camouflageWebViewFragment.requestHideMenubar();

				FragmentManager fragmentManager = getActivity().getFragmentManager();
				// The new fragment slides in from the right and is registered under this
				// fragment's tag, or under an empty tag when no bundle is found.
				FragmentUtils.registerNinja(FragmentUtils.transaction(fragmentManager, ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, camouflageWebViewFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right), oldTag);
				FragmentContainer container = ContainerUtils.findTopmostContainer();
				if (container != null){
					if (container instanceof NinjaOverlayContainer){
						((NinjaOverlayContainer)container).hide(false);
					}
					else if (container.isOverlay()){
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

		// Tapping the overlay on level 1 or level 2 collapses the deeper panels back to that
		// level.
		mClickLevel1View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mClickEventDetector.onEvent(null)){
					return;
				}

				backIntention(1);
			}
		});

		mClickLevel2View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mClickEventDetector.onEvent(null)){
					return;
				}

				backIntention(2);
			}
		});

		// Created after the listeners above are attached; they read it only when a click arrives.
		mClickEventDetector = new MadEventDetector(TAG, 1, 500, null);
		mNinjaHelper = new NinjaHelper(this);
		mHeaderTitleFormat = getResources().getString(R.string.categorydirectory_listview_header_format);
		// Example: at density 3, 110 dp becomes 330 px, 125 dp becomes 375 px and -60 dp becomes
		// -180 px.
		mLevel2Spacing = (int)ScreenUtils.dipToPixels(context, LEVEL_2_SPACING_DP);
		mLevel3Spacing = (int)ScreenUtils.dipToPixels(context, LEVEL_3_SPACING_DP);
		mLevel2State2ExtraTX = (int)ScreenUtils.dipToPixels(context, LEVEL_2_STATE_2_EXTRA_TX_DP);





		//addSingleton
		HKTVLib.addSingletons(this);


		return view;
	}
	
	@Override
	public void onFailure(HKTVCaller caller, Exception e){
		e.printStackTrace();
		setProgressBar(false);
		if (caller.equals(mGetCategoryDirectoryCaller)){
			ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
		}
		else if (caller.equals(mGetEcatalogDirectoryCaller)){
			ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle out){
		super.onSaveInstanceState(storeState(out, mBundle));
	}
	
	@Override
	public void onShow(){
		restoreState(true);
	}
	
	@Override
	public void onSuccess(HKTVCaller caller){
		if (caller.equals(mGetCategoryDirectoryCaller)){
			this.mGetCategoryDirectoryParser.parseLast(mBundle);
		}
		else if (caller.equals(mGetEcatalogDirectoryCaller)){
			this.mGetEcatalogDirectoryParser.parseLast(mBundle);
		}
		else if (caller.equals(mGetCategoryBrandsCaller)){
			this.mGetCategoryBrandsParser.parseLast(mBundle);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		if (savedInstanceState == null) {
			sBundle = new Bundle();
			mHasSavedState = false;
		}
		else {
			sBundle = savedInstanceState;
			mHasSavedState = true;
		}
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected Bundle storeState(Bundle in, Bundle out){
		final Bundle bundle = super.storeState(in, out);
		
		bundle.putInt(BUNDLETAG_CURRENT_LEVEL, sCurrentLevel);
		bundle.putInt(BUNDLETAG_CURRENT_SELECTION0, sCurrentSelection0);
		bundle.putInt(BUNDLETAG_CURRENT_SELECTION1, sCurrentSelection1);
		bundle.putInt(BUNDLETAG_CURRENT_SELECTION2, sCurrentSelection2);
		bundle.putInt(BUNDLETAG_CURRENT_SELECTION3, sCurrentSelection3);
		bundle.putParcelableArrayList(BUNDLETAG_CATEGORY_DIRECTORY_DATA, (ArrayList<CategoryDirectoryItem>)sCategoryDirectoryItems);
		bundle.putParcelableArrayList(BUNDLETAG_ECATALOG_DIRECTORY_DATA, (ArrayList<EcatalogDirectory>)sEcatalogDirectorys);
		
		return bundle;
	}
	
	/**
	 * Marks the tab whose zoneIndex equals sCurrentSelection0, restyles every tab, tints the
	 * navigation bar and scrolls the selected column into view. It also chooses between the
	 * category panels and the e-catalog list. For -1 no tab matches, and mCurrentZoneTabData keeps
	 * its previous value.
	 */
	private void updateTab(){
		
		for (int i = 0; i < mZoneTabs.length; i++){
			mZoneTabs[i].setSelected(sCurrentSelection0 == ZONE_TABS[i].zoneIndex);
			if(sCurrentSelection0 == ZONE_TABS[i].zoneIndex)
			    mCurrentZoneTabData = ZONE_TABS[i];

            final View zoneTitle = mZoneTabs[i].findViewById(R.id.tv_zone_item_title);
            if (mZoneTabs[i].isSelected()){
                // mutate gives this tab its own drawable state, so setting the corner radius does
                // not change other users of the same drawable resource.
                Drawable draw = getResources().getDrawable(ZONE_TABS[i].tabResId, null).mutate();
                if(draw instanceof GradientDrawable){
                    ((GradientDrawable)draw).setCornerRadius(getResources().getDimensionPixelSize(R.dimen.zone_switch_2018_title_corner_size));
                }

                zoneTitle.setBackground(draw);
                if(zoneTitle instanceof TextView){
                	((TextView)zoneTitle).setTextColor(getActivity().getResources().getColor(R.color.bg_category_directory_white));
                }
            }else{
                zoneTitle.setBackgroundResource(R.color.transparent);
                if(zoneTitle instanceof TextView){
                    ((TextView)zoneTitle).setTextColor(getActivity().getResources().getColor(R.color.bg_category_directory_gray));
                }
            }
        }

		// -1 is the e-catalog directory
		mNavigationLayout.setVisibility(sCurrentSelection0 == -1 ? View.GONE : View.VISIBLE);
		if(mCurrentZoneTabData!=null) {
		    mNavigationLayout.setBackground(getResources().getDrawable(mCurrentZoneTabData.tabResId, null));

			// The column counts as visible when it lies between scrollX and scrollX plus the
			// scroller's right edge. Otherwise the scroller moves to the column's left edge after
			// 200 ms.
			final int left = mZoneTabScroller.getScrollX();
			final int right = left + mZoneTabScroller.getRight();
			if (mCurrentZoneTabData.tabView != null){
	            if(mCurrentZoneTabData.tabView.getRight()>right||mCurrentZoneTabData.tabView.getLeft()<left) {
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
        // Zone -1 swaps the category panels for the e-catalog list.
        if (sCurrentSelection0 == -1){
            mOtherLayout.setVisibility(View.GONE);
            mEcatalogDirectoryLayout.setVisibility(View.VISIBLE);
        }else{
            mOtherLayout.setVisibility(View.VISIBLE);
            mEcatalogDirectoryLayout.setVisibility(View.GONE);
        }

	}
	
	/**
	 * Re-renders from static state. On creation (isShow false) it first resets to the zone of the
	 * page under the directory. It then shows cached e-catalog data, replays a cached category
	 * path, or fetches the current zone.
	 */
	private void restoreState(boolean isShow){
		// Saved values override the statics only once. The flag is cleared so that later onShow
		// calls keep the in-memory state.
		if (this.mHasSavedState){
			sCurrentLevel = sBundle.getInt(BUNDLETAG_CURRENT_LEVEL, DEFAULT_LEVEL);
			sCurrentSelection0 = sBundle.getInt(BUNDLETAG_CURRENT_SELECTION0, DEFAULT_SELECTIONS);
			sCurrentSelection1 = sBundle.getInt(BUNDLETAG_CURRENT_SELECTION1, DEFAULT_SELECTIONS);
			sCurrentSelection2 = sBundle.getInt(BUNDLETAG_CURRENT_SELECTION2, DEFAULT_SELECTIONS);
			sCurrentSelection3 = sBundle.getInt(BUNDLETAG_CURRENT_SELECTION3, DEFAULT_SELECTIONS);
			sCategoryDirectoryItems = sBundle.getParcelableArrayList(BUNDLETAG_CATEGORY_DIRECTORY_DATA);
			sEcatalogDirectorys = sBundle.getParcelableArrayList(BUNDLETAG_ECATALOG_DIRECTORY_DATA);
			this.mHasSavedState = false;
		}

		// cleanState leaves the map null, so it is rebuilt here before any brand lookup.
		if (sHotBrandMap == null){
			sHotBrandMap = new ArrayMap<String, CategoryBrandItem>();
		}
		
		// Highlights are cleared here; the replay below sets them again.
		mLevel1Adapter.setSelection(-1);
		mLevel2Adapter.setSelection(-1);
		mLevel3Adapter.setSelection(-1);
		
		if (!isShow){
			PageZone enterPageZone = PageZone.General;
			
			// The entry zone comes from the topmost fragment in the content container, and is
			// General when there is none.
			HKTVFragment fragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
			if (fragment != null){
				enterPageZone = fragment.getPageZone();
			}
			// Only a page zone listed here whose index differs from the current selection triggers
			// a reset; General and unlisted zones keep the previous selection. Example: entering
			// from a Fashion page while zone 0 is selected sets zone 2 and level 0, clears the
			// lower selections and both lists, so the final branch fetches zone 2.
			if (((enterPageZone == PageZone.Supermarket && sCurrentSelection0 != 0)
						|| (enterPageZone == PageZone.Fashion && sCurrentSelection0 != 2)
							|| (enterPageZone == PageZone.HomeFamily && sCurrentSelection0 != 3)
								|| (enterPageZone == PageZone.Sale && sCurrentSelection0 != 4)
									|| (enterPageZone == PageZone.Beautynhealth && sCurrentSelection0 != 1)
                                        || (enterPageZone == PageZone.Health && sCurrentSelection0 != 12)
                                            || ((enterPageZone == PageZone.Macau && sCurrentSelection0 != 17))
                                            	|| ((enterPageZone == PageZone.Gadgets && sCurrentSelection0 != 16))
                                                    || ((enterPageZone == PageZone.PetCare && sCurrentSelection0 != 6))
                                                        || ((enterPageZone == PageZone.Mother && sCurrentSelection0 != 8))
                                                            || ((enterPageZone == PageZone.Sports && sCurrentSelection0 != 7))
                                                                || ((enterPageZone == PageZone.Toys && sCurrentSelection0 != 9))
                                                                    || ((enterPageZone == PageZone.Housewares && sCurrentSelection0 != 5))
													|| ((enterPageZone == PageZone.Finance && sCurrentSelection0 != 13))
                                                                            || ((enterPageZone == PageZone.Landmarks && sCurrentSelection0 != 15))
				)){
				sCurrentLevel = DEFAULT_LEVEL;
				if(enterPageZone == PageZone.Gadgets){
					sCurrentSelection0 = 16;
				}else if (enterPageZone == PageZone.Supermarket){
					sCurrentSelection0 = 0;
				}
				else if (enterPageZone == PageZone.Fashion){
					sCurrentSelection0 = 2;
				}
				else if (enterPageZone == PageZone.HomeFamily) {
					sCurrentSelection0 = 3;
				}
				else if (enterPageZone == PageZone.Beautynhealth){
					sCurrentSelection0 = 1;
				}
				else if (enterPageZone == PageZone.Sale){
					sCurrentSelection0 = 4;
				}
                else if (enterPageZone == PageZone.Housewares){
                    sCurrentSelection0 = 5;
                }
                else if (enterPageZone == PageZone.Macau){
                    sCurrentSelection0 = 17;
                }
                else if (enterPageZone == PageZone.Health){
                    sCurrentSelection0 = 12;
                }
                else if (enterPageZone == PageZone.PetCare){
                    sCurrentSelection0 = 6;
                }
                else if (enterPageZone == PageZone.Mother){
                    sCurrentSelection0 = 8;
                }
                else if (enterPageZone == PageZone.Sports){
                    sCurrentSelection0 = 7;
                }
                else if (enterPageZone == PageZone.Toys){
                    sCurrentSelection0 = 9;
                }
				else if (enterPageZone == PageZone.Finance){
					sCurrentSelection0 = 13;
				}
                else if (enterPageZone == PageZone.Landmarks){
                    sCurrentSelection0 = 15;
                }
                else {
                    sCurrentSelection0 = -1;
                }


				
				// Dropping both cached lists forces a fetch further down.
				sCurrentSelection1 = DEFAULT_SELECTIONS;
				sCurrentSelection2 = DEFAULT_SELECTIONS;
				sCurrentSelection3 = DEFAULT_SELECTIONS;
				sCategoryDirectoryItems = null;
                sEcatalogDirectorys = null;
			}
		}


		// Cached e-catalog data for zone -1 is shown without a fetch; the level starts at 0 and
		// updateEcatalogDirectory then moves it to 1.
		if(sCurrentSelection0 == -1 && sEcatalogDirectorys!=null){
			sCurrentLevel = 0;
			setProgressBar(false);
			updateTab();
			updateEcatalogDirectory();
		}
		else if (sCategoryDirectoryItems != null){
			// The replay runs with animations off, and sCurrentLevel is reset to 0 so that each
			// step counts as a level change. Example: saved level 3 with selections 2, 4 and 1
			// shows level 1, opens level 1 row 2, opens level 2 row 4, then scrolls level 3 to row
			// 1. A saved level of 0 replays nothing.
			updateTab();
			
			mSkipAnimation = true;
			setProgressBar(false);
			int level = sCurrentLevel;
			sCurrentLevel = DEFAULT_LEVEL;
			
			for (int i = 0; i < level; i++){
				if (i == 0){
					updateCategoryBase();
					// updateCategoryBase scrolls the list to row 0, so the saved position has to
					// be applied after it.
					mLevel1ListView.setSelection(sCurrentSelection1);
				}
				else if (i == 1){
					CategoryDirectoryItem item = mLevel1Adapter.getItem(sCurrentSelection1);
					// getItem returning null for a stale position skips opening that level.
					if (item != null){
						updateCategoryLevel2(item, sCurrentSelection1);
						mLevel2ListView.setSelection(sCurrentSelection2);
					}
				}
				else if (i == 2){
					CategoryDirectoryItem item = mLevel2Adapter.getItem(sCurrentSelection2);
					if (item != null){
						updateCategoryLevel3(item, sCurrentSelection2);
						mLevel3ListView.setSelection(sCurrentSelection3);
					}
				}
			}
			mSkipAnimation = false;
		}
		else {
			// With no cached data, stale results are cleared from the shared bundle, and switchTab
			// resets the lower selections and fetches the current zone.
			mBundle.clear();
			switchTab(sCurrentSelection0);
		}

	}
	
	/**
	 * All three callers share mBundle. Results land in it, and each parser reads them from it when
	 * onSuccess routes the caller. The parser callbacks store the results in the statics and
	 * render them.
	 */
	private void setupApi(){
		mBundle = new Bundle();
		mGetCategoryDirectoryCaller = new GetCategoryDirectoryCaller(mBundle);
		mGetCategoryDirectoryCaller.setCallerCallback(this);
		mGetEcatalogDirectoryCaller = new GetEcatalogDirectoryCaller(mBundle);
		mGetEcatalogDirectoryCaller.setCallerCallback(this);

		mGetCategoryBrandsCaller = new GetCategoryBrandsCaller(mBundle);
		mGetCategoryBrandsCaller.setCallerCallback(this);

		mGetCategoryDirectoryParser = new GetCategoryDirectoryParser();
		mGetCategoryDirectoryParser.setCallback(new GetCategoryDirectoryParser.Callback() {
			@Override
			public void onSuccess(List<CategoryDirectoryItem> items) {
				// Kept static so that onShow and later instances can reuse the tree without
				// fetching it again.
				sCategoryDirectoryItems = items;
				setProgressBar(false);
				updateCategoryBase();
			}

			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				setProgressBar(false);
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});

		mGetEcatalogDirectoryParser = new GetEcatalogDirectoryParser();
		mGetEcatalogDirectoryParser.setCallback(new GetEcatalogDirectoryParser.Callback() {
			@Override
			public void onSuccess(List<EcatalogDirectory> item) {
				sEcatalogDirectorys = item;
				setProgressBar(false);
				updateEcatalogDirectory();
			}

			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				setProgressBar(false);
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});

		mGetCategoryBrandsParser = new GetCategoryBrandsParser();
		mGetCategoryBrandsParser.setCallback(new GetCategoryBrandsParser.Callback() {
			@Override
			public void onSuccess(CategoryBrandItem item) {
				// Category codes stored in the shared bundle under this key; the last one is taken
				// as the category this response belongs to. An empty list or a null item leaves
				// the cache unchanged.
				List<String> categoryCodes = mBundle.getStringArrayList("get_category_brand_ids");
				if (categoryCodes == null || categoryCodes.isEmpty() || item == null){
					return;
				}

				String categoryCode = categoryCodes.get(categoryCodes.size() - 1);
				sHotBrandMap.put(categoryCode, item);

				// The response rebuilds the level 2 list when level 2 is showing and the level 3
				// list otherwise, using the row selected in the list one level up as the parent.
				CategoryDirectoryAdapter adapter = sCurrentLevel == 2 ? mLevel2Adapter : mLevel3Adapter;
				CategoryDirectoryAdapter parentAdapter = sCurrentLevel == 2 ? mLevel1Adapter : mLevel2Adapter;
				int parentSelection = sCurrentLevel == 2 ? sCurrentSelection1 : sCurrentSelection2;
				updateHotBrands(adapter, categoryCode, parentAdapter.getItem(parentSelection));

			}

			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});


	}
	
	/**
	 * Going back to level 1 clears the level 1 and level 2 highlights and selections and drops
	 * level 2's hot brands. Going back to level 2 does the same one level deeper. Any other value
	 * only sets the level. Then the panels animate and the breadcrumbs are rebuilt.
	 */
	private void backIntention(int level){
		if (level == 1){
			mLevel1Adapter.setSelection(-1);
			mLevel1Adapter.notifyDataSetChanged();
			sCurrentSelection1 = DEFAULT_SELECTIONS;
			
			mLevel2Adapter.setSelection(-1);
			mLevel2Adapter.setCategoryBrandItems(null, null);
			mLevel2Adapter.notifyDataSetChanged();
			sCurrentSelection2 = DEFAULT_SELECTIONS;
		}
		else if (level == 2){
			mLevel2Adapter.setSelection(-1);
			mLevel2Adapter.notifyDataSetChanged();
			sCurrentSelection2 = DEFAULT_SELECTIONS;
			
			mLevel3Adapter.setSelection(-1);
			mLevel3Adapter.setCategoryBrandItems(null, null);
			mLevel3Adapter.notifyDataSetChanged();
			sCurrentSelection3 = DEFAULT_SELECTIONS;
		}
		// mPreviousLevel must be recorded before sCurrentLevel changes, or toggleListViews would
		// see no change and skip the animation.
		mPreviousLevel = sCurrentLevel;
		sCurrentLevel = level;
		
		toggleListViews();
		updateNavigation();
	}
	
	/**
	 * Fills level 1 from sCategoryDirectoryItems, which every caller sets first. A single
	 * top-level item is unwrapped into a header row plus its subcategories; a longer list is shown
	 * as it is. An empty result shows an error toast and stays at the current level.
	 */
	private void updateCategoryBase(){
		List<CategoryDirectoryItem> subItems;
		boolean hasHeader = false;
		if (sCategoryDirectoryItems.size() == 1){
			subItems = appendHeader(sCategoryDirectoryItems.get(0));
			hasHeader = true;
		}
		else {
			subItems = sCategoryDirectoryItems;
		}
		
		
		if (subItems != null && subItems.size() > 0){
			mLevel1Adapter.setHasHeader(hasHeader);
			mLevel1Adapter.setData(subItems);
			mLevel1Adapter.notifyDataSetChanged();
			mLevel1Layout.setVisibility(View.VISIBLE);

			mLevel1ListView.setSelection(0);
		
			mPreviousLevel = sCurrentLevel;
			sCurrentLevel = 1;
			toggleListViews();
			updateNavigation();
		}
		else {
			ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
		}
	}
	
	/**
	 * Empties every list, resets the lower selections and shows the progress bar before a fetch.
	 * sCurrentSelection0 and sCurrentLevel are left to the caller; switchTab sets both before
	 * calling this.
	 */
	private void clearAll(){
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
		
		setProgressBar(true);
		
		toggleListViews();
		updateNavigation();
	}

	/**
	 * Zone -1 loads the e-catalog. Any other zone loads the tree for the current tab's zoneName,
	 * with 3 as the second argument. Without tab data no request is made.
	 */
	private void fetchData(){
		if(sCurrentSelection0 == -1){
			mGetEcatalogDirectoryCaller.fetch();
		}else{
			if (mCurrentZoneTabData != null){
				mGetCategoryDirectoryCaller.fetch(mCurrentZoneTabData.zoneName, 3);
			}
		}
	}
	
	/**
	 * The level is set to 1 before clearAll, so clearAll's toggleListViews slides the deeper
	 * panels away. updateTab must run before fetchData, because fetchData reads the
	 * mCurrentZoneTabData that updateTab sets. The GA street event uses the tab's GA name, or a
	 * fixed fallback.
	 */
	private void switchTab(int zone){
		mPreviousLevel = sCurrentLevel;
		sCurrentLevel = 1;
		sCurrentSelection0 = zone;
		clearAll();
		updateTab();
		fetchData();
        if (mCurrentZoneTabData != null){
            GTMUtils.gaEventBuilder("street")
                    .setCategoryId(getGAScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(mCurrentZoneTabData.gaTagName, "NA"))
                    .ping(getActivity());
        }
	}
	
	/**
	 * Records and highlights the level 1 choice. A row with subcategories opens level 2 with a
	 * header row first. A row without subcategories, such as the header itself, starts a category
	 * search.
	 */
	private void updateCategoryLevel2(CategoryDirectoryItem item, int position){
		sCurrentSelection1 = position;
		mLevel1Adapter.setSelection(position);
		mLevel1Adapter.notifyDataSetChanged();

		List<CategoryDirectoryItem> subItems = item.subcats;

		if (subItems != null && subItems.size() > 0) {
			// On a cache miss, the list is shown at once without brands, and the brand API is
			// called with the item code and the current zone name (empty when no tab is set). Its
			// response later rebuilds the list through updateHotBrands.
			if (!sHotBrandMap.containsKey(item.code)) {
				mLevel2Adapter.setHasHeader(true);
				mLevel2Adapter.setData(appendHeader(item));
				mLevel2Adapter.notifyDataSetChanged();

				// try the brand api
				mGetCategoryBrandsCaller.fetch(item.code, mCurrentZoneTabData == null ? "" : mCurrentZoneTabData.zoneName);
			} else {
				// use cached data
				updateHotBrands(mLevel2Adapter, item.code, item);
			}

			mLevel2Layout.setVisibility(View.VISIBLE);

			mLevel2ListView.setSelection(0);

			mPreviousLevel = sCurrentLevel;
			sCurrentLevel = 2;
			toggleListViews();
			updateNavigation();
		} else {
			executeCategorySearch(item);
		}
		
	}
	
	/**
	 * Opens level 3 from a level 2 row the same way level 2 is opened from level 1. Leaf rows in
	 * the level 2 list can also be hot brands or promotions, which are told apart below.
	 */
	private void updateCategoryLevel3(CategoryDirectoryItem item, int position){
		sCurrentSelection2 = position;
		mLevel2Adapter.setSelection(position);
		mLevel2Adapter.notifyDataSetChanged();
		List<CategoryDirectoryItem> subItems = item.subcats;
		
		if (subItems != null && subItems.size() > 0){
			if (!sHotBrandMap.containsKey(item.code)) {
				mLevel3Adapter.setHasHeader(true);
				mLevel3Adapter.setData(appendHeader(item));
				mLevel3Adapter.notifyDataSetChanged();

				// try the brand api
				mGetCategoryBrandsCaller.fetch(item.code, mCurrentZoneTabData == null ? "" : mCurrentZoneTabData.zoneName);
			} else {
				// use cached data
				updateHotBrands(mLevel3Adapter, item.code, item);
			}

			mLevel3Layout.setVisibility(View.VISIBLE);
			
			mLevel3ListView.setSelection(0);
			
			mPreviousLevel = sCurrentLevel;
			sCurrentLevel = 3;
			toggleListViews();
			updateNavigation();
		}
		else {
			// A negative count marks a hot brand entry appended after the subcategories
			if (item.count < 0){
				// Example: a level 1 parent with 5 subcategories fills rows 0 (the header) to 5,
				// so hot brands start at row 6. A click on row 7 gives index 7 - 6 = 1, the second
				// cached brand.
				int hotBrandPos = position;
				CategoryDirectoryItem parentItem = mLevel1Adapter.getItem(sCurrentSelection1);

				CategoryBrandItem categoryBrandItem = sHotBrandMap.get(parentItem.code);
				hotBrandPos -= (parentItem.subcats.size() + 1); 
				executeBrandSearch(categoryBrandItem.brands.get(hotBrandPos), parentItem, position);
			}
			else {
				// Row 0 (the header), rows beyond the adapter's promotion count, and rows with an
				// empty query run a category search. Rows from 1 up to that count with a query
				// open the query as a deeplink.
				if (position <= 0 || position > mLevel2Adapter.getCategoryPromotionSize() || TextUtils.isEmpty(item.query)){
					executeCategorySearch(item);
				}
				else {
					executePromotionSearch(item.query);
				}
			}
		}
	}
	
	/**
	 * Level 3 rows never drill further. The position is recorded for saved state and the item is
	 * searched.
	 */
	private void updateCategoryLevel4(CategoryDirectoryItem item, int position){
		sCurrentSelection3 = position;
		executeCategorySearch(item);
	}
	
	/**
	 * Moves to level 1 without toggleListViews, because the e-catalog list does not use the
	 * sliding panels. updateNavigation still runs, although updateTab hides the navigation bar for
	 * zone -1.
	 */
	private void updateEcatalogDirectory(){
		mPreviousLevel = sCurrentLevel;
		sCurrentLevel = 1;
		mEcatalogDirectoryAdapter.setData(sEcatalogDirectorys);
		mEcatalogDirectoryAdapter.notifyDataSetChanged();
		updateNavigation();
	}
	
	/**
	 * Rebuilds a list as a header row plus the item's subcategories, with the cached brands and
	 * promotions for categoryCode, or none. Every brand shown sends a view impression to GTM and
	 * Kafka with its index, on each call, cache hits included.
	 */
	private void updateHotBrands(CategoryDirectoryAdapter adapter, String categoryCode, CategoryDirectoryItem item){
		CategoryBrandItem associatedBrandItem = sHotBrandMap.get(categoryCode);
		List<CategoryDirectoryItem> itemList = appendHeader(item);

		if (associatedBrandItem != null) {
			adapter.setCategoryBrandItems(associatedBrandItem.brands, associatedBrandItem.promotions);
			
			int i = 0;
			for (OCCBrand brand : associatedBrandItem.brands) {
				GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "navigation_hot_brand").addPromotion(StringUtils.getFirstNonEmptyString(brand.getClickUrl(), "NA"), StringUtils.getFirstNonEmptyString(brand.getMabsRefId(), brand.getName(), "mabs_false"), String.valueOf(i)).ping(getActivity());
				KafkaUtils.pingPromotion(getActivity(), true, "navigation_hot_brand", "", KafkaUtils.getItemsForSingleItemPromotion(brand.getName(), i, brand.getMabsRefId(), brand.getClickUrl()));
				i++;
			}
		}
		else {
			adapter.setCategoryBrandItems(null, null);
		}
		
		adapter.setHasHeader(true);
		adapter.setData(itemList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Puts a header row first that copies the item's code, query and count, with the name filled
	 * into the header format. Its empty subcats make a header click count as a leaf, which
	 * searches the parent category under the header's name. A null item gives an empty list;
	 * item.subcats must not be null.
	 */
	private List<CategoryDirectoryItem> appendHeader(CategoryDirectoryItem item){
		if (item == null){
			return new ArrayList<>();
		}
		CategoryDirectoryItem header = new CategoryDirectoryItem();
		header.name = String.format(mHeaderTitleFormat, item.name);
		header.code = item.code;
		header.query = item.query;
		header.count = item.count;
		header.subcats = new ArrayList<>();
		List<CategoryDirectoryItem> list = new ArrayList<>();
		list.addAll(item.subcats);
		list.add(0, header);
		return list;
	}
	
	/**
	 * Slides the level 2 and level 3 panels and fades the list backgrounds to match sCurrentLevel,
	 * returning early when the level did not change. Level 0 has no case and only cancels a
	 * running animation.
	 */
	private void toggleListViews(){
		
		if (sCurrentLevel == mPreviousLevel){
			return;
		}
		
		// The width is measured once and cached in a static field; later instances reuse it until
		// cleanState.
		sFullWidth = sFullWidth == null ? mOtherLayout.getMeasuredWidth() : sFullWidth;
		
		if (!mUIInitialed){
			mUIInitialed = true;
			// Example: with a 1080 px width at density 3, level 2 is 750 px wide and level 3 is
			// 705 px wide, and both start at translationX 1080, fully off to the right.
			mLevel2Layout.getLayoutParams().width = sFullWidth - mLevel2Spacing;
			mLevel3Layout.getLayoutParams().width = sFullWidth - mLevel3Spacing;
			mLevel2Layout.setTranslationX(sFullWidth);
			mLevel3Layout.setTranslationX(sFullWidth);
			// Each tag holds the list's last background colour, so the next animation starts from
			// it.
			mLevel1ListView.setTag(Color.rgb(255, 255, 255));
			mLevel2ListView.setTag(Color.rgb(255, 255, 255));
		}
		
		if (mAnimatorSet != null){
			mAnimatorSet.cancel();
		}
		switch (sCurrentLevel){
			// Level 1: both panels slide off to the right, both lists fade to white, and both back
			// overlays are hidden.
			case 1:{

				mClickLevel1View.setVisibility(View.GONE);
				mClickLevel2View.setVisibility(View.GONE);
				
				ObjectAnimator objectAnimatorLevel2State = ObjectAnimatorUtils.animatorSlideX(mLevel2Layout, (mSkipAnimation ? 0 : 200), mLevel2Layout.getTranslationX(), sFullWidth, null);
				ObjectAnimator objectAnimatorLevel3State = ObjectAnimatorUtils.animatorSlideX(mLevel3Layout, (mSkipAnimation ? 0 : 200), mLevel3Layout.getTranslationX(), sFullWidth, null);
				
				ValueAnimator valueAnimatorLevel1State = ObjectAnimator.ofInt(mLevel1ListView, "backgroundColor", mLevel1ListView.getTag() == null ? 0 : (int)mLevel1ListView.getTag(), Color.rgb(255, 255, 255));
				ValueAnimator valueAnimatorLevel2State = ObjectAnimator.ofInt(mLevel2ListView, "backgroundColor", mLevel2ListView.getTag() == null ? 0 : (int)mLevel2ListView.getTag(), Color.rgb(255, 255, 255));
				valueAnimatorLevel1State.setEvaluator(new ArgbEvaluator());
				valueAnimatorLevel2State.setEvaluator(new ArgbEvaluator());
				mLevel1ListView.setTag(Color.rgb(255, 255, 255));
				mLevel2ListView.setTag(Color.rgb(255, 255, 255));
				
				mAnimatorSet = new AnimatorSet();
				mAnimatorSet.setStartDelay(mSkipAnimation ? 0 : 50);
				mAnimatorSet.playTogether(objectAnimatorLevel2State, objectAnimatorLevel3State, valueAnimatorLevel1State, valueAnimatorLevel2State);
				mAnimatorSet.start();
				break;
			}
			// Level 2: level 2 slides in to 0, level 3 stays off-screen, and level 1 fades to the
			// 245 tone and gets the overlay that returns to level 1.
			case 2:{
				mClickLevel1View.setVisibility(View.VISIBLE);
				mClickLevel2View.setVisibility(View.GONE);
				
				ObjectAnimator objectAnimatorLevel2State = ObjectAnimatorUtils.animatorSlideX(mLevel2Layout, (mSkipAnimation ? 0 : 200), mLevel2Layout.getTranslationX(), 0, null);
				ObjectAnimator objectAnimatorLevel3State = ObjectAnimatorUtils.animatorSlideX(mLevel3Layout, (mSkipAnimation ? 0 : 200), mLevel3Layout.getTranslationX(), sFullWidth, null);
				
				ValueAnimator valueAnimatorLevel1State = ObjectAnimator.ofInt(mLevel1ListView, "backgroundColor", mLevel1ListView.getTag() == null ? 0 : (int)mLevel1ListView.getTag(), Color.rgb(245, 245, 245));
				ValueAnimator valueAnimatorLevel2State = ObjectAnimator.ofInt(mLevel2ListView, "backgroundColor", mLevel2ListView.getTag() == null ? 0 : (int)mLevel2ListView.getTag(), Color.rgb(255, 255, 255));
				valueAnimatorLevel1State.setEvaluator(new ArgbEvaluator());
				valueAnimatorLevel2State.setEvaluator(new ArgbEvaluator());
				mLevel1ListView.setTag(Color.rgb(245, 245, 245));
				mLevel2ListView.setTag(Color.rgb(255, 255, 255));
				
				mAnimatorSet = new AnimatorSet();
				mAnimatorSet.setStartDelay(mSkipAnimation ? 0 : 50);
				mAnimatorSet.playTogether(objectAnimatorLevel2State, objectAnimatorLevel3State, valueAnimatorLevel1State, valueAnimatorLevel2State);
				mAnimatorSet.start();
				break;
			}
			// Level 3: level 2 shifts by the extra translation to make room, level 3 slides in to
			// 0, both lower lists take the 245 tone, and both overlays are shown.
			case 3:{
				mClickLevel1View.setVisibility(View.VISIBLE);
				mClickLevel2View.setVisibility(View.VISIBLE);
				
				ObjectAnimator objectAnimatorLevel2State = ObjectAnimatorUtils.animatorSlideX(mLevel2Layout, (mSkipAnimation ? 0 : 200), mLevel2Layout.getTranslationX(), mLevel2State2ExtraTX, null);
				ObjectAnimator objectAnimatorLevel3State = ObjectAnimatorUtils.animatorSlideX(mLevel3Layout, (mSkipAnimation ? 0 : 200), mLevel3Layout.getTranslationX(), 0, null);
				
				ValueAnimator valueAnimatorLevel1State = ObjectAnimator.ofInt(mLevel1ListView, "backgroundColor", mLevel1ListView.getTag() == null ? 0 : (int)mLevel1ListView.getTag(), Color.rgb(245, 245, 245));
				ValueAnimator valueAnimatorLevel2State = ObjectAnimator.ofInt(mLevel2ListView, "backgroundColor", mLevel2ListView.getTag() == null ? 0 : (int)mLevel2ListView.getTag(), Color.rgb(245, 245, 245));
				valueAnimatorLevel1State.setEvaluator(new ArgbEvaluator());
				valueAnimatorLevel2State.setEvaluator(new ArgbEvaluator());
				mLevel1ListView.setTag(Color.rgb(245, 245, 245));
				mLevel2ListView.setTag(Color.rgb(245, 245, 245));
				
				mAnimatorSet = new AnimatorSet();
				mAnimatorSet.setStartDelay(mSkipAnimation ? 0 : 50);
				mAnimatorSet.playTogether(objectAnimatorLevel2State, objectAnimatorLevel3State, valueAnimatorLevel1State, valueAnimatorLevel2State);
				mAnimatorSet.start();
				break;

			}
		}
		
	}
	
	/**
	 * Builds one breadcrumb per level below sCurrentLevel: the zone name, then the names of the
	 * selected level 1 and level 2 rows. A zone index without a case still adds a crumb with an
	 * empty name, while empty level 1 or level 2 names are skipped. Example: at level 3 in zone 2
	 * there are three crumbs. The back button is shown only when there is more than one crumb.
	 */
	private void updateNavigation(){
		List<CategoryNavigationItem> navigationList = new ArrayList<CategoryNavigationItem>();
		
		for (int i = 0; i < sCurrentLevel; i++){
			String str = "";
			if (i == 0){
				switch (sCurrentSelection0){
					case 0:{
						str = getSafeString(R.string.categorydirectory_history_supermarket);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
						break;
					}
					case 1:{
						str = getSafeString(R.string.categorydirectory_history_beauty_2018);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
						break;
					}
					case 2:{
						str = getSafeString(R.string.categorydirectory_history_fashion);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
						break;
					}
					case 3:{
						str = getSafeString(R.string.categorydirectory_history_homenfamily_2018);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
						break;
					}
					case 4:{
						str = getSafeString(R.string.categorydirectory_history_deals);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
						break;
					}
					case 5:{
						str = getSafeString(R.string.categorydirectory_history_housewares);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
						break;
					}
					case 6:{
						str = getSafeString(R.string.categorydirectory_history_pet_care);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
						break;
					}
					case 7:{
						str = getSafeString(R.string.categorydirectory_history_sport);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
						break;
					}
					case 8:{
						str = getSafeString(R.string.categorydirectory_history_mother);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
						break;
					}
                    case 9:{
                        str = getSafeString(R.string.categorydirectory_history_toys);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    }
                    case 12:{
                        str = getSafeString(R.string.categorydirectory_history_health_2018);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    }
					case 13:{
						str = getSafeString(R.string.categorydirectory_insurance_finance);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
						break;
					}
                    case 15:{
                        str = getSafeString(R.string.categorydirectory_history_landmark);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    }
					case 16:{
						str = getSafeString(R.string.categorydirectory_history_gadgets);
						mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    }
                    case 17:{
                        str = getSafeString(R.string.categorydirectory_history_macau);
                        mNavigationAdapter.setBgTextColor(Color.WHITE);
                        break;
                    }
				}
				CategoryNavigationItem navItem = new CategoryNavigationItem();
				navItem.level = i;
				navItem.name = str;
				navigationList.add(navItem);
			}
			else if (i == 1){
				CategoryDirectoryItem item = mLevel1Adapter.getItem(sCurrentSelection1);
				if (item != null){
					str = item.name;
				}
				if (!str.equals("")){
					CategoryNavigationItem navItem = new CategoryNavigationItem();
					navItem.level = i;
					navItem.name = str;
					navigationList.add(navItem);
				}
				
			}
			else if (i == 2){
				CategoryDirectoryItem item = mLevel2Adapter.getItem(sCurrentSelection2);
				if (item != null){
					str = item.name;
				}
				if (!str.equals("")){
					CategoryNavigationItem navItem = new CategoryNavigationItem();
					navItem.level = i;
					navItem.name = str;
					navigationList.add(navItem);
				}
			}

		}
		mNavigationAdapter.setData(navigationList);
		mNavigationAdapter.notifyDataSetChanged();
		// Keeps the newest crumb in view.
		mNavigationListView.smoothScrollToPosition(navigationList.size() - 1);

		if (navigationList.size() > 1) {
			mOverlayBackButton.setVisibility(View.VISIBLE);
		} else {
			mOverlayBackButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Opens the brand's click URL as a deeplink under this fragment's tag, hides or closes the
	 * overlay container, then logs a GA brand event, a promotion click and a Kafka promotion ping
	 * with the row position. Does nothing once the fragment is detached.
	 */
	private void executeBrandSearch(OCCBrand brand, CategoryDirectoryItem parentItem, int position){
		if (getActivity() == null){
			return;
		}
		FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
		String oldTag = bundle == null ? "" : bundle.getTag();

		String clickUrl = brand.getClickUrl();

		// Follow deeplink
		DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickUrl);
		DeeplinkExecutor.Create(getActivity(), deeplinkParser)
			.setOldTag(oldTag)
			.execute();

		FragmentContainer container = ContainerUtils.findTopmostContainer();
		if (container != null){
			if (container instanceof NinjaOverlayContainer){
				((NinjaOverlayContainer)container).hide(false);
			}
			else if (container.isOverlay()){
				container.close();
			}
		}

		GTMUtils.gaEventBuilder("brand").setCategoryId(getGAScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(parentItem.code, "undefined_AA"), StringUtils.getFirstNonEmptyString(brand.getName(), "NA"), StringUtils.getFirstNonEmptyString(brand.getMabsRefId(), "mabs_false")).ping(getActivity());
		GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "navigation_hot_brand").addPromotion(StringUtils.getFirstNonEmptyString(brand.getClickUrl(), "NA"), StringUtils.getFirstNonEmptyString(brand.getMabsRefId(), brand.getName(), "mabs_false"), String.valueOf(position)).ping(getActivity());
		KafkaUtils.pingPromotion(getActivity(), false, "navigation_hot_brand", "", KafkaUtils.getItemsForSingleItemPromotion(brand.getName(), position, brand.getMabsRefId(), brand.getClickUrl()));
	}
	
	/**
	 * Opens a SearchResultFragment for the item's name and query as a category search, sliding in
	 * over the content container. Then it hides or closes the overlay, logs a site-map event with
	 * the code parsed from the query, and logs a screen view named after the item code.
	 */
	private void executeCategorySearch(CategoryDirectoryItem item){
		if (getActivity() == null){
			return;
		}
		FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
		String oldTag = bundle == null ? "" : bundle.getTag();

		SearchResultFragment fragment = new SearchResultFragment();
		fragment.setReferrer(Referrer.Page_CategoryDirectory);
		fragment.setAllowEESE(true);
		fragment.searchQuery(item.name, item.query, OCCSearchTypeEnum.CATEGORY);
		FragmentManager fragmentManager = getActivity().getFragmentManager();
		FragmentUtils.registerNinja(FragmentUtils.transaction(fragmentManager, ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right), oldTag);
		
		FragmentContainer container = ContainerUtils.findTopmostContainer();
		if (container != null){
			if (container instanceof NinjaOverlayContainer){
				((NinjaOverlayContainer)container).hide(false);
			}
			else if (container.isOverlay()){
				container.close();
			}
		}


		// The value for the action comes from parseCategoryCode, which returns an empty string
		// when the query has no category marker.
		GTMUtils.pingEvent(getActivity(), item.code, GAUtils.kEventAction_SiteMap, parseCategoryCode(item.query), 0L);
		GTMUtils.screenViewEventBuilder(String.format("%s_%s", getGAScreenName(), item.code)).ping(getActivity());
	}

	/**
	 * Follows a promotion query as a deeplink, then hides or closes the overlay container. An
	 * empty URL or a detached fragment does nothing.
	 */
	private void executePromotionSearch(String url){
		if (getActivity() != null && !TextUtils.isEmpty(url)){
			FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
			String oldTag = bundle == null ? "" : bundle.getTag();
			DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
			DeeplinkExecutor.Create(getActivity(), deeplinkParser)
				.setOldTag(oldTag)
				.execute();
			FragmentContainer container = ContainerUtils.findTopmostContainer();
			if (container != null){
				if (container instanceof NinjaOverlayContainer){
					((NinjaOverlayContainer)container).hide(false);
				}
				else if (container.isOverlay()){
					container.close();
				}
			}
		}
	}

	/**
	 * Returns the text after the first "category:" up to the next colon, or to the end of the
	 * query. Example: "x:category:AB12:rel" gives "AB12", and "category:AB12" also gives "AB12". A
	 * null or empty query, or one without the marker, gives "".
	 */
	private String parseCategoryCode(String query){
		if(!StringUtils.isNullOrEmpty(query)){
			String indentifier = "category:";
			int index = query.indexOf(indentifier);
			if(index >= 0){
				int startIndex = index + indentifier.length();
				String subString = query.substring(startIndex);
				int endIndex = subString.indexOf(":");
				if(endIndex >= 0){
					return subString.substring(0,endIndex);
				}else{
					return subString;
				}
			}
		}
		return "";
	}
}
