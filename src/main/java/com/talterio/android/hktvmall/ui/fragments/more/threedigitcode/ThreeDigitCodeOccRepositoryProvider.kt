/*
 * Singleton supplier that returns the occRepository held by the application instance, looking it
 * up afresh on each call instead of caching it.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

import com.talterio.android.hktvmall.bg.occ.repository.OccRepository
import com.talterio.android.hktvmall.main.HKTVmall

/**
 * Supplies the repository lazily, reading the application singleton only when invoked, not at
 * construction.
 */
internal object ThreeDigitCodeOccRepositoryProvider : () -> OccRepository {
    override fun invoke(): OccRepository {
        return HKTVmall.getInstance().occRepository
    }
}
