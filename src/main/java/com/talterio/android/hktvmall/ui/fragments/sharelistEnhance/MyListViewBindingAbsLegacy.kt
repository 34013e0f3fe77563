/*
 * Gives subclasses a view binding and a shared record of the bottom menu bar and app bar state.
 * onCreateView inflates the binding. onViewCreated sets up the content menu, registers a listener
 * on the menu bar container, pushes the container's current open state to AppBarStateViewModel,
 * and then collects that model's flows while the view is started. A menu change travels from the
 * listener to the view model, then through menuBarSharedFlow to updateBottomMarginHeight, while
 * app bar states land in appBarState. onDestroyView unregisters the listener and drops the
 * binding.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler
import com.talterio.android.hktvmall.ui.fragmentcontainers.MenuBarContainer
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.BottomViewParallaxHelper
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.AppBarStateViewModel
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Base fragment class for fragments using view binding, using View Binding can reduce null safe calls
 * */
abstract class MyListViewBindingAbsLegacy<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB // creates the view binding
) : LifecycleAwareHKTVInternetFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: VB? = null
    protected val binding: VB
        get() = _binding!!

    /**
     * Listener for bottom menu bar state, forwards the state to [AppBarStateViewModel]
     * */
    private val menuBarListener = MenuBarContainer.LowerContainerListener2 { isOpen ->
        stateActivityViewModel.sendSignal(isOpen)
    }

    /**
     * Scoped to the activity, so every fragment of this kind in the same activity shares one
     * instance and its flows.
     */
    internal val stateActivityViewModel: AppBarStateViewModel by lazy {
        ViewModelProvider(fragmentActivity)[AppBarStateViewModel::class.java]
    }

    protected val bottomViewParallaxHelper = BottomViewParallaxHelper()

    /**
     * Stays EXPANDED with height 0 until appBarSharedFlow emits its first state.
     */
    internal var appBarState: State2 = State2.EXPANDED()

    /**
     * Update bottom margin height based on whether the bottom menu is opened
     * */
    abstract fun updateBottomMarginHeight(isOpen: Boolean)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregistered before the binding is nulled, so menu changes stop feeding the view model
        // once the view is gone.
        ContainerUtils.S_MENUBAR_CONTAINER?.removeLowerContainerListener2(menuBarListener)
        _binding = null
        super.onDestroyView()
    }

    private fun setContentMenu() {
        // Skipped entirely when no activity is available, and the back action forwards to the
        // activity's own back handling.
        fragmentActivity?.let { activity ->
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.switchMode(
                102,
                208
            )
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.setDefaultActionHandlers(
                { activity.onBackPressed() },
                DefaultHomeHandler(activity),
                DefaultCategoryDirectoryHandler(activity),
                DefaultShowStoreDirectoryHandler(activity),
                DefaultShowSearchPanelHandler(activity),
                DefaultLiveChatHandler(activity)
            )
        }
    }

    /**
     * Re-applies the menu mode and handlers each time this fragment returns to the top.
     */
    override fun onTopmost() {
        setContentMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContentMenu()

        // Paired with the removal in onDestroyView, so the listener lives exactly as long as the
        // view.
        ContainerUtils.S_MENUBAR_CONTAINER?.addLowerContainerListener2(menuBarListener)

        // Sync bottom menu state for initialization because bottom menu is not always closed
        ContainerUtils.S_MENUBAR_CONTAINER?.let { stateActivityViewModel.sendSignal(it.isOpened) }

        lifecycleScope.launch {
            // Bound to the view lifecycle, so collection stops when the view falls below STARTED
            // and restarts when it returns. collectLatest also drops an unfinished handler when a
            // newer value arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    stateActivityViewModel.menuBarSharedFlow.collectLatest { isOpen ->
                        updateBottomMarginHeight(isOpen)
                    }
                }
                launch {
                    stateActivityViewModel.appBarSharedFlow.collectLatest { state ->
                        appBarState = state
                    }
                }
            }
        }
    }
}
