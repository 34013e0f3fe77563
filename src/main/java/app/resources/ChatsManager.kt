/*
 * Hosts the chat screens inside a container view of a host activity and keeps one process-wide
 * state for them. The open entry points (openChats, openChatsOverlay, showShareContainer and the
 * two splash openers) record the activity, fragment manager, container id, settings and user
 * before showing anything. close and hide tear that state down. updateUser derives the token
 * fields from the user and clears the activity's chat view models when the user changes. Activity
 * lifecycle callbacks and a container visibility tracker connect and disconnect MQTT as the chats
 * appear and disappear. openCount decides whether close only hides the container or also resets
 * the whole manager.
 */
package app.resources

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.customerchat.api.ChatApi
import app.database.NetworkManager
import app.di.ServiceContainer
import app.systembars.SystemBarsColorManager
import com.bumptech.glide.Glide
import com.solnobex.android.groupchat.listener.TokenRequester
import com.solnobex.android.groupchat.data.models.setting.ChatsSettings
import com.solnobex.android.groupchat.data.models.user.ChatsUser
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.ui.OpenSplashFragment
import com.solnobex.android.groupchat.ui.account.AccountViewModel
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomViewModel
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.ui.chat.chatroomlist.HSSChatroomListViewModel
import com.solnobex.android.groupchat.ui.share.ShareContainerFragment
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.DeeplinkHandler
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.ViewVisibilityTracker
import com.solnobex.android.groupchat.utils.createFactory
import groupchat.mqtt.MqttManager
import io.ChatroomListViewModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import repository.CustomerChatApi
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.coroutines.resume

/**
 * Singleton with a private constructor; getInstance, instance and getShared all return the same
 * object held in current.
 */
@Suppress("unused")
class ChatsManager private constructor() {

    companion object {
        /**
         * Volatile so the unlocked first read in getInstance sees an instance published by another
         * thread.
         */
        @Volatile
        private var current: ChatsManager? = null

        /**
         * Double-checked locking: the second null check inside synchronized stops two racing
         * threads from both building a manager. Because close sets current back to null, the next
         * call after a full close builds a fresh manager with empty state.
         */
        @JvmStatic
        fun getInstance(): ChatsManager = current ?: synchronized(this) {
            current ?: ChatsManager().also { current = it }
        }

        /**
         * JvmName gives Java callers an instance() method; it returns the same object as
         * getInstance().
         */
        val instance: ChatsManager
            @JvmName("instance") get() = getInstance()

        @JvmStatic
        fun getShared(): ChatsManager = getInstance()
    }

    /**
     * Set by startChats and openSplash, replacing any previous container; reading it before either
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var appContainer: ServiceContainer
        private set

    /**
     * Only startChats sets this, and only a weak reference is kept, so close's cache pruning is
     * skipped once the preferences object has been collected.
     */
    private var preferencesRef: WeakReference<DataStorePreferences>? = null
    /**
     * Context of the host activity, held weakly; locale, dark mode and container lookup all read
     * through it, and a full close clears it.
     */
    var activityRef: WeakReference<Context>? = null
        private set
    var fragmentManagerRef: WeakReference<FragmentManager>? = null
        private set
    /**
     * View id looked up in the activity by findContainer; 0 until an open call sets it.
     */
    var containerId: Int = 0
        private set
    var token: String? = null
        private set
    private var occToken: String? = null
    var userId: String? = null
        private set
    /**
     * Taken from the token's payload "userId" claim, so it can differ from userId, which comes
     * from the user object.
     */
    var tokenUserId: String? = null
        private set
    var systemCode: String? = null
        private set
    /**
     * openChatsOverlay sets this to true; openChats resets it to false only while
     * FragmentNavigator reports active, otherwise the previous value stays.
     */
    private var isOverlay = false

    /**
     * JvmName is needed because the default getter name would clash with the isOverlayShown()
     * function's JVM signature.
     */
    val isOverlayShown: Boolean @JvmName("overlayShown") get() = isOverlay

