/*
 * Runs each camera preview frame through the fragment's ML Kit scanner and reports the first code
 * found back to the fragment on the UI thread. The fragment's preview-enable flag gates every
 * step. onPreviewFrame skips frames while the flag is off, and processFrameResults checks it again
 * when the asynchronous scan completes. processFrameResults clears the flag as soon as a result
 * holds any code, so only one code is reported until something sets the flag again. Scan failures
 * and image-building errors are only logged and leave the flag as it was, so later frames keep
 * scanning.
 */
package com.talterio.android.hktvmall.ui.fragments.barcode;

import android.hardware.Camera;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.List;

/**
 * Camera.PreviewCallback invoked when a preview frame is available.
 */
class CampaignQRCodePreviewCallback implements Camera.PreviewCallback {
    /**
     * The fragment whose static helpers provide the scanner, the preview flag and the view finder
     * geometry.
     */
    final CommonCampaignQRCodeScanFragment fragment;

    CampaignQRCodePreviewCallback(CommonCampaignQRCodeScanFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the scanned code to the fragment.
     */
    private void reportScannedSymbol(int symbology, String data) {
        // Called only from the task posted to the UI thread in processFrameResults, so the
        // fragment receives the code on that thread.
        CommonCampaignQRCodeScanFragment.handleScannedSymbol(fragment, symbology, data);

    }

    /**
     * Attempts to retrieve a valid barcode from the latest camera frame and
     * report the result to the UI thread. If more than one barcode is found,
     * only the first is kept.
     *
     * @param symbols   the results of the attempted scan.
     */
    private void processFrameResults(List<Barcode> symbols) {
        // Frames are processed asynchronously, so several can finish after one has already
        // produced a result; this check lets only the first of them report.
        if (!CommonCampaignQRCodeScanFragment.isPreviewEnable(fragment)) {
            return;
        }

        // The loop only tests whether symbols has any element: it sets the flag on the first
        // element and stops.
        boolean foundQr = false;
        for (Barcode symbol : symbols) {
            foundQr = true;
            break;
        }

        // Scanning is switched off before posting to the UI thread, so later frames stop at the
        // checks in onPreviewFrame and processFrameResults.
        if (foundQr) {
            CommonCampaignQRCodeScanFragment.setPreviewEnable(fragment, false);
            // Index 0 exists here, because foundQr is true only when the list has at least one
            // element.
            String result = symbols.get(0).getRawValue();
            // A code with no raw value is not reported, yet scanning stays off, so that frame
            // still ends the scan.
            if (result != null) {
                int symbology = symbols.get(0).getFormat();
                // getActivity() is not checked here and is used as it stands.
                fragment.getActivity().runOnUiThread(() -> reportScannedSymbol(symbology, result));
            }
        }
    }

    /**
     * Target of the method reference used as the scan task's failure listener; logging is its only
     * effect.
     */
    private static void logScanFailure(Exception e) {
        LogUtils.e("CommonCampaignQRCodeScanFragment", "Barcode scanning failed", e);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Returns early so frames arriving after a result, or while paused, skip the camera
        // parameter lookup and the decode.
        if (!CommonCampaignQRCodeScanFragment.isPreviewEnable(fragment)) {
            return;
        }
        // The preview size is read on every frame, and only its width and height reach the
        // InputImage.
        Camera.Size size = camera.getParameters().getPreviewSize();

        int imageWidth = size.width;
        int imageHeight = CommonCampaignQRCodeScanFragment.getRealViewFinderHeight(fragment);
        int screenWidth = CommonCampaignQRCodeScanFragment.getScreenWidth(fragment);

        int viewFinderY = CommonCampaignQRCodeScanFragment.getFocusWindowY(fragment);
        int viewFinderX = CommonCampaignQRCodeScanFragment.getFocusWindowX(fragment);
        int viewFinderHeight = CommonCampaignQRCodeScanFragment.getFocusWindowHeight(fragment);
        int viewFinderWidth = CommonCampaignQRCodeScanFragment.getFocusWindowWidth(fragment);

        try {
            // The full preview frame is sent with a rotation of 90 degrees in NV21 format. The
            // view finder values read above are not used to crop it.
            InputImage image = InputImage.fromByteArray(data, size.width, size.height, 90, InputImage.IMAGE_FORMAT_NV21);
            CommonCampaignQRCodeScanFragment.getScanner(fragment).process(image)
                    .addOnSuccessListener(this::processFrameResults)
                    .addOnFailureListener(CampaignQRCodePreviewCallback::logScanFailure);
        } catch (Exception e) {
            // An error here also leaves the flag set, so the next frame tries again.
            LogUtils.e("CommonCampaignQRCodeScanFragment", "Error creating InputImage", e);
        }
    }
}
