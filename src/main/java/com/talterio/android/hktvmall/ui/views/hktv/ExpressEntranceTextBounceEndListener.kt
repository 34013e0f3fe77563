/*
 * Animator listener that forwards only the end of an animation to an optional callback, so a
 * bounce animation can report when it has stopped.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import android.animation.Animator

class ExpressEntranceTextBounceEndListener internal constructor(
    private val onAnimationEnd: (() -> Unit)?
) : Animator.AnimatorListener {
    /**
     * Start, cancel and repeat events are ignored.
     */
    override fun onAnimationStart(animation: Animator) {}
    /**
     * Only the end event triggers the callback; a cancelled animation still reaches
     * onAnimationEnd, so the callback runs then too.
     */
    override fun onAnimationEnd(animation: Animator) {
        onAnimationEnd?.invoke()
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
