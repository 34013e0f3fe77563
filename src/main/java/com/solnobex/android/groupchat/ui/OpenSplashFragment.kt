/*
 * Ensures that a chat user exists for the signed-in user, then shows a chatroom list or follows a
 * deeplink. onCreate builds the data store, and onViewCreated starts checkChatUser in the view's
 * lifecycle scope. checkChatUser may wait for the host to supply a user, then saves the MQTT token
 * and compares the user id against the stored ids of that kind. A known id goes straight to
 * onChatUserReady; otherwise createChatUser uploads the user and hands the fragment and the ids to
 * a collector. The arguments carry only the kind and the deeplink, while the callback and the
 * scroll listener are held in plain fields.
 */
package com.solnobex.android.groupchat.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.customerchat.api.ChatroomRepository
import app.customerchat.api.UserRepository2 as UserRemoteDataSource
import app.database.NetworkManager
import app.resources.ChatsManager
import app.ui.binding.PlainFrameBinding
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.chat.TabMode
import com.solnobex.android.groupchat.data.models.config.MqttJwt
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatUserInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile
import com.solnobex.android.groupchat.data.models.user.ChatsUser
import com.solnobex.android.groupchat.data.models.user.UserInfo
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.listener.TokenRequester
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroomlist.AbstractChatroomListFragment
import com.solnobex.android.groupchat.ui.chat.chatroomlist.CustomerChatroomListFragment
import com.solnobex.android.groupchat.ui.chat.chatroomlist.GroupChatroomListFragment
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.utils.DeeplinkHandler
import com.solnobex.android.groupchat.utils.Util
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import repository.CustomerChatApi

/**
 * Entry screen of the group chat or the customer chat. It makes sure the signed-in user exists as
 * a chat user of that kind (the ids of the users created so far are kept in the data store), then
 * shows that kind's chatroom list as its child; opened for a deeplink, it hands the deeplink on
 * instead. The host passes a scroll listener for the list and a callback for new messages.
 */
class OpenSplashFragment : BaseFragment<PlainFrameBinding>() {

    /**
     * Not kept in the arguments, so a fragment that the system recreates comes back with null
     * here; only create2 sets it.
     */
    var recycledViewPool: RecyclerView.OnScrollListener? = null
        private set

    /**
     * Like the scroll listener, set only by create2 and lost on recreation.
     */
    var callback: (() -> Unit)? = null
        private set

    /**
     * Assigned in onCreate, so any read before that throws.
     */
    internal lateinit var dataStore: DataStorePreferences

    /**
     * Read from the arguments on every access: missing arguments throw, a missing type falls back
     * to GROUP, and an unknown name makes valueOf throw.
     */
    private val type: ChatroomType
        get() = ChatroomType.valueOf(requireArguments().getString(ARG_TYPE) ?: ChatroomType.GROUP.name)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PlainFrameBinding =
        PlainFrameBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataStore = DataStorePreferences(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored splash that already holds its child list does not check again.
        if (savedInstanceState == null ||
            childFragmentManager.findFragmentById(binding.frame.id) == null && arguments?.getString(ARG_DEEPLINK) == null
        ) checkChatUser()
    }

    /**
     * The host calls this each time its chat tab is shown: the chatroom list, once there, reloads.
     */
    override fun onResume() {
        // Until onChatUserReady has added the list, the lookup finds nothing and nothing
        // refreshes; a deeplink splash never gets a list.
        super.onResume()
        (childFragmentManager.findFragmentById(binding.frame.id) as? AbstractChatroomListFragment)?.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the count raised when the splash was opened.
        ChatsManager.getInstance().openCount--
    }

    private fun checkChatUser() {
        // Bound to the view lifecycle, so destroying the view cancels the whole check, including a
        // pending requestUser.
        viewLifecycleOwner.lifecycleScope.launch {
            // No user handed in (the host held no chat info yet): the host is asked for it, as the
            // customer chat splash does; then the chat's MQTT token is fetched for that user.
            if (ChatsManager.getInstance().user?.userId == null) ChatsManager.getInstance().updateUser(requestUser())
            // Runs before the id check on every pass, so the token is fetched again even for a
            // known user.
            saveMqttToken()
            val userIds = if (type == ChatroomType.CUSTOMER) {
                ReadCustomerPrefs(this@OpenSplashFragment).invoke(this)
            } else {
                ReadGroupPrefs(this@OpenSplashFragment).invoke(this)
            }
            val userId = ChatsManager.getInstance().userId
            // Ids are compared as strings, e.g. user id 42 matches "42"; a null set counts as not
            // found and is passed on unchanged.
            if (userIds?.contains(userId.toString()) == true) {
                onChatUserReady()
            } else {
                createChatUser(userIds, userId)
            }
        }
    }

    /**
     * The host activity is held weakly; if it is gone or is not a TokenRequester, the coroutine
     * resumes at once with null, and updateUser receives that null.
     */
    private suspend fun requestUser(): ChatsUser? = suspendCancellableCoroutine { continuation ->
        val host = ChatsManager.getInstance().activityRef?.get()
        if (host is TokenRequester) host.onRequestUser(ChatsUserResumer(continuation)) else continuation.resume(null)
    }

