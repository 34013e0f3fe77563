/*
 * Runs a landing page fragment that builds its screen in onCreateView, fills a Compose area with
 * the page's bottom content and a live show view, and wires the shared content container's menu
 * bar, error text and floating banner. Hero show data comes from a HeroShowViewModel whose timers
 * start and stop in pairs: onResume and onWillShow call startAllTimer, while onPause and
 * onWillHide call stopAllTimer. Opening a VOD or hero live stream full screen turns hero play off
 * and registers PagesLandingLiveShowViewListener, whose back-press handler turns hero play back
 * on. Impression and click helpers send Kafka events under gaScreenName, while GTM and Marketing
 * Cloud events use pageCode.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.ui.platform.p4_2
import androidx.core.view.s3_2
import androidx.lifecycle.a1_2
import androidx.lifecycle.d1_2

import cg.d0_2

import com.google.android.exoplayer2.u0_2
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.liveshow.Banner
import com.talterio.android.hktvlib.bg.objects.liveshow.EpgLiveShowActionType
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.HeroSlide
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.SimplifiedSku
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser
import com.talterio.android.hktvlib.bg.utils.ZoneUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler
import com.talterio.android.hktvmall.bg.`object`.kafka.ItemsItem
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository
import com.talterio.android.hktvmall.bg.utils.zone.LandingZone
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.enums.PageMode
import com.talterio.android.hktvmall.ui.enums.PageZone
import com.talterio.android.hktvmall.ui.enums.Referrer
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchResultFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Action
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2ViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V1ComponentPageListener
import com.talterio.android.hktvmall.ui.fragments.tutorial.EightHoursFragment
import com.talterio.android.hktvmall.ui.utils.ColorUtils
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.UrlUtils
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel
import com.talterio.android.hktvmall.ui.views.hktv.custom.FloatingBannerView
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.LiveShowView

import java.util.ArrayList
import java.util.LinkedHashSet

import kotlin.math.min

import n0.v0_2

class EightHoursCompPageFragment : LifecycleAwareHKTVInternetFragment() {
    /**
     * Read by setupErrorLayout, setupFloatingBanner, openFullScreenHeroLive and
     * updateFloatingBanner, which all do nothing while it is still null, so they only take effect
     * after onCreateView has assigned it.
     */
    private var pageViewBinding: d0_2? = null
    /**
     * These impression key stores are internal so other code in the module can record what it has
     * already pinged; the ArrayList ones accept repeated keys, while the LinkedHashSet ones below
     * drop duplicates and keep insertion order.
     */
    internal val pingedPersonalizedCardImpressionList = ArrayList<String>()
    internal val pingedSliderAImpressionList = ArrayList<String>()
    internal val pingedFeaturedLogoImpressionList = ArrayList<String>()
    internal val pingedRecentlyViewedFeaturedLogoImpressionList = ArrayList<String>()
    internal val pingedVerticalCardImpressionList = LinkedHashSet<String>()
    internal val pingedVerticalCardLogoImpressionList = LinkedHashSet<String>()
    internal val pingedHeroSlideImpressionList = LinkedHashSet<String>()
    internal val pingedStoreCardImpressionList = LinkedHashSet<String>()
    internal val pingedStoreCardSkuListImpressionList = LinkedHashSet<String>()
    /**
     * Stays null when the binding has no c view; it is added to the container's liveShowView when
     * a full-screen stream opens and removed in onDestroy.
     */
    private var pagesLandingLiveShowViewListener: PagesLandingLiveShowViewListener? = null
    private var mClickPromotionHandler: DefaultShowPromotionHandler? = null
    private var heroShowViewModel: HeroShowViewModel? = null
    /**
     * Passed to both hero show API callers built in onCreateView.
     */
    private var mBundle = Bundle()
    private var mHasSavedState = false

    /**
     * Must be set through setPageCode before onCreateView, because the lazy currentZone reads it
     * once and keeps that result.
     */
    internal var pageCode: String = PageMode.UNDEFINED.pageCode
    internal var v1ComponentPageListener: V1ComponentPageListener? = null
    internal var livePlayer: u0_2? = null

    /**
     * Resolved on first access, which happens in onCreateView, so a pageCode change made later
     * does not change the zone or the value returned by getPageZone.
     */
    private val currentZone: LandingZone? by lazy {
        LandingZone.getByPageCode(pageCode)
    }

    /**
     * Always the express page code whatever pageCode holds, so every Kafka ping in this class
     * reports the same screen name, while getGAScreenName reports pageCode.
     */
    private val gaScreenName: String by lazy {
        PageMode.MODE_EXPRESS.pageCode
    }

    private val zoneName: String by lazy {
        ZoneUtils.zoneEIGHTHOURS
    }
    internal val pagesLandingV2ViewModel: PagesLandingV2ViewModel by lazy {
        a1_2(this).a(PagesLandingV2ViewModel::class.java)
    }
    /**
     * Built from the host activity cast to d1_2, whereas pagesLandingV2ViewModel is built from
     * this fragment; the cast needs the fragment to be attached when this is first read.
     */
    private val liveShowViewModel by lazy {
        a1_2(activity as d1_2).a(LiveShowViewModel::class.java)
    }

    /**
     * For example, with pageCode "abc" and key "search" this returns "abc_search".
     */
    private fun formatGAPingWithPageCode(key: String): String {
        return "${pageCode}_${key}"
    }

    /**
     * Returns true only for the IME search action, after starting a search; any other action
     * returns false so the editor's default handling still applies.
     */
    internal fun performSearchPage(searchBox: TextView, actionId: Int, simpleTextFieldInput: EditText): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchByKeyword(searchBox, simpleTextFieldInput)
            return true
        }
        return false
    }

    /**
     * positionPlusOne is the 1-based slot sent as creativeSlot, so the first slide is reported as
     * slot 1.
     */
    internal fun pingHeroSlideImpression(positionPlusOne: Int, slide: HeroSlide) {
        KafkaUtils.pingViewPromotion(
            context,
            "hero_slider",
            gaScreenName,
            listOf(slide.toKafkaItemsItem(positionPlusOne))
        )
    }

    internal fun pingHeroSlideOnClick(positionPlusOne: Int, slide: HeroSlide) {
        KafkaUtils.pingSelectPromotion(
            context,
            "hero_slider",
            gaScreenName,
            listOf(slide.toKafkaItemsItem(positionPlusOne))
        )
    }

    /**
     * A slide with no image sends empty strings for mabsRefId and clickThroughLink rather than
     * null.
     */
    private fun HeroSlide.toKafkaItemsItem(positionPlusOne: Int): ItemsItem {
        return ItemsItem().also {
            it.promotionName = id
            it.creativeSlot = positionPlusOne
            it.mabsRefId = image?.mabsRefId ?: ""
            it.clickThroughLink = image?.clickThroughUrl ?: ""
        }
    }

    /**
     * The promotion and item ids are joined with a pipe as the event label, so promotion "P1" and
     * item "SKU9" give "P1|SKU9".
     */
    internal fun pingHeroSlideProductOnClick(promotionId: String, itemId: String) {
        KafkaUtils.pingGenericEvent(
            context,
            gaScreenName,
            "hero_slider_click_item",
            "${promotionId}|${itemId}",
            0L,
            ""
        )
    }

    internal fun pingStoreContentImpression(positionPlusOne: Int, sku: SimplifiedSku) {
        KafkaUtils.pingViewPromotion(
            context,
            "simplified_sku_content",
            gaScreenName,
            listOf(sku.toKafkaItemsItem(positionPlusOne))
        )
    }

    internal fun pingStoreContentOnClick(positionPlusOne: Int, sku: SimplifiedSku) {
        KafkaUtils.pingSelectPromotion(
            context,
            "simplified_sku_content",
            gaScreenName,
            listOf(sku.toKafkaItemsItem(positionPlusOne))
        )
    }

    /**
     * Same mapping as the HeroSlide version: id becomes promotionName, and a null image gives
     * empty strings.
     */
    private fun SimplifiedSku.toKafkaItemsItem(positionPlusOne: Int): ItemsItem {
        return ItemsItem().also {
            it.promotionName = id
            it.creativeSlot = positionPlusOne
            it.mabsRefId = image?.mabsRefId ?: ""
            it.clickThroughLink = image?.clickThroughUrl ?: ""
        }
    }

    /**
     * Sends the whole visible SKU list in one view-item-list event under the
     * simplified_sku_content list name.
     */
    internal fun pingStoreContentSkuListOnView(skuList: List<OCCProduct>) {
        KafkaUtils.pingViewItemList(
            context,
            skuList,
            0,
            true,
            "",
            "simplified_sku_content",
            "",
            gaScreenName
        )
    }

    /**
     * The promotionId argument is passed straight to pingSelectItem together with the single
     * clicked product.
     */
    internal fun pingStoreContentSkuOnClick(promotionId: Int, sku: OCCProduct) {
        KafkaUtils.pingSelectItem(
            context,
            sku,
            promotionId,
            "",
            1,
            "simplified_sku_content",
            gaScreenName
        )
    }

    override fun getGAScreenName(): String {
        return pageCode
    }

    /**
     * Falls back to PageZone.General when the page code maps to no LandingZone or the zone has no
     * zoneInfo.
     */
    override fun getPageZone(): PageZone {
        return currentZone?.zoneInfo?.pageZone ?: PageZone.General
    }

    /**
     * The steps run in this order: debounce, skip when the input is empty, hide the keyboard, send
     * the GA event, then push the search result fragment onto the content container with the back
     * stack flag set.
     */
    internal fun searchByKeyword(searchBtn: View, simpleTextFieldInput: EditText) {
        // debounce repeated clicks
        if(!HKTVmall.getClickEventDetector().onEvent(searchBtn)) {
            return
        }
        if (TextUtils.isEmpty(simpleTextFieldInput.text.toString())) {
            return
        }
        KeyboardUtils.hideKeyboard(activity, simpleTextFieldInput)
        //add ga_log
        val keyword = StringUtils.getFirstNonEmptyString(simpleTextFieldInput.text.toString(), "NA")
        GTMUtils.gaEventBuilder(formatGAPingWithPageCode("search"))
            .setCategoryId("search")
            .setLabelId(keyword)
            .ping(activity)

        // The result fragment always gets this referrer and category code, whatever pageCode is.
        val fragment = AlgoliaSearchResultFragment().apply {
            referrer = Referrer.Page_LandingMacau
            catCode = "samedayhour"
            setKeyword(simpleTextFieldInput.text.toString())
        }
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            fragment,
            true,
            false,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )

    }

    /**
     * Does nothing when there is no content container or it has no menu bar; the top offset comes
     * from getSaveAreaTop.
     */
    private fun setContentMenuBar() {
        ContainerUtils.S_CONTENT_CONTAINER?.let {
            if (null != it.contentMenuBar) {
                it.contentMenuBar.switchMode(105, 221, getSaveAreaTop())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null inflater gives a null view and skips all setup, including the hero timers and the
        // player.
        return if (inflater != null) {
            // 設置 click promotion listener
            mClickPromotionHandler = DefaultShowPromotionHandler(activity)
            // The binding is created before setupErrorLayout and setupFloatingBanner, because both
            // read its views and silently do nothing without it.
            pageViewBinding = d0_2.c(inflater, container, false)
            ZoneUtils.setCurrentZone(currentZone?.zoneInfo?.pageCode, "")
            setContentMenuBar()
            setupErrorLayout()
            setContentMenu()

            // Any live show left open in the shared container by an earlier page is closed before
            // this page builds its own.
            ContainerUtils.S_CONTENT_CONTAINER?.let { contentContainer ->
                contentContainer.liveShowView?.closeView()
            }

            val screenWidth = ScreenUtils.getScreenWidth()
            setupFloatingBanner(screenWidth)

            // GTM PING
            activity?.let {
                GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(activity)
            }
            // Marketing Cloud
            MarketingCloudUtils.trackPageView(getGAScreenName())

            // show tutorial
            openTutorial()

            // Releasing any existing livePlayer first means that running onCreateView again does
            // not leave an earlier instance unreleased.
            livePlayer?.release()
            livePlayer = u0_2.b_2(context).u().apply {
                o(true)
                e1(0f)
            }

            v1ComponentPageListener = V1ComponentPageListener(fragmentActivity, pageCode, fragmentManager)

            pagesLandingLiveShowViewListener =
                pageViewBinding?.c?.let { heroShowView ->
                    PagesLandingLiveShowViewListener(heroShowView, pagesLandingV2ViewModel)
                }

            // The factory combines the hero show repository with the view count caller and parser,
            // and both callers share mBundle.
            val liveFactory =
                HeroShowViewModel.Factory(
                    activity.application,
                    HeroShowRepository(GetHeroShowCaller(mBundle), GetHeroShowParser()),
                    GetLiveShowEpgListViewCountCaller(mBundle),
                    GetLiveShowEpgListViewCountParser()
                )

            heroShowViewModel =
                a1_2(context as d1_2, liveFactory).a(HeroShowViewModel::class.java)

            // The API parameters are set before the first timer start, because startHeroTimer with
            // shouldRequestApiImmediately true requests at once; later restarts in startAllTimer
            // pass false.
            heroShowViewModel!!.setHeroShowApiParams(zoneName)
            heroShowViewModel!!.startHeroTimer(shouldRequestApiImmediately = true)

            // The Compose content gets this fragment and the view itself, so
            // PageBottomContentSection can call back into the internal ping, search and
            // full-screen methods.
            pageViewBinding?.d?.apply {
                setViewCompositionStrategy(
                    p4_2.c_2.b
                )
                setContent {
                    v0_2.a {
                        PageBottomContentSection(this@EightHoursCompPageFragment, this@apply)
                        PagesLandingLiveShowView(
                            activity,
                            liveShowViewModel,
                            v1ComponentPageListener, ContainerUtils.S_CONTENT_CONTAINER?.liveShowView
                        )
                    }
                }
            }

            pageViewBinding?.root
        } else {
            null
        }
    }

    /**
     * Undoes what onCreateView and the full-screen openers set up: it releases the player and
     * detaches this page's live show listener from the shared container.
     */
    override fun onDestroy() {
        super.onDestroy()
        livePlayer?.release()
        pagesLandingLiveShowViewListener?.let {
            ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.removeLiveShowViewListener(
                it
            )
        }
        activity?.window?.let {
            s3_2.a(it, it.decorView).a(false)
        }
    }

    override fun onPause() {
        super.onPause()
        stopAllTimer()
    }

    override fun onResume() {
        super.onResume()
        startAllTimer()
    }

    /**
     * Runs again whenever this fragment returns to the top, because the content container and its
     * menu bar are shared with other pages and may have been changed by them.
     */
    override fun onTopmost() {
        super.onTopmost()
        setStatusBarColor()
        setContentMenuBar()
        setContentMenu()
    }

    override fun onWillHide() {
        super.onWillHide()
        stopAllTimer()
    }

    override fun onWillShow() {
        super.onWillShow()
        startAllTimer()
    }

    /**
     * The translucent status flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
     * because Android applies window.statusBarColor only when the window draws the system bar
     * background and the status bar is not translucent.
     */
    private fun setStatusBarColor() {
        activity?.let { hostActivity ->
            hostActivity.window?.let { window ->
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = androidx.core.content.a_2.c(activity, R.color.transparent)
            }
        }
    }

    /**
     * The colors run left to right across the root view; two equal colors give a solid background.
     */
    private fun setPageBgColor(backgroundColorList: IntArray) {
        val gradientDrawable =
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                backgroundColorList
            )
        pageViewBinding?.root?.background = gradientDrawable
    }

    /**
     * The error view starts hidden, and its message ends with the user id, which is the OCC mall
     * uid when logged in and the device id otherwise, plus any lbi and nlbi ids.
     */
    private fun setupErrorLayout() {
        pageViewBinding?.e?.apply {
            visibility = View.GONE
            var userIdText = ""
            if (HKTVLib.isLoggedIn()) {
                val token = TokenUtils.getInstance().getOCCTokenPackage()
                userIdText = token.getOCCMallUId().toString()
            } else {
                userIdText = CommonUtils.getDeviceId(this@EightHoursCompPageFragment.context)
            }

            var concatenatedIds = ""
            val lbi: String = UrlUtils.getLbi()
            val nlbi: String = UrlUtils.getNlbi()

            // With lbi "A" and nlbi "B" the ids become "A,B", and with only one of them set only
            // that one is used; the message then reads as the error text, a new line, and
            // "(uid:A,B)", or "(uid)" when both are empty.
            if (!StringUtils.isNullOrEmpty(lbi)) {
                if (!StringUtils.isNullOrEmpty(nlbi)) {
                    concatenatedIds = StringUtils.join(",", lbi, nlbi)
                } else {
                    concatenatedIds = lbi
                }
            } else {
                concatenatedIds = nlbi
            }


            if (!StringUtils.isNullOrEmpty(concatenatedIds)) {
                pageViewBinding?.f?.text = getSafeString(R.string.page_error_message) + "\n(" + userIdText + ":" + concatenatedIds + ")"
            } else {
                pageViewBinding?.f?.text = getSafeString(R.string.page_error_message) + "\n(" + userIdText + ")"
            }

        }

    }

    /**
     * The banner height follows the 1053 by 240 design ratio applied to the screen width minus
     * both margins. For example, a 1080 px screen with 16 px margins gives width 1048, and integer
     * division gives height 1048 * 240 / 1053 = 238.
     */
    internal fun setupFloatingBanner(screenWidth: Int) {
        pageViewBinding?.b?.let { floatingBanner ->
            val closeButton = floatingBanner.findViewById<ImageView>(R.id.ivCloseButton)
            // The close button is hidden at setup and again on close, so the banner is shown here
            // without a visible close control.
            closeButton.visibility = View.GONE

            val imageWidth = (screenWidth - (resources.getDimension(R.dimen.floating_banner_margin) * 2)).toInt()
            val imageHeight =  (imageWidth * FLOATING_BANNER_HEIGHT) / FLOATING_BANNER_WIDTH
            floatingBanner.layoutParams.height = imageHeight
            floatingBanner.requestLayout()
            floatingBanner.setFloatingBannerListener(object : FloatingBannerView.FloatingBannerListener {
                // Reads mClickPromotionHandler at click time, so a click handles the URL only if
                // onCreateView has created the handler.
                override fun onBannerClick(clickThroughUrl: String?) {
                    mClickPromotionHandler?.setUrl(clickThroughUrl)?.handle()
                }

                override fun onCloseClick() {
                    closeButton.visibility = View.GONE
                    floatingBanner.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Shows the tutorial only when the host config enables it, the preference flag is still false,
     * and pageCode matches the express page code. The flag is committed right after the tutorial
     * is opened, so later calls skip it.
     */
    fun openTutorial() {
        // show the tutorial screen only once
        if (HKTVmallHostConfig.ENABLE_EIGHT_HOUR_TUTORIAL && !HKTVmallPreference.get("KEY_ALREADY_SHOW_EIGHT_HOURS_TUTORIAL_IN_PAGE",false)
            && !StringUtils.isNullOrEmpty(pageCode)
            && pageCode.equals(PageMode.MODE_EXPRESS.pageCode, ignoreCase = true)) {
            val fragment = EightHoursFragment()
            FragmentUtils.transaction(activity.fragmentManager, ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.fade_in, R.anim.fade_out)
            HKTVmallPreference.setAndCommit("KEY_ALREADY_SHOW_EIGHT_HOURS_TUTORIAL_IN_PAGE",true)
        }
    }

    /**
     * Takes the first two gradient entries. A list of size 1 gives a solid color, and with
     * ["FF0000", "00FF00", "0000FF"] only the first two are checked and used.
     */
    private fun updatePageColor(data: PageComponents.Data) {
        data.gradient?.let { gradient ->
            if (gradient.size > 0) {
                // background gradient
                val validGradientColorCodes = gradient.indices.take(min(gradient.size, MAX_GRADIENT_COUNT)).all { index ->
                    ColorUtils.isColorCodeWithoutHash(gradient.get(index))
                }

                // If either of the checked entries is not a color code without a hash, the page
                // background is left as it is.
                if (!validGradientColorCodes) {
                    return
                }

                val gradientStartColor = ColorUtils.formatColorCode(gradient.get(0), Color.WHITE)
                val gradientEndColor = if (gradient.size == 1) ColorUtils.formatColorCode(gradient.get(0), Color.WHITE) else ColorUtils.formatColorCode(gradient.get(1), Color.WHITE)
                setPageBgColor(intArrayOf(gradientStartColor, gradientEndColor))
            }
        }
    }

    /**
     * Hero live play is turned off before the full-screen VOD starts, and the listener added at
     * the end turns it back on when the user presses back on the EPG view.
     */
    internal fun openFullScreenVod(liveShowData: LiveShow) {
        // Turn off hero play
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.EnableHeroLivePlay(false))

        val liveShowEpgCardSliderModelDto = LiveShowEpgCardSliderModelDto()
        liveShowEpgCardSliderModelDto.setLiveShowEpgModelDto(liveShowData)
        liveShowEpgCardSliderModelDto.setEpgLiveShowActionType(EpgLiveShowActionType(2))
        ContainerUtils.S_CONTENT_CONTAINER?.setSelectedEpgCardSliderModelDto(liveShowEpgCardSliderModelDto)

        // The selected show is sent to the activity-scoped LiveShowViewModel, so the container's
        // live show view plays it; isShowKocVod is copied from the show.
        liveShowViewModel.changeLiveShow(
            LiveShowViewModel.SelectedLiveShowData(
                selectedLiveShow = liveShowData,
                screenMode = 1,
                isFromPageListLive = false,
                isScreenModeFullScreenFromPage = false,
                isShowKocVod = liveShowData.isKocVod
            )
        )

        ContainerUtils.S_CONTENT_CONTAINER?.let { container ->
            container.liveShowView?.addLiveShowViewListener(pagesLandingLiveShowViewListener)
        }
    }

    /**
     * Wraps the single EPG entry in a new HeroShowDto so the hero view plays just that stream in
     * full-screen display mode.
     */
    internal fun openFullScreenHeroLive(eachData: HeroShowEpgDto, viewCount: Int?) {
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.EnableHeroLivePlay(false))
        val fullScreenData = HeroShowDto()
        fullScreenData.heroShowEPG = listOf(eachData)

        pageViewBinding?.c?.let { heroShowView ->
            heroShowView.setHeroData(fullScreenData)
            // When viewCount is null, no count is set. Otherwise the count is keyed by the entry's
            // streaming URL, so 120 viewers gives a map of that URL to 120.
            viewCount?.let {
                heroShowView.setHeroViewCount(mapOf(eachData.streamingUrl to it))
            }
            heroShowView.changePlayerDisplayMode(true)
        }

        ContainerUtils.S_CONTENT_CONTAINER?.let { container ->
            container.liveShowView?.addLiveShowViewListener(pagesLandingLiveShowViewListener)
        }
    }

    /**
     * Only shows or updates the banner; nothing here hides it, so a later call without a banner
     * URL leaves an earlier banner visible until its close callback runs.
     */
    internal fun updateFloatingBanner(data: PageComponents.Data) {
        pageViewBinding?.b?.let { floatingBanner ->
            if (data.floatingBanner != null && !StringUtils.isNullOrEmpty(data.floatingBanner.url)) {
                floatingBanner.visibility = View.VISIBLE
                floatingBanner.setBannerImageData(data.floatingBanner.url, data.floatingBanner.clickThroughUrl)
            }
        }
    }

    /**
     * The hero timer restarts without an immediate request. The view count timer starts only once
     * hero show data has loaded, and the VOD view count polling and the hero slider progress
     * resume through pagesLandingV2ViewModel.
     */
    private fun startAllTimer() {
        heroShowViewModel?.startHeroTimer(shouldRequestApiImmediately = false)
        heroShowViewModel?.heroShowLiveData?.value?.let { liveFullData ->
            heroShowViewModel?.startViewCountTimer()
        }
        // Start VOD Epgs live view count polling
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.StartPollingVodEpgLiveViewCount)
        // Start visible hero slider progress polling
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.ResumeHeroSliderProgress)
    }

    /**
     * Stops both hero timers without checking for loaded data, so it is harmless to call before
     * startAllTimer or more than once.
     */
    private fun stopAllTimer() {
        heroShowViewModel?.stopHeroTimer()
        heroShowViewModel?.stopViewCountTimer()
        // Stop VOD Epgs live view count polling
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.StopPollingVodEpgLiveViewCount)
        // Stop visible hero slider progress polling
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.PauseHeroSliderProgress)
    }

    /**
     * Only the EPG back press does anything here; every other callback is left empty on purpose,
     * so this page reacts to nothing else from the shared live show view.
     */
    private class PagesLandingLiveShowViewListener(
        private val heroShowView: HeroShowView,
        internal val pagesLandingV2ViewModel: PagesLandingV2ViewModel
    ) : LiveShowView.LiveShowViewListener {
        override fun onLiveShowVisibleViewSizeChanged(width: Int, height: Int) {}

        override fun onLiveShowRequestLogin() {}

        override fun onLiveShowBannerClick(banner: Banner) {}

        override fun onLiveShowViewClose() {}

        override fun onEpgLiveShowFullScreenButtonOnPressed(selectedEpgLiveShowDto: LiveShowEpgCardSliderModelDto) {}

        /**
         * Closes the container's live show, reopens the hero view, and turns hero play back on,
         * undoing the EnableHeroLivePlay(false) sent by the full-screen openers.
         */
        override fun onEpgLiveShowBackPressed(selectedEpgLiveShowDto: LiveShowEpgCardSliderModelDto, selectedDateUtcTime: Long) {
            ContainerUtils.S_CONTENT_CONTAINER?.let { container ->
                container.liveShowView?.closeView()
            }
            heroShowView.setClosedView(false)
            // Turn on hero play
            pagesLandingV2ViewModel.onAction(PagesLandingV2Action.EnableHeroLivePlay(true))
        }

        override fun onLiveShowViewBackPressed(liveShowView: LiveShowView) {}

        override fun onLiveShowLayoutModeChanged(layoutMode: Int) {}

        override fun onShareLiveShow(liveCode: String) {}

        override fun onCopyLiveShowPromoCodeClick(promoCode: String) {}

        override fun onExplorePageButtonClick() {}

        override fun onSchedulePageButtonClick() {}

        override fun onLiveShowProductClick(product: OCCProduct) {}

        override fun onRetryNoLiveShow() {}
    }

    /**
     * Posts the work to the UI thread, so it can be called from any thread, and does nothing when
     * fragmentActivity is null. The switchMode value is 101 for the express code, 104 for the
     * mainland code and 102 otherwise, and the default handlers are installed again on every call.
     */
    fun setContentMenu() {
        if (fragmentActivity == null) {
            return
        }
        fragmentActivity.runOnUiThread {
            val mode = if (pageCode.equals(PageMode.MODE_EXPRESS.pageCode, ignoreCase = true)) {
                101
            } else if (pageCode.equals(PageMode.MODE_MAINLAND.pageCode, ignoreCase = true)) {
                104
            } else {
                102
            }

            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.setPageCode(pageCode)
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.switchMode(
                mode,
                220,
                0
            )
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.
            setDefaultActionHandlers(
                DefaultBackHandler(fragmentActivity),
                DefaultHomeHandler(fragmentActivity),
                DefaultCategoryDirectoryHandler(fragmentActivity),
                DefaultShowStoreDirectoryHandler(fragmentActivity),
                DefaultShowSearchPanelHandler(fragmentActivity),
                DefaultLiveChatHandler(fragmentActivity)
            )
        }
    }

    /**
     * Must be called before onCreateView, because currentZone captures pageCode lazily on first
     * use.
     */
    fun setPageCode(pageCode: String) {
        this.pageCode = pageCode
    }

    /**
     * Scrolling down hides the menubar container and the zone switcher, and any other direction
     * shows them both again.
     */
    internal fun onScrollDirectionChanged(scrollDirection: ScrollDirection) {
        if (scrollDirection == ScrollDirection.DOWN) {
            ContainerUtils.S_MENUBAR_CONTAINER.close()
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.closeZoneSwitcher(true)
        } else {
            ContainerUtils.S_MENUBAR_CONTAINER.open()
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.openZoneSwitcher(true)
        }
    }

    companion object {
        /**
         * Caps how many gradient entries updatePageColor checks and uses.
         */
        private const val MAX_GRADIENT_COUNT = 2
        /**
         * Width and height of the design ratio that setupFloatingBanner uses to scale the banner
         * to the screen width.
         */
        private const val FLOATING_BANNER_WIDTH = 1053
        private const val FLOATING_BANNER_HEIGHT = 240

    }
}
