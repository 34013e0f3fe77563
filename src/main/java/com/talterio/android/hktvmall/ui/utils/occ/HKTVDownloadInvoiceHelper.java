/*
 * Starts an order-invoice PDF download into the public Downloads folder and, once it finishes,
 * opens the file in a PDF viewer. parserToHelperDownload first runs permissionGranted, which may
 * start a system permission prompt or a settings-guide dialog instead of downloading. In that case
 * it returns without fetching, and nothing in this class restarts the download when the permission
 * result arrives. When allowed, it builds a timestamped file name, hands the folder and name to an
 * OrderInvoiceDownloader and shows a progress HUD. The downloader callback hides the HUD and then
 * either shows an error toast or toasts the saved path and launches a viewer.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.FileProvider;

import com.talterio.android.hktvlib.bg.downloader.HKTVDownloader;
import com.talterio.android.hktvlib.bg.downloader.occ.OrderInvoiceDownloader;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class HKTVDownloadInvoiceHelper {

    /**
     * Request code for the system permission prompt started from parserToHelperDownload.
     */
    private static final int REQ_CODE_WRITE_STORAGE = 200;
    /**
     * Request code for the app-details settings screen opened by goToPermission.
     */
    private static final int REQ_CODE_SETTING_PERMISSIONS = 201;
    /**
     * Used for permission checks, dialogs, strings, the settings screen and the viewer intent;
     * getSafeString is the only method that checks it for null.
     */
    private Activity mActivity;
    private String mOrderOrder;

    public HKTVDownloadInvoiceHelper(Activity activity){
        mActivity = activity;
    }

    /**
     * Returns true when the download may go ahead now. Below API 33 it checks
     * write-external-storage, and from API 34 camera plus partial media access. On API 33 nothing
     * is checked, so the empty array leads straight to true. When something must be asked, it
     * returns false after either prompting the system directly or showing a guide dialog whose OK
     * button opens app settings.
     */
    private boolean permissionGranted(int requestCode) {
        String[] missingPermission = new String[]{};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            missingPermission = PermissionUtils.missingPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            missingPermission = PermissionUtils.missingPermissions(mActivity,  Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }

        if (missingPermission != null && missingPermission.length != 0) {
            // From API 34, if only CAMERA is missing, this falls to the else and returns true;
            // below API 34 any missing permission is handled here.
            if (Arrays.asList(missingPermission).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                String[] permissionsNeedExplanation = PermissionUtils.needToShowExplain(mActivity, missingPermission);
                // An empty result means no rationale is needed, so the system prompt is shown with
                // requestCode; otherwise a guide dialog is shown instead of the prompt.
                if (permissionsNeedExplanation.length == 0) {
                    PermissionUtils.askForSystemPermissions(mActivity, requestCode, missingPermission);
                } else {
                    // Skips a second guide dialog while one is already up; the method still
                    // returns false.
                    if (!YesNoHUD.IsShowing()) {
                        YesNoHUD.show(mActivity,
                                getSafeString(R.string.download_ecoupon_permission_guide),
                                getSafeString(R.string._common_button_cancel),
                                getSafeString(R.string._common_button_ok),
                                false,
                                false,
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        YesNoHUD.hide();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens settings before closing the dialog; the download
                                        // is not retried afterwards.
                                        goToPermission();
                                        YesNoHUD.hide();
                                    }
                                }
                        );
                    }
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Looks up a string resource. It returns an empty string when the activity or its resources
     * are null or the lookup throws, so callers always get a non-null value.
     */
    protected String getSafeString(int resId) {
        if (mActivity != null && mActivity.getResources() != null) {
            try {
                return mActivity.getResources().getString(resId);
            } catch (Exception e) {
            }
        }
        return new String();
    }

    protected void goToPermission() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI points the settings screen at this app's own detail page.
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mActivity.startActivityForResult(intent, REQ_CODE_SETTING_PERMISSIONS);
    }

    /**
     * OrderOrder is the order identifier sent to the downloader and embedded in the file name. Any
     * exception thrown while setting up the download is caught below and shown as a generic error
     * toast.
     */
    public void parserToHelperDownload(String OrderOrder) {
        try {
            if (!permissionGranted(REQ_CODE_WRITE_STORAGE)) {
                return;
            }

            final File downloadDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);

            // Produces names like Invoice-<order>_<yyyyMMdd_HHmmss>_<language code>.pdf, so
            // repeated downloads of the same order in different seconds get different names. A
            // null order becomes the text "null".
            final String fileName = String.format("Invoice-%s_%s_%s.pdf",
                    OrderOrder,
                    new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()),
                    LanguageCodeUtils.getOCCLangCode());

            OrderInvoiceDownloader ecouponDownloader = new OrderInvoiceDownloader(downloadDirectory.getPath(), fileName);
            ecouponDownloader.setCallerCallback(new HKTVDownloader.CallerCallback() {
                @Override
                public void onFailure(HKTVDownloader downloader, Exception e) {
                    // On failure the HUD is hidden and a generic error is shown; no file is
                    // opened.
                    e.printStackTrace();
                    ProgressHUD.hide();
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
                @Override
                public void onSuccess(HKTVDownloader downloader) {
                    ProgressHUD.hide();
                    // Rebuilt from the same folder and name given to the downloader, so it points
                    // at the saved PDF.
                    File outputFile = new File(downloadDirectory.getPath(), fileName);
                    ToastUtils.showLong(String.format(getSafeString(R.string.ecoupon_downloaded), outputFile.getPath()));
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri.fromFile(outputFile);
                        // The viewer gets a content URI from the FileProvider with this authority,
                        // which must match the provider declared for the app.
                        intent.setDataAndType(
                                FileProvider.getUriForFile(
                                        mActivity,
                                        "com.talterio.android.hktvmall.fileprovider",
                                        outputFile),
                                "application/pdf");
                        // NO_HISTORY keeps the viewer out of the back stack once the user leaves
                        // it, and the read grant lets the viewer open the content URI.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mActivity.startActivity(intent);

                    }
                    catch (ActivityNotFoundException app_not_found)
                    {
                        // When no app can show a PDF, only the trace is printed; the file stays in
                        // Downloads and its path has already been toasted.
                        app_not_found.printStackTrace();
                    }
                }
            });
            ecouponDownloader.fetch(OrderOrder);
            // The HUD is shown right after fetch is started and is hidden by whichever callback
            // runs.
            ProgressHUD.show(mActivity, "", false, false, null);
        } catch (Exception e) {
            // Covers exceptions raised while building or starting the download; failures reported
            // later arrive through onFailure instead.
            e.printStackTrace();
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }
}
