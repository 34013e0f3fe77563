/*
 * Holds composable content blocks as fields of a single object, so each block is created once when
 * the object is first used and every caller gets the same instance. Most fields wrap a block
 * through composableLambdaInstance with a fixed integer key and tracking set to false. They are
 * typed as raw function types over a layout scope, a Composer and an Int. Three fields are plain
 * @Composable RowScope lambdas that show a fixed label text.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object MockSectionSingletons {
    /**
     * The Function3 shape puts the RowScope receiver first, then the Composer and Int that the
     * runtime passes when the block is invoked.
     */
    internal val lambda1: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        180579613,
        false,
        ComposableSingletonsMockSectionKtClosure
    )

    /**
     * This one is a plain lambda, not wrapped by composableLambdaInstance. Because it is stored in
     * the object, it is still allocated only once.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(text = "Open with custom header slot")
    }

    internal val lambda3: @Composable RowScope.() -> Unit = {
        Text(text = "Open and swap body content")
    }

    internal val lambda4: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        777509875,
        false,
        ComposableSingletonsMockSectionKtClosure10
    )

    internal val lambda5: Function3<ColumnScope, Composer, Int, Any?> = composableLambdaInstance(
        1385603870,
        false,
        ComposableSingletonsMockSectionKtClosure11
    )

    /**
     * Unlike the other wrapped fields, this block takes two untyped Any arguments before the
     * Composer and Int. Anything invoking it has to supply both.
     */
    internal val lambda6: Function4<Any, Any, Composer, Int, Any?> = composableLambdaInstance(
        -6032064,
        false,
        ComposableSingletonsMockSectionKtClosure12
    )

    internal val lambda7: Function3<ColumnScope, Composer, Int, Any?> = composableLambdaInstance(
        1281320041,
        false,
        ComposableSingletonsMockSectionKtClosure13
    )

    internal val lambda8: Function3<ColumnScope, Composer, Int, Any?> = composableLambdaInstance(
        1089462818,
        false,
        ComposableSingletonsMockSectionKtClosure14
    )

    /**
     * Typed over BoxScope, so it is meant for Box content, while its neighbours target a Row or a
     * Column.
     */
    internal val lambda9: Function3<BoxScope, Composer, Int, Any?> = composableLambdaInstance(
        -1205481423,
        false,
        ComposableSingletonsMockSectionKtClosure15
    )

    internal val lambda10: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        2028333073,
        false,
        ComposableSingletonsMockSectionKtClosure2
    )

    internal val lambda11: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        1098870650,
        false,
        ComposableSingletonsMockSectionKtClosure3
    )

    internal val lambda12: Function3<ColumnScope, Composer, Int, Any?> = composableLambdaInstance(
        -1434879975,
        false,
        ComposableSingletonsMockSectionKtClosure4
    )

    internal val lambda13: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -1165312329,
        false,
        ComposableSingletonsMockSectionKtClosure5
    )

    /**
     * Function2 has no scope receiver, so this block can be passed where content without a Row,
     * Column or Box scope is expected.
     */
    internal val lambda14: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -156421839,
        false,
        SheetDemoScreen
    )

    internal val lambda15: @Composable RowScope.() -> Unit = {
        Text(text = "Open BottomSheet Dynamic")
    }
}
