/*
 * Pairs a topic string with a Paho MqttMessage received on it.
 */
package com.solnobex.android.groupchat.data.models.event

import org.eclipse.paho.client.mqttv3.MqttMessage

data class MqttEvent(
    val topic: String,
    val message: MqttMessage
)
