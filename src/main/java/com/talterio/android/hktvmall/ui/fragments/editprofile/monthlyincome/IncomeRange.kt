/*
 * Pairs an income option's stored value with its display label.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

data class IncomeRange(
    val value: String,
    val label: String,
)
