package com.solnobex.android.groupchat.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo

/** An "@name" in the text: drawn in [color], it carries the tagged user and reports a click on it. */
class MentionSpan(
    private val color: Int,
    val userInfo: ChatroomUserInfo,
    private val onClickUser: ((ChatroomUserInfo) -> Unit)?
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // With no callback the click does nothing.
        onClickUser?.invoke(userInfo)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        // Replaces ClickableSpan's link look: [color] instead of the link color, and no underline.
        ds.isUnderlineText = false
    }
}
