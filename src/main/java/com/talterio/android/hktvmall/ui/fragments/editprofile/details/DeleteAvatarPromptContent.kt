package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DividerKt
import androidx.compose.material3.TextKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.StringResources_androidKt

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.ModifierExtKt

/**
 * Content of the delete-avatar confirmation prompt: a rounded white card with a centered title and
 * message, a divider, and a row with Cancel and Confirm. The view, UI state, show flag and
 * fragment are only passed on to the two click handlers and the launched effect.
 */
internal class DeleteAvatarPromptContent(
    private val thisApply: ComposeView,
    private val uiStateDelegate: State<EditProfileUiState?>,
    private val showConfirmDeleteProfilePromptDelegate: MutableState<Boolean>,
    private val fragment: EditProfileFragment,
) : Function2<Composer, Int, Unit> {
    /**
     * Every startReplaceableGroup and startReusableNode opened below must be closed by a matching
     * end call, in reverse order. The block of end calls at the bottom depends on that nesting, so
     * adding or removing a layout means editing both places.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // When (changed and 11) == 2 and the composer is skipping, the inputs are unchanged and
        // the previous output is kept through skipToGroupEnd.
        if ((changed and 11) != 2 || !composer.skipping) {
            // traceEventStart is paired with the traceEventEnd at the bottom, and both are guarded
            // by the same check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    947137677,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.editprofile.details.EditProfileFragment.onCreateView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EditProfileFragment.kt:471)",
                )
            }
            // Keyed on Unit, this effect starts once when the prompt enters composition. It is not
            // restarted on recomposition and is cancelled when the prompt leaves.
            EffectsKt.LaunchedEffect(
                Unit,
                DeleteAvatarPromptEffect(thisApply, null),
                composer,
                70,
            )
            // clip comes before background so the white fill follows the 14dp rounded corners.
            // Swapping the two would paint square corners.
            val modifier: Modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(Color.White)
            val view: ComposeView = thisApply
            val uiState: State<EditProfileUiState?> = uiStateDelegate
            val showConfirmDeleteProfilePrompt: MutableState<Boolean> =
                showConfirmDeleteProfilePromptDelegate
            val fragment: EditProfileFragment = this.fragment
            // The outer Column, aligned Top and Start, stacks the text block, the horizontal
            // divider and the button row.
            composer.startReplaceableGroup(-483455358)
            val arrangement: Arrangement = Arrangement
            val top: Arrangement.Vertical = arrangement.Top
            val alignment: Alignment.Companion = Alignment.Companion
            val columnMeasurePolicy: MeasurePolicy =
                ColumnKt.columnMeasurePolicy(top, alignment.Start, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val composeUiNode: ComposeUiNode.Companion = ComposeUiNode.Companion
            val constructor: Function0<ComposeUiNode> = composeUiNode.Constructor
            val materializerOf: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                LayoutKt.materializerOf(modifier)
            // Emitting a layout node needs a compatible applier. invalidApplier throws otherwise.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            // On first composition (inserting) a new layout node is created. On recomposition the
            // existing node is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater: Composer = Updater.`constructor-impl`(composer)
            Updater.`set-impl`(updater, columnMeasurePolicy, composeUiNode.SetMeasurePolicy)
            Updater.`set-impl`(
                updater,
                currentCompositionLocalMap,
                composeUiNode.SetResolvedCompositionLocals,
            )
            val setCompositeKeyHash: Function2<ComposeUiNode, Int, Unit> =
                composeUiNode.SetCompositeKeyHash
            // The composite key hash is written to the node only on insertion or when it has
            // changed, so unchanged recompositions skip the write.
            if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
                updater.updateRememberedValue(compositeKeyHash)
                updater.apply(compositeKeyHash, setCompositeKeyHash)
            }
            // This applies the card modifier to the node just opened. It must run after the node
            // exists and before any children are emitted.
            materializerOf(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val centerHorizontally: Alignment.Horizontal = alignment.CenterHorizontally
            val center: Arrangement.HorizontalOrVertical = arrangement.Center
            // Inner text column: full width, padded 16dp horizontally and 20dp vertically, with
            // children centered on both axes.
            val padding: Modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp)
            composer.startReplaceableGroup(-483455358)
            val columnMeasurePolicy2: MeasurePolicy = ColumnKt.columnMeasurePolicy(
                center,
                centerHorizontally,
                composer,
                54,
            )
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash2: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap2: CompositionLocalMap = composer.currentCompositionLocalMap
            val constructor2: Function0<ComposeUiNode> = composeUiNode.Constructor
            val materializerOf2: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                LayoutKt.materializerOf(padding)
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val updater2: Composer = Updater.`constructor-impl`(composer)
            Updater.`set-impl`(updater2, columnMeasurePolicy2, composeUiNode.SetMeasurePolicy)
            Updater.`set-impl`(
                updater2,
                currentCompositionLocalMap2,
                composeUiNode.SetResolvedCompositionLocals,
            )
            val setCompositeKeyHash2: Function2<ComposeUiNode, Int, Unit> =
                composeUiNode.SetCompositeKeyHash
            if (updater2.inserting || updater2.rememberedValue() != compositeKeyHash2) {
                updater2.updateRememberedValue(compositeKeyHash2)
                updater2.apply(compositeKeyHash2, setCompositeKeyHash2)
            }
            materializerOf2(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val stringResource: String = StringResources_androidKt.stringResource(
                R.string.edit_profile_confirm_delete_avatar_prompt_title,
                composer,
                6,
            )
            // The family holds a single font file, so the requested weights of 400 and 500 are
            // both matched against that one file.
            val fontFamily: FontFamily = FontFamily(
                Font(R.font.poppins_regular),
            )
            val fontWeight: FontWeight = FontWeight(500)
            val sp: TextUnit = 16.sp
            val color: Color = Color(0xFF222222)
            val textStyle: TextStyle = TextStyle(
                color = color,
                fontSize = sp,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
            )
            // The title sets no textAlign and is centered only by the column's CenterHorizontally.
            // If it wraps, its lines start-align within the text box.
            TextKt.Text(
                stringResource,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                textStyle,
                composer,
                0,
                0,
                65534,
            )
            // An 8dp gap separates the title from the message.
            SpacerKt.Spacer(
                Modifier.height(8.dp),
                composer,
                6,
            )
            val stringResource2: String = StringResources_androidKt.stringResource(
                R.string.edit_profile_confirm_delete_avatar_prompt_message,
                composer,
                6,
            )
            val fontFamily2: FontFamily = FontFamily(
                Font(R.font.poppins_regular),
            )
            val fontWeight2: FontWeight = FontWeight(400)
            val sp2: TextUnit = 14.sp
            val color2: Color = Color(0xFF222222)
            val textStyle3: TextStyle = TextStyle(
                color = color2,
                fontSize = sp2,
                fontWeight = fontWeight2,
                fontFamily = fontFamily2,
            )
            // TextAlign.Center keeps a wrapped message centered line by line. Because textAlign is
            // supplied here, the last argument differs from the other Text calls.
            TextKt.Text(
                stringResource2,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.Center,
                0L,
                0,
                false,
                0,
                0,
                null,
                textStyle3,
                composer,
                0,
                0,
                65022,
            )
            // Closes the message column: its content group, its node, then the groups opened above
            // it.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // The divider sits outside the padded column, so it spans the card from edge to edge.
            DividerKt.Divider(
                null,
                1.dp,
                Color(0x8080808C),
                composer,
                432,
                1,
            )
            // The row is 44dp tall and full width. Both buttons take weight(1f), so they use all
            // the width left after the 1dp divider and SpaceAround leaves no gaps.
            val spaceAround: Arrangement.HorizontalOrVertical = arrangement.SpaceAround
            val fillMaxWidth: Modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
            composer.startReplaceableGroup(693286680)
            val rowMeasurePolicy: MeasurePolicy =
                RowKt.rowMeasurePolicy(spaceAround, alignment.CenterVertically, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash3: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap3: CompositionLocalMap = composer.currentCompositionLocalMap
            val constructor3: Function0<ComposeUiNode> = composeUiNode.Constructor
            val materializerOf3: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                LayoutKt.materializerOf(fillMaxWidth)
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor3)
            } else {
                composer.useNode()
            }
            val updater3: Composer = Updater.`constructor-impl`(composer)
            Updater.`set-impl`(updater3, rowMeasurePolicy, composeUiNode.SetMeasurePolicy)
            Updater.`set-impl`(
                updater3,
                currentCompositionLocalMap3,
                composeUiNode.SetResolvedCompositionLocals,
            )
            val setCompositeKeyHash3: Function2<ComposeUiNode, Int, Unit> =
                composeUiNode.SetCompositeKeyHash
            if (updater3.inserting || updater3.rememberedValue() != compositeKeyHash3) {
                updater3.updateRememberedValue(compositeKeyHash3)
                updater3.apply(compositeKeyHash3, setCompositeKeyHash3)
            }
            materializerOf3(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val rowScopeInstance: RowScopeInstance = RowScopeInstance
            val boxAlignment: Alignment = alignment.Center
            val fillMaxHeight: Modifier = Modifier.fillMaxHeight()
            // Equal weights split the row width evenly between the two buttons. fillMaxHeight
            // makes each button's whole half of the row the tap area.
            val weight: Modifier = with(rowScopeInstance) { fillMaxHeight.weight(1f) }
            // The click handler is attached to the weighted Box itself, not to the label, so the
            // whole half-row responds.
            val modifier2: Modifier = ModifierExtKt.clickableNoRipple_RlTB8q0(
                weight,
                null,
                false,
                null,
                null,
                DeleteAvatarPromptCancelClick(view, uiState, showConfirmDeleteProfilePrompt),
                composer,
                0,
                15,
            )
            // Box with centered content, used to center the label inside its half of the row.
            composer.startReplaceableGroup(733328855)
            val rememberBoxMeasurePolicy: MeasurePolicy =
                BoxKt.rememberBoxMeasurePolicy(boxAlignment, false, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash4: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap4: CompositionLocalMap = composer.currentCompositionLocalMap
            val constructor4: Function0<ComposeUiNode> = composeUiNode.Constructor
            val materializerOf4: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                LayoutKt.materializerOf(modifier2)
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor4)
            } else {
                composer.useNode()
            }
            val updater4: Composer = Updater.`constructor-impl`(composer)
            Updater.`set-impl`(updater4, rememberBoxMeasurePolicy, composeUiNode.SetMeasurePolicy)
            Updater.`set-impl`(
                updater4,
                currentCompositionLocalMap4,
                composeUiNode.SetResolvedCompositionLocals,
            )
            val setCompositeKeyHash4: Function2<ComposeUiNode, Int, Unit> =
                composeUiNode.SetCompositeKeyHash
            if (updater4.inserting || updater4.rememberedValue() != compositeKeyHash4) {
                updater4.updateRememberedValue(compositeKeyHash4)
                updater4.apply(compositeKeyHash4, setCompositeKeyHash4)
            }
            materializerOf4(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val stringResource3: String = StringResources_androidKt.stringResource(
                R.string.edit_profile_confirm_delete_avatar_prompt_cancel,
                composer,
                6,
            )
            val fontFamily3: FontFamily = FontFamily(
                Font(R.font.poppins_regular),
            )
            val fontWeight3: FontWeight = FontWeight(500)
            val sp3: TextUnit = 16.sp
            val color3: Color = Color(0xFF222222)
            val textStyle2: TextStyle = TextStyle(
                color = color3,
                fontSize = sp3,
                fontWeight = fontWeight3,
                fontFamily = fontFamily3,
            )
            TextKt.Text(
                stringResource3,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                textStyle2,
                composer,
                0,
                0,
                65534,
            )
            // Closes the Cancel box: its content group, its node, then the two enclosing groups.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Vertical 1dp divider between the two buttons, spanning the fixed 44dp row height.
            DividerKt.VerticalDivider(
                null,
                1.dp,
                Color(0x8080808C),
                composer,
                432,
                1,
            )
            val boxAlignment2: Alignment = alignment.Center
            val fillMaxHeight2: Modifier = Modifier.fillMaxHeight()
            val weight2: Modifier = with(rowScopeInstance) { fillMaxHeight2.weight(1f) }
            // Unlike Cancel, the Confirm handler also receives the fragment.
            val modifier3: Modifier = ModifierExtKt.clickableNoRipple_RlTB8q0(
                weight2,
                null,
                false,
                null,
                null,
                DeleteAvatarPromptConfirmClick(view, fragment, uiState, showConfirmDeleteProfilePrompt),
                composer,
                0,
                15,
            )
            composer.startReplaceableGroup(733328855)
            val rememberBoxMeasurePolicy2: MeasurePolicy =
                BoxKt.rememberBoxMeasurePolicy(boxAlignment2, false, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash5: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap5: CompositionLocalMap = composer.currentCompositionLocalMap
            val constructor5: Function0<ComposeUiNode> = composeUiNode.Constructor
            val materializerOf5: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                LayoutKt.materializerOf(modifier3)
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor5)
            } else {
                composer.useNode()
            }
            val updater5: Composer = Updater.`constructor-impl`(composer)
            Updater.`set-impl`(updater5, rememberBoxMeasurePolicy2, composeUiNode.SetMeasurePolicy)
            Updater.`set-impl`(
                updater5,
                currentCompositionLocalMap5,
                composeUiNode.SetResolvedCompositionLocals,
            )
            val setCompositeKeyHash5: Function2<ComposeUiNode, Int, Unit> =
                composeUiNode.SetCompositeKeyHash
            if (updater5.inserting || updater5.rememberedValue() != compositeKeyHash5) {
                updater5.updateRememberedValue(compositeKeyHash5)
                updater5.apply(compositeKeyHash5, setCompositeKeyHash5)
            }
            materializerOf5(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val stringResource4: String = StringResources_androidKt.stringResource(
                R.string.edit_profile_confirm_delete_avatar_prompt_confirm,
                composer,
                6,
            )
            val fontFamily4: FontFamily = FontFamily(
                Font(R.font.poppins_regular),
            )
            val fontWeight4: FontWeight = FontWeight(400)
            // The Confirm label is styled apart from Cancel: 17sp, weight 400, and its own color,
            // against Cancel's 16sp and weight 500.
            val sp4: TextUnit = 17.sp
            val color4: Color = Color(0xFFE4483F)
            val textStyle5: TextStyle = TextStyle(
                color = color4,
                fontSize = sp4,
                fontWeight = fontWeight4,
                fontFamily = fontFamily4,
            )
            TextKt.Text(
                stringResource4,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                textStyle5,
                composer,
                0,
                0,
                65534,
            )
            // Closes the Confirm box, then the button row, then the outer card column, each as a
            // content group, a node and two groups.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // Skipped composition keeps the previously emitted card unchanged.
            composer.skipToGroupEnd()
        }
    }
}
