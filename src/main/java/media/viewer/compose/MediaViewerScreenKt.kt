/*
 * Shows a full-screen, swipeable viewer for chat media: attachments or plain URLs are turned into
 * a list of items, and a horizontal pager renders each one as an image page or a video page under
 * a shared top bar with back and download buttons. Video pages get their players from the shared
 * VideoPlayerViewModel by URL, load the media themselves, and only the page the pager is on is
 * allowed to play. A custom control bar over each video reads position, duration and play state
 * that the page keeps in Compose state. Download results arrive through the DownloadViewModel
 * state flow and appear as a toast, after which the state is reset.
 */
package media.viewer.compose

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.talterio.android.hktvmall.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.SubcomposeAsyncImage
import com.google.android.exoplayer2.MediaItem as ExoMediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.solnobex.android.groupchat.data.models.customerchat.AttachmentItem
import com.solnobex.android.groupchat.domain.model.MediaItem
import com.solnobex.android.groupchat.data.models.upload.MediaType
import com.solnobex.android.groupchat.utils.formatDateWithWeekday
import com.solnobex.android.groupchat.utils.formatTimeAmPm
import kotlinx.coroutines.delay
import java.util.Locale
import app.media.presentation.DownloadViewModel
import app.media.presentation.VideoPlayerViewModel
import chats.sdk.ChatsClientFactory

/**
 * Matches the declared type without regard to case, using the root locale so the result does not
 * depend on the device language; "video" and "Video" both give VIDEO. A null or unrecognised type
 * falls back to guessing from the URL.
 */
private fun resolveMediaType(type: String?, url: String): MediaType {
    return when (type?.uppercase(Locale.ROOT)) {
        "IMAGE" -> MediaType.IMAGE
        "VIDEO" -> MediaType.VIDEO
        else -> resolveMediaTypeFromExtension(url)
    }
}

/**
 * A name with no dot gives an empty extension and so MIX; "photo.JPG" lowercases to "jpg" and
 * gives IMAGE.
 */
private fun resolveMediaTypeFromExtension(name: String): MediaType {
    // Both lists are checked in order, image first, so an extension listed in both would resolve
    // to IMAGE.
    val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
    val videoExtensions = listOf("mp4", "m4v", "mov", "avi", "mkv", "webm", "3gp", "m3u8", "mpd")
    // Takes the text after the last dot, so a URL with a query string such as "a.mp4?x=1" yields
    // "mp4?x=1" and resolves to MIX, which stands for any other file.
    val extension = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
    return when {
        extension in imageExtensions -> MediaType.IMAGE
        extension in videoExtensions -> MediaType.VIDEO
        else -> MediaType.MIX
    }
}

@Composable
private fun formatCreateTime(timestamp: Long): String {
    val dateText = formatDateWithWeekday(timestamp)
    val timeText = formatTimeAmPm(timestamp)
    // Joins the two parts with a comma and a space, giving "<date>, <time>".
    return String.format("%s, %s", dateText, timeText)
}

/**
 * Chooses its source in priority order: attachments when the list is non-empty, otherwise plain
 * URLs, otherwise one placeholder item so the pager has at least one page.
 */
private fun buildMediaItems(
    attachments: List<AttachmentItem>?,
    urls: List<String>?,
): List<MediaItem> {
    return when {
        // Attachments without a URL are dropped; if every attachment lacks one, the result is an
        // empty list and the URL list is not consulted.
        !attachments.isNullOrEmpty() -> attachments.mapNotNull { item ->
            item.url?.let { url ->
                MediaItem(url, resolveMediaType(item.type, url), item.name)
            }
        }

        // Plain URLs carry no type or name, so each one is shown as an image.
        !urls.isNullOrEmpty() -> urls.map { url -> MediaItem(url, MediaType.IMAGE, null) }
        else -> arrayListOf(MediaItem("", MediaType.IMAGE, null))
    }
}

