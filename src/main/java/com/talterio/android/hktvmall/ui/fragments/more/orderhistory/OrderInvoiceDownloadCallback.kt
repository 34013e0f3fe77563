/*
 * Handles the end of an order document download. Each outcome hides ProgressHUD first and then
 * shows a toast. On success the callback also hands the file to an external PDF viewer. The path
 * is rebuilt from the constructor values rather than read from the sender.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.talterio.android.hktvlib.bg.downloader.HKTVDownloader
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

import java.io.File

/**
 * Download callback for an order document; it is given the same directory and file name the
 * download writes to, so the success path can locate the file.
 */
class OrderInvoiceDownloadCallback internal constructor(
    private val downloadDirectory: File,
    private val fileName: String,
    private val fragment: OrderHistoryFragment
) : HKTVDownloader.CallerCallback {

    /**
     * The exception is only printed. The user sees a generic error toast, and no retry is started
     * here.
     */
    override fun onFailure(sender: HKTVDownloader, e: Exception) {
        e.printStackTrace()
        // The progress overlay is hidden on both outcomes so it never stays up after the download
        // ends.
        ProgressHUD.hide()
        ToastUtils.showLong(fragment.getSafeString(R.string._common_unexpected_error))
    }

    override fun onSuccess(sender: HKTVDownloader) {
        ProgressHUD.hide()
        // For example, a directory path D and a name N give the file D/N, which is the path the
        // toast shows.
        val file = File(downloadDirectory.path, fileName)
        val format = fragment.getSafeString(R.string.ecoupon_downloaded)
        // The downloaded-message format receives the full file path as its single argument.
        ToastUtils.showLong(String.format(format, file.path))
        try {
            // Open the downloaded PDF through the app's FileProvider
            val activity = fragment.activity ?: return
            val intent = Intent(Intent.ACTION_VIEW)
            // Its result is discarded; the viewer gets the FileProvider content URI below.
            Uri.fromFile(file)
            // The authority string must match a provider declared in the app manifest, and the
            // file must be under a path that provider exposes, for getUriForFile to produce a URI.
            intent.setDataAndType(
                FileProvider.getUriForFile(activity, "com.talterio.android.hktvmall.fileprovider", file),
                "application/pdf"
            )
            // Assignment replaces any earlier flags, so the read grant must be added after it.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            // The read grant lets the viewer app open the content URI without needing its own
            // storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // ActivityNotFoundException is thrown here when no installed app handles
            // application/pdf.
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no PDF viewer installed, the file stays downloaded and only the toast is shown.
            e.printStackTrace()
        }
    }
}
