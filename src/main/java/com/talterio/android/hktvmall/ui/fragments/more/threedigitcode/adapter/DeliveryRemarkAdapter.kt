/*
 * Shows delivery remark options as one flat RecyclerView list, where each main option row is
 * followed by its sub-option rows. submitOptions flattens the option tree into
 * DeliveryRemarkUIItem rows, records the position of the last main row, and hands the list to
 * ListAdapter. DiffCallback matches rows by option type. Both view holders read that shared
 * position to set spacing. On a click they build an updated copy of the main option DTO and pass
 * it to onOptionUpdated instead of changing the list, so a change shows only after submitOptions
 * is called again.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.DeliveryRemarkCellBinding
import app.binding.DeliveryRemarkSubOptionCellBinding
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo.DeliveryRemarkOptionType
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.DeliveryRemarkMainOptionDto
import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.DeliveryRemarkSubOptionDto

class DeliveryRemarkAdapter(
    private val onOptionUpdated: (DeliveryRemarkMainOptionDto) -> Unit
) :
    ListAdapter<DeliveryRemarkUIItem, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * Kept across calls: a null allowToUpdate in submitOptions leaves the previous value in place.
     */
    private var allowToUpdateDeliveryRemark = false
    /**
     * Adapter position of the last group's main row, set by submitOptions. It stays -1 before the
     * first submit or after an empty one, so no row then counts as last.
     */
    private var lastOptionIndex: Int = -1

    /**
     * The view type comes from the sealed subclass, so the when needs no else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is DeliveryRemarkUIItem.MainItem -> TYPE_MAIN
            is DeliveryRemarkUIItem.SubItem -> TYPE_SUB
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because onCreateViewHolder builds the holder that matches getItemViewType
        // for the same position.
        when (val uiItem = getItem(position)) {
            is DeliveryRemarkUIItem.MainItem -> {
                (holder as MainViewHolder).bind(uiItem.main, uiItem.allowToUpdate, position)
            }
            is DeliveryRemarkUIItem.SubItem -> {
                (holder as SubViewHolder).bind(
                    uiItem.sub,
                    uiItem.parent,
                    uiItem.allowToUpdate,
                    position
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // getItemViewType only yields TYPE_MAIN or TYPE_SUB, and any other value throws.
        return when (viewType) {
            TYPE_MAIN -> MainViewHolder(DeliveryRemarkCellBinding.inflate(inflater, parent, false))
            TYPE_SUB -> SubViewHolder(
                DeliveryRemarkSubOptionCellBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }
    }

    /**
     * Example: option A with two sub options and option B with none flatten to [A, A1, A2, B]. The
     * main rows sit at positions 0 and 3, so lastOptionIndex becomes 3. A null allowToUpdate marks
     * every row in this list as false.
     */
    fun submitOptions(
        mainOptions: List<DeliveryRemarkMainOptionDto>,
        allowToUpdate: Boolean?
    ) {
        if (allowToUpdate != null) {
            allowToUpdateDeliveryRemark = allowToUpdate
        }
        val flattenItems = mutableListOf<DeliveryRemarkUIItem>()

        // index counts flattened positions, so mainIndex equals the adapter position of each main
        // row.
        var index = 0
        // position of the main item of the last option group
        var lastMainIndex = -1
        for (option in mainOptions) {
            val childItems = mutableListOf<DeliveryRemarkUIItem>()
            childItems.add(DeliveryRemarkUIItem.MainItem(option, allowToUpdate ?: false))

            val mainIndex = index
            index += 1
            option.subOptions.forEach {
                childItems.add(DeliveryRemarkUIItem.SubItem(it, option, allowToUpdate ?: false))

                index += 1
            }

            flattenItems.addAll(childItems)
            lastMainIndex = mainIndex
        }
        // This is set before submitList, so binds caused by the new list compare against the new
        // value.
        lastOptionIndex = lastMainIndex

        submitList(flattenItems)
    }

    inner class MainViewHolder(private val binding: DeliveryRemarkCellBinding):
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            main: DeliveryRemarkMainOptionDto,
            allowToUpdate: Boolean,
            position: Int
        ) {
            // True only for the main row of the last group.
            val isLastIndex = position == lastOptionIndex
            val hasSubOptions = main.subOptions.isNotEmpty()

            binding.root.isSelected = main.selected

            binding.deliveryRemarkMainOptionText.apply {
                text = when(main.optionType) {
                    DeliveryRemarkOptionType.FACE2FACE -> context.getString(R.string.three_digit_amend_delivery_face_to_face)
                    DeliveryRemarkOptionType.PLACE_AT_RECEPTION -> context.getString(R.string.three_digit_amend_delivery_place_at_reception)
                    DeliveryRemarkOptionType.PLACE_AT_DOOR -> context.getString(R.string.three_digit_amend_delivery_place_at_door)
                    else -> ""
                }

                // A selected option's text stays enabled even when updates are not allowed, while
                // unselected ones are disabled.
                isEnabled = allowToUpdate || main.selected
            }

            binding.deliveryRemarkMainOptionIcon.apply {

                setImageResource(if(main.selected)
                        R.drawable.selector_three_digit_code_delivery_remark_ic_selected
                    else
                        R.drawable.ic_delivery_remark_default)

                isEnabled = allowToUpdate
            }

            // A bottom gap is added only after a main row that has no sub rows and is not the last
            // group. In a group with sub rows, the first sub row carries the gap instead.
            binding.root.layoutParams =
                (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = if(!isLastIndex && !hasSubOptions)
                        itemView.context.resources.getDimensionPixelSize(R.dimen.three_digit_code_delivery_remark_option_margin_bottom)
                    else
                        0
                }

            // Clicking an already selected main option does nothing. This adapter does not clear
            // the selection of the other main options.
            itemView.setOnClickListener {
                if(!main.selected) {
                    val updatedItem = main.copy(
                        selected = true
                    )

                    onOptionUpdated(updatedItem)
                }
            }
        }
    }

    inner class SubViewHolder(private val binding: DeliveryRemarkSubOptionCellBinding):
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            sub: DeliveryRemarkSubOptionDto,
            parent: DeliveryRemarkMainOptionDto,
            allowToUpdate: Boolean,
            position: Int
        ) {

            // This compares by equals, so a sub option equal to the first one also counts as
            // first.
            val isFirstIndex = parent.subOptions.firstOrNull() == sub
            val isLastIndex = position == lastOptionIndex

            binding.deliveryRemarkSubOptionText.apply {
                text = when(sub.optionType) {
                    DeliveryRemarkOptionType.NO_DOOR_BELL -> context.getString(R.string.three_digit_amend_delivery_no_door_bell)
                    DeliveryRemarkOptionType.FLEXIBLE_TIME_SLOT -> context.getString(R.string.three_digit_amend_delivery_flexible_time_slot)
                    else -> ""
                }

                isEnabled = allowToUpdate || sub.selected
            }

            binding.deliveryRemarkSubOptionIcon.apply {
                setImageResource(if(sub.selected)
                        R.drawable.selector_three_digit_code_delivery_remark_ic_selected
                    else
                        R.drawable.ic_delivery_remark_default)

                isEnabled = allowToUpdate
            }

            binding.root.layoutParams =
                (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // The first sub row of a group gets the gap unless its position equals
                    // lastOptionIndex.
                    bottomMargin = if(isFirstIndex && !isLastIndex)
                        itemView.context.resources.getDimensionPixelSize(R.dimen.three_digit_code_delivery_remark_option_margin_bottom)
                    else
                        0
                }

            // The divider shows on every sub row except the first of its group.
            binding.divider.also {
                val isVisible = !isFirstIndex

                it.isVisible = isVisible
            }

            // Only the tapped sub option (matched by optionType) is toggled and siblings keep
            // their state, so several can be selected at once. Example: [NO_DOOR_BELL off,
            // FLEXIBLE_TIME_SLOT off] becomes [on, off] after tapping NO_DOOR_BELL. The whole
            // parent goes to the callback.
            itemView.setOnClickListener {
                val updatedChildItems = parent.subOptions.map { childItem ->
                    if(childItem.optionType == sub.optionType) {
                        childItem.copy(selected = !childItem.selected)
                    } else
                        childItem
                }

                val updatedMainItem = parent.copy(
                    subOptions = updatedChildItems
                )

                onOptionUpdated(updatedMainItem)
            }
        }
    }

    companion object {
        private const val TYPE_MAIN = 0
        private const val TYPE_SUB = 1

        /**
         * Rows count as the same item when their kind and option type match, and sub rows must
         * also match the parent type. Contents use equals, so a change to selection or
         * allowToUpdate rebinds the row.
         */
        private val DiffCallback = object: DiffUtil.ItemCallback<DeliveryRemarkUIItem>() {
            override fun areItemsTheSame(oldItem: DeliveryRemarkUIItem, newItem: DeliveryRemarkUIItem): Boolean {
                return if (oldItem is DeliveryRemarkUIItem.MainItem && newItem is DeliveryRemarkUIItem.MainItem) {
                    oldItem.main.optionType == newItem.main.optionType
                } else if (oldItem is DeliveryRemarkUIItem.SubItem && newItem is DeliveryRemarkUIItem.SubItem) {
                    oldItem.sub.optionType == newItem.sub.optionType &&
                            oldItem.parent.optionType == newItem.parent.optionType
                } else false
            }

            override fun areContentsTheSame(oldItem: DeliveryRemarkUIItem, newItem: DeliveryRemarkUIItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