@Composable
fun Modifier.swipeToDismiss(
    onSwipeDown: () -> Unit,
    offsetX: MutableState<Float>? = null,
    offsetY: MutableState<Float>? = null,
    threshold: Float = 200f,
    onDragEnd: (() -> Unit)? = null
): Modifier {
    // The pointer block is keyed on Unit, so it starts once and is not restarted when the
    // arguments change later; the callbacks and threshold passed on first composition stay in use.
    return this.pointerInput(Unit) {
        awaitPointerEventScope(dragLoopCoroutine(onDragEnd, offsetX, offsetY, threshold, onSwipeDown))
    }
}

/**
 * Chooses one of three layouts: name above time, name only, or time only. It renders nothing
 * inside the box when both are missing.
 */
@Composable
fun CreatorInfoDisplay(
    modifier: Modifier = Modifier,
    creatorName: String?,
    createTime: Long?
) {
    // A blank name counts as missing, so a name of spaces with a timestamp shows only the time.
    val hasCreator = !creatorName.isNullOrBlank()
    val hasTime = createTime != null
    // Non-short-circuit and is used, but all operands are plain booleans, so the result equals &&.
    val shouldDisplay = hasCreator and hasTime
    val shouldDisplayName = hasCreator and !hasTime
    val shouldDisplayTime = !hasCreator and hasTime

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        when {
            shouldDisplay -> {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = creatorName!!,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = formatCreateTime(createTime!!),
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            shouldDisplayName -> {
                Text(
                    text = creatorName!!,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            shouldDisplayTime -> {
                Text(
                    text = formatCreateTime(createTime!!),
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Stateless control bar: every value it shows and every change it makes goes through parameters,
 * apart from whether the slider thumb is being dragged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomVideoControls(
    controlsVisible: Boolean,
    isPlaying: Boolean,
    position: Long,
    duration: Long,
    speed: Float,
    isMuted: Boolean,
    onPlayPauseClick: () -> Unit,
    onSeek: (Long) -> Unit,
    onSpeedChange: (Float) -> Unit,
    onMuteToggle: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Shared between the slider's gesture handler and its thumb, so the thumb can reflect a drag
    // in progress.
    val isDragging = remember { mutableStateOf(false) }

    // Fades the whole bar in and out; when hidden, the controls are removed from composition.
    AnimatedVisibility(
        visible = controlsVisible, modifier = modifier, enter = fadeIn(), exit = fadeOut()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.5f),
                            Color.Black.copy(alpha = 0.8f)
                        )
                    )
                )
                .padding(horizontal = 8.dp, vertical = 12.dp)
        ) {

            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(
                    onClick = onPlayPauseClick, modifier = Modifier.size(40.dp)
                ) {
                    PlayPauseIcon(isPlaying)
                }

                Spacer(Modifier.width(8.dp))

                // Turns the position into a slider fraction, e.g. 30 000 ms of 120 000 ms gives
                // 0.25. Duration is zero until the player knows it, and then the bar shows 0 so
                // the division is skipped.
                val progress = if (duration > 0) position.toFloat() / duration else 0f
                // The callback is rebuilt when duration changes, so the slider maps fractions back
                // to milliseconds using the current length.
                val onValueChange = remember(onSeek, duration) { SeekFractionCallback(onSeek, duration) }
                Slider(
                    value = progress,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .weight(1f)
                        .height(20.dp)
                        .pointerInput(Unit, remember { dragGestureCoroutine(isDragging) }),
                    colors = SliderDefaults.colors(
                        thumbColor = Color.White,
                        activeTrackColor = Color.White,
                        inactiveTrackColor = Color.White.copy(alpha = 0.3f)
                    ),
                    thumb = { ScrimComposable(isDragging) },
                    track = { SliderDefaults.Track(sliderState = it) }
                )

                Spacer(Modifier.width(8.dp))

                // Speed and mute sit to the right of the slider, which takes the remaining width
                // through its weight.
                SpeedSelector(speed = speed, onSpeedSelect = onSpeedChange)

                Spacer(Modifier.width(8.dp))

                IconButton(
                    onClick = onMuteToggle, modifier = Modifier.size(40.dp)
                ) {
                    MuteIcon(isMuted)
                }
            }
        }
    }
}

/**
 * Uses a custom width: platform default width is switched off, so the card spans the screen minus
 * 62 dp on each side.
 */
@Composable
fun DownloadFailedDialog(onDismiss: () -> Unit) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 62.dp)
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = MaterialTheme.colorScheme.surface
            ) {
                DownloadFailedContent(onDismiss)
            }
        }
    }
}

