/*
 * Builds the Compose UI for a horizontally scrolling row of replay cards. KolReplaySection lays
 * out one RerunCell per entry. Each cell stacks a RerunCard (a video or thumbnail, a view count
 * and a countdown to the entry's disabledDate), a one-line title and a nested row of sub-items.
 * RerunInfoCell renders a price block that uses strPrice2doubleFormat. The countdown reads server
 * time once per composition, then ticks locally each second. The top-level vals are single
 * process-wide instances, and the mock builders only feed the preview.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import android.annotation.SuppressLint
import android.graphics.Rect
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import appcontext.AppContextHolder
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.talterio.android.hktvmall.bg.koc.model.Sku
import com.talterio.android.hktvmall.ui.compose.VideoPlayerView
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import kotlinx.coroutines.delay
import player.VideoPlayer

/**
 * Declared at top level, so this is one instance shared by every caller in the process rather than
 * one per composition.
 */
val mLiveShowUtils = LiveShowUtils()
/**
 * Top-level mutable list, so every composition and caller in the process works on the same
 * ArrayList, which has no synchronization of its own.
 */
val mVideoPlayerList = ArrayList<VideoPlayer>()
/**
 * A fraction on the same 0..1 scale that calculateVisiblePercent returns, where 0.25f means a
 * quarter of the container's area.
 */
val minVisiblePercent = 0.25f

// 🕒 CountDownTimerView Composable
@Composable
private fun CountDownTimerView(
    targetStamp: Long,
    modifier: Modifier = Modifier,
    onFinish: () -> Unit
) {
    // Uses server time rather than the device clock, so the remaining time does not depend on the
    // phone's own clock setting.
    val currentTimeMillis = ServerTimeUtils.getCurrentTimestamp(AppContextHolder.instance)
    val diff = targetStamp - currentTimeMillis
    // Only show the countdown for targets from now up to one year ahead
    if (diff in 0L..31_536_000 * 1000L) {
        // The diff is passed in milliseconds; a target 90,000 ms ahead starts a 90-second
        // countdown.
        CountdownTimer(diff, modifier, onFinish)
    }
}

/**
 * String.format below uses the device default locale, and this annotation silences the lint
 * warning about that.
 */
