/*
 * Holds a loading flag and a list of section data; by default it is not loading and the list is
 * empty.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

data class CashbackBusinessCategoryUiState(
    val isLoading: Boolean = false,
    val listBusinessCategorySectionData: List<BusinessCategorySectionData> = emptyList()
)
