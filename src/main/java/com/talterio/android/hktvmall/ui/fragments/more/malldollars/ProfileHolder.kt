/*
 * Binds one DetailBox into a detail row. bind runs four steps that fill the icon, the title line,
 * the status tag and the order summary. Each step takes its look from the box's creditType, its
 * status, or both. Colors are resolved through fetchColorRes against the row's context.
 * RecyclerView reuses holders, so bindIcon sets alpha and bindStatus and bindSummary set
 * visibility in each branch, and a reused holder does not keep the previous row's values.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.binding.RevampMallDollarDetailProfileBinding

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils

data class ProfileHolder(
    val viewBinding: RevampMallDollarDetailProfileBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Dims the icon to half opacity for invalid credits and restores full opacity otherwise, then
     * picks the image by credit type.
     */
    private fun bindIcon(detailBox: MallDollarViewType.DetailBox) {
        when (detailBox.status) {
            is CreditStatus.Invalid ->
                viewBinding.ivCreditIcon.alpha = 0.5f

            else ->
                viewBinding.ivCreditIcon.alpha = 1f
        }

        // The cash-back branch sets the image itself and yields null, so the setImageResource call
        // below is skipped. Every other branch yields a drawable id for that call.
        val iconResId = when (detailBox.creditType) {
            is CreditType.CashBack -> {
                // Cash back shows the store icon, falling back to the default icon
                detailBox.data.storeIconUrl.let {
                    // A null or empty URL skips the image loader and shows ic_mall_level directly.
                    // A non-empty URL is loaded with ic_mall_level and a color resource passed to
                    // the loader.
                    if (!it.isNullOrEmpty())
                        HKTVImageUtils.loadImage(
                            viewBinding.root.context,
                            it,
                            R.color.shared_list_mylist_img_default_bg,
                            R.drawable.ic_mall_level,
                            viewBinding.ivCreditIcon
                        )
                    else
                        viewBinding.ivCreditIcon.setImageResource(R.drawable.ic_mall_level)
                }
                null
            }

            CreditType.Deducted.INSTANCE -> R.drawable.ic_mall_dollar
            CreditType.LoyaltyLevel.INSTANCE -> R.drawable.ic_mall_level
            CreditType.MallLevel.INSTANCE -> R.drawable.ic_mall_level
            else -> R.drawable.ic_mall_level
        }

        iconResId
            ?.let(viewBinding.ivCreditIcon::setImageResource)
    }

    /**
     * Turns a color resource id into the color int that setTextColor and ForegroundColorSpan need,
     * using the row's context.
     */
    private fun fetchColorRes(colorResId: Int) =
        ContextCompat.getColor(viewBinding.root.context, colorResId)

    /**
     * Joins the localized title and the rebate amount as "title: amount". For example, a title
     * "Refund" with amount "12.50" gives "Refund: 12.50". A null or empty amount returns the title
     * alone.
     */
    private fun getMergeTitle(detailBox: MallDollarViewType.DetailBox, titleResId: Int): String {
        val title = viewBinding.root.context.getString(titleResId)

        return detailBox.data.rebateAmount.takeIf {
            !it.isNullOrEmpty()
        }?.let {
            "$title: $it"
        } ?: title
    }

    /**
     * Cash back uses the expected-title string when the status is Entitled and the plain cash-back
     * title otherwise. Deducted, loyalty level and mall level each merge their own title. Any
     * other type shows only the raw amount, with "0.00" used only when it is null, so an empty
     * amount stays empty.
     */
    private fun bindTitle(detailBox: MallDollarViewType.DetailBox) {
        val title = when (detailBox.creditType) {
            is CreditType.CashBack -> {
                getMergeTitle(
                    detailBox,
                    when (detailBox.status) {
                        CreditStatus.Entitled.INSTANCE ->
                            R.string.my_mall_dollar_cell_title_cashback_detail_expected

                        else ->
                            R.string.my_mall_dollar_cell_title_cashback_detail
                    }
                )
            }

            CreditType.Deducted.INSTANCE -> getMergeTitle(detailBox, R.string.my_mall_dollar_cell_title_deducted)
            CreditType.LoyaltyLevel.INSTANCE -> getMergeTitle(detailBox, R.string.my_mall_dollar_cell_title_reward)
            CreditType.MallLevel.INSTANCE -> getMergeTitle(detailBox, R.string.my_mall_dollar_cell_title_refund)
            else -> detailBox.data.rebateAmount ?: "0.00"
        }

        coloringTitle(detailBox, title)
    }

    /**
     * Available and entitled titles are set in black and no-value titles in
     * mall_dollar_rebate_amount_red. Invalid titles get a grey strikethrough.
     */
    private fun coloringTitle(detailBox: MallDollarViewType.DetailBox, s: String) {
        when (detailBox.status) {
            CreditStatus.Availabled.INSTANCE,
            CreditStatus.Entitled.INSTANCE -> {
                viewBinding.tvTypeRebate.apply {
                    text = s
                    setTextColor(fetchColorRes(android.R.color.black))

                }
            }

            CreditStatus.Invalid.INSTANCE -> {
                viewBinding.tvTypeRebate.apply {
                    // Invalid titles carry their style in spans over the whole text instead of
                    // through setTextColor. The span color overrides any text color an earlier
                    // binding left on the reused view.
                    val sSpannable = SpannableStringBuilder(s)
                    sSpannable.setSpan(
                        StrikethroughSpan(),
                        0,
                        sSpannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    sSpannable.setSpan(
                        ForegroundColorSpan(fetchColorRes(R.color.mall_dollar_rebate_amount_grey)),
                        0,
                        sSpannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    text = sSpannable
                }
            }

            CreditStatus.NoValue.INSTANCE -> {
                viewBinding.tvTypeRebate.apply {
                    text = s
                    setTextColor(fetchColorRes(R.color.mall_dollar_rebate_amount_red))
                }
            }
        }
    }

    /**
     * Available, entitled and invalid each show the tag with their own label, text color and
     * background color. No-value hides the whole tag and leaves the label untouched.
     */
    private fun bindStatus(detailBox: MallDollarViewType.DetailBox) {
        when (detailBox.status) {
            CreditStatus.Availabled.INSTANCE -> viewBinding.cvTag.apply {
                visibility = View.VISIBLE
                viewBinding.tvCreditStatus.apply {
                    text = resources.getString(R.string.mall_dollar_status_available)
                    setTextColor(fetchColorRes(R.color.mall_dollar_status_available_txt))
                    setBackgroundColor(fetchColorRes(R.color.mall_dollar_status_available_bg))

                }
            }

            CreditStatus.Entitled.INSTANCE -> viewBinding.cvTag.apply {
                visibility = View.VISIBLE
                viewBinding.tvCreditStatus.apply {
                    text = resources.getString(R.string.mall_dollar_status_entitle)
                    setTextColor(fetchColorRes(R.color.mall_dollar_status_entitled_txt))
                    setBackgroundColor(fetchColorRes(R.color.mall_dollar_status_entitled_bg))

                }
            }

            CreditStatus.Invalid.INSTANCE -> viewBinding.cvTag.apply {
                visibility = View.VISIBLE
                viewBinding.tvCreditStatus.apply {
                    text = resources.getString(R.string.mall_dollar_status_invalid)
                    setTextColor(fetchColorRes(R.color.mall_dollar_status_invalid_txt))
                    setBackgroundColor(fetchColorRes(R.color.mall_dollar_status_invalid_bg))
                }
            }

            CreditStatus.NoValue.INSTANCE -> {
                viewBinding.cvTag.apply {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Summary text uses the cancel color for invalid credits and the default2 color for every
     * other status.
     */
    private fun getNoteColor(detailBox: MallDollarViewType.DetailBox) =
        fetchColorRes(
            when (detailBox.status) {
                CreditStatus.Invalid.INSTANCE -> {
                    R.color.mall_dollar_status_txt_color_cancel
                }

                else -> {
                    R.color.mall_dollar_status_txt_color_default2
                }
            }
        )

    /**
     * The let block yields null unless the credit is Deducted and the summary is non-empty. apply
     * on a non-null string shows it and returns that same string, so the elvis branch runs only
     * for null and hides the view. For example, a deducted credit with summary "" hides the view,
     * and so does a cash-back credit with any summary.
     */
    private fun bindSummary(detailBox: MallDollarViewType.DetailBox) {
        detailBox.data.orderSummary?.let ma@{
            if (detailBox.creditType != CreditType.Deducted.INSTANCE)
                return@ma null
            if (TextUtils.isEmpty(it))
                return@ma null

            it
        }?.apply summary@{
            viewBinding.tvOrderSummary.apply {
                visibility = View.VISIBLE
                text = this@summary
                setTextColor(getNoteColor(detailBox))
            }
        }.takeIf {
            it != null
        } ?: viewBinding.tvOrderSummary.apply {
            visibility = View.GONE
        }
    }

    /**
     * The four steps write separate views (icon, title, tag and status label, summary), so their
     * order does not change the result.
     */
    fun bind(detailBox: MallDollarViewType.DetailBox) {
        bindIcon(detailBox)

        bindTitle(detailBox)

        bindStatus(detailBox)

        bindSummary(detailBox)
    }

}
