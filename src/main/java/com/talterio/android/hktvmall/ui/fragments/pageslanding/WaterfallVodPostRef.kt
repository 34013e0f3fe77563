package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference taking three nullable Strings, forwarded in order; nulls pass through unchanged.
 */
internal class WaterfallVodPostRef(
    private val receiver: SimpleCompPageFragment
) : Function3<String?, String?, String?, Unit> {

    operator override fun invoke(p1: String?, p2: String?, p3: String?) {
        (this.receiver as SimpleCompPageFragment).openWaterfallVodPost(p1, p2, p3)
    }
}
