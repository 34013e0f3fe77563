/*
 * Builds the Compose UI for a followers/following list screen and the previews that render it.
 * FollowContentScreen collects both paging flows from the UI state and routes one-off events to a
 * handler that shares the screen's snackbar host, coroutine scope and a job slot. It then stacks
 * the title bar, a two-tab bar, a pull-to-refresh area and a loading overlay. Tab taps, refreshes
 * and row clicks do not change state here; they are sent back as UI or screen actions. FollowList
 * and FollowListItem draw the user rows, EmptyView picks one of four messages, and the previews
 * feed mock state from createScreenPreviewUiState.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocRelatedUserData
import com.talterio.android.hktvmall.bg.koc.model.KocUserAccountData
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import com.talterio.android.hktvmall.ui.compose.LoadingOverlay
import com.talterio.android.hktvmall.ui.compose.ObservedAsEvent
import com.talterio.android.hktvmall.ui.compose.PullToRefresh2
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditPageTitleBar
import com.talterio.android.hktvmall.ui.views.hktv.drawDividerBehind
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Package-level public constant, so any file in this package sees it under this name.
 */
const val TAG = "FollowingListLayout"

/**
 * Each palette getter builds a new Color on every read instead of storing one; they are used as
 * `Color.SelectedGreen` and so on throughout this screen.
 */
val Color.Companion.SelectedGreen: Color
    get() = Color(0xFF00A759)

val Color.Companion.TextGray: Color
    get() = Color(0xFF8B8B8B)

val Color.Companion.GreySolid: Color
    get() = Color(0xFF404040)

val Color.Companion.TextPrimary: Color
    get() = Color(0xFF1C1C25)

val Color.Companion.TextSecondary: Color
    get() = Color(0xFF575757)

val Color.Companion.BackgroundGreen: Color
    get() = Color(0xFFF2FBF7)

val Color.Companion.StrokePrimary: Color
    get() = Color(0xFFF2F2F2)

@Composable
fun FollowContentScreen(
    uiState: FollowingListUiState,
    uiEvent: Flow<FollowingListUiEvent>,
    onUiAction: (FollowingListUiAction) -> Unit,
    onScreenAction: (FollowingListScreenAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same host outlives recompositions; the Scaffold's snackbar slot and the
    // event handler both use this one instance, so messages the handler shows appear as
    // FollowToast.
    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // Zero content insets mean the Scaffold pads nothing for system bars; the snackbar host and
    // the list each add navigationBarsPadding themselves instead.
    Scaffold(
        modifier = modifier,
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(16.dp)
                    .fillMaxWidth(),
                snackbar = { data ->
                    FollowToast(message = data.visuals.message)
                },
            )
        },
        containerColor = Color.White,
        contentColor = Color.White,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            // Both flows are collected whatever tab is selected, so switching tabs keeps each
            // list's loaded pages; a null flow gives a null LazyPagingItems, which later yields a
            // null count and a false refresh flag.
            val pagingItemsFollowingList =
                uiState.followingList?.collectAsLazyPagingItems()
            val pagingItemsFollowerList =
                uiState.followerList?.collectAsLazyPagingItems()

            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            // Held behind remember so the next follow result can cancel the snackbar job of the
            // previous one.
            val followResultJob = remember { AtomicReference<Job?>(null) }
            // Listen for one-off UI events
            ObservedAsEvent(
                flow = uiEvent,
                onEvent = FollowingListUiEventHandler(
                    followResultJob,
                    coroutineScope,
                    snackbarHostState,
                    context,
                ),
            )

            // Header
            EditPageTitleBar(
                title = "@${uiState.user?.profileId.orEmpty()}",
                onBackClick = {
                    onScreenAction(
                        FollowingListScreenAction.Back,
                    )
                },
                modifier = Modifier.fillMaxWidth(),
            )

            // The counts are the paging items' current itemCount, i.e. what has been loaded so far
            // rather than a server total; null hides the number, and the arguments are named
            // because FollowTabBar lists followerCount first.
            FollowTabBar(
                followingCount = pagingItemsFollowingList?.itemCount,
                followerCount = pagingItemsFollowerList?.itemCount,
                selectedTab = uiState.selectedTab,
                onTabSelected = { tab -> onUiAction(FollowingListUiAction.SelectTab(tab)) },
            )

            // List
            val isRefreshing = when (uiState.selectedTab) {
                // Only the selected tab's refresh state drives the indicator; a null list compares
                // as not Loading, so it shows false.
                FollowTab.Followers -> pagingItemsFollowerList?.loadState?.refresh is LoadState.Loading
                FollowTab.Following -> pagingItemsFollowingList?.loadState?.refresh is LoadState.Loading
            }
            // A pull sends Refresh as a UI action rather than refreshing the paging items here,
            // leaving the reload to whoever handles the action.
            PullToRefresh2(
                refreshing = isRefreshing,
                onRefresh = {
                    onUiAction(FollowingListUiAction.Refresh)
                },
                refreshThreshold = 72.dp,
                indicator = {
                    CircularProgressIndicator()
                },
                // The selected tab's list with the viewer's profile, followed uuids and the
                // follow/profile actions, or the empty view once an empty list has loaded.
                content = FollowingListRefreshableContent(
                    uiState,
                    pagingItemsFollowerList,
                    pagingItemsFollowingList,
                    context,
                    onUiAction,
                    onScreenAction,
                ),
            )

            // Drawn while a follow request is pending, after the list so it comes last in the
            // Column.
            if (uiState.isLoadingFollowUser) {
                LoadingOverlay()
            }
        }
    }
}