/**
 * Plain black filler used as the image error slot, so a failed load shows the same background as
 * the viewer.
 */
@Composable
fun ErrorView() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    )
}

/**
 * Shows one image centred and scaled to fit, with a spinner while it loads and a black box if it
 * fails.
 */
@Composable
fun ImageViewer(
    imageUrl: String, modifier: Modifier = Modifier, onSwipeDown: () -> Unit
) {
    val offsetX = remember { mutableFloatStateOf(0f) }
    // Starts at 1f for an opaque backdrop; it is passed to swipeToDismiss as offsetY, so whatever
    // the drag handler writes there drives the backdrop alpha.
    val scale = remember { mutableFloatStateOf(1f) }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = scale.floatValue))
            .swipeToDismiss(onSwipeDown = onSwipeDown, offsetX = offsetX, offsetY = scale),
        contentAlignment = Alignment.Center
    ) {
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = "Image",
            loading = { CircularProgressIndicator(color = Color.White) },
            error = { ErrorView() },
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Entry point of the viewer; the caller owns both view models and the back action, which is shared
 * by the system back button, the back icon and swipe-down.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaViewerScreen(
    sharedTitle: String? = null,
    sharedTimestamp: Long? = null,
    initialIndex: Int,
    urls: List<String>? = null,
    attachments: List<AttachmentItem>? = null,
    sharedPlayerViewModel: VideoPlayerViewModel,
    mediaViewerViewModel: DownloadViewModel,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    val downloadState by mediaViewerViewModel.state.collectAsState()
    val isMuted by sharedPlayerViewModel.mutedState.collectAsState()
    val items: List<MediaItem> =
        remember(attachments, urls) { buildMediaItems(attachments = attachments, urls = urls) }
    // Clamps the requested index into the list: with 3 items an index of 7 opens page 2 and −1
    // opens page 0; an empty list gives 0.
    val initialPage = remember(initialIndex, items) { initialIndex.coerceIn(0, maxOf(0, items.size - 1)) }
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { items.size })
    // Recomputed whenever the page changes; getOrNull yields null for an empty list, so the
    // download action then does nothing.
    val currentItem = remember(pagerState.currentPage, items) { items.getOrNull(pagerState.currentPage) }

    // Routes system back through the same callback as the on-screen back button instead of the
    // default activity behaviour.
    BackHandler(enabled = true) { onBackPressed() }

    // Reacts to each new download state. Success and Error show their message, then reset the view
    // model so the next result counts as a new state; any other state does nothing.
    LaunchedEffect(downloadState) {
        when (downloadState) {
            is DownloadViewModel.DownloadState.Success -> {
                // The explicit cast is needed because downloadState is a delegated property, which
                // Kotlin cannot smart-cast.
                val successMsg =
                    (downloadState as DownloadViewModel.DownloadState.Success).message
                Toast.makeText(context, successMsg, Toast.LENGTH_SHORT).show()
                mediaViewerViewModel.reset()
            }
            is DownloadViewModel.DownloadState.Error -> {
                val errorMsg = (downloadState as DownloadViewModel.DownloadState.Error).message
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                mediaViewerViewModel.reset()
            }
            else -> {}
        }
    }

    // Providing null turns off the overscroll effect for the pager and everything inside it.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {
            // Keeping four pages composed on each side keeps neighbouring video players loaded;
            // those pages are not active, so they do not play.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = 4
            ) { page ->
                val item = items[page]

                when {
                    // Any type other than VIDEO, including MIX, is shown with the image viewer.
                    item.type == MediaType.VIDEO -> {
                        VideoViewer(
                            videoUrl = item.url,
                            viewModel = sharedPlayerViewModel,
                            isActive = pagerState.currentPage == page,
                            isMuted = isMuted,
                            onMuteToggle = { sharedPlayerViewModel.toggleMute() },
                            onSwipeDown = onBackPressed
                        )
                    }
                    else -> {
                        ImageViewer(
                            imageUrl = item.url,
                            onSwipeDown = onBackPressed
                        )
                    }
                }
            }

            // Drawn after the pager so it sits above the media; status-bar padding keeps it clear
            // of the system bar.
            TopInfoBar(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .statusBarsPadding(),
                title = sharedTitle,
                timestamp = sharedTimestamp,
                onBackClick = onBackPressed,
                onDownloadClick = { currentItem?.let { mediaViewerViewModel.downloadMedia(it) } }
            )
        }
    }
}

