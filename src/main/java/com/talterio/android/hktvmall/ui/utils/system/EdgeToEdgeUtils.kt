/*
 * Switches a window between drawing behind the system bars and fitting inside them, and keeps
 * chosen views clear of the bars by giving them top and bottom margins equal to the system-bar
 * insets. turnOnEdgeToEdgeMode and turnOffEdgeToEdgeMode flip the window and the shared
 * isEdgeToEdgeOn flag, then pass each given view to addSystemBarSaveAreaToView or
 * removeSystemBarSaveAreaFromView, both of which write margins through setMarginToView. The other
 * methods only read insets from the window's decor view and return Insets.NONE when none are
 * available.
 */
package com.talterio.android.hktvmall.ui.utils.system

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

object EdgeToEdgeUtils {

    /**
     * Process-wide flag holding the mode of the last turnOn or turnOff call, for whichever window
     * that was.
     */
    var isEdgeToEdgeOn = false
        private set

    @Composable
    fun getWindowInsets(): Insets {

        val context = LocalContext.current
        // Only a context that is itself an Activity is used; any other context, a thrown failure,
        // or a decor view without insets yields Insets.NONE.
        return (context as? Activity)?.let {
            runCatching {
                ViewCompat.getRootWindowInsets(context.window.decorView)?.getInsets(WindowInsetsCompat.Type.systemBars())
            }.getOrNull()

        } ?: Insets.NONE
    }

    fun getWindowInsets(window: Window): Insets {
        return ViewCompat.getRootWindowInsets(window.decorView)?.getInsets(WindowInsetsCompat.Type.systemBars())
            ?: Insets.NONE
    }

    /**
     * The view's layout params must be MarginLayoutParams; every side not passed is reset to 0, so
     * callers giving only top and bottom also clear left and right. Reassigning layoutParams makes
     * the change take effect.
     */
    private fun setMarginToView(
        view: View,
        topMargin: Int = 0,
        bottomMargin: Int = 0,
        leftMargin: Int = 0,
        rightMargin: Int = 0
    ) {

        (view.layoutParams as ViewGroup.MarginLayoutParams).let { layoutParam ->

            layoutParam.topMargin = topMargin
            layoutParam.bottomMargin = bottomMargin
            layoutParam.leftMargin = leftMargin
            layoutParam.rightMargin = rightMargin
            view.layoutParams = layoutParam
        }
    }

    fun addSystemBarSaveAreaToView(window: Window, view: View) {

        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {

                // On API 30+ the margins follow every insets dispatch to this view; returning
                // CONSUMED stops the insets reaching its children.
                ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->

                    val safeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    setMarginToView(view, safeInsets.top, safeInsets.bottom)
                    WindowInsetsCompat.CONSUMED
                }
            }

            // Below API 30 the margins are set once from the current root insets and are not
            // updated afterwards.
            view.isAttachedToWindow -> {

                view.requestApplyInsets()
                ViewCompat.getRootWindowInsets(window.decorView)?.getInsets(WindowInsetsCompat.Type.systemBars())?.let { safeInset ->

                    setMarginToView(view, safeInset.top, safeInset.bottom)
                }
            }

            else -> {

                // Apply the margins once the view is attached and insets are available
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(attachedView: View) {

                        // Removing the listener first makes this run on the first attach only.
                        attachedView.removeOnAttachStateChangeListener(this)
                        attachedView.requestApplyInsets()
                        ViewCompat.getRootWindowInsets(window.decorView)?.getInsets(WindowInsetsCompat.Type.systemBars())?.let { safeInset ->
                            setMarginToView(attachedView, safeInset.top, safeInset.bottom)
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {}
                })
            }
        }
    }

    fun removeSystemBarSaveAreaFromView(view: View) {

        setMarginToView(view, 0, 0, 0, 0)
    }

    fun getNavigationBarsInsets(window: Window): Insets {

        return ViewCompat.getRootWindowInsets(window.decorView)?.getInsets(WindowInsetsCompat.Type.navigationBars())
            ?: Insets.NONE
    }

    fun getStatusBarsInsets(window: Window): Insets {

        return ViewCompat.getRootWindowInsets(window.decorView)?.getInsets(WindowInsetsCompat.Type.statusBars())
            ?: Insets.NONE
    }

    fun turnOffEdgeToEdgeMode(window: Window, vararg viewsNeedRemoveSaveArea: View) {

        isEdgeToEdgeOn = false
        WindowCompat.setDecorFitsSystemWindows(window, true)
        viewsNeedRemoveSaveArea.forEach {

            removeSystemBarSaveAreaFromView(it)
        }
    }

    fun turnOnEdgeToEdgeMode(window: Window, vararg viewsRequiredSaveArea: View) {

        isEdgeToEdgeOn = true
        WindowCompat.setDecorFitsSystemWindows(window, false)
        viewsRequiredSaveArea.forEach {

            addSystemBarSaveAreaToView(window, it)
        }
    }
}
