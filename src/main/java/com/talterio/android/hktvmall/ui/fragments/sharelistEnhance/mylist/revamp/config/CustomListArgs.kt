package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config

import java.io.Serializable

/** Which custom list a list page shows: its code, its name and its kind. */
data class CustomListArgs(
    val id: String,
    val name: String,
    val type: CustomListType,
) : Serializable
