package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.Alignment
import androidx.compose.material3.TextField
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure3 : Function2<Composer, Int, Unit> {
  public override fun invoke(composer: Composer, changed: Int) {
    // Skips when no parameter bit reports a change and the composer allows skipping; this lambda
    // reads no arguments.
    if(changed and 0x000B == 0x0002 && composer.skipping) {
      composer.skipToGroupEnd()
    }
    else {
      if(isTraceInProgress())
        traceEventStart(-5199387,
            changed,
            -1,
            "com.talterio.android.hktvmall.ui.fragments.post.ComposableSingletons\$PostCommentBottomSheetLikeLayoutKt.lambda-3.<anonymous> (PostCommentBottomSheetLikeLayout.kt:227)")
      val companion = Modifier
      val boxModifier = companion.fillMaxWidth().height(24.dp).padding(vertical = 8.dp)
      val contentAlignment = Alignment.Center
      // Three replaceable groups open here and must close in reverse order after the node ends, or
      // the slot table becomes inconsistent.
      composer.startReplaceableGroup(733328855)
      val measurePolicy = rememberBoxMeasurePolicy(contentAlignment, false, composer, 6)
      composer.startReplaceableGroup(-1323940314)
      val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
      val localMap = composer.currentCompositionLocalMap
      val nodeCompanion = ComposeUiNode.Companion
      val factory = nodeCompanion.Constructor
      val skippableUpdate = modifierMaterializerOf(boxModifier)
      // Emitting a layout node requires a UI applier; any other applier is rejected before a node
      // is created.
      if(composer.applier !is Applier<*>) {
        ComposablesKt.invalidApplier()
      }
      // Emit the layout node of the outer box and bind its measure policy and locals
      composer.startReusableNode()
      // Creates the node only on first insertion; later recompositions reuse it.
      if(composer.inserting) {
        composer.createNode(factory)
      }
      else {
        composer.useNode()
      }
      val updater = Updater<ComposeUiNode>(composer)
      updater.set(measurePolicy, nodeCompanion.SetMeasurePolicy)
      updater.set(localMap, nodeCompanion.SetResolvedCompositionLocals)
      val setCompositeKeyHash = nodeCompanion.SetCompositeKeyHash
      val updaterComposer = updater.composer
      // Writes the key hash only when inserting or when it changed since the last composition.
      if(updaterComposer.inserting || updaterComposer.rememberedValue() != compositeKeyHash) {
        updaterComposer.updateRememberedValue(compositeKeyHash)
        updaterComposer.apply(compositeKeyHash, setCompositeKeyHash)
      }
      skippableUpdate(SkippableUpdater(composer), composer, 0)
      composer.startReplaceableGroup(2058660585)
      // The value change callback discards input, so the field always shows the fixed text and
      // typing has no effect.
      TextField("sdasd", { _: String -> },
          companion.fillMaxWidth(), false, false, null, null, null, null, null, null, null, null, false,
          null, null, null, false, 0, 0, null, null, null, composer, 438, 0, 0, 8388600)
      composer.endReplaceableGroup()
      composer.endNode()
      composer.endReplaceableGroup()
      composer.endReplaceableGroup()
      if(isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
