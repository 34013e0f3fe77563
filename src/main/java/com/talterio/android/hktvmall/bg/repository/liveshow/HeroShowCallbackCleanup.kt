/*
 * Meant to run once the hero show flow finishes, after which neither the repository's hero caller
 * nor its parser holds this flow's callbacks.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

// Detaches the hero show caller and parser callbacks.
internal class HeroShowCallbackCleanup(
    private val repository: LiveShowRepository,
) : () -> Unit {

    /**
     * Clears both callbacks so nothing is delivered to the flow after it is cancelled or closed.
     */
    override fun invoke() {
        repository.getHeroShowCaller.setCallerCallback(null)
        repository.getHeroShowParser.setCallback(null)
    }
}
