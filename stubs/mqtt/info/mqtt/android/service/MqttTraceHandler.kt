/*
 * Stand-in for the info.mqtt Android service client (info.mqtt.android:android-service), which the
 * registry doesn't serve: the trace callback that MqttAndroidClient reports its operations to.
 */
package info.mqtt.android.service

interface MqttTraceHandler {
    fun traceDebug(message: String?)

    fun traceError(message: String?)

    fun traceException(message: String?, e: Exception?)
}
