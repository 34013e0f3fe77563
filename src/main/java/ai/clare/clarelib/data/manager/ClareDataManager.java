/*
 * A process-wide singleton between the chat UI and ClareService. start binds the service, and once
 * the service is bound it has it connect. sendMessage lists the user's message before sending it.
 * onMessageReceived parses the hub's JSON and counts bot messages as unread while the chat widget
 * is closed. Each change to the messages posts a snapshot to the listeners through a main-thread
 * Handler, and unread counts reach Clare.mConversationCallback the same way. reset clears this
 * state so that the next start binds afresh.
 */
package ai.clare.clarelib.data.manager;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ai.clare.clarelib.Clare;
import ai.clare.clarelib.ClareCallBack;
import ai.clare.clarelib.data.model.Message;
import ai.clare.clarelib.data.model.MessageVO;
import ai.clare.clarelib.signalr.ClareBinder;
import ai.clare.clarelib.signalr.ClareService;
import ai.clare.clarelib.utils.Logger;

/**
 * Holds the conversation with the chat bot: binds ClareService and has it connect to the host,
 * sends the user's messages through it and keeps the messages of both sides in order. The bot's
 * messages arrive as the JSON string of a ReceiveMessage call, either one message object or an
 * object with a "messages" array. Listeners are called on the main thread.
 */
public class ClareDataManager {

    /** Told when the message list or the connection changes. */
    public interface Listener {
        void onMessagesChanged(List<MessageVO> messages);

        void onConnectionChanged(boolean connected);
    }

    private static ClareDataManager instance;

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let service threads add entries while the main thread iterates the
     * listeners or copies the messages.
     */
    private final List<MessageVO> messages = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Kept from start so that reset can unbind from the same Application that bound.
     */
    private Application application;
    private String host;
    private ClareCallBack callBack;
    private ClareService service;
    /**
     * Non-null from the moment a bind is requested until reset. While the bind is pending, this
     * makes a repeated start return early.
     */
    private ServiceConnection serviceConnection;
    private boolean connected;
    private int unreadCount;

    private ClareDataManager() {
    }

    public static synchronized ClareDataManager getInstance() {
        if (instance == null) instance = new ClareDataManager();
        return instance;
    }

