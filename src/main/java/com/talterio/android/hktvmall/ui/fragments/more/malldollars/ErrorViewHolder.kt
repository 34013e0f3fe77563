/*
 * Holds the error row: a retry tap becomes an OnRetry action, and bind fills the description with
 * the user or device id plus any lbi/nlbi values.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.recyclerview.widget.RecyclerView

import app.binding.RevampErrorPageBinding

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.utils.UrlUtils

data class ErrorViewHolder(
    val viewBinding: RevampErrorPageBinding,
    val onAction: (MallDollarItemAction) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        viewBinding.btnRetry.setOnClickListener {
            // The action is sent only when the click detector's onEvent returns true.
            if (HKTVmall.getClickEventDetector().onEvent(null)) {
                onAction(MallDollarItemAction.OnRetry)
            }
        }
    }

    fun bind() {
        // A logged-in user with an OCC token package gives the mall UId, and one without a package
        // gives an empty string. A logged-out user gives the device id.
        val userId =
            if (HKTVLib.isLoggedIn()) {
                val occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage()
                if (occTokenPackage != null) occTokenPackage.getOCCMallUId() else ""
            } else {
                CommonUtils.getDeviceId(viewBinding.root.context)
            }
        val lbi = UrlUtils.getLbi()
        val nlbi = UrlUtils.getNlbi()
        // A missing or empty side yields the other side alone, and two values are joined with a
        // comma. The final ifEmpty turns an all-empty result into null, so the text drops the
        // colon part.
        val lbiNlbi = when {
            lbi.isNullOrEmpty() -> nlbi
            nlbi.isNullOrEmpty() -> lbi
            else -> StringUtils.join(",", lbi, nlbi).orEmpty()
        }.orEmpty().ifEmpty { null }
        // Examples: id "42", lbi empty and nlbi "x" give "(42:x)". If both are null, the text is
        // "(42)".
        if (lbiNlbi != null) {
            viewBinding.tvEmptyDesc.text = "($userId:$lbiNlbi)"
        } else {
            viewBinding.tvEmptyDesc.text = "($userId)"
        }
    }
}