/**
 * Each tap moves to the next speed in the cycle 1 → 1.5 → 2 → 1; any other value, such as 0.5,
 * goes back to 1.
 */
@Composable
fun SpeedSelector(speed: Float, onSpeedSelect: (Float) -> Unit) {
    TextButton(
        onClick = {
            val next = when (speed) {
                1f -> 1.5f
                1.5f -> 2f
                else -> 1f
            }
            onSpeedSelect(next)
        },
        colors = ButtonDefaults.textButtonColors(contentColor = Color.White)
    ) {
        // Float formatting gives "1.0x" for normal speed and "1.5x" or "2.0x" for the others.
        Text(text = "${speed}x", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun TopInfoBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    timestamp: Long? = null,
    onBackClick: () -> Unit,
    onDownloadClick: () -> Unit
) {
    // The gradient runs from dark at the top to transparent at 200 px, keeping the white icons
    // readable over bright media.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Black.copy(alpha = 0.8f),
                        Color.Black.copy(alpha = 0.5f),
                        Color.Transparent
                    ),
                    startY = 0f,
                    endY = 200f
                )
            )
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

            IconButton(onClick = onBackClick, modifier = Modifier.size(40.dp)) {
                Icon(Icons.Default.ArrowBack, contentDescription = null, tint = Color.White)
            }

            Spacer(Modifier.width(8.dp))

            // The weighted info block takes all width left between the two 40 dp buttons and
            // ellipsises long names.
            CreatorInfoDisplay(modifier = Modifier.weight(1f), creatorName = title, createTime = timestamp)

            Spacer(Modifier.width(8.dp))

            IconButton(onClick = onDownloadClick, modifier = Modifier.size(40.dp)) {
                Icon(
                    painter = painterResource(R.drawable.download), contentDescription = null, tint = Color.White
                )
            }
        }
    }
}

/**
 * Runs one video page: it loads the URL into a player from the view model, mirrors player state
 * into Compose state for the controls, and pauses the player when the page leaves composition.
 */
