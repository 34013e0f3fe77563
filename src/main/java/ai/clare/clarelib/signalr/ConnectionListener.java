package ai.clare.clarelib.signalr;

/** Told when the hub connection of ClareService goes up or down. */
public interface ConnectionListener {
    /**
     * onConnected runs when the hub link comes up; onDisconnected runs when it drops.
     */
    void onConnected();

    void onDisconnected();
}
