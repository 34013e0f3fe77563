/*
 * Immutable state snapshot where content and error default to null and every flag defaults to
 * false.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

data class PdpRevampUiState(
    val isLoading: Boolean = false,
    val pdpContent: PdpContent? = null,
    val error: PdpRevampError? = null,
    val refresh: Boolean = false,
    val isMockMode: Boolean = false
)
