/*
 * A function object that returns a new, empty MutableLiveData for explore items each time it is
 * called.
 */
package com.solnobex.android.groupchat.ui.customerchat

import androidx.lifecycle.MutableLiveData
import com.solnobex.android.groupchat.data.models.explore.ExploreItem

internal object ExploreItemsLiveDataFactory : () -> MutableLiveData<List<ExploreItem>> {
    override fun invoke() = MutableLiveData<List<ExploreItem>>()
}
