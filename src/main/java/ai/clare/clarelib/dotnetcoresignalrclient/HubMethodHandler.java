package ai.clare.clarelib.dotnetcoresignalrclient;

/** Handles the server's invocations of one hub method. */
public interface HubMethodHandler {

    /**
     * Called after the listeners' onMessage, on the socket's thread.
     */
    void handle(SignalRMessage message);
}