/**
 * Emits users.itemCount rows; the row factory gets the paging items, the followed uuids and the
 * viewer's profile, and receives each row's index from items(count), so it can read that user and
 * wire the follow and user callbacks.
 */
@Composable
fun FollowList(
    users: LazyPagingItems<KocRelatedUserData>,
    myKocProfile: MyKocUserDetail?,
    followedUserUuids: List<String>,
    onFollowClick: (KocRelatedUserData) -> Unit,
    onUserClick: (KocRelatedUserData) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The list pads for the navigation bar itself, because the Scaffold above applies no insets.
    LazyColumn(
        modifier = modifier.navigationBarsPadding(),
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 8.dp,
        ),
    ) {
        items(
            count = users.itemCount,
            itemContent = FollowingListUserRow(
                users,
                followedUserUuids,
                myKocProfile,
                onFollowClick,
                onUserClick,
            ),
        )
    }
}


/**
 * Modifier order matters here: background and the 0.4dp bottom divider are drawn across the full
 * row, then the no-ripple click covers the row, and the 16dp padding sits inside the clickable
 * area. The avatar shows the same default image while loading and on failure.
 */
@Composable
fun FollowListItem(
    user: KocRelatedUserData,
    isFollowedInSection: Boolean,
    isMe: Boolean,
    onFollowClick: () -> Unit,
    onUserClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .drawDividerBehind(
                color = Color.StrokePrimary,
                thickness = 0.4.dp,
                bottom = true,
            )
            .clickableNoRipple { onUserClick() }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Avatar
        AsyncImage(
            model = user.photoUrl,
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape),
            placeholder = painterResource(R.drawable.ic_edit_profile_default_avatar),
            error = painterResource(R.drawable.ic_edit_profile_default_avatar),
            contentScale = ContentScale.Crop,
        )

        // The name column is weighted to 1f so it takes the space left over and the follow button
        // keeps its own width at the end.
        Spacer(Modifier.width(12.dp))

        // Name & Username
        Box(Modifier.weight(1f)) {
            // Both lines are capped at one line with an ellipsis, so long names and ids never push
            // the button off the row.
            Column {
                Text(
                    text = user.name.orEmpty(),
                    color = Color.TextPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    ),
                )
                Spacer(Modifier.width(2.dp))
                // A null profileId still renders as "@" followed by an empty string.
                Text(
                    text = "@${user.profileId.orEmpty()}",
                    color = Color.TextSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    ),
                )
            }
        }

        // Follow button, only for users not yet followed
        if (!isMe && user.following == false && !isFollowedInSection) {
            // All three checks must pass: the row is not the viewer, user.following is exactly
            // false (a null flag also hides the button), and the caller's isFollowedInSection is
            // false, which lets the caller hide it from its own record of follows regardless of
            // the paged item's flag.
            Button(
                onClick = onFollowClick,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.BackgroundGreen,
                    contentColor = Color.SelectedGreen,
                ),
                border = BorderStroke(0.dp, Color.Transparent),
                contentPadding = PaddingValues(8.dp),
            ) {
                Text("")
            }
        }
    }
}