@Composable
fun VideoViewer(
    videoUrl: String,
    viewModel: VideoPlayerViewModel,
    isActive: Boolean,
    isMuted: Boolean,
    onMuteToggle: () -> Unit,
    onSwipeDown: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The player is looked up again only when the URL changes; the same view model serves every
    // page.
    val player = remember(videoUrl) { viewModel.getPlayer(videoUrl) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val controlsVisible = remember { mutableStateOf(true) }
    val showErrorDialog = remember { mutableStateOf(false) }
    // These are seeded from the player once on first composition; after that, the listener and the
    // polling loop keep them current.
    val isPlaying = remember { mutableStateOf(player.isPlaying) }
    val position = remember { mutableLongStateOf(player.currentPosition) }
    // Duration is negative while the player does not know it, so it is clamped to zero, which the
    // control bar treats as no progress.
    val duration = remember { mutableLongStateOf(player.duration.coerceAtLeast(0L)) }
    val speed = remember { mutableFloatStateOf(1f) }
    val offsetX = remember { mutableFloatStateOf(0f) }
    val scale = remember { mutableFloatStateOf(1f) }

    // Hide the controls again a few seconds after they were shown
    LaunchedEffect(controlsVisible.value) {
        // The effect restarts each time visibility changes, so showing the controls starts a new
        // three-second timer and hiding them early cancels it.
        if (controlsVisible.value) {
            delay(3000L)
            controlsVisible.value = false
        }
    }

    val playerListener = remember {
        // Created once per page so the same instance can be removed on dispose; it writes into the
        // state holders passed here.
        MediaPlayerListener(errorMessage, isPlaying, player, position, duration, speed)
    }
    // Adding and removing the listener in one effect keeps it attached only while this page is
    // composed and to the current player.
    DisposableEffect(player, playerListener) {
        player.addListener(playerListener)
        onDispose { player.removeListener(playerListener) }
    }

    // One client per context; it is used to turn the built media item into a media source.
    val mFactory = remember(context) { ChatsClientFactory(context).createClient() }

    LaunchedEffect(videoUrl, player, mFactory) {
        // Matching by substring also catches URLs with a query after the extension; HLS and DASH
        // get an explicit MIME type, and other URLs are left for the player to detect.
        val media = if (videoUrl.contains(".m3u8")) {
            ExoMediaItem.Builder().setUri(videoUrl)
                .setMimeType("application/x-mpegURL").setTag(videoUrl).build()
        } else if (videoUrl.contains(".mpd")) {
            ExoMediaItem.Builder().setUri(videoUrl)
                .setMimeType("application/dash+xml").setTag(videoUrl).build()
        } else {
            ExoMediaItem.Builder().setUri(videoUrl).setTag(videoUrl).build()
        }
        // Stopping first clears any earlier source before the new one is set and prepared.
        player.stop()
        player.setMediaSource(mFactory.createMediaSource(media))
        player.prepare()
        // isMuted and speed are read once per run; this effect restarts only when the URL, player
        // or client change.
        player.volume =
            when {
                isMuted -> 0f
                else -> 1f
            }
        player.playbackParameters = PlaybackParameters(speed.floatValue)
        // Playback starts on its own only if this page is the current one when loading finishes.
        player.playWhenReady = isActive
    }

    // Poll the playback progress while the active page is playing
    LaunchedEffect(player, isActive, isPlaying.value) {
        // Pages that are not current skip polling entirely.
        if (!isActive) return@LaunchedEffect
        // Reading isPlaying inside the loop ends it when the listener reports a pause; the effect
        // is also keyed on that value, so playback resuming starts a new loop.
        while (isPlaying.value) {
            position.longValue = player.currentPosition.coerceAtLeast(0L)
            duration.longValue = player.duration.coerceAtLeast(0L)
            // Updates ten times a second while playing.
            delay(100L)
        }
    }

    LaunchedEffect(isActive, player) {
        // Runs on page changes, so the page that becomes current starts playing and the one left
        // behind stops.
        player.playWhenReady = isActive
    }

    // Pauses when the page leaves composition, for example when it falls outside the kept pages or
    // the screen closes, so off-screen video does not keep playing.
    DisposableEffect(player) { onDispose { player.pause() } }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = scale.floatValue))
            .swipeToDismiss(
                onSwipeDown = {
                    player.pause()
                    onSwipeDown()
                },
                offsetX = offsetX,
                offsetY = scale,
                onDragEnd = remember { { controlsVisible.value = !controlsVisible.value } }
            )
    ) {
        // The factory builds the view once; update attaches the current player again on
        // recomposition, which matters when the URL and so the player change.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    setPlayer(player)
                    // The built-in controller is switched off because CustomVideoControls draws
                    // its own bar.
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    setShowBuffering(1)
                }
            }, modifier = Modifier.fillMaxSize(), update = { it.setPlayer(player) })

        CustomVideoControls(
            controlsVisible = controlsVisible.value,
            isPlaying = isPlaying.value,
            position = position.longValue,
            duration = duration.longValue,
            speed = speed.floatValue,
            isMuted = isMuted,
            onPlayPauseClick = {
                if (errorMessage.value != null) {
                    // While the player has reported an error, the play button opens the failure
                    // dialog instead of trying to play.
                    showErrorDialog.value = true
                } else player.let {
                    when {
                        it.isPlaying -> it.pause()
                        else -> it.play()
                    }
                }
            },
            onSeek = { player.seekTo(it); position.longValue = it },
            onSpeedChange = { speed.floatValue = it; player.playbackParameters = PlaybackParameters(it) },
            onMuteToggle = onMuteToggle,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
        )

        // The flag is cleared only by dismissing the dialog; the stored error message stays, so
        // pressing play again reopens it.
        if (showErrorDialog.value) {
            DownloadFailedDialog(onDismiss = remember { { showErrorDialog.value = false } })
        }
    }
}
