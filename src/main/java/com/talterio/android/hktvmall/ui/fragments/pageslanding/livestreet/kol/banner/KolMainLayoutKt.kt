/*
 * Renders a streamer banner section: a title, a navigation bar of entries, a header card for the
 * selected streamer, a dashboard strip with a follow button that can expand into a preview or
 * replay tab, and a carousel for real streamers. The incoming driven list is filtered and mapped
 * to KolEntry values, and the selected index and item are kept in Compose state. Taps in the
 * navigation bar and the idle timer both go through updateKolSelection, which reports each change
 * upward through onAction and onKolBannerTraction. The open tab is cleared on every selection
 * change and whenever new selected content arrives. The private functions at the end build sample
 * data for a preview render.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocFollowingStatus
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.talterio.android.hktvmall.bg.koc.model.LittleMallSku
import com.talterio.android.hktvmall.bg.koc.model.QcsSku
import com.talterio.android.hktvmall.bg.koc.model.Sku
import com.talterio.android.hktvmall.bg.koc.model.Vod
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.ui.compose.AppLottieAnimation
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Action
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.CarouselScreen
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.KolEntry
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.KolNavigationBar
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.PreDefineKolId
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content.KolPreviewSection
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content.KolReplaySection
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.dashboard.KolContent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.dashboard.KolDashboard
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.dashboard.OnTabAction
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.traction.KolBannerTraction
import com.talterio.android.hktvmall.ui.utils.StringUtils
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Five sample banner entries for the preview. The first uses the predefined recommendation id, so
 * KolMainLayout maps it to a KolPreDefine entry. The next three map to KolProfile entries. The
 * last has no streamer, which exercises the empty-name and empty-description paths in the header.
 * Each entry gets its own KolListItem, because getMockKOLList builds a new one on every call.
 */
val mockKolDrivenList = listOf(
    MockKoL(
        kolBannerId = PreDefineKolId.RECOMMENDATION.toString(), kocStreamer = KocStreamer(
            uuid = "streamer_uuid_123",
            profileIconUrl = "https://example.com/profile_icon_1.png",
            streamerName = "DemoLive 3號店",
            streamerDescription = "時裝達人｜帶你追趕街頭潮流",
            streamerBannerIconUrl = "",
            profileRedirectUrl = "https://twitch.tv/awesomestreameralpha",
            streamerBannerUrl = "https://example.com/banner_image_1.png",
        ), rawKol = getMockKOLList()
    ), MockKoL(
        kolBannerId = "bannerId_001", kocStreamer = KocStreamer(
            uuid = "streamer_uuid_123",
            profileIconUrl = "https://example.com/profile_icon_1.png",
            streamerName = "DemoLive 3號店",
            streamerDescription = "時裝達人｜帶你追趕街頭潮流",
            streamerBannerIconUrl = "",
            profileRedirectUrl = "https://twitch.tv/awesomestreameralpha",
            streamerBannerUrl = "https://example.com/banner_image_1.png",
        ), rawKol = getMockKOLList()
    ), MockKoL(
        kolBannerId = "bannerId_002", kocStreamer = KocStreamer(
            uuid = "streamer_uuid_456",
            profileIconUrl = "https://example.com/profile_icon_2.png",
            streamerName = "Pro Gamer Beta",
            streamerDescription = "Top-tier gameplay and insightful commentary.",
            streamerBannerIconUrl = "https://example.com/streamer_banner_2.jpg",
            profileRedirectUrl = "https://youtube.com/progamerbeta",
            streamerBannerUrl = "https://example.com/banner_image_2.png",
        ), rawKol = getMockKOLList()
    ), MockKoL(
        kolBannerId = "bannerId_003", kocStreamer = KocStreamer(
            uuid = "streamer_uuid_789",
            profileIconUrl = "https://example.com/profile_icon_3.png",
            streamerName = "Variety Queen Gamma",
            streamerDescription = "Streaming a bit of everything! Join the fun!",
            streamerBannerIconUrl = "https://example.com/streamer_banner_3.jpg",
            profileRedirectUrl = "https://kick.com/varietyqueengamma",
            streamerBannerUrl = "https://example.com/banner_image_3.png",
        ), rawKol = getMockKOLList()
    ),
    MockKoL(
        kolBannerId = "bannerId_004", kocStreamer = null, rawKol = getMockKOLList()
    ),
)

