/*
 * Hosts a Compose screen for a live-stream details page. newInstance packs a component id, an
 * optional user uuid and an optional KocStreamer (as JSON) into the fragment arguments.
 * onCreateView reads them back, paints the status bar white and returns a ComposeView built from
 * them. Content reacts to one-shot view-model events with a snackbar or a dialog flag, and wraps
 * the page in a white Surface. showShareFragment slides a share overlay up from the bottom.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.ui.compose.ObservedAsEvent
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.ShareFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class LiveDetailsPageFragment : ComposeEdgeToEdgeFragment() {

    /**
     * Built on first access; ViewModelProvider scoped to this fragment returns the instance
     * already stored for it instead of creating a new one.
     */
    internal val viewModel: LiveDetailsViewModel by lazy {
        ViewModelProvider(this, LiveDetailsViewModelFactory(this)).get(LiveDetailsViewModel::class.java)
    }

    /**
     * Compared trimmed and case-insensitively with the state's user uuid; a match suppresses the
     * error snackbar.
     */
    val defaultRecommendationUuid = "RECOMMENDATION"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Runs before the activity check; when there is no window it does nothing.
        setStatusBarColor()

        // Throws rather than returning a null view, so a detached fragment fails loudly.
        val activity = activity ?: throw IllegalStateException("Activity is null")

        arguments?.let {
            // "123" becomes 123L; a missing key throws IllegalArgumentException, while a
            // non-numeric value throws NumberFormatException from toLong.
            val componentId = it.getString(ARG_COMPONENT_ID)?.toLong()
                ?: throw IllegalArgumentException("componentId is required")
            // May be null; Content later uses it to decide whether errors are shown.
            val userUuid = it.getString(ARG_USER_UUID)
            // Optional; the JSON is the form written by newInstance, and malformed text makes
            // decodeFromString throw.
            val streamer = it.getString(ARG_STREAMER)?.let { jsonString ->
                Json.decodeFromString(KocStreamer.serializer(), jsonString)
            }

            val view = ComposeView(activity).apply {
                setContent(
                    LiveDetailsComposeViewContent(
                        this,
                        this@LiveDetailsPageFragment,
                        componentId,
                        userUuid,
                        streamer
                    )
                )
            }

            return view
        }

        // Reached only when arguments is null, so every path without a component id throws.
        throw IllegalArgumentException("componentId is required")
    }

    @Composable
    internal fun Content(state: LiveDetailsUiState) {
        val snackbarHostState = remember { SnackbarHostState() }
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val showDialog = remember { mutableStateOf(false) }

        // The view model's events are collected here while this composable is on screen.
        ObservedAsEvent(flow = viewModel.uiEvent, context) { uiEvent ->
            when (uiEvent) {
                is LiveDetailsUiEvent.UpdateError -> {
                    // Null or empty uuids show nothing; " recommendation " trims and uppercases to
                    // "RECOMMENDATION", equals the default, and also shows nothing.
                    if (!StringUtils.isNullOrEmpty(state.userUuId)) {
                        val userUuId = state.userUuId
                        if (userUuId?.trim()?.uppercase() != defaultRecommendationUuid.uppercase()) {
                            val msg = context.getString(R.string.unexpected_error)

                            // Any visible snackbar is dismissed first so the new message shows at
                            // once instead of queueing behind it.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            // showSnackbar suspends until the snackbar goes away, so it runs in a
                            // launched coroutine rather than inside the event handler.
                            scope.launch {
                                snackbarHostState.showSnackbar(
                                    message = msg,
                                    actionLabel = null,
                                    withDismissAction = false,
                                    duration = SnackbarDuration.Short
                                )
                            }
                        }
                    }
                }
                is LiveDetailsUiEvent.PopupLiveShowNotFoundAlert -> {
                    // Only flips state; showDialog is handed to LiveDetailsFragmentContent below,
                    // which renders from it.
                    showDialog.value = true
                }
            }
        }

        Surface(
            color = colorResource(id = R.color.white),
            modifier = Modifier.fillMaxWidth(),
            content = LiveDetailsFragmentContent(state, showDialog, snackbarHostState, this)
        )
    }

    private fun setStatusBarColor() {
        // A window's statusBarColor takes effect only when it draws system bar backgrounds and is
        // not translucent, hence the flag changes before the colour.
        activity?.window?.let { window ->
            // Clear translucent flags
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // Add flag to draw status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Set status bar color
            window.statusBarColor = ContextCompat.getColor(activity!!, R.color.white)
        }
    }

    internal fun showShareFragment(
        url: String?,
        message: String?,
        thumbnailUrl: String?
    ) {
        // Without a fragment activity nothing is shown.
        fragmentActivity ?: return
        // Share data is set on the fragment before the transaction adds it.
        val fragment = ShareFragment().apply { shareLiveDetails(url, message, thumbnailUrl) }
        // Placed in the menu overlay container, sliding in from and out to the bottom.
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }

    override fun getGAScreenName() = "LiveDetailsPageFragment"

    override fun onTopmost() {
        super.onTopmost()
        // The menu bar is closed each time this page becomes the topmost fragment.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    companion object {
        private const val TAG = "LiveDetailsPage"
        private const val ARG_COMPONENT_ID = "component_id"
        private const val ARG_USER_UUID = "user_uuid"
        private const val ARG_STREAMER = "streamer"

        /**
         * Delegates with a null streamer, so no streamer key is stored.
         */
        @JvmStatic
        fun newInstance(
            componentId: String? = null,
            userUuid: String? = null
        ): LiveDetailsPageFragment {
            return newInstance(componentId, userUuid, null)
        }

        @JvmStatic
        fun newInstance(
            componentId: String? = null,
            userUuid: String? = null,
            streamer: KocStreamer? = null
        ): LiveDetailsPageFragment {
            return LiveDetailsPageFragment().apply {
                arguments = Bundle().apply {
                    // Null values leave their keys out; a missing component id later makes
                    // onCreateView throw.
                    componentId?.let { putString(ARG_COMPONENT_ID, it) }
                    userUuid?.let { putString(ARG_USER_UUID, it) }
                    streamer?.let {
                        // Stored as a JSON string because KocStreamer is serialised with
                        // kotlinx.serialization; onCreateView decodes it with the same serializer.
                        putString(ARG_STREAMER, Json.encodeToString(KocStreamer.serializer(), it))
                    }
                }
                LogUtils.d(TAG, "componentId = $componentId, userUuid = $userUuid, streamer = $streamer")
            }
        }
    }
}
