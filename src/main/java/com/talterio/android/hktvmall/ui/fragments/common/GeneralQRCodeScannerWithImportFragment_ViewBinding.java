/*
 * Connects the fragment's import-image text view from an inflated layout to its field, and clears
 * that field again on unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class GeneralQRCodeScannerWithImportFragment_ViewBinding implements Unbinder {
  private GeneralQRCodeScannerWithImportFragment target;

  public GeneralQRCodeScannerWithImportFragment_ViewBinding(GeneralQRCodeScannerWithImportFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no btnImportImage or if that view is not a TextView, so a layout
    // mismatch shows up when binding rather than on first use.
    target.mBtnImportImage = Utils.findRequiredViewAsType(source, R.id.btnImportImage, "field 'mBtnImportImage'", TextView.class);
  }

  @Override
  public void unbind() {
    GeneralQRCodeScannerWithImportFragment target = this.target;
    // The target is nulled on the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnImportImage = null;
  }
}
