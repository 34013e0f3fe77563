/*
 * Shows the following and followers list as Compose content inside an inflated layout, backed by a
 * FollowingListViewModel. The caller sets userUuid, and optionally defaultSelectedTab, once before
 * onPostCreate. onPostCreate then builds the view model from those values and application-level
 * repositories. The composed UI collects the view model's state, forwards user actions to the view
 * model, and handles back and profile navigation itself. It also sends screen-view and click
 * analytics.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils

class FollowingListFragment: ComposeEdgeToEdgeFragment() {
    companion object {
        /**
         * TAG is also returned as the screen name by getGAScreenName.
         */
        const val TAG = "FollowingListFragment"
    }

    override fun getGAScreenName(): String {
        return TAG
    }

    private lateinit var viewModel: FollowingListViewModel

    /**
     * This is a set-once guard that throws IllegalStateException if a non-null value is already
     * stored. Assigning null leaves the field open for a later assignment.
     */
    var defaultSelectedTab: FollowTab? = null
        set(value) {
            check(field == null) { "defaultSelectedTab should not be set twice" }
            field = value
        }

    /**
     * An empty string counts as unset. Once a non-empty uuid is stored, any further assignment
     * throws IllegalStateException.
     */
    var userUuid: String = ""
        set(value) {
            check(field.isEmpty()) { "userUuid should not be set twice" }
            field = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The layout is inflated without attaching it to the container, and the ComposeView is
        // looked up inside it. If cv_main is not found, the returned view has no Compose content.
        val view = inflater?.inflate(R.layout.fragment_following_list, container, false)

        val composeView = view?.findViewById<ComposeView>(R.id.cv_main)
        if (composeView != null) {
            // The composition is disposed when the lifecycle of the view tree's owner is
            // destroyed, rather than when the view is detached from the window.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                MaterialTheme {
                    // viewModel is read only when this lambda composes, so onPostCreate must have
                    // assigned it by then. Reading a lateinit property before it is assigned
                    // throws.
                    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                    // The effect is keyed on selectedTab, so the screen-view event is sent on the
                    // first composition and on each tab change, not on every recomposition. Any
                    // other value sends nothing.
                    LaunchedEffect(uiState.selectedTab) {
                        when (uiState.selectedTab) {
                            FollowTab.Following -> FollowingListAnalytics.ViewScreenFollowing.ping(composeView.context)
                            FollowTab.Followers -> FollowingListAnalytics.ViewScreenFollowers.ping(composeView.context)

                            else -> {}
                        }
                    }
                    FollowContentScreen(
                        uiState = uiState,
                        uiEvent = viewModel.uiEvent,
                        onUiAction = {
                            viewModel.onAction(it)
                        },
                        onScreenAction = {
                            when (it) {
                                FollowingListScreenAction.Back -> {
                                    FollowingListAnalytics.ClickBack.ping(composeView.context)
                                    // The ClickBack event is sent first, and then back handling is
                                    // delegated to the hosting activity.
                                    fragmentActivity.onBackPressed()
                                }

                                is FollowingListScreenAction.GoToUserProfile -> {
                                    // The profile is opened by building a user deep link from the
                                    // uuid, parsing it and executing it against the activity. If
                                    // there is no activity, nothing happens.
                                    fragmentActivity?.let { fragmentActivity ->
                                        val deepLinkUri = DeepLinkCreator.createKocUserDeepLink(it.userUuid)
                                        val deeplinkData = DeeplinkParser.Parse(deepLinkUri)
                                        DeeplinkExecutor.Create(
                                            fragmentActivity,
                                            deeplinkData
                                        ).execute()
                                    }
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxSize()
                    )
                }
            }
        }

        return view
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // This fails fast when the host never supplied a user, instead of building a view model
        // without one.
        check(userUuid.isNotEmpty()) { "userUuid must be set before onPostCreate" }

        val viewModelFactory = FollowingListViewModel.Companion.Factory(
            userUuid = userUuid,
            defaultSelectedTab = defaultSelectedTab,
            userRepository = hktvmallApplicatiion().userRepository,
            kocRepository = hktvmallApplicatiion().kocRepository,
            crashlyticsManager = hktvmallApplicatiion().crashlyticsManager,
        )

        // ViewModelProvider scoped to this fragment returns the existing instance if one is
        // already stored for this owner, in which case the factory is not used again.
        viewModel = ViewModelProvider(this, viewModelFactory).get(FollowingListViewModel::class.java)
    }

    override fun onTopmost() {
        super.onTopmost()
        // Each time this fragment becomes topmost, the menu bar container is closed.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

}
