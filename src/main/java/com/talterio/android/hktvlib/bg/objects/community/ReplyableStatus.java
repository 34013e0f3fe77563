/*
 * Four Gson-mapped flags that describe whether replying is possible, with plain getters and
 * setters and no logic tying the flags together.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;

public class ReplyableStatus {

  @Expose
  private boolean replyable;

  @Expose
  private boolean blocked;

  @Expose
  private boolean lastReplyCustomer;

  @Expose
  private boolean reachMaxReply;

  public boolean isBlocked() {
    return blocked;
  }

  public boolean isLastReplyCustomer() {
    return lastReplyCustomer;
  }

  public boolean isReachMaxReply() {
    return reachMaxReply;
  }

  public boolean isReplyable() {
    return replyable;
  }

  public void setBlocked(boolean blocked) {
    this.blocked = blocked;
  }

  public void setLastReplyCustomer(boolean lastReplyCustomer) {
    this.lastReplyCustomer = lastReplyCustomer;
  }

  public void setReachMaxReply(boolean reachMaxReply) {
    this.reachMaxReply = reachMaxReply;
  }

  public void setReplyable(boolean replyable) {
    this.replyable = replyable;
  }

  @Override
  public String toString() {
    return "ReplyableStatus{" +
        "replyable=" + replyable +
        ", blocked=" + blocked +
        ", lastReplyCustomer=" + lastReplyCustomer +
        ", reachMaxReply=" + reachMaxReply +
        '}';
  }
}
