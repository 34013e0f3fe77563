/*
 * Stores two fixed composable lambdas that each call Background with a modifier filling all
 * available space, so the same instances are reused rather than rebuilt.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$PosScreenKt` {

    /**
     * Takes AnimatedVisibilityScope as receiver so it fits animated-visibility content slots; the
     * scope itself goes unused.
     */
    internal val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Background(Modifier.fillMaxSize())
    }

    /**
     * Receiver-less twin for slots expecting plain composable content.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Background(Modifier.fillMaxSize())
    }
}
