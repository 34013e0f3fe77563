/*
 * Negotiates over HTTP first, then opens a WebSocket to the hub url, handshakes on it, and
 * dispatches the records that follow. connect posts to the negotiate endpoint asynchronously; its
 * callback opens the socket, and a per-socket SocketListener sends the handshake, waits for the
 * reply, then feeds every later record to onRecord. The fields webSocket and negotiateCall mark
 * the current attempt: every callback compares its own call or socket against them and does
 * nothing when they differ. disconnect clears those fields before cancelling or closing, so events
 * from an abandoned attempt never reach the listeners.
 */
package ai.clare.clarelib.dotnetcoresignalrclient;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A SignalR hub connection over WebSockets with the JSON hub protocol (version 1): negotiate, open
 * the socket with the connection token, handshake, then records separated by 0x1E. Server
 * invocations are read as SignalRMessage and handed to the listeners and to their method's handler;
 * invoke sends a non-blocking invocation. A ping is sent every 15 seconds to keep the connection.
 */
public class ClareWebSocketHubConnection implements HubConnection {

    /**
     * Every outgoing record ends with this character and incoming text is split on it, so one
     * frame may carry several records, e.g. the handshake reply followed by a first invocation.
     */
    private static final char RECORD_SEPARATOR = '\u001e';
    /**
     * Values of the message type field; records of any other type are parsed by onRecord and then
     * dropped.
     */
    private static final int INVOCATION = 1;
    private static final int PING = 6;
    private static final int CLOSE = 7;

    private final String url;
    private final String authHeader;
    private final Gson gson = new Gson();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * One thread runs the ping task; startPing cancels the previous task first, so at most one is
     * scheduled.
     */
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor();
    private final List<HubConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, HubMethodHandler> handlers = new ConcurrentHashMap<>();

    /**
     * The current socket: callbacks drop events from any other socket, so clearing this field
     * makes the later events of a socket inert.
     */
    private volatile WebSocket webSocket;
    /**
     * Set only after a handshake reply without error; invoke needs it as well as webSocket.
     */
    private volatile boolean connected;
    private ScheduledFuture<?> pingTask;
    /**
     * Non-null while negotiation is in flight, guarded by the instance lock; it blocks a second
     * connect and lets the callbacks tell a stale call from the current one.
     */
    private Call negotiateCall;

    public ClareWebSocketHubConnection(String url, String authHeader) {
        this.url = url;
        this.authHeader = authHeader;
    }

