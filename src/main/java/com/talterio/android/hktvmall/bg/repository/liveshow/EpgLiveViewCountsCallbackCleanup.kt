/*
 * Clears the repository's shared caller and parser callbacks, which stay registered there until
 * this runs.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

// Detaches the view count caller and parser callbacks.
internal class EpgLiveViewCountsCallbackCleanup(
    private val repository: LiveShowRepository,
) : () -> Unit {

    /**
     * Used as the flow's teardown so a later response or parse result no longer reaches this
     * closed flow.
     */
    override fun invoke() {
        repository.getLiveShowViewCountCaller.setCallerCallback(null)
        repository.getLiveShowViewCountParser.setCallback(null)
    }
}
