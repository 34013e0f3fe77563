/*
 * Drives one filter chip for either genre or sort. A click, once the app-wide click detector lets
 * it through, sends the filter action that matches the chip type. bind shows either the chosen
 * value in the selected state or the default label in the unselected state. The constructor calls
 * bind once, so every new chip starts unselected.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper

import android.text.TextUtils
import app.binding.FilterTypeBinding
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.FilterViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.OnFilterAction

data class FilterHolder(
    val filterViewType: FilterViewType,
    val binding: FilterTypeBinding,
    val onEvent: (OnFilterAction) -> Unit,
) {

    init {
        binding.root.setOnClickListener {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return@setOnClickListener
            }
            val action = when (filterViewType) {
                is FilterViewType.Genre -> OnFilterAction.OnGenre.INSTANCE
                is FilterViewType.Sort -> OnFilterAction.OnSort.INSTANCE
            }
            onEvent(action)
        }
        bind()
    }

    /**
     * Root, text and icon get the same selected flag, so all three change look together.
     */
    private fun updateTheme(isSelect: Boolean) {
        binding.root.setSelected(isSelect)
        binding.filterTypeText.setSelected(isSelect)
        binding.filterIcon.setSelected(isSelect)
    }

    /**
     * An empty selectedType means nothing is chosen. For example, bind("Snacks") selects the chip
     * and shows Snacks, while bind() clears the selection and puts back the category or sort
     * resource text.
     */
    fun bind(selectedType: String = "") {
        val isSelect = !TextUtils.isEmpty(selectedType)
        updateTheme(isSelect)
        when (filterViewType) {
            is FilterViewType.Genre -> {
                binding.filterTypeText.text = if (isSelect) {
                    selectedType
                } else {
                    binding.root.context.getText(R.string.my_list_revamp_filter_category)
                }
            }
            is FilterViewType.Sort -> {
                binding.filterTypeText.text = if (isSelect) {
                    selectedType
                } else {
                    binding.root.context.getText(R.string.my_list_revamp_filter_sort)
                }
            }
        }
    }
}
