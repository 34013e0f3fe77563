/*
 * Shows a list of category labels headed by a fixed "All" entry and keeps track of one selected
 * position. setCategoryList rebuilds the backing list with "All" first. Each bound row reads its
 * text and highlight from that list and from selectedIndex. A click updates selectedIndex, reports
 * the item to the listener, and rebinds the old and new rows so only one row stays highlighted.
 */
package explore.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ResourceIdsE
import com.solnobex.android.groupchat.data.models.explore.CategoryItem
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatroomAdapter
import com.solnobex.android.groupchat.ui.chat.chatroom.BaseViewHolder as ChatroomViewHolder
import com.solnobex.android.groupchat.listener.CategoryClickListener

class CategoryAdapter(
    val context: Context,
    private val itemClickListener: CategoryClickListener<CategoryItem>
) : ChatroomAdapter<CategoryItem>() {

    /**
     * Backing list. Index 0 always holds allItem, so an entry at index i of the list given to
     * setCategoryList shows at position i + 1.
     */
    private val categories = mutableListOf<CategoryItem>()
    /**
     * Starts at 0, so "All" is highlighted before any click. setCategoryList does not change it.
     */
    private var selectedIndex = 0
    /**
     * A single instance reused on every rebuild. Its name is the same string resource that
     * ExploreAdapter's empty view treats as "no filter".
     */
    private val allItem = CategoryItem(null, context.getString(ResourceIds.categoryAll), 0, "0")

    init {
        categories.add(0, allItem)
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatroomViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.itemCategory, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChatroomViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Clears and re-adds allItem so it stays at index 0, then refreshes every row because both the
     * size and the contents may have changed.
     */
    fun setCategoryList(list: List<CategoryItem>) {
        categories.clear()
        categories.add(0, allItem)
        categories.addAll(list)
        notifyDataSetChanged()
    }

    inner class CategoryViewHolder(itemView: View) : ChatroomViewHolder(itemView) {
        private val label: AppCompatTextView = itemView.requireViewById<AppCompatTextView>(
            ResourceIdsE.categoryLabel
        )

        override fun bind(position: Int) {
            val item = categories[position]
            label.text = item.name

            // Every bind sets both background and text colour, so a recycled view never keeps the
            // other state's styling.
            if (selectedIndex == position) {
                label.setBackgroundResource(DrawableIds.bgCategorySelected)
                label.setTextColor(context.getColor(ColorRes.categorySelectedText))
            } else {
                label.setBackgroundResource(DrawableIds.bgCategoryUnselected)
                label.setTextColor(Color.BLACK)
            }

            // Branches are tried in order, so when only "All" exists (count 1) position 0 takes
            // the first branch and gets 16dp start and 8dp end. With three rows the start/end
            // margins are 16/8, 0/8 and 0/16 dp.
            when (position) {
                0 -> {
                    (label.layoutParams as RecyclerView.LayoutParams).marginStart = dpToPx(16)
                    (label.layoutParams as RecyclerView.LayoutParams).marginEnd = dpToPx(8)
                }

                getItemCount() - 1 -> {
                    (label.layoutParams as RecyclerView.LayoutParams).marginStart = 0
                    (label.layoutParams as RecyclerView.LayoutParams).marginEnd = dpToPx(16)
                }

                else -> {
                    (label.layoutParams as RecyclerView.LayoutParams).marginStart = 0
                    (label.layoutParams as RecyclerView.LayoutParams).marginEnd = dpToPx(8)
                }
            }

            // The listener is replaced on every bind and captures this bind's position and item.
            // Clicking the row that is already selected notifies the same position twice.
            label.setOnSafeClickListener {
                val previousIndex = selectedIndex
                selectedIndex = position

                itemClickListener.onItemClick(item)

                // Rebinding the previous row clears its highlight; without this call it would keep
                // the selected style next to the new one.
                notifyItemChanged(previousIndex)
                notifyItemChanged(position)
            }
        }

    }
}