/**
 * Sample selected content: a streamer who is not followed, so FollowZone shows the follow state.
 * It carries five reruns, no highlight posts and five pre-announcements.
 */
private val mockKolContent = KolContent(
    followStatus = KocFollowingStatus(isFollowing = false, gmRewardApplicable = false),
    kocVodPostContent = KocVodPostContent(
        reRuns = mockReRuns(5),
        highlightPosts = emptyList(),
    ),
    preAnnouncementList = mockPreAnnouncements(5),
)

private val bannerKolIdList = listOf(
    "f0e6a5d5f1e74be397d1daa1ce4cc8fd", "f1df4c3aa2204dd9aa17053923210b87", "5917af14d56a4c4782a8f4f0efe5ea78"
)

/**
 * Takes the whole banner payload and leaves every effect to callbacks: KOL changes, follow and
 * notify actions go out through onAction, and analytics events go out through onKolBannerTraction.
 * pauseProgress, isBannerVisible and lastInteractionTime only control the idle timer, and
 * pauseProgress is also passed to the replay section. Returns without composing anything when the
 * driven list is empty.
 */
@Composable
fun KolMainLayout(
    kolBannerData: KolBannerData,
    modifier: Modifier,
    onAction: (PagesLandingV2Action) -> Unit,
    onGoToMainPage: (appUrl: String, koL: KolListItem?) -> Unit,
    onVodPostClick: (item: KocVodPostContent.ReRun, appUrl: String) -> Unit,
    onPreAnnouncementClick: (componentId: Long?, koCStreamer: KocStreamer?) -> Unit,
    zoneName: String,
    zoneId: String,
    hasHeroLive: Boolean,
    onViewCreated: ((traction: KolBannerTraction) -> Unit)? = null,
    onPreAnnouncementEventTriggered: (preAnnouncement: PreAnnouncement, koCStreamer: KocStreamer?) -> Unit,
    onKolBannerTraction: ((traction: KolBannerTraction) -> Unit),
    onAddVideoPlayerListCallback: (callback: Any?) -> Unit,
    pauseProgress: Boolean,
    onPauseReRunPlayer: () -> Unit,
    lastInteractionTime: Long,
    isBannerVisible: Boolean,
) {
    // Read before the early return below. This keeps the composable reads in the same order on
    // every recomposition, whether the list is empty or not.
    val lifecycleOwner = LocalLifecycleOwner.current

    if (kolBannerData.kolDrivenList.isEmpty()) return

    // Only items whose isValid() is true are kept, so kolList can be shorter than the driven list.
    // Indexes used for selection and auto-advance refer to this filtered list, not to the raw one.
    val kolList: List<KolEntry> = kolBannerData.kolDrivenList.filter { it.isValid() }.map { kolItem ->
        val id = if (kolItem.kolBannerId.toString().uppercase(Locale.getDefault()) == "RECOMMENDATION") {
            KolEntry.KolPreDefine(
                kolId = PreDefineKolId.RECOMMENDATION,
                rawKol = kolItem.rawKol,
                kocStreamer = kolItem.kocStreamer,
            )
        } else {
            KolEntry.KolProfile(
                kolId = kolItem.kolBannerId.toString(), profileIconUrl = kolItem.kocStreamer?.profileIconUrl, kolNameResId = null, rawKol = kolItem.rawKol, kocStreamer = kolItem.kocStreamer
            )
        }
        id
    }

    // Saved across configuration changes and process restore, so the selected position survives.
    // nowItem below is plain remembered state and is rebuilt from this restored index.
    var nowSelectedIndex by rememberSaveable { mutableIntStateOf(0) }
    // Gives null when kolList is empty, for example when every item fails isValid(). A null item
    // leaves the header texts empty and hides both FollowZone and the carousel.
    var nowItem by remember { mutableStateOf(kolList.getOrNull(nowSelectedIndex)) }
    // Keyed on kolSelectedContent, so new content arriving resets the panel to its collapsed state
    // (null means no tab is open).
    var selectFeatureTab by remember(kolBannerData.kolSelectedContent) { mutableStateOf<OnTabAction?>(null) }

    // Single path for every selection change, shared by the navigation bar and the idle timer. The
    // rerun player is paused first, before any state changes. Then the index and item are updated,
    // any open tab is closed, and OnKoLChanged is sent when the entry has a rawKol. A traction
    // event is sent for the recommendation entry and for profiles that have a rawKol. WET_MARKET
    // sends no traction.
    val updateKolSelection = { item: KolEntry, index: Int ->
        onPauseReRunPlayer()
        nowSelectedIndex = index
        nowItem = item
        selectFeatureTab?.let { selectFeatureTab = null }
        item.rawKol?.let {
            onAction(PagesLandingV2Action.OnKoLChanged(it))
        }
        when (item) {
            is KolEntry.KolPreDefine -> {
                // The when is exhaustive over the predefined ids, so adding a new PreDefineKolId
                // value will not compile until it gets a branch here.
                when (item.kolId) {
                    PreDefineKolId.RECOMMENDATION -> {
                        onKolBannerTraction.invoke(
                            KolBannerTraction.RecommendationProfile()
                        )
                    }

                    PreDefineKolId.WET_MARKET -> {}
                }
            }

            is KolEntry.KolProfile -> {
                item.rawKol?.let {
                    onKolBannerTraction(
                        KolBannerTraction.KocProfile(it)
                    )
                }
            }
        }
    }

    // Auto-advance to the next KOL after a minute without interaction
    LaunchedEffect(nowSelectedIndex, lastInteractionTime, pauseProgress, isBannerVisible) {
        // Runs only when the banner is visible, progress is not paused and there are at least two
        // entries. With a single entry, the timer would just reselect the same one.
        if (isBannerVisible && !pauseProgress && kolList.size > 1) {
            // Each effect key restarts this delay when it changes. A new selection, a newer
            // lastInteractionTime or a pause or visibility toggle therefore starts a fresh
            // 60-second wait instead of shortening the current one.
            delay(60_000L)
            // Wraps to the start. With 3 entries and index 2 selected, (2 + 1) % 3 gives 0, so the
            // first entry is chosen next.
            val nextIndex = (nowSelectedIndex + 1) % kolList.size
            val nextKol = kolList[nextIndex]
            updateKolSelection(nextKol, nextIndex)
        }
    }

    // Keyed on the lifecycle owner, so the observer is moved if the owner changes.
    DisposableEffect(lifecycleOwner) {
        // On every resume, OnKoLChanged is sent again for the current item with the second flag
        // set to true. nowItem is read through its state delegate when the event fires, so it
        // reflects the selection at that moment.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                nowItem?.rawKol?.let { onAction(PagesLandingV2Action.OnKoLChanged(it, true)) }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removes the observer when this effect leaves composition, so no resume events reach a
        // layout that is gone.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Column(
        modifier = modifier,
    ) {
        Text(
            text = "多場直播及重播等緊你",
            style = TextStyle.Default.copy(
                color = Color(0xFF1C1C25), fontSize = 20.sp, fontWeight = FontWeight.Bold,
            ),
            modifier = Modifier
                .align(Alignment.Start)
                .padding(16.dp),
        )

        // The bar shows the filtered kolList, and a tap goes through updateKolSelection with the
        // tapped entry and its index.
        KolNavigationBar(
            kolList = kolList,
            selectedIndex = nowSelectedIndex,
            modifier = Modifier
                .height(88.dp)
                .fillMaxWidth(),
            updateKolSelection = { item, index -> updateKolSelection(item, index) },
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
        ) {
            // Header card. All four corners are rounded while collapsed. Once a tab opens, only
            // the top corners stay rounded so the card meets the expanded panel below it. The card
            // is 230dp tall, below a 12dp top inset.
            Box(
                modifier = Modifier
                    .clip(
                        if (selectFeatureTab == null) RoundedCornerShape(24.dp) else RoundedCornerShape(
                            topStart = 24.dp,
                            topEnd = 24.dp,
                        )
                    )
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .paint(
                        painter = painterResource(id = R.drawable.bg_kol_header_overlay_bg),
                        contentScale = ContentScale.FillBounds,
                    )
                    .height(230.dp),
            ) {
                // The overlay drawable is drawn at half opacity on top of the painted background.
                Image(
                    painter = painterResource(id = R.drawable.bg_kol_header_overlay),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(
                            RoundedCornerShape(
                                topStart = 24.dp,
                                topEnd = 24.dp,
                            )
                        ),
                    contentScale = ContentScale.Crop,
                    alpha = 0.5F,
                )
                Column(
                    modifier = Modifier
                        .width(275.dp)
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 20.dp)
                        .align(Alignment.CenterStart),
                ) {
                    // Both entry types read the same streamer name. The when lists every KolEntry
                    // case plus null because nowItem is a delegated var and cannot be smart cast.
                    // A missing streamer gives empty text.
                    Text(
                        text = when (nowItem) {
                            is KolEntry.KolPreDefine -> nowItem?.kocStreamer?.streamerName ?: ""
                            is KolEntry.KolProfile -> nowItem?.kocStreamer?.streamerName ?: ""
                            null -> ""
                        },
                        style = TextStyle.Default.copy(
                            color = Color.White.copy(alpha = 0.9f),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = when (nowItem) {
                            is KolEntry.KolPreDefine -> nowItem?.kocStreamer?.streamerDescription ?: ""
                            is KolEntry.KolProfile -> nowItem?.kocStreamer?.streamerDescription ?: ""
                            null -> ""
                        },
                        style = TextStyle.Default.copy(
                            color = Color.White.copy(alpha = 0.9f),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                        ),
                        maxLines = 2,
                    )
                }
            }

            // Taken once here so the padding and the branch below use the same value.
            val streamerBannerIconUrl = nowItem?.kocStreamer?.streamerBannerIconUrl
            // With an icon URL, a Lottie animation loaded from that URL fills this box. Without
            // one, a fixed drawable is shown with 20dp end padding.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = if (streamerBannerIconUrl.isNullOrEmpty()) 20.dp else 0.dp),
                contentAlignment = Alignment.Center,
            ) {
                if (!streamerBannerIconUrl.isNullOrEmpty()) {
                    AppLottieAnimation(
                        LottieCompositionSpec.Url(streamerBannerIconUrl),
                        Modifier
                            .size(width = 227.dp, height = 266.dp)
                            .align(Alignment.TopEnd)
                            .matchParentSize(),
                    )
                } else {
                    Image(
                        painter = painterResource(id = R.drawable.flip_card_png_3x),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(width = 176.dp, height = 188.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }

            // The dashboard strip starts 165dp down, over the lower part of the header card. It is
            // a transparent 46dp strip while no tab is open and grows to 450dp with a painted
            // background once a tab is selected.
            Box(
                modifier = Modifier
                    .padding(top = 165.dp)
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .height(if (selectFeatureTab == null) 46.dp else 450.dp)
                    .then(
                        if (selectFeatureTab == null) Modifier.background(Color.Transparent)
                        else
                            Modifier.paint(
                                painter = painterResource(id = R.drawable.bg_kol_subtract),
                                contentScale = ContentScale.FillBounds,
                            )
                    ),
            ) {
                // getSelectedTab gives true while no tab is open. A tab click stores the tab
                // action, which expands the panel and chooses the section shown below.
                KolDashboard(
                    kolSelectedContent = kolBannerData.kolSelectedContent,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(top = 16.dp),
                    getSelectedTab = { selectFeatureTab == null },
                    onKolFollowTraction = onKolBannerTraction,
                    onTabClick = { selectFeatureTab = it },
                )

                // FollowZone draws nothing unless the current item has a rawKol with a bannerKolId
                // and the content has a follow status.
                FollowZone(
                    item = nowItem?.rawKol,
                    status = kolBannerData.kolSelectedContent.followStatus,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 0.dp, end = 16.dp),
                    onFollowClick = {
                        onAction(PagesLandingV2Action.OnFollowKoL(rawKol = nowItem?.rawKol))
                        onKolBannerTraction(KolBannerTraction.ClickFollowMe(kocStreamer = nowItem?.kocStreamer))
                    },
                    onOpenIndexLink = {
                        nowItem?.let {
                            // With no redirect URL, this returns from the whole onOpenIndexLink
                            // lambda. Both navigation and the ClickGoKolMainPage traction below
                            // are then skipped.
                            val appUrl = it.kocStreamer?.profileRedirectUrl ?: return@FollowZone
                            onGoToMainPage(appUrl, nowItem?.rawKol)
                        }
                        onKolBannerTraction(KolBannerTraction.ClickGoKolMainPage(kocStreamer = nowItem?.kocStreamer))
                    },
                )

                if (selectFeatureTab != null) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(top = 46.dp, bottom = 16.dp),
                    ) {
                        // Copied into a local val so the sealed branches can smart cast. The
                        // delegated state property cannot be smart cast.
                        when (val selectFeatTab = selectFeatureTab) {
                            is OnTabAction.FeatTabPreview -> {
                                // Called during composition, so the rerun player is paused each
                                // time the preview branch composes, not only when the tab is first
                                // opened.
                                onPauseReRunPlayer()
                                KolPreviewSection(
                                    preAnnouncements = selectFeatTab.preAnnouncements,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight(),
                                    onNotifyMeBtnClick = {
                                        onAction(PagesLandingV2Action.OnNotifyMe(it, nowItem?.rawKol))
                                        onKolBannerTraction(KolBannerTraction.ClickRemindMe())
                                    },
                                    onPreLiveClick = {
                                        onPreAnnouncementClick(it.componentId, nowItem?.kocStreamer)
                                        onKolBannerTraction(KolBannerTraction.SelectedPreLiveDetail(kocStreamer = nowItem?.kocStreamer, startTime = it.startTime))
                                    },
                                )
                            }

                            is OnTabAction.FeatTabReRun -> {
                                KolReplaySection(
                                    reRuns = selectFeatTab.reRuns,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight(),
                                    onPreAnnouncementEventTriggered = onPreAnnouncementEventTriggered,
                                    onVodPostClick = { model, appUrl ->
                                        onVodPostClick(model, appUrl)
                                    },
                                    onAddVideoPlayerListCallback = onAddVideoPlayerListCallback,
                                    pauseProgress = pauseProgress,
                                    kolId = nowItem?.kocStreamer?.profileIconUrl ?: "",
                                )
                            }

                            null -> {}
                            else -> {}
                        }
                    }
                }
            }
        }

        // The carousel is shown only when the current streamer has a uuid that StringUtils does
        // not report as empty. A uuid equal to RECOMMENDATION, after trimming and in any letter
        // case, also hides it.
        if (!StringUtils.isNullOrEmpty(nowItem?.kocStreamer?.uuid ?: "")) {
            if (nowItem?.kocStreamer?.uuid?.trim()?.uppercase(Locale.ROOT) != "RECOMMENDATION") {
                CarouselScreen(
                    kolBannerData = kolBannerData,
                    streamerName = nowItem?.kocStreamer?.streamerName ?: "",
                    appUrl = nowItem?.kocStreamer?.profileRedirectUrl ?: "",
                    zoneName = zoneName,
                    zoneId = zoneId,
                    hasHeroLive = hasHeroLive,
                    onViewCreated = onViewCreated,
                    kolId = nowItem?.kocStreamer?.profileIconUrl ?: "",
                )
            }
        }
    }
}

