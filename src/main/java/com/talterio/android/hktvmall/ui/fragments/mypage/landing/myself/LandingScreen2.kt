/*
 * Builds the My Page landing screen as one vertical list: a header with a background image, top
 * bar, profile area and shortcuts, then a topic bar that pins to the top, then a paged content
 * area. The pager and the topic bar both read the same tab list, so the page count and the labels
 * stay in step. The pager's current page decides which topic is highlighted, and tapping a topic
 * animates the pager. The outer list state and the content scroll reference go to the pager item
 * along with the content callback.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.systemBarsPadding
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction
import com.talterio.android.hktvmall.ui.fragments.mypage.ShortcutAction
import com.talterio.android.hktvmall.ui.fragments.mypage.TopBarAction
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.ProfileArea
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.ShortcutSection
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.TopAppBar
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiState
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.StickyState

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.launch

/**
 * Opt-in is needed because stickyHeader and the pager APIs are marked with
 * ExperimentalFoundationApi.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LandingScreen2(
    uiState: MyPageLandingUiState,
    onContentEvent: (PostContentAction) -> Unit,
    onTopBarEvent: (TopBarAction) -> Unit,
    onShortcutEvent: (ShortcutAction) -> Unit,
    onProfileAreaEvent: (ProfileAreaAction) -> Unit,

    ) {


    // remember keeps the same list across recompositions.
    val tabList = remember { StickyState(tabList = emptyList()).tabList }


    // This scope is tied to this composable's lifetime, so animations started from topic taps are
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // pageCount is a lambda, so the pager reads the tab count when it needs it instead of
    // capturing a number once.
    val pagerState = rememberPagerState(pageCount = { tabList.size })
    val lazyListState = rememberLazyListState()
    // scroll state of the content area, starts as the outer list's state
    val contentScrollableState = AtomicReference<ScrollableState?>(remember { lazyListState })

    // The white background and system bar padding apply to the whole scrolling list, including the
    // sticky header.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .systemBarsPadding(),
        state = lazyListState
    ) {

        // The first item scrolls away with the list, and its children share one cropped background
        // image.
        item {
            Column(
                modifier = Modifier.paint(
                    painterResource(R.drawable.bg_my_page),
                    contentScale = ContentScale.Crop
                )
            ) {
                TopAppBar(
                    onAction = onTopBarEvent
                )
                ProfileArea(
                    uiState.occUserProfile,
                    uiState.kocUserDetail,
                    onProfileAreaEvent
                )
                ShortcutSection(onShortcutEvent = onShortcutEvent)
            }
        }

        // The topic bar stays pinned at the top of the list once the header item has scrolled
        // past.
        stickyHeader {
            Column(modifier = Modifier.fillMaxWidth()) {

                // Labels come from each tab's string resource, and selectedIndex follows the
                // pager, so swiping pages also moves the highlight.
                PostTopicBar(
                    topics = tabList.map { stringResource(it.tabNameResId) },
                    selectedIndex = pagerState.currentPage,

                    onTopicTypeSelected = { index ->
                        // post頁的 topic bar 跟 content 分別有自己的 scrollableState

                        coroutineScope.launch {
                            launch {
                                // Scrolling the pager changes currentPage, which flows back into
                                // selectedIndex on recomposition.
                                pagerState.animateScrollToPage(index)
                            }
                        }

                    }
                )
            }
        }

        // The value returned by LandingScreen2PagerItem becomes this item's content.
        item(
            content = LandingScreen2PagerItem(
                pagerState,
                contentScrollableState,
                lazyListState,
                onContentEvent
            )
        )
    }

}
