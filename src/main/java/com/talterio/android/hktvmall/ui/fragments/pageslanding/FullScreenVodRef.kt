/*
 * One-argument callback that hands a LiveShow to the fragment's full-screen VOD opener.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FullScreenVodRef(
    private val receiver: SimpleCompPageFragment
) : Function1<LiveShow, Unit> {

    /**
     * The show passes through without checks.
     */
    operator override fun invoke(show: LiveShow) {
        (this.receiver as SimpleCompPageFragment).openFullScreenVod(show)
    }
}
