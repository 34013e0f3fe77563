/*
 * Stand-in for the quality-of-service levels of the MQTT Android service (info.mqtt.android:service, not
 * served by the registry).
 */
package info.mqtt.android.service;

public enum QoS {
    AtMostOnce(0),
    AtLeastOnce(1),
    ExactlyOnce(2);

    public final int value;

    QoS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
