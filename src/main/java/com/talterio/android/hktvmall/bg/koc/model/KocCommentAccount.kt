/*
 * Holds a smaller serializable account record with nullable fields, plus a factory for a sample
 * instance.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocCommentAccount(
    val uuid: String?,
    val kocUserRole: String?,
    val name: String?,
    val photoUrl: String?,
    val profileId: String?
) {

    companion object {
        /**
         * Fills every field with a fixed string, including an image address for photoUrl, so no
         * field is null.
         */
        fun mock() = KocCommentAccount(
            uuid = "uuid",
            kocUserRole = "kocUserRole",
            name = "name",
            photoUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSsAzW9brU4m48uiCEjVw9GrO1mk8kYZglAWQ&s",
            profileId = "profileId"
        )
    }
}