    @Override
    public synchronized void connect() {
        // Returns early while a negotiation or socket exists, so repeated calls start at most one
        // connection.
        if (webSocket != null || negotiateCall != null) return;
        String negotiateUrl = (url.endsWith("/") ? url : url + "/") + "negotiate?negotiateVersion=1";
        Request.Builder request = new Request.Builder().url(negotiateUrl)
                .post(RequestBody.create(new byte[0], MediaType.parse("text/plain")));
        if (authHeader != null) request.header("Authorization", authHeader);
        negotiateCall = client.newCall(request.build());
        // enqueue runs the callbacks on an OkHttp thread, not the caller's.
        negotiateCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (finishNegotiate(call)) notifyError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status or a missing body ends the attempt as an error, e.g. a 401
                    // reply is reported as "negotiate failed: HTTP 401".
                    if (!response.isSuccessful() || response.body() == null) {
                        if (finishNegotiate(call)) notifyError(new IOException("negotiate failed: HTTP " + response.code()));
                        return;
                    }
                    JsonObject negotiation = gson.fromJson(response.body().string(), JsonObject.class);
                    // Prefers connectionToken and falls back to connectionId; if neither is
                    // present, Gson's get returns null, and the exception lands in the catch
                    // below.
                    String token = negotiation.has("connectionToken")
                            ? negotiation.get("connectionToken").getAsString()
                            : negotiation.get("connectionId").getAsString();
                    // Under the lock, a call that disconnect cancelled or replaced no longer
                    // matches and opens nothing; negotiateCall is cleared only after webSocket is
                    // set, so connect never sees both as null in between.
                    synchronized (ClareWebSocketHubConnection.this) {
                        if (negotiateCall != call) return;
                        openSocket(token);
                        negotiateCall = null;
                    }
                } catch (Exception e) {
                    // Parse failures and exceptions from openSocket, such as an unparsable url,
                    // are reported only while this call is still current.
                    if (finishNegotiate(call)) notifyError(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Clears the call and returns true only for the current call, so each attempt reports at most
     * one error, and a call cancelled by disconnect reports none.
     */
    private synchronized boolean finishNegotiate(Call call) {
        if (negotiateCall != call) return false;
        negotiateCall = null;
        return true;
    }

    private synchronized void openSocket(String connectionToken) {
        HttpUrl hubUrl = HttpUrl.get(url).newBuilder().addQueryParameter("id", connectionToken).build();
        Request.Builder request = new Request.Builder().url(hubUrl);
        if (authHeader != null) request.header("Authorization", authHeader);
        webSocket = client.newWebSocket(request.build(), new SocketListener());
    }

    @Override
    public synchronized void disconnect() {
        // webSocket is cleared first, so the close below and its onClosed or onFailure find a
        // different current socket and stay silent.
        WebSocket socket = webSocket;
        webSocket = null;
        connected = false;
        stopPing();
        if (negotiateCall != null) {
            negotiateCall.cancel();
            negotiateCall = null;
        }
        // Code 1000 is the WebSocket normal-closure code.
        if (socket != null) socket.close(1000, null);
    }

    @Override
    public boolean isConnected() {
        // Both are checked because webSocket is set during the handshake while connected is still
        // false.
        return connected && webSocket != null;
    }

    @Override
    public void addListener(HubConnectionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(HubConnectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addHandler(String target, HubMethodHandler handler) {
        // One handler per target; a second handler for the same name replaces the first.
        handlers.put(target, handler);
    }

    @Override
    public void invoke(String method, Object... args) {
        WebSocket socket = webSocket;
        // The field is read once, so a concurrent disconnect cannot null it between the check and
        // the send.
        if (socket == null || !connected) throw new IllegalStateException("hub connection is not open");
        JsonObject invocation = new JsonObject();
        invocation.addProperty("type", INVOCATION);
        invocation.addProperty("target", method);
        JsonArray arguments = new JsonArray();
        // Each argument is converted by Gson on its own, e.g. a null argument becomes JSON null
        // and a list becomes an array.
        for (Object arg : args) arguments.add(gson.toJsonTree(arg));
        invocation.add("arguments", arguments);
        // No invocationId is set, so the server is not asked to send a completion for this call.
        socket.send(gson.toJson(invocation) + RECORD_SEPARATOR);
    }

    private synchronized void startPing(final WebSocket socket) {
        stopPing();
        // The task captures this socket rather than the field; the first ping goes out 15 seconds
        // after the handshake, and later pings follow every 15 seconds.
        pingTask = pinger.scheduleAtFixedRate(
                () -> socket.send("{\"type\":" + PING + "}" + RECORD_SEPARATOR), 15, 15, TimeUnit.SECONDS);
    }

    private synchronized void stopPing() {
        if (pingTask != null) {
            // false lets a ping that is already being sent finish instead of interrupting it.
            pingTask.cancel(false);
            pingTask = null;
        }
    }

    private void onRecord(String record) {
        SignalRMessage message = gson.fromJson(record, SignalRMessage.class);
        // A record that parses to null or has no type is dropped without an error.
        if (message == null || message.getType() == null) return;
        // Listeners see every invocation first; then the handler registered for its target runs,
        // if there is one.
        if (message.getType() == INVOCATION) {
            for (HubConnectionListener listener : listeners) listener.onMessage(message);
            HubMethodHandler handler = handlers.get(message.getTarget());
            if (handler != null) handler.handle(message);
        } else if (message.getType() == CLOSE) {
            // A close record from the server makes the client close too; the onClosed that follows
            // reports the disconnect if the socket is still current.
            WebSocket socket = webSocket;
            if (socket != null) socket.close(1000, null);
        }
    }

    private void notifyError(Throwable error) {
        // Wrapped so that listeners always receive an Exception, even for an Error from the
        // socket.
        Exception exception = error instanceof Exception ? (Exception) error : new Exception(error);
        for (HubConnectionListener listener : listeners) listener.onError(exception);
    }

    private class SocketListener extends WebSocketListener {
        /**
         * A new listener is created for each socket, so every connection starts with the handshake
         * still pending.
         */
        private boolean handshakeDone;

        @Override
        public void onOpen(WebSocket socket, Response response) {
            // The handshake request must be the first record on the socket, before any invocation
            // or ping.
            socket.send("{\"protocol\":\"json\",\"version\":1}" + RECORD_SEPARATOR);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (socket != webSocket) return;
            for (String record : text.split(String.valueOf(RECORD_SEPARATOR))) {
                if (record.isEmpty()) continue;
                if (!handshakeDone) {
                    // The handshake answer is an empty object, or one with the server's error.
                    handshakeDone = true;
                    JsonObject answer = gson.fromJson(record, JsonObject.class);
                    if (answer != null && answer.has("error")) {
                        // Cleared before close so the resulting onClosed stays silent and this
                        // error is the only report.
                        webSocket = null;
                        socket.close(1000, null);
                        notifyError(new IOException(answer.get("error").getAsString()));
                        return;
                    }
                    // Set before onConnected, so listeners can call invoke at once.
                    connected = true;
                    startPing(socket);
                    for (HubConnectionListener listener : listeners) listener.onConnected();
                    continue;
                }
                // A record that arrived in the same frame as the handshake reply is dispatched
                // here too.
                onRecord(record);
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            // A socket closed by disconnect() or already replaced reports nothing.
            if (socket != webSocket) return;
            webSocket = null;
            connected = false;
            stopPing();
            for (HubConnectionListener listener : listeners) listener.onDisconnected();
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Echoes the server's close code and reason, which completes the close handshake so
            // that onClosed follows.
            socket.close(code, reason);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            // Failures of a replaced or deliberately closed socket are dropped, as in onClosed.
            if (socket != webSocket) return;
            webSocket = null;
            connected = false;
            stopPing();
            notifyError(t);
        }
    }
}
