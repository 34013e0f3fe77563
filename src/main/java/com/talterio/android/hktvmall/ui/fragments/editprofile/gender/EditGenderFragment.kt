/*
 * Hosts the gender-editing screen as Compose content inside a fragment. A lazily built
 * EditGenderViewModel, created with the userRepository from hktvmallApplicatiion, supplies a state
 * flow and an event stream to EditGenderScreenLayout. UI actions from the layout go straight to
 * viewModel.onAction. The back action is handled here instead: it logs an analytics click and then
 * calls onBackPressed on fragmentActivity. Whenever onTopmost runs, the menu bar container is
 * closed.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.binding.ComposeViewBinding
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils

class EditGenderFragment : ComposeEdgeToEdgeFragment() {
    /**
     * The provider is scoped to this fragment, so the factory runs only when no
     * EditGenderViewModel is stored for it yet; later lookups return the stored instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // This passes only when EditGenderViewModel is a subtype of the requested
                    // class, which keeps the unchecked cast below valid.
                    require(modelClass.isAssignableFrom(EditGenderViewModel::class.java)) {
                        "Unknown ViewModel class"
                    }
                    val userRepository = this@EditGenderFragment.hktvmallApplicatiion().userRepository
                    return EditGenderViewModel(
                        userRepository,
                    ) as T
                }
            },
        )[EditGenderViewModel::class.java]
    }

    private lateinit var binding: ComposeViewBinding

    override fun getGAScreenName(): String = "edit_gender_page"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The superclass return value is ignored; the root of the Compose binding is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ComposeViewBinding.inflate(inflater, container, false)
        binding.root.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, not when the
            // view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // Collecting the flow recomposes the layout each time the view model emits a
                    // new EditGenderUiState.
                    val uiState by viewModel.uiState.collectAsState()
                    // Keyed on Unit, so the screen-view ping runs once when this content enters
                    // composition, not on every recomposition.
                    LaunchedEffect(Unit) {
                        EditGenderAnalytics.ViewScreenEditGender.ping(context)
                    }
                    EditGenderScreenLayout(
                        uiState = uiState,
                        uiEvent = viewModel.uiEvent,
                        onUiAction = { action -> viewModel.onAction(action) },
                        onScreenAction = { screenAction ->
                            when (screenAction) {
                                is EditGenderScreenAction.OnBack -> {
                                    EditGenderAnalytics.ClickBack.ping(context)

                                    fragmentActivity.onBackPressed()
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxSize(),
                    )
                }
            }
        }
        return binding.root
    }

    override fun onTopmost() {
        super.onTopmost()

        // Runs after the base handling on every onTopmost call.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }
}
