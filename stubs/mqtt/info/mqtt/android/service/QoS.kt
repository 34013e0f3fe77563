/*
 * Stand-in for the info.mqtt Android service client (info.mqtt.android:android-service), which the
 * registry doesn't serve: the three MQTT delivery levels with their protocol values.
 */
package info.mqtt.android.service

enum class QoS(val value: Int) {
    AtMostOnce(0),
    AtLeastOnce(1),
    ExactlyOnce(2),
}
