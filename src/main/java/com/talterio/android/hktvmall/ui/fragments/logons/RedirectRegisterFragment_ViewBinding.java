/*
 * Attaches a registration-redirect fragment to its inflated layout. The constructor fills six view
 * fields and routes taps on three of them to the fragment through debouncing listeners that
 * capture it: the close button goes to closeOverlay, the llFbLogin layout to fbLoginClick and the
 * submit button to submitClick. Those three views are also held in this binding. Unbind first
 * nulls every fragment field, then strips the three listeners, so nothing keeps the fragment
 * reachable from the views.
 */
package com.talterio.android.hktvmall.ui.fragments.logons;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class RedirectRegisterFragment_ViewBinding implements Unbinder {
  private RedirectRegisterFragment target;

  private View closeButtonView;

  /**
   * The same view as mFbLoginBtn, held separately because the fragment field is cleared before its
   * listener is removed.
   */
  private View fbLoginLayoutView;

  private View submitButtonView;

  public RedirectRegisterFragment_ViewBinding(final RedirectRegisterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton' and method 'closeOverlay'");
    target.mOverlayCloseButton = Utils.castView(view, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeOverlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.llFbLogin, "field 'mFbLoginBtn' and method 'fbLoginClick'");
    // Stored with no castView call, unlike the close button, so no class is checked for the view
    // at llFbLogin.
    target.mFbLoginBtn = view;
    fbLoginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fbLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'mSubmitBtn' and method 'submitClick'");
    target.mSubmitBtn = view;
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitClick();
      }
    });
    // These three views are display-only here: they get no listener, so unbind only nulls their
    // fields.
    target.mFbLoginTextView = Utils.findRequiredViewAsType(source, R.id.llFbLoginTextView, "field 'mFbLoginTextView'", TextView.class);
    target.mBtnSubmitCellphone = Utils.findRequiredViewAsType(source, R.id.btnSubmitCellphone, "field 'mBtnSubmitCellphone'", TextView.class);
    target.mBtnSubmitEmail = Utils.findRequiredViewAsType(source, R.id.btnSubmitEmail, "field 'mBtnSubmitEmail'", TextView.class);
  }

  @Override
  public void unbind() {
    RedirectRegisterFragment target = this.target;
    // Nulling the target before any other work makes a repeated unbind throw instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverlayCloseButton = null;
    target.mFbLoginBtn = null;
    target.mSubmitBtn = null;
    target.mFbLoginTextView = null;
    target.mBtnSubmitCellphone = null;
    target.mBtnSubmitEmail = null;

    // Each of these views got its listener in the constructor, so none is null when this point is
    // reached.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    fbLoginLayoutView.setOnClickListener(null);
    fbLoginLayoutView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
