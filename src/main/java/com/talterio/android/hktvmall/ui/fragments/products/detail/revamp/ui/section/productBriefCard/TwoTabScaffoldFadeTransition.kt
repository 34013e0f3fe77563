/*
 * Supplies the content transform for a two-tab scaffold's animated content: a fixed crossfade, the
 * same for every tab change, with no slide or size animation.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

/**
 * A stateless singleton function object, so every caller gets the same instance and the same
 * transform wherever it is used.
 */
internal object TwoTabScaffoldFadeTransition : (AnimatedContentTransitionScope<*>) -> ContentTransform {
    /**
     * Both fades run together for 160 ms, so the outgoing tab fades out while the incoming one
     * fades in; the scope is ignored, so switching direction never changes it.
     */
    override fun invoke(animatedContent: AnimatedContentTransitionScope<*>): ContentTransform =
        fadeIn(animationSpec = tween(durationMillis = 160)) togetherWith
            fadeOut(animationSpec = tween(durationMillis = 160))
}
