/*
 * Binds an AddToSharedListOptionFragment to its inflated layout. The constructor looks up one
 * recycler view and two relative layouts, stores them in the fragment's fields, and sends
 * debounced clicks on the two layouts to createNewList and rlAddSharedListOptionWholeOnClick.
 * unbind undoes this once by clearing the fragment's fields and detaching both listeners.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AddToSharedListOptionFragment_ViewBinding implements Unbinder {
  private AddToSharedListOptionFragment target;

  /**
   * Kept here so unbind can still reach the bottom row and detach its listener after the
   * fragment's own field has been cleared.
   */
  private View sharedListOptionBottomView;

  private View addSharedListOptionView;

  public AddToSharedListOptionFragment_ViewBinding(final AddToSharedListOptionFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvSharedListOption = Utils.findRequiredViewAsType(source, R.id.rvSharedListOption, "field 'rvSharedListOption'", RecyclerView.class);
    // findRequiredView throws when source has no view with this id, so the layout must contain
    // every id looked up here.
    view = Utils.findRequiredView(source, R.id.rlSharedListOptionBottom, "field 'rlSharedListOptionBottom' and method 'createNewList'");
    target.rlSharedListOptionBottom = Utils.castView(view, R.id.rlSharedListOptionBottom, "field 'rlSharedListOptionBottom'", RelativeLayout.class);
    sharedListOptionBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createNewList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddShareListOption, "field 'rlAddSharedListOption' and method 'rlAddSharedListOptionWholeOnClick'");
    target.rlAddSharedListOption = Utils.castView(view, R.id.rlAddShareListOption, "field 'rlAddSharedListOption'", RelativeLayout.class);
    addSharedListOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlAddSharedListOptionWholeOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddToSharedListOptionFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSharedListOption = null;
    target.rlSharedListOptionBottom = null;
    target.rlAddSharedListOption = null;

    sharedListOptionBottomView.setOnClickListener(null);
    sharedListOptionBottomView = null;
    addSharedListOptionView.setOnClickListener(null);
    addSharedListOptionView = null;
  }
}
