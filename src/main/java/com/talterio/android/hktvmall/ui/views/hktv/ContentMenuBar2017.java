/*
 * Builds and drives the 2017 menu bar. initial inflates the layout, binds the views and builds one
 * tab per entry of the static MENU_ZONE_LIST. onClick turns taps into analytics events, then calls
 * the listener and handler runnables inherited from ContentMenuBar. The inherited theme id mTheme
 * is mapped to a shared static Theme2017, whose gradient drawable becomes the background of the
 * bar, the zone strip and the window behind the status bar. switchTheme also slides a highlight
 * under the matching zone tab and scrolls the strip; it reads the tab views that initial creates,
 * and onMeasure re-runs it whenever the tab container's width changes.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultSwitchZoneHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.HardwareAccelerationHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.VisitorView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

/**
 * 2017版的主頁菜單欄
 * 增加特色顏色的Zone菜單
 */
public class ContentMenuBar2017 extends ContentMenuBar {

    /**
     * Category id put on every analytics event this bar sends: home, navigation, store list,
     * search, FAQ and zone tab taps.
     */
    private static final String GA_SCREENNAME = "header";
    /**
     * Log tag used by updateZoneSwitchBar.
     */
    private static final String TAG = "ContentMenuBar2017";
    //2017版的zone tab顏色
    public static Theme2017 SUPERMARKET_THEME = new Theme2017(Color.parseColor("#BEDB39"), Color.parseColor("#36B449"), Color.WHITE, "supermarket", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_supermarket);
    /**
     * The last constructor argument of each theme is a drawable resource that updateZoneSwitchBar
     * and switchTheme use as the bar and window background. These are static and not final, so
     * reassigning one changes it for every menu bar instance.
     */
    public static Theme2017 BEAUTYNHEALTH_THEME = new Theme2017(Color.parseColor("#FEBC23"), Color.parseColor("#40251E"), Color.WHITE, "beautynhealth", R.drawable.ic_contentmenu_tab_beautynhealth, R.drawable.bg_menu_zone_beautynhealth);

