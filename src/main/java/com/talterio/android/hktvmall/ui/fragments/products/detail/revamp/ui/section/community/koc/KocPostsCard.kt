/*
 * Shows a horizontal row of community post cards on a product page and decides which single video
 * card may autoplay. KocPostsCard owns the shared state: the index allowed to play, a foreground
 * flag driven by lifecycle events, and a session token that starts a 10-second timer. It hands
 * each card a playVideo flag plus start, stop and end callbacks, through KocPostCardItem, down to
 * VideoCard. VideoCard builds a muted ExoPlayer for an HLS stream inside an AndroidView and
 * reports back through those callbacks. Image posts go to ImageCard instead, and the preview feeds
 * three image posts into the row.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocMembershipLevel
import com.talterio.android.hktvmall.bg.koc.model.KocPostContent
import com.talterio.android.hktvmall.bg.koc.model.KocPostImage
import com.talterio.android.hktvmall.bg.koc.model.KocPostStatistics
import com.talterio.android.hktvmall.bg.koc.model.KocVod
import com.talterio.android.hktvmall.bg.koc.model.pdp.KocRecommendation
import com.talterio.android.hktvmall.bg.koc.model.pdp.KocUserRole
import com.talterio.android.hktvmall.bg.koc.model.pdp.RecommendationAccount
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityStruct
import com.talterio.android.hktvmall.ui.views.hktv.poppins
import kotlinx.coroutines.delay

/**
 * Loads one post image with Coil, showing the same placeholder drawable while loading and on
 * failure, cropped to fill the card's square box.
 */
@Composable
internal fun ImageCard(context: Context, imageUrl: String) {
    AppAsyncImage(
        model = ImageRequest.Builder(context).data(imageUrl)
            .placeholder(R.drawable.ic_customer_recommendation_post_img_placeholder)
            .error(R.drawable.ic_customer_recommendation_post_img_placeholder)
            .build(),
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.Crop,
    )
}
/**
 * Renders nothing when communityStruct is null or its post list is null or empty. Otherwise it
 * shows a title, a spacer and a LazyRow in which at most one video card plays at a time.
 */
