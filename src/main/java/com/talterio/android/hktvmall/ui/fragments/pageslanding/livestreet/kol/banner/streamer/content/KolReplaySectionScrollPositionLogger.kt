/*
 * Prints each scroll value it receives as one line on standard output.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

/**
 * This only prints the scroll position to stdout. It has no other effect.
 */
internal object KolReplaySectionScrollPositionLogger : Function1<Int, Unit> {
    override fun invoke(scroll: Int) {
        // Runs on every call without throttling, e.g. 120 prints "Scroll position: 120".
        System.out.println("Scroll position: $scroll")
    }
}