@SuppressLint("DefaultLocale")
@Composable
private fun CountdownTimer(
    totalTimeMillis: Long,
    modifier: Modifier = Modifier,
    onFinish: () -> Unit
) {
    // remember has no key, so the first totalTimeMillis is kept and later recompositions with a
    // different value do not reset the countdown.
    var timeCutOff by remember { mutableLongStateOf(totalTimeMillis) }

    // Keyed on Unit, so the loop starts once when the timer enters composition and is cancelled
    // when it leaves; the onFinish it calls is the one captured at that first launch.
    LaunchedEffect(Unit) {
        while (timeCutOff > 0) {
            delay(1000L)
            timeCutOff -= 1000L
            // onFinish fires once, on the tick that reaches zero or below, and then the loop ends;
            // starting at 2,500 ms it ticks to 1,500, 500 and -500, finishing after three seconds.
            // A start value of exactly 0 never enters the loop, so onFinish is not called.
            if (timeCutOff <= 0) {
                onFinish()
            }
        }
    }

    // Picks the display units from the remaining time: 90,000,000 ms is 25 hours, giving "01" days
    // and "01" hours, while 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3,725 % 60
    // = 5, shown as "01", "02", "05".
    val parts = buildList {
        val totalHoursBigDec = timeCutOff / (1000L * 60 * 60)
        if (totalHoursBigDec >= 24L) {
            val days = totalHoursBigDec / 24
            // The hour count is never negative here, so mod and % give the same remainder.
            val hours = totalHoursBigDec.mod(24)
            add(String.format("%02d", days) to "天")
            add(String.format("%02d", hours) to "小時")
        } else {
            val totalMinutesBigDec = timeCutOff / (1000L * 60)
            val totalSecondsBigDec = timeCutOff / 1000L

            val h = String.format("%02d", totalHoursBigDec)
            val m = String.format("%02d", totalMinutesBigDec % 60)
            val s = String.format("%02d", totalSecondsBigDec % 60)

            add(h to "時")
            add(m to "分")
            add(s to "秒")
        }
    }

    // UI rendering
    Row(
        modifier = modifier
            .height(32.dp)
            .background(Color(0xFFF74465), RoundedCornerShape(24.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each part is a (number, unit label) pair; the number is drawn large and bold with the
        // unit small beside it.
        parts.forEachIndexed { index, (number, unit) ->
            if (index == 0) {
                // Spacers with padding at the first and last positions give the pill 10.dp of
                // inner space on each side, since the Row itself has no horizontal padding.
                Spacer(modifier = Modifier.padding(start = 10.dp))
            }
            Text(
                text = number,
                style = TextStyle.Default.copy(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )

            Text(
                text = unit,
                style = TextStyle.Default.copy(
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal
                )
            )

            if (index == parts.size - 1) {
                Spacer(modifier = Modifier.padding(end = 10.dp))
            }
        }
    }
}

// ✅ KolReplaySection
@Composable
fun KolReplaySection(
    reRuns: List<KocVodPostContent.ReRun>,
    modifier: Modifier = Modifier,
    onPreAnnouncementEventTriggered: (KocVodPostContent.ReRun, Int) -> Unit,
    onItemSelected: (KocVodPostContent.ReRun, Int) -> Unit,
    onAddVideoPlayerListCallback: (VideoPlayer) -> Unit,
    pauseProgress: Boolean,
    profileIconUrl: String,
) {
    // Kept so the derived scroll index below can observe this row's scroll position.
    val listState = rememberLazyListState()
    // Copied into a snapshot list once; with no key on remember, a later reRuns argument of
    // different content is not picked up by this composition.
    val reRunsRemember = remember { mutableStateListOf(*reRuns.toTypedArray()) }

    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Item content for each index comes from KolReRunKolReplaySectionClosure1x1x1, which
        // receives the same list, profile URL, pause flag and callbacks passed to this function.
        items(
            reRunsRemember.size,
            itemContent = KolReRunKolReplaySectionClosure1x1x1(
                reRunsRemember,
                profileIconUrl,
                pauseProgress,
                onItemSelected,
                onAddVideoPlayerListCallback,
                onPreAnnouncementEventTriggered
            )
        )
    }

    // derivedStateOf turns pixel-level scroll changes into a value that only changes when a
    // different item becomes the first visible one.
    val scrollPosition by remember(listState) {
        derivedStateOf {
            listState.firstVisibleItemIndex
        }
    }

    // Keyed on that index, so the effect is cancelled and relaunched each time scrolling brings a
    // different item to the front.
    LaunchedEffect(scrollPosition, KolReplaySectionEmptyDisposeEffect)
}

@Preview(showBackground = false, widthDp = 204, heightDp = 418)
@Composable
private fun PreviewRerun() {
    // The mock's disabledDate lies in the past, so the countdown's diff is negative and no timer
    // is drawn; the null player and empty URL force the thumbnail branch.
    val mockRerun = mockReRuns(3)
    RerunCell(
        run = mockRerun,
        modifier = Modifier.size(204.dp, 371.dp),
        videoPlayer = null,
        vodUrl = "",
        isPlaying = false,
        onCountDownFinished = RerunCellPreviewNoOpCountDownFinished,
        onCellClick = RerunCellPreviewNoOpCellClick
    )
}

@Composable
private fun RerunCard(
    run: KocVodPostContent.ReRun,
    modifier: Modifier = Modifier,
    vodUrl: String?,
    videoPlayer: VideoPlayer?,
    isPlaying: Boolean,
    onFinish: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Video is shown only when all three hold (a non-empty URL, a player and isPlaying);
        // otherwise the thumbnail fills the card, so a paused or missing player falls back to the
        // still image.
        if (!vodUrl.isNullOrEmpty() && videoPlayer != null && isPlaying) {
            VideoPlayerView(videoPlayer, modifier)
        } else {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(run.vod?.thumbnailUrl)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.matchParentSize()
            )
        }

        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The view-count badge appears only when the vod and its view value are both present,
            // pinned to the bottom-left of a box inset by 12.dp.
            run.vod?.view?.let {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .height(42.dp)
                        .fillMaxWidth(0.3f)
                        .align(Alignment.BottomStart)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_view_count),
                        contentDescription = null,
                        modifier = Modifier,
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "${it.toLong()}",
                        style = TextStyle.Default.copy(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterVertically)
                    )
                }
            }
            // disabledDate is treated as a millisecond timestamp target, and its countdown sits at
            // the top-right corner; when the countdown ends, onFinish reports it to the caller.
            run.disabledDate?.let {
                CountDownTimerView(
                    it.toLong(),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(12.dp),
                    onFinish = onFinish
                )
            }
        }
    }
}

