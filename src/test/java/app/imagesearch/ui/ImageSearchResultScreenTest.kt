package app.imagesearch.ui

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import com.solnobex.android.imagesearch.ImageSearchCallback
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import com.solnobex.android.imagesearch.data.models.search.ProductTargetType
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A picture in which nothing was detected still opens the result screen (the loading screen does so). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageSearchResultScreenTest {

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
        viewModel.detectionResults = emptyList()

        activity.setContent { ImageSearchResultScreen(NavHostController(activity), viewModel) { _, _ -> } }
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(ComposeScreen.nodes(activity.window.decorView, activity.getString(R.string.result_title)).isEmpty())
    }
}
