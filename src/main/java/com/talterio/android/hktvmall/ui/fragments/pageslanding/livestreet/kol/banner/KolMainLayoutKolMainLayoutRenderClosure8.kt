package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import rc.VideoPlaybackInfo

internal
/**
 * Empty default callback; the playback list is neither read nor changed.
 */
object KolMainLayoutKolMainLayoutRenderClosure8: (ArrayList<VideoPlaybackInfo>) -> Unit by { }
