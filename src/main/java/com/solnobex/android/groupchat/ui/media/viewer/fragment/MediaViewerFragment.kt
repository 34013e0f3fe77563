/*
 * Shows a full-screen media viewer by putting a Compose screen inside a plain frame layout.
 * `newInstance` writes the arguments under fixed keys, and `onViewCreated` reads them back under
 * the same keys to feed `MediaViewerScreen` together with two view models. The download view model
 * is scoped to this fragment, while the video player view model is scoped to the host activity, so
 * other screens in that activity can share its player state. `onCreate` must run before the
 * content is set, because the screen reads both lateinit view models.
 */
package com.solnobex.android.groupchat.ui.media.viewer.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import app.resources.ChatsManager
import com.solnobex.android.groupchat.data.models.customerchat.AttachmentItem
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.utils.createFactory
import app.ui.binding.PlainFrameBinding
import media.viewer.compose.MediaViewerScreen
import androidx.compose.material3.MaterialTheme
import app.media.presentation.DownloadViewModel
import app.media.presentation.VideoPlayerViewModel

class MediaViewerFragment : BaseFragment<PlainFrameBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PlainFrameBinding = PlainFrameBinding.inflate(inflater, container, false)

    /**
     * Light system-bar icons are requested to suit the black status and navigation bar colors
     * returned below.
     */
    override fun useLightIcons(): Boolean = true

    override fun hasSystemBarsStyle(): Boolean = true

    // Opaque black (0xFF000000)
    override fun navigationBarColor(): Int? = -16777216

    // Opaque black (0xFF000000)
    override fun statusBarColor(): Int = -16777216

    /**
     * Assigned in `onCreate`, so reading it before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var mediaViewerViewModel: DownloadViewModel
    private lateinit var sharedPlayerViewModel: VideoPlayerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val downloadViewModelFactory = createFactory(
            DownloadViewModel(ChatsManager.getInstance().appContainer.service)
        )
        // A new `DownloadViewModel` is built on every `onCreate`, but `ViewModelProvider` calls
        // the factory only when this fragment has no stored instance yet, so after a recreation
        // the stored one is returned.
        mediaViewerViewModel = ViewModelProvider(this, downloadViewModelFactory)[DownloadViewModel::class.java]

        // ActivityVM
        sharedPlayerViewModel = ViewModelProvider(
            requireActivity(),
            createFactory(
                VideoPlayerViewModel(requireActivity().application)
            )
        )[VideoPlayerViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, which
            // ties the screen to the fragment's view lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // If no timestamp was stored, `getLong` returns 0 rather than null, so
                    // `sharedTimestamp` is null only when there are no arguments at all.
                    MediaViewerScreen(
                        sharedTitle = arguments?.getString("video_creator_name"),
                        sharedTimestamp = arguments?.getLong("video_creator_time"),
                        initialIndex = arguments?.getInt("position") ?: 0,
                        urls = arguments?.getStringArrayList("image_url_list") ?: arrayListOf(),
                        attachments = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // API 33 and above use the type-checked overload, and older versions
                            // fall back to the deprecated untyped call; either one yields null
                            // when the key is missing.
                            arguments?.getParcelableArrayList("attachment_url_list", AttachmentItem::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            arguments?.getParcelableArrayList("attachment_url_list")
                        },
                        sharedPlayerViewModel = sharedPlayerViewModel,
                        mediaViewerViewModel = mediaViewerViewModel,
                        onBackPressed = {
                            parentFragmentManager.popBackStack()
                        },
                    )
                }
            }
        }
        // The Compose content lives inside the frame from `createBinding`, not as the fragment's
        // root view.
        binding.frame.addView(composeView)
    }

    companion object {
        fun newInstance(
            currentPosition: Int,
            creatorName: String?,
            creatorTime: Long?,
            imageUrlList: List<String>?,
            attachmentUrlList: List<AttachmentItem>?,
        ): MediaViewerFragment {
            return MediaViewerFragment().apply {
                arguments = Bundle().apply {
                    putString("video_creator_name", creatorName)
                    // A null time is left out of the bundle, so the reader sees 0 for it.
                    creatorTime?.let { putLong("video_creator_time", it) }
                    putInt("position", currentPosition)
                    // The list is copied into an `ArrayList` as `Bundle` requires; a null list
                    // leaves the key out, and the screen then gets an empty list.
                    imageUrlList?.let { putStringArrayList("image_url_list", ArrayList(it)) }
                    // A null list leaves the key out, so `attachments` reaches the screen as null
                    // rather than empty.
                    attachmentUrlList?.let { putParcelableArrayList("attachment_url_list", ArrayList(it)) }
                }
            }
        }
    }
}
