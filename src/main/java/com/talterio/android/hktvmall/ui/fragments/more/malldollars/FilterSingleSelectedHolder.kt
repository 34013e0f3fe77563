/*
 * Binds one chip in a single-choice filter row. It sets the chip's label from its filter type and
 * copies the model's selected state onto both the root view and the text view, so state-based
 * backgrounds and colors can react. It reports taps to onAction. bind is the entry point, and it
 * sets a new click listener each time so the listener captures the current model as the holder is
 * recycled. Taps on the chip that is already selected are dropped, so an OnSingleSelected action
 * fires only when the selection changes.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import app.binding.MyMallDollarFilterBinding
import androidx.recyclerview.widget.RecyclerView
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall

data class FilterSingleSelectedHolder(
    val viewBinding: MyMallDollarFilterBinding,
    val onAction: (MallDollarFilterAction) -> Unit
): RecyclerView.ViewHolder(viewBinding.root) {

    private fun bindTheme(model: MallDollarFilterViewType.FilterModel) {
        with(viewBinding) {
            root.isSelected = model.isSelected
            tvFilterType.isSelected = model.isSelected
        }
    }

    private fun bindTitle(model: MallDollarFilterViewType.FilterModel) {
        // Only the three INSTANCE values have labels, and any other FilterType throws, so a new
        // type needs its own branch here.
        viewBinding.tvFilterType.text = when (model.type) {
            FilterType.All.INSTANCE -> {
                viewBinding.root.context.getString(R.string.my_mall_dollar_filter_type_all)
            }
            FilterType.Entitled.INSTANCE -> {
                viewBinding.root.context.getString(R.string.my_mall_dollar_filter_type_entitled)
            }
            FilterType.Cashback.INSTANCE -> {
                viewBinding.root.context.getString(R.string.my_mall_dollar_filter_type_cashback)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun bindSingleSelectedEvent(model: MallDollarFilterViewType.FilterModel) {
        viewBinding.root.setOnClickListener {
            // When the shared click detector returns false, the tap is ignored before the
            // selection check.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return@setOnClickListener
            }
            if (model.isSelected) {
                return@setOnClickListener
            }
            onAction.invoke(MallDollarFilterAction.OnSingleSelected(model))
        }
    }

    fun bind(
        filterModel: MallDollarFilterViewType.FilterModel
    ) {
        // Each of the three steps is needed on every bind, because a recycled holder still carries
        // the previous model's listener, text and selected state.
        bindSingleSelectedEvent(filterModel)
        bindTitle(filterModel)
        bindTheme(filterModel)
    }
}
