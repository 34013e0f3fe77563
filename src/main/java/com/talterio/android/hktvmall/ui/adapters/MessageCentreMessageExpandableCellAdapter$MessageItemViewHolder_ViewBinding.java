/*
 * Binds the nine view fields of a message-cell holder to views with matching ids inside a cell
 * view, and clears them again on unbind. The constructor fills every field through Utils lookups,
 * each given the field name for its error message, and unbind can run only once: a second call
 * finds target already null and throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MessageCentreMessageExpandableCellAdapter$MessageItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null so that a repeated unbind can be
   * detected.
   */
  private MessageCentreMessageExpandableCellAdapter.MessageItemViewHolder target;

  public MessageCentreMessageExpandableCellAdapter$MessageItemViewHolder_ViewBinding(MessageCentreMessageExpandableCellAdapter.MessageItemViewHolder target,
      View source) {
    this.target = target;

    target.ivMessageIcon = Utils.findRequiredViewAsType(source, R.id.ivMessageIcon, "field 'ivMessageIcon'", ImageView.class);
    target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tvMessageTitle, "field 'tvMessageTitle'", TextView.class);
    target.redDot = Utils.findRequiredView(source, R.id.redDot, "field 'redDot'");
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", HKTVTextView.class);
    // Despite its name, the ivDownArrow view is looked up as a LinearLayout, matching the holder
    // field's type.
    target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.ivDownArrow, "field 'ivDownArrow'", LinearLayout.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.slLayout = Utils.findRequiredViewAsType(source, R.id.slLayout, "field 'slLayout'", SwipeLayout.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
    target.rlMessageBox = Utils.findRequiredViewAsType(source, R.id.rlMessageBox, "field 'rlMessageBox'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MessageCentreMessageExpandableCellAdapter.MessageItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the cell's views.
    target.ivMessageIcon = null;
    target.tvMessageTitle = null;
    target.redDot = null;
    target.tvMessage = null;
    target.ivDownArrow = null;
    target.tvDateTime = null;
    target.slLayout = null;
    target.llDelete = null;
    target.rlMessageBox = null;
  }
}
