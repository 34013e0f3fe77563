package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

/**
 * Binds ItemViewHolder fields to views looked up by id in the inflated row; e() also checks the
 * view type, while d() returns a plain View.
 */
public class MessageCenterRevampAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MessageCenterRevampAdapter.ItemViewHolder target;

  public MessageCenterRevampAdapter$ItemViewHolder_ViewBinding(MessageCenterRevampAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.rlFakeBottom = Utils.findRequiredViewAsType(source, R.id.rlMessageCenterRevampFakeBottom, "field 'rlFakeBottom'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.slLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.topLayout = Utils.findRequiredView(source, R.id.llTop, "field 'topLayout'");
    target.deleteLayout = Utils.findRequiredView(source, R.id.llDelete, "field 'deleteLayout'");
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'iconImage'", ImageView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'messageText'", HKTVTextView.class);
    target.timingText = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'timingText'", HKTVTextView.class);
    target.ivRead = Utils.findRequiredViewAsType(source, R.id.ivMessageCenterRevampRead, "field 'ivRead'", ImageView.class);
    target.tvMessageName = Utils.findRequiredViewAsType(source, R.id.tvMessageName, "field 'tvMessageName'", TextView.class);
  }

  /**
   * Clears every bound field so the holder does not keep views alive; calling unbind a second time
   * throws because target is already null.
   */
  @Override
  public void unbind() {
    MessageCenterRevampAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFakeBottom = null;
    target.swipeLayout = null;
    target.topLayout = null;
    target.deleteLayout = null;
    target.iconImage = null;
    target.messageText = null;
    target.timingText = null;
    target.ivRead = null;
    target.tvMessageName = null;
  }
}
