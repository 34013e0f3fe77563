/*
 * Renders one item of a lazy list of reruns: it takes the rerun at the given index from the shared
 * reRunsRemember list and builds a RerunCell for it. Per item it keeps a nullable ExoPlayer
 * holder, a Float progress, a Boolean flag and two main-looper handlers, all created in slots that
 * are refilled only when the slot read returns the Composer.a.a() value. The rerun becomes a
 * LiveShow, is passed through mLiveShowUtils.addQueriesOnM3u8, and is then handed with the state
 * holders, handlers and callbacks to an effect closure. The companion accessors read and write
 * those three holders.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.compose.foundation.c_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.CompositionLocalsKt

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.talterio.android.hktvmall.ui.utils.VideoUtils

import androidx.compose.foundation.lazy.LazyItemScope

import androidx.compose.runtime.snapshots.SnapshotStateList

import androidx.compose.foundation.shape.RoundedCornerShapeKt

import com.google.android.exoplayer2.ExoPlayer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SnapshotStateKt

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * reRunsRemember is the same list handed to KolReplaySectionRemoveReRun, so removals made there
 * change what later indexes resolve to.
 */
internal class KolReRunKolReplaySectionClosure1x1x1(
    private val reRunsRemember: SnapshotStateList<KocVodPostContent.ReRun>,
    private val profileIconUrl: String,
    private val pauseProgress: Boolean,
    private val onItemSelected: Function2<*, *, *>,
    private val onAddVideoPlayerListCallback: Function1<*, *>,
    private val onPreAnnouncementEventTriggered: Function2<*, *, *>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(LazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed = changed
        // If bits 0b01110000 are all clear, the index bits are filled in from composer.d(index):
        // 0b00100000 when it returns true, 0b00010000 otherwise. Starting from changed = 0 with a
        // true result, changed becomes 32.
        if (((changed and 0b01110000) == 0)) {
            changed = changed or (if (composer.d(index)) 0b00000000_00000000_00000000_00100000 else 0b00000000_00000000_00000000_00010000)
        }
        // The early return needs the masked bits to equal exactly 0b10010000 (144) and
        // composer.k() to be true; with changed = 32 the masked value is 32, so the body runs.
        if (((changed and 0b00000000_00000000_00000010_11010001) == 0b00000000_00000000_00000000_10010000) && composer.k()) {
            composer.M()
            return ;
        }
        // The S call here and the R call at the end are guarded by the same ComposerKt.G() test,
        // so they are either both made or both skipped.
        if (ComposerKt.G()) {
            ComposerKt.S(-1460343183, changed, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content.KolReplaySection.<anonymous>.<anonymous>.<anonymous> (KolReRun.kt:129)")
        }
        // An index past the end of reRunsRemember throws IndexOutOfBoundsException, as List.get
        // does.
        val rerun = reRunsRemember.get(index) as KocVodPostContent.ReRun
        val composerCompanion = Composer.a

        // Each state and handler below is created once and remembered across recompositions
        composer.D(-531268721)
        var rememberedRerunState = composer.E()
        if (rememberedRerunState === composerCompanion.a()) {
            // Starts as null, so getRerun passes a null player to RerunCell until setRerun stores
            // one.
            rememberedRerunState = SnapshotStateKt.j<ExoPlayer?>(null, null, 2)
            composer.u(rememberedRerunState)
        }
        val rerunState = rememberedRerunState as MutableState<ExoPlayer?>
        composer.T()

        composer.D(-531265989)
        var rememberedProgress = composer.E()
        if (rememberedProgress === composerCompanion.a()) {
            // Progress starts at 0.0F, which is also the first key read by getProgress below.
            rememberedProgress = SnapshotStateKt.j<Float>(0.0F, null, 2)
            composer.u(rememberedProgress)
        }
        val progressStateMain = rememberedProgress as MutableState<Float>
        composer.T()

        composer.D(-531264034)
        var rememberedPauseFlag = composer.E()
        if (rememberedPauseFlag === composerCompanion.a()) {
            rememberedPauseFlag = SnapshotStateKt.j<Boolean>(false, null, 2)
            composer.u(rememberedPauseFlag)
        }
        val pauseVideoFlag = rememberedPauseFlag as MutableState<Boolean>
        composer.T()

        composer.D(-531262072)
        var rememberedCheckHandler = composer.E()
        if (rememberedCheckHandler === composerCompanion.a()) {
            // Both handlers are bound to the main looper, so anything posted to them runs on the
            // UI thread; this one is shared by checkProgress and the effect closure.
            rememberedCheckHandler = Handler(Looper.getMainLooper())
            composer.u(rememberedCheckHandler)
        }
        val handlerCheckProgress = rememberedCheckHandler as Handler
        composer.T()

        composer.D(-531259480)
        var rememberedSubStrokeHandler = composer.E()
        if (rememberedSubStrokeHandler === composerCompanion.a()) {
            rememberedSubStrokeHandler = Handler(Looper.getMainLooper())
            composer.u(rememberedSubStrokeHandler)
        }
        val handlerSubStroke = rememberedSubStrokeHandler as Handler
        composer.T()

        val context: Context = composer.j(AndroidCompositionLocals_androidKt.getLocalContext())
        val density: Density = composer.j(CompositionLocalsKt.e())
        // The show is rebuilt from rerun and profileIconUrl each time invoke runs, not kept in a
        // slot.
        val currentShow: LiveShow = VideoUtils.convertRerunToLiveShowObject(rerun, profileIconUrl)
        val m3u8LiveShow = mLiveShowUtils.addQueriesOnM3u8(currentShow, context)

        composer.D(-531248128)
        var rememberedCheckProgress = composer.E()
        if (rememberedCheckProgress === composerCompanion.a()) {
            // Built only when its slot is empty, so it keeps the rerun, player holder and handler
            // it captured the first time.
            rememberedCheckProgress = KolReRunKolReplaySectionCheckProgressClosure1x1x1x1x1(rerunState, rerun, handlerCheckProgress)
            composer.u(rememberedCheckProgress)
        }
        val checkProgress = rememberedCheckProgress as KolReRunKolReplaySectionCheckProgressClosure1x1x1x1x1
        composer.T()

        // Both the current progress value and pauseProgress are passed with the closure, and the
        // closure receives every holder and both handlers, so it can update the state that
        // RerunCell and the modifier read.
        EffectsKt.e(getProgress(progressStateMain), pauseProgress, KolReRunKolReplaySectionClosure1x1x1x1(
                pauseProgress,
                m3u8LiveShow,
                context,
                rerun,
                onAddVideoPlayerListCallback,
                progressStateMain,
                rerunState,
                handlerCheckProgress,
                checkProgress,
                handlerSubStroke,
                pauseVideoFlag,
                onPreAnnouncementEventTriggered,
                currentShow
            ), composer, 0b00000000_00000000_00000010_00000000)
        // The modifier combines a 24 dp rounded shape, a fixed colour and a closure that captures
        // context, density and the live progress holder.
        val modifier = androidx.compose.ui.layout.c_2.a(c_2.d(
                n1.g_2.a(androidx.compose.ui.Modifier.a_5, RoundedCornerShapeKt.e(Dp.s(24))),
                androidx.compose.ui.graphics.ColorKt.d(4294440951),
                null,
                2
            ), KolReRunKolReplaySectionClosure1x1x1x2(
            context,
            density,
            progressStateMain
        ))
        val player = getRerun(rerunState)
        val isPlaying = getFlag(pauseVideoFlag)

        composer.D(-530990426)
        var rememberedRerunsUpdater = composer.E()
        if (rememberedRerunsUpdater === composerCompanion.a()) {
            // Created only when its slot is empty; it receives the same reRunsRemember list this
            // item indexes into.
            rememberedRerunsUpdater = KolReplaySectionRemoveReRun(reRunsRemember)
            composer.u(rememberedRerunsUpdater)
        }
        val updateReruns = rememberedRerunsUpdater as KolReplaySectionRemoveReRun
        composer.T()

        // Recreated whenever the selection callback or the icon url changes
        composer.D(-530983646)
        // The non-short-circuit or makes both U calls run on every pass, so each argument is
        // checked even when the first already differs.
        val invalid = composer.U(onItemSelected) or composer.U(profileIconUrl)
        var rememberedItemSelect = composer.E()
        if (invalid || rememberedItemSelect === composerCompanion.a()) {
            rememberedItemSelect = KolReplaySectionReRunCellClick(onItemSelected, profileIconUrl)
            composer.u(rememberedItemSelect)
        }
        val onCellClick = rememberedItemSelect as KolReplaySectionReRunCellClick
        composer.T()

        RerunCell(
            rerun,
            modifier,
            player,
            m3u8LiveShow,
            isPlaying,
            updateReruns,
            onCellClick,
            composer,
            197128,
            0
        )
        if (ComposerKt.G()) {
            ComposerKt.R()
        }
    }
    
    companion object {
        fun getProgress(state: MutableState<Float>): Float {
            return state.value
        }

        fun setProgress(state: MutableState<Float>, value: Float) {
            state.value = value
        }

        fun getFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        fun setFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun getRerun(state: MutableState<ExoPlayer?>): ExoPlayer? {
            return state.value
        }

        fun setRerun(state: MutableState<ExoPlayer?>, value: ExoPlayer?) {
            state.value = value
        }
    }
}