    public static Theme2017 HOUSEWARES_THEME = new Theme2017(Color.WHITE, Color.parseColor("#EBB116"), Color.WHITE, "beautynhealth", R.drawable.ic_contentmenu_tab_beautynhealth, R.drawable.bg_menu_zone_housewares);
    public static Theme2017 FASHION_THEME = new Theme2017(Color.parseColor("#D2CFCD"), Color.parseColor("#5A5A5A"), Color.WHITE, "fashion", R.drawable.ic_contentmenu_tab_fashion, R.drawable.bg_menu_zone_fashion);
    public static Theme2017 HOME_THEME = new Theme2017(Color.parseColor("#7CCAD7"), Color.parseColor("#2C607D"), Color.WHITE, "home", R.drawable.ic_contentmenu_tab_home, R.drawable.bg_menu_zone_home);
    public static Theme2017 SALE_THEME = new Theme2017(Color.parseColor("#ED4054"), Color.parseColor("#AE1D1B"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_sale, R.drawable.bg_menu_zone_sale);
    public static Theme2017 PROMOTION_THEME = new Theme2017(Color.parseColor("#E4483F"), Color.parseColor("#AE1D1B"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_promotion);
    public static Theme2017 COMMON_THEME = new Theme2017(Color.parseColor("#3A993A"), Color.parseColor("#145C14"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_common);

    public static Theme2017 PETCARE_THEME = new Theme2017(Color.parseColor("#FFF99F"), Color.parseColor("#e2591a"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_pets);
    public static Theme2017 SPORTS_THEME = new Theme2017(Color.parseColor("#FFF99F"), Color.parseColor("#44740d"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_sports);
    public static Theme2017 MOTHER_THEME = new Theme2017(Color.parseColor("#FFF99F"), Color.parseColor("#4dbecb"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_mother);
    public static Theme2017 TOYS_THEME = new Theme2017(Color.parseColor("#FFF99F"), Color.parseColor("#007aff"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_toys);
    public static Theme2017 ELECTRICAL_THEME = new Theme2017(Color.parseColor("#FFF99F"), Color.parseColor("#12a6a3"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_electrical);
    public static Theme2017 BEAUTY_THEME = new Theme2017(Color.parseColor("#FFF99F"), Color.parseColor("#ff4081"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_beauty);
    public static Theme2017 HEALTH_THEME = new Theme2017(Color.parseColor("#FFF99F"), Color.parseColor("#f57f17"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_health);
    public static Theme2017 FINANCE_THEME = new Theme2017(Color.parseColor("#FFF99F"), Color.parseColor("#51090E"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_finance);
    public static Theme2017 LANDMARKS_THEME = new Theme2017(Color.parseColor("#656565"), Color.parseColor("#222222"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_landmark);
    public static Theme2017 GADGETS_THEME = new Theme2017(Color.parseColor("#656565"), Color.parseColor("#222222"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_gadgets);
    public static Theme2017 MACAU_THEME = new Theme2017(Color.parseColor("#DDC22D"), Color.parseColor("#B88F14"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_macau);
    /**
     * EIGHT_HOURS_PAGE_THEME, MAINLAND_THEME and PPP_THEME are reached only from switchTheme, for
     * ids 220, 222 and 224. switchHeaderColor has no case for those ids and returns without
     * touching the window.
     */
    public static Theme2017 EIGHT_HOURS_PAGE_THEME = new Theme2017(Color.parseColor("#FFA63E"), Color.parseColor("#FFCB66"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_eight_hours_page);
    public static Theme2017 MAINLAND_THEME = new Theme2017(Color.parseColor("#FF401E"), Color.parseColor("#FF6944"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_mainland);

    //PPP
    public static Theme2017 PPP_THEME = new Theme2017(Color.parseColor("#F77C05"), Color.parseColor("#F77C05"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket, R.drawable.bg_menu_zone_ppp);

    protected View mLogoContainer;

    protected View mZoneAreaContainer;
    protected HorizontalScrollView mZoneTabHsv;

    /**
     * Holds the title view of each tab. It is indexed by position in MENU_ZONE_LIST, parallel to
     * mZoneTabLayouts, and rebuilt by buildZoneTabLayout.
     */
    protected HKTVTextView[] mZoneTitles;

    /**
     * Holds the inflated tab view at each MENU_ZONE_LIST position. onClick compares the tapped
     * view against these entries to find which zone was chosen.
     */
    protected View[] mZoneTabLayouts;

    protected ImageView ivToggle8Hours;
    protected ImageView ivToggleHome;

    protected View mHomeSwitchButton;

    protected Theme2017 theme2017;  //当前正在显示的主题皮肤

    /**
     * Tab container width seen by the last onMeasure. It starts at 0, so the first pass that sees
     * a real width triggers switchTheme.
     */
    private int mZoneTabWidth = 0;

    protected View mZoneHighlightLeft;
    /**
     * Side pieces of the highlight. switchTheme animates their widths so the left one ends at the
     * selected tab's left edge and the right one starts at its right edge.
     */
    protected View mZoneHighlightRight;


    /**
     * Starts as an empty array, so the length checks in getZoneTag, checkScrollRight and onClick
     * work before initMenuZoneList runs. Being static, it is shared by all instances, and each
     * buildZoneTabLayout call replaces it.
     */
    protected static ZoneInfo[] MENU_ZONE_LIST = new ZoneInfo[]{};

    public ContentMenuBar2017(Context context) {
        super(context);
    }

    public ContentMenuBar2017(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentMenuBar2017(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initial inflates whatever this returns. An override must supply a layout containing every id
     * that initial looks up, or the casts and click-listener setup there will fail.
     */
    protected int getLayoutResId() {
        return R.layout.element_content_menubar_updated;
    }

    /**
     * The argument is a position in MENU_ZONE_LIST, not a ZoneInfo.mZoneId. With the six-zone
     * list, position 2 is housewares, whose mZoneId is 5. Any position outside 0 to length-1 gives
     * an empty string instead of throwing.
     */
    protected String getZoneTag(int zoneId) {
        if (zoneId >= 0 && zoneId < MENU_ZONE_LIST.length)
            return MENU_ZONE_LIST[zoneId].mGAZoneTag;
        return "";
    }

    protected void initMenuZoneList() {
        // The flag picks one of two tab orders. With it set there are six tabs, with housewares
        // third and fashion last. Otherwise there are five tabs, whose mZoneId equals their
        // position 0 to 4. Theme ids 201 to 206 here are what switchTheme matches against mTheme.
        if (OCCSystemConfig.HOUSEWARES_2017) {
            MENU_ZONE_LIST = new ZoneInfo[]{
                    new ZoneInfo(R.drawable.ic_zone_tab_supermarket_selector, 201, R.string.zone_name_supermarket, 0, GAUtils.COMMON_ZONE_SUPERMARKET),
                    new ZoneInfo(R.drawable.ic_zone_tab_beauty_selector, 202, R.string.zone_name_beautynhealth, 1, GAUtils.COMMON_ZONE_BEAUTY),
                    new ZoneInfo(R.drawable.ic_zone_tab_houseware_selector, 206, R.string.zone_name_housewares, 5, GAUtils.COMMON_ZONE_HOUSEWARES),
                    new ZoneInfo(R.drawable.ic_zone_tab_electrical_selector, 204, R.string.zone_name_homenfamily, 3, GAUtils.COMMON_ZONE_HOMENFAMILY),
                    new ZoneInfo(R.drawable.ic_zone_tab_dining_selector, 205, R.string.zone_name_deals, 4, GAUtils.COMMON_ZONE_DEALS),
                    new ZoneInfo(R.drawable.ic_zone_tab_fashion_selector, 203, R.string.zone_name_fashion, 2, GAUtils.COMMON_ZONE_FASHION),
            };
        }else {
            MENU_ZONE_LIST = new ZoneInfo[]{
                    new ZoneInfo(R.drawable.ic_zone_tab_supermarket_selector, 201, R.string.zone_name_supermarket, 0, GAUtils.COMMON_ZONE_SUPERMARKET),
                    new ZoneInfo(R.drawable.ic_zone_tab_beauty_selector, 202, R.string.zone_name_beautynhealth, 1, GAUtils.COMMON_ZONE_BEAUTY),
                    new ZoneInfo(R.drawable.ic_zone_tab_fashion_selector, 203, R.string.zone_name_fashion, 2, GAUtils.COMMON_ZONE_FASHION),
                    new ZoneInfo(R.drawable.ic_zone_tab_electrical_selector, 204, R.string.zone_name_homenfamily, 3, GAUtils.COMMON_ZONE_HOMENFAMILY),
                    new ZoneInfo(R.drawable.ic_zone_tab_dining_selector, 205, R.string.zone_name_deals, 4, GAUtils.COMMON_ZONE_DEALS),
            };
        }
    }

    @Override
    public View getZoneLayout() {
        // Returns the rlZoneSwitcher view found in initial; it is null until initial has run.
        return mZoneLayout;
    }

    @Override
    public void initial() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing true attaches the inflated layout directly to this bar, so every later
        // findViewById searches this view's own children.
        View mContentView = inflater.inflate(getLayoutResId(), this, true);

        // Views bound here are inherited fields. Each cast assumes the layout uses the matching
        // widget class for that id, for example RelativeLayout for rlMenuBar.
        mMenuBarLayout = (RelativeLayout) mContentView.findViewById(R.id.rlMenuBar);

        mZoneLayout = mContentView.findViewById(R.id.rlZoneSwitcher);

        mLogoContainer = (LinearLayout) mContentView.findViewById(R.id.llLogoContainer);
        mNavContainer = mContentView.findViewById(R.id.llNavContainer);
        mQuickButtonContainer = mContentView.findViewById(R.id.llQuickButtonContainer);

        mBarcodeScanModeContainer = mContentView.findViewById(R.id.rlBarcodeScanModeContainer);
        mBarcodeScanButtonContainer = mContentView.findViewById(R.id.llBarcodeScanButtonContainer);

        //===== Logo 區域
        mLogo = (ImageView) mContentView.findViewById(R.id.ivLogo);

        //===== 首頁,返回
        mBackButton = (ImageView) mContentView.findViewById(R.id.btnNavBack);
        mHomeButton = (ImageView) mContentView.findViewById(R.id.btnNavHome);

        //===== 快捷按鈕
        // 五個按鈕
        mQuickButton0 = mContentView.findViewById(R.id.rlQuickButton0);
        mQuickButton1 = mContentView.findViewById(R.id.rlQuickButton1);
        mQuickButton2 = mContentView.findViewById(R.id.rlQuickButton2);
        mQuickButton3 = mContentView.findViewById(R.id.rlQuickButton3);
        mQuickButton4 = mContentView.findViewById(R.id.rlQuickButton4);

        // 快捷按鈕圖標
        mQuickButtonIcon0 = (ImageView) mContentView.findViewById(R.id.ivQuickButton0);
        mQuickButtonIcon1 = (ImageView) mContentView.findViewById(R.id.ivQuickButton1);
        mQuickButtonIcon2 = (ImageView) mContentView.findViewById(R.id.ivQuickButton2);
        mQuickButtonIcon3 = (ImageView) mContentView.findViewById(R.id.ivQuickButton3);
        mQuickButtonIcon4 = (ImageView) mContentView.findViewById(R.id.ivQuickButton4);

        // 快捷按鈕文字
        mQuickButtonText0 = (HKTVTextView) mContentView.findViewById(R.id.tvQuickButton0);
        mQuickButtonText1 = (HKTVTextView) mContentView.findViewById(R.id.tvQuickButton1);
        mQuickButtonText2 = (HKTVTextView) mContentView.findViewById(R.id.tvQuickButton2);
        mQuickButtonText3 = (HKTVTextView) mContentView.findViewById(R.id.tvQuickButton3);
        mQuickButtonText4 = (HKTVTextView) mContentView.findViewById(R.id.tvQuickButton4);

        //條碼掃描按鈕
        mScanHistoryButton = mContentView.findViewById(R.id.rlBarcodeScanHistory);
        mLightButton = mContentView.findViewById(R.id.rlBarcodeScanLight);

        // 文字
        mScanHistoryButtonText = (HKTVTextView) mContentView.findViewById(R.id.tvBarcodeScanHistory);
        mLightButtonText = (HKTVTextView) mContentView.findViewById(R.id.tvBarcodeScanLight);

        //掃碼的標題
        mMiddleTitleLayout = mContentView.findViewById(R.id.llMiddleTitle);
        mMiddleTitleText = (HKTVTextView) mContentView.findViewById(R.id.tvMiddleTitle);

        //===== Zone 切換區域
        mZoneTabHsv = (HorizontalScrollView) mContentView.findViewById(R.id.hsvZoneSwitcher);
        mZoneAreaContainer = mContentView.findViewById(R.id.rlZoneAreaContainer);

        // Zone 按鈕容器
        mZoneTabContainer = (LinearLayout) mContentView.findViewById(R.id.llZoneTabContainer);

        // Zone 反白效果
        mZoneHighlight = mContentView.findViewById(R.id.vZoneHighlight);
        mZoneHighlightLeft = mContentView.findViewById(R.id.vZoneHighlightLeft);
        mZoneHighlightRight = mContentView.findViewById(R.id.vZoneHighlightRight);

        //home  切换day/night
        mHomeSwitchButton = mContentView.findViewById(R.id.rlHomeSwitchButton);
        ivToggle8Hours = (ImageView) mContentView.findViewById(R.id.ivToggle8Hours);
        ivToggleHome = (ImageView) mContentView.findViewById(R.id.ivToggleHome);
        // This must come after mZoneTabContainer is bound above, because buildZoneTabLayout clears
        // and fills that container.
        buildZoneTabLayout(inflater, mContentView);

        //VIPTag
        mVipTag = (VipTagHomeTriangleLayout) mContentView.findViewById(R.id.vptTag);

        // 開啟硬體加速
        try {
            // Casting mContext to Activity throws ClassCastException if the bar was created with a
            // non-Activity context. Here that is caught and printed, so only the
            // hardware-acceleration step is skipped.
            Activity activity = ((Activity) mContext);
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mMenuBarLayout);
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mZoneLayout);

            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mLogoContainer);
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mNavContainer);
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mQuickButtonContainer);

            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mBarcodeScanModeContainer);
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mBarcodeScanButtonContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //callback listener
        mBackButton.setOnClickListener(this);
        mHomeButton.setOnClickListener(this);
        mQuickButton0.setOnClickListener(this);
        mQuickButton1.setOnClickListener(this);
        mQuickButton2.setOnClickListener(this);
        mQuickButton3.setOnClickListener(this);
        mQuickButton4.setOnClickListener(this);
        mScanHistoryButton.setOnClickListener(this);
        mLightButton.setOnClickListener(this);

        // The zone switch handler is created once per bar and reused by onClick for each zone tap,
        // with setArgument changing the target zone before run.
        mDefaultSwitchZoneHandler = new DefaultSwitchZoneHandler((Activity) mContext);
        mVipTag.setFirstText(getResources().getString(R.string.element_contentmenu_viptag_first));
        mVipTag.setSecondText("");

        // Both inherited navigation switches run after the buttons are bound and given click
        // listeners, so they can change those views' visibility.
        switchLeftNavigationLayout();
        switchRightNavigationLayout();

        // fix issue 1 px for animation
        m1DpPixel = (int) CommonUtils.convertDiptoPixel(mContext.getResources(), 1);

        // toggleVip runs once here to set the VIP tag's first state; the library listener below
        // repeats it later.
        toggleVip();

        // refresh the VIP tag on library events 102 and 103
        HKTVLibEvent.getInstance().addListener(new HKTVLibEvent.Listener() {
            @Override
            public void onHKTVLibEvent(int event) {
                if (event == 102 || event == 103) {
                    ContentMenuBar2017.this.toggleVip();
                }
            }
        }, new int[]{102, 103});
    }

    protected void buildZoneTabLayout(LayoutInflater inflater, View rootView) {

        // The list is rebuilt before sizing the arrays, so mZoneTabLayouts, mZoneTitles and
        // MENU_ZONE_LIST always have equal length after this method.
        initMenuZoneList();

        mZoneTabLayouts = new View[MENU_ZONE_LIST.length];
        mZoneTitles = new HKTVTextView[MENU_ZONE_LIST.length];

        // Removing old children first keeps a second call from leaving duplicate tabs next to the
        // new ones.
        mZoneTabContainer.removeAllViews();
        int zoneIndex = 0;
        for (ZoneInfo zoneInfo : MENU_ZONE_LIST) {
            // Inflating with attachToRoot false gives the tab layout params from the container.
            // The explicit addView below then adds it in list order.
            View zoneLayout = inflater.inflate(R.layout.element_content_menubar_zone_item, mZoneTabContainer, false);
            mZoneTitles[zoneIndex] = (HKTVTextView) zoneLayout.findViewById(R.id.tvZoneTitle);
            // The "new" badge in the item layout is hidden on every tab.
            zoneLayout.findViewById(R.id.tvZoneTitleNew).setVisibility(GONE);

            // only for: missing zone, keep the slot but hide it
            if (zoneInfo != null) {
                mZoneTitles[zoneIndex].setText(zoneInfo.mZoneTitle);
                zoneLayout.setOnClickListener(this);
            } else {
                // INVISIBLE, unlike GONE, keeps the empty slot's width, so the remaining tabs keep
                // their positions. No click listener is set on it.
                zoneLayout.setVisibility(View.INVISIBLE);
            }

            // The tab is stored at the same index as its ZoneInfo, which onClick and switchTheme
            // rely on.
            mZoneTabLayouts[zoneIndex] = zoneLayout;
            mZoneTabContainer.addView(zoneLayout);

            zoneIndex++;
        }
    }

    // zones in the second half of the list need the bar scrolled right
    public boolean checkScrollRight(int zoneIndex) {
        // The half point is rounded up. With five zones, ceil(2.5) is 3, so positions 3 and 4
        // scroll right. With six zones, ceil(3.0) is 3, so positions 3, 4 and 5 do.
        return zoneIndex >= Math.ceil(MENU_ZONE_LIST.length / 2.0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getWidth reflects the last layout pass, so the theme is re-applied only after the tabs
        // have real positions, which switchTheme needs for getLeft and getMeasuredWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // re-apply the theme once the zone tabs have been laid out with a new width
        if (mZoneTabContainer != null && mZoneTabWidth != mZoneTabContainer.getWidth()) {
            // The width is stored before calling switchTheme, so a later measure pass with an
            // unchanged width does not restart the highlight animation.
            mZoneTabWidth = mZoneTabContainer.getWidth();
            switchTheme();
        }
    }

    @Override
    public void updateCurrentThemeColor(int[] colorsArray) {

        // Anything other than exactly two colours, including null, leaves the bar and window
        // unchanged.
        if (colorsArray != null && colorsArray.length == 2) {
            int startColor = colorsArray[0];
            int endColor = colorsArray[1];
            ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());

            // The gradient runs horizontally across the full screen width from start to end
            // colour. CLAMP repeats the edge colours beyond that span.
            LinearGradient linearGradient = new LinearGradient(0, 0, ScreenUtils.getScreenWidth(), 0, startColor,
                    endColor, Shader.TileMode.CLAMP);
            mDrawable.getPaint().setShader(linearGradient);

            // apply this to your view
            mMenuBarLayout.setBackground(mDrawable);
            // The same ShapeDrawable instance is set as the background of both the bar and the
            // zone strip.
            mZoneLayout.setBackground(mDrawable);

            Activity activity = (Activity) mContext;
            Window window = activity.getWindow();
            // The window gets its own left-to-right GradientDrawable built from the same two
            // colours. mutate keeps its state separate from other drawables built from the same
            // constant state.
            Drawable windowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsArray).mutate();
            // Clearing translucent status, asking the window to draw system bar backgrounds and
            // making the status bar transparent together let the window background show through
            // behind the status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(windowDrawable);
        }
    }


    @Override
    public void switchHeaderColor() {
        //根據主題設置StatusBar顏色
        Theme2017 currentNavColor;
        // The mapping mostly matches switchTheme, with 202 giving BEAUTY_THEME and 302 giving
        // BEAUTYNHEALTH_THEME. Any id without a case returns before the window is touched.
        switch (mTheme) {
            case 201:
                currentNavColor = SUPERMARKET_THEME;
                break;
            case 202:
                currentNavColor = BEAUTY_THEME;
                break;
            case 203:
                currentNavColor = FASHION_THEME;
                break;
            case 204:
                currentNavColor = ELECTRICAL_THEME;
                break;
            case 205:
                currentNavColor = SALE_THEME;
                break;
            case 206:
                currentNavColor = HOUSEWARES_THEME;
                break;
            case 207:
                currentNavColor = PROMOTION_THEME;
                break;
            case 208:
                currentNavColor = COMMON_THEME;
                break;
            case 209:
                currentNavColor = PETCARE_THEME;
                break;
            case 210:
                currentNavColor = SPORTS_THEME;
                break;
            case 211:
                currentNavColor = MOTHER_THEME;
                break;
            case 212:
                currentNavColor = TOYS_THEME;
                break;
            case 213:
                currentNavColor = FINANCE_THEME;
                break;
            case 215:
                currentNavColor = HEALTH_THEME;
                break;
            case 217:
                currentNavColor = LANDMARKS_THEME;
                break;
            case 218:
                currentNavColor = GADGETS_THEME;
                break;
            case 219:
                currentNavColor = MACAU_THEME;
                break;
            case 301:
                currentNavColor = SUPERMARKET_THEME;
                break;
            case 302:
                currentNavColor = BEAUTYNHEALTH_THEME;
                break;
            case 303:
                currentNavColor = FASHION_THEME;
                break;
            case 304:
                currentNavColor = HOME_THEME;
                break;
            case 305:
                currentNavColor = SALE_THEME;
                break;
            case 306:
                currentNavColor = HOUSEWARES_THEME;
                break;
            case 309:
                currentNavColor = PETCARE_THEME;
                break;
            default:
                return;
        }
        // When the live show view exists and is in full-screen mode, the window background is left
        // as it is.
        ILiveShowView liveShowMainEntryManager = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
        // The window is read here, and the chosen theme is copied into a final local so the
        // Runnable below can capture both.
        if (liveShowMainEntryManager == null || liveShowMainEntryManager.getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
            final Window window = ((Activity) mContext).getWindow();
            final Theme2017 theme = currentNavColor;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The window changes are posted with runOnUiThread, so this method can be
                    // called from any thread; the work runs on the Activity's UI thread.
                    Drawable mDrawable = mContext.getResources().getDrawable(theme.getGradientColorRes(), null);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(mContext.getResources().getColor(android.R.color.transparent));
                    window.setBackgroundDrawable(mDrawable);
                }
            });

        }
    }

    @Override
    public void switchLightButton(boolean selected) {
        // The null check lets this be called before initial has bound the button.
        if (mLightButton != null) {
            mLightButton.setSelected(selected);
        }
    }

    @Override
    public void switchScanButtons(boolean showMiddleTitle, boolean showScanButtons) {
        // Unlike switchLightButton this has no null check, so it must only be called after initial
        // has bound both containers.
        mBarcodeScanButtonContainer.setVisibility(showScanButtons ? VISIBLE : GONE);
        mMiddleTitleLayout.setVisibility(showMiddleTitle ? VISIBLE : GONE);
    }


    @Override
    public void onClick(View v) {
        // When the shared click detector rejects the event, no branch runs, so neither the
        // analytics event nor any listener or handler fires for that tap.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }
        // Each branch that has them sends the analytics event first, then calls the listener, then
        // the handler runnable. Either of those two may be null, and each is skipped
        // independently.
        if (v == mBackButton) {
            pingBackEvent(mContext);
            if (mListener != null) {
                mListener.onBackClick();
            }
            if (mBackHandler != null) {
                mBackHandler.run();
            }
        } else if (v == mHomeButton || v == mQuickButton0) {
            GTMUtils
                    .gaEventBuilder("home")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(mContext);

            // Only when hosted by MainActivity is its overlay view analytics sent as well, before
            // the home callbacks.
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).pingOverlayViewGA();
            }
            if (mListener != null) {
                mListener.onHomeClick();
            }
            if (mHomeHandler != null) {
                mHomeHandler.run();
            }
        } else if (v == mQuickButton1) {
            // Cat list
            GTMUtils
                    .gaEventBuilder("navigation")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(mContext);

            if (mListener != null) {
                mListener.onCatlistClick();
            }
            if (mQuickButton1Handler != null) {
                mQuickButton1Handler.run();
            }
        } else if (v == mQuickButton2) {
            // Store list
            GTMUtils
                    .gaEventBuilder("store_list")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(mContext);

            if (mListener != null) {
                mListener.onStorelistClick();
            }
            if (mQuickButton2Handler != null) {
                mQuickButton2Handler.run();
            }
        } else if (v == mQuickButton3) {
            // Keyword search
            GTMUtils
                    .gaEventBuilder("search")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(mContext);

            if (mListener != null) {
                mListener.onSearchClick();
            }
            if (mQuickButton3OrLandingSearchBarHandler != null) {
                mQuickButton3OrLandingSearchBarHandler.run();
            }
        } else if (v == mQuickButton4) {
            // CS
            GTMUtils
                    .gaEventBuilder("faq")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(mContext);

            if (mListener != null) {
                mListener.onCSClick();
            }
            if (mQuickButton4Handler != null) {
                mQuickButton4Handler.run();
            }
        } else if (v == mScanHistoryButton) {
            if (mListener != null) {
                mListener.onScanHistoryClick();
            }
            if (mScanHistoryHandler != null) {
                mScanHistoryHandler.run();
            }
        } else if (v == mLightButton) {
            if (mListener != null) {
                mListener.onLightClick();
            }
            if (mLightHandler != null) {
                mLightHandler.run();
            }
        } else {

            // Tabs are not matched by the branches above, so they land here. The loop is bounded
            // by both arrays, so a list replaced after the tabs were built cannot index past
            // either one.
            for (int zoneIndex = 0; zoneIndex < mZoneTabLayouts.length && zoneIndex < MENU_ZONE_LIST.length; ++zoneIndex) {
                if (v == mZoneTabLayouts[zoneIndex]) {
                    // Skip empty zone slots
                    if (MENU_ZONE_LIST[zoneIndex] != null) {

                        // The loop position is passed, not mZoneId, because getZoneTag indexes
                        // MENU_ZONE_LIST by position.
                        pingGASwitchZone(zoneIndex);

                        if (mListener != null) {
                            mListener.onSwitchZone(MENU_ZONE_LIST[zoneIndex].mZoneId);
                        }

                        // The default handler runs after the listener, for every tap on a non-null
                        // slot, with the zone's mZoneId as its argument.
                        mDefaultSwitchZoneHandler.setArgument(MENU_ZONE_LIST[zoneIndex].mZoneId).run();

                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void pingGASwitchZone(int zoneId) {
        getZoneTag(mCurrentZoneIndex);
        GAEventBuilder builder = GTMUtils.gaEventBuilder("tab").setCategoryId(GA_SCREENNAME);
        builder.setLabelId(StringUtils.getFirstNonEmptyString(getZoneTag(zoneId), "NA")).ping(getContext());
    }


    // one dp in pixels, added to the highlight shadow widths
    private int m1DpPixel = 2;

    // last highlight animation, cancelled before a new one starts
    private AnimatorSet mLastAnim;

    @Override
    protected void switchTheme() {
        // The old position is kept to size the animation. For example, moving from position 0 to 3
        // gives step 3 and 300 ms, and re-selecting the same tab gives a 0 ms jump.
        int previousZoneIndex = mCurrentZoneIndex;

        // Find zone item based on theme
        // and reset previous zone styling
        mCurrentZoneIndex = -1;
        // The first non-null entry whose theme id equals mTheme wins. If none matches,
        // mCurrentZoneIndex stays -1 and no tab is highlighted.
        for (int zoneIndex = 0; zoneIndex < MENU_ZONE_LIST.length; ++zoneIndex) {
            if (MENU_ZONE_LIST[zoneIndex] != null && MENU_ZONE_LIST[zoneIndex].mThemeId == mTheme) {
                mCurrentZoneIndex = zoneIndex;
                break;
            }
        }


        // This map differs from switchHeaderColor: 202 gives BEAUTY_THEME, and 220, 222 and 224
        // are handled only here.
        switch (mTheme) {
            case 201:
                theme2017 = SUPERMARKET_THEME;
                break;
            case 202:
                theme2017 = BEAUTY_THEME;
                break;
            case 203:
                theme2017 = FASHION_THEME;
                break;
            case 204:
                theme2017 = ELECTRICAL_THEME;
                break;
            case 205:
                theme2017 = SALE_THEME;
                break;
            case 206:
                theme2017 = HOUSEWARES_THEME;
                break;
            case 207:
                theme2017 = PROMOTION_THEME;
                break;
            case 208:
                theme2017 = COMMON_THEME;
                break;
            case 209:
                theme2017 = PETCARE_THEME;
                break;
            case 210:
                theme2017 = SPORTS_THEME;
                break;
            case 211:
                theme2017 = MOTHER_THEME;
                break;
            case 212:
                theme2017 = TOYS_THEME;
                break;
            case 213:
                theme2017 = FINANCE_THEME;
                break;
            case 215:
                theme2017 = HEALTH_THEME;
                break;
            case 217:
                theme2017 = LANDMARKS_THEME;
                break;
            case 218:
                theme2017 = GADGETS_THEME;
                break;
            case 219:
                theme2017 = MACAU_THEME;
                break;
            case 220:
                theme2017 = EIGHT_HOURS_PAGE_THEME;
                break;
            case 222:
                theme2017 = MAINLAND_THEME;
                break;
            case 224:
                theme2017 = PPP_THEME;
                break;
            case 301:
                theme2017 = SUPERMARKET_THEME;
                break;
            case 302:
                theme2017 = BEAUTYNHEALTH_THEME;
                break;
            case 303:
                theme2017 = FASHION_THEME;
                break;
            case 304:
                theme2017 = HOME_THEME;
                break;
            case 305:
                theme2017 = SALE_THEME;
                break;
            case 306:
                theme2017 = HOUSEWARES_THEME;
                break;
            case 309:
                theme2017 = PETCARE_THEME;
                break;
            // An unknown id returns after mCurrentZoneIndex has already been updated, leaving the
            // bar colours, titles, highlight and window background as they were.
            default:
                return;
        }

        // Apply the theme to the bars
        updateZoneSwitchBar(mCurrentZoneIndex, theme2017);
        // reset all
        for (TextView zoneTitle : mZoneTitles) {
            zoneTitle.setTextColor(ZONE_TITLE_DEFAULT_COLOR);
        }

        // Every title is reset to the default colour above. The selected title turns white only
        // when the highlight animation ends, so it never shows white while the highlight is still
        // moving.
        final int zoneIndex = mCurrentZoneIndex;
        if (zoneIndex > -1 && zoneIndex < mZoneTitles.length && zoneIndex < mZoneTabLayouts.length) {
            // Move highlighting position and size

            int width = mZoneTabLayouts[zoneIndex].getMeasuredWidth();
            // The tab's left is relative to mZoneTabContainer. It is read after layout, which is
            // why onMeasure re-runs this method once the container width is known.
            int left = mZoneTabLayouts[zoneIndex].getLeft();

            // update width
            ViewGroup.LayoutParams params = mZoneHighlight.getLayoutParams();
            // The highlight's width is set to the tab's measured width right away; only its x
            // position is animated.
            params.width = width;
            mZoneHighlight.setLayoutParams(params);

            // Scrolling to the container's right or left edge shows whichever half of the strip
            // holds the selected tab.
            if (checkScrollRight(zoneIndex)) {
                // Scroll right if the highlighted zone is outside the range
                mZoneTabHsv.smoothScrollTo(mZoneAreaContainer.getRight(), 0);
            } else {
                // Scroll back to left
                mZoneTabHsv.smoothScrollTo(mZoneAreaContainer.getLeft(), 0);
            }
            // case 1: 1 -> n zone
            // case 2: n -> 1 zone
            // case 3: n -> m zone
            int step = Math.abs(zoneIndex - previousZoneIndex);
            // If the previous index was -1 and the new one is 2, step is 3, so each animator runs
            // 300 ms. All three use linear timing so they move together.
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mZoneHighlight, "x", left).setDuration(100 * step);
            Animator widthLAnim = ObjectAnimatorUtils.animatorWidth(mZoneHighlightLeft, 100 * step, mZoneHighlightLeft.getWidth() + m1DpPixel, left + m1DpPixel, null);
            // Example with m1DpPixel 3: for a tab at left 400, width 200, and a right shade whose
            // right edge is 1080, the values passed are 403 for the left shade and 1080 - 400 -
            // 200 + 3 = 483 for the right one.
            Animator widthRAnim = ObjectAnimatorUtils.animatorWidth(mZoneHighlightRight, 100 * step, mZoneHighlightRight.getWidth() + m1DpPixel, mZoneHighlightRight.getRight() - left - width + m1DpPixel, null);
            // 直線行走
            xAnimator.setInterpolator(new LinearInterpolator());
            widthLAnim.setInterpolator(new LinearInterpolator());
            widthRAnim.setInterpolator(new LinearInterpolator());

            // Cancelling an Animator also calls onAnimationEnd. Removing the listeners first stops
            // the old end callback from turning an outdated tab title white.
            if (mLastAnim != null && mLastAnim.isRunning()) {
                mLastAnim.removeAllListeners();
                mLastAnim.cancel();
            }

            // All three animators go into one set, so the next theme switch can cancel them
            // together through mLastAnim.
            mLastAnim = new AnimatorSet();
            mLastAnim.playTogether(widthLAnim, xAnimator, widthRAnim);
            mLastAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The guard re-checks mZoneTitles, because buildZoneTabLayout may have
                    // replaced the arrays while the animation ran.
                    if (mZoneTitles != null && zoneIndex >= 0 && zoneIndex < mZoneTitles.length && mZoneTitles[zoneIndex] != null) {
                        mZoneTitles[zoneIndex].setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mLastAnim.start();
        }
        // The window background is set even when no tab matched, so pages with themes like 220 or
        // 224 still recolour the status bar area.
        Activity activity = (Activity) mContext;
        Window window = activity.getWindow();
        Drawable mDrawable = mContext.getResources().getDrawable(theme2017.getGradientColorRes(), null);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mContext.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(mDrawable);
    }

    /**
     * zoneIndex is used only for logging. The bar and strip backgrounds and the scan-mode texts
     * all come from the theme.
     */
    protected void updateZoneSwitchBar(int zoneIndex, Theme2017 theme) {

        LogUtils.d(TAG, "updateZoneSwitchBar:" + zoneIndex);
        // Both layouts take the same gradient drawable resource that switchTheme also puts behind
        // the status bar.
        mMenuBarLayout.setBackgroundResource(theme.getGradientColorRes());
        mZoneLayout.setBackgroundResource(theme.getGradientColorRes());

        // Only the scan-history, light and middle-title texts take the theme's text colour; zone
        // titles are coloured by switchTheme.
        mScanHistoryButtonText.setTextColor(theme.getTextColor());
        mLightButtonText.setTextColor(theme.getTextColor());
        mMiddleTitleText.setTextColor(theme.getTextColor());

    }

    /**
     * Describes one zone tab. mThemeId links it to the inherited mTheme in switchTheme, mZoneTitle
     * is a string resource set on the tab title, and mZoneId is sent to the listener and the
     * switch handler.
     */
    public static class ZoneInfo implements ZoneUtils.BaseZone {
        protected int mIconId;
        /**
         * Theme id compared with the inherited mTheme to find the highlighted tab, for example 206
         * for housewares.
         */
        protected int mThemeId;
        protected int mZoneTitle;
        /**
         * Zone id passed to onSwitchZone and DefaultSwitchZoneHandler. It can differ from the
         * entry's position in MENU_ZONE_LIST.
         */
        protected int mZoneId;
        protected String mGAZoneTag;
        protected VisitorView.VisitorStyle visitorStyle;

        /**
         * The five-argument form leaves visitorStyle null.
         */
        public ZoneInfo(int iconId, int themeId, int zoneTitle, int zoneId, String GAZoneTag) {
            mIconId = iconId;
            mThemeId = themeId;
            mZoneTitle = zoneTitle;
            mZoneId = zoneId;
            mGAZoneTag = GAZoneTag;
            visitorStyle = null;
        }

        public ZoneInfo(int iconId, int themeId, int zoneTitle, int zoneId, String GAZoneTag, VisitorView.VisitorStyle style) {
            mIconId = iconId;
            mThemeId = themeId;
            mZoneTitle = zoneTitle;
            mZoneId = zoneId;
            mGAZoneTag = GAZoneTag;
            visitorStyle = style;
        }

        /**
         * Exposes mZoneId through ZoneUtils.BaseZone, so code typed against that interface gets
         * the same id the listener receives.
         */
        @Override
        public int getBaseZoneID() {
            return mZoneId;
        }
    }

    /**
     * 帶漸變背景資源的主題顏色物件
     */
    public static class Theme2017 extends Theme {

        /**
         * The first five values go to the Theme superclass; getTextColor, read in
         * updateZoneSwitchBar, comes from there. gradientColorRes must be a drawable resource,
         * because it is passed to setBackgroundResource and getDrawable.
         */
        public Theme2017(int topColor, int bottomColor, int textColor, String gaZoneTag, int zoneTopIconResId, int gradientColorRes) {
            super(topColor, bottomColor, textColor, gaZoneTag, zoneTopIconResId);
            this.mGradientColorRes = gradientColorRes;
        }

        /**
         * Public and not final, so changing it on one of the static themes changes the background
         * for every bar using that theme.
         */
        public int mGradientColorRes;

        public int getGradientColorRes() {
            return mGradientColorRes;
        }

    }
}