@Composable
fun KocPostsCard(
    modifier: Modifier = Modifier,
    communityStruct: CommunityStruct?,
    onKocAction: (KocAction) -> Unit,
) {
    // Returning early here also means none of the remembered state below is created for an empty
    // row.
    if (communityStruct == null) return
    communityStruct.kocPosts?.takeIf { it.isNotEmpty() }?.let { posts ->
        Column(
            modifier = modifier
                .fillMaxHeight()
                .background(color = Color.Transparent)
        ) {
            val itemSpacing = 12.dp
            val scrollState = rememberLazyListState()
            // Index of the row item allowed to play, or null for none. Each item compares this
            // value with its own index to build its playVideo flag.
            val playVideoIndexState = remember { mutableStateOf<Int?>(null) }
            var playVideoIndex by playVideoIndexState

            // Recomputed from the list's layout info, so it changes whenever scrolling brings a
            // video card into or out of view. Only items whose content type is a Video or VOD post
            // count. If items 1 to 4 are visible and 2 and 4 are videos, the result is [2, 4].
            val visibleVideoCardIndexesState = remember {
                derivedStateOf {
                    scrollState.layoutInfo.visibleItemsInfo
                        .filter { it.contentType is KocPostItem.Video || it.contentType is KocPostItem.VOD }
                        .map { it.index }
                }
            }
            val visibleVideoCardIndexes by visibleVideoCardIndexesState
            val lifecycleOwner = LocalLifecycleOwner.current
            // Starts true so the first composition can play before any lifecycle event arrives.
            val isForegroundState = remember { mutableStateOf(true) }
            var isForeground by isForegroundState

            // Keyed on the lifecycle owner, so a new owner gets a fresh observer and the old one
            // is removed on dispose.
            DisposableEffect(lifecycleOwner) {
                val observer = LifecycleEventObserver { _, event ->
                    when (event) {
                        // Coming back only sets the flag. Playback resumes through the selection
                        // effect below, which reruns because its foreground key changed.
                        Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_START -> {
                            isForeground = true
                            // 不主動開播
                        }

                        // Clearing the index turns off the playing card's playVideo flag, which
                        // stops its player.
                        Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                            isForeground = false
                            playVideoIndex = null // ✅ 強制停播
                        }

                        else -> Unit
                    }
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            // ✅ 只在 “在前景 + 有可見影片 + 沒在滑動” 才允許播放
            // ✅ 滑動時必停
            val isScrolling = scrollState.isScrollInProgress
            // These plain reads become effect keys, so the selection below reruns whenever
            // foreground, scrolling or the visible video set changes.
            val foreground = isForeground
            val indexes = visibleVideoCardIndexes

            LaunchedEffect(foreground, isScrolling, indexes) {
                // Picks the first visible video card when the row is still and in the foreground.
                // With visible videos [2, 4] that is 2. During a scroll or in the background the
                // index becomes null, and any playing card stops.
                playVideoIndex = if (!scrollState.isScrollInProgress && isForeground) {
                    visibleVideoCardIndexes.firstOrNull()
                } else {
                    null
                }
            }
            // ✅ 10 秒後自動換下一個播（只在「同一次播放 session」生效）
            val playSessionTokenState = remember { mutableStateOf<Long?>(null) }
            // Null means no session. A card's start callback stores the current time, so each
            // start gets a new value and restarts the effect below.
            val playSessionToken by playSessionTokenState

            // ✅ 10 秒後自動換下一個播
            LaunchedEffect(playSessionToken) {
                // A change of key cancels the running effect, so a wait cut short by a new start
                // or stop never moves playback.
                val token = playSessionToken ?: return@LaunchedEffect
                delay(10_000)

                // 如果已經不是這個 token、或已經離開前景，取消
                if (!isForeground) return@LaunchedEffect
                if (playSessionToken != token) return@LaunchedEffect

                // With no current index, playback has already stopped and there is nothing to
                // advance.
                val current = playVideoIndex ?: return@LaunchedEffect

                // 找下一個可見的影片 index（避免播到不可見卡）
                val candidates = visibleVideoCardIndexes.filter { it != current }
                // 後面沒有可播影片時，回到第一個
                val next = candidates.firstOrNull { it > current } ?: candidates.firstOrNull()

                // Example: visible videos [1, 3, 4] with current 4 give candidates [1, 3]. None is
                // above 4, so 1 plays next. With a single visible video the candidates are empty
                // and next is null, so playback stops until a scroll, lifecycle change or change
                // in the visible set reruns the selection effect.
                playVideoIndex = next
            }
            // Resets the play index and session token when the row leaves composition, so no card
            // is marked to play and no session is open at that point.
            DisposableEffect(Unit) {
                onDispose {
                    playVideoIndexState.value = null
                    playSessionTokenState.value = null
                }
            }
            // Section title from resources, in the shared poppins style.
            Text(
                text = stringResource(R.string.pdp_koc_title),
                style = TextStyle.poppins(Color(0xFF1C1C25), 18.sp, FontWeight.SemiBold),
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The row shares scrollState with the visible-video filter and the scrolling check
            // above, which is how both learn what is on screen.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(itemSpacing),
                state = scrollState
            ) {
                // The item itself is the content type, so the visible-video filter above can tell
                // video cards from image cards.
                items(
                    count = posts.size,
                    contentType = { index -> posts[index] },
                ) { index ->
                    KocPostCardItem(
                        post = posts[index],
                        playVideo = playVideoIndexState.value == index && isForegroundState.value,
                        onKocAction = onKocAction,
                        // A new token starts a new 10 second session for the card now playing.
                        onPlaybackStarted = { playSessionTokenState.value = System.currentTimeMillis() },
                        onPlaybackStopped = {
                            if (playVideoIndexState.value == index) playSessionTokenState.value = null
                        },
                        // An ended video hands over to the next visible video card, or to the
                        // first one after the last.
                        onVideoPlayEnded = {
                            val candidates = visibleVideoCardIndexesState.value.filter { it != index }
                            playVideoIndexState.value =
                                candidates.firstOrNull { it > index } ?: candidates.firstOrNull()
                        },
                    )
                }
            }
        }
    }
}
/**
 * Preview with one mock recommendation repeated as three image posts.
 */
@Preview(showBackground = true)
@Composable
private fun KocPostsCardPreview() {
    // 模擬一個 KOC 推薦資料
    val mockRecommendation = KocRecommendation(
        maxRebatePercentage = 12.5,
        account = RecommendationAccount(
            uuid = "123e4567-e89b-12d3-a456-426614174000",
            name = "Alice Chen",
            membershipLevel = KocMembershipLevel.GOLDVIP,
            accountLevel = 5,
            photoUrl = "https://example.com/avatar/alice.jpg",
            kocUserRole = KocUserRole(
                name = "Top Reviewer",
                textColor = "#FFFFFF",
                backgroundColor = "#FF9800",
                borderColor = "#F57C00"
            )
        ),
        statistics = KocPostStatistics(commentAmount = 50, likeAmount = 1),
        postContent = KocPostContent(
            postUuid = "post-uuid-001",
            userUuid = "acc-uuid-001",
            attachmentType = "IMAGE",
            content = "這是 mock 的 KOC 貼文內容",
            images = listOf(
                KocPostImage(
                    imageId = "img-001",
                    imageUrl = "https://example.com/image1.jpg",
                    imageWidth = 1080f,
                    imageHeight = 720f
                )
            ),
            video = null,
            vod = KocVod(
                isReplay = true,
                message = "message",
                status = "status",
                statusType = "statusType",
                thumbnailId = "thumbnailId",
                thumbnailUrl = "https://img.shop.example/pd-image/202309/2_9/20230926175907336_500.jpg",
                thumbnailWidth = 500.0,
                thumbnailHeight = 500.0,
                video480pUrl = "video480pUrl",
                video720pUrl = "video720pUrl",
                videoId = "videoId",
                videoSmilUrl = "https://video.shop.example/vod/smil:202309/2_9/20230926175907336.smil/playlist.m3u8",
                view = 111,
            ),
            publishedDateTime = System.currentTimeMillis(),
            skus = null,
            littleMallSkus = null,
            qcsSkus = null,
            title = "呢款係相對大隻D✨、經濟D✨嘅虎蝦仁嘅虎蝦仁嘅虎蝦仁。",
            postUrl = ""
        ),
        postKind = null,
        likePost = true,
        bookmarkPost = false,
        blocking = false,
        following = true
    )

    // 假如要顯示三個 KOC 貼文
    val kocPosts = buildList {
        // All three are Image items, so the visible-video list stays empty, playVideoIndex stays
        // null and no player is built.
        repeat(3) { add(KocPostItem.Image(mockRecommendation)) }
    }

    KocPostsCard(
        communityStruct = CommunityStruct(kocPosts = kocPosts),
        onKocAction = {},
    )
}

/**
 * Square video card that shows a thumbnail with a play icon until the player reports playing, then
 * shows the PlayerView instead. The playVideo flag from the row either starts playback from the
 * beginning or stops it. The start, stop and end callbacks reach the row through the player
 * listener and the release paths.
 */
@Composable
internal fun VideoCard(
    videoUrl: String?,
    thumbnailUrl: String?,
    playVideo: Boolean,
    onVideoPlayEnded: () -> Unit,
    modifier: Modifier = Modifier,
    onPlaybackStarted: () -> Unit,
    onPlaybackStopped: () -> Unit
) {
    // Holds the player built in the AndroidView factory. It is null until that factory runs and
    // null again after onRelease.
    val playerState = remember { mutableStateOf<ExoPlayer?>(null) }
    var player by playerState

    // Also keyed on player, so if playVideo is already true, playback starts as soon as the
    // factory assigns the player. stop() leaves the player idle, so each start must call prepare
    // again, and seekTo(0) makes every session play from the beginning.
    LaunchedEffect(player, playVideo) {
        player?.let {
            if (playVideo){
                it.prepare()
                it.seekTo(0)
                it.play()
            } else {
                it.stop()
            }
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Handle player lifecycle
    DisposableEffect(lifecycleOwner) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                // Only a player that is actually playing is paused, which keeps its current
                // position.
                Lifecycle.Event.ON_PAUSE -> {
                    player?.let {
                        if (it.isPlaying) {
                            it.pause()
                        }
                    }
                }
                Lifecycle.Event.ON_RESUME -> {
                    // Only resume if video should play
                    if (playVideo) {
                        player?.play()
                    }
                }
                else -> {}
            }
        }

        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        onDispose { lifecycleOwner.lifecycle.removeObserver(lifecycleObserver) }
    }
    // Disposal is handed to KocVideoCardPlayerRelease, which gets the stop callback and the player
    // holder, and runs when the card leaves composition.
    DisposableEffect(Unit) {
        KocVideoCardPlayerRelease(onPlaybackStopped, playerState)
    }
    Box(modifier = modifier) {
        val context = LocalContext.current
        // Written by the listener given to the player. It decides whether the PlayerView or the
        // thumbnail is shown.
        val isVideoPlayingState = remember { mutableStateOf(false) }
        val isVideoPlaying by isVideoPlayingState
        val modifier = Modifier.fillMaxWidth()
        // The factory builds the player first, so the PlayerView created after it can attach that
        // player.
        AndroidView(
            factory = { context ->
                ExoPlayer.Builder(context).build().apply {
                    // Volume is zero, so autoplay in the row makes no sound.
                    volume = 0f
                    // Configure media source if URL is provided
                    videoUrl?.let {
                        // A null URL leaves the player without any media source.
                        val dataSourceFactory = DefaultHttpDataSource.Factory()

                        // The stream is handled as HLS and fetched over HTTP by the default data
                        // source.
                        val mediaSourceFactory = HlsMediaSource.Factory(dataSourceFactory)
                        val mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(videoUrl))
                        this.setMediaSource(mediaSource)
                    }

                    // The listener receives all three callbacks and the playing state. This is how
                    // the row learns that this card started, stopped or ended.
                    addListener(
                        KocVideoCardPlayerListener(
                            onPlaybackStopped,
                            onVideoPlayEnded,
                            onPlaybackStarted,
                            isVideoPlayingState
                        )
                    )

                    // Writing the state here triggers the play effect above with the new player.
                    player = this
                }
                // Initialize PlayerView
                LayoutInflater.from(context)
                    .inflate(R.layout.element_compose_video_player, null)
                    .requireViewById<PlayerView>(R.id.playerView)
                    .apply {
                        setBackgroundColor(android.graphics.Color.BLACK)
                        setShutterBackgroundColor(android.graphics.Color.BLACK)
                        // Zoom fills the square box and crops the video instead of leaving bars.
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

                        player?.let { exoPlayer ->
                            setPlayer(exoPlayer)
                            // playWhenReady alone starts nothing, because the player stays idle
                            // until the play effect calls prepare.
                            exoPlayer.playWhenReady = true
                        }
                    }
            },
            modifier = modifier,
            onRelease = {
                player?.release()
                player = null
                onPlaybackStopped()
            },
            update = { playerView ->
                playerView.visibility = if (isVideoPlaying) View.VISIBLE else View.GONE
            }
        )
        // The thumbnail and play icon cover the card whenever the player is not reporting
        // playback, both before the first frame and after a stop.
        if (!isVideoPlaying)  {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // Shows the same placeholder drawable while loading and on error.
                AsyncImage(
                    model = ImageRequest.Builder(context).data(thumbnailUrl)
                        .placeholder(R.drawable.ic_customer_recommendation_post_img_placeholder)
                        .error(R.drawable.ic_customer_recommendation_post_img_placeholder)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop,
                )
                // The play icon keeps its own size and is centred over the thumbnail by the Box
                // alignment.
                Image(
                    painterResource(R.drawable.ic_vod_play), null, modifier = Modifier.wrapContentSize()
                )
            }
        }
    }
}

