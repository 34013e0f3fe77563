/*
 * Hosts the cashback landing page as a Compose view inside a component-page fragment. Three view
 * models (collection, landing, referral section) are created lazily and scoped to this fragment.
 * The whole UI is built by CashbackLandingComposeContent, which receives this fragment and its
 * ComposeView. Routing, referral and bottom-sheet actions need a logged-in, non-guest account;
 * otherwise they open a login screen whose success callback opens this page code's destination
 * again. Lifecycle hooks keep the current zone set to "cashback", close the menu bar container,
 * and toggle a page-history flag and the isShowingOnScreen state.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.talterio.android.hktvlib.bg.utils.ZoneUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.FeatureLanding
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo.CashbackReferralPromoFragment
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection.CashbackReferralSectionUiAction
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection.CashbackReferralSectionViewModel
import com.talterio.android.hktvmall.ui.fragments.cashback.collection.CollectionViewModel
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself.MyPageLandingFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.SimpleCompPageFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageNavigation
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import com.talterio.android.hktvmall.ui.utils.system.asPaddingValues
import androidx.compose.ui.graphics.Color

@FeatureLanding
class CashbackLandingFragment : SimpleCompPageFragment() {

    /**
     * Generated once per fragment instance, so onCreateView and onTopmost register the "cashback"
     * zone under the same id.
     */
    override val zoneUtilZoneId: String = ZoneUtils.genRandomZoomId()
    lateinit var navController: NavHostController
    /**
     * Backs isAppearanceLightStatusBars and starts as null.
     */
    private var appearanceLightStatusBars: Boolean? = null

    /**
     * Created on first access through a ViewModelProvider scoped to this fragment, so repeated
     * reads return one instance; the factory injects the application's cashbackRepository.
     */
    internal val collectionViewModel: CollectionViewModel by lazy {
        ViewModelProvider(
            this, CollectionViewModel.Companion.Factory(hktvmallApplicatiion().cashbackRepository)
        ).get(CollectionViewModel::class.java)
    }

    /**
     * Same lazy, fragment-scoped pattern, but the factory is given the application's
     * kocRepository.
     */
    internal val cashbackLandingViewModel: CashbackLandingViewModel by lazy {
        ViewModelProvider(
            this, CashbackLandingViewModel.Companion.Factory(hktvmallApplicatiion().kocRepository)
        ).get(CashbackLandingViewModel::class.java)
    }

    /**
     * Uses the same cashbackRepository as collectionViewModel but is a separate view model; the
     * referral code and the input bottom-sheet actions are sent to it.
     */
    internal val cashbackReferralSectionViewModel: CashbackReferralSectionViewModel by lazy {
        ViewModelProvider(
            this,
            CashbackReferralSectionViewModel.Companion.Factory(hktvmallApplicatiion().cashbackRepository)
        ).get(CashbackReferralSectionViewModel::class.java)
    }

    var pendingRefreshSavedStateStores: MutableList<String> = mutableListOf()

    /**
     * Compose state, so composables that read it recompose when it changes; it starts false, and
     * only onWillShow and onWillHide change it.
     */
    internal var isShowingOnScreen by mutableStateOf(false)
        private set

    // Parses a hex RGB string into an opaque color; null when blank or not valid hex
    private fun getBgColor(bgColor: String?): Color? {
        return try {
            if (!bgColor.isNullOrBlank())
                // Example: "FD555F" parses to 0xFD555F, and OR-ing in 0xFF000000 gives opaque
                // 0xFFFD555F; "80FD555F" also becomes 0xFFFD555F, because the top byte is forced
                // to FF; a leading "#" throws and yields null.
                Color(bgColor.toLong(16) or 0xFF000000)
            else
                null
        } catch (e: NumberFormatException) {
            null
        }
    }

    internal fun goToCashbackReferralPromoPage() {
        CashbackReferralPromoFragment.navigate(fragmentManager)
    }

    /**
     * Only the "campaign" path acts; null or any other path does nothing.
     */
    internal fun handleCashbackRouter(path: String?) {
        when (path) {
            "campaign" -> {
                if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().occTokenPackage.isGuestAccount) {
                    goToCashbackReferralPromoPage()
                    // Removing "path" after routing means a later read of the arguments does not
                    // open the promo page again; on the login branch the argument is kept.
                    arguments?.remove("path")
                } else {
                    loginAndReEntryPage()
                }
            }
        }
    }

    /**
     * A null referralId is sent as an empty string; "referralId" is removed from the arguments
     * only after it has been sent.
     */
    internal fun handleMgmReferral(referralId: String?) {
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().occTokenPackage.isGuestAccount) {
            cashbackReferralSectionViewModel.onUiAction(
                CashbackReferralSectionUiAction.OnReceivedReferralCode(referralId.orEmpty())
            )
            arguments?.remove("referralId")
        } else {
            loginAndReEntryPage()
        }
    }

    /**
     * Opens LoginFragment in the logon container; nothing here reopens the page unless the login
     * succeeds.
     */
    private fun loginAndReEntryPage() {
        val loginFragment = LoginFragment()
        loginFragment.setMode(0)
        loginFragment.setListener(object : LoginFragment.Listener {
            override fun onLoggedIn() {
                if (fragmentActivity != null) {
                    // A fresh destination fragment is built from pageCode, so after login the page
                    // is re-entered as a new instance rather than this one being refreshed.
                    val fragment = V2ComponentPageNavigation.getDestination(pageCode)
                    // If there is no activity or no content container, the successful login
                    // navigates nowhere.
                    if (ContainerUtils.S_CONTENT_CONTAINER != null) {
                        ComposeEdgeToEdgeFragment.navigateRequiredLogin(
                            fragmentActivity.fragmentManager,
                            fragment,
                            ContainerUtils.S_CONTENT_CONTAINER!!,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID
                        )
                    }
                }
            }

            override fun onExit() {
            }

            // Cancelling only closes the logon container; this page stays as it was.
            override fun onCancel() {
                ContainerUtils.S_LOGON_CONTAINER.close()
            }
        })
        FragmentUtils.transaction(
            activity.fragmentManager,
            ContainerUtils.S_LOGON_CONTAINER,
            ContainerUtils.S_LOGON_CONTAINER_RESID,
            loginFragment,
            true,
            false,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }

    internal fun openMyPage() {
        // Without an activity there is no fragment manager to navigate with, so the call is
        // ignored; a null content container is ignored too.
        if (fragmentActivity == null) return

        val destinationFragment = MyPageLandingFragment()
        val containerInfo = ContainerUtils.S_CONTENT_CONTAINER
        if (containerInfo != null) {
            ComposeEdgeToEdgeFragment.navigateRequiredLogin(
                fragmentActivity.fragmentManager,
                destinationFragment,
                containerInfo,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
            )
        }
    }

    internal fun showCashbackReferralInputBottomSheet() {
        // Guests and logged-out users get the login flow instead of the bottom sheet.
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().occTokenPackage.isGuestAccount) {
            cashbackReferralSectionViewModel.onUiAction(
                CashbackReferralSectionUiAction.OnShowCashbackReferralInputBottomSheet
            )
        } else {
            loginAndReEntryPage()
        }
    }

    @Composable
    override fun TitleBar(
        atTop: Boolean,
        atTopAndFirstIsHeroSlide: Boolean,
        isCollapsed: Boolean,
    ) {
        // Collected with lifecycle awareness, so the bar recomposes when the search hint changes;
        // themeColor is only logged, not used for drawing.
        val v2UiState by pagesLandingV2ViewModel.uiState.collectAsStateWithLifecycle()
        LogUtils.d(
            "Cashback",
            "TitleBar atTop: $atTop, themeColor: ${v2UiState.themeColor}"
        )
        // The fully qualified name selects the package-level TitleBar composable instead of this
        // member of the same name.
        com.talterio.android.hktvmall.ui.fragments.cashback.TitleBar(
            searchBarText = v2UiState.searchBarHint.orEmpty(),
            onSearchClick = {
                DefaultShowSearchPanelHandler(activity).run()
            },
            onShareClick = { sharePage() },
            onHomeClick = {
                fragmentActivity?.let {
                    DefaultHomeHandler(it).run()
                }
            },
            onCsClick = {
                fragmentActivity?.let {
                    DefaultLiveChatHandler(it).run()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (atTop) Color.White
                    else Color(0xFFFD555F),
                ),
        )
    }

    /**
     * The page code doubles as the analytics screen name.
     */
    override fun getGAScreenName(): String {
        return pageCode
    }

    public override val pageBackgroundType: PageBackgroundType
        get() = PageBackgroundType.SCROLLABLE_BACKGROUND

    @Composable
    override fun getTitleBarHeight(): Dp {
        // On API 30 and above the Compose status-bar insets are used; older versions read insets
        // from the window, falling back to 0dp. Example: a 24dp status bar gives 144dp.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets.statusBars.asPaddingValues()
                .calculateTopPadding() + 120.dp
        } else {
            val paddingValues =
                EdgeToEdgeUtils.getWindowInsets(activity.window)?.asPaddingValues()
            (paddingValues?.calculateTopPadding() ?: 0.dp) + 120.dp
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of super is not returned; the ComposeView below becomes the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        // Zone registration and closing the menu bar happen here and again in onTopmost, so both
        // hold on first creation and when the page comes back to the top.
        ZoneUtils.setCurrentZone("cashback", zoneUtilZoneId)
        ContainerUtils.S_MENUBAR_CONTAINER.close()

        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view is detached.
        val view = ComposeView(context).apply {
            // Dispose of the Composition when the view's LifecycleOwners
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            // AppTheme wraps content built from this fragment and this ComposeView.
            setContent {
                AppTheme(
                    content = CashbackLandingComposeContent(
                        this@CashbackLandingFragment,
                        this
                    )
                )
            }
        }

        return view
    }

    override fun onWillHide() {
        super.onWillHide()
        // Lets the composables see that the page is no longer visible.
        isShowingOnScreen = false

    }

    override fun onWillShow() {
        super.onWillShow()
        // Set on both show and resume; the flag is cleared only in onDestroy.
        OCCPageHistoryHelper.getInstance().setCashBackStreetOpened(true)
        isShowingOnScreen = true
    }

    override fun onResume() {
        super.onResume()
        OCCPageHistoryHelper.getInstance().setCashBackStreetOpened(true)

    }

    /**
     * Runs when this page becomes the top page again, re-applying the zone and hiding the menu
     * bar.
     */
    override fun onTopmost() {
        super.onTopmost()

        ContainerUtils.S_MENUBAR_CONTAINER.close()
        ZoneUtils.setCurrentZone("cashback", zoneUtilZoneId)
    }

    override fun onDestroy() {
        super.onDestroy()
        OCCPageHistoryHelper.getInstance().setCashBackStreetOpened(false)
    }

    /**
     * Returns the private field, which is never assigned in this class and so stays null.
     */
    override val isAppearanceLightStatusBars: Boolean?
        get() = appearanceLightStatusBars
}
