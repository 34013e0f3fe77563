package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Each value holds one shared composable lambda, so callers reuse the same instance rather than
 * building a new one each time.
 */
internal val lambda1: @Composable LazyItemScope.() -> Unit = MyMallDollarScreenLambda1

internal val lambda2: @Composable LazyItemScope.() -> Unit = MyMallDollarScreenLambda2

internal val lambda3: @Composable () -> Unit = MyMallDollarScreenLambda3

internal val lambda4: @Composable () -> Unit = MyMallDollarScreenLambda4

internal val lambda5: @Composable () -> Unit = MyMallDollarScreenLambda5

internal val lambda6: @Composable () -> Unit = MyMallDollarScreenLambda6

internal val lambda7: @Composable () -> Unit = MyMallDollarScreenLambda7