/**
 * One post in the KOC row: a video card for Video and VOD posts, which plays only while
 * [playVideo] holds, and an image card otherwise, with the post's title under it. A tap reports
 * the post.
 */
@Composable
private fun KocPostCardItem(
    post: KocPostItem,
    playVideo: Boolean,
    onKocAction: (KocAction) -> Unit,
    onPlaybackStarted: () -> Unit,
    onPlaybackStopped: () -> Unit,
    onVideoPlayEnded: () -> Unit,
) {
    // postContent can be null, so every field below is read through safe calls.
    val content = post.kocPost.postContent
    // A tap anywhere in the 160 dp column, on the image or the title, sends OnClickPost with this
    // post, and no ripple is drawn.
    Column(
        modifier = Modifier
            .width(160.dp)
            .clickableNoRipple { onKocAction(KocAction.OnClickPost(post)) },
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Clipping to rounded corners gives the PlayerView, the thumbnail and the images the same
        // card shape.
        Box(
            modifier = Modifier
                .size(160.dp)
                .clip(RoundedCornerShape(12.dp))
        ) {
            // VOD and Video posts read the same field names from different objects. An image post
            // uses only its first image.
            when (post) {
                is KocPostItem.VOD -> VideoCard(
                    videoUrl = content?.vod?.videoSmilUrl,
                    thumbnailUrl = content?.vod?.thumbnailUrl,
                    playVideo = playVideo,
                    onVideoPlayEnded = onVideoPlayEnded,
                    onPlaybackStarted = onPlaybackStarted,
                    onPlaybackStopped = onPlaybackStopped,
                )

                is KocPostItem.Video -> VideoCard(
                    videoUrl = content?.video?.videoSmilUrl,
                    thumbnailUrl = content?.video?.thumbnailUrl,
                    playVideo = playVideo,
                    onVideoPlayEnded = onVideoPlayEnded,
                    onPlaybackStarted = onPlaybackStarted,
                    onPlaybackStopped = onPlaybackStopped,
                )

                is KocPostItem.Image -> ImageCard(
                    context = LocalContext.current,
                    imageUrl = content?.images?.firstOrNull()?.imageUrl.orEmpty(),
                )
            }
        }
        // Shows the title, falls back to the post text and then to an empty string, and cuts it to
        // two lines with an ellipsis.
        Text(
            text = content?.title ?: content?.content.orEmpty(),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle.poppins(Color(0xFF1C1C25), 14.sp, FontWeight.Normal),
        )
    }
}
