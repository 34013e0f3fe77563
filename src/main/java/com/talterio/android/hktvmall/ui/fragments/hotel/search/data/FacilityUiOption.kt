/*
 * One facility filter entry, generic over category type; unchecked and without display sequence
 * unless given.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

import androidx.annotation.StringRes

data class FacilityUiOption<CAT>(
    val id: String,
    @StringRes val label: Int,
    val code: Int,
    val category: CAT,
    val checked: Boolean = false,
    val displaySeq: Float? = null,
)