/**
 * Pill button whose action depends on the follow status. Not followed: a green pill with a follow
 * icon that calls onFollowClick with the banner id. Followed: a white pill with a chevron that
 * calls onOpenIndexLink.
 */
@Composable
private fun FollowZone(
    item: KolListItem?,
    status: KocFollowingStatus?,
    modifier: Modifier = Modifier,
    onFollowClick: (kolId: String) -> Unit,
    onOpenIndexLink: () -> Unit,
) {
    // Each return here hides the button entirely. This happens when there is no banner id or when
    // the follow status, or its isFollowing flag, is null.
    val kolId = item?.bannerKolId ?: return
    val isFollowing = status?.isFollowing ?: return

    Box(
        modifier = modifier
            .background(
                if (isFollowing) Color.White else Color(0xFF00A759),
                RoundedCornerShape(20.dp),
            )
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickableNoRipple {
                if (isFollowing) {
                    onOpenIndexLink()
                } else {
                    onFollowClick(kolId)
                }
            },
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (!isFollowing) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_kol_banner_follow),
                    contentDescription = null,
                    tint = Color.White,
                )
            }
            Text(
                text = if (isFollowing) "進入主頁" else "追蹤",
                style = TextStyle.Default.copy(
                    color = if (isFollowing) Color.Gray else Color.White,
                    fontSize = 14.sp,
                    fontWeight = if (isFollowing) FontWeight.Bold else FontWeight.Normal,
                ),
            )
            if (isFollowing) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = null,
                    tint = Color.Gray,
                )
            }
        }
    }
}

