/*
 * Installs bearer authentication, configured by KocBearerConfig, into a Ktor auth plugin.
 */
package com.talterio.android.hktvmall.bg

import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.providers.bearer

val KocAuthConfig: AuthConfig.() -> Unit = {
    bearer(KocBearerConfig)
}
