/*
 * Looks up the header card and the title text view by id in a title cell view and stores them in a
 * title holder, then clears both on unbind; a second unbind throws IllegalStateException because
 * the target reference is already null.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MessageCentreMessageExpandableCellAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the bindings as cleared.
   */
  private MessageCentreMessageExpandableCellAdapter.TitleViewHolder target;

  public MessageCentreMessageExpandableCellAdapter$TitleViewHolder_ViewBinding(MessageCentreMessageExpandableCellAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.cvHeaderStroke = Utils.findRequiredViewAsType(source, R.id.cvHeaderStroke, "field 'cvHeaderStroke'", CardView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageCentreMessageExpandableCellAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvHeaderStroke = null;
    target.tvHeaderTitle = null;
  }
}
