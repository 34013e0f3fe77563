/*
 * Describes a community user as four Gson-mapped strings with plain accessors: membership level,
 * name, a pk value and a role.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @Expose
    @SerializedName("membershipLevel")
    private String membershipLevel;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("pk")
    private String pk;

    /**
     * Kept as a raw String rather than the Role enum, so values outside CUSTOMER, HKTVMALL and
     * MERCHANT pass through unchecked.
     */
    @Expose
    @SerializedName("role")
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

    /**
     * Prints each field in single quotes, with a null field shown as null.
     */
    @Override
    public String toString() {
        return "User{role = '" + role + '\'' + ",membershipLevel = '" + membershipLevel + '\'' + ",name = '" + name + '\'' + ",pk = '" + pk + '\'' + "}";
    }
}
