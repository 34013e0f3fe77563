/*
 * Binds the fragment's web view and margin view from an inflated layout into the fragment's
 * fields, and clears both fields again on unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ExternalUrlWebViewFragment_ViewBinding implements Unbinder {
  private ExternalUrlWebViewFragment target;

  public ExternalUrlWebViewFragment_ViewBinding(ExternalUrlWebViewFragment target, View source) {
    this.target = target;

    // A missing view makes the binding throw with a message naming the field, so a layout without
    // wvMain or vMargin fails here.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvMain, "field 'mWebView'", WebView.class);
    target.mMarginView = Utils.findRequiredView(source, R.id.vMargin, "field 'mMarginView'");
  }

  @Override
  public void unbind() {
    ExternalUrlWebViewFragment target = this.target;
    // Unbinding is allowed once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mMarginView = null;
  }
}
