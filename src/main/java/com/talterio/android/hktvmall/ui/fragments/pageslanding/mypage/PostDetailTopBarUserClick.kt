/*
 * Handles a tap on the author in the top bar by passing the post account's uuid to the supplied
 * callback.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail

internal class PostDetailTopBarUserClick(private val postDetail: KocPostDetail, private val onUserClick: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        // With no account or uuid, the tap is ignored.
        postDetail.account?.uuid?.let { onUserClick(it) }
    }
}
