/*
 * Pops the back stack to the camera preview route, keeping that route itself.
 */
package app.imagesearch.ui

import androidx.navigation.NavOptionsBuilder
import navigation.NavRoute

object NavigateToStartRoute : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(NavRoute.CustomerCameraPreview.route) { inclusive = false }
    }
}
