/*
 * Shows a Compose screen for editing the guest's first and last name on an order, hosted in this
 * fragment. newInstance stores the order id and both names in the arguments bundle, and the lazily
 * built view model reads them back through its factory. The screen draws the view model's uiState
 * and passes every user action to onAction. onViewCreated collects the view model's uiEvent stream
 * to go back, pass a saved name to the callback set by setOnGuestInfoUpdatedCallback, or show an
 * error toast.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data.EditGuestInfoEvent
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.EditGuestNameViewModel
import kotlinx.coroutines.launch

class EditGuestNameFragment : ComposeEdgeToEdgeFragment() {

    /**
     * Lazy, so the arguments are read on first use, after newInstance has set them. A missing
     * argument becomes an empty string. The provider is scoped to this fragment, so the factory's
     * values are used only when the view model is first created.
     */
    private val viewModel: EditGuestNameViewModel by lazy {
        val orderId = arguments?.getString(ARG_ORDER_ID) ?: ""
        val lastName = arguments?.getString(ARG_LAST_NAME) ?: ""
        val firstName = arguments?.getString(ARG_FIRST_NAME) ?: ""
        ViewModelProvider(
            this,
            EditGuestNameViewModel.Companion.Factory(orderId, lastName, firstName)
        )[EditGuestNameViewModel::class.java]
    }

    /**
     * Kept only in this instance and not in the arguments, so after the fragment is recreated it
     * is null and a successful save only navigates back.
     */
    private var onGuestInfoUpdated: ((firstName: String, lastName: String) -> Unit)? = null

    override fun getGAScreenName(): String {
        return "EditGuestInfo"
    }

    override fun onBackPress(): Boolean {
        return FragmentUtils.backPressed(fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call runs for its side effects; any view it returns is replaced by the
        // ComposeView below.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(fragmentActivity ?: throw IllegalArgumentException("Activity is null")).apply {
            // Ties disposal of the composition to the view tree's lifecycle, which follows the
            // fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the view lifecycle is below STARTED, and each new state
                // recomposes the screen.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                MaterialTheme {
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White)
                            .statusBarsPadding()
                            .navigationBarsPadding()
                    ) {
                        EditGuestNameScreen(
                            modifier = Modifier,
                            uiState = uiState,
                            onAction = { action -> viewModel.onAction(action) }
                        )
                    }
                }
            }
        }
    }

    override fun onTopmost() {
        super.onTopmost()
        // Close menubar when this fragment appears on top
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Launched in the view's lifecycle scope, so collection is cancelled when the view is
        // destroyed and restarted with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvent.collect { event ->
                when (event) {
                    EditGuestInfoEvent.NavigateBack -> {
                        // Skips navigation once the fragment is detached or has no activity.
                        if (isAdded && fragmentActivity != null) {
                            onBackPress()
                        }
                    }
                    is EditGuestInfoEvent.SaveSuccess -> {
                        // The callback runs before the back navigation, so the parent gets the new
                        // names first. Its arguments are in first-name, last-name order.
                        if (isAdded && fragmentActivity != null) {
                            // Notify parent fragment with updated guest name
                            onGuestInfoUpdated?.invoke(event.firstName, event.lastName)
                            onBackPress()
                        }
                    }
                    is EditGuestInfoEvent.ShowError -> {
                        if (isAdded && fragmentActivity != null) {
                            Toast.makeText(fragmentActivity, event.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    fun setOnGuestInfoUpdatedCallback(callback: (firstName: String, lastName: String) -> Unit) {
        onGuestInfoUpdated = callback
    }

    companion object {
        private const val ARG_ORDER_ID: String = "order_id"
        private const val ARG_LAST_NAME: String = "last_name"
        private const val ARG_FIRST_NAME: String = "first_name"

        /**
         * Takes firstName before lastName, while the view model factory takes lastName first; the
         * separate keys keep the two apart.
         */
        fun newInstance(orderId: String, firstName: String, lastName: String): EditGuestNameFragment {
            val fragment = EditGuestNameFragment()
            val bundle = bundleOf(
                ARG_ORDER_ID to orderId,
                ARG_LAST_NAME to lastName,
                ARG_FIRST_NAME to firstName
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
