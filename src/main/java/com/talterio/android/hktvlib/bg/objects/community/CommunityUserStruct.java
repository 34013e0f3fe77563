/*
 * Gson model of a community user: membership level, name, role and "pk" identifier, plus a blocked
 * flag that setBlocked can change after parsing.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class CommunityUserStruct {
    @Expose @SerializedName("membershipLevel")
    private String mMemberShipLevel;
    @Expose @SerializedName("name")
    private String mName;
    @Expose @SerializedName("role")
    private Role mRole;
    @Expose @SerializedName("pk")
    private String mUserPk;
    /**
     * A primitive boolean, so it is false when the "blocked" key is absent.
     */
    @Expose @SerializedName("blocked")
    private boolean blocked;

    /**
     * Returns the same field as isBlocked; both getters always agree.
     */
    public boolean getBlocked() {
        return blocked;
    }

    public String getMemberShipLevel() {
        return mMemberShipLevel;
    }

    public String getName() {
        return mName;
    }

    public Role getRole() {
        return mRole;
    }

    public String getUserPk() {
        return mUserPk;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setMemberShipLevel(String mMemberShipLevel) {
        this.mMemberShipLevel = mMemberShipLevel;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setRole(Role role) {
        this.mRole = role;
    }

    public void setUserPk(String userPk) {
        this.mUserPk = userPk;
    }

    /**
     * Prints fields under their Java names, such as mName, rather than their JSON keys.
     */
    @Override
    public String toString() {
        return "CommunityUserStruct{" +
            "mMemberShipLevel='" + mMemberShipLevel + '\'' +
            ", mName='" + mName + '\'' +
            ", mRole=" + mRole +
            ", mUserPk='" + mUserPk + '\'' +
            ", blocked=" + blocked +
            '}';
    }
}
