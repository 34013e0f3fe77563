package com.talterio.android.hktvmall.ui.fragments.categorysearchresult

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard
import ks.g_2

/**
 * Defaults describe the state before any load: not loading, no card, no directory.
 */
data class CategorySearchResultUiState(
    val isLoading: Boolean = false,
    val categoryCard: PageComponentCard.VerticalCard? = null,
    val businessDirectory: g_2? = null,
)
