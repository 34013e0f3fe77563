/*
 * Hosts the image-search navigation graph and moves between its screens automatically as the view
 * model's cart flow state changes. A LaunchedEffect keyed on the collected state maps each
 * non-null value to a target route and navigates only when that route is not already current. All
 * four destinations share the same navController, view model and status-bar callback, so screens
 * coordinate through that shared state.
 */
package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.solnobex.android.imagesearch.data.models.search.SearchResultType
import app.imagesearch.ui.ImageSearchHistoryScreen
import app.imagesearch.ui.ImageSearchResultScreen
import app.imagesearch.ui.ImageSearchViewModel
import app.imagesearch.ui.LoadingSearchScreen
import ui.customCameraPreviewScreen

@Composable
fun AppNavHost(
    navController: NavHostController,
    viewModel: ImageSearchViewModel,
    onExit: () -> Unit,
    onStatusBarChange: (color: Int, isLightStatusBar: Boolean) -> Unit,
) {
    // Collected as Compose state, so each new value recomposes this host and, by changing the
    // effect key, restarts the effect below.
    val cartFlow by viewModel.cartFlow.collectAsState()

    LaunchedEffect(cartFlow) {
        // Null means no flow has been chosen yet, so the current screen is left as it is.
        if (cartFlow == null) return@LaunchedEffect

        val currentRoute = navController.currentDestination?.route
        // Only SEARCH_RESULT and GROUP_PRODUCT map to the result screen; any other value falls
        // back to the camera preview.
        val targetRoute = when (cartFlow) {
            SearchResultType.SEARCH_RESULT, SearchResultType.GROUP_PRODUCT -> NavRoute.ImageSearchResult.route
            else -> NavRoute.CustomerCameraPreview.route
        }

        // A GROUP_PRODUCT value arriving while the result screen is already shown enables menu
        // hiding instead of navigating.
        if (cartFlow == SearchResultType.GROUP_PRODUCT && currentRoute == targetRoute) {
            viewModel.enableMenuHide()
        }
        // Skipping navigation here keeps a second copy of the current destination from being
        // pushed onto the back stack.
        if (currentRoute == targetRoute) return@LaunchedEffect

        // A search result or group product opens the result screen; every other state goes to the camera preview
        if (cartFlow == SearchResultType.SEARCH_RESULT || cartFlow == SearchResultType.GROUP_PRODUCT) {
            navController.navigate(NavRoute.ImageSearchResult.route)
        } else {
            navController.navigate(NavRoute.CustomerCameraPreview.route)
        }
    }

    // Starts on the camera preview; the loading and history screens are reached only by explicit
    // navigate calls.
    NavHost(
        navController = navController,
        startDestination = NavRoute.CustomerCameraPreview.route
    ) {
        composable(NavRoute.CustomerCameraPreview.route) {
            customCameraPreviewScreen(
                navController = navController,
                viewModel = viewModel,
                onNavigateToLoadingSearchResult = { navController.navigate(NavRoute.LoadingSearchResult.route) },
                onExitImageSearch = onExit,
                onStatusBarChange = onStatusBarChange
            )
        }

        composable(NavRoute.LoadingSearchResult.route) {
            LoadingSearchScreen(
                navController = navController,
                viewModel = viewModel,
                onStatusBarChange = onStatusBarChange
            )
        }

        composable(NavRoute.ImageSearchResult.route) {
            ImageSearchResultScreen(
                navController = navController,
                viewModel = viewModel,
                onStatusBarChange = onStatusBarChange
            )
        }

        composable(NavRoute.ImageSearchHistory.route) {
            ImageSearchHistoryScreen(
                navController = navController,
                viewModel = viewModel,
                onStatusBarChange = onStatusBarChange
            )
        }
    }
}
