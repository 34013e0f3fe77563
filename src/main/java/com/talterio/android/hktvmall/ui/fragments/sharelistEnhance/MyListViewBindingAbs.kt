/*
 * Base fragment that builds its view binding through the supplied inflate function and ties the
 * global menu bar container to an activity-scoped app bar state view model. When the view is
 * created, it registers a listener that forwards menu bar signals to the view model and also sends
 * the current open state once. While the view is at least started, it collects the view model's
 * menu bar and app bar flows into fields. Each app bar update calls the two abstract layout hooks
 * that subclasses implement. The listener and the binding are released in onDestroyView.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.talterio.android.hktvmall.ui.fragmentcontainers.MenuBarContainer
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.BottomViewParallaxHelper
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.AppBarStateViewModel
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class MyListViewBindingAbs<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
): Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: VB? = null
    internal val stateActivityViewModel by activityViewModels<AppBarStateViewModel>()
    protected val bottomViewParallaxHelper = BottomViewParallaxHelper()

    private val menuBarListener = MenuBarContainer.LowerContainerListener2 {
        stateActivityViewModel.sendSignal(it)
    }
    internal var mIsBottomMenuBarVisible = true
    /**
     * Each assignment, including those from the flow collector, calls updateBottomMarginHeight and
     * then updateFiltersContainerStyle with the new state; the initial value here does not run the
     * setter.
     */
    protected var appBarState: State2 = State2.EXPANDED(0)
        set(value) {
            field = value
            updateBottomMarginHeight(value)
            updateFiltersContainerStyle(appBarState)
        }

    val binding: VB get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = inflate(inflater, container, false)
        return  binding.root
    }

    abstract fun updateBottomMarginHeight(state: State2)

    abstract fun updateFiltersContainerStyle(state: State2)

    override fun onDestroyView() {
        // Undoes the registration made in onViewCreated, so each view instance holds at most one
        // listener.
        ContainerUtils.S_MENUBAR_CONTAINER?.removeLowerContainerListener2(menuBarListener)
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContainerUtils.S_MENUBAR_CONTAINER?.addLowerContainerListener2(menuBarListener)
        ContainerUtils.S_MENUBAR_CONTAINER?.let {
            // Sends the present open state once, so collectors get a value without waiting for the
            // next listener callback.
            stateActivityViewModel.sendSignal(it.isOpened)
        }

        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns,
            // which can deliver values again after a restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    stateActivityViewModel.menuBarSharedFlow.collectLatest {
                        mIsBottomMenuBarVisible = it
                    }
                }

                launch {
                    stateActivityViewModel.appBarSharedFlow.collectLatest {
                        appBarState = it
                    }
                }
            }
        }
    }


}
