package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Cached composable lambdas declared in EcoinsRebateBadge.kt.
 */
@Suppress("ktlint:standard:class-naming")
object `ComposableSingletons$EcoinsRebateBadgeKt` {
    /**
     * Built once and held for the process, so every call site shares the same lambda instance and
     * recomposition can compare it by identity.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        EcoinsRebateBadge(
            10,
            Modifier.width(100.dp),
        )
    }
}
