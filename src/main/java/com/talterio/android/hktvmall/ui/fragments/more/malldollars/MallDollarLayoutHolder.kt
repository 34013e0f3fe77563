/*
 * A RecyclerView view holder that fills one mall-dollar detail row from a
 * MallDollarViewType.DetailBox. bind runs one helper per area of the row: issue date, icon, title,
 * order summary, expiry, rebate amount, status tag, then the click listener. Each helper sets
 * visibility in both directions, so a recycled row does not keep the previous item's views shown
 * or hidden. Colors are resolved through fetchColorRes. CreditStatus.Invalid dims the icon, greys
 * the notes and strikes through the amount. Clicks reach onAction only after the shared click
 * event detector accepts them.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.binding.MallDollarLayoutBinding

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils

data class MallDollarLayoutHolder(
        val viewBinding: MallDollarLayoutBinding,
        val onAction: (MallDollarItemAction) -> Unit) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Each bind replaces the listener on the recycled root, so it always captures the current
     * item. A click is forwarded as OnItemClick only when
     * HKTVmall.getClickEventDetector().onEvent(null) returns true; otherwise it is dropped.
     */
    private fun bindClickEvent(item: MallDollarViewType.DetailBox) {
        viewBinding.root.setOnClickListener {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) return@setOnClickListener
            onAction(MallDollarItemAction.OnItemClick(item))
        }
    }

    private fun bindExpiredDate(item: MallDollarViewType.DetailBox) {
        // expire stays null when expireDate is null or empty, and the check after this chain uses
        // that null to hide the label.
        val expire = item.data.expireDate
                ?.takeUnless { TextUtils.isEmpty(it) }
                ?.also {
                    viewBinding.tvExpireDate.apply {
                        visibility = View.VISIBLE
                        // The raw expireDate string is inserted into the
                        // my_mall_dollar_cell_expire_format resource.
                        text = context.getString(R.string.my_mall_dollar_cell_expire_format, it)

                        setTextColor(getNoteColor(item))
                    }
                }

        if (null == expire) viewBinding.tvExpireDate.visibility = View.GONE
    }

    /**
     * The issue date label is shown only when the item's isDateShow flag is set, and hidden
     * otherwise.
     */
    private fun bindGroupingDate(item: MallDollarViewType.DetailBox) {
        if (item.isDateShow) {
            viewBinding.tvIssueDate.run {
                visibility = View.VISIBLE
                text = item.data.issueDate
            }
        } else {
            viewBinding.tvIssueDate.visibility = View.GONE
        }
    }

    private fun bindIcon(item: MallDollarViewType.DetailBox) {
        // icon
        viewBinding.ivIcon.alpha = if (item.status is CreditStatus.Invalid) 0.5f else 1f

        // CashBack is matched with an is check here, while the other types are compared against
        // their INSTANCE objects.
        when (item.creditType) {
            is CreditType.CashBack -> {
                // A non-empty store icon URL is loaded remotely, with a placeholder color and
                // ic_mall_level passed to the loader. The elvis branch runs only for a null or
                // empty URL, because also returns the non-null URL.
                item.data.storeIconUrl
                        ?.takeUnless { it.isNullOrEmpty() }
                        ?.also {
                            HKTVImageUtils.loadImage(
                                    viewBinding.root.context,
                                    it,
                                    R.color.shared_list_mylist_img_default_bg,
                                    R.drawable.ic_mall_level,
                                    viewBinding.ivIcon)
                        }
                        ?: viewBinding.ivIcon.setImageResource(R.drawable.ic_mall_level)
            }
            else -> {
                // Only Deducted uses ic_mall_dollar; every other type, None included, falls back
                // to ic_mall_level.
                when (item.creditType) {
                    CreditType.Deducted.INSTANCE -> R.drawable.ic_mall_dollar
                    else -> R.drawable.ic_mall_level
                }.also {
                    viewBinding.ivIcon
                            .setImageResource(it)
                }
            }
        }
    }

    private fun bindRebateAmt(item: MallDollarViewType.DetailBox) {
        // A null or empty rebateAmount skips the chain and reaches the elvis branch, which hides
        // the amount view.
        item.data.rebateAmount
                ?.takeUnless { TextUtils.isEmpty(it) }
                ?.also {
                    viewBinding.tvRebateAmount.run {
                        visibility = View.VISIBLE

                        // The status decides how the amount is styled. Availabled and Entitled
                        // show it in plain black.
                        when (item.status) {
                            is CreditStatus.Availabled,
                            is CreditStatus.Entitled -> {
                                text = it
                                setTextColor(fetchColorRes(android.R.color.black))
                            }
                            is CreditStatus.Invalid -> {
                                // For Invalid, strikethrough and grey color are applied as spans
                                // over the whole string, from 0 to length, instead of through
                                // setTextColor.
                                val text = SpannableStringBuilder(it).apply {
                                    setSpan(
                                            StrikethroughSpan(),
                                            0,
                                            length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                                    setSpan(
                                            ForegroundColorSpan(fetchColorRes(R.color.mall_dollar_rebate_amount_grey)),
                                            0,
                                            length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }

                                viewBinding.tvRebateAmount.text = text
                            }
                            // NoValue shows the amount in red.
                            CreditStatus.NoValue.INSTANCE -> {
                                text = it
                                setTextColor(fetchColorRes( R.color.mall_dollar_rebate_amount_red))
                            }
                        }
                    }
                }
                ?: kotlin.run { viewBinding.tvRebateAmount.visibility = View.GONE }
    }

    private fun bindStatus(item: MallDollarViewType.DetailBox) {
        item.status.also {
            // Availabled, Entitled and Invalid each show the cvTag container with their own label
            // and text and background colors; NoValue hides the whole tag.
            when (it) {
                is CreditStatus.Availabled -> {
                    viewBinding.cvTag.visibility = View.VISIBLE

                    viewBinding.tvTag.run {
                        text = resources.getString(R.string.mall_dollar_status_available)

                        setTextColor(fetchColorRes(R.color.mall_dollar_status_available_txt))
                        setBackgroundColor(fetchColorRes(R.color.mall_dollar_status_available_bg))
                    }
                }
                is CreditStatus.Entitled -> {
                    viewBinding.cvTag.visibility = View.VISIBLE

                    viewBinding.tvTag.run {
                        text = resources.getString(R.string.mall_dollar_status_entitle)

                        setTextColor(fetchColorRes(R.color.mall_dollar_status_entitled_txt))
                        setBackgroundColor(fetchColorRes(R.color.mall_dollar_status_entitled_bg))
                    }
                }
                is CreditStatus.Invalid -> {
                    viewBinding.cvTag.visibility = View.VISIBLE

                    viewBinding.tvTag.run {
                        text = resources.getString(R.string.mall_dollar_status_invalid)

                        setTextColor(fetchColorRes(R.color.mall_dollar_status_invalid_txt))
                        setBackgroundColor(fetchColorRes(R.color.mall_dollar_status_invalid_bg))
                    }
                }
                CreditStatus.NoValue.INSTANCE -> viewBinding.cvTag.visibility = View.GONE
            }
        }
    }

    private fun bindSummary(item: MallDollarViewType.DetailBox) {
        item.data.orderSummary
                ?.takeUnless { TextUtils.isEmpty(it) }
                ?.also {
                    viewBinding.tvOrderSummary.apply {
                        visibility = View.VISIBLE
                        text = it

                        setTextColor(getNoteColor(item))
                    }
                }
                ?: kotlin.run { viewBinding.tvOrderSummary.visibility = View.GONE }
    }

    private fun bindTitle(item: MallDollarViewType.DetailBox) {
        // CashBack formats displayStoreName into its title. Deducted, LoyaltyLevel and MallLevel
        // use fixed strings. None and any unmatched type get an empty title.
        val title = when (item.creditType) {
            CreditType.CashBack.INSTANCE ->
                viewBinding.root.context
                        .getString(R.string.my_mall_dollar_cell_title_cashback, item.data.displayStoreName)
            CreditType.Deducted.INSTANCE ->
                viewBinding.root.context
                        .getString(R.string.my_mall_dollar_cell_title_deducted)
            CreditType.LoyaltyLevel.INSTANCE ->
                viewBinding.root.context
                        .getString(R.string.my_mall_dollar_cell_title_reward)
            CreditType.MallLevel.INSTANCE ->
                viewBinding.root.context
                        .getString(R.string.my_mall_dollar_cell_title_refund)
            CreditType.None.INSTANCE -> ""
            else -> ""
        }

        viewBinding.tvTitle.run {
            text = title
            setTextColor(getTitleColor(item))
        }
    }

    /**
     * Turns a color resource id into a color int using the root view's context.
     */
    private fun fetchColorRes(id: Int): Int = ContextCompat.getColor(viewBinding.root.context, id)

    /**
     * Used for the summary and expiry text. It differs from getTitleColor only in the
     * non-cancelled color. It tests equality with Invalid.INSTANCE, while the other helpers use
     * is.
     */
    private fun getNoteColor(item: MallDollarViewType.DetailBox): Int = fetchColorRes(
            if (item.status == CreditStatus.Invalid.INSTANCE) {
                R.color.mall_dollar_status_txt_color_cancel
            } else {
                R.color.mall_dollar_status_txt_color_default2
            })

    private fun getTitleColor(item: MallDollarViewType.DetailBox): Int = fetchColorRes(
            if (item.status == CreditStatus.Invalid.INSTANCE) {
                R.color.mall_dollar_status_txt_color_cancel
            } else {
                R.color.mall_dollar_status_txt_color_default
            })

    /**
     * Every call rebinds all parts of the row from the given item, so the holder keeps no state
     * between items.
     */
    fun bind(item: MallDollarViewType.DetailBox) {
        bindGroupingDate(item)

        bindIcon(item)

        bindTitle(item)

        bindSummary(item)

        bindExpiredDate(item)

        bindRebateAmt(item)

        bindStatus(item)

        bindClickEvent(item)
    }
}
