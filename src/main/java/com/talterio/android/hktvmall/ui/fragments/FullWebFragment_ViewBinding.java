/*
 * Binds the fragment's mWebView to the view with id webview at construction, failing through
 * findRequiredViewAsType when it is missing, and clears it again in unbind.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;

public class FullWebFragment_ViewBinding implements Unbinder {
  private FullWebFragment target;

  public FullWebFragment_ViewBinding(FullWebFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", HKTVWebView.class);
  }

  @Override
  public void unbind() {
    FullWebFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
