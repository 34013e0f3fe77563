/*
 * Shows a rounded white card with a VodCarousel view built from the selected KOL content's VOD
 * posts, and skips rendering when there are none. The AndroidView factory builds and configures
 * the carousel, then stores it in remembered state. That state change re-runs a DisposableEffect
 * that subscribes the view to app-wide HKTVmallEvent stop, resume and cache-release events. When
 * the view changes or leaves composition, the effect unsubscribes and tears down the slider
 * handler. Carousel taps are routed through the deeplink parser and executor.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.talterio.android.hktvlib.bg.utils.ZoneUtils
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.KolBannerData
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.VodCarousel

@Composable
fun CarouselScreen(
    kolBannerData: KolBannerData,
    streamerName: String,
    profileRedirectUrl: String,
    zoneName: String,
    zoneId: String,
    hasHeroLive: Boolean,
    onViewCreated: ((VodCarousel) -> Unit)? = null,
    profileIconUrl: String
) {
    val context = LocalContext.current
    // Builds a new list on every recomposition. A null content or null post list leaves it empty.
    val vodPostList = arrayListOf<KocVodPostContent.VodPost>()
    kolBannerData.kolSelectedContent.kocVodPostContent?.vodPost?.let { vodPostList.addAll(it) }
    // An empty list returns before any UI is emitted, so no carousel is created and no event
    // listener is registered.
    if(vodPostList.isEmpty()) return

    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Holds the created VodCarousel view
        val hktvVodCarousel = remember { mutableStateOf<VodCarousel?>(null) }

        // Registers app lifecycle listeners for the current carousel view
        DisposableEffect(hktvVodCarousel.value) {
            // The effect is keyed on the view. On the first run the state is still null and
            // nothing is registered. Once the factory stores the view, the effect restarts with it
            // and subscribes.
            val viewRef = hktvVodCarousel.value
            var listener: HKTVmallEvent.Listener? = null
            if (viewRef != null) {
                listener = object : HKTVmallEvent.Listener {
                    override fun onHKTVMallEvent(event: Int) {
                        when (event) {
                            HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER -> {
                                viewRef.stopLastPlayingVideo()
                                viewRef.pausePlayers()
                            }
                            HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER -> {
                                // Playback resumes only when this carousel's zone id matches the
                                // current zone. Carousels in other zones stay paused.
                                if (StringUtils.equals(zoneId, ZoneUtils.getCurrentZoneId())) {
                                    viewRef.resumePlayers()
                                }
                            }
                            HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY -> {
                                viewRef.releaseCache()
                            }
                        }
                    }
                }
                HKTVmallEvent.getInstance().addListener(
                    listener,
                    intArrayOf(HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY)
                )
                // Players start right after subscribing, without waiting for a resume event.
                viewRef.resumePlayers()
            }

            // Runs when the key changes or the composable leaves composition. The listener is
            // removed before the handler is destroyed, so no event reaches a torn-down view.
            onDispose {
                listener?.let {
                    HKTVmallEvent.getInstance().removeListener(it)
                }
                viewRef?.destroyVideoCardSliderHandler()
            }
        }

        // The factory runs once per view instance. The update block runs again on each
        // recomposition and replaces the interaction listener each time.
        AndroidView(
            modifier = Modifier.fillMaxWidth(),
            factory = { ctx ->
                VodCarousel(ctx).apply {
                    setZoneName(zoneName, zoneId)
                    setPlayCardSliderListener(object :
                        VodCarousel.VideoCardSliderAndHeroCrossCheckListener {
                        // Returns the hasHeroLive value captured when the factory ran. A later
                        // change to the parameter does not reach this view.
                        override fun hasHeroShow() = hasHeroLive

                        override fun playCardSlider() {
                            // Calls the carousel's own refresh method directly through the apply
                            // receiver.
                            this@apply.refreshStreamingLiveShowList(true, false, true)
                        }

                        override fun checkViewVisibilityAndPlayVideo() {

                        }
                    })
                    setIsPagesLandingVOD(true)
                    setStreamerName(streamerName)
                    setProfileRedirectUrl(profileRedirectUrl)
                    // Receives the post list built during the composition in which the factory
                    // ran.
                    setupPlayer(vodPostList)
                    setProfileIconUrl(profileIconUrl)
                    setVideoCardSliderVisibility()
                }.also {
                    // Store the instance in state and notify the caller
                    hktvVodCarousel.value = it
                    onViewCreated?.invoke(it)
                }
            },
            update = { view ->
                view.setOnCarouselInteractionListener { deeplink ->
                    val activity = context as? Activity
                    // Taps whose context is not an Activity, or whose deeplink the parser cannot
                    // parse or does not recognise as defined, are ignored.
                    val parser = DeeplinkParser.Parse(deeplink)
                    if (activity != null && parser.isParsed && parser.isDefined) {
                        DeeplinkExecutor.Create(activity, parser).execute()
                    }
                }
            }
        )
    }
}
