/*
 * Pauses the fragment's video player list.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.Lambda

internal class PauseVideosAction(
    private val fragment: SimpleCompPageFragment
) : Lambda<Unit>(0),
    Function0<Unit> {

    operator override fun invoke() {
        // The zone id is read from the fragment when called, not captured at construction.
        fragment.pauseVideoPlayerList(fragment.zoneUtilZoneId)
    }
}
