/*
 * Styles chat sender names, fills order summary views and forwards queued MQTT events to the event
 * bus. Both name builders pick a color from the sender's role and a highlight flag. They then pass
 * the text to applyNameStyle, which bolds the name and, for admins and owners, sets an appended
 * role label to normal weight. bindOrderItem inflates one thumbnail cell per visible image into a
 * GridLayout and loads each one with Glide. showReportSheet creates the report bottom sheet and
 * shows it.
 */
package com.solnobex.android.groupchat.utils

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.UserOrderItem
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.ui.dialog.ReportBottomSheetFragment
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.solnobex.android.groupchat.listener.ReportCallback
import app.resources.ColorRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ResourceIdsE
import java.util.Locale
import java.util.Queue

object MessageUtils {
    /**
     * 將 name + role label 組成 SpannableString。
     * - name 區段（0 到 nameEnd）設 style = BOLD
     * - 若提供 roleStart（role label 的起始 index），再把 role label 設為 NORMAL。
     */
    private fun applyNameStyle(
        fullText: String,
        nameEnd: Int,
        roleStart: Int? = null
    ): SpannableString {
        // nameEnd and roleStart must lie within fullText. For name "Ann" and label "Admin",
        // fullText is "Ann Admin": 0..3 is bold, roleStart is 9 - 5 = 4 so 4..9 is normal, and the
        // space at 3 gets no span.
        val span = SpannableString(fullText)

        // name 區段：BOLD
        span.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            nameEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // role label 區段：NORMAL
        roleStart?.let { start ->
            span.setSpan(
                StyleSpan(Typeface.NORMAL),
                start,
                fullText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return span
    }

    /**
     * 根據 ChatroomMessage 直接建立 name+role 的 SpannableString，
     * 並回傳對應的顏色。
     */
    fun buildNameSpan(
        context: Context,
        chatroomMessage: ChatroomMessage,
        isHighlighted: Boolean?
    ): Pair<SpannableString, Int> {
        // A null creatorName becomes an empty string, and the role is compared with the raw value
        // of each ChatroomRole entry.
        val name = chatroomMessage.creatorName ?: ""
        val role = chatroomMessage.creatorRoleInChatroom

        val colorInt: Int
        val span: SpannableString

        // Only ADMIN and OWNER get a role label. PARTICIPANT and a null role use the highlight
        // color when isHighlighted is true and the default color otherwise, and an unknown role
        // always uses the default color.
        when (role) {
            null -> {
                // 沒 role：全粗體 + 依 highlight 選顏色
                colorInt = if (isHighlighted == true) {
                    context.getColor(ColorRes.highlightedName)
                } else {
                    context.getColor(ColorRes.defaultName)
                }
                // 無 role label，直接整段 BOLD
                span = applyNameStyle(name, name.length)
            }

            ChatroomRole.ADMIN.value,
            ChatroomRole.OWNER.value -> {
                colorInt = context.getColor(ColorRes.adminName)
                val roleLabel = context.getString(ResourceIds.adminLabel)
                val fullText = "$name $roleLabel"
                // The label is placed after a single space, so its start is the total length minus
                // the label length.
                val roleStart = fullText.length - roleLabel.length
                span = applyNameStyle(fullText, name.length, roleStart)
            }

            ChatroomRole.PARTICIPANT.value -> {
                colorInt = if (isHighlighted == true) {
                    context.getColor(ColorRes.highlightedName)
                } else {
                    context.getColor(ColorRes.defaultName)
                }
                // 沒有 role label，直接整段 BOLD
                span = applyNameStyle(name, name.length)
            }

            else -> {
                colorInt = context.getColor(ColorRes.defaultName)
                span = applyNameStyle(name, name.length)
            }
        }
        // The color is returned rather than applied, so the caller has to set it on its own view.
        return Pair(span, colorInt)
    }

    /**
     * The emptiness check means an empty queue starts no coroutine. The drain runs on
     * Dispatchers.Default in a new scope that no lifecycle owns, so events may be posted after
     * this method has returned.
     */
    fun processMqttQueue(queue: Queue<MqttEvent>) {
        if (queue.isNotEmpty()) {
            CoroutineScope(Dispatchers.Default).launch {
                // The loop runs until poll finds the queue empty, so events added while draining
                // are posted too, in queue order.
                while (true) {
                    val event = queue.poll() ?: break
                    EventBus.instance.getEventChannel(MqttEvent::class.java).post(event)
                }
            }
        }
    }

    /**
     * Uses the same role rules as buildNameSpan, with isLastRead as the highlight flag, but writes
     * the result straight into the TextView. Every use of creatorNameTxt is null-safe, so a null
     * view receives nothing.
     */
    fun bindCreatorName(context: Context, chatroomMessage: ChatroomMessage, creatorNameTxt: TextView?, isLastRead: Boolean?) {
        // This plain text is replaced by the styled text on every path below.
        creatorNameTxt?.text = chatroomMessage.creatorName
        val name = chatroomMessage.creatorName ?: ""
        val role = chatroomMessage.creatorRoleInChatroom

        val roleColorInt: Int?
        val buildString: android.text.SpannableString?
        when (role) {
            null -> {
                roleColorInt = null
                buildString = null
            }
            ChatroomRole.ADMIN.value,
            ChatroomRole.OWNER.value -> {
                roleColorInt = context.getColor(ColorRes.adminName)
                val roleLabel = context.getString(ResourceIds.adminLabel)
                val fullText = "$name $roleLabel"
                val roleStart = fullText.length - roleLabel.length
                buildString = applyNameStyle(fullText, name.length, roleStart)
            }
            ChatroomRole.PARTICIPANT.value -> {
                if (isLastRead == true) {
                    // 被 highlight，無 role label，整段 Bold
                    roleColorInt = context.getColor(ColorRes.highlightedName)
                    buildString = applyNameStyle(name, name.length)
                } else {
                    // 沒 highlight，無 role label，整段 Bold
                    roleColorInt = context.getColor(ColorRes.defaultName)
                    buildString = applyNameStyle(name, name.length)
                }
            }
            else -> {
                // 其他 role：預設顏色，整段 Bold
                roleColorInt = context.getColor(ColorRes.defaultName)
                buildString = applyNameStyle(name, name.length)
            }
        }

        // 有 roleColorInt 代表有 role 資訊
        if (roleColorInt != null && buildString != null) {
            creatorNameTxt?.setTextColor(roleColorInt)
            creatorNameTxt?.setText(buildString, TextView.BufferType.SPANNABLE)
        } else {
            // 沒 role 資訊：整段 Bold
            if (isLastRead == true) {
                creatorNameTxt?.setTextColor(context.getColor(ColorRes.highlightedName))
            } else {
                creatorNameTxt?.setTextColor(context.getColor(ColorRes.defaultName))
            }
            creatorNameTxt?.setText(applyNameStyle(name, name.length), TextView.BufferType.SPANNABLE)
        }
    }
    fun bindOrderItem(
        context: Context,
        tvOrderNumber: TextView,
        tvOrderDate: TextView,
        glOrderImages: GridLayout,
        item: UserOrderItem?,
        maxVisibleImages: Int,
        imageSize: Int = 68 // 預設使用 68dp，傳入其他值則以 48dp 顯示
    ) {
        // A null item leaves both text views with null text.
        tvOrderNumber.text = item?.orderId
        tvOrderDate.text = item?.createDate?.let {
            // 10 位數以內視為秒，轉成毫秒
            val timeStamp = if (it.toString().length <= 10) it * 1000 else it
            Util.formatTimestamp(timeStamp)
        }
        // Clearing first means that binding the same grid again does not pile up cells from
        // earlier binds.
        glOrderImages.removeAllViews()
        val images = item?.images
        // The count is the smaller of maxVisibleImages and the image count: 5 images with a
        // maximum of 3 gives 3, and a null list gives 0.
        val imageCount =
            if (maxVisibleImages > (images?.size ?: 0)) images?.size ?: 0 else maxVisibleImages
        for (i in 0 until imageCount) {
            // A null entry is skipped but still uses up its index, so the grid can end up with
            // fewer than imageCount cells.
            images?.get(i)?.let { imageUrl ->
                val itemView = LayoutInflater.from(context)
                    .inflate(
                        LayoutIds.itemOrderImage,
                        glOrderImages,
                        false
                    )
                // The inflated layout must contain all four ids, because !! throws a
                // NullPointerException if any lookup returns null.
                val ivOrderItemImage = itemView.findViewById<ImageView>(
                    ResourceIdsE.ivOrderItemImage
                )!!
                val ivLoading = itemView.findViewById<ProgressBar>(
                    ResourceIdsE.ivLoading
                )!!
                val ivCounterCover = itemView.findViewById<View>(
                    ResourceIdsE.ivCounterCover
                )!!
                val tvCounter= itemView.findViewById<TextView>(
                    ResourceIdsE.tvCounter
                )!!

                // The CDN URL always uses imageSize for both dimensions, even when the cell is
                // shrunk to 48dp below.
                val cdnUrl = Util.addVersionToCdnUrl(imageUrl, imageSize, imageSize)

                if (imageSize != 68) {
                    val layoutParams = ivOrderItemImage.layoutParams
                    val size = dpToPx(48)
                    layoutParams.width = size
                    layoutParams.height = size
                    ivOrderItemImage.layoutParams = layoutParams
                }

                val radiusPx = dpToPx(8)

                // Both listener callbacks hide the spinner and return false, so Glide still
                // delivers the image or the failure to the target as usual.
                Glide.with(context)
                    .load(cdnUrl)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(radiusPx)
                    )
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            ivLoading.visibility = View.GONE // 隱藏 Loading
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            ivLoading.visibility = View.GONE // 隱藏 Loading
                            return false
                        }

                    })
                    .into(ivOrderItemImage)
                glOrderImages.addView(itemView)

                // Every cell except the last gets a 6dp end margin as a gap. The cast works
                // because views inflated against a GridLayout parent receive margin-capable layout
                // params.
                if (i < imageCount - 1) {
                    val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMarginEnd(dpToPx(6))
                    itemView.layoutParams = params
                }

                // The overlay goes on the last visible cell only when images are cut off. For
                // example, with 5 images and a maximum of 3, the cell at index 2 shows "+2".
                if (i == maxVisibleImages - 1 && maxVisibleImages < images.size) {
                    ivCounterCover.visibility = View.VISIBLE
                    tvCounter.visibility = View.VISIBLE
                    val remaining = images.size - maxVisibleImages
                    tvCounter.text = String.format(Locale.getDefault(), "+%d", remaining)
                }
            }
        }
    }

    /**
     * A null orderId is passed as an empty string, and a callback is attached only when one is
     * given.
     */
    fun showReportSheet(
        fragmentManager: FragmentManager,
        chatModeEnum: ChatroomType,
        orderId: String?,
        chatroomId: Long?,
        lastSeqId: Long? = null,
        callback: ReportCallback? = null,
    ) {
        ReportBottomSheetFragment.create(chatModeEnum, orderId ?: "", chatroomId, lastSeqId)
            .also { fragment ->
                callback?.let { fragment.setCallback(it) }
            }
            .show(fragmentManager, "ReportBottomSheetFragment")
    }
}
