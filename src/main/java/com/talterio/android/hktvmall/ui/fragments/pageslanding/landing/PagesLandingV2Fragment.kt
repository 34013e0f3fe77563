/*
 * Shows a zone landing page whose zone is resolved from its page code, with a Compose title bar
 * holding a search bar, shortcut buttons and a zone menu. The page code is set by newInstance and
 * read lazily into currentZone, which drives the GA screen name, page zone, zone id, theme colour
 * fallback and the selected menu entry. The resolved zone's page code is registered with ZoneUtils
 * under a random id when the view is created and again whenever the page becomes topmost.
 * Visibility callbacks broadcast HKTVmallEvent show and hide events, and scroll direction opens or
 * closes the shared menu bar and zone switcher.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.landing

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvlib.bg.utils.ZoneUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowImageSearchHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler
import com.talterio.android.hktvmall.bg.handler.DefaultSwitchZoneHandler
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.bg.utils.zone.LandingZone
import com.talterio.android.hktvmall.bg.utils.zone.ZoneInfo
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.enums.PageZone
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.SimpleCompPageFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageNavigation
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.TitleBar
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ZoneMenu
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ZoneMenuItem
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import com.talterio.android.hktvmall.ui.utils.system.asPaddingValues
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView

class PagesLandingV2Fragment : SimpleCompPageFragment() {

    companion object {

        /**
         * pageCode must be set before currentZone is first read, because the lazy delegate
         * captures whatever page code is present at that moment.
         */
        fun newInstance(pageCode: String): PagesLandingV2Fragment {
            return PagesLandingV2Fragment().apply {
                this.pageCode = pageCode
            }
        }
    }

    // region Properties

    override val zoneUtilZoneId: String = ZoneUtils.genRandomZoomId()

    /**
     * Current Zone
     */
    private val currentZone: LandingZone? by lazy {
        // Null when the page code matches no LandingZone; getPageZone then falls back to General,
        // getZoneId and getZoneName return null, and ZoneUtils is never updated.
        LandingZone.getByPageCode(this.pageCode)
    }

    /**
     * Set in onWillShow when a receiver for APP_SHOW_ADD_ORDER is bound; while it is true,
     * onCreateDelayed skips its own broadcast of the same two events.
     */
    private var actionInOnWillShow: Boolean = false

    // endregion Properties

    // region Overridden Methods

    /**
     * Get GA screen name
     */
    override fun getGAScreenName(): String {
            // Five known zones map to fixed screen names, for example the FASHION page code gives
            // "fashion"; any other page code is returned unchanged as the screen name.
            val pageCode = this.pageCode

            return when {
                pageCode == LandingZone.BEAUTYNHEALTH.zoneInfo.pageCode -> "beauty_and_health"
                pageCode == LandingZone.FASHION.zoneInfo.pageCode -> "fashion"
                pageCode == LandingZone.FINANCE.zoneInfo.pageCode -> "insurance_and_finance"
                pageCode == LandingZone.GADGETS.zoneInfo.pageCode -> "gadgets_and_electronics"
                pageCode == LandingZone.SALE.zoneInfo.pageCode -> "deals"
                else -> this.pageCode
            }
        }

    override fun getPageZone(): PageZone = currentZone?.zoneInfo?.pageZone ?: PageZone.General

    override fun getZoneId(): String? = currentZone?.zoneInfo?.zoneId?.toString()

    /**
     * Whether this page sets up the status bar; not while the live show view is in layout mode 0
     */
    override fun needSetStatusBar(): Boolean {
        // Returns true when there is no content container or no live show view, and false only
        // while that view is in full screen layout.
        return ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.let {
            (it.getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN)
        } ?: true
    }

    @Composable
    override fun getTitleBarHeight(): Dp {
        // The total height is derived from the status bar inset, and TitleBar splits the same size
        // object into the title bar height and the zone menu height.
        val topAppBarSize = PagesLandingTopAppBarSize(getStatusBarHeight())
        return topAppBarSize.totalHeight()
    }

    @Composable
    override fun TitleBar(atTop: Boolean, atTopAndFirstIsHeroSlide: Boolean, isCollapsed: Boolean) {
        val uiState by pagesLandingV2ViewModel.uiState.collectAsStateWithLifecycle()
        // Keyed only on the API main colour, so the colour is recomputed when that value changes;
        // the zone's default theme colour is used only when currentZone resolved, and Transparent
        // when neither gives a colour.
        val themeColor = remember(uiState.themeColor?.main) {
            getColorFromApiColorCode(
                uiState.themeColor?.main,
                currentZone?.let { LandingZone.getV2DefaultThemeColor(pageCode) }
            ) ?: Color.Transparent
        }
        // Fades to Transparent while at the top over a hero slide, otherwise to the theme colour
        // at 80% alpha.
        val topBarBackground by animateColorAsState(
            if (atTopAndFirstIsHeroSlide) Color.Transparent else themeColor.copy(alpha = 0.8f),
            label = "topBarBackground"
        )
        val topAppBarSize = PagesLandingTopAppBarSize(getStatusBarHeight())
        // The height includes the status bar, and statusBarsPadding pushes the children below it
        // so they fill the remaining space.
        Column(
            modifier = Modifier
                .height(getTitleBarHeight())
                .fillMaxWidth()
                .background(topBarBackground)
                .statusBarsPadding()
                .pointerInput(Unit, PagesLandingV2TitleBarTapConsumer())
        ) {
            // Search, store and category taps send a Kafka ping before running their handler;
            // camera and live chat taps only run the handler, and live chat runs only when
            // fragmentActivity is non-null.
            TitleBar(
                uiState.searchBarHint.orEmpty(),
                onSearchBarClicklistener = {
                    pingClickSearchBarAction()
                    DefaultShowSearchPanelHandler(activity).run()
                },
                onStoreClicklistener = {
                    pingClickHomeAction()
                    DefaultHomeHandler(activity).run()
                },
                onClictogoClicklistener = {
                    pingClickCategoryAction()
                    DefaultCategoryDirectoryHandler(activity).run()
                },
                onCameraletClicklistener = {
                    DefaultShowImageSearchHandler(activity).run()
                },
                onKfAngleClicklistener = {
                    fragmentActivity?.run {
                        DefaultLiveChatHandler(this).run()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(topAppBarSize.titleBarHeight)
                    .padding(horizontal = topAppBarSize.titleBarHorizontalPadding)
            )

            // Rebuilt only when zoneMenu2018 changes; the account check is not a key, so the list
            // is not rebuilt when only the account status changes.
            val zoneList = remember(LandingZone.zoneMenu2018) {
                LandingZone.zoneMenu2018.toMutableList().apply {
                    // The LIVE zone stays in the menu only for accounts where
                    // isLiveStreetPatAccount is true.
                    if (!PagesLandingV2Helper.isLiveStreetPatAccount()) {
                        remove(LandingZone.LIVE)
                    }
                }.let { list ->
                    val namesList = list.map { ZoneMenuItem.Landing(it) }
                    // Express is placed just before the last BEAUTYNHEALTH entry, or before LIVE
                    // for those accounts. For example, [A, BEAUTYNHEALTH, B] gives expressIndex 1,
                    // so the result is [A], then Express, then takeLast(2 - 1 + 1 = 2), which is
                    // [BEAUTYNHEALTH, B].
                    var expressIndex = namesList.indexOfLast { it.zone == LandingZone.BEAUTYNHEALTH }

                    if (PagesLandingV2Helper.isLiveStreetPatAccount()) {
                        expressIndex = namesList.indexOfLast { it.zone == LandingZone.LIVE }
                    }

                    val zoneMenuItems = mutableListOf<ZoneMenuItem>().apply {
                        if (expressIndex > -1) {
                            addAll(namesList.take(expressIndex))
                            add(ZoneMenuItem.Express(R.string.zone_header_express_name))
                            (namesList.lastIndex - expressIndex + 1).takeIf { it > 0 }?.let {
                                addAll(namesList.takeLast(namesList.lastIndex - expressIndex + 1))
                            }

                            // Get the position of Fashion
                            val fashionPos = indexOfFirst { it is ZoneMenuItem.Landing && it.zone == LandingZone.FASHION }

                            // If Fashion exists in the list, add Cashback page link
                            if (fashionPos >= 0) {
                                // Cashback goes right after the first Fashion entry, and only when
                                // an Express anchor was found.
                                add(fashionPos + 1, ZoneMenuItem.Cashback(R.string.zone_header_cashback))
                            }
                        } else {
                            // With no anchor zone in the list, the menu holds no Express or
                            // Cashback entry.
                            addAll(namesList)
                        }
                    }
                    zoneMenuItems.toList()
                }
            }

            // Null when the current zone is not in the menu, for example LIVE removed for this
            // account or an unresolved page code, so nothing is shown as selected.
            val selectedItem = zoneList.filterIsInstance<ZoneMenuItem.Landing>().firstOrNull { it.zone == currentZone }

            ZoneMenu(
                zones = zoneList,
                selected = selectedItem,
                onSelect = { item ->
                    when (item) {
                        is ZoneMenuItem.Express -> {
                            // An Express tap logs a header tab event, then opens the overlay URL
                            // through the deeplink executor, which may use an external browser.
                            KafkaUtils.pingGenericEvent(context, "header", "tab", "express_street", 0, "")
                            val displayData = DeeplinkParser.Parse(HKTVmallHostConfig.WET_MARKET_HOME_OVERLAY_URL)
                            DeeplinkExecutor.Create(activity, displayData)
                                .setAllowExternalBrowser(true)
                                .execute()
                        }
                        is ZoneMenuItem.Landing -> {
                            pingClickStreetTabAction(item.zone.zoneInfo)
                            // A Landing tap logs the zone's GA tag, then switches zones by the
                            // zone's numeric id.
                            DefaultSwitchZoneHandler(activity).setArgument(item.zone.zoneInfo.zoneId).run()
                        }
                        is ZoneMenuItem.Cashback -> {
                            // Load the Cashback page
                            val fragment: HKTVFragment = V2ComponentPageNavigation.getDestination("cashback")
                            // Pushes the cashback destination into the shared content container
                            // with slide-in and slide-out animations.
                            FragmentUtils.transaction(
                                fragmentActivity.fragmentManager,
                                ContainerUtils.S_CONTENT_CONTAINER,
                                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment,
                                true,
                                false,
                                R.anim.slide_in_from_right, R.anim.slide_out_to_right
                            )
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(topAppBarSize.zoneMenuHeight)
                    .padding(top = 8.dp)
                ,
                titleBarContainerIsTransparent = atTopAndFirstIsHeroSlide
            )
        }
    }

    @Composable
    private fun getStatusBarHeight(): Dp {
        // On API 30 and above the Compose status bar insets give the top padding. On older
        // versions the window insets come from EdgeToEdgeUtils, and the result falls back to 0.dp
        // when the activity, window or insets are missing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val statusBarInsets = WindowInsets.statusBars
            statusBarInsets.asPaddingValues().calculateTopPadding()
        } else {
            activity?.window?.let {
                val statusBarHeight: Dp? = EdgeToEdgeUtils.getWindowInsets(it)?.let {
                    it.asPaddingValues()
                }?.calculateTopPadding()
                (statusBarHeight ?: 0.dp)
            } ?: 0.dp
        }
    }

    /**
     * Returns the resolved zone's page code rather than the fragment's pageCode, so an unmatched
     * page code yields null and no zone is registered.
     */
    private fun getZoneName(): String? {
        val currentZone = currentZone ?: return null
        val zoneInfo = currentZone.zoneInfo
        return zoneInfo?.pageCode
    }

    private fun pingClickSearchBarAction() {
        // header|search||
        KafkaUtils.pingGenericEvent(context, "header", "search", "", 0, "")
    }

    /**
     * The label is the zone's gaZoneTag, so zone switch pings are keyed by tag rather than by zone
     * id.
     */
    private fun pingClickStreetTabAction(info: ZoneInfo) {
        // header|tab|street_id|
        KafkaUtils.pingGenericEvent(context, "header", "tab", info.gaZoneTag, 0, "")
    }

    private fun pingClickCategoryAction() {
        // header|category||
        KafkaUtils.pingGenericEvent(context, "header", "category", "", 0, "")
    }

    private fun pingClickHomeAction() {
        // header|home||
        KafkaUtils.pingGenericEvent(context, "header", "home", "", 0, "")
    }

    // region block : Fragment overridden

    override fun onTopmost() {
        super.onTopmost()
        // Re-registers the zone each time this page becomes topmost, in addition to the
        // registration in onCreateView.
        getZoneName()?.let {
            ZoneUtils.setCurrentZone(it, zoneUtilZoneId)
        }
    }

    /**
     * Called when the fragment will be shown
     */
    override fun onWillShow() {
        super.onWillShow()

        // Check if there's an event bound
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER)

        // The add-order and sticky button events are broadcast here only when a receiver is
        // already bound; otherwise onCreateDelayed sends them.
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar", "Beauty show")

            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER)
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON)
        }

        // Sent on every show, whatever the receiver check returned.
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_EXPRESS_ENTRANCE)
    }

    /**
     * Called when the fragment will be hidden
     */
    override fun onWillHide() {
        super.onWillHide()

        // Broadcasts the hide counterparts of the add-order and sticky button events.
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER)
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON)
    }

    override fun onCreateDelayed() {
        super.onCreateDelayed()

        // Check if there's an event bound
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER)
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The zone is registered after super builds the view, and the view is returned unchanged.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            getZoneName()?.let {
                ZoneUtils.setCurrentZone(it, zoneUtilZoneId)
            }
        }
    }

    override fun onScrollDirectionChanged(scrollDirection: ScrollDirection) {
        // Scrolling down closes the menu bar and zone switcher, scrolling up opens both, and any
        // other direction is ignored.
        when (scrollDirection) {
            ScrollDirection.DOWN -> {
                ContainerUtils.S_MENUBAR_CONTAINER.close()
                ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.closeZoneSwitcher(true)
            }
            ScrollDirection.UP -> {
                ContainerUtils.S_MENUBAR_CONTAINER.open()
                ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.openZoneSwitcher(true)
            }
            else -> {}
        }
    }

    // endregion block : Fragment overridden

    // endregion Overridden Methods

}
