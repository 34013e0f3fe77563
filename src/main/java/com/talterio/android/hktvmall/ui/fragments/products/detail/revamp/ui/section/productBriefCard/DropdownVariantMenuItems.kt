/*
 * Renders one DropdownMenuItem for each option in the given DropdownVariantSpec inside the
 * caller's ColumnScope. Each label is the option's label, plus a localized sold-out suffix when
 * the option is out of stock. Clicking the option whose id matches the selected one sets the
 * shared expanded state to false. Any other option is reported through onViewAction as an
 * OnVariantClick carrying its id, and expanded is not changed here.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

internal class DropdownVariantMenuItems(
    private val spec: DropdownVariantSpec,
    private val selected: TextVariantOption?,
    private val onViewAction: (ProductBriefAction) -> Unit,
    private val expanded: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Items appear in spec order; an empty option list produces no items.
        for (opt in spec.options) {
            // Sold-out options are shown in grey.
            val itemColor =
                if (opt.inStock) {
                    Color(4280361249L)
                } else {
                    Color(4287335307L)
                }
            // Items stay enabled even when sold out, so sold-out options still send click actions.
            DropdownMenuItem(
                text = {
                    val stockSuffix: String
                    if (opt.inStock) {
                        // In-stock options get no suffix, so their label is shown unchanged.
                        stockSuffix = ""
                    } else {
                        val soldOut =
                            stringResource(
                                R.string.product_variant_overlay_sold_out,
                            )
                        stockSuffix = "（$soldOut)"
                    }
                    val labelText = opt.label + stockSuffix
                    Text(
                        text = labelText,
                        color = itemColor,
                    )
                },
                onClick = {
                    // Picking the current option only closes the menu.
                    if (opt.id == selected?.id) {
                        expanded.value = false
                    } else {
                        // When selected is null no id can match, so every click is sent as a
                        // variant action.
                        onViewAction(
                            ProductBriefAction.OnVariantClick(opt.id),
                        )
                    }
                },
                enabled = true,
            )
        }
    }
}
