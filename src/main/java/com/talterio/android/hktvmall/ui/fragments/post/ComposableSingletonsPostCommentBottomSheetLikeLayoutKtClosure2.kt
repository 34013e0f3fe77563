package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure2 : Function2<Composer, Int, Unit> {
  public override fun invoke(composer: Composer, changed: Int) {
    // Skips when no parameter bit reports a change and the composer allows skipping; this lambda
    // reads no arguments.
    if(changed and 0x000B == 0x0002 && composer.skipping) {
      composer.skipToGroupEnd()
    }
    else {
      if(isTraceInProgress())
        traceEventStart(466798022,
            changed,
            -1,
            "com.talterio.android.hktvmall.ui.fragments.post.ComposableSingletons\$PostCommentBottomSheetLikeLayoutKt.lambda-2.<anonymous> (PostCommentBottomSheetLikeLayout.kt:206)")
      val companion = Modifier
      val boxModifier = companion.fillMaxWidth().height(24.dp).padding(vertical = 8.dp)
      val contentAlignment = Alignment.Center
      // Group begins and ends must stay balanced: three replaceable groups are opened here and
      // closed in reverse order after the node ends.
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
      // A new node is created only on first insertion; on recomposition the existing node is
      // reused so its state survives.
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
      // The key hash is written to the node only when inserting or when it differs from the
      // remembered one, avoiding redundant updates.
      if(updaterComposer.inserting || updaterComposer.rememberedValue() != compositeKeyHash) {
        updaterComposer.updateRememberedValue(compositeKeyHash)
        updaterComposer.apply(compositeKeyHash, setCompositeKeyHash)
      }
      skippableUpdate(SkippableUpdater(composer), composer, 0)
      composer.startReplaceableGroup(2058660585)
      // Draws a 40 by 4 dp bar with 2 dp rounded corners, tinted with a theme colour at 20%
      // opacity, centred inside a 24 dp tall full-width row.
      Box(companion.width(40.dp).height(4.dp)
          .background(MaterialTheme.a(composer, MaterialTheme.b).A().copy(alpha = 0.2f),
              RoundedCornerShape(2.dp)),
          composer, 0)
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
