/*
 * User actions from the KOC posts section: opening one post or viewing all posts.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc

sealed interface KocAction {

    data class OnClickPost(val kocPostItem: KocPostItem?) : KocAction

    data object OnClickViewAll : KocAction
}
