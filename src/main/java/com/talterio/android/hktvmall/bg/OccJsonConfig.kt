package com.talterio.android.hktvmall.bg

import ws.e_2

/**
 * Flags applied to the JSON configuration used by the OCC client.
 */
val OccJsonConfig: e_2.() -> Unit = {
    h(true)
    g(false)
    e(true)
    f(true)
    i(true)
}
