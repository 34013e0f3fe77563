/*
 * Turns each camera preview frame into an ML Kit InputImage, runs the fragment's scanner on it,
 * and hands the first barcode found to the fragment. The fragment's preview-enable flag is the
 * shared gate: frames are scanned only while it is set, and the first successful result clears it.
 * As a result, at most one barcode is handled until the flag is set again. Calls that touch the
 * fragment's views are posted with runOnUiThread.
 */
package com.talterio.android.hktvmall.ui.fragments.barcode;

import android.hardware.Camera;
import android.util.Log;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.Iterator;
import java.util.List;

/**
 * Feeds camera preview frames to the barcode scanner and handles the first result once.
 */
class BarcodeScanningPreviewCallback implements Camera.PreviewCallback {

   /**
    * The fragment whose static accessors supply the scanner and the preview flag, and which
    * receives the result.
    */
   final BarcodeScanningFragment fragment;


   BarcodeScanningPreviewCallback(BarcodeScanningFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPreviewFrame(byte[] data, Camera camera) {
      // Frames arriving while preview is disabled are dropped before any scanning work.
      if (BarcodeScanningFragment.isPreviewEnable(this.fragment)) {
         // The size is read on every frame, so a change of preview size applies to the next frame.
         Camera.Size size = camera.getParameters().getPreviewSize();
         try {
            // Preview frame rotated by 90 degrees, in the NV21 image format
            InputImage inputImage = InputImage.fromByteArray(data, size.width, size.height, 90, InputImage.IMAGE_FORMAT_NV21);
            // The failure listener only logs and leaves the flag set, so scanning goes on with
            // later frames.
            BarcodeScanningFragment.getScanner(this.fragment).process(inputImage).addOnSuccessListener((results) -> {
               List<Barcode> barcodes = results;
               // Scans finish asynchronously, so a result that arrives after a barcode was already
               // taken is ignored.
               if (!BarcodeScanningFragment.isPreviewEnable(this.fragment)) {
                  return;
               }

               // Only the first detected barcode is handled
               Iterator<Barcode> iterator = barcodes.iterator();
               // An empty result list also leaves the flag set, so the next frame is scanned.
               if (iterator.hasNext()) {
                  Barcode barcode = iterator.next();
                  // Disabling preview first keeps later frames and pending results from handling a
                  // second barcode.
                  BarcodeScanningFragment.setPreviewEnable(this.fragment, false);
                  this.fragment.getActivity().runOnUiThread(() -> {
                     BarcodeScanningFragment.callSwitchScanButton(this.fragment);
                  });

                  // The value and format are copied into locals so the UI-thread lambda can
                  // capture them.
                  String data1 = barcode.getRawValue();
                  int data2 = barcode.getFormat();

                  // A barcode with no raw value still stops scanning but is not processed.
                  if (data1 != null) {
                     // This task is posted after the callSwitchScanButton task, so the button
                     // switch runs before processing, vibration and logging.
                     this.fragment.getActivity().runOnUiThread(() -> {
                        BarcodeScanningFragment.callProcessSymbol(this.fragment, data2, data1);
                        BarcodeScanningFragment.callVirbate(this.fragment);
                        Log.i("BarcodeScanningFragment", "Scanned barcode format: " + data2);
                        Log.i("BarcodeScanningFragment", "Scanned barcode data: " + data1);
                     });
                  }
               }
            }).addOnFailureListener((e) -> Log.e("BarcodeScanningFragment", "Barcode scanning failed", e));
         } catch (Exception e) {
            // Any exception while building the image or starting the scan drops only this frame;
            // the flag is unchanged, so the next frame is tried.
            Log.e("BarcodeScanningFragment", "Error creating InputImage", e);
         }
      }
   }
}
