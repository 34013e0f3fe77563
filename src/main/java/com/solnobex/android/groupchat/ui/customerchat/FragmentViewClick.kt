/*
 * Click listener bound to one ChatroomFragment; any click opens its group info through
 * ChatroomFragment.openGroupInfoOf.
 */
package com.solnobex.android.groupchat.ui.customerchat

import android.view.View

internal class FragmentViewClick(private val fragment: ChatroomFragment) : (View) -> Unit {
    fun onClick(view: View) = ChatroomFragment.openGroupInfoOf(fragment)

    override fun invoke(p1: View) = onClick(p1)
}
