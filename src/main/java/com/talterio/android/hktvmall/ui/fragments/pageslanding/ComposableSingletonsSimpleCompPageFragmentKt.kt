package com.talterio.android.hktvmall.ui.fragments.pageslanding

import com.talterio.android.hktvmall.R
import g1.c_2
import h2.e_2
import q1.f0_2
import v0.e1_2
import wr.p_2
import y0.j_2
import y0.m_2

/**
 * Holds two fixed icon lambdas built once and reused, so each recomposition gets the same instance
 * instead of a new lambda.
 */
object `ComposableSingletons$SimpleCompPageFragmentKt` {

    // Back arrow icon
    @JvmField
    var lambda_1: p_2 = c_2.c(873320368, false, { composer: j_2, i: Int ->
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            // The trace start and end calls are made only while m_2.G() is true, and they always
            // come as a matched pair around the drawing call.
            if (m_2.G()) {
                m_2.S(873320368, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.ComposableSingletons\$SimpleCompPageFragmentKt.lambda-1.<anonymous> (SimpleCompPageFragment.kt:306)")
            }
            // Loads the back-arrow drawable and draws it with no description or modifier. The icon
            // is tinted with the color from f0_2.b.l().
            e1_2.a(e_2.d(R.drawable.ic_gc_arrow_back, composer, 6), null, null, f0_2.b.l(), composer, 3128, 4)
            if (m_2.G()) {
                m_2.R()
            }
        }
    })

    // Share icon
    @JvmField
    var lambda_2: p_2 = c_2.c(1713494375, false, { composer: j_2, i: Int ->
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((i and 11) == 2 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(1713494375, i, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.ComposableSingletons\$SimpleCompPageFragmentKt.lambda-2.<anonymous> (SimpleCompPageFragment.kt:358)")
            }
            e1_2.a(e_2.d(R.drawable.ic_my_list_menu_share, composer, 6), null, null, f0_2.b.l(), composer, 3128, 4)
            if (m_2.G()) {
                m_2.R()
            }
        }
    })

    /**
     * Gives the module access to lambda_1 under this name.
     */
    fun `getLambda_1$androidHKTVmall_release`(): p_2 {
        return lambda_1
    }

    fun `getLambda_2$androidHKTVmall_release`(): p_2 {
        return lambda_2
    }
}
