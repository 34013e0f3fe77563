/*
 * Serializable record pairing one child age with the number of children of that age.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.data

import kotlinx.serialization.Serializable

@Serializable
data class ChildrenDetail(
    val childrenAge: Int,
    val count: Int
) {
}