/**
 * Tapping the already-selected tab skips the analytics ping but still calls onTabSelected, so
 * reselection still reaches the action handler.
 */
@Composable
private fun FollowTabBar(
    followerCount: Int?,
    followingCount: Int?,
    selectedTab: FollowTab,
    onTabSelected: (FollowTab) -> Unit,
) {
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 8.dp,
                bottom = 12.dp,
            ),
    ) {
        // Each tab derives isSelected by comparing with selectedTab, so exactly one of the two is
        // highlighted.
        FollowTabItem(
            count = followerCount,
            tab = FollowTab.Followers,
            isSelected = selectedTab == FollowTab.Followers,
            onClick = {
                if (selectedTab != FollowTab.Followers) {
                    FollowingListAnalytics.ClickFollowersTab.ping(context)
                }

                onTabSelected(FollowTab.Followers)
            },
        )

        Spacer(modifier = Modifier.width(16.dp))

        FollowTabItem(
            count = followingCount,
            tab = FollowTab.Following,
            isSelected = selectedTab == FollowTab.Following,
            onClick = {
                if (selectedTab != FollowTab.Following) {
                    FollowingListAnalytics.ClickFollowingTab.ping(context)
                }

                onTabSelected(FollowTab.Following)
            },
        )
    }
}

/**
 * The label is the optional count followed by the tab name, for example count 12 on Followers
 * gives "12 " plus the Followers string, while a null count shows the name alone. The underline
 * icon is always laid out and only tinted transparent when unselected, so both tabs keep the same
 * height.
 */
@Composable
private fun FollowTabItem(
    count: Int?,
    tab: FollowTab,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .wrapContentSize()
            .clickableNoRipple(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = buildString {
                // run on a nullable count appends only when the count is known.
                count?.run {
                    append("$count ")
                }
                append(tab.displayText())
            },
            color = if (isSelected) Color.SelectedGreen else Color.TextGray,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )

        Icon(
            painter = painterResource(R.drawable.ic_following_list_tab_line),
            contentDescription = null,
            tint = if (isSelected) Color.SelectedGreen else Color.Transparent,
        )
    }
}


/**
 * Renders each snackbar as a rounded dark pill with a check icon and white text, cut to one line.
 */
@Composable
fun FollowToast(
    message: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .background(
                color = Color.GreySolid,
                shape = RoundedCornerShape(8.dp),
            )
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_following_list_user_check),
            contentDescription = null,
            tint = Color.White,
        )

        Spacer(modifier = Modifier.width(12.dp))

        Text(
            text = message,
            color = Color.White,
            maxLines = 1,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}

/**
 * Uses the empty mock state, so the paging flows never emit data and no list rows appear.
 */
