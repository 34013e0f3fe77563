/*
 * Shows quick action items as buttons and passes a tapped item to the CategoryClickListener given
 * at construction. The items list is inherited from ChatroomAdapter. This class adds an append
 * method, a view holder that sets each button's text, margins and click handler, and a factory
 * that inflates ItemQuickActionBinding for every view type.
 */
package app.chat.ui

import com.solnobex.android.groupchat.ui.chat.chatroom.BaseViewHolder
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatroomAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemQuickActionBinding
import com.solnobex.android.groupchat.data.models.chat.QuickActionItem
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.listener.CategoryClickListener

class QuickActionAdapter(private val onItemClickListener: CategoryClickListener<QuickActionItem>) : ChatroomAdapter<QuickActionItem>() {

    // Method to add an item to the list
    fun addItem(item: QuickActionItem) {
        // Notifying only the last index animates one insertion instead of rebinding the whole
        // list; e.g. with 3 items the new one lands at index 3.
        items.add(item)
        notifyItemInserted(items.size - 1)  // Notify the adapter that an item was added at the end
    }

    // ViewHolder class for the Quick Action item
    inner class QuickActionViewHolder(private val binding: ItemQuickActionBinding) :
        BaseViewHolder(binding.root) {

        override fun bind(position: Int) {
            // The nullable cast lets a null entry leave the holder unbound instead of throwing.
            val item = items[position] as QuickActionItem?
            if (item != null) {
                // Both margin branches below assign both sides because recycled holders keep
                // earlier params; item 0 gets 8dp on each side, and later items get 8dp only at
                // the end.
                binding.btnAction.text = item.name

                // The first item also gets a start margin
                if (position == 0) {
                    (binding.btnAction.layoutParams as RecyclerView.LayoutParams).marginStart = 8.dpToPx()
                    (binding.btnAction.layoutParams as RecyclerView.LayoutParams).marginEnd = 8.dpToPx()
                } else {
                    (binding.btnAction.layoutParams as RecyclerView.LayoutParams).marginStart = 0
                    (binding.btnAction.layoutParams as RecyclerView.LayoutParams).marginEnd = 8.dpToPx()
                }
                // The listener is rebound on every bind so that a recycled holder reports its
                // current item.
                setOnSafeClickListener(binding.btnAction) {
                    onItemClickListener.onItemClick(item)
                }
            }
        }
    }

    // Create and return a ViewHolder for QuickAction items
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself; the parent is
        // passed only so that layout params are generated.
        val binding = ItemQuickActionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return QuickActionViewHolder(binding)
    }
}
