/*
 * Shows a progress splash while it gets a chat user ready, then opens the customer chatroom.
 * Arguments give the user, store, product and url; with no user it asks the hosting activity for
 * one. It then writes the token, ids and JWT claims onto the ChatsManager singleton, registers the
 * user through UserRepository and fetches an MQTT JWT through MqttJwtRepository, using
 * DataStorePreferences to cache user ids and per-user MQTT info. The bar moves to 33, 66 and 100
 * as each step starts. A missing store code or user shows an error dialog whose callback closes
 * ChatsManager.
 */
package com.solnobex.android.groupchat.ui

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import api.MqttJwtApi
import com.solnobex.android.groupchat.data.network.UserApi
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatUserInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile
import com.solnobex.android.groupchat.data.models.user.ChatsUser
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.customerchat.ChatroomFragment
import com.solnobex.android.groupchat.utils.DataStorePreferences
import app.resources.ChatsManager
import core.GroupChatRes
import databinding.CustomerChatSplashBinding
import com.solnobex.android.groupchat.listener.TokenRequester
import network.ApiDefaults
import repository.MqttJwtRepository
import repository.UserRepository
import com.solnobex.android.groupchat.utils.DialogHelper
import com.solnobex.android.groupchat.utils.FragmentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class CustomerChatSplashFragment : BaseFragment() {
    /**
     * Comes from the arguments or, when absent, from the hosting activity through fetchUser.
     */
    private var user: ChatsUser? = null
    private var storeCode: String? = null
    private var productCode: String? = null
    private var url: String? = null
    private var binding: CustomerChatSplashBinding? = null
    /**
     * Last value passed to setProgress, kept even when no view exists to show it.
     */
    private var progress = 0
    /**
     * Bound to the main dispatcher, so flow collection and the progress and dialog calls launched
     * on it run on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Set in onCreate, which runs before onViewCreated, so checkIfMqttInfoExists can read it.
     */
    private lateinit var dataStore: DataStorePreferences
    /**
     * A single instance serves both error dialogs.
     */
    private val onConsentResult: (Boolean) -> Unit = ConsentCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // From API 33 the typed getParcelable overload is used; older releases only have the
            // untyped one.
            user = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable(
                    ARG_USER,
                    ChatsUser::class.java
                )
            } else {
                requireArguments().getParcelable(ARG_USER)
            }
            storeCode = requireArguments().getString(ARG_STORE_CODE)
            productCode = requireArguments().getString(ARG_PRODUCT_CODE)
            url = requireArguments().getString(ARG_URL)
        }
        dataStore = DataStorePreferences(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CustomerChatSplashBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The scope belongs to the view lifetime; cancelling it stops pending fetches from
        // touching a view that is gone. Only its children are cancelled, so a recreated view
        // can launch on it again.
        scope.coroutineContext.cancelChildren()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a store code no user or network work starts; only the error dialog is shown.
        if (storeCode == null) {
            DialogHelper.show(
                requireContext(),
                resources,
                GroupChatRes.errorNoStoreCode,
                callback = onConsentResult
            )
        } else {
            if (user == null) {
                scope.launch {
                    user = fetchUser()
                    if (user != null) {
                        // The user is published to ChatsManager before checkIfUserExists copies
                        // its fields there.
                        ChatsManager.getInstance().user = user
                        checkIfUserExists()
                    } else {
                        DialogHelper.show(
                            requireContext(),
                            resources,
                            GroupChatRes.errorNoUser,
                            callback = onConsentResult
                        )
                    }
                }
            } else {
                checkIfUserExists()
            }
        }
    }

    private suspend fun fetchUser(): ChatsUser? {
        // Suspends until the continuation, wrapped in ChatsUserResumer, is resumed. A host that is
        // not a TokenRequester resumes it at once with null, which leads to the errorNoUser
        // dialog. The isActive check skips resuming a coroutine that was already cancelled.
        return suspendCancellableCoroutine { continuation ->
            val context = ChatsManager.getInstance().activityRef?.get()
            if (context is TokenRequester) {
                (context as TokenRequester).onRequestUser(ChatsUserResumer(continuation))
            } else {
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }
        }
    }

    private fun checkIfUserExists() {
        val groupChatManager = ChatsManager.getInstance()

        // These manager fields are set synchronously, before the coroutine below. A null token or
        // a missing claim leaves the matching field null through the safe calls.
        groupChatManager.token = user?.token
        groupChatManager.userId = user?.userId
        groupChatManager.tokenUserId = Util.decodeJwtPayload(user?.token)?.get("userId")?.asString
        groupChatManager.systemCode =
            Util.decodeJwtPayload(user?.token)?.get("systemCode")?.asString

        scope.launch {
            setProgress(33)

            val context = this@CustomerChatSplashFragment.context
            // The fragment may be detached by the time this runs; the flow then stops at 33.
            if (context == null) {
                return@launch
            }

            val currentUserProfile = user?.userProfile?.let {
                // userProfile holds JSON text; unparsable text gives null, so the name and email
                // sent below are null too.
                try {
                    Gson().fromJson(it, CustomerUserProfile::class.java)
                } catch (ex: Exception) {
                    null
                }
            }

            val dataStore = DataStorePreferences(context)
            val userIdsStoreKey = dataStore.getUserIds()
            val currentUserId = groupChatManager.userId

            // An id already in the stored list means its createUser result is ignored and the MQTT
            // check follows. A null list or an unknown id hands the list, id and store to
            // UserExistsCollector instead.
            if (userIdsStoreKey != null && userIdsStoreKey.contains(currentUserId)) {
                val userInfo = CustomerChatUserInfo(
                    currentUserProfile?.userName,
                    currentUserProfile?.userEmail
                )

                // collect suspends until the flow completes, so the MQTT check only starts after
                // createUser has finished.
                UserRepository(UserApi(ApiDefaults)).createUser(userInfo).collect(IgnoreResultCollector)

                checkIfMqttInfoExists()
            }
            else {
                UserRepository(UserApi(ApiDefaults)).createUser(CustomerChatUserInfo(currentUserProfile?.userName,currentUserProfile?.userEmail)).collect(UserExistsCollector(this@CustomerChatSplashFragment, userIdsStoreKey, currentUserId, dataStore))
            }
        }
    }

    private fun checkIfMqttInfoExists() {
        scope.launch {
            setProgress(66)

            // The stored map is keyed by user id, each entry holding "token" and "domain". Without
            // a stored map an empty one is used, so the lookup gives null and a fetch that saves
            // follows.
            val mqttInfoStoreKey = dataStore.getMqttInfo() ?: LinkedTreeMap()
            val currentUserId = ChatsManager.getInstance().userId

            val mqttInfo = mqttInfoStoreKey[currentUserId]
            val token: String? = mqttInfo?.get("token")
            val domain: String? = mqttInfo?.get("domain")

            if (token.isNullOrEmpty() || domain.isNullOrEmpty()) {
                callGetMqttJwtAPI(true, mqttInfoStoreKey)
            } else {
                val tokenParsed = Util.decodeJwtPayload(token)
                // exp is in seconds and is scaled to milliseconds; an exp of 1000 becomes
                // 1,000,000 for the comparison.
                val expFromToken = tokenParsed?.get("exp")?.asLong?.times(1000)
                // Only a token whose expiry is known and already passed is refreshed
                if (expFromToken != null && expFromToken < Util.currentTimeMillis()) {
                    callGetMqttJwtAPI(true, mqttInfoStoreKey)
                } else {
                    // A cached token that has not expired still triggers a request, but without
                    // saving. Because collection suspends, the chatroom opens only after that
                    // request completes.
                    callGetMqttJwtAPI(false, mqttInfoStoreKey)
                    showChatroom()
                }
            }
        }
    }

    private suspend fun callGetMqttJwtAPI(
        needToSaveToStore: Boolean,
        mqttMap: LinkedTreeMap<String, LinkedTreeMap<String, String>>
    ) {
        // The collector receives the save flag, this fragment and the map it may write to.
        MqttJwtRepository(MqttJwtApi(ApiDefaults)).request().collect(MqttJwtCollector(needToSaveToStore, this, mqttMap))
    }

    private fun showChatroom() {
        setProgress(100)
        // Without a valid fragment manager the bar reaches 100 but no chatroom is shown.
        val fragmentManager = ChatsManager.getInstance().getValidFragmentManagerRef()?.get()
        if (fragmentManager != null) {
            FragmentUtils.post(fragmentManager, this) {
                addOrShowChatroom(fragmentManager, this@CustomerChatSplashFragment)
            }
        }
    }

    private fun setProgress(progress: Int) {
        this.progress = progress
        // Only the bar update needs the view; with the binding cleared just the field changes.
        binding?.progressBar?.setProgress(progress)
    }

    private inner class ConsentCallback : (Boolean) -> Unit {
        /**
         * The Boolean is ignored; every dismissal closes ChatsManager.
         */
        override fun invoke(isShowToast: Boolean) {
            ChatsManager.getInstance().close()
        }

    }

    companion object Factory {
        private const val ARG_USER = "user"
        private const val ARG_STORE_CODE = "storeCode"
        private const val ARG_PRODUCT_CODE = "productCode"
        private const val ARG_URL = "url"

        /**
         * All arguments are nullable; a null storeCode gives the error dialog in onViewCreated
         * instead of a crash.
         */
        fun create(
            user: ChatsUser?,
            storeCode: String?,
            productCode: String?,
            url: String?
        ): CustomerChatSplashFragment {
            val fragment = CustomerChatSplashFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_USER, user)
            bundle.putString(ARG_STORE_CODE, storeCode)
            bundle.putString(ARG_PRODUCT_CODE, productCode)
            bundle.putString(ARG_URL, url)
            fragment.setArguments(bundle)
            return fragment
        }

        private fun addOrShowChatroom(
            fragmentManager: FragmentManager,
            parentFragment: CustomerChatSplashFragment
        ) {
            var fragment: Fragment?
            Log.d(
                "FragmentUtils",
                "find fragment => " + ChatroomFragment::class.java.simpleName
            )
            // A ChatroomFragment already registered under its class-name tag is reused. Otherwise
            // a new one is built from the splash's store and product codes.
            fragment =
                fragmentManager.findFragmentByTag(ChatroomFragment::class.java.simpleName) as ChatroomFragment?
            if (fragment == null) {
                fragment = ChatroomFragment.newInstance(
                    storeCode = parentFragment.storeCode,
                    productCode = parentFragment.productCode
                )

            }

            val viewId = ChatsManager.getInstance().containerId
            Log.d(
                "FragmentUtils",
                "add or show fragment => " + ChatroomFragment::class.java.simpleName
            )
            try {
                val transaction = fragmentManager.beginTransaction()
                // Adding only when not yet added avoids a second add of a reused fragment; either
                // way it goes on the back stack under its class name and is shown.
                if (!fragment.isAdded()) {
                    transaction.add(viewId, fragment, ChatroomFragment::class.java.simpleName)
                }
                transaction.addToBackStack(fragment.javaClass.simpleName).show(fragment).commit()
                // Reached only when commit does not throw; a failing transaction is printed and
                // the splash stays in place.
                FragmentUtils.setCurrentFragment(fragment)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
