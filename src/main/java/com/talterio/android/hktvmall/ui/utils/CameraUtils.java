package com.talterio.android.hktvmall.ui.utils;

import android.hardware.Camera;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.List;

/**
 * The back camera for the scanner screens (barcode, QR code), through the android.hardware.Camera
 * API that they drive.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

    private static final String TAG = "CameraUtils";

    /** Opens the first back-facing camera; null when there is none or it is in use or not allowed. */
    public static Camera getCameraInstance() {
        try {
            // open() with no argument returns null on a device without a back camera and throws
            // when the camera is busy or not allowed.
            return Camera.open();
        } catch (Exception e) {
            LogUtils.e(TAG, "camera not available", e);
            return null;
        }
    }

    /** True when the camera can keep its flash on as a torch, for the scanner's light button. */
    public static boolean isFlashSupported(Camera camera) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // A null current flash mode means the camera has no flash control.
            if (parameters == null || parameters.getFlashMode() == null) {
                return false;
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            return flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
