/*
 * Tells a listener whenever one view's own visibility value changes, by rechecking it on every
 * global layout pass. The constructor registers at once. The layout listener is added when the
 * view tree observer is alive, added again on window attach, and removed on window detach or
 * stop(). The listening flag prevents double registration and suppresses callbacks once detached.
 */
package com.solnobex.android.groupchat.utils

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

class ViewVisibilityTracker(
    private val view: View,
    private val listener: OnVisibilityChangedListener?
) {
    /**
     * The baseline is the value at construction, so a later change from VISIBLE to GONE reports
     * (VISIBLE, GONE).
     */
    private var lastVisibility: Int = view.visibility
    private var listening = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        checkVisibility()
    }

    init {
        attachListeners()
    }

    private fun checkVisibility() {
        if (!listening) return
        // Only the view's own visibility is read, so hiding an ancestor does not trigger a
        // callback.
        val current = view.visibility
        if (current != lastVisibility) {
            listener?.onVisibilityChanged(view, lastVisibility, current)
            lastVisibility = current
        }
    }

    private fun attachListeners() {
        if (listening) return

        // layout 變化
        val observer = view.viewTreeObserver
        if (observer.isAlive) {
            observer.addOnGlobalLayoutListener(layoutListener)
            listening = true
        }

        // 監聽 attach 狀態
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                Log.d("ViewVisibilityTracker", "onViewAttachedToWindow")
                if (!listening) {
                    val obs = v.viewTreeObserver
                    if (obs.isAlive) {
                        obs.addOnGlobalLayoutListener(layoutListener)
                        listening = true
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                detachListeners()
            }
        })
    }

    private fun detachListeners() {
        if (!listening) return
        // The flag is cleared even when the observer is no longer alive and the listener could not
        // be removed.
        val observer = view.viewTreeObserver
        if (observer.isAlive) {
            observer.removeOnGlobalLayoutListener(layoutListener)
        }
        listening = false
    }

    fun stop() {
        detachListeners()
    }

    interface OnVisibilityChangedListener {
        fun onVisibilityChanged(view: View, oldVisibility: Int, newVisibility: Int)
    }
}
