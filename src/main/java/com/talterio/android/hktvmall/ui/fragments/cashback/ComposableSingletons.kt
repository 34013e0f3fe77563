/*
 * Gives shorter internal names to the composable lambdas declared in the sibling MyMallDollar
 * files, so callers reuse the same lambda objects instead of creating new ones.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Its receiver is LazyItemScope, so it can only be passed as content of a lazy list item.
 */
internal val emptyListItem: @Composable LazyItemScope.() -> Unit = MyMallDollarEmptyListItem

internal val appendLoadingItem: @Composable LazyItemScope.() -> Unit = MyMallDollarAppendLoadingItem

/**
 * The values from here down take no receiver and can be called from any composable.
 */
internal val deductedItemSample: @Composable () -> Unit = MyMallDollarDeductedItemSample

internal val entitledItemSample: @Composable () -> Unit = MyMallDollarEntitledItemSample

internal val availableItemSample: @Composable () -> Unit = MyMallDollarAvailableItemSample

internal val browsingHistoryButtonSample: @Composable () -> Unit = MyMallDollarBrowsingHistoryButtonSample

internal val withdrawalSectionSample: @Composable () -> Unit = MyMallDollarWithdrawalSectionSample
