/*
 * Holds a shared callback that receives a list of ExoPlayer MediaItem values and ignores it.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.google.android.exoplayer2.MediaItem

internal object TrackListAction : (ArrayList<MediaItem>) -> Unit {
    /**
     * The list is neither read nor modified.
     */
    override fun invoke(mediaItems: ArrayList<MediaItem>) {

    }
}
