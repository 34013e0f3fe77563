/*
 * Reacts to the end of an e-voucher PDF download. On success it hides the progress HUD, tells the
 * user where the file was saved, and then tries to open the file in an external PDF viewer through
 * a FileProvider content URI. On failure it hides the HUD and shows a generic error message.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.talterio.android.hktvlib.bg.downloader.HKTVDownloader
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.SnackBarHelper
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

import java.io.File

/**
 * This is the download callback for an e-voucher PDF. The directory and name must match where the
 * downloader writes, because onSuccess rebuilds the path from them.
 */
class EVoucherPdfDownloadCallback internal constructor(
    private val downloadDirectory: File,
    private val fileName: String,
    private val fragment: SettingPromotionFragment
) : HKTVDownloader.CallerCallback {

    override fun onSuccess(downloader: HKTVDownloader?) {
        // Hide the progress indicator first, so it is dismissed even if opening the file fails
        // afterwards.
        ProgressHUD.hide()
        // Rebuilt from the directory path and the file name; for example, directory /x/Download
        // and name v1.pdf give /x/Download/v1.pdf.
        val file = File(downloadDirectory.path, fileName)
        SnackBarHelper.show(
            String.format(
                fragment.getSafeString(R.string.ecoupon_downloaded),
                file.path
            )
        )
        /** Launch external apps to open pdf if available **/
        try {
            // If the fragment is no longer attached to an activity, the method returns after the
            // snackbar and no viewer is opened.
            val activity = fragment.activity ?: return
            val target = Intent(Intent.ACTION_VIEW)
            val fileUri = Uri.fromFile(file)

            // The authority string must match a FileProvider declared in the manifest, and the
            // file must lie under one of that provider's configured paths.
            val pdfUri = FileProvider.getUriForFile(
                activity, "com.talterio.android.hktvmall.fileprovider", file
            )
            target.setDataAndType(pdfUri, "application/pdf")
            // NO_HISTORY is set by assignment, so any earlier flags are replaced, and then read
            // permission is added. Without the grant, the viewer app cannot open the content URI.
            target.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // If no installed app can view PDFs this throws ActivityNotFoundException, which is
            // caught and only logged; the snackbar has already shown the path.
            fragment.startActivity(target)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * On failure the indicator is hidden and a generic error is shown. No file path is reported.
     */
    override fun onFailure(downloader: HKTVDownloader?, e: Exception) {
        e.printStackTrace()
        ProgressHUD.hide()
        SnackBarHelper.show(fragment.getSafeString(R.string._common_unexpected_error))
    }

}