    fun isOverlayShown(): Boolean = isOverlay

    var user: ChatsUser? = null
        private set

    /**
     * Negative values are stored as 0, e.g. setting -1 keeps 0. openSplash increments it, and
     * close does the full reset only while it is 0.
     */
    var openCount: Int = 0
        set(value) {
            field = value.coerceAtLeast(0)
        }

    /**
     * Created once by attachVisibilityObserver; the visibility listener stops and drops it after a
     * close, so a later open can observe a new layout.
     */
    private var visibilityObserver: ViewVisibilityTracker? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    /**
     * Set by close and consumed by the visibility listener on the next change away from VISIBLE.
     */
    private var isClosing = false

    var settings: ChatsSettings? = null
        private set

    private fun updateLocale(language: String) {
        // Only the exact string "en" selects English; any other name, including "EN", selects
        // Traditional Chinese.
        val locale = if (language == "en") Locale.ENGLISH else Locale.TRADITIONAL_CHINESE
        val context = activityRef?.get()
        // Copies the current configuration so only the locale changes; the update applies to that
        // context's resources alone.
        val config = Configuration(context?.resources?.configuration)
        config.setLocale(locale)
        activityRef?.get()?.resources?.updateConfiguration(
            config,
            activityRef?.get()?.resources?.displayMetrics,
        )
    }

    /**
     * Wraps the continuation as a plain Runnable so FragmentNavigator.execute can resume the
     * waiting coroutine in waitForPreferences.
     */
    private inner class ResumeRunnable(
        private val cont: CancellableContinuation<Unit>,
    ) : Runnable {
        override fun run() {
            cont.resume(Unit)
        }
    }

