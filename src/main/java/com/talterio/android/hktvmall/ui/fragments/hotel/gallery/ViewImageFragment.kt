/*
 * Shows a list of image strings in a full-width Compose gallery screen and pops itself when that
 * screen asks to go back. newInstance packs the list, the starting index and a type string into
 * the arguments Bundle. Lazy properties read them back on first use. onCreateView turns the type
 * into a header title and hands all three to ViewImageScreen. onTopmost closes the shared menu bar
 * container each time this fragment becomes topmost.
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

class ViewImageFragment : ComposeEdgeToEdgeFragment() {
    companion object {
        private const val IMAGE_LIST = "imageList"
        private const val SELECTED_IMAGE_INDEX = "selectedImageIndex"
        private const val VIEW_IMAGE_TYPE = "viewImageType"

        /**
         * For example, newInstance(2, listOf("a", "b", "c"), "ROOM") opens on "c" with the room
         * gallery header. The list is stored as a String array and turned back into a List when
         * read.
         */
        fun newInstance(selectedImageIndex: Int, imageList: List<String>, viewImageType: String): ViewImageFragment {
            return ViewImageFragment().apply {
                arguments = Bundle().apply {
                    putStringArray(IMAGE_LIST, imageList.toTypedArray())
                    putInt(SELECTED_IMAGE_INDEX, selectedImageIndex)
                    putString(VIEW_IMAGE_TYPE, viewImageType)
                }
            }
        }
    }

    /**
     * Lazy, so the arguments are read on first access, after newInstance has set them; with no
     * arguments or no array this gives an empty list.
     */
    private val imageList: List<String> by lazy {
        arguments?.getStringArray(IMAGE_LIST)?.toList() ?: listOf()
    }

    private val selectedImageIndex: Int by lazy {
        arguments?.getInt(SELECTED_IMAGE_INDEX) ?: 0
    }

    /**
     * A missing type gives an empty string, which falls to the else branch below and produces an
     * empty title.
     */
    private val viewImageType: String by lazy {
        arguments?.getString(VIEW_IMAGE_TYPE) ?: ""
    }

    private fun handleNavigationAction(action: ViewImageAction) {
        when (action) {
            // NavigateBack is the only action handled; it pops this fragment through FragmentUtils
            // using the activity's fragment manager.
            ViewImageAction.NavigateBack.INSTANCE -> {
                FragmentUtils.backPressed(fragmentActivity.fragmentManager, this)
            }
        }
    }

    override fun getGAScreenName(): String {
        return "ViewImageFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return context.let {
            ComposeView(it).apply {
                setContent {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    // Only "HOTEL" and "ROOM" map to header strings; any other type, including an
                    // empty one, gives an empty title.
                    val title = when (viewImageType) {
                        "HOTEL" -> stringResource(R.string.hotel_details_gallery_title_header)
                        "ROOM" -> stringResource(R.string.hotel_room_details_gallery_title_header)
                        else -> ""
                    }

                    AppTheme {
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .navigationBarsPadding(),
                            color = Color.White,
                        ) {
                            ViewImageScreen(
                                title = title,
                                imageList = imageList,
                                initialImage = selectedImageIndex
                            ) {
                                // Every action the screen emits is routed here to
                                // handleNavigationAction.
                                handleNavigationAction(it)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }
}
