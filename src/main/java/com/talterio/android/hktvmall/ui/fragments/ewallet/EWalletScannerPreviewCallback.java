/*
 * Turns camera preview frames into ML Kit barcode scans for EWalletScannerFragment, reading and
 * changing the fragment's state only through its static accessors. A frame is scanned only while
 * the fragment's preview flag is on. The first barcode found turns the flag off and hands its raw
 * value to dispatchSymbol and runVibrate on the UI thread. Scanning resumes only when the fragment
 * calls startScan again.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

/**
 * Camera preview callback for the wallet scanner fragment. Each NV21 preview frame is sent to the
 * barcode scanner while the preview is enabled.
 */
class EWalletScannerPreviewCallback implements Camera.PreviewCallback {

    /**
     * The fragment whose flag and scanner every frame uses; it stays the same for the life of this
     * callback.
     */
    final EWalletScannerFragment fragment;

    EWalletScannerPreviewCallback(EWalletScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while the preview is disabled are dropped before any image conversion
        // is done.
        if (!EWalletScannerFragment.isPreviewEnable(this.fragment)) {
            return;
        } else {
            // The frame size comes from the camera's current parameters, which setupCamera set to
            // the size chosen by getSquarePreviewSize.
            Camera.Parameters cameraParams = camera.getParameters();
            Camera.Size cameraSize = cameraParams.getPreviewSize();
            int width = cameraSize.width;
            int realViewHeight = EWalletScannerFragment.getRealViewFinderHeight(this.fragment);
            int realViewWidth = EWalletScannerFragment.getScreenWidth(this.fragment);

            int focusWindowY = EWalletScannerFragment.getFocusWindowY(this.fragment);
            int focusWindowX = EWalletScannerFragment.getFocusWindowX(this.fragment);
            int focusWindowHeight = EWalletScannerFragment.getFocusWindowHeight(this.fragment);
            int focusWindowWidth = EWalletScannerFragment.getFocusWindowWidth(this.fragment);

            try {
                // The frame is tagged with 90 degrees of rotation and the camera's preview size.
                // The focus-window values above are read but are not passed to the scanner.
                InputImage inputImage = InputImage.fromByteArray(data, cameraSize.width, cameraSize.height, 90, ImageFormat.NV21);
                // process runs asynchronously, so several frames can be in flight at once; the
                // recheck in the success listener lets only the first finished result with a
                // barcode lead to a lookup.
                EWalletScannerFragment.getScanner(this.fragment)
                        .process(inputImage)
                        .addOnSuccessListener(barcodes -> {
                            // Detection runs asynchronously, so the flag is checked again. A
                            // result that finishes after scanning was disabled is thrown away.
                            if (!EWalletScannerFragment.isPreviewEnable(fragment)) {
                                return;
                            }
                            // only the first scanned barcode is handled
                            for (Barcode barcode: barcodes) {
                                // The preview is disabled as soon as the first barcode appears,
                                // even if its raw value is null. A null value therefore stops
                                // scanning without dispatching anything.
                                EWalletScannerFragment.setPreviewEnable(fragment, false);
                                String rawValue = barcode.getRawValue();
                                if (rawValue != null) {
                                    // The lookup, the vibration and the logs are posted to the UI
                                    // thread, where the view model and fragment are used.
                                    fragment.getActivity().runOnUiThread(() -> {
                                        EWalletScannerFragment.dispatchSymbol(fragment, rawValue);
                                        EWalletScannerFragment.runVibrate(fragment);
                                        LogUtils.d(EWalletScannerFragment.getLogTag(), "Scanned barcode format: "+barcode.getFormat());
                                        LogUtils.d(EWalletScannerFragment.getLogTag(), "Scanned barcode data: "+rawValue);
                                    });
                                }
                                break;
                            }
                        })
                        .addOnFailureListener(e -> LogUtils.e(EWalletScannerFragment.getLogTag(), "Barcode scanning failed", e));
            }
            catch (Exception ex) {
                // The frame is dropped and the flag stays on, so later frames are still scanned.
                LogUtils.e(EWalletScannerFragment.getLogTag(), "Error creating InputImage", ex);
            }
        }
    }
}
