/*
 * Closed set of user actions a content screen can emit, so handlers can match them exhaustively
 * with when.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocTopicGroup

sealed interface ContentAction {
    data object OnKoCClicked : ContentAction
    data class OnPostTopicGroupClicked(val topicGroup: KocTopicGroup) : ContentAction
    data object OnCreatePostClicked : ContentAction
}
