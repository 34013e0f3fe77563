/*
 * Shows a time-limited product slider: CounterSlider inflates a view-binding layout inside Compose
 * and decides on every update what is visible, based on the component's start and end timestamps,
 * its timer flag and whether both the SKU list and the products are non-empty. If the timer
 * applies, it hosts CountDownTimerView in a nested compose view. That composable converts the
 * server end time to the elapsed-realtime clock, ticks once a second and draws hours, minutes and
 * seconds as gradient boxes through TimeBoxWithGradientBackground. Its finish callback hides only
 * the timer frame. Glide loads the title and background banners, and a failed background load
 * hides the whole slider.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.binding.ElementPageCounterSliderViewBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.main.GlideApp
import com.talterio.android.hktvmall.ui.utils.ColorUtils
import com.talterio.android.hktvmall.ui.utils.countdown.CountDownHelper
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import kotlinx.coroutines.delay

/**
 * The end time is in Unix seconds. The result is drawn as HH:MM:SS, and onFinish runs once the
 * remaining time reaches zero while the effect loop is running.
 */
@Composable
fun CountDownTimerView(
    endUnixTimeInSeconds: Long,
    modifier: Modifier = Modifier,
    textColor: Int,
    onFinish: () -> Unit,
) {
    // Map the server end time onto the elapsed-realtime clock so device clock changes do not affect the countdown.
    val nowElapsedTime = SystemClock.elapsedRealtime()
    // ServerTimeUtils' timestamp is divided by 1000 so it matches the second-based end time.
    // Integer division drops up to 999 ms.
    val nowUnixTimeInSeconds = ServerTimeUtils.getCurrentTimestamp() / 1000L
    // For example, with an end time of 1_000_100 s, a current time of 1_000_000 s and an elapsed
    // clock at 50_000 ms, endElapsedTime is 50_000 + 100 * 1000 = 150_000 ms.
    val endElapsedTime = nowElapsedTime + (endUnixTimeInSeconds - nowUnixTimeInSeconds) * 1000L

    // remember keeps this first value across recompositions. If the end time has already passed,
    // the value is zero or below, the loop below never runs, and onFinish is not called.
    var remainingTime by remember {
        mutableLongStateOf((endElapsedTime - SystemClock.elapsedRealtime()) / 1000L)
    }

    // Keyed on Unit, the effect starts once when this composable enters composition and keeps the
    // endElapsedTime computed then. Leaving composition cancels it, including any pending delay.
    LaunchedEffect(Unit) {
        while (remainingTime > 0) {
            val nowElapsedTime = SystemClock.elapsedRealtime()
            val diff = (endElapsedTime - nowElapsedTime) / 1000L
            // Division truncates, so 999 ms remaining already gives 0. The finish therefore fires
            // when less than a full second is left.
            if (diff <= 0L) {
                remainingTime = 0L
                onFinish()
                break
            }
            remainingTime = diff
            // The wait is a fixed one second, so a displayed value can lag the real remaining time
            // by up to one tick.
            delay(1000L)
        }
    }

    // For example, 3725 s splits into 1 h, 2 min and 5 s and shows as 01:02:05. Hours are not
    // wrapped at 24.
    val hours = remainingTime / 3600L
    val minutes = (remainingTime % 3600L) / 60L
    val seconds = remainingTime % 60L

    // Each entry pairs a two-digit value with the separator drawn after it. The last separator is
    // empty, so no colon trails the seconds.
    val timeComponents = listOf(
        "%02d".format(hours) to ":",
        "%02d".format(minutes) to ":",
        "%02d".format(seconds) to ""
    )

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        timeComponents.forEachIndexed { index, (timeText, separator) ->
            TimeBoxWithGradientBackground(timeText, textColor)
            if (separator.isNotEmpty()) {
                // Colons are always white and do not use the caller's textColor.
                Text(
                    text = separator,
                    modifier = Modifier.padding(horizontal = 2.dp),
                    style = TextStyle.Default.copy(
                        color = Color(0xFFFFFFFF),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.noto_sans_regular))
                    )
                )
            }
        }
    }
}

/**
 * Draws one fixed 24×20 dp rounded box with a white-to-light-grey vertical gradient. textColor is
 * an ARGB int wrapped with Color(Int).
 */