    /**
     * Registers once per manager, and only for a FragmentActivity. Later calls from another
     * activity do nothing while the field is set. SystemBarsColorManager is registered with the
     * same activity.
     */
    private fun registerLifecycleCallbacks(context: Context) {
        if (lifecycleCallbacks != null) return
        if (context is FragmentActivity) {
            SystemBarsColorManager.register(context)
            lifecycleCallbacks = ChatsActivityCallbacks(context)
            context.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    /**
     * Only the first layout is observed until a close clears the observer.
     */
    private fun attachVisibilityObserver(layout: View, context: Context) {
        if (visibilityObserver != null) return
        visibilityObserver = ViewVisibilityTracker(
            layout,
            ChatsVisibilityListener(context, this),
        )
    }

    private fun startChats(
        layout: ViewGroup,
        context: Context,
        fragmentManager: FragmentManager,
        containerId: Int,
        settings: ChatsSettings,
        user: ChatsUser?,
        deeplink: String,
    ) {
        // Built from the application context, not the activity.
        appContainer = ServiceContainer(context.applicationContext)

        registerLifecycleCallbacks(context)
        attachVisibilityObserver(layout, context)

        // The old language and user id are captured before the settings and updateUser below
        // overwrite them, because isReopen compares against them.
        val oldLanguage = this.settings?.language
        val oldUserId = userId
        // activityRef must be set before updateUser so that it clears the view models of this
        // activity.
        activityRef = WeakReference(context)
        fragmentManagerRef = WeakReference(fragmentManager)
        this.containerId = containerId
        this.settings = settings
        updateUser(user)

        val prefs = DataStorePreferences(context)
        preferencesRef = WeakReference(prefs)

        updateLocale(settings.language.name)

        layout.visibility = View.VISIBLE
        if (context is TokenRequester) {
            context.onChatsUIVisible()
        }

        // getValidFragmentManagerRef returns null once the manager is destroyed or its state is
        // saved, and the restore is then skipped.
        val mgrRef = getInstance().getValidFragmentManagerRef()
        val mgr = mgrRef?.get()
        if (mgr != null) {
            FragmentNavigator.restore(mgr)
        }

        // Example: previous user "u1" and the same language, with a new user "u1": the deeplink is
        // handled at once. A first open with a non-null user also counts, because both old values
        // are null. With user "u2" or a null user, waitForPreferences first lets queued fragment
        // work finish and disconnects MQTT without closing, then runs DeeplinkAction.
        val isReopen = user != null &&
            (oldUserId == null || userId == oldUserId) &&
            (oldLanguage == null || oldLanguage == settings.language)
        if (isReopen) {
            DeeplinkHandler.handleDeeplink(deeplink)
        } else {
            waitForPreferences(false, DeeplinkAction(deeplink))
        }
    }

    /**
     * Null when the context is gone, is not a FragmentActivity, or has no view with containerId.
     */
    private fun findContainer(): ViewGroup? {
        val context = activityRef?.get()
        return (context as? FragmentActivity)?.findViewById(containerId)
    }

    /**
     * Removes the share screen from its own parent manager when it is on top, otherwise pops the
     * navigator's stack; the callback runs in both cases.
     */
    fun closeShareContainer(callback: (() -> Unit)?) {
        val currentFragment = FragmentNavigator.currentFragment()
        if (currentFragment is ShareContainerFragment) {
            FragmentNavigator.removeFragment(currentFragment.parentFragmentManager, currentFragment)
        } else {
            FragmentNavigator.popBackStack()
        }
        callback?.invoke()
    }

    /**
     * Back pressed while the chats may be showing: the chats' own screen stack steps back first, and the
     * chats close once their stack is empty; then onFinished runs.
     */
    fun handleBack(onFinished: (() -> Unit)?) {
        if (isVisible()) {
            val mgr = getValidFragmentManagerRef()?.get()
            // Example: with 2 entries the stack pops to 1, and the next back press with 1 entry
            // closes. When the manager is destroyed or its state is saved, the reference is null,
            // so back closes instead of popping.
            if (mgr != null && mgr.backStackEntryCount > 1) {
                FragmentNavigator.popBackStack()
            } else {
                close()
            }
        }
        onFinished?.invoke()
    }

    /**
     * Hides the container and clears the back stack, but unlike close it keeps every field and
     * openCount and does not notify the TokenRequester.
     */
    fun hide() {
        val container = findContainer()
        container?.visibility = View.GONE
        val mgrRef = getInstance().getValidFragmentManagerRef()
        val mgr = mgrRef?.get()
        if (mgr != null) {
            FragmentNavigator.clearBackStack(mgr)
        }
        // MQTT is disconnected only when the navigator still reports a current fragment.
        if (FragmentNavigator.currentFragment() != null) {
            MqttManager.getInstance().disconnect()
        }
    }

    /**
     * JvmName avoids a clash with the isVisible() function's JVM signature.
     */
    val isVisible: Boolean @JvmName("visible") get() = isVisible()

    /**
     * True while the host activity shows the night theme; chat screens then use dark bars.
     */
    fun isDarkMode(): Boolean {
        // Without a live context the chats are treated as light.
        val uiMode = activityRef?.get()?.resources?.configuration?.uiMode ?: return false
        // The mask isolates the night bits, so UI_MODE_NIGHT_NO or UNDEFINED gives false.
        return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * JvmName avoids a clash with getValidFragmentManagerRef()'s JVM signature.
     */
    val validFragmentManagerRef: WeakReference<FragmentManager>?
        @JvmName("validFragmentManagerReference") get() = getValidFragmentManagerRef()

    fun isVisible(): Boolean {
        val container = findContainer()
        // INVISIBLE and GONE both count as not visible.
        return container != null && container.visibility == View.VISIBLE
    }

    fun openChats(
        context: Context,
        fragmentManager: FragmentManager,
        containerId: Int,
        chatsSettings: ChatsSettings,
        user: ChatsUser?,
        url: String,
    ) {
        val container = (context as? FragmentActivity)?.findViewById<ViewGroup>(containerId)
        // Returns silently when the context is not a FragmentActivity, the container id is not
        // found, or the url is empty.
        if (container == null || url.isEmpty()) return
        if (FragmentNavigator.isActive()) {
            this.isOverlay = false
        }
        startChats(container, context, fragmentManager, containerId, chatsSettings, user, url)
    }

    fun openChatsOverlay(
        context: Context,
        fragmentManager: FragmentManager,
        containerId: Int,
        chatsSettings: ChatsSettings,
        user: ChatsUser?,
        url: String,
    ) {
        val container = (context as? FragmentActivity)?.findViewById<ViewGroup>(containerId)
        if (container == null || url.isEmpty()) return
        this.isOverlay = true
        startChats(container, context, fragmentManager, containerId, chatsSettings, user, url)
    }

    fun close() {
        // Set first so the visibility listener, which fires when the container goes GONE below,
        // knows to stop the observer.
        isClosing = true
        // Pruning runs on IO and is not awaited before the rest of close.
        CoroutineScope(Dispatchers.IO).launch {
            preferencesRef?.get()?.pruneLinkPreviewCache()
        }
        // The context is captured before the references are cleared so the TokenRequester can
        // still be notified at the end.
        val context = activityRef?.get()
        val container = findContainer()
        container?.visibility = View.GONE
        // Full teardown only when no splash is counted as open. It clears the chatroom list view
        // model, the token and reference fields, the MQTT client, Glide's memory cache and the
        // system bar handling. Resetting current makes the next getInstance build a fresh manager.
        if (openCount == 0) {
            (context as? FragmentActivity)?.let { activity ->
                ViewModelProvider(
                    activity,
                    createFactory(HSSChatroomListViewModel())
                )[HSSChatroomListViewModel::class.java].onCleared()
            }
            token = null
            userId = null
            tokenUserId = null
            systemCode = null
            activityRef = null
            fragmentManagerRef = null
            settings = null
            MqttManager.getInstance().releaseClient()
            context?.let { Glide.get(it).clearMemory() }
            SystemBarsColorManager.cleanup()
            current = null
        }
        if (context is TokenRequester) {
            context.onChatsUIGone()
        }
    }

    fun updateUser(chatsUser: ChatsUser?) {
        user = chatsUser
        // The comparison uses userId before it is overwritten below. Example: stored "a" and a new
        // user "a" skips the clearing and only refreshes the tokens; a null user or "b" releases
        // the MQTT client and clears the four view models.
        if (chatsUser == null || chatsUser.userId != userId) {
            MqttManager.getInstance().releaseClient()
            val context = activityRef?.get()
            (context as? FragmentActivity)?.let { activity ->
                val api = CustomerChatApi(NetworkManager.get(activity))
                // The provider returns the activity's existing view model if there is one and uses
                // the factory only otherwise; onCleared is called on whichever it returns.
                ViewModelProvider(
                    activity,
                    createFactory(CustomerChatroomViewModel(CustomerChatRepository(api)))
                )[CustomerChatroomViewModel::class.java].onCleared()

                val chatApi = ChatApi(NetworkManager.get(activity))
                ViewModelProvider(
                    activity,
                    createFactory(ChatroomListViewModel(ChatRepository(chatApi)))
                )[ChatroomListViewModel::class.java].onCleared()

                // Fully qualified because UserRepository2 is already imported from the chat
                // library under the same simple name.
                val userApi = app.customerchat.api.UserRepository2(NetworkManager.get(activity))
                ViewModelProvider(
                    activity,
                    createFactory(AccountViewModel(UserRepository2(userApi)))
                )[AccountViewModel::class.java].onCleared()

                ViewModelProvider(
                    activity,
                    createFactory(HSSChatroomListViewModel())
                )[HSSChatroomListViewModel::class.java].onCleared()
            }
        }
        token = chatsUser?.token
        userId = chatsUser?.userId
        occToken = chatsUser?.occToken
        // A token that cannot be decoded, or that lacks the claim, leaves tokenUserId and
        // systemCode null through the safe calls; a null user nulls all five fields.
        tokenUserId = Util.decodeJwtPayload(chatsUser?.token)?.get("userId")?.asString
        systemCode = Util.decodeJwtPayload(chatsUser?.token)?.get("systemCode")?.asString
    }

    fun showShareContainer(
        context: Context,
        fragmentManager: FragmentManager,
        containerId: Int,
        chatsSettings: ChatsSettings,
        user: ChatsUser?,
        shareContent: String,
    ) {
        // Records the same state as startChats, but does not rebuild appContainer or create
        // preferences.
        activityRef = WeakReference(context)
        fragmentManagerRef = WeakReference(fragmentManager)
        this.containerId = containerId
        this.settings = chatsSettings
        updateUser(user)
        updateLocale(chatsSettings.language.name)

        val container = (context as? FragmentActivity)?.findViewById<ViewGroup>(containerId)
        container?.visibility = View.VISIBLE

        registerLifecycleCallbacks(context)
        if (container != null) {
            attachVisibilityObserver(container, context)
        }

        // A new share fragment is created on every call, even when one with the tag already
        // exists.
        val shareFragment = ShareContainerFragment.newInstance(shareContent)
        shareFragment.setListener(
            ShareCallback(
                fragmentManager,
                shareFragment,
                chatsSettings,
                this,
                context,
                containerId,
                user,
            ),
        )

        Log.d("FragmentUtils", "find fragment => " + ShareContainerFragment::class.java.simpleName)
        // When a fragment with the tag exists, the add-or-show runs through
        // FragmentNavigator.execute with ShowFragmentOrAddAction; otherwise it runs directly with
        // ShowFragmentAction.
        val findFragment = fragmentManager.findFragmentByTag(ShareContainerFragment::class.java.simpleName) as ShareContainerFragment?
        if (findFragment != null) {
            FragmentNavigator.execute(fragmentManager) {
                Log.d("FragmentUtils", "add or show fragment => " + ShareContainerFragment::class.java.simpleName)
                FragmentNavigator.addOrShow(
                    ShowFragmentOrAddAction(fragmentManager, shareFragment, containerId),
                )
            }
        } else {
            Log.d("FragmentUtils", "add or show fragment => " + ShareContainerFragment::class.java.simpleName)
            FragmentNavigator.addOrShow(
                ShowFragmentAction(fragmentManager, shareFragment, containerId),
            )
        }
    }

    /**
     * Differs from openGroupSplash only in passing ChatroomType.CUSTOMER.
     */
    fun openCustomerSplash(
        context: Context,
        fragmentManager: FragmentManager,
        containerId: Int,
        chatsSettings: ChatsSettings,
        user: ChatsUser?,
        recycledViewPool: RecyclerView.OnScrollListener?,
        completion: (() -> Unit)?,
    ): Fragment {
        return openSplash(
            context, fragmentManager, containerId,
            chatsSettings, user, ChatroomType.CUSTOMER, completion, recycledViewPool,
        )
    }

    fun openGroupSplash(
        context: Context,
        fragmentManager: FragmentManager,
        containerId: Int,
        chatsSettings: ChatsSettings,
        user: ChatsUser?,
        recycledViewPool: RecyclerView.OnScrollListener?,
        completion: (() -> Unit)?,
    ): Fragment {
        return openSplash(
            context, fragmentManager, containerId,
            chatsSettings, user, ChatroomType.GROUP, completion, recycledViewPool,
        )
    }

    /**
     * Records the state like startChats but does not show the container, register callbacks or
     * attach the observer; the caller places the returned fragment. Each call adds one to
     * openCount, so close keeps the state until openCount is back to 0.
     */
    private fun openSplash(
        context: Context,
        fragmentManager: FragmentManager,
        containerId: Int,
        settings: ChatsSettings,
        user: ChatsUser?,
        type: ChatroomType,
        completion: (() -> Unit)?,
        recycledViewPool: RecyclerView.OnScrollListener?,
    ): Fragment {
        // The chatrooms the splash's list opens read their services from the container, as after startChats.
        appContainer = ServiceContainer(context.applicationContext)
        activityRef = WeakReference(context)
        fragmentManagerRef = WeakReference(fragmentManager)
        this.containerId = containerId
        this.settings = settings
        updateUser(user)
        updateLocale(settings.language.name)
        openCount++
        return OpenSplashFragment.create2(
            type = type,
            completion = completion,
            recycledViewPool = recycledViewPool,
        )
    }

    /**
     * Only disconnects; connect is called again on activity resume while visible, or when the
     * container becomes visible.
     */
    fun refreshChats() {
        MqttManager.getInstance().disconnect()
    }

    fun closeWithoutAnimation() {
        // Uses the defaults: closes afterwards and runs no completion.
        waitForPreferences()
    }

    fun waitForPreferences(
        closeAfter: Boolean = true,
        completion: (() -> Unit)? = null,
    ) {
        // Runs on Main: it suspends until the fragment manager has run the runnable, or resumes at
        // once without a valid manager, then disconnects, optionally closes and finally calls
        // completion.
        CoroutineScope(Dispatchers.Main).launch {
            // Resumes once the fragment manager has run the queued work.
            suspendCancellableCoroutine<Unit> { cont ->
                val mgrRef = getValidFragmentManagerRef()
                val mgr = mgrRef?.get()
                if (mgr != null) {
                    FragmentNavigator.execute(mgr, ResumeRunnable(cont))
                } else {
                    cont.resume(Unit)
                }
            }
            MqttManager.getInstance().disconnect()
            if (closeAfter) close()
            completion?.invoke()
        }
    }

    fun getValidFragmentManagerRef(): WeakReference<FragmentManager>? {
        val mgr = fragmentManagerRef?.get()
        // The stored reference is returned only while its manager is alive, not destroyed and has
        // not saved state, so callers skip fragment work after onSaveInstanceState.
        return if (mgr != null && !mgr.isDestroyed && !mgr.isStateSaved) fragmentManagerRef else null
    }

    // MARK: - Lifecycle callbacks

    private class ChatsActivityCallbacks(private val context: Context) :
        Application.ActivityLifecycleCallbacks {

        /**
         * Registered on the application, so these fire for every activity; resume and stop act on
         * any of them, while destroy checks for the host.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}

        /**
         * Reconnects only while the chat container is showing.
         */
        override fun onActivityResumed(activity: Activity) {
            val mgr = getInstance()
            if (mgr.isVisible()) {
                MqttManager.getInstance().connect()
            }
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            MqttManager.getInstance().disconnect()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // Only the host activity finishing counts; a recreation such as rotation has
            // isFinishing false and changes nothing. openCount is zeroed so that close does the
            // full teardown before the callbacks unregister.
            if (activity === context && (activity as FragmentActivity).isFinishing) {
                ChatsManager.getInstance().openCount = 0
                ChatsManager.getInstance().close()
                (context as FragmentActivity).application
                    .unregisterActivityLifecycleCallbacks(this)
            }
        }
    }

    private class ChatsVisibilityListener(
        private val context: Context,
        private val manager: ChatsManager,
    ) : ViewVisibilityTracker.OnVisibilityChangedListener {
        override fun onVisibilityChanged(
            view: View,
            previousVisibility: Int,
            visibility: Int,
        ) {
            // VISIBLE connects; INVISIBLE or GONE notifies the TokenRequester.
            if (visibility == View.VISIBLE) {
                MqttManager.getInstance().connect()
            } else {
                (context as? TokenRequester)?.onChatsDisappear()
                // One-shot after close: the flag is reset and the observer stopped and dropped, so
                // the next open can attach a new one.
                if (manager.isClosing) {
                    manager.isClosing = false
                    manager.visibilityObserver?.stop()
                    manager.visibilityObserver = null
                }
            }
        }
    }
}
