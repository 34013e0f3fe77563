/*
 * Connects the pre-chat fragment to its layout. Each bound field is looked up by id and assigned
 * into the fragment. The spinner, input box and Continue button get listeners that forward to
 * issueTypeItemSelected, editIssueData and continueClicked. The views carrying listeners and the
 * text watcher are kept in fields so that unbind can detach exactly those objects and null the
 * fragment's fields; a second unbind then throws.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class CSPreChatFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses it to detect a repeated call.
   */
  private CSPreChatFragment target;

  private View issueTypeView;
  private View issueDataView;
  private TextWatcher issueDataTextWatcher;
  private View continueView;

  public CSPreChatFragment_ViewBinding(final CSPreChatFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the layout lacks the id, so
    // a layout mismatch surfaces at bind time rather than as a later null.
    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    view = Utils.findRequiredView(source, R.id.spinner_issue_type, "field 'mIssueTypeSp' and method 'issueTypeItemSelected'");
    target.mIssueTypeSp = Utils.castView(view, R.id.spinner_issue_type, "field 'mIssueTypeSp'", AppCompatSpinner.class);
    // Kept so unbind can remove the selection listener.
    issueTypeView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded; losing the selection triggers nothing.
        target.issueTypeItemSelected(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mOrderDetailBlock = Utils.findRequiredView(source, R.id.llOrderDetail, "field 'mOrderDetailBlock'");
    target.mOrderDetailLbl = Utils.findRequiredViewAsType(source, R.id.tvOrderDetailLbl, "field 'mOrderDetailLbl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etIssueData, "field 'mIssueDataInputBox' and method 'editIssueData'");
    target.mIssueDataInputBox = Utils.castView(view, R.id.etIssueData, "field 'mIssueDataInputBox'", EditText.class);
    issueDataView = view;
    issueDataTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The count argument, which is the number of characters just inserted, reaches the
        // fragment as its after parameter.
        target.editIssueData(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(issueDataTextWatcher);
    target.mDataErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tvDataErrorMsg, "field 'mDataErrorMsgTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'mContinueBtn' and method 'continueClicked'");
    target.mContinueBtn = Utils.castView(view, R.id.btnContinue, "field 'mContinueBtn'", Button.class);
    continueView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after one it has already
    // handled, so a quick double tap on Continue runs continueClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.continueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CSPreChatFragment target = this.target;
    // A second unbind throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both the fragment's fields and the listeners are cleared, so the views no longer call into
    // the fragment after unbinding.
    target.mOverlayCloseButton = null;
    target.mIssueTypeSp = null;
    target.mOrderDetailBlock = null;
    target.mOrderDetailLbl = null;
    target.mIssueDataInputBox = null;
    target.mDataErrorMsgTv = null;
    target.mContinueBtn = null;

    ((AdapterView<?>) issueTypeView).setOnItemSelectedListener(null);
    issueTypeView = null;
    ((TextView) issueDataView).removeTextChangedListener(issueDataTextWatcher);
    issueDataTextWatcher = null;
    issueDataView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
