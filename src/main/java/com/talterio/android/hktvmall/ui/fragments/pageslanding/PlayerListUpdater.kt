/*
 * Swaps the contents of the fragment's videoPlayerList for a given ExoPlayer list.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.Lambda
import com.google.android.exoplayer2.ExoPlayer

internal class PlayerListUpdater(
    private val fragment: SimpleCompPageFragment
) : Lambda<Unit>(1),
    Function1<ArrayList<ExoPlayer>, Unit> {

    operator override fun invoke(playerList: ArrayList<ExoPlayer>) {
        // Clearing first drops the old players, and the same list object is reused rather than
        // replaced.
        fragment.videoPlayerList.clear()
        fragment.videoPlayerList.addAll(playerList)
    }
}
