/*
 * Draws a blurred copy of another view with an overlay color on top. With a target view set, each
 * onDraw runs prepare to keep a downscaled bitmap and a canvas scaled to match. It then draws the
 * target into that bitmap and blurs it, using a RenderEffect through a RenderNode,
 * HardwareRenderer and ImageReader on API 31 and above, or Toolkit.blur below that. The result is
 * drawn scaled back up. With no target, or a target holding a ComposeView or a hardware bitmap, it
 * captures and blurs the activity's root view once and reuses that bitmap until detach. Any
 * exception while blurring hides the view and frees its bitmaps and reader.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.hardware.HardwareBuffer
import android.media.ImageReader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.ui.platform.ComposeView
import com.google.android.renderscript.Toolkit
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils

/**
 * The JvmOverloads constructor allows inflation from XML, and setup runs in init so the blur
 * backend is chosen before any draw.
 */
class BlurMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Null sends onDraw down the root-view capture path instead of blurring a target.
     */
    private var blurredView: View? = null
    /**
     * Downscaled copy of the target that blurringCanvas draws into; prepare rebuilds it.
     */
    private var bitmapToBlur: Bitmap? = null
    /**
     * onDraw overwrites this each frame with whatever the blur backend returns, so it can become
     * null.
     */
    private var blurredBitmap: Bitmap? = null

    // used for canvas blurred bitmap
    private var blurringCanvas: Canvas? = null

    /**
     * Target size at the last rebuild; a mismatch makes prepare reallocate.
     */
    private var blurredViewWidth = 0
    private var blurredViewHeight = 0

    // The rate to scale the view before blur
    private var downViewFactor = 4

    private var defaultBackgroundColor = Color.TRANSPARENT

    /**
     * Set only in setup, and it selects RenderEffect over Toolkit.blur in both blur paths.
     */
    private var useRenderEffect = false   // SDK >= 31
    /**
     * Output surface of hardwareRenderer; its size must match the bitmap being blurred, so both
     * the capture and prepare rebuild it when the size changes.
     */
    private var imageReader: ImageReader? = null
    private var renderNode: RenderNode? = null
    private var hardwareRenderer: HardwareRenderer? = null
    private var blurEffect: RenderEffect? = null

    private var fallbackCaptured = false      // 是否已擷取過
    private var fallbackBlurBitmap: Bitmap? = null

    private var supportRenderScript = true

    /**
     * Passed as a float to RenderEffect and truncated to the int 11 for Toolkit.blur.
     */
    private val RADIUS_FLOAT = 11f
    private var overlayColor = Color.parseColor("#80000000")

    init {
        setup()
    }

    // Ext: for RenderEffect
    // should action after setWaitForPresent()
    private fun applyRenderEffect(bitmap: Bitmap, effect: RenderEffect): Bitmap? {
        // 設定 RenderEffect
        renderNode?.setRenderEffect(effect)

        // 將原始圖像繪製到 RenderNode
        renderNode?.beginRecording()?.let {
            it.drawBitmap(bitmap, 0f, 0f, null)
            renderNode?.endRecording()
        }

        // 渲染到 ImageReader 提供的 Surface
        hardwareRenderer?.run {
            createRenderRequest()?.apply {
                // Waiting for present makes syncAndDraw return only after the frame reaches the
                // ImageReader surface, so acquireNextImage below can find it.
                setWaitForPresent(true)
            }?.syncAndDraw()
        }

        // Returns null when there is no reader, no image is ready, or anything throws; callers
        // then draw no blur for that frame.
        return imageReader?.run {
            // 取出 Image
            try {
                // use closes the Image once the bitmap is taken, which frees one of the reader's
                // two image slots for the next frame.
                acquireNextImage()?.use { image ->
                    // Bitmap.wrapHardwareBuffer
                    var bmp = image.hardwareBuffer?.use { hb ->
                        Bitmap.wrapHardwareBuffer(hb, null)  // HARDWARE Bitmap
                    }
                    // The copy turns the wrapped hardware bitmap into a mutable ARGB_8888 software
                    // bitmap.
                    if (bmp != null && bmp.config == Bitmap.Config.HARDWARE) {
                        // 複製成 ARGB_8888（Software Bitmap）
                        bmp = bmp.copy(Bitmap.Config.ARGB_8888, true)
                    }
                    bmp
                }
            } catch (e: Exception) { null }
        }
    }

    // Ext: for RenderScript
    private fun captureAndBlurRootViewBitmap(): Bitmap? {
        // Only an Activity context reaches the window's decor view; any other context yields null.
        val activity = (context as? Activity)
        val root = activity?.window?.decorView?.rootView ?: return null

        // Uses this view's laid-out size and falls back to the root's size before layout, so a
        // width of 0 takes the root width.
        val targetW = width.takeIf { it > 0 } ?: root.width
        val targetH = height.takeIf { it > 0 } ?: root.height
        if (targetW <= 0 || targetH <= 0) return null

        return try {
            // The capture is full size, not downscaled, so onDraw draws the fallback bitmap at 0,0
            // without scaling.
            val raw = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(raw)
            root.draw(canvas)   // 將畫面“畫”到 bitmap

            if(useRenderEffect && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The reader's surface must match the captured bitmap, so any size mismatch
                // rebuilds it at targetW by targetH.
                if (imageReader?.width != targetW || imageReader?.height != targetH) {
                    imageReader?.close()
                    createImageReader(targetW, targetH)
                    // The target-view path must rebuild its own reader on its next prepare.
                    blurringCanvas = null
                }
                val effect = blurEffect
                if(effect != null) {
                    // for usage(RenderEffect)
                    applyRenderEffect(raw, effect)
                }else {
                    null
                }
            } else if(isSupportRenderScript()) {
                // 對 ARGB_8888 Bitmap 做高斯模糊
                Toolkit.blur(raw, RADIUS_FLOAT.toInt())
            } else {
                null
            }
        } catch (e: Exception) {
            // Any failure, including allocating the full-size bitmap, gives null, and onDraw then
            // paints only the overlay color.
            null
        }
    }

    private fun isSupportRenderScript(): Boolean {
        return supportRenderScript
    }

    private fun prepare(): Boolean {
        // Returns false with no target, so onDraw skips the blur and paints only the overlay.
        val targetView = blurredView ?: return false
        val width = targetView.width
        val height = targetView.height

        // Reallocates only when the canvas is missing, the factor changed or the target was
        // resized; otherwise both bitmaps are reused.
        if (blurringCanvas == null || downViewFactorChanged || blurredViewWidth != width || blurredViewHeight != height) {
            downViewFactorChanged = false

            blurredViewWidth = width
            blurredViewHeight = height

            // Create a scaled bitmap from the view we want to blur
            val scaledWidth = blurredViewWidth / downViewFactor
            val scaledHeight = blurredViewHeight / downViewFactor

            // Pad the size up to the next multiple of 4
            val neededWidth = scaledWidth - (scaledWidth % 4) + 4
            // For example, width 1080 with factor 4 gives 270; 270 % 4 = 2, so 268 + 4 = 272. An
            // exact multiple such as 268 also becomes 272, and width 0 becomes 4, so the size is
            // never zero.
            val neededHeight = scaledHeight - (scaledHeight % 4) + 4

            bitmapToBlur = Bitmap.createBitmap(neededWidth, neededHeight, Bitmap.Config.ARGB_8888)
            blurredBitmap = Bitmap.createBitmap(neededWidth, neededHeight, Bitmap.Config.ARGB_8888)

            if (bitmapToBlur == null || blurredBitmap == null) {
                return false
            }

            blurringCanvas = Canvas(bitmapToBlur!!)
            // Scaling by 1/factor lets the full-size target draw into the small bitmap; onDraw
            // scales by the factor to undo this.
            blurringCanvas!!.scale(1f / downViewFactor, 1f / downViewFactor)

            // Update ImageReader and RenderNode size
            if(useRenderEffect) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The reader matches bitmapToBlur so the RenderEffect output has the same size
                    // as its input.
                    createImageReader(bitmapToBlur!!.width, bitmapToBlur!!.height)
                }
            }
        }
        return true
    }

    /**
     * A reader of the given size for the renderer's output. Each rebuild swaps the renderer's
     * output to the new reader's surface so later frames come out at the new size.
     */
    private fun createImageReader(w: Int, h: Int) {
        imageReader = ImageReader.newInstance(
            w,
            h,
            PixelFormat.RGBA_8888,
            2,
            HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or
                    HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
        )
        hardwareRenderer?.setSurface(imageReader!!.surface)
        renderNode?.setPosition(0, 0, w, h)
    }

    /**
     * Builds the GPU blur objects on API 31 and above; below that, renderNode, hardwareRenderer
     * and blurEffect stay null and Toolkit.blur is used.
     */
    private fun setup() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // apply HardwareRenderer + RenderNode + RenderEffect
            useRenderEffect = true

            // 建立 RenderNode 與 HardwareRenderer
            renderNode = RenderNode("BlurMaskRenderEffect")
            hardwareRenderer = HardwareRenderer().apply {
                // The renderer draws only renderNode, whose recorded content applyRenderEffect
                // replaces on each call.
                setContentRoot(renderNode)
            }
            // create RenderEffect
            val radius = RADIUS_FLOAT
            // CLAMP repeats edge pixels past the bitmap bounds, so the edges do not fade into
            // transparency.
            blurEffect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP)
        } else {
            supportRenderScript = true
        }
    }

    /**
     * Searches depth-first and stops at the first ImageView whose BitmapDrawable holds a HARDWARE
     * bitmap; other drawables and leaf views count as false.
     */
    private fun viewContainsHardwareBitmap(view: View): Boolean {
        // Bitmap.Config.HARDWARE exists only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false // 避免在舊版本做判斷

        return if (view is ImageView) {
            (view.drawable as? BitmapDrawable)?.bitmap?.config == Bitmap.Config.HARDWARE
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (viewContainsHardwareBitmap(child)) return true
            }
            false
        } else {
            false
        }
    }

    /**
     * Depth-first search that returns true at the first ComposeView found, including the given
     * view itself.
     */
    private fun viewTreeContainsComposeView(view: View): Boolean {
        if (view is ComposeView) return true
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (viewTreeContainsComposeView(child)) return true
            }
        }
        return false
    }

    // update the rate (larger num -> less))
    private var downViewFactorChanged = false

    /**
     * Non-positive factors are ignored, which keeps the divisions in prepare away from zero. A
     * real change sets downViewFactorChanged so the next prepare rebuilds the bitmaps.
     */
    fun setDownViewFactor(downViewFactor: Int) {
        if (downViewFactor <= 0) {
            return
        }

        if (this.downViewFactor != downViewFactor) {
            this.downViewFactor = downViewFactor
            downViewFactorChanged = true
        }
    }

    /**
     * Sets the view we want to blur
     */
    fun setBlurredView(view: View?) {
        // invalidate schedules onDraw, which picks its path from the new target.
        blurredView = view
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // With no target the root capture runs here once. On failure, fallbackCaptured goes back
        // to false so onDraw tries again.
        if(blurredView == null){
            if(!fallbackCaptured) {
                fallbackCaptured = true
                fallbackBlurBitmap = captureAndBlurRootViewBitmap()
                fallbackCaptured = fallbackBlurBitmap != null
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Posting defers the redraw to a later message on the main thread, after the current
            // attach work has finished.
            post { invalidate() }  // 首次 attach 觸發一次
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing blurringCanvas makes prepare rebuild the bitmaps and the reader on the next
        // attach.
        fallbackBlurBitmap?.recycle(); fallbackBlurBitmap = null
        fallbackCaptured = false
        imageReader?.close(); imageReader = null
        blurringCanvas = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Copied to a local so the smart cast holds for the rest of the draw.
        val blurredView = this.blurredView

        // Compose/HW Bitmap -> 不可靠 & 極重，直接退回純色
        if (blurredView == null || viewTreeContainsComposeView(blurredView) || viewContainsHardwareBitmap(blurredView)) {
            // 只抓一次，得到已模糊點陣圖
            if (!fallbackCaptured) {
                // Set before capturing so the capture runs at most once until detach, even when it
                // returns null.
                fallbackCaptured = true
                fallbackBlurBitmap = captureAndBlurRootViewBitmap()
            }

            // Compose/HW 來源或模糊失敗直接退回純色；
            fallbackBlurBitmap?.let {
                // Drawn at the view's origin without scaling, because the capture is full size.
                canvas.drawBitmap(it, 0f, 0f, null)
            } ?: run {
                // 沒能抓到畫面 → 退回純色
                canvas.drawColor(overlayColor)
            }

            // Fallback overlay after draw the background
            canvas.drawColor(overlayColor)

            return
        }

        try {
            if (prepare()) {
                // The locals keep the null checks valid for the calls below.
                val _blurringCanvas = blurringCanvas
                val _bitmapToBlur = bitmapToBlur

                if (_blurringCanvas != null && _bitmapToBlur != null) {
                    // Erase the blur bitmap
                    val backgroundDrawable = blurredView.background
                    if (backgroundDrawable is ColorDrawable)
                        // A solid background color gives the blur an opaque base where the target
                        // draws nothing; any other background leaves transparent pixels.
                        _bitmapToBlur.eraseColor(backgroundDrawable.color)
                    else
                        _bitmapToBlur.eraseColor(Color.TRANSPARENT)

                    // Draw view to blur to the backing blur bitmap
                    blurredView.draw(_blurringCanvas)

                    // compute
                    blurredBitmap = if(useRenderEffect) {
                        // 使用 GPU blur
                        val effect = blurEffect
                        if(effect != null) {
                            // for usage(RenderEffect)
                            safeApplyRenderEffect(_bitmapToBlur, effect)
                        }else {
                            null
                        }
                    }else if(isSupportRenderScript()) {
                        // Toolkit.blur returns a new bitmap, so bitmapToBlur is left as drawn for
                        // the next frame.
                        Toolkit.blur(_bitmapToBlur, RADIUS_FLOAT.toInt())
                    }else {
                        null
                    }

                    // Execute blur and copy bitmap to canvas
                    val _blurredBitmap = blurredBitmap
                    if(_blurredBitmap != null) {
                        canvas.save()
                        // Moves the origin to where the target sits relative to this view, using
                        // both views' x and y in their parents.
                        canvas.translate(blurredView.x - this.x, blurredView.y - this.y)
                        // Undoes the 1/factor scale of blurringCanvas; for example, a
                        // 272-pixel-wide bitmap at factor 4 covers 1088 pixels.
                        canvas.scale(downViewFactor.toFloat(), downViewFactor.toFloat())
                        canvas.drawBitmap(_blurredBitmap, 0f, 0f, null)
                        canvas.restore()
                    }
                }
            }

        } catch (e: Exception) {
            // The error is logged and reported with the tree checks, the factor and the radius as
            // context.
            LogUtils.e("BlurMaskView", "Blur failed, disable view", e)
            FirebaseCrashlytics.getInstance().log("BlurMaskView onDraw failed → use fallback")
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("composeFound", viewTreeContainsComposeView(blurredView))
                setCustomKey("hwBitmapFound", viewContainsHardwareBitmap(blurredView))
                setCustomKey("downFactor", downViewFactor)
                setCustomKey("radiusPx", RADIUS_FLOAT)
                // Falls back to "guest" when there is no user id.
                setUserId(TokenUtils.getInstance().occTokenPackage.occUserId ?: "guest")
            }
            FirebaseCrashlytics.getInstance().recordException(e)

            // 如果這顆反覆崩，乾脆整顆關閉這個 View
            this.visibility = GONE
            // Release resources
            bitmapToBlur?.recycle()
            // Freed so the bitmaps are not held while the view is hidden.
            bitmapToBlur = null
            blurredBitmap?.recycle()
            blurredBitmap = null
            imageReader?.close(); imageReader = null
            return
        }
        // Fallback overlay after draw the background
        canvas.drawColor(overlayColor)
    }

    /**
     * Does not invalidate, so the new color appears on the next draw.
     */
    fun setOverlayColor(color: Int) {
        overlayColor = color
    }

    fun setBlurFailCoverBackgroundColor(color: Int) {
        defaultBackgroundColor = color
    }

    /**
     * Below S it returns null, so onDraw draws only the overlay.
     */
    private fun safeApplyRenderEffect(bitmap: Bitmap, effect: RenderEffect): Bitmap? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return null
        return applyRenderEffect(bitmap, effect)
    }
}
