/*
 * Keeps one shared MQTT connection over secure WebSocket for chat screens and reports its state
 * and incoming messages through the EventBus. Screens register view keys per topic with
 * addViewSubscription and then call subscribe. subscribe calls connect when offline, and connect
 * builds the client lazily from stored JWT credentials; once connected, connectComplete subscribes
 * every registered topic. connectToken and disconnectToken keep connect and disconnect from
 * overlapping: a request made while the other is still pending is chained onto that pending
 * token's callback. unsubscribe disconnects once no topic has a view key left, and releaseClient
 * drops the client and the singleton.
 */
package groupchat.mqtt

import android.util.Log
import app.resources.ChatsManager
import com.solnobex.android.groupchat.data.models.event.ConnectEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.EventBus
import info.mqtt.android.service.MqttAndroidClient
import info.mqtt.android.service.MqttTraceHandler
import info.mqtt.android.service.QoS
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * Serves as the client's callback and trace handler, so connection events, messages and trace
 * lines all come back into this instance.
 */
class MqttManager : MqttCallbackExtended, MqttTraceHandler {

    companion object {
        @Volatile
        private var instance: MqttManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the check inside synchronized makes sure two racing threads create only one manager.
         */
        fun getInstance(): MqttManager {
            return instance ?: synchronized(this) {
                instance ?: MqttManager().also { instance = it }
            }
        }
    }

    /**
     * Stays null until the coroutine in initClient builds it, and releaseClient sets it back to
     * null.
     */
    private var client: MqttAndroidClient? = null
    /**
     * Filled in by initClient and reused on every connect. The buffer options are applied only
     * after a connect succeeds.
     */
    private val connectOptions: MqttConnectOptions = MqttConnectOptions()
    private val bufferOptions: DisconnectedBufferOptions = DisconnectedBufferOptions()
    private var lastToken: IMqttToken? = null

    /**
     * Fixed for the life of this manager: the user id plus a random suffix from generateClientId,
     * so a manager rebuilt after releaseClient gets a different id.
     */
    private val clientId: String = "GroupChat_Android_${ChatsManager.getInstance().userId}_${MqttClient.generateClientId()}"
    /**
     * Maps each topic to its (isPersistent, viewKey) entries. removeViewSubscription deletes a
     * topic once its set empties, so a key in this map means at least one view still wants that
     * topic.
     */
    private val topicViewKeys: MutableMap<String, MutableSet<Pair<Boolean, String>>> = mutableMapOf()
    /**
     * Keeps initClient from launching a second build while the first coroutine is still running.
     */
    @Volatile
    var initializing = AtomicBoolean(false)
    /**
     * A non-null, incomplete token means a connect is in flight. The connect callbacks clear it.
     */
    @Volatile
    var connectToken = AtomicReference<IMqttToken>(null)
    @Volatile
    var disconnectToken = AtomicReference<IMqttToken>(null)

    /**
     * Returns at once, and the client appears later. A connect() made in the same call therefore
     * still sees a null client, and the build coroutine itself calls connect again if views are
     * waiting.
     */
    private fun initClient() {
        if (client == null && (!initializing.get())) {
            initializing.set(true)

            CoroutineScope(Dispatchers.Main).launch {
                // With no activity the flag is reset so a later call can try again.
                val context = ChatsManager.getInstance().activityRef?.get() ?: run {
                    initializing.set(false)
                    return@launch
                }

                // Reads the credentials entry stored under the current user id. If the entry, its
                // token or its domain is missing, the result has a null part and no client is
                // built.
                val (mqttToken, mqttDomain) = withContext(Dispatchers.IO) {
                    DataStorePreferences(context)
                        .getMqttJwt()
                        ?.get(ChatsManager.getInstance().userId)
                        ?.let {
                            it["token"] to it["domain"]
                        } ?: Pair(null, null)
                }
                Log.d(
                    "MqttManager",
                    "initMqttClient: hasMqttToken = ${mqttToken != null}, mqttDomain = $mqttDomain"
                )
                if ((mqttToken != null) && (mqttDomain != null)) {

                    // The broker is reached over secure WebSocket on port 443 at path /mqtt.
                    val serverUri = "wss://${mqttDomain}:443/mqtt"

                    client = MqttAndroidClient(context, serverUri, clientId)

                    // A clean session means the broker keeps no subscriptions between connections,
                    // which is why connectComplete subscribes every topic again. Automatic
                    // reconnect lets the client recover by itself after connectionLost.
                    connectOptions.apply {
                        isAutomaticReconnect = true
                        isCleanSession = true
                        userName = ChatsManager.getInstance().userId
                        password = mqttToken.toCharArray()
                        keepAliveInterval = 30
                    }

                    // Up to 1000 outgoing messages are held in memory while offline. With old
                    // messages not deleted, further publishes are refused once the buffer is full.
                    bufferOptions.apply {
                        isBufferEnabled = true
                        bufferSize = 1000
                        isPersistBuffer = false
                        isDeleteOldestMessages = false
                    }
                    client?.setTraceEnabled(true)
                    client?.setTraceCallback(this@MqttManager)
                    client?.setCallback(this@MqttManager)

                    // Makes up for the earlier connect() that ran while the client was still null,
                    // but only when views are already registered.
                    if (topicViewKeys.isNotEmpty() && (!isClientConnected())) {
                        connect()
                    }
                }
                // Also reached when credentials are missing, so a later connect() can start a new
                // build.
                initializing.set(false)
            }
        }
    }

