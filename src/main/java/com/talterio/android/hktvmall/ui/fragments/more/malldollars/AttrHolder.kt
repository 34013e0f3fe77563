/*
 * Fills one Mall Dollar detail item in a RecyclerView: twelve fixed key/value rows, each tied to
 * one field of the detail data, plus a Compose terms-and-conditions block. bind() is the only
 * public entry point and calls one private binder per row. Each row binder either shows its row
 * with a localized label and the value, or hides it. Every call sets the visibility of every row
 * and of the Compose block, so nothing from a previously bound item stays on screen after
 * recycling. Store name and the terms block depend on the credit type being cash back.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.KeyValueRowBinding
import app.binding.RevampMallDollarDetailAttrBinding
import com.talterio.android.hktvmall.R

/**
 * The binding's clPair rows are reused across items, and bind() fixes which field each row shows.
 */
data class AttrHolder(val viewBinding: RevampMallDollarDetailAttrBinding): RecyclerView.ViewHolder(viewBinding.root) {
    /**
     * Unlike most rows, this one also tints both label and value with the cancelled-date color.
     * clPair2 only ever shows the cancel date, so the tint never lands on another field after
     * recycling.
     */
    private fun bindCancelDate(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        // takeUnless maps an empty string to null, so "" hides the row exactly as a missing value
        // does.
        val value = data.data.cancelDate?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_cancel_date))
            attr.keyText.setTextColor(ContextCompat.getColor(attr.root.context, R.color.mall_dollar_status_txt_color_cancelled_date))
            attr.valueText.setText(value)
            attr.valueText.setTextColor(ContextCompat.getColor(attr.root.context, R.color.mall_dollar_status_txt_color_cancelled_date))
        } else {
            // Hiding here is required: a recycled holder would otherwise keep the previous item's
            // row visible with stale text.
            attr.root.isVisible = false
        }
    }

    private fun bindCheckInDate(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        val value = data.data.checkInDate?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_check_in_date))
            attr.valueText.setText(value)
        } else {
            attr.root.isVisible = false
        }
    }

    private fun bindCheckOutDate(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        val value = data.data.checkOutDate?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_check_out_date))
            attr.valueText.setText(value)
        } else {
            attr.root.isVisible = false
        }
    }

    private fun bindConversionDate(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        val value = data.data.conversionDate?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_conversion_date))
            attr.valueText.setText(value)
        } else {
            attr.root.isVisible = false
        }
    }

    private fun bindDestination(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        val value = data.data.destination?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_destination))
            attr.valueText.setText(value)
        } else {
            attr.root.isVisible = false
        }
    }

    private fun bindExpireDate(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        val value = data.data.expireDate?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_mall_dollar_expiry_date))
            attr.valueText.setText(value)
        } else {
            attr.root.isVisible = false
        }
    }
    /**
     * Only the value text is recolored here; the label keeps the color it has from the layout.
     */
    private fun bindOrderNo(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        val value = data.data.orderNo?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_order_number))
            attr.valueText.setText(value)
            attr.valueText.setTextColor(ContextCompat.getColor(attr.root.context, R.color.mall_dollar_status_txt_color_order_number))
        } else {
            attr.root.isVisible = false
        }
    }

    private fun bindPropertyId(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        val value = data.data.propertyId?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_property_id))
            attr.valueText.setText(value)
        } else {
            attr.root.isVisible = false
        }
    }

    private fun bindPropertyName(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        val value = data.data.propertyName?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_property_name))
            attr.valueText.setText(value)
        } else {
            attr.root.isVisible = false
        }
    }
    private fun bindRefNo(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        val value = data.data.referenceNo?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_ref_number))
            attr.valueText.setText(value)
        } else {
            attr.root.isVisible = false
        }
    }
    /**
     * The lint suppression covers the text built below from a literal and the value.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSaleAmt(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        val value = data.data.saleAmount?.takeUnless { TextUtils.isEmpty(it) }
        if (value != null) {
            attr.root.isVisible = true
            attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_sale_amount))
            // The "$$value" template puts a literal dollar sign before the value. For example, a
            // saleAmount of "120.5" is shown as "$120.5".
            attr.valueText.setText("$$value")
        } else {
            attr.root.isVisible = false
        }
    }

    /**
     * The row appears only when creditType is a CreditType.CashBack. For any other type it is
     * hidden, even if displayStoreName has a value.
     */
    private fun bindStoreName(data: MallDollarViewType.DetailBox, attr: KeyValueRowBinding) {
        if (data.creditType is CreditType.CashBack) {
            val value = data.data.displayStoreName?.takeUnless { TextUtils.isEmpty(it) }
            if (value != null) {
                attr.root.isVisible = true
                attr.keyText.setText(attr.root.resources.getString(R.string.my_mall_dollar_attr_store_name))
                attr.valueText.setText(value)
            } else {
                attr.root.isVisible = false
            }
        } else {
            // Only for cash Back
            attr.root.isVisible = false
        }

    }

    /**
     * Visibility follows equality with CreditType.CashBack.INSTANCE. When visible, the Compose
     * content is set again on every bind. When hidden, the composition is disposed so a recycled
     * holder does not keep it running.
     */
    private fun bindTnc(data: MallDollarViewType.DetailBox) {
        val isVisible = data.creditType == CreditType.CashBack.INSTANCE
        viewBinding.composeTnc.visibility = if (isVisible) View.VISIBLE else View.GONE

        val composeView = viewBinding.composeTnc
        if (isVisible) {
            // Disposal is tied to the view leaving the window or the holder being released from
            // the RecyclerView pool. This suits a ComposeView that lives inside a recycled item.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            if (composeView.visibility != View.VISIBLE) {
                composeView.visibility = View.VISIBLE
            }
            composeView.setContent {
                MallDollarDetailsTncText()
            }
        } else {
            composeView.disposeComposition()
        }
    }

    /**
     * The call order is the on-screen mapping, from clPair1 (conversion date) to clPair12 (order
     * number), followed by the terms block. Each binder sets its own row's visibility on every
     * call, so binding a recycled holder again fully replaces the previous item's state.
     */
    fun bind(detailBox: MallDollarViewType.DetailBox) {
        bindConversionDate(detailBox, viewBinding.clPair1)
        bindCancelDate(detailBox, viewBinding.clPair2)
        bindStoreName(detailBox, viewBinding.clPair3)
        bindRefNo(detailBox, viewBinding.clPair4)
        bindPropertyId(detailBox, viewBinding.clPair5)
        bindDestination(detailBox, viewBinding.clPair6)
        bindPropertyName(detailBox, viewBinding.clPair7)
        bindCheckInDate(detailBox, viewBinding.clPair8)
        bindCheckOutDate(detailBox, viewBinding.clPair9)
        bindSaleAmt(detailBox, viewBinding.clPair10)
        bindExpireDate(detailBox, viewBinding.clPair11)
        bindOrderNo(detailBox, viewBinding.clPair12)
        bindTnc(detailBox)
    }

}
