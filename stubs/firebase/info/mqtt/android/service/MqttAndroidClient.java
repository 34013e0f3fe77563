/*
 * Stand-in for the MQTT Android service's client (info.mqtt.android:service, not served by the registry):
 * the same calls, made on Eclipse Paho's MqttAsyncClient (in the pom) with the session kept in memory
 * instead of in a bound Android service. With tracing on, each call is reported to the trace handler.
 */
package info.mqtt.android.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {
    private final MqttAsyncClient mClient;
    private MqttTraceHandler mTraceHandler;
    private boolean mTraceEnabled;

    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        try {
            mClient = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) {
        trace("connect " + mClient.getServerURI());
        try {
            return mClient.connect(options, userContext, callback);
        } catch (MqttException e) {
            return fail("connect", e);
        }
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) {
        trace("subscribe " + topic);
        try {
            return mClient.subscribe(topic, qos, userContext, callback);
        } catch (MqttException e) {
            return fail("subscribe", e);
        }
    }

    public IMqttToken unsubscribe(String topic, Object userContext, IMqttActionListener callback) {
        trace("unsubscribe " + topic);
        try {
            return mClient.unsubscribe(topic, userContext, callback);
        } catch (MqttException e) {
            return fail("unsubscribe", e);
        }
    }

    public IMqttToken disconnect(Object userContext, IMqttActionListener callback) {
        trace("disconnect");
        try {
            return mClient.disconnect(userContext, callback);
        } catch (MqttException e) {
            return fail("disconnect", e);
        }
    }

    public void setBufferOpts(DisconnectedBufferOptions bufferOpts) {
        mClient.setBufferOpts(bufferOpts);
    }

    public boolean isConnected() {
        return mClient.isConnected();
    }

    public void setCallback(MqttCallback callback) {
        mClient.setCallback(callback);
    }

    public void setTraceEnabled(boolean traceEnabled) {
        mTraceEnabled = traceEnabled;
    }

    public void setTraceCallback(MqttTraceHandler traceHandler) {
        mTraceHandler = traceHandler;
    }

    /** Releases the client's resources; it can't be used afterwards. */
    public void unregisterResources() {
        try {
            mClient.close();
        } catch (MqttException e) {
            if (mTraceHandler != null) {
                mTraceHandler.traceException("close failed", e);
            }
        }
    }

    private void trace(String message) {
        if (mTraceEnabled && mTraceHandler != null) {
            mTraceHandler.traceDebug(message);
        }
    }

    /** A call that could not start is reported to the trace handler and thrown on as the service does. */
    private IMqttToken fail(String action, MqttException e) {
        if (mTraceHandler != null) {
            mTraceHandler.traceException(action + " failed", e);
        }
        throw new IllegalStateException(action + " failed", e);
    }
}
