/*
 * Shows the room details page as a fragment whose whole view is a Compose hierarchy. The view
 * model is created lazily and scoped to this fragment, and the composed surface collects its UI
 * state. Navigation actions map to fragment operations, and going back goes through FragmentUtils.
 * Each time the page becomes topmost, the shared menu bar container is closed.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.RoomDetailsNavigationAction
import com.talterio.android.hktvmall.ui.fragments.pageslanding.SimpleCompPageFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

class RoomDetailsFragment : SimpleCompPageFragment() {

    companion object {

        /**
         * The arguments bundle is attached while still empty, so later reads of arguments get a
         * Bundle rather than null.
         */
        fun newInstance(): RoomDetailsFragment {
            val frag = RoomDetailsFragment()
            val args = Bundle()
            frag.arguments = args
            return frag
        }
    }

    /**
     * Built on first access through the factory; keyed to this fragment, so the same instance
     * survives configuration changes.
     */
    internal val viewModel: RoomDetailsViewModel by lazy {
        ViewModelProvider(
            this,
            RoomDetailsViewModel.Companion.Factory()
        )[RoomDetailsViewModel::class.java]
    }

    private fun handleNavigationAction(action: RoomDetailsNavigationAction) {
        when (action) {
            is RoomDetailsNavigationAction.NavigateToRoomGallery -> {
                // TODO: navigate to room gallery
            }
            RoomDetailsNavigationAction.NavigateBack -> {
                // Pops this fragment through the activity's fragment manager.
                FragmentUtils.backPressed(fragmentActivity.fragmentManager, this)
            }
        }
    }

    override fun getGAScreenName(): String = "RoomDetailsFragment"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Called so the base class does its setup; the view it returns is discarded in favour of
        // the ComposeView below.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(context).apply {
            setContent {
                // Disposes the composition when the view tree's lifecycle owner is destroyed, so
                // it does not outlive the fragment's view.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                MaterialTheme {
                    // Insets padding keeps content clear of the status and navigation bars.
                    Surface(
                        Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(),
                        color = Color.White
                    ) {
                        // Subscribes to the view model's state, so each new value recomposes this
                        // block.
                        val uiState by viewModel.uiState.collectAsState()
                    }
                }
            }
        }
    }

    override fun onTopmost() {
        super.onTopmost()

        ContainerUtils.S_MENUBAR_CONTAINER.close() // close menu bar
    }
}
