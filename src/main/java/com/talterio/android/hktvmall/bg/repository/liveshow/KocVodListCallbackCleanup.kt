/*
 * Runs as the KOC VOD list flow's teardown. Because the caller and parser are shared repository
 * members, clearing them here is what cuts them off from this flow.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

// Detaches the KOC VOD list caller and parser callbacks.
internal class KocVodListCallbackCleanup(
    private val repository: LiveShowRepository,
) : () -> Unit {

    /**
     * Prevents late results from reaching a finished flow.
     */
    override fun invoke() {
        repository.getKocVodListCaller.setCallerCallback(null)
        repository.getKocVodListParser.setCallback(null)
    }
}
