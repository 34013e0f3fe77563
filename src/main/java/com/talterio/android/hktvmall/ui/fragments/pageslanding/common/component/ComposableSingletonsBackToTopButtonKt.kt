/*
 * Holds one composable lambda, created once in an object, that builds a Box and places
 * BackToTopButton inside it. The lambda takes a Composer and an int flag. When the flag test and
 * composer.k() both pass, it calls composer.M() and builds nothing. Otherwise it creates the Box
 * node through an Updater, which sets the measure policy, the local map and the key hash, and then
 * emits the button. The same reference is reachable both as a field and through a getter.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.unit.Dp

object `ComposableSingletons$BackToTopButtonKt` {

    @JvmField
    var lambda_1: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(462458092, false, { composer: Composer, i: Int ->
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(462458092, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ComposableSingletons\$BackToTopButtonKt.lambda-1.<anonymous> (BackToTopButton.kt:70)")
            }
            val companion = Modifier.a_5
            // An empty function passed as BackToTopButton's first argument, so invoking it has no
            // effect.
            val function0: Function0<Unit> = {}

            // Box layout hosting the button, aligned with padding
            composer.D(733328855)
            val alignment = Alignment.a
            val measurePolicy = BoxKt.g(alignment.o(), false, composer, 0)
            composer.D(-1323940314)
            val compositeKeyHash = ComposablesKt.a(composer, 0)
            val localMap = composer.s()
            val nodeCompanion = ComposeUiNode.t_2
            val constructor = nodeCompanion.a()
            val materializer = LayoutKt.b(companion)
            if (composer.l() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.K()
            if (composer.g()) {
                composer.q(constructor)
            } else {
                composer.t()
            }
            val updater = Updater.a(composer)
            Updater.b(updater, measurePolicy, nodeCompanion.c())
            Updater.b(updater, localMap, nodeCompanion.e())
            val setCompositeKeyHash = nodeCompanion.b()
            // compositeKeyHash is rewritten only when updater.g() is true or the stored value from
            // updater.E() differs from it.
            if (updater.g() || updater.E() != compositeKeyHash) {
                updater.u(compositeKeyHash)
                updater.y(compositeKeyHash, setCompositeKeyHash)
            }
            materializer.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.D(2058660585)
            val boxScope: BoxScope = BoxScopeInstance.a
            // The button gets 16 dp of padding around Modifier.a_5, aligned within the box by
            // alignment.m().
            BackToTopButton(function0, boxScope.align(PaddingKt.i(companion, Dp.s(16f)), alignment.m()), composer, 6, 0)
            // There are three D calls above and three T calls here, so they balance one to one.
            composer.T()
            composer.w()
            composer.T()
            composer.T()
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    fun `getLambda_1$androidHKTVmall_release`(): Function2<Composer, Int, Unit> {
        return lambda_1
    }
}
