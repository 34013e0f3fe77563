/*
 * Hosts the monthly income editing screen as Compose content inside an inflated view binding. A
 * lazily created view model, built with the application's user repository, supplies UI state and
 * one-off events to the layout and receives its UI actions. The fragment itself handles only the
 * back screen action, logging an analytics event before navigating back, and logs a screen view
 * when the content first composes.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import app.binding.ComposeViewBinding
import androidx.compose.material3.MaterialTheme

class EditMonthlyIncomeFragment : ComposeEdgeToEdgeFragment() {

    private lateinit var binding: ComposeViewBinding

    /**
     * Resolved on first access through a factory, so the provider keeps one instance per fragment
     * scope; the factory rejects any other class with an IllegalArgumentException from require.
     */
    internal val viewModel: EditMonthlyIncomeViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                require(modelClass.isAssignableFrom(EditMonthlyIncomeViewModel::class.java)) { "Unknown ViewModel class" }
                @Suppress("UNCHECKED_CAST")
                return EditMonthlyIncomeViewModel(
                    userRepository = this@EditMonthlyIncomeFragment.hktvmallApplicatiion().userRepository,
                ) as T
            }
        }).get(EditMonthlyIncomeViewModel::class.java)
    }

    override fun getGAScreenName(): String = "edit_monthly_income_page"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val inflated = inflater?.let { ComposeViewBinding.inflate(it, container, false) } ?: return null
        // Stored before content is set so the later return of binding.root reads an initialized
        // lateinit property.
        binding = inflated
        inflated.root.apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, tying it
            // to the fragment's view lifecycle rather than to window detachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                MaterialTheme {
                    val uiState by viewModel.uiState.collectAsState()
                    // Keyed on Unit, so the screen-view event fires once each time this
                    // composition is entered, not on every recomposition; a recreated view logs it
                    // again.
                    LaunchedEffect(Unit) {
                        EditMonthlyIncomeAnalytics.ViewScreenEditIncome.ping(context)
                    }

                    EditMonthlyIncomeScreenLayout(
                        uiState = uiState,
                        uiEvent = viewModel.uiEvent,
                        onUiAction = { action -> viewModel.onAction(action) },
                        onScreenAction = {
                            when (it) {
                                is EditMonthlyIncomeScreenAction.OnBack -> {
                                    EditMonthlyIncomeAnalytics.ClickBack.ping(context)
                                    fragmentActivity.onBackPressed()
                                }
                                else -> {}
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
        return binding.root
    }
    override fun onTopmost() {
        super.onTopmost()
        // Each time this fragment becomes topmost, the menu bar container is closed.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }
}
