/*
 * Handles the share container's confirm, start and close events. Confirm and start remove the
 * share fragment and then open the chats overlay at a deeplink built from settings.appHost. Close
 * only reports the dismissal to FragmentNavigator. All constructor state is fixed at creation and
 * reused for every callback.
 */
package app.resources

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.setting.ChatsSettings
import com.solnobex.android.groupchat.data.models.share.Group
import com.solnobex.android.groupchat.data.models.user.ChatsUser
import com.solnobex.android.groupchat.ui.share.ShareContainerFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator

class ShareCallback internal constructor(private val fragmentManager: FragmentManager,
                                         private val fragment: ShareContainerFragment, private val settings: ChatsSettings,
                                         private val chatsManager: ChatsManager, private val context: Context,
                                         private val containerId: Int,
                                         private val user: ChatsUser?
) : ShareContainerFragment.Listener {

    override fun onConfirm(selectedGroups: List<Group>) {
        FragmentNavigator.removeFragment(fragmentManager, fragment)

        // A single selected group opens its chatroom directly, otherwise the chatroom list
        val deeplink: String
        // For example, one group with id 42 gives appHost, then the Chatroom path, then 42; an
        // empty list or two groups both fall to the Chatrooms path.
        if (selectedGroups.size == 1) {
            deeplink = "${settings.appHost}/${DeeplinkEnum.Chatroom.path}/${selectedGroups[0].id}"
        } else {
            deeplink = "${settings.appHost}/${DeeplinkEnum.Chatrooms.path}"
        }
        chatsManager.openChatsOverlay(context, fragmentManager, containerId, settings, user, deeplink)
    }

    override fun onStart() {
        FragmentNavigator.removeFragment(fragmentManager, fragment)

        // Start always targets the Explore deeplink and carries no group selection.
        val deeplink = "${settings.appHost}/${DeeplinkEnum.Explore.path}"

        chatsManager.openChatsOverlay(context, fragmentManager, containerId, settings, user, deeplink)
    }

    override fun onClose() {
        FragmentNavigator.onFragmentDismissed()
    }

}
