package com.talterio.android.hktvmall.ui.fragments.pageslanding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

/**
 * Title bar slot content; receives the three visibility flags and forwards them to the fragment's
 * TitleBar.
 */
internal class TitleBarContent(
    private val fragment: SimpleCompPageFragment
) : Lambda<Unit>(5),
    Function5<Boolean, Boolean, Boolean, Composer, Int, Unit> {

    @Composable
    operator override fun invoke(
        titleBarVisible: Boolean,
        backButtonVisible: Boolean,
        searchIconVisible: Boolean,
        composer: Composer,
        changed: Int
    ) {
        // Each parameter owns a three-bit slot: 14, 112 and 896. A zero slot means "unknown", so
        // it is filled with 4 (changed) or 2 (unchanged), shifted into place.
        var size = changed
        if ((size and 14) == 0) {
            size = size or (if (composer.changed(titleBarVisible)) 4 else 2)
        }
        if ((size and 112) == 0) {
            size = size or (if (composer.changed(backButtonVisible)) 32 else 16)
        }
        if ((size and 896) == 0) {
            size = size or (if (composer.changed(searchIconVisible)) 256 else 128)
        }
        // Skips only when the masked bits equal exactly 1170, for example all three slots
        // unchanged (2+16+128=146) plus 1024 from the caller.
        if ((size and 5851 xor 1170) == 0 && composer.skipping) {
            composer.skipToGroupEnding()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -438380667,
                    size,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.pageslanding.SimpleCompPageFragment.onCreateView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SimpleCompPageFragment.kt:208)"
                )
            }
            // Passes each parameter's slot through unchanged and adds 4096 for the receiver.
            fragment.TitleBar(
                isVisible = titleBarVisible,
                isBackVisible = backButtonVisible,
                isSearchVisible = searchIconVisible,
                composer = composer,
                size = (size and 14) or 4096 or (size and 112) or (size and 896)
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
