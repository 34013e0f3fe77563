package com.talterio.android.hktvmall.ui.utils

import androidx.compose.runtime.staticCompositionLocalOf

// UI-layer CompositionLocal. Falls back to the no-op manager below when none is provided.
val LocalCrashlyticsManager =
    staticCompositionLocalOf<CrashlyticsManager> {
        // Every call is swallowed, so composables read this local safely in previews and tests
        // without any crash reporting behind it.
        object : CrashlyticsManager {
            override fun setUserId(userId: String) = Unit

            override fun logException(throwable: Throwable) = Unit

            override fun log(message: String) = Unit
        }
    }
