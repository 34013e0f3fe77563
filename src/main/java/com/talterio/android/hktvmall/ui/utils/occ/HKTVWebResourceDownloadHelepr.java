/*
 * Saves an image referenced by a web page into the device photo album and reports progress and
 * outcome as text messages. downloadImageFromUrl checks its arguments and permissions, takes a
 * title from the path of the given URI and posts an in-progress message. It then asks
 * HKTVImageLoader for a bitmap of OCCUtils.getImageLink(actualUrl), and the load callback either
 * inserts the bitmap through MediaStore or posts a failure message. Messages go to the listener
 * set with setListener and are dropped when it is unset or the text is empty. When permission is
 * not yet granted the call ends without loading, and the user has to start the download again.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.net.URI;
import java.util.Arrays;

public class HKTVWebResourceDownloadHelepr {

    /**
     * Optional receiver for user-facing messages; may be null.
     */
    private WebResourceDownloadListener mListener;

    public interface WebResourceDownloadListener {
        void displayMessage(String message);
    }

    private static final String TAG = "HKTVWebResourceDownloadHelper";
    private static final int REQ_CODE_WRITE_STORAGE = 200;
    private static final int REQ_CODE_SETTING_PERMISSIONS = 201;

    /**
     * All messages pass through here, so empty texts and a missing listener are ignored in one
     * place.
     */
    private void displayMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (mListener != null) {
            mListener.displayMessage(message);
        }
    }

    /**
     * Writes the bitmap as a new album image titled fileName, with an empty description. A null
     * activity stops without any message.
     */
    private void downloadImageToAlbum(Bitmap bitmap, String fileName, Activity activity) {
        if (activity == null) {
            return;
        }

        String title = fileName;
        String description = "";

        try {
            // Success is reported whenever this call returns without throwing; only an exception
            // produces the failure message.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, description);
            displayMessage(activity.getResources().getString(R.string.web_request_download_image_success));
        } catch (Exception e) {
            displayMessage(activity.getResources().getString(R.string.web_request_download_image_fail));
        }
    }

    /**
     * Takes the last path segment and keeps the text before its first dot. For the path
     * "/img/a/photo.large.jpg" the segment is "photo.large.jpg" and the result is "photo". A null
     * URI, an empty path, or the path "/" (whose split yields no elements) gives "". A segment
     * such as ".jpg" also gives "".
     */
    private String getImageFileNameFromUrl(URI uri) {
        if (uri == null) {
            return "";
        }
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            String[] fileNameArray = path.split("/");
            if (fileNameArray.length > 0) {
                String subFileNameWithExtension = fileNameArray[fileNameArray.length - 1];
                String[] subFileNameArray = subFileNameWithExtension.split("\\.");
                if (subFileNameArray.length > 0) {
                    return subFileNameArray[0];
                }
            }
        }
        return "";
    }

    /**
     * Returns true when the image may be saved now, and a null activity counts as not granted.
     * Below API 33 it checks write-external-storage, and from API 34 camera plus partial media
     * access. On API 33 it asks PermissionUtils with no permission names.
     */
    private boolean permissionGranted(int requestCode, Activity activity) {
        if (activity == null) {
            return false;
        }

        String[] missingPermission;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            missingPermission = PermissionUtils.missingPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            missingPermission = PermissionUtils.missingPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }else{
            missingPermission = PermissionUtils.missingPermissions(activity);
        }

        if (missingPermission != null && missingPermission.length != 0) {
            // From API 34 a missing CAMERA alone does not block the save. This branch is entered
            // when partial media access is missing or the device is below API 34.
            if (Arrays.asList(missingPermission).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                String[] permissionsNeedExplanation = PermissionUtils.needToShowExplain(activity, missingPermission);
                // No rationale is needed, so the system prompt is shown with requestCode. False is
                // returned on both paths, so the save waits for a new request.
                if (permissionsNeedExplanation.length == 0) {
                    PermissionUtils.askForSystemPermissions(activity, requestCode, missingPermission);
                } else {
                    // Avoids stacking a second dialog; the method still returns false.
                    if (!YesNoHUD.IsShowing()) {
                        YesNoHUD.show(activity,
                            activity.getResources().getString(R.string.web_request_download_image_permission_message),
                            activity.getResources().getString(R.string._common_button_cancel),
                            activity.getResources().getString(R.string.web_request_download_image_go_setting),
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
                                    // The positive button leads to this app's settings page rather
                                    // than to the system prompt.
                                    goToPermission(activity);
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
     * actualUrl is the image source to load, while uri only supplies the album title, so the two
     * can differ. An empty URL or a null activity returns without any message.
     */
    public void downloadImageFromUrl(String actualUrl, final URI uri, final Activity activity) {
        if (TextUtils.isEmpty(actualUrl) || activity == null) {
            return;
        }

        if (!permissionGranted(REQ_CODE_WRITE_STORAGE, activity)) {
            return;
        }

        // Computed before loading so the callback captures a fixed name.
        final String filename = getImageFileNameFromUrl(uri);
        try {
            // The in-progress message is sent before the asynchronous load begins; success or
            // failure follows from the loader callback.
            displayMessage(activity.getResources().getString(R.string.web_request_download_image_inprogress_messsage));

            // start fetching
            HKTVImageLoader.loadImageWithBitmap(activity, OCCUtils.getImageLink(actualUrl), new HKTVImageLoader.LoadBitmapListener() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    // Runs once the loader delivers the bitmap; the album insert and its message
                    // both happen there.
                    downloadImageToAlbum(bitmap, filename, activity);
                }

                @Override
                public void onFail() {
                    displayMessage(activity.getResources().getString(R.string.web_request_download_image_fail));
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the load; failures after that arrive
            // through onFail.
            displayMessage(activity.getResources().getString(R.string.web_request_download_image_fail));
        }
    }

    /**
     * Opens this app's system settings page with REQ_CODE_SETTING_PERMISSIONS. Any failure, such
     * as no activity handling the intent, is only logged.
     */
    protected void goToPermission(Activity activity) {
        try {
            if (activity != null) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivityForResult(intent, REQ_CODE_SETTING_PERMISSIONS);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "goToPermission: failed" + e.getMessage());
        }
    }

    /**
     * Replaces any previous listener; passing null silences all messages.
     */
    public void setListener(WebResourceDownloadListener listener) {
        mListener = listener;
    }
}
