/*
 * Connects a ReportExchangeAdapter.FooterViewHolder to its inflated footer layout. The constructor
 * runs when the holder calls ButterKnife.bind. It looks up each required view by id, assigns it to
 * the holder's fields, and wires listeners that forward events to the holder's methods. Text
 * changes in the two contact fields go to contactNameChanged and contactPhoneChanged, spinner
 * selections go to timeSlotSelected, and taps on the submit view go to gotoNext. Views that carry
 * listeners are kept in fields so unbind can detach those listeners and drop every reference,
 * after which the binding cannot be used again.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportExchangeAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private ReportExchangeAdapter.FooterViewHolder target;

  /**
   * Kept together with its watcher so unbind can remove exactly this watcher from exactly this
   * view.
   */
  private View contactNameEtView;

  private TextWatcher contactNameEtViewTextWatcher;

  private View contactPhoneEtView;

  private TextWatcher contactPhoneEtViewTextWatcher;

  private View timeSlotSpView;

  private View submitView;

  public ReportExchangeAdapter$FooterViewHolder_ViewBinding(final ReportExchangeAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout, and the quoted text names the field
    // in that error message.
    target.addressBlock = Utils.findRequiredView(source, R.id.llExchangeAddressBlock, "field 'addressBlock'");
    target.addressRb = Utils.findRequiredViewAsType(source, R.id.cbExchangeAddress, "field 'addressRb'", RadioButton.class);
    target.addressRemarkTv = Utils.findRequiredViewAsType(source, R.id.tvExchangeAddressRemark, "field 'addressRemarkTv'", TextView.class);
    target.contactBlock = Utils.findRequiredView(source, R.id.llExchangeContactBlock, "field 'contactBlock'");
    target.timeSlotBlock = Utils.findRequiredView(source, R.id.llExchangeTimeSlotBlock, "field 'timeSlotBlock'");
    target.deliveryProductsBlock = Utils.findRequiredViewAsType(source, R.id.llExchangeDeliveryItemsBlock, "field 'deliveryProductsBlock'", ViewGroup.class);
    View view;
    // One lookup serves both the field and the listener, so the description names both of them.
    view = Utils.findRequiredView(source, R.id.et_exchange_contact_name, "field 'contactNameEt' and method 'contactNameChanged'");
    target.contactNameEt = Utils.castView(view, R.id.et_exchange_contact_name, "field 'contactNameEt'", EditText.class);
    contactNameEtView = view;
    contactNameEtViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only onTextChanged is forwarded, and it passes the full current text; the before and
        // after callbacks do nothing.
        target.contactNameChanged(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(contactNameEtViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_exchange_contact_phone, "field 'contactPhoneEt' and method 'contactPhoneChanged'");
    target.contactPhoneEt = Utils.castView(view, R.id.et_exchange_contact_phone, "field 'contactPhoneEt'", EditText.class);
    contactPhoneEtView = view;
    contactPhoneEtViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.contactPhoneChanged(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(contactPhoneEtViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.spTimeSlot, "field 'timeSlotSp' and method 'timeSlotSelected'");
    target.timeSlotSp = Utils.castView(view, R.id.spTimeSlot, "field 'timeSlotSp'", Spinner.class);
    timeSlotSpView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the row id is forwarded, not the position; clearing the selection calls nothing on
        // the holder.
        target.timeSlotSelected(id);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The submit view has no holder field; it is looked up only so the click handler can be
    // attached.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'gotoNext'");
    submitView = view;
    // This listener drops rapid repeat clicks, so a double tap runs gotoNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoNext(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ReportExchangeAdapter.FooterViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views are released from the holder first, then each listener is detached from its view
    // before that view reference is dropped.
    target.addressBlock = null;
    target.addressRb = null;
    target.addressRemarkTv = null;
    target.contactBlock = null;
    target.contactNameEt = null;
    target.contactPhoneEt = null;
    target.timeSlotBlock = null;
    target.deliveryProductsBlock = null;
    target.timeSlotSp = null;

    ((TextView) contactNameEtView).removeTextChangedListener(contactNameEtViewTextWatcher);
    contactNameEtViewTextWatcher = null;
    contactNameEtView = null;
    ((TextView) contactPhoneEtView).removeTextChangedListener(contactPhoneEtViewTextWatcher);
    contactPhoneEtViewTextWatcher = null;
    contactPhoneEtView = null;
    ((AdapterView<?>) timeSlotSpView).setOnItemSelectedListener(null);
    timeSlotSpView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