/**
 * Renders the layout with sample data and no-op callbacks. isBannerVisible is true and
 * pauseProgress is false, so the idle timer runs whenever at least two sample entries pass
 * isValid().
 */
@Composable
private fun KolMainLayoutRender() {
    KolMainLayout(
        kolBannerData = KolBannerData(
            kolDrivenList = mockKolDrivenList,
            kolSelectedContent = mockKolContent,
        ),
        modifier = Modifier.fillMaxSize(),
        onAction = {},
        onGoToMainPage = { _, _ -> },
        onVodPostClick = { _, _ -> },
        onPreAnnouncementClick = { _, _ -> },
        zoneName = "live",
        zoneId = "live",
        hasHeroLive = false,
        onViewCreated = {},
        onPreAnnouncementEventTriggered = { _, _ -> },
        onKolBannerTraction = {},
        onAddVideoPlayerListCallback = {},
        pauseProgress = false,
        onPauseReRunPlayer = {},
        lastInteractionTime = System.currentTimeMillis(),
        isBannerVisible = true,
    )
}

// Mock Data
private fun getMockKOLList() = KolListItem(
    bannerKolId = "f0e6a5d5f1e74be397d1daa1ce4cc8fd", kolUuIds = listOf(
        "8f940907-be8b-41d6-8e38-943b3881651a", "abc"
    )
)

