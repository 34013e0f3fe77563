/*
 * Util gathers helpers for a chat screen: list scrolling, keyboard and inset queries, toasts,
 * dialogs, clipboard and sharing, and string work on error messages, URLs, timestamps and JWT
 * payloads. Most methods read only their arguments. The toast fields are state shared between
 * calls to showToast and its own hidden callback. Some helpers read the ChatsManager singleton:
 * buildErrorString reads the user profile, scheduleTimeout reads the token timeout, and callApi
 * sends a request through the current activity and suspends until its callback answers.
 * scheduleTimeout and callApi resume a CancellableContinuation only while it is still active, so a
 * timer and a callback can race on the same continuation.
 */
package com.solnobex.android.groupchat.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Editable
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnobex.android.groupchat.listener.TokenCallback
import com.solnobex.android.groupchat.listener.TokenRequester
import app.resources.DrawableIds
import resources.ViewIds
import com.talterio.android.hktvmall.R
import app.resources.ChatsManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile
import com.solnobex.android.groupchat.data.models.chat.ApiEndpoint
import com.solnobex.android.groupchat.data.models.config.ServerConfig
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object Util {
    /**
     * The toast now on screen, kept so that the next call can cancel it; on API 30+ the hidden
     * callback clears it.
     */
    private var currentToast: Toast? = null
    /**
     * Text of the toast showing on API 30+, used to drop a repeat of the same message until that
     * toast hides.
     */
    private var lastToastMessage: String? = null

    /**
     * Returns without doing anything when the list, a LinearLayoutManager or an adapter is
     * missing. Otherwise it scrolls to the last position now and again in a post after the pending
     * layout pass, then hides the button and resets its icon.
     */
    fun scrollToBottom(recyclerView: RecyclerView?, btnScrollBottom: ImageView?) {
        if (recyclerView == null) return
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return
        val adapter = recyclerView.adapter ?: return
        val lastItem = adapter.itemCount - 1
        layoutManager.scrollToPosition(lastItem)
        recyclerView.post {
            recyclerView.scrollToPosition(lastItem)
            btnScrollBottom?.visibility = View.GONE
            btnScrollBottom?.setImageResource(DrawableIds.scrollToBottomIcon)
        }
    }

    /**
     * Scrolls so the row's centre sits dpToPx(16) above the list's centre. For example, a 1000px
     * list with a 200px row and dpToPx(16) of 48 gives an offset of 500 - 100 - 48 = 352. A row
     * not yet laid out has no known height, so the first scroll leaves the row height out of the
     * offset and a post corrects it.
     */
    fun scrollToItemCentered(recyclerView: RecyclerView?, position: Int?) {
        if (position == null || recyclerView == null) return
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return
        val targetView = layoutManager.findViewByPosition(position)
        if (targetView == null) {
            layoutManager.scrollToPositionWithOffset(position, recyclerView.measuredHeight / 2 - dpToPx(16))
            recyclerView.post {
                // The post runs after layout, so the row can now be found; if it still cannot, the
                // first offset stays.
                val vh = layoutManager.findViewByPosition(position)
                if (vh != null) {
                    val offset = recyclerView.measuredHeight / 2 - vh.measuredHeight / 2 - dpToPx(16)
                    layoutManager.scrollToPositionWithOffset(position, offset)
                }
            }
        } else {
            val offset = recyclerView.measuredHeight / 2 - targetView.measuredHeight / 2 - dpToPx(16)
            layoutManager.scrollToPositionWithOffset(position, offset)
        }
    }

    /**
     * joinToString writes a null entry as the text "null", so ("a", null) gives "a | null".
     */
    fun joinLabels(vararg labels: String?): String {
        return labels.joinToString(" | ")
    }

    /**
     * Walks the view tree. Every view that is not a text field and not one of the listed input
     * controls gets a touch listener that hides the keyboard and runs validateFunc. The listener
     * replaces any touch listener already on that view.
     */
    fun attachTouchListeners(activity: Activity?, view: View, validateFunc: (() -> Unit)? = null) {
        if (view !is AppCompatEditText && view !is EditText && view.id != ViewIds.sendButton && view.id != ViewIds.inputField
            && view.id != ViewIds.attachButton && view.id != R.id.emojiButton && view.id != R.id.cameraButton
            && view.id != R.id.galleryButton && view.id != ViewIds.replyContainer && view.id != R.id.mentionList
            && view.id != ViewIds.quickActionList
        ) {
            view.setOnTouchListener { _, _ ->
                hideKeyboard(activity)
                validateFunc?.invoke()
                // Returning false leaves the touch unconsumed, so the view's own click and scroll
                // handling still runs.
                false
            }
        }

        // The walk also goes into excluded ViewGroups, so their children that are not themselves
        // excluded still get the listener.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                attachTouchListeners(activity, view.getChildAt(i), validateFunc)
            }
        }
    }

    fun shareText(context: Context, shareText: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // A null title gives the system chooser with its default heading.
        val shareIntent = Intent.createChooser(sendIntent, null)
        context.startActivity(shareIntent)
    }

    fun updateScrollButtonVisibility(recyclerView: RecyclerView, scrollToBottomButton: ImageView?) {
        // canScrollVertically(1) is true while content remains below, so the button shows only
        // when the list is off its bottom.
        if (recyclerView.canScrollVertically(1)) {
            scrollToBottomButton?.visibility = View.VISIBLE
        } else {
            scrollToBottomButton?.visibility = View.GONE
        }
    }

    /**
     * On API 30+, a message equal to the one still showing is ignored; any other message cancels
     * the current toast and replaces it. Below API 30 every call cancels and replaces, with no
     * repeat check. The application context is used for the toast.
     */
    fun showToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (lastToastMessage == message) return
            currentToast?.cancel()
            lastToastMessage = message
            currentToast = Toast.makeText(context.applicationContext, message, duration).apply {
                addCallback(object : Toast.Callback() {
                    override fun onToastHidden() {
                        super.onToastHidden()
                        // A hidden callback from an older, cancelled toast must not clear the
                        // fields that a newer message now owns.
                        if (lastToastMessage == message) {
                            lastToastMessage = null
                            currentToast = null
                        }
                    }
                })
                show()
            }
        } else {
            currentToast?.cancel()
            currentToast =
                Toast.makeText(context.applicationContext, message, duration).apply { show() }
        }
    }

    fun showAlertDialog(context: Context, msg: String) {
        // OK opens this app's system details page in Settings; Cancel only dismisses the dialog.
        val alertDialog: AlertDialog.Builder =
            MaterialAlertDialogBuilder(context).setMessage(msg)
                .setNegativeButton(context.getString(android.R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(context.getString(android.R.string.ok)) { _, _ ->
                    val intent: Intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null),
                    )
                    context.startActivity(intent)
                }
        alertDialog.show()
    }

    /**
     * Adds a suffix on a new line: the user's mUid, then the lbi and nlbi query values from
     * errorCode, then errorStatus, joined by ": ". Blank parts are skipped, and the message comes
     * back unchanged if every part is blank. Example: mUid "u1", errorCode "x?lbi=A&nlbi=B" and
     * status "500" give "msg\n(u1: A | B: 500)".
     */
    fun buildErrorString(
        originalErrorMessage: String,
        errorStatus: String?,
        errorCode: String?,
    ): String {
        val chatsUser = ChatsManager.getInstance().user
        val userProfileJson = chatsUser?.userProfile

        var localUserData: CustomerUserProfile? = null

        if (chatsUser != null && userProfileJson != null) {
            localUserData =
                try {
                    // A profile that Gson cannot parse leaves localUserData null, so only the uid
                    // is left out of the suffix.
                    val gson = Gson()
                    val type = object : TypeToken<CustomerUserProfile>() {}.type
                    gson.fromJson(
                        userProfileJson,
                        type,
                    )
                } catch (_: Exception) {
                    // silently ignore parse errors
                    null
                }
        }

        val sb = StringBuilder()

        // Extract and append mUid if valid
        localUserData?.mUid?.takeIf { it.isNotBlank() }?.let {
            sb.append(it)
        }

        // Parse lbi and nlbi from errorCode (assumed URL or query string)
        val lbi = errorCode?.let { Uri.parse(it).getQueryParameter("lbi") }?.takeIf { it.isNotBlank() }
        // Only the query part of errorCode is read; an errorCode with no "?" adds no labels.
        val nlbi = errorCode?.let { Uri.parse(it).getQueryParameter("nlbi") }?.takeIf { it.isNotBlank() }

        // With one label present no separator is added, so only "lbi=A" yields just "A".
        val labelsJoined = listOfNotNull(lbi, nlbi).joinToString(" | ")

        if (labelsJoined.isNotEmpty()) {
            if (sb.isNotEmpty()) sb.append(": ")
            sb.append(labelsJoined)
        }

        // Append errorStatus if valid
        errorStatus
            ?.takeIf {
                it.isNotBlank()
            }
            ?.let {
                if (sb.isNotEmpty()) sb.append(": ")
                sb.append(it)
            }

        return if (sb.isNotEmpty()) {
            "$originalErrorMessage\n($sb)"
        } else {
            originalErrorMessage
        }
    }

    // Parses a customer chat URI into (matched, storeCode, productCode)
    fun parseCustomerChatUri(uri: Uri): Triple<Boolean, String?, String?> {
        // Path segments 0 and 1 must be "customerchat" and "storeCode", in any case. storeCode is
        // the last segment, and only when a third exists:
        // ".../customerchat/storeCode/S1?productCode=P9" gives (true, "S1", "P9"). With four or
        // more segments the last one is taken, not the third.
        val pathSegments = uri.pathSegments

        // Check if path matches expected pattern
        if (pathSegments.size > 1 &&
            pathSegments[0].equals("customerchat", ignoreCase = true) &&
            pathSegments[1].equals("storeCode", ignoreCase = true)
        ) {
            val storeCode =
                if (pathSegments.size > 2) {
                    uri.lastPathSegment
                } else {
                    null
                }
            val productCode = uri.getQueryParameter("productCode")
            return Triple(true, storeCode, productCode)
        }

        return Triple(false, null, null)
    }

    // Formats a timestamp as "yyyy-MM-dd HH:mm:ss"
    fun formatTimestamp(timestamp: Long): String {
        // Uses the device's default time zone. A new SimpleDateFormat is made per call because
        // instances are not thread-safe to share.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN).format(Date(timestamp))
    }

    // Utility to copy a value to clipboard and show toast
    fun copyToClipboard(
        context: Context?,
        label: String,
        value: String?,
        successText: String,
    ) {
        // With a null context the clipboard is null and nothing is copied.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText(label, value)
        clipboard?.setPrimaryClip(clip)
        // The toast is shown even when the clip was not set; without a context nothing is shown.
        context?.let { Toast.makeText(it, successText, Toast.LENGTH_SHORT).show() }
    }

    /**
     * The reified T keeps generic arguments, so List<Foo> parses as a list of Foo; Gson returns
     * null for a null json.
     */
    inline fun <reified T> getGsonObject(json: String?): T? =
        Gson().fromJson(json, object : TypeToken<T>() {}.type)

    // Decoding JWT payload
    fun decodeJwtPayload(jwt: String?): JsonObject? {
        // Decodes the middle part of "header.payload.signature" as a JSON object. The signature is
        // not checked. A missing second part, bad Base64 or non-object JSON ends in the catch and
        // returns null.
        if (jwt == null) return null
        return try {
            val payloadBase64 = jwt.split(".")[1]
            // DEFAULT expects standard Base64, so URL-safe '-' and '_' are mapped to '+' and '/'
            // before decoding.
            val decoded = android.util.Base64.decode(payloadBase64.replace('-', '+').replace('_', '/'), android.util.Base64.DEFAULT)
            val payloadString = String(decoded, Charsets.UTF_8)
            Gson().fromJson(payloadString, JsonObject::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun normalizeUrl(url: String?): String? {
        if (url == null || url.isBlank()) return null

        return try {
            if (url.contains("://")) {
                // Parse with Uri
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                val authority = uri.authority
                val path = uri.path ?: ""
                val base = "$scheme://$authority$path"

                val queryKeys = uri.queryParameterNames
                if (queryKeys.isEmpty()) return base

                val sortedParams =
                    queryKeys.joinToString("&") { key ->
                        val values = uri.getQueryParameters(key)
                        "$key=${values.joinToString(",") { Uri.encode(it) }}"
                    }

                "$base?$sortedParams"
            } else {
                // Handle plain query string only
                url
                    .split("&")
                    .mapNotNull {
                        val parts = it.split("=", limit = 2)
                        if (parts.size == 2) {
                            "${parts[0]}=${Uri.encode(parts[1])}"
                        } else {
                            null
                        }
                    }.joinToString("&")
            }
        } catch (_: Exception) {
            null
        }
    }

    fun getStatusBarHeight(context: Context?): Int {
        // Reads the top status-bar inset from the root insets. It returns 0 for a context that is
        // not an Activity or while the decor view has no insets.
        val activityRef =
            context as? Activity
                ?: return 0
        val decorView = activityRef.window?.decorView ?: return 0

        return ViewCompat
            .getRootWindowInsets(decorView)
            ?.getInsets(
                WindowInsetsCompat.Type.statusBars(),
            )?.top ?: 0
    }

    // Returns the current device time in milliseconds
    fun currentTimeMillis(): Long {
        // Yields the current epoch milliseconds, the same value as Date().time; the Calendar does
        // not change it.
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        return calendar.timeInMillis
    }

    // Function to get System Screen Width
    fun getScreenWidth(): Int {
        // Return entire screen width
        val displayMetrics: DisplayMetrics = Resources.getSystem().getDisplayMetrics()
        // Resources.getSystem() gives the default display's metrics, not the size of the calling
        // window.
        return displayMetrics.widthPixels
    }

    fun <T> scheduleTimeout(cont: CancellableContinuation<T?>): java.util.Timer {
        // Starts a Timer on a non-daemon thread that resumes cont with null after the configured
        // refresh-token timeout, unless cont was resumed first. A null or zero setting falls back
        // to 3 seconds; a setting of 5 fires after 5000 ms. The caller gets the Timer and can
        // cancel it once cont resumes some other way.
        val settings = ChatsManager.getInstance().settings
        val timeoutSeconds = settings?.refreshTokenTimeoutInSeconds.takeIf { it != 0 } ?: 3
        return Timer("CoroutineTimer", false).apply {
            schedule(
                object : TimerTask() {
                    override fun run() {
                        if (cont.isActive) {
                            cont.resumeWith(Result.success(null))
                        }
                    }
                },
                (timeoutSeconds * 1000).toLong(),
            )
        }
    }

    /**
     * Get Hong Kong Weekday in Uppercase
     */
    fun getHongKongWeekday(): String {
        // The formatter's zone is set as well, because SimpleDateFormat otherwise uses the device
        // zone and could name a different day near midnight. The result looks like "MONDAY".
        val hongKongTimeZone = java.util.TimeZone.getTimeZone("Asia/Hong_Kong")
        val calendar = Calendar.getInstance(hongKongTimeZone)

        val formatter = SimpleDateFormat("EEEE", Locale.ENGLISH)
        formatter.timeZone = hongKongTimeZone
        return formatter.format(calendar.time).uppercase(Locale.ENGLISH)
    }

    // Hide keyboard
    fun hideKeyboard(activity: Activity?) {
        // Does nothing without an activity or a focused view. Otherwise it hides the soft keyboard
        // for the focused view and clears that view's focus.
        if (activity != null && activity.currentFocus != null) {
            val imm =
                activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE,
                ) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
            activity.currentFocus!!.clearFocus()
        }
    }

    fun isImeVisible(context: Context?): Boolean {
        // False for a context that is not an Activity or when no root insets are available yet;
        // otherwise it reports whether the IME is visible.
        val activityRef =
            context as? Activity
                ?: return false
        val decorView = activityRef.window?.decorView ?: return false
        return ViewCompat
            .getRootWindowInsets(decorView)
            ?.isVisible(WindowInsetsCompat.Type.ime())
            ?: false
    }

    /** Copies [text] to the clipboard. */
    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        clipboard?.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /** The chatbot address of [link]: its scheme and host, as the entries of ChatbotUrls are; null if it has none. */
    fun toChatbotUrl(link: String?): String? {
        val uri = link?.let { Uri.parse(it) } ?: return null
        val scheme = uri.scheme ?: return null
        val host = uri.host ?: return null
        return "$scheme://$host"
    }

    fun isValidUrl(url: String?): Boolean {
        return try {
            // Patterns.WEB_URL must match the whole string, and it also accepts addresses without
            // a scheme, such as "example.com".
            if (url == null ||
                url.isEmpty() ||
                !Patterns.WEB_URL.matcher(url).matches()
            ) {
                false
            } else {
                true
            }
        } catch (_: Exception) {
            false
        }
    }

    fun isWithinTimeRange(
        startHour: Int?,
        startMinute: Int,
        endHour: Int?,
        endMinute: Int,
    ): Boolean {
        // Compares the current Hong Kong time against [start, end), with start included and end
        // excluded. When start is not before end, the range wraps past midnight: 15:00 to 02:00 is
        // true at 23:30 and 01:59 but false at 02:00. Equal start and end take the wrap branch and
        // are true at every minute.
        if (endHour == null || startHour == null) return false
        val hkTimeZone = java.util.TimeZone.getTimeZone("Asia/Hong_Kong")
        val calendar = Calendar.getInstance(hkTimeZone)
        val nowHour = calendar.get(Calendar.HOUR_OF_DAY)
        val nowMinute = calendar.get(Calendar.MINUTE)

        val nowTotalMinutes = nowHour * 60 + nowMinute
        val startTotalMinutes = startHour * 60 + startMinute
        val endTotalMinutes = endHour * 60 + endMinute

        return if (startTotalMinutes < endTotalMinutes) {
            // Normal same-day range
            nowTotalMinutes in startTotalMinutes until endTotalMinutes
        } else {
            // Over-midnight range (e.g., start=3pm (15:00), end=2am (02:00))
            nowTotalMinutes >= startTotalMinutes || nowTotalMinutes < endTotalMinutes
        }
    }

    suspend fun callApi(
        body: Map<String, Any?>?,
        urlPath: ApiEndpoint?,
    ): NetworkResult<String?> =
        suspendCancellableCoroutine { cont ->
            val activityRef = ChatsManager.getInstance().activityRef
            val activity = activityRef?.get()
            if (activity != null && activity is TokenRequester) {
                activity.onRequestApiCall(
                    urlPath,
                    body,
                    object : TokenCallback<String?> {
                        override fun onSuccess(data: String?) {
                            if (cont.isActive) {
                                cont.resumeWith(
                                    Result.success(
                                        NetworkResult.Success(data),
                                    ),
                                )
                            }
                        }

                        override fun onError(error: Exception) {
                            if (cont.isActive) {
                                cont.resumeWith(
                                    Result.success(
                                        NetworkResult.Error(error.toErrorResponse()),
                                    ),
                                )
                            }
                        }
                    },
                )
            } else {
                if (cont.isActive) {
                    cont.resumeWith(
                        Result.success(
                            NetworkResult.Error(null),
                        ),
                    )
                }
            }
        }

    fun removeNewlines(
        editView: EditText,
        editableText: Editable?,
    ) {
        // Removes every "\n", which also moves the cursor to the end. Text is set only when
        // something changed, so when the setText triggers the same call again, that second call
        // does nothing.
        val originalText = editableText?.toString() ?: return
        val cleaned = originalText.replace("\n", "")
        if (cleaned != originalText) {
            editView.setText(cleaned)
            editView.setSelection(cleaned.length) // keep cursor at end
        }
    }

    fun addVersionToCdnUrl(
        originalString: String,
        major: Int,
        minor: Int,
    ): String {
        // Only strings containing one of the three ServerConfig CDN domains get a version; any
        // other string is returned unchanged. The first dot of the last segment is used, so
        // "a/x.tar.gz" with 1 and 2 becomes "a/x_1_2.tar.gz".
        val devFound = originalString.contains(ServerConfig.DEVCDNDOMAIN.value)
        val stagingFound = originalString.contains(ServerConfig.STAGINGCDNDOMAIN.value)
        val prodFound = originalString.contains(ServerConfig.PRODUCTIONCDNDOMAIN.value)
        return if (devFound || stagingFound || prodFound) {
            // The version is inserted before the first dot after the last '/', e.g. "file.png"
            // with 1, 2 becomes "file_1_2.png".
            val firstDotIdx = originalString.indexOf('.', originalString.lastIndexOf('/') + 1)
            if (firstDotIdx != -1) {
                val prefix = originalString.substring(0, firstDotIdx)
                val suffix = originalString.substring(firstDotIdx)
                return "${prefix}_${major}_$minor$suffix"
            } else {
                originalString
            }
        } else {
            originalString
        }
    }
}
