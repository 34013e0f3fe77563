package com.talterio.android.hktvmall.ui.fragments.common;

import android.hardware.Camera;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import rj.a_2;

/**
 * Preview callback that scans each camera frame for a barcode while preview scanning is enabled.
 */
class GeneralQRCodeScannerWithImportFragmentClosure7 implements Camera.PreviewCallback {

    final GeneralQRCodeScannerWithImportFragment fragment;

    GeneralQRCodeScannerWithImportFragmentClosure7(GeneralQRCodeScannerWithImportFragment ff) {
        fragment = ff;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after a code has been found, or while scanning is paused, are dropped
        // before any work is done.
        if (!GeneralQRCodeScannerWithImportFragment.isPreviewEnable(fragment)) {
            return;
        }
        Camera.Size previewSize = camera.getParameters().getPreviewSize();

        int imageWidth = previewSize.width;

        // These getters are called but their results are not used.
        GeneralQRCodeScannerWithImportFragment.getScreenWidth(fragment);
        GeneralQRCodeScannerWithImportFragment.getScreenHeight(fragment);
        GeneralQRCodeScannerWithImportFragment.getScanAreaLeft(fragment);
        GeneralQRCodeScannerWithImportFragment.getScanAreaTop(fragment);
        GeneralQRCodeScannerWithImportFragment.getScanAreaWidth(fragment);
        GeneralQRCodeScannerWithImportFragment.getScanAreaHeight(fragment);

        // 构建用于识别的 InputImage（NV21 格式，旋转 90 度）
        try {
            // The frame is passed in as-is with a fixed rotation of 90 and format code 17, so the
            // detector sees the preview rotated by that amount.
            uj.a_2 inputImage = uj.a_2.a(data, previewSize.width, previewSize.height, 90, 17);
            uj.a_2 finalImage = inputImage;

            // 识别二维码
            GeneralQRCodeScannerWithImportFragment.getScanner(fragment).s(finalImage)
                    .j(barcodes -> {

                        // Checked again because recognition finishes later and another frame may
                        // already have produced a result.
                        if (!GeneralQRCodeScannerWithImportFragment.isPreviewEnable(fragment)) {
                            return;
                        }
                        if (!barcodes.isEmpty()) {
                            a_2 barcode = (a_2) barcodes.get(0);
                            // Scanning is turned off before any UI work, so frames still in flight
                            // are ignored and only the first code is handled.
                            GeneralQRCodeScannerWithImportFragment.setPreviewEnable(fragment, false);
                            String qrStr = barcode.c();
                            if (qrStr != null) {
                                // Handling, vibration and logging are posted to the UI thread;
                                // this throws if the fragment is no longer attached to an
                                // activity.
                                fragment.getActivity().runOnUiThread(() -> {
                                    GeneralQRCodeScannerWithImportFragment.processSymbolFromFragment(fragment, qrStr);
                                    GeneralQRCodeScannerWithImportFragment.vibrate(fragment);
                                    LogUtils.d("GeneralQRCodeScannerWithImportFragment", "Scanned barcode format: " + barcode.b());
                                    LogUtils.d("GeneralQRCodeScannerWithImportFragment", "Scanned barcode data: " + qrStr);
                                });
                            }
                        }
                    })
                    .g(e -> {
                        LogUtils.e("GeneralQRCodeScannerWithImportFragment", "Barcode scanning failed", e);
                    });
        } catch (Exception e) {
            LogUtils.e("GeneralQRCodeScannerWithImportFragment", "Error creating InputImage", e);
        }
    }
}
