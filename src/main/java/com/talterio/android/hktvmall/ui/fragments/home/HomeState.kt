package com.talterio.android.hktvmall.ui.fragments.home

/**
 * The home screen's state: one entry per section in display order, whether anything is still
 * loading, and the last error of a refresh (null once a load succeeds).
 */
internal data class HomeState(
    val isRefreshing: Boolean = false,
    val sections: List<HomeSectionState> = emptyList(),
    val refreshError: UiError? = null,
)

/** One section of the home screen, identified by its key, with its load status. */
internal data class HomeSectionState(
    val key: HomeSectionKey,
    val status: LoadStatus<HomeSectionContent> = LoadStatus.Loading,
)
