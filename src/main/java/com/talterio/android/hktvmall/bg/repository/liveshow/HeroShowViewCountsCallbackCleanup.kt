/*
 * Clears the callbacks that the hero show view count request installs, which live on the EPG list
 * view count caller and parser, not the hero show ones.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

// Detaches the EPG list view count caller and parser callbacks.
internal class HeroShowViewCountsCallbackCleanup(
    private val repository: LiveShowRepository,
) : () -> Unit {

    /**
     * Detaches the EPG list view count callbacks used by the hero show view count request.
     */
    override fun invoke() {
        repository.getLiveShowEpgListViewCountCaller.setCallerCallback(null)
        repository.getLiveShowEpgListViewCountParser.setCallback(null)
    }
}