/**
 * Builds count announcements numbered from 0. componentId is 1000 plus the index, and the start
 * day of month is 10 plus the index, padded to two digits. Index 2, for example, gives componentId
 * 1002 and day 12. With count 5, only index 0 has a reminder set and is sold out. Auto
 * notification is off for indexes 0 and 4. The category alternates, starting with Beauty.
 */
private fun mockPreAnnouncements(count: Int) = List(count) { index ->
    PreAnnouncement(
        componentId = 1000L + index,
        kolId = "kol-${index + 1}",
        kolName = "KOL Name ${index + 1}",
        showId = "show-${index + 1}",
        showTitle = "Show Title ${index + 1}",
        startTime = "2025-06-${(10 + index).toString().padStart(2, '0')}T19:00:00Z",
        productCategory = if (index % 2 == 0) "Beauty" else "Electronics",
        promotionTag = if (index % 3 == 0) "Hot Deal" else "Limited Time",
        coverPhoto = PreAnnouncement.CoverPhoto(
            altText = "Cover Image ${index + 1}",
            id = "cover-${index + 1}",
            url = "https://example.com/cover${index + 1}.jpg"
        ),
        isReminderSet = index % 5 == 0,
        isSoldOut = index % 7 == 0,
        eventDetail = "This is the event detail for show ${index + 1}.",
        productList = listOf(
            PreAnnouncement.ProductList(
                productName = "Product ${index + 1}A",
                productPhotoUrl = "https://example.com/product${index + 1}a.jpg",
                productPrice = 49.99 + index,
                originalPrice = 69.99 + index,
                productPaylink = "https://example.com/paylink${index + 1}a"
            ), PreAnnouncement.ProductList(
                productName = "Product ${index + 1}B",
                productPhotoUrl = "https://example.com/product${index + 1}b.jpg",
                productPrice = 59.99 + index,
                originalPrice = 79.99 + index,
                productPaylink = "https://example.com/paylink${index + 1}b"
            )
        ),
        autoNotificationEnabled = index % 4 != 0
    )
}

