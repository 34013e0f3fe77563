/*
 * Short-lived activity that offers one chooser combining camera-capture apps and picker apps, then
 * reports the outcome to CameraHelper through cameraReturn and finishes. The picker intent comes
 * from the EXTRA_FILE_CHOOSER extra or defaults to ACTION_GET_CONTENT. Camera-permission handling
 * matches the camera-only flow: a direct request or a guide dialog first, and the permission
 * callback retries or reports failure. Each resolved app becomes an explicit intent; camera ones
 * carry a FileProvider output Uri, one intent becomes the chooser's main target and the rest are
 * extra options. In onActivityResult, a result without a data Uri is taken as a capture, reported
 * with the file Uri, and any other result is forwarded as a pick.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartImageChooserActivity extends Activity {
    public static final int REQUEST_CODE = 100;
    public static final String EXTRA_FILE_CHOOSER = "extra_file_chooser";
    private static final int REQ_CODE_CAMERA = 1001;
    private static final String TAG = "StartImageChooserActivity";

    private Uri mPath;


    /**
     * Builds one explicit intent per activity that resolves the given intent. Names are appended
     * to activityNameList exactly when an intent is added, and startCamera passes the same empty
     * list to both calls, so name index i always matches intentList index i. An activity already
     * named, such as one resolving both capture and pick, is skipped.
     */
    private List<Intent> getAllIntentList(PackageManager packageManager, final Intent intent, List<String> activityNameList) {
        List<Intent> list = new ArrayList<Intent>();
        List<ResolveInfo> finalTargetedIntents = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : finalTargetedIntents) {
            final Intent targeted = new Intent(intent);
            ActivityInfo activityInfo = info.activityInfo;
            // setClassName and setPackage make each copy explicit, so the chooser launches that
            // exact activity.
            targeted.setClassName(activityInfo.packageName, activityInfo.name);
            targeted.setPackage(info.activityInfo.packageName);
            if (activityNameList != null && activityNameList.contains(info.activityInfo.name))
                continue;

            list.add(targeted);
            if (activityNameList != null)
                activityNameList.add(info.activityInfo.name);

            LogUtils.d(TAG, "activity name:" + info.activityInfo.name);
        }

        return list;
    }

    private Intent getGalleryIntent() {
        if (getIntent() != null) {
            // instanceof rejects both a missing extra (null) and a non-Intent parcelable, and
            // either case falls back to ACTION_GET_CONTENT.
            Parcelable extraIntent = getIntent().getParcelableExtra(EXTRA_FILE_CHOOSER);
            if (extraIntent instanceof Intent) {
                return (Intent) extraIntent;
            }
        }

        return new Intent(Intent.ACTION_GET_CONTENT);
    }

    private void startCamera() {
        if (PermissionUtils.missingPermissions(this, Manifest.permission.CAMERA).length != 0) {
            if (PermissionUtils.needToShowExplain(this, Manifest.permission.CAMERA).length != 0) {
                PermissionUtils.askForSystemPermissions(this, REQ_CODE_CAMERA, Manifest.permission.CAMERA);
            } else {
                if (!YesNoHUD.IsShowing()) {
                    YesNoHUD.show(this, getString(R.string.barcode_scanning_permission_guide), getString(R.string._common_button_cancel),
                            getString(R.string._common_button_ok), false, false, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Nothing to do on cancel
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YesNoHUD.hide();
                                    CameraHelper.getInstance().cameraReturn(false, null, 0, null);
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    YesNoHUD.hide();
                                    PermissionUtils.askForSystemPermissions(StartImageChooserActivity.this, REQ_CODE_CAMERA, Manifest.permission.CAMERA);
                                }
                            });
                }
            }
        } else {
            // With no file to write to, it returns without reporting to CameraHelper and without
            // finishing.
            File camera = CameraHelper.getInstance().getCameraMediaFile(this);
            if (camera == null)
                return;

            // Kept for onActivityResult in case the user picks a camera app, which writes to the
            // file rather than returning a Uri.
            mPath = Uri.fromFile(camera);

            Uri photoURI = FileProvider.getUriForFile(this,
                    "com.talterio.android.hktvmall.fileprovider",
                    camera);

            final PackageManager packageManager = getPackageManager();

            final List<String> packageNameList = new ArrayList<>();
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Camera intents are listed first and each gets EXTRA_OUTPUT; picker intents are
            // appended after, so only the capture apps carry the output Uri.
            List<Intent> intentList = new ArrayList(getAllIntentList(packageManager, cameraIntent, packageNameList));
            for (Intent targeted : intentList) {
                targeted.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
            intentList.addAll(getAllIntentList(packageManager, getGalleryIntent(), packageNameList));

            // With no app able to capture or pick, failure is reported at once and the activity closes.
            if (intentList.isEmpty()) {
                CameraHelper.getInstance().cameraReturn(false, null, 0, null);
                finish();
                return;
            }

            // Because names and intents stay aligned, this index also locates the documents UI in
            // intentList. Example: two camera apps then the documents UI gives index 2, and that
            // intent becomes the main target. When it is absent, the last entry is used, which is
            // a camera intent if no picker resolved.
            int indexOfDocumentUI = packageNameList.indexOf("com.android.documentsui.DocumentsActivity");
            Intent chooser = Intent.createChooser(intentList.remove(indexOfDocumentUI < 0 ? intentList.size() - 1 : indexOfDocumentUI), getString(R.string.insurance_upload_file_title));

            // Every intent left after the removal is offered as an extra chooser entry alongside
            // the main target.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
            startActivityForResult(chooser, REQUEST_CODE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.getLocaleContext(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // A capture writes to the file and may return no data Uri, so null data or no
                    // Uri means capture: it reports mPath with code 0 and no intent. A pick
                    // returning a content Uri is forwarded with its resultCode and data, and the
                    // path is null.
                    boolean isCamera = data == null || data.getData() == null;

                    Uri path = isCamera ? mPath : null;
                    int resultCode1 = isCamera ? 0 : resultCode;
                    Intent data1 = isCamera ? null : data;

                    CameraHelper.getInstance().cameraReturn(true, path, resultCode1, data1);
                } else {
                    // Failure still forwards whatever data came back.
                    CameraHelper.getInstance().cameraReturn(false, null, 0, data);
                }

                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_image_chooser);

        startCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_CODE_CAMERA) {
            boolean isPermissionGranted = true;
            // An empty grantResults leaves isPermissionGranted true, so startCamera runs and
            // checks the permission again.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = false;
                    break;
                }
            }

            if (isPermissionGranted) {
                startCamera();
            } else {
                CameraHelper.getInstance().cameraReturn(false, null, 0, null);
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
