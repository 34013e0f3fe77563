/*
 * Binds the four views of a message-summary row to the fields of
 * MessageCentreMessageListAdapter.ViewHolder, then clears them on unbind. The constructor looks up
 * each view by id inside source and casts it to the field's type; ButterKnife's
 * findRequiredViewAsType throws if the id is absent, and the quoted field name appears in that
 * error.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MessageCentreMessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageCentreMessageListAdapter.ViewHolder target;

  @UiThread
  public MessageCentreMessageListAdapter$ViewHolder_ViewBinding(
      MessageCentreMessageListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cvHeaderStroke = Utils.findRequiredViewAsType(source, R.id.cvHeaderStroke, "field 'cvHeaderStroke'", CardView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    target.rvMessageList = Utils.findRequiredViewAsType(source, R.id.rvMessageList, "field 'rvMessageList'", RecyclerView.class);
    target.tvMoreMessage = Utils.findRequiredViewAsType(source, R.id.tvMoreMessage, "field 'tvMoreMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled first, so a second unbind call throws
    // IllegalStateException instead of clearing the fields again.
    MessageCentreMessageListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvHeaderStroke = null;
    target.tvHeaderTitle = null;
    target.rvMessageList = null;
    target.tvMoreMessage = null;
  }
}
