/*
 * Runs a share flow inside a fragment by hosting a Compose UI that moves from a splash step to
 * group selection and then to message editing. The step stack and the chosen groups live in
 * ShareStepViewModel. On each recomposition the top step picks the screen, and that screen's
 * callbacks either change the stack or are passed to the Listener. The text being shared comes
 * only from the fragment arguments, read in onCreate. The ShareViewModel is built lazily from that
 * text and the current groups, so it should be read only after a selection.
 */
package com.solnobex.android.groupchat.ui.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.utils.DataStorePreferences
import app.database.NetworkManager
import app.customerchat.api.ChatroomRepository
import app.customerchat.api.ChatApi
import app.share.ShareEditScreen
import app.share.ShareViewModel
import app.share.ShareViewModelFactory
import ui.share.select.GroupSelectViewModel
import com.solnobex.android.groupchat.data.models.share.Group
import ui.share.select.GroupSelectViewModelFactory
import ui.share.select.ShareScreen
import app.splash.SplashScreen
import app.viewmodel.ChatViewModel

/**
 * Fragment hosting the share flow.
 *
 * Shows SplashScreen, ShareScreen or ShareEditScreen depending on the last step of the step stack.
 * A [Listener] reacts to start / confirm / close events.
 *
 * Factory method [newInstance] creates the fragment with pre-share content.
 */
class ShareContainerFragment : Fragment() {

    /**
     * Each call goes through the nullable listener field, so events raised before setListener are
     * dropped without error.
     */
    interface Listener {
        fun onStart()
        fun onConfirm(groups: List<Group>)
        fun onClose()
    }

    /**
     * Scoped to this fragment. It owns the step stack that drives the screen switch and the list
     * stored through groups.
     */
    private val shareStepViewModel: ShareStepViewModel by viewModels()

    /**
     * The factory lambda runs only when this view model is first created for the fragment, so
     * requireContext is evaluated then and throws if the fragment is not attached.
     */
    internal val groupSelectViewModel: GroupSelectViewModel by viewModels {
        GroupSelectViewModelFactory(
            ConfigRepository(
                ChatroomRepository(
                    NetworkManager.get(requireContext())
                )
            ),
            UserRepository2(
                app.customerchat.api.UserRepository2(
                    NetworkManager.get(requireContext())
                )
            ),
            ChatRepository(
                ChatApi(NetworkManager.get(requireContext()))
            ),
            DataStorePreferences(requireContext())
        )
    }

    /**
     * Holds the list instance that the cached ShareViewModel was built from. It is compared by
     * identity, so assigning an equal but new list still causes a rebuild.
     */
    private var shareViewModelGroups: List<Group>? = null
    private var shareViewModelInstance: ShareViewModel? = null

    private val shareViewModel: ShareViewModel
        get() {
            val current = shareViewModelInstance
            // Reuse happens only when an instance exists and groups is the very same list object.
            // For example, selecting [A] and then selecting [A] again yields a new list and a new
            // ShareViewModel.
            if (current != null && shareViewModelGroups === groups) return current
            // The factory is called directly rather than through a ViewModelProvider. The result
            // is therefore held only in this fragment's fields and is built again after the
            // fragment is recreated.
            val repo = ChatRepository(ChatApi(NetworkManager.get(requireContext())))
            // Built on first access and rebuilt whenever groups holds a new selection, capturing
            // groups and shareContent at that moment. Access it only after onCreate and after a
            // selection.
            return ShareViewModelFactory(repo, groups, shareContent).create(ShareViewModel::class.java).also {
                shareViewModelInstance = it
                shareViewModelGroups = groups
            }
        }

    // ChatViewModel scoped to the parent Activity.
    private val chatViewModel: ChatViewModel by activityViewModels()

    // Listener set via setListener
    private var listener: Listener? = null
    /**
     * Kept in the step view model, so like the step stack it survives configuration changes but
     * not process recreation; shareContent is read again from the arguments in onCreate.
     */
    internal var groups: List<Group>
        get() = shareStepViewModel.groups
        set(value) { shareStepViewModel.groups = value }

    /**
     * Stays empty until onCreate copies it from the arguments.
     */
    private var shareContent: String = ""

    companion object {
        /**
         * The content is stored under "share_content", which is the key onCreate reads. The two
         * keys must stay identical.
         */
        fun newInstance(shareContent: String): ShareContainerFragment {
            val fragment = ShareContainerFragment()
            fragment.arguments = Bundle().apply {
                putString("share_content", shareContent)
            }
            return fragment
        }
    }

    /**
     * A plain field, so a fragment that the system recreates has no listener until this is called
     * again.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both yield an empty string.
        shareContent = arguments?.getString("share_content") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle instead of to the view
        // detaching from its window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        
        setContent {
            // Reading the delegated state here subscribes this content to it, so every push or pop
            // recomposes and switches the screen.
            val steps by shareStepViewModel.steps
            MaterialTheme {
                // A black backdrop that fills the screen inside the system-bar insets. The white
                // sheet is drawn on top of it.
                Box(
                    Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.systemBars)
                        .background(Color.Black)
                        // Consumes taps on the backdrop without a ripple
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {}
                ) {
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.BottomCenter),
                        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                        color = Color.White
                    ) {
                        // Routes on the top of the stack. An empty stack yields null and leaves
                        // the sheet blank.
                        when (steps.lastOrNull()) {
                            // Leaving the splash goes through showOnlyStep rather than pushStep.
                            ShareStepViewModel.ShareStep.SPLASH_PAGE -> SplashScreen(
                                splashViewModel = chatViewModel,
                                shareViewModel = groupSelectViewModel,
                                onNavigateToLogin = { shareStepViewModel.showOnlyStep(ShareStepViewModel.ShareStep.SELECT_GROUPS) },
                                onCloseClick = { listener?.onClose() }
                            )
                            // Groups are assigned before the step is pushed. The EDIT_MESSAGE
                            // branch reads groups and shareViewModel on the next recomposition,
                            // and shareViewModel is built from groups.
                            ShareStepViewModel.ShareStep.SELECT_GROUPS -> ShareScreen(
                                viewModel = groupSelectViewModel,
                                onDismiss = { listener?.onClose() },
                                onGrouprListSelected = {
                                    groups = it
                                    shareStepViewModel.pushStep(ShareStepViewModel.ShareStep.EDIT_MESSAGE)
                                },
                                onStart = { listener?.onStart() }
                            )
                            // The shareViewModel getter runs on each recomposition of this branch
                            // and returns the cached instance unless groups has changed. onRetry
                            // pops back to the previous step.
                            ShareStepViewModel.ShareStep.EDIT_MESSAGE -> ShareEditScreen(
                                groups = groups,
                                shareContent = shareContent,
                                viewModel = shareViewModel,
                                onRetry = { shareStepViewModel.popStep() },
                                onConfirm = { listener?.onConfirm(it) }
                            )
                            // An empty stack renders nothing inside the sheet.
                            null -> {}
                            else -> {
                                // other steps: do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call undoes one step through popStep.
     */
    internal fun onBackPressedInternal() {
        // When popStep returns false, the flow is closed through the listener instead.
        if (!shareStepViewModel.popStep()) {
            listener?.onClose()
        }
    }
}
