/*
 * Resolves string resource ids through the supplied Android Context for ResourceProvider.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import android.content.Context

class DefaultResourceProvider(private val context: Context) : ResourceProvider {
    override fun getString(id: Int): String = context.getString(id)
}
