/*
 * Shared Function2 object that fills a (KolEntry, Int) change callback; both the entry and its
 * index are discarded.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer

/**
 * Fits a (KolEntry, Int) callback slot without reacting to the change.
 */
internal object KolNavigationBarPreviewNoOpKolChanged : Function2<KolEntry, Int, Unit> {
    override fun invoke(kolEntry: KolEntry, index: Int) {
        // NoOp
    }
}