@Composable
internal fun RerunCell(
    run: KocVodPostContent.ReRun,
    modifier: Modifier = Modifier,
    videoPlayer: VideoPlayer?,
    vodUrl: String?,
    isPlaying: Boolean,
    onCountDownFinished: (KocVodPostContent.ReRun) -> Unit,
    onCellClick: (KocVodPostContent.ReRun) -> Unit
) {
    // The whole fixed-size cell is clickable without a ripple, so taps anywhere outside the nested
    // clickable items report this run through onCellClick.
    Box(
        modifier = modifier
            .size(204.dp, 371.dp)
            .clickableNoRipple { onCellClick(run) }
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The card gets its rounded clip and fixed 245.dp height here, and the countdown
            // callback is wrapped so the caller learns which run finished.
            RerunCard(
                run = run,
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .fillMaxWidth()
                    .height(245.dp),
                vodUrl = vodUrl,
                videoPlayer = videoPlayer,
                isPlaying = isPlaying,
                onFinish = { onCountDownFinished(run) }
            )
            Text(
                text = run.title.toString(), // Replace .toString() with a default string if needed
                style = TextStyle.Default.copy(
                    color = Color(0xFF1C1C25),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .padding(12.dp)
                    .align(Alignment.Start)
            )

            LazyRow(
                state = rememberLazyListState(),
                contentPadding = PaddingValues(start = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Evaluated inside the LazyRow content builder, so fetchSubItems runs again
                // whenever that item list is rebuilt.
                val subItems = run.fetchSubItems()
                items(
                    subItems.size,
                    itemContent = KolReRunRerunCellClosure2x1x2x1(subItems, onCellClick, run)
                )
            }
        }
    }
}

@Composable
internal fun RerunInfoCell(
    sku: KocVodPostContent.ReRun.SubSku,
    modifier: Modifier = Modifier,
    onSkuClick: () -> Unit
) {
    Row(
        modifier = modifier
            .background(Color.White)
            .clickableNoRipple { onSkuClick() }
    ) {
        Spacer(modifier = Modifier.width(6.dp))
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(sku.imgUrl?.let { OCCUtils.getImageLink(it) })
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .align(Alignment.CenterVertically)
                .size(56.dp)
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = 8.dp, end = 8.dp)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            val regularPrice = sku.sellingPrice

            // With no sellingPrice, only originalPrice is shown in bold black. Otherwise
            // originalPrice is struck through in grey above sellingPrice in red; "100" and "79.9"
            // render as "$100.00" over "$79.90".
            if (regularPrice.isNullOrEmpty()) {
                Text(
                    text = strPrice2doubleFormat(sku.originalPrice),
                    style = TextStyle.Default.copy(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start)
                )
            } else {
                Text(
                    text = strPrice2doubleFormat(sku.originalPrice),
                    style = TextStyle.Default.copy(
                        color = Color(0xFF8B8B8B),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        textDecoration = TextDecoration.LineThrough
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start)
                )
                Text(
                    text = strPrice2doubleFormat(regularPrice),
                    style = TextStyle.Default.copy(
                        color = Color(0xFFCF062A),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start)
                )
            }
        }
    }
}

