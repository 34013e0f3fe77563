/*
 * Supplies a theme landing page on top of SimpleCompPageFragment, overriding its Compose title
 * bar, its on-show hook and its scroll-direction hook. TitleBar reads the gradient, search-bar
 * flag and hints from the view model's UI state. It builds click callbacks and hands everything to
 * the shared TitleBar composable. A search submit logs a GA event and a Kafka event, then pushes
 * an AlgoliaSearchResultFragment into the content container. Scrolling down hides the menu bar and
 * zone switcher, and scrolling up shows them again.
 */
package com.talterio.android.hktvmall.ui.fragments.mainland

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.enums.PageMode
import com.talterio.android.hktvmall.ui.enums.Referrer
import com.talterio.android.hktvmall.ui.fragments.FeatureLanding
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchResultFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.SimpleCompPageFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils

@FeatureLanding
class ThemeLandingFragment : SimpleCompPageFragment() {
    @Composable
    override fun TitleBar(
        atTop: Boolean,
        atTopAndFirstIsHeroSlide: Boolean,
        isCollapsed: Boolean
    ) {
        // Collecting with the lifecycle recomposes the bar whenever the UI state changes, and
        // pauses collection while the fragment is below STARTED.
        val uiState by pagesLandingV2ViewModel.uiState.collectAsStateWithLifecycle()
        val backgroundGradient = uiState.backgroundGradient
        val searchBarEnabled = uiState.searchBarEnabled
        val searchBarHints = uiState.searchBarHints
        // The lambda is keyed on the fragment instance, so it is built once per fragment, but it
        // reads pageCode at the moment of each submit.
        val onSearchSubmit: (String) -> Unit = remember(this) {
            { searchValue ->
                // the typed keyword is only passed on for the mainland page
                val searchKeyword =
                    if (pageCode == PageMode.MODE_MAINLAND.pageCode) {
                        searchValue
                    } else {
                        ""
                    }
                // On a non-mainland page the keyword is empty, so the label falls back to "NA";
                // the event name is pageCode followed by "_search".
                GTMUtils
                    .gaEventBuilder("${pageCode}_search")
                    .setCategoryId("search")
                    .setLabelId(StringUtils.getFirstNonEmptyString(searchKeyword, "NA"))
                    .ping(activity)
                // The Kafka event gets the same keyword, which may be empty.
                KafkaUtils.pingGenericEvent(context, pageCode, "search_find", searchKeyword, 0L, "")
                FragmentUtils.transaction(
                    fragmentManager, ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    AlgoliaSearchResultFragment().apply {
                        // The referrer is Page_LandingMacau whichever page code submitted the
                        // search.
                        setReferrer(Referrer.Page_LandingMacau)
                        setKeyword(searchKeyword)
                    },
                    true, false,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right
                )
            }
        }

        val onBackClick: () -> Unit = remember(this) {
            {
                fragmentActivity.onBackPressed()
            }
        }

        val onHomeClick: () -> Unit = remember(this) {
            {
                // The safe call turns the click into a no-op when the fragment has no activity.
                fragmentActivity?.let { activity ->
                    DefaultHomeHandler(activity).run()
                }
            }
        }

        val onLiveChatClick: () -> Unit = remember(this) {
            {
                fragmentActivity?.let { activity ->
                    DefaultLiveChatHandler(activity).run()
                }
            }
        }

        val onCategoryClick: () -> Unit = remember(this) {
            {
                fragmentActivity?.let { activity ->
                    DefaultCategoryDirectoryHandler(activity).run()
                }
            }
        }

        // This callback is not remembered and is rebuilt on each recomposition. It is null when
        // the page is not mainland or when there is no activity.
        val onShowSearchPanel: (() -> Unit)? =
            if (pageCode == PageMode.MODE_MAINLAND.pageCode) {
                fragmentActivity?.let { activity ->
                    {
                        DefaultShowSearchPanelHandler(activity).run()
                    }
                }
            } else {
                null
            }

        // Calls the superclass's parameterised TitleBar composable, stretched to full width.
        TitleBar(
            backgroundGradient,
            searchBarEnabled,
            searchBarHints,
            onSearchSubmit,
            onBackClick,
            onHomeClick,
            onLiveChatClick,
            onCategoryClick,
            onShowSearchPanel,
            Modifier.fillMaxWidth()
        )
    }

    override fun onWillShow() {
        // The superclass's show handling runs before the express-entrance event is broadcast.
        super.onWillShow()

        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_EXPRESS_ENTRANCE)
    }

    override fun onScrollDirectionChanged(scrollDirection: ScrollDirection) {
        // Only DOWN and UP act; any other direction leaves the bars as they are.
        if (scrollDirection == ScrollDirection.DOWN) {
            ContainerUtils.S_MENUBAR_CONTAINER.close()
            // The content container may be absent, so the zone-switcher call is skipped in that
            // case.
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.closeZoneSwitcher(true)
        } else if (scrollDirection == ScrollDirection.UP) {
            ContainerUtils.S_MENUBAR_CONTAINER.open()
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.openZoneSwitcher(true)
        }
    }
}
