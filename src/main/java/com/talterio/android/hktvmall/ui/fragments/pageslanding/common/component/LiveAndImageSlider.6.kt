package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.koc.model.KocHeroSlideVod
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.HeroSliderItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.ui.compose.boxShadow
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode
import rc.n1

/**
 * Hero slider pager. When a live show is present it takes the first page;
 * the other pages show the slides, as a video when the slide has a VOD, else as an image.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SliderContainer(
    pageCode: String,
    livePlayer: n1?,
    heroLive: HeroShowEpgDto?,
    heroLiveViewCount: Int?,
    slides: List<HeroSliderItem>,
    isPauseProgress: Boolean,
    playerVolume: Float,
    videoHeroSlideMap: Map<String, KocHeroSlideVod>,
    onHeroLiveClick: (n1?) -> Unit,
    onLiveSkuMoreClick: (n1?) -> Unit,
    onLiveProductClick: (HeroShowEpgDto.ProductInformation, Int) -> Unit,
    onSlideClick: (ImageData?, Int) -> Unit,
    onSlideProductClick: (HeroSliderItem, Int) -> Unit,
    onSkuListScrollStateChanged: (Int) -> Unit,
    onVideoSliderProgressChanged: (Long, Int) -> Unit,
    pagerState: PagerState,
    liveUriToPlay: Uri?,
    isLiveClip: Boolean,
    onLivePlaybackCompleted: () -> Unit = LiveAndImageSliderSliderContainerClosure,
    modifier: Modifier = Modifier,
) {
    // One page beyond the visible one on each side is kept composed, so neighbouring slides,
    // including the live player, stay alive while swiping.
    HorizontalPager(
        modifier = modifier,
        state = pagerState,
        beyondBoundsPageCount = 1,
    ) { index ->
        val count = slides.size + if (heroLive != null) 1 else 0
        // The pager may report more pages than count, so both the settled page and the composed
        // index are wrapped with modulo to map onto the same slide list; count is never zero only
        // if slides is non-empty or a live show exists, otherwise the modulo throws.
        val currentPage = pagerState.currentPage % count
        val page = index % count
        // With a live show, page 0 is the live page and slide pages shift by one, so page 3 maps
        // to slides[2]; actualPage is -1 on the live page and must not index slides there.
        val (isLiveSlide, actualPage) =
            if (heroLive != null) {
                (page == 0) to (page - 1)
            } else {
                false to page
            }
        val context = LocalContext.current
        // Keyed only on pageCode, so the colour is computed once per page code for this composed
        // page; a later change to the live theme or slide gradient colour is not picked up until
        // pageCode changes or the page leaves composition.
        val slideColor = remember(pageCode) {
            if (isLiveSlide) {
                heroLive?.theme?.primaryThemeColor.getColorFromApiColorCode(
                    getDefaultHeroSliderThemeColor(pageCode)
                )
            } else {
                slides[actualPage].gradientColor?.main.getColorFromApiColorCode(
                    getDefaultHeroSliderThemeColor(pageCode),
                )
            }
        }
        // Layers from back to front: a blurred fade at the bottom, the rounded media card with a
        // colour shadow, then the text and product rows aligned to the bottom.
        Box(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .blur(15.dp)
                    .fillMaxWidth()
                    .height(84.dp)
                    .background(
                        Brush.verticalGradient(
                            0.00f to Color(0x33F7F7F7),
                            1.00f to Color(0xFFF7F7F7),
                        ),
                    ),
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(558.dp)
                    .boxShadow(
                        slideColor.copy(alpha = 0.5f),
                        15.dp,
                        0.dp,
                    ),
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxSize()
                        .padding(bottom = 8.dp)
                        .background(Color.Transparent)
                        .clip(RoundedCornerShape(bottomEnd = 36.dp, bottomStart = 36.dp)),
                ) {
                    // Only the page currently settled in the pager is treated as active for
                    // playback; neighbouring composed pages are passed false.
                    if (isLiveSlide) {
                        // Only the live page on screen is audible
                        if (pagerState.currentPage == index) {
                            // Volume is pushed on every recomposition of the live page, so swiping
                            // away mutes the shared player and swiping back restores playerVolume.
                            livePlayer?.g1(playerVolume)
                        } else {
                            livePlayer?.g1(0f)
                        }
                        LiveView(
                            context,
                            livePlayer,
                            liveUriToPlay,
                            isLiveClip,
                            heroLive?.coverPhoto?.url?.let { OCCUtils.getImageLink(it) },
                            Modifier
                                .fillMaxSize()
                                .clickableNoRipple(
                                    onClick = LiveAndImageSliderSliderContainerClosure2x1x1x1x2(
                                        onHeroLiveClick,
                                        livePlayer,
                                    ),
                                ),
                            heroLive?.seekTime ?: 0L,
                            pagerState.currentPage == index,
                            remember(onVideoSliderProgressChanged, index) {
                                // Remembered per callback and index so the progress lambda keeps
                                // its identity across recompositions and LiveView does not see a
                                // new listener each time.
                                LiveAndImageSliderSliderContainerClosure2x1x1x1x3x1(
                                    onVideoSliderProgressChanged,
                                    index,
                                )
                            },
                            onLivePlaybackCompleted,
                            heroLive?.liveShowAppType == LiveShow.LiveShowAppType.KOC_VOD,
                        )
                    } else {
                        val item = slides[actualPage]
                        if (videoHeroSlideMap.containsKey(item.postId)) {
                            val lifecycleOwner = LocalLifecycleOwner.current
                            // Starts true and is kept up to date by the lifecycle observer
                            // registered below, so the video plays only while the page is current
                            // and the host lifecycle has not hidden it.
                            val isHeroPageVisible = remember { mutableStateOf(true) }
                            // Keyed on lifecycleOwner so the observer is removed and re-added when
                            // the owner changes, and removed when this page leaves composition.
                            DisposableEffect(
                                lifecycleOwner,
                                LiveAndImageSliderSliderContainerClosure2x1x1x1x4(
                                    lifecycleOwner,
                                    isHeroPageVisible,
                                ),
                            )
                            // Looked up again rather than using the containsKey result, so a map
                            // without the entry renders nothing here instead of failing.
                            videoHeroSlideMap[item.postId]?.let { kocHeroSlideVod ->
                                VideoPlayerContent(
                                    pagerState.currentPage == index,
                                    kocHeroSlideVod.streamingUrl,
                                    kocHeroSlideVod.coverPhoto.url,
                                    pagerState.currentPage == index && isHeroPageVisible.value,
                                    isPauseProgress,
                                    playerVolume,
                                    Modifier.clickableNoRipple(
                                        onClick = LiveAndImageSliderSliderContainerClosure2x1x1x1x5x1(
                                            item,
                                            context,
                                        ),
                                    ),
                                    remember(onVideoSliderProgressChanged, index) {
                                        LiveAndImageSliderSliderContainerClosure2x1x1x1x5x2x1(
                                            onVideoSliderProgressChanged,
                                            index,
                                        )
                                    },
                                )
                            }
                        } else {
                            val image = item.image
                            // Slides without a matching VOD fall back to a cropped image; a null
                            // image url still shows the placeholder colour and the click receives
                            // a null ImageData.
                            AsyncImage(
                                model = image?.url,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color(0xB31C1C25))
                                    .clickableNoRipple(
                                        onClick = LiveAndImageSliderSliderContainerClosure2x1x1x1x6(
                                            image,
                                            onSlideClick,
                                            currentPage,
                                            item,
                                        ),
                                    ),
                                placeholder = ColorPainter(Color(0xFFF7F7F7)),
                                contentScale = ContentScale.Crop,
                            )
                        }
                    }
                    // The oval tint is lighter over live video than over slides so the live
                    // picture stays visible under the text.
                    OvalOverlayBox(
                        slideColor.copy(alpha = if (isLiveSlide) 0.3f else 0.65f),
                        Modifier
                            .align(Alignment.TopCenter)
                            .offset((-59).dp, 374.dp)
                            .width(400.dp)
                            .height(400.dp),
                    )
                }
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
            ) {
                if (isLiveSlide) {
                    // Tells both the live header and the product row whether the show has a post
                    // uuid.
                    val hasPostUuid = heroLive?.postUuid != null
                    LiveContent(
                        heroLive?.hostName,
                        heroLive?.hostIcon?.url?.let { OCCUtils.getImageLink(it) },
                        heroLive?.showName,
                        heroLive?.verified ?: false,
                        heroLiveViewCount ?: 0,
                        heroLive?.geoLocation,
                        hasPostUuid,
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                    )
                    // Without products, a fixed 48dp spacer keeps the text at the same height as
                    // when a product row is shown.
                    if (heroLive != null && !heroLive.productInformationList.isNullOrEmpty()) {
                        LiveSkus(
                            heroLive.productInformationList,
                            hasPostUuid,
                            LiveAndImageSliderSliderContainerClosure2x1x2x2(onLiveSkuMoreClick, livePlayer),
                            onLiveProductClick,
                            onSkuListScrollStateChanged,
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                        )
                    } else {
                        Spacer(modifier = Modifier.height(48.dp))
                    }
                } else {
                    val item = slides[actualPage]
                    SlideContent(
                        item.title?.text,
                        item.title?.fontColor?.main,
                        item.description?.text,
                        item.description?.fontColor?.main,
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                    )
                    // Boxes is checked for null or empty first, so the empty-list fallback is only
                    // there to satisfy the non-null parameter type.
                    if (!item.boxes.isNullOrEmpty()) {
                        SliderSkus(
                            item.boxes ?: emptyList(),
                            LiveAndImageSliderSliderContainerClosure2x1x2x3(onSlideProductClick, item),
                            onSkuListScrollStateChanged,
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                        )
                    } else {
                        Spacer(modifier = Modifier.height(48.dp))
                    }
                }
            }
        }
    }
}
