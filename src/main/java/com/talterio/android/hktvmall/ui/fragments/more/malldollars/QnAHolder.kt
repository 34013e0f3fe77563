/*
 * Shows a question-and-answer note for entitled and invalid credits and hides it for available and
 * no-value ones. bind picks the title and note strings by status and hands the note to
 * handleQaUrl. handleQaUrl turns the whole note into one link when the current language has a Q&A
 * URL. A tap on the link passes the app's click event detector and then reports an OnWebViewOpen
 * action through the onAction callback given to the holder.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.binding.RevampMallDollarDetailQnaBinding

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall

data class QnAHolder(
    val viewBinding: RevampMallDollarDetailQnaBinding,
    val onAction: (MallDollarDetailItemAction) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * The URL comes from the OCC language code: "en" and "zh" map to their configured Q&A pages.
     * Any other code gives an empty URL, and the note is then shown as plain text with no link.
     */
    private fun handleQaUrl(textValueId: Int) {
        val url = when (LanguageCodeUtils.getOCCLangCode()) {
            "en" -> HKTVLibHostConfig.MALL_DOLLAR_REVAMP_QA_EN
            "zh" -> HKTVLibHostConfig.MALL_DOLLAR_REVAMP_QA_ZH
            else -> ""
        }

        val text = viewBinding.root.resources.getString(textValueId)
        if (TextUtils.isEmpty(url)) {
            viewBinding.tvDesc.text = text
            return
        }

        // One ClickableSpan covers the whole note, so a tap anywhere on the text opens the page.
        val spannableString = SpannableStringBuilder(text)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // When the detector's onEvent returns false, the tap is dropped and no action
                    // is emitted.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return
                    onAction.invoke(
                        MallDollarDetailItemAction.OnWebViewOpen(
                            WebViewParam(
                                url,
                                viewBinding.root.resources.getString(R.string.mall_dollar_qna_title),
                                "inappwebview/{$url}"
                            )
                        )
                    )
                }

                // Removes the link underline and forces black, so the linked note looks like
                // ordinary text.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = ContextCompat.getColor(viewBinding.root.context, android.R.color.black)
                }
            },
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding.tvDesc.apply {
            isClickable = true
            // LinkMovementMethod routes touches on the TextView to the ClickableSpan. Without it,
            // onClick would not run.
            movementMethod = LinkMovementMethod.getInstance()
            setText(spannableString)
        }
    }

    /**
     * Each of the four statuses sets the root's visibility, so a reused holder never keeps the
     * previous row's visibility. Only the visible statuses set the title and note.
     */
    fun bind(detailBox: MallDollarViewType.DetailBox) {
        when (detailBox.status) {
            CreditStatus.Availabled.INSTANCE,
            CreditStatus.NoValue.INSTANCE -> {
                viewBinding.root.visibility = View.GONE
            }

            CreditStatus.Entitled.INSTANCE -> {
                viewBinding.root.visibility = View.VISIBLE
                viewBinding.tvTitle.text =
                    viewBinding.root.resources.getString(R.string.my_mall_dollar_qa_title_entitled)

                handleQaUrl(R.string.my_mall_dollar_qa_note_entitled)
            }

            CreditStatus.Invalid.INSTANCE -> {
                viewBinding.root.visibility = View.VISIBLE
                viewBinding.tvTitle.text =
                    viewBinding.root.resources.getString(R.string.my_mall_dollar_qa_title_invalid)

                handleQaUrl(R.string.my_mall_dollar_qa_note_invalid)
            }
        }
    }

}
