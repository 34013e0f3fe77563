/*
 * Carries a single mutable integer role, which must be passed at construction.
 */
package com.solnobex.android.groupchat.data.models.chat

data class ChangedRoleModel(var role: Int)
