package com.talterio.android.hktvmall.bg

import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.providers.bearer

internal object OccHttpClientInstall : (AuthConfig) -> Unit {

    override fun invoke(authConfig: AuthConfig) {
        // The block is empty, so this adds nothing beyond what the bearer provider itself sets.
        authConfig.bearer {
        }
    }
}
