/*
 * Serializable child age and count, where either value may be null.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import kotlinx.serialization.Serializable

@Serializable
data class ChildrenInfo(
    val childrenAge: Int?,
    val count: Int?
)
