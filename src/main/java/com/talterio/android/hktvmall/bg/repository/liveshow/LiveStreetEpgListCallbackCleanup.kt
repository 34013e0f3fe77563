/*
 * When invoked, it clears the caller and parser callbacks for the repository's EPG list.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

class LiveStreetEpgListCallbackCleanup(
        private val repository: LiveShowRepository
) : () -> Unit {
    override fun invoke() {
        repository.getLiveStreetEpgListCaller.setCallerCallback(null)
        repository.getLiveStreetEpgListParser.setCallback(null)
    }
}
