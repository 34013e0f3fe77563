/*
 * Binds the search panel's voice search image to the fragment's mVoiceSearch field and sends its
 * clicks to VoiceSearchOnClick through a debouncing listener. unbind clears the field and removes
 * the listener, and it may be called only once per binding.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class SearchPanelFragment_ViewBinding implements Unbinder {
  private SearchPanelFragment target;

  /**
   * Kept so unbind can remove the click listener after the target's field is cleared.
   */
  private View voiceSearchView;

  public SearchPanelFragment_ViewBinding(final SearchPanelFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this view.
    view = Utils.findRequiredView(source, R.id.search_panel_searchbox_voice_search, "field 'mVoiceSearch' and method 'VoiceSearchOnClick'");
    target.mVoiceSearch = Utils.castView(view, R.id.search_panel_searchbox_voice_search, "field 'mVoiceSearch'", ImageView.class);
    voiceSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.VoiceSearchOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchPanelFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoiceSearch = null;

    voiceSearchView.setOnClickListener(null);
    voiceSearchView = null;
  }
}
