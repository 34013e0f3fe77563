package com.talterio.android.hktvlib.bg.objects.community;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Author details attached to reviews, replies and answers.
 */
public class CommunityUserStruct {
    @SerializationFlags @FieldAlias("membershipLevel")
    private String mMemberShipLevel;
    @SerializationFlags @FieldAlias("name")
    private String mName;
    @SerializationFlags @FieldAlias("role")
    private Role mRole;
    @SerializationFlags @FieldAlias("pk")
    private String mUserPk;
    /**
     * Primitive, so a missing "blocked" key reads as false.
     */
    @SerializationFlags @FieldAlias("blocked")
    private boolean blocked;

    /**
     * Returns the same value as isBlocked; both getters read the one field.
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
