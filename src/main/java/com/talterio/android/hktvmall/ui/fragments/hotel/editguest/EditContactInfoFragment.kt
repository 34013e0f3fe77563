/*
 * Hosts a Compose screen for editing a hotel order's contact email, country code and mobile
 * number, starting from the values newInstance stores in the arguments. The view model is built
 * from those arguments through its factory. The Compose content renders its uiState and forwards
 * every user action to onAction. A collector started in onViewCreated handles one-off events from
 * the same view model: a successful save is passed to onContactInfoUpdated and then the fragment
 * pops itself, a back request pops it, and an error shows a short toast.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.compose.foundation.layout.fillMaxSize
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.EditContactInfoEvent
import com.talterio.android.hktvmall.ui.viewmodel.hotel.EditContactInfoViewModel

class EditContactInfoFragment : ComposeEdgeToEdgeFragment() {

    /**
     * Set by the caller after construction and not kept in the arguments, so a fragment rebuilt by
     * the system from saved state has it null and a save is then not reported to anyone.
     */
    var onContactInfoUpdated: ((email: String, countryCode: String, mobileNumber: String) -> Unit)? = null

    companion object {
        private const val ARG_ORDER_ID = "order_id"
        private const val ARG_EMAIL = "hotel_email"
        private const val ARG_COUNTRY_CODE = "hotel_country_code"
        private const val ARG_MOBILE_NUMBER = "hotel_mobile_number"

        /**
         * Values go into the arguments Bundle so they survive fragment recreation, unlike the
         * callback.
         */
        fun newInstance(
            orderId: String,
            email: String,
            countryCode: String,
            mobileNumber: String
        ): EditContactInfoFragment {
            return EditContactInfoFragment().apply {
                arguments = bundleOf(
                    ARG_ORDER_ID to orderId,
                    ARG_EMAIL to email,
                    ARG_COUNTRY_CODE to countryCode,
                    ARG_MOBILE_NUMBER to mobileNumber
                )
            }
        }
    }

    override fun getGAScreenName() = "EditContactInfo"

    override fun onBackPress(): Boolean = FragmentUtils.backPressed(fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)

    /**
     * Lazy so the arguments are read on first use, after the fragment is attached, and any missing
     * value becomes an empty string. The provider is scoped to this fragment and returns an
     * existing instance if one is already stored, so in that case the factory values are not used
     * again.
     */
    private val viewModel: EditContactInfoViewModel by lazy {
        val orderId = arguments?.getString(ARG_ORDER_ID) ?: ""
        val email = arguments?.getString(ARG_EMAIL) ?: ""
        val countryCode = arguments?.getString(ARG_COUNTRY_CODE) ?: ""
        val mobileNumber = arguments?.getString(ARG_MOBILE_NUMBER) ?: ""

        val factory = EditContactInfoViewModel.Companion.Factory(orderId, email, countryCode, mobileNumber)
        ViewModelProvider(this, factory)[EditContactInfoViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded and the ComposeView below is used instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val activity = requireNotNull(fragmentActivity) { "Activity is null" }
        return ComposeView(activity).apply {
            // Ties disposal of the composition to the destruction of the fragment's view
            // lifecycle, not to detachment from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the lifecycle is below STARTED, so state updates are
                // picked up again when the screen becomes visible.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                MaterialTheme {
                    Surface(modifier = Modifier.fillMaxSize().background(Color.White).statusBarsPadding().navigationBarsPadding()) {
                        EditContactInfoScreen(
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
        // Hides the menu bar every time this fragment becomes the topmost one.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on the view lifecycle, so the collector is cancelled when the view is destroyed and
        // suspends while the view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiEvent.collect { event ->
                when (event) {
                    is EditContactInfoEvent.SaveSuccess -> {
                        // Skips the event if the fragment has already been detached, because the
                        // callback and the back navigation both need the host activity.
                        if (isAdded && fragmentActivity != null) {
                            // Notify parent about updated contact info
                            onContactInfoUpdated?.invoke(
                                event.email,
                                event.countryCode,
                                event.mobileNumber
                            )
                            // The parent is notified first, while this fragment is still in the
                            // stack, and only then is the fragment popped.
                            onBackPress()
                        }
                    }
                    EditContactInfoEvent.NavigateBack -> {
                        if (isAdded && fragmentActivity != null) {
                            onBackPress()
                        }
                    }
                    is EditContactInfoEvent.ShowError -> {
                        if (isAdded && fragmentActivity != null) {
                            Toast.makeText(fragmentActivity, event.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                    else -> { }
                }
            }
        }
    }
}