    /** Binds ClareService (once) and connects it to the host's conversation hub. */
    public synchronized void start(Application application, String host, ClareCallBack callBack) {
        this.application = application;
        this.host = host;
        this.callBack = callBack;
        if (service != null) {
            service.connect(host, callBack);
            return;
        }
        if (serviceConnection != null) return;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A binder of any other type is ignored, which leaves service null.
                if (!(binder instanceof ClareBinder)) return;
                synchronized (ClareDataManager.this) {
                    service = ((ClareBinder) binder).getService();
                    // Reads the fields rather than start's arguments, so a start made while
                    // binding still takes effect.
                    service.connect(ClareDataManager.this.host, ClareDataManager.this.callBack);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (ClareDataManager.this) {
                    service = null;
                }
                // Called outside the lock; listeners only hear of it later, on the main thread.
                onDisconnected();
            }
        };
        application.bindService(new Intent(application, ClareService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /** Sends what the user typed (and the payload of a chosen quick reply, if any). */
    public void sendMessage(String text, String payload) {
        // The user's message is listed even when it is not sent, so it shows in the chat either
        // way.
        Message message = new Message();
        message.setRole("appUser");
        message.setType("text");
        message.setText(text);
        message.setPayload(payload);
        // Listed before sending, so the user's message comes before any reply it brings.
        addMessage(new MessageVO(message, MessageVO.Type.User));
        // Read once into a local, so a reset that nulls the field between the check and the call
        // cannot make that call fail.
        ClareService current = service;
        if (current != null) {
            current.sendMessage(text, payload);
        } else {
            Logger.log("data", "not connected, message not sent: " + text);
        }
    }

    /** A ReceiveMessage call of the hub: the bot's message(s) as a JSON string. */
    public void onMessageReceived(String json) {
        Logger.log("data", "received " + json);
        // Both {"messages":[a, b]} and a single message object are accepted, giving two messages
        // and one message. JSON that is not an object, such as an array or a number, gives none.
        JsonElement parsed = JsonParser.parseString(json);
        List<Message> received = new ArrayList<>();
        if (parsed.isJsonObject() && parsed.getAsJsonObject().has("messages")) {
            JsonArray array = parsed.getAsJsonObject().getAsJsonArray("messages");
            for (JsonElement element : array) received.add(gson.fromJson(element, Message.class));
        } else if (parsed.isJsonObject()) {
            received.add(gson.fromJson(parsed, Message.class));
        }
        for (Message message : received) {
            // Skips the "appUser" role that sendMessage gives the user's own messages, so an echo
            // of them is not listed twice.
            if ("appUser".equals(message.getRole())) continue;
            addMessage(new MessageVO(message, typeOf(message)));
            // A message counts as unread only while the widget is closed, and the count is
            // reported once per message: three bot messages report 1, 2, then 3.
            if (!Clare.getOpenedChatWidget()) {
                unreadCount++;
                notifyUnread();
            }
        }
    }

    /**
     * A null type is read as "text". Text and unknown types fall to the default case. For example,
     * "image" gives ImageRemote, and a null type with two actions gives QuickReply.
     */
    private static MessageVO.Type typeOf(Message message) {
        String type = message.getType() != null ? message.getType() : "text";
        switch (type) {
            case "carousel":
                return MessageVO.Type.Carousel;
            case "html":
                return MessageVO.Type.HTML;
            case "image":
                return MessageVO.Type.ImageRemote;
            case "video":
                return MessageVO.Type.Video;
            default:
                return message.getActions() != null && !message.getActions().isEmpty()
                        ? MessageVO.Type.QuickReply : MessageVO.Type.Received;
        }
    }

    /**
     * The flag changes at once on the calling thread; listeners are only told later, on the main
     * thread.
     */
    public void onConnected() {
        connected = true;
        mainHandler.post(() -> {
            for (Listener listener : listeners) listener.onConnectionChanged(true);
        });
    }

    public void onDisconnected() {
        connected = false;
        mainHandler.post(() -> {
            for (Listener listener : listeners) listener.onConnectionChanged(false);
        });
    }

    public boolean isConnected() {
        return connected;
    }

    private void addMessage(MessageVO message) {
        messages.add(message);
        // The snapshot is taken now, so each post carries the list as it was right after this add,
        // even if more messages arrive before it runs.
        final List<MessageVO> snapshot = new ArrayList<>(messages);
        mainHandler.post(() -> {
            for (Listener listener : listeners) listener.onMessagesChanged(snapshot);
        });
    }

    /**
     * A copy, so callers cannot change the stored list.
     */
    public List<MessageVO> getMessages() {
        return new ArrayList<>(messages);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The chat window was opened: its messages count as read. */
    public void markAllRead() {
        // Reports the count even when it was already 0.
        unreadCount = 0;
        notifyUnread();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    private void notifyUnread() {
        // Captured now because the field may change before the posted task runs.
        final int count = unreadCount;
        // With no conversation callback nothing is posted, though the count itself still changes.
        if (Clare.mConversationCallback != null) {
            mainHandler.post(() -> Clare.mConversationCallback.onUnreadCountChanged(count));
        }
    }

    /** Forgets the conversation and drops the service, so the next start begins a new one. */
    public synchronized void reset() {
        // Sets connected to false without telling the listeners. Unbinding happens only when a
        // bind was requested and the Application is known. Nulling both fields lets the next start
        // take its bind path again.
        messages.clear();
        unreadCount = 0;
        connected = false;
        if (service != null) service.disconnect();
        if (serviceConnection != null && application != null) {
            application.unbindService(serviceConnection);
        }
        service = null;
        serviceConnection = null;
    }
}
