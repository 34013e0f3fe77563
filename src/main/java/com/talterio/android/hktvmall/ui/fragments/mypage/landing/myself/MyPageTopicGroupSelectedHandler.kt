/*
 * Turns a selected topic-group index into an OnPostTopicGroupClicked content event that carries
 * that group; the work is launched in the given scope, so the caller returns at once.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.bg.koc.model.KocTopicGroup
import com.talterio.android.hktvmall.ui.fragments.mypage.ContentAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reports a click on the topic group at the selected index, if that index is valid.
 * */
internal class MyPageTopicGroupSelectedHandler(
    private val coroutineScope: CoroutineScope,
    private val topicGroups: List<KocTopicGroup>,
    private val onContentEvent: (ContentAction) -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        coroutineScope.launch {
            // The bounds check runs inside the coroutine, so an index that is out of range,
            // including any index when the list is empty, is dropped without an event.
            if (index in topicGroups.indices) {
                // For example, index 2 with three groups sends the third group, while index 3 or
                // -1 sends nothing.
                onContentEvent(ContentAction.OnPostTopicGroupClicked(topicGroups[index]))
            }
        }
    }
}
