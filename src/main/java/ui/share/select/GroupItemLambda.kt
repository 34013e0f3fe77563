package ui.share.select

import com.solnobex.android.groupchat.data.models.share.Group
import d0.b_2
import kotlin.jvm.internal.Lambda
import o1.e_2
import y0.j_2
import y0.m_2

class GroupItemLambda(
    private val groups: List<Group>,
    private val state: ShareUiState,
    private val controller: e_2,
    private val onSelect: (Long) -> Unit
) : Lambda<Unit>(4), Function4<b_2, Int, j_2, Int, Unit> {
    override fun invoke(items: b_2, index: Int, composer: j_2, flags: Int) {
        var mask = flags
        // When the low bits are unset, adds 4 if the items argument changed and 2 if it did not.
        if ((mask and 14) == 0) {
            mask = mask or if (composer.U(items)) 4 else 2
        }

        // Same step for index: 32 if it changed, 16 if it did not.
        if ((mask and 112) == 0) {
            mask = mask or if (composer.d(index)) 32 else 16
        }

        // The row is skipped only when the masked bits equal 146 and the composer allows skipping;
        // otherwise the whole body runs again.
        if ((mask and 731) == 146 && composer.k()) {
            composer.M()
        } else {
            // The trace start is paired with m_2.R() at the end, and both are guarded by the same
            // m_2.G() check.
            if (m_2.G()) {
                m_2.S(
                    -1091073711,
                    mask,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)"
                )
            }

            // The row comes from the captured list, but the last-row test reads state.getGroups();
            // if the two lists differed in size, the last-row flag would point at the wrong row.
            val item = groups[index]
            // Must stay paired with composer.T() after ShowGroupItem, or group nesting breaks.
            composer.D(701511891)
            ShowGroupItem(
                item,
                index == 0,
                index == state.getGroups().size - 1,
                GroupSelectCallback(controller, onSelect),
                composer,
                0,
                0
            )
            composer.T()
            if (m_2.G()) {
                m_2.R()
            }
        }
    }
}
