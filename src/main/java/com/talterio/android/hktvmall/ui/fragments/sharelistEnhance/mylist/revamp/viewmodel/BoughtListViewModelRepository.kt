/*
 * Acts as a function that builds a new RevampRepository on every call.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.data.repository.revamp.RevampRepository

internal object BoughtListViewModelRepository : () -> RevampRepository by { RevampRepository() }
