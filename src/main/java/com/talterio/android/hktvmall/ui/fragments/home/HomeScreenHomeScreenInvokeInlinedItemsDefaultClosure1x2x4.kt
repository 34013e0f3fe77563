package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import y0.G
import y0.R
import y0.S

/** Renders one home section of the list through [HomeSectionRenderer]. */
class HomeScreenHomeScreenInvokeInlinedItemsDefaultClosure1x2x4(
    private val items: List<HomeSectionState>,
    private val sectionRenderer: HomeSectionRenderer,
    private val onLandingShortcutClick: (Any?) -> Unit,
    private val onPromoShortcutClick: (Any?) -> Unit,
    private val onOtherShortcutClick: (Any?) -> Unit,
    private val onImageBannerClick: (Any?, Any?) -> Unit,
    private val onImageBannerView: (Any?, Any?) -> Unit,
    private val onImageBannerEnlargeClick: (Any?, Any?) -> Unit,
    private val onCardClick: (Any?, Any?) -> Unit,
    private val onCardAppear: (Any?, Any?) -> Unit,
    private val onLastCompletelyVisibleIndexChanged: (Any?) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // When the bits of changed under mask 14 are zero, dirty gets 4 if U(itemScope) is true,
        // else 2.
        if ((changed and 14) == 0) {
            dirty =
                dirty or if (composer.U(itemScope)) 4 else 2
        }
        // Likewise, when the bits under mask 112 are zero, index sets 32 if d(index) is true, else
        // 16.
        if ((changed and 112) == 0) {
            dirty =
                dirty or if (composer.d(index)) 32 else 16
        }
        // The section is rendered unless dirty under mask 731 equals exactly 146 and k() is true.
        // In that case only M() runs.
        if ((dirty and 731) != 146 || !composer.k()) {
            if (G()) {
                S(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)",
                )
            }
            // Sections are read by position, so index must stay within the bounds of items.
            val section = items[index]
            composer.D(2138540570)
            // The null argument and the trailing 0, 48 and 1024 are fixed on every call. Only the
            // section and the callbacks vary.
            sectionRenderer.Render(
                section,
                onLandingShortcutClick,
                onPromoShortcutClick,
                onOtherShortcutClick,
                onImageBannerClick,
                onImageBannerView,
                onImageBannerEnlargeClick,
                onCardClick,
                onCardAppear,
                onLastCompletelyVisibleIndexChanged,
                null,
                composer,
                0,
                48,
                1024,
            )
            composer.T()
            if (G()) {
                R()
            }
        } else {
            composer.M()
        }
    }
}