internal fun calculateVisiblePercent(visibleRect: Rect, containerRect: Rect): Float {
    // Android's Rect.intersect changes its receiver, so the visible rect is copied first to leave
    // the caller's rect untouched.
    val intersection =
        Rect(visibleRect)
    // intersect returns false when the rects do not overlap, giving an area of 0.
    val area =
        if (intersection.intersect(containerRect)) intersection.width() * intersection.height() else 0
    val total = containerRect.width() * containerRect.height()
    // Returns overlap area over container area. Container (0,0,100,200) with visible
    // (0,150,100,400) overlaps in 100×50 = 5,000 of 20,000, giving 0.25f; a zero-area container
    // returns 0f rather than dividing by zero.
    return if (total > 0) area.toFloat() / total else 0f
}

private fun mockReRuns(count: Int): KocVodPostContent.ReRun {
    // A random index from 1 to 10 varies the mock's titles and IDs, and disabledDate is set
    // 200,000 ms × index before now.
    val index = (1..10).random()

    // count sets only the length of the mock SKU list; the little-mall and QCS lists always hold
    // one entry each.
    return KocVodPostContent.ReRun(
        reRunTitle = "ReRun Title $index",
        streamPostUuid = "post-uuid-$index",
        userUuid = "user-uuid-$index",
        createdAt = 1752227928,
        disabledDate = System.currentTimeMillis() - 200000L * index,
        vod = com.talterio.android.hktvmall.bg.koc.model.Vod(
            asset = "Playback available",
            recordingState = "COMPLETED",
            status = "SUCCESS",
            imageId = "thumb-id-$index",
            thumbnailUrl = "https://example.com/thumb/$index.jpg",
            thumbnailWidth = 1280.0,
            thumbnailHeight = 720.0,
            url480p = "https://example.com/video/$index/480p.mp4",
            url720p = "https://example.com/video/$index/720p.mp4",
            videoId = "video-id-$index",
            video480pUrl = "https://example.com/video/$index/stream.smil",
            duration = (1000L..5000L).random()
        ),
        skuList = mockSkus(count),
        litteMallSku = listOf(
            com.talterio.android.hktvmall.bg.koc.model.LittleMallSku(
                code = 50L + index,
                photo = "https://example.com/sku/photo/$index.jpg",
                photoUrl = index % 2 == 0,
                originalPrice = "100.00",
                price = "79.99",
                showBadge = index % 3 == 0,
                sku_name__zh = "中文SKU $index",
                sku_name__zh_HK = "SKU Name $index",
                sku_name_zh_TW = "STORE$index",
                sku_name__en = "sku-$index",
                id = "sku-uuid-$index",
                hasStock = index % 4 != 0
            )
        ),
        qcsSku = listOf(
            com.talterio.android.hktvmall.bg.koc.model.QcsSku(
                code = "QCS$index",
                photoUrl = index % 2 == 1,
                photo = "https://example.com/qcs/$index.png",
                name = "QCS Sku $index",
                sku_code = index.toLong(),
                payPoint = "https://example.com/pay/$index",
                recommendedPrice = "89.99"
            )
        )
    )
}

private fun mockSkus(count: Int): List<Sku> {
    // Indexes start at 0; for i = 2 the prices are "120.00" and "89.99", formatted with the
    // default locale.
    return List(count) { i ->
        Sku(
            brandName = "Brand $i",
            code = "SKU-CODE-$i",
            itemBaseQty = (10L..100L).random(),
            mainPic = "https://example.com/images/sku_$i.jpg",
            name = "Product Name $i",
            packingSpecification = "${i + 1} pcs/box",
            code2 = "PARENT-SKU-$i",
            originalPrice = String.format("%.2f", 100 + i * 10.0),
            price = String.format("%.2f", 79.99 + i * 5)
        )
    }
}

/**
 * Null or non-numeric input gives an empty string. Any parsable value gets a "$" prefix and two
 * decimals, so "79.9" becomes "$79.90"; the decimal separator follows the default locale.
 */
private fun strPrice2doubleFormat(price: String?): String = price?.toDoubleOrNull()?.let { "$"+String.format("%.2f", it) }.orEmpty()
