/*
 * Applies a finished shortcuts load to the home view model. Promotion components become the promo
 * section's content. Other components are turned into remote items, or the model's fallback list
 * is used instead, and that list goes to the model. The shared state flow is then updated to mark
 * the promo section successful.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class HomeShortcutsLoadedUpdate(
    private val defaultZone: List<ImageComponent>?,
    private val othersShortcuts: List<ImageComponent>?,
    private val model: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Promotion shortcuts keep at most 8 items, other shortcuts at most 30
        val promoContent = HomeSectionContent.PromotionShortcuts(
            items = (defaultZone.orEmpty()).take(8).toImmutableList(),
        )
        val remoteOtherItems = (othersShortcuts.orEmpty())
            .take(30)
            .mapNotNull { component -> component.toRemoteShortcutItemOrNull() }
        // The list is empty when no input came or when every component lacked a usable name or
        // link. Either way, the model's fallback list is used.
        val others = remoteOtherItems.ifEmpty { model.fallbackOtherShortcuts() }
        model.applyOtherShortcuts(others)
        model._state.update { current ->
            val nextSections = current.sections.replaceSection(
                key = HomeSectionKey.PROMO_SHORTCUTS,
                status = LoadStatus.Success(promoContent),
            )
            current.copy(
                isRefreshing = nextSections.any { it.status is LoadStatus.Loading },
                sections = nextSections,
                refreshError = null,
            )
        }
    }
}