    private fun isConnectPending(): Boolean {
        // The comparison with false counts a null token, meaning no attempt, as not pending.
        return connectToken.get()?.isComplete == false
    }

    private fun isDisconnectPending(): Boolean {
        return disconnectToken.get()?.isComplete == false
    }

    /**
     * Sends on a Default-dispatcher coroutine so callers, including client callbacks, never wait
     * on the channel.
     */
    private fun postConnectEvent(topic: String?, isConnected: Boolean) {
        CoroutineScope(Dispatchers.Default).launch {
            EventBus.getInstance()
                .getEventChannel(ConnectEvent::class.java)
                .send(ConnectEvent(topic, isConnected))
        }
    }

    /**
     * Posts [topic]'s connect event with the client's current state, for a screen that has just
     * subscribed.
     */
    fun postConnectEventFor(topic: String) = postConnectEvent(topic, isClientConnected())

    /**
     * When offline it only starts a connect and returns. The topic is then subscribed by
     * connectComplete, and only if it is already in topicViewKeys, so callers must add a view
     * subscription first.
     */
    fun subscribe(topic: String) {
        try {
            if (!isClientConnected()) {
                connect()
                return
            }

            client?.subscribe(topic,
                QoS.ExactlyOnce.value,
                null,
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken) {
                        Log.i("MqttManager", "Subscribed to topic $topic success!")
                        postConnectEvent(topic, true)
                    }

                    override fun onFailure(token: IMqttToken?,
                                            exception: Throwable?) {
                        Log.i("MqttManager", "Subscribed to topic $topic failed!")
                        postConnectEvent(topic, false)
                    }
                })
        } catch (e: MqttException) {
            Log.e("MqttManager", "Exception while subscribing to topic $topic")
            e.printStackTrace()
            postConnectEvent(topic, false)
        } catch (e: Exception) {
            Log.e("MqttManager", "Exception while subscribing to topic $topic")
            e.printStackTrace()
            postConnectEvent(topic, false)
        }
    }

    fun unsubscribe(topic: String) {
        try {
            if (!isClientConnected()) {
                // No need to do anything if already disconnected
                return
            } else {
                // Check if there is still active subscription
                if (!topicViewKeys[topic].isNullOrEmpty()) {
                    return
                }
                client?.unsubscribe(topic,
                    null,
                    object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            Log.i("MqttManager", "Unsubscribed to topic $topic")
                        }

                        override fun onFailure(token: IMqttToken?,
                                                exception: Throwable?) {
                            Log.i("MqttManager", "Unsubscribed to topic $topic failed!")
                        }
                    })
            }
        } catch (e: MqttException) {
            Log.i("MqttManager", "Exception while unsubscribing to topic $topic")
            e.printStackTrace()
        } catch (e: Exception) {
            Log.i("MqttManager", "Exception while unsubscribing to topic $topic")
            e.printStackTrace()
        }
        // Reached only after an unsubscribe request was made or it threw.
        postConnectEvent(null, false)
        // No more active subscription
        if ((lastToken?.topics.isNullOrEmpty()) && topicViewKeys.isEmpty()) {
            disconnect()
        }
    }

    /**
     * With a null client, client?.connect yields null and connectToken stays null, so no attempt
     * counts as pending.
     */
    fun connect() {
        try {
            if (client == null) {
                initClient()
            }
            if (isDisconnectPending()){
                // Connect again once the pending disconnect has finished
                disconnectToken.get()?.actionCallback = object : IMqttActionListener {
                    override fun onSuccess(token: IMqttToken?) {
                        connect()
                        disconnectToken.set(null)
                    }

                    override fun onFailure(token: IMqttToken?,
                                           exception: Throwable?) {
                        connect()
                        disconnectToken.set(null)
                    }
                }
                return
            } else if ((!(isConnectPending())) && (!isClientConnected())) {

                // The token is stored so that isClientConnected reports false until one of these
                // callbacks clears it.
                connectToken.set(client?.connect(connectOptions, null, object : IMqttActionListener {
                    override fun onSuccess(token: IMqttToken?) {
                        Log.d("MqttManager", "Connect: Successful")
                        connectToken.set(null)
                        try {
                            // Buffer options can only be applied to a connected client, so they
                            // are set here rather than in initClient.
                            client?.setBufferOpts(bufferOptions)
                        } catch (e: Exception) {
                            Log.e("MqttManager", "setBufferOpts exception: ${e.message}")
                        }
                    }

                    override fun onFailure(token: IMqttToken?, exception: Throwable?) {
                        Log.d("MqttManager", "Connect: Failed: ${token?.exception?.reasonCode}")
                        connectToken.set(null)
                        // Any reason code ends the attempt and reports failure with an empty
                        // topic. A later connect() starts a new attempt.
                        postConnectEvent("", false)
                    }
                }))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("MqttManager", "Connect exception: ${e.message}")
            connectToken.set(null)

            // Report the failure; a later connect() starts a new attempt
            postConnectEvent("", false)
        }
    }

    fun disconnect() {
        try {
            if (isConnectPending()) {
                // Disconnect once the pending connect has finished
                connectToken.get()?.actionCallback = object : IMqttActionListener {
                    override fun onSuccess(token: IMqttToken?) {
                        disconnect()
                        connectToken.set(null)
                    }

                    override fun onFailure(token: IMqttToken?,
                                           exception: Throwable?) {
                        disconnect()
                        connectToken.set(null)
                    }
                }
            } else if ((!(isDisconnectPending())) && isClientConnected()) {
                disconnectToken.set(client?.disconnect(null, object : IMqttActionListener {
                    override fun onSuccess(token: IMqttToken?) {
                        disconnectToken.set(null)
                    }

                    override fun onFailure(token: IMqttToken?,
                                           exception: Throwable?) {
                        disconnectToken.set(null)
                    }
                }))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            disconnectToken.set(null)
        }
    }

    /**
     * Clears the singleton too, so the next getInstance builds a new manager with a new clientId
     * and empty subscriptions.
     */
    fun releaseClient() {
        topicViewKeys.clear()
        client?.unregisterResources()
        client = null
        instance = null
    }

    /**
     * Entries are pairs, so the same viewKey added once with isPersistent true and once with false
     * gives two entries. removeViewSubscription removes both, because it matches on the key alone.
     */
    fun addViewSubscription(topic: String, viewKey: String, isPersistent: Boolean = false) {
        if (topicViewKeys[topic] == null) {
            topicViewKeys[topic] = mutableSetOf()
        }

        topicViewKeys[topic]?.add(Pair(isPersistent, viewKey))
    }

    fun removeViewSubscription(topic: String, viewKey: String) {
        topicViewKeys[topic]?.removeIf { (_,key) -> key == viewKey }
        if (topicViewKeys[topic]?.isEmpty() == true) {
            topicViewKeys.remove(topic)
        }
    }

    /**
     * Returns false while a connect or disconnect is pending, even if the underlying client
     * reports connected, and treats any exception as disconnected.
     */
    fun isClientConnected(): Boolean {
        var connected = false
        try {
            connected = (!isConnectPending()) && (!isDisconnectPending()) && (client?.isConnected == true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return connected
    }

    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        Log.i("MqttManager", "Connected to host")
        // Iterates over a copied key list, so views that change the map during subscribe do not
        // disturb the loop.
        for (topic in topicViewKeys.keys.toList()) {
            subscribe(topic)
        }
    }

    override fun connectionLost(cause: Throwable?) {
        Log.i("MqttManager", "Lost connection to host")
        // When views remain, the client reconnects by itself and connectComplete subscribes again.
        // With no views left, everything is released.
        postConnectEvent("", false)
        if (topicViewKeys.isEmpty()) {
            releaseClient()
        }
    }

    override fun messageArrived(topic: String?, message: MqttMessage?) {
        Log.i("MqttManager", "Message received: $topic\n$message")
        CoroutineScope(Dispatchers.Default).launch {
            // A message with a null topic or payload is dropped without an event.
            if ((topic != null) && (message != null)) {
                EventBus.getInstance()
                    .getEventChannel(MqttEvent::class.java)
                    .send(MqttEvent(topic, message))
            }
        }
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
        Log.i("MqttManager", "Message published to host")
    }

    /**
     * Receives the library's trace output once tracing is enabled in initClient.
     */
    override fun traceDebug(message: String?) {
        Log.d("MqttManager", "debug message: $message")
    }

    override fun traceError(message: String?) {
        Log.e("MqttManager", "error message: $message")
    }

    override fun traceException(message: String?, e: java.lang.Exception?) {
        Log.e("MqttManager", "exception message: $message")
        e?.printStackTrace()
    }

}
