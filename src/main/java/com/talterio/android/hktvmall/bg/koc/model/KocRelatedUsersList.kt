/*
 * Serializable wrapper around a nullable list of related-user entries.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable 
data class KocRelatedUsersList constructor(
    val relatedUserDataList: List<KocRelatedUserData>?
)
