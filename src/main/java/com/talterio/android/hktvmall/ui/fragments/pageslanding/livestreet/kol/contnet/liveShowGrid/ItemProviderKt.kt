/*
 * Builds one ItemProvider and remembers it across recompositions. Its item list is recomputed by
 * running the newest scope lambda against a fresh scope.
 */
@file:JvmName("ItemProviderKt")

package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun rememberItemProvider(
    customLazyListScope: LiveShowGridListScope.() -> Unit,
): ItemProvider {
    val customLazyListScopeState = remember { mutableStateOf(customLazyListScope) }
    // Writing the latest lambda into the holder on every recomposition lets the remembered
    // provider pick it up without being recreated.
    customLazyListScopeState.value = customLazyListScope

    return remember {
        ItemProvider(
            derivedStateOf {
                // derivedStateOf reruns this block when the state it reads changes, including the
                // lambda holder, and yields the items collected by the new scope.
                LiveShowGridListScopeImpl().apply {
                    customLazyListScopeState.value.invoke(this)
                }.items
            },
        )
    }
}
