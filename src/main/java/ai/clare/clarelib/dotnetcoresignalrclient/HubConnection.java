package ai.clare.clarelib.dotnetcoresignalrclient;

/**
 * One SignalR hub connection: connect and disconnect, hear its state through listeners, and route
 * the server's invocations of a method to its handler.
 */
public interface HubConnection {

    /**
     * Returns at once. The outcome arrives later through the listeners' onConnected or onError.
     */
    void connect();

    void disconnect();

    boolean isConnected();

    void addListener(HubConnectionListener listener);

    void removeListener(HubConnectionListener listener);

    /**
     * One handler per target. A later handler for the same target replaces the earlier one.
     */
    void addHandler(String target, HubMethodHandler handler);

    /** Sends an invocation of the hub method; throws when the connection is not open. */
    void invoke(String method, Object... args);
}
