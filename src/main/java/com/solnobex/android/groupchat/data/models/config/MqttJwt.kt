/*
 * Holds a domain string paired with a token string.
 */
package com.solnobex.android.groupchat.data.models.config

data class MqttJwt(
    val domain: String,
    val token: String
)
