/*
 * Runs two Robolectric checks, each in a bare ComponentActivity whose Compose content settles when
 * the main looper is idled. The first builds a view model with an empty detection list and then
 * looks for the result title among the rendered views. The second drives the crop overlay
 * directly, with two detections and a page index held in Compose state, and records each rectangle
 * passed to its search callback.
 */
package app.imagesearch.ui

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize
import androidx.navigation.NavHostController
import com.solnobex.android.imagesearch.ImageSearchCallback
import com.solnobex.android.imagesearch.data.DetectionResult
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import com.solnobex.android.imagesearch.data.models.search.ProductTargetType
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.ResizableDraggableBoxOverlay

/**
 * A picture in which nothing was detected still opens the result screen (the loading screen does so);
 * the crop box that the adjust screen searches with is the one it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageSearchResultScreenTest {

    /**
     * Every method does nothing, so the view model can be built without a host that reacts to
     * closes, cart requests or tracking calls.
     */
    private object NoHost : ImageSearchCallback {
        override fun onImageSearchOnClose() {}
        override fun onImageSearchOnIsHideMenuBar(isHide: Boolean) {}
        override fun onReceiveActionFromImageSearchSDK(type: ProductTargetType, data: String?, backUrl: String) {}
        override fun onRequestFinalPrice(productItem: ProductItem, completion: (Any) -> Unit) {}
        override fun onRequestImageSearchAddToCart(skuId: String, completion: (Any) -> Unit) {}
        override fun onPingKafkaScreen(screenName: String) {}
        override fun onPingKafkaViewList(category: String, action: String, screenName: String, items: List<ProductItem>, position: Int) {}
        override fun onPingKafkaSelectItem(category: String, action: String, screenName: String, item: ProductItem, position: Int) {}
        override fun onPingKafkaEvent(category: String, action: String, label: String?, value: String?) {}
    }

    @Test
    fun noDetectedObjectShowsTheScreen() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val viewModel = ImageSearchViewModel(activity, NoHost, null)
        // An empty list is the case under test: nothing was detected at all.
        viewModel.detectionResults = emptyList()

        activity.setContent { ImageSearchResultScreen(NavHostController(activity), viewModel) { _, _ -> } }
        // Idling the main looper runs the pending composition and layout, so the title is in the
        // view tree before the lookup.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(ComposeScreen.nodes(activity.window.decorView, activity.getString(R.string.result_title)).isEmpty())
    }

    /** Another page places its own box, and the search crops that box, not the first page's. */
    @Test
    fun anotherPageGivesTheSearchItsBox() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The image is 100 by 100 and holds two 50 by 50 boxes, one top-left and one bottom-right,
        // so the rectangle recorded for each page can be told apart.
        val results = listOf(Rect(0f, 0f, 50f, 50f), Rect(50f, 50f, 100f, 100f)).map { DetectionResult(1f, it, null, "r", "auto") }
        val page = mutableIntStateOf(0)
        var searched: Rect? = null

        activity.setContent {
            ResizableDraggableBoxOverlay(IntSize(100, 100), results, page.intValue, { rect, _, _ -> searched = rect }, Modifier.fillMaxSize())
        }
        shadowOf(Looper.getMainLooper()).idle()
        // This keeps the rectangle searched for page 0 before the state moves to page 1. Writing
        // the state schedules a recomposition, and the second idle carries it out.
        val first = searched
        page.intValue = 1
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(first)
        assertNotEquals(first, searched)
    }
}
