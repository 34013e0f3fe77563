package components

import com.solnobex.android.groupchat.data.models.chat.UserOrderItem

/** Hears which order of the recent-orders sheet the user picked. */
interface OrderItemListener {
    fun onItemSelected(item: UserOrderItem)
}
