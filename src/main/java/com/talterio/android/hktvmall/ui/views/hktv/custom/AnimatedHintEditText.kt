/*
 * Wraps an AppCompatEditText and an overlaid TextView in a RelativeLayout to show rotating hint
 * strings while the field is empty. A TextWatcher, window visibility changes and detachment decide
 * when the hint shows: empty text starts the cycle, while typed text or a non-visible window stops
 * it and hides the hint. The cycle runs on a main-looper Handler that reposts hintRunnable every
 * intervalMillis. Each switch advances currentIndex and slides the old hint up and the new one in
 * from below. currentIndex also keys drawableMap, so each hint position can carry its own left
 * icon.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator

/**
 * attrs and defStyleAttr are passed to the inner EditText, so XML text attributes style the input,
 * while the RelativeLayout itself receives only attrs.
 */
class AnimatedHintEditText @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : RelativeLayout(context, attrs), DefaultLifecycleObserver {

    private val editText: AppCompatEditText = AppCompatEditText(context, attrs, defStyleAttr).apply {
        // A generated id is required because hintTextView's RelativeLayout rules align to the
        // EditText by id.
        id = generateViewId()
        background = ColorDrawable(Color.TRANSPARENT) // 设置透明背景
    }

    private val hintTextView: TextView = TextView(context).apply {
        id = generateViewId()
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray))
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1
    }

    /**
     * Used both as the delay before the first switch and as the gap between later switches.
     */
    private var intervalMillis: Long = 3000 // 默认间隔 3 秒
    private val handler = Handler(Looper.getMainLooper())
    private val hints = mutableListOf<String>()
    /**
     * Index into hints of the hint on screen. It is not reset by stopping, so showing hints again
     * resumes on the same hint; only setHintList resets it to 0.
     */
    private var currentIndex = 0

    // 循环切换到下一个提示文字的任务
    private val hintRunnable = object : Runnable {
        override fun run() {
            if (shouldAnimateHints()) {
                // With three hints the index steps 0, 1, 2, 0. The runnable reposts itself only
                // while more than one hint exists, so with fewer the loop ends here.
                currentIndex = (currentIndex + 1) % hints.size
                animateHintChange(hints[currentIndex])
                handler.postDelayed(this, intervalMillis)
            }
        }
    }

    /**
     * Maps a hint index to a drawable resource id; an index with no entry shows no icon.
     */
    private var drawableMap = mapOf<Int, Int>()

    init {
        gravity = Gravity.CENTER_VERTICAL

        addView(editText)
        addView(hintTextView)

        setupLayoutRules()
        setupTextWatcher()
    }

    /**
     * Passes only the typed text, never the hint, to action; with a null action nothing happens.
     */
    @kotlin.jvm.JvmOverloads
    fun actionWithInputTextOrHint(action: ((String) -> Unit)? = null) {
        action?.invoke(this.getText())
    }

    /**
     * Called after every edit with true when the field is now empty and false otherwise.
     */
    private var textChangeListener: ((Boolean) -> Unit)? = null

    /**
     * 开始动画切换提示文字
     */
    private fun animateHintChange(newHint: String) {
        hintTextView.animate().cancel()

        // 先执行当前提示文本的滑出动画
        ObjectAnimator.ofFloat(hintTextView, "translationY", 0f, -hintTextView.height.toFloat()).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // 更新提示文本
                    hintTextView.text = newHint
                    // Placing the hint below its slot before sliding it in makes the new hint
                    // enter from beneath, opposite to where the old one left.
                    hintTextView.translationY = hintTextView.height.toFloat()
                    // updateTextIcon reads currentIndex, which hintRunnable has already advanced,
                    // so the icon matches the new hint.
                    updateTextIcon()

                    // 执行新提示文本的滑入动画
                    ObjectAnimator.ofFloat(hintTextView, "translationY", hintTextView.height.toFloat(), 0f).apply {
                        duration = 300
                        start()
                    }
                }
            })
            start()
        }
    }

    private fun restartHintAnimation() {
        // 清除所有消息并重新开始动画
        handler.removeCallbacksAndMessages(null)
        // startHintAnimation shows the hint only if hints is non-empty and schedules switches only
        // when there are two or more.
        startHintAnimation()
    }

    /**
     * The new interval applies at once: pending switches are dropped and the next one is scheduled
     * a full new interval from now.
     */
    fun setHintInterval(intervalMillis: Long) {
        this.intervalMillis = intervalMillis
        restartHintAnimation()
    }

    fun setUpTextChangeListener(listener: (Boolean) -> Unit) {
        this.textChangeListener = listener
    }

    /**
     * 设置文本图标
     */
    fun updateTextIcon() {
        // The lookup uses the hint's position, not its string; for example, a map holding only key
        // 0 gives an icon to the first hint alone.
        val currentIconResId = drawableMap[currentIndex]

        if (currentIconResId != null) {
            val icon: Drawable? = hintTextView.context.getDrawable(currentIconResId)

            // 设置图标到 TextView 的左侧
            hintTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
            // Converts 4 dp to pixels with rounding: at density 2.0 this is (8 + 0.5).toInt() = 8
            // px.
            hintTextView.compoundDrawablePadding = (4 * hintTextView.context.resources.displayMetrics.density + 0.5f).toInt() // 添加图标与文本之间的间距
        } else {
            // 如果没有图标，清除现有图标
            hintTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * 设置布局规则
     */
    private fun setupLayoutRules() {
        // Aligning all four edges to the EditText makes the hint cover the same box. It draws in
        // front because it was added second.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_LEFT, editText.id)
            addRule(ALIGN_TOP, editText.id)
            addRule(ALIGN_RIGHT, editText.id)
            addRule(ALIGN_BOTTOM, editText.id)
        }
        hintTextView.layoutParams = params

        editText.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The hint stays hidden until startHintAnimation or setHintList shows it.
        hintTextView.visibility = View.GONE
    }

    /**
     * 设置 TextWatcher 监听输入框内容变化
     */
    private fun setupTextWatcher() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after each edit, including clearText, so clearing the field brings the hints
            // back.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    startHintAnimation()
                } else {
                    stopHintAnimation()
                }

                // 通知文本变化
                textChangeListener?.invoke(s.isNullOrEmpty())
            }
        })
    }

    /**
     * 检查是否需要动画
     */
    private fun shouldAnimateHints(): Boolean {
        return hints.size > 1
    }

    /**
     * 开始提示动画
     */
    private fun startHintAnimation() {
        if (hints.isNotEmpty()) {
            hintTextView.visibility = View.VISIBLE
            hintTextView.alpha = 1f
            hintTextView.translationY = 0f // 确保提示文本在原位置
            hintTextView.text = hints[currentIndex] // 显示当前提示文本

            // 检查是否需要动画
            if (shouldAnimateHints()) {
                // 清除之前的回调，确保不会重复执行
                handler.removeCallbacksAndMessages(null)
                // The first switch comes one full interval after the current hint is shown.
                handler.postDelayed(hintRunnable, intervalMillis)
            }
        }

        updateTextIcon()
    }

    /**
     * 停止提示动画
     */
    private fun stopHintAnimation() {
        handler.removeCallbacksAndMessages(null) // 停止任务
        hintTextView.visibility = View.GONE // 隐藏提示文本
    }

    /**
     * 清除输入框文本
     */
    fun clearText() {
        editText.text?.clear()
    }

    /**
     * 获取输入框的内容
     */
    fun getText(): String {
        // Returns an empty string rather than null when the editable is absent.
        return editText.text?.toString() ?: ""
    }

    /**
     * 获取当前显示的文本，如果输入框无文本则返回提示文本
     */
    fun getTextOrHint(): String {
        // When the field is empty, this returns the text now set on the hint view. During a
        // slide-out that is still the previous hint, because the text is swapped only when the
        // slide-out ends.
        return editText.text?.takeIf { it.isNotEmpty() }?.toString() ?: hintTextView.text.toString()
    }

    /**
     * 隐藏虚拟键盘
     */
    fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(context, editText)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending switches, so the handler holds no further posts for this view once it
        // leaves the window.
        stopHintAnimation() // 停止动画
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        if (visibility == View.VISIBLE) {
            // Shows hints on becoming visible only when the field holds no text.
            if (editText.text.isNullOrEmpty()) {
                startHintAnimation()
            }
        } else {
            // A hidden or gone window stops the cycle and hides the hint; when the window is
            // visible again, the cycle resumes from currentIndex.
            stopHintAnimation()
        }
    }

    fun setHintList(hintList: List<String>) {
        this.hints.clear()
        // The elements are copied into this view's own list, so later changes to the caller's list
        // do not affect it.
        this.hints.addAll(hintList)
        currentIndex = 0
        hintTextView.text = this.hints.firstOrNull() ?: ""

        if (this.hints.isEmpty()) {
            stopHintAnimation()
        } else {
            hintTextView.visibility = View.VISIBLE
            translationY = 0f
            alpha = 1f
            // Shows the first hint and, with two or more hints, schedules the first switch after
            // intervalMillis.
            restartHintAnimation()
        }
    }

    /**
     * 设置提示文字的图标。
     *
     * @param drawable 一个映射，包含了每个索引对应的图标资源ID。
     * 该映射用于定义在不同索引位置上应该展示的图标。
     */
    fun setHintTextDrawable(drawable: Map<Int, Int>) {
        // The map is read only when an icon update runs, so it takes effect at the next switch or
        // start rather than at once.
        this.drawableMap = drawable
    }

    /**
     * 设置输入框的搜索监听器。
     *
     * @param listener 一个实现了 `TextView.OnEditorActionListener` 接口的监听器。
     *                 当用户在输入框中按下搜索或完成按钮时，该监听器将会被触发。
     *                 它允许开发者自定义搜索操作所执行的回调。
     *
     * 使用示例：
     * ```
     * searchEditText.setOnSearchListener { v, actionId, event ->
     *     if (actionId == EditorInfo.IME_ACTION_SEARCH) {
     *         // 执行搜索操作
     *         performSearch()
     *         return@setOnSearchListener true
     *     }
     *     false
     * }
     * ```
     */
    fun setOnSearchListener(listener: TextView.OnEditorActionListener?) {
        // Passing null clears any listener set earlier.
        this.editText.setOnEditorActionListener(listener)
    }

    /**
     * 设置提示文字的样式。
     *
     * 此函数用于更新提示文字的文本颜色和文本大小。
     *
     * @param textColor 提示文字的颜色，通常是一个整型颜色值，例如 Color.RED。
     * @param textSizeRes 提示文字的尺寸资源ID，通过它来获取对应的尺寸值，以像素为单位。
     */
    fun setHintTextStyle(textColor: Int, textSizeRes: Int) {
        hintTextView.apply {
            setTextColor(textColor)
            // The size is applied in raw pixels, so the value from getDimension, which is already
            // scaled, is not scaled again.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(textSizeRes)
            )
        }
    }

    /**
     * 设置提示文本点击操作。
     * 该方法用于为提示文本添加点击事件监听器，当文本被点击时，执行传入的操作。
     * 同时，该方法还会将提示文本设置为可点击，并且将编辑框设置为不可聚焦状态。
     *
     * @param onClick 一个无返回值的函数，表示点击提示文本后要执行的操作。
     *               这个函数通常用于处理点击事件后的逻辑。
     */
    fun setTextViewOnClickAction(onClick: () -> Unit) {
        hintTextView.setOnClickListener {
            onClick()
        }
        hintTextView.setClickable(true)
        // Once unfocusable, the field cannot take typed input, so the whole view acts as a
        // tappable hint area.
        editText.setFocusable(false)
    }
}
