/*
 * Camera preview callback that feeds each frame to an ML Kit barcode scanner owned by the
 * fragment. All fragment state is read and written through its static access helpers, with the
 * preview-enable flag as the shared gate: it is checked before a frame is sent and again when a
 * result comes back, then cleared by the first frame that yields a barcode. Recognition is
 * asynchronous, so several frames can be in flight at once; the decoded string is handed to the
 * fragment on the UI thread.
 */
package com.talterio.android.hktvmall.ui.fragments.common;

import android.hardware.Camera;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

/**
 * Preview callback that scans each camera frame for a barcode while preview scanning is enabled.
 */
class GeneralQRCodeScannerWithImportPreviewCallback implements Camera.PreviewCallback {

    /**
     * Held for the callback's whole life; every helper call passes it back to the fragment's
     * static accessors.
     */
    final GeneralQRCodeScannerWithImportFragment fragment;

    GeneralQRCodeScannerWithImportPreviewCallback(GeneralQRCodeScannerWithImportFragment ff) {
        fragment = ff;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after a code has been found, or while scanning is paused, are dropped
        // before any work is done.
        if (!GeneralQRCodeScannerWithImportFragment.accessPreviewEnable(fragment)) {
            return;
        }
        // The size is read from the camera on every frame; NV21 holds width*height*3/2 bytes, so a
        // 640x480 preview needs 460800.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();

        int imageWidth = previewSize.width;

        // These getters are called but their results are not used.
        GeneralQRCodeScannerWithImportFragment.accessScreenWidth(fragment);
        GeneralQRCodeScannerWithImportFragment.accessRealViewFinderHeight(fragment);
        GeneralQRCodeScannerWithImportFragment.accessFocusWindowX(fragment);
        GeneralQRCodeScannerWithImportFragment.accessFocusWindowY(fragment);
        GeneralQRCodeScannerWithImportFragment.accessFocusWindowWidth(fragment);
        GeneralQRCodeScannerWithImportFragment.accessFocusWindowHeight(fragment);

        // 构建用于识别的 InputImage（NV21 格式，旋转 90 度）
        try {
            // The frame is passed in as-is with a fixed rotation of 90 in the NV21 format, so the
            // detector sees the preview rotated by that amount.
            InputImage inputImage = InputImage.fromByteArray(data, previewSize.width, previewSize.height, 90, InputImage.IMAGE_FORMAT_NV21);

            // 识别二维码
            GeneralQRCodeScannerWithImportFragment.accessScanner(fragment).process(inputImage)
                    .addOnSuccessListener(barcodes -> {

                        // Checked again because recognition finishes later and another frame may
                        // already have produced a result.
                        if (!GeneralQRCodeScannerWithImportFragment.accessPreviewEnable(fragment)) {
                            return;
                        }
                        // An empty list leaves scanning on, so the next frame tries again.
                        if (!barcodes.isEmpty()) {
                            // When one frame holds several codes, only the first in the list is
                            // used.
                            Barcode barcode = barcodes.get(0);
                            // Scanning is turned off before any UI work, so frames still in flight
                            // are ignored and only the first code is handled.
                            GeneralQRCodeScannerWithImportFragment.accessSetPreviewEnable(fragment, false);
                            String qrStr = barcode.getRawValue();
                            if (qrStr != null) {
                                // Handling, vibration and logging are posted to the UI thread;
                                // this throws if the fragment is no longer attached to an
                                // activity.
                                fragment.getActivity().runOnUiThread(() -> {
                                    // The string is handed over before the vibration and the log
                                    // lines run.
                                    GeneralQRCodeScannerWithImportFragment.accessProcessSymbol(fragment, qrStr);
                                    GeneralQRCodeScannerWithImportFragment.accessVirbate(fragment);
                                    LogUtils.d("GeneralQRCodeScannerWithImportFragment", "Scanned barcode format: " + barcode.getFormat());
                                    LogUtils.d("GeneralQRCodeScannerWithImportFragment", "Scanned barcode data: " + qrStr);
                                });
                            }
                        }
                    })
                    .addOnFailureListener(e -> {
                        // A failure only logs; the flag is unchanged, so later frames keep being
                        // scanned.
                        LogUtils.e("GeneralQRCodeScannerWithImportFragment", "Barcode scanning failed", e);
                    });
        } catch (Exception e) {
            // Catches errors from building the image or starting recognition; the listeners run
            // later and sit outside this try, and the failing frame is simply skipped.
            LogUtils.e("GeneralQRCodeScannerWithImportFragment", "Error creating InputImage", e);
        }
    }
}
