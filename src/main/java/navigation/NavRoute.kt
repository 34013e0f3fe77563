/*
 * Route strings for the four screens, used both to register and to navigate to destinations.
 */
package navigation

sealed class NavRoute(val route: String) {
    data object CustomerCameraPreview : NavRoute("camera_preview")
    data object LoadingSearchResult : NavRoute("loading_search_result")
    data object ImageSearchResult : NavRoute("image_search_result")
    data object ImageSearchHistory : NavRoute("image_search_history")
}
