/*
 * Hosts the image search flow in a fragment whose view is a Compose navigation host. onAttach
 * builds a view model over a repository, remote data source and network API, and onViewCreated
 * starts the detector and sets the Compose content that drives that view model. The window's
 * status bar color and light-icon flag are saved when the view is created. They are replaced by
 * whatever the Compose screens report, reapplied on resume or when the fragment is shown again,
 * and restored when the view is destroyed. The host context must implement ImageSearchCallback,
 * which is used both to build the view model and to close the search.
 */
package com.solnobex.android.imagesearch

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.solnobex.android.imagesearch.ImageSearchCallback
import databinding.CameraBinding
import kotlinx.coroutines.launch
import com.solnobex.android.imagesearch.ImageSearchManager
import navigation.AppNavHost
import app.imagesearch.ui.ImageSearchViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.solnobex.android.imagesearch.data.models.ApiEndpoints
import com.solnobex.android.imagesearch.data.network.NetworkManager
import com.solnobex.android.imagesearch.data.network.api.ImageSearchApi
import com.solnobex.android.imagesearch.data.network.repository.ImageSearchRepository
import com.solnobex.android.imagesearch.data.network.source.ImageSearchRemoteDataSource

internal class CameraFragment : Fragment() {

    private var _binding: CameraBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, because _binding is null
     * there.
     */
    private val binding get() = _binding!!
    /**
     * Set in onAttach, so it already exists when onViewCreated launches initDetector and hands it
     * to the navigation host.
     */
    private lateinit var objectDetectionViewModel: ImageSearchViewModel

    // Navigation controller created inside the compose content
    private var searchState: NavHostController? = null

    /**
     * The window's values from before this fragment changed anything, captured in onViewCreated
     * and written back in onDestroyView.
     */
    private var savedStatusBarColor: Int = 0
    private var savedLightStatusBar: Boolean = false
    /**
     * The last values reported by the Compose screens; until a screen reports any, onResume and
     * onHiddenChanged apply black with dark icons.
     */
    private var statusBarColor: Int = Color.BLACK
    private var lightStatusBar: Boolean = false

    /**
     * Returns true after forwarding the press to the activity's dispatcher when the inner
     * navigation has an entry to go back to. Otherwise it asks the callback context to close the
     * search and returns false.
     */
    fun handleBackPressed(): Boolean {
        // A previous back stack entry means there is a screen to pop back to; before the compose
        // content runs, searchState is null and this counts as nothing to pop.
        val canPop = searchState?.previousBackStackEntry != null
        Log.d("canPopcanPop", "$canPop")
        return if (canPop) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            true
        } else {
            if (context is ImageSearchCallback) {
                (context as? ImageSearchCallback)?.onImageSearchOnClose()
            }
            false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host does not implement ImageSearchCallback.
        // Endpoints are derived from ImageSearchManager's settings as they are at attach time.
        this.objectDetectionViewModel = ImageSearchViewModel(
            context,
            context as ImageSearchCallback,
            ImageSearchRepository(
                ImageSearchRemoteDataSource(
                    NetworkManager.getInstance(context).create(ImageSearchApi::class.java),
                    ApiEndpoints.from(ImageSearchManager.getSettings()),
                ),
            ),
        )
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        _binding = CameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // restore what we overrode
        activity?.window?.let { window ->
            view?.let { view ->
                window.statusBarColor = savedStatusBarColor
                WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = savedLightStatusBar
            }
        }
        super.onDestroyView()
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("FragmentLifecycle", "CameraFragment onHiddenChanged: hidden=$hidden")
        if (!hidden) {
            // Reapply status bar when becoming visible
            applyStatusBar(statusBarColor, lightStatusBar)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("FragmentLifecycle", "CameraFragment onResume")
        // Reapply status bar when app comes to foreground
        applyStatusBar(statusBarColor, lightStatusBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the Compose content exists, so the values saved are the window's own and
        // not ones a screen already applied.
        activity?.window?.let { window ->
            // Save current values
            savedStatusBarColor = window.statusBarColor
            savedLightStatusBar = WindowCompat.getInsetsController(
                window,
                view,
            ).isAppearanceLightStatusBars
        }

        // Launched in the view lifecycle scope, so the work is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            objectDetectionViewModel.initDetector()
        }

        binding.composeView.setContent {
            val navController = rememberNavController()
            // rememberNavController keeps the same instance across recompositions, so this
            // assignment leaves handleBackPressed looking at the live back stack.
            searchState = navController
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.fillMaxHeight(),
            ) {
                AppNavHost(
                    navController = navController,
                    viewModel = objectDetectionViewModel,
                    onExit = {
                        (context as? ImageSearchCallback)?.onImageSearchOnClose()
                    },
                    onStatusBarChange = { color, isLightStatusBar ->
                        // Store the current colors
                        statusBarColor = color
                        lightStatusBar = isLightStatusBar

                        // Apply them
                        applyStatusBar(color, isLightStatusBar)
                    },
                )
            }
        }
    }

    /**
     * Does nothing without an activity or a view, for example after onDestroyView; the stored
     * values are still applied by the next onResume or onHiddenChanged.
     */
    private fun applyStatusBar(color: Int, isLightStatusBar: Boolean) {
        activity?.window?.let { window ->
            if (view != null) {
                window.statusBarColor = color
                WindowCompat.getInsetsController(window, view!!).isAppearanceLightStatusBars = isLightStatusBar
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = CameraFragment()
    }
}
