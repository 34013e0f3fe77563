/*
 * Lists the actions the My Page landing screen can send, sealed so that a `when` over them can
 * cover every case. One action carries the section callbacks, and the rest are requests or
 * selections.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing

import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.bg.koc.model.KocTopicGroup
import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction
import com.talterio.android.hktvmall.ui.fragments.mypage.ShortcutAction
import com.talterio.android.hktvmall.ui.fragments.mypage.TopBarAction

sealed interface MyPageLandingUiAction {

    /**
     * Data-class equality compares the three function values, so two instances built with separate
     * lambda objects are not equal.
     */
    data class OnCollapsableContentAction(
        val onTopBarAction: (TopBarAction) -> Unit,
        val onProfileAreaAction: (ProfileAreaAction) -> Unit,
        val onShortcutAction: (ShortcutAction) -> Unit,
    ) : MyPageLandingUiAction

    /**
     * A plain object, unlike the data objects here, so its `toString` uses the default
     * class-and-hash form.
     */
    object Refresh : MyPageLandingUiAction

    data object LoadMallDollarSummary : MyPageLandingUiAction
    /**
     * Identifies a post by its topic group and an index within that group.
     */
    data class ReadPostTopicPost(val topicGroupId: Int, val index: Int) : MyPageLandingUiAction
    data class ClearReadPostRecordAndRefreshPostList(val postGroupId: Int) : MyPageLandingUiAction
    data class SelectPostTopicGroup(val topicGroup: KocTopicGroup) : MyPageLandingUiAction
    data class SelectMyPostPostType(val type: KocPostType) : MyPageLandingUiAction
}
