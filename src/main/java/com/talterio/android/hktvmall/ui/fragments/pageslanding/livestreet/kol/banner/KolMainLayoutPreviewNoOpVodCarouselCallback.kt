/*
 * Delegates (VodCarousel) -> Unit to an empty lambda, so one shared object fills any such carousel
 * callback.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.VodCarousel

internal
/**
 * Empty default callback; the carousel passed in is ignored.
 */
object KolMainLayoutPreviewNoOpVodCarouselCallback: (VodCarousel) -> Unit by { }
