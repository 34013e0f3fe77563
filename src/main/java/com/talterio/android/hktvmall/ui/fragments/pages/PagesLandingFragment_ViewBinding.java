/*
 * Binds a PagesLandingFragment's view fields and user-action handlers to views found under a
 * source view, and undoes that binding on unbind. The constructor looks up each view by id, stores
 * it in the fragment, and attaches debounced click handlers for back-to-top and the magnifier
 * icon, plus a search listener on the search text area. The three views that carry listeners are
 * also kept here so unbind can detach them. unbind works once per binding; a second call throws.
 */
package com.talterio.android.hktvmall.ui.fragments.pages;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AnimatedHintEditText;
import com.talterio.android.hktvmall.ui.views.hktv.custom.FloatingBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class PagesLandingFragment_ViewBinding implements Unbinder {
  private PagesLandingFragment target;

  private View view7f0a0df7;

  private View view7f0a02d3;

  private View view7f0a0519;

  /**
   * Each lookup uses the description string to name the field or method in the error raised when
   * the id is missing under source, so binding fails at construction rather than leaving a null
   * field.
   */
  public PagesLandingFragment_ViewBinding(final PagesLandingFragment target, View source) {
    this.target = target;

    View view;
    target.background = Utils.findRequiredViewAsType(source, R.id.rlBg, "field 'background'", RelativeLayout.class);
    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", RecyclerView.class);
    // The view is fetched untyped once because it feeds both the field (after the cast) and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    view7f0a0df7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToTop();
      }
    });
    target.mFloatingBanner = Utils.findRequiredViewAsType(source, R.id.clFloatingBanner, "field 'mFloatingBanner'", FloatingBannerView.class);
    target.ivCloseButton = Utils.findRequiredViewAsType(source, R.id.ivCloseButton, "field 'ivCloseButton'", ImageView.class);
    target.searchBarLayout = Utils.findRequiredViewAsType(source, R.id.llSearchBarBlock, "field 'searchBarLayout'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.llErrorView, "field 'errorLayout'", LinearLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'errorMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etSearchTextArea, "field 'mSearchTextArea' and method 'performSearchPage'");
    target.mSearchTextArea = Utils.castView(view, R.id.etSearchTextArea, "field 'mSearchTextArea'", AnimatedHintEditText.class);
    view7f0a02d3 = view;
    // The fragment's return value is passed straight back, so it decides whether the editor action
    // counts as handled.
    target.mSearchTextArea.setOnSearchListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.performSearchPage(v, actionId, event);
      }
    });
    // Only a method is bound here, so the view is kept just for unbinding its listener.
    view = Utils.findRequiredView(source, R.id.ivMagnifierSearchKeyword, "method 'searchByKeyword'");
    view7f0a0519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchByKeyword(v);
      }
    });
  }

  @Override
  public void unbind() {
    PagesLandingFragment target = this.target;
    // Clearing target before releasing the views makes any repeat call reach this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.mMainRv = null;
    target.mBackToTop = null;
    target.mFloatingBanner = null;
    target.ivCloseButton = null;
    target.searchBarLayout = null;
    target.errorLayout = null;
    target.errorMessage = null;
    target.mSearchTextArea = null;

    // Listeners are removed so the views no longer call into the released fragment.
    view7f0a0df7.setOnClickListener(null);
    view7f0a0df7 = null;
    ((AnimatedHintEditText) view7f0a02d3).setOnSearchListener(null);
    view7f0a02d3 = null;
    view7f0a0519.setOnClickListener(null);
    view7f0a0519 = null;
  }
}
