/*
 * Binds three views from the fragment's layout into MediaKOLWebViewFragment fields after the base
 * binding has bound its own, and clears them again on unbind. Construction and unbind run in
 * mirror order: the constructor calls super first, while unbind nulls this class's fields before
 * calling super.unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MediaKOLWebViewFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
  private MediaKOLWebViewFragment target;

  public MediaKOLWebViewFragment_ViewBinding(MediaKOLWebViewFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type; the quoted field
    // name only feeds that error message.
    target.mLLEmptyLayout = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'mLLEmptyLayout'", LinearLayout.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.btLogin, "field 'mLoginButton'", HKTVButton.class);
    target.mTvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'mTvErrorMessage'", HKTVTextView.class);
  }

  @Override
  public void unbind() {
    MediaKOLWebViewFragment target = this.target;
    // Because target is nulled right after this check, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLEmptyLayout = null;
    target.mLoginButton = null;
    target.mTvErrorMessage = null;

    super.unbind();
  }
}
