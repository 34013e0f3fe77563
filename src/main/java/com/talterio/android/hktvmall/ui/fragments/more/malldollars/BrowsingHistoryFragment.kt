/*
 * Shows a paged browsing-history list in Compose inside a fragment and turns the screen's
 * callbacks into fragment transactions. The view model is built from the application's cashback
 * repository, and its UI state flow carries a paging-data flow that the screen collects. Tapping a
 * related purchase converts it to a detail box and pushes a detail fragment, the help action
 * pushes a web view, and back pops this fragment. Both pushes target the shared content container
 * with the same slide animations and are registered through registerNinja with this fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.app.FragmentManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.paging.compose.collectAsLazyPagingItems

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.user.toMallDollarViewTypeDetailBox
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils



class BrowsingHistoryFragment : ComposeEdgeToEdgeFragment() {
    /**
     * Built lazily, so the view model is first created inside setContent, when the fragment is
     * already attached; ViewModelProvider with this fragment as owner returns the same instance on
     * later gets.
     */
    private val viewModel by lazy {
        hktvmallApplicatiion().cashbackRepository.run {
            ViewModelProvider(this@BrowsingHistoryFragment, BrowsingHistoryViewModel.Factory(this))
                .get(BrowsingHistoryViewModel::class.java)
        }
    }

    override fun getGAScreenName(): String? = "BrowsingHistoryFragment"

    /**
     * Each time this fragment becomes topmost, the base behaviour runs first and then the menu bar
     * container is closed.
     */
    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(context).apply {
            // Ties disposal of the composition, and the flow collectors inside it, to the
            // destruction of the view tree's lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // Delegated state: each new uiState value recomposes this block, so a replaced
                    // pagingData flow is picked up and collected afresh.
                    val state by viewModel.uiState.collectAsState()
                    val items = state.pagingData.collectAsLazyPagingItems()
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.background
                    ) {
                        // Modifier order matters: status-bar padding comes first so the card
                        // starts below the status bar, and clip precedes background so the white
                        // fill follows the 10dp top corners.
                        BrowsingHistoryScreen(
                            items = items,
                            onBackAction = {
                                FragmentUtils.backPressed(fragmentActivity.fragmentManager, this@BrowsingHistoryFragment)
                            },
                            onRelatedPurchaseClick = {
                                openDetail(it.toMallDollarViewTypeDetailBox())
                            },
                            onHelpClick = {
                                openHelpWebview()
                            },
                            modifier = Modifier
                                .statusBarsPadding()
                                .fillMaxSize()
                                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                                .background(Color.White)
                        )
                    }
                }
            }
        }
    }

    /**
     * Converts nothing itself; the caller passes an already converted DetailBox, and the
     * transaction places the new fragment in the content container with slide-in and slide-out
     * animations.
     */
    private fun openDetail(detail: MallDollarViewType.DetailBox) {
        MallDollarDetailFragment.newIns(detail).let {
            FragmentUtils.registerNinja(
                this,
                FragmentUtils.transaction(
                    fragmentActivity.fragmentManager,
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    it,
                    true,
                    true,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                )
            )
        }
    }

    /**
     * Opens the cashback customer-service URL with a localized title, using the same container,
     * flags and animations as openDetail.
     */
    private fun openHelpWebview() {
        UniversalWebViewFragment(
            UniversalWebViewFragment.MODE_GENERAL,
            HKTVmallHostConfig.WEBVIEW_CASHBACK_CONTACT_CS,
            fragmentActivity.getString(R.string.browsing_history_item_help),
            ""
        ).let {
            FragmentUtils.registerNinja(
                this,
                FragmentUtils.transaction(
                    fragmentActivity.fragmentManager,
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    it,
                    true, true,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                )
            )
        }
    }

    companion object {
        fun navigate(fragmentManager: FragmentManager) {
            // When the content container is null, navigate does nothing; otherwise the fragment is
            // opened through the login-required path.
            ContainerUtils.S_CONTENT_CONTAINER?.let {
                ComposeEdgeToEdgeFragment.navigateRequiredLogin(
                    fragmentManager,
                    BrowsingHistoryFragment(),
                    it,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID
                )
            }
        }
    }
}
