package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config

import java.io.Serializable

/**
 * Kind of a custom list, as the server names it in the list's type field. An unknown type counts as
 * a list the user created.
 */
sealed class CustomListType(val type: String) : Serializable {
    /**
     * These are classes, not objects, so two instances of the same kind are not equal; compare
     * kinds with is.
     */
    class SaveArea : CustomListType("save")
    class RecoverCart : CustomListType("RecoverCart")
    class Share : CustomListType("share")
    class UserCreate : CustomListType("userCreate")

    /**
     * Analytics screen name of the list page, the same names the older detail pages use.
     */
    fun getScreenPrefix(): String = when (this) {
        is SaveArea -> "saving_area"
        is RecoverCart -> "recover_cart"
        is Share -> "share_list"
        is UserCreate -> "custom_list"
    }

    companion object {
        /**
         * RecoverCart is matched here ignoring case and outer spaces, e.g. " recovercart " gives
         * RecoverCart. Every other value, with null passed as empty, is resolved by the helper.
         */
        @JvmStatic
        fun fromType(type: String?): CustomListType =
            if (RecoverCart().type.equals(type?.trim(), ignoreCase = true)) RecoverCart()
            else CustomListTypeHelper.decompile(type.orEmpty())
    }
}
