package ai.clare.clarelib.dotnetcoresignalrclient;

/** Told when the hub connection opens, closes or fails, and of each invocation the server sends. */
public interface HubConnectionListener {

    void onConnected();

    void onDisconnected();

    /**
     * Called for invocations only, before the method's own handler.
     */
    void onMessage(SignalRMessage message);

    void onError(Exception exception);
}
