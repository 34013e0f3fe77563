/*
 * Gives AnimatedContent-style content changes a plain cross-fade. For any scope it returns a new
 * fade-in of the incoming content paired with a fade-out of the outgoing content, without reading
 * the scope's states.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

/** Cross-fade between the old and the new search content. */
internal object HotelSearchScreenCrossFade :
    (AnimatedContentTransitionScope<*>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ContentTransform =
        fadeIn() togetherWith fadeOut()
}