    /** Keeps the user's MQTT token and domain in the data store, where MqttManager reads them, as MainViewModel does. */
    private suspend fun saveMqttToken() {
        // Without a user id nothing is fetched or stored.
        val userId = ChatsManager.getInstance().userId ?: return
        val result = ChatroomRepository(NetworkManager.get(requireContext())).loadSettings()
        // A failed call or a payload that is not an MqttJwt ends here and leaves the stored tokens
        // untouched.
        val jwt = (result as? NetworkResult.Success<*>)?.data as? MqttJwt ?: return
        // The entries of other users are kept: the stored map is read, this user's entry is
        // replaced, and the whole map is written back, e.g. {a:…} with user b becomes {a:…,
        // b:{token, domain}}.
        val map = dataStore.getMqttJwt() ?: LinkedTreeMap()
        map[userId] = LinkedTreeMap<String, String>().apply {
            put("token", jwt.token)
            put("domain", jwt.domain)
        }
        dataStore.setMqttJwt(map)
    }

    private suspend fun createChatUser(userIds: Set<String>?, userId: String?) {
        // A null user still leads to an upload, with null fields, and for the group kind toString
        // turns a null userInfo into the text "null".
        val user = ChatsManager.getInstance().user
        val networkManager = NetworkManager.get(requireContext())
        if (type == ChatroomType.CUSTOMER) {
            // The profile is parsed by Gson, and only its name and email are sent.
            val profile = user?.userProfile?.let {
                Gson().fromJson<CustomerUserProfile>(
                    it, OpenSplashFragmentCreatedUserProfileTypeToken().type
                )
            }
            // collect suspends until the upload flow completes, so the check does not move on
            // before the collector has seen every result.
            CustomerChatRepository(CustomerChatApi(networkManager))
                .uploadUserInfo(CustomerChatUserInfo(profile?.userName, profile?.userEmail, user?.userInfo))
                .collect(CustomerChatUserCollector(this, userIds, userId))
        } else {
            UserRepository2(UserRemoteDataSource(networkManager))
                .postUserInfo(UserInfo(user?.userInfo.toString()))
                .collect(GroupChatUserCollector(this, userIds, userId))
        }
    }

    /**
     * Adds the user id to the stored ids of the given kind, before the next step runs.
     */
    internal suspend fun saveChatUserIds(type: ChatroomType, userIds: Set<String>?, userId: String?) =
        coroutineScope { SaveChatIds(userIds, userId, type, this@OpenSplashFragment).invoke(this) }

    /**
     * The chat user exists: a pending deeplink is handed on, else the chatroom list is shown.
     */
    internal fun onChatUserReady() {
        // Calls may arrive after the fragment is detached; then nothing is shown.
        if (!isAdded) return
        // The stored name is matched against the enum names; an unknown name yields null, and the
        // list is shown instead.
        val deeplink = arguments?.getString(ARG_DEEPLINK)?.let { name -> DeeplinkEnum.entries.firstOrNull { it.name == name } }
        if (deeplink != null) {
            // Missing deeplink args become an empty Bundle, and the splash adds no list in this
            // case.
            DeeplinkHandler.navigateDeeplink(deeplink, arguments?.getBundle(ARG_DEEPLINK_ARGS) ?: Bundle())
            return
        }
        val list: Fragment = if (type == ChatroomType.CUSTOMER) {
            CustomerChatroomListFragment.newInstance(TabMode.NEW)
        } else {
            GroupChatroomListFragment.newInstance(TabMode.NEW)
        }
        // replace swaps out an earlier list instead of stacking a second one;
        // commitAllowingStateLoss lets this run after the state is saved, although such a change
        // is then not kept in the saved state.
        childFragmentManager.beginTransaction()
            .replace(binding.frame.id, list, list::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    internal fun showError(step: ChatErrors, error: NetworkResult.Error) {
        // Logged even when detached; the toast falls back to the step name when the error has no
        // message.
        Log.e("OpenSplashFragment", "$step: ${error.error?.message}")
        if (!isAdded) return
        Util.showToast(requireContext(), error.error?.message ?: step.name)
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_DEEPLINK = "deeplink"
        private const val ARG_DEEPLINK_ARGS = "deeplink_args"

        /**
         * The splash the host embeds (message centre): the list also reports its scrolling to
         * [recycledViewPool] (a scroll listener despite its name), and
         * [completion] runs when the list hears of a new message.
         */
        fun create2(
            type: ChatroomType,
            completion: (() -> Unit)?,
            recycledViewPool: RecyclerView.OnScrollListener?,
        ): OpenSplashFragment = OpenSplashFragment().apply {
            // Only the type goes into the arguments.
            arguments = bundleOf(ARG_TYPE to type.name)
            this.callback = completion
            this.recycledViewPool = recycledViewPool
        }

        /**
         * The splash opened for a deeplink, which is handled once the chat user exists.
         */
        fun newInstance(type: ChatroomType, deeplinkEnum: DeeplinkEnum, args: Bundle?): OpenSplashFragment =
            OpenSplashFragment().apply {
                // args may be null; onChatUserReady then uses an empty Bundle.
                arguments = bundleOf(ARG_TYPE to type.name, ARG_DEEPLINK to deeplinkEnum.name, ARG_DEEPLINK_ARGS to args)
            }
    }
}