/**
 * The suppression covers the lint warning raised because every call in this file passes the same
 * count. Both times are offsets back from the current clock, read separately for each field. Index
 * 3, for example, gives a start 300,000 ms earlier and an end 600,000 ms earlier. Each rerun gets
 * count SKUs, so 5 reruns carry 25 SKUs in total.
 */
@Suppress("SameParameterValue")
private fun mockReRuns(count: Int) = List(count) { index ->
    KocVodPostContent.ReRun(
        title = "ReRun Title $index",
        postUuid = "post-uuid-$index",
        userUuid = "user-uuid-$index",
        eventStartTime = System.currentTimeMillis() - index * 100000L,
        eventEndTime = System.currentTimeMillis() - index * 200000L,
        vod = Vod(
            message = "Playback available",
            status = "COMPLETED",
            reason = "SUCCESS",
            thumbnailId = "thumb-id-$index",
            thumbnailUrl = "https://example.com/thumb/$index.jpg",
            thumbnailWidth = 1280.0,
            thumbnailHeight = 720.0,
            videoSourceUrl = "https://example.com/video/$index/480p.mp4",
            videoSourceUrl1080p = "https://example.com/video/$index/720p.mp4",
            videoId = "video-id-$index",
            m3u8Url = "https://example.com/video/$index/stream.smil",
            range = (1000L..5000L).random()
        ),
        skus = mockSkus(count),
        littleMallSkus = listOf(
            LittleMallSku(
                id = 50L + index,
                photoUrl = "https://example.com/sku/photo/$index.jpg",
                soldOut = index % 2 == 0,
                originPrice = "100.00",
                actualPrice = "79.99",
                isAppOnly = index % 3 == 0,
                zhName = "中文SKU $index",
                name = "SKU Name $index",
                code = "STORE$index",
                businessCode = "sku-$index",
                skuCatalogUuid = "sku-uuid-$index",
                podIcon = index % 4 != 0
            )
        ),
        qcsSkus = listOf(
            QcsSku(
                qcsHkSkuCode = "QCS$index",
                isFomo = index % 2 == 1,
                skuImgUrl = "https://example.com/qcs/$index.png",
                skuName = "QCS Sku $index",
                price = index.toLong(),
                payLink = "https://example.com/pay/$index",
                actualPrice = "89.99"
            )
        )
    )
}

/**
 * Builds count sample SKUs. Ids are drawn at random from 10 to 100, so two SKUs can share an id.
 * Prices use String.format with the default locale, so the decimal separator follows the device.
 * Index 2 gives an actualPrice of "120.00" and an originPrice of "89.99".
 */
private fun mockSkus(count: Int) = List(count) { index ->
    Sku(
        brand = "Brand $index",
        code = "SKU-CODE-$index",
        id = (10L..100L).random(),
        photoUrl = "https://example.com/images/sku_$index.jpg",
        name = "Product Name $index",
        displayUnit = "${index + 1} pcs/box",
        parentCode = "PARENT-SKU-$index",
        actualPrice = String.format("%.2f", 100 + index * 10.0),
        originPrice = String.format("%.2f", 79.99 + index * 5)
    )
}
