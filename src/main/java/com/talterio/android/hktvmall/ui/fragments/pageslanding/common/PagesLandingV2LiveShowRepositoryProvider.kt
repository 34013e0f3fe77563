/*
 * Exposes LiveShowRepository creation as a singleton no-argument function object, so callers hold
 * a provider they invoke whenever they need a repository.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.repository.liveshow.LiveShowRepository

internal object PagesLandingV2LiveShowRepositoryProvider : () -> LiveShowRepository {

    override fun invoke(): LiveShowRepository {
        // A new repository is built on every call, unlike the siblings that return an
        // application-wide instance.
        return LiveShowRepository()
    }
}
