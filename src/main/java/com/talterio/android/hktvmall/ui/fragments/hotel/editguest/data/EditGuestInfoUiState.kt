/*
 * Immutable screen snapshot for editing guest names; the defaults give blank names, nothing in
 * progress and saving disabled.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data

data class EditGuestInfoUiState(
    val orderId: String = "",
    val lastName: String = "",
    val firstName: String = "",
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val errorMessage: String? = null,
    val isSaveEnabled: Boolean = false
)
