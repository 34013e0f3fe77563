/*
 * Shared helpers for formatting and checking dates against the device clock, converting dp to
 * pixels, building ViewModel factories that return an existing instance, re-setting LiveData,
 * showing toasts, debouncing clicks, showing and hiding the keyboard, and tinting the status bar
 * for a fragment's view lifetime. Each formatter builds a new SimpleDateFormat on every call, so
 * no formatter state is shared between callers. Each debounced listener keeps its own last-click
 * time inside its closure, so two views never throttle each other.
 */
package com.solnobex.android.groupchat.utils

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solnobex.android.groupchat.data.models.ErrorResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * A null list gives false, and a null threshold means 50, so 50 items count as enough and 49 do
 * not.
 */
fun <T> hasEnoughItems(list: List<T>?, threshold: Int? = null): Boolean {
    val thresholdValue: Int = threshold ?: 50
    return list != null && list.size >= thresholdValue
}

/**
 * The 月 and 日 characters are not pattern letters and print as written, so the output looks like
 * "03月07日" followed by the locale's short weekday name.
 */
internal fun formatMonthDayWeekday(timeInMillis: Long, language: Locale): String {
    val date = Date(timeInMillis)
    val pattern = "MM月dd日 E"
    val sdf = SimpleDateFormat(pattern, language)
    return sdf.format(date)
}

internal fun formatDayMonthYear(timeInMillis: Long, language: Locale): String {
    val date = Date(timeInMillis)
    val pattern = "dd/MM/yyyy"
    val sdf = SimpleDateFormat(pattern, language)
    return sdf.format(date)
}

/**
 * The value is scaled by the system display density and truncated. For example, 3 dp at density
 * 2.625 gives 7.875, which returns 7.
 */
internal fun dpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * The JvmName is needed because this extension would otherwise compile to the same static
 * dpToPx(int) as the top-level function.
 */
@JvmName("intDpToPx")
internal fun Int.dpToPx(): Int = dpToPx(this)

internal fun formatYearMonthDay(timeInMillis: Long, language: Locale): String {
    val date = Date(timeInMillis)
    val pattern = "yyyy年MM月dd日"
    val sdf = SimpleDateFormat(pattern, language)
    return sdf.format(date)
}

/**
 * Uses a 24-hour clock with the default locale and time zone.
 */
internal fun formatTime(timeInMillis: Long): String {
    val date = Date(timeInMillis)
    val pattern = "HH:mm"
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
    return sdf.format(date)
}

internal fun formatWeekdayName(timeInMillis: Long, locale: Locale): String {
    val date = Date(timeInMillis)
    val pattern = "EEEE"
    val sdf = SimpleDateFormat(pattern, locale)
    return sdf.format(date)
}

internal fun formatDayMonth(timeInMillis: Long): String {
    val date = Date(timeInMillis)
    val pattern = "dd/MM"
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
    return sdf.format(date)
}

internal fun formatDayMonthWeekday(timeInMillis: Long, language: Locale): String {
    val date = Date(timeInMillis)
    val pattern = "dd/MM EEE"
    val sdf = SimpleDateFormat(pattern, language)
    return sdf.format(date)
}

internal fun formatDateWithWeekday(timeInMillis: Long): String {
    val date = Date(timeInMillis)
    val pattern = "yyyy/MM/dd (EEE)"
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
    return sdf.format(date)
}

/**
 * Uses a 12-hour clock, so 14:05 prints as "02:05" followed by the locale's PM marker.
 */
internal fun formatTimeAmPm(timeInMillis: Long): String {
    val date = Date(timeInMillis)
    val pattern = "hh:mm a"
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
    return sdf.format(date)
}

internal fun formatDayMonthYearDefault(timeInMillis: Long): String {
    val date = Date(timeInMillis)
    val pattern = "dd/MM/yyyy"
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
    return sdf.format(date)
}

/**
 * The event's year is formatted as text and parsed back to an Int. Both sides use the default time
 * zone.
 */
internal fun isCurrentYear(timeInMillis: Long): Boolean {
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
    val eventYear = yearFormat.format(timeInMillis).toInt()
    return currentYear == eventYear
}

