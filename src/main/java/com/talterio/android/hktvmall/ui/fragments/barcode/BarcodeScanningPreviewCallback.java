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

   final BarcodeScanningFragment this$0;


   BarcodeScanningPreviewCallback(BarcodeScanningFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public void onPreviewFrame(byte[] data, Camera camera) {
      // Frames arriving while preview is disabled are dropped before any scanning work.
      if (BarcodeScanningFragment.isPreviewEnable(this.this$0)) {
         Camera.Size size = camera.getParameters().getPreviewSize();
         try {
            // Preview frame rotated by 90 degrees, image format 17 (NV21)
            InputImage inputImage = InputImage.fromByteArray(data, size.width, size.height, 90, 17);
            BarcodeScanningFragment.getScanner(this.this$0).process(inputImage).addOnSuccessListener((results) -> {
               List<Barcode> barcodes = (List<Barcode>) results;
               // Scans finish asynchronously, so a result that arrives after a barcode was already
               // taken is ignored.
               if (!BarcodeScanningFragment.isPreviewEnable(this.this$0)) {
                  return;
               }

               // Only the first detected barcode is handled
               Iterator<Barcode> iterator = barcodes.iterator();
               if (iterator.hasNext()) {
                  Barcode barcode = iterator.next();
                  // Disabling preview first keeps later frames and pending results from handling a
                  // second barcode.
                  BarcodeScanningFragment.setPreviewEnable(this.this$0, false);
                  this.this$0.getActivity().runOnUiThread(() -> {
                     BarcodeScanningFragment.callSwitchScanButton(this.this$0);
                  });

                  String data1 = barcode.getRawValue();
                  int data2 = barcode.getFormat();

                  // A barcode with no raw value still stops scanning but is not processed.
                  if (data1 != null) {
                     this.this$0.getActivity().runOnUiThread(() -> {
                        BarcodeScanningFragment.callProcessSymbol(this.this$0, data2, data1);
                        BarcodeScanningFragment.callVirbate(this.this$0);
                        Log.i("BarcodeScanningFragment", "Scanned barcode format: " + data2);
                        Log.i("BarcodeScanningFragment", "Scanned barcode data: " + data1);
                     });
                  }
               }
            }).addOnFailureListener((e) -> Log.e("BarcodeScanningFragment", "Barcode scanning failed", e));
         } catch (Exception e) {
            Log.e("BarcodeScanningFragment", "Error creating InputImage", e);
         }
      }
   }
}
