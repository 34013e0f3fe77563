/*
 * Shows a swipeable card for an order's delivery or pickup: a title with a bold date part, an
 * optional time slot, either a pickup code or a QR icon, and a banner image. setReceivalData
 * resets the card, stores the data and fills each part through updateData. A visible request never
 * shows the card at once: setVisibility records targetVisibility and waits until the banner has
 * loaded (imageLoaded). Then runAnimationsIfReady waits for an idle main thread and slides the
 * root and texts up from below. Any other visibility hides at once, cancels animations and resets
 * state. Horizontal drags or flings past a threshold slide the card out sideways; a plain tap runs
 * performClick.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Choreographer
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.expressentrance.Waybill
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeHelper
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.imageloader.TopLeftTriangleCutTransformation
import com.talterio.android.hktvmall.ui.utils.imageloader.TopLeftTriangleCutWithSlopeTransformation
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

import app.binding.ExpressEntranceBinding

import kotlin.math.abs

class ExpressEntranceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set to true once a banner or placeholder has been handed to the image view;
     * setVisibility(VISIBLE) only starts the entrance when this is already true.
     */
    private var imageLoaded = false
    private var initialTranslationX = 0f
    private var initialX: Float = 0f
    private var initialY: Float = 0f
    /**
     * Guards runAnimationsIfReady so the entrance sequence starts at most once until a hide or
     * data reset clears it.
     */
    internal var isAnimationRunning = false
    /**
     * True only after the finger has moved farther than touchSlop horizontally since ACTION_DOWN;
     * until then moves do not shift the card.
     */
    private var isHorizontalDragging = false
    /**
     * The JVM setter is renamed because setListener(ExpressEntranceListener) below would otherwise
     * have the same JVM signature, since nullability is erased.
     */
    @set:JvmName("setListenerOrNull")
    var listener: ExpressEntranceListener? = null
    /**
     * Last rawX seen, so each ACTION_MOVE adds only the change since the previous event to
     * translationX.
     */
    private var previousX = 0f
    private var receivalData: OrderReceival? = null
    private var shimmerDrawable: ShimmerDrawable? = null
    /**
     * Last visibility passed to setVisibility, or null before the first call; the delayed show
     * steps check it again so a hide that comes in between stops the entrance.
     */
    private var targetVisibility: Int? = null
    private var touchStartX = 0f
    /**
     * Set when a show was requested before the image was ready; the image callbacks then start the
     * entrance and clear it.
     */
    private var waitingForImageBeforeShow = false
    private var waybill: Waybill? = null

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Detects quick flings so a short fast swipe dismisses the card even when the drag distance
     * stays under the 75% width rule.
     */
    private val gestureDetector = GestureDetector(context,
        object : GestureDetector.SimpleOnGestureListener() {
            private val SWIPE_THRESHOLD = 100
            private val SWIPE_VELOCITY_THRESHOLD = 1000

            // Returning true on down lets the detector keep tracking the gesture; otherwise
            // onFling would never be reported.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onFling(
                e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float
            ): Boolean {
                // e1 can be null, and then 0 is used as the start. Example: diffX 150, diffY 40,
                // velocityX 1200 passes all three checks and slides the card out to the right by
                // its width.
                val diffX = e2.x - (e1?.x ?: 0f)
                val diffY = e2.y - (e1?.y ?: 0f)
                if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD && abs(
                        diffX
                    ) > abs(diffY)
                ) {
                    hideWithXDirection(
                        if (diffX > 0) width.toFloat() else -width.toFloat(),
                        ExpressEntranceFlingDismissEnd(this@ExpressEntranceView)
                    )
                    return true
                }
                return false
            }
        })

    /**
     * Inflated straight into this layout, so the binding views are children of this card.
     */
    internal val binding = ExpressEntranceBinding.inflate(LayoutInflater.from(context), this, true)

    private val containerHeight =
        resources.getDimensionPixelSize(R.dimen.three_digit_code_express_entry_container_height)
            .toFloat()

    /**
     * Computed on each read, so it sees cutOffTriangleWidth even though that field is initialized
     * further down; an eager val here would read 0. Example: a 40 px triangle on a 160 px
     * container gives 0.25.
     */
    private val cutOffTriangleSlope: Float
        get() {
            val slope = cutOffTriangleWidth / containerHeight
            return slope
        }

    private val cutOffTriangleWidth =
        resources.getDimensionPixelSize(R.dimen.three_digit_code_express_entry_cut_off_triangle_width)
            .toFloat()

    /**
     * Uses the address type of the stored receivalData, so it must be read only after
     * setReceivalData has assigned the new data; with no data the helper gets a null type.
     */
    internal val isHomeDelivery: Boolean
        get() {
            val addrType = receivalData?.address?.type
            return ThreeDigitCodeHelper.isHomeDelivery(addrType)
        }

    private val isRootViewVisible: Boolean
        get() = visibility == View.VISIBLE

    init {

        // Raw screen coordinates are used because translationX moves the view itself, which would
        // shift view-local x values during a drag.
        setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartX = event.rawX
                    initialTranslationX = translationX
                    previousX = event.rawX
                    isHorizontalDragging = false
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_MOVE -> {
                    // The delta is taken before the slop check. On the move that crosses the slop
                    // it is discarded, so the card does not jump by the slop distance when
                    // dragging starts.
                    val deltaX = event.rawX - previousX
                    previousX = event.rawX

                    if (!isHorizontalDragging && abs(event.rawX - touchStartX) > touchSlop) {
                        isHorizontalDragging = true
                        previousX = event.rawX
                        return@setOnTouchListener true
                    }

                    if (isHorizontalDragging) {
                        translationX += deltaX
                    }

                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isHorizontalDragging) {
                        val currentX = translationX
                        // The threshold is three quarters of the width. Example: with width 400
                        // the card must be dragged past 300 px either way, and a translation of
                        // -320 slides it out to the left.
                        val halfWidth = width * 0.75f
                        if (abs(currentX) > halfWidth) {
                            val direction = if (currentX > 0) width.toFloat() else -width.toFloat()
                            hideWithXDirection(direction, ExpressEntranceDragDismissEnd(this@ExpressEntranceView))
                        } else {
                            // A short drag springs back to 0 with a small overshoot.
                            animate().translationX(0f).setDuration(300)
                                .setInterpolator(android.view.animation.OvershootInterpolator(0.5f))
                                .start()
                        }
                    } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                        // Only a real lift without dragging counts as a tap; a cancel never
                        // clicks.
                        performClick()
                    }
                    isHorizontalDragging = false
                    return@setOnTouchListener true
                }

                else -> return@setOnTouchListener true
            }
        }
        binding.root.setOnClickListener {
            // The tap is dropped when the app-wide click event detector returns false.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return@setOnClickListener
            }
            listener?.onCheckButtonClick(waybill, receivalData)
        }


        // Loads the triangle drawable with its top-left corner cut by cutOffTriangleWidth pixels.
        Glide.with(context).load(R.drawable.bg_express_entrance_cut_off_triangle)
            .transform(TopLeftTriangleCutTransformation("CutOffTriangle", cutOffTriangleWidth))
            .into(
                binding.rightTriangle
            )
    }

    /**
     * Scales the view so its current size grows to the dimension resource, with an overshoot.
     * Posting waits for layout so width and height are measured. Example: a 100 px wide view with
     * a 130 px target scales to 1.3.
     */
    internal fun animateBounceToFinalSize(
        view: View,
        finalSizeResId: Int,
        duration: Long = 400L,
        onEnd: (() -> Unit)? = null
    ) {
        view.post {
            val context = view.context
            val finalSizePx =
                context.resources.getDimension(finalSizeResId)

            view.animate().scaleX(finalSizePx / view.width).scaleY(finalSizePx / view.height)
                .setDuration(duration)
                .setInterpolator(android.view.animation.OvershootInterpolator())
                .withEndAction { onEnd?.invoke() }.start()
        }
    }
    /**
     * Grows each character from initialTextSize to the target size (both in pixels), one after
     * another. Each character gets its own AbsoluteSizeSpan, and the previous one is removed on
     * every frame so spans do not pile up. Example: "123" with the default 100 ms delay starts at
     * 0, 100 and 200 ms and ends near 600 ms. For null or empty text it returns early and onEnd is
     * never called.
     */
    internal fun animateTextBounceToFinalSize(
        textView: TextView,
        finalFontSizeResId: Int,
        delayPerChar: Long = 100L,
        initialTextSize: Float = textView.textSize,
        onEnd: (() -> Unit)? = null
    ) {
        textView.post {
            val finalSizePx = textView.context.resources.getDimension(finalFontSizeResId)
            val originalText = textView.text?.toString() ?: return@post
            if (originalText.isEmpty()) return@post

            val spannable = SpannableString(originalText)
            textView.text = spannable

            val animators = mutableListOf<Animator>()
            for (i in originalText.indices) {
                val char = originalText[i]
                val animator = ValueAnimator.ofFloat(initialTextSize, finalSizePx).apply {
                    duration = 400L
                    startDelay = i * delayPerChar
                    interpolator = android.view.animation.OvershootInterpolator(0.5f)
                    addUpdateListener { animation ->
                        val animatedSize = (animation.animatedValue as Float).toInt()
                        spannable.getSpans(i, i + 1, AbsoluteSizeSpan::class.java)
                            .forEach { spannable.removeSpan(it) }
                        spannable.setSpan(
                            AbsoluteSizeSpan(animatedSize),
                            i,
                            i + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Setting the same spannable again makes the TextView lay out the changed
                        // span.
                        textView.text = spannable
                    }
                }
                animators.add(animator)
            }

            AnimatorSet().apply {
                playTogether(animators)
                addListener(ExpressEntranceTextBounceEndListener(onEnd))
                start()
            }
        }
    }

    /**
     * Stops every animation this view starts on itself and on the code and text children, and
     * drops any shimmer kept in this view's overlay. It also clears the flags so a later show
     * begins from the start.
     */
    private fun cancelAllAnimationsAndReset() {
        isAnimationRunning = false
        waitingForImageBeforeShow = false
        imageLoaded = false

        clearAnimation()
        animate().cancel()

        shimmerDrawable?.let {
            it.setShimmer(null)
            overlay.remove(it)
            shimmerDrawable = null
        }

        val views = listOf(
            binding.digitCode, binding.digitCodeTitle, binding.pickupCodeContainer,

            binding.title, binding.timeInfo

        )


        views.forEach { view ->
            view.animate().cancel()
            view.clearAnimation()
        }
    }

    /**
     * Slides the card by x and fades it out over 300 ms, then runs onEnd; the drag and fling paths
     * pass the full width with the sign of the motion.
     */
    private fun hideWithXDirection(x: Float, onEnd: (() -> Unit)?) {
        animate().translationX(x).alpha(0f).setDuration(300)
            .setInterpolator(android.view.animation.AccelerateInterpolator())
            .withEndAction { onEnd?.invoke() }.start()
    }

    /**
     * Waits one animation frame plus 200 ms, then starts the root slide-up and the title and time
     * slide-ups together. The pickup code animation runs when the root slide ends.
     */
    private fun performAnimations() {
        postOnAnimation {
            postDelayed({
                slideInRootLayout(ExpressEntrancePickupCodeAnimation(this@ExpressEntranceView))

                binding.title.let { slideInFromBottom(it) }

                binding.timeInfo.let { slideInFromBottom(it) }
            }, 200)
        }
    }

    /**
     * Adds one non-repeating shimmer pass over targetView as an overlay drawable. The view's size
     * is read after a post so the bounds match its laid-out size. The drawable is removed 100 ms
     * after its duration so the pass can finish first.
     */
    internal fun playDiagonalShimmerOverlay(targetView: View, durationMillis: Long = 900L) {
        targetView.post {
            val shimmer = Shimmer.AlphaHighlightBuilder()
                .setDirection(2)

                .setTilt(25f) // 傾斜角度

                .setIntensity(0.2f)

                .setDropoff(0.5f)

                .setHighlightAlpha(0.5f).setRepeatCount(0).setDuration(durationMillis)
                .setAutoStart(true).build()

            val drawable = ShimmerDrawable()
            drawable.setShimmer(shimmer)
            // The callback makes the drawable invalidate targetView on each shimmer frame.
            drawable.setCallback(targetView)
            drawable.setBounds(0, 0, targetView.width, targetView.height)

            shimmerDrawable = drawable
            targetView.overlay.add(drawable)

            targetView.postDelayed({
                shimmerDrawable?.let {
                    it.setShimmer(null)
                    targetView.overlay.remove(it)
                    shimmerDrawable = null
                }
            }, durationMillis + 100)
        }
    }

    /**
     * Clears texts, transforms and layout of the code view before new data is bound. The code
     * views and the amend tag are hidden, and the original code text size is restored, only while
     * the card is not visible, so refreshing a shown card does not blank those parts.
     */
    private fun resetViewStatus() {
        isAnimationRunning = false
        imageLoaded = false
        waitingForImageBeforeShow = false


        this.translationX = 0f
        this.translationY = 0f

        this.alpha = 1f

        with(binding) {


            if (!isRootViewVisible) {
                pickupCodeContainer.visibility = GONE
                digitCodeTitle.visibility = GONE
                digitCode.visibility = GONE

                amendDeliveryTag.visibility = GONE
            }

            title.text = ""
            timeInfo.text = ""

            digitCode.text = ""
            digitCode.scaleX = 1f
            digitCode.scaleY = 1f
            if (!isRootViewVisible) {
                digitCode.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, digitCode.context.resources.getDimension(
                        R.dimen.three_digit_code_express_entry_digit_code_size_original
                    )
                )
            }
            val params = digitCode.layoutParams as MarginLayoutParams
            params.width = LayoutParams.WRAP_CONTENT
            params.height = LayoutParams.WRAP_CONTENT
            digitCode.layoutParams = params

            // Clears the QR background so a home-delivery code shown next does not keep the icon.
            digitCode.background = null
        }
    }

    /**
     * Starts the entrance only when a show is wanted and none is running. Setting the flag first
     * means later image callbacks or visibility calls cannot queue a second run.
     */
    private fun runAnimationsIfReady() {
        if (targetVisibility == VISIBLE && !isAnimationRunning) {
            isAnimationRunning = true


            runWhenMainThreadIdle {
                postOnAnimation {
                    performAnimations()
                }
            }
        }
    }

    /**
     * 等待主線程閒置後在主線程執行 action，若超時也會強制執行
     *
     * @param timeoutMillis 最大等待時間（毫秒），預設 2000
     * @param action 想執行的動畫或操作
     */
    private fun runWhenMainThreadIdle(
        timeoutMillis: Long = 2000L, action: () -> Unit
    ) {
        // The first check runs after the next frame and then every 100 ms. With the default 2000
        // ms timeout it gives up waiting after about 20 checks and runs action anyway. The
        // executed flag keeps action to a single run.
        val startTime = System.currentTimeMillis()
        val mainHandler = Handler(Looper.getMainLooper())
        var executed = false

        fun tryRun() {
            if (executed) return

            // tryRun is only posted to the main handler, so myQueue here is the main thread queue.
            val isIdle = Looper.myQueue().isIdle
            val isTimeout = System.currentTimeMillis() - startTime >= timeoutMillis

            if (isIdle || isTimeout) {
                executed = true
                action()
            } else {
                mainHandler.postDelayed({ tryRun() }, 100)
            }
        }

        Choreographer.getInstance().postFrameCallback {
            mainHandler.post { tryRun() }
        }
    }


    ///  Setter

    private fun setDeliveryDateInfo(receivalData: OrderReceival) {
        // The bold part comes from a fixed string resource, not from receivalData; the span covers
        // exactly the appended text between the two recorded lengths.
        val title = ContextCompat.getString(context, R.string.express_entrance_title) + " "
        val dateString = ContextCompat.getString(context, R.string.express_entrance_title_today)

        val spannable = SpannableStringBuilder()
        spannable.append(title)

        val startDateIndex = spannable.length
        spannable.append(dateString)
        val endDateIndex = spannable.length
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), startDateIndex, endDateIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 将包含加粗部分的 Spannable 设置到 TextView
        binding.title.text = spannable

        // With no time slot the time text stays as resetViewStatus left it, which is empty.
        if (!receivalData.deliveryTimeSlot.isNullOrEmpty()) {
            binding.timeInfo.text = context.getString(
                R.string.express_entrance_delivery_time,
                receivalData.deliveryTimeSlot
            )
        }
    }

    /**
     * Home delivery shows the receival code as text, or a placeholder string when it is null or
     * empty, at a fixed height. Otherwise the code view becomes a square QR icon drawn as its
     * background. Final sizes are applied right away only when the card is already visible, else
     * the original sizes are kept.
     */
    private fun setPickupCode(receivalData: OrderReceival) {
        val digitCodeView = binding.digitCode
        if (isHomeDelivery) {

            val pickUpCode = receivalData.receivalInformation?.receivalCode.takeIf {
                !StringUtils.isNullOrEmpty(it)
            } ?: ContextCompat.getString(digitCodeView.context, R.string.three_digit_pickup_code_placeholder)
            digitCodeView.text = pickUpCode
            val params = digitCodeView.layoutParams as MarginLayoutParams

            val height =
                digitCodeView.resources.getDimension(R.dimen.three_digit_code_express_entry_qr_code_container_safe_height)
                    .toInt()

            params.width = LayoutParams.WRAP_CONTENT
            params.height = height
            params.topMargin = 0
            digitCodeView.layoutParams = params

            digitCodeView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, digitCodeView.context.resources.getDimension(
                    if (isRootViewVisible) R.dimen.three_digit_code_express_entry_digit_code_size_final
                    else R.dimen.three_digit_code_express_entry_digit_code_size_original
                )
            )
        } else {
            val original =
                digitCodeView.resources.getDimension(R.dimen.three_digit_code_express_entry_qr_code_icon_size_original)
            val iconSizeOriginal = original.toInt()

            val params = digitCodeView.layoutParams as MarginLayoutParams
            params.width = iconSizeOriginal
            params.height = iconSizeOriginal
            params.topMargin =
                digitCodeView.resources.getDimension(R.dimen.three_digit_code_express_entry_digit_code_margin_top)
                    .toInt()
            digitCodeView.layoutParams = params

            digitCodeView.background =
                ContextCompat.getDrawable(digitCodeView.context, R.drawable.ic_three_digit_qr_code)
            if (isRootViewVisible) {

                val final =
                    digitCodeView.context.resources.getDimension(R.dimen.three_digit_code_express_entry_qr_code_icon_size_final)

                // Scaling the square view, rather than resizing it, reaches the final icon size.
                // Example: an original of 40 px and a final of 60 px gives 1.5.
                val scale = final / iconSizeOriginal

                digitCodeView.scaleX = scale
                digitCodeView.scaleY = scale
            }

            digitCodeView.requestLayout()


        }
    }

    /**
     * Home delivery uses a local placeholder and counts as loaded at once. Otherwise the remote
     * banner is loaded with the slope cut; on failure the matching placeholder is loaded with the
     * same cut. Each path marks the image loaded and starts a show that was waiting for it.
     */
    private fun setTitleBannerImage(titleBannerImage: String) {
        val imageLink: String = OCCUtils.getImageLink(titleBannerImage)
        val titleBanner = binding.titleBanner
        val placeholderDrawable = if (this.isHomeDelivery) {
            R.drawable.ic_three_digit_cart_placeholder
        } else {
            R.drawable.ic_three_digit_shop_placeholder
        }
        if (isHomeDelivery) {
            Glide.with(context).load(placeholderDrawable).into(titleBanner)
            imageLoaded = true

            if (waitingForImageBeforeShow) {
                runAnimationsIfReady()
                waitingForImageBeforeShow = false
            }

        } else {
            val requestBuilder =
                Glide.with(context).load(imageLink).dontAnimate().transform(
                    TopLeftTriangleCutWithSlopeTransformation(
                        imageLink, cutOffTriangleSlope
                    )
                )

            requestBuilder.into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    titleBanner.setImageDrawable(resource)
                    imageLoaded = true
                    if (waitingForImageBeforeShow) {
                        runAnimationsIfReady()
                        waitingForImageBeforeShow = false
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // The transformation gets imageLink with a suffix as its first argument, so it
                    // differs from the one given to the remote request.
                    val fallbackRequestBuilder =
                        Glide.with(context).load(placeholderDrawable).transform(
                            TopLeftTriangleCutWithSlopeTransformation(
                                "${imageLink}_fallback", cutOffTriangleSlope
                            )
                        )

                    fallbackRequestBuilder.into(titleBanner)

                    imageLoaded = true
                    if (waitingForImageBeforeShow) {
                        runAnimationsIfReady()
                        waitingForImageBeforeShow = false
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    /**
     * True only for a move past the slop that is more horizontal than vertical. Example: slop 16,
     * dx 20, dy 5 intercepts; dx 20, dy 30 does not.
     */
    private fun shouldInterceptHorizontalSwipe(
        ev: MotionEvent, downX: Float, downY: Float, touchSlop: Int
    ): Boolean {
        val deltaX = ev.x - downX
        val deltaY = ev.y - downY
        return abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)
    }

    /**
     * Posting lets the view be measured first, so offsets based on its size are right. The view is
     * made visible at the offset and animated back to its layout position.
     */
    private fun slideIn(
        view: View,
        fromX: Float = 0f,
        fromY: Float = 0f,
        duration: Long = 500L,
        interpolator: TimeInterpolator = DecelerateInterpolator(),
        onEnd: (() -> Unit)? = null
    ) {
        view.post {
            view.apply {
                translationX = fromX
                translationY = fromY
                visibility = VISIBLE

                animate().translationX(0f).translationY(0f).setDuration(duration)
                    .setInterpolator(
                        interpolator
                    ).withEndAction { onEnd?.invoke() }.start()

            }
        }
    }

    internal fun slideInFromBottom(
        target: View, duration: Long = 500L, onEnd: (() -> Unit)? = null
    ) {
        slideIn(
            view = target, fromX = 0f, fromY = target.height.toFloat(), // 原始位置在 view 高度外（從下滑入）

            duration = duration, interpolator = DecelerateInterpolator(), onEnd = onEnd
        )
    }

    internal fun slideInFromEnd(
        target: View, duration: Long = 500L, onEnd: (() -> Unit)? = null
    ) {
        slideIn(
            view = target, fromX = target.width.toFloat(), // 原始位置在 view 寬度外（從右滑入）

            fromY = 0f, duration = duration, interpolator = DecelerateInterpolator(), onEnd = onEnd
        )
    }

    /**
     * Starts the root one full screen height below its place and slides it up. The
     * targetVisibility check stops the show if a hide came in during the idle wait or the 200 ms
     * delay.
     */
    private fun slideInRootLayout(onEnd: (() -> Unit)? = null) {
        post {
            if (targetVisibility != VISIBLE) return@post

            val startOffset = context.resources.displayMetrics.heightPixels.toFloat()
            this@ExpressEntranceView.translationY = startOffset
            // Bypasses the overridden setVisibility so the show is not deferred again
            super.setVisibility(VISIBLE)

            animate().translationY(0f).setDuration(500).setInterpolator(
                    DecelerateInterpolator(1.5f)
                )
                .withEndAction {
                    onEnd?.invoke()
                }.start()

        }
    }

    private fun updateAmendDeliveryTag(receivalData: OrderReceival) {
        val cell = binding.amendDeliveryTag
        val info = receivalData.deliveryRemarkInfo

        // The tag shows only when the remark info exists and allows updates; missing info hides
        // it.
        val isVisible = info?.allowToUpdateDeliveryRemark ?: false
        cell.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * setReceivalData must assign the data before this runs, because setPickupCode and
     * setTitleBannerImage read isHomeDelivery from the stored data. A missing banner name is
     * passed as an empty string.
     */
    private fun updateData(receivalData: OrderReceival) {
        setDeliveryDateInfo(receivalData)
        updateAmendDeliveryTag(receivalData)
        setPickupCode(receivalData)
        setTitleBannerImage(receivalData.receivalInformation?.titleBannerImage ?: "")
    }

    ///  Inheriting

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Remembers the down point; later moves are taken from the children once they turn into a
        // horizontal swipe, and the touch listener then drives the drag.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                return shouldInterceptHorizontalSwipe(ev, initialX, initialY, touchSlop)
            }
        }
        return false
    }

    override fun performClick(): Boolean {
        // Always reports handled, whatever the parent returns.
        super.performClick()
        return true
    }

    ///  interface

    fun setListener(listener: ExpressEntranceListener) {
        this.listener = listener
    }

    fun setReceivalData(receivalData: OrderReceival?) {
        // Null data is ignored, so the card keeps showing its previous contents.
        if (receivalData == null) return
        resetViewStatus()

        this.receivalData = receivalData
        this.updateData(receivalData)
    }

    /**
     * Showing is deferred: super.setVisibility(VISIBLE) is only called from slideInRootLayout. The
     * post gives data binding and a local placeholder a chance to set imageLoaded first. For other
     * values the view is hidden at once, and resetViewStatus runs after super so it sees the card
     * as not visible and hides the code views.
     */
    override fun setVisibility(visibility: Int) {
        this.targetVisibility = visibility
        if (visibility == VISIBLE) {
            this.post {
                if (imageLoaded && visibility == VISIBLE) {
                    runAnimationsIfReady()
                } else {
                    waitingForImageBeforeShow = true
                }

            }
        } else {
            super.setVisibility(visibility)
            cancelAllAnimationsAndReset()
            resetViewStatus()
        }
    }

    fun setWaybill(waybill: Waybill) {
        this.waybill = waybill
    }

    /**
     * Callbacks from the card; onCheckButtonClick receives whatever waybill and receival data were
     * last set, either of which may be null.
     */
    interface ExpressEntranceListener {
        fun onCheckButtonClick(waybill: Waybill?, receivalData: OrderReceival?)

        fun onCloseButtonClick()
    }
}
