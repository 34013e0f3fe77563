/*
 * Limits a flow layout to a set number of visible children while collapsed, with an optional
 * expand button shown in place of the rest. Each collapsed measure pass counts the non-button
 * children, sets those past the limit to GONE, records them in hiddenViews and then lets
 * FlowLayout measure. Setting isExpanded to true makes the hidden children visible again and hides
 * the button. Setting it to false, or changing the limit, requests a layout so that onMeasure
 * applies the limit again.
 */
package com.talterio.android.hktvmall.ui.views.apmem

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A [FlowLayout] that contains an expand/collapse button and can set max visible children
 */
class CollapsableFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FlowLayout(context, attrs, defStyleAttr) {
    /**
     * Any value of zero or below turns the limit off, because onMeasure only applies it when this
     * is positive.
     */
    private var maxVisibleChildCount = -1

    var isExpanded = true
        set(value) {
            if (field == value) {
                return
            }

            field = value
            // Hidden children are restored here directly, since onMeasure does not touch them once
            // the layout is expanded.
            if (value) {
                hiddenViews.forEach { it.visibility = View.VISIBLE }
                hiddenViews.clear()
                expandButton?.visibility = View.GONE
            } else {
                requestLayout()
            }
        }
    private var expandButton: View? = null
    private val hiddenViews = mutableListOf<View>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxVisibleChildCount > 0 && !isExpanded) {
            hiddenViews.clear()

            var visibleCount = 0
            for (i in 0 until childCount) {
                if (getChildAt(i) != expandButton) {
                    visibleCount++
                }
            }

            var currentIndex = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child != expandButton) {
                    // With a limit of 3 and 5 non-button children, the 4th and 5th are hidden and
                    // the first three are forced visible.
                    if (++currentIndex > maxVisibleChildCount && visibleCount > maxVisibleChildCount) {
                        child.visibility = View.GONE
                        hiddenViews.add(child)
                    } else {
                        child.visibility = View.VISIBLE
                    }
                }
            }
            // The button shows once the non-button child count reaches the limit.
            expandButton?.visibility = if (visibleCount >= maxVisibleChildCount) View.VISIBLE else View.GONE
        } else {
            hiddenViews.clear()
            expandButton?.visibility = View.GONE
        }

        // Visibility is settled before the parent measures, so GONE children take no space in the
        // flow.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setExpandButton(button: View) {
        this.expandButton = button
        addView(button)
    }

    fun setMaxVisibleChildCount(maxVisibleChildCount: Int) {
        this.maxVisibleChildCount = maxVisibleChildCount
        requestLayout()
    }
}
