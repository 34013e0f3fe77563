/*
 * Draws a white rounded card with a one-line header and an arrow button, then hosts a
 * LiveShowCardSliderView that plays the given VOD shows. The slider is built once in the
 * AndroidView factory, which stores it in remembered state. That state change re-keys the
 * DisposableEffect, which then registers app-wide event handling and resumes the players. When the
 * context allows, it also gets a LiveShowViewModel and observes its view counts. Disposal undoes
 * those registrations, destroys the slider's handler and stops count polling.
 */
@file:JvmName("VodListKt")

package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.utils.ZoneUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.TextData
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView

@Composable
fun VodList(
  vods: List<LiveShow>,
  epgForDeduplicate: List<HeroShowEpgDto>?,
  header: TextData?,
  zoneName: String,
  zoneId: String,
  hasHeroLive: Boolean,
  onMoreClick: () -> Unit,
  modifier: Modifier = Modifier,
  onViewCreated: ((LiveShowCardSliderView) -> Unit)? = null
) {
  // With no shows nothing is emitted at all: no card, no header, no slider, and so no effect or
  // player setup.
  if (vods.isEmpty()) {
    return
  }
  Column(
    modifier = modifier.then(
      Modifier
        .clip(RoundedCornerShape(16.dp))
        .background(Color.White)
        .padding(vertical = 16.dp)
    ),
    verticalArrangement = Arrangement.spacedBy(16.dp)
  ) {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // A null header gives empty text, and the color call receives 0xFF1C1C25 as its fallback
      // when no API color code is present.
      Text(
        text = header?.text ?: "",
        color = getColorFromApiColorCode(header?.fontColor?.main, Color(0xFF1C1C25)),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyle(
          fontSize = 20.sp,
          fontWeight = FontWeight(600),
          fontFamily = FontFamily(Font(R.font.poppins_regular)),
          lineHeight = 30.sp
        )
      )
      // The weighted spacer takes the leftover width, which pushes the arrow button to the right
      // edge.
      Spacer(Modifier.weight(1f))
      IconButton(
        onClick = onMoreClick,
        modifier = Modifier.size(30.dp)
      ) {
        Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null)
      }
    }

    // Stays null until the AndroidView factory assigns the built slider, so the first effect run
    // registers nothing.
    var view by remember { mutableStateOf<LiveShowCardSliderView?>(null) }

    // Keyed on view. The first run sees null and its dispose does nothing. Once the factory sets
    // the slider, the effect restarts and wires everything against that instance.
    DisposableEffect(view) {
      // Captured so the callbacks and onDispose act on the slider this run set up, even if the
      // state changes later.
      val currentView = view
      // These are locals so onDispose removes exactly what this run added. They stay null when
      // there is no slider, or when the context lacks either owner interface.
      var listener: HKTVmallEvent.Listener? = null
      var liveCountObserver: Observer<Map<String, Int>?>? = null
      var totalCountObserver: Observer<String?>? = null
      var liveShowViewModel: LiveShowViewModel? = null
      if (currentView != null) {
        // Pause, resume or release the players on app-wide events
        listener = object : HKTVmallEvent.Listener {
          override fun onHKTVMallEvent(event: Int) {
            when (event) {
              HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER -> {
                currentView.stopLastPlayingVideo()
                currentView.pausePlayers()
              }
              HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER -> {
                // Resume only when this slider's zone id is the current zone, so a slider
                // belonging to another zone stays paused.
                if (StringUtils.equals(zoneId, ZoneUtils.getCurrentZoneId())) {
                  currentView.resumePlayers()
                }
              }
              HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY -> currentView.releaseCache()
              else -> {}
            }
          }
        }
        HKTVmallEvent.getInstance().addListener(listener, intArrayOf(HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER, HKTVmallEvent.APP_RESUME_ALL_CARD_SLIDER, HKTVmallEvent.APP_RELEASE_CARD_SLIDER_CACHE_MEMORY))
        currentView.resumePlayers()
        // The context must be both a LifecycleOwner and a ViewModelStoreOwner. Otherwise only the
        // event listener is registered, with no view model, polling or count observers.
        val lifecycleOwner = currentView.context as? LifecycleOwner
        val viewModelStoreOwner = currentView.context as? ViewModelStoreOwner
        if (lifecycleOwner != null && viewModelStoreOwner != null) {
          // ViewModelProvider returns the same LiveShowViewModel for the same store owner, so this
          // instance is shared with other users of that owner.
          liveShowViewModel = ViewModelProvider(viewModelStoreOwner).get(LiveShowViewModel::class.java)
          // Polling starts only if this zone name matches the current zone. This check compares
          // names, while the resume check compares ids.
          if (StringUtils.equals(zoneName, ZoneUtils.getCurrentZone())) {
            liveShowViewModel.startViewCountPulling()
          }
          // Each emission re-checks the zone, because the current zone can change while the
          // observer is attached. Null maps are ignored.
          liveCountObserver = Observer { map ->
            if (StringUtils.equals(zoneName, ZoneUtils.getCurrentZone()) && map != null) {
              currentView.updatePlayerAdapterViewCount(map)
            }
          }
          totalCountObserver = Observer { count ->
            if (StringUtils.equals(zoneName, ZoneUtils.getCurrentZone()) && count != null) {
              currentView.updateTotalViewCount(count)
            }
          }
          // These observers are tied to the context's lifecycle, so onDispose also removes them
          // explicitly in case the composable leaves before that lifecycle ends.
          liveShowViewModel?.liveHubViewCountMap?.observe(lifecycleOwner, liveCountObserver)
          liveShowViewModel?.totalViewCount?.observe(lifecycleOwner, totalCountObserver)
        }
      }
      onDispose {
        listener?.let { HKTVmallEvent.getInstance().removeListener(it) }
        currentView?.destroyVideoCardSliderHandler()
        val lifecycleOwner = currentView?.context as? LifecycleOwner
        liveCountObserver?.let { liveShowViewModel?.liveHubViewCountMap?.removeObserver(it) }
        totalCountObserver?.let { liveShowViewModel?.totalViewCount?.removeObserver(it) }
        // Runs whenever this run obtained a view model, whether or not the zone check started
        // polling.
        liveShowViewModel?.stopViewCountPulling()
      }
    }

    // The factory runs once per AndroidView. It sets the zone, listener and VOD flag before
    // setupPlayer, then publishes the slider to the state that triggers the effect. With no update
    // block, later changes to vods or header colors in recomposition do not reach an existing
    // slider.
    AndroidView(
      factory = { context ->
        val sliderView = LiveShowCardSliderView(context)
        sliderView.setZoneName(zoneName, zoneId)
        sliderView.setPlayCardSliderListener(VodListHeroCrossCheckListener(sliderView, hasHeroLive))
        sliderView.setIsPagesLandingVOD(true)
        sliderView.setupPlayer(vods, epgForDeduplicate)
        sliderView.setVideoCardSliderVisibility()
        view = sliderView
        onViewCreated?.invoke(sliderView)
        sliderView
      },
      modifier = Modifier.fillMaxWidth()
    )
  }
}
