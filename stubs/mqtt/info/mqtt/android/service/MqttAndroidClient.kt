/*
 * Stand-in for the info.mqtt Android service client (info.mqtt.android:android-service), which the
 * registry doesn't serve. It is a thin wrapper over Paho's MqttAsyncClient (on the pom): the calls
 * the app makes go straight to the Paho client, which keeps its in-flight state in memory, and each
 * call is reported to the trace handler while tracing is on.
 */
package info.mqtt.android.service

import android.content.Context
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/** [context] is kept for the service client's signature; Paho needs no Android service. */
class MqttAndroidClient(context: Context, serverURI: String, clientId: String) {

    private val client = MqttAsyncClient(serverURI, clientId, MemoryPersistence())
    private var traceEnabled = false
    private var traceHandler: MqttTraceHandler? = null

    val isConnected: Boolean
        get() = client.isConnected

    fun connect(options: MqttConnectOptions, userContext: Any?, callback: IMqttActionListener?): IMqttToken {
        trace("connect to ${client.serverURI} as ${client.clientId}")
        return client.connect(options, userContext, traced("connect", callback))
    }

    fun subscribe(topic: String, qos: Int, userContext: Any?, callback: IMqttActionListener?): IMqttToken {
        trace("subscribe to $topic with qos $qos")
        return client.subscribe(topic, qos, userContext, traced("subscribe $topic", callback))
    }

    fun unsubscribe(topic: String, userContext: Any?, callback: IMqttActionListener?): IMqttToken {
        trace("unsubscribe from $topic")
        return client.unsubscribe(topic, userContext, traced("unsubscribe $topic", callback))
    }

    fun disconnect(userContext: Any?, callback: IMqttActionListener?): IMqttToken {
        trace("disconnect")
        return client.disconnect(userContext, traced("disconnect", callback))
    }

    fun setBufferOpts(bufferOpts: DisconnectedBufferOptions) {
        client.setBufferOpts(bufferOpts)
    }

    fun setCallback(callback: MqttCallback?) {
        client.setCallback(callback)
    }

    fun setTraceEnabled(traceEnabled: Boolean) {
        this.traceEnabled = traceEnabled
    }

    fun setTraceCallback(traceCallback: MqttTraceHandler?) {
        traceHandler = traceCallback
    }

    /**
     * The service client stops delivering callbacks here. With no service to unbind, the callback is
     * dropped, and a client that is no longer connected is closed to free Paho's threads.
     */
    fun unregisterResources() {
        client.setCallback(null)
        if (!client.isConnected) {
            try {
                client.close()
            } catch (e: MqttException) {
                traceHandler?.takeIf { traceEnabled }?.traceException("close failed", e)
            }
        }
    }

    private fun trace(message: String) {
        if (traceEnabled) traceHandler?.traceDebug(message)
    }

    private fun traced(action: String, callback: IMqttActionListener?): IMqttActionListener =
        object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                trace("$action done")
                callback?.onSuccess(asyncActionToken)
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                if (traceEnabled) {
                    traceHandler?.traceException("$action failed", exception as? Exception ?: exception?.let { Exception(it) })
                }
                callback?.onFailure(asyncActionToken, exception)
            }
        }
}
