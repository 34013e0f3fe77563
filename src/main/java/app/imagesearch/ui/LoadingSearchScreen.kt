/*
 * Shows the image being searched, fitted inside a padded black area, and loops a scan-line
 * drawable down it while the view model is loading. It moves to the result screen once detection
 * results arrive. The search starts from an effect whenever the view model holds a source bitmap,
 * and that source is cleared when the screen leaves composition. Layout code stores the fitted
 * image height and top offset in remembered state. The scan line appears only once that height is
 * positive, and its measured height then starts the animation loop.
 */
package app.imagesearch.ui

import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.talterio.android.hktvmall.R
import app.ui.components.SetStatusBarColor
import app.ui.theme.LoadingStatusBarColor
import androidx.compose.animation.core.LinearEasing
import navigation.NavRoute

// 為相片加上掃描線動畫
@Composable
fun LoadingSearchScreen(
    navController: NavHostController,
    viewModel: ImageSearchViewModel,
    modifier: Modifier = Modifier,
    onStatusBarChange: (Int, Boolean) -> Unit
) {

    SetStatusBarColor(LoadingStatusBarColor, false, onStatusBarChange)
    /**
     * 取得目前的 Context (情境)。
     *
     * @return 當前 Composable 的 [android.content.Context]。
     */
    val context = LocalContext.current

    /**
     * 掃描線的動畫狀態。
     * 它會從 0f (圖片頂部) 動畫至掃描範圍，而不是強制變成負值。
     */
    val scanLineOffset = remember { Animatable(0f) }

    /**
     * 圖片的垂直偏移量 (用於垂直置中)。
     */
    var imageOffsetY by remember { mutableFloatStateOf(0f) }

    /**
     * 圖片的繪製高度 (用於計算動畫停止的邊界)。
     */
    var imageHeight by remember { mutableFloatStateOf(0f) }

    /**
     * 掃描線圖片本身的高度 (透過 onGloballyPositioned 捕捉)。
     * @see onGloballyPositioned
     */
    var scanLineHeight by remember { mutableFloatStateOf(0f) }

    /**
     * 監聽辨識結果的狀態變化，一旦完成則跳轉頁面。
     */
    var hasNavigated by remember { mutableStateOf(false) }
    // Keyed on detectionResults, so this reruns each time the view model publishes a new value; a
    // null value means detection is still pending and nothing happens.
    LaunchedEffect(viewModel.detectionResults) {
        val results = viewModel.detectionResults
        if (!hasNavigated && results != null) {
            // Set before navigating so a later change to detectionResults, arriving before this
            // screen is gone, cannot push the result screen a second time.
            hasNavigated = true
            // An empty list still navigates; the toast only tells the user that nothing was
            // recognised.
            if (results.isEmpty()) {
                // 偵測不到物品，提示使用者
                Toast.makeText(context, "辨識不到任何物品", Toast.LENGTH_SHORT).show()
            }
            // 進入結果畫面，並將載入畫面移出返回堆疊
            navController.navigate(NavRoute.ImageSearchResult.route) {
                // Popping up to and including the loading route means Back from the result screen
                // skips this finished scan screen.
                popUpTo(NavRoute.LoadingSearchResult.route) {
                    inclusive = true
                }
            }
        }
    }

    // 離開畫面時清除資料
    DisposableEffect(Unit) {
        onDispose {
            // Runs whenever this screen leaves composition, which includes right after the
            // navigation above removes it from the back stack.
            viewModel.clearImageSource()
        }
    }

    /**
     * 此 'LaunchedEffect' 在圖片來源變更且有 Bitmap 時開始偵測。
     */
    LaunchedEffect(viewModel.imageUri, viewModel.sourceBitmap) {
        // Reruns when either the URI or the bitmap changes; without a bitmap no search is started.
        if (viewModel.sourceBitmap != null ) {
            viewModel.startSearch(context, viewModel.imageUri,viewModel.sourceBitmap?:null)
        }
    }


    /**
     * 此 LaunchedEffect 負責執行掃描線的循環動畫。
     * 它會在進入畫面且 isLoading 為 true 時啟動，離開畫面時自動取消。
     */
    LaunchedEffect(imageHeight, scanLineHeight) {
        // 確保圖片和線都已測量完畢
        if (imageHeight > 0 && scanLineHeight > 0) {

            // 計算掃描的最大距離：線的底部剛好到達圖片底部，且不小於 0。
            val travelDistance = (imageHeight - scanLineHeight).coerceAtLeast(0f)

            // The effect restarts whenever either measured height changes, cancelling the old
            // loop. Example: an image height of 1200 px and a line height of 40 px give a travel
            // of 1160 px, covered linearly in 2000 ms. A line taller than the image gives 0, so
            // the line stays put.
            scanLineOffset.snapTo(0f) // 確保從 0f 開始
            // This only ends when the coroutine is cancelled, either by a key change or by the
            // screen leaving composition.
            while (true) { // 循環動畫
                scanLineOffset.animateTo(
                    targetValue = travelDistance,
                    animationSpec = tween(
                        durationMillis = 2000,
                        easing = LinearEasing
                    )
                )
                scanLineOffset.snapTo(0f) // 瞬間回到頂部
            }
        }
    }

    // Constraints inside are in pixels after the 154 dp top and bottom padding, so the heights and
    // offsets below are pixels, as the offset modifier expects.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(top = 154.dp, bottom = 154.dp)
            // 攔截點擊事件，且不顯示點擊效果
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            )
    ) {
        // 1.使用 Bitmap
        viewModel.currentBitmap?.asImageBitmap()?.let { imageBitmap ->
            // 取得 BoxWithConstraints 的尺寸 (例如：螢幕尺寸)
            val constraintWidth = constraints.maxWidth.toFloat()
            val constraintHeight = constraints.maxHeight.toFloat()

            // 計算圖片的原始寬高比
            val imageAspectRatio = imageBitmap.width.toFloat() / imageBitmap.height.toFloat()
            // 計算容器的寬高比
            val containerAspectRatio = constraintWidth / constraintHeight

            val imageDrawHeight: Float // 變數宣告

            // 判斷要以容器的哪個尺寸為基準來縮放
            if (imageAspectRatio > containerAspectRatio) {
                // 圖片比較寬 (例如 16:9)，以「寬度」為基準
                val drawWidth = constraintWidth
                // Example: a 1080 x 1600 px area has a ratio of 0.675, and a 4000 x 3000 image has
                // a ratio of 1.333. It is therefore width-bound and drawn 810 px tall, offset
                // (1600 - 810) / 2 = 395 px, matching where ContentScale.Fit places it.
                imageDrawHeight = drawWidth / imageAspectRatio
                imageOffsetY = (constraintHeight - imageDrawHeight) / 2 // 垂直置中，儲存計算出的偏移量
            } else {
                // 圖片比較高或等寬 (例如 3:4)，以「高度」為基準
                imageDrawHeight = constraintHeight
                // A height-bound image fills the full height, so the line starts at the top;
                // horizontal gaps do not matter because the line spans the full width.
                imageOffsetY = 0f // 垂直置中，偏移量為 0
            }

            // 儲存圖片的計算高度
            imageHeight = imageDrawHeight

            // Storing imageHeight above is what lets the scan-line block appear and, once
            // measured, start the animation.
            Image(
                bitmap = imageBitmap,
                contentDescription = "Captured Image",
                modifier = Modifier.fillMaxSize(), // 填滿容器
                contentScale = ContentScale.Fit
            )
        }

        // 2.新增掃描線
        if (viewModel.isLoading && imageHeight > 0f) {
            // Drawn after the image so it sits on top, and removed as soon as isLoading turns
            // false.
            Image(
                painter = painterResource(R.drawable.scan_line),
                contentDescription = "掃描線",
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned {
                        // The first measurement moves scanLineHeight off 0, which lets the
                        // animation effect pass its size check.
                        scanLineHeight = it.size.height.toFloat()
                    }
                    .offset {
                        // 頂部位置 = "移動距離" + "圖片的頂部偏移量"
                        IntOffset(
                            x = 0,
                            y = (scanLineOffset.value + imageOffsetY).toInt()
                        )
                    },
                contentScale = ContentScale.FillWidth
            )
        }
    }
}
