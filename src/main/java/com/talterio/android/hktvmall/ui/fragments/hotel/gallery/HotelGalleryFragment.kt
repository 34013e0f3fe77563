/*
 * Hosts GalleryScreen in a fragment. newInstance stores the URL list in the arguments bundle,
 * imageList reads it back lazily, and handleAction turns the screen's actions into fragment
 * manager calls. Opening a photo pushes ViewImageFragment with the tapped index and the same list,
 * so the grid and the viewer agree on positions.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

/** Grid of all hotel photos, opened from the hotel details slider. */
class HotelGalleryFragment : ComposeEdgeToEdgeFragment() {
    companion object {
        private const val IMAGE_LIST = "imageList"

        /**
         * The list is stored as a String array in the arguments bundle, so it is restored with the
         * fragment's arguments when the fragment is recreated.
         */
        fun newInstance(imageList: List<String>): HotelGalleryFragment {
            return HotelGalleryFragment().apply {
                arguments = Bundle().apply {
                    putStringArray(IMAGE_LIST, imageList.toTypedArray())
                }
            }
        }
    }

    /**
     * Read once, on first use. Missing arguments or a missing key yield an empty list, which draws
     * an empty grid.
     */
    private val imageList: List<String> by lazy {
        arguments?.getStringArray(IMAGE_LIST)?.toList() ?: listOf()
    }

    private fun handleAction(action: HotelGalleryAction) {
        when (action) {
            HotelGalleryAction.NavigateBack -> {
                FragmentUtils.backPressed(fragmentActivity.fragmentManager, this)
            }

            is HotelGalleryAction.NavigateToViewImage -> {
                // imageList itself is passed, so the index from the grid points at the same URL in
                // the viewer. The last two values are the slide-in and slide-out animations from
                // the right.
                FragmentUtils.transaction(
                    fragmentActivity.fragmentManager,
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    ViewImageFragment.newInstance(action.index, imageList, "HOTEL"),
                    true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right
                )
            }
        }
    }

    override fun getGAScreenName(): String {
        return "HotelGalleryFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The ComposeView is built with the activity as its context; when there is none, this
        // throws instead of returning a view.
        return ComposeView(fragmentActivity ?: throw IllegalArgumentException("Activity is null")).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is merely detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding(),
                        color = Color.White,
                    ) {
                        // ::handleAction is bound to this fragment instance, so actions reach its
                        // imageList and fragmentActivity.
                        GalleryScreen(
                            title = stringResource(R.string.hotel_details_gallery_title_header),
                            imageList = imageList,
                            onAction = ::handleAction,
                        )
                    }
                }
            }
        }
    }

    /**
     * Every time the gallery becomes the topmost fragment, the menubar container is closed.
     */
    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }
}
