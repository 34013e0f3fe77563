/*
 * Turns a rightward swipe on eligible chat rows into a reply request, using ItemTouchHelper only
 * to track the gesture. getMovementFlags picks which rows may swipe. onChildDraw slides the row's
 * children, fades in a reply icon, gives haptic feedback once at 30% of the row width, and records
 * the distance after release. clearView then calls onReplyTriggered when that distance reached the
 * same 30%.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.graphics.Canvas
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatroomAdapter
import app.resources.DrawableIds
import resources.ViewIds
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.chat.MessageStatus
import com.solnobex.android.groupchat.data.models.chat.MessageType

class ReplySwipeCallback(
    private val chatroomType: ChatroomType?,
    private val onReplyTriggered: (position: Int) -> Unit
) : ItemTouchHelper.Callback() {

    // Add flag to control whether swipe is enabled
    private var swipeEnabled = true

    // Function to enable/disable swipe
    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    /**
     * Largest swipe distance seen per position after the finger lifted; clearView reads it and
     * removes it.
     */
    private val swipeThresholds = mutableMapOf<Int, Float>()
    private val swipedPositions = mutableSetOf<Int>()

    /**
     * Runs when a row's gesture and settle animation end; entries are removed first so a reused
     * position starts fresh.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val position = viewHolder.bindingAdapterPosition
        val recordedThreshold = swipeThresholds[position] ?: 0f
        swipeThresholds.remove(position)
        swipedPositions.remove(position)

        val threshold = viewHolder.itemView.width * 0.3f
        // For a 1000 px row, a release at 350 px is recorded as 350, passes the 300 threshold and
        // triggers a reply.
        if (recordedThreshold >= threshold) {
            onReplyTriggered(position)
        }

        super.clearView(recyclerView, viewHolder)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (!swipeEnabled) {
            return makeMovementFlags(0, 0)
        }

        val position = viewHolder.bindingAdapterPosition
        val adapter = recyclerView.adapter

        val viewType = adapter?.getItemViewType(position)
        // Only view types 0 and 1 may swipe.
        if (viewType != 1 && viewType != 0) {
            return makeMovementFlags(0, 0)
        }

        val ContactAdapter = recyclerView.adapter as? ChatroomAdapter<*>
            ?: return makeMovementFlags(0, 0)
        val item = ContactAdapter.getItem(position)

        val message = item as? ChatroomMessage
        val messageType = message?.getMessageTypeEnum()
        val status = message?.status
        // Deleted messages never swipe. TEXT, IMAGE, LINK and ATTACHMENT swipe right in any
        // chatroom, SKU only in GROUP chatrooms, and every other item stays fixed.
        val swipeDirs = if (status == MessageStatus.DELETED.value) {
            0
        } else if ((chatroomType == ChatroomType.GROUP && messageType == MessageType.SKU) ||
            messageType in setOf(
                MessageType.TEXT,
                MessageType.IMAGE,
                MessageType.LINK,
                MessageType.ATTACHMENT
            )
        ) {
            ItemTouchHelper.RIGHT
        } else {
            0
        }

        return makeMovementFlags(0, swipeDirs)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false // No vertical moves
    }

    /**
     * Empty because the reply comes from clearView by distance, not from swipe completion.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /**
     * Requiring a full-width drag means released rows normally animate back instead of being
     * swiped away.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 1f

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        return defaultValue * 10
    }

    /**
     * super is not called, so itemView itself never moves; only its children are translated,
     * leaving the excluded view in place.
     */
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        val exceptView = itemView.findViewById<View>(ViewIds.swipeExcludedView)

        val replyIcon =
            ContextCompat.getDrawable(itemView.context, DrawableIds.replyIcon) ?: return
        // Every swipeable row layout must contain the replyCircle view, or the !! throws.
        val circleIcon =
            itemView.findViewById<View>(ViewIds.replyCircle)!! //find the reply area circle view
        val adapterPosition = viewHolder.bindingAdapterPosition
        // Limit the swiping to the View's width
        val maxSwipe = itemView.width * 1.0f
        // Ensure dX does not exceed maxSwipe
        val swipeXClamped = dX.coerceAtMost(maxSwipe)
        // The icon tracks the swipe only up to 10% of the row width: on a 1000 px row, dX 200 puts
        // it at 100 px.
        val translateXClamped = swipeXClamped.coerceAtMost(maxSwipe * 0.1f)

        // Set icon position based on clamped swipeX
        val iconTop = itemView.top + circleIcon.top + (circleIcon.height - replyIcon.intrinsicHeight) / 2
        val iconBottom = iconTop + replyIcon.intrinsicHeight
        val iconLeft = itemView.left + translateXClamped.toInt() // Use clamped swipeX
        val iconRight = iconLeft + replyIcon.intrinsicWidth

        replyIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
        // Set the alpha (transparency) of the icon based on swipe position
        val halfMaxSwipe = maxSwipe * 0.5f
        // Alpha ramps over the first half of the row: dX 200 on a 1000 px row gives 200 / 500 *
        // 255 = 102.
        val alpha = if (swipeXClamped < halfMaxSwipe) {
            (swipeXClamped / halfMaxSwipe * 255).toInt().coerceIn(0, 255)
        } else {
            255
        }
        replyIcon.alpha = alpha
        replyIcon.draw(c)

        if (itemView is ViewGroup) {
            for (i in 0 until itemView.childCount) {
                val child = itemView.getChildAt(i)
                if (child != exceptView) {
                    child.translationX = swipeXClamped // Apply clamped swipe
                }
            }

            // Record the maximum swipe distance achieved
            if (!isCurrentlyActive) {
                // Recorded only after release, while the row animates back from where the finger
                // left it, so the maximum is the release distance.
                val recordedThreshold = swipeThresholds[adapterPosition] ?: 0f
                if (swipeXClamped > recordedThreshold) {
                    swipeThresholds[adapterPosition] = swipeXClamped
                }
            }

            // Check if we should provide haptic feedback
            val threshold = itemView.width * 0.3f
            // swipedPositions makes the haptic feedback fire once per crossing of the threshold.
            if (swipeXClamped >= threshold && !swipedPositions.contains(adapterPosition)) {
                swipedPositions.add(adapterPosition)
                itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            }

            // It re-arms only while the finger is down and below the threshold, not during the
            // settle animation.
            if (swipeXClamped < threshold && isCurrentlyActive) {
                swipedPositions.remove(adapterPosition)
            }
        }
    }
}