@Composable
fun TimeBoxWithGradientBackground(
    text: String,
    textColor: Int,
) {
    Box(
        modifier = Modifier
            .width(24.dp)
            .height(20.dp)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFFFFFFF),
                        Color(0xFFD9D9D9)
                    )
                ),
                shape = RoundedCornerShape(6.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color(textColor),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(Font(R.font.radio_canada_big_regular)),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Inflates [ElementPageCounterSliderViewBinding] and fills it from [components]; the slider is hidden
 * unless the campaign is still running and there are products to show.
 */
@Composable
fun CounterSlider(
    components: Component.CounterSlider,
    products: List<OCCProduct>,
    pageColor: List<String>?,
    modifier: Modifier = Modifier,
    onProductClick: (component: Component.CounterSlider, product: OCCProduct, list: List<String>?, priceTagColor: String) -> Unit
) {
    // The factory inflates the layout once. The update block runs on the first composition and
    // again whenever the captured inputs change, which is why it resets visibility before deciding
    // anything.
    AndroidViewBinding(
        factory = ElementPageCounterSliderViewBinding::inflate,
        update = {
            apply {

                // These views are hidden on every pass and are not made visible again anywhere in
                // this block.
                tvCountHour.visibility = View.GONE
                tvSecondColon.visibility = View.GONE
                tvCountMinute.visibility = View.GONE
                tvFirstColon.visibility = View.GONE
                tvCountSecond.visibility = View.GONE
                rvProductList.visibility = View.GONE

                val context = root.context

                val skuList = components.data?.skuList ?: emptyList()

                // A missing start timestamp counts as not started, so the timer frame stays
                // hidden.
                val hasStarted = components.data?.startTimestamp?.let {
                    it < ServerTimeUtils.getCurrentTimestamp() / 1000
                } ?: false

                val isTimerEnable = components.data?.timerEnable ?: false

                // A missing end timestamp counts as ended, so the whole root is hidden further
                // down.
                val hasNotEnded = components.data?.endDateTimestamp?.let {
                    it > ServerTimeUtils.getCurrentTimestamp() / 1000
                } ?: false

                // An empty main color is turned into null, so it falls back to black just as a
                // missing one does.
                val timerFontColor =
                    components.data?.timerFontColor?.main?.ifEmpty { null }?.let {
                        ColorUtils.formatColorCode(it, android.graphics.Color.BLACK)
                    } ?: android.graphics.Color.BLACK

                // The timer shows only when the campaign has started, the timer flag is on, and
                // CountDownHelper's check on the end timestamp returns false. In every other case
                // the frame is hidden.
                if (hasStarted && isTimerEnable &&
                    !CountDownHelper.isTimeRemainingOverNinetyNineHours(components.data?.endDateTimestamp)) {
                    mainFrame.visibility = View.VISIBLE
                    // The countdown receives 0 if the end timestamp is missing. Its onFinish hides
                    // only mainFrame, and the slider itself stays visible.
                    composeCountDownTimer.setContent {
                        CountDownTimerView(
                            endUnixTimeInSeconds = components.data?.endDateTimestamp ?: 0L,
                            textColor = timerFontColor,
                            onFinish = { mainFrame.visibility = View.GONE }
                        )
                    }
                } else {
                    mainFrame.visibility = View.GONE
                }

                // The slider requires all three conditions: the campaign has not ended, the SKU
                // list is non-empty and the product list is non-empty. A started check is not part
                // of this condition.
                if (hasNotEnded && skuList.isNotEmpty() && products.isNotEmpty()) {
                    root.visibility = View.VISIBLE
                    // A missing or empty main color gives white. Otherwise
                    // ColorUtils.formatColorCode is called with grey as its second argument. The
                    // alt color below follows the same pattern but falls back to transparent.
                    val bgColor = components.bgColor?.main?.ifEmpty { null }?.let {
                        ColorUtils.formatColorCode(it, android.graphics.Color.GRAY)
                    } ?: android.graphics.Color.WHITE
                    mcvCounterSlider.setCardBackgroundColor(bgColor)
                    val bgAltColor = components.bgColor?.alt?.ifEmpty { null }?.let {
                        ColorUtils.formatColorCode(it, android.graphics.Color.GRAY)
                    } ?: android.graphics.Color.TRANSPARENT
                    root.setBackgroundColor(bgAltColor)

                    val titleBannerGifUrl = components.data?.titleBanner?.url
                    // Without a title banner URL, only the title image view is hidden and the rest
                    // of the slider stays.
                    if (!titleBannerGifUrl.isNullOrEmpty()) {
                        val gifWidthDesired =
                            context.resources.getDimensionPixelSize(R.dimen.counter_slider_gif_image_width)
                        val gifHeightDesired =
                            context.resources.getDimensionPixelSize(R.dimen.counter_slider_gif_image_height)
                        // The override sizes come from dimension resources. The image is both
                        // downsampled and transformed with fit-center to those bounds.
                        GlideApp.with(context)
                            .load(OCCUtils.getImageLink(titleBannerGifUrl))
                            .apply(
                                RequestOptions()
                                    .override(gifWidthDesired, gifHeightDesired)
                                    .downsample(DownsampleStrategy.FIT_CENTER)
                                    .transform(FitCenter())
                            )
                            .addListener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    ivTitleBanner.visibility = View.GONE
                                    // Returning false lets Glide carry on with its normal target
                                    // handling after this visibility change.
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    ivTitleBanner.visibility = View.VISIBLE
                                    return false
                                }
                            })
                            .into(ivTitleBanner)
                    } else {
                        ivTitleBanner.visibility = View.GONE
                    }

                    val bgBannerUrl = components.data?.banner?.url
                    if (!bgBannerUrl.isNullOrEmpty()) {
                        // post queues the load on the view's message queue, so it starts on a
                        // later main-thread pass rather than inside this update.
                        ivBgBanner.post {
                            GlideApp.with(context)
                                .load(OCCUtils.getImageLink(bgBannerUrl))
                                .apply(
                                    RequestOptions.bitmapTransform(FitCenter())
                                )
                                .addListener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // A failed background banner hides the entire slider, even
                                        // though the products were already set up.
                                        root.visibility = View.GONE
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        return false
                                    }
                                })
                                .into(ivBgBanner)
                        }
                    } else {
                        // A missing background banner URL likewise hides the whole slider. The
                        // product content below is still set, but it sits inside the hidden root.
                        root.visibility = View.GONE
                    }

                    composeProductList.visibility = View.VISIBLE
                    // A missing price tag color is passed on as an empty string.
                    val priceTagColor = components.data?.priceTagColor?.main.orEmpty()
                    composeProductList.setContent {
                        LazyRow {
                            // Each product gets its own clickable box. A click forwards the
                            // component, that product, the page colors and the price tag color to
                            // onProductClick.
                            items(products) { product ->
                                Box(
                                    modifier = Modifier.clickable {
                                        onProductClick(components, product, pageColor, priceTagColor)
                                    }
                                )
                            }
                        }
                    }
                } else {
                    // This branch covers an ended campaign or an empty SKU or product list. It
                    // hides everything, whatever the timer branch decided earlier.
                    root.visibility = View.GONE
                }
            }
        },
        modifier = modifier
    )
}
