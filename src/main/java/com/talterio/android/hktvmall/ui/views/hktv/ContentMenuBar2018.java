/*
 * Extends the 2017 content menu bar with a grid of tabs shown in two forms, an icon grid and a
 * compact title grid. The tabs are the zones, then the dynamic customer-feature tabs, then a
 * trailing fixed More tab. buildZoneTabLayout fills parallel arrays of title and icon views whose
 * index i maps in order to MENU_ZONE_LIST, the shown feature list and hardcodeList, and onClick,
 * scrollToZoneIndex and updateZoneSwitchBar all depend on that mapping. Zone clicks switch zones
 * through the listener and default handler, feature clicks run an action from
 * DynamicMallFeatureTriggerUtils, and the More tab toggles an expand area through app event
 * broadcasts tracked in isExpandedShowing. Theme and mode overrides toggle and animate the left
 * and right header areas, and a visitor view is restyled, hidden or shown around zone layout
 * changes. The feature list is filtered and written back to a static localization field, so it is
 * shared with other code.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.DynamicCustomerFeatures;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.enums.PageMode;
import com.talterio.android.hktvmall.ui.fragments.ImageSearchContainFragment;
import com.talterio.android.hktvmall.ui.fragments.pages.PagesLandingFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.DynamicMallFeatureTriggerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GridDisplayUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.VisitorView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContentMenuBar2018 extends ContentMenuBar2017
{
    private boolean         mIsSwitchingTheme        = false;
    /**
     * True while the compact title grid is shown instead of the icon grid; only
     * showTabTitleContainer sets it, and isShowingTitleContainer reads it.
     */
    private boolean         mShowingTitleContainer   = false;

    protected LinearLayout  mLandingSearchBar;
    protected AppCompatImageView mIvLandingImageSearch;
    protected GridLayout    mZoneTabIconContainer;

    /**
     * Holds, for each tab index, the llItemCell view found inside the inflated icon layout rather
     * than the layout root, so click handling and selection state apply to that cell.
     */
    protected View[]        mZoneTabIconLayouts;

    /**
     * Compact tab grid; after showTabTitleContainer runs, at most one of this and
     * mZoneTabIconContainer is visible.
     */
    protected androidx.gridlayout.widget.GridLayout mZoneTabTitleContainer;
    /**
     * Root views of the inflated title tab layouts, indexed the same way as mZoneTabIconLayouts.
     */
    protected View[]        mZoneTabTitleLayouts;

    private static final String TAG = ContentMenuBar2018.class.getSimpleName();

    public static final int PPP_MIN_SKU = 18;
    public static final String PPP_ICON_ZH_NAME = "你的專屬價";
    public static final String PPP_ICON_EN_NAME = "Exclusive Price";
    public static final String PPP_ICON_LABEL_ID = "exclusive_price";
 
    /**
     * Customer group id that marks the fixed More tab; both the build and the click code compare
     * it without regard to case.
     */
    public static final String MORE_KEY = "MORE_SHORTCUT";
    private static final int MAX_LINES = 2;
    /**
     * Compared without regard to case against the icon URL suffix to route GIF icons to Glide.
     */
    private static final String GIF_EXTENSION = ".gif";

    protected RelativeLayout mReservedClickableArea;
    protected ObjectAnimator mVisitorYAnimator;
    protected VisitorView mVisitorLayout;

    /**
     * Number of feature tabs actually laid out. After GridDisplayUtils.calDisplaySize runs, it may
     * differ from the feature list size, and it fixes where the feature range ends and the
     * hardcoded range begins.
     */
    private int customerFeatureDisplaySize;
    /**
     * Fixed tabs placed after the feature tabs; buildZoneTabLayout fills it with only the More
     * entry.
     */
    private ArrayList<DynamicCustomerFeatures> hardcodeList;
    /**
     * Tracks whether the More tab last opened the expand area; zone clicks, feature clicks and
     * resetExpandBtnStatus clear it.
     */
    public boolean isExpandedShowing = false;
    /**
     * Features behind the feature tabs, taken from the static localization list or, when that had
     * no entries, from the system config; it stays null when neither has entries.
     */
    private ArrayList<DynamicCustomerFeatures> dynamicCustomerFeaturesList;


    public ContentMenuBar2018(Context ctx)
    {
        super(ctx);
    }

    public ContentMenuBar2018(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
    }

    public ContentMenuBar2018(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
    }

    /**
     * Broadcasts the expand-area-show event and closes the bottom menu bar container; nothing
     * happens when the event singleton is absent.
     */
    private void broadCastUISticky() {
        if(HKTVmallEvent.getInstance() != null) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_ZONE_EXPAND_AREA_SHOW);
            hiddenBottomMenuBar();
        }
    }

    /**
     * Total tab count across all three ranges. Example: 15 zones, 4 shown features and the single
     * More entry give 20, so indices 0 to 14 are zones, 15 to 18 are features and 19 is More.
     * hardcodeList must already be built, which buildZoneTabLayout does before calling this.
     */
    private int getNumberOfZone() {
        return MENU_ZONE_LIST.length
                + customerFeatureDisplaySize
                + hardcodeList.size();
    }

    private void hiddenBottomMenuBar() {
        ContainerUtils.S_MENUBAR_CONTAINER.close();
    }

    /**
     * Sends a header analytics event named after the button with label NA; a missing context or an
     * empty name sends nothing.
     */
    private void pingExpandGA(String buttonName) {
        if(null == mContext || TextUtils.isEmpty(buttonName)) {
            return;
        }
        GTMUtils.gaEventBuilder(buttonName)
                .setCategoryId("header")
                .setLabelId("NA")
                .ping(mContext);
    }

    /**
     * Replaces the shared static feature list with a new list that holds only the non-null entries
     * of default promotion type, in their original order. A null or empty input leaves an empty
     * list, not null. Because this runs on each build, a PPP entry added on an earlier build is
     * dropped here before the code below may add it again.
     */
    private void resetCustomerFeatureList(ArrayList<DynamicCustomerFeatures> lst) {
        // only keep features of the default promotion type
        ArrayList<DynamicCustomerFeatures> filteredResult = new ArrayList<>((lst == null ? 0 : lst.size()));
        if(lst != null && !lst.isEmpty()) {
            for (int i = 0, size = lst.size(); i < size; i++) {
                DynamicCustomerFeatures feature = lst.get(i);
                if(feature != null && feature.getPromotionType() == DynamicCustomerFeatures.PromotionType.DEFAULT) {
                    filteredResult.add(feature);
                }
            }
        }
        OCCSystemLocalization.CUSTOMER_FEATURES_LIST = filteredResult;
    }

    /**
     * Scrolls the tab strip so the tab at zoneIndex sits near the left edge with the previous tab
     * still in view. The work waits for the next global layout so that widths and screen positions
     * are measured; a negative index, as when no zone is current, does nothing.
     */
    private void scrollToZoneIndex(final int zoneIndex) {
        /**
         * Make sure zone tab bars are measured
         */
        mZoneAreaContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed first so the scroll runs once per request and not on every later layout
                // pass.
                mZoneAreaContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (mZoneTabHsv == null || zoneIndex < 0 || mZoneAreaContainer == null)
                {
                    return;
                }

                View viewAtIndex = null;
                View viewAtIndexMinusOne = null;

                // The title grid tab is used only while that grid is visible and the index lies
                // within its array.
                if (mZoneTabTitleContainer != null &&
                    mZoneTabTitleContainer.getVisibility() == View.VISIBLE &&
                    mZoneTabTitleLayouts != null &&
                    zoneIndex < mZoneTabTitleLayouts.length &&
                    mZoneTabTitleLayouts[zoneIndex] != null)
                {
                    viewAtIndex = mZoneTabTitleLayouts[zoneIndex];
                    if (zoneIndex > 0)
                    {
                        viewAtIndexMinusOne = mZoneTabTitleLayouts[zoneIndex - 1];
                    }
                }

                // Checked after the title grid, so the icon grid wins if both are visible;
                // showTabTitleContainer keeps them exclusive.
                if (mZoneTabIconContainer != null &&
                    mZoneTabIconContainer.getVisibility() == View.VISIBLE &&
                    mZoneTabIconLayouts != null &&
                    zoneIndex < mZoneTabIconLayouts.length &&
                    mZoneTabIconLayouts[zoneIndex] != null)
                {
                    viewAtIndex = mZoneTabIconLayouts[zoneIndex];
                    if (zoneIndex > 0)
                    {
                        viewAtIndexMinusOne = mZoneTabIconLayouts[zoneIndex - 1];
                    }
                }

                if (viewAtIndex == null) return;

                int[] posZones = new int[2];
                int[] posViewAtIndex = new int[2];

                // Both positions are on screen, so their difference plus the current scroll gives
                // the tab's x within the scrolled content.
                mZoneTabHsv.getLocationOnScreen(posZones);
                viewAtIndex.getLocationOnScreen(posViewAtIndex);

                // Calculate the x pixel of the view at index
                int xViewAtIndex = posViewAtIndex[0] - posZones[0] + mZoneTabHsv.getScrollX();

                // Largest useful scroll offset; when the content is narrower than the strip this
                // is negative, and the clamp below then ends at 0.
                int maxScroll = mZoneAreaContainer.getWidth() - mZoneTabHsv.getWidth();
                // Backs off by the previous tab's width so that tab stays in view. Example: a tab
                // at screen x 500, the strip at 20 and a current scroll of 100 give 580; a
                // previous tab 120 wide makes it 460, which is then clamped into 0 to maxScroll.
                int targetX = viewAtIndexMinusOne != null ? xViewAtIndex - viewAtIndexMinusOne.getWidth() : xViewAtIndex;
                targetX = Math.max(0, Math.min(targetX, maxScroll));
                mZoneTabHsv.smoothScrollTo(targetX, 0);
            }
        });
    }

    /**
     * Shows the title grid when show is true and the icon grid otherwise, then tells
     * mOnChangedListener which form is active. Both containers must already be set by
     * buildZoneTabLayout.
     */
    private void showTabTitleContainer(boolean show)
    {
        mShowingTitleContainer = show;

        mZoneTabTitleContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mZoneTabIconContainer.setVisibility(show ? View.GONE : View.VISIBLE);

        if (mOnChangedListener != null)
        {
            mOnChangedListener.onZoneLayoutChange(show);
        }
    }

    /**
     * Column count for both grids, equal to the zone count, so the zone tabs fill the first row
     * and the feature and More tabs wrap onto later rows; with 15 zones and 20 tabs the second row
     * holds 5.
     */
    public int getOneRowMaxNum() {
        return MENU_ZONE_LIST.length;
    }

    public VisitorView getVisitorLayout() {
        return mVisitorLayout;
    }

    /**
     * Finds the grid and header views and works out which feature tabs to show. It then inflates
     * one title view and one icon view per tab into the two grids and fills their icons and labels
     * by range. It ends with the older highlight and tab container hidden and the icon grid shown.
     * refreshTabLayout can run it again; each run clears both grids and replaces the view arrays.
     */
    @Override
    protected void buildZoneTabLayout(LayoutInflater inflater, View root)
    {
        super.buildZoneTabLayout(inflater, root);

        mZoneTabTitleContainer = root.findViewById(R.id.glZoneTabTitleContainer);
        mLandingSearchBar = root.findViewById(R.id.llContentMenuSearchBar);
        mIvLandingImageSearch = root.findViewById(R.id.ivLandingImageSearch);
        mZoneTabIconContainer = root.findViewById(R.id.glZoneTabIconContainer);

        mVisitorLayout = root.findViewById(R.id.vvVisitor);

        if (mLandingSearchBar != null)
        {
            mLandingSearchBar.setOnClickListener(this);
        }

        if (mHomeSwitchButton != null) {
            mHomeSwitchButton.setOnClickListener(this);
        }

        if (mIvLandingImageSearch != null) {
            mIvLandingImageSearch.setOnClickListener(this);
        }

        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetExpandBtnStatus();

                pingExpandGA("hide");
            }
        };

        // Rebuilt on each call, so the More entry is not duplicated across rebuilds.
        hardcodeList = new ArrayList<>();
        hardcodeList.add(new DynamicCustomerFeatures(true, false,
                MORE_KEY, "", "更多", "More", "", "", "", "more", false));


        // This reference is read before resetCustomerFeatureList swaps the static field, so the
        // emptiness test below looks at the unfiltered entries while the tabs use the filtered
        // list.
        ArrayList<DynamicCustomerFeatures> systemLocalizationLst = OCCSystemLocalization.CUSTOMER_FEATURES_LIST;
        resetCustomerFeatureList(systemLocalizationLst);
        if (systemLocalizationLst != null && !systemLocalizationLst.isEmpty())
        {

            // The PPP entry is inserted at index 0 of the filtered static list, so it becomes the
            // first feature tab; it is added after filtering because its PPP promotion type would
            // otherwise be dropped.
            if (PersonalPriceRepository.getInstance().shouldDisplayPersonalPriceTab())
            {
                DynamicCustomerFeatures personalPriceFeature = new DynamicCustomerFeatures(false, false, "",
                        HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON, PPP_ICON_ZH_NAME, PPP_ICON_EN_NAME, "", "", "", PPP_ICON_LABEL_ID, true);
                personalPriceFeature.setPromotionType(DynamicCustomerFeatures.PromotionType.PPP);
                OCCSystemLocalization.CUSTOMER_FEATURES_LIST.add(0, personalPriceFeature);
            }

            dynamicCustomerFeaturesList = OCCSystemLocalization.CUSTOMER_FEATURES_LIST;
            customerFeatureDisplaySize = dynamicCustomerFeaturesList.size();
        }
        else if (OCCSystemConfig.getDynamicCustomerFeatures() != null &&
                    OCCSystemConfig.getDynamicCustomerFeatures().size() > 0)
        {
            // Fallback used when the localization list had no entries: the config list is taken
            // without filtering and without a PPP entry.
            dynamicCustomerFeaturesList = OCCSystemConfig.getDynamicCustomerFeatures();
            customerFeatureDisplaySize =OCCSystemConfig.getDynamicCustomerFeatures().size();
        }

        if(MENU_ZONE_LIST != null) {
            // Replaces the raw list size with the count GridDisplayUtils.calDisplaySize returns
            // for this list, the zone count and the hardcoded count; every range check below and
            // in onClick uses this value.
            customerFeatureDisplaySize = GridDisplayUtils.calDisplaySize(dynamicCustomerFeaturesList, MENU_ZONE_LIST.length, hardcodeList.size());
        }

        int totalZoneSize = getNumberOfZone();

        // Both arrays are sized to the full tab count, so index i means the same tab in each.
        mZoneTabIconLayouts = new View[totalZoneSize];
        mZoneTabTitleLayouts = new View[totalZoneSize];

        mZoneTabTitleContainer.removeAllViews();
        mZoneTabIconContainer.removeAllViews();

        int oneRowMaxNum = getOneRowMaxNum();
        mZoneTabTitleContainer.setColumnCount(oneRowMaxNum);
        for (int i = 0; i < totalZoneSize; i++)
        {
            // Inflated with attachToRoot false and then added, so the grid applies its own layout
            // params.
            View titleLayout = inflater.inflate(R.layout.element_contentmenu_2018_zone_item_title_single, mZoneTabTitleContainer, false);
            mZoneTabTitleLayouts[i] = titleLayout;
            mZoneTabTitleContainer.addView(titleLayout);
        }

        mZoneTabIconContainer.setColumnCount(oneRowMaxNum);
        for (int i = 0; i < totalZoneSize; i++)
        {
            View iconLayout = inflater.inflate(R.layout.element_contentmenu_2018_zone_item_icon, mZoneTabIconContainer, false);
            View twoUnitIconLayout = inflater.inflate(R.layout.element_contentmenu_2018_zone_item_icon_two_unit, mZoneTabIconContainer, false);
            // Only feature indices may switch to the two-unit layout. With the single hardcoded
            // entry, the bound on i keeps above within the shown feature range. Both layouts are
            // inflated on each pass, and only one is added to the grid.
            if(i > MENU_ZONE_LIST.length - 1) {
                int above = i - MENU_ZONE_LIST.length;
                if(dynamicCustomerFeaturesList != null && customerFeatureDisplaySize > 0 && i < MENU_ZONE_LIST.length - 1 + customerFeatureDisplaySize + hardcodeList.size()) {
                    if (dynamicCustomerFeaturesList.get(above).isTwoUnit()) {
                        iconLayout = twoUnitIconLayout;
                    }
                }
            }
            // Stores the inner cell, not the layout root that goes into the grid.
            mZoneTabIconLayouts[i] = iconLayout.findViewById(R.id.llItemCell);
            iconLayout.findViewById(R.id.iv_zone_item_icon);
            mZoneTabIconContainer.addView(iconLayout);
            mZoneTabIconLayouts[i].setOnClickListener(this);
            mZoneTabTitleLayouts[i].setOnClickListener(this);
            EllipsizingTextView iconTextView = mZoneTabIconLayouts[i].findViewById(R.id.tv_zone_item_title);
            ImageView iconImg = mZoneTabIconLayouts[i].findViewById(R.id.iv_zone_item_icon);
            EllipsizingTextView titleTextView = mZoneTabTitleLayouts[i].findViewById(R.id.tv_zone_item_title);
            View line = mZoneTabTitleLayouts[i].findViewById(R.id.element_contentmenu_2018_zone_single_title_line);

            // Caps labels at two lines, which fits the <br>-to-newline conversion applied to
            // feature labels.
            iconTextView.setMaxLines(MAX_LINES);
            titleTextView.setMaxLines(MAX_LINES);

            // dynamic feature tabs placed after the zone tabs
            if(i > MENU_ZONE_LIST.length - 1 && dynamicCustomerFeaturesList != null && customerFeatureDisplaySize > 0 && i < MENU_ZONE_LIST.length - 1 + customerFeatureDisplaySize + hardcodeList.size()) {
                // Index into the feature list. With 15 zones, 4 shown features and the one More
                // entry, the test above admits i from 15 to 18, which maps to features 0 to 3.
                int aboveCount = i - MENU_ZONE_LIST.length;
                // Feature tabs never show the selection arrow.
                iconLayout.findViewById(R.id.iv_zone_item_arrow).setVisibility(View.GONE);
                DynamicCustomerFeatures item = dynamicCustomerFeaturesList.get(aboveCount);
                if(item != null) {

                    if (!item.isLocal()) {
                        // An icon URL without a '.' is treated as having no extension.
                        int dotIndex = item.getFeatureIcon().lastIndexOf(".");
                        // Example: an icon path ending in banner.GIF yields .GIF, which matches
                        // GIF_EXTENSION without regard to case and goes to Glide; a .png goes to
                        // the image loader instead.
                        String extension = dotIndex < 0 ? "" : item.getFeatureIcon().substring(dotIndex);
                        // Two-unit and single tabs differ only in the placeholder and error
                        // drawable used.
                        if (item.isTwoUnit()) {
                            if (!GIF_EXTENSION.equalsIgnoreCase(extension)) {
                                HKTVImageLoader.loadImage(OCCUtils.getImageLink(item.getFeatureIcon()), iconImg, 300, R.drawable.ic_two_unit_fature_default, R.drawable.ic_two_unit_fature_default, true);
                            } else {
                                // GIF icons are loaded with Glide, which can decode animated GIFs;
                                // the default drawable shows while loading and on failure.
                                Glide.with(mContext).load(OCCUtils.getImageLink(item.getFeatureIcon())).placeholder(R.drawable.ic_two_unit_fature_default).error(R.drawable.ic_two_unit_fature_default).into(iconImg);
                            }
                        } else {
                            if (!GIF_EXTENSION.equalsIgnoreCase(extension)) {
                                HKTVImageLoader.loadImage(OCCUtils.getImageLink(item.getFeatureIcon()), iconImg, 300, R.drawable.ic_dynamic_feature_default, R.drawable.ic_dynamic_feature_default, true);
                            } else {
                                Glide.with(mContext).load(OCCUtils.getImageLink(item.getFeatureIcon())).placeholder(R.drawable.ic_dynamic_feature_default).error(R.drawable.ic_dynamic_feature_default).into(iconImg);
                            }
                        }
                    } else {
                        // Local entries use a bundled raw resource, chosen by whether the app
                        // language is Traditional Chinese.
                        if (LanguageCodeUtils.isTraditionalChinese()) {
                            Glide.with(iconImg.getContext()).load(R.raw.ic_personal_price_menu_icon).placeholder(R.drawable.ic_dynamic_feature_default).error(R.drawable.ic_dynamic_feature_default).into(iconImg);
                        } else
                            Glide.with(iconImg.getContext()).load(R.raw.ic_personal_price_menu_icon_en).placeholder(R.drawable.ic_dynamic_feature_default).error(R.drawable.ic_dynamic_feature_default).into(iconImg);
                    }

                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }

                    // A non-empty label name takes precedence over the per-language names, and
                    // <br> becomes a newline, so Flash<br>Sale shows on two lines.
                    if (item.getLabelName() != null && !TextUtils.isEmpty(item.getLabelName())) {
                        titleTextView.setText(item.getLabelName().replace("<br>", "\n"));
                        iconTextView.setText(item.getLabelName().replace("<br>", "\n"));
                    } else {
                        // Only English and Traditional Chinese are matched; for any other
                        // language, or an empty name for the current one, the text views keep
                        // whatever the inflated layout holds.
                        String currentLang = HKTVLib.getLanguage().toString();
                        if (currentLang.equals(LanguageEnum.English.toString()) && !TextUtils.isEmpty(item.getmLabelNameEn())) {
                            titleTextView.setText(item.getmLabelNameEn().replace("<br>", "\n"));
                            iconTextView.setText(item.getmLabelNameEn().replace("<br>", "\n"));
                        } else if (currentLang.equals(LanguageEnum.TraditionalChinese.toString()) && !TextUtils.isEmpty(item.getmLabelNameZh())) {
                            titleTextView.setText(item.getmLabelNameZh().replace("<br>", "\n"));
                            iconTextView.setText(item.getmLabelNameZh().replace("<br>", "\n"));
                        }
                    }
                }
            } else if(hardcodeList == null || i < MENU_ZONE_LIST.length - 1 + hardcodeList.size() || hardcodeList.size() <= 0) {
                if(MENU_ZONE_LIST[i] == null) {
                    continue;
                }
                if (line != null) {
                    line.setVisibility(View.VISIBLE);
                }
                // Zone titles may hold HTML markup, so they are set through Html.fromHtml as
                // spannable text.
                String text = getContext().getString(MENU_ZONE_LIST[i].mZoneTitle);
                titleTextView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);

                iconImg.setImageResource(MENU_ZONE_LIST[i].mIconId);
                iconTextView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
            } else {
                // Index into hardcodeList after skipping the zones and shown features; with 15
                // zones and 4 features, tab 19 maps to entry 0. When no features are shown, the
                // tab at i equal to the zone count maps to entry 0 directly.
                int aboveCount = i - MENU_ZONE_LIST.length;
                if(dynamicCustomerFeaturesList != null && customerFeatureDisplaySize > 0) {
                    aboveCount -= customerFeatureDisplaySize;
                }
                iconLayout.findViewById(R.id.iv_zone_item_arrow).setVisibility(View.GONE);
                DynamicCustomerFeatures item = hardcodeList.get(aboveCount);
                if(item != null) {
                    // Only the More entry gets an icon; its group id is compared without regard to
                    // case.
                    if(item.getCustomerGroupId().equalsIgnoreCase(MORE_KEY)) {
                        HKTVImageUtils.loadImage(R.drawable.ic_more, iconImg, R.drawable.ic_dynamic_feature_default, R.drawable.ic_dynamic_feature_default, true);
                    }

                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }

                    // Hardcoded labels are set as plain text, without the <br> conversion used for
                    // features.
                    if (item.getLabelName() != null && !item.getLabelName().isEmpty()) {
                        titleTextView.setText(item.getLabelName());
                        iconTextView.setText(item.getLabelName());
                    } else {
                        String currentLang = HKTVLib.getLanguage().toString();
                        if (currentLang.equals(LanguageEnum.English.toString())) {
                            titleTextView.setText(item.getmLabelNameEn());
                            iconTextView.setText(item.getmLabelNameEn());
                        } else if (currentLang.equals(LanguageEnum.TraditionalChinese.toString())) {
                            titleTextView.setText(item.getmLabelNameZh());
                            iconTextView.setText(item.getmLabelNameZh());
                        }
                    }
                }
            }
        }

        // The older highlight bars and tab container are hidden because the grids take their
        // place, and the icon grid is the starting form; mShowingTitleContainer is not changed
        // here.
        mZoneHighlight.setVisibility(View.GONE);
        mZoneHighlightLeft.setVisibility(View.GONE);
        mZoneHighlightRight.setVisibility(View.GONE);
        mZoneTabContainer.setVisibility(View.GONE);

        mZoneTabTitleContainer.setVisibility(View.GONE);
        mZoneTabIconContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean checkScrollRight(int currentZoneIndex)
    {
        // Restyles the visitor view for the zone before delegating; currentZoneIndex must be a
        // valid MENU_ZONE_LIST index.
        mVisitorLayout.setupView(MENU_ZONE_LIST[currentZoneIndex].visitorStyle);
        return super.checkScrollRight(currentZoneIndex);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.element_content_menubar_updated_2018;
    }

    @Override
    protected int getZoneSwitchHeight()
    {
        // Returns a dimension resource id, not a pixel value.
        return R.dimen.contentmenu_2018_zone_title_bar_height;
    }

    /**
     * Builds the fifteen zones, each with an icon selector, title string, analytics tag and
     * visitor style among its arguments, then replaces the array with the order that
     * ZoneUtils.getSortedZone returns. Tab index i in buildZoneTabLayout and onClick maps to
     * MENU_ZONE_LIST[i], so tab order follows that sorted order rather than this literal.
     */
    @Override
    protected void initMenuZoneList()
    {
        VisitorView.VisitorStyle redStyle = VisitorView.VisitorStyle.VISITOR_RED;
        VisitorView.VisitorStyle yellowStyle = VisitorView.VisitorStyle.VISITOR_YELLOW;
        VisitorView.VisitorStyle greenStyle = VisitorView.VisitorStyle.VISITOR_GREEN;
        VisitorView.VisitorStyle blueStyle = VisitorView.VisitorStyle.VISITOR_BLUE;
        VisitorView.VisitorStyle blackStyle = VisitorView.VisitorStyle.VISITOR_BLACK;
        VisitorView.VisitorStyle brownStyle = VisitorView.VisitorStyle.VISITOR_BROWN;

        MENU_ZONE_LIST = new ZoneInfo[]
                {
                        new ZoneInfo(R.drawable.ic_zone_tab_landmarks_selector, 217, R.string.zone_name_landmarks, 15, "thirteenlandmarks", blackStyle),

                        new ZoneInfo(R.drawable.ic_zone_tab_supermarket_selector, 201, R.string.zone_name_supermarket, 0, "supermarket", greenStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_health_selector, 215, R.string.zone_name_health, 12, "personalcare_and_health", yellowStyle),

                        new ZoneInfo(R.drawable.ic_zone_tab_beauty_selector, 202, R.string.zone_name_beauty, 1, "beauty_and_health", redStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_mother_selector, 211, R.string.zone_name_mother, 8, "mother_and_baby", blueStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_pets_selector, 209, R.string.zone_name_petcare, 6, "pets", yellowStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_gadget_selector, 218, R.string.zone_name_gadgets, 16, "gadgets_and_electronics", blueStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_electrical_selector, 204, R.string.zone_name_electrical, 3, "home_and_family", blueStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_houseware_selector, 206, R.string.zone_name_housewares2018, 5, "housewares", yellowStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_dining_selector, 205, R.string.zone_name_deals, 4, "deals", redStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_outdoor_selector, 210, R.string.zone_name_sports, 7, "sports_and_travel", greenStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_toys_selector, 212, R.string.zone_name_toys, 9, "toys_and_books", blueStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_fashion_selector, 203, R.string.zone_name_fashion, 2, "fashion", greenStyle),
                        new ZoneInfo(R.drawable.ic_zone_tab_finance_selector, 213, R.string.zone_name_finance, 13, "insurance_and_finance", redStyle),

                        new ZoneInfo(R.drawable.ic_zone_tab_macau_selector, 219, R.string.zone_name_macau, 17, "macau_shipping", brownStyle)
        };

        List<ZoneInfo> tempList = ZoneUtils.getSortedZone(new ArrayList<>(Arrays.asList(MENU_ZONE_LIST)));
        // Copied back element by element into a new ZoneInfo array, because toArray() with no
        // argument returns an Object[] that cannot be cast as a whole.
        Object[] objectList = tempList.toArray();
        MENU_ZONE_LIST = new ZoneInfo[objectList.length];
        for(int i = 0; i < objectList.length; i++) {
            MENU_ZONE_LIST[i] = (ZoneInfo)objectList[i];
        }
    }

    public boolean isShowingTitleContainer()
    {
        return mShowingTitleContainer;
    }

    /**
     * Closing the expand area also resets the More state and reopens the menu bar container before
     * the parent handles the close.
     */
    @Override
    protected void notifyExpandAreaClose() {
        resetExpandBtnStatus();
        super.notifyExpandAreaClose();
    }

    /**
     * Handles the search bar, image search icon and home switch button first. Apart from the early
     * exits on the home button, those branches do not return, so the view then falls through the
     * tab loop, where it matches nothing, to super.onClick. Tab clicks are matched by index
     * against both arrays and return after they are handled.
     */
    @Override
    public void onClick(View v)
    {
        if (v == mLandingSearchBar)
        {
            GTMUtils.gaEventBuilder("search")
                    .setCategoryId("header_search_bar")
                    .setLabelId("NA")
                    .ping(mContext);

            if (mListener != null)
            {
                mListener.onSearchClick();
            }

            // Runs after the listener, so both the listener and this handler react to a single
            // tap.
            if (mQuickButton3OrLandingSearchBarHandler != null)
            {
                mQuickButton3OrLandingSearchBarHandler.run();
            }
        }

        if (v == mIvLandingImageSearch) {
            // Created now but attached only after a 250 ms delay; the container is checked again
            // when the delay ends because it may have been cleared in the meantime.
            final ImageSearchContainFragment imageSearchContainFragment = new ImageSearchContainFragment();
            if (ContainerUtils.S_CONTENT_CONTAINER != null) {
                ContainerUtils.S_CONTENT_CONTAINER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(ContainerUtils.S_CONTENT_CONTAINER == null) {
                            return;
                        }
                        FragmentManager fragmentManager = ContainerUtils.S_CONTENT_CONTAINER.getFragmentManager();
                        if(fragmentManager == null) {
                            return;
                        }
                        imageSearchContainFragment.requestHideMenubar();
                        FragmentUtils.transaction(fragmentManager, ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, imageSearchContainFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }
                }, 250);
            }

            // The generic event ping is sent right away, whether or not the fragment is later
            // shown.
            KafkaUtils.pingGenericEvent(mContext, "header", "image_search", "landing", 0L, "");
        }

        if (v == mHomeSwitchButton) {
            // Stops when the click event detector rejects the event, or when there is no context
            // to start a page from.
            if (!HKTVmall.getClickEventDetector().onEvent(null) || mContext == null) {
                return;
            }
            // Under theme 220 the button opens the page given by the scheme and base URL through
            // the deeplink executor, with the context cast to Activity, instead of opening the
            // express landing page.
            if(mTheme == 220){
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL);
                DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create((Activity) mContext, deeplinkParser);
                deeplinkExecutor.execute();
                return;
            }
            PageMode themeMode = PageMode.MODE_EXPRESS;
            GTMUtils.gaEventBuilder(themeMode.getPageCode() + "_express")
                    .setCategoryId("header")
                    .setLabelId(themeMode.getPageCode())
                    .ping(mContext);

            PagesLandingFragment landingFragment = new PagesLandingFragment();
            landingFragment.setPageCode(themeMode.getPageCode());
            // Both duplicate-prevention settings are applied just before the transaction that
            // follows.
            FragmentUtils.setPreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_CANCEL);
            FragmentUtils.overridePreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_REPLACE);
            FragmentUtils.transaction(((Activity) mContext).getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, landingFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }

        // Until the tab arrays exist, only the parent handles clicks.
        if(mZoneTabTitleLayouts == null || mZoneTabIconLayouts == null) {
            super.onClick(v);
            return;
        }

        // The loop also stops at getNumberOfZone, so it never indexes past the three ranges.
        for(int i = 0; i < mZoneTabTitleLayouts.length && i < mZoneTabIconLayouts.length && i < getNumberOfZone(); i++) {
            if(v == mZoneTabTitleLayouts[i] || v == mZoneTabIconLayouts[i]) {
                // dynamic feature tabs placed after the zone tabs
                if(i > MENU_ZONE_LIST.length - 1 && i <= MENU_ZONE_LIST.length - 1 + customerFeatureDisplaySize) {
                    // Example: with 15 zones and 4 shown features, tabs 15 to 18 land here as
                    // features 0 to 3, and tab 19 falls to the More branch below.
                    int aboveCount = i - MENU_ZONE_LIST.length;
                    DynamicCustomerFeatures item = dynamicCustomerFeaturesList.get(aboveCount);
                    // Any exception while the action runs is caught and dropped, and the click
                    // still ends here with the expand flag cleared.
                    try {
                        if (item.getPromotionType() == DynamicCustomerFeatures.PromotionType.PPP) {
                            KafkaUtils.pingGenericEvent(
                                    getContext(),
                                    "header",
                                    "tab",
                                    PPP_ICON_LABEL_ID,
                                    0L,
                                    "exclusiveprice");
                        }

                        // The action comes from DynamicMallFeatureTriggerUtils; when that returns
                        // null nothing opens, but the analytics ping below still runs.
                        DeeplinkExecutor dynamicMallFeatureActionExecutor = DynamicMallFeatureTriggerUtils.getDynamicMallFeatureActionExecutor((Activity) mContext, item);
                        if (dynamicMallFeatureActionExecutor != null)
                            dynamicMallFeatureActionExecutor.execute();

                        if(mContext != null && !TextUtils.isEmpty(item.getGaLabelName()))
                        {
                            GTMUtils.gaEventBuilder("tab")
                                    .setCategoryId("header")
                                    .setLabelId(item.getGaLabelName())
                                    .ping(mContext);
                        }
                    } catch (Exception e) {
                    }
                    isExpandedShowing = false;
                    return;
                } else if( i > MENU_ZONE_LIST.length - 1 + customerFeatureDisplaySize) {
                    // Example: tab 19 with 15 zones and 4 shown features gives 0, the More entry.
                    int aboveCount = i - MENU_ZONE_LIST.length - customerFeatureDisplaySize;
                    DynamicCustomerFeatures item = hardcodeList.get(aboveCount);
                    try {
                        if (MORE_KEY.equalsIgnoreCase(item.getCustomerGroupId())) {
                            // Toggles on each tap: the first tap broadcasts show and sets the
                            // flag, and the next broadcasts hide and clears it, each with its own
                            // analytics name.
                            if (!isExpandedShowing) {
                                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_ZONE_EXPAND_AREA_SHOW);
                                isExpandedShowing = true;
                                pingExpandGA("more");
                            } else {
                                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_ZONE_EXPAND_AREA_HIDE);
                                isExpandedShowing = false;
                                pingExpandGA("hide");
                            }
                        }
                    } catch (Exception e) {
                    }
                    return;
                }
            }

            // Reached only for zone indices, because the feature and More branches above return.
            if(v == mZoneTabTitleLayouts[i] || v == mZoneTabIconLayouts[i]) {
                if(MENU_ZONE_LIST[i] != null) {
                    pingGASwitchZone(i);

                    if (mListener != null) {
                        mListener.onSwitchZone(MENU_ZONE_LIST[i].mZoneId);
                    }

                    // Runs after the listener for each zone click, with the same zone id.
                    mDefaultSwitchZoneHandler.setArgument(MENU_ZONE_LIST[i].mZoneId).run();

                    if (HKTVmallEvent.getInstance() != null) {
                        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_LANDING_CATEGORY_SPLASH_TRIGGER);
                    }

                    if(mContext != null && !TextUtils.isEmpty(MENU_ZONE_LIST[i].mGAZoneTag))
                    {
                        GTMUtils.gaEventBuilder("tab")
                                .setCategoryId("header")
                                .setLabelId(MENU_ZONE_LIST[i].mGAZoneTag)
                                .ping(mContext);
                    }
                }

                // Clearing the flag here does not broadcast a hide event.
                isExpandedShowing = false;
                return;
            }
        }
        super.onClick(v);
    }

    /**
     * When the zone layout animation ends hidden while the icon grid is up, the bar switches to
     * the title grid; when it ends shown with the icon grid up, the listener is told the icon form
     * is active. The visitor view is displayed again whenever the zone layout ends hidden.
     */
    @Override
    public void onZoneLayoutAnimationEnd(boolean finalVisibility)
    {
        super.onZoneLayoutAnimationEnd(finalVisibility);
        if (!finalVisibility && mZoneTabIconContainer.getVisibility() == View.VISIBLE)
        {
            showTabTitleContainer(true);
        }
        else if (finalVisibility && mZoneTabIconContainer.getVisibility() == View.VISIBLE)
        {
            if (mOnChangedListener != null)
            {
                mOnChangedListener.onZoneLayoutChange(false);
            }
        }


        if (!finalVisibility){
            mVisitorLayout.setDisplay();
        }
    }

    /**
     * Hides the visitor view at the start of an opening animation; onZoneLayoutAnimationEnd shows
     * it again when the layout ends hidden.
     */
    @Override
    public void onZoneLayoutAnimationStart(boolean finalVisibility)
    {
        if (finalVisibility)
        {
            mVisitorLayout.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds all tabs from the current data and then reapplies the zone selection; does nothing
     * without a context.
     */
    public void refreshTabLayout() {
        if (mContext == null)
        {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (inflater == null)
        {
            return;
        }

        // Rebuilds the tabs in the layout already inflated into this view, then restores the
        // selection if a zone is current.
        buildZoneTabLayout(inflater, this);

        // A current index of -1 means no zone is selected, so no highlight is restored.
        int currentZoneIndex = mCurrentZoneIndex;
        if (MENU_ZONE_LIST == null || currentZoneIndex == -1)
        {
            return;
        }

        Theme2017 theme = theme2017;

        updateZoneSwitchBar(currentZoneIndex, theme);
    }

    /**
     * Hides the expand area, reopens the menu bar container and clears isExpandedShowing, unless
     * the live show view is in full-screen layout, in which case nothing changes and the flag
     * keeps its value.
     */
    public void resetExpandBtnStatus() {

        final boolean isLiveShowLayoutFullScreen = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN;

        // 0 means a full-screen live show and 1 any other case; only 1 leads to the reset below.
        final int handleType = isLiveShowLayoutFullScreen ? 0 : 1;

        if(HKTVmallEvent.getInstance() != null && handleType != 0) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_ZONE_EXPAND_AREA_HIDE);
            ContainerUtils.S_MENUBAR_CONTAINER.open();
            isExpandedShowing = false;
        }
    }

    /**
     * Scrolls after the next layout, using mCurrentZoneIndex; -1 leaves the strip where it is.
     */
    public void scrollToCurrentZone() {
        scrollToZoneIndex(mCurrentZoneIndex);
    }

    /**
     * Has no effect until buildZoneTabLayout has found the image search icon.
     */
    public void setImageSearchIconVisibility(boolean visible) {
        if (mIvLandingImageSearch != null) {
            mIvLandingImageSearch.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void switchHeaderColor() {
        super.switchHeaderColor();
    }

    /**
     * Sets the left header area for the current mode. The nav container and other views slide out
     * by the nav container's measured width; before the first measure that width is 0, so they
     * only fade in place.
     */
    @Override
    public void switchLeftNavigationLayout()
    {
        int navContainerWidth = mNavContainer.getMeasuredWidth();

        switch (mMode)
        {
            // Mode 101 hides quick buttons 2 and 3, fades the nav container out and shows the menu
            // bar and zone layout; the nav toggle setting decides between the home switch button
            // and the logo.
            case 101:
            {
                if (HKTVmallHostConfig.isEnableNavToggle())
                {
                    mLogoContainer.setVisibility(View.GONE);
                    mHomeSwitchButton.setVisibility(View.VISIBLE);

                    mHomeSwitchButton.animate()
                            .setDuration(150L)
                            .alpha(1.0f)
                            .translationX(0);

                    mHomeSwitchButton.setClickable(true);
                }
                else
                {
                    mLogoContainer.setVisibility(View.VISIBLE);
                    mLogoContainer.animate()
                            .setDuration(150L)
                            .alpha(1.0f)
                            .translationX(0);

                    mHomeSwitchButton.setVisibility(View.GONE);
                    mHomeSwitchButton.setClickable(false);
                }

                mQuickButton2.setVisibility(View.GONE);
                mQuickButton3.setVisibility(View.GONE);

                mNavContainer.animate()
                        .setDuration(150L)
                        .alpha(0.0f)
                        .translationX(navContainerWidth);

                mBackButton.setClickable(false);

                mMenuBarLayout.setVisibility(View.VISIBLE);
                mMenuBarLayout.animate()
                        .setDuration(150L)
                        .alpha(1.0f)
                        .translationX(0);

                mZoneLayout.setVisibility(View.VISIBLE);
                mZoneLayout.animate()
                        .setDuration(150L)
                        .alpha(1.0f)
                        .translationX(0);

                break;
            }
            // Mode 105 hides the menu bar, zone layout and logo without animation.
            case 105:
            {
                mMenuBarLayout.setVisibility(View.GONE);

                mZoneLayout.setVisibility(View.GONE);
                mLogoContainer.setVisibility(View.GONE);
                break;
            }
            // Mode 106 shows the nav container and makes the back button clickable, fades the logo
            // and home switch button out, and keeps quick buttons 2 and 3 hidden.
            case 106:
            {
                mMenuBarLayout.setVisibility(View.VISIBLE);
                mMenuBarLayout.animate()
                        .setDuration(150L)
                        .alpha(1.0f)
                        .translationX(0);

                mQuickButton2.setVisibility(View.GONE);
                mQuickButton3.setVisibility(View.GONE);

                mNavContainer.animate()
                        .setDuration(150L)
                        .alpha(1.0f)
                        .translationX(0);

                mBackButton.setClickable(true);

                mLogoContainer.animate()
                        .setDuration(150L)
                        .alpha(0.0f)
                        .translationX(navContainerWidth);

                mHomeSwitchButton.animate()
                        .setDuration(150L)
                        .alpha(0.0f)
                        .translationX(navContainerWidth);

                mHomeSwitchButton.setClickable(false);

                break;
            }
            // Every other mode matches 106, except that quick button 3 is shown.
            default:
            {
                mMenuBarLayout.setVisibility(View.VISIBLE);
                mMenuBarLayout.animate()
                        .setDuration(150L)
                        .alpha(1.0f)
                        .translationX(0);

                mQuickButton2.setVisibility(View.GONE);
                mQuickButton3.setVisibility(View.VISIBLE);

                mNavContainer.animate()
                        .setDuration(150L)
                        .alpha(1.0f)
                        .translationX(0);

                mBackButton.setClickable(true);

                mLogoContainer.animate()
                        .setDuration(150L)
                        .alpha(0.0f)
                        .translationX(navContainerWidth);

                mHomeSwitchButton.animate()
                        .setDuration(150L)
                        .alpha(0.0f)
                        .translationX(navContainerWidth);

                mHomeSwitchButton.setClickable(false);
                break;
            }
        }
    }

    /**
     * Passes fromScreen to the visitor view after the parent switch has run.
     */
    @Override
    public synchronized void switchMode(int toMode, int mode8HoursType, int fromScreen)
    {
        super.switchMode(toMode, mode8HoursType, fromScreen);
        if(mVisitorLayout != null) {
            mVisitorLayout.setSaveArea(fromScreen);
        }
    }

    /**
     * Sets the right header area for the current mode, animating the barcode scan and quick button
     * containers and setting each button's visibility and clickable flag.
     */
    @Override
    protected void switchRightNavigationLayout()
    {
        int searchContainerWidth = mBarcodeScanModeContainer.getMeasuredWidth();
        int screenWidth = ScreenUtils.getScreenWidth();

        switch (mMode)
        {
            // Mode 103 fades the barcode scan container in and slides the quick buttons off to the
            // left by the full screen width. It leaves only quick button 0, scan history and light
            // clickable. This case is the only one that sets the start delay, to 0.
            case 103:
            {
                mBarcodeScanModeContainer.animate()
                        .setStartDelay(0L)
                        .setDuration(150L)
                        .alpha(1.0f)
                        .translationX(0);

                mQuickButtonContainer.animate()
                        .setDuration(150L)
                        .alpha(0.0f)
                        .translationX(-screenWidth);

                mQuickButton0.setClickable(true);
                mQuickButton1.setClickable(false);
                mQuickButton2.setClickable(false);
                mQuickButton3.setClickable(false);
                mQuickButton4.setClickable(false);

                mScanHistoryButton.setClickable(true);
                mLightButton.setClickable(true);

                break;
            }
            // Mode 106 shows quick buttons 0, 1 and 4; the default case below also shows button 3
            // and makes it clickable.
            case 106:
            {
                mBarcodeScanModeContainer.animate()
                        .setDuration(150L)
                        .alpha(0.0f)
                        .translationX(searchContainerWidth);

                mQuickButtonContainer.animate()
                        .setDuration(150L)
                        .alpha(1.0f)
                        .translationX(0);

                mQuickButton0.setVisibility(View.VISIBLE);
                mQuickButton1.setVisibility(View.VISIBLE);
                mQuickButton2.setVisibility(View.GONE);
                mQuickButton3.setVisibility(View.GONE);
                mQuickButton4.setVisibility(View.VISIBLE);

                mQuickButton0.setClickable(true);
                mQuickButton1.setClickable(true);
                mQuickButton2.setClickable(false);
                mQuickButton3.setClickable(false);
                mQuickButton4.setClickable(true);

                mScanHistoryButton.setClickable(false);
                mLightButton.setClickable(false);

                break;
            }
            default: {
                mBarcodeScanModeContainer.animate()
                        .setDuration(150L)
                        .alpha(0.0f)
                        .translationX(searchContainerWidth);

                mQuickButtonContainer.animate()
                        .setDuration(150L)
                        .alpha(1.0f)
                        .translationX(0);

                mQuickButton0.setVisibility(View.VISIBLE);
                mQuickButton1.setVisibility(View.VISIBLE);
                mQuickButton2.setVisibility(View.GONE);
                mQuickButton3.setVisibility(View.VISIBLE);
                mQuickButton4.setVisibility(View.VISIBLE);

                mQuickButton0.setClickable(true);
                mQuickButton1.setClickable(true);
                mQuickButton2.setClickable(false);
                mQuickButton3.setClickable(true);
                mQuickButton4.setClickable(true);

                mScanHistoryButton.setClickable(false);
                mLightButton.setClickable(false);

                break;
            }
        }
    }

    /**
     * After the parent theme switch, theme 220 chooses between the home switch button and the logo
     * from the nav toggle setting and the page code, and other themes show the home toggle icon.
     * Any zone theme then forces the icon grid, and the strip scrolls to the current zone.
     */
    @Override
    protected void switchTheme()
    {
        super.switchTheme();
        if(mTheme == 220){
            if (HKTVmallHostConfig.isEnableNavToggle()) {
                // Only the express page code shows the home switch button together with the 8-hour
                // toggle icon; other pages show the logo.
                if (mPageCode != null && mPageCode.equalsIgnoreCase(PageMode.MODE_EXPRESS.getPageCode()))
                {
                    mHomeSwitchButton.setVisibility(View.VISIBLE);
                    ivToggleHome.setVisibility(View.GONE);
                    ivToggle8Hours.setVisibility(View.VISIBLE);
                    mLogoContainer.setVisibility(View.GONE);
                }
                else
                {
                    mLogoContainer.setVisibility(View.VISIBLE);
                    mHomeSwitchButton.setVisibility(View.GONE);
                }

            } else {
                mLogoContainer.setVisibility(View.VISIBLE);
                mHomeSwitchButton.setVisibility(View.GONE);
            }
        }else{
            ivToggleHome.setVisibility(View.VISIBLE);
            ivToggle8Hours.setVisibility(View.GONE);
        }

        //Control the visibility of zone switch bar
        switch (mTheme)
        {
            // These case values are the fifteen second arguments passed to ZoneInfo in
            // initMenuZoneList, so each zone theme brings back the icon grid; other themes leave
            // the current grid as it is.
            case 217:
            case 201:
            case 215:
            case 202:
            case 211:
            case 209:
            case 218:
            case 204:
            case 206:
            case 205:
            case 210:
            case 212:
            case 203:
            case 213:
            case 219:
                showTabTitleContainer(false);
                break;
            default:
                break;
        }

        scrollToCurrentZone();
    }

    /**
     * Hides the visitor view when the zone switcher opens and re-scrolls the strip after layout.
     */
    @Override
    protected void toggleZoneSwitcher(boolean isShowing, boolean refreshZoneColor)
    {
        super.toggleZoneSwitcher(isShowing, refreshZoneColor);
        if (isShowing) {
            mVisitorLayout.setVisibility(GONE);
        }

        scrollToCurrentZone();
    }

    /**
     * Applies the selected state to one tab in both forms. The icon cell shows its arrow only when
     * selected, using INVISIBLE so the cell keeps its size. The title text gets the theme gradient
     * as its background when selected and a transparent one otherwise. Either view may be null.
     */
    protected void updateTitleIconViewStatus(View iconView, View titleView, boolean isSelected, Theme2017 theme)
    {
        if (iconView != null)
        {
            iconView.setSelected(isSelected);
            iconView.findViewById(R.id.iv_zone_item_icon).setSelected(isSelected);
            iconView.findViewById(R.id.tv_zone_item_title).setSelected(isSelected);
            iconView.findViewById(R.id.iv_zone_item_arrow).setVisibility(isSelected ? VISIBLE : INVISIBLE);

        }

        if (titleView != null)
        {
            titleView.setSelected(isSelected);
            View titleTextView = titleView.findViewById(R.id.tv_zone_item_title);
            if (isSelected)
            {
                Drawable drawable = getResources().getDrawable(theme.getGradientColorRes(), null);
                // mutate gives this view its own drawable state, so the corner radius change does
                // not reach other users of the same resource.
                drawable = drawable.mutate();
                if (drawable instanceof GradientDrawable)
                {
                    GradientDrawable gDrawable = (GradientDrawable)drawable;
                    gDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.zone_switch_2018_title_corner_size));
                }

                titleTextView.setBackground(drawable);
            }
            else
            {
                titleTextView.setBackgroundResource(R.color.transparent);
            }

            // findViewById called on a view whose id matches returns that view, so this sets the
            // selected state of the title text view itself.
            titleTextView.findViewById(R.id.tv_zone_item_title).setSelected(isSelected);
        }
    }

    /**
     * After the parent update, marks the zone tab at index as selected and every other zone tab as
     * not. Only the first MENU_ZONE_LIST.length tabs are touched, so the feature and More tabs
     * keep their state, and an index of -1 or past the zones leaves none selected.
     */
    @Override
    protected void updateZoneSwitchBar(int index, Theme2017 theme)
    {
        super.updateZoneSwitchBar(index, theme);

        if (MENU_ZONE_LIST == null || mZoneTabIconLayouts == null || mZoneTabTitleLayouts == null)
        {
            return;
        }

        for (int i = 0; i < MENU_ZONE_LIST.length; i++)
        {
            boolean isSelected = i == index;

            /*
             * Updates the highlight of image and text in icon view
             */
            updateTitleIconViewStatus(mZoneTabIconLayouts[i], mZoneTabTitleLayouts[i], isSelected, theme);
        }
    }
}
