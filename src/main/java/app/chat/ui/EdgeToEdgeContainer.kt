/*
 * Paints app-controlled strips behind the status bar and navigation bar and keeps the hosted
 * content clear of the system bars and the keyboard. Construction inflates the layout, looks up
 * the two strips and the content frame, and registers an insets listener. On each inset dispatch,
 * that listener resizes and shows or hides the strips and pads the content frame. Callers add
 * their UI with setContent and colour the strips with the setters.
 */
package app.chat.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.resources.LayoutIds
import resources.ViewIds

class EdgeToEdgeContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    private val statusBarView: View
    private val navigationBarView: View
    private val contentContainer: FrameLayout

    init {
        // Inflate the layout into this FrameLayout
        LayoutInflater.from(context).inflate(LayoutIds.edgeToEdgeContainer, this, true)
        // requireViewById throws if the inflated layout lacks an id, so a missing view fails at
        // construction rather than later during inset handling.
        statusBarView = requireViewById<View>(ViewIds.statusBarView)
        navigationBarView = requireViewById<View>(ViewIds.navigationBarView)
        contentContainer = requireViewById<FrameLayout>(ViewIds.contentContainer)
        // A tag already set from XML is kept; only an untagged container gets this default.
        if (tag == null) {
            setTag("edge_to_edge_container")
        }

        // Register inset listener
        registerInsetsListener()
    }

    /**
     * Register a listener for window insets changes
     */
    private fun registerInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
            applyWindowInsets(v, windowInsets)
        }
    }

    /**
     * Apply window insets to the status and navigation bar layouts
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Get the insets for status bars, navigation bars, and IME
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Status height uses the combined systemBars top, while navigation height uses only the
        // navigationBars bottom, so a side navigation bar gives 0 and hides the bottom strip.
        val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

        val statusBarHeight = systemBarsInsets.top
        val navigationBarHeight = navBarInsets.bottom
        val keyboardHeight = imeInsets.bottom 
        // Reassigning layoutParams, not just mutating them, makes the view request a layout at the
        // new height.
        val statusBarParams = statusBarView.layoutParams
        statusBarParams.height = statusBarHeight
        statusBarView.layoutParams = statusBarParams
        statusBarView.visibility = when {
            statusBarHeight > 0 -> VISIBLE
            else -> GONE
        }

        val navigationBarParams = navigationBarView.layoutParams
        navigationBarParams.height = navigationBarHeight
        navigationBarView.layoutParams = navigationBarParams
        navigationBarView.visibility = when {
            // The nav strip is hidden while the keyboard is up; e.g. nav 48 with ime 300 gives
            // GONE, and nav 48 with ime 0 gives VISIBLE.
            navigationBarHeight > 0 && keyboardHeight == 0 -> VISIBLE
            else -> GONE
        }

        // Bottom padding is the keyboard height when it is shown and the nav height otherwise;
        // e.g. ime 0 and nav 48 pads 48, while ime 300 pads 300.
        contentContainer.setPadding(
            0,
            statusBarHeight,
            0, when {
                keyboardHeight > 0 -> keyboardHeight
                else -> navigationBarHeight
            }
        )
        // The returned copy zeroes system-bar and navigation-bar insets so that descendants
        // handling insets do not pad for them again; IME insets pass through unchanged.
        return WindowInsetsCompat.Builder(insets)
            .setInsets(
                WindowInsetsCompat.Type.systemBars(),
                Insets.NONE
            )
            .setInsets(
                WindowInsetsCompat.Type.navigationBars(),
                Insets.NONE
            )
            .build()
    }

    /**
     * Set the content view inside this container
     */
    fun setContent(view: View) {
        // Clearing first keeps at most one child in the frame, so each call replaces the previous
        // content.
        contentContainer.removeAllViews()
        contentContainer.addView(view)
    }

    /**
     * Set the background color of the navigation bar area
     */
    fun setNavigationBarBackgroundColor(@ColorInt color: Int) {

        navigationBarView.setBackgroundColor(color)
    }

    /**
     * Set the background color of the status bar area
     */
    fun setStatusBarBackgroundColor(@ColorInt color: Int) {
        statusBarView.setBackgroundColor(color)
    }

    /**
     * Set both status bar and navigation bar background colors
     */
    fun setSystemBarsBackgroundColor(@ColorInt color: Int) {
        setStatusBarBackgroundColor(color)
        setNavigationBarBackgroundColor(color)
    }
}
