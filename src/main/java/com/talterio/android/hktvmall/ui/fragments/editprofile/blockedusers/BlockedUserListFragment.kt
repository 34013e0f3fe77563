/*
 * Hosts the blocked user list in a ComposeView. The view model supplies the state and event flows
 * and takes UI actions directly, while screen actions come back here. Each screen action sends an
 * analytics ping first and then either pops the content container or runs the user's deeplink.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

/**
 * The users the signed-in user has blocked, opened from the edit profile page. Back leaves the
 * page; a tapped user opens that user's profile through its deeplink.
 */
class BlockedUserListFragment : ComposeEdgeToEdgeFragment() {

    /**
     * The view model is created on first access and scoped to this fragment through
     * ViewModelProvider.
     */
    private val viewModel: BlockedUserListViewModel by lazy {
        ViewModelProvider(this).get(BlockedUserListViewModel::class.java)
    }

    override fun getGAScreenName(): String = "BlockedUserListFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The value super returns is not used; the ComposeView below is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(fragmentActivity).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it
            // follows the fragment's view, not the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // collectAsState recomposes the layout each time a new state is emitted.
                    val uiState by viewModel.uiState.collectAsState()
                    BlockedUserListScreenLayout(
                        uiState = uiState,
                        uiEvent = viewModel.uiEvent,
                        onScreenAction = ::onScreenAction,
                        onUiAction = viewModel::onAction,
                        modifier = Modifier.fillMaxSize().statusBarsPadding(),
                    )
                }
            }
        }
    }

    private fun onScreenAction(action: BlockedUserListScreenAction) {
        when (action) {
            BlockedUserListScreenAction.OnBack -> {
                EditBlockedUserAnalytics.ClickBack.ping(fragmentActivity)
                FragmentUtils.backPressed(fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)
            }
            is BlockedUserListScreenAction.OnUserClick -> {
                // Only the Success state holds unblocked ids; in any other state the safe cast
                // gives null.
                val state = viewModel.uiState.value as? BlockedUserListUiState.Success
                // An id found in unblockedUserIds is reported as "unblocked". A missing id, a null
                // set or a non-Success state gives "blocked".
                val blockStatus = if (state?.unblockedUserIds?.contains(action.userId) == true) "unblocked" else "blocked"
                EditBlockedUserAnalytics.ViewUser(action.userId, blockStatus).ping(fragmentActivity)
                // Builds the user's deeplink from the id, parses it, and executes it with this
                // activity.
                DeeplinkExecutor.Create(fragmentActivity, DeeplinkParser.Parse(DeepLinkCreator.createKocUserDeepLink(action.userId))).execute()
            }
        }
    }
}