@Composable
fun EmptyScreenPreview() {
    // Remembered so the mock state and its flows are built once and not on every recomposition.
    val uiState = remember {
        createScreenPreviewUiState(
            tab = FollowTab.Followers,
            isEmpty = true,
        )
    }
    MaterialTheme {
        FollowContentScreen(
            uiState = uiState,
            uiEvent = emptyFlow(),
            onUiAction = {},
            onScreenAction = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Mock state with users and the Followers tab selected; events are an empty flow and actions are
 * ignored.
 */
@Composable
private fun FollowListScreenSelectedFollowersPreview() {
    val uiState = remember {
        createScreenPreviewUiState(
            tab = FollowTab.Followers,
            isEmpty = false,
        )
    }
    MaterialTheme {
        FollowContentScreen(
            uiState = uiState,
            uiEvent = emptyFlow(),
            onUiAction = {},
            onScreenAction = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Same as the followers preview but with the Following tab selected.
 */
@Composable
private fun FollowListScreenSelectedFollowingPreview() {
    val uiState = remember {
        createScreenPreviewUiState(FollowTab.Following, isEmpty = false)
    }
    MaterialTheme {
        FollowContentScreen(
            uiState = uiState,
            uiEvent = emptyFlow(),
            onUiAction = {},
            onScreenAction = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}


/**
 * Fixed counts of 1 and 2 show the count prefix in both tab labels.
 */
@Composable
fun TabBarPreview() {
    MaterialTheme {
        FollowTabBar(
            followerCount = 1,
            followingCount = 2,
            selectedTab = FollowTab.Followers,
            onTabSelected = {},
        )
    }
}

@Composable
fun TitleBarPreview() {
    MaterialTheme {
        EditPageTitleBar(
            title = "@mock_profile_123",
            onBackClick = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Maps each tab to its string resource; it must be composable because stringResource reads the
 * current resources from composition.
 */
@Composable
fun FollowTab.displayText() = when (this) {
    is FollowTab.Followers -> stringResource(R.string.followers)
    is FollowTab.Following -> stringResource(R.string.following)
}

/**
 * Calls a preview that already applies MaterialTheme, so the theme is nested twice.
 */
@Composable
fun FollowListPreview() {
    MaterialTheme {
        FollowListScreenSelectedFollowersPreview()
    }
}

/**
 * Picks one of four messages from ownership and tab, for example isMine false with Following gives
 * empty_following_others.
 */
@Composable
private fun getEmptyMessage(isMine: Boolean, tab: FollowTab) = if (isMine) {
    // This is me
    when (tab) {
        FollowTab.Followers -> stringResource(R.string.empty_follower_self)
        FollowTab.Following -> stringResource(R.string.empty_following_self)
    }
} else {
    // This is someone else
    when (tab) {
        FollowTab.Followers -> stringResource(R.string.empty_follower_others)
        FollowTab.Following -> stringResource(R.string.empty_following_others)
    }
}

/**
 * isMyList == true treats a null flag as someone else's list, so it shows the "others" wording.
 * Padding is applied before fillMaxSize, and verticalScroll lets the icon and text scroll when
 * they are taller than the space.
 */
@Composable
fun EmptyView(
    uiState: FollowingListUiState,
    selectedTab: FollowTab,
) {
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(
                horizontal = 63.5.dp,
                vertical = 32.dp,
            )
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Empty View icon
        Image(
            painter = painterResource(
                id = R.drawable.ic_following_list_empty_users,
            ),
            contentDescription = null,
        )

        val text = getEmptyMessage(
            isMine = uiState.isMyList == true,
            tab = selectedTab,
        )
        Text(
            text = text,
            color = Color.TextSecondary,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}

/**
 * Preview-only factory: each list gets two mock users, the first list users 1 and 2 and the second
 * users 3 and 4, or emptyFlow for both when isEmpty. isMyList is always true, so empty previews
 * show the self messages.
 */
private fun createScreenPreviewUiState(
    tab: FollowTab,
    isEmpty: Boolean,
): FollowingListUiState {
    // The index feeds every field that varies, so rows differ; even indexes get "PREMIUM" and odd
    // ones "REGULAR", and the timestamp changes on each build.
    fun createMockKocRelatedUserData(index: Int) = KocRelatedUserData(
        index,
        false,
        System.currentTimeMillis(),
        "Mock user $index",
        index * 100,
        true,
        "USER",
        if (index % 2 == 0) "PREMIUM" else "REGULAR",
        "User $index",
        "https://randomuser.me/api/portraits/men/$index.jpg",
        "user_$index",
        "uuid_$index",
    )

    // Arguments are positional up to the two flows, so their order must match
    // FollowingListUiState's constructor.
    return FollowingListUiState(
        KocUserAccountData(
            1,
            "This is a mock user description",
            "USER",
            "REGULAR",
            "Mock User",
            "https://randomuser.me/api/portraits/men/1.jpg",
            "mock_profile_123",
            "mock_uuid_123",
        ),
        if (isEmpty) {
            // emptyFlow never emits PagingData, so the collected list stays with no items.
            emptyFlow()
        } else {
            // PagingData.from wraps a fixed list in a single static page, with no paging source
            // behind it.
            flowOf(
                PagingData.from(
                    listOf(
                        createMockKocRelatedUserData(1),
                        createMockKocRelatedUserData(2),
                    ),
                ),
            )
        },
        if (isEmpty) {
            emptyFlow()
        } else {
            flowOf(
                PagingData.from(
                    listOf(
                        createMockKocRelatedUserData(3),
                        createMockKocRelatedUserData(4),
                    ),
                ),
            )
        },
        selectedTab = tab,
        isMyList = true,
    )
}
