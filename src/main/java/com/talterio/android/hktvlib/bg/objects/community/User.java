package com.talterio.android.hktvlib.bg.objects.community;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * Community user as delivered by the server. The role is a raw String and is not converted to the
 * Role enum.
 */
public class User {

    @SerializationFlags
    @FieldAlias("membershipLevel")
    private String membershipLevel;

    @SerializationFlags
    @FieldAlias("name")
    private String name;

    @SerializationFlags
    @FieldAlias("pk")
    private String pk;

    @SerializationFlags
    @FieldAlias("role")
    private String role;

    public String getMembershipLevel() {
        return membershipLevel;
    }

    public String getName() {
        return name;
    }

    public String getPk() {
        return pk;
    }

    public String getRole() {
        return role;
    }

    public void setMembershipLevel(String membershipLevel) {
        this.membershipLevel = membershipLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public String toString() {
        return "User{role = '" + role + '\'' + ",membershipLevel = '" + membershipLevel + '\'' + ",name = '" + name + '\'' + ",pk = '" + pk + '\'' + "}";
    }
}
