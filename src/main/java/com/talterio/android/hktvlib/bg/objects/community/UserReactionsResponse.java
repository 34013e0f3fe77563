/*
 * Wraps a Gson response whose data object holds a list of UserReaction entries and a
 * CommunityUserStruct user; callers reach the list through getData().getReactions().
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserReactionsResponse {

  /**
   * A static nested class, so Gson and callers can create it without an outer instance.
   */
  public static class ReactionsWithUser {
    @Expose
    @SerializedName("reactions")
    private List<UserReaction> reactions;

    @Expose
    @SerializedName("user")
    private CommunityUserStruct user;

    public List<UserReaction> getReactions() {
      return reactions;
    }

    public CommunityUserStruct getUser() {
      return user;
    }

    public void setReactions(
        List<UserReaction> reactions) {
      this.reactions = reactions;
    }

    @Override
    public String toString() {
      return "ReactionsWithUser{" +
          "reactions=" + reactions +
          ", user=" + user +
          '}';
    }
  }

  /**
   * Null when the response has no data key, so getData() must be checked before its getters are
   * called.
   */
  @Expose
  @SerializedName("data")
  private ReactionsWithUser data;


  public ReactionsWithUser getData() {
    return data;
  }

  public void setData(
      ReactionsWithUser data) {
    this.data = data;
  }

  @Override
  public String toString() {
    return "UserReactionsResponse{" +
        "data=" + data +
        '}';
  }
}
