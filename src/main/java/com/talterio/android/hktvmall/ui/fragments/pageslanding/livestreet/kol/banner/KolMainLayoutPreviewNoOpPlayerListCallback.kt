/*
 * Delegates (ArrayList<ExoPlayer>) -> Unit to an empty lambda; no player in the list is started or
 * released.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.google.android.exoplayer2.ExoPlayer

internal
/**
 * Empty default callback; the playback list is neither read nor changed.
 */
object KolMainLayoutPreviewNoOpPlayerListCallback: (ArrayList<ExoPlayer>) -> Unit by { }
