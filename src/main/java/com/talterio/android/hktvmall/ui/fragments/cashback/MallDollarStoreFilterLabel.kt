/*
 * Wraps one store in a composable function object, so it can be passed as a filter option's label
 * content.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo

/**
 * Composable label for one store filter option, showing its name.
 */
internal class MallDollarStoreFilterLabel(
    private val store: MallDollarStoreInfo
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Shows only the store's name and no other store field.
        Text(text = store.storeName)
    }
}
