/*
 * Singleton three-string callback; any of the strings may be null, and one shared instance serves
 * every caller.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal object HotelLandingOpenWaterfallVodPost : Lambda<Unit>(3),
    Function3<String?, String?, String?, Unit> {
    /**
     * Ignores all three strings, so calling it has no effect.
     */
    override fun invoke(liveShowId: String?, clickThroughUrl: String?, attachmentType: String?) = Unit

}
