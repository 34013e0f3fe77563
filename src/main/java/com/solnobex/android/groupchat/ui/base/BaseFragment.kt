/*
 * Base fragment that inflates a subclass-supplied view binding and coordinates system bar colors
 * with a shared manager. By default the binding is wrapped in an edge-to-edge container.
 * onCreateView registers the activity with the manager before building the binding through
 * createBinding, and the binding stays valid only until onDestroyView clears it. When a hidden
 * fragment is shown again it reports itself to the manager as the style source, and detaching
 * removes all child fragments.
 */
package com.solnobex.android.groupchat.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.chat.ui.EdgeToEdgeContainer
import app.resources.ChatsManager
import app.resources.ColorRes
import app.systembars.SystemBarsColorManager

abstract class BaseFragment<VB : ViewBinding> : Fragment(), SystemBarsStyle {

    var linkedFragment: Fragment? = null

    private var _binding: VB? = null

    private var edgeToEdgeContainer: EdgeToEdgeContainer? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, because the
     * backing field is null then.
     */
    val binding: VB
        get() = _binding!!

    private fun prepareSystemBars() {
        // Returns without registering when the fragment is not attached to an activity.
        val safeActivity = activity ?: return
        if (!SystemBarsColorManager.isRegistered()) {
            SystemBarsColorManager.register(safeActivity)
        }
    }

    override fun statusBarColor(): Int {
        // Chooses the dark or light status bar color from the app-wide dark mode flag;
        // requireContext throws if the fragment is detached.
        val colorRes = if (ChatsManager.getInstance().isDarkMode()) ColorRes.statusBarDark else ColorRes.statusBarLight
        return ContextCompat.getColor(requireContext(), colorRes)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        prepareSystemBars()
        if (useEdgeToEdge()) {
            val context = requireContext()
            val edgeContainer = EdgeToEdgeContainer(context, null)
            // The binding is inflated against the new edge-to-edge container, not the host container
            _binding = createBinding(inflater, edgeContainer)
            edgeContainer.setContent(binding.root)
            edgeContainer.tag = "edge_to_edge_container"
            edgeToEdgeContainer = edgeContainer
            return edgeContainer
        }
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not keep the destroyed view hierarchy
        // reachable.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        val fragments = childFragmentManager.fragments
        for (fragment in fragments) {
            // Allowing state loss lets the removal go through even after the host has saved its
            // state.
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            activity?.let { SystemBarsColorManager.onFragmentShown(it, this) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A clickable root consumes touches, so they do not reach views beneath this fragment.
        view.isClickable = true
    }

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    protected open fun useEdgeToEdge(): Boolean {
        return true
    }
}
