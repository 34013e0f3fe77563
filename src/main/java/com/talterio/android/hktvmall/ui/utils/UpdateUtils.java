/*
 * Fetches an APK with the system DownloadManager into the public Downloads folder and starts the
 * package installer on it once the download completes. The request is enqueued first and its id is
 * kept. A receiver registered on the application context then waits for the matching completion
 * broadcast, unregisters itself, and opens the file with an ACTION_VIEW intent.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

/**
 * Update for installs outside Google Play: downloads the new APK from
 * {@link HKTVmallHostConfig#APP_UPDATE_APK_LINK} and opens the package installer when it is done.
 */
public class UpdateUtils {
    private static final String TAG = "UpdateUtils";
    private static final String APK_FILE_NAME = "hktvmall_update.apk";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public static void downloadNewUpdate(Activity activity) {
        String link = HKTVmallHostConfig.APP_UPDATE_APK_LINK;
        if (TextUtils.isEmpty(link)) {
            LogUtils.e(TAG, "no APK link to update from");
            return;
        }
        // Registering on the application context lets the receiver outlive the activity while the
        // download runs.
        final Context context = activity.getApplicationContext();
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link))
                .setMimeType(APK_MIME_TYPE)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_FILE_NAME);
        // enqueue returns at once, and the id it gives is the only link between this request and
        // the completion broadcast.
        final long downloadId = downloadManager.enqueue(request);

        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Every download sends ACTION_DOWNLOAD_COMPLETE, so broadcasts for other ids, or
                // with none (-1), are ignored and the receiver keeps waiting.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistering before the result check means a failed download also ends the
                // listening.
                ctx.unregisterReceiver(this);
                Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
                if (apk == null) {
                    LogUtils.e(TAG, "APK download failed");
                    return;
                }
                // NEW_TASK is needed because the start comes from a non-activity context, and the
                // read grant lets the installer open the content uri.
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, APK_MIME_TYPE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ctx.startActivity(install);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The RECEIVER_EXPORTED flag exists only from API 33, so earlier versions register without
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(onComplete, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(onComplete, filter);
        }
    }
}
