/*
 * Defines every action the post detail page can raise, each carrying the post or user identifiers
 * it needs.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.ReportType

/**
 * Because the interface is sealed, a `when` over it can be exhaustive without an else branch, so
 * adding a subtype forces every such `when` to handle it.
 */
sealed interface PostDetailPageAction {

    data class Init(val uuid:String):PostDetailPageAction

    data class Refresh(val uuid:String):PostDetailPageAction

    data class FollowUser(val postUuid:String,val userUuid:String):PostDetailPageAction

    data class UnFollowUser(val postUuid:String,val userUuid:String):PostDetailPageAction

    data class LikePost(val postUuid:String):PostDetailPageAction

    data class DislikePost(val postUuid:String):PostDetailPageAction

    data class ReportPost(val reportType: ReportType,val targetPostUuid:String):PostDetailPageAction

    data class CreateComment(val postUuid:String,val comment:String):PostDetailPageAction

    /**
     * Unlike CreateComment, this carries only the text and no post identifier.
     */
    data class UpdateComment(val comment:String):PostDetailPageAction

}
