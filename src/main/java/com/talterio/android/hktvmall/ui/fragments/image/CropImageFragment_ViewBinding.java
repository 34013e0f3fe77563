/*
 * Wires a crop fragment to its layout. The constructor finds the crop view and the confirm button,
 * stores them in the fragment's fields, and attaches click handlers that forward confirm-crop and
 * leave taps to the fragment's crop and Leave methods. Each anonymous listener captures the
 * fragment. The clickable views are kept here so unbind can detach those listeners and the view
 * tree stops referencing the fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.image;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropImageFragment_ViewBinding implements Unbinder {
  private CropImageFragment target;

  /**
   * The same view as mTextViewCrop, kept here because unbind needs it after that field has been
   * nulled.
   */
  private View confirmCropClickView;

  private View leaveView;

  public CropImageFragment_ViewBinding(final CropImageFragment target, View source) {
    this.target = target;

    View view;
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
    // Looked up as a plain View first because it feeds both the field and the click handler. The
    // message names both uses, so a missing id points at either.
    view = Utils.findRequiredView(source, R.id.tvConfirmCrop, "field 'mTextViewCrop' and method 'crop'");
    target.mTextViewCrop = Utils.castView(view, R.id.tvConfirmCrop, "field 'mTextViewCrop'", TextView.class);
    confirmCropClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.crop();
      }
    });
    // Only a listener is bound here, and the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.tvLeave, "method 'Leave'");
    leaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Leave();
      }
    });
  }

  @Override
  public void unbind() {
    CropImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImageView = null;
    target.mTextViewCrop = null;

    // The constructor sets both listener views, so they are non-null whenever the target check
    // above passed.
    confirmCropClickView.setOnClickListener(null);
    confirmCropClickView = null;
    leaveView.setOnClickListener(null);
    leaveView = null;
  }
}
