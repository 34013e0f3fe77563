/*
 * Helpers behind the home state updates: replace a section's status, build remote shortcut items,
 * and map a throwable to a user-facing error.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent

private const val MAX_PROMO_ITEMS = 8
private const val MAX_BU_ITEMS = 30

internal fun List<HomeSectionState>.replaceSection(
    key: HomeSectionKey,
    status: LoadStatus<HomeSectionContent>,
): List<HomeSectionState> {
    // Every section with a matching key gets the new status. If no key matches, the content is
    // unchanged.
    return map { section ->
        if (section.key == key) section.copy(status = status) else section
    }
}

internal fun ImageComponent.toRemoteShortcutItemOrNull(): OtherShortcutItem.Remote? {
    // The name falls back from name to title to alt text, skipping null or blank values.
    val resolvedName = name?.takeIf { it.isNotBlank() }
        ?: title?.takeIf { it.isNotBlank() }
        ?: altText?.takeIf { it.isNotBlank() }
    val resolvedUrl = url?.takeIf { it.isNotBlank() }

    if (resolvedName == null || resolvedUrl == null) {
        return null
    }

    // The component itself is mutated, so anyone holding it later sees the resolved name and url.
    this.name = resolvedName
    this.url = resolvedUrl
    return OtherShortcutItem.Remote(this)
}

internal fun Throwable?.toUiError(): UiError {
    return UiError(
        title = "Something went wrong",
        message = this?.localizedMessage ?: "Unable to load home shortcuts. Please try again.",
    )
}
