package ai.clare.clarelib;

/**
 * Callback passed to init and handed on to the data manager by startService.
 */
public interface ClareCallBack {
    /**
     * connection result
     */
    void onConnected(boolean isConnected, boolean isFirstConnect, Exception error);
    /**
     * chat bot closed
     */
    void onChotBotClosed();
}
