/*
 * Short-lived activity that takes one photo with the system camera and reports the outcome to the
 * CameraHelper singleton through cameraReturn, then finishes. onCreate calls startCamera. Without
 * camera permission, it either requests the permission or first shows a guide dialog, and the
 * permission callback calls startCamera again or reports failure. With permission, a file from
 * CameraHelper is shared through FileProvider as the capture output, and onActivityResult reports
 * success with that file's Uri or reports failure.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.io.File;

public class StartCameraActivity extends Activity {
    /**
     * Code for the capture request, matched in onActivityResult; it is kept apart from
     * REQ_CODE_CAMERA, which marks the permission request.
     */
    public static final int REQUEST_CODE = 100;
    private static final int REQ_CODE_CAMERA = 1001;

    /**
     * The camera app writes to the file rather than returning it, so the file Uri is kept here for
     * onActivityResult to report.
     */
    private Uri mPath;

    private void startCamera() {
        if (PermissionUtils.missingPermissions(this, Manifest.permission.CAMERA).length != 0) {
            // When needToShowExplain returns any permission, the system request is made directly;
            // otherwise the guide dialog comes first.
            if (PermissionUtils.needToShowExplain(this, Manifest.permission.CAMERA).length != 0) {
                PermissionUtils.askForSystemPermissions(this, REQ_CODE_CAMERA, Manifest.permission.CAMERA);
            } else {
                // The IsShowing guard stops a second dialog from stacking if startCamera runs
                // again while one is open.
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
                                    // Cancel reports failure with a null Uri and code 0 before
                                    // closing.
                                    CameraHelper.getInstance().cameraReturn(false, null, 0, null);
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    YesNoHUD.hide();
                                    PermissionUtils.askForSystemPermissions(StartCameraActivity.this, REQ_CODE_CAMERA, Manifest.permission.CAMERA);
                                }
                            });
                }
            }
        } else {

            File camera = CameraHelper.getInstance().getCameraMediaFile(this);
            // With no file to write to, it returns without reporting to CameraHelper and without
            // finishing.
            if (camera == null)
                return;

            mPath = Uri.fromFile(camera);

            Uri photoURI = FileProvider.getUriForFile(this,
                    "com.talterio.android.hktvmall.fileprovider",
                    camera);

            // Image
            Intent intent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            startActivityForResult(intent, REQUEST_CODE);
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
                // On success only mPath is reported; the returned intent is ignored because the
                // image is already in the output file.
                if (resultCode == Activity.RESULT_OK) {
                    CameraHelper.getInstance().cameraReturn(true, mPath, 0, null);
                } else {
                    CameraHelper.getInstance().cameraReturn(false, null, 0, null);
                }

                // Finishes after either outcome; results with other request codes are ignored.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startcamera);

        startCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_CODE_CAMERA) {
            boolean isPermissionGranted = true;
            // An empty grantResults, as when the request is interrupted, leaves
            // isPermissionGranted true, so startCamera runs and checks the permission again.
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
