package com.talterio.android.hktvmall.bg

import authproviders.AuthProviders
import io.ktor.client.plugins.auth.AuthConfig

internal object OccHttpClientInstall : (AuthConfig) -> Unit {

    override fun invoke(authConfig: AuthConfig) {
        // The block is empty, so this adds nothing beyond what configureProvider itself sets.
        AuthProviders.configureProvider(authConfig) {
        }
    }
}
