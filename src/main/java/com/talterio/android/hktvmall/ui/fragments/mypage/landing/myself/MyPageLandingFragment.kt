/*
 * Hosts the "my page" landing screen: onCreateView inflates a view binding and sets the content of
 * its compose view to MyPageLandingSurface, wrapped in MaterialTheme. Event lambdas for content,
 * shortcuts, profile area and top bar first ping analytics, then navigate. Navigation either
 * pushes a fragment into the shared content container or runs a parsed deeplink through
 * DeeplinkExecutor. Two view models are built lazily from application repositories. Compose-backed
 * flags track whether the menu bar is open and whether the page is on screen, and two bottom-sheet
 * state fields stop scroll and onTopmost from reopening the menu bar while a sheet is expanded.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import app.binding.MyPageBinding
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler
import com.talterio.android.hktvmall.bg.handler.openPdpBySkuId
import com.talterio.android.hktvmall.bg.repository.malldollar.MallDollarRepository
import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.activities.MainActivity
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.cashback.MyMallDollarFragment
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.editprofile.details.EditProfileFragment
import com.talterio.android.hktvmall.ui.fragments.followinglist.FollowTab
import com.talterio.android.hktvmall.ui.fragments.followinglist.FollowingListFragment
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.OrderHistoryFragment
import com.talterio.android.hktvmall.ui.fragments.mypage.ContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.ICloseLiveShowViewBackPress
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageAnalytics
import com.talterio.android.hktvmall.ui.fragments.mypage.MyTopBarAction
import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction
import com.talterio.android.hktvmall.ui.fragments.mypage.ShortcutAction
import com.talterio.android.hktvmall.ui.fragments.mypage.TopBarAction
import com.talterio.android.hktvmall.ui.fragments.mypage.WaterfallPostAnalytics
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingViewModel
import com.talterio.android.hktvmall.ui.fragments.mypage.pos.QrCodeViewModel
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.AccountSettingsFragment
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.SettingPromotionFragment
import com.talterio.android.hktvmall.ui.fragments.post.PostCommentBottomSheetState
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragmentKt
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView

class MyPageLandingFragment :
    ComposeEdgeToEdgeFragment(),
    ICloseLiveShowViewBackPress,
    ContentContainer.LiveShowViewStateListener {
    /**
     * Constant screen name returned by the getGAScreenName override; it is the same for every
     * instance.
     */
    override fun getGAScreenName(): String = "MyPageLanding"

    /**
     * Assigned in onCreateView and set back to null in onDestroy; it is null before the first view
     * is created.
     */
    private var _binding: MyPageBinding? = null

    /**
     * Built on first access. ViewModelProvider is scoped to this fragment, so the factory, and the
     * MallDollarRepository passed to it, is only used when the provider has no stored instance
     * yet.
     */
    internal val viewModel: MyPageLandingViewModel by lazy {
        ViewModelProvider(
            this,
            MyPageLandingViewModel.Companion.MyPageLandingViewModelFactory(
                hktvmallApplicatiion().userRepository,
                hktvmallApplicatiion().kocRepository,
                MallDollarRepository(hktvmallApplicatiion().solnobexEcomService),
            ),
        ).get(MyPageLandingViewModel::class.java)
    }

    /**
     * Lazily resolved through ViewModelProvider with this fragment as owner, like viewModel, but
     * its factory only needs the user repository.
     */
    internal val qrCodeViewModel: QrCodeViewModel by lazy {
        ViewModelProvider(
            this,
            QrCodeViewModel.Companion.QrCodeViewModelFactory(
                hktvmallApplicatiion().userRepository,
            ),
        ).get(QrCodeViewModel::class.java)
    }

    /**
     * OnKoCClicked is ignored. For a topic group, the ClickTopic ping needs a non-null id and a
     * non-empty name, but the selection is forwarded to the view model in every case. For example,
     * id present with name "" sends no ping and still selects the group.
     */
    internal val onContentEvent: (ContentAction) -> Unit = { action ->
        when (action) {
            ContentAction.OnKoCClicked -> {}
            ContentAction.OnCreatePostClicked -> {
                WaterfallPostAnalytics.ClickCreatePost.ping(context)
                goToCreatePost()
            }

            is ContentAction.OnPostTopicGroupClicked -> {
                val id = action.topicGroup.id
                val name = action.topicGroup.name
                if (id != null && !name.isNullOrEmpty()) {
                    WaterfallPostAnalytics.ClickTopic(
                        id,
                        name,
                    ).ping(getFragmentActivity())
                }
                viewModel.onAction(MyPageLandingUiAction.SelectPostTopicGroup(action.topicGroup))
            }
        }
    }

    /**
     * Each shortcut sends its own MyPageAnalytics ping before navigating, so the event is recorded
     * even when the later navigation finds no activity and does nothing.
     */
    internal val onShortcutAction: (ShortcutAction) -> Unit = { action ->
        when (action) {
            ShortcutAction.OnRebateClicked.INSTANCE -> {
                MyPageAnalytics.ClickMallDollar.ping(getFragmentActivity())
                openMallDollarPage()
            }

            ShortcutAction.OnOrderListClicked.INSTANCE -> {
                MyPageAnalytics.ClickOrder.ping(getFragmentActivity())
                goToOrderHistory()
            }

            ShortcutAction.OnPromotionClicked.INSTANCE -> {
                MyPageAnalytics.ClickSavings.ping(getFragmentActivity())
                openPromoPage()
            }

            ShortcutAction.OnSettingClicked.INSTANCE -> {
                MyPageAnalytics.ClickSetting.ping(getFragmentActivity())
                goToSettingsScreen()
            }

            ShortcutAction.OnFavorClicked.INSTANCE -> {
                MyPageAnalytics.ClickFavourites.ping(getFragmentActivity())
                openMyFavorites()
            }
        }
    }

    /**
     * Avatar and edit clicks share one branch, and post summary clicks do nothing. For follower
     * and following clicks the ping is always sent, but the follow list opens only when the user's
     * uuid is non-null. The two branches differ only in which FollowTab is preselected.
     */
    internal val onProfileAreaAction: (ProfileAreaAction) -> Unit = { action ->
        when (action) {
            ProfileAreaAction.OnAvatarClicked,
            ProfileAreaAction.OnEditClicked,
            -> {
                MyPageAnalytics.ClickEditProfile.ping(getFragmentActivity())
                goToEditProfile()
            }

            is ProfileAreaAction.OnPostSummaryClicked -> {}
            is ProfileAreaAction.OnFollowerClicked -> {
                MyPageAnalytics.ClickFollowers.ping(getFragmentActivity())
                action.user.uuid?.let {
                    goToFollowList(it, FollowTab.Followers)
                }
            }

            is ProfileAreaAction.OnFollowingUserClicked -> {
                MyPageAnalytics.ClickFollowing.ping(getFragmentActivity())
                action.user.uuid?.let {
                    goToFollowList(it, FollowTab.Following)
                }
            }
        }
    }

    /**
     * Back pings ClickReturn and then calls the activity's onBackPressed if an activity is
     * present. Among MyTopBarAction values only the home click acts; QR code clicks are ignored
     * here.
     */
    internal val onTopBarAction: (TopBarAction) -> Unit = { action ->
        when (action) {
            TopBarAction.OnBackClicked.INSTANCE -> {
                MyPageAnalytics.ClickReturn.ping(getFragmentActivity())
                getFragmentActivity()?.onBackPressed()
            }

            is MyTopBarAction -> {
                when (action) {
                    MyTopBarAction.OnQRCodeClicked.INSTANCE -> {}
                    MyTopBarAction.OnHomeClicked.INSTANCE -> {
                        MyPageAnalytics.ClickHomeMenu.ping(getFragmentActivity())
                        openHomeDirectory()
                    }
                }
            }
        }
    }

    /**
     * Appends "add-post" to the KOC page host config to form the deeplink and allows it to open in
     * an external browser. Returns null when there is no activity, otherwise the result of
     * execute.
     */
    internal fun goToCreatePost(): Boolean? =
        getFragmentActivity()?.let {
            DeeplinkExecutor
                .Create(it, DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_KOC_PAGE + "add-post"))
                .setAllowExternalBrowser(true)
                .execute()
        }

    /**
     * Pushes a new EditProfileFragment into the content container with right-slide animations and
     * returns the transaction helper's String result, or null without an activity. Edit profile,
     * follow list and favorites pass true, true as the two flags, while order history, settings,
     * promotion and web view pass true, false.
     */
    private fun goToEditProfile(): String? =
        getFragmentActivity()?.let { activity ->
            val fr =
                EditProfileFragment()
            FragmentUtils.transaction(
                activity.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fr,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right,
            )
        }

    /**
     * The uuid and default tab are set on the new fragment before the transaction, so they are in
     * place before it is added.
     */
    private fun goToFollowList(
        userUuid: String,
        selectedTab: FollowTab,
    ): String? =
        getFragmentActivity()?.let { activity ->
            val fr =
                FollowingListFragment().apply {
                    this.userUuid = userUuid
                    defaultSelectedTab = selectedTab
                }
            FragmentUtils.transaction(
                activity.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fr,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right,
            )
        }

    /**
     * Same transaction shape as goToEditProfile with OrderHistoryFragment, except that the second
     * boolean flag is false.
     */
    private fun goToOrderHistory(): String? =
        getFragmentActivity()?.let { activity ->
            val fr =
                OrderHistoryFragment()
            FragmentUtils.transaction(
                activity.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fr,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right,
            )
        }

    /**
     * Builds the deeplink from the post id with DeepLinkCreator. Unlike goToCreatePost, it does
     * not call setAllowExternalBrowser.
     */
    internal fun goToPostDetails(postId: String): Boolean? =
        getFragmentActivity()?.let {
            DeeplinkExecutor
                .Create(
                    it,
                    DeeplinkParser.Parse(DeepLinkCreator.createKocPostDeepLink(postId)),
                ).execute()
        }

    /**
     * Opens AccountSettingsFragment with the true, false flag pair and right-slide animations;
     * returns null when there is no activity.
     */
    private fun goToSettingsScreen(): String? =
        getFragmentActivity()?.let { activity ->
            val fr =
                AccountSettingsFragment()
            FragmentUtils.transaction(
                activity.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fr,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right,
            )
        }

    // whether the bottom menu bar is open
    private val isMenuBarOpenState = mutableStateOf(true)
    /**
     * Backed by Compose state, so composables that read it recompose when onScrollDirectionChanged
     * changes it.
     */
    internal var isMenuBarOpen: Boolean
        get() = isMenuBarOpenState.value
        set(value) {
            isMenuBarOpenState.value = value
        }

    // user can see the page (not in background)
    private val isShowingOnScreenState = mutableStateOf(true)
    /**
     * Only onWillHide and onWillShow write it, through the private setter; it starts as true.
     */
    internal var isShowingOnScreen: Boolean
        get() = isShowingOnScreenState.value
        private set(value) {
            isShowingOnScreenState.value = value
        }

    /**
     * Both sheet states start null. Code here treats null the same as not expanded, so the menu
     * bar logic runs as if no sheet were open until they are assigned.
     */
    internal var myPostBottomSheetStateForFragment: PostCommentBottomSheetState? = null
    internal var qrCodeBottomSheetStateForFragment: BottomSheetOverlayState? = null

    /**
     * The menu bar moves only when neither sheet is Expanded: DOWN closes it and UP opens it, and
     * the local flag is updated together with the container. For example, a DOWN scroll while the
     * QR sheet is Expanded changes nothing, and NONE never changes anything.
     */
    internal fun onScrollDirectionChanged(direction: ScrollDirection) {
        val isQrBottomSheetExpanded = qrCodeBottomSheetStateForFragment?.currentValue == SheetValue.Expanded
        val isMyPostBottomSheetExpanded =
            myPostBottomSheetStateForFragment?.currentValue == SheetValue.Expanded
        if (!isQrBottomSheetExpanded && !isMyPostBottomSheetExpanded) {
            when (direction) {
                ScrollDirection.DOWN -> {
                    isMenuBarOpen = false
                    ContainerUtils.S_MENUBAR_CONTAINER.close()
                }

                ScrollDirection.UP -> {
                    isMenuBarOpen = true
                    ContainerUtils.S_MENUBAR_CONTAINER.open()
                }

                ScrollDirection.NONE -> {}
            }
        }
    }

    /**
     * Runs DefaultHomeHandler only when the activity is a MainActivity; any other activity, or
     * none, leaves the click without effect.
     */
    private fun openHomeDirectory() {
        (getFragmentActivity() as? MainActivity)?.let { activity -> DefaultHomeHandler(activity).run() }
    }

    /**
     * The shop PDP URL is built from shopId plus two empty strings, and the deeplink may open in
     * an external browser.
     */
    internal fun openLittleMallPdp(shopId: String): Boolean? =
        getFragmentActivity()?.let {
            DeeplinkExecutor
                .Create(
                    it,
                    DeeplinkParser.Parse(
                        HKTVLibHostConfig.getLittleMallShopsPdpPathUrlV2(shopId, "", ""),
                    ),
                ).setAllowExternalBrowser(true)
                .execute()
        }

    /**
     * Navigation is delegated to MyMallDollarFragment.navigate with the activity's fragment
     * manager.
     */
    private fun openMallDollarPage() {
        MyMallDollarFragment.navigate(getFragmentActivity().fragmentManager)
    }

    /**
     * Returns nothing; without an activity the SKU is not opened.
     */
    internal fun openMallPdp(skuId: String) {
        getFragmentActivity()?.let { activity ->
            skuId.openPdpBySkuId(activity)
        }
    }

    /**
     * The favorites fragment is created by MyListTabFragmentKt.newIns with a null argument and
     * pushed with the true, true flag pair.
     */
    private fun openMyFavorites(): String? =
        getFragmentActivity()?.let { activity ->
            val fr =
                MyListTabFragmentKt.newIns(
                    null,
                )
            FragmentUtils.transaction(
                activity.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fr,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right,
            )
        }

    /**
     * The activity is only checked for presence. The transaction uses this fragment's
     * fragmentManager property and a fully qualified SettingPromotionFragment, with the true,
     * false flags.
     */
    private fun openPromoPage(): String? =
        getFragmentActivity()?.let {
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion
                    .SettingPromotionFragment(),
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right,
            )
        }

    /**
     * The url, which may be null, is passed unchanged to DeeplinkParser.Parse, with external
     * browser opening allowed.
     */
    internal fun openQcsPayPage(url: String?): Boolean? =
        getFragmentActivity()?.let {
            DeeplinkExecutor
                .Create(
                    it,
                    DeeplinkParser.Parse(url),
                ).setAllowExternalBrowser(true)
                .execute()
        }

    /**
     * Unlike the other helpers, it slides in from the bottom. Any exception thrown while creating
     * the fragment or running the transaction is caught and its stack trace printed, so a failure
     * leaves the current screen in place.
     */
    internal fun startWebView(
        uwTypeId: Int,
        jwtId: String,
        url: String?,
        title: String?,
    ) {
        try {
            val fr =
                UniversalWebViewFragment(
                    uwTypeId,
                    jwtId,
                    url,
                    title,
                )
            FragmentUtils.transaction(
                getFragmentActivity().fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fr,
                true,
                false,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers this fragment as listener on each live show view the container reports as newly
     * added, in addition to the one already present at onCreateView.
     */
    override fun newViewAdded(view: ILiveShowView) {
        view.addLiveShowViewListener(this)
    }

    /**
     * Both listeners are registered before inflation, and onDestroyView removes them again.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.addLiveShowViewListener(this)
        ContainerUtils.S_CONTENT_CONTAINER?.addLiveShowViewStateListener(this)
        MyPageBinding.inflate(inflater, container, false).let { binding ->
            _binding = binding
            binding.cvMain.apply {
                // Disposes the composition when the view tree's lifecycle is destroyed, so it is
                // tied to the view and not to the fragment.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // Keyed on Unit, so the screen-view ping block runs once when the content
                    // enters composition and is not restarted by recomposition.
                    LaunchedEffect(Unit, MyPageScreenViewPing(this@MyPageLandingFragment))
                    MaterialTheme(
                        content = MyPageLandingSurface(this@MyPageLandingFragment, this),
                    )
                }
            }
            // Always returns the freshly inflated root; the view created by the super call is not
            // used.
            return binding.root
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Undoes both registrations made in onCreateView; the container is reached through the static
     * ContainerUtils reference, so a null container skips both steps.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.removeLiveShowViewListener(this)
        ContainerUtils.S_CONTENT_CONTAINER?.removeLiveShowViewStateListener(this)
    }

    /**
     * The menu bar is opened unless both sheets are Expanded. My-post Expanded with QR null opens
     * it, both Expanded leaves it alone, and my-post not Expanded always opens it. If the live
     * show view is null, the mode check yields null != 0, which is true, and the safe call makes
     * closeView a no-op.
     */
    override fun onTopmost() {
        super.onTopmost()
        when (myPostBottomSheetStateForFragment?.currentValue) {
            SheetValue.Expanded -> {
                when (qrCodeBottomSheetStateForFragment?.currentValue) {
                    SheetValue.Expanded -> {}
                    else -> ContainerUtils.S_MENUBAR_CONTAINER.open()
                }
            }

            else -> ContainerUtils.S_MENUBAR_CONTAINER.open()
        }
        val menuBar = ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar
        // Only a ContentMenuBar2018 has its expand button reset; other menu bar types, or null,
        // are skipped.
        if (menuBar is ContentMenuBar2018) {
            menuBar.resetExpandBtnStatus()
        }
        if (ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.currentLayoutMode != 0) {
            ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.closeView()
        }
    }

    /**
     * Clearing the Compose-backed flag lets the screen's composables react when the page goes to
     * the background.
     */
    override fun onWillHide() {
        super.onWillHide()
        isShowingOnScreen = false
    }

    /**
     * Sets the flag back to true when the page is about to be shown again, mirroring onWillHide.
     */
    override fun onWillShow() {
        super.onWillShow()
        isShowingOnScreen = true
    }
}
