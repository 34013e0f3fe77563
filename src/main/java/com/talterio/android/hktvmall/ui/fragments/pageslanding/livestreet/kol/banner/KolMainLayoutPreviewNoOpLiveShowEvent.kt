/*
 * Implements (LiveShow, VideoAnalyticsEvent) -> Unit through delegation to an empty two-argument
 * lambda, so passing it starts no playback or analytics work.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.model.video.VideoAnalyticsEvent

internal
/**
 * Empty default callback; the live show and its analytics event are ignored.
 */
object KolMainLayoutPreviewNoOpLiveShowEvent: (LiveShow, VideoAnalyticsEvent) -> Unit by { _, _ -> }
