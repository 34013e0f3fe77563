/*
 * Shows another user's profile portal as Compose content and turns its UI events into analytics
 * pings and navigation. OtherPortalScreenContent receives this fragment and the ComposeView, so
 * the screen reaches the event lambdas and the internal go/open/start methods through it.
 * Navigation runs either as a deeplink executed against the hosting activity or as a FragmentUtils
 * transaction into the shared content container. Live show listeners are added in onCreateView and
 * removed in onDestroyView, so those two must stay paired. The view model is built lazily for
 * targetUserId, and each new view sends it a Refresh action.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.openPdpBySkuId
import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.followinglist.FollowTab
import com.talterio.android.hktvmall.ui.fragments.followinglist.FollowingListFragment
import com.talterio.android.hktvmall.ui.fragments.mypage.ICloseLiveShowViewBackPress
import com.talterio.android.hktvmall.ui.fragments.mypage.OtherTopBarAction
import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction
import com.talterio.android.hktvmall.ui.fragments.mypage.TopBarAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.OtherPageLandingUiAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.OtherPortalViewModel
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView
import androidx.compose.material3.MaterialTheme

class OtherPortalFragment : ComposeEdgeToEdgeFragment(), ICloseLiveShowViewBackPress, ContentContainer.LiveShowViewStateListener {
    companion object {
        private const val KEY_OTHER_PAGE_USER_ID = "KEY_OTHER_PAGE_IS_BAN"

        /**
         * The user id travels in the arguments bundle so it is restored with the fragment; calling
         * with no id stores an empty string.
         */
        fun newInstance(targetUserId: String = ""): OtherPortalFragment {
            return OtherPortalFragment().apply {
                arguments = bundleOf(KEY_OTHER_PAGE_USER_ID to targetUserId)
            }
        }
    }

    /**
     * Falls back to an empty string both when arguments are null and when the key is absent, and
     * is read only once, on first access.
     */
    internal val targetUserId: String by lazy { arguments?.getString(KEY_OTHER_PAGE_USER_ID, "") ?:"" }

    /**
     * Scoped to this fragment through ViewModelProvider, so the factory's user id and repository
     * are used only when no view model exists yet for this owner.
     */
    internal val viewModel: OtherPortalViewModel by lazy {
ViewModelProvider(this, OtherPortalViewModel.Companion.Factory((targetUserId), hktvmallApplicatiion().kocRepository)).get(OtherPortalViewModel::class.java)
    }

    /**
     * Back pings analytics and then hands the back press to the activity; More only pings
     * analytics; any other action does nothing.
     */
    internal val onTopBarEvent: (TopBarAction) -> Unit = { action ->
        if (action == TopBarAction.OnBackClicked.INSTANCE) {
            OtherProfileAnalytics.ClickOtherProfileBack.ping(context)
            fragmentActivity?.onBackPressed()
        } else if (action is OtherTopBarAction && action == OtherTopBarAction.OnMoreClicked.INSTANCE) {
            OtherProfileAnalytics.ClickOtherProfileMore.ping(context)
        }
    }

    /**
     * The analytics ping is sent even when the user's uuid is null; only the navigation to the
     * follow list is skipped.
     */
    internal val onProfileAreaEvent: (ProfileAreaAction) -> Unit = { action ->
        when (action) {
            ProfileAreaAction.OnAvatarClicked, ProfileAreaAction.OnEditClicked, is ProfileAreaAction.OnPostSummaryClicked -> {}
            is ProfileAreaAction.OnFollowerClicked -> {
                OtherProfileAnalytics.ClickOtherProfileFollowers.ping(context)
                action.user.uuid?.let { goToFollowList(it, FollowTab.Followers) }
            }
            is ProfileAreaAction.OnFollowingUserClicked -> {
                OtherProfileAnalytics.ClickOtherProfileFollowing.ping(context)
                action.user.uuid?.let { goToFollowList(it, FollowTab.Following) }
            }
            else -> {}
        }
    }

    /**
     * Returns null when no activity is attached, otherwise the result of executing the deeplink,
     * which may open an external browser.
     */
    internal fun goToCreatePost(): Boolean? {
        return fragmentActivity?.let {
            DeeplinkExecutor.Create(it, DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_KOC_PAGE + "add-post"))
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    /**
     * Builds the follow list for the given user with the requested tab preselected and pushes it
     * into the content container, sliding in from the right.
     */
    private fun goToFollowList(userUuid: String, tab: FollowTab): String? {
        return fragmentActivity?.let {
            val fragment = FollowingListFragment()
            fragment.userUuid = userUuid
            fragment.defaultSelectedTab = tab
            FragmentUtils.transaction(it.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right)
        }
    }

    /**
     * Unlike the other deeplink helpers here, this one does not call setAllowExternalBrowser.
     */
    internal fun goToPostDetails(postId: String): Boolean? {
        return fragmentActivity?.let {
            DeeplinkExecutor.Create(it, DeeplinkParser.Parse(DeepLinkCreator.createKocPostDeepLink(postId))).execute()
        }
    }

    /**
     * The shop PDP URL is built from the sku id with the other two arguments left empty.
     */
    internal fun openLittleMallPdp(skuId: String): Boolean? {
        return fragmentActivity?.let {
            DeeplinkExecutor.Create(it, DeeplinkParser.Parse(HKTVLibHostConfig.getLittleMallShopsPdpPathUrlV2(skuId, "", "")))
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    internal fun openMallPdp(skuId: String) {
        val activity = fragmentActivity
        if (activity != null) {
            skuId.openPdpBySkuId(activity)
        }
    }

    internal fun openQcsPayPage(url: String): Boolean? {
        return fragmentActivity?.let {
            DeeplinkExecutor.Create(it, DeeplinkParser.Parse(url))
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    /**
     * Any exception while building or pushing the web view is printed and swallowed, so on failure
     * the current screen stays as it is.
     */
    internal fun startWebView(type: Int, title: String, url: String?, data: String?) {
        try {
            val fragment = UniversalWebViewFragment(type, title, url, data)
            FragmentUtils.transaction(fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getGAScreenName(): String = "OtherPortalFragment"

    /**
     * When the container adds a live show view, this fragment subscribes to it, so a view created
     * after onCreateView is also observed.
     */
    override fun newViewAdded(view: ILiveShowView) {
        view.addLiveShowViewListener(this)
    }

    /**
     * Registers on the container's current live show view and for later view changes; the
     * composition is disposed when the view tree's lifecycle is destroyed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.addLiveShowViewListener(this)
        ContainerUtils.S_CONTENT_CONTAINER?.addLiveShowViewStateListener(this)
        return ComposeView(fragmentActivity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme(content = OtherPortalScreenContent(this@OtherPortalFragment, this@apply))
            }
        }
    }

    /**
     * Removes the same listeners that onCreateView added, so the container does not keep calling a
     * fragment whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.removeLiveShowViewListener(this)
        ContainerUtils.S_CONTENT_CONTAINER?.removeLiveShowViewStateListener(this)
    }

    /**
     * Each time this fragment comes back to the top, the menu bar is reopened and the expand
     * button is reset before the live show is checked.
     */
    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.open()
        (ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar as? ContentMenuBar2018)?.resetExpandBtnStatus()
        // Leave the live show open while it is in layout mode 0
        if (ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.currentLayoutMode == 0) {
            return
        }
        ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.closeView()
    }

    /**
     * Refresh runs on every view creation, so returning to this fragment from the back stack
     * reloads its data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onAction(OtherPageLandingUiAction.Refresh)
    }
}
