/*
 * An Android service that keeps one hub connection to the conversation endpoint, sends user
 * messages over it and reports connection state to listeners. connect() builds the connection and
 * attaches two pieces: a listener that starts the conversation on the first successful connect and
 * reconnects after errors or drops, and a "ReceiveMessage" handler that forwards incoming text to
 * ClareDataManager. The connecting and conversationStarted flags are shared between those
 * callbacks and the public methods. Results for the caller's ClareCallBack are posted through
 * handler, which onCreate sets up, so connect is meant to run after the service is created.
 */
package ai.clare.clarelib.signalr;

import ai.clare.clarelib.ClareCallBack;
import ai.clare.clarelib.utils.LanguageUtils;
import ai.clare.clarelib.utils.Logger;
import ai.clare.clarelib.utils.UserInfo;
import ai.clare.clarelib.data.manager.ClareDataManager;
import ai.clare.clarelib.data.model.MessageWrapper;
import ai.clare.clarelib.dotnetcoresignalrclient.ClareWebSocketHubConnection;
import ai.clare.clarelib.dotnetcoresignalrclient.HubConnection;
import ai.clare.clarelib.dotnetcoresignalrclient.HubConnectionListener;
import ai.clare.clarelib.dotnetcoresignalrclient.SignalRMessage;
import ai.clare.clarelib.dotnetcoresignalrclient.HubMethodHandler;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ClareService extends Service {

    /**
     * Set true before every connect() call on the hub and cleared by onConnected, onError and
     * onDisconnected; while it is true, connect() returns at once without any callback.
     */
    public boolean connecting = false;
    public ClareBinder binder;
    HubConnection hubConnection;
    HubConnectionListener hubListener;
    /**
     * Becomes true only after the "conversation:start" invoke returns without throwing.
     * disconnect() clears it but releaseConnection() does not, so a connect() after a release
     * reports a resumed conversation instead of starting a new one.
     */
    private boolean conversationStarted;
    private Handler handler;
    private ConnectionListener connectionListener;

    /**
     * Drops and reopens the same connection object, which keeps its listener and message handler.
     * It does nothing if no connection exists.
     */
    public void reconnect() {
        if (hubConnection != null) {
            hubConnection.disconnect();
            connecting = true;
            hubConnection.connect();
            if (connectionListener != null)
                connectionListener.onDisconnected();
        }
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * Synchronized so two callers cannot both pass the connecting check. There are three outcomes:
     * already connecting gives no callback; started and connected posts (true, false, null); not
     * connected builds a new connection. Connected but not yet started does nothing.
     */
    public synchronized void connect(String url, final ClareCallBack callBack) {
        if (connecting) return;
        if (conversationStarted && isConnected()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onConnected(true, false, null);
                }
            });
        } else if (!isConnected()) {
            connecting = true;
            // The conversation path is appended to the base url, so the caller passes the server
            // root without a trailing path.
            hubConnection = new ClareWebSocketHubConnection(url + "/v1/conversations/", null);

            hubListener = new HubConnectionListener() {
                // Belongs to this listener only, so each connect() call gets a fresh one. The
                // resume branch checks it, so reconnects after the conversation has started do not
                // call the caller's callback again.
                private boolean callBackAnswered;

                @Override
                public void onConnected() {
                    Logger.log("signalr", "onConnected");
                    connecting = false;
                    if (connectionListener != null)
                        connectionListener.onConnected();

                    // On the first connect this sends conversation:start and reports (false, true,
                    // null). If that invoke failed, conversationStarted stays false and the next
                    // onConnected takes this branch again.
                    if (!conversationStarted) {
                        startConversation();
                        callBackAnswered = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onConnected(false, true, null);
                            }
                        });
                    } else if (!callBackAnswered) {
                        callBackAnswered = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onConnected(true, false, null);
                            }
                        });
                    }

                    ClareDataManager.getInstance().onConnected();
                }

                @Override
                public void onError(final Exception exception) {
                    connecting = false;
                    Logger.log("signalr", "onError" + exception.getLocalizedMessage());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onConnected(false, false, exception);
                        }
                    });

                    ClareDataManager.getInstance().onDisconnected();

                    if (connectionListener != null)
                        connectionListener.onDisconnected();

                    // wait before trying to reconnect
                    try {
                        Thread.sleep(5000);
                        Logger.log("signalr", "reconnecting");
                        if (hubConnection != null) {
                            connecting = true;
                            hubConnection.connect();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(SignalRMessage hubInvocation) {

                }

                @Override
                public void onDisconnected() {
                    Logger.log("signalr", "onDisConnected");
                    connecting = false;

                    if (connectionListener != null)
                        connectionListener.onDisconnected();

                    Logger.log("signalr", "reconnecting");

                    if (hubConnection != null) {
                        connecting = true;
                        hubConnection.connect();
                    }

                    ClareDataManager.getInstance().onDisconnected();
                }
            };

            hubConnection.addListener(hubListener);
            HubMethodHandler responseHandler = new HubMethodHandler() {
                @Override
                public void handle(SignalRMessage hubInvocation) {
                    // Takes the first invocation argument as a string and passes it unchanged to
                    // the data manager.
                    ClareDataManager.getInstance().onMessageReceived(hubInvocation.getArguments()[0].getAsString());
                }
            };
            hubConnection.addHandler("ReceiveMessage", responseHandler);

            // Listeners see a disconnected state until the hub's onConnected fires.
            if (connectionListener != null)
                connectionListener.onDisconnected();
            hubConnection.connect();
        }
    }

    /**
     * Sends a message:appUser wrapper with dataValue and m in the first two payload slots and null
     * in the third. It uses hubConnection directly, so connect() must already have created it.
     */
    public void sendMessage(String dataValue, String m) {

        Gson gson = new Gson();
        Type target = new TypeToken<MessageWrapper>() {
        }.getType();
        String json = gson.toJson(new MessageWrapper("message:appUser",
                UserInfo.getSessionId(this),
                UserInfo.getUserId(this),
                LanguageUtils.getLanguage(),
                dataValue, m, null), target);

        // The wrapper goes through Gson to a string and is then parsed into a tree, so extra user
        // properties can be added. This relies on the output having an appUser object that holds a
        // properties object.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);

        // Each user property is added as a string. An existing key with the same name is
        // overwritten.
        for (String key : UserInfo.getProperties().keySet()) {
            jsonObject.getAsJsonObject("appUser").getAsJsonObject("properties").addProperty(key, UserInfo.getProperties().get(key));
        }

        // Failures are only logged, so the message is dropped with no retry or queueing.
        try {
            hubConnection.invoke("SendMessage", jsonObject);
        } catch (Exception e) {
            Log.i("clare messaging server", " Not connected: " + e.getMessage());
        }
    }

    public void startConversation() {

        Gson gson = new Gson();
        Type target = new TypeToken<MessageWrapper>() {
        }.getType();
        String json = gson.toJson(new MessageWrapper("conversation:start",
                UserInfo.getSessionId(this),
                UserInfo.getUserId(this),
                LanguageUtils.getLanguage(), null, null, null), target);

        JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);
        for (String key : UserInfo.getProperties().keySet()) {
            jsonObject.getAsJsonObject("appUser").getAsJsonObject("properties").addProperty(key, UserInfo.getProperties().get(key));
        }
        try {
            hubConnection.invoke("SendMessage", jsonObject);
            // Set only after a successful invoke, so a failed start is retried on the next
            // onConnected.
            conversationStarted = true;
        } catch (Exception e) {
            Log.i("clare messaging server", " Not connected: " + e.getMessage());
        }
    }

    /**
     * Differs from sendMessage in slot order: dataKey goes in the first slot, the middle one is
     * null, and dataValue goes in the third.
     */
    public void sendMessageWithData(String dataKey, String dataValue) {

        Gson gson = new Gson();
        Type target = new TypeToken<MessageWrapper>() {
        }.getType();
        String json = gson.toJson(new MessageWrapper("message:appUser",
                UserInfo.getSessionId(this),
                UserInfo.getUserId(this),
                LanguageUtils.getLanguage(),
                dataKey, null, dataValue), target);

        JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);

        for (String key : UserInfo.getProperties().keySet()) {
            jsonObject.getAsJsonObject("appUser").getAsJsonObject("properties").addProperty(key, UserInfo.getProperties().get(key));
        }

        try {
            hubConnection.invoke("SendMessage", jsonObject);
        } catch (Exception e) {
            Log.i("clare messaging server", " Not connected: " + e.getMessage());
        }
    }

    /**
     * Lets a newly attached listener learn the current state. Nothing is reported while no
     * connection exists.
     */
    public void notifyConnectionState() {
        if (connectionListener != null & hubConnection != null) {
            if (isConnected())
                connectionListener.onConnected();
            else
                connectionListener.onDisconnected();
        }
    }

    /**
     * Also forgets the conversation, so the next connect() sends conversation:start again.
     */
    public void disconnect() {
        if (hubConnection != null) {
            hubConnection.disconnect();
            hubConnection.removeListener(hubListener);
            // Nulling the field makes any listener callback still running skip its reconnect,
            // because each one checks hubConnection before calling connect.
            hubConnection = null;
        }
        conversationStarted = false;
    }

    public void releaseConnection() {
        if (hubConnection != null) {
            hubConnection.disconnect();
            hubConnection.removeListener(hubListener);
            hubConnection = null;
        }
    }

    /**
     * Any exception from the hub's state check counts as disconnected.
     */
    public boolean isConnected() {
        if (hubConnection == null) return false;
        try {
            return (hubConnection.isConnected());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds receives the single binder created in onCreate.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new ClareBinder(this);
        // A main-looper handler, so every ClareCallBack call runs on the UI thread, whatever
        // thread the hub callbacks arrive on.
        handler = new Handler(Looper.getMainLooper());
    }
}
