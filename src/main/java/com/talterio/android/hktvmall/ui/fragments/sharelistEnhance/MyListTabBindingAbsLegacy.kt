/*
 * Base fragment that inflates a view binding through the supplied function and keeps it only while
 * the view exists. Events from the menu bar's lower container go to the activity-scoped
 * AppBarStateViewModel through sendSignal. The view model's menuBarSharedFlow is collected into
 * the subclass's updateBottomMarginHeight while the view is at least STARTED. The listener is
 * registered in onViewCreated and removed in onDestroyView, so both must keep running through
 * super.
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
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler
import com.talterio.android.hktvmall.ui.fragmentcontainers.MenuBarContainer
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.AppBarStateViewModel
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBinding

abstract class MyListTabBindingAbsLegacy<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : LifecycleAwareHKTVInternetFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding returns null outside the view's
     * lifetime and subclasses must handle that.
     */
    private var _binding: VB? = null
    internal val binding get() = _binding

    /**
     * Obtained from the activity's ViewModelProvider, so every fragment asking with the same
     * activity gets the same instance.
     */
    protected val stateActivityViewModel: AppBarStateViewModel by lazy {
        ViewModelProvider(fragmentActivity).get(AppBarStateViewModel::class.java)
    }

    /**
     * Held in a field so the exact instance added in onViewCreated can be removed later.
     */
    private val menuBarListener = MenuBarContainer.LowerContainerListener2 {
        stateActivityViewModel.sendSignal(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflate(inflater, container, false).also { _binding = it }.root
    }

    override fun onDestroyView() {
        // Removal needs the same listener object that was added, or the container keeps forwarding
        // to a destroyed view.
        ContainerUtils.S_MENUBAR_CONTAINER?.removeLowerContainerListener2(menuBarListener)
        _binding = null
        super.onDestroyView()
    }

    /**
     * Reapplies the content menu bar setup whenever this fragment becomes topmost again.
     */
    override fun onTopmost() {
        setContentMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentMenu()

        ContainerUtils.S_MENUBAR_CONTAINER?.addLowerContainerListener2(menuBarListener)

        // repeatOnLifecycle stops collection below STARTED and restarts it on return, and
        // collectLatest cancels an unfinished update when a newer value arrives.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    stateActivityViewModel.menuBarSharedFlow.collectLatest {
                        updateBottomMarginHeight(it)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when fragmentActivity is null, and each call is skipped when the static content
     * container or its menu bar is null.
     */
    private fun setContentMenu() {
        fragmentActivity?.let { fragmentActivity ->
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.switchMode(
                102,
                208
            )

            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.setDefaultActionHandlers(
                { fragmentActivity.onBackPressed() },
                DefaultHomeHandler(fragmentActivity),
                DefaultCategoryDirectoryHandler(fragmentActivity),
                DefaultShowStoreDirectoryHandler(fragmentActivity),
                DefaultShowSearchPanelHandler(fragmentActivity),
                DefaultLiveChatHandler(fragmentActivity)
            )
        }
    }

    /**
     * Receives each menuBarSharedFlow value on the main thread, and only while the view is at
     * least STARTED.
     */
    abstract fun updateBottomMarginHeight(shouldAdjust: Boolean)
}
