/*
 * Three-argument callback that forwards a live show id, a click-through URL and an attachment
 * type, all nullable, to the fragment's waterfall VOD post opener.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.FunctionReferenceImpl

internal class WaterfallVodPostRef(
    private val receiver: SimpleCompPageFragment
) : Function3<String?, String?, String?, Unit> {

    operator override fun invoke(liveShowId: String?, clickThroughUrl: String?, attachmentType: String?) {
        (this.receiver as SimpleCompPageFragment).openWaterfallVodPost(liveShowId, clickThroughUrl, attachmentType)
    }
}