/**
 * Only year and day-of-year are compared with a calendar moved back one day, so the time of day is
 * ignored. On 1 January, any time on 31 December of the previous year matches.
 */
internal fun isYesterday(timeInMillis: Long): Boolean {
    val yesterday = Calendar.getInstance()
    yesterday.add(Calendar.DAY_OF_YEAR, -1)

    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeInMillis

    return yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
            yesterday.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
}


/**
 * create ignores modelClass and always returns this same instance through an unchecked cast.
 */
fun <VM : ViewModel> VM.createFactory() = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return this@createFactory as T
    }
}

/**
 * The JvmName keeps this function apart from the extension form, which has the same JVM signature
 * createFactory(ViewModel).
 */
@JvmName("createFactoryOf")
fun <VM : ViewModel> createFactory(viewModel: VM) = viewModel.createFactory()

/**
 * 通过LiveData.value修改对象后重新赋值，以便触发
 * LiveData.Observer.onChanged
 */
fun <T> MutableLiveData<T>.mutate(mutator: (T) -> Unit) {
    (value ?: (null as? T)).apply { this?.let { mutator(it) } }.let {
        // Assigning the same object again is what triggers observers. When value is null, the
        // mutator is skipped and null is set again. Like any setValue call, this must run on the
        // main thread.
        value = it
    }
}

internal fun Fragment.showToast(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * The JvmName is needed because the extension also compiles to showToast(Fragment, String).
 */
@JvmName("showToastOn")
internal fun showToast(fragment: Fragment, message: String) = fragment.showToast(message)

/**
 * A failed call as the error shape the chat's NetworkResult carries: the exception's message.
 */
internal fun Throwable.toErrorResponse() = ErrorResponse(message = message)

/**
 * Returns whatever UriReader.compressImage gives for this URI, including null.
 */
internal fun Uri.loadBytes(context: Context): ByteArray? {
    return UriReader.compressImage(context, this)
}

/**
 * A click is accepted only if more than 1000 ms have passed since the last accepted click, so the
 * first click always passes. The time is recorded after onClick returns, so a slow handler
 * lengthens the window.
 */
internal fun View.setDebouncedClickListener(onClick: ((View) -> Unit)?) {
    var lastClickTime = 0L
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (abs(currentTime - lastClickTime) > 1000L && onClick != null) {
            onClick(it)
            lastClickTime = System.currentTimeMillis()
        }
    }
}

/**
 * Here the time is recorded before the handler runs. A rejected click, or a click with no handler,
 * returns false and so reports the item as not handled.
 */
internal fun PopupMenu.setDebouncedMenuItemClickListener(onItemClick: ((MenuItem) -> Boolean)?) {
    var lastClickTime = 0L
    this.setOnMenuItemClickListener { item ->
        val currentTime = System.currentTimeMillis()
        return@setOnMenuItemClickListener if (abs(currentTime - lastClickTime) > 1000L && onItemClick != null) {
            lastClickTime = currentTime;
            onItemClick(item)
        } else {
            false
        }
    }
}

/**
 * Focus is taken at once, but showSoftInput is posted to run 100 ms later on this view.
 */
internal fun EditText.showKeyboardDelayed() {
    requestFocus()
    postDelayed({
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }, 100)
}

internal fun EditText.showKeyboard() = showKeyboardDelayed()

/**
 * Hides any soft keyboard attached to this view's window, passing no flags.
 */
internal fun EditText.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * The previous colour is restored when the view lifecycle reaches onDestroy. viewLifecycleOwner
 * throws if the fragment has no view, so call this only while the view exists. With no activity or
 * window, nothing changes and no observer is added.
 */
internal fun Fragment.setStatusBarColorUntilDestroyed(@ColorRes statusBarColor: Int) {
    activity?.window?.let { window ->
        val previousColor = window.statusBarColor
        window.statusBarColor = ContextCompat.getColor(window.context, statusBarColor)

        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                window.statusBarColor = previousColor
                super.onDestroy(owner)
            }
        })
    }

}

/**
 * True while the fragment is added and has a live view, i.e. it can take a deeplink in place.
 */
fun Fragment.isStateActive(): Boolean = isAdded && !isRemoving && view != null
