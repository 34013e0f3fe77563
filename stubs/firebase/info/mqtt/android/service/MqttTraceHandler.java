/*
 * Stand-in for the MQTT Android service's trace callback (info.mqtt.android:service, not served by the
 * registry).
 */
package info.mqtt.android.service;

public interface MqttTraceHandler {
    void traceDebug(String message);

    void traceError(String message);

    void traceException(String message, Exception e);
}
