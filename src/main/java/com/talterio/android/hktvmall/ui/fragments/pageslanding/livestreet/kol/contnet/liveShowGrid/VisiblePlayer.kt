/*
 * Pairs a grid item index with a visibility value for that player.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

data class VisiblePlayer(
    val index: Int,
    val visibility: Float,
)
