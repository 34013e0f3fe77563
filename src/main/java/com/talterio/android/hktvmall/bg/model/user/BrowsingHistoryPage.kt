package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable

// API model:

@Serializable
data class BrowsingHistoryPage(
    val currentPage: Int?,
    val totalPage: Int?,
    val history: List<BrowsingHistoryItem>?
)
